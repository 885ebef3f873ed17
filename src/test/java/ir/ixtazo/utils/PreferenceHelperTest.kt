/*
 * Checks how PreferenceHelper.getSubLang picks a first subtitle language when nothing is stored.
 * It looks at the default locale first, then at the network country from TelephonyManager, and the
 * first pick is stored. firstLanguage sets both inputs and clears the preferences before reading,
 * so each case starts empty.
 */
package ir.ixtazo.utils

import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PreferenceHelperTest {
    @Test
    fun defaultLanguageFollowsTheLocaleThenTheNetworkCountry() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow lets the test set the network country ISO the app reads.
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val default = Locale.getDefault()
        fun firstLanguage(locale: Locale, country: String = ""): String {
            Locale.setDefault(locale)
            telephony.setNetworkCountryIso(country)
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
            return PreferenceHelper.getSubLang(app)
        }
        try {
            // Spanish and Portuguese decide without the country, and Portugal differs from Brazil.
            // For US English, ir, eg and no country each give a different value.
            val found = listOf(firstLanguage(Locale("es", "MX"), "ir"), firstLanguage(Locale("pt", "BR")), firstLanguage(Locale("pt", "PT")),
                firstLanguage(Locale.US, "ir"), firstLanguage(Locale.US, "eg"), firstLanguage(Locale.US))
            assertEquals(listOf("38", "4", "32", "46", "2", "13"), found)
            // The first choice is kept, whatever the locale later says.
            Locale.setDefault(Locale("fa"))
            assertEquals("13", PreferenceHelper.getSubLang(app))
        } finally {
            // The default locale is process-wide, so it is restored for later tests.
            Locale.setDefault(default)
        }
    }
}
