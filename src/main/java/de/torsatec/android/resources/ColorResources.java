/*
 * Names colour entries by int id through public static final fields, with no methods. All fields
 * but white carry literal values and are compile-time constants inlined into the classes that read
 * them. white is a blank final set in the static initializer, so reading it goes through this
 * class at run time.
 */
package de.torsatec.android.resources;

public final class ColorResources
{
    public static final int transparent = 2131296395;
    public static final int black = 2131296266;
    /**
     * white has no initializer here, so the static block below must assign it exactly once for the
     * class to compile.
     */
    public static final int white;
    public static final int silver_transparent = 2131296354;
    public static final int silver_transparent_dark = 2131296355;
    public static final int silver_transparent_darker = 2131296356;
    public static final int silver = 2131296353;
    /**
     * The six main_background fields hold consecutive values from 2131296334 to 2131296339, each
     * plain name directly followed by its _transparent partner, although the declarations split
     * the pairs apart.
     */
    public static final int main_background_dark_transparent = 2131296335;
    public static final int main_background_light_transparent = 2131296337;
    public static final int main_background_sdt_transparent = 2131296339;
    public static final int magenta = 2131296333;
    public static final int medium_blue = 2131296342;
    public static final int neon_blue = 2131296343;
    public static final int neon_red = 2131296346;
    public static final int neon_yellow = 2131296347;
    public static final int neon_pink = 2131296345;
    public static final int neon_green = 2131296344;
    public static final int lime_green = 2131296331;
    public static final int review_green = 2131296352;
    public static final int holo_blue = 2131296317;
    public static final int holo_purple = 2131296325;
    public static final int holo_green_light = 2131296322;
    public static final int holo_green_dark = 2131296321;
    public static final int holo_red_light = 2131296327;
    public static final int holo_red_dark = 2131296326;
    public static final int holo_blue_light = 2131296320;
    public static final int holo_blue_bright = 2131296318;
    public static final int holo_blue_dark = 2131296319;
    public static final int holo_orange_light = 2131296324;
    public static final int holo_orange_dark = 2131296323;
    public static final int main_background_dark = 2131296334;
    public static final int main_background_light = 2131296336;
    public static final int main_background_sdt = 2131296338;
    public static final int bottombar_background_dark = 2131296267;
    public static final int bottombar_separator_dark = 2131296269;
    /**
     * abc_search_url_text_holo, at 2131296411, sits well apart from its three neighbours at
     * 2131296263 to 2131296265.
     */
    public static final int abc_search_url_text_normal = 2131296263;
    public static final int abc_search_url_text_pressed = 2131296264;
    public static final int abc_search_url_text_selected = 2131296265;
    public static final int abc_search_url_text_holo = 2131296411;
    /**
     * The stb_ind fields come in three sets of eight, one set per dark, light and sdt suffix. For
     * each base name the three values are consecutive in dark, light, sdt order; color_start, for
     * example, is 2131296365, 2131296366 and 2131296367.
     */
    public static final int stb_ind_ring2_color_dark = 2131296377;
    public static final int stb_ind_overlay_color_dark = 2131296374;
    public static final int stb_ind_ring_color_dark = 2131296380;
    public static final int stb_ind_glow_color_start_dark = 2131296371;
    public static final int stb_ind_glow_color_end_dark = 2131296368;
    public static final int stb_ind_color_start_dark = 2131296365;
    public static final int stb_ind_color_center_dark = 2131296359;
    public static final int stb_ind_color_end_dark = 2131296362;
    public static final int stb_ind_color_start_light = 2131296366;
    public static final int stb_ind_color_center_light = 2131296360;
    public static final int stb_ind_color_end_light = 2131296363;
    public static final int stb_ind_glow_color_start_light = 2131296372;
    public static final int stb_ind_glow_color_end_light = 2131296369;
    public static final int stb_ind_overlay_color_light = 2131296375;
    public static final int stb_ind_ring_color_light = 2131296381;
    public static final int stb_ind_ring2_color_light = 2131296378;
    public static final int stb_ind_color_start_sdt = 2131296367;
    public static final int stb_ind_color_center_sdt = 2131296361;
    public static final int stb_ind_color_end_sdt = 2131296364;
    public static final int stb_ind_glow_color_start_sdt = 2131296373;
    public static final int stb_ind_glow_color_end_sdt = 2131296370;
    public static final int stb_ind_overlay_color_sdt = 2131296376;
    public static final int stb_ind_ring_color_sdt = 2131296382;
    public static final int stb_ind_ring2_color_sdt = 2131296379;

    /**
     * Runs once when the class is initialized, so another class reading white sees the assigned
     * value rather than the default zero.
     */
    static
    {
        white = 2131296398;
    }
}
