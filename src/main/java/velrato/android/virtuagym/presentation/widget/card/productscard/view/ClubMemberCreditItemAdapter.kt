/*
 * Renders each product as a bare TextView showing only its name; the row count follows items.size.
 */
package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The member's products, one row each with the product's name. */
class ClubMemberCreditItemAdapter : RecyclerView.Adapter<ClubMemberCreditItemAdapter.ViewHolder>() {

    /**
     * Replacing the list does not notify the RecyclerView, so the owner has to trigger a refresh.
     * An empty list shows no rows.
     */
    var items: List<ProductItem> = emptyList()

    data class ProductItem(val name: String)

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun getItemCount(): Int = items.size

    /**
     * The view type is ignored, so every row is a new TextView with default styling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameView.text = items[position].name
    }
}
