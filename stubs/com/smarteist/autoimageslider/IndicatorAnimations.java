/*
 * Stand-in for the auto image slider library (not served by any registry): the ways the slide
 * indicator can mark the slide on show.
 */
package com.smarteist.autoimageslider;

/**
 * This stub has only FILL; the library's enum offers more kinds, such as WORM.
 */
public enum IndicatorAnimations {
    /** The dot of the slide on show is filled, the others are drawn as rings. */
    FILL
}
