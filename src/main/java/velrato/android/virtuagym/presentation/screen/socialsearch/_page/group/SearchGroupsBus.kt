package velrato.android.virtuagym.presentation.screen.socialsearch._page.group

import rx.subjects.PublishSubject
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view.SearchGroupsItemAdapter
import javax.inject.Inject

/** Clicks on found groups; every subscriber hears each click. */
class SearchGroupsBus @Inject constructor() {

    companion object {
        val itemClicked: PublishSubject<SearchGroupsItemAdapter.Item> = PublishSubject.create()
    }
}
