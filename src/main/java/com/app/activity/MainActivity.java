/*
 * Hosts the main screen, where a bottom navigation bar swaps one of four fragments into
 * fragment_container. selectedFragment (0 home, 1 order, 2 cart, 3 profile) stops a fragment from
 * being rebuilt when its tab is re-selected, and selectedTabID remembers the tab to return to. The
 * cart tab opens only when cartCount is non-zero; otherwise a dialog puts the previous tab back. A
 * badge view added in onCreate shows the count set through setCartCount. The public ID and title
 * let the home tab launch ItemActivity once, and its result is passed on to the home fragment.
 */
package com.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.fragment.CartFragment;
import com.app.fragment.HomeFragment;
import com.app.fragment.OrderFragment;
import com.app.fragment.ProfileFragment;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalrotec.dsmart.R;

public class MainActivity extends BaseActivity {

    public BottomNavigationView bottomNavigationView;

    TextView tv;

    /**
     * tv and notificationsBadge are set by getBadge; setCartCount writes into tv, so it must not
     * run before onCreate has added the badge.
     */
    View notificationsBadge=null;
    public int cartCount=0;

    /**
     * A non-empty ID is used the next time the home tab is selected: ItemActivity is launched with
     * it, and both fields are reset to empty so it launches only once.
     */
    public String ID = "";
    public String title = "";

    /**
     * Starts at 0, matching the HomeFragment installed in onCreate, so selecting home first does
     * not replace it again.
     */
    int selectedFragment;
    int selectedTabID;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replaceFragment(new HomeFragment(), R.id.fragment_container);
        selectedTabID = R.id.nav_home;

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_home:

                        selectedTabID = R.id.nav_home;

                        if(ID!=null && !ID.equals("")){
                            // Request code 1 is what onActivityResult below matches before passing
                            // the result to HomeFragment.
                            startActivityForResult(new Intent(getApplicationContext(), ItemActivity.class).putExtra("title", title).putExtra("ID", ID).putExtra("cartCount", cartCount), 1);
                            ID="";
                            title="";
                        }

                        if (selectedFragment != 0) {
                            replaceFragment(new HomeFragment(), R.id.fragment_container);
                        }
                        selectedFragment = 0;
                        break;

                    case R.id.nav_order:
                        selectedTabID = R.id.nav_order;
                        if (selectedFragment != 1) {
                            replaceFragment(new OrderFragment(), R.id.fragment_container);
                        }
                        selectedFragment = 1;
                        break;

                    case R.id.nav_cart:
                        // When the cart is empty, selectedTabID is left as it was, so the dialog's
                        // button can restore the tab the user came from.
                        if(cartCount==0){
                            showEmptyCartDialog();
                        }else{
                            selectedTabID = R.id.nav_cart;

                            if (selectedFragment != 2) {
                                replaceFragment(new CartFragment(),R.id.fragment_container);
                            }
                            selectedFragment = 2;
                        }

                        break;

                    case R.id.nav_profile:
                        selectedTabID = R.id.nav_profile;
                        if (selectedFragment != 3) {
                            replaceFragment(new ProfileFragment(), R.id.fragment_container);
                        }
                        selectedFragment = 3;
                        break;
                }
                // Returning true for every item, including the empty-cart case, lets the tapped
                // item show as selected; showEmptyCartDialog then moves the selection back.
                return true;
            }
        });

        // The view inflated by getBadge is added directly to the bar; cartCount is still 0 here,
        // and the badge text is only set once setCartCount runs.
        bottomNavigationView.addView(getBadge(cartCount));
    }

    /**
     * ItemActivity started here for request 1 answers like the one HomeFragment starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (requestCode == 1 && fragment instanceof HomeFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on any other tab first returns to home through the listener above; only back on
        // home asks to exit.
        if(selectedTabID==R.id.nav_home){
            showExitAppDialog("Are you sure you want to exit the app?");
        }else{
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
        }
    }

    public View getBadge(int value) {

        // The child at index 2 is cast to BottomNavigationMenuView and used only as the parent for
        // layout parameters; with attachToRoot false, nothing is attached here.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(2);
        notificationsBadge = LayoutInflater.from(this).inflate(R.layout.layout_cart, bottomNavigationMenuView, false);
        tv = notificationsBadge.findViewById(R.id.notifications_badge);
        return notificationsBadge;
    }

    /**
     * tv is the text view from getBadge. For example, setCartCount(3) shows "3", while
     * setCartCount(0) hides the badge and makes the cart tab show the empty-cart dialog.
     */
    public void setCartCount(int cartCount){
        this.cartCount = cartCount;
        tv.setText(""+cartCount);

        if(cartCount==0){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyCartDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_empty_cart, null, false);

        TextView btn_okay = v.findViewById(R.id.btn_okay);
        builder.setView(v);

        final AlertDialog alert = builder.create();
        // Not cancelable, so the only way out is the button, which always resets the selected tab.
        alert.setCancelable(false);

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-selecting the stored tab runs the navigation listener for it; because
                // selectedFragment already matches, its fragment is not rebuilt.
                bottomNavigationView.setSelectedItemId(selectedTabID);
                alert.dismiss();
            }
        });
        alert.show();
    }

    public void showExitAppDialog(String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();

        // Button colours are set in the show listener because getButton returns the buttons only
        // once the dialog has been created and shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
            }
        });

        alert.setTitle("");
        alert.show();
    }
}
