/*
 * Base data that holds a user secret key and a device udid. The constructor copies them into
 * userSecrKey and udid.
 */
package module.session.postdata;

public class BasicIdPostData extends AbstractPostData {
    public BasicIdPostData(String userSecretKey, String udid) {
        this.userSecrKey = userSecretKey;
        this.udid = udid;
    }

    public String userSecrKey;
    public String udid;
}
