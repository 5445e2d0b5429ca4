/*
 * Tests the my-coupons screen against AppServer, seeded with two coupons for user u1 and one for
 * u2. Only u1's coupons may appear. A coupon with no spending threshold uses a row layout without
 * threshold text, while one with a threshold shows it. Clicking the overdue link and the
 * more-coupons icon must open their screens, and back must return to the coupon list.
 */
package com.dalbenix.smartkeyphone.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.Screens;
import com.dalbenix.smartkeyphone.bean.MyCouponList;
import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.ui.coupon.CouponCenterFragment;
import com.dalbenix.smartkeyphone.ui.coupon.CouponOverdueFragment;
import com.dalbenix.smartkeyphone.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCouponFragmentTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;

    /**
     * Every coupon gets the same expiry date; a null threshold means the coupon has no minimum
     * spend.
     */
    private static MyCouponList coupon(String price, String threshold, String shop) {
        MyCouponList coupon = new MyCouponList();
        coupon.setPrice(price);
        coupon.setSatisfyPrice(threshold);
        coupon.setShopName(shop);
        coupon.setExpiryDate("2027-01-31");
        return coupon;
    }

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        SpUtil.getInstance().putValue("userId", "u1");
        server.addCoupon("u1", coupon("5", null, "Bakery"));
        server.addCoupon("u1", coupon("20", "100", "Grocer"));
        // This u2 coupon must not show up, which keeps the expected count at 2.
        server.addCoupon("u2", coupon("50", null, "Other"));
        // The screen is opened in setUp, so each test starts with the coupon request already sent.
        controller = Screens.open(MyCouponFragment.class, null);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersCouponsInTheirLayouts() throws Exception {
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_my_coupon);
        // The adapter is set only once the response arrives, so waiting for it waits for the load.
        Screens.idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // Measure and layout create the row views; a height of 1600 fits both rows.
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow the server's insertion order, so Bakery comes first.
        View single = list.getChildAt(0);
        View full = list.getChildAt(1);
        assertEquals("Bakery", text(single, R.id.tv_coupon_shop_name));
        assertEquals("5", text(single, R.id.tv_coupon_price));
        // Null, not hidden, means the no-threshold row uses a layout that lacks the threshold view
        // altogether.
        assertNull(single.findViewById(R.id.tv_coupon_threshold));
        assertEquals("Grocer", text(full, R.id.tv_coupon_shop_name));
        // The threshold text is built from satisfyPrice 100.
        assertEquals("满100元可用", text(full, R.id.tv_coupon_threshold));
        assertEquals("有效期至 2027-01-31", text(full, R.id.tv_coupon_expiry_date));
    }

    @Test
    public void overdueAndMoreOpenTheirScreensAndBackReturns() {
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tv_coupon_view_overdue).performClick();
        Screens.idle();
        assertTrue(Screens.top(activity) instanceof CouponOverdueFragment);
        // Back pops the overdue screen and returns to the coupon list.
        activity.onBackPressed();
        assertTrue(Screens.top(activity) instanceof MyCouponFragment);
        // Idling lets the pop transaction finish before the next click.
        Screens.idle();
        activity.findViewById(R.id.iv_get_more_coupon).performClick();
        Screens.idle();
        assertTrue(Screens.top(activity) instanceof CouponCenterFragment);
        // The coupon centre's title-bar left button acts as back and pops straight to
        // MyCouponFragment.
        Screens.top(activity).getView().findViewById(R.id.left_layout).performClick();
        assertTrue(Screens.top(activity) instanceof MyCouponFragment);
    }
}
