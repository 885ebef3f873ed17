/*
 * Feeds small hand-built HTML pages to Parse and checks the models it returns: show details with
 * their subtitle rows, popular shows, and search results ordered by kind and year. It also checks
 * the messages Resource.error derives from a message and an HTTP code. row and table build the
 * subtitle table markup, with the link and a span name in the a1 cell and two more cells, a5 and
 * a6. results builds a search result list in which only the name "Score" is counted as music.
 */
package ir.ixtazo.service.repository

import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.model.Trend
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** The site's pages read as the stand-in services write them; plain JVM, no Android. */
class ParseTest {
    /**
     * A null span leaves the link empty, giving a row with no name.
     */
    private fun row(href: String, span: String?, a5: String = "", a6: String = "") =
        "<tr><td class=\"a1\"><a href=\"$href\">${span?.let { "<span>$it</span>" } ?: ""}</a></td>" +
            "<td class=\"a5\">$a5</td><td class=\"a6\">$a6</td></tr>"

    private fun table(vararg rows: String) = "<table><tbody>${rows.joinToString("")}</tbody></table>"

    @Test
    fun showDetailsMergeOnlyAdjacentRowsOfOneSubtitle() {
        val show = Parse.getShowDetails(
            "<div class=\"poster\"><img src=\"p.png\"></div><div class=\"header\"><h2>The Office - Second Season " +
                "<a class=\"imdb\" href=\"i\">Imdb</a></h2><ul><li>Year: 2005</li></ul></div>" +
                table(row("/s/1", "A", "x", "c1"), row("/s/1", "B", "y", "c2"), row("/s/2", "C", "z", "c3"),
                    row("/s/1", "D", "x", "c1"), row("/s/3", null))
        )
        // The h2 text splits at " - " into name and season, and the season joins the year item
        // with a bullet.
        assertEquals(listOf("The Office", "Second Season • 2005", "p.png", "i"), listOf(show.name, show.year, show.image, show.imdbUrl))
        // Rows with the same link merge only when adjacent. /s/1 comes back after /s/2, so D
        // starts a new entry, and the nameless /s/3 row yields none.
        assertEquals(listOf(listOf("A", "B"), listOf("C"), listOf("D")), show.subtitles!!.map { it.name })
        // A merged entry's text joins its a5 and a6 cells with a bullet, as the A and B group
        // shows with x and c1.
        assertEquals(listOf("x • c1", "z • c3", "x • c1"), show.subtitles!!.map { it.subtitle })
        // A header with no year list gives "error" as the year.
        assertEquals("error", Parse.getShowDetails("<div class=\"header\">Untitled</div>").year)
    }

    @Test
    fun popularShowsDropLongNamesAndKeepTheNewestOfARepeat() {
        val long = "x".repeat(41)
        val trends = Parse.getPopularShows(
            table(row("/subtitles/old/english/1", "Old (1999)", a6 = "9 days"), row("/subtitles/$long/farsi/2", "$long (2010)", a6 = "2 days"),
                row("/subtitles/longer/english/3", "y$long (2010)", a6 = "1 day"), row("/subtitles/none/x/4", null),
                row("/subtitles/old-b/english/5", "Old (1999)", a6 = "3 days"))
        )
        // The 41-character name is kept with the year cut off and its slug taken from the path.
        // The 42-character one and the row without a span are dropped. Old keeps old-b and 3 days
        // rather than 9, and comes after the long name.
        assertEquals(listOf(Trend(long, long, 2), Trend("Old", "old-b", 3)), trends)
    }

    /**
     * Each link is the name lowercased with spaces turned to dashes.
     */
    private fun results(vararg names: String) = names.joinToString("", "<ul>", "</ul>") {
        "<li><div class=\"title\"><a href=\"/subtitles/${it.lowercase().replace(' ', '-')}\">$it</a></div>" +
            "<div class=\"count\">${if (it == "Score") "Music" else "2 subtitles"}</div></li>"
    }

    /**
     * Searches with a suggestion of the given kind and year and returns the names in the order
     * Parse gives them.
     */
    private fun search(kind: String, year: String, vararg names: String) =
        Parse.getShowsItems(results(*names), Suggestion("q", year, kind = kind)).map { it.name }

    @Test
    fun searchResultsOrderMoviesAndSeries() {
        // A series keeps its seasons only; a movie of the year comes alone, or first after five others.
        assertEquals(listOf("Dune - First Season", "Dune - Second Season"),
            search("tv", "2000", "Dune - First Season", "Dune (1984)", "Score", "Dune - Second Season"))
        assertEquals(listOf("Dune (2021)"), search("movie", "2021", "Dune (1984)", "Dune - First Season", "Dune (2021)"))
        val five = arrayOf("A (1990)", "B (1991)", "C (1992)", "D (1993)", "E (1994)")
        assertEquals(listOf("Dune (2021)", *five), search("movie", "2021", *five, "Dune (2021)"))
        // Nothing fits the kind: every result but music, in page order.
        assertEquals(listOf("Dune", "Dune - First Season"), search("movie", "2021", "Dune", "Score", "Dune - First Season"))
        // An empty kind and year keep every result in page order.
        assertEquals(listOf("Dune (1984)", "Dune - First Season"), search("", "", "Dune (1984)", "Dune - First Season"))
    }

    @Test
    fun errorMessagesFollowTheCodeOrTheFailure() {
        // Codes 409 and 403 override any message. With code 0, a failed connection gets the
        // offline text and other messages pass through. An empty message with another code becomes
        // the code itself.
        val messages = listOf("" to 409, "" to 403, "" to 500, "Failed to connect to /10.0.0.1:80" to 0, "Conflict" to 409,
            "HTTP 403 Forbidden" to 403, "no result found" to 0).map { (msg, code) -> Resource.error<Any>(msg, code).message }
        assertEquals(listOf("Too many requests", "Please turn on your VPN and try again", "500", "Unable to connect to the internet",
            "Too many requests", "Please turn on your VPN and try again", "no result found"), messages)
        // error joins the code and message with a colon, here with an empty message.
        assertEquals("500: ", Resource.error<Any>("", 500).error)
        val default = Locale.getDefault()
        try {
            // The text for a timeout follows the default locale. It is set to fa here and restored
            // in finally so later tests keep their own.
            Locale.setDefault(Locale("fa", "IR"))
            assertEquals("در برقراری ارتباط مشکلی پیش آمده", Resource.error<Any>("connect timed out").message)
        } finally {
            Locale.setDefault(default)
        }
    }
}
