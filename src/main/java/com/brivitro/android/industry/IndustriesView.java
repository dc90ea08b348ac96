/*
 * A vertical list with dividers that shows industries through IndustriesAdapter and passes row
 * taps on to its presenter. The presenter registers itself through setPresenter before it calls
 * showIndustries, so a presenter is present by the time any row can be tapped.
 */
package com.brivitro.android.industry;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.android.R;
import com.brivitro.android.entity.Industry;

import java.util.List;

public class IndustriesView extends RecyclerView implements IndustriesPresenter.IndustryView, IndustriesAdapter.OnClickListener {
    private IndustriesPresenter presenter;

    public IndustriesView(Context context)
    {
        super(context, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, vertical by default, and uses the
        // app's divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void showIndustries(List<Industry> industries)
    {
        // A new adapter replaces any previous one, so calling this again redraws the whole list.
        setAdapter(new IndustriesAdapter(industries, this));
    }

    @Override
    public void setPresenter(IndustriesPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onClick(Industry industry)
    {
        // Relies on setPresenter having run, which attachView guarantees before any adapter, and
        // so any tappable row, exists.
        presenter.industryClick(industry);
    }
}
