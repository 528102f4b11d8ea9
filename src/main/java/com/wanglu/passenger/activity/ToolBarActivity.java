/*
 * Every screen that extends it gets its layout wrapped in a shared toolbar layout, a back arrow
 * that finishes it, and a local broadcast receiver for push messages. The receiver lives from
 * onCreate to onDestroy and passes messages to a ToolBarHandler bound to this screen.
 * handleLoginNotice shows a dialog that cannot be cancelled; on confirm it stops the push service,
 * closes every screen in ActivityStack and opens the login screen.
 */
package com.wanglu.passenger.activity;

import android.aracy.support.activity.BaseActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.igexin.sdk.PushManager;
import com.wanglu.passenger.R;
import com.wanglu.passenger.app.PushMessageReceiver;
import com.wanglu.passenger.util.ActivityStack;

/**
 * The base of the app's screens: a toolbar above the screen's own layout with a back button, and
 * the forced-logout notice that a push brings through ToolBarHandler.
 */
public class ToolBarActivity extends BaseActivity {

    protected Toolbar mToolbar;
    private PushMessageReceiver pushMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushMessageReceiver = new PushMessageReceiver(new ToolBarHandler(this));
        // A LocalBroadcastManager receiver hears only broadcasts sent inside this app through the
        // same manager, with the action com.passenger.push.message.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushMessageReceiver,
                new IntentFilter("com.passenger.push.message"));
    }

    @Override
    protected void onDestroy() {
        // Must match the register in onCreate; a subclass that skips super.onDestroy leaves the
        // receiver registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the shared toolbar frame in place of the screen's layout, then puts the
        // screen's layout inside toolbar_content, so later findViewById calls find views from
        // both.
        super.setContentView(R.layout.activity_toolbar);
        ViewGroup content = (ViewGroup) findViewById(R.id.toolbar_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        // mToolbar stays null until a subclass calls setContentView.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the navigation icon set in setContentView, so tapping the back
        // arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The account was logged in on another device: tell the user, then open the login screen.
     */
    void handleLoginNotice() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_notice_title)
                .setMessage(R.string.login_notice_content)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PushManager.getInstance().stopService(getApplicationContext());
                        // Finishes every screen that registered itself, then this one; any other
                        // screen that is not in ActivityStack stays open.
                        for (int i = 0; i < ActivityStack.activities.size(); i++) {
                            ActivityStack.activities.get(i).finish();
                        }
                        startActivity(new Intent(ToolBarActivity.this, LoginActivity.class));
                        finish();
                    }
                }).show();
    }
}
