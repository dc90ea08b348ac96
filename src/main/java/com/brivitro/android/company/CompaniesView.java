/*
 * Shows companies as a vertical list with a divider drawable between rows. It takes its presenter
 * through setPresenter, builds a new CompaniesAdapter for each list it is given, and passes row
 * taps back to the presenter. The view is also the adapter's click listener, so every tap goes
 * through onClick to presenter.click.
 */
package com.brivitro.android.company;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Company;
import com.brivitro.android.feature.RuntimeToggles;

import java.util.List;

/**
 * The list view acts as the presenter's view and as the adapter's click listener, as
 * IndustriesView does for industries.
 */
public class CompaniesView extends RecyclerView implements CompaniesPresenter.View, CompaniesAdapter.OnClickListener {
    private CompaniesPresenter presenter;

    public CompaniesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout manager is kept in a local variable so the divider can match its orientation,
        // which is vertical by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void setPresenter(CompaniesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCompanies(List<Company> companies, RuntimeToggles runtimeToggles) {
        // A new adapter for each call replaces the old one and its list entirely.
        setAdapter(new CompaniesAdapter(companies, this, runtimeToggles));
    }

    @Override
    public void onClick(Company company) {
        // The presenter is set in attachView before the adapter exists.
        presenter.click(company);
    }
}
