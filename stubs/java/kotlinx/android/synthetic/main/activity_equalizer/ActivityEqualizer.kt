/*
 * Stand-in for the kotlinx.android.synthetic view properties of layout activity_equalizer (the
 * Kotlin Android Extensions plugin no longer runs): each property finds the layout's view by its id.
 */
package kotlinx.android.synthetic.main.activity_equalizer

import android.app.Activity
import android.widget.SeekBar
import com.torsazo.assistant.R
import com.torsazo.assistant.ui.widget.EqualizerSeekbarWrapper
import com.torsazo.assistant.ui.widget.GalleryViewPager

val Activity.viewPager: GalleryViewPager get() = findViewById(R.id.viewPager)
val Activity.mSeekBarWrapper: EqualizerSeekbarWrapper get() = findViewById(R.id.mSeekBarWrapper)
val Activity.mVolumeSeekbar: SeekBar get() = findViewById(R.id.mVolumeSeekbar)
