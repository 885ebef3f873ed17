/*
 * Exposes the question list as a LiveData that asks GetSubRepository for questions each time
 * retryLiveData is set. The init block sets it once so the first load starts on creation, and
 * retry sets the same non-null value again, because every assignment re-fires switchMap regardless
 * of equality; the string itself is ignored by loadQuestions.
 */
package ir.ixtazo.ui.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import ir.ixtazo.service.model.Question
import ir.ixtazo.service.model.Resource
import ir.ixtazo.service.repository.GetSubRepository

class HelpViewModel : ViewModel() {
    private val retryLiveData = MutableLiveData<String>()

    val questionListObservable = Transformations.switchMap(retryLiveData) {
        loadQuestions(it)
    }

    init {
        retryLiveData.value = "retry!!"
    }

    fun retry() {
        retryLiveData.value?.let {
            retryLiveData.value = it
        }
    }

    private fun loadQuestions(it: String?): LiveData<Resource<List<Question>>>? {
        return GetSubRepository.getInstance().getQuestions()
    }


}
