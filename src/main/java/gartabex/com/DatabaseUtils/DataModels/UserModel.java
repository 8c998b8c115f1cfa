/*
 * Maps one row of the Customers table through ORMLite field annotations. The two argument-taking
 * constructors fill either the fb_ fields or the goo_ fields, and both start m_verified at false.
 * The remaining columns are filled only when ORMLite loads a row. Callers read session_token,
 * credits and mobilenumber back, and can set device_id and gaccount.
 */
package gartabex.com.DatabaseUtils.DataModels;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Customers")
public class UserModel {
    /**
     * generatedId lets the database assign the key on insert; allowGeneratedIdInsert also lets an
     * insert keep an id already set on the object.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    int id;

    @DatabaseField
    String fb_name;

    @DatabaseField
    String fb_email;

    @DatabaseField
    String photo_bitmap;

    @DatabaseField
    String fb_token;

    @DatabaseField
    String goo_name;

    @DatabaseField
    String goo_email;

    @DatabaseField
    String goo_id;

    /**
     * Boxed Boolean, so a row stored without this column reads back as null rather than false.
     */
    @DatabaseField
    Boolean m_verified;

    @DatabaseField
    String mobilenumber;

    @DatabaseField
    String session_token;

    @DatabaseField
    String device_id;

    @DatabaseField
    String credits;


    @DatabaseField
    boolean gaccount;

    /**
     * ORMLite builds objects through this no-argument constructor when it reads rows, so it must
     * stay.
     */
    public UserModel() {

    }

    /**
     * The fbid argument is stored in fb_token, and fb_email starts as an empty string rather than
     * null.
     */
    public UserModel(String name, String fbid, String imageUrl ) {
        this.fb_name = name;
        this.fb_email = "";
        this.photo_bitmap = imageUrl;
        this.fb_token = fbid;
        this.m_verified = false;



    }

    /**
     * The trailing byte only separates this overload from the three-String constructor above; its
     * value is not stored.
     */
    public UserModel(String googleName, String googleEmail, String googleId, byte b) {
        this.goo_name = googleName;
        this.goo_email = googleEmail;
        this.goo_id = googleId;

        this.m_verified = false;
    }

    public final String getCredits() {
        return credits;
    }

    public final String getSession_token() {
        return session_token;
    }

    public final String getMobilenumber() {
        return mobilenumber;
    }

    public final Boolean getM_verified() {
        return m_verified;
    }

    public final boolean isGaccount() {
        return gaccount;
    }

    public final void setGaccount(boolean gaccount) {
        this.gaccount = gaccount;
    }

    public final int getId() {
        return id;
    }

    public final String getFb_name() {
        return fb_name;
    }

    public final String getFb_email() {
        return fb_email;
    }

    public final String getGoo_name() {
        return goo_name;
    }

    public final String getGoo_email() {
        return goo_email;
    }

    public final void setDevice_id(String deviceId) {
        device_id = deviceId;
    }
}
