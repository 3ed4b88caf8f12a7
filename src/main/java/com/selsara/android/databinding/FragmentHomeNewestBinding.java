/*
 * Binds the views of the fragment_home_newest layout to typed public fields so that a fragment can
 * reach them without doing its own lookups. A caller either uses one of the inflate overloads,
 * which inflate the layout and pass the new root to bind, or hands an already inflated view
 * straight to bind. bind looks up each required child by resource ID and casts it to its widget
 * type. It throws at the first child that is absent, so a binding object exists only when every
 * listed child was found. The root itself must be a RelativeLayout, because bind casts the given
 * view to that type, and getRoot hands it back for use as the fragment's content view.
 */
package com.selsara.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selsara.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import eightbitlab.com.blurview.BlurView;

/**
 * Immutable holder: every reference is fixed once in the private constructor, so a binding keeps
 * pointing at the same view tree for its whole life. A fresh binding is needed whenever the layout
 * is inflated again.
 */
public final class FragmentHomeNewestBinding implements ViewBinding {

    /**
     * Top of the inflated tree. It is kept private and exposed only through getRoot, which also
     * satisfies the ViewBinding contract.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is non-null by construction, because bind throws before the
     * constructor runs if any lookup fails. Callers can therefore dereference them without null
     * checks.
     */
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final Banner banner;
    @NonNull public final ImageView ivAnju;
    @NonNull public final ImageView ivArrow;
    @NonNull public final ImageView ivGoldBuy;
    @NonNull public final ImageView ivLogin;
    @NonNull public final ImageView ivRecordVoice;
    @NonNull public final ImageView ivRecordVoice2;
    /**
     * The declared type is BlurView, not a LinearLayout, so callers get only the members of that
     * widget without a cast. The cast in bind fails if the layout puts another view class under
     * this ID.
     */
    @NonNull public final BlurView llJingGangqu;
    @NonNull public final LinearLayout llSearch;
    @NonNull public final LinearLayout llSearch2;
    @NonNull public final LinearLayout llTop;
    @NonNull public final RelativeLayout reAnJuMsg;
    @NonNull public final RelativeLayout reChatGroup;
    @NonNull public final RelativeLayout reChatGroupRenting;
    @NonNull public final RecyclerView recyclerViewClassify;
    @NonNull public final RecyclerView recyclerViewGFData;
    @NonNull public final RecyclerView recyclerViewGFLabel;
    @NonNull public final RecyclerView recyclerViewJKData;
    @NonNull public final RecyclerView recyclerViewJKLabel;
    @NonNull public final RecyclerView recyclerViewNewHouseTopOne;
    @NonNull public final RecyclerView recyclerViewRentingTopOne;
    @NonNull public final RecyclerView recyclerViewService;
    /**
     * The three seek bars are distinct AppCompatSeekBar instances, each found under its own ID, so
     * moving one does not affect the others unless caller code links them.
     */
    @NonNull public final AppCompatSeekBar seekBar;
    @NonNull public final AppCompatSeekBar seekBarGF;
    @NonNull public final AppCompatSeekBar seekBarJK;
    /**
     * Any pull-to-refresh handling for this screen is attached to this SmartRefreshLayout
     * instance.
     */
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final TextView tvCity;
    @NonNull public final TextView tvCity2;
    @NonNull public final TextView tvJoinGroupNewHouse;
    @NonNull public final TextView tvJoinGroupRenting;
    @NonNull public final TextView tvLabelOne;
    @NonNull public final TextView tvLabelTwo;
    @NonNull public final TextView tvOnline;
    @NonNull public final TextView tvOnlineRenting;
    @NonNull public final TextView tvTitleNewHouse;
    @NonNull public final TextView tvTitleRenting;
    @NonNull public final ViewFlipper viewFlipper;
    @NonNull public final ViewFlipper viewFlipper2;
    @NonNull public final ViewFlipper viewFlipperNewHouse;
    @NonNull public final ViewFlipper viewFlipperNews;
    @NonNull public final ViewFlipper viewFlipperRenting;
    /**
     * Typed as plain View, so only generic View members are available on it without a cast; bind
     * does no cast for this ID or for viewHeight2.
     */
    @NonNull public final View viewHeight;
    @NonNull public final View viewHeight2;
    @NonNull public final ViewPager2 viewPager2;

