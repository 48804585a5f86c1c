/*
 * Binds the views of the activity_setting_view layout to typed final fields, with the navigation
 * bar subtree wrapped in its own NavigationbarDeBinding. inflate builds the hierarchy and passes
 * its root to bind. bind looks up each required child in a fixed order and hands the navigation
 * bar's view to NavigationbarDeBinding.bind. It then either returns an instance with every field
 * filled or throws. Instances keep only these references and no other state.
 */
package com.albenex.appmerchant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albenex.appmerchant.R;

/**
 * A view binding for {@link android.view.View} types.
 */
public final class ActivitySettingViewBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot. bind obtains it by a cast, so only a RelativeLayout root
   * can be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout delAccountCon;

  @NonNull
  public final Switch faceIdSwitch;

  /**
   * Holds a binding, not a view. Its own getRoot gives the navi_bar_con view, and its fields give
   * the bar's back image and title text.
   */
  @NonNull
  public final NavigationbarDeBinding naviBarCon;

  @NonNull
  public final TextView popupSettingCancel;

  @NonNull
  public final TextView popupSettingContent;

  @NonNull
  public final TextView popupSettingDone;

  @NonNull
  public final RelativeLayout popupSettingLayout;

  @NonNull
  public final LinearLayout privacyCon;

  @NonNull
  public final Switch promotionSwitch;

  /**
   * Typed as plain View, so bind accepts any view class with this ID, and users of the field get
   * only View methods.
   */
  @NonNull
  public final View pushButton;

  @NonNull
  public final Switch pushNotiSwitch;

  @NonNull
  public final View settingStatusbarMarging;

  @NonNull
  public final View specialButton;

  @NonNull
  public final LinearLayout specialNotiCon;

  @NonNull
  public final Switch specialSwitch;

  @NonNull
  public final LinearLayout termsCon;

  @NonNull
  public final ImageView versionArrow;

  @NonNull
  public final LinearLayout versionCon;

  @NonNull
  public final TextView versionTxt;

  /**
   * Private, so instances come only from bind. The nested navigation bar binding is stored as
   * passed, with no checks here.
   */
  private ActivitySettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout delAccountCon, @NonNull Switch faceIdSwitch,
      @NonNull NavigationbarDeBinding naviBarCon, @NonNull TextView popupSettingCancel,
      @NonNull TextView popupSettingContent, @NonNull TextView popupSettingDone,
      @NonNull RelativeLayout popupSettingLayout, @NonNull LinearLayout privacyCon,
      @NonNull Switch promotionSwitch, @NonNull View pushButton, @NonNull Switch pushNotiSwitch,
      @NonNull View settingStatusbarMarging, @NonNull View specialButton,
      @NonNull LinearLayout specialNotiCon, @NonNull Switch specialSwitch,
      @NonNull LinearLayout termsCon, @NonNull ImageView versionArrow,
      @NonNull LinearLayout versionCon, @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.delAccountCon = delAccountCon;
    this.faceIdSwitch = faceIdSwitch;
    this.naviBarCon = naviBarCon;
    this.popupSettingCancel = popupSettingCancel;
    this.popupSettingContent = popupSettingContent;
    this.popupSettingDone = popupSettingDone;
    this.popupSettingLayout = popupSettingLayout;
    this.privacyCon = privacyCon;
    this.promotionSwitch = promotionSwitch;
    this.pushButton = pushButton;
    this.pushNotiSwitch = pushNotiSwitch;
    this.settingStatusbarMarging = settingStatusbarMarging;
    this.specialButton = specialButton;
    this.specialNotiCon = specialNotiCon;
    this.specialSwitch = specialSwitch;
    this.termsCon = termsCon;
    this.versionArrow = versionArrow;
    this.versionCon = versionCon;
    this.versionTxt = versionTxt;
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
  public static ActivitySettingViewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivitySettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can create
    // layout parameters for the root that suit the parent's type, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_setting_view, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException and no
      // binding is made.
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception comes after the root
    // has already been added to the parent.
    return bind(root);
  }

  /**
   * Binds the provided View to a new instance of ActivitySettingViewBinding.
   * <p>
   * Note that using {@link #inflate(LayoutInflater, ViewGroup, boolean)} is preferred over this
   * method in most cases
   * <p>
   * This method will throw a {@link NullPointerException} if {@code rootView} is null.
   *
   * @param rootView the view provided by the calling code
   * @return a new instance of ActivitySettingViewBinding bound to the provided View
   */
  @NonNull
  public static ActivitySettingViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a failed lookup the error path below
    // can name the missing view.
    int id;
    // Labeled block: each break skips the return and falls to the error path. The String variable
    // of the same name below does not clash, because labels and variables are separate namespaces.
    missingId:
    {
      // Lookups run in a fixed order and stop at the first missing ID. If privacy_con and
      // version_txt were both absent, the message would name only privacy_con.
      id = R.id.del_account_con;
      LinearLayout delAccountCon = ViewBindings.findChildViewById(rootView, id);
      if (delAccountCon == null) {
        break missingId;
      }

      id = R.id.faceId_switch;
      // A view with this ID that is not a Switch fails with ClassCastException at this assignment,
      // not through the missing-ID path.
      Switch faceIdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (faceIdSwitch == null) {
        break missingId;
      }

      id = R.id.navi_bar_con;
      // Fetched as a plain View because only its subtree matters here. The typed views inside it
      // are resolved by the nested bind.
      View naviBarCon = ViewBindings.findChildViewById(rootView, id);
      if (naviBarCon == null) {
        break missingId;
      }
      // Runs before the remaining lookups. The nested bind searches only inside naviBarCon and
      // casts it to RelativeLayout. If navi_bar_back_img or navi_bar_title_text is missing there,
      // it throws its own NullPointerException naming that ID, and the outer error path is never
      // reached.
      NavigationbarDeBinding binding_naviBarCon = NavigationbarDeBinding.bind(naviBarCon);

      id = R.id.popup_setting_cancel;
      TextView popupSettingCancel = ViewBindings.findChildViewById(rootView, id);
      if (popupSettingCancel == null) {
        break missingId;
      }

      id = R.id.popup_setting_content;
      TextView popupSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (popupSettingContent == null) {
        break missingId;
      }

      id = R.id.popup_setting_done;
      TextView popupSettingDone = ViewBindings.findChildViewById(rootView, id);
      if (popupSettingDone == null) {
        break missingId;
      }

      id = R.id.popup_setting_layout;
      RelativeLayout popupSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupSettingLayout == null) {
        break missingId;
      }

      id = R.id.privacy_con;
      LinearLayout privacyCon = ViewBindings.findChildViewById(rootView, id);
      if (privacyCon == null) {
        break missingId;
      }

      id = R.id.promotion_switch;
      Switch promotionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (promotionSwitch == null) {
        break missingId;
      }

      // push_button and special_button are typed as View, so any view class with these IDs is
      // accepted without a cast failure.
      id = R.id.push_button;
      View pushButton = ViewBindings.findChildViewById(rootView, id);
      if (pushButton == null) {
        break missingId;
      }

      id = R.id.pushNoti_switch;
      Switch pushNotiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushNotiSwitch == null) {
        break missingId;
      }

      id = R.id.setting_statusbar_marging;
      View settingStatusbarMarging = ViewBindings.findChildViewById(rootView, id);
      if (settingStatusbarMarging == null) {
        break missingId;
      }

      id = R.id.special_button;
      View specialButton = ViewBindings.findChildViewById(rootView, id);
      if (specialButton == null) {
        break missingId;
      }

      id = R.id.special_noti_con;
      LinearLayout specialNotiCon = ViewBindings.findChildViewById(rootView, id);
      if (specialNotiCon == null) {
        break missingId;
      }

      id = R.id.special_switch;
      Switch specialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (specialSwitch == null) {
        break missingId;
      }

      id = R.id.terms_con;
      LinearLayout termsCon = ViewBindings.findChildViewById(rootView, id);
      if (termsCon == null) {
        break missingId;
      }

      id = R.id.version_arrow;
      ImageView versionArrow = ViewBindings.findChildViewById(rootView, id);
      if (versionArrow == null) {
        break missingId;
      }

      id = R.id.version_con;
      LinearLayout versionCon = ViewBindings.findChildViewById(rootView, id);
      if (versionCon == null) {
        break missingId;
      }

      id = R.id.version_txt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root is cast to RelativeLayout only
      // here, so a root of another type fails last, with ClassCastException rather than the
      // missing-ID message.
      return new ActivitySettingViewBinding((RelativeLayout) rootView, delAccountCon, faceIdSwitch,
          binding_naviBarCon, popupSettingCancel, popupSettingContent, popupSettingDone,
          popupSettingLayout, privacyCon, promotionSwitch, pushButton, pushNotiSwitch,
          settingStatusbarMarging, specialButton, specialNotiCon, specialSwitch, termsCon,
          versionArrow, versionCon, versionTxt);
    }
    // Converts the integer left in id into its full resource name; when version_txt is the missing
    // view, the name ends in id/version_txt.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view in this layout ends here with NullPointerException, so a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
