/*
 * Stand-in backend: one passenger account as the server keeps it.
 */
package backend;

import com.wanglu.passenger.bean.UserStat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
    /** The wallet balance in yuan. */
    public BigDecimal balance = BigDecimal.ZERO;
    public List<CouponApi.Coupon> coupons = new ArrayList<CouponApi.Coupon>();
    /** Coupons given and received, newest first. */
    public List<UserStat> transfers = new ArrayList<UserStat>();
}
