package velrato.android.common.presentation.adapter

/** A row of a [MultiViewTypeAdapter]; its view type picks the delegate adapter that draws it. */
interface ListItem {
    val viewType: Int
}