    /**
     * Private, so bind is the only way to create an instance. That guarantees every argument has
     * already passed its null check.
     */
    private FragmentHomeNewestBinding(@NonNull RelativeLayout rootView,
                                      @NonNull AppBarLayout appBarLayout,
                                      @NonNull Banner banner,
                                      @NonNull ImageView ivAnju,
                                      @NonNull ImageView ivArrow,
                                      @NonNull ImageView ivGoldBuy,
                                      @NonNull ImageView ivLogin,
                                      @NonNull ImageView ivRecordVoice,
                                      @NonNull ImageView ivRecordVoice2,
                                      @NonNull BlurView llJingGangqu,
                                      @NonNull LinearLayout llSearch,
                                      @NonNull LinearLayout llSearch2,
                                      @NonNull LinearLayout llTop,
                                      @NonNull RelativeLayout reAnJuMsg,
                                      @NonNull RelativeLayout reChatGroup,
                                      @NonNull RelativeLayout reChatGroupRenting,
                                      @NonNull RecyclerView recyclerViewClassify,
                                      @NonNull RecyclerView recyclerViewGFData,
                                      @NonNull RecyclerView recyclerViewGFLabel,
                                      @NonNull RecyclerView recyclerViewJKData,
                                      @NonNull RecyclerView recyclerViewJKLabel,
                                      @NonNull RecyclerView recyclerViewNewHouseTopOne,
                                      @NonNull RecyclerView recyclerViewRentingTopOne,
                                      @NonNull RecyclerView recyclerViewService,
                                      @NonNull AppCompatSeekBar seekBar,
                                      @NonNull AppCompatSeekBar seekBarGF,
                                      @NonNull AppCompatSeekBar seekBarJK,
                                      @NonNull SmartRefreshLayout smartRefresh,
                                      @NonNull TabLayout tabLayout,
                                      @NonNull TextView tvCity,
                                      @NonNull TextView tvCity2,
                                      @NonNull TextView tvJoinGroupNewHouse,
                                      @NonNull TextView tvJoinGroupRenting,
                                      @NonNull TextView tvLabelOne,
                                      @NonNull TextView tvLabelTwo,
                                      @NonNull TextView tvOnline,
                                      @NonNull TextView tvOnlineRenting,
                                      @NonNull TextView tvTitleNewHouse,
                                      @NonNull TextView tvTitleRenting,
                                      @NonNull ViewFlipper viewFlipper,
                                      @NonNull ViewFlipper viewFlipper2,
                                      @NonNull ViewFlipper viewFlipperNewHouse,
                                      @NonNull ViewFlipper viewFlipperNews,
                                      @NonNull ViewFlipper viewFlipperRenting,
                                      @NonNull View viewHeight,
                                      @NonNull View viewHeight2,
                                      @NonNull ViewPager2 viewPager2) {
        // Plain field assignments, with no validation here because bind has already checked each
        // value.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.banner = banner;
        this.ivAnju = ivAnju;
        this.ivArrow = ivArrow;
        this.ivGoldBuy = ivGoldBuy;
        this.ivLogin = ivLogin;
        this.ivRecordVoice = ivRecordVoice;
        this.ivRecordVoice2 = ivRecordVoice2;
        this.llJingGangqu = llJingGangqu;
        this.llSearch = llSearch;
        this.llSearch2 = llSearch2;
        this.llTop = llTop;
        this.reAnJuMsg = reAnJuMsg;
        this.reChatGroup = reChatGroup;
        this.reChatGroupRenting = reChatGroupRenting;
        this.recyclerViewClassify = recyclerViewClassify;
        this.recyclerViewGFData = recyclerViewGFData;
        this.recyclerViewGFLabel = recyclerViewGFLabel;
        this.recyclerViewJKData = recyclerViewJKData;
        this.recyclerViewJKLabel = recyclerViewJKLabel;
        this.recyclerViewNewHouseTopOne = recyclerViewNewHouseTopOne;
        this.recyclerViewRentingTopOne = recyclerViewRentingTopOne;
        this.recyclerViewService = recyclerViewService;
        this.seekBar = seekBar;
        this.seekBarGF = seekBarGF;
        this.seekBarJK = seekBarJK;
        this.smartRefresh = smartRefresh;
        this.tabLayout = tabLayout;
        this.tvCity = tvCity;
        this.tvCity2 = tvCity2;
        this.tvJoinGroupNewHouse = tvJoinGroupNewHouse;
        this.tvJoinGroupRenting = tvJoinGroupRenting;
        this.tvLabelOne = tvLabelOne;
        this.tvLabelTwo = tvLabelTwo;
        this.tvOnline = tvOnline;
        this.tvOnlineRenting = tvOnlineRenting;
        this.tvTitleNewHouse = tvTitleNewHouse;
        this.tvTitleRenting = tvTitleRenting;
        this.viewFlipper = viewFlipper;
        this.viewFlipper2 = viewFlipper2;
        this.viewFlipperNewHouse = viewFlipperNewHouse;
        this.viewFlipperNews = viewFlipperNews;
        this.viewFlipperRenting = viewFlipperRenting;
        this.viewHeight = viewHeight;
        this.viewHeight2 = viewHeight2;
        this.viewPager2 = viewPager2;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers can use RelativeLayout
     * members on the root without casting.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for a detached inflation. With no parent, the layout_ attributes on the
     * root element have no parent to build LayoutParams from, so the caller must attach the root
     * or set its params later.
     */
    @NonNull
    public static FragmentHomeNewestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: if attachToParent is true, parent must be non-null, otherwise the addView call
     * below throws a NullPointerException. When parent is given but attachToParent is false,
     * parent is used only so that the root's layout params can be created.
     */
    @NonNull
    public static FragmentHomeNewestBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. This way
        // the call returns the layout's own root rather than the parent, which the RelativeLayout
        // cast in bind depends on.
        View view = inflater.inflate(R.layout.fragment_home_newest, parent, false);
        // Attaching is done here by hand so that the returned root stays the inflated view. For
        // example, with attachToParent true the root is added as the last child of parent before
        // the children are bound.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after any attach, so a missing child ID throws only after the view is
        // already in parent.
        return bind(view);
    }

