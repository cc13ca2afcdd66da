package com.daimajia.androidanimations.library;

// Stand-in for AndroidViewAnimations' Techniques: the animations offered (only the one used).

public enum Techniques {
    /** drops in: scales down from 1.5 to 1 while fading in */
    Landing
}
