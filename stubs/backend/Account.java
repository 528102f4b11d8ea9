/*
 * Stand-in backend: one passenger account as the server keeps it.
 */
package backend;

import com.wanglu.passenger.bean.ChatMessage;
import com.wanglu.passenger.bean.InvitedUser;
import com.wanglu.passenger.bean.BalanceRecord;
import com.wanglu.passenger.bean.BankCard;
import com.wanglu.passenger.bean.UserStat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
    /** The push client id that the app registered (addPushId). */
    public String pushId;
    /** The wallet balance in yuan. */
    public BigDecimal balance = BigDecimal.ZERO;
    /** The wallet's records (newest first) and the bank cards. */
    public final List<BalanceRecord> records = new ArrayList<BalanceRecord>();
    public final List<BankCard> bankCards = new ArrayList<BankCard>();
    public List<CouponApi.Coupon> coupons = new ArrayList<CouponApi.Coupon>();
    /** Coupons given and received, newest first. */
    public List<UserStat> transfers = new ArrayList<UserStat>();
    public final String createTime = now();
    /** The account whose invite code this one registered with (see Store.inviterOf). */
    public Account inviter;
    /** The phones this user invited (updateInviteFriends). */
    public final List<InvitedUser> invitations = new ArrayList<InvitedUser>();
    /** The message centre's messages; null until first asked for (MessageApi seeds them). */
    public List<ChatMessage> messages;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
