/*
 * Wraps the view tree of R.layout.home_activity in an object that holds a typed, non-null
 * reference to each view the code needs, so callers read fields instead of searching by id. A
 * caller either calls inflate, which builds the tree from the layout and passes it to bind, or
 * calls bind on a tree it already has. bind looks up every required view below the root in a fixed
 * order and returns a new instance only when all of them are found. Otherwise it throws with the
 * resource name of the first missing id. Instances hold no other state, and every field is final.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind finds each public field by id below the root, and the constructor sets it once, so none
   * is null after construction. The fields point at the live views, so changes made through them
   * show in the displayed layout.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivHouse;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivMsg;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivStepOne;

  @NonNull
  public final ImageView ivStepTwo;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llHouse;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout llMsgLabel;

  @NonNull
  public final LinearLayout llNewhand;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout llStepOne;

  @NonNull
  public final LinearLayout llStepTwo;

  @NonNull
  public final RelativeLayout reCount;

  @NonNull
  public final RelativeLayout reMsg;

  /**
   * Unlike the other fields, reParent is not looked up by id. bind casts the root itself into it,
   * so reParent and getRoot() return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout reParent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvHouse;

  @NonNull
  public final TextView tvMine;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleArea;

  /**
   * viewHeight2 and viewHeight3 are typed as plain View, so a view of any class with the matching
   * id satisfies bind, and only View methods are available without a cast.
   */
  @NonNull
  public final View viewHeight2;

  @NonNull
  public final View viewHeight3;

  /**
   * The constructor is private, so an instance can only be made through bind, directly or through
   * inflate. It stores each argument without checks and relies on bind having already rejected
   * nulls.
   */
  private HomeActivityBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivHome, @NonNull ImageView ivHouse, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLogin, @NonNull ImageView ivMine, @NonNull ImageView ivMsg,
      @NonNull ImageView ivScan, @NonNull ImageView ivStepOne, @NonNull ImageView ivStepTwo,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llHome, @NonNull LinearLayout llHouse,
      @NonNull LinearLayout llLocation, @NonNull LinearLayout llMine,
      @NonNull LinearLayout llMsgLabel, @NonNull LinearLayout llNewhand, @NonNull LinearLayout llScan,
      @NonNull LinearLayout llStepOne, @NonNull LinearLayout llStepTwo,
      @NonNull RelativeLayout reCount, @NonNull RelativeLayout reMsg,
      @NonNull RelativeLayout reParent, @NonNull TextView tvCancel, @NonNull TextView tvCommit,
      @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull TextView tvHome,
      @NonNull TextView tvHouse, @NonNull TextView tvMine, @NonNull TextView tvMsg,
      @NonNull TextView tvScan, @NonNull TextView tvTitle, @NonNull TextView tvTitleArea,
      @NonNull View viewHeight2, @NonNull View viewHeight3) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivHome = ivHome;
    this.ivHouse = ivHouse;
    this.ivIcon = ivIcon;
    this.ivLogin = ivLogin;
    this.ivMine = ivMine;
    this.ivMsg = ivMsg;
    this.ivScan = ivScan;
    this.ivStepOne = ivStepOne;
    this.ivStepTwo = ivStepTwo;
    this.llBottom = llBottom;
    this.llHome = llHome;
    this.llHouse = llHouse;
    this.llLocation = llLocation;
    this.llMine = llMine;
    this.llMsgLabel = llMsgLabel;
    this.llNewhand = llNewhand;
    this.llScan = llScan;
    this.llStepOne = llStepOne;
    this.llStepTwo = llStepTwo;
    this.reCount = reCount;
    this.reMsg = reMsg;
    this.reParent = reParent;
    this.tvCancel = tvCancel;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvHome = tvHome;
    this.tvHouse = tvHouse;
    this.tvMine = tvMine;
    this.tvMsg = tvMsg;
    this.tvScan = tvScan;
    this.tvTitle = tvTitle;
    this.tvTitleArea = tvTitleArea;
    this.viewHeight2 = viewHeight2;
    this.viewHeight3 = viewHeight3;
  }

  /**
   * Returns the outermost view of the layout. The RelativeLayout return type lets callers use
   * RelativeLayout methods on it without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a
   * container, and the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null; otherwise the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // root that suit parent while keeping the root detached. Attaching is done separately below,
    // so bind receives the root view and not the parent.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing id when a required child is absent. Throws
   * ClassCastException when rootView is not a RelativeLayout or when a view found by id has a
   * different class than its field.
   */
  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // id is set before each search, so after a failed lookup it still holds that view's id for the
    // error message.
    int id;
    // The labeled block works as a forward jump. Any break leaves it and reaches the error code
    // after it, while the success path returns from inside, so the code after the block runs only
    // on failure.
    missingId: {
      id = R.id.frameLayout;
      // findChildViewById searches the descendants of rootView but not rootView itself, and
      // returns null when no descendant has this id.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and the first failure skips all later ones. For example, if
      // both ivHome and tvTitle are absent, the message names ivHome, because it is checked first.
      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivHouse;
      ImageView ivHouse = ViewBindings.findChildViewById(rootView, id);
      if (ivHouse == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLogin;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivMsg;
      ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivMsg == null) {
        break missingId;
      }

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ivStepOne;
      ImageView ivStepOne = ViewBindings.findChildViewById(rootView, id);
      if (ivStepOne == null) {
        break missingId;
      }

      id = R.id.ivStepTwo;
      ImageView ivStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivStepTwo == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llHome;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.llHouse;
      LinearLayout llHouse = ViewBindings.findChildViewById(rootView, id);
      if (llHouse == null) {
        break missingId;
      }

      id = R.id.llLocation;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.llMine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.llMsgLabel;
      LinearLayout llMsgLabel = ViewBindings.findChildViewById(rootView, id);
      if (llMsgLabel == null) {
        break missingId;
      }

      id = R.id.llNewhand;
      LinearLayout llNewhand = ViewBindings.findChildViewById(rootView, id);
      if (llNewhand == null) {
        break missingId;
      }

      id = R.id.llScan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.llStepOne;
      LinearLayout llStepOne = ViewBindings.findChildViewById(rootView, id);
      if (llStepOne == null) {
        break missingId;
      }

      id = R.id.llStepTwo;
      LinearLayout llStepTwo = ViewBindings.findChildViewById(rootView, id);
      if (llStepTwo == null) {
        break missingId;
      }

      id = R.id.reCount;
      RelativeLayout reCount = ViewBindings.findChildViewById(rootView, id);
      if (reCount == null) {
        break missingId;
      }

      id = R.id.reMsg;
      RelativeLayout reMsg = ViewBindings.findChildViewById(rootView, id);
      if (reMsg == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, because that only searches below it, so
      // reParent is taken by casting the root directly. A root of another type fails here with
      // ClassCastException, before any of the lookups that follow.
      RelativeLayout reParent = (RelativeLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvHouse;
      TextView tvHouse = ViewBindings.findChildViewById(rootView, id);
      if (tvHouse == null) {
        break missingId;
      }

      id = R.id.tvMine;
      TextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleArea;
      TextView tvTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleArea == null) {
        break missingId;
      }

      id = R.id.viewHeight2;
      View viewHeight2 = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight2 == null) {
        break missingId;
      }

      id = R.id.viewHeight3;
      View viewHeight3 = ViewBindings.findChildViewById(rootView, id);
      if (viewHeight3 == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded, so every argument is non-null. The
      // root is cast again here, which yields the same object as reParent.
      return new HomeActivityBinding((RelativeLayout) rootView, frameLayout, ivHome, ivHouse,
          ivIcon, ivLogin, ivMine, ivMsg, ivScan, ivStepOne, ivStepTwo, llBottom, llHome, llHouse,
          llLocation, llMine, llMsgLabel, llNewhand, llScan, llStepOne, llStepTwo, reCount, reMsg,
          reParent, tvCancel, tvCommit, tvContent, tvCount, tvHome, tvHouse, tvMine, tvMsg, tvScan,
          tvTitle, tvTitleArea, viewHeight2, viewHeight3);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails at bind time with a named id, rather than surfacing later as
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
