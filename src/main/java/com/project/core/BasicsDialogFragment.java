/*
 * Base dialog fragment that adds the subclass's presenter, when non-null, as a lifecycle observer
 * on attach and removes it on detach; getPresenter() is called anew each time, so it must return
 * the same instance.
 */
package com.project.core;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

public abstract class BasicsDialogFragment<T extends BasicsPresenter> extends DialogFragment {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getPresenter()!=null) {
            getLifecycle().addObserver(getPresenter());

        }
    }

    public abstract T getPresenter();

    @Override
    public void onDetach() {
        super.onDetach();
        getLifecycle().removeObserver(getPresenter());

    }

}
