/*
 * Shows a full-screen popup page in a WebView with JavaScript on, together with an optional detail
 * button, both taken from URLs saved in PreferenceUtils. Link clicks go through the WebViewClient.
 * URLs accepted by ActivityCommon.filterUrl, and obdeto-scheme URLs with one of five hosts, close
 * the popup; the obdeto URLs are first opened in GenericWebViewActivity. All other links load
 * inside the popup. When a page finishes, its document.title becomes the header text. The saved
 * popup values are read first and then cleared. The close buttons, the back button and intercepted
 * links all leave through closePopup.
 */
package jp.co.obdeto.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.addCallback
import androidx.fragment.app.Fragment

import jp.co.obdeto.GenericWebViewActivity
import jp.co.obdeto.R
import jp.co.obdeto.utils.ActivityCommon
import jp.co.obdeto.utils.PreferenceUtils
import jp.co.obdeto.utils.Utils

import kotlin.ranges.IntRange

class FullscreenPopupFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        Log.d("FullscreenPopupFragment", "onCreateView")

        val root = inflater.inflate(R.layout.fullscreen_popup, container, false)

        val webview = root.findViewById<WebView>(R.id.popup_webview)
        webview.settings.setJavaScriptEnabled(true)
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // When the fragment has no activity, returning true cancels the navigation instead
                // of loading it in a detached popup.
                val activity = this@FullscreenPopupFragment.activity ?: return true

                val url = request.url.toString()
                // A true result means the URL was handled elsewhere, so the popup closes and the
                // WebView does not load it.
                if (ActivityCommon.filterUrl(activity, url)) {
                    closePopup()
                    return true
                }

                val uri: Uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                if (scheme != null
                    && scheme.equals("obdeto", ignoreCase = true)
                    && host != null
                    && (host.equals("webtop", ignoreCase = true)
                            || host.equals("webnext", ignoreCase = true)
                            || host.equals("webbrowser", ignoreCase = true)
                            || host.equals("obrowser", ignoreCase = true)
                            || host.equals("uploadimg", ignoreCase = true))) {
                    val intent = Intent(activity.applicationContext, GenericWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    activity.startActivity(intent)
                    closePopup()
                    return true
                }
                // Returning false lets the WebView load the link itself inside the popup.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The result is a JSON string literal; strip the surrounding quotes.
                view.evaluateJavascript("document.title", { result ->
                    val title = root.findViewById<TextView>(R.id.popup_title)
                    // IntRange is inclusive, so a result of "\"News\"" (6 characters) keeps
                    // indices 1 to 4 and gives News; escape sequences inside the title stay as
                    // they are.
                    title.text = result.substring(IntRange(1, result.length - 2))
                })
            }
        }

        // Must be read before the preference reset further down, which overwrites this URL with an
        // empty string.
        val url = PreferenceUtils.getPopUrl()
        // The app's own user agent is applied only to Obdeto URLs; other pages keep the WebView
        // default.
        webview.settings.setUserAgentString(
            if (Utils.isObdetoUrl(url)) Utils.getUserAgentForWebView(this.activity)
            else webview.settings.getUserAgentString()
        )
        webview.loadUrl(url)

        val button = root.findViewById<Button>(R.id.detail_button)
        val buttonUrl = PreferenceUtils.getPopButtonUrl()
        // Both null and an empty string hide the button entirely.
        if (buttonUrl == null || buttonUrl.length == 0) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                // ACTION_VIEW hands the URL to whatever app handles it, outside this WebView.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(buttonUrl))
                startActivity(browserIntent)
            }
        }

        root.findViewById<ImageButton>(R.id.close_button_1).setOnClickListener { closePopup() }
        root.findViewById<Button>(R.id.close_button_2).setOnClickListener { closePopup() }

        // The callback is registered enabled, so back presses close the popup. It is dropped with
        // the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            closePopup()
        }

        // Keeps the shown popup's id as the stored id before the pending id is blanked. The
        // pending URL, kind, button URL and launch flags are then reset as well.
        PreferenceUtils.putStoredPopId(PreferenceUtils.getPopId())
        PreferenceUtils.putPopId("")
        PreferenceUtils.putPopUrl("")
        PreferenceUtils.putPopKind(null)
        PreferenceUtils.putPopButtonUrl(null)
        PreferenceUtils.putIsLaunchAppFromNotify(false)
        PreferenceUtils.putIsShowPopupFromMail(false)

        return root
    }

    /**
     * Removal plays fade_out as the exit animation. requireActivity throws if the fragment is no
     * longer attached.
     */
    private fun closePopup() {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_bottom, R.anim.fade_out)
            .remove(this)
            .commit()
    }
}
