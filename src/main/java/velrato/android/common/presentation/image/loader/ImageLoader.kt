package velrato.android.common.presentation.image.loader

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import javax.inject.Inject

/** Decodes a picture the user picked (a content or file address) for display. */
class ImageLoader @Inject constructor(private val context: Context) {
    /** Null when the address holds no picture that can be decoded. */
    fun load(uri: Uri): ImageBitmap? =
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.asImageBitmap()
}
