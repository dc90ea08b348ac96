/*
 * Opens a company page with a pager of two tab views: a grid of offers and a grid of the company's
 * stores. Offers come through a loader started in initOffers and are passed through
 * OfferPresenter, which calls this activity back as its view. The company and its stores come from
 * the Model ViewModel, so they survive rotation. The activity observes both LiveData values to set
 * the title and fill the store adapter. Subscriptions made here are collected in one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package com.brivitro.android.company;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivitro.android.R;
import com.brivitro.android.activity.SimpleActivity;
import com.brivitro.android.adapter.StoreAdapter;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.StoreList;
import com.brivitro.android.entity.StoreResult;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.location.UserLocation;
import com.brivitro.android.offers.OfferPresenter;
import com.brivitro.android.offers.OffersAdapter;
import com.brivitro.android.offers.OffersBaseLoader;
import com.brivitro.android.offers.OffersGridView;
import com.brivitro.android.offers.OffersLoaderFactory;
import com.brivitro.android.rest.CompanyService;
import com.brivitro.android.rest.LoaderUtil;
import com.brivitro.android.rest.StoreService;
import com.brivitro.android.rx.Maybe;
import com.brivitro.android.store.StoreHelper;
import com.brivitro.android.widget.StaticPagerAdapter;

import dagger.android.AndroidInjection;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * A company's page with two tabs: its offers (paged through OffersLoader) and its stores near
 * the user (through the Model). Extras: "company" or "company_id", and "selected_tab" 1 to open
 * on the stores.
 */
public class CompanyActivity extends SimpleActivity implements OfferPresenter.View {
    public static final String ARG_COMPANY = "company";
    public static final String ARG_COMPANY_ID = "company_id";
    public static final String ARG_SELECTED_TAB = "selected_tab";

    private static final int OFFERS_LOADER_ID = 1;

    @Inject OffersLoaderFactory offersLoaderFactory;
    @Inject StoreAdapter storeAdapter;
    @Inject StoreHelper storeHelper;

    private OffersGridView offersView;
    private OfferPresenter offerPresenter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        final Company company = getIntent().getParcelableExtra(ARG_COMPANY);
        // A company passed as a parcel takes priority over the plain id. When both are missing,
        // the id is -1 and the activity refuses to start.
        final long companyId = company != null ? company.id : getIntent().getLongExtra(ARG_COMPANY_ID, -1);
        if (companyId == -1) {
            throw new IllegalArgumentException("Company must not be null!");
        }

        setContentView(R.layout.activity_company);

