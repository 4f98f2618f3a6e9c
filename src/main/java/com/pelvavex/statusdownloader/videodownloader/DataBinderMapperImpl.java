/*
 * Maps five layout resources to ids 1 to 5 in a static table and, through collectDependencies,
 * gives the data-binding framework one more mapper from the library's base adapters, so those
 * bindings resolve too.
 */
package com.pelvavex.statusdownloader.videodownloader;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Sized for exactly the five entries the static block adds.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(5);

  static {
    layoutIdMap.put(R.layout.activity_home, 1);
    layoutIdMap.put(R.layout.activity_home_content_main, 2);
    layoutIdMap.put(R.layout.banner_footer_layout, 3);
    layoutIdMap.put(R.layout.coordinate, 4);
    layoutIdMap.put(R.layout.navagation_item_layout, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
