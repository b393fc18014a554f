package com.dalnonia.zhongke;

/**
 * MyApplication as the tests boot it: AppTestBase.freshStart first.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            AppTestBase.freshStart(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
