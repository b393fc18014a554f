package com.project.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.project.core.R;

/**
 * Base dialog without title or frame: a subclass gives its content view and whether it fills the
 * screen.
 */
public abstract class AbstractDialog extends AppCompatDialog {

    protected Context mContext;

    public AbstractDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built once, when the dialog is first created; mContext is set by
        // then.
        setContentView(initContentView());
        if (isFullScreen()) {
            // Replaces the window size the theme gives, so the dialog fills the screen both ways.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public abstract View initContentView();

    public abstract boolean isFullScreen();
}
