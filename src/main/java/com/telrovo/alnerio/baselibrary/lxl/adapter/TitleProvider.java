/*
 * Contract for getting a page's title by its position, implemented by the pager adapter.
 */
package com.telrovo.alnerio.baselibrary.lxl.adapter;

interface TitleProvider {
    /**
     * 供ViewPager调用返回Fragment对应的头部名称
     */
    String getTitle(int position);
}
