package com.mikepenz.iconics;

// Stand-in for the iconics libraries' common icon type: both icon enums (FontAwesome and Google
// Material) implement it, so the drawer items take either.

public interface IconType {
}
