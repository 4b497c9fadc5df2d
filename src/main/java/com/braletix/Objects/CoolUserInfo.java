/*
 * Describes the CoolUser entity to ObjectBox: thirteen stored properties with id as the long id
 * property, plus a cursor factory and an id getter. Like the other Info classes, it keeps
 * everything in static final fields that the EntityInfo methods return as they are. __INSTANCE
 * must exist before any Property is built, which the top-to-bottom order of the static fields
 * ensures.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CoolUser".
 */
public final class CoolUserInfo implements EntityInfo {

    public final static String __DB_NAME = "CoolUser";
    public final static int __ENTITY_ID = 3;
    public final static String __ENTITY_NAME = "CoolUser";
    public final static Class<CoolUser> __ENTITY_CLASS = CoolUser.class;
    public final static CursorFactory<CoolUser> __CURSOR_FACTORY = new CoolUserCursor.UserCursorFactory();
    @Internal
    final static CoolUserIdGetter __ID_GETTER = new CoolUserIdGetter();
    public final static CoolUserInfo __INSTANCE = new CoolUserInfo();

    /**
     * Position 0, property id 1, flagged as the long id property that CoolUserIdGetter reads
     * through getId.
     */
    public final static Property id = new Property(__INSTANCE, 0, 1,
            long.class, "id", true, "id");
    public final static Property loginType = new Property(__INSTANCE, 1, 2,
            int.class, "loginType");
    public final static Property password = new Property(__INSTANCE, 2, 3,
            String.class, "password");
    public final static Property username = new Property(__INSTANCE, 3, 4,
            String.class, "username");
    public final static Property firstName = new Property(__INSTANCE, 4, 5,
            String.class, "firstName");
    public final static Property lastName = new Property(__INSTANCE, 5, 6,
            String.class, "lastName");
    /**
     * Property ids need not follow positions. smsName sits at position 6 but has id 13, while
     * email through encryptedId keep ids 7 to 12 at positions 7 to 12. The id, not the position,
     * ties a property to its stored data, so these numbers stay fixed even if the order changes.
     */
    public final static Property smsName = new Property(__INSTANCE, 6, 13,
            String.class, "smsName");
    public final static Property email = new Property(__INSTANCE, 7, 7,
            String.class, "email");
    public final static Property userPhone = new Property(__INSTANCE, 8, 8,
            String.class, "userPhone");
    public final static Property pic = new Property(__INSTANCE, 9, 9,
            String.class, "pic");
    public final static Property token = new Property(__INSTANCE, 10, 10,
            String.class, "token");
    /**
     * smsLeft is stored as an int count, not as text.
     */
    public final static Property smsLeft = new Property(__INSTANCE, 11, 11,
            int.class, "smsLeft");
    public final static Property encryptedId = new Property(__INSTANCE, 12, 12,
            String.class, "encryptedId");

    /**
     * smsName comes right after lastName, at index 6, which follows its position argument and not
     * its property id of 13.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            loginType,
            password,
            username,
            firstName,
            lastName,
            smsName,
            email,
            userPhone,
            pic,
            token,
            smsLeft,
            encryptedId
    };

    /**
     * Must name the same property that CoolUserIdGetter reads through getId.
     */
    public final static Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CoolUser> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CoolUser> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // 3 for CoolUser, distinct from the 1, 2 and 4 used by the other Info classes.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CoolUser> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Keeps no state, so one shared instance serves all callers.
     */
    static final class CoolUserIdGetter implements IdGetter<CoolUser> {
        @Override
        public long getId(CoolUser object) {
            return object.getId();
        }
    }

}
