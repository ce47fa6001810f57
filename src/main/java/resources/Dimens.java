/*
 * Declares named integer constants, one per dimension entry, for code that refers to these
 * dimensions by id; the class holds no logic.
 */
package resources;

/**
 * Every field is a static final int with a constant value, so Java copies the value into any class
 * that uses it at compile time, and a changed value only reaches callers once they are recompiled.
 */
public final class Dimens {
    public static final int compat_button_inset_horizontal_material = 2131165280;
    public static final int compat_button_inset_vertical_material = 2131165281;
    public static final int compat_button_padding_horizontal_material = 2131165282;
    public static final int compat_button_padding_vertical_material = 2131165283;
    public static final int compat_control_corner_material = 2131165284;
    public static final int compat_notification_large_icon_max_height = 2131165285;
    public static final int compat_notification_large_icon_max_width = 2131165286;
    public static final int notification_action_icon_size = 2131165443;
    public static final int notification_action_text_size = 2131165444;
    public static final int notification_big_circle_margin = 2131165445;
    public static final int notification_content_margin_start = 2131165446;
    public static final int notification_large_icon_height = 2131165447;
    public static final int notification_large_icon_width = 2131165448;
    public static final int notification_main_column_padding_top = 2131165449;
    public static final int notification_media_narrow_margin = 2131165450;
    public static final int notification_right_icon_size = 2131165451;
    public static final int notification_right_side_padding_top = 2131165452;
    public static final int notification_small_icon_background_padding = 2131165453;
    public static final int notification_small_icon_size_as_large = 2131165454;
    public static final int notification_subtext_size = 2131165455;
    public static final int notification_top_pad = 2131165456;
    public static final int notification_top_pad_large_text = 2131165457;
    /**
     * These two entries sit last yet carry lower values than the rest; every value in the class is
     * distinct, so each name still maps to its own id.
     */
    public static final int browser_actions_context_menu_max_width = 2131165259;
    public static final int browser_actions_context_menu_min_padding = 2131165260;
}
