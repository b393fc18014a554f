/*
 * Screen for entering a new customer, with name and phone fields, a sex radio group and an age
 * picker. The sex and age choices are kept in fields rather than read back from the views: the
 * radio group listener writes mSex, and the age popup's selection listener writes mAge. onCreate
 * runs initView after the base setup. The presenter is created on the first getPresenter call.
 */
package com.dalnonia.zhongke.activity.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.project.core.BasicsPresenter;
import com.project.core.base.CommonActivity;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.view.editspinner.PopAdapter;
import com.dalnonia.zhongke.view.editspinner.SearchPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加顾客
 */
public class AddCustomerActivity extends CommonActivity implements AddCustomerContract.View {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;

    @BindView(R.id.sv_age)
    SearchPop svAge;

    /**
     * Starts at 1 and is overwritten whenever the checked button changes. Checking rb_boy gives 0,
     * and any other id gives 1.
     */
    private int mSex = 1;
    /**
     * Null until the user picks from the age popup, then holds the chosen string, "1" through
     * "150".
     */
    private String mAge;
    private AddCustomerPresenter mAddCustomerPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public BasicsPresenter getPresenter() {
        // Created once on the first call and reused after that.
        if (mAddCustomerPresenter == null) {
            mAddCustomerPresenter = new AddCustomerPresenter(this);
        }
        return mAddCustomerPresenter;
    }

    private void initView() {

        rgSex.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_boy) {
                mSex = 0;
            } else {
                mSex = 1;
            }
        });

        // The age choices are attached 500 ms after posting. Until then svAge has no adapter and
        // mAge cannot be set.
        svAge.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> strings = new ArrayList<>();
                // Builds 150 entries, "1" to "150", so position p maps to age p+1; for example,
                // position 0 gives "1".
                for (int i = 1; i < 151; i++) {
                    strings.add("" + i);
                }
                PopAdapter adapter = new PopAdapter(AddCustomerActivity.this, strings);
                svAge.setAdapter(adapter);
                adapter.setSelPositionListener(position -> mAge = strings.get(position));
            }
        }, 500);


    }

}
