package com.leerybit.escpos;

public final class R {
  private R() {}

  public static final class attr {
    public static final int insets_horizontal = 0x7f0400ec;
    public static final int insets_vertical = 0x7f0400ed;
    public static final int item_icon = 0x7f0400f0;
    public static final int item_title = 0x7f0400f1;
    public static final int selected = 0x7f040145;

    private attr() {}
  }

  public static final class color {
    public static final int pos_accent = 0x7f06005c;
    public static final int pos_divider = 0x7f06005d;
    public static final int pos_highlight = 0x7f06005e;
    public static final int pos_text_primary = 0x7f06005f;
    public static final int pos_text_secondary = 0x7f060060;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_bluetooth_24dp = 0x7f080185;
    public static final int ic_gamepad_24dp = 0x7f0801ae;
    public static final int ic_headset_24dp = 0x7f0801af;
    public static final int ic_keyboard_24dp = 0x7f0801b5;
    public static final int ic_laptop_24dp = 0x7f0801b6;
    public static final int ic_mouse_24dp = 0x7f0801bc;
    public static final int ic_phone_24dp = 0x7f0801c5;
    public static final int ic_print_24dp = 0x7f0801c9;
    public static final int ic_watch_24dp = 0x7f0801e2;
    public static final int menu_item_bg = 0x7f080256;

    private drawable() {}
  }

  public static final class id_2 {
    public static final int available_devices = 0x7f0a0089;
    public static final int available_devices_container = 0x7f0a008a;
    public static final int list = 0x7f0a00e2;
    public static final int paired_devices = 0x7f0a00f4;
    public static final int paired_devices_container = 0x7f0a00f5;
    public static final int search_devices_progress = 0x7f0a0111;

    private id_2() {}
  }

  public static final class layout {
    public static final int search_dialog_content = 0x7f0d0035;
    public static final int serach_dialog_layout = 0x7f0d0039;
    public static final int simple_list = 0x7f0d003a;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f12015b;
    public static final int pos_available_devices = 0x7f1205fc;
    public static final int pos_license_agreement = 0x7f1205fd;
    public static final int pos_paired_devices = 0x7f1205fe;
    public static final int pos_title_choose_printer = 0x7f1205ff;
    public static final int pos_title_connecting_to = 0x7f120600;

    private string() {}
  }

  public static final class style {
    public static final int PosDialogSubtitle = 0x7f1300b6;

    private style() {}
  }

  public static final class styleable {
    public static final int DeviceItemView_insets_horizontal = 0;
    public static final int DeviceItemView_insets_vertical = 1;
    public static final int DeviceItemView_item_icon = 2;
    public static final int DeviceItemView_item_title = 3;
    public static final int DeviceItemView_selected = 4;
    public static final int[] DeviceItemView = { 0x7f0400ec, 0x7f0400ed, 0x7f0400f0, 0x7f0400f1, 0x7f040145 };

    private styleable() {}
  }
}
