/*
 * Turns a Retrofit Response, or a thrown error, into one of three sealed outcomes: success with a
 * body and parsed link header, empty, or error with a message. Callers branch on the type instead
 * of reading status codes.
 */
package com.torsazo.assistant.data.model

import retrofit2.Response

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 counts as empty even when a body object is present.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse<T>(body, response.headers()?.get("link"))
                }
            } else {
                // The error body text wins; the HTTP status message is used when that text is null
                // or empty.
                val msg = response.errorBody()?.string()
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                ApiErrorResponse(errorMsg ?: "unknown error")
            }
        }
    }
}
