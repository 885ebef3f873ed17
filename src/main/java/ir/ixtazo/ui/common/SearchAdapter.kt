/*
 * A RecyclerView adapter for a mixed list of search items. getItemViewType maps each Show, each
 * Trend and everything else to one of three view types. onCreateViewHolder inflates the matching
 * layout and gives it the shared click callback, and onBindViewHolder fills it from the item.
 * Suggestion rows build their own text with a bold portion instead of relying on the layout's
 * binding alone. ItemDiffCallback decides which rows change when a new list is submitted.
 */
package ir.ixtazo.ui.common

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.ixtazo.R
import ir.ixtazo.databinding.ItemSearchResultBinding
import ir.ixtazo.databinding.ItemSuggestionBinding
import ir.ixtazo.databinding.ItemTrendBinding
import ir.ixtazo.service.model.Item
import ir.ixtazo.service.model.Show
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.model.Trend

class SearchAdapter(private val showClickCallback: ShowClickCallback) : ListAdapter<Item, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    /**
     * These view type ids tie getItemViewType to onCreateViewHolder, and any item that is neither
     * a Show nor a Trend falls to suggestion.
     */
    private val show = 1
    private val suggestion = 2
    private val trend = 3

    override fun getItemCount() = currentList.size

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is Show -> show
            is Trend -> trend
            else -> suggestion
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]

        // A branch binds only when the holder type and the item type agree, and a mismatched pair
        // leaves the holder unbound.
        when {
            holder is SearchViewHolder && item is Show -> {
                holder.binding.item = item
                holder.binding.executePendingBindings()
            }

            holder is SuggestionViewHolder && item is Suggestion -> {
                holder.binding.item = item
                // A boldCount of -1 marks the "see all results" row. Otherwise the first boldCount
                // characters of the name are bolded, capped at the name's length. For example,
                // name "Matrix" with boldCount 10 gives min 6, so the whole name is bold.
                if (item.boldCount != -1) {
                    val min = item.name.length.coerceAtMost(item.boldCount)
                    // A movie gets its year in brackets, a tv item gets a fixed label, and any
                    // other kind gets an empty suffix that leaves a trailing space.
                    val suffix = when (item.kind) {
                        "movie" -> "(${item.year})"
                        "tv" -> "(TV-Series)"
                        else -> ""
                    }
                    val string = SpannableString("${item.name} $suffix")
                    string.setSpan(StyleSpan(Typeface.BOLD), 0, min, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    holder.binding.name.text = string
                } else {
                    val string = SpannableString("See all results for ${item.name}")
                    // Bolds just the trailing name. For "cat" the text "See all results for cat"
                    // is 23 characters long, so the span runs from 20 to 23.
                    string.setSpan(StyleSpan(Typeface.BOLD), string.length - item.name.length, string.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    holder.binding.name.text = string
                }
            }

            holder is PopularViewHolder && item is Trend -> {
                holder.binding.item = item
                holder.binding.executePendingBindings()
            }
        }

    }

    class SearchViewHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root)

    class SuggestionViewHolder(val binding: ItemSuggestionBinding) : RecyclerView.ViewHolder(binding.root)

    class PopularViewHolder(val binding: ItemTrendBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Every holder's binding gets the same showClickCallback, and the else branch serves
     * suggestions as well as any unrecognised view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            show -> {
                val binding: ItemSearchResultBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_search_result, parent, false)
                binding.callback = showClickCallback
                return SearchViewHolder(binding)
            }
            trend -> {
                val binding: ItemTrendBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_trend, parent, false)
                binding.callback = showClickCallback
                return PopularViewHolder(binding)
            }
            else -> {
                val binding: ItemSuggestionBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_suggestion, parent, false)
                binding.callback = showClickCallback
                return SuggestionViewHolder(binding)
            }
        }
    }

    fun removeItems() {
        // currentList is read-only, so the items are cleared by submitting an empty list
        submitList(null)
        // Forces every visible row to rebind after the list is cleared.
        notifyDataSetChanged()
    }

}
