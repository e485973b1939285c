package dorvovan.multiple.compte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorvovan.multiple.compte.application.SuperBoostApplication;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void appStartsAndMainScreenShowsGridWithPlusTile() {
        assertTrue(SuperBoostApplication.getInstance() != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first open shows the guide dialog over a hidden grid; its button reveals the grid.
        activity.permissionDialog.findViewById(R.id.btn_i_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        GridView grid = (GridView) pager.getChildAt(0);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(Boolean.TRUE, last.getTag(R.id.plus_sign_tag));
    }
}
