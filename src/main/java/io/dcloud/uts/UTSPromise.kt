package io.dcloud.uts

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

// Runs its (resolve, reject) executor at once; the first resolve or reject settles it.
class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
  internal val deferred = CompletableDeferred<T>()

  init {
    executor({ deferred.complete(it) }, { deferred.completeExceptionally(Rejection(it)) })
  }

  // Settles with this promise's value, or with what onRejected returns for its reason.
  @OptIn(ExperimentalCoroutinesApi::class)
  fun `catch`(onRejected: (reason: Any?) -> Any?): UTSPromise<Any?> = UTSPromise { resolve, _ ->
    deferred.invokeOnCompletion {
      resolve(if (it == null) deferred.getCompleted() else onRejected((it as Rejection).reason))
    }
  }

  // What await throws for a rejected promise, carrying the reason as it was given.
  class Rejection(val reason: Any?) : Exception("$reason")
}
