/*
 * Shows the user's addresses, one row per UserAddress, with the address type as text and a radio
 * button marking the default address. A tap on the row and a change of the radio button both go to
 * the same OnItemClickListener, with the bound address and an empty string, so the caller tells
 * them apart by the view it receives. The adapter keeps the caller's list as given; after changing
 * it, the caller calls updateItem to redraw the rows.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.collection.UserAddress;
import com.app.helper.OnItemClickListener;
import com.zalrotec.dsmart.R;

import java.util.List;

public class AddrssAdapter extends RecyclerView.Adapter<AddrssAdapter.MViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    List<UserAddress> userAddresses;

    public AddrssAdapter(Context context, List<UserAddress> userAddresses, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.userAddresses = userAddresses;
    }

    @NonNull
    @Override
    public AddrssAdapter.MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddrssAdapter.MViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull AddrssAdapter.MViewHolder holder, int position) {
        holder.position = position;
        final UserAddress userAddress = userAddresses.get(position);

        holder.tv_address.setText("" + userAddress.type);

        // A recycled row's listener is for its previous address; it must not hear the state set
        // below.
        holder.rb_default_address.setOnCheckedChangeListener(null);
        // The default row is checked and disabled so it cannot be toggled off; every other row is
        // unchecked and enabled, so checking it reports the new choice.
        if (userAddress.default_address.equals("1")) {
            holder.rb_default_address.setChecked(true);
            holder.rb_default_address.setEnabled(false);
        } else {
            holder.rb_default_address.setChecked(false);
            holder.rb_default_address.setEnabled(true);
        }

        // Attached only after the checked state is set, so the bind itself never fires it and only
        // user changes reach the listener.
        holder.rb_default_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onItemClickListener.onClick(buttonView, userAddress, "");
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(view, userAddress, "");
            }
        });


    }

    /**
     * Redraws every row, because the adapter has no per-item change notice; call it after editing
     * userAddresses.
     */
    public void updateItem() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userAddresses.size();
    }

    public final class MViewHolder extends RecyclerView.ViewHolder {

        public int position;

        TextView tv_address;

        RadioButton rb_default_address;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
