/*
 * Holds the event name strings for usage statistics, grouped by screen: main page, camera with its
 * settings menu, settings, collage, GIF maker, share, photo edit and photo edit folder. The fields
 * are plain public static strings with no methods. CameraPreviewActivity logs its daily-use event
 * with literal strings rather than with these fields.
 */
package com.garreza.camera.photo.util;

/**
 * 统计结果工具
 */
public class EventKeys {
    //主页监听
    public static String mainActivityCamera = "mainactivity_camera";
    /**
     * Entries come in pairs: a prefixed name such as "mainactivity_camera" followed by a short
     * value such as "camera". Fields are public and not final, so a write anywhere changes the
     * string for every later reader.
     */
    public static String cameraPage = "camera";
    /**
     * None of these fields is final, so they are not compile-time constants and cannot be used as
     * case labels in a switch statement.
     */
    public static String mainActivityGif = "mainactivity_gif";
    public static String gif = "gif";
    /**
     * The collage and edit pairs keep the "mainactivity_" start on the long name and a bare word
     * as the short value, like the camera and gif pairs above.
     */
    public static String mainActivityCollage = "mainactivity_collage";
    public static String collage = "collage";
    public static String mainActivityEdit = "mainactivity_edit";
    public static String edit = "edit";
    public static String mainActivitySettings = "mainactivity_settings";
    public static String settingsPage = "settings";

    //相机监听
    public static String cameraTakePicture = "camera_takepicture";
    /**
     * Field names and string values do not always match in spelling. Search by the string, not by
     * the field name, and keep each string exactly as it stands.
     */
    public static String takePicture = "takepicture";
    /**
     * "count" has no prefixed partner and sits on its own among the camera entries.
     */
    public static String count = "count";
    /**
     * In the filter and gallery pairs the long name is "camera_" plus the short value, which is
     * how most camera entries are built.
     */
    public static String cameraFilter = "camera_filter";
    public static String filter = "filter";
    public static String cameraGallery = "camera_gallery";
    public static String gallery = "gallery";
    /**
     * The stored text is "camera_swithcamera" and "swithcamera", which differs from the field
     * names.
     */
    public static String cameraSwitchCamera = "camera_swithcamera";
    public static String switchCamera = "swithcamera";
    public static String cameraSettings = "camera_settings";
    /**
     * Holds "settings", the same text as settingsPage in the main page group, so the two values
     * cannot be told apart by value alone.
     */
    public static String cameraSettingsPage = "settings";
    /**
     * The three delay pairs name 3, 5 and 10, the same seconds the photo camera's timer cycle
     * gives with icon levels 4, 6 and 11.
     */
    public static String cameraSettingsDelay3 = "camera_settings_delay3";
    public static String settingsDelay3 = "settings_delay3";
    public static String cameraSettingsDelay5 = "camera_settings_delay5";
    public static String settingsDelay5 = "settings_delay5";
    public static String cameraSettingsDelay10 = "camera_settings_delay10";
    public static String settingsDelay10 = "settings_delay10";
    /**
     * Flash gets one pair per mode, three in all, matching the three levels the photo camera's
     * flash icon cycles through.
     */
    public static String cameraSettingsFlashAuto = "camera_settings_flashauto";
    public static String settingsFlashAuto = "settings_flashauto";
    public static String cameraSettingsFlashOn = "camera_settings_flashon";
    public static String settingsFlashOn = "settings_flashon";
    public static String cameraSettingsFlashOff = "camera_settings_flashoff";
    public static String settingsFlashOff = "settings_flashoff";
    /**
     * Light and touch capture get a single pair each, so these names alone do not tell whether the
     * switch was turned on or off.
     */
    public static String cameraSettingsLight = "camera_settings_light";
    public static String settingsLight = "settings_light";
    public static String cameraSettingsTouchScreenTakePicture = "camera_settings_touchscreentakepicture";
    public static String settingsTouchScreenTakePicture = "settings_touchscreentakepicture";
    /**
     * Each size setting has its own pair; the digits are part of the fixed text and must be
     * matched exactly.
     */
    public static String cameraSettingsSize11 = "camera_settings_size11";
    public static String settingsSize11 = "settings_size11";
    public static String cameraSettingsSize43 = "camera_settings_size43";
    public static String settingsSize43 = "settings_size43";
    public static String cameraSettingsSize169 = "camera_settings_size169";
    public static String settingsSize169 = "settings_size169";