    /**
     * Works on any view whose subtree holds all the required IDs and whose own class is
     * RelativeLayout. The lookups run in a fixed order, and only the first missing ID is reported.
     */
    @NonNull
    public static FragmentHomeNewestBinding bind(@NonNull View view) {
        // One variable is reused for each lookup so that the throw line can pass the ID that just
        // failed to missingId. Reading the message is how a maintainer learns which child was
        // missing.
        int id;

        // Pattern repeated for every child: set the ID, look it up under the root, cast it, and
        // throw if nothing was found. A child of the wrong class gives a ClassCastException here
        // instead of the NullPointerException from missingId.
        id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, id);
        if (appBarLayout == null) throw missingId(view, id);

        id = R.id.banner;
        Banner banner = (Banner) ViewBindings.findChildViewById(view, id);
        if (banner == null) throw missingId(view, id);

        id = R.id.ivAnju;
        ImageView ivAnju = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivAnju == null) throw missingId(view, id);

        id = R.id.ivArrow;
        ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivArrow == null) throw missingId(view, id);

        id = R.id.ivGoldBuy;
        ImageView ivGoldBuy = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivGoldBuy == null) throw missingId(view, id);

        id = R.id.ivLogin;
        ImageView ivLogin = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivLogin == null) throw missingId(view, id);

        id = R.id.ivRecordVoice;
        ImageView ivRecordVoice = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivRecordVoice == null) throw missingId(view, id);

        id = R.id.ivRecordVoice2;
        ImageView ivRecordVoice2 = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivRecordVoice2 == null) throw missingId(view, id);

        // The cast is to BlurView, matching the field type, so the layout entry under this ID has
        // to be that class or a subclass.
        id = R.id.llJingGangqu;
        BlurView llJingGangqu = (BlurView) ViewBindings.findChildViewById(view, id);
        if (llJingGangqu == null) throw missingId(view, id);

        id = R.id.llSearch;
        LinearLayout llSearch = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llSearch == null) throw missingId(view, id);

        id = R.id.llSearch2;
        LinearLayout llSearch2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llSearch2 == null) throw missingId(view, id);

        id = R.id.llTop;
        LinearLayout llTop = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (llTop == null) throw missingId(view, id);

        id = R.id.reAnJuMsg;
        RelativeLayout reAnJuMsg = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (reAnJuMsg == null) throw missingId(view, id);

        id = R.id.reChatGroup;
        RelativeLayout reChatGroup = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (reChatGroup == null) throw missingId(view, id);

        id = R.id.reChatGroupRenting;
        RelativeLayout reChatGroupRenting = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (reChatGroupRenting == null) throw missingId(view, id);

        // Eight RecyclerView lookups follow, one per ID, and each is checked for null on its own.
        // Adapters and layout managers are left to the caller; bind attaches none.
        id = R.id.recyclerViewClassify;
        RecyclerView recyclerViewClassify = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewClassify == null) throw missingId(view, id);

        id = R.id.recyclerViewGFData;
        RecyclerView recyclerViewGFData = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewGFData == null) throw missingId(view, id);

        id = R.id.recyclerViewGFLabel;
        RecyclerView recyclerViewGFLabel = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewGFLabel == null) throw missingId(view, id);

        id = R.id.recyclerViewJKData;
        RecyclerView recyclerViewJKData = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewJKData == null) throw missingId(view, id);

        id = R.id.recyclerViewJKLabel;
        RecyclerView recyclerViewJKLabel = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewJKLabel == null) throw missingId(view, id);

        id = R.id.recyclerViewNewHouseTopOne;
        RecyclerView recyclerViewNewHouseTopOne = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewNewHouseTopOne == null) throw missingId(view, id);

        id = R.id.recyclerViewRentingTopOne;
        RecyclerView recyclerViewRentingTopOne = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewRentingTopOne == null) throw missingId(view, id);

        id = R.id.recyclerViewService;
        RecyclerView recyclerViewService = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerViewService == null) throw missingId(view, id);

        id = R.id.seekBar;
        AppCompatSeekBar seekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
        if (seekBar == null) throw missingId(view, id);

        id = R.id.seekBarGF;
        AppCompatSeekBar seekBarGF = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
        if (seekBarGF == null) throw missingId(view, id);

        id = R.id.seekBarJK;
        AppCompatSeekBar seekBarJK = (AppCompatSeekBar) ViewBindings.findChildViewById(view, id);
        if (seekBarJK == null) throw missingId(view, id);

        // The refresh container and the tab bar are looked up like any other child. Wiring the tab
        // bar to viewPager2 is up to the caller; bind does not link them.
        id = R.id.smartRefresh;
        SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
        if (smartRefresh == null) throw missingId(view, id);

        id = R.id.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        if (tabLayout == null) throw missingId(view, id);

        id = R.id.tvCity;
        TextView tvCity = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvCity == null) throw missingId(view, id);

        id = R.id.tvCity2;
        TextView tvCity2 = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvCity2 == null) throw missingId(view, id);

        id = R.id.tvJoinGroupNewHouse;
        TextView tvJoinGroupNewHouse = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvJoinGroupNewHouse == null) throw missingId(view, id);

        id = R.id.tvJoinGroupRenting;
        TextView tvJoinGroupRenting = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvJoinGroupRenting == null) throw missingId(view, id);

        id = R.id.tvLabelOne;
        TextView tvLabelOne = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLabelOne == null) throw missingId(view, id);

        id = R.id.tvLabelTwo;
        TextView tvLabelTwo = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvLabelTwo == null) throw missingId(view, id);

        id = R.id.tvOnline;
        TextView tvOnline = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvOnline == null) throw missingId(view, id);

        id = R.id.tvOnlineRenting;
        TextView tvOnlineRenting = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvOnlineRenting == null) throw missingId(view, id);

        id = R.id.tvTitleNewHouse;
        TextView tvTitleNewHouse = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTitleNewHouse == null) throw missingId(view, id);

        id = R.id.tvTitleRenting;
        TextView tvTitleRenting = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTitleRenting == null) throw missingId(view, id);

        // Five ViewFlipper lookups follow. bind starts no flipping or animation on them; it only
        // stores the references.
        id = R.id.viewFlipper;
        ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, id);
        if (viewFlipper == null) throw missingId(view, id);

        id = R.id.viewFlipper2;
        ViewFlipper viewFlipper2 = (ViewFlipper) ViewBindings.findChildViewById(view, id);
        if (viewFlipper2 == null) throw missingId(view, id);

        id = R.id.viewFlipperNewHouse;
        ViewFlipper viewFlipperNewHouse = (ViewFlipper) ViewBindings.findChildViewById(view, id);
        if (viewFlipperNewHouse == null) throw missingId(view, id);

        id = R.id.viewFlipperNews;
        ViewFlipper viewFlipperNews = (ViewFlipper) ViewBindings.findChildViewById(view, id);
        if (viewFlipperNews == null) throw missingId(view, id);

        id = R.id.viewFlipperRenting;
        ViewFlipper viewFlipperRenting = (ViewFlipper) ViewBindings.findChildViewById(view, id);
        if (viewFlipperRenting == null) throw missingId(view, id);

        // No cast is needed because findChildViewById already returns a View. A layout may use any
        // view class for this ID without breaking bind.
        id = R.id.viewHeight;
        View viewHeight = ViewBindings.findChildViewById(view, id);
        if (viewHeight == null) throw missingId(view, id);

        id = R.id.viewHeight2;
        View viewHeight2 = ViewBindings.findChildViewById(view, id);
        if (viewHeight2 == null) throw missingId(view, id);

        // Last required child. Once its check passes, every field of the binding has a non-null
        // value.
        id = R.id.viewPager2;
        ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, id);
        if (viewPager2 == null) throw missingId(view, id);

        // The root cast happens only after all child checks pass. So a layout that both lacks a
        // child and has a non-RelativeLayout root reports the missing child first, through the
        // NullPointerException from missingId.
        return new FragmentHomeNewestBinding(
                (RelativeLayout) view,
                appBarLayout,
                banner,
                ivAnju,
                ivArrow,
                ivGoldBuy,
                ivLogin,
                ivRecordVoice,
                ivRecordVoice2,
                llJingGangqu,
                llSearch,
                llSearch2,
                llTop,
                reAnJuMsg,
                reChatGroup,
                reChatGroupRenting,
                recyclerViewClassify,
                recyclerViewGFData,
                recyclerViewGFLabel,
                recyclerViewJKData,
                recyclerViewJKLabel,
                recyclerViewNewHouseTopOne,
                recyclerViewRentingTopOne,
                recyclerViewService,
                seekBar,
                seekBarGF,
                seekBarJK,
                smartRefresh,
                tabLayout,
                tvCity,
                tvCity2,
                tvJoinGroupNewHouse,
                tvJoinGroupRenting,
                tvLabelOne,
                tvLabelTwo,
                tvOnline,
                tvOnlineRenting,
                tvTitleNewHouse,
                tvTitleRenting,
                viewFlipper,
                viewFlipper2,
                viewFlipperNewHouse,
                viewFlipperNews,
                viewFlipperRenting,
                viewHeight,
                viewHeight2,
                viewPager2
        );
    }

    /**
     * Returns the exception instead of throwing it, so each call site reads as throw missingId,
     * which lets the compiler see the branch ending. The exception type is NullPointerException,
     * and code that catches binding failures has to catch that type.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Converts the numeric ID to its full resource name, in the package:type/entry form that
        // Resources.getResourceName produces, so the message names the missing view instead of a
        // bare number. If the ID is not a known resource, this call throws
        // Resources.NotFoundException instead.
        String name = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the resolved name. For example, a missing banner
        // child produces a message ending in the banner's resource name.
        return new NullPointerException("Missing required view with ID: " + name);
    }
}
