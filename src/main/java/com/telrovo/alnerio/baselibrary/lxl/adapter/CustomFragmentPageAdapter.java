/*
 * ViewPager adapter that holds a growing list of BaseFragment pages and a separate title array
 * matched to the pages by index. add appends a page and refreshes the pager. getItem and getTitle
 * return null for positions out of range, so the two lengths may differ.
 */
package com.telrovo.alnerio.baselibrary.lxl.adapter;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telrovo.alnerio.baselibrary.lxl.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentPageAdapter extends FragmentPagerAdapter implements TitleProvider {
    protected Activity mActivity = null;

    protected String[] mContent;

    private List<BaseFragment> mFragments;

    public CustomFragmentPageAdapter(Activity activity, String[] content, FragmentManager fm) {
        super(fm);
        //参数为传过来的activity
        mActivity = activity;
        // Title i belongs to the i-th fragment added, and the array is kept as given.
        mContent = content;
        mFragments = new ArrayList<BaseFragment>();
    }


    public void add(BaseFragment fragment) {
        // The order of add calls sets the page order.
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 返回Fragment的总数
     */
    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * 返回指定位置的Fragment
     */
    @Override
    public BaseFragment getItem(int position) {

        // Example: with two fragments, position 2 or -1 returns null instead of throwing.
        return (mFragments != null && position >= 0 && position < mFragments.size()) ? mFragments.get(position) : null;
    }

    /**
     * 返回Item的名称
     */
    @Override
    public String getTitle(int position) {
        // The range check is made on the title array alone, independent of how many fragments
        // exist.
        return (mContent != null && position >= 0 && position < mContent.length) ? mContent[position] : null;
    }
}
