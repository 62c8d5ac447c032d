/*
 * Turns a flat list of course models into three row kinds, chosen per position by getItemViewType
 * and used both to create and to bind rows. Placeholders become empty zero-height views, headers
 * show the section number from getOrder and the section name, and lessons show their position,
 * title, built description and an icon chosen by type.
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
import com.brirora.cursoforextrading.model.CourseModel;

import java.util.ArrayList;

import unnamed.ListAdapter;

/**
 * The course list: a header row for each section, placeholder rows, and a row for each lesson
 * with its number, title, description, kind and completed tick. Only lesson rows report a tap.
 */
public class CourseAdapter extends ListAdapter<CourseModel> {
    /**
     * View type codes; any value other than the header and placeholder codes is laid out as a
     * lesson row.
     */
    public static final int TYPE_PLACEHOLDER = -2;
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_LESSON = 0;

    public CourseAdapter(Context context, ArrayList<CourseModel> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        CourseModel model = items.get(position);
        if (model.isPlaceholder()) {
            return TYPE_PLACEHOLDER;
        }
        // Section headers are the models built with the section constructor, the "playable" ones.
        return model.isPlayable() ? TYPE_HEADER : TYPE_LESSON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLACEHOLDER) {
            View empty = new View(context);
            // A zero height keeps the row in the list without taking space, so adapter positions
            // still match the items list.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(empty) { };
        }
        int layout = viewType == TYPE_HEADER ? R.layout.item_course_section : R.layout.item_course;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CourseModel model = items.get(position);
        View view = holder.itemView;
        // Recomputed from the model at this position, so the branch matches the layout chosen for
        // the same model.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            ((TextView) view.findViewById(R.id.tv_section_number)).setText(String.valueOf(model.getOrder()));
            ((TextView) view.findViewById(R.id.tv_section_title)).setText(model.getSectionName());
        } else if (viewType == TYPE_LESSON) {
            ((TextView) view.findViewById(R.id.tv_number)).setText(String.valueOf(model.getPosition()));
            ((TextView) view.findViewById(R.id.tv_title)).setText(model.getTitle());
            ((TextView) view.findViewById(R.id.tv_description)).setText(model.buildDescription(context));
            ((ImageView) view.findViewById(R.id.img_type)).setImageResource("F".equals(model.getType())
                    ? R.drawable.ic_document_24dp : R.drawable.ic_play_circle_outline_24dp);
            // INVISIBLE rather than GONE keeps the tick's space in the row whether or not the
            // lesson is done.
            view.findViewById(R.id.img_check).setVisibility(model.isDownloaded() ? View.VISIBLE : View.INVISIBLE);
            // Set on every bind, since a recycled row keeps the selected state of the model it
            // showed before.
            view.setSelected(model.isSelected());
            view.setOnClickListener(v -> notifyClick(model));
        }
    }
}
