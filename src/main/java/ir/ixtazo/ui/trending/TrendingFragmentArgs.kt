/*
 * Carries the single required string argument slag for the trending destination and converts it to
 * and from a Bundle under the key "slag".
 */
package ir.ixtazo.ui.trending

import android.os.Bundle
import androidx.navigation.NavArgs

data class TrendingFragmentArgs(
    val slag: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("slag", this.slag)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrendingFragmentArgs {
            // The bundle's class loader is set before reading. The call throws
            // IllegalArgumentException when the key is absent or maps to null, so every built
            // instance has a non-null slag.
            bundle.classLoader = TrendingFragmentArgs::class.java.classLoader
            val __slag : String?
            if (bundle.containsKey("slag")) {
                __slag = bundle.getString("slag")
                if (__slag == null) {
                    throw IllegalArgumentException("Argument \"slag\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"slag\" is missing and does not have an android:defaultValue")
            }
            return TrendingFragmentArgs(__slag)
        }
    }
}
