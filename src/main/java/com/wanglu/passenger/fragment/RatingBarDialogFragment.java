/*
 * Shows a rating dialog with a title, a RatingBar and cancel and OK buttons, set up like the
 * prompt dialog: no title bar, transparent window background, no cancel on outside touch, and 80%
 * of the screen width applied on every resume. Texts and listeners set before the view exists are
 * held in fields and copied in by onViewCreated. Either button turns the bar's progress into a
 * rating, passes it to its listener if one is set, and then dismisses.
 */
package com.wanglu.passenger.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wanglu.passenger.R;

/**
 * 评分弹窗
 */

public class RatingBarDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Kept across onCreateView calls; the cached view is detached from any old parent before being
     * returned.
     */
    private View rootView;

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private RatingBar ratingBar;

    /**
     * A null listener means the button only dismisses.
     */
    private RatingClickListener cancelListener;
    private RatingClickListener okListener;

    /**
     * Null keeps the layout's own text.
     */
    private CharSequence titleText;
    private CharSequence cancelText;
    private CharSequence okText;


    /**
     * The title goes into a field, not an arguments Bundle, so it lives only on this instance.
     */
    public static RatingBarDialogFragment newInstance(CharSequence title) {
        RatingBarDialogFragment fragment = new RatingBarDialogFragment();
        fragment.titleText = title;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(STYLE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getDialog().setCanceledOnTouchOutside(false);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_rating_bar, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views must be found first, because updateTexts skips null views.
        initViews();
        updateTexts();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        Window window = this.getDialog().getWindow();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // E.g. a 720 px wide display gives 576 px; height wraps the content.
        window.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }


    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);

        // Read only when a button is clicked; its progress and step size give the reported rating.
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
    }


    private void updateTexts() {
        if (titleText != null && titleView != null) {
            titleView.setText(titleText);
        }
        if (cancelText != null && cancelView != null) {
            cancelView.setText(cancelText);
        }
        if (okText != null && okView != null) {
            okView.setText(okText);
        }
    }


    /**
     * Unchanged text is ignored; null is stored but not pushed to the view.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.equals(titleText, title)) {
            titleText = title;
            if (title != null && titleView != null) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Clears cancelText as a side effect, and setCancelText likewise clears the listener, so call
     * setCancelButton to set both.
     */
    public void setCancelListener(RatingClickListener clickListener) {
        setCancelButton(null, clickListener);
    }


    public void setCancelText(CharSequence text) {
        setCancelButton(text, null);
    }

    public void setCancelButton(CharSequence text, RatingClickListener clickListener) {
        cancelText = text;
        if (text != null && cancelView != null) {
            cancelView.setText(text);
        }
        cancelListener = clickListener;
    }


    /**
     * Clears okText as a side effect, and setOkText clears the listener; setOkButton sets both.
     */
    public void setOkListener(RatingClickListener clickListener) {
        setOkButton(null, clickListener);
    }

    public void setOkText(CharSequence text) {
        setOkButton(text, null);
    }

    public void setOkButton(CharSequence text,  RatingClickListener clickListener) {
        okText = text;
        if (text != null && okView != null) {
            okView.setText(text);
        }
        okListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // Each branch runs its listener, if set, before dismiss(); dismiss() runs either way.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    // Rating is progress times step size, e.g. progress 7 with step size 0.5 gives
                    // 3.5; it is computed only when a listener is set.
                    float level =  ratingBar.getProgress() * ratingBar.getStepSize();
                    cancelListener.onButtonClick(this, view,level);
                }
                this.dismiss();
                break;
            case R.id.tv_ok:
                if (okListener != null) {
                    float level =  ratingBar.getProgress() * ratingBar.getStepSize();
                    okListener.onButtonClick(this, view,level);
                }
                this.dismiss();
                break;
        }
    }


    /**
     * rating is the value computed in onClick at the moment of the click.
     */
    public interface RatingClickListener {

        void onButtonClick(RatingBarDialogFragment dialog, View button,float rating);
    }

}
