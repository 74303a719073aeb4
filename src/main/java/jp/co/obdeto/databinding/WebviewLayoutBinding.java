/*
 * Binds the webview_layout layout, rooted at a ConstraintLayout, to a holder of seven child views:
 * the custom web view, its header, content and footer containers, two image buttons and a bottom
 * spacer. inflate builds the view tree and then hands it to bind, which looks up every child by
 * id; bind may also be called on a view inflated elsewhere. The holder is built only once every
 * child has been found, so no field is ever null.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;

public final class WebviewLayoutBinding implements ViewBinding {


    /**
     * This field is private and returned by getRoot. It is typed as ConstraintLayout because bind
     * casts the passed root to that type.
     */
    private final ConstraintLayout rootView;


    public final View bottomSpace;


    public final ImageView btnUpdateWebview;


    public final ImageView footerReturnTopButton;


    public final LinearLayout llWebviewContent;


    public final RelativeLayout rlWebviewHeaderContent;


    public final CustomWebView webContent;


    public final LinearLayout webviewFooterLayout;


    private WebviewLayoutBinding(ConstraintLayout rootView, View bottomSpace, ImageView btnUpdateWebview,
                                 ImageView footerReturnTopButton, LinearLayout llWebviewContent,
                                 RelativeLayout rlWebviewHeaderContent, CustomWebView webContent,
                                 LinearLayout webviewFooterLayout) {
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.btnUpdateWebview = btnUpdateWebview;
        this.footerReturnTopButton = footerReturnTopButton;
        this.llWebviewContent = llWebviewContent;
        this.rlWebviewHeaderContent = rlWebviewHeaderContent;
        this.webContent = webContent;
        this.webviewFooterLayout = webviewFooterLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }


    public static WebviewLayoutBinding inflate(LayoutInflater inflater) {
        // Standalone inflation: with no parent, the root gets no layout params from a container
        // and is not attached to one.
        return inflate(inflater, null, false);
    }


    public static WebviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, so bind always receives the layout root itself.
        // Attaching is done separately afterwards, and a true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.webview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static WebviewLayoutBinding bind(View rootView) {

        int id;
        // Each lookup sets id before it searches. The lookups run in a fixed order, and the first
        // null result breaks out of the block, so only the first missing view is reported.
        missingId:
        {
            id = R.id.bottom_space;
            View bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.btn_update_webview;
            ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdateWebview == null) {
                break missingId;
            }

            id = R.id.footer_return_top_button;
            ImageView footerReturnTopButton = ViewBindings.findChildViewById(rootView, id);
            if (footerReturnTopButton == null) {
                break missingId;
            }

            id = R.id.ll_webview_content;
            LinearLayout llWebviewContent = ViewBindings.findChildViewById(rootView, id);
            if (llWebviewContent == null) {
                break missingId;
            }

            id = R.id.rl_webview_header_content;
            RelativeLayout rlWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
            if (rlWebviewHeaderContent == null) {
                break missingId;
            }

            id = R.id.web_content;
            // The result is assigned to a CustomWebView variable, so a view of another class under
            // this id fails here with a ClassCastException.
            CustomWebView webContent = ViewBindings.findChildViewById(rootView, id);
            if (webContent == null) {
                break missingId;
            }

            id = R.id.webview_footer_layout;
            LinearLayout webviewFooterLayout = ViewBindings.findChildViewById(rootView, id);
            if (webviewFooterLayout == null) {
                break missingId;
            }

            return new WebviewLayoutBinding((ConstraintLayout) rootView, bottomSpace, btnUpdateWebview,
                    footerReturnTopButton, llWebviewContent, rlWebviewHeaderContent, webContent,
                    webviewFooterLayout);
        }
        // Converts the numeric id to its resource name, of the form package:id/entry, so the error
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
