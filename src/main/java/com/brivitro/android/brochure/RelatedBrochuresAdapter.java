/*
 * Binds a list of related brochures into grid cells, one per brochure, each showing the first
 * page's image at the cell's size and an optional tileout button. A click goes through a debounced
 * listener to the OnBrochureClickListener, together with a SharedBrochurePreview of the shown
 * image. A brochure impression goes to the Tracker the first time each brochure id is bound, so
 * scrolling back or rebinding a cell does not send it again.
 */
package com.brivitro.android.brochure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Image;
import com.brivitro.android.feature.Toggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.tracking.Tracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RelatedBrochuresAdapter extends RecyclerView.Adapter<RelatedBrochuresAdapter.ViewHolder> {
    private final List<Brochure> brochures;
    private final OnBrochureClickListener brochureClickListener;
    private final Tracker tracker;
    private final Toggles toggles;
    /**
     * Ids already reported; it lives as long as the adapter, so a new adapter reports the same
     * brochures again.
     */
    private final Set<Long> triggeredImpressions = new HashSet<>();

    public RelatedBrochuresAdapter(List<Brochure> brochures, OnBrochureClickListener brochureClickListener, Tracker tracker, Toggles toggles) {
        this.brochures = brochures;
        this.brochureClickListener = brochureClickListener;
        this.tracker = tracker;
        this.toggles = toggles;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the brochure's id.
        return brochures.get(position).getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brochure_page, parent, false);
        return new ViewHolder(view, brochureClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Brochure brochure = brochures.get(position);

        holder.setBrochure(brochure);

        if (!triggeredImpressions.contains(brochure.getId())) {
            tracker.brochureImpression(brochure);
            triggeredImpressions.add(brochure.getId());
        }
    }

    @Override
    public int getItemCount() {
        return brochures.size();
    }

    public interface OnBrochureClickListener {
        void onBrochureClick(Brochure brochure, SharedBrochurePreview preview);
    }

    /**
     * Inner, not static, so it can read the adapter's toggles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final OnBrochureClickListener brochureClickListener;
        private final View container;
        private final SimpleDraweeView image;
        private final View tileoutButton;

        public ViewHolder(View itemView, OnBrochureClickListener clickListener) {
            super(itemView);

            brochureClickListener = clickListener;
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.image);
            tileoutButton = itemView.findViewById(R.id.tileout_button);
        }

        public void setBrochure(Brochure brochure) {
            SimpleDraweeView image = this.image;

            Image previewImage = brochure.getPages().getList().get(0).getImage();
            // The image URL is requested at the container's layout size, and the same URL goes
            // into the shared preview.
            String url = previewImage.getUrl(container.getLayoutParams().width, container.getLayoutParams().height);
            image.setImageURI(url);

            // Debounced so rapid taps do not report several clicks.
            image.setOnClickListener(Debounce.debounce(v -> brochureClickListener.onBrochureClick(brochure, new SharedBrochurePreview(url, previewImage, image))));

            // The tileout button shows only when the toggle is on and the brochure has a tileout.
            tileoutButton.setVisibility(toggles.hasTileoutButton() && brochure.extractTileout() != null ? View.VISIBLE : View.GONE);
        }
    }
}
