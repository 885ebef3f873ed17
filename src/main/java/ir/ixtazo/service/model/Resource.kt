/*
 * Wraps a result of type T with a Status for success, error or loading, plus an optional
 * user-facing message and a raw error string. The companion factories build each state. Success
 * and loading carry no message, and error carries no data.
 */
package ir.ixtazo.service.model

import java.util.Locale

data class Resource<out T>(val status: Status,
                           val data: T?,
                           val message: String?,
    val error: String?
) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        @JvmOverloads
        fun <T> error(msg: String, error: Int = 0): Resource<T> {
            // Only the exact locale string fa_IR matches, so other Persian locales such as plain
            // fa get the English texts.
            val isFa = Locale.getDefault().toString() == "fa_IR"

            val openFilterShekan = if (isFa) "لطفا فیلترشکن خود را روشن کنید و دوباره تلاش کنید" else "Please turn on your VPN and try again"
            val connectionProblem = if (isFa) "در برقراری ارتباط مشکلی پیش آمده" else "Unable to connect to the internet"
            val tooMuchRequestMessage = "Too many requests"

            var message: String? = null
            // Order matters. Blank messages are sorted by code first, then known substrings are
            // checked, and unmatched messages pass through unchanged. For example, msg "" with
            // error 409 gives the too-many-requests text, and msg "" with error 500 gives "500". A
            // message containing "Conflict" is caught before the 403-style checks.
            message = if(msg.isBlank() && error == 409) {
                tooMuchRequestMessage
            } else if (msg.isBlank() && error == 403) {
                openFilterShekan
            } else if (msg.isBlank()) {
                "$error"
            } else if(msg.contains("Unable to resolve host")
                || msg.contains("ailed to connect to")
                || msg.contains("connect timed out")) {
                connectionProblem
            } else if(msg.contains("Conflict")) {
                tooMuchRequestMessage
            } else if (msg.contains("Unexpected response code for CONNECT:")
                || msg.contains("Denied")
                || msg.contains("Connection reset")
                || msg.contains("Forbidden")
                || msg.contains("403")
                || msg.contains("Service Unavailable")) {
                openFilterShekan
            } else {
                msg
            }
            // The raw code and message are kept apart from the shown text. For example, error 0
            // with msg "Forbidden" stores "0: Forbidden", while message holds the turn-on-VPN
            // text.
            return Resource(Status.ERROR, null, message, "$error: $msg")
        }

        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING, null, null, null)
        }
    }
}
