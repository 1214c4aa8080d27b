package app.keyboard

/** Counts the pointers holding each key: a key's first press and its last release run their actions. */
object KeyPressCounter {
    fun press(key: Int, counts: MutableMap<Int, Int>, onFirstPress: () -> Unit) {
        val held = counts[key] ?: 0
        counts[key] = held + 1
        if (held == 0) onFirstPress()
    }

    fun release(key: Int, counts: MutableMap<Int, Int>, onLastRelease: () -> Unit) {
        val held = counts[key] ?: return
        if (held > 1) {
            counts[key] = held - 1
        } else {
            counts.remove(key)
            onLastRelease()
        }
    }
}
