/*
 * Declares the Retrofit endpoints: page requests return raw strings for parsing, download returns
 * an unparsed body, and two endpoints return JSON model lists. Paths marked encoded are inserted
 * as given, so callers pass ready-made relative paths.
 */
package ir.ixtazo.service.repository

import ir.ixtazo.service.model.Questions
import ir.ixtazo.service.model.Suggestion
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Header
import retrofit2.http.Headers

interface SubsceneService {
    /**
     * showName goes into the path unescaped, so a value with slashes reaches deeper paths.
     */
    @GET("subtitles/{id}")
    fun getSubtitles(
        @Path(value = "id", encoded = true) showName: String?,
        @Header("Cookie") cookie: String,
        @Query("lang") language: String?
    ): Call<String?>

    @GET("browse/popular/all/1")
    fun getPopularShows(
        @Header("Cookie") cookie: String,
        @Query("lang") language: String?
    ): Call<String?>

    /**
     * For a url such as "a/b", the request goes to the base URL followed by a/b.
     */
    @GET("{path}")
    fun download(@Path(value = "path", encoded = true) url: String): Call<ResponseBody>

    @GET("questions.json")
    fun getQuestions(): Call<List<Questions>>

    @GET("suggest.php")
    @Headers("User-Agent: USER_AGENT_PLACEHOLDER")
    fun getSuggest(
        @Query("MovieName") movieName: String?,
        @Query("format") format: String? = "json3",
        @Query("SubLanguageID") language: String? = "eng"
    ): Call<List<Suggestion>>

    @GET("subtitles/searchbytitle")
    fun search(
        @Query("query") name: String?
    ): Call<String?>

    @POST("{id}")
    fun getDownloadLink(@Path(value = "id", encoded = true) id: String?): Call<String>
    /**
     * baseUrl returns the system property when it is set and otherwise the given default;
     * ShowRepository passes it BASE_URL.
     */
    companion object {
        const val BASE_URL = "https://subscene.com/"
        const val GETSUB_URL = "https://subtitle-app.example/"
        const val OPEN_SUBTITLE_BASE_URL = "https://www.opensubtitles.org/libs/"

        /**
         * The system property ixtazo.services.url, when set, points all three services at one
         * other root, such as the stand-in services of stubs/.
         */
        fun baseUrl(default: String): String = System.getProperty("ixtazo.services.url") ?: default
    }
}
