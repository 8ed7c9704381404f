/*
 * Shows each image URI in a bare ImageView, one view per list entry, sized by images.size. Every
 * created view gets a click listener built from the adapter itself, not from a holder or a
 * position.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** The workout's images in the editor; a click on one tells the listener. */
class WorkoutEditorImagesAdapter(val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not refresh the RecyclerView; the caller must notify the adapter
     * afterwards. With the default empty list, no rows are created.
     */
    var images: List<Uri> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ImageView(parent.context)
        // The listener is attached when the view is created, not when it is bound, so it does not
        // change as the view is recycled across positions.
        view.setOnClickListener(ClickListenerDispatcher(this, 10))
        // The holder is an anonymous subclass with no fields; onBindViewHolder reaches the image
        // through itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageURI(images[position])
    }

    override fun getItemCount() = images.size

    interface Listener {
        fun onImageClicked()
    }
}
