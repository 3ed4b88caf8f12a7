/*
 * Binds the add_address_ui layout, whose RelativeLayout root contains four editable text fields,
 * an image, a LinearLayout, a switch, two TextViews and an included title bar. inflate creates the
 * tree and delegates to bind. bind finds each child by id and wraps the included title bar in its
 * own BaseTitleLayoutBinding before constructing this binding. The result exposes both the direct
 * views and the nested title-bar binding as final fields.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsara.android.R;

public final class AddAddressUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etDetailAddress;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  /**
   * A nested binding rather than a view. It is built by BaseTitleLayoutBinding.bind on the
   * included layout's root, so its own required views are checked too.
   */
  @NonNull
  public final BaseTitleLayoutBinding included;

  @NonNull
  public final ImageView ivone;

  @NonNull
  public final LinearLayout reSelectArea;

  @NonNull
  public final Switch switchOne;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final EditText tvProvinceCity;

  @NonNull
  public final TextView tvthree;

  /**
   * Only bind calls this, after every lookup and the nested bind have succeeded.
   */
  private AddAddressUiBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etDetailAddress, @NonNull EditText etName, @NonNull EditText etPhone,
      @NonNull BaseTitleLayoutBinding included, @NonNull ImageView ivone,
      @NonNull LinearLayout reSelectArea, @NonNull Switch switchOne, @NonNull TextView tvCommit,
      @NonNull EditText tvProvinceCity, @NonNull TextView tvthree) {
    this.rootView = rootView;
    this.etDetailAddress = etDetailAddress;
    this.etName = etName;
    this.etPhone = etPhone;
    this.included = included;
    this.ivone = ivone;
    this.reSelectArea = reSelectArea;
    this.switchOne = switchOne;
    this.tvCommit = tvCommit;
    this.tvProvinceCity = tvProvinceCity;
    this.tvthree = tvthree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAddressUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root and not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.add_address_ui, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAddressUiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Ten lookups run in order; the first absent view ends the block, leaving its id set for the
    // error message.
    missingId: {
      id = R.id.etDetailAddress;
      EditText etDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (etDetailAddress == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.included;
      // Fetched as a plain View because only its id is known here. Its concrete structure is
      // checked by BaseTitleLayoutBinding.bind.
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // If the included layout lacks one of its own required views, the exception comes from this
      // nested bind rather than from the error path below.
      BaseTitleLayoutBinding binding_included = BaseTitleLayoutBinding.bind(included);

      id = R.id.ivone;
      ImageView ivone = ViewBindings.findChildViewById(rootView, id);
      if (ivone == null) {
        break missingId;
      }

      id = R.id.reSelectArea;
      LinearLayout reSelectArea = ViewBindings.findChildViewById(rootView, id);
      if (reSelectArea == null) {
        break missingId;
      }

      // The resource id is switch_one, while the field is named switchOne. A missing switch is
      // therefore reported under switch_one.
      id = R.id.switch_one;
      Switch switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvProvinceCity;
      EditText tvProvinceCity = ViewBindings.findChildViewById(rootView, id);
      if (tvProvinceCity == null) {
        break missingId;
      }

      id = R.id.tvthree;
      TextView tvthree = ViewBindings.findChildViewById(rootView, id);
      if (tvthree == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching getRoot's return type; a tree with another
      // root class fails here.
      return new AddAddressUiBinding((RelativeLayout) rootView, etDetailAddress, etName, etPhone,
          binding_included, ivone, reSelectArea, switchOne, tvCommit, tvProvinceCity, tvthree);
    }
    // Converts the first missing view's id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
