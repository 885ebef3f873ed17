/*
 * Fetches pages from the subtitle site as raw strings through one Retrofit service and turns them
 * into show, trend and search-result models for observers. Each query method returns a LiveData
 * that starts in the loading state and enqueues its call. On HTTP 409 it resends the call a second
 * later; otherwise it sets a value parsed by the Parse helpers, or an error with the message and
 * code. The init block builds the shared OkHttp client with a 10 MB disk cache and rewrites the
 * cache headers of responses below 400, so repeated page loads within two hours can be served from
 * disk. download and getDownloadLink block the calling thread instead.
 */
package ir.ixtazo.service.repository

import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ir.ixtazo.App
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Show
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.model.Trend
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The constructor is private, so the only instance, and with it the one HTTP client and cache,
 * comes from getInstance.
 */
class ShowRepository private constructor() {
    private val subsceneService: SubsceneService
    private fun deleteCache() {
        try {
            val cache = provideCache()
            cache?.delete()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null instead of throwing when the cache cannot be built, and init then passes that
     * null to the client builder.
     */
    private fun provideCache(): Cache? {
        var cache: Cache? = null
        try {
            cache = Cache(
                File(App.instance!!.cacheDir, "http-cache"),
                10 * 1024 * 1024 // 10 MB
            )
        } catch (e: Exception) {
            Log.v("ApiClient", "Could not create Cache!$e")
        }
        return cache
    }

    @Throws(IOException::class)
    fun download(url: String): Response<ResponseBody> {
        return subsceneService.download(url).execute()
    }

    @Throws(IOException::class)
    fun getDownloadLink(url: String): Response<String> {
        return subsceneService.getDownloadLink(url).execute()
    }

    fun getPopularShows(language: String): LiveData<Resource<List<Trend>>> {
        // On Android, Retrofit runs callbacks on the main thread, so the error branches below can
        // set value directly.
        val data = MutableLiveData<Resource<List<Trend>>>(Resource.loading())
        // The language travels both as a LanguageFilter cookie and as the lang query; for example,
        // "eng" sends Cookie: LanguageFilter=eng and ?lang=eng.
        val call = subsceneService.getPopularShows(
            "LanguageFilter=$language",
            language
        )
        call.enqueue(object : Callback<String?> {
            override fun onResponse(
                call: Call<String?>, response: Response<String?>
            ) {
                if (response.code() == 409) {
                    // The server asks for a retry: send the same request again after a second
                    Handler().postDelayed({ call.clone().enqueue(this) }, 1000)
                } else {
                    if (response.isSuccessful) {
                        // Parsing runs on a separate thread, so the result goes through postValue,
                        // which hands it to the main thread.
                        Thread {
                            val trends = Parse.getPopularShows(response.body().toString())
                            data.postValue(Resource.success(trends))
                        }.start()
                    } else {
                        // Any other non-2xx status ends in an error carrying the HTTP reason
                        // phrase and status code.
                        data.value = Resource.error(response.message(), response.code())
                    }
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                // Network and conversion failures carry no status code; a throwable with no
                // message gives the text "null".
                data.value = Resource.error(t.message.toString())
            }
        })
        return data
    }

    fun getShowDetails(
        showName: String, language: String
    ): LiveData<Resource<Show>> {
        val data = MutableLiveData<Resource<Show>>(Resource.loading())
        // Both sorting by date and the language filter are sent as cookies.
        val cookie = "SortSubtitlesByDate=true; LanguageFilter=$language"
        val call = subsceneService.getSubtitles(showName, cookie, language)
        call.enqueue(object : Callback<String?> {
            override fun onResponse(
                call: Call<String?>, response: Response<String?>
            ) {
                if (response.code() == 409) {
                    // The server asks for a retry: send the same request again after a second
                    Handler().postDelayed({ call.clone().enqueue(this) }, 1000)
                } else {
                    if (response.isSuccessful) {
                        Thread {
                            val show = Parse.getShowDetails(response.body().toString())
                            // An empty parsed name means the page held no show, so observers get
                            // an error instead of an empty Show.
                            if (show.name.isEmpty()) {
                                data.postValue(Resource.error("no result found"))
                            } else {
                                data.postValue(Resource.success(show))
                            }
                        }.start()
                    } else {
                        data.value = Resource.error(response.message(), response.code())
                    }
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                data.value = Resource.error(t.message.toString())
            }
        })
        return data
    }

    fun searchShow(suggestion: Suggestion): LiveData<Resource<List<Show>>> {
        val data = MutableLiveData<Resource<List<Show>>>(Resource.loading())
        // Only the suggestion's name is sent as the query; the parser still gets the whole
        // suggestion.
        val call = subsceneService.search(
            suggestion.name
        )
        call.enqueue(object : Callback<String?> {
            override fun onResponse(
                call: Call<String?>, response: Response<String?>
            ) {
                if (response.code() == 409) {
                    // The server asks for a retry: send the same request again after a second
                    Handler().postDelayed({ call.clone().enqueue(this) }, 1000)
                } else {
                    if (response.isSuccessful) {
                        // Unlike the other two queries, parsing runs in the callback itself, so
                        // the result is set with value.
                        val showList = Parse.getShowsItems(
                            response.body().toString(), suggestion
                        )
                        data.value = Resource.success(showList)
                    } else {
                        data.value = Resource.error(response.message(), response.code())
                    }
                }
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                data.value = Resource.error(t.message.toString())
            }
        })
        return data
    }

    companion object {
        private var showRepository: ShowRepository? = null
        @Synchronized
        fun getInstance(): ShowRepository {
            // @Synchronized keeps two threads from both seeing null and building two clients.
            if (showRepository == null) {
                showRepository = ShowRepository()
            }
            return showRepository!!
        }
    }

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // A network interceptor sees the response before OkHttp caches it, so replacing
        // Cache-Control with max-age=7200 makes responses below 400 cacheable for two hours;
        // responses of 400 and above keep their own headers.
        val networkInterceptor = Interceptor { chain ->
            val request = chain.request()
            var response = chain.proceed(request)
            if (response.code() < 400) {
                val cacheControl =
                    CacheControl.Builder()
                        .maxAge(2, TimeUnit.HOURS)
                        .build()
                response = response.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build()
            }
            response
        }
        // A 2 second connect timeout fails fast on an unreachable host, while reads and writes get
        // 8 seconds.
        val client = OkHttpClient()
            .newBuilder()
            .cache(provideCache())
            .addInterceptor(httpLoggingInterceptor)
            .addNetworkInterceptor(networkInterceptor)
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
        val retrofit = Retrofit.Builder()
            .baseUrl(SubsceneService.baseUrl(SubsceneService.BASE_URL))
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(client.build())
            .build()
        subsceneService = retrofit.create(SubsceneService::class.java)
    }
}
