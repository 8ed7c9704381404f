// Stand-in for firebase-common's LibraryVersionComponent.VersionExtractor, kept with the stand-in
// FirebaseCommonRegistrar (the release's registrar lacks the member CallbackDispatcher calls):
// reads a version value from a context.
package com.google.firebase.platforminfo

object LibraryVersionComponent {
    interface VersionExtractor<T> {
        fun extract(t: T): String
    }
}
