/*
 * Shows eight setting labels as buttons in one list, every row using the same layout, and passes
 * the position of a tapped row to the listener. The labels are read from string resources when the
 * adapter is made and again on refresh, and only then is the premium check repeated, after which
 * the whole list redraws.
 */
package settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsHelper
import app.binding.SettingItemBinding
import com.paulomidia.R

/**
 * The settings list: headings at 0, 2 and 5 and the actions between them. Every tap reports its
 * position; the premium row reads "ads removed" once the user is premium.
 */
class SettingAdapter(
    private val context: Context,
    private val listener: SettingAdapterListener
) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    interface SettingAdapterListener {
        fun onSettingSelected(position: Int)
    }

    class SettingViewHolder(val binding: SettingItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Filled at construction, so the second label keeps the premium state read then until refresh
     * runs.
     */
    private var items = labels()

    /**
     * The order here fixes the position each tap reports, so reordering changes what a given
     * position means to the listener.
     */
    private fun labels() = listOf(
        R.string.settings_premium,
        if (AdsHelper.isPremium()) R.string.settings_ads_removed else R.string.settings_remove_ads,
        R.string.settings_support,
        R.string.settings_rate,
        R.string.settings_feedback,
        R.string.settings_about,
        R.string.settings_contact,
        R.string.settings_share
    ).map { context.getString(it) }

    /** Reads the premium state again. */
    fun refresh() {
        items = labels()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SettingViewHolder(
        SettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.binding.button.text = items[position]
        holder.binding.button.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so a row that
            // has moved reports where it is now.
            listener.onSettingSelected(holder.adapterPosition)
        }
    }

    override fun getItemCount() = items.size
}