    //设置监听
    public static String settingsGeneral = "settings_general";
    /**
     * In this group the short value is the long name with its "settings_" start removed.
     */
    public static String general = "general";
    public static String settingsOrdinary = "settings_ordinary";
    public static String ordinary = "ordinary";
    public static String settingsHd = "settings_hd";
    public static String hd = "hd";
    public static String settingsFullHd = "settings_fullhd";
    public static String fullHd = "fullhd";
    /**
     * The prefix here is "settngs_", unlike the "settings_" used by the other entries in this
     * group.
     */
    public static String settingsSound = "settngs_sound";
    public static String sound = "sound";
    public static String settingsMarkWater = "settings_markwater";
    public static String markWater = "markwater";
    /**
     * Two prefixed names, fabric and firebase, share the single value threeUninstall.
     */
    public static String fabricThreeUninstall = "fabric_threeuninstall";
    public static String firebaseThreeUninstall = "firebase_threeuninstall";
    public static String threeUninstall = "threeuninstall";
    /**
     * The save path pair closes the settings group and follows the same pattern.
     */
    public static String settingsSavePath = "settings_savepath";
    public static String savePath = "savepath";

    //拼图监听
    public static String collageFolder = "collage_folder";
    /**
     * "folder" is also the value of editPhotoFolderName, so collage and photo-edit folder values
     * are identical.
     */
    public static String collageFolderName = "folder";
    /**
     * The numbered collage names use the prefix "colloage_", while collageFolder and collageSave
     * use "collage_".
     */
    public static String collageOne = "colloage_one";
    /**
     * The numbered short values are written as words, "one" to "five", not as digits.
     */
    public static String one = "one";
    public static String collageTwo = "colloage_two";
    public static String two = "two";
    public static String collageThree = "colloage_three";
    public static String three = "three";
    public static String collageFour = "colloage_four";
    public static String four = "four";
    public static String collageFive = "colloage_five";
    public static String five = "five";
    /**
     * collageSave is the last collage entry, and its value is the bare word "save".
     */
    public static String collageSave = "collage_save";
    public static String save = "save";

    //GIF制作监听
    public static String gifCameraTakePicture = "gifcamera_takepicture";
    /**
     * Most GIF short values begin with "gif" (giftakepicture, giffilter, giftimes, gifdelete,
     * gifdownload), so they never equal the photo camera's "takepicture" or "filter"; successtogif
     * and toshare lack that start.
     */
    public static String gifTakePicture = "giftakepicture";
    public static String gifCameraFilter = "gifcamera_filter";
    public static String gifFilter = "giffilter";
    public static String gifCameraSuccessToGif = "gifcamera_successtogif";
    public static String successToGif = "successtogif";
    public static String gifCameraTimes = "gifcamera_times";
    public static String gifTimes = "giftimes";
    public static String gifCameraDelete = "gifcamera_delete";
    public static String gifDelete = "gifdelete";
    public static String gifCameraDownload = "gifcamera_download";
    public static String gifDownload = "gifdownload";
    public static String gifCameraToShare = "gifcamera_toshare";
    public static String toShare = "toshare";

    //分享监听
    public static String shareBack = "share_back";
    /**
     * A startsWith("back") check matches both "back" and "backhome", so these two values must be
     * compared as whole strings.
     */
    public static String back = "back";
    public static String shareBackHome = "share_backhome";
    public static String backHome = "backhome";
    public static String shareFacebook = "share_facebook";
    public static String facebook = "facebook";
    public static String shareInstagram = "share_instagram";
    public static String instagram = "instagram";
    public static String shareTwitter = "share_twitter";
    public static String twitter = "twitter";
    public static String shareMore = "share_more";
    public static String more = "more";
    /**
     * The stored text is "tobeauity", spelled as written.
     */
    public static String shareToBeauty = "share_tobeauity";
    public static String toBeauty = "tobeauity";
    public static String shareToPuzzle = "share_topuzzle";
    public static String toPuzzle = "topuzzle";

    //照片编辑监听
    public static String editPhotoSingleView = "editphoto_singleview";
    /**
     * Photo edit short values are the long names without "editphoto_", as with singleview,
     * editphoto, share and delete.
     */
    public static String singleView = "singleview";
    public static String editPhotoEditPhoto = "editphoto_editphoto";
    public static String editPhoto = "editphoto";
    public static String editPhotoShare = "editphoto_share";
    public static String share = "share";
    public static String editPhotoDelete = "editphoto_delete";
    public static String delete = "delete";
    public static String editPhotoCamera = "editphoto_camera";
    /**
     * Holds "camera", the same text as cameraPage in the main page group.
     */
    public static String cameraFromEditPhoto = "camera";

    //照片编辑文件夹监听
    public static String editPhotoFolder = "editphoto_folder";
    public static String editPhotoFolderName = "folder";

}
