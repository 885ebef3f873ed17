/*
 * Looks up show-name suggestions from a remote subtitle site and returns them as LiveData for a
 * search field. A singleton builds a Retrofit client with basic logging and Gson. searchShow sends
 * the lowercased query and marks each suggestion with how many characters to highlight. It then
 * puts an entry holding the raw query at the front of the list. Any failure yields an empty list,
 * so after the callback observers never receive null.
 */
package ir.ixtazo.service.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import ir.ixtazo.service.model.Suggestion
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

class OpenSubtitleRepository {

    private val subsceneService: SubsceneService

    private constructor() {

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient().newBuilder()
            .addInterceptor(logging)
            .build()

        val builder = Retrofit.Builder()
        builder.baseUrl(SubsceneService.baseUrl("https://www.opensubtitles.org/libs/"))
        val gson = Gson()
        val converter = GsonConverterFactory.create(gson)
        builder.addConverterFactory(converter)
        builder.client(httpClient)
        val retrofit = builder.build()
        subsceneService = retrofit.create(SubsceneService::class.java)
    }

    fun searchShow(showName: String): LiveData<List<Suggestion>> {

        // Created without an initial value, so observers receive nothing until the request
        // completes.
        val data = MutableLiveData<List<Suggestion>>()
        subsceneService.getSuggest(showName.lowercase(Locale.getDefault())).enqueue(object : Callback<List<Suggestion>> {
            override fun onFailure(call: Call<List<Suggestion>>, t: Throwable) {
                // Errors become an empty list rather than a separate error state, so callers see
                // the same result as a search with no matches.
                data.value = ArrayList()
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<Suggestion>>,
                response: Response<List<Suggestion>>
            ) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Number of characters to highlight, ignoring a leading "the "
                    val boldCount = showName.lowercase(Locale.getDefault())
                        .replace("^the ".toRegex(), "")
                        .trim { it <= ' ' }
                        .length
                    for (suggestion in body) {
                        suggestion.boldCount = boldCount
                    }
                    val mutableList = body.toMutableList()
                    // Inserted at index 0 so that the text as typed, not lowercased, is always the
                    // first choice.
                    mutableList.add(0, Suggestion(showName, "", "", "", -1, "000"))
                    data.value = mutableList
                } else {
                    data.value = ArrayList()
                }
            }
        })
        return data
    }

    companion object {
        private var openSubtitleRepository: OpenSubtitleRepository? = null
        /**
         * Synchronized so that concurrent first calls share one instance.
         */
        @Synchronized
        fun getInstance(): OpenSubtitleRepository {
            if (openSubtitleRepository == null) {
                openSubtitleRepository =
                    OpenSubtitleRepository()
            }
            return openSubtitleRepository!!
        }
    }
}
