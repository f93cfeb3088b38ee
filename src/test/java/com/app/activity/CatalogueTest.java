package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestBase;
import com.app.collection.LoginUser;
import com.app.fragment.CartFragment;
import com.app.fragment.HomeFragment;
import com.app.rest.ApiClient;
import com.app.stub.ShopServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrotec.dsmart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 10: main screen, home, categories, products, detail and image viewer. */
public class CatalogueTest extends AppTestBase {

    private LoginUser user;
    private MainActivity main;

    private MainActivity home() throws Exception {
        if (user == null) {
            user = signedInUser("9876543210", "Asha");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = main.findViewById(R.id.recycler_product);
        waitUntil(() -> products.getChildCount() > 0);
        return main;
    }

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> names(Activity activity, int recyclerId, int textId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(text(recycler.getChildAt(i), textId));
        }
        return names;
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the category at the position on Home; returns how it was started and the loaded list. */
    private ItemActivity openCategory(int position, IntentForResult[] started) throws Exception {
        row(main, R.id.recycler_category, position).performClick();
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).clearNextStartedActivities();
        return loaded(follow(started[0].intent, ItemActivity.class));
    }

    private static ItemActivity loaded(ItemActivity items) throws InterruptedException {
        RecyclerView list = items.findViewById(R.id.recycler);
        waitUntil(() -> list.getChildCount() > 0);
        return items;
    }

    private int serverQuantity(String variationId) {
        for (ShopServer.CartLine line : server.users.get(user.id).cart) {
            if (line.variationId.equals(variationId)) {
                return line.quantity;
            }
        }
        return 0;
    }

    private int selectedTab() {
        return ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getSelectedItemId();
    }

