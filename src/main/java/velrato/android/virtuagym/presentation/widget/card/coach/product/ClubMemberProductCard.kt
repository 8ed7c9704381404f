/*
 * Inflates the shared products-card layout into this frame and lists products in its RecyclerView
 * through a ClubMemberCreditItemAdapter that the card creates itself.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.virtuagym.databinding.WidgetProductsCardBinding
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter

/** The club member's products, listed in the products container. */
class ClubMemberProductCard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * attachToRoot is true, so the inflated layout is added to this frame while the property is
     * initialised, before init runs.
     */
    val binding = WidgetProductsCardBinding.inflate(LayoutInflater.from(context), this, true)
    val adapter = ClubMemberCreditItemAdapter()

    init {
        // Without a layout manager, the RecyclerView lays out no rows at all.
        binding.productsContainer.layoutManager = LinearLayoutManager(context)
        binding.productsContainer.adapter = adapter
    }
}
