/*
 * Shows a coach's memberships; the companion holds the intent key for a membership id and a
 * builder for the intent that opens this screen.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import android.content.Context
import android.content.Intent
import velrato.android.common.presentation.base.BaseActivity

/** The coach's memberships (title in the manifest). */
class CoachMembershipActivity : BaseActivity() {

    companion object {
        const val EXTRA_MEMBERSHIP_ID = "extra_membership_id"

        /**
         * The intent carries no extras, so a caller that needs EXTRA_MEMBERSHIP_ID has to put it
         * in.
         */
        fun constructIntent(context: Context) = Intent(context, CoachMembershipActivity::class.java)
    }
}
