/*
 * Reloads the wallet list from its first page when the user pulls down on content already scrolled
 * to the top.
 */
package com.wanglu.passenger.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class WalletRefreshListener implements PtrHandler {
    final WalletActivity activity;

    WalletRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // pageIndex lives on the activity and is reset here so that paging restarts at 1 after a
        // refresh.
        activity.pageIndex = 1;
        activity.requestWallet(activity.pageIndex);
    }
}
