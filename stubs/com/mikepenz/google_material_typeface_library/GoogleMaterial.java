package com.mikepenz.google_material_typeface_library;

// Stand-in for the Google Material icon font holder; Icon is its icon enum (only the icons used).

import com.mikepenz.iconics.IconType;

public class GoogleMaterial {
    public enum Icon implements IconType {
        gmd_swap_vert, gmd_rotate_left, gmd_find_replace, gmd_sync, gmd_help_outline
    }
}
