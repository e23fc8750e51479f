/*
 * Marks a failed request and carries only a readable error message.
 */
package com.torsazo.assistant.data.model

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
