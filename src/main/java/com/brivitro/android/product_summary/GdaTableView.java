/*
 * Card that shows a nutrition table with a percentage column and a per-100 column for energy,
 * protein, carbs and fat, plus a source link and a details button. The constructor inflates the
 * layout, binds the views and installs debounced click handlers. These call whichever listener is
 * set at click time, so listeners may be set or replaced after construction. setData picks header
 * texts by the volume flag and formats each cell through ProductStringFormatter with a German
 * locale.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.Locale;

public class GdaTableView extends CardView {
	@BindView(R.id.gda_table_percentage_header)
	TextView percentageHeader;

	@BindView(R.id.gda_table_100_header)
	TextView column100Header;

	@BindView(R.id.gda_table_percentage_energy)
	TextView percentageEnergy;

	@BindView(R.id.gda_table_100_energy)
	TextView column100Energy;

	@BindView(R.id.gda_table_percentage_protein)
	TextView percentageProtein;

	@BindView(R.id.gda_table_100_protein)
	TextView colmn100Protein;

	@BindView(R.id.gda_table_percentage_carb)
	TextView percentageCarb;

	@BindView(R.id.gda_table_100_carb)
	TextView column100Carb;

	@BindView(R.id.gda_table_percentage_fat)
	TextView percentageFat;

	@BindView(R.id.gda_table_100_fat)
	TextView column100Fat;

	@BindView(R.id.gda_table_source_link)
	View sourceLink;

	@BindView(R.id.gda_table_show_details)
	View showDetails;

	private OnShowDetailsClickListener showDetailsClickListener;
	private OnSourceLinkClickListener sourceLinkClickListener;

	public GdaTableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.gda_table_view, this);
		ButterKnife.bind(this);

		// The lambda reads the listener field on each click instead of capturing it, so while no
		// listener is set a click does nothing.
		sourceLink.setOnClickListener(Debounce.debounce((v) -> {
			if (sourceLinkClickListener != null) {
				sourceLinkClickListener.onSourceLinkClick();
			}
		}));

		showDetails.setOnClickListener(Debounce.debounce((v) -> {
			if (showDetailsClickListener != null) {
				showDetailsClickListener.onShowDetailsClick();
			}
		}));
	}

	public void setSourceLinkClickListener(OnSourceLinkClickListener sourceLinkClickListener) {
		this.sourceLinkClickListener = sourceLinkClickListener;
	}

	public void setShowDetailsClickListener(OnShowDetailsClickListener showDetailsClickListener) {
		this.showDetailsClickListener = showDetailsClickListener;
	}

	public void setData(ProductSummary.Entity.Product.GdaData data) {
		// A volume value of true selects the volume header texts for both columns, and false
		// selects the weight ones.
		this.percentageHeader.setText(data.volume ? R.string.gda_table_per_250_volume_header : R.string.gda_table_per_250_weight_header);
		this.column100Header.setText(data.volume ? R.string.gda_table_per_100_volume_header : R.string.gda_table_per_100_weight_header);

		// Percentage cells carry the % unit; the per-100 cells carry kcal for energy and g for the
		// rest.
		setField(percentageEnergy, data.percentageEnergy, "%");
		setField(percentageProtein, data.percentageProtein, "%");
		setField(percentageCarb, data.percentageCarb, "%");
		setField(percentageFat, data.percentageFat, "%");
		setField(column100Energy, data.column100Energy, "kcal");
		setField(colmn100Protein, data.column100Protein, "g");
		setField(column100Carb, data.column100Carb, "g");
		setField(column100Fat, data.column100Fat, "g");
	}

	private void setField(TextView field, String text, String unit) {
		// The locale is fixed to German rather than taken from the device; the raw text and the
		// unit go to the formatter, which builds the displayed string.
		field.setText(ProductStringFormatter.INSTANCE.getNutritionFactsField(Locale.GERMAN, text, unit));
	}

	interface OnSourceLinkClickListener {
		void onSourceLinkClick();
	}

	interface OnShowDetailsClickListener {
		void onShowDetailsClick();
	}
}
