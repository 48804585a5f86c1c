/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach them without
 * looking each one up again. An instance comes from inflate, which builds the hierarchy and passes
 * its root to bind, or from calling bind on a root that already exists. bind resolves each
 * required child in a fixed order. It then either returns an instance with every field filled or
 * throws, so no field of a returned binding is null. The instance holds only these view references
 * and keeps no other state.
 */
package com.albenex.appmerchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.albenex.appmerchant.R;

/**
 * A view binding for {@link android.view.View} types.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Outermost view of the bound hierarchy, returned by getRoot. bind obtains it by casting the
   * given root, not by a child lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View emptyBack;

  @NonNull
  public final WebView mainWebView;

  @NonNull
  public final LinearLayout popupBottomButtonCon;

  @NonNull
  public final View popupBottomEmptyView;

  @NonNull
  public final ImageView popupContentLocationIcon;

  @NonNull
  public final TextView popupContentLocationSub;

  @NonNull
  public final TextView popupContentLocationTitle;

  @NonNull
  public final ImageView popupContentNotificationIcon;

  @NonNull
  public final TextView popupContentNotificationTitle;

  @NonNull
  public final RelativeLayout popupDoneCon;

  @NonNull
  public final RelativeLayout popupNotNowCon;

  @NonNull
  public final RelativeLayout requestPermissionPopupCon;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by searching for
   * a child.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LottieAnimationView splashLottie;

  /**
   * Private, so instances come only from bind, which passes views it has already found. The
   * constructor stores them without any checks of its own.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull View emptyBack,
      @NonNull WebView mainWebView, @NonNull LinearLayout popupBottomButtonCon,
      @NonNull View popupBottomEmptyView, @NonNull ImageView popupContentLocationIcon,
      @NonNull TextView popupContentLocationSub, @NonNull TextView popupContentLocationTitle,
      @NonNull ImageView popupContentNotificationIcon,
      @NonNull TextView popupContentNotificationTitle, @NonNull RelativeLayout popupDoneCon,
      @NonNull RelativeLayout popupNotNowCon, @NonNull RelativeLayout requestPermissionPopupCon,
      @NonNull RelativeLayout rootLayout, @NonNull LottieAnimationView splashLottie) {
    this.rootView = rootView;
    this.emptyBack = emptyBack;
    this.mainWebView = mainWebView;
    this.popupBottomButtonCon = popupBottomButtonCon;
    this.popupBottomEmptyView = popupBottomEmptyView;
    this.popupContentLocationIcon = popupContentLocationIcon;
    this.popupContentLocationSub = popupContentLocationSub;
    this.popupContentLocationTitle = popupContentLocationTitle;
    this.popupContentNotificationIcon = popupContentNotificationIcon;
    this.popupContentNotificationTitle = popupContentNotificationTitle;
    this.popupDoneCon = popupDoneCon;
    this.popupNotNowCon = popupNotNowCon;
    this.requestPermissionPopupCon = requestPermissionPopupCon;
    this.rootLayout = rootLayout;
    this.splashLottie = splashLottie;
  }

  /**
   * Returns the same root view that inflate attaches to a parent when asked to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no parent from which to build layout parameters for
    // the root, and the root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can create
    // layout parameters for the root that suit the parent's type, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException and no
      // binding is made.
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child view is missing, the exception comes after the
    // root has already been added to the parent.
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of ActivityMainBinding.
   * <p>
   * Note that using {@link #inflate(LayoutInflater, ViewGroup, boolean)} is preferred over this
   * method in most cases
   * <p>
   * This method will throw a {@link NullPointerException} if {@code rootView} is null.
   *
   * @param rootView the view provided by the calling code
   * @return a new instance of ActivityMainBinding bound to the provided View
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup fails, the block is left with this
    // value still set, so the error path can name the exact view that was missing.
    int id;
    // Labeled block: each break skips the return and falls to the error path below. The String of
    // the same name further down does not clash, because labels and variables are separate
    // namespaces in Java.
    missingId:
    {
      // Lookups run in a fixed order and stop at the first missing ID. If both popup_done_con and
      // splash_lottie were absent, only popup_done_con would be reported.
      id = R.id.empty_back;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches.
      View emptyBack = ViewBindings.findChildViewById(rootView, id);
      if (emptyBack == null) {
        break missingId;
      }

      id = R.id.main_webView;
      // The result type comes from the assignment target. A view with this ID but of another class
      // fails with ClassCastException here, not through the missing-ID path.
      WebView mainWebView = ViewBindings.findChildViewById(rootView, id);
      if (mainWebView == null) {
        break missingId;
      }

      id = R.id.popup_bottom_button_con;
      LinearLayout popupBottomButtonCon = ViewBindings.findChildViewById(rootView, id);
      if (popupBottomButtonCon == null) {
        break missingId;
      }

      id = R.id.popup_bottom_empty_view;
      View popupBottomEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (popupBottomEmptyView == null) {
        break missingId;
      }

      id = R.id.popup_content_location_icon;
      ImageView popupContentLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLocationIcon == null) {
        break missingId;
      }

      id = R.id.popup_content_location_sub;
      TextView popupContentLocationSub = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLocationSub == null) {
        break missingId;
      }

      id = R.id.popup_content_location_title;
      TextView popupContentLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLocationTitle == null) {
        break missingId;
      }

      id = R.id.popup_content_notification_icon;
      ImageView popupContentNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (popupContentNotificationIcon == null) {
        break missingId;
      }

      id = R.id.popup_content_notification_title;
      TextView popupContentNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupContentNotificationTitle == null) {
        break missingId;
      }

      id = R.id.popup_done_con;
      RelativeLayout popupDoneCon = ViewBindings.findChildViewById(rootView, id);
      if (popupDoneCon == null) {
        break missingId;
      }

      id = R.id.popup_not_now_con;
      RelativeLayout popupNotNowCon = ViewBindings.findChildViewById(rootView, id);
      if (popupNotNowCon == null) {
        break missingId;
      }

      id = R.id.request_permission_popup_con;
      RelativeLayout requestPermissionPopupCon = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionPopupCon == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so it is cast instead of searched. A root that is
      // not a RelativeLayout throws ClassCastException here, after the twelve earlier lookups have
      // succeeded.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.splash_lottie;
      LottieAnimationView splashLottie = ViewBindings.findChildViewById(rootView, id);
      if (splashLottie == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. rootView and rootLayout receive the same
      // object.
      return new ActivityMainBinding((RelativeLayout) rootView, emptyBack, mainWebView,
          popupBottomButtonCon, popupBottomEmptyView, popupContentLocationIcon,
          popupContentLocationSub, popupContentLocationTitle, popupContentNotificationIcon,
          popupContentNotificationTitle, popupDoneCon, popupNotNowCon, requestPermissionPopupCon,
          rootLayout, splashLottie);
    }
    // Converts the integer left in id into its full resource name; when splash_lottie is the
    // missing view, the name ends in id/splash_lottie.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here with NullPointerException, so a caller never receives a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
