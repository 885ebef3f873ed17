/*
 * Gives the navigation action from the show screen to the help screen, used by ShowFragment's help
 * events.
 */
package ir.ixtazo.ui.show

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.ixtazo.R

class ShowFragmentDirections private constructor() {
  companion object {
    fun actionShowFragmentToHelpFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_showFragment_to_helpFragment)
  }
}
