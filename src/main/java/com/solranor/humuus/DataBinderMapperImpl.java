/*
 * Maps a layout id and its root view, or several root views, to the ViewDataBinding object for
 * that layout, as the androidx DataBinderMapper contract asks. A call first turns the incoming
 * R.layout value into a local number from 1 to 139 through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * reads the view's tag, picks a block of fifty numbers and runs the switch for that block, where
 * the tag must match an exact string before a binding constructor runs. The reverse path,
 * getLayoutId, turns a tag string back into an R.layout value through InnerLayoutIdLookup.
 * InnerBrLookup turns numeric binding ids into property names. All three tables are static and
 * filled once, when the class initializes.
 */
package com.solranor.humuus;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.imgs.R;

import app.databinding.MarkPagerBinding;
import app.databinding.PostListBinding;
import app.databinding.ShareButtonBinding;
import app.databinding.ChatItemBinding;
import app.databinding.ImageProgressBinding;
import app.databinding.RecyclerBinding;
import app.databinding.AvatarBinding;
import app.databinding.TitleBinding;
import app.databinding.NearbyVisitBinding;
import app.databinding.ContentListBinding;
import app.databinding.ArticleDetailBinding;
import app.databinding.FilterBindingImpl;
import app.databinding.AnimationBindingImpl;
import app.databinding.ChatItemBindingImpl;
import app.databinding.MediaTagBindingImpl;
import app.databinding.SquareImageBindingImpl;
import app.databinding.CircleAvatarBindingImpl;
import app.databinding.TabBarBindingImpl;
import app.databinding.ListControlsBindingImpl;
import app.databinding.RefresherToolbarBindingImpl;
import app.databinding.VerificationCodeBindingImpl;
import app.databinding.ContainerBinding;
import app.databinding.SliderRecyclerBindingImpl;
import app.databinding.ImageBindingImpl;
import app.databinding.CheckableItemBinding;
import app.databinding.ImageBinding;
import app.databinding.CommentMoreBinding;
import app.databinding.DateCardBinding;
import app.databinding.IconPointsBinding;
import app.databinding.MapFilterBinding;
import app.databinding.RefreshListBinding3;
import app.databinding.FilterItemBinding;
import app.databinding.CameraLayoutBindingImpl;
import app.databinding.CheckableImageBindingImpl;
import app.databinding.RecyclerBindingImpl;
import app.databinding.CommentActionsBinding;
import app.databinding.PostHeaderBinding;
import app.databinding.ActionButtonBinding;
import app.databinding.PhoneInputBinding;
import app.databinding.MenuBinding;
import app.databinding.MainTabsBinding;
import app.databinding.PhotoPickerBinding;
import app.databinding.EditCardBinding;
import app.databinding.CameraBinding;
import app.databinding.BucketListBinding;
import app.databinding.ButtonBinding2;
import app.databinding.ItemInfoBinding;
import app.databinding.LocationBinding2;
import app.databinding.VideoBinding;
import app.databinding.UserProfileBinding;
import app.databinding.ToolbarRecyclerBinding;
import app.databinding.PasswordFragBinding;
import app.databinding.SearchCardBinding;
import app.databinding.LabelBinding;
import app.databinding.LocationGalleryBinding;
import app.databinding.CheckableMediaItemBinding;
import app.databinding.ChatLayoutBinding;
import app.databinding.PriceBinding;
import app.databinding.ProductItemBinding;
import app.databinding.VideoItemBinding;
import app.databinding.InputBinding;
import app.databinding.ListBinding;
import app.databinding.AccountFragmentBinding;
import app.databinding.ShareSheetBinding;
import app.databinding.RefreshListBinding4;
import app.databinding.ChatInputBinding;
import app.databinding.VerticalTextImageBinding;
import app.databinding.ChatFragmentBinding;
import app.databinding.VerticalTextIconBinding;
import app.databinding.ReplyItemBinding;
import app.databinding.TextAppearanceBinding2;
import app.databinding.EmailSettingsBinding;
import app.databinding.ZoomListBinding;
import app.databinding.ImagePreviewBinding;
import app.databinding.AccountPageBinding;
import app.databinding.VerticalTextBinding2;
import app.databinding.BottomSheetBinding;
import app.databinding.ButtonToolbarBinding;
import app.databinding.ChatItemBinding2;
import app.databinding.AvatarBinding3;
import app.databinding.TextPairBinding;
import app.databinding.MainTabBinding;
import app.databinding.GenderSelectBinding;
import app.databinding.MapToolbarBinding2;
import app.databinding.BottomSheetToolbarBinding2;
import app.databinding.ToolbarRecyclerBinding2;
import app.databinding.ThreeButtonBinding;
import app.databinding.LicenseRegisterBinding;
import app.databinding.CheckableItemBinding2;
import app.databinding.ChatPageBinding;
import app.databinding.ImageItemBinding2;
import app.databinding.TextAppearanceBinding3;
import app.databinding.FormBinding2;
import app.databinding.NickNameBinding;
import app.databinding.LocationBinding3;
import app.databinding.MediaViewerBinding;
import app.databinding.TagBinding2;
import app.databinding.ProgressBinding;
import app.databinding.AccountCredentialBinding;
import app.databinding.ImageTextItemBinding;
import app.databinding.ChatPanelBinding;
import app.databinding.IconLabelBinding;
import app.databinding.AccountRecommendBinding;
import app.databinding.EditorToolbarBinding2;
import app.databinding.PhoneNumberInputBinding;
import app.databinding.MapBinding;
import app.databinding.AlertDialogBinding;
import app.databinding.ImageFragmentBinding2;
import app.databinding.WebViewBinding2;
import app.databinding.LanguageBinding;
import app.databinding.RecyclerIndicatorBinding;
import app.databinding.LocationCardBinding;
import app.databinding.TitleTextBinding;
import app.databinding.PostDetailBinding;
import app.databinding.UserProfileBinding2;
import app.databinding.ToolbarBinding2;
import app.databinding.MapBinding2;
import app.databinding.TopicPreviewBinding;
import app.databinding.TabsBinding;
import app.databinding.RecyclerBinding4;
import app.databinding.FrameBinding;
import app.databinding.ChatItemBinding3;
import app.databinding.ProfileBadgeBinding;
import app.databinding.WelcomeBannerBinding;
import app.databinding.CloseButtonBinding;
import app.databinding.RegisterFormBinding;
import app.databinding.WebViewBinding4;
import app.databinding.AmplitudeBindingImpl;
import app.databinding.ProgressBindingImpl;
import app.databinding.MemberCardBindingImpl;
import app.databinding.ItemBindingImpl;
import app.databinding.TitleBinding3;
import app.databinding.IconBinding;
import app.databinding.FragmentItemBinding3;
import app.databinding.AvatarBinding4;
import app.databinding.ProfileBinding;
import app.databinding.TabsBinding2;
import app.databinding.BottomSheetListBinding;
import app.databinding.FollowFragmentBinding;
import app.databinding.ToolbarListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The only state is the static tables below, filled before any instance method can run. The mapper
 * is driven by whoever holds it through the overridden DataBinderMapper methods.
 * getDataBinderAbove100 is also public, but it expects a local number and a tag already checked
 * for null by the single-view getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers follow the alphabetical order of the layout names and run without gaps from 1 to
   * 139. They must stay above zero, because getDataBinder treats 0 as an unknown layout. The block
   * arithmetic in getDataBinder also depends on them: the case for number n must sit in the switch
   * for block (n - 1) / 50.
   */
  private static final int LAYOUT_HUMUUSADDMARKFRAG = 1;

  private static final int LAYOUT_HUMUUSANIMATIONDIALOG = 2;

  /**
   * Number 3 serves two tag variants of the same layout, the plain layout/ tag and the
   * layout-h700dp/ tag. Both variants share this number, so INTERNAL_LAYOUT_ID_LOOKUP needs only
   * one entry for them, while InnerLayoutIdLookup holds two keys.
   */
  private static final int LAYOUT_HUMUUSCAMERAFRAG = 3;

  private static final int LAYOUT_HUMUUSCHATEXPANDMENU = 4;

  private static final int LAYOUT_HUMUUSCHATFRAG = 5;

  private static final int LAYOUT_HUMUUSCOMMENTBOTTOMSHEET = 6;

  private static final int LAYOUT_HUMUUSCONFIRMSIGNUPFRAG = 7;

  private static final int LAYOUT_HUMUUSCREDENTIALDIALOG = 8;

  private static final int LAYOUT_HUMUUSDEVICEINFOFRAG = 9;

  private static final int LAYOUT_HUMUUSDISCOVERYFRAG = 10;

  private static final int LAYOUT_HUMUUSDRAWERPERSONAL = 11;

  private static final int LAYOUT_HUMUUSFAVORITEPREVIEWFRAG = 12;

  private static final int LAYOUT_HUMUUSFEEDFRAG = 13;

  private static final int LAYOUT_HUMUUSFILTERDIALOG = 14;

  private static final int LAYOUT_HUMUUSFILTEREDITOR = 15;

  private static final int LAYOUT_HUMUUSGALLERYCHECKEDMEDIAITEM = 16;

  private static final int LAYOUT_HUMUUSGALLERYMEDIALISTFRAG = 17;

  private static final int LAYOUT_HUMUUSGALLERYMEDIASMALLITEM = 18;

  private static final int LAYOUT_HUMUUSGENDERVIEW = 19;

  private static final int LAYOUT_HUMUUSGRANTCONTACTFRAG = 20;

  /**
   * The digit inside this name is part of the layout name humuus_holder_account_4_contract. It
   * carries no numeric meaning for the lookup.
   */
  private static final int LAYOUT_HUMUUSHOLDERACCOUNT4CONTRACT = 21;

  private static final int LAYOUT_HUMUUSHOLDERACCOUNTRECOMMEND = 22;

  private static final int LAYOUT_HUMUUSHOLDERACCOUNTSRECOMMEND = 23;

  private static final int LAYOUT_HUMUUSHOLDERAD = 24;

  private static final int LAYOUT_HUMUUSHOLDERADDRESS = 25;

  private static final int LAYOUT_HUMUUSHOLDERADDRESSBOOKCONFIRM = 26;

  private static final int LAYOUT_HUMUUSHOLDERANIMATION = 27;

  private static final int LAYOUT_HUMUUSHOLDERBANNER = 28;

  private static final int LAYOUT_HUMUUSHOLDERBANNERS = 29;

  private static final int LAYOUT_HUMUUSHOLDERBUTTON = 30;

  private static final int LAYOUT_HUMUUSHOLDERCHAT = 31;

  private static final int LAYOUT_HUMUUSHOLDERCHATANIMATION = 32;

  private static final int LAYOUT_HUMUUSHOLDERCHATAUDIO = 33;

  private static final int LAYOUT_HUMUUSHOLDERCHATCARD = 34;

  private static final int LAYOUT_HUMUUSHOLDERCHATIMAGE = 35;

  private static final int LAYOUT_HUMUUSHOLDERCHATLOCATION = 36;

  private static final int LAYOUT_HUMUUSHOLDERCHATPOST = 37;

  private static final int LAYOUT_HUMUUSHOLDERCHATSYSTEM = 38;

  private static final int LAYOUT_HUMUUSHOLDERCHATTEXT = 39;

  private static final int LAYOUT_HUMUUSHOLDERCHATVIDEO = 40;

  private static final int LAYOUT_HUMUUSHOLDERCHECKBOX = 41;

  private static final int LAYOUT_HUMUUSHOLDERCOMMENT = 42;

  private static final int LAYOUT_HUMUUSHOLDERCOMMETPOSTCONTENT = 43;

  private static final int LAYOUT_HUMUUSHOLDERCOUNTRYCODE = 44;

  private static final int LAYOUT_HUMUUSHOLDERCREDENTIAL = 45;

  private static final int LAYOUT_HUMUUSHOLDEREDITIMAGE = 46;

  private static final int LAYOUT_HUMUUSHOLDERFILTER = 47;

  private static final int LAYOUT_HUMUUSHOLDERHORIZONTALICONNAME = 48;

  private static final int LAYOUT_HUMUUSHOLDERHORIZONTALTEXTVIEW = 49;

  /**
   * Fifty is the last number in block 0, because (50 - 1) / 50 = 0. Its case therefore has to sit
   * in the first switch of getDataBinder.
   */
  private static final int LAYOUT_HUMUUSHOLDERICONNAMEDESC = 50;

  /**
   * Fifty-one opens block 1, because (51 - 1) / 50 = 1. Any renumbering that moves a layout across
   * this boundary also has to move its case into the other switch.
   */
  private static final int LAYOUT_HUMUUSHOLDERICONPOINT = 51;

  private static final int LAYOUT_HUMUUSHOLDERICONPROGRESS = 52;

  private static final int LAYOUT_HUMUUSHOLDERIMAGE = 53;

  private static final int LAYOUT_HUMUUSHOLDERIMAGEADDMARK = 54;

  private static final int LAYOUT_HUMUUSHOLDERIMAGEPOST = 55;

  private static final int LAYOUT_HUMUUSHOLDERLOCATIONPOSTPREVIEWTOOLBAR = 56;

  private static final int LAYOUT_HUMUUSHOLDERMEMBERPRODUCT = 57;

  private static final int LAYOUT_HUMUUSHOLDERNOTIFICATIONCENTERITEM = 58;

  private static final int LAYOUT_HUMUUSHOLDERPOI = 59;

  private static final int LAYOUT_HUMUUSHOLDERPOINTTEXT = 60;

  private static final int LAYOUT_HUMUUSHOLDERPOST = 61;

  private static final int LAYOUT_HUMUUSHOLDERPOSTACCOUNTRECOMMEND = 62;

  private static final int LAYOUT_HUMUUSHOLDERPOSTNOMORE = 63;

  private static final int LAYOUT_HUMUUSHOLDERPOSTPREVIEW = 64;

  private static final int LAYOUT_HUMUUSHOLDERRECYCLERVIEW = 65;

  private static final int LAYOUT_HUMUUSHOLDERSQUAREIMAGE = 66;

  private static final int LAYOUT_HUMUUSHOLDERSUBCOMMENTCOLLAPSER = 67;

  private static final int LAYOUT_HUMUUSHOLDERVERTICALTEXTBUTTON = 68;

  private static final int LAYOUT_HUMUUSHOLDERVIDEO = 69;

  private static final int LAYOUT_HUMUUSHOLDERVIDEOPOST = 70;

  private static final int LAYOUT_HUMUUSHOLDERWARNINGTEXT = 71;

  private static final int LAYOUT_HUMUUSHOMEFRAG = 72;

  private static final int LAYOUT_HUMUUSHORIZONTALINPUTFRAG = 73;

  private static final int LAYOUT_HUMUUSIMAGESIZEEDITFRAG = 74;

  /**
   * Number 75 is one of only two layouts that the View[] overload of getDataBinder also handles.
   * The single-view path wraps its view in a one-element array for this layout.
   */
  private static final int LAYOUT_HUMUUSINCLUDEACCOUNTDETAIL = 75;

  private static final int LAYOUT_HUMUUSINCLUDEBOTTOMSHEETTOOLBAR = 76;

  private static final int LAYOUT_HUMUUSINCLUDECHATBOTTOM = 77;

  private static final int LAYOUT_HUMUUSINCLUDECHATPROFILE = 78;

  /**
   * Number 79 is the other layout that has a case in the View[] overload. Its single-view case
   * likewise passes a one-element array to the constructor.
   */
  private static final int LAYOUT_HUMUUSINCLUDECHATTOP = 79;

  private static final int LAYOUT_HUMUUSINCLUDEDATE = 80;

  private static final int LAYOUT_HUMUUSINCLUDEINPUTPHONENUMBERWITHCODE = 81;

  private static final int LAYOUT_HUMUUSINPUTBIRTHDAYFRAG = 82;

  private static final int LAYOUT_HUMUUSINPUTDIALOG = 83;

  private static final int LAYOUT_HUMUUSINPUTEMAILFRAG = 84;

  private static final int LAYOUT_HUMUUSINPUTGENDERFRAG = 85;

  private static final int LAYOUT_HUMUUSINPUTNICKNAMEFRAG = 86;

  private static final int LAYOUT_HUMUUSINPUTPHONEFRAG = 87;

  private static final int LAYOUT_HUMUUSINPUTPROFILEFRAG = 88;

  private static final int LAYOUT_HUMUUSINPUTSIGNUPCODEFRAG = 89;

  private static final int LAYOUT_HUMUUSINPUTUSERNAMEFRAG = 90;

  private static final int LAYOUT_HUMUUSLANGUAGETESTFRAG = 91;

  private static final int LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR = 92;

  /**
   * The trailing 2 comes from the layout name humuus_layout_image_size_editor2. It gives this
   * layout its own number, 93, one after the layout named without it.
   */
  private static final int LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR2 = 93;

  private static final int LAYOUT_HUMUUSLISTDIALOG = 94;

  private static final int LAYOUT_HUMUUSLOADMORERECYCLERVIEWFRAG = 95;

  private static final int LAYOUT_HUMUUSLOADMORERECYCLERVIEWWITHOUTTOOLBARFRAG = 96;

  private static final int LAYOUT_HUMUUSLOADMORESCALEITEMRECYCLERVIEWFRAG = 97;

  private static final int LAYOUT_HUMUUSLOCATIONCOORDINATESELECTFRAG = 98;

  private static final int LAYOUT_HUMUUSLOCATIONPOSTPREVIEWFRAG = 99;

  /**
   * One hundred is the last number in block 1, since (100 - 1) / 50 = 1. The second switch in
   * getDataBinder ends with its case.
   */
  private static final int LAYOUT_HUMUUSLOCATIONPREVIEWFRAG = 100;

  /**
   * One hundred and one is the first number handled by getDataBinderAbove100, since (101 - 1) / 50
   * = 2.
   */
  private static final int LAYOUT_HUMUUSLOCATIONSELECTFRAG = 101;

  private static final int LAYOUT_HUMUUSLOTTERYFRAG = 102;

  private static final int LAYOUT_HUMUUSMEIDAPROVIDERFRAG = 103;

  private static final int LAYOUT_HUMUUSMEMBERCENTERFRAG = 104;

  private static final int LAYOUT_HUMUUSMEMBERPRODUCTSHEET = 105;

  private static final int LAYOUT_HUMUUSNEARBYFILTERFRAG = 106;

  private static final int LAYOUT_HUMUUSNOTIFICATIONFRAG = 107;

  private static final int LAYOUT_HUMUUSPASSWORDFRAG = 108;

  private static final int LAYOUT_HUMUUSPERSONALFRAG = 109;

  private static final int LAYOUT_HUMUUSPERSONALSETTINGFRAG = 110;

  private static final int LAYOUT_HUMUUSPOSTLIKEBOTTOMSHEET = 111;

  private static final int LAYOUT_HUMUUSPREVIEWFRAG = 112;

  private static final int LAYOUT_HUMUUSPRIVACYDIALOG = 113;

  private static final int LAYOUT_HUMUUSPUBLISHFRAG = 114;

  private static final int LAYOUT_HUMUUSRECORDWINDOW = 115;

  private static final int LAYOUT_HUMUUSRECYCLERVIEWBOTTOMSHEET = 116;

  private static final int LAYOUT_HUMUUSRECYCLERVIEWFRAG = 117;

  private static final int LAYOUT_HUMUUSREFRESHRECYCLERVIEWFRAG = 118;

  private static final int LAYOUT_HUMUUSREFRESHRECYCLERVIEWWITHOUTTOOLBARFRAG = 119;

  private static final int LAYOUT_HUMUUSREPORTDETAIL = 120;

  private static final int LAYOUT_HUMUUSSEARCHLISTFRAG = 121;

  private static final int LAYOUT_HUMUUSSHARECHATSHEET = 122;

  private static final int LAYOUT_HUMUUSSOMEONEDETAILFRAG = 123;

  private static final int LAYOUT_HUMUUSSWITCHACCOUNTFRAG = 124;

  private static final int LAYOUT_HUMUUSTAGVIEW = 125;

  private static final int LAYOUT_HUMUUSTESTGLIDEFRAG = 126;

  private static final int LAYOUT_HUMUUSTOPTABSFRAG = 127;

  private static final int LAYOUT_HUMUUSTOPICPOSTPREVIEWFRAG = 128;

  private static final int LAYOUT_HUMUUSTOPICPOSTPREVIEWNORMALFRAG = 129;

  private static final int LAYOUT_HUMUUSTOPICPOSTPREVIEWPOPULARFRAG = 130;

  private static final int LAYOUT_HUMUUSVERIFICATIONCODEFRAG = 131;

  private static final int LAYOUT_HUMUUSVERTICALBASEHOLDER = 132;

  private static final int LAYOUT_HUMUUSVERTICALINPUTFRAG = 133;

  private static final int LAYOUT_HUMUUSVERTICALLISTDIALOGHOLDER = 134;

  private static final int LAYOUT_HUMUUSVERTICALREFRESHRECYCLERVIEWFRAG = 135;

  private static final int LAYOUT_HUMUUSVERTICALTEXTHOLDER = 136;

  private static final int LAYOUT_HUMUUSVIEWMARKSETTING = 137;

  private static final int LAYOUT_HUMUUSWAITINGDIALOGFRAG = 138;

  /**
   * The highest number, 139, equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP. It
   * also puts block 2 at its top, since (139 - 1) / 50 = 2.
   */
  private static final int LAYOUT_HUMUUSWEBVIEWFRAG = 139;

  /**
   * Keys are the R.layout values and values are the local numbers above. SparseIntArray.get
   * returns 0 for a missing key, and no local number is 0, so getDataBinder can tell an unknown
   * layout by a result of 0. The capacity of 139 matches the count of put calls in the static
   * block below. The field is public and mutable, so any put from outside changes dispatch for
   * every caller.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(139);

  static {
    // Runs once, when the class initializes, so every lookup made by getDataBinder already sees
    // all 139 pairs. Each R.layout value appears in only one put here. If two keys were equal, the
    // later put would replace the earlier one in SparseIntArray.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_add_mark_frag, LAYOUT_HUMUUSADDMARKFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_animation_dialog, LAYOUT_HUMUUSANIMATIONDIALOG);
    // The camera layout gets a single entry even though two tag strings belong to it. The tag
    // check inside case 3 tells the two apart, not this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_camera_frag, LAYOUT_HUMUUSCAMERAFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_chat_expand_menu, LAYOUT_HUMUUSCHATEXPANDMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_chat_frag, LAYOUT_HUMUUSCHATFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_comment_bottom_sheet, LAYOUT_HUMUUSCOMMENTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_confirm_sign_up_frag, LAYOUT_HUMUUSCONFIRMSIGNUPFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_credential_dialog, LAYOUT_HUMUUSCREDENTIALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_device_info_frag, LAYOUT_HUMUUSDEVICEINFOFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_discovery_frag, LAYOUT_HUMUUSDISCOVERYFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_drawer_personal, LAYOUT_HUMUUSDRAWERPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_favorite_preview_frag, LAYOUT_HUMUUSFAVORITEPREVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_feed_frag, LAYOUT_HUMUUSFEEDFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_filter_dialog, LAYOUT_HUMUUSFILTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_filter_editor, LAYOUT_HUMUUSFILTEREDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_gallery_checked_media_item, LAYOUT_HUMUUSGALLERYCHECKEDMEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_gallery_media_list_frag, LAYOUT_HUMUUSGALLERYMEDIALISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_gallery_media_small_item, LAYOUT_HUMUUSGALLERYMEDIASMALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_gender_view, LAYOUT_HUMUUSGENDERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_grant_contact_frag, LAYOUT_HUMUUSGRANTCONTACTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_account_4_contract, LAYOUT_HUMUUSHOLDERACCOUNT4CONTRACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_account_recommend, LAYOUT_HUMUUSHOLDERACCOUNTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_accounts_recommend, LAYOUT_HUMUUSHOLDERACCOUNTSRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_ad, LAYOUT_HUMUUSHOLDERAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_address, LAYOUT_HUMUUSHOLDERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_address_book_confirm, LAYOUT_HUMUUSHOLDERADDRESSBOOKCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_animation, LAYOUT_HUMUUSHOLDERANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_banner, LAYOUT_HUMUUSHOLDERBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_banners, LAYOUT_HUMUUSHOLDERBANNERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_button, LAYOUT_HUMUUSHOLDERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat, LAYOUT_HUMUUSHOLDERCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_animation, LAYOUT_HUMUUSHOLDERCHATANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_audio, LAYOUT_HUMUUSHOLDERCHATAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_card, LAYOUT_HUMUUSHOLDERCHATCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_image, LAYOUT_HUMUUSHOLDERCHATIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_location, LAYOUT_HUMUUSHOLDERCHATLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_post, LAYOUT_HUMUUSHOLDERCHATPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_system, LAYOUT_HUMUUSHOLDERCHATSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_text, LAYOUT_HUMUUSHOLDERCHATTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_chat_video, LAYOUT_HUMUUSHOLDERCHATVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_check_box, LAYOUT_HUMUUSHOLDERCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_comment, LAYOUT_HUMUUSHOLDERCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_commet_post_content, LAYOUT_HUMUUSHOLDERCOMMETPOSTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_country_code, LAYOUT_HUMUUSHOLDERCOUNTRYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_credential, LAYOUT_HUMUUSHOLDERCREDENTIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_edit_image, LAYOUT_HUMUUSHOLDEREDITIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_filter, LAYOUT_HUMUUSHOLDERFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_horizontal_icon_name, LAYOUT_HUMUUSHOLDERHORIZONTALICONNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_horizontal_text_view, LAYOUT_HUMUUSHOLDERHORIZONTALTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_icon_name_desc, LAYOUT_HUMUUSHOLDERICONNAMEDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_icon_point, LAYOUT_HUMUUSHOLDERICONPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_icon_progress, LAYOUT_HUMUUSHOLDERICONPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_image, LAYOUT_HUMUUSHOLDERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_image_add_mark, LAYOUT_HUMUUSHOLDERIMAGEADDMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_image_post, LAYOUT_HUMUUSHOLDERIMAGEPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_location_post_preview_toolbar, LAYOUT_HUMUUSHOLDERLOCATIONPOSTPREVIEWTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_member_product, LAYOUT_HUMUUSHOLDERMEMBERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_notification_center_item, LAYOUT_HUMUUSHOLDERNOTIFICATIONCENTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_poi, LAYOUT_HUMUUSHOLDERPOI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_point_text, LAYOUT_HUMUUSHOLDERPOINTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_post, LAYOUT_HUMUUSHOLDERPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_post_account_recommend, LAYOUT_HUMUUSHOLDERPOSTACCOUNTRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_post_no_more, LAYOUT_HUMUUSHOLDERPOSTNOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_post_preview, LAYOUT_HUMUUSHOLDERPOSTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_recycler_view, LAYOUT_HUMUUSHOLDERRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_square_image, LAYOUT_HUMUUSHOLDERSQUAREIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_sub_comment_collapser, LAYOUT_HUMUUSHOLDERSUBCOMMENTCOLLAPSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_vertical_text_button, LAYOUT_HUMUUSHOLDERVERTICALTEXTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_video, LAYOUT_HUMUUSHOLDERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_video_post, LAYOUT_HUMUUSHOLDERVIDEOPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_holder_warning_text, LAYOUT_HUMUUSHOLDERWARNINGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_home_frag, LAYOUT_HUMUUSHOMEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_horizontal_input_frag, LAYOUT_HUMUUSHORIZONTALINPUTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_image_size_edit_frag, LAYOUT_HUMUUSIMAGESIZEEDITFRAG);
    // This is the R.layout value that both getDataBinder overloads resolve to number 75. Only for
    // this layout and the chat-top layout can either overload return a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_account_detail, LAYOUT_HUMUUSINCLUDEACCOUNTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_bottom_sheet_toolbar, LAYOUT_HUMUUSINCLUDEBOTTOMSHEETTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_chat_bottom, LAYOUT_HUMUUSINCLUDECHATBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_chat_profile, LAYOUT_HUMUUSINCLUDECHATPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_chat_top, LAYOUT_HUMUUSINCLUDECHATTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_date, LAYOUT_HUMUUSINCLUDEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_include_input_phone_number_with_code, LAYOUT_HUMUUSINCLUDEINPUTPHONENUMBERWITHCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_birthday_frag, LAYOUT_HUMUUSINPUTBIRTHDAYFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_dialog, LAYOUT_HUMUUSINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_email_frag, LAYOUT_HUMUUSINPUTEMAILFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_gender_frag, LAYOUT_HUMUUSINPUTGENDERFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_nick_name_frag, LAYOUT_HUMUUSINPUTNICKNAMEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_phone_frag, LAYOUT_HUMUUSINPUTPHONEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_profile_frag, LAYOUT_HUMUUSINPUTPROFILEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_sign_up_code_frag, LAYOUT_HUMUUSINPUTSIGNUPCODEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_input_username_frag, LAYOUT_HUMUUSINPUTUSERNAMEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_language_test_frag, LAYOUT_HUMUUSLANGUAGETESTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_layout_image_size_editor, LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_layout_image_size_editor2, LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_list_dialog, LAYOUT_HUMUUSLISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_load_more_recycler_view_frag, LAYOUT_HUMUUSLOADMORERECYCLERVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_load_more_recycler_view_without_toolbar_frag, LAYOUT_HUMUUSLOADMORERECYCLERVIEWWITHOUTTOOLBARFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_load_more_scale_item_recycler_view_frag, LAYOUT_HUMUUSLOADMORESCALEITEMRECYCLERVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_location_coordinate_select_frag, LAYOUT_HUMUUSLOCATIONCOORDINATESELECTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_location_post_preview_frag, LAYOUT_HUMUUSLOCATIONPOSTPREVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_location_preview_frag, LAYOUT_HUMUUSLOCATIONPREVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_location_select_frag, LAYOUT_HUMUUSLOCATIONSELECTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_lottery_frag, LAYOUT_HUMUUSLOTTERYFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_meida_provider_frag, LAYOUT_HUMUUSMEIDAPROVIDERFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_member_center_frag, LAYOUT_HUMUUSMEMBERCENTERFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_member_product_sheet, LAYOUT_HUMUUSMEMBERPRODUCTSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_nearby_filter_frag, LAYOUT_HUMUUSNEARBYFILTERFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_notification_frag, LAYOUT_HUMUUSNOTIFICATIONFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_password_frag, LAYOUT_HUMUUSPASSWORDFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_personal_frag, LAYOUT_HUMUUSPERSONALFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_personal_setting_frag, LAYOUT_HUMUUSPERSONALSETTINGFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_post_like_bottom_sheet, LAYOUT_HUMUUSPOSTLIKEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_preview_frag, LAYOUT_HUMUUSPREVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_privacy_dialog, LAYOUT_HUMUUSPRIVACYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_publish_frag, LAYOUT_HUMUUSPUBLISHFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_record_window, LAYOUT_HUMUUSRECORDWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_recycler_view_bottom_sheet, LAYOUT_HUMUUSRECYCLERVIEWBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_recycler_view_frag, LAYOUT_HUMUUSRECYCLERVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_refresh_recycler_view_frag, LAYOUT_HUMUUSREFRESHRECYCLERVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_refresh_recycler_view_without_toolbar_frag, LAYOUT_HUMUUSREFRESHRECYCLERVIEWWITHOUTTOOLBARFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_report_detail, LAYOUT_HUMUUSREPORTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_search_list_frag, LAYOUT_HUMUUSSEARCHLISTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_share_chat_sheet, LAYOUT_HUMUUSSHARECHATSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_someone_detail_frag, LAYOUT_HUMUUSSOMEONEDETAILFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_switch_account_frag, LAYOUT_HUMUUSSWITCHACCOUNTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_tag_view, LAYOUT_HUMUUSTAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_test_glide_frag, LAYOUT_HUMUUSTESTGLIDEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_top_tabs_frag, LAYOUT_HUMUUSTOPTABSFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_topic_post_preview_frag, LAYOUT_HUMUUSTOPICPOSTPREVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_topic_post_preview_normal_frag, LAYOUT_HUMUUSTOPICPOSTPREVIEWNORMALFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_topic_post_preview_popular_frag, LAYOUT_HUMUUSTOPICPOSTPREVIEWPOPULARFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_verification_code_frag, LAYOUT_HUMUUSVERIFICATIONCODEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_vertical_base_holder, LAYOUT_HUMUUSVERTICALBASEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_vertical_input_frag, LAYOUT_HUMUUSVERTICALINPUTFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_vertical_list_dialog_holder, LAYOUT_HUMUUSVERTICALLISTDIALOGHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_vertical_refresh_recycler_view_frag, LAYOUT_HUMUUSVERTICALREFRESHRECYCLERVIEWFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_vertical_text_holder, LAYOUT_HUMUUSVERTICALTEXTHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_view_mark_setting, LAYOUT_HUMUUSVIEWMARKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_waiting_dialog_frag, LAYOUT_HUMUUSWAITINGDIALOGFRAG);
    // The last put, for number 139, completes the table. The table then holds one key for each
    // constant declared above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.humuus_web_view_frag, LAYOUT_HUMUUSWEBVIEWFRAG);
  }

  /**
   * Builds a binding for a layout whose root is a single view. The layout id is resolved to a
   * local number, and the view must carry a non-null tag. The matching block decides which switch
   * runs. Inside that switch, the tag decides whether a binding is built or an
   * IllegalArgumentException is thrown. For example, R.layout.humuus_feed_frag resolves to 13,
   * lands in block 0, and a tag equal to layout/humuus_feed_frag_0 yields a PostListBinding. A
   * layout this class does not know yields null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An R.layout value that was never put in the table comes back as 0, because that is the
    // default of SparseIntArray.get.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for known layouts. An untagged view with an unknown layout id therefore
    // gets null rather than an exception.
    if(localizedLayoutId > 0) {
      // The tag is read once here and passed on to every comparison below, including the one in
      // getDataBinderAbove100.
      final Object tag = view.getTag();
      // A known layout with no tag fails with a RuntimeException. This is a different exception
      // type from the IllegalArgumentException thrown for a tag that is present but does not
      // match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in blocks of 50 ids
      int block = (localizedLayoutId - 1) / 50;
      // Worked bounds: number 1 gives 0 / 50 = 0, number 50 gives 49 / 50 = 0, number 51 gives 50
      // / 50 = 1, number 100 gives 99 / 50 = 1, and number 101 gives 100 / 50 = 2. Numbers 1 to 50
      // run the switch below, 51 to 100 run the next one, and 101 to 139 go to
      // getDataBinderAbove100.
      if(block == 0) {
        // Holds the cases for numbers 1 to 50. Each case either returns a new binding or throws,
        // so no case falls through into the next.
        switch(localizedLayoutId) {
          // The literal is the receiver of equals, so a tag of any type can be compared without a
          // cast. A tag that is not a String with exactly these characters makes equals return
          // false, which leads to the throw.
          case  LAYOUT_HUMUUSADDMARKFRAG: {
            if ("layout/humuus_add_mark_frag_0".equals(tag)) {
              return new MarkPagerBinding(component, view);
            }
            // The message names the layout and appends the received tag through string
            // concatenation. A mismatch is easier to trace from the log because both values appear
            // in it.
            throw new IllegalArgumentException("The tag for humuus_add_mark_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSANIMATIONDIALOG: {
            if ("layout/humuus_animation_dialog_0".equals(tag)) {
              return new ContainerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_animation_dialog is invalid. Received: " + tag);
          }
          // Two accepted tags share local number 3. The plain layout/ tag is compared first and
          // yields CameraBinding.
          case  LAYOUT_HUMUUSCAMERAFRAG: {
            if ("layout/humuus_camera_frag_0".equals(tag)) {
              return new CameraBinding(component, view);
            }
            // Only if the plain tag fails is the layout-h700dp/ tag tried. That variant yields a
            // different class, CameraLayoutBindingImpl. Each variant is matched by its exact
            // string, so the order of the two checks does not change which one wins.
            if ("layout-h700dp/humuus_camera_frag_0".equals(tag)) {
              return new CameraLayoutBindingImpl(component, view);
            }
            // Any tag other than the two camera strings above reaches this throw.
            throw new IllegalArgumentException("The tag for humuus_camera_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSCHATEXPANDMENU: {
            if ("layout/humuus_chat_expand_menu_0".equals(tag)) {
              return new LocationGalleryBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_chat_expand_menu is invalid. Received: " + tag);
          }
          // Number 5 is in block 0, since (5 - 1) / 50 = 0. The binding built here is
          // ChatInputBinding, and its class name is not derived from the layout name. This case is
          // the only place that pairs the two.
          case  LAYOUT_HUMUUSCHATFRAG: {
            if ("layout/humuus_chat_frag_0".equals(tag)) {
              return new ChatInputBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_chat_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSCOMMENTBOTTOMSHEET: {
            if ("layout/humuus_comment_bottom_sheet_0".equals(tag)) {
              return new BottomSheetBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_comment_bottom_sheet is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSCONFIRMSIGNUPFRAG: {
            if ("layout/humuus_confirm_sign_up_frag_0".equals(tag)) {
              return new LicenseRegisterBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_confirm_sign_up_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSCREDENTIALDIALOG: {
            if ("layout/humuus_credential_dialog_0".equals(tag)) {
              return new AccountCredentialBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_credential_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSDEVICEINFOFRAG: {
            if ("layout/humuus_device_info_frag_0".equals(tag)) {
              return new LanguageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_device_info_frag is invalid. Received: " + tag);
          }
          // Number 10 falls in block 0. This case pairs humuus_discovery_frag with
          // RecyclerBinding4, a class distinct from RecyclerBinding and RecyclerBindingImpl, which
          // serve other layouts.
          case  LAYOUT_HUMUUSDISCOVERYFRAG: {
            if ("layout/humuus_discovery_frag_0".equals(tag)) {
              return new RecyclerBinding4(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_discovery_frag is invalid. Received: " + tag);
          }
          // Number 11 pairs humuus_drawer_personal with MemberCardBindingImpl. The tag string
          // repeats the layout name with the layout/ prefix and the _0 suffix, the same shape
          // every other tag follows.
          case  LAYOUT_HUMUUSDRAWERPERSONAL: {
            if ("layout/humuus_drawer_personal_0".equals(tag)) {
              return new MemberCardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_drawer_personal is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSFAVORITEPREVIEWFRAG: {
            if ("layout/humuus_favorite_preview_frag_0".equals(tag)) {
              return new ToolbarListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_favorite_preview_frag is invalid. Received: " + tag);
          }
          // Trace: R.layout.humuus_feed_frag maps to 13, and (13 - 1) / 50 = 0, so the call
          // arrives here. A matching tag returns PostListBinding.
          case  LAYOUT_HUMUUSFEEDFRAG: {
            if ("layout/humuus_feed_frag_0".equals(tag)) {
              return new PostListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_feed_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSFILTERDIALOG: {
            if ("layout/humuus_filter_dialog_0".equals(tag)) {
              return new FilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_filter_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSFILTEREDITOR: {
            if ("layout/humuus_filter_editor_0".equals(tag)) {
              return new SliderRecyclerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_filter_editor is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSGALLERYCHECKEDMEDIAITEM: {
            if ("layout/humuus_gallery_checked_media_item_0".equals(tag)) {
              return new CheckableImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_gallery_checked_media_item is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSGALLERYMEDIALISTFRAG: {
            if ("layout/humuus_gallery_media_list_frag_0".equals(tag)) {
              return new BucketListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_gallery_media_list_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSGALLERYMEDIASMALLITEM: {
            if ("layout/humuus_gallery_media_small_item_0".equals(tag)) {
              return new CheckableMediaItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_gallery_media_small_item is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSGENDERVIEW: {
            if ("layout/humuus_gender_view_0".equals(tag)) {
              return new VerticalTextImageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_gender_view is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSGRANTCONTACTFRAG: {
            if ("layout/humuus_grant_contact_frag_0".equals(tag)) {
              return new ButtonToolbarBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_grant_contact_frag is invalid. Received: " + tag);
          }
          // Number 21 keeps the 4 from the layout name inside its tag string, so the tag has to
          // contain the exact text account_4_contract for the check to pass.
          case  LAYOUT_HUMUUSHOLDERACCOUNT4CONTRACT: {
            if ("layout/humuus_holder_account_4_contract_0".equals(tag)) {
              return new CheckableItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_account_4_contract is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERACCOUNTRECOMMEND: {
            if ("layout/humuus_holder_account_recommend_0".equals(tag)) {
              return new ImageTextItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_account_recommend is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERACCOUNTSRECOMMEND: {
            if ("layout/humuus_holder_accounts_recommend_0".equals(tag)) {
              return new RecyclerIndicatorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_accounts_recommend is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERAD: {
            if ("layout/humuus_holder_ad_0".equals(tag)) {
              return new FrameBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_ad is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERADDRESS: {
            if ("layout/humuus_holder_address_0".equals(tag)) {
              return new ItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_address is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERADDRESSBOOKCONFIRM: {
            if ("layout/humuus_holder_address_book_confirm_0".equals(tag)) {
              return new ShareButtonBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_address_book_confirm is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERANIMATION: {
            if ("layout/humuus_holder_animation_0".equals(tag)) {
              return new AnimationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_animation is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERBANNER: {
            if ("layout/humuus_holder_banner_0".equals(tag)) {
              return new ImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_banner is invalid. Received: " + tag);
          }
          // Numbers 28 and 29 differ only by the plural in their layout names. Each has its own
          // tag string and its own binding class, ImageBindingImpl for the first and
          // RecyclerBindingImpl for the second.
          case  LAYOUT_HUMUUSHOLDERBANNERS: {
            if ("layout/humuus_holder_banners_0".equals(tag)) {
              return new RecyclerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_banners is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERBUTTON: {
            if ("layout/humuus_holder_button_0".equals(tag)) {
              return new ButtonBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_button is invalid. Received: " + tag);
          }
          // Numbers 31 to 40 are the chat holder layouts. Each one maps to a different binding
          // class, so a tag meant for one chat holder cannot produce the binding of another.
          case  LAYOUT_HUMUUSHOLDERCHAT: {
            if ("layout/humuus_holder_chat_0".equals(tag)) {
              return new ChatItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATANIMATION: {
            if ("layout/humuus_holder_chat_animation_0".equals(tag)) {
              return new ChatLayoutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_animation is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATAUDIO: {
            if ("layout/humuus_holder_chat_audio_0".equals(tag)) {
              return new ChatFragmentBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_audio is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATCARD: {
            if ("layout/humuus_holder_chat_card_0".equals(tag)) {
              return new ChatPageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_card is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATIMAGE: {
            if ("layout/humuus_holder_chat_image_0".equals(tag)) {
              return new ChatPanelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_image is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATLOCATION: {
            if ("layout/humuus_holder_chat_location_0".equals(tag)) {
              return new LocationCardBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_location is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATPOST: {
            if ("layout/humuus_holder_chat_post_0".equals(tag)) {
              return new ChatItemBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_post is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATSYSTEM: {
            if ("layout/humuus_holder_chat_system_0".equals(tag)) {
              return new TitleBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_system is invalid. Received: " + tag);
          }
          // Number 39 builds ChatItemBinding. Number 40, just below, builds ChatItemBindingImpl,
          // and numbers 31 and 37 build ChatItemBinding2 and ChatItemBinding3. Each of these
          // classes is reached from exactly one case.
          case  LAYOUT_HUMUUSHOLDERCHATTEXT: {
            if ("layout/humuus_holder_chat_text_0".equals(tag)) {
              return new ChatItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_text is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHATVIDEO: {
            if ("layout/humuus_holder_chat_video_0".equals(tag)) {
              return new ChatItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_chat_video is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCHECKBOX: {
            if ("layout/humuus_holder_check_box_0".equals(tag)) {
              return new CheckableItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_check_box is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCOMMENT: {
            if ("layout/humuus_holder_comment_0".equals(tag)) {
              return new CommentActionsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_comment is invalid. Received: " + tag);
          }
          // The tag must contain commet exactly as written in the layout name. A tag spelled any
          // other way does not match and leads to the throw below.
          case  LAYOUT_HUMUUSHOLDERCOMMETPOSTCONTENT: {
            if ("layout/humuus_holder_commet_post_content_0".equals(tag)) {
              return new ItemInfoBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_commet_post_content is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCOUNTRYCODE: {
            if ("layout/humuus_holder_country_code_0".equals(tag)) {
              return new PriceBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_country_code is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERCREDENTIAL: {
            if ("layout/humuus_holder_credential_0".equals(tag)) {
              return new VerticalTextIconBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_credential is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDEREDITIMAGE: {
            if ("layout/humuus_holder_edit_image_0".equals(tag)) {
              return new AvatarBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_edit_image is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERFILTER: {
            if ("layout/humuus_holder_filter_0".equals(tag)) {
              return new ImageItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_filter is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERHORIZONTALICONNAME: {
            if ("layout/humuus_holder_horizontal_icon_name_0".equals(tag)) {
              return new IconLabelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_horizontal_icon_name is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERHORIZONTALTEXTVIEW: {
            if ("layout/humuus_holder_horizontal_text_view_0".equals(tag)) {
              return new TitleTextBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_horizontal_text_view is invalid. Received: " + tag);
          }
          // Number 50 is the last case of block 0. If a layout were inserted earlier in the
          // alphabetical numbering, this layout would become 51, and its case would then have to
          // move into the block 1 switch.
          case  LAYOUT_HUMUUSHOLDERICONNAMEDESC: {
            if ("layout/humuus_holder_icon_name_desc_0".equals(tag)) {
              return new ProfileBadgeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_icon_name_desc is invalid. Received: " + tag);
          }
        }
        // Returns null for a block-0 number that has no case. As listed, numbers 1 to 50 each have
        // one.
        return null;
      }
      // Reached only when the block is not 0. Number 75, for example, gives (75 - 1) / 50 = 1 and
      // is handled by the switch below.
      if(block == 1) {
        switch(localizedLayoutId) {
          // Number 51 is the first case of block 1.
          case  LAYOUT_HUMUUSHOLDERICONPOINT: {
            if ("layout/humuus_holder_icon_point_0".equals(tag)) {
              return new IconBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_icon_point is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERICONPROGRESS: {
            if ("layout/humuus_holder_icon_progress_0".equals(tag)) {
              return new ImageProgressBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_icon_progress is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERIMAGE: {
            if ("layout/humuus_holder_image_0".equals(tag)) {
              return new ImageBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_image is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERIMAGEADDMARK: {
            if ("layout/humuus_holder_image_add_mark_0".equals(tag)) {
              return new MediaTagBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_image_add_mark is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERIMAGEPOST: {
            if ("layout/humuus_holder_image_post_0".equals(tag)) {
              return new PostHeaderBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_image_post is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERLOCATIONPOSTPREVIEWTOOLBAR: {
            if ("layout/humuus_holder_location_post_preview_toolbar_0".equals(tag)) {
              return new LocationBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_location_post_preview_toolbar is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERMEMBERPRODUCT: {
            if ("layout/humuus_holder_member_product_0".equals(tag)) {
              return new ProductItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_member_product is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERNOTIFICATIONCENTERITEM: {
            if ("layout/humuus_holder_notification_center_item_0".equals(tag)) {
              return new ReplyItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_notification_center_item is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOI: {
            if ("layout/humuus_holder_poi_0".equals(tag)) {
              return new TextPairBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_poi is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOINTTEXT: {
            if ("layout/humuus_holder_point_text_0".equals(tag)) {
              return new TextAppearanceBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_point_text is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOST: {
            if ("layout/humuus_holder_post_0".equals(tag)) {
              return new PostDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_post is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOSTACCOUNTRECOMMEND: {
            if ("layout/humuus_holder_post_account_recommend_0".equals(tag)) {
              return new AccountRecommendBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_post_account_recommend is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOSTNOMORE: {
            if ("layout/humuus_holder_post_no_more_0".equals(tag)) {
              return new WelcomeBannerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_post_no_more is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERPOSTPREVIEW: {
            if ("layout/humuus_holder_post_preview_0".equals(tag)) {
              return new FragmentItemBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_post_preview is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERRECYCLERVIEW: {
            if ("layout/humuus_holder_recycler_view_0".equals(tag)) {
              return new RecyclerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_recycler_view is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERSQUAREIMAGE: {
            if ("layout/humuus_holder_square_image_0".equals(tag)) {
              return new SquareImageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_square_image is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERSUBCOMMENTCOLLAPSER: {
            if ("layout/humuus_holder_sub_comment_collapser_0".equals(tag)) {
              return new CommentMoreBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_sub_comment_collapser is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERVERTICALTEXTBUTTON: {
            if ("layout/humuus_holder_vertical_text_button_0".equals(tag)) {
              return new ActionButtonBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_vertical_text_button is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERVIDEO: {
            if ("layout/humuus_holder_video_0".equals(tag)) {
              return new VideoBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_video is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERVIDEOPOST: {
            if ("layout/humuus_holder_video_post_0".equals(tag)) {
              return new VideoItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_video_post is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOLDERWARNINGTEXT: {
            if ("layout/humuus_holder_warning_text_0".equals(tag)) {
              return new TextAppearanceBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_holder_warning_text is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHOMEFRAG: {
            if ("layout/humuus_home_frag_0".equals(tag)) {
              return new MainTabBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_home_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSHORIZONTALINPUTFRAG: {
            if ("layout/humuus_horizontal_input_frag_0".equals(tag)) {
              return new FormBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_horizontal_input_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSIMAGESIZEEDITFRAG: {
            if ("layout/humuus_image_size_edit_frag_0".equals(tag)) {
              return new EditorToolbarBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_image_size_edit_frag is invalid. Received: " + tag);
          }
          // Number 75 also appears in the View[] overload. The single-view path builds the same
          // class from a one-element array.
          case  LAYOUT_HUMUUSINCLUDEACCOUNTDETAIL: {
            if ("layout/humuus_include_account_detail_0".equals(tag)) {
              // The constructor of UserProfileBinding2 used by this mapper takes an array of
              // views, so the lone root view is wrapped in a new one-element array.
              return new UserProfileBinding2(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for humuus_include_account_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINCLUDEBOTTOMSHEETTOOLBAR: {
            if ("layout/humuus_include_bottom_sheet_toolbar_0".equals(tag)) {
              return new CloseButtonBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_include_bottom_sheet_toolbar is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINCLUDECHATBOTTOM: {
            if ("layout/humuus_include_chat_bottom_0".equals(tag)) {
              return new AvatarBinding4(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_include_chat_bottom is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINCLUDECHATPROFILE: {
            if ("layout/humuus_include_chat_profile_0".equals(tag)) {
              return new AvatarBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_include_chat_profile is invalid. Received: " + tag);
          }
          // Number 79 is handled the same way as number 75.
          case  LAYOUT_HUMUUSINCLUDECHATTOP: {
            if ("layout/humuus_include_chat_top_0".equals(tag)) {
              // CircleAvatarBindingImpl is also built from a new one-element array. The View[]
              // overload calls the same constructor with the caller's array.
              return new CircleAvatarBindingImpl(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for humuus_include_chat_top is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINCLUDEDATE: {
            if ("layout/humuus_include_date_0".equals(tag)) {
              return new DateCardBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_include_date is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINCLUDEINPUTPHONENUMBERWITHCODE: {
            if ("layout/humuus_include_input_phone_number_with_code_0".equals(tag)) {
              return new PhoneInputBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_include_input_phone_number_with_code is invalid. Received: " + tag);
          }
          // Number 82 builds UserProfileBinding. That class is distinct from UserProfileBinding2,
          // which number 75 builds, so the two layouts never share a binding.
          case  LAYOUT_HUMUUSINPUTBIRTHDAYFRAG: {
            if ("layout/humuus_input_birthday_frag_0".equals(tag)) {
              return new UserProfileBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_birthday_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTDIALOG: {
            if ("layout/humuus_input_dialog_0".equals(tag)) {
              return new InputBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTEMAILFRAG: {
            if ("layout/humuus_input_email_frag_0".equals(tag)) {
              return new EmailSettingsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_email_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTGENDERFRAG: {
            if ("layout/humuus_input_gender_frag_0".equals(tag)) {
              return new GenderSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_gender_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTNICKNAMEFRAG: {
            if ("layout/humuus_input_nick_name_frag_0".equals(tag)) {
              return new NickNameBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_nick_name_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTPHONEFRAG: {
            if ("layout/humuus_input_phone_frag_0".equals(tag)) {
              return new PhoneNumberInputBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_phone_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTPROFILEFRAG: {
            if ("layout/humuus_input_profile_frag_0".equals(tag)) {
              return new ToolbarBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_profile_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTSIGNUPCODEFRAG: {
            if ("layout/humuus_input_sign_up_code_frag_0".equals(tag)) {
              return new RegisterFormBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_sign_up_code_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSINPUTUSERNAMEFRAG: {
            if ("layout/humuus_input_username_frag_0".equals(tag)) {
              return new ProfileBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_input_username_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLANGUAGETESTFRAG: {
            if ("layout/humuus_language_test_frag_0".equals(tag)) {
              return new TitleBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_language_test_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR: {
            if ("layout/humuus_layout_image_size_editor_0".equals(tag)) {
              return new IconPointsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_layout_image_size_editor is invalid. Received: " + tag);
          }
          // Number 93 has its own tag, humuus_layout_image_size_editor2_0. The editor2 tag has to
          // keep the 2 before the _0 suffix.
          case  LAYOUT_HUMUUSLAYOUTIMAGESIZEEDITOR2: {
            if ("layout/humuus_layout_image_size_editor2_0".equals(tag)) {
              return new TabBarBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_layout_image_size_editor2 is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLISTDIALOG: {
            if ("layout/humuus_list_dialog_0".equals(tag)) {
              return new MenuBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_list_dialog is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLOADMORERECYCLERVIEWFRAG: {
            if ("layout/humuus_load_more_recycler_view_frag_0".equals(tag)) {
              return new ToolbarRecyclerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_load_more_recycler_view_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLOADMORERECYCLERVIEWWITHOUTTOOLBARFRAG: {
            if ("layout/humuus_load_more_recycler_view_without_toolbar_frag_0".equals(tag)) {
              return new ListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_load_more_recycler_view_without_toolbar_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLOADMORESCALEITEMRECYCLERVIEWFRAG: {
            if ("layout/humuus_load_more_scale_item_recycler_view_frag_0".equals(tag)) {
              return new ZoomListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_load_more_scale_item_recycler_view_frag is invalid. Received: " + tag);
          }
          case  LAYOUT_HUMUUSLOCATIONCOORDINATESELECTFRAG: {
            if ("layout/humuus_location_coordinate_select_frag_0".equals(tag)) {
              return new MapToolbarBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_location_coordinate_select_frag is invalid. Received: " + tag);
          }
          // Numbers 98 to 100 are the location layouts in block 1. They build MapToolbarBinding2,
          // LocationBinding3 and MapBinding, while number 101 in the next block builds
          // MapBinding2.
          case  LAYOUT_HUMUUSLOCATIONPOSTPREVIEWFRAG: {
            if ("layout/humuus_location_post_preview_frag_0".equals(tag)) {
              return new LocationBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_location_post_preview_frag is invalid. Received: " + tag);
          }
          // Number 100 is the last case of block 1, since (100 - 1) / 50 = 1.
          case  LAYOUT_HUMUUSLOCATIONPREVIEWFRAG: {
            if ("layout/humuus_location_preview_frag_0".equals(tag)) {
              return new MapBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for humuus_location_preview_frag is invalid. Received: " + tag);
          }
        }
        // Returns null for a block-1 number that has no case. As listed, numbers 51 to 100 each
        // have one.
        return null;
      }
      // Numbers 101 to 139 give block 2 and are handed off together with the tag already read.
      // getDataBinderAbove100 does not check the tag for null again.
      if(block == 2) {
        return getDataBinderAbove100(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for an unknown layout, whose lookup result is 0, and for any block above 2. As
    // numbered, no local number reaches block 3.
    return null;
  }

  /**
   * Handles local numbers 101 to 139 with the same tag rule as the other switches: the exact
   * string gives a binding, and any other tag throws IllegalArgumentException. It expects a local
   * number, not an R.layout value. A number below 101 or above 139 matches no case and gives null.
   * The tag is not checked for null here. A null tag makes equals return false, so a known case
   * throws IllegalArgumentException and not the RuntimeException that getDataBinder would raise.
   */
  public final ViewDataBinding getDataBinderAbove100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Unlike the block switches in getDataBinder, this switch ends in an explicit default, so no
    // statement follows it.
    switch(localizedLayoutId) {
      // Trace: R.layout.humuus_location_select_frag maps to 101, and (101 - 1) / 50 = 2, so
      // getDataBinder forwards the call here. The matching tag yields MapBinding2.
      case  LAYOUT_HUMUUSLOCATIONSELECTFRAG: {
        if ("layout/humuus_location_select_frag_0".equals(tag)) {
          return new MapBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_location_select_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSLOTTERYFRAG: {
        if ("layout/humuus_lottery_frag_0".equals(tag)) {
          return new WebViewBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_lottery_frag is invalid. Received: " + tag);
      }
      // The tag must contain meida exactly as written in the layout name. With that tag the case
      // returns TabsBinding2.
      case  LAYOUT_HUMUUSMEIDAPROVIDERFRAG: {
        if ("layout/humuus_meida_provider_frag_0".equals(tag)) {
          return new TabsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_meida_provider_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSMEMBERCENTERFRAG: {
        if ("layout/humuus_member_center_frag_0".equals(tag)) {
          return new NearbyVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_member_center_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSMEMBERPRODUCTSHEET: {
        if ("layout/humuus_member_product_sheet_0".equals(tag)) {
          return new ListControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_member_product_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSNEARBYFILTERFRAG: {
        if ("layout/humuus_nearby_filter_frag_0".equals(tag)) {
          return new MapFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_nearby_filter_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSNOTIFICATIONFRAG: {
        if ("layout/humuus_notification_frag_0".equals(tag)) {
          return new MainTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_notification_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPASSWORDFRAG: {
        if ("layout/humuus_password_frag_0".equals(tag)) {
          return new PasswordFragBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_password_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPERSONALFRAG: {
        if ("layout/humuus_personal_frag_0".equals(tag)) {
          return new AccountFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_personal_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPERSONALSETTINGFRAG: {
        if ("layout/humuus_personal_setting_frag_0".equals(tag)) {
          return new ImagePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_personal_setting_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPOSTLIKEBOTTOMSHEET: {
        if ("layout/humuus_post_like_bottom_sheet_0".equals(tag)) {
          return new BottomSheetToolbarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_post_like_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPREVIEWFRAG: {
        if ("layout/humuus_preview_frag_0".equals(tag)) {
          return new MediaViewerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_preview_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPRIVACYDIALOG: {
        if ("layout/humuus_privacy_dialog_0".equals(tag)) {
          return new AlertDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_privacy_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSPUBLISHFRAG: {
        if ("layout/humuus_publish_frag_0".equals(tag)) {
          return new TopicPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_publish_frag is invalid. Received: " + tag);
      }
      // Number 115 pairs humuus_record_window with AmplitudeBindingImpl. This is one of the few
      // layouts here whose name does not end in frag, dialog, sheet or holder.
      case  LAYOUT_HUMUUSRECORDWINDOW: {
        if ("layout/humuus_record_window_0".equals(tag)) {
          return new AmplitudeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_record_window is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSRECYCLERVIEWBOTTOMSHEET: {
        if ("layout/humuus_recycler_view_bottom_sheet_0".equals(tag)) {
          return new BottomSheetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_recycler_view_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSRECYCLERVIEWFRAG: {
        if ("layout/humuus_recycler_view_frag_0".equals(tag)) {
          return new ContentListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_recycler_view_frag is invalid. Received: " + tag);
      }
      // Numbers 117 to 119 are three recycler-view layouts, each mapped to its own class:
      // ContentListBinding, RefresherToolbarBindingImpl and RefreshListBinding3.
      case  LAYOUT_HUMUUSREFRESHRECYCLERVIEWFRAG: {
        if ("layout/humuus_refresh_recycler_view_frag_0".equals(tag)) {
          return new RefresherToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_refresh_recycler_view_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSREFRESHRECYCLERVIEWWITHOUTTOOLBARFRAG: {
        if ("layout/humuus_refresh_recycler_view_without_toolbar_frag_0".equals(tag)) {
          return new RefreshListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_refresh_recycler_view_without_toolbar_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSREPORTDETAIL: {
        if ("layout/humuus_report_detail_0".equals(tag)) {
          return new PhotoPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_report_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSSEARCHLISTFRAG: {
        if ("layout/humuus_search_list_frag_0".equals(tag)) {
          return new SearchCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_search_list_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSSHARECHATSHEET: {
        if ("layout/humuus_share_chat_sheet_0".equals(tag)) {
          return new ShareSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_share_chat_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSSOMEONEDETAILFRAG: {
        if ("layout/humuus_someone_detail_frag_0".equals(tag)) {
          return new AccountPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_someone_detail_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSSWITCHACCOUNTFRAG: {
        if ("layout/humuus_switch_account_frag_0".equals(tag)) {
          return new ToolbarRecyclerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_switch_account_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSTAGVIEW: {
        if ("layout/humuus_tag_view_0".equals(tag)) {
          return new TagBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_tag_view is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSTESTGLIDEFRAG: {
        if ("layout/humuus_test_glide_frag_0".equals(tag)) {
          return new ImageFragmentBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_test_glide_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSTOPTABSFRAG: {
        if ("layout/humuus_top_tabs_frag_0".equals(tag)) {
          return new TabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_top_tabs_frag is invalid. Received: " + tag);
      }
      // Numbers 128 to 130 share the humuus_topic_post_preview prefix. They are kept apart only by
      // their full tag strings and map to ProgressBindingImpl, FollowFragmentBinding and
      // ArticleDetailBinding.
      case  LAYOUT_HUMUUSTOPICPOSTPREVIEWFRAG: {
        if ("layout/humuus_topic_post_preview_frag_0".equals(tag)) {
          return new ProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_topic_post_preview_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSTOPICPOSTPREVIEWNORMALFRAG: {
        if ("layout/humuus_topic_post_preview_normal_frag_0".equals(tag)) {
          return new FollowFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_topic_post_preview_normal_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSTOPICPOSTPREVIEWPOPULARFRAG: {
        if ("layout/humuus_topic_post_preview_popular_frag_0".equals(tag)) {
          return new ArticleDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_topic_post_preview_popular_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERIFICATIONCODEFRAG: {
        if ("layout/humuus_verification_code_frag_0".equals(tag)) {
          return new VerificationCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_verification_code_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERTICALBASEHOLDER: {
        if ("layout/humuus_vertical_base_holder_0".equals(tag)) {
          return new FilterItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_vertical_base_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERTICALINPUTFRAG: {
        if ("layout/humuus_vertical_input_frag_0".equals(tag)) {
          return new EditCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_vertical_input_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERTICALLISTDIALOGHOLDER: {
        if ("layout/humuus_vertical_list_dialog_holder_0".equals(tag)) {
          return new LabelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_vertical_list_dialog_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERTICALREFRESHRECYCLERVIEWFRAG: {
        if ("layout/humuus_vertical_refresh_recycler_view_frag_0".equals(tag)) {
          return new RefreshListBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_vertical_refresh_recycler_view_frag is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVERTICALTEXTHOLDER: {
        if ("layout/humuus_vertical_text_holder_0".equals(tag)) {
          return new VerticalTextBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_vertical_text_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_HUMUUSVIEWMARKSETTING: {
        if ("layout/humuus_view_mark_setting_0".equals(tag)) {
          return new ThreeButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_view_mark_setting is invalid. Received: " + tag);
      }
      // Number 138 builds ProgressBinding. That class is distinct from ProgressBindingImpl, which
      // number 128 builds.
      case  LAYOUT_HUMUUSWAITINGDIALOGFRAG: {
        if ("layout/humuus_waiting_dialog_frag_0".equals(tag)) {
          return new ProgressBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_waiting_dialog_frag is invalid. Received: " + tag);
      }
      // Number 139 is the highest local number and the last case of this switch.
      case  LAYOUT_HUMUUSWEBVIEWFRAG: {
        if ("layout/humuus_web_view_frag_0".equals(tag)) {
          return new WebViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for humuus_web_view_frag is invalid. Received: " + tag);
      }
      // A local number from 1 to 100, one outside 1 to 139, or 0 lands here and yields null.
      // Nothing is thrown in this branch.
      default:
        return null;
    }
  }

  /**
   * Builds a binding for a layout whose root is more than one view. Only numbers 75 and 79 have
   * cases here, and every other known layout yields null. The tag of the first view alone decides
   * the match; the tags of the other views are not read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. This also keeps views[0] below in
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown R.layout value again gives 0
    // and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] has to carry the tag. A null element at index 0 is not checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no block split here, because this switch has only two cases.
      switch(localizedLayoutId) {
        case  LAYOUT_HUMUUSINCLUDEACCOUNTDETAIL: {
          if ("layout/humuus_include_account_detail_0".equals(tag)) {
            // The caller's array is passed to the constructor as it is, not copied here.
            return new UserProfileBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for humuus_include_account_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_HUMUUSINCLUDECHATTOP: {
          if ("layout/humuus_include_chat_top_0".equals(tag)) {
            // The layout-79 counterpart of the case above. The array also goes straight to the
            // constructor.
            return new CircleAvatarBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for humuus_include_chat_top is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and for known layouts without a case in this overload. For
    // example, R.layout.humuus_feed_frag maps to 13, finds no case here, and returns null.
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout value. It returns 0 for a null tag and for a
   * tag this mapper does not know. The result is not a local number: passed back to getDataBinder,
   * it goes through INTERNAL_LAYOUT_ID_LOOKUP again.
   */
  @Override
  public int getLayoutId(String tag) {
    // Avoids asking the map for a null key and gives the same 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Both camera tags are keys here. Either layout/humuus_camera_frag_0 or
    // layout-h700dp/humuus_camera_frag_0 returns R.layout.humuus_camera_frag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, so a missing key yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding id into its property name through InnerBrLookup. SparseArray.get
   * returns null for a missing key, so any id outside 0 to 51 gives null. For example, 28 gives
   * post and 52 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new single-element list on each call, holding a new instance of the baseAdapters
   * DataBinderMapperImpl. This class declares no other dependency mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add that follows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds 52 pairs with contiguous ids from 0 to 51. The names are in alphabetical order, with
   * _all first, and the capacity matches the count. It is filled once in its static block, the
   * first time convertBrIdToString touches the class.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(52);

    static {
      // Id 0 maps to _all, and the property names start at id 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "account");
      sKeys.put(2, "accounts");
      sKeys.put(3, "animation");
      sKeys.put(4, "chat");
      sKeys.put(5, "code");
      sKeys.put(6, "comment");
      sKeys.put(7, "content");
      sKeys.put(8, "country");
      sKeys.put(9, "emailVerificationCodeRes");
      sKeys.put(10, "errorMessage");
      sKeys.put(11, "filter");
      sKeys.put(12, "followVisible");
      sKeys.put(13, "fragment");
      sKeys.put(14, "icon");
      sKeys.put(15, "image");
      sKeys.put(16, "item");
      sKeys.put(17, "language");
      sKeys.put(18, "listener");
      sKeys.put(19, "loader");
      sKeys.put(20, "location");
      sKeys.put(21, "locationUri");
      sKeys.put(22, "longClickListener");
      sKeys.put(23, "media");
      sKeys.put(24, "message");
      sKeys.put(25, "noMore");
      sKeys.put(26, "passwordViewModel");
      sKeys.put(27, "pending");
      sKeys.put(28, "post");
      sKeys.put(29, "poster");
      sKeys.put(30, "product");
      sKeys.put(31, "progress");
      sKeys.put(32, "replies");
      sKeys.put(33, "selected");
      sKeys.put(34, "showFavorite");
      sKeys.put(35, "showSetUsernameHint");
      sKeys.put(36, "signUpDesc");
      sKeys.put(37, "smsVerificationCodeRes");
      sKeys.put(38, "state");
      sKeys.put(39, "supportInputUsername");
      sKeys.put(40, "supportSystem");
      sKeys.put(41, "supportThirdApp");
      sKeys.put(42, "supportWechat");
      sKeys.put(43, "text");
      sKeys.put(44, "textRes");
      sKeys.put(45, "titleRes");
      sKeys.put(46, "topic");
      sKeys.put(47, "uri");
      sKeys.put(48, "verifyViewModel");
      sKeys.put(49, "video");
      sKeys.put(50, "viewModel");
      // Id 51 is the highest id, so 52 is the first id that convertBrIdToString returns null for.
      sKeys.put(51, "visitCount");
    }
  }

  /**
   * Maps every accepted tag string to its R.layout value. It holds 140 keys for 139 layouts,
   * because the camera layout has two tags. It is filled once in its static block, the first time
   * getLayoutId touches the class.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(140);

    static {
      // Each key here matches the tag string that the corresponding getDataBinder case accepts. A
      // tag that getDataBinder accepts but this map lacks would give 0 from getLayoutId.
      sKeys.put("layout/humuus_add_mark_frag_0", R.layout.humuus_add_mark_frag);
      sKeys.put("layout/humuus_animation_dialog_0", R.layout.humuus_animation_dialog);
      // The camera layout is registered under two keys. Both point to the same R.layout value,
      // which is why this map has one more entry than INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/humuus_camera_frag_0", R.layout.humuus_camera_frag);
      // The layout-h700dp/ key, the 140th entry, which matches the second tag accepted in case 3
      // of getDataBinder.
      sKeys.put("layout-h700dp/humuus_camera_frag_0", R.layout.humuus_camera_frag);
      sKeys.put("layout/humuus_chat_expand_menu_0", R.layout.humuus_chat_expand_menu);
      sKeys.put("layout/humuus_chat_frag_0", R.layout.humuus_chat_frag);
      sKeys.put("layout/humuus_comment_bottom_sheet_0", R.layout.humuus_comment_bottom_sheet);
      sKeys.put("layout/humuus_confirm_sign_up_frag_0", R.layout.humuus_confirm_sign_up_frag);
      sKeys.put("layout/humuus_credential_dialog_0", R.layout.humuus_credential_dialog);
      sKeys.put("layout/humuus_device_info_frag_0", R.layout.humuus_device_info_frag);
      sKeys.put("layout/humuus_discovery_frag_0", R.layout.humuus_discovery_frag);
      sKeys.put("layout/humuus_drawer_personal_0", R.layout.humuus_drawer_personal);
      sKeys.put("layout/humuus_favorite_preview_frag_0", R.layout.humuus_favorite_preview_frag);
      sKeys.put("layout/humuus_feed_frag_0", R.layout.humuus_feed_frag);
      sKeys.put("layout/humuus_filter_dialog_0", R.layout.humuus_filter_dialog);
      sKeys.put("layout/humuus_filter_editor_0", R.layout.humuus_filter_editor);
      sKeys.put("layout/humuus_gallery_checked_media_item_0", R.layout.humuus_gallery_checked_media_item);
      sKeys.put("layout/humuus_gallery_media_list_frag_0", R.layout.humuus_gallery_media_list_frag);
      sKeys.put("layout/humuus_gallery_media_small_item_0", R.layout.humuus_gallery_media_small_item);
      sKeys.put("layout/humuus_gender_view_0", R.layout.humuus_gender_view);
      sKeys.put("layout/humuus_grant_contact_frag_0", R.layout.humuus_grant_contact_frag);
      sKeys.put("layout/humuus_holder_account_4_contract_0", R.layout.humuus_holder_account_4_contract);
      sKeys.put("layout/humuus_holder_account_recommend_0", R.layout.humuus_holder_account_recommend);
      sKeys.put("layout/humuus_holder_accounts_recommend_0", R.layout.humuus_holder_accounts_recommend);
      sKeys.put("layout/humuus_holder_ad_0", R.layout.humuus_holder_ad);
      sKeys.put("layout/humuus_holder_address_0", R.layout.humuus_holder_address);
      sKeys.put("layout/humuus_holder_address_book_confirm_0", R.layout.humuus_holder_address_book_confirm);
      sKeys.put("layout/humuus_holder_animation_0", R.layout.humuus_holder_animation);
      sKeys.put("layout/humuus_holder_banner_0", R.layout.humuus_holder_banner);
      sKeys.put("layout/humuus_holder_banners_0", R.layout.humuus_holder_banners);
      sKeys.put("layout/humuus_holder_button_0", R.layout.humuus_holder_button);
      sKeys.put("layout/humuus_holder_chat_0", R.layout.humuus_holder_chat);
      sKeys.put("layout/humuus_holder_chat_animation_0", R.layout.humuus_holder_chat_animation);
      sKeys.put("layout/humuus_holder_chat_audio_0", R.layout.humuus_holder_chat_audio);
      sKeys.put("layout/humuus_holder_chat_card_0", R.layout.humuus_holder_chat_card);
      sKeys.put("layout/humuus_holder_chat_image_0", R.layout.humuus_holder_chat_image);
      sKeys.put("layout/humuus_holder_chat_location_0", R.layout.humuus_holder_chat_location);
      sKeys.put("layout/humuus_holder_chat_post_0", R.layout.humuus_holder_chat_post);
      sKeys.put("layout/humuus_holder_chat_system_0", R.layout.humuus_holder_chat_system);
      sKeys.put("layout/humuus_holder_chat_text_0", R.layout.humuus_holder_chat_text);
      sKeys.put("layout/humuus_holder_chat_video_0", R.layout.humuus_holder_chat_video);
      sKeys.put("layout/humuus_holder_check_box_0", R.layout.humuus_holder_check_box);
      sKeys.put("layout/humuus_holder_comment_0", R.layout.humuus_holder_comment);
      sKeys.put("layout/humuus_holder_commet_post_content_0", R.layout.humuus_holder_commet_post_content);
      sKeys.put("layout/humuus_holder_country_code_0", R.layout.humuus_holder_country_code);
      sKeys.put("layout/humuus_holder_credential_0", R.layout.humuus_holder_credential);
      sKeys.put("layout/humuus_holder_edit_image_0", R.layout.humuus_holder_edit_image);
      sKeys.put("layout/humuus_holder_filter_0", R.layout.humuus_holder_filter);
      sKeys.put("layout/humuus_holder_horizontal_icon_name_0", R.layout.humuus_holder_horizontal_icon_name);
      sKeys.put("layout/humuus_holder_horizontal_text_view_0", R.layout.humuus_holder_horizontal_text_view);
      sKeys.put("layout/humuus_holder_icon_name_desc_0", R.layout.humuus_holder_icon_name_desc);
      sKeys.put("layout/humuus_holder_icon_point_0", R.layout.humuus_holder_icon_point);
      sKeys.put("layout/humuus_holder_icon_progress_0", R.layout.humuus_holder_icon_progress);
      sKeys.put("layout/humuus_holder_image_0", R.layout.humuus_holder_image);
      sKeys.put("layout/humuus_holder_image_add_mark_0", R.layout.humuus_holder_image_add_mark);
      sKeys.put("layout/humuus_holder_image_post_0", R.layout.humuus_holder_image_post);
      sKeys.put("layout/humuus_holder_location_post_preview_toolbar_0", R.layout.humuus_holder_location_post_preview_toolbar);
      sKeys.put("layout/humuus_holder_member_product_0", R.layout.humuus_holder_member_product);
      sKeys.put("layout/humuus_holder_notification_center_item_0", R.layout.humuus_holder_notification_center_item);
      sKeys.put("layout/humuus_holder_poi_0", R.layout.humuus_holder_poi);
      sKeys.put("layout/humuus_holder_point_text_0", R.layout.humuus_holder_point_text);
      sKeys.put("layout/humuus_holder_post_0", R.layout.humuus_holder_post);
      sKeys.put("layout/humuus_holder_post_account_recommend_0", R.layout.humuus_holder_post_account_recommend);
      sKeys.put("layout/humuus_holder_post_no_more_0", R.layout.humuus_holder_post_no_more);
      sKeys.put("layout/humuus_holder_post_preview_0", R.layout.humuus_holder_post_preview);
      sKeys.put("layout/humuus_holder_recycler_view_0", R.layout.humuus_holder_recycler_view);
      sKeys.put("layout/humuus_holder_square_image_0", R.layout.humuus_holder_square_image);
      sKeys.put("layout/humuus_holder_sub_comment_collapser_0", R.layout.humuus_holder_sub_comment_collapser);
      sKeys.put("layout/humuus_holder_vertical_text_button_0", R.layout.humuus_holder_vertical_text_button);
      sKeys.put("layout/humuus_holder_video_0", R.layout.humuus_holder_video);
      sKeys.put("layout/humuus_holder_video_post_0", R.layout.humuus_holder_video_post);
      sKeys.put("layout/humuus_holder_warning_text_0", R.layout.humuus_holder_warning_text);
      sKeys.put("layout/humuus_home_frag_0", R.layout.humuus_home_frag);
      sKeys.put("layout/humuus_horizontal_input_frag_0", R.layout.humuus_horizontal_input_frag);
      sKeys.put("layout/humuus_image_size_edit_frag_0", R.layout.humuus_image_size_edit_frag);
      // The tag of the first view in the array overload has to be this key, or the one for
      // humuus_include_chat_top, for getDataBinder to return a binding.
      sKeys.put("layout/humuus_include_account_detail_0", R.layout.humuus_include_account_detail);
      sKeys.put("layout/humuus_include_bottom_sheet_toolbar_0", R.layout.humuus_include_bottom_sheet_toolbar);
      sKeys.put("layout/humuus_include_chat_bottom_0", R.layout.humuus_include_chat_bottom);
      sKeys.put("layout/humuus_include_chat_profile_0", R.layout.humuus_include_chat_profile);
      sKeys.put("layout/humuus_include_chat_top_0", R.layout.humuus_include_chat_top);
      sKeys.put("layout/humuus_include_date_0", R.layout.humuus_include_date);
      sKeys.put("layout/humuus_include_input_phone_number_with_code_0", R.layout.humuus_include_input_phone_number_with_code);
      sKeys.put("layout/humuus_input_birthday_frag_0", R.layout.humuus_input_birthday_frag);
      sKeys.put("layout/humuus_input_dialog_0", R.layout.humuus_input_dialog);
      sKeys.put("layout/humuus_input_email_frag_0", R.layout.humuus_input_email_frag);
      sKeys.put("layout/humuus_input_gender_frag_0", R.layout.humuus_input_gender_frag);
      sKeys.put("layout/humuus_input_nick_name_frag_0", R.layout.humuus_input_nick_name_frag);
      sKeys.put("layout/humuus_input_phone_frag_0", R.layout.humuus_input_phone_frag);
      sKeys.put("layout/humuus_input_profile_frag_0", R.layout.humuus_input_profile_frag);
      sKeys.put("layout/humuus_input_sign_up_code_frag_0", R.layout.humuus_input_sign_up_code_frag);
      sKeys.put("layout/humuus_input_username_frag_0", R.layout.humuus_input_username_frag);
      sKeys.put("layout/humuus_language_test_frag_0", R.layout.humuus_language_test_frag);
      sKeys.put("layout/humuus_layout_image_size_editor_0", R.layout.humuus_layout_image_size_editor);
      sKeys.put("layout/humuus_layout_image_size_editor2_0", R.layout.humuus_layout_image_size_editor2);
      sKeys.put("layout/humuus_list_dialog_0", R.layout.humuus_list_dialog);
      sKeys.put("layout/humuus_load_more_recycler_view_frag_0", R.layout.humuus_load_more_recycler_view_frag);
      sKeys.put("layout/humuus_load_more_recycler_view_without_toolbar_frag_0", R.layout.humuus_load_more_recycler_view_without_toolbar_frag);
      sKeys.put("layout/humuus_load_more_scale_item_recycler_view_frag_0", R.layout.humuus_load_more_scale_item_recycler_view_frag);
      sKeys.put("layout/humuus_location_coordinate_select_frag_0", R.layout.humuus_location_coordinate_select_frag);
      sKeys.put("layout/humuus_location_post_preview_frag_0", R.layout.humuus_location_post_preview_frag);
      sKeys.put("layout/humuus_location_preview_frag_0", R.layout.humuus_location_preview_frag);
      sKeys.put("layout/humuus_location_select_frag_0", R.layout.humuus_location_select_frag);
      sKeys.put("layout/humuus_lottery_frag_0", R.layout.humuus_lottery_frag);
      sKeys.put("layout/humuus_meida_provider_frag_0", R.layout.humuus_meida_provider_frag);
      sKeys.put("layout/humuus_member_center_frag_0", R.layout.humuus_member_center_frag);
      sKeys.put("layout/humuus_member_product_sheet_0", R.layout.humuus_member_product_sheet);
      sKeys.put("layout/humuus_nearby_filter_frag_0", R.layout.humuus_nearby_filter_frag);
      sKeys.put("layout/humuus_notification_frag_0", R.layout.humuus_notification_frag);
      sKeys.put("layout/humuus_password_frag_0", R.layout.humuus_password_frag);
      sKeys.put("layout/humuus_personal_frag_0", R.layout.humuus_personal_frag);
      sKeys.put("layout/humuus_personal_setting_frag_0", R.layout.humuus_personal_setting_frag);
      sKeys.put("layout/humuus_post_like_bottom_sheet_0", R.layout.humuus_post_like_bottom_sheet);
      sKeys.put("layout/humuus_preview_frag_0", R.layout.humuus_preview_frag);
      sKeys.put("layout/humuus_privacy_dialog_0", R.layout.humuus_privacy_dialog);
      sKeys.put("layout/humuus_publish_frag_0", R.layout.humuus_publish_frag);
      sKeys.put("layout/humuus_record_window_0", R.layout.humuus_record_window);
      sKeys.put("layout/humuus_recycler_view_bottom_sheet_0", R.layout.humuus_recycler_view_bottom_sheet);
      sKeys.put("layout/humuus_recycler_view_frag_0", R.layout.humuus_recycler_view_frag);
      sKeys.put("layout/humuus_refresh_recycler_view_frag_0", R.layout.humuus_refresh_recycler_view_frag);
      sKeys.put("layout/humuus_refresh_recycler_view_without_toolbar_frag_0", R.layout.humuus_refresh_recycler_view_without_toolbar_frag);
      sKeys.put("layout/humuus_report_detail_0", R.layout.humuus_report_detail);
      sKeys.put("layout/humuus_search_list_frag_0", R.layout.humuus_search_list_frag);
      sKeys.put("layout/humuus_share_chat_sheet_0", R.layout.humuus_share_chat_sheet);
      sKeys.put("layout/humuus_someone_detail_frag_0", R.layout.humuus_someone_detail_frag);
      sKeys.put("layout/humuus_switch_account_frag_0", R.layout.humuus_switch_account_frag);
      sKeys.put("layout/humuus_tag_view_0", R.layout.humuus_tag_view);
      sKeys.put("layout/humuus_test_glide_frag_0", R.layout.humuus_test_glide_frag);
      sKeys.put("layout/humuus_top_tabs_frag_0", R.layout.humuus_top_tabs_frag);
      sKeys.put("layout/humuus_topic_post_preview_frag_0", R.layout.humuus_topic_post_preview_frag);
      sKeys.put("layout/humuus_topic_post_preview_normal_frag_0", R.layout.humuus_topic_post_preview_normal_frag);
      sKeys.put("layout/humuus_topic_post_preview_popular_frag_0", R.layout.humuus_topic_post_preview_popular_frag);
      sKeys.put("layout/humuus_verification_code_frag_0", R.layout.humuus_verification_code_frag);
      sKeys.put("layout/humuus_vertical_base_holder_0", R.layout.humuus_vertical_base_holder);
      sKeys.put("layout/humuus_vertical_input_frag_0", R.layout.humuus_vertical_input_frag);
      sKeys.put("layout/humuus_vertical_list_dialog_holder_0", R.layout.humuus_vertical_list_dialog_holder);
      sKeys.put("layout/humuus_vertical_refresh_recycler_view_frag_0", R.layout.humuus_vertical_refresh_recycler_view_frag);
      sKeys.put("layout/humuus_vertical_text_holder_0", R.layout.humuus_vertical_text_holder);
      sKeys.put("layout/humuus_view_mark_setting_0", R.layout.humuus_view_mark_setting);
      sKeys.put("layout/humuus_waiting_dialog_frag_0", R.layout.humuus_waiting_dialog_frag);
      // The last key, for the web view layout, pairs with local number 139 through its R.layout
      // value.
      sKeys.put("layout/humuus_web_view_frag_0", R.layout.humuus_web_view_frag);
    }
  }
}
