/*
 * Carries the required slag string from navigation to ShowFragment, stored in a Bundle under the
 * key "slag".
 */
package ir.ixtazo.ui.show

import android.os.Bundle
import androidx.navigation.NavArgs

data class ShowFragmentArgs(val slag: String) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("slag", this.slag)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): ShowFragmentArgs {
            bundle.setClassLoader(ShowFragmentArgs::class.java.classLoader)
            if (!bundle.containsKey("slag")) {
                throw IllegalArgumentException("Required argument \"slag\" is missing and does not have an android:defaultValue")
            }
            val slag: String? = bundle.getString("slag")
            if (slag == null) {
                throw IllegalArgumentException("Argument \"slag\" is marked as non-null but was passed a null value.")
            }
            return ShowFragmentArgs(slag)
        }
    }
}
