/*
 * Stand-in backend: the server's in-memory data, with one demo account.
 */
package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "123456";

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final List<Order> orders = new ArrayList<Order>();
    /** The feedback texts received, each as "userId: text". */
    public final List<String> feedbacks = new ArrayList<String>();
    private int nextUserId = 1000;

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
        accounts.put(mobile, account);
        Order.seed(this, account);
        return account;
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
