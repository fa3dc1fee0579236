package io.dcloud.uts

// Waits for the promise's value, or throws UTSPromise.Rejection.
suspend fun <T> await(promise: UTSPromise<T>): T = promise.deferred.await()
