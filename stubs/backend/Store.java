/*
 * Stand-in backend: the server's in-memory data, with one demo account.
 */
package backend;

import java.math.BigInteger;
import com.wanglu.passenger.bean.BalanceRecord;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private int nextUserId = 1000;
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> authCodes = new HashMap<String, String>();
    /** The next id of a bank card. */
    int nextBankInfoId = 1;

    /** The version the app is compared with, and the oldest one that may still be used. */
    public String latestVersion = "1.0.0";
    public String minimumVersion = "1.0.0";

    public Store() {
        Account demo = addAccount(DEMO_MOBILE, md5(DEMO_PASSWORD));
        demo.nickName = "乘客" + DEMO_MOBILE.substring(7);
        demo.realName = "测试乘客";
    }

    public Account addAccount(String mobile, String password) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.mobile = mobile;
        account.password = password;
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.inviteCode = Integer.toString(Integer.parseInt(account.userId) * 7919 % 1000000 + 100000);
        CouponApi.seed(account);
        accounts.put(mobile, account);
        return account;
    }

    /** Moves the account's balance by the amount (negative: paid out) and records it, dated now. */
    public static void credit(Account account, BigDecimal amount, String operTypeId, String note) {
        credit(account, amount, operTypeId, note, new Date());
    }

    static void credit(Account account, BigDecimal amount, String operTypeId, String note, Date when) {
        account.balance = account.balance.add(amount);
        BalanceRecord record = new BalanceRecord();
        record.operTypeId = operTypeId;
        record.operTypeDesc = note;
        record.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(when);
        record.money = (amount.signum() < 0 ? "-" : "+") + money(amount.abs());
        account.records.add(0, record);
    }

    /** Money as the app shows it: "12.50". */
    public static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public Account byToken(String token) {
        if (token == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** The MD5 in hex that the app sends for a password, for seeding accounts. */
    public static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("ISO-8859-1"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
