package com.renvafen.fragmentation.anim;

/**
 * No animation when a screen comes or goes.
 */
public class DefaultNoAnimator extends FragmentAnimator {
}
