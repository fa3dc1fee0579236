/*
 * Wraps native lists as UTSArray and builds fromAsync promises, one overload per input kind, whose
 * executors come from helper lambdas sharing one background scope.
 */
package io.dcloud.uts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class UTSArray<E> : ArrayList<E>() {
  companion object {
    // The executors block while they await, so they run off the caller's thread.
    private val fromAsyncScope = CoroutineScope(Dispatchers.Default)

    /**
     * Appends the list's elements, in order, to a new empty array.
     */
    fun <E> fromNative(list: List<E>): UTSArray<E> = UTSArray<E>().apply { addAll(list) }

    fun fromAsync(list: Iterable<*>, mapFn: ((value: Any?, index: Number) -> Any?)? = null) =
      UTSPromise(fromAsyncImplLambda(fromAsyncScope, list, mapFn))

    fun fromAsync(list: UTSValueIterable<*>, mapFn: ((value: Any?, index: Number) -> Any?)? = null) =
      UTSPromise(fromAsyncLambda(fromAsyncScope, list, mapFn))
  }
}
