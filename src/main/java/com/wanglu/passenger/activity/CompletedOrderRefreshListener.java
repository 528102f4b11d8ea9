/*
 * Restarts the completed order list from its first page when the user pulls down while the list is
 * at its top.
 */
package com.wanglu.passenger.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CompletedOrderRefreshListener implements PtrHandler {
    final CompletedOrderListActivity activity;

    CompletedOrderRefreshListener(CompletedOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets the shared page counter before loading, so later page loads continue from page 1.
        activity.currentPage = 1;
        activity.loadOrders(activity.currentPage);
    }
}
