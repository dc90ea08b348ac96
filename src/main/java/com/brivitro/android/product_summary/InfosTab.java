/*
 * Product information tab that acts as the view side of InfosTabPresenter. The presenter calls the
 * show, hide and add methods to fill cards for the description, editorial comments, nutrition
 * tables, health and wine info, ratings, test reports and sustainability. The tab sends user
 * clicks back through the callbacks wired in setPresenter. Cards that need a URL or flag at click
 * time keep it in the view's tag: the show methods set it and the click lambdas read it back.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.startup.ActivityLauncher;

import java.util.Locale;

import javax.inject.Inject;

public class InfosTab extends FrameLayout implements InfosTabPresenter.View {
    private static final String TESTBERICHTEDE_TEXT_FORMAT = "%s (%s)"; // label + rating

    /**
     * Set by ComponentProvider.injectView in the constructor and used only by openUrlInternal.
     */
    @Inject ActivityLauncher activityLauncher;
    @BindView(R.id.description) ExpandableTextCardView description;
    @BindView(R.id.description_header) View descriptionHeader;
    @BindView(R.id.redactional_content) RedactionalContentView redactionalContent;
    @BindView(R.id.redactional_content_header) View redactionalContentHeader;
    @BindView(R.id.health_cluster_header) View healthClusterHeader;
    @BindView(R.id.enter_food_traffic_light) View enterFoodTrafficLight;
    @BindView(R.id.nestle_gda_table) NestleGdaTableView nestleGdaTable;
    @BindView(R.id.food_traffic_light) FoodTrafficLightView foodTrafficLight;
    @BindView(R.id.gda_table) GdaTableView gdaTable;
    @BindView(R.id.lactose_info_card) HealthInfoView lactoseInfoCard;
    @BindView(R.id.vegan_info_card) HealthInfoView veganInfoCard;
    @BindView(R.id.wine_traffic_lights) WineTrafficLightsView wineTrafficLightsCard;
    @BindView(R.id.wine_traffic_light_header) TextView wineTrafficLightHeader;
    @BindView(R.id.ratings_card) RatingsView ratings;
    @BindView(R.id.testberichte_de_card) View testberichteDeCard;
    @BindView(R.id.testberichte_de_text) TextView testberichteDeText;
    @BindView(R.id.sustainability_cluster_header) View sustainabilityClusterHeader;
    @BindView(R.id.sustainability_cluster_card) View sustainabilityClusterCard;
    @BindView(R.id.co2info_header) TextView co2InfoHeader;
    @BindView(R.id.co2info) View co2Info;
    @BindView(R.id.fairtrade_info) TextView fairtradeInfo;
    @BindView(R.id.eco_top_ten_info) View ecoTopTenInfo;

    public InfosTab(Context context) {
        super(context);

        // Injection runs before the layout is inflated. activityLauncher has to be set by the time
        // openUrlInternal is called.
        ComponentProvider.injectView(context, this);

        inflate(context, R.layout.infos_tab_view, this);

        // Binding must follow inflation, since the @BindView fields are looked up among the
        // children just added.
        ButterKnife.bind(this);
    }

    /**
     * Passing null clears each listener set by the non-null branch, so the views stop holding
     * lambdas that capture the presenter.
     */
    public void setPresenter(InfosTabPresenter presenter) {
        if (presenter != null) {
            // Plain view clicks are wrapped in Debounce here. The custom listeners on the tables,
            // traffic light and ratings views are passed without it, and HealthInfoView debounces
            // its own clicks.
            redactionalContent.setOnClickListener(Debounce.debounce(v -> presenter.onRedactionalContentClick()));
            enterFoodTrafficLight.setOnClickListener(Debounce.debounce(v -> presenter.onEnterFoodTrafficLightClick()));
            nestleGdaTable.setSourceLinkClickListener(() -> presenter.onNestleGdaTableSourceClick());
            foodTrafficLight.setShowDetailsClickListener(() -> presenter.onFoodTrafficLightShowDetailsClick());
            gdaTable.setSourceLinkClickListener(() -> presenter.onGdaTableSourceLinkClick());
            gdaTable.setShowDetailsClickListener(() -> presenter.onGdaTableShowDetailsClick());
            lactoseInfoCard.setClickListener(sourceUrl -> presenter.onLactoseInfoCardClick(sourceUrl));
            veganInfoCard.setClickListener(sourceUrl -> presenter.onVeganInfoCardClick(sourceUrl));
            ratings.setDetailClickListener(() -> presenter.onShowRatingDetailClick());
            // Tags are read at click time, so each click carries the URL from the latest show call
            // for that card. Before any such call, the tag is null.
            testberichteDeCard.setOnClickListener(Debounce.debounce(view -> presenter.onTestberichteDeClick((String) view.getTag())));
            co2Info.setOnClickListener(Debounce.debounce(view -> presenter.onCo2InfoClick((String) view.getTag())));
            // The Boolean tag tells which text is shown: true after showFairtradeInfoWithSources,
            // false after showFairtradeInfo.
            fairtradeInfo.setOnClickListener(Debounce.debounce(view -> presenter.onFairtradeInfoClick((Boolean) view.getTag())));
            ecoTopTenInfo.setOnClickListener(Debounce.debounce(view -> presenter.onEcoTopTenInfoClick((String) view.getTag())));
        } else {
            redactionalContent.setOnClickListener(null);
            enterFoodTrafficLight.setOnClickListener(null);
            nestleGdaTable.setSourceLinkClickListener(null);
            foodTrafficLight.setShowDetailsClickListener(null);
            gdaTable.setSourceLinkClickListener(null);
            gdaTable.setShowDetailsClickListener(null);
            lactoseInfoCard.setClickListener(null);
            veganInfoCard.setClickListener(null);
            ratings.setDetailClickListener(null);
            testberichteDeCard.setOnClickListener(null);
            co2Info.setOnClickListener(null);
            fairtradeInfo.setOnClickListener(null);
            ecoTopTenInfo.setOnClickListener(null);
        }
    }

    @Override
    public void openUrlInternal(String url) {
        // Opens the URL in the app's own web view activity through the injected launcher.
        activityLauncher.barcooWebViewActivity(url).start();
    }

    @Override
    public void openUrlExternal(String url) {
        // ACTION_VIEW leaves the choice of app to the system. If no app can handle the URL,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
    }

    public void showDescription(String htmlDescription) {
        // From API 24 the two-argument form is used, and FROM_HTML_MODE_COMPACT separates block
        // elements with single line breaks. Older versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(
                    Html.fromHtml(htmlDescription,
                            Html.FROM_HTML_MODE_COMPACT));
        } else {
            description.setText(Html.fromHtml(htmlDescription));
        }
        // Header and card are shown together, and nothing in this class hides them again.
        descriptionHeader.setVisibility(VISIBLE);
        description.setVisibility(View.VISIBLE);
    }

    public void showRedactionalContent() {
        redactionalContentHeader.setVisibility(VISIBLE);
        redactionalContent.setVisibility(VISIBLE);
        // Clearing follows showing, so each pass starts from an empty list. Comments added before
        // this call are lost.
        redactionalContent.clear();
    }

    public void addPositiveRedactionalContent(String comment) {
        redactionalContent.addPositive(comment);
    }

    public void addSpecialRedactionalContent(String comment) {
        redactionalContent.addSpecial(comment);
    }

    public void addNegativeRedactionalContent(String comment) {
        redactionalContent.addNegative(comment);
    }

    public void showHealthClusterHeader() {
        healthClusterHeader.setVisibility(View.VISIBLE);
    }

    public void hideHealthClusterHeader() {
        healthClusterHeader.setVisibility(View.GONE);
    }

    public void showEnterFoodTrafficLight() {
        enterFoodTrafficLight.setVisibility(View.VISIBLE);
    }

    public void hideEnterFoodTrafficLight() {
        enterFoodTrafficLight.setVisibility(View.GONE);
    }

    @Override
    public void showNestleGdaTable(@NonNull ProductSummary.Entity.Product.NestleGdaData data) {
        // The data is set before the view turns visible, the same order the food traffic light and
        // GDA table methods use.
        nestleGdaTable.setData(data);
        nestleGdaTable.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFoodTrafficLight(@NonNull ProductSummary.Entity.Product.FoodTrafficLight data) {
        foodTrafficLight.setData(data);
        foodTrafficLight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGdaTable(@NonNull ProductSummary.Entity.Product.GdaData data) {
        gdaTable.setData(data);
        gdaTable.setVisibility(View.VISIBLE);
    }

    /**
     * The lactose card serves both the free and containing states. Each call overwrites the icon,
     * header and URL, and a null URL reaches the click listener unchanged.
     */
    public void showLactoseFreeCard(@Nullable String url) {
        lactoseInfoCard.setImage(R.drawable.ic_lactose_free_40dp);
        lactoseInfoCard.setHeader(R.string.lactose_free);
        lactoseInfoCard.setSourceUrl(url);
        lactoseInfoCard.setVisibility(View.VISIBLE);
    }

    public void showLactoseContainingCard(@Nullable String url) {
        lactoseInfoCard.setImage(R.drawable.ic_lactose_containing_40dp);
        lactoseInfoCard.setHeader(R.string.lactose_containing);
        lactoseInfoCard.setSourceUrl(url);
        lactoseInfoCard.setVisibility(View.VISIBLE);
    }

    /**
     * The vegan card's source URL is not set anywhere in this class, so its clicks report the
     * value from the style attribute, which may be null.
     */
    public void showVeganCard() {
        veganInfoCard.setImage(R.drawable.ic_vegan_40dp);
        veganInfoCard.setHeader(R.string.vegan);
        veganInfoCard.setVisibility(View.VISIBLE);
    }

    public void showNonVeganCard() {
        veganInfoCard.setImage(R.drawable.ic_non_vegan_40dp);
        veganInfoCard.setHeader(R.string.non_vegan);
        veganInfoCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWineTrafficLights(@NonNull ProductSummary.Entity.Product.WineTrafficLights wineTrafficLights, @Nullable String source) {
        wineTrafficLightsCard.setData(wineTrafficLights, source);
        wineTrafficLightsCard.setVisibility(View.VISIBLE);
        // Unlike the health cards, the wine header is shown by the same call as its card.
        wineTrafficLightHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Only hands over the data; the visibility of the ratings card is not changed here.
     */
    public void showRating(@NonNull ProductSummary.Entity.Product.Rating rating) {
        ratings.setData(rating);
    }

    public void setRatingComment(@NonNull String comment) {
        ratings.setComment(comment);
    }

    public void hideRatingComment() {
        ratings.hideComment();
    }

    public void setFallbackRatingComment() {
        // Shows the placeholder string from resources in place of a comment.
        ratings.setComment(getResources().getString(R.string.ratings_comment_placeholder));
    }

    public void setRatingDetailButtonText(@StringRes int textRes) {
        ratings.setDetailButtonText(textRes);
    }

    @Override
    public void showTestberichteDeCard(@NonNull ProductSummary.Entity.Product.TestberichteDe testberichteDe) {
        // Locale.GERMAN fixes the formatting locale. For example, label "Gut" and rating "2,0"
        // give "Gut (2,0)".
        testberichteDeText.setText(String.format(Locale.GERMAN, TESTBERICHTEDE_TEXT_FORMAT, testberichteDe.label, testberichteDe.rating));
        testberichteDeCard.setVisibility(View.VISIBLE);
        testberichteDeCard.setTag(testberichteDe.url);
    }

    @Override
    public void showSustainabilityCluster() {
        sustainabilityClusterHeader.setVisibility(View.VISIBLE);
        sustainabilityClusterCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSustainabilityCluster() {
        sustainabilityClusterHeader.setVisibility(View.GONE);
        sustainabilityClusterCard.setVisibility(View.GONE);
    }

    @Override
    public void showCo2Info(ProductSummary.Entity.Product.Co2Info co2Info, @NonNull String measure) {
        // measure fills the format argument of the header string. The header text sits in its own
        // view, apart from the co2info card.
        co2InfoHeader.setText(getResources().getString(R.string.co2_info, measure));
        this.co2Info.setVisibility(View.VISIBLE);
        // A null co2Info throws here, since its url is read to become the click tag.
        this.co2Info.setTag(co2Info.url);
    }

    @Override
    public void showFairtradeInfo() {
        fairtradeInfo.setText(R.string.fairtrade);
        fairtradeInfo.setVisibility(View.VISIBLE);
        // false marks the plain text, so a later click passes false to the presenter.
        fairtradeInfo.setTag(false);
    }

    @Override
    public void showFairtradeInfoWithSources() {
        fairtradeInfo.setText(R.string.fairtrade_origin);
        fairtradeInfo.setVisibility(View.VISIBLE);
        fairtradeInfo.setTag(true);
    }

    @Override
    public void hideFairtradeInfo() {
        // Text and tag are left as they were; the next show call overwrites both.
        fairtradeInfo.setVisibility(View.GONE);
    }

    @Override
    public void showEcoTopTenInfo(ProductSummary.Entity.Product.EcoTopTenInfo ecoTopTenInfo) {
        this.ecoTopTenInfo.setVisibility(View.VISIBLE);
        // The URL becomes the click tag that the listener from setPresenter reads.
        this.ecoTopTenInfo.setTag(ecoTopTenInfo.url);
    }
}
