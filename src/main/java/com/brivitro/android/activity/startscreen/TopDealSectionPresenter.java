/*
 * Loads offers ranked by popularity for the last known location, drops zero-performance offers and
 * companies with too few offers, and drives a View that shows a company selector plus the offers
 * of the selected company. attachView starts the request and detachView disposes it. The filtered
 * offerList and the selected company are kept as fields, so the click handlers work on the same
 * list the fetch produced. assembleState returns an empty bundle and parseState reads nothing, so
 * neither list nor selection survives recreation.
 */
package com.brivitro.android.activity.startscreen;

import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.brochure.SharedBrochurePreview;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Company;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.OfferList;
import com.brivitro.android.entity.Product;
import com.brivitro.android.entity.Store;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.location.LocationManager;
import com.brivitro.android.misc.OffersUtils;
import com.brivitro.android.misc.Utils;
import com.brivitro.android.presenter.Presenter;
import com.brivitro.android.rest.OfferService;
import com.brivitro.android.startup.ActivityLauncher;
import com.brivitro.android.tracking.Tracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@AutoFactory
public class TopDealSectionPresenter extends Presenter<TopDealSectionPresenter.View> {
	//min number of offers in 1 company to display in tabbar on startscreen
	private final int MINIMUM_OFFERS_COUNT = 5;
	/**
	 * Passed to ApiUtils.getLimit along with 0 to build the request's limit parameter.
	 */
	private static final int OFFERS_LIMIT = 30;

	private final OfferService offerService;
	private final LocationManager locationManager;
	private final Tracker tracker;
	public ActivityLauncher activityLauncher;

	private Disposable disposable;
	/**
	 * Starts empty, so until a result arrives getStore returns an empty Store and company clicks
	 * show no offers.
	 */
	OfferList offerList = new OfferList();
	Company company = new Company();

	public TopDealSectionPresenter(@Provided OfferService offerService,
								   @Provided LocationManager locationManager,
								   @Provided Tracker tracker,
								   @Provided ActivityLauncher activityLauncher) {
		this.offerService = offerService;
		this.locationManager = locationManager;
		this.tracker = tracker;
		this.activityLauncher = activityLauncher;
	}

	@Override
	public void parseState(Bundle state) {
	}

	@Override
	public Bundle assembleState() {
		return new Bundle();
	}

	/**
	 * Every attach starts a fresh request and overwrites disposable.
	 */
	@Override
	public void attachView(View view) {
		super.attachView(view);

		startFetch();
	}

	@Override
	public Bundle detachView() {
		// Null if the view was never attached, since only startFetch assigns it.
		if (disposable != null) {
			disposable.dispose();
		}

		return super.detachView();
	}

	public void onMoreTileClicked() {
		// Opens the store of the selected company, or an empty Store if the list holds no offer
		// from it.
		activityLauncher
				.offerListActivityForPopularStoreSingleOffers(getStore())
				.start();
	}

	/**
	 * Returns the store of the first offer whose company id equals the selected one; e.g. offers
	 * from companies 4, 7, 7 with 7 selected give the second offer's store.
	 */
	private Store getStore() {
		for (Offer offer : offerList) {
			if (offer.getCompany().id == company.id) {
				return offer.getStore();
			}
		}

		return new Store();
	}

	public void onProductClick(Product product) {
		// The referrer is set before the view starts the product screen, so it applies to that
		// next screen.
		tracker.setNextReferrerElement("startscreen.topdealslider");
		getView().startProductActivity(product);
	}

	public void onCompanyClick(Company company) {
		//ignore if users clicks on previously selected company
		if (this.company.id == company.id) {
			return;
		}
		setSelectedCompany(company);
		// Offers are taken from the stored, already filtered list, not fetched again.
		getView().updateTopDealsOffers(OffersUtils.getOffersFromCompany(offerList, company));
	}

	/**
	 * Every call sends a tracking event, including the automatic selection of the first company
	 * after a fetch.
	 */
	void setSelectedCompany(Company company) {
		this.company = company;

		tracker.userAppEvent("topdealslider.companytitle.click", "companyname=", company.title);

		getView().setSelectedCompany(company);
	}

