/*
 * RecyclerView adapter for the list of recent endpoint strings. setRecentEndpoints replaces the
 * adapter's own copy of the list and refreshes every row. Each bound row shows one string and
 * reports taps as a position through OnUriSelectedListener.
 */
package com.brivitro.android.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.ArrayList;
import java.util.List;

public class EndpointsAdapter extends RecyclerView.Adapter<EndpointsAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not reach it until
     * setRecentEndpoints is called again.
     */
    private final List<String> uris = new ArrayList<>();
    private final OnUriSelectedListener listener;

    public interface OnUriSelectedListener {

        void onSelected(int position);
    }

    public EndpointsAdapter(OnUriSelectedListener listener) {
        this.listener = listener;
    }

    public void setRecentEndpoints(List<String> uris) {
        this.uris.clear();
        this.uris.addAll(uris);
        // Whole-list refresh, since the new list may differ in length and order.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.endpoint_list_text_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Positions beyond the list are left untouched.
        if (position < uris.size()) {
            viewHolder.textView.setText(uris.get(position));
            // The position is read at tap time rather than captured at bind time, so it follows
            // moves made since binding. RecyclerView gives NO_POSITION if the row is no longer in
            // the adapter.
            viewHolder.textView.setOnClickListener(Debounce.debounce(v -> listener.onSelected(viewHolder.getAdapterPosition())));
        }
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.endpoint_url)
        TextView textView = null;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
