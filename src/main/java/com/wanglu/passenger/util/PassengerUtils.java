/*
 * Static helpers for the passenger UI. They map integer order status codes and string message type
 * codes to display text, format durations, and read the app version and a short process name.
 * Others wire the side menu's click handlers and user header, configure a WebView, and add or
 * dismiss dialog fragments. bindMenu stores the head image and name views in static fields that
 * refreshMenuUser later writes to, so bindMenu must run before refreshMenuUser. The status helpers
 * share the same codes, such as 3, 6 and 51.
 */
package com.wanglu.passenger.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.aracy.support.util.ImageLoader;
import android.aracy.support.widget.SlidingMenu;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wanglu.passenger.R;
import com.wanglu.passenger.bean.OrderInfo;
import com.wanglu.passenger.bean.UserInfo;
import com.wanglu.passenger.listener.HomeClickListener;
import com.wanglu.passenger.history.UserStore;

public class PassengerUtils {
    private PassengerUtils(){
        throw new AssertionError("Util class");
    }

    /**
     * Unlisted codes reach default and return the empty string. The default label comes first, but
     * switch matching does not depend on case order.
     */
    public static String getOrderStatusText(int status){
        String text="";
        switch (status){
            default:
                break;
            case -1:
                text="司机未接单";
                break;
            case 0:
                text="已过期";
                break;
            case 1:
                text="已推送车辆数";
                break;
            case 2:
                text="已取消";
                break;
            case 3:
                text="抢单结束";
                break;
            case 4:
                text="乘客取消行程";
                break;
            case 5:
                text="司机已取消";
                break;
            case 6:
                text="行程开始";
                break;
            case 11:
                text="已完成";
                break;
            case 12:
                text="已完成且评价";
                break;
            case 51:
                text="司机已到达";
                break;
        }

        return text;
    }

