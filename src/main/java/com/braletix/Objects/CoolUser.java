/*
 * Holds one user's data so that Gson can parse it from JSON, where each @SerializedName key fills
 * its field, and ObjectBox can store it through CoolUserCursor. CoolUserCursor.put reads the
 * getters, skips null strings and passes the store-assigned id back through setId, so the id field
 * is what ties a parsed user to its stored row. The class enforces no rules of its own: every
 * setter stores its argument as given.
 */
package com.braletix.Objects;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Entity for the user.
 *
 * @see CoolUserCursor
 */
@Entity
public class CoolUser {

    @SerializedName("loginType") private int loginType;
    @SerializedName("password") private String password;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("email") private String email;
    /**
     * The JSON key "phone" fills userPhone, so the key and the field name differ here.
     */
    @SerializedName("phone") private String userPhone;
    @SerializedName("smsName") private String smsName;
    @SerializedName("username") private String username;
    @SerializedName("pic") private String pic;
    /**
     * One field serves as both the JSON "id" and the ObjectBox id; a value of 0 makes a put insert
     * a new row, and CoolUserCursor.put then overwrites it with the assigned id.
     */
    @SerializedName("id") @Id private long id;
    @SerializedName("token") private String token;
    @SerializedName("smsLeft") private int smsLeft = 0;
    /**
     * The JSON key "uid" fills encryptedId.
     */
    @SerializedName("uid") private String encryptedId;


    /**
     * Gson can build an empty user here and then set fields from JSON; keys missing from the JSON
     * leave their fields at defaults, such as smsLeft at 0.
     */
    public CoolUser() {
    }

    public CoolUser(int loginType, String firstName, String lastName, String userPhone) {
        this.loginType = loginType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userPhone = userPhone;
    }

    public CoolUser(int loginType, String password, String firstName, String lastName, String email,
                    String pic) {
        this.loginType = loginType;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.pic = pic;
    }

    /**
     * Only this constructor sets id, so a user built with it is put at that id, while users from
     * the other constructors keep id 0 and get a new one.
     */
    public CoolUser(long id, int loginType, String password, String firstName,
                    String lastName, String email, String pic) {
        this.id = id;
        this.loginType = loginType;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.pic = pic;
    }

    public String getEmail() {
        return email;
    }

    public String getEncryptedId() {
        return encryptedId;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getPic() {
        return pic;
    }

    public int getSmsLeft() {
        return smsLeft;
    }

    public String getSmsName() {
        return smsName;
    }

    public String getToken() {
        return token;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncryptedId(String encryptedId) {
        this.encryptedId = encryptedId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSmsLeft(int smsLeft) {
        this.smsLeft = smsLeft;
    }

    public void setSmsName(String smsName) {
        this.smsName = smsName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
