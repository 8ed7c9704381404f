package velrato.android.virtuagym.presentation.screen.userlist

import rx.subjects.PublishSubject
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import javax.inject.Inject

/** Clicks on users of a user list; every subscriber hears each click. */
class UserListBus @Inject constructor() {

    companion object {
        val itemClicked: PublishSubject<UserListItemViewHolder.Item> = PublishSubject.create()
    }
}
