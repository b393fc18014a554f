/*
 * Builds the customer list with no customers and follows its add button to the add screen, where
 * the age picker offers ages 1 to 150. A second test checks the picker's adapter against a list
 * that grows after the adapter is made.
 */
package com.dalnonia.zhongke.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnonia.zhongke.AppTestBase;
import com.dalnonia.zhongke.R;
import com.dalnonia.zhongke.activity.customer.add.AddCustomerActivity;
import com.dalnonia.zhongke.activity.customer.list.CustomerListActivity;
import com.dalnonia.zhongke.view.editspinner.PopAdapter;
import com.dalnonia.zhongke.view.editspinner.SearchPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class CustomerScreensTest extends AppTestBase {

    @Test
    public void listOpensEmptyAndTheAddScreenPicksAnAge() {
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        // An empty list shows the no-data view with its add hint.
        assertEquals(View.VISIBLE, list.findViewById(R.id.lyt_no_data).getVisibility());
        assertEquals("暂无顾客，点击添加顾客", ((TextView) list.findViewById(R.id.tv_no_remind)).getText().toString());
        list.findViewById(R.id.iv_right).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());

        AddCustomerActivity activity = Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get();
        // Runs half a second of main-looper time before the picker is used, so work the screen
        // posted on start has run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.iv_show_all).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView ages = popup.getContentView().findViewById(R.id.listview);
        assertEquals(150, ages.getAdapter().getCount());
        assertEquals("1", ages.getAdapter().getItem(0));
        // There are 150 entries from "1" to "150": position i holds the text of i + 1.
        assertEquals("150", ages.getAdapter().getItem(149));
        // Position 29 is age 30, which the picker then writes into the age field.
        ages.performItemClick(null, 29, 29);
        assertEquals("30", ((SearchPop) activity.findViewById(R.id.sv_age)).getText());
    }

    @Test
    public void agesAddedAfterTheAdapterIsMadeShowInTheList() {
        List<String> ages = new ArrayList<>(Arrays.asList("1", "2"));
        PopAdapter adapter = new PopAdapter(RuntimeEnvironment.getApplication(), ages);
        ages.add("3");
        assertFalse(adapter.onFilter(""));
        // The adapter reads the caller's list as it stands, so the third age, added after
        // construction, is at index 2.
        assertEquals("3", adapter.getItemString(2));
    }
}
