/*
 * Message page reply: detail carries the paging counters and the ChatMessage entries of the
 * current page.
 */
package com.wanglu.passenger.bean.response;

import android.aracy.support.bean.AddPushIdResponse;
import com.google.gson.annotations.SerializedName;
import com.wanglu.passenger.bean.ChatMessage;

import java.util.List;

/**
 * 消息响应
 */
public class PagedResponse extends AddPushIdResponse {
    @SerializedName("detail")
    public PagedData detail;

    public static class PagedData {
        /**
         * totalRecordNum, pages and pageNo are primitives, so any missing key reads as 0.
         */
        @SerializedName("totalRecordNum")
        public int totalRecordNum;
        @SerializedName("pages")
        public int pages;
        @SerializedName("pageNo")
        public int pageNo;
        @SerializedName("dataList")
        public List<ChatMessage> dataList;
    }
}
