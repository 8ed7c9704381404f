// Stand-in for Picasso's Picasso.Listener as its minified build names it: h(uri, e), called when
// an image fails to load. The release on Maven Central names it onImageLoadFailed and adds a
// Picasso parameter, which CallbackDispatcher does not implement.
package com.squareup.picasso

import android.net.Uri

class Picasso {
    interface Listener {
        fun h(uri: Uri, e: Exception?)
    }
}
