/*
 * Holds typed references to the five child views of the activity_setting layout, under a
 * ConstraintLayout root. Inflating hands the root to bind, which finds the ad view, copy button,
 * reload image, header and web view by ID in that order. It returns a holder only when all five
 * exist; otherwise it throws a NullPointerException that names the first missing ID.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the Google Mobile Ads AdView, so the element with ID adView must be of that class or
   * a subclass.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnCopyUrl;

  @NonNull
  public final ImageView btnUpdateWebview;

  @NonNull
  public final RelativeLayout rlSettingWebviewHeaderContent;

  @NonNull
  public final CustomWebView webSetting;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button btnCopyUrl, @NonNull ImageView btnUpdateWebview,
      @NonNull RelativeLayout rlSettingWebviewHeaderContent, @NonNull CustomWebView webSetting) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnCopyUrl = btnCopyUrl;
    this.btnUpdateWebview = btnUpdateWebview;
    this.rlSettingWebviewHeaderContent = rlSettingWebviewHeaderContent;
    this.webSetting = webSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it
   * directly. A non-null parent also supplies layout parameters during inflation.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before every lookup. If web_setting alone is missing, the break therefore leaves
    // id equal to R.id.web_setting, and the message names it.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_copy_url;
      Button btnCopyUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUrl == null) {
        break missingId;
      }

      id = R.id.btn_update_webview;
      ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWebview == null) {
        break missingId;
      }

      id = R.id.rl_setting_webview_header_content;
      RelativeLayout rlSettingWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingWebviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.web_setting;
      CustomWebView webSetting = ViewBindings.findChildViewById(rootView, id);
      if (webSetting == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, adView, btnCopyUrl,
          btnUpdateWebview, rlSettingWebviewHeaderContent, webSetting);
    }
    // Converts the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
