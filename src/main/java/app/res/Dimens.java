/*
 * Defines named int constants for dimensions, each with its own value, so a value can be traced
 * back to exactly one name. The class is only a holder for static fields, and most of them are
 * fixed compile-time constants.
 */
package app.res;

public final class Dimens {
    
    /**
     * These three fields have no initializer, so Java requires the static block below to assign
     * each of them exactly once, or the class will not compile.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    /**
     * Fields with constant initializers are copied into the classes that read them at compile
     * time, so changing one here means recompiling those classes.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a0;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a1;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700a2;
    public static final int notification_action_icon_size = 0x7f0700d6;
    public static final int notification_action_text_size = 0x7f0700d7;
    public static final int notification_big_circle_margin = 0x7f0700d8;
    public static final int notification_content_margin_start = 0x7f0700d9;
    public static final int notification_large_icon_height = 0x7f0700da;
    public static final int notification_large_icon_width = 0x7f0700db;
    public static final int notification_main_column_padding_top = 0x7f0700dc;
    public static final int notification_media_narrow_margin = 0x7f0700dd;
    public static final int notification_right_icon_size = 0x7f0700de;
    public static final int notification_right_side_padding_top = 0x7f0700df;
    public static final int notification_small_icon_background_padding = 0x7f0700e0;
    public static final int notification_small_icon_size_as_large = 0x7f0700e1;
    public static final int notification_subtext_size = 0x7f0700e2;
    public static final int notification_top_pad = 0x7f0700e3;
    public static final int notification_top_pad_large_text = 0x7f0700e4;
    /**
     * The declaration order does not follow the values (0x7f070060 here comes after 0x7f0700e4),
     * and nothing in the class depends on that order.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070060;
    public static final int compat_button_inset_vertical_material = 0x7f070061;
    public static final int compat_button_padding_horizontal_material = 0x7f070062;
    public static final int compat_button_padding_vertical_material = 0x7f070063;
    public static final int compat_control_corner_material = 0x7f070064;
    public static final int compat_notification_large_icon_max_height = 0x7f070065;
    public static final int compat_notification_large_icon_max_width = 0x7f070066;

    // Assigned at class initialization so these values are not inlined as compile-time constants
    static {
        // This block runs once, when the class is initialized. Reading one of the inlined
        // constants does not trigger that initialization, but reading a field assigned here does.
        fastscroll_default_thickness = 0x7f070096;
        fastscroll_margin = 0x7f070097;
        fastscroll_minimum_range = 0x7f070098;
    }
}
