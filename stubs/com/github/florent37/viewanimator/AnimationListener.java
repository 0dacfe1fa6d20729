package com.github.florent37.viewanimator;

/**
 * Replacement for the ViewAnimator library's listener types (the library is not served by any
 * registry here): a callback when an animation starts, and one when it stops.
 */
public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
