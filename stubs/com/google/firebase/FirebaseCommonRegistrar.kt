// Stand-in for firebase-common's FirebaseCommonRegistrar (its value cleaner is private in the
// release): a(value) makes a value safe for a library-version entry.
package com.google.firebase

object FirebaseCommonRegistrar {
    /** Spaces and slashes become underscores. */
    @JvmStatic
    fun a(value: String): String = value.replace(' ', '_').replace('/', '_')
}
