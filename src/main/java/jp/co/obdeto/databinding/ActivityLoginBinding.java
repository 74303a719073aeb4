/*
 * Holds typed references to the views of the login layout, so callers reach them without repeated
 * id lookups. Either inflate overload builds the view tree from R.layout.activity_login and passes
 * its root to bind. bind looks up each required child by id, in the order the fields are declared,
 * and builds the binding only when every one is found. The first missing view ends the lookup and
 * raises a NullPointerException naming that view's resource. The root ConstraintLayout is returned
 * by getRoot and also exposed as rootLayout.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.AutoResizeTextView;
import jp.co.obdeto.view.RestrictionMashButton;

/**
 * Instances come only from bind, because the constructor is private, so every public field was set
 * from a lookup that succeeded.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; kept private and handed out through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnHeaderBack;

  @NonNull
  public final RestrictionMashButton btnLogin;

  @NonNull
  public final RestrictionMashButton btnMailAddressDelete;

  @NonNull
  public final RestrictionMashButton btnPasswordDelete;

  @NonNull
  public final LinearLayoutCompat cbxParent;

  @NonNull
  public final AppCompatEditText etMailAddress;

  @NonNull
  public final ConstraintLayout etMailAddressParent;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final ConstraintLayout etPasswordParent;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final LinearLayoutCompat helpLoginContainer;

  @NonNull
  public final ConstraintLayout inputLoginContainer;

  @NonNull
  public final AppCompatImageView ivLoginKeepCheck;

  @NonNull
  public final LinearLayoutCompat lytForgotPassword;

  @NonNull
  public final LinearLayoutCompat lytLoginProblem;

  @NonNull
  public final LinearLayoutCompat lytLoginProblemOther;

  /**
   * Same object as rootView: bind casts the root itself instead of searching for a child, so this
   * field and getRoot always refer to one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AutoResizeTextView tvDescription1;

  @NonNull
  public final AutoResizeTextView tvDescription2;

  @NonNull
  public final AutoResizeTextView tvError;

  @NonNull
  public final AutoResizeTextView tvMailAddress;

  @NonNull
  public final AutoResizeTextView tvPassword;

  @NonNull
  public final AutoResizeTextView tvTitle;

  @NonNull
  public final View vLine;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnHeaderBack, @NonNull RestrictionMashButton btnLogin,
      @NonNull RestrictionMashButton btnMailAddressDelete,
      @NonNull RestrictionMashButton btnPasswordDelete,
      @NonNull LinearLayoutCompat cbxParent, @NonNull AppCompatEditText etMailAddress,
      @NonNull ConstraintLayout etMailAddressParent, @NonNull AppCompatEditText etPassword,
      @NonNull ConstraintLayout etPasswordParent, @NonNull ConstraintLayout header,
      @NonNull LinearLayoutCompat helpLoginContainer,
      @NonNull ConstraintLayout inputLoginContainer, @NonNull AppCompatImageView ivLoginKeepCheck,
      @NonNull LinearLayoutCompat lytForgotPassword,
      @NonNull LinearLayoutCompat lytLoginProblem,
      @NonNull LinearLayoutCompat lytLoginProblemOther,
      @NonNull ConstraintLayout rootLayout, @NonNull AutoResizeTextView tvDescription1,
      @NonNull AutoResizeTextView tvDescription2, @NonNull AutoResizeTextView tvError,
      @NonNull AutoResizeTextView tvMailAddress, @NonNull AutoResizeTextView tvPassword,
      @NonNull AutoResizeTextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnHeaderBack = btnHeaderBack;
    this.btnLogin = btnLogin;
    this.btnMailAddressDelete = btnMailAddressDelete;
    this.btnPasswordDelete = btnPasswordDelete;
    this.cbxParent = cbxParent;
    this.etMailAddress = etMailAddress;
    this.etMailAddressParent = etMailAddressParent;
    this.etPassword = etPassword;
    this.etPasswordParent = etPasswordParent;
    this.header = header;
    this.helpLoginContainer = helpLoginContainer;
    this.inputLoginContainer = inputLoginContainer;
    this.ivLoginKeepCheck = ivLoginKeepCheck;
    this.lytForgotPassword = lytForgotPassword;
    this.lytLoginProblem = lytLoginProblem;
    this.lytLoginProblemOther = lytLoginProblemOther;
    this.rootLayout = rootLayout;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvError = tvError;
    this.tvMailAddress = tvMailAddress;
    this.tvPassword = tvPassword;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  /**
   * Returns the same root on every call, so views taken from the fields and from getRoot belong to
   * one tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and the root is left detached;
   * to show it, the caller adds getRoot somewhere, for example with setContentView.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: LayoutInflater then returns the
    // layout's own root instead of the parent, and still applies the parent's layout params when
    // parent is non-null. Passing true would return the parent, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so the checks run in the order shown and only the
      // first missing view is reported; views after it are not looked up at all.
      id = R.id.btn_header_back;
      // findChildViewById searches below rootView and returns null when no view has this id; its
      // generic result takes the variable's type, so a view of another class with this id fails
      // with a ClassCastException instead of null.
      AppCompatImageView btnHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderBack == null) {
        break missingId;
      }

      id = R.id.btn_login;
      RestrictionMashButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_mail_address_delete;
      RestrictionMashButton btnMailAddressDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMailAddressDelete == null) {
        break missingId;
      }

      id = R.id.btn_password_delete;
      RestrictionMashButton btnPasswordDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordDelete == null) {
        break missingId;
      }

      id = R.id.cbx_parent;
      LinearLayoutCompat cbxParent = ViewBindings.findChildViewById(rootView, id);
      if (cbxParent == null) {
        break missingId;
      }

      id = R.id.et_mail_address;
      AppCompatEditText etMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etMailAddress == null) {
        break missingId;
      }

      id = R.id.et_mail_address_parent;
      ConstraintLayout etMailAddressParent = ViewBindings.findChildViewById(rootView, id);
      if (etMailAddressParent == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password_parent;
      ConstraintLayout etPasswordParent = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordParent == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help_login_container;
      LinearLayoutCompat helpLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (helpLoginContainer == null) {
        break missingId;
      }

      id = R.id.input_login_container;
      ConstraintLayout inputLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputLoginContainer == null) {
        break missingId;
      }

      id = R.id.iv_login_keep_check;
      AppCompatImageView ivLoginKeepCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginKeepCheck == null) {
        break missingId;
      }

      id = R.id.lyt_forgot_password;
      LinearLayoutCompat lytForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (lytForgotPassword == null) {
        break missingId;
      }

      id = R.id.lyt_login_problem;
      LinearLayoutCompat lytLoginProblem = ViewBindings.findChildViewById(rootView, id);
      if (lytLoginProblem == null) {
        break missingId;
      }

      id = R.id.lyt_login_problem_other;
      LinearLayoutCompat lytLoginProblemOther = ViewBindings.findChildViewById(rootView, id);
      if (lytLoginProblemOther == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout fails here with a
      // ClassCastException, before the remaining lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_description_1;
      AutoResizeTextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description_2;
      AutoResizeTextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AutoResizeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_mail_address;
      AutoResizeTextView tvMailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMailAddress == null) {
        break missingId;
      }

      id = R.id.tv_password;
      AutoResizeTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoResizeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block; the same cast root fills both rootView
      // and rootLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnHeaderBack, btnLogin,
          btnMailAddressDelete, btnPasswordDelete, cbxParent, etMailAddress, etMailAddressParent,
          etPassword, etPasswordParent, header, helpLoginContainer, inputLoginContainer,
          ivLoginKeepCheck, lytForgotPassword, lytLoginProblem, lytLoginProblemOther, rootLayout,
          tvDescription1, tvDescription2, tvError, tvMailAddress, tvPassword, tvTitle, vLine);
    }
    // Reached only through a break. getResourceName turns the failing id back into its resource
    // name: if btn_login were absent, id would still equal R.id.btn_login and the message would
    // end with a name of the form package:id/btn_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
