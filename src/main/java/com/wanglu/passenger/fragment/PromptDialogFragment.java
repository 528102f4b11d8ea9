/*
 * Shows a dialog with a title, a message and up to three buttons, with no title bar, a transparent
 * window background and no cancel on outside touch. Texts and listeners live in fields, so setters
 * may be called before the views exist: onViewCreated looks the views up and copies any stored
 * text in, and later setter calls also write to the views directly. onResume sizes the window to
 * 80% of the screen width on every resume. Each button press calls its stored listener, if any,
 * and then dismisses the dialog.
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
import android.widget.TextView;

import com.wanglu.passenger.R;

/**
 * 提示弹窗
 */

public class PromptDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Inflated once per instance and reused by every later onCreateView call on it.
     */
    private View rootView;

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;
    private TextView middleView;

    /**
     * Divider that setMiddleButton makes visible together with the middle button.
     */
    private View middleLine;


    private ClickListener cancelListener;
    private ClickListener okListener;
    private ClickListener middleListener;

    /**
     * Stored texts; null means keep the layout's own text, since every copy into a view skips
     * null.
     */
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence cancelText;
    private CharSequence okText;
    private CharSequence middleText;


    /**
     * Title and message go straight into fields, not into an arguments Bundle, so they live only
     * on this instance.
     */
    public static PromptDialogFragment newInstance(CharSequence title,CharSequence message) {
        PromptDialogFragment fragment = new PromptDialogFragment();
        fragment.titleText = title;
        fragment.messageText = message;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so it is done
        // here, before the view is returned.
        this.getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // Clears the default window background so only the inflated layout is drawn.
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getDialog().setCanceledOnTouchOutside(false);
        // Reuse the view inflated on an earlier call; a reused view may still sit in its old
        // parent, which the next step handles.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_prompt, container, false);
        }
        // A view can have only one parent, and adding one that already has a parent throws, so the
        // old parent's children are removed before rootView is returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run before updateTexts, because updateTexts skips any view that is still
        // null.
        initViews();
        updateTexts();
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        Window window = this.getDialog().getWindow();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Width is 80% of the display width, e.g. 1080 px gives (int) 864.0 = 864 px; height
        // follows the content.
        window.setLayout((int) (displayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }


    /**
     * Finds the views in rootView and routes all three button clicks to onClick; rootView must
     * already be inflated.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        middleView = (TextView) rootView.findViewById(R.id.tv_middle);
        middleView.setOnClickListener(this);
        middleLine = rootView.findViewById(R.id.middle_line);
    }


    /**
     * Copies texts set before the views existed; a null field leaves the layout's text in place.
     */
    private void updateTexts() {
        if (titleText != null && titleView != null) {
            titleView.setText(titleText);
        }
        if (messageText != null && messageView != null) {
            messageView.setText(messageText);
        }
        if (cancelText != null && cancelView != null) {
            cancelView.setText(cancelText);
        }
        if (okText != null && okView != null) {
            okView.setText(okText);
        }
        if (middleText != null && middleView != null) {
            middleView.setText(middleText);
        }
    }


    /**
     * Does nothing when the text is equal by content (TextUtils.equals also counts two nulls as
     * equal); a null title is stored, but the view keeps its current text.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.equals(titleText, title)) {
            titleText = title;
            if (title != null && titleView != null) {
                titleView.setText(title);
            }
        }
    }


    public void setMessage(CharSequence message) {
        if (!TextUtils.equals(messageText, message)) {
            messageText = message;
            if (message != null && messageView != null) {
                messageView.setText(message);
            }
        }
    }


    /**
     * Passes null text, so cancelText is cleared and a later view creation keeps the layout's
     * text; text already on screen is not changed.
     */
    public void setCancelListener(ClickListener clickListener) {
        setCancelButton(null, clickListener);
    }


    /**
     * Passes a null listener, so any cancel listener set earlier is dropped; use setCancelButton
     * to set text and listener together.
     */
    public void setCancelText(CharSequence text) {
        setCancelButton(text, null);
    }

    /**
     * Overwrites both text and listener; null text updates only the field, not a visible view.
     */
    public void setCancelButton(CharSequence text, ClickListener clickListener) {
        cancelText = text;
        if (text != null && cancelView != null) {
            cancelView.setText(text);
        }
        cancelListener = clickListener;
    }


    /**
     * Same pattern as the cancel setters: this clears okText, and setOkText clears okListener.
     */
    public void setOkListener(ClickListener clickListener) {
        setOkButton(null, clickListener);
    }

    public void setOkText(CharSequence text) {
        setOkButton(text, null);
    }

    public void setOkButton(CharSequence text, ClickListener clickListener) {
        okText = text;
        if (text != null && okView != null) {
            okView.setText(text);
        }
        okListener = clickListener;
    }

    /**
     * Besides storing text and listener, makes the middle button and its divider visible; it reads
     * middleView and middleLine directly, so initViews must already have run.
     */
    public void setMiddleButton(CharSequence text, ClickListener clickListener) {
        middleText = text;
        if (text != null && middleView != null) {
            middleView.setText(text);
        }
        middleListener = clickListener;
        middleView.setVisibility(View.VISIBLE);
        middleLine.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        // In each branch the listener, if set, runs before dismiss(). dismiss() runs even when no listener is
        // set.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (cancelListener != null) {
                    cancelListener.onButtonClick(this, view);
                }
                dismiss();
                break;
            case R.id.tv_middle:
                if (middleListener != null) {
                    middleListener.onButtonClick(this, view);
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if (okListener != null) {
                    okListener.onButtonClick(this, view);
                }
                dismiss();
                break;
        }
    }


    /**
     * One callback type for all three buttons; button is the clicked view, so a shared listener
     * can tell the buttons apart by id.
     */
    public interface ClickListener {

        void onButtonClick(DialogFragment dialog, View button);
    }

}
