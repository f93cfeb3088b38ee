/*
 * Tests MainActivity's cart, coupon, ordering, orders list, cancel and order-notification
 * behaviour against the test server. Each test signs a user in, seeds the server cart or orders,
 * builds MainActivity, switches tabs through bottomNavigationView and reads the shown fragment and
 * the shared R.id.recycler list. Replies arrive after each action, so checks wait for a visible
 * change. The server's own records then confirm that the change reached it.
 */
package com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestBase;
import com.app.activity.MainActivity;
import com.app.collection.LoginUser;
import com.app.rest.ApiClient;
import com.app.collection.UserAddress;
import com.app.preference.LoginPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrotec.dsmart.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 (cart, coupon, place order), 12 (orders, cancel) and 16 (order notification). */
public class CartOrderTest extends AppTestBase {

    /**
     * Sent with orders, and shown as the address once Take Away is chosen.
     */
    private static final String SHOP = "12 Market Road, Main Bazaar, Pune 411001";
    /**
     * Set before each test; its id keys the server's cart and orders.
     */
    private LoginUser user;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so MainActivity is always built with a signed-in user.
        user = signedInUser("9876543210", "Asha");
    }

    private void storeAddress() throws Exception {
        JSONObject data = post("user_addAddress", new JSONObject().put("user_id", user.id).put("type", "Home")
                .put("address", "5 Lake View~Kothrud").put("pincode", "411038")).getJSONObject("responseData");
        // The reply carries the user's whole address list; saving it in the preference, as sign-in
        // does, gives the cart screen an address.
        List<UserAddress> list = new Gson().fromJson(data.getJSONArray("addressList").toString(),
                new TypeToken<List<UserAddress>>() {
                }.getType());
        new LoginPreference(context).setLoginUserAddress(list);
    }

    private Fragment shown() {
        // The fragment in fragment_container, used to tell which tab's screen is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private RecyclerView recycler() {
        // Looked up on the whole activity, so it is the shown fragment's list, or null while none
        // is attached.
        return main.findViewById(R.id.recycler);
    }

    /** Opens MainActivity, waits for Home's cart count and selects the Cart tab. */
    private void openCart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for Home to report a cart count before switching tabs, then for the cart list to
        // bind rows.
        waitUntil(() -> main.cartCount > 0);
        main.bottomNavigationView.setSelectedItemId(R.id.nav_cart);
        waitUntil(() -> shown() instanceof CartFragment && recycler().getChildCount() > 0);
    }

    private void openOrders() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigationView.setSelectedItemId(R.id.nav_order);
        // Orders may be empty, so this waits only for the fragment's view.
        waitUntil(() -> shown() instanceof OrderFragment && shown().getView() != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        settle();
    }

    private void placeOrderOnServer() throws Exception {
        // Places an order directly on the server for address 1 with no coupon, without going
        // through the cart screen.
        post("placeorder", new JSONObject().put("userId", user.id).put("address_id", "1")
                .put("paymentmethod", "Cash on Delivery").put("ordertype", "Home Delivery")
                .put("couponCode", "").put("shop_address", SHOP));
    }

    @Test
    public void cartShowsLinesAndPlusChangesServerQuantityAndTotal() throws Exception {
        // The asserted figures give Banana 50 a unit: its line shows 100.0 for 2, leaving 190 of
        // the 290 for the other line.
        addToServerCart(user.id, "2", "", 2);
        addToServerCart(user.id, "1", "102", 1);
        openCart();
        assertEquals(2, recycler().getChildCount());
        View banana = recycler().getChildAt(0);
        assertEquals("Banana", text(banana, R.id.tv_product_name));
        assertEquals("₹ 100.0", text(banana, R.id.tv_amt1));
        assertEquals("2", text(banana, R.id.tv_item_count));
        // Both the subtotal and the grand total read 290 while no coupon is applied.
        assertEquals("290", text(R.id.tv_total_price));
        assertEquals("290", text(R.id.tv_grand_total_price));

        // Plus adds one unit on the server (2 + 1 + 1 = 4 items), and the total becomes 290 + 50 =
        // 340.
        banana.findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> text(R.id.tv_total_price).equals("340"));
        assertEquals(4, server.cartItems(user.id));
        assertEquals("3", text(recycler().getChildAt(0), R.id.tv_item_count));
        assertEquals("340", text(R.id.tv_total_price_));
    }

    @Test
    public void minusOnLastItemEmptiesCartAndReturnsHomeWithBadgeZero() throws Exception {
        addToServerCart(user.id, "5", "", 1);
        openCart();
        // Removing the only unit empties the server cart; the app then returns to Home with
        // cartCount 0 and the badge hidden.
        recycler().getChildAt(0).findViewById(R.id.btn_item_remove).performClick();
        waitUntil(() -> shown() instanceof HomeFragment);
        assertEquals(0, server.cartItems(user.id));
        assertEquals(0, main.cartCount);
        assertEquals(View.GONE, main.findViewById(R.id.notifications_badge).getVisibility());
    }

    @Test
    public void couponEmptyValidAndUnknown() throws Exception {
        addToServerCart(user.id, "5", "", 2);
        openCart();
        View discount = main.findViewById(R.id.lay_coupon_discount);

        click(R.id.btn_apply_coupon);
        assertEquals("Please Enter Coupon Code.", ShadowToast.getTextOfLatestToast());

        ((TextView) main.findViewById(R.id.et_coupon_code)).setText("save10");
        click(R.id.btn_apply_coupon);
        // save10 gives 10% off: 70 × 0.9 = 63 in both grand-total views, while tv_total_price
        // keeps the undiscounted 70.
        waitUntil(() -> discount.getVisibility() == View.VISIBLE);
        assertEquals("10%", text(R.id.tv_coupon_discount));
        assertEquals("63", text(R.id.tv_grand_total_price));
        assertEquals("63", text(R.id.tv_total_price_));
        assertEquals("70", text(R.id.tv_total_price));

        ((TextView) main.findViewById(R.id.et_coupon_code)).setText("NOPE");
        click(R.id.btn_apply_coupon);
        // An unknown code hides the discount row and restores the grand total to 70.
        waitUntil(() -> discount.getVisibility() == View.GONE);
        assertEquals("Invalid coupon code.", ShadowToast.getTextOfLatestToast());
        assertEquals("70", text(R.id.tv_grand_total_price));
        assertEquals("70", text(R.id.tv_total_price_));
    }

    @Test
    public void placeOrderWithoutAddressIsRefused() throws Exception {
        addToServerCart(user.id, "5", "", 1);
        openCart();
        // Without a saved address the button reads "+ Add New", and placing the order only toasts
        // while the cart and its server item stay.
        assertEquals("+ Add New", text(R.id.btn_add_address));
        click(R.id.btn_order_place);
        assertEquals("Please Add Address", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof CartFragment);
        assertEquals(1, server.cartItems(user.id));
    }

    @Test
    public void placeOrderTakeAwayLandsInOrdersEmptiesCartAndNotifies() throws Exception {
        storeAddress();
        addToServerCart(user.id, "2", "", 2);
        addToServerCart(user.id, "4", "402", 1);
        openCart();
        assertEquals("Change", text(R.id.btn_add_address));
        // The stored "~" shows as ", ", and the second line joins the type and pincode.
        assertEquals("5 Lake View, Kothrud\nHome 411038", text(R.id.tv_address));
        // Take Away swaps in SHOP and hides the address button; Deliver At restores the saved
        // address, and the last tap leaves Take Away chosen.
        click(R.id.tv_take_away);
        assertEquals(SHOP, text(R.id.tv_address));
        assertEquals(View.GONE, main.findViewById(R.id.btn_add_address).getVisibility());
        click(R.id.tv_deliver_at);
        assertEquals("5 Lake View, Kothrud\nHome 411038", text(R.id.tv_address));
        click(R.id.tv_take_away);

        click(R.id.btn_order_place);
        // Placing the order moves the app to the orders tab; waiting for one row covers both the
        // switch and the list load.
        waitUntil(() -> shown() instanceof OrderFragment && recycler() != null && recycler().getChildCount() == 1);
        assertEquals("Your order has been placed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.cartItems(user.id));
        // The placed order also clears the cart count and hides its badge.
        assertEquals(0, main.cartCount);
        assertEquals(View.GONE, main.findViewById(R.id.notifications_badge).getVisibility());
        View row = recycler().getChildAt(0);
        // Lines read as name x quantity, and the server records Take Away as "Store Pick Up".
        assertEquals("Banana x 2 ,Tomato x 1 ", text(row, R.id.tv_items));
        assertEquals("148", text(row, R.id.tv_total_price));
        assertEquals("175", text(row, R.id.tv_total_mrp));
        assertEquals("Take Away", text(row, R.id.tv_address_type));
        assertEquals(SHOP, text(row, R.id.tv_address));
        assertEquals("Store Pick Up", server.users.get(user.id).orders.get(0).orderType);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted; it opens MainActivity on a registered channel with
        // the custom_push layout.
        assertEquals(1, posted.size());
        android.app.Notification notification = posted.get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Required of a PendingIntent by the manifest's targetSdk (31+), or creating it throws.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        assertEquals(R.layout.custom_push, notification.contentView.getLayoutId());
        // The large icon shows the logo picture (in the logo's colour).
        assertNotNull(notification.getLargeIcon());
        Bitmap largeIcon = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(context)).getBitmap();
        assertEquals(context.getResources().getColor(R.color.colorPrimary), largeIcon.getPixel(5, 5));
        // Inflating the custom view shows the title, body and image it was filled with.
        View push = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("Order Placed.", text(push, R.id.title));
        assertEquals("Your order has been placed successfully.", text(push, R.id.body));
        assertTrue(((ImageView) push.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void ordersEmptyView() throws Exception {
        openOrders();
        // With no orders, the empty layout shows and the list is hidden.
        waitUntil(() -> main.findViewById(R.id.lay_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recycler().getVisibility());
    }

    @Test
    public void aFailureArrivingAfterTheTabWasLeftIsDropped() throws Exception {
        addToServerCart(user.id, "5", "", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.cartCount > 0);
        // a server that takes the requests and never answers, then goes away
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            ApiClient.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            for (int tab : new int[]{R.id.nav_cart, R.id.nav_order, R.id.nav_profile, R.id.nav_home}) {
                main.bottomNavigationView.setSelectedItemId(tab);
                settle();
            }
        }
        waitUntil(() -> context.getString(R.string.technical_issue).equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The late failure still shows its toast but does not take the screen away from Home.
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void cancelChangesStatusAndDisablesControl() throws Exception {
        storeAddress();
        addToServerCart(user.id, "3", "", 2);
        // Two Mangos are ordered on the server with the stored address, so the row shows Deliver
        // At with only the address's first line.
        placeOrderOnServer();
        openOrders();
        waitUntil(() -> recycler().getChildCount() == 1);
        View row = recycler().getChildAt(0);
        assertEquals("Mango x 2 ", text(row, R.id.tv_items));
        assertEquals("300", text(row, R.id.tv_total_price));
        assertEquals(View.GONE, row.findViewById(R.id.lay_mrp).getVisibility());
        assertEquals("Deliver At", text(row, R.id.tv_address_type));
        assertEquals("5 Lake View, Kothrud", text(row, R.id.tv_address));
        assertEquals("Pending", text(row, R.id.tv_status));
        assertTrue(row.findViewById(R.id.tv_cancel_order).isEnabled());

        row.findViewById(R.id.tv_cancel_order).performClick();
        // The status text changes both in the row and on the server for order 1, and cancel is
        // then disabled.
        waitUntil(() -> text(recycler().getChildAt(0), R.id.tv_status).equals("Cancel Rrequest"));
        assertEquals("Cancel Rrequest", server.orderStatus("1"));
        assertFalse(recycler().getChildAt(0).findViewById(R.id.tv_cancel_order).isEnabled());
    }
}
