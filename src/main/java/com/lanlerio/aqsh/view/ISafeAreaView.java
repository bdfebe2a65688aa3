/*
 * Outer safe-area screen contract. It exposes its ISafeAreaMapView and raw widgets, including a
 * Genius UI SeekBar rather than the Android one, so callers work on the controls directly.
 */
package com.lanlerio.aqsh.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

import net.qiujuer.genius.ui.widget.SeekBar;

public interface ISafeAreaView extends IBaseView {


    ISafeAreaMapView getMapFragment();

    View getSure();

    View getDelete();

    SeekBar getSBRange();

    TextView getTvCurrent();

    FrameLayout getFrameLayout();

    View getScaleUp();

    View getScaleDown();

}
