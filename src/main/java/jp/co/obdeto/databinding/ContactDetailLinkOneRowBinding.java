/*
 * Binds the contact_detail_link_one_row layout, a LinearLayout root with a single required
 * TextView, btn_contact_link. inflate inflates the row and passes it to bind, which returns the
 * binding or throws a NullPointerException naming the missing ID.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ContactDetailLinkOneRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the lookup accepts any TextView subclass carrying this ID.
   */
  @NonNull
  public final TextView btnContactLink;

  private ContactDetailLinkOneRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnContactLink) {
    this.rootView = rootView;
    this.btnContactLink = btnContactLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailLinkOneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailLinkOneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the returned row is the layout
    // root; attaching is done separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_detail_link_one_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailLinkOneRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_contact_link;
      TextView btnContactLink = ViewBindings.findChildViewById(rootView, id);
      if (btnContactLink == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ContactDetailLinkOneRowBinding((LinearLayout) rootView, btnContactLink);
    }
    // There is only one lookup, so id here is always btn_contact_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
