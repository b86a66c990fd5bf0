/*
 * RecyclerView adapter for bottom-sheet pickers. Each Items entry becomes a list_item_bottomsheet
 * row showing its title. A tap on a row goes to the listener given to setOnItemClickListener, with
 * the item and its current position.
 */
package com.pridetro.appstech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridetro.appstech.R;
import com.pridetro.appstech.model.Items;

import java.util.List;

/**
 * Lists picker items, one list_item_bottomsheet row each showing its title. The other picker
 * adapters extend this one.
 */
public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ViewHolder> {

    /**
     * Called with the tapped row view, the item bound to it and the position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Items obj, int pos);
    }

    private final Context context;
    /**
     * The list is kept as passed in, so later changes to it show once the adapter is notified.
     */
    private final List<Items> items;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public EducationAdapter(Context context, List<Items> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_bottomsheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Items obj = items.get(position);
        holder.titleTv.setText(obj.getTitle());
        // The click lambda is set on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's position when tapped, which can differ from
                // the bind-time position if items moved.
                onItemClickListener.onItemClick(v, obj, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }
}
