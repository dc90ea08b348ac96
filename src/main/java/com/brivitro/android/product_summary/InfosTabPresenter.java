/*
 * Connects a ProductSummary's reactive streams to a View that renders the infos tab, and turns the
 * view's click callbacks into URLs to open. attachView subscribes to each stream, moves delivery
 * to the Android main thread and routes each value to an update method that picks the View calls
 * to make; detachView drops all those subscriptions. Clicks either pass a URL from the product
 * data straight to openUrlExternal or build a detail-page URL from the base URL, a path and a
 * fragment filled with product identifiers. Some clicks arm a one-shot flag so the next onResume
 * asks the reload listener to reload.
 */
package com.brivitro.android.product_summary;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.brivitro.android.R;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.presenter.Presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

@AutoFactory
public class InfosTabPresenter extends Presenter<InfosTabPresenter.View> {
    private final ProductSummary product;
    /**
     * Holds every subscription made in attachView; detachView clears it rather than disposing it,
     * so the same container can take new subscriptions on the next attach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * May stay null, in which case reload does nothing.
     */
    private ProductSummaryActivity.OnReloadListener reloadListener;
    /**
     * Armed by onEnterFoodTrafficLightClick, onFoodTrafficLightShowDetailsClick and
     * onShowRatingDetailClick, and consumed by the next onResume that finds a view attached.
     */
    private boolean reloadOnNextResume = false;
    private final AppSettings appSettings;

    /**
     * Each path replaces the base URL's path in openDetailPage; NUTRITION_DETAIL_PAGE_PATH is used
     * only without a fragment.
     */
    private static final String HEALTH_DETAIL_PAGE_PATH = "/product/health";
    private static final String REDACTIONAL_CONTENT_DETAIL_PAGE_PATH = "/product/redactional_content";
    private static final String ENTER_FOOD_TRAFFIC_LIGHT_DETAIL_PAGE_PATH = "/product/lma_input";
    private static final String RATING_DETAIL_PAGE_PATH = "/product/rating";
    private static final String SUSTAINABILITY_DETAIL_PAGE_PATH = "/product/sustainability";
    private static final String NUTRITION_DETAIL_PAGE_PATH = "/traffic_light/nut_gda_calc_description";

    /**
     * Each fragment format has three %s slots, filled in order with pi, pins and country; the
     * health, redactional and food-traffic-light-entry formats are the same string, and the others
     * differ only in their fixed suffix.
     */
    private final static String HEALTH_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s";
    private static final String REDACTIONAL_CONTENT_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s";
    private static final String ENTER_FOOD_TRAFFIC_LIGHT_DETAIL_PAGE_FRAGMENT = HEALTH_DETAIL_PAGE_FRAGMENT;
    private static final String RATING_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s/RATINGS";
    private static final String FAIRTRADE_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s/FAIRTRADE_NOCODE";
    private static final String FAIRTRADE_SOURCE_DETAIL_PAGE_FRAGMENT = "!product/%s/%s/%s/FAIRTRADE";

    public InfosTabPresenter(ProductSummary p, @Provided AppSettings appSettings) {
        product = p;
        this.appSettings = appSettings;
    }

    public void setReloadListener(ProductSummaryActivity.OnReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * No state survives recreation: assembleState returns an empty Bundle and parseState ignores
     * its input, so reloadOnNextResume is not saved.
     */
    @Override
    public Bundle assembleState() {
        return new Bundle();
    }

    @Override
    public void parseState(Bundle savedInstanceState) {}

    @Override
    public void attachView(View v) {
        // The view receives this presenter before any subscription is made, so it can route clicks
        // back here by the time updates arrive.
        super.attachView(v);
        v.setPresenter(this);

        // Each subscription below has the same shape: observeOn moves emissions to the Android
        // main thread before the update method calls into the view, and the Disposable is kept in
        // disposables.
        disposables.add(product.description()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDescription));

        disposables.add(product.redactionalContent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateRedactionalContent));

