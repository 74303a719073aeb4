/*
 * Binds the alert_dialog layout to its OK button, its message text and its LinearLayout root. bind
 * requires btn_ok_alert_dialog and tv_alert_message to exist below the root and throws a
 * NullPointerException naming the first one missing. inflate only inflates the layout and hands
 * its root to bind.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOkAlertDialog;

  /**
   * The same object as the root returned by getRoot, since bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout llAlertDialog;

  @NonNull
  public final TextView tvAlertMessage;

  private AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnOkAlertDialog,
      @NonNull LinearLayout llAlertDialog, @NonNull TextView tvAlertMessage) {
    this.rootView = rootView;
    this.btnOkAlertDialog = btnOkAlertDialog;
    this.llAlertDialog = llAlertDialog;
    this.tvAlertMessage = tvAlertMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ok_alert_dialog;
      Button btnOkAlertDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnOkAlertDialog == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, because the child search never returns the root
      // itself; no null check is needed, but a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout llAlertDialog = (LinearLayout) rootView;

      id = R.id.tv_alert_message;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      return new AlertDialogBinding((LinearLayout) rootView, btnOkAlertDialog, llAlertDialog,
          tvAlertMessage);
    }
    // If the button is missing, the message text is never checked and id holds
    // btn_ok_alert_dialog; otherwise id holds tv_alert_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
