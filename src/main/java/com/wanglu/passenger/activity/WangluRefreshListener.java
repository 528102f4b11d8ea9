/*
 * Refreshes the activity's list from page 1 on pull-down, calling requestCoupons with the reset
 * pageIndex.
 */
package com.wanglu.passenger.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class WangluRefreshListener implements PtrHandler {

    final WangluActivity activity;

    WangluRefreshListener(WangluActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The library default allows the pull only when the content view cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.pageIndex = 1;
        activity.requestCoupons(activity.pageIndex);
    }
}
