/*
 * Holds integer identifiers for colours as static final fields, giving code one named place to
 * look each value up. Most fields are initialised inline, so they are compile-time constants that
 * javac copies into any class using them. base_color, image_overlay and image_overlay2 are instead
 * assigned in the static block and read from this class at run time. No two fields in the class
 * share a value, so each name maps to a distinct id.
 */
package com.calbedor.views;

/**
 * Declared final with only static members; nothing here creates or needs an instance.
 */
public final class ColorIds {
	/**
	 * Blank final with no initialiser, because the static block below must assign it exactly once;
	 * the compiler rejects any second assignment or any read before that point.
	 */
	public static final int base_color;
	public static final int grey = 0x7f0c0025;
	public static final int content_grey = 0x7f0c001b;
	public static final int green = 0x7f0c0023;
	public static final int green_70 = 0x7f0c0024;
	public static final int black = 0x7f0c000d;
	public static final int white = 0x7f0c004e;
	public static final int white_70 = 0x7f0c004f;
	/**
	 * Declared without a value, so another class reading it goes through this class at run time,
	 * and a change in the static block takes effect without recompiling callers.
	 */
	public static final int image_overlay;
	public static final int image_overlay2;
	/**
	 * A change to any inline value here reaches other classes only after they are recompiled,
	 * since they hold a copied constant rather than a reference to this field.
	 */
	public static final int white_text_selector = 0x7f0c005c;
	public static final int divider_color = 0x7f0c0020;
	public static final int bar_grey = 0x7f0c000a;
	public static final int bar_grey_90 = 0x7f0c000b;

	/**
	 * Each field from here down is a compile-time constant, so it can serve as a switch case label
	 * or an annotation value, unlike the three assigned in the static block.
	 */
	public static final int abc_input_method_navigation_guard = 0x7f0c0000;
    public static final int abc_search_url_text_normal = 0x7f0c0001;
    public static final int abc_search_url_text_pressed = 0x7f0c0002;
    public static final int abc_search_url_text_selected = 0x7f0c0003;
    public static final int accent_material_dark = 0x7f0c0004;
    public static final int accent_material_light = 0x7f0c0005;
    public static final int background_floating_material_dark = 0x7f0c0006;
    public static final int background_floating_material_light = 0x7f0c0007;
    public static final int background_material_dark = 0x7f0c0008;
    public static final int background_material_light = 0x7f0c0009;
    public static final int black_3 = 0x7f0c000e;
    public static final int bright_foreground_disabled_material_dark = 0x7f0c000f;
    public static final int bright_foreground_disabled_material_light = 0x7f0c0010;
    public static final int bright_foreground_inverse_material_dark = 0x7f0c0011;
    public static final int bright_foreground_inverse_material_light = 0x7f0c0012;
    public static final int bright_foreground_material_dark = 0x7f0c0013;
    public static final int bright_foreground_material_light = 0x7f0c0014;
    public static final int button_material_dark = 0x7f0c0015;
    public static final int button_material_light = 0x7f0c0016;
    public static final int dim_foreground_disabled_material_dark = 0x7f0c001c;
    public static final int dim_foreground_disabled_material_light = 0x7f0c001d;
    public static final int dim_foreground_material_dark = 0x7f0c001e;
    public static final int dim_foreground_material_light = 0x7f0c001f;
    public static final int foreground_material_dark = 0x7f0c0021;
    public static final int foreground_material_light = 0x7f0c0022;
    public static final int highlighted_text_material_dark = 0x7f0c0026;
    public static final int highlighted_text_material_light = 0x7f0c0027;
    public static final int hint_foreground_material_dark = 0x7f0c0028;
    public static final int hint_foreground_material_light = 0x7f0c0029;
    public static final int material_blue_grey_800 = 0x7f0c002d;
    public static final int material_blue_grey_900 = 0x7f0c002e;
    public static final int material_blue_grey_950 = 0x7f0c002f;
    public static final int material_grey_100 = 0x7f0c0032;
    public static final int material_grey_300 = 0x7f0c0033;
    public static final int material_grey_50 = 0x7f0c0034;
    public static final int material_grey_600 = 0x7f0c0035;
    public static final int material_grey_800 = 0x7f0c0036;
    public static final int material_grey_850 = 0x7f0c0037;
    public static final int material_grey_900 = 0x7f0c0038;
    /**
     * 0x7f0c0030 follows 0x7f0c0038 on the line above: the list is not sorted by value.
     */
    public static final int material_deep_teal_200 = 0x7f0c0030;
    public static final int material_deep_teal_500 = 0x7f0c0031;
    public static final int primary_dark_material_dark = 0x7f0c003a;
    public static final int primary_dark_material_light = 0x7f0c003b;
    public static final int primary_material_dark = 0x7f0c003c;
    public static final int primary_material_light = 0x7f0c003d;
    public static final int primary_text_default_material_dark = 0x7f0c003e;
    public static final int primary_text_default_material_light = 0x7f0c003f;
    public static final int primary_text_disabled_material_dark = 0x7f0c0040;
    public static final int primary_text_disabled_material_light = 0x7f0c0041;
    public static final int ripple_material_dark = 0x7f0c0042;
    public static final int ripple_material_light = 0x7f0c0043;
    public static final int secondary_text_default_material_dark = 0x7f0c0044;
    public static final int secondary_text_default_material_light = 0x7f0c0045;
    public static final int secondary_text_disabled_material_dark = 0x7f0c0046;
    public static final int secondary_text_disabled_material_light = 0x7f0c0047;
    public static final int switch_thumb_disabled_material_dark = 0x7f0c0048;
    public static final int switch_thumb_disabled_material_light = 0x7f0c0049;
    public static final int switch_thumb_normal_material_dark = 0x7f0c004a;
    public static final int switch_thumb_normal_material_light = 0x7f0c004b;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0c0053;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0c0054;
    public static final int abc_primary_text_material_dark = 0x7f0c0055;
    public static final int abc_primary_text_material_light = 0x7f0c0056;
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0c0050;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0c0051;
    public static final int abc_color_highlight_material = 0x7f0c0052;
    public static final int abc_search_url_text = 0x7f0c0057;
    public static final int abc_secondary_text_material_dark = 0x7f0c0058;
    public static final int abc_secondary_text_material_light = 0x7f0c0059;
    /**
     * switch_thumb_material_light is declared before its _dark partner even though its value is
     * one higher, so declaration order carries no meaning for any lookup.
     */
    public static final int switch_thumb_material_light = 0x7f0c005b;
    public static final int switch_thumb_material_dark = 0x7f0c005a;
    
	// Assigned at class initialisation, so these are not compile-time constants
	static{
		// These three are the only non-constant fields. Because they are read at run time, code
		// using them cannot put them in switch case labels, and first access to them triggers this
		// class's initialisation.
		base_color = 0x7f0c000c;
		image_overlay = 0x7f0c002a;
		image_overlay2 = 0x7f0c002b;
	}
}
