package velrato.android.common.domain.sync.movetolibrary

import java.io.Serializable

/** Base of the objects that the app stores locally and syncs; they travel in intents. */
abstract class SyncableObject : Serializable
