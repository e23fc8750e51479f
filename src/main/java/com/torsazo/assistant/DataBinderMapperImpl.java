/*
 * Maps this module's data-binding layouts to their generated binding classes, and binding variable
 * ids to their names. A layout resource id is first turned into a local number from 1 to 8 through
 * INTERNAL_LAYOUT_ID_LOOKUP. That number picks the switch case, which checks the view's tag and
 * builds the binding. getLayoutId runs the reverse path from tag to resource id, and
 * collectDependencies returns the base adapters mapper. A new layout has to be added to the local
 * lookup, the switch and InnerLayoutIdLookup together.
 */
package com.torsazo.assistant;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsazo.assistant.databinding.DialogMusicPlayBindingImpl;
import com.torsazo.assistant.databinding.ItemRecreationBindingImpl;
import com.torsazo.assistant.databinding.ItemRecreationList1BindingImpl;
import com.torsazo.assistant.databinding.ItemRecreationListBindingImpl;
import com.torsazo.assistant.databinding.ItemTichomeHeadBindingImpl;
import com.torsazo.assistant.databinding.LayoutGoodsListBindingImpl;
import com.torsazo.assistant.databinding.LayoutHelpListBindingImpl;
import com.torsazo.assistant.databinding.RowMusicPlayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 is read
   * as a layout that does not belong to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.dialog_music_play, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.item_recreation, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.item_recreation_list, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.item_recreation_list1, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.item_tichome_head, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.layout_goods_list, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.layout_help_list, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fet.speaker.R.layout.row_music_play, 8);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout that is not in the table skips the tag check and falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag must be exactly the string for the matched layout, ending in _0. A null tag throws
      // RuntimeException and any other tag throws IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dialog_music_play_0".equals(tag)) {
            return new DialogMusicPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_music_play is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_recreation_0".equals(tag)) {
            return new ItemRecreationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recreation is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/item_recreation_list_0".equals(tag)) {
            return new ItemRecreationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recreation_list is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/item_recreation_list1_0".equals(tag)) {
            return new ItemRecreationList1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recreation_list1 is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_tichome_head_0".equals(tag)) {
            return new ItemTichomeHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tichome_head is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_goods_list_0".equals(tag)) {
            return new LayoutGoodsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_goods_list is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/layout_help_list_0".equals(tag)) {
            return new LayoutHelpListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_help_list is invalid. Received: " + tag);
        }
        // Example: the row_music_play resource id maps to 8, so a view tagged
        // layout/row_music_play_0 yields a RowMusicPlayBindingImpl, and any other tag throws.
        case  8: {
          if ("layout/row_music_play_0".equals(tag)) {
            return new RowMusicPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_music_play is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return here before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked for null. No binding is built in
    // this method, so it either throws or returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, and a known tag gives its R.layout id; for example,
    // layout/item_recreation_0 gives the item_recreation resource id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id that is not in InnerBrLookup, because SparseArray.get yields null
    // for an absent key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new base-adapters mapper is created on every call, and it is the list's only entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so the map is filled on first access, which is the first getLayoutId
   * call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/dialog_music_play_0", com.fet.speaker.R.layout.dialog_music_play);
      sKeys.put("layout/item_recreation_0", com.fet.speaker.R.layout.item_recreation);
      sKeys.put("layout/item_recreation_list_0", com.fet.speaker.R.layout.item_recreation_list);
      sKeys.put("layout/item_recreation_list1_0", com.fet.speaker.R.layout.item_recreation_list1);
      sKeys.put("layout/item_tichome_head_0", com.fet.speaker.R.layout.item_tichome_head);
      sKeys.put("layout/layout_goods_list_0", com.fet.speaker.R.layout.layout_goods_list);
      sKeys.put("layout/layout_help_list_0", com.fet.speaker.R.layout.layout_help_list);
      sKeys.put("layout/row_music_play_0", com.fet.speaker.R.layout.row_music_play);
    }
  }

  private static class InnerBrLookup {
    /**
     * Keys are BR constants: _all plus the four named binding variables.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.deviceInfo, "deviceInfo");
      sKeys.put(BR.goods, "goods");
      sKeys.put(BR.goodsList, "goodsList");
      sKeys.put(BR.oauthBean, "oauthBean");
    }
  }
}
