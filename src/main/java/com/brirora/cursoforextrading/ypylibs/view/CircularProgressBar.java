/*
 * A progress bar switched to indeterminate mode in its constructor, so it spins without any
 * progress value being set.
 */
package com.brirora.cursoforextrading.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate circular progress spinner.
 */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
