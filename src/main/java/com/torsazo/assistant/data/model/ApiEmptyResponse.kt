/*
 * Marks a successful response that had a null body or a 204 status.
 */
package com.torsazo.assistant.data.model

class ApiEmptyResponse<T> : ApiResponse<T>()
