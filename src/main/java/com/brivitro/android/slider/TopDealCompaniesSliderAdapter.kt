/*
 * A list of company titles where the row whose id matches the selected company is drawn in the
 * primary color and all others in black. Tapping a row passes its company to the listener. Each
 * setter redraws every row. setCurrentCompany must be called before the first bind, and the click
 * listener must be set before any tap, or binding or clicking throws.
 */
package com.brivitro.android.slider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.android.R
import com.brivitro.android.entity.Company

class TopDealCompaniesSliderAdapter :
    RecyclerView.Adapter<TopDealCompaniesSliderAdapter.ViewHolder>() {
    /**
     * Empty until setCompaniesData is called, so getItemCount returns zero.
     */
    var companiesList: List<Company> = ArrayList()

    /**
     * Reading this before setCurrentCompany throws UninitializedPropertyAccessException, which
     * happens as soon as any row binds.
     */
    lateinit var selectedCompany: Company

    protected var onCompanyClickListener: OnCompanyClickListener? = null

    fun setCompaniesData(companiesList: List<Company>) {
        this.companiesList = companiesList
        notifyDataSetChanged()
    }

    fun setCurrentCompany(selectedCompany: Company) {
        this.selectedCompany = selectedCompany
        notifyDataSetChanged()
    }

    fun setCompanyClickListener(onCompanyClickListener: OnCompanyClickListener) {
        this.onCompanyClickListener = onCompanyClickListener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById<TextView>(R.id.company_title)
    }

    interface OnCompanyClickListener {
        fun onCompanyClick(company: Company)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.top_deal_company_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Rows are compared by id, so a different Company instance with the same id still counts
        // as selected.
        if (selectedCompany.id == companiesList[position].id) {
            viewHolder.textView.setTextColor(
                ContextCompat.getColor(
                    viewHolder.textView.context,
                    R.color.ci_primary
                )
            )
        } else {
            viewHolder.textView.setTextColor(
                ContextCompat.getColor(
                    viewHolder.textView.context,
                    R.color.black
                )
            )
        }

        viewHolder.textView.text = companiesList[position].title

        viewHolder.itemView.setOnClickListener {
            // The position is captured when the row binds. This is safe only because every data
            // change calls notifyDataSetChanged and rebinds all rows.
            onCompanyClickListener!!.onCompanyClick(companiesList[position])
        }
    }

    override fun getItemCount() = companiesList.size
}
