package velrato.android.common.domain.sync

import javax.inject.Inject

/** The app's sync events; the habits overview holds it without using any of them yet. */
class SyncBus @Inject constructor()
