package com.albenex.appmerchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.albenex.appmerchant.R;

/**
 * A view binding for {@link android.view.View} types.
 */
public final class ActivityBaseViewBinding implements ViewBinding {
  /**
   * Always the same object as main; both fields point at the root of the inflated hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityBaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource.
   */
  @NonNull
  public static ActivityBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is
   * {@code null}.
   */
  @NonNull
  public static ActivityBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the new root rather than parent;
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_base_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of ActivityBaseViewBinding.
   * <p>
   * Note that using {@link #inflate(LayoutInflater, ViewGroup, boolean)} is preferred over this
   * method in most cases
   * <p>
   * This method will throw a {@link NullPointerException} if {@code rootView} is null.
   *
   * @param rootView the view provided by the calling code
   * @return a new instance of ActivityBaseViewBinding bound to the provided View
   */
  @NonNull
  public static ActivityBaseViewBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java and would otherwise yield a binding whose root
    // is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    ConstraintLayout root = (ConstraintLayout)rootView;

    return new ActivityBaseViewBinding(root, root);
  }
}
