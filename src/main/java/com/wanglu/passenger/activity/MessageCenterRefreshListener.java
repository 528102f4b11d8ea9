/*
 * Pull-to-refresh callbacks for the message center. The library's default check decides whether
 * the list can be pulled, and each refresh rewinds pageIndex to 1 and reloads messages from that
 * first page.
 */
package com.wanglu.passenger.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class MessageCenterRefreshListener implements PtrHandler {
    final MessageCenterActivity activity;

    MessageCenterRefreshListener(MessageCenterActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.pageIndex = 1;
        activity.loadMessages(activity.pageIndex);
    }
}