    /**
     * The view lookups below go through activity.findViewById, so they run only after the menu is
     * attached to the activity and its layout is set.
     */
    public static SlidingMenu createSlidingMenu(Activity activity, UserInfo user, int touchMode, View content){

        SlidingMenu menu=new SlidingMenu(activity);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(touchMode);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0f);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.layout_menu);

        // The given content view is excluded from the menu's swipe gestures. Clearing first leaves
        // it as the only ignored view.
        if(content!=null){
            menu.clearIgnoredViews();
            menu.addIgnoredView(content);
        }

        TextView textView=null;
        textView=(TextView)activity.findViewById(R.id.tv_completed_orders);
        // Every menu entry and the head image get their own HomeClickListener bound to the same
        // activity.
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_coupon);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_message_center);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_invite_friends);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_feedback);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_connect_us);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_about);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_exist);
        textView.setOnClickListener(new HomeClickListener(activity));

        ImageView imageView=(ImageView)activity.findViewById(R.id.iv_head);
        imageView.setOnClickListener(new HomeClickListener(activity));
        textView=(TextView)activity.findViewById(R.id.tv_name);
        // With a null user the name and head image keep their layout defaults. Otherwise realName
        // is shown, and head_image serves as both placeholder and error image.
        if(user!=null){
            textView.setText(user.realName);
            ImageLoader.load(activity, imageView, user.headImage, R.drawable.head_image, R.drawable.head_image);
        }

        return menu;
    }

    public static String getVersionName(Context context){
        // Uses the application context, so the version read is always that of the app's own
        // package, whatever context is passed.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Keeps at most the last three colon-separated parts and joins them without separators. For
     * example, "com.app:push" gives "com.apppush" and "a:b:c:d" gives "bcd". Null or empty input
     * returns the empty string.
     */
    public static String getProcessShortName(String processFullName){
        String processShortName = "";
        if(TextUtils.isEmpty(processFullName)){
            return processShortName;
        }
        String[] processNameArray = processFullName.split(":");
        // split drops trailing empty parts, so ":" yields an empty array; each length check guards
        // its index.
        if(processNameArray.length>=1){
            processShortName+=processNameArray[processNameArray.length-1];
        }
        if(processNameArray.length>=2){
            processShortName=processNameArray[processNameArray.length -2]+processShortName;
        }
        if(processNameArray.length>=3){
            processShortName=processNameArray[processNameArray.length-3]+processShortName;
        }
        return processShortName;
    }

    /**
     * The 60 and 3600 divisors and the 秒 suffix treat duration as seconds. For example, 45 gives
     * "45秒", 125 gives "2分5秒" and 3725 gives "1时2分5秒". Negative values take the first branch
     * unchanged.
     */
    public static String formatDuration(int duration)
    {
        String text="";

        if(duration<60)
        {
            text=""+duration+"秒";
        }
        else
        {
            int minute=duration/60;
            if(minute<60)
            {
                text=""+minute+"分"+(duration%60)+"秒";
            }
            else
            {
                int hour=duration/3600;
                minute=(duration-hour*3600)/60;
                int second=duration-hour*3600-minute*60;
                // second is already below 60 here, so the %60 leaves it as is.
                text=hour+"时"+minute+"分"+(second%60)+"秒";
            }
        }
        return text;
    }

    /**
     * Each payDetail entry is read as a pair. The method returns the second element of the first
     * entry whose first element is "2", skipping null or short entries. It returns the empty
     * string when nothing matches.
     */
    public static String getPaymentText(OrderInfo orderInfo)
    {
        if(orderInfo==null || orderInfo.payDetail==null || orderInfo.payDetail.size()==0)
        {
            return "";
        }
        for(String[] item:orderInfo.payDetail)
        {
            if(item!=null && item.length>=2 && TextUtils.equals("2",item[0]))
                return item[1];
        }
        return "";
    }

    /**
     * Enables JavaScript, DOM storage, and file and content access, while stopping file URLs from
     * reading other file URLs. Pinch zoom works with the on-screen controls hidden, and pages are
     * laid out at wide-viewport width, zoomed out to fit.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public static void configureWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        final WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowContentAccess(true);

        setting.setLightTouchEnabled(true);
        setting.setSaveFormData(true);
        setting.setBuiltInZoomControls(true);
        setting.setDomStorageEnabled(true);
        setting.setSupportZoom(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDisplayZoomControls(false);

        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
    }

    /**
     * Only codes 3, 6, 9 and 51 get a label; any other status gives the empty string.
     */
    public static String getStatusLabel(Context context, int orderStatus){
        String label = "";

        switch (orderStatus){
            case 3:
                label=context.getString(R.string.driver_order);
                break;
            case 6:
                label=context.getString(R.string.trip_started);
                break;
            case 9:
                label=context.getString(R.string.charging_finish);
                break;
            case 51:
                label=context.getString(R.string.driver_arrived);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Unlike getStatusLabel, unmatched codes fall to inter_call_car rather than to the empty
     * string. Codes 3 and 51 share the same text.
     */
    public static String getCallCarLabel(Context context, int orderStatus){
        String label="";

        switch (orderStatus){
            case 3:
            case 51:
                label=context.getString(R.string.waite_car);
                break;
            case 6:
                label=context.getString(R.string.trip_start);
                break;
            default:
                label=context.getString(R.string.inter_call_car);
                break;
        }

        return label;
    }

    /**
     * Codes below 3, and any other code except 3, 6, 9 and 51, give the empty string. Code 3 maps
     * to the cancel text, and 6, 9 and 51 map to the customer-service text.
     */
    public static String getCancelOrServiceLabel(Context context,int orderStatus){
        if(orderStatus<3){
            return "";
        }
        if(orderStatus==3){
            return context.getString(R.string.cancel_call_car);
        }
        if(orderStatus==6 || orderStatus==9 || orderStatus==51){
            return context.getString(R.string.custom_service);
        }
        return "";
    }

    /**
     * TextUtils.equals tolerates null, so a null type falls through to the "其他消息" label.
     */
    public static String getMessageTypeName(String type)
    {
        // 消息类型，1:系统消息，2:支付消息，3:报警消息，4:订单消息

        if(TextUtils.equals("1",type))
            return "系统消息";
        if(TextUtils.equals("2",type))
            return "支付消息";
        if(TextUtils.equals("3",type))
            return "报警消息";
        if(TextUtils.equals("4",type))
            return "订单消息";
        return "其他消息";
    }

    /**
     * Written by bindMenu and read by refreshMenuUser. Because they are static, they hold the
     * views of whichever activity was bound last.
     */
    private static ImageView headView;
    private static TextView nameView;
    /**
     * Wires a menu already present in the activity's layout instead of creating one. ll_menu gets
     * the activity as its click listener only when the activity implements View.OnClickListener.
     */
    public static void bindMenu(Activity activity, UserInfo userInfo){
        // menu item event
        LinearLayout llMenu=(LinearLayout)activity.findViewById(R.id.ll_menu);
        if(llMenu!=null && activity instanceof View.OnClickListener){
            llMenu.setOnClickListener((View.OnClickListener)activity);
        }
        TextView textView=null;
        textView=(TextView)activity.findViewById(R.id.tv_completed_orders);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_coupon);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_message_center);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_invite_friends);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_feedback);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_connect_us);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_about);
        textView.setOnClickListener(new HomeClickListener(activity));

        textView=(TextView)activity.findViewById(R.id.tv_exist);
        textView.setOnClickListener(new HomeClickListener(activity));

        headView=(ImageView)activity.findViewById(R.id.iv_head);
        headView.setOnClickListener(new HomeClickListener(activity));
        nameView=(TextView)activity.findViewById(R.id.tv_name);
        if(userInfo!=null){
            // Shows nickName, falling back to mobile when nickName is null or empty.
            String name=TextUtils.isEmpty(userInfo.nickName)?userInfo.mobile:userInfo.nickName;
            nameView.setText(name);
            // Uses icon_menu_head as placeholder and error image, unlike createSlidingMenu's
            // head_image.
            ImageLoader.load(activity, headView, userInfo.headImage, R.drawable.icon_menu_head, R.drawable.icon_menu_head);
        }
    }

    /**
     * Reloads the stored user into the views saved by the last bindMenu call. It does nothing when
     * UserStore has no user.
     */
    public static void refreshMenuUser(Activity activity){
        UserInfo userInfo= UserStore.getUser();
        if(userInfo!=null){
            String name=TextUtils.isEmpty(userInfo.nickName)?userInfo.mobile:userInfo.nickName;
            nameView.setText(name);
            ImageLoader.load(activity, headView, userInfo.headImage, R.drawable.icon_menu_head, R.drawable.icon_menu_head);
        }
    }

    /**
     * Skips null arguments, and any dialog already added or resumed. The fragment is tagged with
     * its simple class name. Synchronized on the class, so it is serialized with
     * dismissDialogSafely.
     */
    public synchronized static void showDialogSafely(FragmentManager fragmentManager , DialogFragment dialogFragment){
        if(fragmentManager!=null && dialogFragment!=null && !dialogFragment.isAdded() && !dialogFragment.isResumed()){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialogFragment, dialogFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        }
    }

    public synchronized static void dismissDialogSafely(DialogFragment dialogFragment){
        // Dismisses only a dialog that is attached, added, not hidden and visible; in any other
        // state the call does nothing.
        if(dialogFragment!=null && !dialogFragment.isDetached() && dialogFragment.isAdded() && !dialogFragment.isHidden() && dialogFragment.isVisible()){
            dialogFragment.dismiss();
        }
    }
}
