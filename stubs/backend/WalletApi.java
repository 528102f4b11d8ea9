/*
 * Stand-in backend: the wallet (balance and records by month), the user's bank cards, the bank,
 * province and city tables, and withdrawal.
 */
package backend;

import com.wanglu.passenger.bean.BalanceRecord;
import com.wanglu.passenger.bean.BankCard;
import com.wanglu.passenger.bean.BankType;
import com.wanglu.passenger.bean.CityInfo;
import com.wanglu.passenger.bean.ProvinceInfo;
import com.wanglu.passenger.bean.request.BankCardInfo;
import com.wanglu.passenger.bean.request.DeleteBankCardRequest;
import com.wanglu.passenger.bean.request.MonthRequest;
import com.wanglu.passenger.bean.request.PageRequest;
import com.wanglu.passenger.bean.request.ProvinceRequest;
import com.wanglu.passenger.bean.request.WithdrawRequest;
import com.wanglu.passenger.bean.response.AddressListResponse;
import com.wanglu.passenger.bean.response.BusinessListResponse;
import com.wanglu.passenger.bean.response.DriverListResponse;
import com.wanglu.passenger.bean.response.RecordListResponse;
import com.wanglu.passenger.bean.response.WalletResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer.ApiError;

public class WalletApi {
    /** Banks: id, name, hot ("1"), initial letter. */
    static final String[][] BANKS = {
            {"1", "中国工商银行", "1", "Z"}, {"2", "中国建设银行", "1", "Z"}, {"3", "中国农业银行", "1", "Z"},
            {"4", "中国银行", "1", "Z"}, {"5", "招商银行", "1", "Z"}, {"6", "交通银行", "0", "J"},
            {"7", "中信银行", "0", "Z"}, {"8", "光大银行", "0", "G"}, {"9", "民生银行", "0", "M"},
            {"10", "浦发银行", "0", "P"}, {"11", "兴业银行", "0", "X"}, {"12", "平安银行", "0", "P"},
            {"13", "华夏银行", "0", "H"}, {"14", "广发银行", "0", "G"}, {"15", "北京银行", "0", "B"}};
    /** Provinces: id, name, then its cities as id, name pairs. */
    static final String[][] PROVINCES = {
            {"11", "北京市", "1101", "北京市"},
            {"44", "广东省", "4401", "广州市", "4403", "深圳市", "4404", "珠海市"},
            {"33", "浙江省", "3301", "杭州市", "3302", "宁波市"},
            {"32", "江苏省", "3201", "南京市", "3205", "苏州市"},
            {"51", "四川省", "5101", "成都市", "5107", "绵阳市"}};

