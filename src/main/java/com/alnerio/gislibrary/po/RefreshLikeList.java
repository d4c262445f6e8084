/*
 * EventBus payload whose flag decides whether the map screen reloads its favourites list.
 */
package com.alnerio.gislibrary.po;

/**
 * EventBus事件：收藏列表需要刷新
 */
public class RefreshLikeList {

    private boolean refresh;

    public RefreshLikeList(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
