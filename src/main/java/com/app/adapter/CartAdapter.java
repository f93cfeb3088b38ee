/*
 * Lists cart lines with a name, a price and a quantity stepper. Each line is priced as unit price
 * times the cart quantity, using the sale price when it is set and not "0", and the MRP otherwise.
 * A product with variations takes its label and price from one of them. The add and remove buttons
 * write the new quantity straight into the Cart in the shared list. They report that quantity as a
 * string to the OnItemClickListener with the Cart, and the clicked view carries the index of the
 * variation shown as its tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.collection.Cart;
import com.app.collection.Variation;
import com.app.helper.OnItemClickListener;
import com.zalrotec.dsmart.R;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    List<Cart> cartList;

    public CartAdapter(Context context, List<Cart> cartList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.cartList = cartList;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.row_cart, parent, false);
        return new MViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, final int position) {
        holder.position = position;

        final Cart cart = cartList.get(position);
        // A quantity of null or "null" prices the line at 0; its count is hidden below.
        double quantity = cart.quantity == null || cart.quantity.equals("null") ? 0 : Double.parseDouble(cart.quantity);
        if (cart.variation != null && !cart.variation.isEmpty()) {
            // The cart's own variation goes first in the list if it is not already there
            Variation ownVariation = new Variation();
            ownVariation.variationPrice = cart.mrp_price;
            ownVariation.variationDiscountPrice = cart.discount_price;
            ownVariation.variationSize = cart.type;
            ownVariation.variationSalePrice = cart.sale_price;
            ownVariation.productIncart = cart.productIncart;
            ownVariation.variationId = cart.productVId;
            // Entries are matched on variationId against productVId. The copy is inserted into
            // cart.variation itself, so a later rebind of the same Cart finds it and does not add
            // it again.
            boolean ownVariationListed=false;
            for (Variation variation:cart.variation){
                if(variation.variationId.equals(cart.productVId)){
                    ownVariationListed=true;
                }
            }
            if(!ownVariationListed){
                cart.variation.add(0, ownVariation);
            }

            List<Variation> variations = cart.variation;
            // Index 0 and every variation with productIncart == 1 each write the tag, label and
            // price in turn, so the last match wins; for example, if index 2 is in the cart, index
            // 2 is shown and tagged.
            for (int i = 0; i < variations.size(); i++) {
                if (variations.get(i).productIncart == 1 || i==0) {
                    holder.tv_product_name.setTag(i);

                    // A variation quantity of "1", empty or null is left out of the label; a size
                    // "500g" reads "Name ( 500g)" with quantity "1" and "Name (2 500g)" with
                    // quantity "2".
                    String qty = ((variations.get(i).variationQuantity != null && !variations.get(i).variationQuantity.equals("")) ? (variations.get(i).variationQuantity.equals("1")?"":variations.get(i).variationQuantity) : "");

                    String size = ((variations.get(i).variationSize != null && !variations.get(i).variationSize.equals("")) ? variations.get(i).variationSize : "");
                    String variation = qty + " " + size;
                    holder.tv_product_name.setText(cart.name + " (" + variation + ")");

                    double cartPrice = 0;
                    // An empty or "0" sale price falls back to variationPrice; for example, sale
                    // price "45" with quantity 2 gives 90.0, shown after the Rs string.
                    if (variations.get(i).variationSalePrice != null && !variations.get(i).variationSalePrice.equals("") && !variations.get(i).variationSalePrice.equals("0")) {
                        cartPrice = Double.parseDouble(variations.get(i).variationSalePrice) * quantity;
                    } else {
                        cartPrice = Double.parseDouble(variations.get(i).variationPrice) * quantity;
                    }
                    holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + cartPrice);

                }
            }
        } else {
            // With no variations, the tag is 0 and the cart's own sale price or MRP is chosen by
            // the same rule.
            holder.tv_product_name.setTag(0);
            double cartPrice = 0;
            if (cart.sale_price != null && !cart.sale_price.equals("") && !cart.sale_price.equals("0")) {
                cartPrice = Double.parseDouble(cart.sale_price) * quantity;
            } else {
                cartPrice = Double.parseDouble(cart.mrp_price) * quantity;
            }

            holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + cartPrice);
            holder.tv_product_name.setText("" + cart.name);
        }

        // A null, "null" or "0" quantity hides the count and the remove button and leaves the
        // count text empty, which the add button reads as nothing in the cart yet.
        if (cartList.get(position).quantity != null && !cartList.get(position).quantity.equals("null") && !cartList.get(position).quantity.equals("0")) {
            holder.tv_item_count.setText("" + cartList.get(position).quantity);
            holder.btn_item_remove.setVisibility(View.VISIBLE);
            holder.tv_item_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_count.setText("");
            holder.btn_item_remove.setVisibility(View.GONE);
            holder.tv_item_count.setVisibility(View.GONE);
        }

        holder.btn_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked button takes the index of the variation shown, so the listener knows
                // which variant changed.
                view.setTag(holder.tv_product_name.getTag());
                // An empty count means the first add, which sets "1"; otherwise the shown count is
                // parsed and raised by one, so "3" becomes "4".
                if (holder.tv_item_count.getText().toString().equals("")) {
                    cartList.get(position).quantity = "1";
                    onItemClickListener.onClick(view, cart, "1");
                } else {
                    int cnt = Integer.parseInt(holder.tv_item_count.getText().toString());
                    cnt += 1;
                    cartList.get(position).quantity = "" + cnt;
                    onItemClickListener.onClick(view, cart, "" + cnt);
                }
            }
        });

        holder.btn_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(holder.tv_product_name.getTag());
                // Removing from "1" sets and reports "0" rather than dropping the line from
                // cartList; any other count drops by one, so "4" becomes "3".
                if (holder.tv_item_count.getText().toString().equals("1")) {
                    cartList.get(position).quantity = "0";
                    onItemClickListener.onClick(view, cart, "0");
                } else {
                    int cnt = Integer.parseInt(holder.tv_item_count.getText().toString());
                    cnt -= 1;
                    cartList.get(position).quantity = "" + cnt;
                    onItemClickListener.onClick(view, cart, "" + cnt);
                }
            }
        });

    }

    /**
     * Redraws every row; call it after the caller changes cartList or the quantities the buttons
     * wrote.
     */
    public void updateItem() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    public final class MViewHolder extends RecyclerView.ViewHolder {

        public int position;

        TextView tv_amt1;

        TextView tv_item_count;

        TextView tv_product_name;

        ImageButton btn_item_remove;

        ImageButton btn_item_add;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
