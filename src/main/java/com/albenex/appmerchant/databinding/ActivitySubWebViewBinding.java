package com.albenex.appmerchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albenex.appmerchant.R;

/**
 * A view binding for {@link android.view.View} types.
 */
public final class ActivitySubWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final View statusbarMargin;

  @NonNull
  public final WebView subWebViewContent;

  /**
   * Nested binding for the included bar. Its views are reached through its own fields.
   */
  @NonNull
  public final NavigationbarDeBinding titleCon;

  private ActivitySubWebViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull View statusbarMargin, @NonNull WebView subWebViewContent,
      @NonNull NavigationbarDeBinding titleCon) {
    this.rootView = rootView;
    this.main = main;
    this.statusbarMargin = statusbarMargin;
    this.subWebViewContent = subWebViewContent;
    this.titleCon = titleCon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static ActivitySubWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   */
  @NonNull
  public static ActivitySubWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so bind always receives the inflated root and never
    // the parent.
    View root = inflater.inflate(R.layout.activity_sub_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of ActivitySubWebViewBinding.
   * <p>
   * Note that using {@link #inflate(LayoutInflater, ViewGroup, boolean)} is preferred over this
   * method in most cases
   * <p>
   * This method will throw a {@link NullPointerException} if {@code rootView} is null.
   *
   * @param rootView the view provided by the calling code
   * @return a new instance of ActivitySubWebViewBinding bound to the provided View
   */
  @NonNull
  public static ActivitySubWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // before any id is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.statusbar_margin;
      View statusbarMargin = ViewBindings.findChildViewById(rootView, id);
      if (statusbarMargin == null) {
        break missingId;
      }

      id = R.id.sub_webView_content;
      WebView subWebViewContent = ViewBindings.findChildViewById(rootView, id);
      if (subWebViewContent == null) {
        break missingId;
      }

      // id is set before each lookup, so a break leaves it naming the first missing view.
      id = R.id.title_con;
      View titleCon = ViewBindings.findChildViewById(rootView, id);
      if (titleCon == null) {
        break missingId;
      }
      // Fails with its own message naming the missing view inside the bar, not title_con.
      NavigationbarDeBinding binding_titleCon = NavigationbarDeBinding.bind(titleCon);

      // The same root instance fills both rootView and main.
      return new ActivitySubWebViewBinding(root, root, statusbarMargin, subWebViewContent,
          binding_titleCon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
