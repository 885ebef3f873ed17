/*
 * Fetches a list of question sets from a remote service and exposes the set matching the device
 * language as observable state. A lazily created singleton builds one Retrofit client with basic
 * HTTP logging and a Gson converter. getQuestions starts an asynchronous call and returns a
 * LiveData at once; it starts in the loading state and is replaced by success or error when the
 * callback fires.
 */
package ir.ixtazo.service.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import ir.ixtazo.service.model.Question
import ir.ixtazo.service.model.Questions
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Status
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale

class GetSubRepository {

    private val subsceneService: SubsceneService

    /**
     * Private so that instances come only from getInstance, which keeps one client and connection
     * pool per process.
     */
    private constructor() {

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient().newBuilder()
            .addInterceptor(logging)
            .build()

        val builder = Retrofit.Builder()
        builder.baseUrl(SubsceneService.baseUrl("https://subtitle-host.example/"))
        val gson = Gson()
        val converter = GsonConverterFactory.create(gson)
        builder.addConverterFactory(converter)
        builder.client(httpClient)
        val retrofit = builder.build()
        subsceneService = retrofit.create(SubsceneService::class.java)
    }

    fun getQuestions(): MutableLiveData<Resource<List<Question>>> {
        // Returned right away; observers see loading until the enqueued call's callback sets a new
        // value.
        val result = MutableLiveData<Resource<List<Question>>>(Resource.loading())
        subsceneService.getQuestions().enqueue(object : Callback<List<Questions>> {
            override fun onFailure(call: Call<List<Questions>>, t: Throwable) {
                result.value = Resource.error(t.message.toString())
            }

            override fun onResponse(
                call: Call<List<Questions>>,
                response: Response<List<Questions>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val lan = Locale.getDefault().language
                    // Each set whose lang equals the device language code overwrites the result,
                    // so with duplicates the last match wins; e.g. device "fa" with sets ["en",
                    // "fa"] yields the "fa" questions.
                    for (questions in response.body()!!) {
                        if (questions.lang == lan) {
                            result.value = Resource.success(questions.questions)
                        }
                    }
                    // Fall back to the "default" set when none matches the device language
                    if (result.value?.status != Status.SUCCESS) {
                        // Checks the status rather than null because the LiveData starts out
                        // holding a loading value; if neither a language match nor "default"
                        // exists, it stays loading.
                        for (questions in response.body()!!) {
                            if (questions.lang == "default") {
                                result.value = Resource.success(questions.questions)
                            }
                        }
                    }
                } else {
                    // Reached for HTTP errors and for a successful response with no body, passing
                    // the status message and code.
                    result.value = Resource.error(response.message(), response.code())
                }
            }
        })
        return result
    }


    companion object {
        private var getSubRepository: GetSubRepository? = null
        /**
         * Synchronized so that concurrent first calls cannot build two instances.
         */
        @Synchronized
        fun getInstance(): GetSubRepository {
            if (getSubRepository == null) {
                getSubRepository =
                    GetSubRepository()
            }
            return getSubRepository!!
        }
    }
}
