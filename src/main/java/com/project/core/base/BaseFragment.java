/*
 * Base fragment that inflates the layout from inflateLayoutId, binds it with ButterKnife and, by
 * default, keeps the root view after the view is destroyed. The next onCreateView then reattaches
 * that same view instead of inflating a new one. The framework's onCreateView and the final
 * onViewCreated call the protected hooks of the same names, in that order. Each hook is told
 * whether the view is fresh, so subclasses can skip one-time setup on a reused view.
 */
package com.project.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.project.core.BasicsFragment;
import com.project.core.BasicsPresenter;
import com.project.core.R;

public abstract class BaseFragment extends BasicsFragment {

    private View mRootView;

    protected abstract int inflateLayoutId();

    protected void onCreateView(Bundle savedInstanceState, boolean createNewView) {

    }

    protected void onViewCreated(View view, Bundle savedInstanceState, boolean createNewView) {

    }

    /**
     * Caching is on unless the fragment retains its instance; override to change.
     */
    protected boolean cacheView() {
        return !getRetainInstance();
    }

    private Unbinder unbinder;
    private boolean mCreateNewView = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCreateNewView = true;

        // A view can have only one parent, so a reused view is first removed from the container it
        // had last time; adding it back while it still has a parent throws IllegalStateException.
        if (cacheView() && mRootView != null) {
            ViewGroup oldViewGroup = (ViewGroup) mRootView.getParent();
            if (oldViewGroup != null) {
                oldViewGroup.removeView(mRootView);
            }

            mCreateNewView = false;
        } else {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this,mRootView);
        onCreateView(savedInstanceState, mCreateNewView);
        return mRootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCreateNewView) {
            unbinder = ButterKnife.bind(this, view);
        }
        onViewCreated(view, savedInstanceState, mCreateNewView);
    }

    /**
     * Searches only the root view; returns null before the first view exists, or after a
     * non-cached view was destroyed.
     */
    public View findViewById(int id) {
        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return null;
    }

    public View findViewWithTag(Object tag) {
        if (mRootView != null) {
            return mRootView.findViewWithTag(tag);
        }
        return null;
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Needs an attached fragment, since getActivity is dereferenced to set the slide
        // transition.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    protected View getRootView() {
        return mRootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (!cacheView()) {
            // Only a non-cached view is dropped, so the next onCreateView inflates again; a cached
            // one is kept for reuse, and the binding is released in both cases.
            mRootView = null;
        }

        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The child manager is left in place: Fragment.performDetach uses it right after this
        // and gives the fragment a new one itself, so a later reattach does not reuse the old one.
    }

    @Override
    public BasicsPresenter getPresenter() {
        return null;
    }
}
