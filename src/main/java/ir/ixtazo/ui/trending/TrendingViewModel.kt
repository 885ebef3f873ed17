/*
 * Backs the trending screen. The chosen subtitle language drives a switchMap that loads popular
 * shows, and a separate query drives a switchMap over subtitle search suggestions. Click handlers
 * write one-shot navigation events into private MutableLiveData fields that are exposed read-only.
 * onNavigationComplete must be called after those events are handled, so a view that observes
 * again does not receive them a second time.
 */
package ir.ixtazo.ui.trending

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import ir.ixtazo.service.model.Item
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Status
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.model.Trend
import ir.ixtazo.service.repository.OpenSubtitleRepository
import ir.ixtazo.service.repository.ShowRepository
import ir.ixtazo.utils.AbsentLiveData
import ir.ixtazo.utils.PreferenceHelper

class TrendingViewModel(application: Application) : AndroidViewModel(application) {

    private val _eventHelp = MutableLiveData<Boolean>()
    private val _eventShowDetail = MutableLiveData<String?>()
    private val _eventSearchAction = MutableLiveData<Suggestion?>()


    /**
     * Starts from the stored subtitle language. Each value set here, even an unchanged one, makes
     * the switchMap below call getPopularShows again.
     */
    private val language: MutableLiveData<String> =
        MutableLiveData(PreferenceHelper.getSubLang(application))

    val trendListObservable: LiveData<Resource<List<Trend>>> =
        Transformations.switchMap(language) { lang ->
            ShowRepository.getInstance().getPopularShows(lang)
        }

    private val query: MutableLiveData<String> = MutableLiveData()
    val searchIcon: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Blank queries, whether empty or whitespace-only, never reach the repository; they switch to
     * AbsentLiveData.create() instead.
     */
    val suggestionListObservable: LiveData<List<Suggestion>> =
        Transformations.switchMap(query) { search ->
            if (search.isBlank()) {
                AbsentLiveData.create()
            } else {
                OpenSubtitleRepository.getInstance()
                    .searchShow(search)
            }
        }

    fun onNavigationComplete() {
        _eventShowDetail.value = null
        _eventSearchAction.value = null
        _eventHelp.value = false
    }

    fun onHelpClick() {
        _eventHelp.value = true
    }

    fun onItemClick(item: Item) {
        if (item is Trend) {
            // A Trend must carry a non-null url, or the !! operator throws here.
            _eventShowDetail.value = item.url!!
        }
        if (item is Suggestion) {
            _eventSearchAction.value = item
        }
    }
    fun onItemClick(item: Suggestion) {
        _eventSearchAction.value = item

    }
    /**
     * Does nothing while language is null. Otherwise it re-sets the same value, which refetches
     * the trends, and it shows the search icon.
     */
    fun retry() {
        language.value?.let {
            language.value = it
            searchIcon.value = true
        }
    }

    fun setLang(lang: String) {
        language.value = lang
    }

    fun setQuery(name: String) {
        query.value = name
        if (name.isEmpty()) {
            retry()
        } else {
            searchIcon.value = false
        }
        // Separately from the branch above, a trend list whose latest status is ERROR is reloaded
        // on every query change.
        if (trendListObservable.value?.status == Status.ERROR) {
            retry()
        }
    }

    val eventSearchAction: LiveData<Suggestion?>
        get() = _eventSearchAction
    val eventHelp: LiveData<Boolean>
        get() = _eventHelp
    val eventShowDetail: LiveData<String?>
        get() = _eventShowDetail
}
