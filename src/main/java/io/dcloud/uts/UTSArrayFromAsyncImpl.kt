/*
 * Builds the same executor as fromAsyncLambda, but over a plain Iterable using mapIndexed, and
 * converts to a UTSArray only at the end.
 */
package io.dcloud.uts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// Builds the (resolve, reject) executor: awaits promise items, maps plain items, then resolves with the collected array.
internal fun fromAsyncImplLambda(
  fromAsyncScope: CoroutineScope,
  list: Iterable<*>,
  mapFn: ((value: Any?, index: Number) -> Any?)?
): (resolve: (UTSArray<Any?>) -> Unit, reject: (Any?) -> Unit) -> Unit {
  return { resolveParam, rejectParam ->
    fromAsyncScope.launch {
      val results = list.mapIndexed { index, value ->
        if (value is UTSPromise<*>) {
          runBlocking {
            // A rejected promise reports its error to reject, yet its awaited result still fills
            // that slot.
            val caught = value.`catch` { error: Any? -> rejectParam(error) }
            await(caught)
          }
        } else {
          runBlocking {
            if (mapFn != null) runCatching { mapFn(value, index) }.getOrElse(rejectParam) else value
          }
        }
      }
      // Runs even after reject was called.
      resolveParam(UTSArray.fromNative(results))
    }
  }
}