        disposables.add(product.healthInfoPresence()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateHealthClusterHeader));

        disposables.add(product.enterFoodTrafficLight()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateEnterFoodTrafficLight));

        disposables.add(product.nestleGdaData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateNestleGdaTable));

        disposables.add(product.foodTrafficLight()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFoodTrafficLight));

        // zip pairs the n-th wine traffic light value with the n-th category name, so two wine
        // values and one name yield only one pair.
        disposables.add(Observable.zip(product.wineTrafficLights(),
                product.categoryName(), Pair::new).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateWineTrafficLights));

        disposables.add(product.gdaData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateGdaTable));

        disposables.add(product.lactonaut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateLactoseCard));

        disposables.add(product.vegan()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateVeganCard));

        // combineLatest waits until rating and comments have each emitted once, then re-emits with
        // the latest of both whenever either one changes.
        disposables.add(Observable.combineLatest(product.rating(), product.comments(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateRating));

        disposables.add(product.testberichteDe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTestberichteDe));

        disposables.add(product.sustainabilityInfoPresence()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSustainabilityCluster));

        // categoryName gets a second, separate subscription here, combined the same way as rating
        // with comments.
        disposables.add(Observable.combineLatest(product.co2Info(), product.categoryName(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCo2Info));

        disposables.add(product.fairtradeInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFairtradeInfo));

        disposables.add(product.ecoTopTenInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateEcoTopTenInfo));
    }

    @Override
    public Bundle detachView() {
        // Clearing first stops every subscription before the view is unset, so no pending update
        // reaches a detached view.
        disposables.clear();
        getView().setPresenter(null);

        return super.detachView();
    }

    /**
     * Reloads at most once per arming because the flag is reset before reload; without an attached
     * view nothing happens and the flag stays armed for a later resume.
     */
    public void onResume() {
        if (hasViewAttached()) {
            if (reloadOnNextResume) {
                reloadOnNextResume = false;
                reload();
            }
        }
    }

    public void onRedactionalContentClick() {
        openDetailPage(REDACTIONAL_CONTENT_DETAIL_PAGE_PATH, REDACTIONAL_CONTENT_DETAIL_PAGE_FRAGMENT);
    }

    public void onEnterFoodTrafficLightClick() {
        reloadOnNextResume = true;
        openDetailPage(ENTER_FOOD_TRAFFIC_LIGHT_DETAIL_PAGE_PATH, ENTER_FOOD_TRAFFIC_LIGHT_DETAIL_PAGE_FRAGMENT);
    }

    /**
     * The nutrition page opens by path alone, with no product fragment; onGdaTableSourceLinkClick
     * opens the same page.
     */
    public void onNestleGdaTableSourceClick() {
        openDetailPage(NUTRITION_DETAIL_PAGE_PATH, null);
    }

    public void onFoodTrafficLightShowDetailsClick() {
        reloadOnNextResume = true;
        openDetailPage(HEALTH_DETAIL_PAGE_PATH, HEALTH_DETAIL_PAGE_FRAGMENT);
    }

    public void onGdaTableSourceLinkClick() {
        openDetailPage(NUTRITION_DETAIL_PAGE_PATH, null);
    }

    /**
     * URLs from the product data are opened as given, without the base URL.
     */
    public void onLactoseInfoCardClick(String url) {
        getView().openUrlExternal(url);
    }

    public void onVeganInfoCardClick(String url) {
        getView().openUrlExternal(url);
    }

    /**
     * Opens the same health page as onFoodTrafficLightShowDetailsClick but leaves
     * reloadOnNextResume unchanged.
     */
    public void onGdaTableShowDetailsClick() {
        openDetailPage(HEALTH_DETAIL_PAGE_PATH, HEALTH_DETAIL_PAGE_FRAGMENT);
    }

    public void onShowRatingDetailClick() {
        reloadOnNextResume = true;
        openDetailPage(RATING_DETAIL_PAGE_PATH, RATING_DETAIL_PAGE_FRAGMENT);
    }

    public void onTestberichteDeClick(String url) {
        getView().openUrlExternal(url);
    }

    public void onCo2InfoClick(String url) {
        getView().openUrlExternal(url);
    }

    /**
     * withCode selects the FAIRTRADE suffix, otherwise FAIRTRADE_NOCODE, both under the
     * sustainability path.
     */
    public void onFairtradeInfoClick(boolean withCode) {
        if (withCode) {
            openDetailPage(SUSTAINABILITY_DETAIL_PAGE_PATH, FAIRTRADE_SOURCE_DETAIL_PAGE_FRAGMENT);
        } else {
            openDetailPage(SUSTAINABILITY_DETAIL_PAGE_PATH, FAIRTRADE_DETAIL_PAGE_FRAGMENT);
        }
    }

    public void onEcoTopTenInfoClick(String url) {
        getView().openUrlExternal(url);
    }

    // The fragment format, if given, is filled with the product's pi, pins and country.
    private void openDetailPage(String path, String fragmentFormat) {
        // buildUpon keeps the base URL's other parts, and encodedPath replaces its path with the
        // given one, taken as already encoded.
        Uri.Builder builder = Uri.parse(appSettings.getBaseUrl())
                .buildUpon()
                .encodedPath(path);

        // Example: RATING_DETAIL_PAGE_FRAGMENT with pi 12, pins 34 and country X becomes the
        // fragment !product/12/34/X/RATINGS, set without further encoding.
        if (fragmentFormat != null) {
            builder = builder.encodedFragment(
                    String.format(fragmentFormat,
                            product.getPi(),
                            product.getPins(),
                            product.getCountry())
            );
        }

        Uri uri = builder.build();
        getView().openUrlInternal(uri.toString());
    }

    private void updateDescription(String description) {
        getView().showDescription(description);
    }

    /**
     * showRedactionalContent is called first, then claims are added grouped as positive, special
     * and negative; a null list skips only its own group.
     */
    private void updateRedactionalContent(ProductSummary.Entity.Product.RedactionalContent redactionalContent) {
        getView().showRedactionalContent();

        if (redactionalContent.positive != null)
            for (ProductSummary.Entity.Product.RedactionalContent.Content positiveClaim : redactionalContent.positive)
                getView().addPositiveRedactionalContent(positiveClaim.claim);

        if (redactionalContent.special != null)
            for (ProductSummary.Entity.Product.RedactionalContent.Content specialClaim : redactionalContent.special)
                getView().addSpecialRedactionalContent(specialClaim.claim);

        if (redactionalContent.negative != null)
            for (ProductSummary.Entity.Product.RedactionalContent.Content negativeClaim : redactionalContent.negative)
                getView().addNegativeRedactionalContent(negativeClaim.claim);
    }

    /**
     * Like the other boolean update methods, true shows the section and false hides it, so each
     * emission fully decides its visibility.
     */
    private void updateHealthClusterHeader(boolean show) {
        if (show) {
            getView().showHealthClusterHeader();
        } else {
            getView().hideHealthClusterHeader();
        }
    }

    private void updateEnterFoodTrafficLight(boolean show) {
        if (show) {
            getView().showEnterFoodTrafficLight();
        } else {
            getView().hideEnterFoodTrafficLight();
        }
    }

    private void updateNestleGdaTable(ProductSummary.Entity.Product.NestleGdaData nestleGdaData) {
        getView().showNestleGdaTable(nestleGdaData);
    }

    private void updateFoodTrafficLight(ProductSummary.Entity.Product.FoodTrafficLight foodTrafficLight) {
        getView().showFoodTrafficLight(foodTrafficLight);
    }

    private void updateGdaTable(ProductSummary.Entity.Product.GdaData gdaData) {
        getView().showGdaTable(gdaData);
    }

    /**
     * lactose true selects the containing card and false the lactose-free one; the same url goes
     * to either card.
     */
    private void updateLactoseCard(ProductSummary.Entity.Product.Lactonaut lactoseClaim) {
        if (lactoseClaim.lactose) {
            getView().showLactoseContainingCard(lactoseClaim.url);
        } else {
            getView().showLactoseFreeCard(lactoseClaim.url);
        }
    }

    private void updateVeganCard(boolean vegan) {
        if (vegan) {
            getView().showVeganCard();
        } else {
            getView().showNonVeganCard();
        }
    }

    private void updateWineTrafficLights(Pair<ProductSummary.Entity.Product.WineTrafficLights, String> zippedWineTrafficLightsResult) {
        getView().showWineTrafficLights(zippedWineTrafficLightsResult.first, zippedWineTrafficLightsResult.second);
    }

    /**
     * Picks comment and button text from count and comments: count 0 with no comments gives the
     * fallback comment and ratings_give_first_rating; count 5 with no comments hides the comment
     * and uses ratings_enter_first_comment; any comment, even with count 0, shows the first
     * comment's text and ratings_show_all_comments.
     */
    private void updateRating(Pair<ProductSummary.Entity.Product.Rating, List<ProductSummary.Entity.Product.Comments.Comment>> combinedRatingResult) {
        ProductSummary.Entity.Product.Rating rating = combinedRatingResult.first;
        List<ProductSummary.Entity.Product.Comments.Comment> comments = combinedRatingResult.second;
        getView().showRating(rating);

        if (rating.count == 0 && comments.isEmpty()) {
            getView().setFallbackRatingComment();
            getView().setRatingDetailButtonText(R.string.ratings_give_first_rating);
        } else if (comments.isEmpty()) {
            getView().hideRatingComment();
            getView().setRatingDetailButtonText(R.string.ratings_enter_first_comment);
        } else {
            String firstComment = comments.get(0).text;
            getView().setRatingComment(firstComment);
            getView().setRatingDetailButtonText(R.string.ratings_show_all_comments);
        }
    }

    private void updateTestberichteDe(ProductSummary.Entity.Product.TestberichteDe testberichteDe) {
        getView().showTestberichteDeCard(testberichteDe);
    }

    private void updateSustainabilityCluster(boolean sustainabilityInfo) {
        if (sustainabilityInfo) {
            getView().showSustainabilityCluster();
        } else {
            getView().hideSustainabilityCluster();
        }
    }

    private void updateCo2Info(Pair<ProductSummary.Entity.Product.Co2Info, String> combinedCo2Result) {
        ProductSummary.Entity.Product.Co2Info co2Info = combinedCo2Result.first;
        String categoryName = combinedCo2Result.second;
        getView().showCo2Info(co2Info, categoryName);
    }

    /**
     * Checks run as hasNone, hasSources, isFairtrade, so sources take priority over plain
     * fairtrade; if none is true the view is left as it was.
     */
    private void updateFairtradeInfo(ProductSummary.FairtradeInfo fairtradeInfo) {
        if (fairtradeInfo.hasNone()) {
            getView().hideFairtradeInfo();
        } else if (fairtradeInfo.hasSources()) {
            getView().showFairtradeInfoWithSources();
        } else if (fairtradeInfo.isFairtrade()) {
            getView().showFairtradeInfo();
        }
    }

    private void updateEcoTopTenInfo(ProductSummary.Entity.Product.EcoTopTenInfo ecoTopTen) {
        getView().showEcoTopTenInfo(ecoTopTen);
    }

    /**
     * Delegates to the listener from setReloadListener; without one, an armed reload is consumed
     * and nothing happens.
     */
    private void reload() {
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    /**
     * Everything the presenter needs from its screen: show and hide calls come from main-thread
     * stream callbacks, the two open methods from clicks, and openUrlInternal receives only URLs
     * built in openDetailPage.
     */
    public interface View {
        void setPresenter(InfosTabPresenter presenter);
        void showDescription(String description);
        void showRedactionalContent();
        void addPositiveRedactionalContent(String content);
        void addSpecialRedactionalContent(String content);
        void addNegativeRedactionalContent(String content);
        void showHealthClusterHeader();
        void hideHealthClusterHeader();
        void showEnterFoodTrafficLight();
        void hideEnterFoodTrafficLight();
        void showNestleGdaTable(ProductSummary.Entity.Product.NestleGdaData nestleGdaData);
        void showFoodTrafficLight(ProductSummary.Entity.Product.FoodTrafficLight foodTrafficLight);
        void showGdaTable(ProductSummary.Entity.Product.GdaData gdaData);
        void showLactoseContainingCard(String url);
        void showLactoseFreeCard(String url);
        void showWineTrafficLights(ProductSummary.Entity.Product.WineTrafficLights wineTrafficLights, String categoryName);
        void showVeganCard();
        void showNonVeganCard();
        void showRating(ProductSummary.Entity.Product.Rating rating);
        void setFallbackRatingComment();
        void hideRatingComment();
        void setRatingComment(String comment);
        void setRatingDetailButtonText(int resId);
        void showTestberichteDeCard(ProductSummary.Entity.Product.TestberichteDe testberichteDe);
        void showCo2Info(ProductSummary.Entity.Product.Co2Info co2Info, String categoryName);
        void showFairtradeInfo();
        void showFairtradeInfoWithSources();
        void hideFairtradeInfo();
        void showSustainabilityCluster();
        void hideSustainabilityCluster();
        void showEcoTopTenInfo(ProductSummary.Entity.Product.EcoTopTenInfo ecoTopTenInfo);
        void openUrlExternal(String url);
        void openUrlInternal(String url);
    }
}
