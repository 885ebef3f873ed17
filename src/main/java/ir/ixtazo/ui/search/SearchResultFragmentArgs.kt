/*
 * Carries the search result screen's three required string arguments into and out of a Bundle.
 * toBundle writes each property under a key with the same name, and fromBundle reads those same
 * keys back, so the key strings in both methods must stay identical. A key that is renamed on only
 * one side makes fromBundle throw instead of returning wrong data.
 */
package ir.ixtazo.ui.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchResultFragmentArgs(
    val query: String,
    val kind: String,
    val year: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("query", this.query)
        result.putString("kind", this.kind)
        result.putString("year", this.year)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchResultFragmentArgs {
            // The bundle's class loader is set to this class's own loader before any value is read
            // from it.
            bundle.classLoader = SearchResultFragmentArgs::class.java.classLoader
            // Each argument either has a non-null string under its key or fails with
            // IllegalArgumentException, and there is no default to fall back on. For example, a
            // bundle holding only "query" and "kind" passes the first two checks and then throws
            // at the "year" check.
            val __query : String?
            if (bundle.containsKey("query")) {
                __query = bundle.getString("query")
                if (__query == null) {
                    throw IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
            }
            val __kind : String?
            if (bundle.containsKey("kind")) {
                __kind = bundle.getString("kind")
                if (__kind == null) {
                    throw IllegalArgumentException("Argument \"kind\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"kind\" is missing and does not have an android:defaultValue")
            }
            val __year : String?
            if (bundle.containsKey("year")) {
                __year = bundle.getString("year")
                if (__year == null) {
                    throw IllegalArgumentException("Argument \"year\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"year\" is missing and does not have an android:defaultValue")
            }
            // Constructor order is query, kind, year, which matches the declared properties.
            return SearchResultFragmentArgs(__query, __kind, __year)
        }
    }
}
