/*
 * RecyclerView adapter that shows one row per industry, with the industry's title and an icon
 * chosen from its id. Row taps go to an optional listener. Each bind looks up the industry at the
 * row's position and fills the holder. When a listener exists, the bind also attaches a debounced
 * click handler that reports that same industry.
 */
package com.brivitro.android.industry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.Industry;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.misc.Preconditions;

import java.util.List;

public class IndustriesAdapter extends RecyclerView.Adapter<IndustriesAdapter.ViewHolder> {
    private final List<Industry> industries;
    private final OnClickListener clickListener;

    public IndustriesAdapter(List<Industry> industries, OnClickListener clickListener)
    {
        // The list must be non-null. The listener may be null, in which case rows get no click
        // handler at all.
        this.industries = Preconditions.checkNotNull(industries);
        this.clickListener = clickListener;
    }

    @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // so the layout params from industry_item are still applied.
        final View view = inflater.inflate(R.layout.industry_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public int getItemCount()
    {
        return industries.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The industry is captured on each bind, so a recycled holder's click handler is replaced
        // with one for its new row.
        Industry industry = industries.get(position);
        holder.setIndustry(industry);

        // Skipping the handler for a null listener is consistent across rows, because the listener
        // is fixed for the adapter's whole lifetime.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(Debounce.debounce(view -> clickListener.onClick(industry)));
        }
    }

    /**
     * Holds the two views of one row. ButterKnife fills the annotated fields during construction,
     * so setIndustry can be called right after.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.industry_icon) ImageView industryIcon;
        @BindView(R.id.industry_title) TextView industryTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setIndustry(Industry industry) {
            industryTitle.setText(industry.getTitle());
            industryIcon.setImageResource(getIndustryImageResId(industry.getId()));
        }

        // Maps an industry id to its icon
        public @DrawableRes int getIndustryImageResId(long industryId) {
            int res;
            // The long id is narrowed to int before matching. For example, ids 13 and 32 both get
            // the free-time icon, while an unlisted id such as 7 falls through to the fallback
            // icon.
            switch ((int)industryId) {
                case 5:
                    res = R.drawable.ic_electrical_40_dp;
                    break;
                case 6:
                    res = R.drawable.ic_build_garden_40_dp;
                    break;
                case 4:
                    res = R.drawable.ic_drug_store_40_dp;
                    break;
                case 21:
                    res = R.drawable.ic_office_40_dp;
                    break;
                case 9:
                    res = R.drawable.ic_lifestyle_40_dp;
                    break;
                case 13:
                case 32:
                    res = R.drawable.ic_free_time_40_dp;
                    break;
                case 15:
                    res = R.drawable.ic_car_refuel_40_dp;
                    break;
                case 3:
                    res = R.drawable.ic_drink_40_dp;
                    break;
                case 11:
                    res = R.drawable.ic_percentage_40_dp;
                    break;
                case 31:
                    res = R.drawable.ic_more_business;
                    break;
                case 23:
                    res = R.drawable.ic_service_40_dp;
                    break;
                case 27:
                    res = R.drawable.ic_restaurant_40_dp;
                    break;
                case 28:
                    res = R.drawable.ic_furniture;
                    break;
                case 29:
                    res = R.drawable.ic_mobile;
                    break;
                case 30:
                    res = R.drawable.ic_computer;
                    break;
                default:
                    res = R.drawable.ic_industry_fallback_40_dp;
                    break;
            }
            return res;
        }
    }

    /**
     * Callback for row taps; it receives the tapped Industry rather than the row position.
     */
    public interface OnClickListener {
        void onClick(Industry industry);
    }
}
