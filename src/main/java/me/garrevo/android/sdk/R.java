package me.garrevo.android.sdk;

public final class R {
  public static final class attr {
    public static final int buttonSize = 0x7f01024e;
    public static final int circleCrop = 0x7f0101b8;
    public static final int colorScheme = 0x7f01024f;
    public static final int imageAspectRatio = 0x7f0101b7;
    public static final int imageAspectRatioAdjust = 0x7f0101b6;
    public static final int scopeUris = 0x7f010250;
  }
  public static final class color {
    public static final int common_google_signin_btn_text_dark = 0x7f0d0081;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0d0028;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0029;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0d002a;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d002b;
    public static final int common_google_signin_btn_text_light = 0x7f0d0082;
    public static final int common_google_signin_btn_text_light_default = 0x7f0d002c;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0d002d;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0d002e;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0d002f;
    public static final int common_plus_signin_btn_text_dark = 0x7f0d0083;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0d0030;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0d0031;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0d0032;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0d0033;
    public static final int common_plus_signin_btn_text_light = 0x7f0d0084;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0d0034;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0d0035;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0d0036;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0d0037;
  }
  public static final class drawable {
    public static final int __push = 0x7f020000;
    public static final int common_full_open_on_phone = 0x7f020056;
    public static final int common_google_signin_btn_icon_dark = 0x7f020057;
    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020058;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f020059;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f02005a;
    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02005b;
    public static final int common_google_signin_btn_icon_light = 0x7f02005c;
    public static final int common_google_signin_btn_icon_light_disabled = 0x7f02005d;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f02005e;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f02005f;
    public static final int common_google_signin_btn_icon_light_pressed = 0x7f020060;
    public static final int common_google_signin_btn_text_dark = 0x7f020061;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f020062;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f020063;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f020064;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f020065;
    public static final int common_google_signin_btn_text_light = 0x7f020066;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f020067;
    public static final int common_google_signin_btn_text_light_focused = 0x7f020068;
    public static final int common_google_signin_btn_text_light_normal = 0x7f020069;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f02006a;
    public static final int common_ic_googleplayservices = 0x7f02006b;
    public static final int common_plus_signin_btn_icon_dark = 0x7f02006c;
    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02006d;
    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02006e;
    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02006f;
    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020070;
    public static final int common_plus_signin_btn_icon_light = 0x7f020071;
    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020072;
    public static final int common_plus_signin_btn_icon_light_focused = 0x7f020073;
    public static final int common_plus_signin_btn_icon_light_normal = 0x7f020074;
    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020075;
    public static final int common_plus_signin_btn_text_dark = 0x7f020076;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020077;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f020078;
    public static final int common_plus_signin_btn_text_dark_normal = 0x7f020079;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02007a;
    public static final int common_plus_signin_btn_text_light = 0x7f02007b;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f02007c;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f02007d;
    public static final int common_plus_signin_btn_text_light_normal = 0x7f02007e;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f02007f;
  }
  public static final class id {
    public static final int adjust_height = 0x7f0e005e;
    public static final int adjust_width = 0x7f0e005f;
    public static final int auto = 0x7f0e0056;
    public static final int dark = 0x7f0e0072;
    public static final int icon_only = 0x7f0e006f;
    public static final int light = 0x7f0e0073;
    public static final int none = 0x7f0e0017;
    public static final int standard = 0x7f0e0070;
    public static final int wide = 0x7f0e0071;
  }
  public static final class integer {
    public static final int google_play_services_version = 0x7f0c0005;
  }
  public static final class string {
    public static final int common_google_play_services_enable_button = 0x7f080014;
    public static final int common_google_play_services_enable_text = 0x7f080015;
    public static final int common_google_play_services_enable_title = 0x7f080016;
    public static final int common_google_play_services_install_button = 0x7f080017;
    public static final int common_google_play_services_install_text_phone = 0x7f080018;
    public static final int common_google_play_services_install_text_tablet = 0x7f080019;
    public static final int common_google_play_services_install_title = 0x7f08001a;
    public static final int common_google_play_services_notification_ticker = 0x7f08001f;
    public static final int common_google_play_services_unknown_issue = 0x7f080026;
    public static final int common_google_play_services_unsupported_text = 0x7f080027;
    public static final int common_google_play_services_unsupported_title = 0x7f080028;
    public static final int common_google_play_services_update_button = 0x7f080029;
    public static final int common_google_play_services_update_text = 0x7f08002a;
    public static final int common_google_play_services_update_title = 0x7f08002b;
    public static final int common_google_play_services_updating_text = 0x7f08002c;
    public static final int common_google_play_services_updating_title = 0x7f08002d;
    public static final int common_google_play_services_wear_update_text = 0x7f08002e;
    public static final int common_open_on_phone = 0x7f08002f;
    public static final int common_signin_button_text = 0x7f080030;
    public static final int common_signin_button_text_long = 0x7f080031;
  }
  public static final class styleable {
    public static final int[] LoadingImageView = { 0x7f0101b6, 0x7f0101b7, 0x7f0101b8 };
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int[] SignInButton = { 0x7f01024e, 0x7f01024f, 0x7f010250 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
