/*
 * Gives typed access to the views of the action_sheet layout. The inflate overloads build the view
 * tree and pass its root to bind. bind looks up each required child by id, then either returns a
 * binding that holds all seven views or throws an exception naming the first id it could not find.
 * Fields are final and set once in the constructor, so a binding always refers to the same views
 * it was built with.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActionSheetBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat because bind casts the passed root to that type; getRoot hands
   * this reference back unchanged.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat lineBottom;

  @NonNull
  public final LinearLayoutCompat lineCancel;

  @NonNull
  public final LinearLayoutCompat lineContent;

  @NonNull
  public final LinearLayoutCompat lineTitle;

  @NonNull
  public final RecyclerView myRecyclerview;

  @NonNull
  public final AppCompatTextView tvCancelAction;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActionSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat lineBottom, @NonNull LinearLayoutCompat lineCancel,
      @NonNull LinearLayoutCompat lineContent, @NonNull LinearLayoutCompat lineTitle,
      @NonNull RecyclerView myRecyclerview, @NonNull AppCompatTextView tvCancelAction,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineCancel = lineCancel;
    this.lineContent = lineContent;
    this.lineTitle = lineTitle;
    this.myRecyclerview = myRecyclerview;
    this.tvCancelAction = tvCancelAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false: the tree is inflated
    // standalone and added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself rather than the parent,
    // while a non-null parent still supplies layout params; attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup fails and the break leaves the block,
    // id still holds the id that was missing.
    missingId: {
      id = R.id.line_bottom;
      LinearLayoutCompat lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_cancel;
      LinearLayoutCompat lineCancel = ViewBindings.findChildViewById(rootView, id);
      if (lineCancel == null) {
        break missingId;
      }

      id = R.id.line_content;
      LinearLayoutCompat lineContent = ViewBindings.findChildViewById(rootView, id);
      if (lineContent == null) {
        break missingId;
      }

      id = R.id.line_title;
      LinearLayoutCompat lineTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineTitle == null) {
        break missingId;
      }

      id = R.id.myRecyclerview;
      RecyclerView myRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerview == null) {
        break missingId;
      }

      id = R.id.tvCancelAction;
      AppCompatTextView tvCancelAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAction == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat; a root of any other type
      // throws ClassCastException here.
      return new ActionSheetBinding((LinearLayoutCompat) rootView, lineBottom, lineCancel,
          lineContent, lineTitle, myRecyclerview, tvCancelAction, tvTitle);
    }
    // Reached only through a break. For example, if line_title is absent, the first three lookups
    // succeed and id is left at R.id.line_title, so the message ends with that id's resource name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
