/*
 * Stand-in backend: one passenger account as the server keeps it.
 */
package backend;

public class Account {
    public String userId;
    public String mobile;
    /** The password as the app sends it (already encrypted by the app). */
    public String password;
    public String nickName;
    public String realName;
    public String sex = "男";
    public String cityName = "";
    public String headImage = "";
    public String token;
    public String inviteCode;
    /** The userId of the account whose phone or invite code was given at registering. */
    public String invitedBy;
    /** The push client id that the app registered (addPushId). */
    public String pushId;
}
