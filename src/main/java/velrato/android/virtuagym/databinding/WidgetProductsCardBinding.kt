/*
 * Inflates the products card layout. Its root RecyclerView is the one bound view, exposed both as
 * the root and as productsContainer.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout widget_products_card, whose root is the productsContainer view. */
class WidgetProductsCardBinding(private val rootView: RecyclerView, val productsContainer: RecyclerView) : ViewBinding {

    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WidgetProductsCardBinding {
            val view = inflater.inflate(R.layout.widget_products_card, parent, false) as RecyclerView
            // A null parent is skipped by the safe call, so the view stays detached even when
            // attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return WidgetProductsCardBinding(view, view)
        }
    }
}
