/*
 * Loads the club's schedule page in a WebView with JavaScript on. A toolbar above it is shown or
 * hidden, and given a back arrow or not, by the fields set before the view is created.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The club's schedule page, loaded from the club's web server (R.string.club_schedule_base_url)
 * at [scheduleId] followed by [urlPath].
 */
class ClubWebSchedule : Fragment() {

    /**
     * These fields are read only in onCreateView, so they have to be set before the view is
     * created; later changes do nothing until it is recreated.
     */
    var showBackButton = false
    var showToolbar = false
    var scheduleId: String? = null
    var urlPath = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_club_web_schedule, container, false)
        val toolbar = ViewCompat.requireViewById<Toolbar>(view, R.id.toolbar)
        toolbar.visibility = if (showToolbar) View.VISIBLE else View.GONE
        if (showBackButton) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // The back click goes to a ClickListenerDispatcher built with this fragment and 1.
            toolbar.setNavigationOnClickListener(ClickListenerDispatcher(this, 1))
        }
        val webView = ViewCompat.requireViewById<WebView>(view, R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.webViewClient = WebViewClient()
        // Plain concatenation with no separator added. Example: base + "12" + "/week" loads
        // base12/week.
        webView.loadUrl(getString(R.string.club_schedule_base_url) + scheduleId + urlPath)
        return view
    }
}
