package com.dalnonia.zhongke;

import com.dalnonia.zhongke.huawei.HWApplication;

/**
 * The app's Application (HWApplication, over MyApplication) as the tests boot it:
 * AppTestBase.freshStart first.
 */
public class TestMyApplication extends HWApplication {

    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate so the app starts from the state freshStart leaves. A
            // checked failure is rethrown unchecked to fit onCreate.
            AppTestBase.freshStart(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
