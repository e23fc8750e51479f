/*
 * ButterKnife binding for MusicPlayOrListActivity. It fills the tab, pager and menu-button fields.
 * Clicks from the menu button, the back image and the ib_tichome_menu view go to the activity's
 * one onClick, which branches on view id. Each clickable view is kept in a field so unbind can
 * remove its listener. unbind then clears the activity fields and may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torsazo.assistant.R;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;

public class MusicPlayOrListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MusicPlayOrListActivity target;

  private View view1808;

  private View view1837;

  private View view1830;

  public MusicPlayOrListActivity_ViewBinding(final MusicPlayOrListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // The pager id comes from com.fet.speaker.R while the other ids use com.torsazo.assistant.R.
    target.pager = Utils.findRequiredViewAsType(source, com.fet.speaker.R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_music_menu, "field 'ibMusicMenu' and method 'onClick'");
    target.ibMusicMenu = Utils.castView(view, R.id.ib_music_menu, "field 'ibMusicMenu'", ImageButton.class);
    view1808 = view;
    // Clicks pass through DebouncingOnClickListener, which drops repeats that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back_img and ib_tichome_menu are bound for clicks only, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    view1837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_tichome_menu, "method 'onClick'");
    view1830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicPlayOrListActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.pager = null;
    target.ibMusicMenu = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    view1808.setOnClickListener(null);
    view1808 = null;
    view1837.setOnClickListener(null);
    view1837 = null;
    view1830.setOnClickListener(null);
    view1830 = null;

    super.unbind();
  }
}
