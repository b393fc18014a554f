/*
 * Hosts a minimal BaseFragment subclass in the app's BaseScreen activity and checks that the same
 * instance, removed and then added back with synchronous commits, has a view again.
 */
package com.project.core.base;

import static org.junit.Assert.assertNotNull;

import com.dalnonia.zhongke.AppStart;
import com.dalnonia.zhongke.AppTestBase;
import com.project.core.R;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The core library's base fragment in a screen of the app.
 */
public class BaseFragmentTest extends AppTestBase {

    public static class Page extends BaseFragment {
        @Override
        protected int inflateLayoutId() {
            // A layout from the core library, giving the fragment a view to inflate.
            return R.layout.dialog_progress;
        }
    }

    @Test
    public void fragmentRemovedAndAddedAgainShowsItsView() {
        FragmentManager manager = Robolectric.buildActivity(AppStart.BaseScreen.class).setup().get().getSupportFragmentManager();
        Page page = new Page();
        // commitNow runs each transaction at once, so the second add works on an instance whose
        // view the removal has already torn down.
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        manager.beginTransaction().remove(page).commitNow();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(page.getView());
    }
}
