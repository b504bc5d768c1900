/*
 * Stand-in for the Salesforce In-App Messaging SDK's call result (com.salesforce.android.smi.common.api,
 * not served).
 */
package com.salesforce.android.smi.common.api

sealed class Result<out T> {
    class Success<T>(val value: T) : Result<T>()
    class Error(val exception: Throwable) : Result<Nothing>()
}

/** The value of a success; null for an error. */
val <T> Result<T>.data: T?
    get() = (this as? Result.Success<T>)?.value
