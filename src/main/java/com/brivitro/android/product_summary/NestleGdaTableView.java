/*
 * Builds the nutrition table in code. setData empties the TableLayout and adds a bold header row
 * with the per-100 and portion headers, then one row per nutrient that has at least one value.
 * Each nutrient row passes through the five-argument addRow, which drops empty nutrients and
 * formats values. That method hands the row to the varargs addRow, which creates one TextView per
 * cell. The source link forwards debounced clicks to whatever listener setSourceLinkClickListener
 * last stored.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.Locale;

/**
 * Card with the manufacturer's nutrition table: per 100 g or ml, per portion and the share of the
 * guideline daily amount, for energy, fat, saturated fat, carbohydrates, sugar, fibres, protein
 * and salt. A sibling of GdaTableView.
 */
public class NestleGdaTableView extends CardView {
	private final TableLayout rows;
	private final View sourceLink;

	/**
	 * Null until set and may be set back to null; the click handler checks it on every click.
	 */
	private GdaTableView.OnSourceLinkClickListener sourceLinkClickListener;

	public NestleGdaTableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.nestle_gda_table_view, this);
		rows = findViewById(R.id.nestle_gda_table_rows);
		sourceLink = findViewById(R.id.nestle_gda_table_source_link);

		// As in GdaTableView, a click without a listener is ignored.
		sourceLink.setOnClickListener(Debounce.debounce((v) -> {
			if (sourceLinkClickListener != null) {
				sourceLinkClickListener.onSourceLinkClick();
			}
		}));
	}

	public void setSourceLinkClickListener(GdaTableView.OnSourceLinkClickListener sourceLinkClickListener) {
		this.sourceLinkClickListener = sourceLinkClickListener;
	}

	public void setData(ProductSummary.Entity.Product.NestleGdaData data) {
		// Clearing first lets setData be called again without stacking a second table under the
		// first.
		rows.removeAllViews();

		// Amount "30" and name "g" give "30 g". Without an amount only the name is used, and with
		// no name the cell text is null, which a TextView shows as empty.
		String portion = data.portionUnitAmount != null && data.portionUnitName != null
				? data.portionUnitAmount + " " + data.portionUnitName
				: data.portionUnitName;
		// The empty first cell sits over the label column, so each header lines up with its value
		// column.
		addRow(true, "", data.column100Header, portion, getContext().getString(R.string.nestle_gda_table_percentage_header));

		addRow(R.string.nestle_gda_table_energy, "kcal", data.column100Energy, data.portionEnergy, data.percentageEnergy);
		addRow(R.string.nestle_gda_table_fat, "g", data.column100Fat, data.portionFat, data.percentageFat);
		addRow(R.string.nestle_gda_table_saturated_fat, "g", data.column100SaturatedFat, data.portionSaturatedFat, data.percentageSaturatedFat);
		addRow(R.string.nestle_gda_table_carb, "g", data.column100Carb, data.portionCarb, data.percentageCarb);
		addRow(R.string.nestle_gda_table_sugar, "g", data.column100Sugar, data.portionSugar, data.percentageSugar);
		addRow(R.string.nestle_gda_table_fibers, "g", data.column100Fibers, data.portionFibers, data.percentageFibers);
		addRow(R.string.nestle_gda_table_protein, "g", data.column100Protein, data.portionProtein, data.percentageProtein);
		addRow(R.string.nestle_gda_table_salt, "g", data.column100Salt, data.portionSalt, data.percentageSalt);
	}

	/**
	 * A nutrient without any value in the data gets no row.
	 */
	private void addRow(int label, String unit, String column100, String portion, String percentage) {
		// A nutrient with only some values still gets a row; its missing cells become empty
		// strings in format.
		if (column100 == null && portion == null && percentage == null) {
			return;
		}
		addRow(false, getContext().getString(label), format(column100, unit), format(portion, unit), format(percentage, "%"));
	}

	private void addRow(boolean header, String... texts) {
		TableRow row = new TableRow(getContext());
		for (int i = 0; i < texts.length; i++) {
			TextView cell = new TextView(getContext());
			cell.setText(texts[i]);
			// The label column is start-aligned and the number columns end-aligned.
			cell.setGravity(i == 0 ? Gravity.START : Gravity.END);
			if (header) {
				cell.setTypeface(cell.getTypeface(), Typeface.BOLD);
			}
			row.addView(cell);
		}
		rows.addView(row);
	}

	private static String format(String value, String unit) {
		// Formatted with the German locale, as GdaTableView does.
		return value != null ? ProductStringFormatter.INSTANCE.getNutritionFactsField(Locale.GERMAN, value, unit) : "";
	}
}
