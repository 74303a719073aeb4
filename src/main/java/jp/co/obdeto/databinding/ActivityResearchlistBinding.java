/*
 * Holds typed references to the views of the activity_researchlist layout so callers can reach
 * them without doing their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up fifteen child views by ID in a fixed order and builds the immutable
 * holder only when every one is found. The first ID that yields no view ends the search, and bind
 * throws a NullPointerException naming that ID. getRoot returns the top FrameLayout, which is the
 * view an activity or parent displays.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;

public final class ActivityResearchlistBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLinkBannerSearchList;

  @NonNull
  public final Button btnPreviousActivityList;

  @NonNull
  public final ImageView btnPreviousReload;

  @NonNull
  public final ImageButton btnResearchRequest;

  @NonNull
  public final LinearLayout llPreviousActivityList;

  @NonNull
  public final LinearLayout llResearchListBody;

  @NonNull
  public final LinearLayout llResearchLoadMore;

  /**
   * Typed as the library's PullToRefreshListView, so the layout element with this ID must be that
   * class or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PullToRefreshListView lstOnResearchList;

  @NonNull
  public final ProgressBar prbResearchLoadMore;

  @NonNull
  public final RelativeLayout rlRequestAndAbout;

  @NonNull
  public final RelativeLayout rlResearchListHeader;

  @NonNull
  public final TextView tvEndResearchList;

  @NonNull
  public final TextView tvResearchRequest;

  @NonNull
  public final TextView tvTitleOnResearchList;

  /**
   * The same type rule applies to CustomWebView: the element with ID wv_header_image_list must be
   * that class or a subclass.
   */
  @NonNull
  public final CustomWebView wvHeaderImageList;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found; the
   * constructor itself checks nothing.
   */
  private ActivityResearchlistBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnLinkBannerSearchList, @NonNull Button btnPreviousActivityList,
      @NonNull ImageView btnPreviousReload, @NonNull ImageButton btnResearchRequest,
      @NonNull LinearLayout llPreviousActivityList, @NonNull LinearLayout llResearchListBody,
      @NonNull LinearLayout llResearchLoadMore, @NonNull PullToRefreshListView lstOnResearchList,
      @NonNull ProgressBar prbResearchLoadMore, @NonNull RelativeLayout rlRequestAndAbout,
      @NonNull RelativeLayout rlResearchListHeader, @NonNull TextView tvEndResearchList,
      @NonNull TextView tvResearchRequest, @NonNull TextView tvTitleOnResearchList,
      @NonNull CustomWebView wvHeaderImageList) {
    this.rootView = rootView;
    this.btnLinkBannerSearchList = btnLinkBannerSearchList;
    this.btnPreviousActivityList = btnPreviousActivityList;
    this.btnPreviousReload = btnPreviousReload;
    this.btnResearchRequest = btnResearchRequest;
    this.llPreviousActivityList = llPreviousActivityList;
    this.llResearchListBody = llResearchListBody;
    this.llResearchLoadMore = llResearchLoadMore;
    this.lstOnResearchList = lstOnResearchList;
    this.prbResearchLoadMore = prbResearchLoadMore;
    this.rlRequestAndAbout = rlRequestAndAbout;
    this.rlResearchListHeader = rlResearchListHeader;
    this.tvEndResearchList = tvEndResearchList;
    this.tvResearchRequest = tvResearchRequest;
    this.tvTitleOnResearchList = tvTitleOnResearchList;
    this.wvHeaderImageList = wvHeaderImageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters; the caller must attach
   * getRoot() itself, for example by passing it to setContentView.
   */
  @NonNull
  public static ActivityResearchlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so a given parent only supplies layout
   * parameters, and attaching is then done here with addView. When attachToParent is true, parent
   * must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityResearchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_researchlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view whose tree holds every required ID. rootView must itself be a
   * FrameLayout, or the cast at construction throws ClassCastException, and that happens only
   * after all lookups succeed.
   */
  @NonNull
  public static ActivityResearchlistBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step stores the ID in id before looking it up, so a break leaves id naming exactly the
    // view that failed, and later views are never searched. Example: if the first two buttons are
    // found but btn_previous_reload is absent, id holds R.id.btn_previous_reload and the message
    // ends with that ID's full resource name in package:type/entry form.
    missingId: {
      id = R.id.btn_link_banner_search_list;
      Button btnLinkBannerSearchList = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkBannerSearchList == null) {
        break missingId;
      }

      id = R.id.btn_previous_activity_list;
      Button btnPreviousActivityList = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousActivityList == null) {
        break missingId;
      }

      id = R.id.btn_previous_reload;
      ImageView btnPreviousReload = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousReload == null) {
        break missingId;
      }

      id = R.id.btn_research_request;
      ImageButton btnResearchRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnResearchRequest == null) {
        break missingId;
      }

      id = R.id.ll_previous_activity_list;
      LinearLayout llPreviousActivityList = ViewBindings.findChildViewById(rootView, id);
      if (llPreviousActivityList == null) {
        break missingId;
      }

      id = R.id.ll_research_list_body;
      LinearLayout llResearchListBody = ViewBindings.findChildViewById(rootView, id);
      if (llResearchListBody == null) {
        break missingId;
      }

      id = R.id.ll_research_load_more;
      LinearLayout llResearchLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (llResearchLoadMore == null) {
        break missingId;
      }

      id = R.id.lst_on_research_list;
      PullToRefreshListView lstOnResearchList = ViewBindings.findChildViewById(rootView, id);
      if (lstOnResearchList == null) {
        break missingId;
      }

      id = R.id.prb_research_load_more;
      ProgressBar prbResearchLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (prbResearchLoadMore == null) {
        break missingId;
      }

      id = R.id.rl_request_and_about;
      RelativeLayout rlRequestAndAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlRequestAndAbout == null) {
        break missingId;
      }

      id = R.id.rl_research_list_header;
      RelativeLayout rlResearchListHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlResearchListHeader == null) {
        break missingId;
      }

      id = R.id.tv_end_research_list;
      TextView tvEndResearchList = ViewBindings.findChildViewById(rootView, id);
      if (tvEndResearchList == null) {
        break missingId;
      }

      id = R.id.tv_research_request;
      TextView tvResearchRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvResearchRequest == null) {
        break missingId;
      }

      id = R.id.tv_title_on_research_list;
      TextView tvTitleOnResearchList = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOnResearchList == null) {
        break missingId;
      }

      id = R.id.wv_header_image_list;
      CustomWebView wvHeaderImageList = ViewBindings.findChildViewById(rootView, id);
      if (wvHeaderImageList == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new ActivityResearchlistBinding((FrameLayout) rootView, btnLinkBannerSearchList,
          btnPreviousActivityList, btnPreviousReload, btnResearchRequest, llPreviousActivityList,
          llResearchListBody, llResearchLoadMore, lstOnResearchList, prbResearchLoadMore,
          rlRequestAndAbout, rlResearchListHeader, tvEndResearchList, tvResearchRequest,
          tvTitleOnResearchList, wvHeaderImageList);
    }
    // getResourceName turns the numeric ID into a readable name for the message, and it throws
    // Resources.NotFoundException if those resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so no field of a returned instance is
    // ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
