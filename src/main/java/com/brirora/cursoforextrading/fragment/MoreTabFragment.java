package com.brirora.cursoforextrading.fragment;

/**
 * The player's "more" tab: the more-apps grid, as on the main screen.
 */
public class MoreTabFragment extends CourseMoreAppFragment {
}
