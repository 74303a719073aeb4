/*
 * Binds the views of the news layout, which holds an AdView, a CustomWebView, a ProgressBar and
 * several image buttons under a ConstraintLayout root. inflate builds the tree from
 * R.layout.activity_news and passes the root to bind. bind resolves the eight required children by
 * id in order and either returns a binding holding all of them or throws a NullPointerException
 * naming the first absent id.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;

public final class ActivityNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView btnCopyUrl;

  @NonNull
  public final ImageButton btnReturn;

  @NonNull
  public final ImageView btnUpdateWebview;

  @NonNull
  public final ProgressBar pbWebLoading;

  @NonNull
  public final RelativeLayout rlSettingWebviewHeaderContent;

  @NonNull
  public final RelativeLayout rlWebContent;

  @NonNull
  public final CustomWebView webSetting;

  /**
   * Private; reached only from bind after all eight lookups returned non-null, and stores the
   * references unchanged.
   */
  private ActivityNewsBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull ImageView btnCopyUrl, @NonNull ImageButton btnReturn,
      @NonNull ImageView btnUpdateWebview, @NonNull ProgressBar pbWebLoading,
      @NonNull RelativeLayout rlSettingWebviewHeaderContent,
      @NonNull RelativeLayout rlWebContent, @NonNull CustomWebView webSetting) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnCopyUrl = btnCopyUrl;
    this.btnReturn = btnReturn;
    this.btnUpdateWebview = btnUpdateWebview;
    this.pbWebLoading = pbWebLoading;
    this.rlSettingWebviewHeaderContent = rlSettingWebviewHeaderContent;
    this.rlWebContent = rlWebContent;
    this.webSetting = webSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root and bind searches
    // the right tree; attaching afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so on a break id names the view that was not found.
    missingId: {
      id = R.id.adView;
      // Library and app view classes are found the same way: matched by id, then cast to the
      // declared type, here AdView.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_copy_url;
      ImageView btnCopyUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyUrl == null) {
        break missingId;
      }

      id = R.id.btn_return;
      ImageButton btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.btn_update_webview;
      ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWebview == null) {
        break missingId;
      }

      id = R.id.pb_web_loading;
      ProgressBar pbWebLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoading == null) {
        break missingId;
      }

      id = R.id.rl_setting_webview_header_content;
      RelativeLayout rlSettingWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingWebviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.rl_web_content;
      RelativeLayout rlWebContent = ViewBindings.findChildViewById(rootView, id);
      if (rlWebContent == null) {
        break missingId;
      }

      id = R.id.web_setting;
      CustomWebView webSetting = ViewBindings.findChildViewById(rootView, id);
      if (webSetting == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children were found; a root of another
      // type throws ClassCastException here.
      return new ActivityNewsBinding((ConstraintLayout) rootView, adView, btnCopyUrl, btnReturn,
          btnUpdateWebview, pbWebLoading, rlSettingWebviewHeaderContent, rlWebContent, webSetting);
    }
    // For example, if web_setting is the only id absent, all seven earlier lookups succeed, id
    // ends as R.id.web_setting, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