	/**
	 * Mutates offerList in place; with a minimum of 5, company A with 7 offers stays and company B
	 * with 3 loses all of them.
	 */
	void filterOffersByMinimumOfferCount(OfferList offerList) {
		List<Company> companiesList = OffersUtils.getCompaniesList(offerList);

		for (Company company : companiesList) {
			if (OffersUtils.getOfferCount(offerList, company.id) < MINIMUM_OFFERS_COUNT) {
				OffersUtils.removeAllOffersByCompanyId(offerList, company.id);
			}
		}
	}

	/**
	 * Runs in the map step and so on the io scheduler. It filters the list in place, stores it,
	 * and on success selects the offers of the first company that getCompaniesList returns.
	 */
	TopDealSectionResul filterOffers(OfferList offerList) {
		OffersUtils.excludeOffersWithZeroPerformance(offerList);
		filterOffersByMinimumOfferCount(offerList);

		// Kept after filtering so later clicks and getStore see only the offers that passed.
		this.offerList = offerList;

		if (!offerList.isEmpty()) {
			List<Company> companiesList = OffersUtils.getCompaniesList(offerList);

			if (!companiesList.isEmpty()) {
				return new TopDealSectionResul(
						true,
						OffersUtils.getOffersFromCompany(offerList, companiesList.get(0)),
						companiesList
				);
			} else {
				return defaultTopDealSectionResult();
			}
		}

		return defaultTopDealSectionResult();
	}

	/**
	 * hasTopDeals false with empty lists makes the subscriber show the no-offers state.
	 */
	private TopDealSectionResul defaultTopDealSectionResult() {
		return new TopDealSectionResul(false, new OfferList(), new ArrayList<>());
	}

	private void startFetch() {
		// The loading state is set before the request, so the view never sits empty while data
		// loads.
		getView().setTopDealOffersLoading();

		String geoString = ApiUtils.getGeo(locationManager.getLastLocation());
		String limitString = ApiUtils.getLimit(0, OFFERS_LIMIT);

		// subscribeOn moves the request and filtering to the io scheduler; observeOn brings
		// results back to the main thread, where the View is touched.
		disposable = offerService.getProductsWithStore(limitString, geoString, "popularity")
				.map(productsWithStore -> filterOffers(productsWithStore.getOffers()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						topDealSectionResul -> {
							if (topDealSectionResul.hasTopDeals) {
								getView().updateTopDealsOffers(topDealSectionResul.offerList);
								// Index 0 is safe here because hasTopDeals is true only when
								// companiesList is non-empty.
								setSelectedCompany(topDealSectionResul.companiesList.get(0));
								getView().updateTopDealsCompanies(topDealSectionResul.companiesList);
							} else {
								getView().setNoTopDealOffers();
							}
						},
						throwable -> {
							// A failure produces the same view state as an empty result, after
							// logging.
							Utils.logThrowable(throwable, "Error while fetching offers for Top deal section.");
							getView().setNoTopDealOffers();
						}
				);
	}

	/**
	 * hasTopDeals is true only when at least one company is left after filtering.
	 */
	private static class TopDealSectionResul {
		public final boolean hasTopDeals;
		public final OfferList offerList;
		public final List<Company> companiesList;

		public TopDealSectionResul(boolean hasTopDeals, OfferList offerList, List<Company> companiesList) {
			this.hasTopDeals = hasTopDeals;
			this.offerList = offerList;
			this.companiesList = companiesList;
		}
	}

	public interface View {
		void updateTopDealsOffers(OfferList offerList);

		void updateTopDealsCompanies(List<Company> companies);

		void startProductActivity(Product product);

		void startBrochureActivity(
				Brochure brochure,
				Brochure.PageList.Page page,
				SharedBrochurePreview sharedBrochure);

		void setNoTopDealOffers();

		void setTopDealOffersLoading();

		void setSelectedCompany(Company company);
	}
}
