/*
 * Holds the search result screen's state. Setting a Suggestion drives the show list, and item
 * clicks become one-off navigation events. setShowQuery stores the suggestion, and switchMap then
 * swaps in a new ShowRepository.searchShow LiveData for each value. Clicks publish a show slug on
 * either eventShowDetail or eventAutoSelect. onNavigationComplete clears the detail and help
 * events so that observers reattaching later do not act on them again.
 */
package ir.ixtazo.ui.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.model.Show
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.repository.ShowRepository

class SearchResultViewModel(application: Application) : AndroidViewModel(application) {
    private val _eventHelp = MutableLiveData<Boolean>()
    val eventHelp: LiveData<Boolean> get() = _eventHelp

    private val showQueryLiveData = MutableLiveData<Suggestion>()
    private val _eventShowDetail = MutableLiveData<String?>()
    val eventShowDetail: LiveData<String?> get() = _eventShowDetail
    private val _eventAutoSelect = MutableLiveData<String>()
    val eventAutoSelect: LiveData<String> get() = _eventAutoSelect

    /**
     * Every value written to showQueryLiveData starts a new searchShow call, even when it is the
     * same suggestion as before, and the previous source stops being observed.
     */
    val showListObservable: LiveData<Resource<List<Show>>> =
        Transformations.switchMap(showQueryLiveData) { suggestion ->
            ShowRepository.getInstance().searchShow(suggestion)
        }

    fun onHelpClick() {
        _eventHelp.value = true
    }

    fun onItemClick(item: Show, autoSubtitle:Boolean = false) {
        // The show slug is the third "/"-separated part of the URL
        val seg = item.url.split("/").toTypedArray()
        if(autoSubtitle) {
            _eventAutoSelect.value = seg[2]
        } else {
            _eventShowDetail.value = seg[2]
        }
    }

    /**
     * Only the detail and help events are reset here, so eventAutoSelect keeps its last slug.
     */
    fun onNavigationComplete() {
        _eventShowDetail.value = null
        _eventHelp.value = false
    }

    fun setShowQuery(suggestion: Suggestion) {
        showQueryLiveData.value = suggestion
    }

    fun retry(){
        val lastQuery = showQueryLiveData.value
        // Writing the same suggestion back makes switchMap start a fresh search. Before any query
        // has been set the value is null and nothing happens.
        lastQuery?.let {
            showQueryLiveData.value = lastQuery
        }
    }

}
