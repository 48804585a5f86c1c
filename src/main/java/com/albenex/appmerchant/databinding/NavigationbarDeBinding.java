package com.albenex.appmerchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albenex.appmerchant.R;

/**
 * A view binding for {@link android.view.View} types.
 */
public final class NavigationbarDeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView naviBarBackImg;

  /**
   * Always the same object as the root; it is not a separate child view.
   */
  @NonNull
  public final RelativeLayout naviBarContainer;

  @NonNull
  public final TextView naviBarTitleText;

  private NavigationbarDeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView naviBarBackImg,
      @NonNull RelativeLayout naviBarContainer, @NonNull TextView naviBarTitleText) {
    this.rootView = rootView;
    this.naviBarBackImg = naviBarBackImg;
    this.naviBarContainer = naviBarContainer;
    this.naviBarTitleText = naviBarTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static NavigationbarDeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   */
  @NonNull
  public static NavigationbarDeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so bind always receives the inflated root and never
    // the parent.
    View root = inflater.inflate(R.layout.navigationbar_de, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of NavigationbarDeBinding.
   * <p>
   * Note that using {@link #inflate(LayoutInflater, ViewGroup, boolean)} is preferred over this
   * method in most cases
   * <p>
   * This method will throw a {@link NullPointerException} if {@code rootView} is null.
   *
   * @param rootView the view provided by the calling code
   * @return a new instance of NavigationbarDeBinding bound to the provided View
   */
  @NonNull
  public static NavigationbarDeBinding bind(@NonNull View rootView) {
    // id is set before each lookup; on a break it names the first view not found.
    int id;
    missingId:
    {
      id = R.id.navi_bar_back_img;
      ImageView naviBarBackImg = ViewBindings.findChildViewById(rootView, id);
      if (naviBarBackImg == null) {
        break missingId;
      }

      // Taken from the root itself, so it cannot be missing. It throws ClassCastException if the
      // root is not a RelativeLayout. id still holds navi_bar_back_img here, which is harmless
      // because no break comes before the next assignment.
      RelativeLayout naviBarContainer = (RelativeLayout) rootView;

      id = R.id.navi_bar_title_text;
      TextView naviBarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (naviBarTitleText == null) {
        break missingId;
      }

      // rootView and naviBarContainer are passed as the same instance.
      return new NavigationbarDeBinding((RelativeLayout) rootView, naviBarBackImg,
          naviBarContainer, naviBarTitleText);
    }
    // When this bind runs for an included bar, the message names the missing view inside the bar,
    // not the include id used by the outer binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
