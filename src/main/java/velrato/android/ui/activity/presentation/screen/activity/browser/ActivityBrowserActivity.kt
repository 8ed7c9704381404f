package velrato.android.ui.activity.presentation.screen.activity.browser

import velrato.android.common.presentation.base.BaseActivity

/** The activity browser (title in the manifest). */
class ActivityBrowserActivity : BaseActivity()
