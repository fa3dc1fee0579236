package io.dcloud.uts

// A growable array.
class UTSArray<E> : ArrayList<E>() {
  companion object {
    fun <E> fromNative(list: List<E>): UTSArray<E> = UTSArray<E>().apply { addAll(list) }
  }
}
