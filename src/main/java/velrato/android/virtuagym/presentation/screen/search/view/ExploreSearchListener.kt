package velrato.android.virtuagym.presentation.screen.search.view

/** Hears clicks on the explore search results: a section's header, or one result. */
interface ExploreSearchListener {
    fun onHeaderClicked(type: String)

    fun onItemClicked(item: ExploreSearchResultItemViewHolder.Item)
}
