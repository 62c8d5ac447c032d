/*
 * Binds more-apps models to grid cards and reports a tap on a card through notifyClick with that
 * card's model.
 */
package com.brirora.cursoforextrading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirora.cursoforextrading.R;
import com.brirora.cursoforextrading.model.MoreAppModel;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.ListAdapter;

/**
 * The more-apps grid: a card for each app with its icon, name and description, each card
 * itemWidth wide, in the given number of columns.
 */
public class AppAdapter extends ListAdapter<MoreAppModel> {
    /**
     * Width in pixels forced on every card; zero or less keeps the width given by the item layout.
     */
    private final int itemWidth;

    public AppAdapter(Context context, ArrayList<MoreAppModel> items, int itemWidth, int columns) {
        super(context, items);
        this.itemWidth = itemWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        if (itemWidth > 0) {
            // Set before the holder is returned, so the RecyclerView measures the card at this
            // width; with 180 each card is 180 pixels wide whatever the layout says.
            view.getLayoutParams().width = itemWidth;
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MoreAppModel model = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_app_des)).setText(model.getDescription());
        // The icon comes from the model's image, with the transparent background drawable handed
        // to the loader as its placeholder.
        ImageLoader.loadImage(context, (ImageView) view.findViewById(R.id.img_app), model.getImage(),
                R.drawable.background_transparent);
        view.setOnClickListener(v -> notifyClick(model));
    }
}
