/*
 * Shows room labels as a single-choice selector. Each label's selected flag lives in the
 * RoomlabelBean objects of the caller's list, and those flags drive each TextView's selected
 * state. A tap clears every flag, sets the tapped label's flag, reports its id to the optional
 * listener and redraws all rows.
 */
package com.tortenex.chatting.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.chatting.R;
import com.tortenex.chatting.bean.RoomlabelBean;

import java.util.List;

public class RoomLabelAdapter extends RecyclerView.Adapter<RoomLabelAdapter.LabelViewHolder> {
    private Context context;
    private List<RoomlabelBean> labels;
    /**
     * Stays null until setListener is called; without it a tap still changes the selection but
     * reports nothing.
     */
    OnLabelSelectedListener listener;

    public RoomLabelAdapter(Context context, List<RoomlabelBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_chat_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        // The selected state is set on every bind because rows are recycled, and it lets selector
        // resources style the chosen label.
        holder.labelView.setSelected(labels.get(position).isSelected());
        holder.labelView.setText(labels.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly one label selected after
                // any tap.
                for (RoomlabelBean label : labels) {
                    label.setSelected(false);
                }
                labels.get(position).setSelected(true);
                if (listener != null) {
                    // The flags are already updated when the listener runs, so it sees the new
                    // selection in the shared list.
                    listener.onLabelSelected(labels.get(position).getId());
                }
                // The whole list is redrawn because the previously selected row's position is not
                // tracked.
                notifyDataSetChanged();
            }
        });
    }


    public void setListener(OnLabelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_selected);
        }
    }

    /**
     * Receives the tapped label's id, not its position in the list.
     */
    public interface OnLabelSelectedListener {
        void onLabelSelected(int id);
    }
}
