/*
 * Inflates the social search layout and gives its search bar a click listener, a
 * ClickListenerDispatcher built with this activity and 5.
 */
package velrato.android.virtuagym.presentation.screen.socialsearch.view

import android.os.Bundle
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.virtuagym.client.android.databinding.ActivitySocialSearchBinding

/** Searches people and groups; a tap on the search bar activates it. */
class SocialSearchActivity : BaseActivity() {

    lateinit var binding: ActivitySocialSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before setContentView, so its root exists when set as the
        // content.
        binding = ActivitySocialSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchBar.setOnClickListener(ClickListenerDispatcher(this, 5))
    }
}
