package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class FooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView footerBoardButton;

  @NonNull
  public final ImageView footerBoardNew;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by id lookup.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView footerResearchButton;

  @NonNull
  public final ImageView footerSettingButton;

  @NonNull
  public final ImageView footerSettingNew;

  @NonNull
  public final ImageView footerSnsButton;

  @NonNull
  public final ImageView footerSnsNew;

  /**
   * Typed as AppCompatTextView, so the layout must provide that class or a subclass under this id,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView footerTodoBadgeText;

  @NonNull
  public final ImageView footerTopButton;

  @NonNull
  public final ImageView footerTopNew;

  @NonNull
  public final TextView txtTopCount;

  private FooterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView footerBoardButton,
      @NonNull ImageView footerBoardNew, @NonNull LinearLayout footerLayout,
      @NonNull ImageView footerResearchButton, @NonNull ImageView footerSettingButton,
      @NonNull ImageView footerSettingNew, @NonNull ImageView footerSnsButton,
      @NonNull ImageView footerSnsNew, @NonNull AppCompatTextView footerTodoBadgeText,
      @NonNull ImageView footerTopButton, @NonNull ImageView footerTopNew,
      @NonNull TextView txtTopCount) {
    this.rootView = rootView;
    this.footerBoardButton = footerBoardButton;
    this.footerBoardNew = footerBoardNew;
    this.footerLayout = footerLayout;
    this.footerResearchButton = footerResearchButton;
    this.footerSettingButton = footerSettingButton;
    this.footerSettingNew = footerSettingNew;
    this.footerSnsButton = footerSnsButton;
    this.footerSnsNew = footerSnsNew;
    this.footerTodoBadgeText = footerTodoBadgeText;
    this.footerTopButton = footerTopButton;
    this.footerTopNew = footerTopNew;
    this.txtTopCount = txtTopCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params; attaching is done
    // by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure; for example, if footer_board_new
      // and footer_sns_new were both absent, only footer_board_new would be reported.
      id = R.id.footer_board_button;
      ImageView footerBoardButton = ViewBindings.findChildViewById(rootView, id);
      if (footerBoardButton == null) {
        break missingId;
      }

      id = R.id.footer_board_new;
      ImageView footerBoardNew = ViewBindings.findChildViewById(rootView, id);
      if (footerBoardNew == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so footerLayout comes from a cast; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout footerLayout = (LinearLayout) rootView;

      id = R.id.footer_research_button;
      ImageView footerResearchButton = ViewBindings.findChildViewById(rootView, id);
      if (footerResearchButton == null) {
        break missingId;
      }

      id = R.id.footer_setting_button;
      ImageView footerSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (footerSettingButton == null) {
        break missingId;
      }

      id = R.id.footer_setting_new;
      ImageView footerSettingNew = ViewBindings.findChildViewById(rootView, id);
      if (footerSettingNew == null) {
        break missingId;
      }

      id = R.id.footer_sns_button;
      ImageView footerSnsButton = ViewBindings.findChildViewById(rootView, id);
      if (footerSnsButton == null) {
        break missingId;
      }

      id = R.id.footer_sns_new;
      ImageView footerSnsNew = ViewBindings.findChildViewById(rootView, id);
      if (footerSnsNew == null) {
        break missingId;
      }

      id = R.id.footer_todo_badge_text;
      AppCompatTextView footerTodoBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (footerTodoBadgeText == null) {
        break missingId;
      }

      id = R.id.footer_top_button;
      ImageView footerTopButton = ViewBindings.findChildViewById(rootView, id);
      if (footerTopButton == null) {
        break missingId;
      }

      id = R.id.footer_top_new;
      ImageView footerTopNew = ViewBindings.findChildViewById(rootView, id);
      if (footerTopNew == null) {
        break missingId;
      }

      id = R.id.txt_top_count;
      TextView txtTopCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTopCount == null) {
        break missingId;
      }

      // rootView and footerLayout end up as the same LinearLayout instance.
      return new FooterLayoutBinding((LinearLayout) rootView, footerBoardButton, footerBoardNew,
          footerLayout, footerResearchButton, footerSettingButton, footerSettingNew,
          footerSnsButton, footerSnsNew, footerTodoBadgeText, footerTopButton, footerTopNew,
          txtTopCount);
    }
    // id still holds the value set just before the failed lookup, and getResourceName converts it
    // to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
