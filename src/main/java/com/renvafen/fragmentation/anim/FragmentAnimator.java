package com.renvafen.fragmentation.anim;

/**
 * The enter and exit animations of a screen; 0 means none.
 */
public class FragmentAnimator {
    protected int enter;
    protected int exit;

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }
}
