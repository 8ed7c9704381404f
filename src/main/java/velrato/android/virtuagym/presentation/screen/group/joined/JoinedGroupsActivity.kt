package velrato.android.virtuagym.presentation.screen.group.joined

import velrato.android.common.presentation.base.BaseActivity

/** The groups the user joined (title in the manifest). */
class JoinedGroupsActivity : BaseActivity()