        offersView = new OffersGridView(this);
        View storesView = getLayoutInflater().inflate(R.layout.fragment_stores_tab, null);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new StaticPagerAdapter(new View[]{offersView, storesView},
                new String[]{getString(R.string.offers), getString(R.string.stores)}));
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);
        // Opens on the requested tab without a scroll animation; 0, the offers, is the default.
        pager.setCurrentItem(getIntent().getIntExtra(ARG_SELECTED_TAB, 0), false);

        initOffers(companyId);
        initStores(storesView);

        // The factory is used only when no Model exists yet for this activity, so after a rotation
        // the existing Model is returned and no new requests are made.
        Model model = new ViewModelProvider(this, new Model.Factory(getApplication(), companyId, company)).get(Model.class);
        model.company.observe(this, result -> {
            if (result.hasValue()) {
                setTitle(result.value().title);
                // A restored activity skips the tracking call, so a rotation, which replays the
                // cached company, does not count a second company click.
                if (savedInstanceState == null) {
                    tracker.companyClick(result.value());
                }
            } else {
                toaster.informUserOfRequestError(result.error());
            }
        });
        model.stores.observe(this, result -> {
            // The progress bar is hidden both on success and on error.
            storesView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            if (result.hasValue()) {
                storeAdapter.setStores(result.value());
                // The no-stores hint is visible only when the returned list is empty.
                storesView.findViewById(R.id.hint_no_stores).setVisibility(result.value().isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                toaster.informUserOfRequestError(result.error());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The subscriptions are disposed before the presenter is detached, so a late page load
        // cannot reach views that are being torn down.
        disposables.dispose();
        offerPresenter.detachView();
        super.onDestroy();
    }

    private void initOffers(long companyId) {
        OffersAdapter adapter = new OffersAdapter();
        adapter.setUseNewTiles(true, false);
        adapter.setOfferImpressionListener(tracker::offerImpression);
        // Further pages come from the loader registered under OFFERS_LOADER_ID.
        adapter.setLoadMoreThresholdReachedListener(count -> disposables.add(
                ((OffersBaseLoader) LoaderManager.getInstance(this).<OfferList>getLoader(OFFERS_LOADER_ID)).loadNextPage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter::addOffers, toaster::informUserOfRequestError)));
        offersView.setOfferAdapter(adapter);

        offerPresenter = new OfferPresenter(toaster);
        offerPresenter.attachView(this);
        offersView.setBrochureClickListener(offerPresenter::onBrochureClick);
        offersView.setProductClickListener(offerPresenter::onProductClick);

        // Only the company id is passed to the loader factory. The loaded offers go to
        // offerPresenter.showOffers, which replies through showOffers or showNoOffersAvailable
        // below.
        LoaderUtil.startLoader(this, OFFERS_LOADER_ID,
                () -> offersLoaderFactory.create(null, null, companyId, null, null, null, null, null, null),
                offerPresenter::showOffers);
    }

    private void initStores(View storesView) {
        RecyclerView grid = storesView.findViewById(R.id.stores_grid);
        grid.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.grid_stores_column_count)));
        grid.setAdapter(storeAdapter);
        // Stays visible until the first stores result, value or error, arrives through the Model
        // observer.
        storesView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        storeAdapter.setStoreImpressionListener(tracker::storeImpression);
        storeAdapter.setStoreClickListener(store -> activityLauncher.storeActivity(store).start());
        // The returned subscription is kept, so a toggle still running when the activity is
        // destroyed is cancelled.
        storeAdapter.setFavoriteStoreClickListener(store -> disposables.add(storeHelper.toggleStoreFavorite(store, "companypage.favorite")));
    }

    // OfferPresenter.View
    @Override
    public void showOffers(OfferList offers) {
        offersView.setOffers(offers);
    }

    @Override
    public void showNoOffersAvailable() {
        // An empty OfferList replaces whatever the grid showed before.
        offersView.setOffers(new OfferList());
    }

    @Override
    public void startBrochureActivity(Brochure offer, Brochure.PageList.Page selectedPage, SharedBrochurePreview sharedBrochurePreview) {
        offersView.startBrochureActivity(offer, selectedPage, sharedBrochurePreview);
    }

    @Override
    public void startProductActivity(Product offer) {
        offersView.startProductActivity(offer);
    }

    /**
     * Keeps the company (passed or fetched by id) and its stores across configuration changes;
     * both are requested once, when the model is built.
     */
    public static class Model extends AndroidViewModel {
        /**
         * Number of stores requested, together with a starting offset of 0.
         */
        private static final int STORE_COUNT = 50;

        @Inject CompanyService companyService;
        @Inject StoreService storeService;
        @Inject LocationManager locationManager;

        /**
         * Each LiveData holds either a value or an error, and observers check hasValue before
         * using it.
         */
        public final MutableLiveData<Maybe<Company>> company = new MutableLiveData<>();
        public final MutableLiveData<Maybe<StoreList>> stores = new MutableLiveData<>();

        private final CompositeDisposable disposables = new CompositeDisposable();

        public Model(Application application, long companyId, Company company) {
            super(application);
            // The fields are injected here, before the requests below use companyService,
            // storeService and locationManager.
            ComponentProvider.injectViewModel(application, this);

            // A passed company is wrapped as it is and no request is made; otherwise it is fetched
            // by id.
            Single<Company> companySingle = company != null ? Single.just(company) : companyService.getCompanyById(companyId);
            // The results arrive on the IO thread, so postValue is used to hand them to the main
            // thread.
            disposables.add(companySingle.subscribeOn(Schedulers.io()).compose(Maybe.wrapInMaybe()).subscribe(this.company::postValue));

            // Nearest first when the location is known, the most popular otherwise.
            UserLocation location = locationManager.getLastLocation();
            // When the location is known, stores are sorted by distance and then popularity;
            // otherwise by popularity alone.
            String[] sort = location != null ? new String[]{"distance", "popularity"} : new String[]{"popularity"};
            disposables.add(storeService.getStores(ApiUtils.getGeo(location), ApiUtils.getLimit(0, STORE_COUNT), sort, null, companyId, null, null, null)
                    .map(StoreResult::getStores)
                    .subscribeOn(Schedulers.io())
                    .compose(Maybe.wrapInMaybe())
                    .subscribe(this.stores::postValue));
        }

        @Override
        protected void onCleared() {
            // Cancels any request still running once the owning activity is finished for good.
            disposables.dispose();
        }

        public static class Factory extends ViewModelProvider.AndroidViewModelFactory {
            private final Application application;
            private final long companyId;
            private final Company company;

            public Factory(Application application, long companyId, Company company) {
                super(application);
                this.application = application;
                this.companyId = companyId;
                this.company = company;
            }

            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // Only Model is built with the company arguments; any other class is left to the
                // default AndroidViewModelFactory.
                if (modelClass == Model.class) {
                    return modelClass.cast(new Model(application, companyId, company));
                }
                return super.create(modelClass);
            }
        }
    }
}
