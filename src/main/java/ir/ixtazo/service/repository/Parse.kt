/*
 * Turns HTML response bodies from a subtitle site into model objects with Jsoup selectors. Each
 * public method in the companion takes one raw response string and returns a download link, a
 * trend list, a show with its subtitles, or search results, with no state kept between calls. Row
 * parsing assumes a table whose cells carry the classes a1 for the name, a5 for the author and a6
 * for the time, and most selectors take only the first match. getShowsItems is the only caller of
 * translateIfPersian.
 */
package ir.ixtazo.service.repository

import ir.ixtazo.service.model.Show
import ir.ixtazo.service.model.Subtitle
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.model.Trend

import java.util.Locale
import java.util.regex.Pattern

import org.jsoup.Jsoup
import org.jsoup.select.Elements

class Parse {

    companion object {

        /**
         * The text changes only when the default locale's language is "fa". Because the checks
         * form an else-if chain, only the first matching ordinal from First to Twentieth is
         * replaced. For example, "Show - Third Season" keeps "Show - " and gets the Persian phrase
         * in place of "Third Season".
         */
        private fun translateIfPersian(str: String): String {

            var res = str

            if (Locale.getDefault().language != "fa") {
                return res
            }

			if (res.contains("First Season")) {
				res = res.replace("First Season", "فصل اول")
			} else if (res.contains("Second Season")) {
				res = res.replace("Second Season", "فصل دوم")
			} else if (res.contains("Third Season")) {
				res = res.replace("Third Season", "فصل سوم")
			} else if (res.contains("Fourth Season")) {
				res = res.replace("Fourth Season", "فصل چهارم")
			} else if (res.contains("Fifth Season")) {
				res = res.replace("Fifth Season", "فصل پنجم")
			} else if (res.contains("Sixth Season")) {
				res = res.replace("Sixth Season", "فصل ششم")
			} else if (res.contains("Seventh Season")) {
				res = res.replace("Seventh Season", "فصل هفتم")
			} else if (res.contains("Eighth Season")) {
				res = res.replace("Eighth Season", "فصل هشتم")
			} else if (res.contains("Ninth Season")) {
				res = res.replace("Ninth Season", "فصل نهم")
			} else if (res.contains("Tenth Season")) {
				res = res.replace("Tenth Season", "فصل دهم")
			} else if (res.contains("Eleventh Season")) {
				res = res.replace("Eleventh Season", "فصل یازدهم")
			} else if (res.contains("Twelfth Season")) {
				res = res.replace("Twelfth Season", "فصل دوازدهم")
			} else if (res.contains("Thirteenth Season")) {
				res = res.replace("Thirteenth Season", "فصل سیزدهم")
			} else if (res.contains("Fourteenth Season")) {
				res = res.replace("Fourteenth Season", "فصل چهاردهم")
			} else if (res.contains("Fifteenth Season")) {
				res = res.replace("Fifteenth Season", "فصل پانزدهم")
			} else if (res.contains("Sixteenth Season")) {
				res = res.replace("Sixteenth Season", "فصل شانزدهم")
			} else if (res.contains("Seventeenth Season")) {
				res = res.replace("Seventeenth Season", "فصل هفدهم")
			} else if (res.contains("Eighteenth Season")) {
				res = res.replace("Eighteenth Season", "فصل هجدهم")
			} else if (res.contains("Nineteenth Season")) {
				res = res.replace("Nineteenth Season", "فصل نوزدهم")
			} else if (res.contains("Twentieth Season")) {
				res = res.replace("Twentieth Season", "فصل بیستم")
			}

            return res
        }

        /**
         * Elements.attr returns the href of the first selected anchor that has one, or an empty
         * string when no anchor inside div.download matches.
         */
        fun getDownloadLink(responseString: String): String {
            return Jsoup.parse(responseString)
                .select("div.download")
                .select("a[href]")
                .attr("href")
        }

        /**
         * Builds one Trend for each row of the first table whose name cell holds a span and whose
         * name is at most 48 characters, then orders and de-duplicates the results.
         */
        fun getPopularShows(responseString: String): List<Trend> {
            val listPopular = ArrayList<Trend>()
            // If parsing throws, the method returns an empty list.
            val document = try {
                Jsoup.parse(responseString)
            } catch (e: Exception) {
                return listPopular
            }

            // When the page has no tbody, the loop runs over an empty Elements and the result is
            // empty.
            for (listItem in document.select("tbody").first()
                ?.select("tr") ?: Elements()) {
                val slug = listItem.select("td.a1")

                if (slug.select("span").size != 0) {
                    val trendsName = slug.select("span")
                        .first().text()
                    if (trendsName.length <= 48) {

						// The href is split on "/" and the segment at index 2 is kept. For
						// example, "/subtitles/some-show" splits into "", "subtitles" and
						// "some-show", which gives "some-show". An href with fewer than two
						// slashes throws here.
						val trendsUrl: String = slug.select("a[href]")
                            .attr("href").split("/")[2]

						// Every non-digit character in the a6 cell is removed, so "3 days" becomes
						// "3". A cell with no digits leaves an empty string, which makes toInt
						// throw.
						val days = Pattern.compile("[^0-9]")
                            .matcher(listItem.select("td.a6").text()).replaceAll("")

						// The last 7 characters of the span text are cut from the name, so a name
						// shorter than 7 characters throws.
						listPopular.add(
                            Trend(
                                trendsName.subSequence(0, trendsName.length - 7).toString(),
                                trendsUrl,
                                days.toInt()
                            )
                        )
                    }
                }
            }

            // The sort puts the smallest days first, so the distinctBy below keeps, for each name,
            // the entry with the fewest days.
            if (listPopular.size > 1) {
                listPopular.sortWith { a, b ->
                    a.days.compareTo(b.days)
                }
            }


            return listPopular.distinctBy { it.name }
        }

        fun getShowDetails(responseString: String): Show {
            val document = Jsoup.parse(responseString)

            val subtitlesArray = ArrayList<Subtitle>()

            // year is set either in the try block or in its catch.
            var year: String?

            var title = document.select("div.header").first()
                ?.text()
                ?.split("Imdb")?.get(0)?.trim()

            val imdb = document.getElementsByClass("imdb").attr("href")

            try {
                // year is the four characters after "Year: " in the header, so "Year: 2019 ..."
                // gives "2019". If "Year: " is missing, get(1) throws and the catch runs. If there
                // is no header, year becomes null, and it is returned as "".
                year = document.select("div.header").first()
                    ?.text()
                    ?.split("Year: ")?.get(1)?.take(4)

            } catch (ignored: Throwable) {
                // Only a title equal to this exact Persian phrase gets the fixed Persian message
                // in place of "error".
                year = if (title == "اتمام اعتبار") {
                    "بسته اینترنت سیم کارت"
                } else {
                    "error"
                }
            }

            val banner = document.select("div.poster")
                .select("img")
                .first()
                ?.attr("src")

            // A title of the form "name - extra" moves the extra part in front of the year
            if (title != null && title.contains(" - ")) {
                val titleSplit = title.split(" - ")

				title = titleSplit[0]
                // For example, title "Show - Second Season" with year "2019" becomes title "Show"
                // and year "Second Season • 2019". Parts after the second one are dropped.
                year = titleSplit[1] + " • " + year
            }

            val tbody = document.select("tbody").first()

            val listForSubs = tbody?.select("tr") ?: Elements()

            for (listItem in listForSubs) {
                val slug = listItem.select("td.a1")

                if (slug.select("span").size == 0)
                    continue

				val subUrl = slug.select("a[href]")
                    .attr("href")

				val subName = slug.select("span")
                    .first().text()

                // A row whose URL equals the previous subtitle's URL only adds its name to that
                // subtitle, and the author and time come from the first row of the group. Matching
                // rows that are not adjacent still produce separate entries.
                if (subtitlesArray.size > 0 && subtitlesArray.last().url == subUrl) {
                    subtitlesArray.last().name.add(subName)
                } else {
                    val subAuthor = listItem.select("td.a5").text()
                    val subTime = listItem.select("td.a6").text()

                    val subNames = mutableListOf(subName)

                    subtitlesArray.add(
                        Subtitle(
                            subNames,
                            subAuthor,
                            subUrl,
                            subTime
                        )
                    )
                }
            }

            // Any null becomes "", and the poster image serves as both the image and the cover.
            return Show(
                title ?: "",
                year = year ?: "",
                image = banner ?: "",
                cover = banner ?: "",
                imdbUrl = imdb ?: "",
                subtitles = subtitlesArray
            )
        }

        /**
         * Sorts each li result into main results or a fallback list, depending on the suggestion's
         * kind and patterns in the link text.
         */
        fun getShowsItems(responseString: String, suggestion: Suggestion): List<Show> {
            val listItems = Jsoup.parse(responseString).select("li")
            val mainShows = mutableListOf<Show>()
            val needFiltering = mutableListOf<Show>()

            for (listItem in listItems) {
                val seasons = listItem.getElementsByClass("count").first()
                // Items with no div.title are skipped, and so are items whose count text contains
                // "Music".
                val header = listItem.select("div.title").first() ?: continue
                if (seasons.text()
                        .contains("Music")
                ) continue

                val link = header.select("a[href]")

				val show = Show(link.text(), seasons.text(), link.attr("href"), cover = "", subtitles = null)

                // The pattern needs non-digit text between "- " and "Season". "Friends - Tenth
                // Season" matches, but "Friends - 10 Season" does not.
                if (suggestion.kind == "tv" && Pattern.compile("- \\D+ Season", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                        .matcher(link.text()).find()
                ) {

                    show.name = translateIfPersian(show.name)

                    mainShows.add(
                        show
                    )
                    continue
                }
                if (suggestion.kind == "movie" && link.text().contains(suggestion.year)) {
                    // A movie whose name contains the suggested year ends the search with a list
                    // holding only that show, unless 5 or more main shows are already collected.
                    // In that case it goes to the front and the scan continues.
                    if (mainShows.size < 5) {
                        mainShows.clear()
                        mainShows.add(
                            show
                        )
                        return mainShows
                    } else {
                        mainShows.add(
                            0, show
                        )
                        continue
                    }
                }
                // Movies with a season label or without a year only go to the fallback list
                if (suggestion.kind == "movie" && !Pattern.compile("- \\D+ Season", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                        .matcher(link.text()).find()
                    && Pattern.compile("(19[5-9]\\d|20[0-3]\\d)")
                        .matcher(show.name)
                        .find()
                ) {

                    // Only the last entry is compared, so this check skips a duplicate URL only
                    // when it comes right after the same show.
                    if (mainShows.isNotEmpty() && mainShows.last().url == show.url) {
                        continue
                    }

                    mainShows.add(
                        show
                    )
                    continue

                }

                needFiltering.add(
                    show
                )
            }

			// Duplicate URLs keep their first occurrence. The fallback list is returned only when
			// no main show was found.
			var mainShowsList = mainShows.distinctBy { it.url }
            if (mainShowsList.isEmpty()) {
                mainShowsList = needFiltering.distinctBy { it.url }
            }

            return mainShowsList
        }

    }

}
