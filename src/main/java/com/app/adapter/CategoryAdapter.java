/*
 * Shows category cards, each with a name, an image that Glide loads under a spinning progress
 * placeholder, and a background chosen by position from seven card drawables. The row count is the
 * size given to the constructor, not the list's length, so a caller can show only the first few
 * categories. A tap hands the Category and the string "Category" to the OnItemClickListener.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.ButterKnife;

import com.app.collection.Category;
import com.app.helper.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrotec.dsmart.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    List<Category> categoryList;
    /**
     * Number of rows shown; it must not exceed categoryList's length, because every position below
     * it is read from the list.
     */
    int size = 0;

    /**
     * Card drawables picked by position modulo seven; for example, position 9 gets index 2,
     * card3_bg.
     */
    int backgrounds[];

    public CategoryAdapter(Context context, List<Category> categoryList, OnItemClickListener onItemClickListener, int size) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.categoryList = categoryList;
        this.size = size;
        backgrounds = new int[7];
        backgrounds[0] = R.drawable.card1_bg;
        backgrounds[1] = R.drawable.card2_bg;
        backgrounds[2] = R.drawable.card3_bg;
        backgrounds[3] = R.drawable.card4_bg;
        backgrounds[4] = R.drawable.card5_bg;
        backgrounds[5] = R.drawable.card6_bg;
        backgrounds[6] = R.drawable.card7_bg;
    }

    @NonNull
    @Override
    public CategoryAdapter.MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(context).inflate(R.layout.row_category, parent, false);
        return new CategoryAdapter.MViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.MViewHolder holder, int position) {
        holder.position = position;
        final Category category = categoryList.get(position);

        holder.tv_name.setText("" + category.name);

        // A new drawable is made and started on each bind, so the placeholder spins while Glide
        // loads category.image, which replaces it in holder.img once loaded.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        Glide.with(context).load(category.image)
                .apply(RequestOptions.placeholderOf(circularProgressDrawable))
                .into(holder.img);

        // Card backgrounds cycle through the seven drawables
        holder.lay_card.setBackgroundDrawable(context.getResources().getDrawable(backgrounds[position % backgrounds.length]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(view, category, "Category");
            }
        });

    }

    /**
     * Returns the constructor's size rather than categoryList.size(), which limits how many
     * categories appear.
     */
    @Override
    public int getItemCount() {
        return size;
    }

    public final class MViewHolder extends RecyclerView.ViewHolder {
        public int position;

        TextView tv_name;

        ImageView img;

        LinearLayout lay_card;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
