package com.renvafen.fragmentation.anim;

/**
 * How a screen animates as it comes and goes.
 */
public class FragmentAnimator {
}
