/*
 * Shows products as RecyclerView rows with an image, name, prices, a savings line, a cart counter
 * with add and remove buttons, and a row of selectable chips when the product has variations.
 * onBindViewHolder fills a row and installs click handlers that write the new cart quantity into
 * productList and report it through OnItemClickListener. populateText builds the chips and fills
 * the price views for the selected variation. The product-name view's tag holds the selected
 * variation index, which chip clicks set and the add, remove and count handlers read. After data
 * changes, callers refresh rows through updateItem.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.collection.Product;
import com.app.collection.Variation;
import com.app.helper.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrotec.dsmart.R;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Public and read on every bind, so changes made from outside show only after updateItem.
     */
    public List<Product> productList;



    public ItemAdapter(Context context, List<Product> productList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.productList = productList;
    }

    /**
     * Holds the row's views; the fields are package-private so the ButterKnife binder in this
     * package can assign them.
     */
    public   final class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_amt1;

        TextView tv_save;

        TextView tv_amt2;


        TextView tv_item_count;

        TextView tv_product_name;

        ImageView img;
        ImageButton btn_item_remove;
        ImageButton btn_item_add;
        FlowLayout ll;

        /**
         * Set to the adapter position each time the holder is bound.
         */
        public int position;


        MViewHolder(View itemView) {
            super(itemView);
            // Fields are bound by ItemAdapter$MViewHolder$$ViewBinder
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against parent so its layout params apply, but not attached, because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_item, parent, false);
        return new MViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position) {
        holder.position = position;
        final Product product = productList.get(position);
        holder.tv_product_name.setText("" + product.name);
        // A new spinner for each bind serves as Glide's placeholder until the product image loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();
        Glide.with(context).load(product.image).apply(RequestOptions.placeholderOf(circularProgressDrawable)).into(holder.img);
        // null, the text "null" and "0" all mean not in cart: the counter and remove button are
        // hidden and the count text is emptied, which the add handler reads as zero.
        if (productList.get(position).cartQuantity != null && !productList.get(position).cartQuantity.equals("null") && !productList.get(position).cartQuantity.equals("0")) {
            holder.tv_item_count.setText("" + productList.get(position).cartQuantity);
            holder.btn_item_remove.setVisibility(View.VISIBLE);
            holder.tv_item_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_count.setText("");
            holder.btn_item_remove.setVisibility(View.GONE);
            holder.tv_item_count.setVisibility(View.GONE);
        }


        // Handlers are set on every bind, replacing those of the item a recycled holder showed
        // before, and they capture this bind's product and position.
        holder.btn_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(holder.tv_product_name.getTag());
                // Always an int here, because both branches below set the tag during bind: 0
                // without variations, the selected chip's index with them. The loop marks only
                // that variation as in the cart.
                int pos = (int) holder.tv_product_name.getTag();
                for (int i = 0; product.variation != null && i < product.variation.size(); i++) {
                    if (pos == i)
                        product.variation.get(i).productIncart = 1;
                    else
                        product.variation.get(i).productIncart = 0;
                }

                // The next count comes from the displayed text: empty gives "1" and "3" gives "4".
                // The value is stored and reported, but this row's views are left as they are
                // until the row is bound again, for example after updateItem.
                if (holder.tv_item_count.getText().toString().equals("")) {
                    productList.get(position).cartQuantity = "1";
                    onItemClickListener.onClick(v, product, "1");
                } else {
                    int count = Integer.parseInt(holder.tv_item_count.getText().toString());
                    count += 1;
                    productList.get(position).cartQuantity = count + "";
                    onItemClickListener.onClick(v, product, count + "");
                }
            }
        });



        holder.tv_item_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like add and remove, this tags the view with the selected variation index; it
                // resends the current count unchanged.
                v.setTag(holder.tv_product_name.getTag());
                // Takes the count from the displayed text, so the value sent is whatever the row
                // currently shows.
                int count = Integer.parseInt(holder.tv_item_count.getText().toString());
                productList.get(position).cartQuantity = count + "";
                onItemClickListener.onClick(v, product, count + "");
            }
        });

        holder.btn_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(holder.tv_product_name.getTag());
                int pos = (int) holder.tv_product_name.getTag();
                for (int i = 0; product.variation != null && i < product.variation.size(); i++) {
                    if (pos == i)
                        product.variation.get(i).productIncart = 1;
                    else
                        product.variation.get(i).productIncart = 0;
                }

                // "1" becomes "0", which the bind check treats as not in cart, hiding the counter
                // on the next bind; "3" becomes "2".
                if (holder.tv_item_count.getText().toString().equals("1")) {
                    productList.get(position).cartQuantity = "0";
                    onItemClickListener.onClick(v, product, "0");
                } else {
                    int count = Integer.parseInt(holder.tv_item_count.getText().toString());
                    count -= 1;
                    productList.get(position).cartQuantity = count + "";
                    onItemClickListener.onClick(v, product, count + "");
                }
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument carries either a quantity or a marker: the image tap sends
                // "0" and the row tap sends "Detail", so the listener must tell these apart.
                onItemClickListener.onClick(v, product, "0");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, product, "Detail");
            }
        });
        if (product.variation != null && !product.variation.isEmpty()) {

            // Built from the product's own fields so that the base item can be picked as a chip
            // like any listed variation.
            Variation variation = new Variation();
            variation.variationPrice = product.mrp_price;
            variation.variationDiscountPrice = product.discount_price;
            variation.variationQuantity = product.quantity;
            variation.variationSize = product.productType;
            variation.variationSalePrice = product.sale_price;
            variation.productIncart = product.productIncart;
            variation.variationId = product.productVId;
            // Added at the front only if no listed entry already has the product's variation id.
            // The list lives on the product, so this check is what stops repeated binds from
            // adding it again. Example: ids [5, 6] with productVId 4 become [4, 5, 6] on the first
            // bind and stay that way afterwards.
            boolean ownVariationListed = false;
            for (Variation listed : product.variation) {
                if (listed.variationId.equals(product.productVId))
                    ownVariationListed = true;
            }
            if (!ownVariationListed)
                product.variation.add(0, variation);

            // The product's own offer text is passed in, so every variation shows the same offer.
            populateText(holder.ll, product, context, product.offerText, holder.tv_save, holder.tv_amt1, holder.tv_amt2, holder.tv_product_name, holder.tv_item_count, holder.btn_item_remove);
        } else {
            // Without variations, index 0 keeps the tag cast in the add and remove handlers valid;
            // their variation loops then do nothing.
            holder.tv_product_name.setTag(0);
            String text = "";
            // Example: discount "10" and offer "Buy 2" give "You save 10 Rs, Buy 2". Discount "0"
            // with the same offer gives ", Buy 2", whose leading ", " is cut to leave "Buy 2".
            if (product.discount_price != null && !product.discount_price.toLowerCase().equals("null") && !product.discount_price.equals("0"))
                text = "You save " + product.discount_price + " Rs";

            if (product.offerText != null && !product.offerText.toLowerCase().equals("null") && !product.offerText.equals(""))
                text = text + ", " + product.offerText;

            if (text != null && !text.isEmpty()) {
                if (text.startsWith(","))
                    text = text.substring(2);
                holder.tv_save.setText("" + text);
                holder.tv_save.setVisibility(View.VISIBLE);
            } else {
                holder.tv_save.setVisibility(View.GONE);
            }


            // A quantity of "" or "1" is left out of the unit. Example: quantity "500" and type
            // "g" give the unit "500 g", and a sale price of 120 shows as the Rs string followed
            // by "120 / 500 g".
            String quantity="";
            if (product.quantity != null && !product.quantity.equals("") && !product.quantity.equals("1"))
                quantity= product.quantity;

            String unit = quantity
                    + " " + (product.productType != null && !product.productType.equals("") ? product.productType : "");
            // With a sale price, amt1 shows the sale price and amt2 stays visible for the MRP.
            // Without one, the savings line and amt2 are hidden and amt1 shows the MRP instead.
            if (product.sale_price != null && !product.sale_price.equals("") && !product.sale_price.equals("0")) {
                holder.tv_amt2.setVisibility(View.VISIBLE);
                holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + "" + product.sale_price + (unit != null && !unit.equals("1") ? " / " + unit : ""));
            } else {
                holder.tv_save.setVisibility(View.GONE);
                holder.tv_amt2.setVisibility(View.GONE);
                holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + "" + product.mrp_price + (unit != null && !unit.equals("1") ? " / " + unit : ""));
            }
            // Emptied when there is no MRP, so a recycled row does not keep the previous product's
            // price.
            if (product.mrp_price != null && !product.mrp_price.equals("") && !product.mrp_price.equals("null"))
                holder.tv_amt2.setText(context.getResources().getString(R.string.Rs) + product.mrp_price);
            else
                holder.tv_amt2.setText("");
        }


    }


    public void updateItem() {
        // Rebinds every row, which rereads cartQuantity and rebuilds the chips.
        notifyDataSetChanged();
    }

    /**
     * Stores quantity as the cart quantity of the row at position, which must be a valid index,
     * then redraws every row.
     */
    public void updateItem(int position, int quantity) {
        productList.get(position).cartQuantity = quantity + "";
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so items added to it appear only after a
        // notify call such as updateItem.
        return productList.size();
    }

    private void populateText(final FlowLayout ll, final Product product, Context context, String offerText, final TextView tv_save, final TextView tv_amt1, final TextView tv_amt2, final TextView tv_product_name, final TextView tv_item_count, final ImageButton btn_item_remove) {
        // A recycled holder still carries the previous product's chips, so they are removed before
        // new ones are added.
        ll.removeAllViews();
        final List<Variation> variations = product.variation;
        int count = variations.size();
        for (int i = 0; i < count; i++) {
            View chip = LayoutInflater.from(context).inflate(R.layout.text_item, null, false);
            TextView tv = chip.findViewById(R.id.tv_text);


            // The first chip, and any chip whose variation is in the cart, is treated as selected.
            // A later match overwrites the tag and the price views, so the last match wins. The
            // recolour loop sees only chips added so far, none of which has index i, so it greys
            // every earlier chip. Example: with [own, A in cart, B], chip 0 is green with tag 0
            // until A's turn makes chip 0 grey, A green, and sets tag 1 with A's prices.
            if (variations.get(i).productIncart == 1 || i == 0) {
                tv_product_name.setTag(i);
                tv.setTextColor(this.context.getResources().getColor(R.color.green));
                int count2 = ll.getChildCount();
                if (count2 > 0) {
                    for (int i1 = 0; i1 < count2; i1++) {
                        TextView tv2 = ll.getChildAt(i1).findViewById(R.id.tv_text);
                        if (i == i1)
                            tv2.setTextColor(this.context.getResources().getColor(R.color.green));
                        else
                            tv2.setTextColor(this.context.getResources().getColor(R.color.secondary));
                    }
                }

                // Same savings rules as the no-variation branch of onBindViewHolder, but using
                // this variation's discount.
                String text = "";
                if (variations.get(i).variationDiscountPrice != null && !variations.get(i).variationDiscountPrice.toLowerCase().equals("null") && !variations.get(i).variationDiscountPrice.equals("0"))
                    text = "You save " + variations.get(i).variationDiscountPrice + " Rs";

                if (offerText != null && !offerText.toLowerCase().equals("null") && !offerText.equals(""))
                    text = text + ", " + offerText;

                if (text != null && !text.isEmpty()) {
                    if (text.startsWith(","))
                        text = text.substring(2);
                    tv_save.setText("" + text);
                    tv_save.setVisibility(View.VISIBLE);
                } else {
                    tv_save.setVisibility(View.GONE);
                }

                // Same unit and price rules as in onBindViewHolder, applied to this variation's
                // quantity, size, sale price and price.
                String quantity="";
                if (variations.get(i).variationQuantity != null && !variations.get(i).variationQuantity.equals("") && !variations.get(i).variationQuantity.equals("1"))
                    quantity= variations.get(i).variationQuantity;

                String unit = quantity + " " + (variations.get(i).variationSize != null && !variations.get(i).variationSize.equals("") ? variations.get(i).variationSize
                        : "");

                if (variations.get(i).variationSalePrice != null && !variations.get(i).variationSalePrice.equals("") && !variations.get(i).variationSalePrice.equals("0")) {
                    tv_amt2.setVisibility(View.VISIBLE);
                    tv_amt1.setText(this.context.getResources().getString(R.string.Rs) + "" + variations.get(i).variationSalePrice + (unit != null && !unit.equals("1") ? " / " + unit : ""));
                } else {

                    tv_save.setVisibility(View.GONE);
                    tv_amt2.setVisibility(View.GONE);
                    tv_amt1.setText(this.context.getResources().getString(R.string.Rs) + "" + variations.get(i).variationPrice + (unit != null && !unit.equals("1") ? " / " + unit : ""));

                }
                if (variations.get(i).variationPrice != null && !variations.get(i).variationPrice.equals("") && !variations.get(i).variationPrice.equals("null"))
                    tv_amt2.setText(this.context.getResources().getString(R.string.Rs) + variations.get(i).variationPrice);
            } else
                tv.setTextColor(this.context.getResources().getColor(R.color.secondary));

            // The chip label joins the variation's quantity and size as they are, with no empty or
            // null checks.
            tv.setText(variations.get(i).variationQuantity + " " + variations.get(i).variationSize + " ");
            // The handler reads this index back to find its variation and to update the selection
            // tag used by add and remove.
            chip.setTag(i);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a chip shows the counter only if that variation is marked in cart,
                    // and it then shows the product-level cartQuantity, not a count kept for each
                    // variation.
                    int tag = (int) v.getTag();
                    tv_product_name.setTag(tag);
                    if (variations.get(tag).productIncart == 1) {
                        tv_item_count.setText(product.cartQuantity + "");
                        btn_item_remove.setVisibility(View.VISIBLE);
                        tv_item_count.setVisibility(View.VISIBLE);
                    } else {
                        tv_item_count.setText("");
                        btn_item_remove.setVisibility(View.GONE);
                        tv_item_count.setVisibility(View.GONE);
                    }

                    // Recomputes the savings and price texts with the same rules used during bind,
                    // now for the tapped variation.
                    String text = "";
                    if (variations.get(tag).variationDiscountPrice != null && !variations.get(tag).variationDiscountPrice.toLowerCase().equals("null") && !variations.get(tag).variationDiscountPrice.equals("0"))
                        text = "You save " + variations.get(tag).variationDiscountPrice + " Rs";

                    if (offerText != null && !offerText.toLowerCase().equals("null") && !offerText.equals(""))
                        text = text + ", " + offerText;

                    if (text != null && !text.isEmpty()) {
                        if (text.startsWith(","))
                            text = text.substring(2);
                        tv_save.setText("" + text);
                        tv_save.setVisibility(View.VISIBLE);
                    } else {
                        tv_save.setVisibility(View.GONE);
                    }

                    String quantity="";
                    if (variations.get(tag).variationQuantity != null && !variations.get(tag).variationQuantity.equals("") && !variations.get(tag).variationQuantity.equals("1"))
                        quantity= variations.get(tag).variationQuantity;

                    String unit = quantity + " " + (variations.get(tag).variationSize != null && !variations.get(tag).variationSize.equals("") ? variations.get(tag).variationSize : "");

                    if (variations.get(tag).variationSalePrice != null && !variations.get(tag).variationSalePrice.equals("") && !variations.get(tag).variationSalePrice.equals("0")) {
                        tv_amt2.setVisibility(View.VISIBLE);
                        tv_amt1.setText(ItemAdapter.this.context.getResources().getString(R.string.Rs) + "" + variations.get(tag).variationSalePrice + (unit != null && !unit.equals("1") ? " / " + unit : ""));
                    } else {
                        tv_save.setVisibility(View.GONE);
                        tv_amt2.setVisibility(View.GONE);
                        tv_amt1.setText(ItemAdapter.this.context.getResources().getString(R.string.Rs) + "" + variations.get(tag).variationPrice + (unit != null && !unit.equals("1") ? " / " + unit : ""));

                    }
                    if (variations.get(tag).variationPrice != null && !variations.get(tag).variationPrice.equals("") && !variations.get(tag).variationPrice.equals("null"))
                        tv_amt2.setText(ItemAdapter.this.context.getResources().getString(R.string.Rs) + variations.get(tag).variationPrice);

                    // All chips are in the layout by now, so exactly the tapped chip turns green
                    // and every other chip turns grey.
                    int count2 = ll.getChildCount();
                    if (count2 > 0) {
                        for (int i = 0; i < count2; i++) {
                            TextView tv2 = ll.getChildAt(i).findViewById(R.id.tv_text);
                            if (tag == i)
                                tv2.setTextColor(ItemAdapter.this.context.getResources().getColor(R.color.green));
                            else
                                tv2.setTextColor(ItemAdapter.this.context.getResources().getColor(R.color.secondary));
                        }
                    }


                }
            });

            // Chips are added in list order, so child index and variation index match, which the
            // recolour loops depend on.
            ll.addView(chip);

        }

    }

}
