package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, the map inside a MapView. It keeps its status and
 * the overlays added to it (in order, until removed or cleared). It draws
 * no tiles: each Marker shows as an ImageView of its icon, tagged with the Marker, on the MapView's
 * first child, and tapping that view is a marker click. Like the SDK, it may be called from any
 * thread; the views are changed on the main thread.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final FrameLayout surface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(null, 12f);
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(FrameLayout surface) {
        this.surface = surface;
    }

    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.status.target != null ? update.status.target : status.target,
                Float.isNaN(update.status.zoom) ? status.zoom : update.status.zoom);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public synchronized Overlay addOverlay(OverlayOptions options) {
        final Overlay overlay = options.newOverlay(this);
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            onMain(() -> {
                ImageView view = new ImageView(surface.getContext());
                if (((Marker) overlay).icon != null) {
                    view.setImageResource(((Marker) overlay).icon.resourceId);
                }
                view.setTag(overlay);
                view.setOnClickListener(v -> {
                    if (onMarkerClickListener != null) {
                        onMarkerClickListener.onMarkerClick((Marker) overlay);
                    }
                });
                surface.addView(view);
            });
        }
        return overlay;
    }

    synchronized void removeOverlay(final Overlay overlay) {
        overlays.remove(overlay);
        onMain(() -> {
            View view = surface.findViewWithTag(overlay);
            if (view != null) {
                surface.removeView(view);
            }
        });
    }

    public synchronized void clear() {
        overlays.clear();
        onMain(surface::removeAllViews);
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
