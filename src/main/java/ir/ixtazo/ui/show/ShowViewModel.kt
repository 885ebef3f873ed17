/*
 * Holds the show details for ShowFragment. Each value set on the slag, even a repeated one, runs a
 * new ShowRepository load in the current language through switchMap, and both setLang and retry
 * work by re-emitting it. download queues a DownloadWorker with WorkManager, and a help flag is
 * set and then cleared around navigation.
 */
package ir.ixtazo.ui.show

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Show
import ir.ixtazo.service.repository.ShowRepository
import ir.ixtazo.utils.PreferenceHelper
import ir.ixtazo.workers.Constants
import ir.ixtazo.workers.DownloadWorker

class ShowViewModel(application: Application) : AndroidViewModel(application) {
    private val workManager: WorkManager = WorkManager.getInstance(application)
    /**
     * Read from preferences once, at creation; after that only setLang changes it.
     */
    private var lang: String = PreferenceHelper.getSubLang(application)

    private val _eventHelp = MutableLiveData<Boolean>()
    private val _slag = MutableLiveData<String>()

    val showDetailObservable: LiveData<Resource<Show>> = Transformations.switchMap(slag) { showSlag: String -> loadShowDetails(showSlag) }

    val eventHelp: LiveData<Boolean>
        get() = _eventHelp

    val show: LiveData<Resource<Show>>
        get() = showDetailObservable

    val slag: LiveData<String>
        get() = _slag

    private fun loadShowDetails(showSlag: String): LiveData<Resource<Show>> {
        return ShowRepository.getInstance().getShowDetails(showSlag, lang)
    }

    fun download(url: String, path: String) {
        val data = Data.Builder()
                .putString(Constants.KEY_DOWNLOAD_URL, url)
                .putString(Constants.KEY_DOWNLOAD_PATH, path)
                .build()
        val downloadWorker =
                OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                        .setInputData(data)
                        .build()
        // All downloads share one unique work name. APPEND_OR_REPLACE adds a new request after any
        // pending ones, or starts a new chain if the old chain failed or was cancelled.
        workManager.beginUniqueWork(Constants.DOWNLOAD_WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, downloadWorker)
                .enqueue()
    }

    fun onHelpClick() {
        _eventHelp.value = true
    }

    fun onNavigationComplete() {
        _eventHelp.value = false
    }

    fun retry() {
        // Re-emitting the current slag makes the details load again
        _slag.value?.let {
            _slag.value = it
        }
    }

    fun setLang(language: String) {
        // Must be assigned before retry, because the reload reads lang inside loadShowDetails.
        lang = language
        retry()
    }

    fun setSlag(slag: String) {
        _slag.value = slag
    }
}
