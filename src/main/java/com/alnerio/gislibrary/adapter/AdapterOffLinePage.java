/*
 * Supplies a pager with two fixed fragment pages, the offline tile list and then the offline map
 * data list, after handing the titles and fragment manager to the base adapter.
 */
package com.alnerio.gislibrary.adapter;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.alnerio.gislibrary.fragment.FragmentOffLineMapDataList;
import com.alnerio.gislibrary.fragment.FragmentOffLineMapTileList;
import com.telrovo.alnerio.baselibrary.lxl.adapter.CustomFragmentPageAdapter;

/**
 * 离线地图  ViewPage 适配器
 */

public class AdapterOffLinePage extends CustomFragmentPageAdapter {

    public AdapterOffLinePage(Activity context, String[] tabTitles, FragmentManager fm) {
        super(context, tabTitles, fm);
        add(new FragmentOffLineMapTileList());
        add(new FragmentOffLineMapDataList());
    }
}