    private Object shownFragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static CharSequence title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    @Test
    public void homeShowsServerCatalogueAndCartBadge() throws Exception {
        user = signedInUser("9876543210", "Asha");
        addToServerCart(user.id, "2", "201", 3);
        addToServerCart(user.id, "6", "602", 1);
        home();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Fruits", "Vegetables", "Dairy"), names(main, R.id.recycler_category, R.id.tv_name));
        assertEquals(Arrays.asList("Apple", "Banana", "Mango", "Tomato", "Potato", "Milk"),
                names(main, R.id.recycler_product, R.id.tv_product_name));
        assertEquals("₹ 150", text(row(main, R.id.recycler_product, 2), R.id.tv_amt1));
        TextView badge = main.findViewById(R.id.notifications_badge);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void emptyCartDialogOnCartTabAndExitDialogOnBackFromHome() throws Exception {
        home();
        assertEquals(View.GONE, main.findViewById(R.id.notifications_badge).getVisibility());
        main.findViewById(R.id.nav_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Cart is empty", text(dialog.findViewById(android.R.id.content), R.id.tv_title));
        dialog.findViewById(R.id.btn_okay).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(R.id.nav_home, selectedTab());
        assertTrue(shownFragment() instanceof HomeFragment);

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit the app?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void categoryAddTwiceFillsServerCartAndShowsCartBar() throws Exception {
        home();
        IntentForResult[] started = new IntentForResult[1];
        ItemActivity items = openCategory(0, started);
        assertEquals("Fruits", title(items));
        assertEquals(Arrays.asList("Apple", "Banana", "Mango"), names(items, R.id.recycler, R.id.tv_product_name));
        assertEquals(View.GONE, items.findViewById(R.id.lay_bottom).getVisibility());
        row(items, R.id.recycler, 1).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> server.cartItems(user.id) == 1 && text(row(items, R.id.recycler, 1), R.id.tv_item_count).equals("1"));
        row(items, R.id.recycler, 1).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> server.cartItems(user.id) == 2 && text(row(items, R.id.recycler, 1), R.id.tv_item_count).equals("2"));
        assertEquals(2, serverQuantity("201"));
        assertEquals(View.VISIBLE, items.findViewById(R.id.lay_bottom).getVisibility());

        // Back without "View cart": Home asks the server again and the badge follows
        items.finish();
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        TextView badge = main.findViewById(R.id.notifications_badge);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
    }

    @Test
    public void countDialogAndRemoveChangeTheShownSize() throws Exception {
        user = signedInUser("9876543210", "Asha");
        addToServerCart(user.id, "1", "103", 1);
        addToServerCart(user.id, "2", "201", 1);
        home();
        ItemActivity items = openCategory(0, new IntentForResult[1]);
        // Apple has "5 kg" in the cart; the count dialog sets that size's count
        assertEquals("1", text(row(items, R.id.recycler, 0), R.id.tv_item_count));
        row(items, R.id.recycler, 0).findViewById(R.id.tv_item_count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_items)).setText("4");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> server.cartItems(user.id) == 5 && text(row(items, R.id.recycler, 0), R.id.tv_item_count).equals("4"));
        assertEquals(4, serverQuantity("103"));
        assertEquals(0, serverQuantity("101"));
        // a plain product on a later row, then remove its last one
        row(items, R.id.recycler, 1).findViewById(R.id.tv_item_count).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_items)).setText("3");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> server.cartItems(user.id) == 7);
        assertEquals(3, serverQuantity("201"));
        row(items, R.id.recycler, 0).findViewById(R.id.btn_item_remove).performClick();
        waitUntil(() -> server.cartItems(user.id) == 6);
        assertEquals(3, serverQuantity("103"));
    }

    @Test
    public void searchFiltersByNameAndOfferAndShowsEmptyView() throws Exception {
        home();
        // a list that could not be fetched: the search finds nothing
        ApiClient.BASE_URL = server.baseUrl() + "missing/";
        row(main, R.id.recycler_category, 0).performClick();
        ItemActivity failed = follow(shadowOf(main).getNextStartedActivityForResult().intent, ItemActivity.class);
        settle();
        ((EditText) failed.findViewById(R.id.et_search)).setText("FREE");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lay_empty).getVisibility());

        ApiClient.BASE_URL = server.baseUrl();
        ItemActivity items = openCategory(0, new IntentForResult[1]);
        EditText search = items.findViewById(R.id.et_search);
        search.setText("FREE");
        settle();
        assertEquals(Arrays.asList("Banana"), names(items, R.id.recycler, R.id.tv_product_name));
        assertEquals(View.GONE, items.findViewById(R.id.lay_empty).getVisibility());
        search.setText("kiwi");
        settle();
        assertEquals(0, ((RecyclerView) items.findViewById(R.id.recycler)).getChildCount());
        assertEquals(View.VISIBLE, items.findViewById(R.id.lay_empty).getVisibility());
        search.setText("");
        settle();
        assertEquals(Arrays.asList("Apple", "Banana", "Mango"), names(items, R.id.recycler, R.id.tv_product_name));
        assertEquals(View.GONE, items.findViewById(R.id.lay_empty).getVisibility());
    }

    @Test
    public void searchedListCountsOnAndTheCountDialogSetsItsOwnRow() throws Exception {
        home();
        ItemActivity items = openCategory(0, new IntentForResult[1]);
        EditText search = items.findViewById(R.id.et_search);
        search.setText("FREE");
        settle();
        row(items, R.id.recycler, 0).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> text(row(items, R.id.recycler, 0), R.id.tv_item_count).equals("1"));
        row(items, R.id.recycler, 0).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> text(row(items, R.id.recycler, 0), R.id.tv_item_count).equals("2"));
        assertEquals(2, serverQuantity("201"));
        row(items, R.id.recycler, 0).findViewById(R.id.tv_item_count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_items)).setText("5");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> text(row(items, R.id.recycler, 0), R.id.tv_item_count).equals("5"));
        assertEquals(5, serverQuantity("201"));
        // the full list again: its + counts on from the row's count
        search.setText("");
        settle();
        row(items, R.id.recycler, 1).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> text(row(items, R.id.recycler, 1), R.id.tv_item_count).equals("6"));
        assertEquals(6, serverQuantity("201"));
    }

    @Test
    public void aSizeWithASalePriceShowsItsMrpInTheListAndTheDetail() throws Exception {
        home();
        ItemActivity items = openCategory(0, new IntentForResult[1]);
        // Mango's own size has no sale price, its "3 kg" has one
        View mango = row(items, R.id.recycler, 2);
        assertEquals(View.GONE, mango.findViewById(R.id.tv_amt2).getVisibility());
        ((ViewGroup) mango.findViewById(R.id.ll)).getChildAt(1).performClick();
        assertEquals("₹ 400 / 3 kg", text(mango, R.id.tv_amt1));
        assertEquals(View.VISIBLE, mango.findViewById(R.id.tv_amt2).getVisibility());
        mango.findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> serverQuantity("302") == 1 && text(row(items, R.id.recycler, 2), R.id.tv_item_count).equals("1"));
        assertEquals(View.VISIBLE, row(items, R.id.recycler, 2).findViewById(R.id.tv_amt2).getVisibility());

        row(items, R.id.recycler, 2).performClick();
        ItemDetailActivity detail = follow(shadowOf(items).getNextStartedActivityForResult().intent, ItemDetailActivity.class);
        View amt2 = detail.findViewById(R.id.tv_amt2);
        assertEquals(View.VISIBLE, amt2.getVisibility());
        ViewGroup chips = detail.findViewById(R.id.ll);
        chips.getChildAt(0).performClick();
        assertEquals(View.GONE, amt2.getVisibility());
        chips.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, amt2.getVisibility());
        assertEquals("₹ 420", ((TextView) amt2).getText().toString());
    }

    @Test
    public void detailPicksVariationAddsItAndViewCartOpensCartTab() throws Exception {
        home();
        row(main, R.id.recycler_product, 0).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ItemDetailActivity detail = follow(started.intent, ItemDetailActivity.class);
        assertEquals("Fruits", title(detail));
        assertEquals("Apple", text(detail.findViewById(android.R.id.content), R.id.tv_product_name));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        ViewGroup dots = detail.findViewById(R.id.spring_dots_indicator);
        assertEquals(2, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        ViewGroup chips = detail.findViewById(R.id.ll);
        assertEquals(3, chips.getChildCount());
        chips.getChildAt(2).performClick();
        View content = detail.findViewById(android.R.id.content);
        assertEquals("₹ 450 / 5 kg", text(content, R.id.tv_amt1));
        detail.findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> text(content, R.id.tv_item_count).equals("1"));
        assertEquals(1, serverQuantity("103"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_bottom).getVisibility());
        detail.findViewById(R.id.tv_item_count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_items)).setText("3");
        dialog.findViewById(R.id.btn_save_changes).performClick();
        waitUntil(() -> text(content, R.id.tv_item_count).equals("3"));
        assertEquals(3, server.cartItems(user.id));
        assertEquals(3, serverQuantity("103"));

        detail.findViewById(R.id.btn_view_cart).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        assertEquals(R.id.nav_cart, selectedTab());
        assertTrue(shownFragment() instanceof CartFragment);
        assertEquals("1", ((TextView) main.findViewById(R.id.notifications_badge)).getText().toString());
    }

    @Test
    public void detailFromCategoryRowAnswersThroughTheList() throws Exception {
        home();
        IntentForResult[] started = new IntentForResult[1];
        ItemActivity items = openCategory(0, started);
        row(items, R.id.recycler, 1).performClick();
        IntentForResult toDetail = shadowOf(items).getNextStartedActivityForResult();
        ItemDetailActivity detail = follow(toDetail.intent, ItemDetailActivity.class);
        assertEquals("Banana", text(detail.findViewById(android.R.id.content), R.id.tv_product_name));
        detail.findViewById(R.id.btn_item_add).performClick();
        ItemDetailActivity added = detail;
        waitUntil(() -> server.cartItems(user.id) == 1 && added.findViewById(R.id.tv_item_count).getVisibility() == View.VISIBLE);
        // Back: the list shows the bar and fetches the count again
        detail.onBackPressed();
        shadowOf(items).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitUntil(() -> text(row(items, R.id.recycler, 1), R.id.tv_item_count).equals("1"));
        assertEquals(View.VISIBLE, items.findViewById(R.id.lay_bottom).getVisibility());
        // View cart in the detail goes through the list to the Cart tab
        row(items, R.id.recycler, 1).performClick();
        toDetail = shadowOf(items).getNextStartedActivityForResult();
        detail = follow(toDetail.intent, ItemDetailActivity.class);
        detail.findViewById(R.id.btn_view_cart).performClick();
        shadowOf(items).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(items.isFinishing());
        shadowOf(main).receiveResult(started[0].intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        settle();
        assertEquals(R.id.nav_cart, selectedTab());
        assertEquals("1", ((TextView) main.findViewById(R.id.notifications_badge)).getText().toString());
    }

    @Test
    public void imageViewerShowsGalleryAndProductWithoutOneSaysSo() throws Exception {
        home();
        ItemActivity items = openCategory(0, new IntentForResult[1]);
        row(items, R.id.recycler, 0).findViewById(R.id.img).performClick();
        ImageViewerActivity viewer = follow(shadowOf(items).getNextStartedActivity(), ImageViewerActivity.class);
        assertEquals("Apple", title(viewer));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        row(items, R.id.recycler, 1).findViewById(R.id.img).performClick();
        assertEquals("No Image Available!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    @Test
    public void viewCartFromCategoryOpensCartTabAlsoAfterMainReopensIt() throws Exception {
        home();
        IntentForResult[] started = new IntentForResult[1];
        ItemActivity items = openCategory(0, started);
        row(items, R.id.recycler, 1).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> items.findViewById(R.id.lay_bottom).getVisibility() == View.VISIBLE);
        items.findViewById(R.id.btn_view_cart).performClick();
        shadowOf(main).receiveResult(started[0].intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        settle();
        assertEquals(R.id.nav_cart, selectedTab());
        assertTrue(shownFragment() instanceof CartFragment);
        assertEquals("1", ((TextView) main.findViewById(R.id.notifications_badge)).getText().toString());

        // Home again returns to the remembered category, and its "View cart" lands on Cart too
        main.findViewById(R.id.nav_home).performClick();
        settle();
        IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, again.requestCode);
        ItemActivity reopened = loaded(follow(again.intent, ItemActivity.class));
        assertEquals("Fruits", title(reopened));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.lay_bottom).getVisibility());
        reopened.findViewById(R.id.btn_view_cart).performClick();
        shadowOf(main).receiveResult(again.intent, shadowOf(reopened).getResultCode(), shadowOf(reopened).getResultIntent());
        settle();
        assertEquals(R.id.nav_cart, selectedTab());
        assertTrue(shownFragment() instanceof CartFragment);
    }

    @Test
    public void viewAllListsTheCategoriesAndATapOpensOneWhoseViewCartEndsOnCartTab() throws Exception {
        home();
        main.findViewById(R.id.btn_view_all).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        CategoryActivity all = follow(started.intent, CategoryActivity.class);
        assertEquals("All Categories", title(all));
        assertEquals(Arrays.asList("Fruits", "Vegetables", "Dairy"),
                names(all, R.id.recycler, R.id.tv_name).subList(0, 3));
        row(all, R.id.recycler, 1).performClick();
        IntentForResult toItems = shadowOf(all).getNextStartedActivityForResult();
        ItemActivity items = loaded(follow(toItems.intent, ItemActivity.class));
        assertEquals("Vegetables", title(items));
        assertEquals(Arrays.asList("Tomato", "Potato"), names(items, R.id.recycler, R.id.tv_product_name));
        row(items, R.id.recycler, 0).findViewById(R.id.btn_item_add).performClick();
        waitUntil(() -> items.findViewById(R.id.lay_bottom).getVisibility() == View.VISIBLE);
        items.findViewById(R.id.btn_view_cart).performClick();
        shadowOf(all).receiveResult(toItems.intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
        assertTrue(all.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        settle();
        assertEquals(R.id.nav_cart, selectedTab());
        assertTrue(shownFragment() instanceof CartFragment);
        assertEquals("1", ((TextView) main.findViewById(R.id.notifications_badge)).getText().toString());
    }
}
