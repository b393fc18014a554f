/*
 * A search box with a drop-down list of suggestions held in a PopupWindow. Typing reaches
 * afterTextChanged, which asks the adapter's filter to narrow the list. It shows the popup under
 * the edit text while matches remain and closes it when the text is cleared. Tapping the show-all
 * icon hides the keyboard and filters with an empty query. It then either toggles the popup or
 * calls SelListener.showNull when nothing remains. Picking a row writes the adapter's string into
 * the edit text. setAdapter creates the popup, so it must run before show or dismiss.
 */
package com.dalnonia.zhongke.view.editspinner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.project.core.util.DisplayUtils;
import com.project.core.util.KeyboardUtil;
import com.project.core.util.Logger;
import com.dalnonia.zhongke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 带下拉列表的搜索输入框
 */

public class SearchPop extends LinearLayout implements View.OnClickListener, TextWatcher {

    private ImageView ivaShowAll;
    private EditText editSerach;
    ListView listView;
    private PopupWindow popupWindow;
    private Context context;

    private BaseEditSpinnerAdapter mAdapter;

    private List<String> list = new ArrayList<>();

    private SelListener mSelListener;

    private String editHint;

    private boolean isSetText = false;

    /**
     * Reads the hint from index 10 of the EditSpinner attributes and the layout from index 11,
     * falling back to edit_sel_service_store. The inflated layout must contain iv_show_all and
     * edit_serach, because initView looks both up.
     */
    public SearchPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditSpinner);

        int res = R.layout.edit_sel_service_store;
        editHint = a.getString(10);
        res = a.getResourceId(11, res);
        a.recycle();


        LayoutInflater.from(context).inflate(res, this);
        initView();
    }

    private void initView() {
        ivaShowAll = (ImageView) findViewById(R.id.iv_show_all);
        editSerach = (EditText) findViewById(R.id.edit_serach);
        editSerach.setHint(editHint);

        // This view is both the text watcher and the click handler, so typing and icon taps both
        // arrive in this class.
        editSerach.addTextChangedListener(this);
        ivaShowAll.setOnClickListener(this);
    }

    /**
     * Builds a new popup on each call, holding a ListView bound to adapter. The popup width is
     * copied once here from the edit text's current width and is not updated afterwards.
     */
    public void setAdapter(BaseEditSpinnerAdapter adapter) {
        this.mAdapter = adapter;
        popupWindow = new PopupWindow(context);
        //listView
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText runs the text watcher synchronously, which filters by the picked string
                // and may show the popup. Dismissing afterwards leaves the popup closed.
                editSerach.setText(((BaseEditSpinnerAdapter) parent.getAdapter()).getItemString(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // The popup keeps working with the soft keyboard, and the window resizes rather than pans
        // when the keyboard appears.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(editSerach.getWidth());
        // Converts 200dp to pixels for the default list height.
        popupWindow.setHeight(DisplayUtils.dip2px(context, 200f));
        popupWindow.setClippingEnabled(false);
        //监听退出的时候背景恢复
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景透明度
                bgAlpha(1f);
            }
        });
    }

    @Override
    public final void onClick(View view) {
        // Both checks ignore clicks that arrive before setAdapter has run.
        if (mAdapter == null) {
            return;
        }
        if (popupWindow == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.edit_serach) {
            String query = editSerach.getText().toString();
            popupWindow.dismiss();
            showFilterData(query);


        } else if (id == R.id.iv_show_all) {
            hideKeyboard();
            // An empty query asks for the whole list. showFilterData returns true only when the
            // filter reports nothing left; in that case the listener hears showNull and the popup
            // is not opened.
            if (showFilterData("")) {
                if (mSelListener != null) {
                    mSelListener.showNull();
                }
            } else {
                show(editSerach);
            }

        }
    }

    /**
     * Returns the filter's emptiness result. Without a popup, adapter or filter, it closes any
     * open popup and returns false, which callers treat as items remaining.
     */
    private boolean showFilterData(String query) {
        if (popupWindow != null && mAdapter != null && mAdapter.getEditSpinnerFilter() != null) {
            return mAdapter.getEditSpinnerFilter().onFilter(query);
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return false;
        }
    }

    /**
     * With HIDE_NOT_ALWAYS, a keyboard that was forced open stays open.
     */
    private boolean hideKeyboard() {
        ((InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editSerach.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }


    /**
     * Applies the height and then shows the popup below the edit text, so this also opens it. Does
     * nothing before setAdapter.
     */
    public void setHeight(int popHeight) {
        if (popupWindow != null) {
            popupWindow.setHeight(popHeight);
            popupWindow.showAsDropDown(editSerach, 0, 0);
        }
    }


    /**
     * Unlike setText, this leaves isSetText false, so the text watcher filters by title and may
     * open the popup.
     */
    public void setTitle(String title) {
        editSerach.setText(title);
    }

    public String getText() {
        return editSerach.getText().toString();
    }

    /**
     * Acts as a toggle: an open popup is closed, and a closed one is opened below view at offset
     * 0,0.
     */
    public void show(View view) {

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            bgAlpha(1f);
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Sets the alpha of the hosting Activity's window, found through scanForActivity. Only 1f is
     * passed in this class, so it always restores full opacity.
     */
    private void bgAlpha(float alpha) {
        final WindowManager.LayoutParams lp = scanForActivity(context).getWindow().getAttributes();
        lp.alpha = alpha;
        scanForActivity(context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A change made through setText is skipped exactly once: the flag is cleared, and neither
        // filtering nor any popup change happens.
        if (isSetText) {
            isSetText = false;
            return;
        }
        String query = s.toString();
        // Keeps the cursor at the end of the text after each edit.
        editSerach.setSelection(query.length());

        if (!TextUtils.isEmpty(query)) {
            boolean isEmpty = showFilterData(query);
            // When nothing matches, the popup is left open or closed as it already was.
            if (isEmpty) {
                return;
            }
            if (popupWindow != null) {
                if (editSerach != null) {
                    popupWindow.showAsDropDown(editSerach, 0, 0);
                }
            }
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }


    public void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    public interface DeviceSelectCall {
        void onSelect(int pos, String broadcast);
    }

    public void setText(String text) {
        // The flag is set before setText because setText invokes afterTextChanged synchronously,
        // and the watcher must see the flag then.
        isSetText = true;
        editSerach.setText(text);
    }

    /**
     * Sets the popup height to 500 pixels while the soft keyboard is visible and to half the
     * screen height otherwise. Each change also reshows the popup through setHeight.
     */
    private void keyListener() {
        KeyboardUtil.observeSoftKeyboard(scanForActivity(context), new KeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                Logger.e("onSoftKeyBoardChange: ", "" + visible);
                if (visible) {
                    setHeight(500);
                } else {
                    setHeight(DisplayUtils.getScreenHeight(context) / 2);
                }
            }
        });
    }


    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. Returns
     * null if the chain ends without one, or if context is null.
     */
    private Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public SelListener getmSelListener() {
        return mSelListener;
    }

    /**
     * Consulted only on the show-all path, when the unfiltered list turns out empty.
     */
    public void setSelListener(SelListener selListener) {
        this.mSelListener = selListener;
    }

    /**
     * @描述: 过滤结果为空时回调
     */

    public interface SelListener {
        void showNull();
    }


}
