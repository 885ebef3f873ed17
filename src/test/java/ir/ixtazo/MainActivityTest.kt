package ir.ixtazo

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = Host.setUp()

    @Test
    fun startsOnTheTrendingScreenWithItsList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.trendingFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        assertTrue(Host.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
    }
}
