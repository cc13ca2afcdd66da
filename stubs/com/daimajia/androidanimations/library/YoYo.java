package com.daimajia.androidanimations.library;

// Stand-in for AndroidViewAnimations' YoYo: plays a technique on a view with framework animators.

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public void playOn(View target) {
            AnimatorSet set = new AnimatorSet();
            // Landing, the only technique
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1.5f, 1f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1.5f, 1f),
                    ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
            set.setDuration(duration);
            set.start();
        }
    }
}
