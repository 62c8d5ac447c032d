package com.brirora.cursoforextrading.constants;

/**
 * Constants shared by the app's screens and data classes.
 */
public interface ICourseAppConstants {
}
