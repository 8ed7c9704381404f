package velrato.android.common.domain.api

/** The outcome of a call to the app's API: still running, the server's answer, or the error. */
sealed class ApiResult<out T> {
    data object Loading : ApiResult<Nothing>()

    data class Success<T>(val data: T) : ApiResult<T>()

    /** [code] is the HTTP status, 0 when the server could not be reached. */
    data class Error(val code: Int, val message: String?) : ApiResult<Nothing>()
}
