package com.mikepenz.iconics.typeface;

// Stand-in for iconics' FontAwesome font holder; Icon is its icon enum (only the icons used).

import com.mikepenz.iconics.IconType;

public class FontAwesome {
    public enum Icon implements IconType {
        faw_diamond, faw_power_off, faw_comment, faw_shopping_cart, faw_gamepad, faw_video_camera
    }
}
