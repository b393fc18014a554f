package com.project.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.project.core.R;

/**
 * The waiting dialog: a spinner with an optional line of text.
 */
public class LoadingDialog extends AbstractDialog {

    private TextView mTvText;
    private CharSequence mText;

    public LoadingDialog(Context context) {
        super(context);
        // A tap outside doesn't close it. The back key still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View initContentView() {
        // It is inflated without a parent, so the layout's root size attributes are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        mTvText = view.findViewById(R.id.tv_loading_text);
        // This applies text given before the view existed; null leaves the view empty.
        mTvText.setText(mText);
        return view;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * May be called before the dialog is first shown; the text is then set when its view is made.
     */
    public void setText(CharSequence text) {
        mText = text;
        if (mTvText != null) {
            mTvText.setText(text);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // There is no title bar, so a title becomes the spinner's text.
        setText(title);
    }
}
