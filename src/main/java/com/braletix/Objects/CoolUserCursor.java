package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the CoolUser entity.
 *
 * @see CoolUser
 */
public final class CoolUserCursor extends Cursor<CoolUser> {
    private final static CoolUserInfo.CoolUserIdGetter ID_GETTER
            = CoolUserInfo.__ID_GETTER;
    /**
     * These ids come from CoolUserInfo. A 0 in their place in a collect call means that slot
     * carries nothing.
     */
    private final static int __ID_loginType = CoolUserInfo.loginType.id;
    private final static int __ID_password = CoolUserInfo.password.id;
    private final static int __ID_username = CoolUserInfo.username.id;
    private final static int __ID_firstName = CoolUserInfo.firstName.id;
    private final static int __ID_lastName = CoolUserInfo.lastName.id;
    private final static int __ID_smsName = CoolUserInfo.smsName.id;
    private final static int __ID_email = CoolUserInfo.email.id;
    private final static int __ID_userPhone = CoolUserInfo.userPhone.id;
    private final static int __ID_pic = CoolUserInfo.pic.id;
    private final static int __ID_token = CoolUserInfo.token.id;
    private final static int __ID_smsLeft = CoolUserInfo.smsLeft.id;
    private final static int __ID_encryptedId = CoolUserInfo.encryptedId.id;

    @Override
    public long getId(CoolUser entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts a User with the intent of storing it in the Objectbox database, while doing so it
     * checks if properties are null or not, if they're not, they then insert them into the Cursor.
     *
     * @param entity The User that needs to be inserted.
     *
     * @return The id of the User.
     *
     * @see CoolSupplierCursor#put(CoolSupplier)
     */
    @Override
    public long put(CoolUser entity) {
        String password = entity.getPassword();
        // A null string is passed with property id 0, so the property is left unset.
        int __id1 = password != null ? __ID_password : 0;
        String username = entity.getUsername();
        int __id2 = username != null ? __ID_username : 0;
        String firstName = entity.getFirstName();
        int __id3 = firstName != null ? __ID_firstName : 0;
        String lastName = entity.getLastName();
        int __id4 = lastName != null ? __ID_lastName : 0;

        // First of three chained calls. PUT_FLAG_FIRST starts the put, and the key stays 0 until
        // the final call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id1, password, __id2, username, __id3,
                firstName, __id4, lastName);

        String smsName = entity.getSmsName();
        int __id5 = smsName != null ? __ID_smsName : 0;
        String email = entity.getEmail();
        int __id6 = email != null ? __ID_email : 0;
        String userPhone = entity.getUserPhone();
        int __id7 = userPhone != null ? __ID_userPhone : 0;
        String pic = entity.getPic();
        int __id8 = pic != null ? __ID_pic : 0;

        // Flags of 0 make this a middle call that only adds four more strings to the open put.
        collect400000(this.cursor, 0, 0, __id5, smsName, __id6, email, __id7, userPhone, __id8, pic);

        String token = entity.getToken();
        int __id9 = token != null ? __ID_token : 0;
        String encryptedId = entity.getEncryptedId();
        int __id10 = encryptedId != null ? __ID_encryptedId : 0;

        // Final call. PUT_FLAG_COMPLETE ends the put, loginType and smsLeft travel in numeric
        // slots, and a user id of 0 gets a fresh id.
        long __assignedId = collect313311(this.cursor, entity.getId(), PUT_FLAG_COMPLETE, __id9,
                token, __id10, encryptedId, 0, null, 0, null,
                __ID_loginType, entity.getLoginType(), __ID_smsLeft, entity.getSmsLeft(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Stores the assigned key so later puts update this user instead of inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public CoolUserCursor(Transaction tx, long cursor, BoxStore store) {
        super(tx, cursor, CoolUserInfo.__INSTANCE, store);
    }

    /**
     * Lets ObjectBox build a CoolUserCursor for each transaction.
     */
    static final class UserCursorFactory implements CursorFactory<CoolUser> {
        @Override
        public Cursor<CoolUser> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new CoolUserCursor(tx, cursor, store);
        }
    }
}
