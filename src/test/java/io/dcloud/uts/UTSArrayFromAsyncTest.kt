/*
 * Checks UTSArray.fromAsync for both input kinds: plain items are mapped with their index, promise
 * items are awaited in place, and a rejected item or a throwing map function rejects the result.
 */
package io.dcloud.uts

import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking

class UTSArrayFromAsyncTest {
  /**
   * Settles from another thread after 50 ms, so fromAsync must really wait for it.
   */
  private fun later(value: Any?, rejects: Boolean = false) = UTSPromise<Any?> { resolve, reject ->
    thread { Thread.sleep(50); if (rejects) reject(value) else resolve(value) }
  }

  private fun values(vararg items: Any?) = object : UTSValueIterable<Any?> {
    override fun valueIterator() = items.iterator()
  }

  private val indexed = { value: Any?, index: Number -> "$value$index" }

  @Test(timeout = 9000)
  fun iterableMapsPlainItemsAndAwaitsPromisesInOrder() {
    val result = runBlocking { await(UTSArray.fromAsync(listOf("a", later("p"), "b"), indexed)) }
    // The promise at index 1 yields "p" without mapping, yet still uses up an index, so "b" is
    // mapped to "b2".
    assertEquals(listOf<Any?>("a0", "p", "b2"), result)
  }

  @Test(timeout = 9000)
  fun valueIterableMapsPlainItemsAndAwaitsPromisesInOrder() {
    val result = runBlocking { await(UTSArray.fromAsync(values("a", later("p"), "b"), indexed)) }
    assertEquals(listOf<Any?>("a0", "p", "b2"), result)
  }

  @Test(timeout = 9000)
  fun rejectedItemOrThrowingMapFnRejects() {
    val no = Exception()
    val rejected = later(no, true)
    for (promise in listOf(UTSArray.fromAsync(listOf(1, rejected)), UTSArray.fromAsync(values(1, rejected)),
        UTSArray.fromAsync(listOf(1)) { _, _ -> throw no }, UTSArray.fromAsync(values(1)) { _, _ -> throw no })) {
      assertEquals(no, assertFailsWith<UTSPromise.Rejection> { runBlocking { await(promise) } }.reason)
    }
  }
}
