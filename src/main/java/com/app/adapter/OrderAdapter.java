/*
 * Shows a list of orders in a RecyclerView, one row_order row per Orders entry. onCreateViewHolder
 * inflates a row and the holder binds its views. onBindViewHolder then fills them from the order
 * at that position: the address label, whether the MRP row shows, the item summary and the cancel
 * button state, all chosen from the order's strings. A cancel tap goes to the shared
 * OnItemClickListener with the order and the tag "Cancel". ordersList is held by reference, so
 * after changing it the caller runs updateItem to redraw.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.collection.OrderData;
import com.app.collection.Orders;
import com.app.helper.OnItemClickListener;
import com.zalrotec.dsmart.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MViewHolder> {

    /**
     * Public and shared with the caller; getItemCount and every bind read it live.
     */
    public List<Orders> ordersList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public OrderAdapter(Context context, List<Orders> ordersList, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.ordersList = ordersList;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_order, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        // Records the position at bind time; it changes only when the row is bound again.
        holder.position = position;
        final Orders orders = ordersList.get(position);
        holder.tv_total_price.setText("" + orders.totalPrice);
        holder.tv_total_mrp.setText(""+orders.totalMRP);

        // Compares the two strings as text, so "500" and "450" show the MRP row while equal text
        // hides it. totalPrice must be non-null.
        if (orders.totalPrice.equals(String.valueOf(orders.totalMRP))){
            holder.lay_mrp.setVisibility(View.GONE);
        }else{
            holder.lay_mrp.setVisibility(View.VISIBLE);
        }
        // Only the exact text "Home Delivery" shows the customer address; any other ordertype
        // shows the shop address as take away.
        if (orders.ordertype.equals("Home Delivery")) {
            holder.tv_address.setText("" + orders.address);
            holder.tv_address_type.setText("Deliver At");
        } else {
            holder.tv_address.setText("" + orders.shopaddress);
            holder.tv_address_type.setText("Take Away");
        }
        holder.tv_date.setText("" + orders.order_date);
        holder.tv_status.setText("" + orders.status);
        // Builds a comma-led list and then drops the first character. Items A x 2 and B x 1 give
        // ",A x 2 ,B x 1 ", which becomes "A x 2 ,B x 1 ". orderData must be non-null; an empty
        // list leaves "".
        String data = "";
        for (OrderData orderData : orders.orderData) {
            data += "," + orderData.product_name + " x " + orderData.quantity + " ";
        }
        if (!data.isEmpty()) {
            data = data.substring(1, data.length());
        }
        holder.tv_items.setText(data + "");

        // Checked before "Canceled", so a pending request shows a disabled button in the secondary
        // colour. Rows are recycled, so each branch sets the visibility again.
        if (orders.status.contains("Cancel Rrequest")) {
            holder.tv_cancel_order.setEnabled(false);
            holder.tv_cancel_order.setTextColor(context.getResources().getColor(R.color.secondary));
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
        } else if (orders.status.contains("Canceled")) {
            holder.tv_cancel_order.setVisibility(View.GONE);
        } else {
            holder.tv_cancel_order.setEnabled(true);
            holder.tv_cancel_order.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so it reports the order captured for this row.
        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(view, orders, "Cancel");
            }
        });
    }

    /**
     * Redraws every row from ordersList.
     */
    public void updateItem() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ordersList.size();
    }

    public final class MViewHolder extends RecyclerView.ViewHolder {

        public int position;
        TextView tv_items, tv_date, tv_address, tv_total_price,tv_total_mrp, tv_cancel_order, tv_status, tv_address_type;
        LinearLayout lay_mrp;

        MViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
