/*
 * Shows products in a RecyclerView, one product_row per Product. Each bind sets the name and picks
 * which price goes in tv_amt1 and whether tv_amt2 shows. It loads the image with Glide behind a
 * spinner placeholder. A tap on either the image or the whole row goes to the shared
 * OnItemClickListener with the product and the tag "Product".
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.collection.Product;
import com.app.helper.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrotec.dsmart.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MViewHolder> {

    List<Product> productList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ProductAdapter(Context context, List<Product> productList, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.productList = productList;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_row, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, int position) {
        // Stores the position at bind time; it is refreshed only when the row is rebound.
        holder.position = position;

        final Product product = productList.get(position);
        holder.tv_product_name.setText("" + product.name);
        // A sale counts only when sale_price is non-null, not empty and not "0". With sale "80"
        // and mrp "100", tv_amt1 reads the Rs string then "80", and tv_amt2 is shown. Otherwise
        // tv_amt1 shows the MRP and tv_amt2 is hidden.
        if (product.sale_price != null && !product.sale_price.equals("")
                && !product.sale_price.equals("0")) {
            holder.tv_amt2.setVisibility(View.VISIBLE);
            holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + product.sale_price);
        }else {
            holder.tv_amt2.setVisibility(View.GONE);
            holder.tv_amt1.setText(context.getResources().getString(R.string.Rs) + product.mrp_price);
        }
        // tv_amt2 text is set only when mrp_price passes the same non-null, non-empty, not-"0"
        // test.
        if (product.mrp_price != null && !product.mrp_price.equals("")
                && !product.mrp_price.equals("0")) {
            holder.tv_amt2.setText(context.getResources().getString(R.string.Rs) + product.mrp_price);
        }
        // Builds a new animated spinner on every bind and starts it, so it turns while Glide loads
        // product.image into img.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        Glide.with(context)
                .load(product.image)
                .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .into(holder.img);

        // Both listeners send the same product and tag, so the caller cannot tell an image tap
        // from a row tap except by the view.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(view, product, "Product");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, product, "Product");
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public final class MViewHolder extends RecyclerView.ViewHolder {

        public int position;
        TextView tv_product_name, tv_amt1,tv_amt2;
        ImageView img;

        MViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
