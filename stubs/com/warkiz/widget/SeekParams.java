// Stand-in for com.warkiz.widget.SeekParams (indicatorseekbar, not served by any registry):
// what IndicatorSeekBar reports while it is dragged.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
