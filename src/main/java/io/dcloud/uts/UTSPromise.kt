package io.dcloud.uts

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

// Runs its executor at once; the first resolve or reject settles it.
class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
  internal val deferred = CompletableDeferred<T>()

  init {
    executor({ deferred.complete(it) }, { deferred.completeExceptionally(Rejection(it)) })
  }

  // Settles with this value, or with what onRejected returns for the reason.
  @OptIn(ExperimentalCoroutinesApi::class)
  fun `catch`(onRejected: (reason: Any?) -> Any?): UTSPromise<Any?> = UTSPromise { resolve, _ ->
    deferred.invokeOnCompletion {
      resolve(if (it == null) deferred.getCompleted() else onRejected((it as Rejection).reason))
    }
  }

  // What await throws for a rejected promise.
  class Rejection(val reason: Any?) : Exception("$reason")
}