    static void register(final BackendServer server) {
        final Store store = server.store;
        Account demo = store.accounts.get(Store.DEMO_MOBILE);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        Store.credit(demo, new BigDecimal("50"), "1", "订单收入", lastMonth.getTime());
        Store.credit(demo, new BigDecimal("80"), "2", "网路券变现", lastMonth.getTime());
        Store.credit(demo, new BigDecimal("30"), "2", "网路券变现");
        Store.credit(demo, new BigDecimal("-15"), "4", "消费");

        server.add("queryMyWallet", request -> {
            Account user = request.user();
            MonthRequest asked = request.params(MonthRequest.class);
            String month = asked.month;
            WalletResponse.WalletData wallet = new WalletResponse.WalletData();
            wallet.balance = Store.money(user.balance);
            wallet.haveApplyFlag = "0";
            wallet.applyWarnNote = "";
            wallet.dataList = new ArrayList<BalanceRecord>();
            for (BalanceRecord record : user.records) {
                if (month != null && record.date.startsWith(month)) {
                    wallet.dataList.add(record);
                }
            }
            // One page holds the whole month, so the page after it is empty.
            wallet.dataList = Store.page(wallet.dataList, asked.pageNo, wallet.dataList.size());
            return wallet;
        });
        server.add("getBankInfoList", request -> {
            PageRequest page = request.params(PageRequest.class);
            AddressListResponse.AddressListData list = new AddressListResponse.AddressListData();
            list.items = Store.page(request.user().bankCards, page.pageNo, page.onePageNum);
            return list;
        });
        server.add("addBankInfo", request -> {
            Account user = request.user();
            BankCardInfo info = request.params(BankCardInfo.class);
            if (empty(info.accountName) || empty(info.cardNo) || !info.cardNo.equals(info.confirmCardNo)) {
                throw new ApiError(1002, "卡号或持卡人有误");
            }
            BankCard card = new BankCard();
            card.bankTypeId = info.bankTypeId;
            card.bankTypeName = row(BANKS, info.bankTypeId, "银行")[1];
            String[] province = row(PROVINCES, info.provinceId, "省份");
            card.provinceId = province[0];
            card.provinceName = province[1];
            for (int i = 2; i < province.length; i += 2) {
                if (province[i].equals(info.cityId)) {
                    card.cityId = province[i];
                    card.cityName = province[i + 1];
                }
            }
            if (card.cityId == null) {
                throw new ApiError(2026, "城市不存在");
            }
            card.cardNo = info.cardNo;
            card.accountName = info.accountName;
            card.bankInfoId = String.valueOf(store.nextBankInfoId++);
            user.bankCards.add(card);
            return null;
        });
        server.add("deleteBankInfo", request -> {
            String id = request.params(DeleteBankCardRequest.class).bankInfoId;
            if (!request.user().bankCards.removeIf(card -> card.bankInfoId.equals(id))) {
                throw new ApiError(2026, "银行卡不存在");
            }
            return null;
        });
        server.add("getBankTypeList", request -> {
            BusinessListResponse.BusinessListData list = new BusinessListResponse.BusinessListData();
            list.items = new ArrayList<BankType>();
            for (String[] row : BANKS) {
                BankType bank = new BankType();
                bank.bankTypeId = row[0];
                bank.bankTypeName = row[1];
                bank.hot = row[2];
                bank.sortFlag = row[3];
                list.items.add(bank);
            }
            return list;
        });
        server.add("queryProvinceList", request -> {
            RecordListResponse.RecordListData list = new RecordListResponse.RecordListData();
            list.dataList = new ArrayList<ProvinceInfo>();
            for (String[] row : PROVINCES) {
                ProvinceInfo province = new ProvinceInfo();
                province.provinceId = row[0];
                province.provinceName = row[1];
                list.dataList.add(province);
            }
            return list;
        });
        server.add("queryCityList", request -> {
            String[] province = row(PROVINCES, request.params(ProvinceRequest.class).provinceId, "省份");
            DriverListResponse.DriverListData list = new DriverListResponse.DriverListData();
            list.dataList = new ArrayList<CityInfo>();
            for (int i = 2; i < province.length; i += 2) {
                CityInfo city = new CityInfo();
                city.cityId = province[i];
                city.cityName = province[i + 1];
                list.dataList.add(city);
            }
            return list;
        });
        server.add("addCashApply", request -> {
            Account user = request.user();
            WithdrawRequest apply = request.params(WithdrawRequest.class);
            RegisterApi.checkAuthCode(store, user.mobile, apply.authCode);
            BigDecimal amount;
            try {
                amount = new BigDecimal(apply.money);
            } catch (RuntimeException e) {
                throw new ApiError(1002, "提现金额有误");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw new ApiError(1002, "提现金额有误");
            }
            if (amount.compareTo(user.balance) > 0) {
                throw new ApiError(2021, "余额不足");
            }
            if (!user.bankCards.stream().anyMatch(card -> card.cardNo.equals(apply.cardNo))) {
                throw new ApiError(2026, "银行卡不存在");
            }
            Store.credit(user, amount.negate(), "3", "提现到" + apply.bankTypeName);
            return null;
        });
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The table's row of that id (column 0), or a refusal naming what is missing. */
    private static String[] row(String[][] table, String id, String what) throws ApiError {
        for (String[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        throw new ApiError(2026, what + "不存在");
    }
}
