/*
 * A view showing one shopping-list group: a header with a styled title and item count, an optional
 * validity range, a company logo or a select-all control, and a slider of items fed to a
 * ShoppingListGroupAdapter. The constructor injects services, inflates and binds the views, and
 * wires the adapter callbacks to activity launches and tracking. setItems rebuilds the header,
 * looks up the logo asynchronously when the first offer has none, and passes the collection to the
 * adapter. setEditMode switches between the logo and select-all. A pending logo lookup is dropped
 * on each new setItems and on detach.
 */
package com.brivitro.android.shoppinglist;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.slider.SliderSnapHelper;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class ShoppingListGroupView extends LinearLayout {
    /**
     * One adapter for the whole life of the view; collection, selections and edit mode all go
     * through it.
     */
    private final ShoppingListGroupAdapter adapter = new ShoppingListGroupAdapter();
    /**
     * Holds the logo subscription, so it can be cancelled.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    Activity activity;

    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    Tracker tracker;

    @BindView(R.id.items)
    RecyclerView items;

    @BindView(R.id.logo)
    SimpleDraweeView logo;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.validity)
    TextView validity;

    @BindView(R.id.select_all)
    View selectAll;

    /**
     * Records whether a logo was loaded, so leaving edit mode can bring it back.
     */
    private boolean logoVisible = false;

    @Inject
    CompanyService companyService;

    public ShoppingListGroupView(Context context, ShoppingListGroupAdapter.OnItemSelectionChangedListener listener) {
        super(context);

        // Runs before any click lambda below can fire; those lambdas read activityLauncher and
        // tracker.
        ComponentProvider.injectView(context, this);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.shopping_list_group_view, this);
        // Binding must follow the inflate, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        items.setAdapter(adapter);
        SliderSnapHelper.setupRecyclerViewAsSlider(items);
        adapter.setUseNewTiles(true, false);
        adapter.setItemSelectionChangedListener(listener);
        adapter.setBrochureClickListener((brochure, page, sharedPreview) ->
                activityLauncher.brochureActivity(brochure, page.getNumber() - 1, sharedPreview, activity).start()
        );
        adapter.setProductClickListener(product -> activityLauncher.productActivity(product).start());
        adapter.setOfferCollectionItemClickListener((brochure, product) -> {
            tracker.userAppEvent("bookmarklist.offercollectionproduct.click",
                    "brochureid", brochure.getId(),
                    "companyid", brochure.getCompany().id,
                    "offercollectionitemid", product.getId(),
                    "offercollectionitemname", product.getTitle());
            activityLauncher.brochureActivity(brochure, product).start();
        });
        adapter.setOfferImpressionListener(tracker::offerImpression);

        selectAll.setOnClickListener(v -> adapter.toggleSelectAll());
    }

    public void setItems(ShoppingListManager.Collection collection) {
        // Reads index 0, so offers needs at least one entry; that entry may be null.
        var    firstOffer = collection.offers.get(0);
        var    builder    = new SpannableStringBuilder();

        // Example: the title "Milk" with 3 items becomes "Milk (3)", with the medium typeface over
        // indexes 0 to 4 and grey over the final "(3)".
        builder.append(collection.title);
        builder.setSpan(
                new TypefaceSpan("sans-serif-medium"),
                0,
                collection.title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.append(' ');

        var countString = "(" + collection.items.size() + ")";
        builder.append(countString);
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.ci_grey)),
                builder.length() - countString.length(),
                builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        title.setText(builder);

        // Hidden when there is no first offer or when the collection type is 1.
        if (firstOffer != null && collection.type != 1) {
            validity.setVisibility(View.VISIBLE);
            validity.setText(firstOffer.getFormattedDatesRange(getResources()));
        } else {
            validity.setVisibility(View.GONE);
        }

        // Uses the first offer's company logo when it has one. Otherwise it asks companyService; a
        // company without a logo, or a failed request, completes empty.
        var logo = firstOffer != null && firstOffer.getCompany().logo != null
                ? Maybe.just(firstOffer.getCompany().logo)
                : companyService.getCompanyById(collection.companyId)
                                .filter(c -> c.logo != null)
                                .onErrorComplete()
                                .map(c -> c.logo)
                                .subscribeOn(Schedulers.io());


        // Each call replaces the previous subscription, so only the latest collection sets the
        // logo.
        disposables.clear();
        disposables.add(logo.observeOn(AndroidSchedulers.mainThread()).subscribe(
                (logoImage) -> {
                    logoVisible = true;

                    // Success means a logo exists. While select-all is shown, the logo is loaded
                    // but left INVISIBLE.
                    this.logo.setVisibility(selectAll.getVisibility() == VISIBLE ? INVISIBLE : View.VISIBLE);
                    var params = this.logo.getLayoutParams();
                    // The image URL is requested at the logo view's layout width and height.
                    this.logo.setImageURI(logoImage.getUrl(params.width, params.height));
                },
                e -> {},
                () -> {
                    // Empty completion happens only when no logo was found. It hides the logo but
                    // keeps its space.
                    this.logo.setVisibility(View.INVISIBLE);
                    logoVisible = false;
                }
        ));

        // The adapter is updated at once and does not wait for the logo.
        adapter.setCollection(collection);
    }

    public void setSelections(List<Boolean> selections) {
        adapter.setSelections(selections);
    }

    public void setEditMode(boolean editMode) {
        // The adapter goes first, so leaving edit mode reports the checked items before the header
        // controls change.
        adapter.setEditMode(editMode);

        if (editMode) {
            logo.setVisibility(INVISIBLE);
            selectAll.setVisibility(VISIBLE);
        } else {
            logo.setVisibility(logoVisible ? VISIBLE : INVISIBLE);
            selectAll.setVisibility(GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recomputes the adapter's minimum position count for the new width, so the padding tiles
        // follow the view's width.
        adapter.setItemMinimumForParentWidth(w, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending logo lookup, so its callbacks do not touch a detached view.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
