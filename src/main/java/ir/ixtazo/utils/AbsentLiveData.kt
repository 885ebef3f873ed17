package ir.ixtazo.utils

import androidx.lifecycle.LiveData

/**
 * A LiveData that holds null, for a switchMap branch that has nothing to load.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
