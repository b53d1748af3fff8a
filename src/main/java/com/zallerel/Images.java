package com.zallerel;

/**
 * The frame drawables, in the order the frame strip shows them.
 */
public class Images {
    public int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
}
