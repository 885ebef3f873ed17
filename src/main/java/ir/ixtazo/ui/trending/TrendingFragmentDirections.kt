/*
 * Builds the NavDirections for the three actions leaving the trending screen. Help takes no
 * arguments, the show screen takes slag, and search results take query, kind and year. Each class
 * with arguments pairs its action id with a new Bundle on every getArguments call, keyed by the
 * parameter names. equals and hashCode compare these arguments by value.
 */
package ir.ixtazo.ui.trending

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.ixtazo.R

/**
 * With a private constructor, the class serves only as a holder for the companion factory
 * functions.
 */
class TrendingFragmentDirections private constructor() {
    companion object {
        fun actionTrendingFragmentToHelpFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_trendingFragment_to_helpFragment)
        fun actionTrendingFragmentToShowFragment(slag: String): NavDirections = ActionToShowFragment(slag)
        fun actionTrendingFragmentToSearchResult(
            query: String,
            kind: String,
            year: String
        ): NavDirections = ActionToSearchResult(query, kind, year)
    }
    class ActionToShowFragment(val slag: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_trendingFragment_to_showFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("slag", this.slag)
            return result
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The classes must match exactly, so an instance of a subclass is never equal to one
            // of this class.
            if (other?.javaClass != javaClass) return false

            other as ActionToShowFragment

            if (slag != other.slag) return false

            return true
        }
        override fun hashCode(): Int {
            return slag.hashCode()
        }
        override fun toString(): String {
            return "ActionTrendingFragmentToShowFragment(slag=$slag)"
        }
    }

    class ActionToSearchResult(
        val query: String,
        val kind: String,
        val year: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_trendingFragment_to_searchResult
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("query", this.query)
            result.putString("kind", this.kind)
            result.putString("year", this.year)
            return result
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ActionToSearchResult

            if (query != other.query) return false
            if (kind != other.kind) return false
            if (year != other.year) return false

            return true
        }
        override fun hashCode(): Int {
            // The field hashes are combined with a multiplier of 31; for example, hashes 1, 2 and
            // 3 give (1*31+2)*31+3 = 1026, so the same values in a different order usually hash
            // differently.
            var result = query.hashCode()
            result = 31 * result + kind.hashCode()
            result = 31 * result + year.hashCode()
            return result
        }
        override fun toString(): String {
            return "ActionTrendingFragmentToSearchResult(query=$query, kind=$kind, year=$year)"
        }
    }
}
