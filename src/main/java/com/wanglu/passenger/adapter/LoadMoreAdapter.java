/*
 * Wraps another adapter and adds one footer row after its items that asks for more data when
 * scrolled into view. When the wrapped adapter has no items, it shows a single empty-view row
 * instead. loadState moves between idle, loading, failed and complete. Attaching the footer while
 * idle switches to loading and calls LoadMoreListener.onLoadMore. The caller then reports the
 * result with showRefreshFailed, showLoadComplete, resetLoadState or setLoadStateIdle. Tapping the
 * footer retries only from the failed state. The footer and empty view use view types
 * Integer.MAX_VALUE and Integer.MAX_VALUE - 1, so the wrapped adapter must not use those values.
 */
package com.wanglu.passenger.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wanglu.passenger.R;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int STATE_LOADING = 1;
    private final static int STATE_IDLE = 2;
    private final static int STATE_FAILED = 3;
    private final static int STATE_COMPLETE = 4;

    private RecyclerView.Adapter wrappedAdapter;
    private int loadState;
    private LayoutInflater inflater;
    /**
     * Holds the most recently created footer holder, so showRefreshFailed can update the footer
     * without a rebind.
     */
    private LoadMoreViewHolder loadMoreHolder;

    private LoadMoreListener listener;

    public LoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
        loadState = STATE_IDLE;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Integer.MAX_VALUE is the load-more footer, Integer.MAX_VALUE - 1 the empty view
        if (viewType == Integer.MAX_VALUE) {
            View view = inflater.inflate(R.layout.item_load_more, parent, false);
            loadMoreHolder = new LoadMoreViewHolder(view);
            holder = loadMoreHolder;
        } else if (viewType == Integer.MAX_VALUE - 1) {
            View view = inflater.inflate(R.layout.layout_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            loadMoreViewHolder.itemView.setOnClickListener(new RetryClickListener(loadMoreViewHolder));
            // The footer is drawn from loadState, so a rebind always shows the current state.
            loadMoreViewHolder.progressView.setVisibility(loadState == STATE_LOADING ? View.VISIBLE : View.GONE);
            loadMoreViewHolder.messageView.setText(getLoadStateText());
        } else if (holder instanceof EmptyViewHolder) {
            // the empty view needs no binding
        } else {
            // The position is passed through unchanged, because the footer comes after every
            // wrapped row.
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Returns a string resource id. Idle and loading both fall through to the waiting text.
     */
    private int getLoadStateText() {
        int strResId = R.string.please_waite_to_refresh;
        switch (loadState) {
            case STATE_FAILED:
                strResId = R.string.refresh_failed;
                break;
            case STATE_COMPLETE:
                strResId = R.string.data_loaded;
                break;
        }
        return strResId;
    }

    @Override
    public int getItemCount() {
        // With 5 wrapped items there are 6 rows and the footer is at position 5. With 0 items
        // there is only the empty row and no footer, so an empty list never starts a load this
        // way.
        return wrappedAdapter.getItemCount() == 0 ? 1 : wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // This check must come before the footer check. With zero items, position 0 equals the
        // count and would otherwise be treated as the footer.
        if (wrappedAdapter.getItemCount() == 0) {
            return Integer.MAX_VALUE - 1;
        }

        if (position == wrappedAdapter.getItemCount()) {
            return Integer.MAX_VALUE;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            Log.i("LoadMoreViewHolder", "onViewAttachedToWindow");
            if (loadMoreViewHolder.animation != null) {
                loadMoreViewHolder.animation.start();
            }

            // Only the idle state starts a load. Reattaching the footer while loading, failed or
            // complete does not send another request, so the caller must return to idle before the
            // next page can load.
            if (loadState == STATE_IDLE) {
                loadState = STATE_LOADING;

                loadMoreViewHolder.progressView.setVisibility(View.VISIBLE);
                loadMoreViewHolder.messageView.setText(R.string.please_waite_to_refresh);

                if (listener != null) {
                    listener.onLoadMore();
                }
                super.onViewAttachedToWindow(holder);
            }
        }
    }

    /**
     * Goes back to idle and redraws, so the footer shows the waiting text. setLoadStateIdle
     * changes only the state and does not redraw.
     */
    public void resetLoadState() {
        loadState = STATE_IDLE;
        notifyDataSetChanged();
    }

    /**
     * Does not notify. It updates the cached footer directly, and if no footer exists yet, the
     * next bind reads the failed state instead.
     */
    public void showRefreshFailed() {
        loadState = STATE_FAILED;
        if (loadMoreHolder != null) {
            loadMoreHolder.messageView.setText(R.string.refresh_failed);
            loadMoreHolder.progressView.setVisibility(View.GONE);
        }

    }

    /**
     * Once complete, the footer stays visible but can no longer start a load until the state
     * returns to idle.
     */
    public void showLoadComplete() {
        loadState = STATE_COMPLETE;
        notifyDataSetChanged();
    }

    public void setLoadStateIdle() {
        loadState = STATE_IDLE;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stops the loading animation whenever the footer leaves the screen, and
        // onViewAttachedToWindow starts it again.
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            if (loadMoreViewHolder.animation != null) {
                loadMoreViewHolder.animation.stop();
            }

            super.onViewDetachedFromWindow(holder);
        }
    }

    public class RetryClickListener implements View.OnClickListener {
        private LoadMoreViewHolder holder;

        public RetryClickListener(LoadMoreViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Taps in any other state are ignored, so a tap cannot start a second request while
            // one is loading.
            if (loadState == STATE_FAILED) {
                loadState = STATE_LOADING;
                holder.progressView.setVisibility(View.VISIBLE);
                holder.messageView.setText(R.string.please_waite_to_refresh);

                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView progressView;
        public AnimationDrawable animation;
        public TextView messageView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressView = (ImageView) itemView.findViewById(R.id.iv_loading);
            // Assumes the image's drawable is an AnimationDrawable. It is null when the view has
            // no drawable, which is why the attach and detach handlers check for null.
            animation = (AnimationDrawable) progressView.getDrawable();
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_empty_message);
        }
    }

    public static interface LoadMoreListener {
        void onLoadMore();
    }
}
