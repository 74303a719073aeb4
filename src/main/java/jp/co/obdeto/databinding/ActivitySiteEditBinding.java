/*
 * Holds typed references to the views of the activity_site_edit layout, whose root is a
 * LinearLayout. bind looks up six child views by ID and also reuses the root itself as
 * drawerLayout. It builds the holder only when every lookup succeeds; otherwise the first missing
 * ID is reported in a NullPointerException. Both inflate forms pass through bind.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivitySiteEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Typed as TextView, so the layout element with this ID only needs to be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView btnSiteEditExecute;

  /**
   * Same object as rootView, because bind assigns the root to both, so changes made through either
   * field affect one view.
   */
  @NonNull
  public final LinearLayout drawerLayout;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlWebviewHeaderContent;

  @NonNull
  public final ListView siteList;

  @NonNull
  public final TextView tvActivityTitle;

  private ActivitySiteEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnSiteEditExecute, @NonNull LinearLayout drawerLayout,
      @NonNull RelativeLayout relativeHeader, @NonNull RelativeLayout rlWebviewHeaderContent,
      @NonNull ListView siteList, @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSiteEditExecute = btnSiteEditExecute;
    this.drawerLayout = drawerLayout;
    this.relativeHeader = relativeHeader;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.siteList = siteList;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. Otherwise a given parent only informs layout parameters during inflation.
   */
  @NonNull
  public static ActivitySiteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_site_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteEditBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Because id is assigned before each lookup, a break leaves it naming the view that was not
    // found. For example, it holds R.id.site_list if only the list is absent.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_site_edit_execute;
      TextView btnSiteEditExecute = ViewBindings.findChildViewById(rootView, id);
      if (btnSiteEditExecute == null) {
        break missingId;
      }

      // There is no lookup or null check here, since the root serves as this view. The cast throws
      // ClassCastException if the root is not a LinearLayout, so a wrong root type is reported
      // only once btn_close and btn_site_edit_execute have been found.
      LinearLayout drawerLayout = (LinearLayout) rootView;

      id = R.id.relative_header;
      RelativeLayout relativeHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeHeader == null) {
        break missingId;
      }

      id = R.id.rl_webview_header_content;
      RelativeLayout rlWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlWebviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.site_list;
      ListView siteList = ViewBindings.findChildViewById(rootView, id);
      if (siteList == null) {
        break missingId;
      }

      id = R.id.tv_activityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      return new ActivitySiteEditBinding((LinearLayout) rootView, btnClose, btnSiteEditExecute,
          drawerLayout, relativeHeader, rlWebviewHeaderContent, siteList, tvActivityTitle);
    }
    // Turns the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
