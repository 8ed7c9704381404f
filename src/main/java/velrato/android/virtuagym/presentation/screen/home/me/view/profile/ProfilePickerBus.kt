package velrato.android.virtuagym.presentation.screen.home.me.view.profile

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Requests to open the profile picker; every subscriber hears each request. */
class ProfilePickerBus @Inject constructor() {

    companion object {
        val openPicker: PublishSubject<Unit?> = PublishSubject.create()
    }
}
