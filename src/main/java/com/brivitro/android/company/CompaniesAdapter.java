/*
 * Displays a list of companies in a RecyclerView. Each row is inflated from company_item, bound by
 * ViewHolder through ButterKnife, and filled with the company's title, its logo and an offers
 * badge. Whether the badge shows depends on RuntimeToggles' hidden-company set. Taps on a row are
 * debounced before reaching the optional OnClickListener with that row's Company. The list is held
 * as passed in, so its size and order at bind time decide what is shown.
 */
package com.brivitro.android.company;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Image;
import com.brivitro.android.feature.RuntimeToggles;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.widget.BadgeView;

import java.util.List;

/**
 * Backing {@link RecyclerView} adapter for company lists.
 */
public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.ViewHolder> {

    /**
     * Listener for company clicks.
     */
    public interface OnClickListener {
        /**
         * Consume a company click.
         * @param company The company associated with the clicked view holder.
         */
        void onClick(Company company);
    }

    private final List<Company> companies;
    private final OnClickListener clickListener;
    private final RuntimeToggles runtimeToggles;

    public CompaniesAdapter(final List<Company> companies, final OnClickListener clickListener, final RuntimeToggles runtimeToggles) {
        this.companies = companies;
        this.clickListener = clickListener;
        this.runtimeToggles = runtimeToggles;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured so the click lambda reports the company bound at this position.
        final Company company = companies.get(position);
        holder.setCompany(companies.get(position), runtimeToggles);

        // With a null listener, rows get no click handler at all.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(Debounce.debounce(v -> {
                clickListener.onClick(company);
            }));
        }
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    /**
     * View holder for the {@link CompaniesAdapter} views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.company_logo) SimpleDraweeView companyLogo;
        @BindView(R.id.company_title) TextView companyTitle;
        @BindView(R.id.company_badge) BadgeView companyBadge;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setCompany(final Company company, final RuntimeToggles toggles) {
            // Visible only when the company has offers and its id is not in the hidden set. For
            // example, has_offers true with the id listed as hidden gives GONE.
            companyBadge.setVisibility(!toggles.getHiddenCompanies().contains(company.id) && company.has_offers ? View.VISIBLE : View.GONE);

            setCompanyLogo(company.logo);

            companyTitle.setText(company.title);
        }

        private void setCompanyLogo(final Image logo) {
            if (logo != null) {
                companyLogo.setImageURI(logo.toString());
            } else {
                // A null URI clears the image, so a recycled row does not keep the previous
                // company's logo.
                companyLogo.setImageURI((String) null);
            }
        }
    }
}
