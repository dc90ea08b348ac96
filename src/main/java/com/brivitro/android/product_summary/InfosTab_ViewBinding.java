/*
 * Binds InfosTab's view fields to children of a source view by id and releases them again. The
 * constructor looks up each id and assigns the matching field, checking the class where the field
 * needs a specific view type; unbind nulls every field it assigned. The source must already
 * contain all the listed ids, and each binding can be unbound once.
 */
package com.brivitro.android.product_summary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.android.R;

public class InfosTab_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private InfosTab target;

  /**
   * Uses the tab as its own lookup root, which requires InfosTab to be a View.
   */
  public InfosTab_ViewBinding(InfosTab target) {
    this(target, target);
  }

  /**
   * Each required lookup fails with an exception naming the field when the id is missing from
   * source, and the typed lookups also fail when the found view is not of the given class.
   */
  public InfosTab_ViewBinding(InfosTab target, View source) {
    this.target = target;

    target.descriptionHeader = Utils.findRequiredView(source, R.id.description_header, "field 'descriptionHeader'");
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", ExpandableTextCardView.class);
    target.redactionalContentHeader = Utils.findRequiredView(source, R.id.redactional_content_header, "field 'redactionalContentHeader'");
    target.redactionalContent = Utils.findRequiredViewAsType(source, R.id.redactional_content, "field 'redactionalContent'", RedactionalContentView.class);
    target.healthClusterHeader = Utils.findRequiredView(source, R.id.health_cluster_header, "field 'healthClusterHeader'");
    target.enterFoodTrafficLight = Utils.findRequiredView(source, R.id.enter_food_traffic_light, "field 'enterFoodTrafficLight'");
    target.nestleGdaTable = Utils.findRequiredViewAsType(source, R.id.nestle_gda_table, "field 'nestleGdaTable'", NestleGdaTableView.class);
    target.foodTrafficLight = Utils.findRequiredViewAsType(source, R.id.food_traffic_light, "field 'foodTrafficLight'", FoodTrafficLightView.class);
    target.gdaTable = Utils.findRequiredViewAsType(source, R.id.gda_table, "field 'gdaTable'", GdaTableView.class);
    // lactoseInfoCard and veganInfoCard share the HealthInfoView class.
    target.lactoseInfoCard = Utils.findRequiredViewAsType(source, R.id.lactose_info_card, "field 'lactoseInfoCard'", HealthInfoView.class);
    target.wineTrafficLightHeader = Utils.findRequiredViewAsType(source, R.id.wine_traffic_light_header, "field 'wineTrafficLightHeader'", TextView.class);
    target.wineTrafficLightsCard = Utils.findRequiredViewAsType(source, R.id.wine_traffic_lights, "field 'wineTrafficLightsCard'", WineTrafficLightsView.class);
    target.veganInfoCard = Utils.findRequiredViewAsType(source, R.id.vegan_info_card, "field 'veganInfoCard'", HealthInfoView.class);
    target.ratings = Utils.findRequiredViewAsType(source, R.id.ratings_card, "field 'ratings'", RatingsView.class);
    target.testberichteDeCard = Utils.findRequiredView(source, R.id.testberichte_de_card, "field 'testberichteDeCard'");
    target.testberichteDeText = Utils.findRequiredViewAsType(source, R.id.testberichte_de_text, "field 'testberichteDeText'", TextView.class);
    target.sustainabilityClusterHeader = Utils.findRequiredView(source, R.id.sustainability_cluster_header, "field 'sustainabilityClusterHeader'");
    target.sustainabilityClusterCard = Utils.findRequiredView(source, R.id.sustainability_cluster_card, "field 'sustainabilityClusterCard'");
    target.co2Info = Utils.findRequiredView(source, R.id.co2info, "field 'co2Info'");
    target.co2InfoHeader = Utils.findRequiredViewAsType(source, R.id.co2info_header, "field 'co2InfoHeader'", TextView.class);
    target.fairtradeInfo = Utils.findRequiredViewAsType(source, R.id.fairtrade_info, "field 'fairtradeInfo'", TextView.class);
    target.ecoTopTenInfo = Utils.findRequiredView(source, R.id.eco_top_ten_info, "field 'ecoTopTenInfo'");
  }

  @Override
  public void unbind() {
    InfosTab target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the tab keeps no view references after
    // unbinding; a new binding needs its matching reset.
    target.descriptionHeader = null;
    target.description = null;
    target.redactionalContentHeader = null;
    target.redactionalContent = null;
    target.healthClusterHeader = null;
    target.enterFoodTrafficLight = null;
    target.nestleGdaTable = null;
    target.foodTrafficLight = null;
    target.gdaTable = null;
    target.lactoseInfoCard = null;
    target.wineTrafficLightHeader = null;
    target.wineTrafficLightsCard = null;
    target.veganInfoCard = null;
    target.ratings = null;
    target.testberichteDeCard = null;
    target.testberichteDeText = null;
    target.sustainabilityClusterHeader = null;
    target.sustainabilityClusterCard = null;
    target.co2Info = null;
    target.co2InfoHeader = null;
    target.fairtradeInfo = null;
    target.ecoTopTenInfo = null;
  }
}
