/*
 * Decides item identity for list diffing. Two Suggestions match by id, and every other pair,
 * including a Suggestion against a non-Suggestion, matches by name. Contents match when equals
 * says the two items are equal.
 */
package ir.ixtazo.ui.common

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import ir.ixtazo.service.model.Item
import ir.ixtazo.service.model.Suggestion

class ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return if (oldItem is Suggestion && newItem is Suggestion) {
            oldItem.id == newItem.id
        } else {
            oldItem.name == newItem.name
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }
}
