package com.brirora.cursoforextrading.constants;

/**
 * Constants shared by the app's screens and data classes.
 */
public interface ICourseAppConstants {
    /** Positions of placeholder rows in the course list; none are shown. */
    int[] PLACEHOLDER_POSITIONS = new int[0];
    /** No placeholder rows. */
    int[] noItems = new int[0];
}
