/*
 * Returns an executor that, in a coroutine on the given scope, collects the iterable's items in
 * order, awaiting promises and mapping other items, then passes the array to resolve.
 */
package io.dcloud.uts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// Builds the (resolve, reject) executor: awaits promise items, maps plain items, then resolves with the collected array.
internal fun fromAsyncLambda(
  fromAsyncScope: CoroutineScope,
  list: UTSValueIterable<*>,
  mapFn: ((value: Any?, index: Number) -> Any?)?
): (resolve: (UTSArray<Any?>) -> Unit, reject: (Any?) -> Unit) -> Unit {
  return { resolveParam, rejectParam ->
    fromAsyncScope.launch {
      val array: UTSArray<Any?> = UTSArray()
      for ((index, value) in list.valueIterator().withIndex()) {
        if (value is UTSPromise<*>) {
          runBlocking {
            val caught = value.`catch` { error: Any? -> rejectParam(error) }
            array.add(await(caught))
          }
        } else {
          runBlocking {
            // A throwing mapFn sends the error to reject and appends Unit, the return of reject;
            // promise items are never mapped.
            array.add(if (mapFn != null) runCatching { mapFn(value, index) }.getOrElse(rejectParam) else value)
          }
        }
      }
      resolveParam(array)
    }
  }
}
