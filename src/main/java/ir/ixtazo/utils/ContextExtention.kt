/*
 * Small Android helpers for hiding the soft keyboard, debug logging, toasts that tolerate a null
 * context, and a country code that Analytics.logError puts in front of error text.
 */
package ir.ixtazo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.telephony.TelephonyManager
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.StringRes

import java.util.Locale

fun dismissKeyboard(activity: Activity?, windowToken: IBinder?) {

    windowToken ?: return
    val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)

}

/**
 * The tag is the simple name of the receiver's runtime class. A null msg is printed as the text
 * "null".
 */
fun Any.log(msg: String?) {
    Log.d(this.javaClass.simpleName, "$msg")
}

/**
 * When duration is true the toast uses LENGTH_LONG. The function returns null only when the
 * context is null.
 */
fun Context?.toast(message: CharSequence, duration: Boolean = true) : Unit?{
    this?:return null

    return Toast.makeText(this, message, if (duration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
fun Context?.toast(@StringRes message: Int, duration: Boolean = true) {
    this?:return
    toast(this.getString(message), duration)
}

/**
 * Returns the network country ISO in upper case when it is not blank, so "de" gives "DE".
 * Otherwise it returns the default locale's country followed by " ll", such as "US ll".
 */
@SuppressLint("HardwareIds")
fun getSimCountryCode(context: Context?): String {
    context?.getSystemService(Context.TELEPHONY_SERVICE)?.let {
        (it as TelephonyManager).networkCountryIso?.let { country ->
            if (country.isNotBlank()) {
                return country.toUpperCase()
            }
        }
    }

    return Locale.getDefault().country.toUpperCase() + " ll"
}
