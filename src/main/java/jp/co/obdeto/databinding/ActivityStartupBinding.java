/*
 * Holds typed references to the three RestrictionMashButton views of the activity_startup layout,
 * plus its LinearLayout root. bind finds the FAQ, login and register buttons by ID in that order,
 * then reuses the root view for the root field. The holder is built only when all three buttons
 * are found; otherwise a NullPointerException names the first missing ID.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.RestrictionMashButton;

public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RestrictionMashButton btnFaq;

  @NonNull
  public final RestrictionMashButton btnLogin;

  @NonNull
  public final RestrictionMashButton btnRegister;

  /**
   * Same object as the private rootView, so both fields point at the top LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  private ActivityStartupBinding(@NonNull LinearLayout rootView,
      @NonNull RestrictionMashButton btnFaq, @NonNull RestrictionMashButton btnLogin,
      @NonNull RestrictionMashButton btnRegister, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnFaq = btnFaq;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   * A non-null parent also supplies layout parameters during inflation.
   */
  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before each lookup. If btn_register alone is absent, the break leaves id equal to
    // R.id.btn_register for the message.
    missingId: {
      id = R.id.btn_faq;
      RestrictionMashButton btnFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnFaq == null) {
        break missingId;
      }

      id = R.id.btn_login;
      RestrictionMashButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      RestrictionMashButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The root is only cast, never looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after all three buttons were found.
      LinearLayout root = (LinearLayout) rootView;

      return new ActivityStartupBinding((LinearLayout) rootView, btnFaq, btnLogin, btnRegister,
          root);
    }
    // Converts the numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
