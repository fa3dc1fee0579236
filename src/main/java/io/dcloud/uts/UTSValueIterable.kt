package io.dcloud.uts

// What fromAsync walks in order; the library's caller implements it.
interface UTSValueIterable<T> {
  fun valueIterator(): Iterator<T>
}
