/*
 * Builds the navigation actions that leave the search result screen. One action goes to the help
 * screen with no arguments, and two go to show screens, each passing a "slag" string. Callers go
 * through the companion factories, which return NavDirections, because the private constructor
 * stops the outer class from being instantiated.
 */
package ir.ixtazo.ui.search

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.ixtazo.R

class SearchResultFragmentDirections private constructor() {
    /**
     * The two data classes are identical apart from their action id. Each one puts its slag under
     * the key "slag", which the destination must read by that exact name.
     */
    data class ActionSearchResultToShowFragment(
        val slag: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchResult_to_showFragment
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("slag", this.slag)
            return result
        }
    }
    data class ActionSearchResultToShowFragment2(
        val slag: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchResult_to_showFragment2
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("slag", this.slag)
            return result
        }
    }

    companion object {
        /**
         * The help action carries only its action id and no arguments.
         */
        fun actionSearchResultToHelpFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_searchResult_to_helpFragment)
        fun actionSearchResultToShowFragment(
            slag: String
        ): NavDirections = ActionSearchResultToShowFragment(slag )
        fun actionSearchResultToShowFragment2(
            slag: String
        ): NavDirections = ActionSearchResultToShowFragment2(slag )
    }
}
