/*
 * Stand-in for Baidu's map SDK (not served here): the map's view. It draws what its BaiduMap keeps
 * (lines, markers, the own-location dot; no map tiles) and hands on touches: a drag moves the map, a
 * tap goes to the marker or the own-location dot under it, else to the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final int hitRadius;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private boolean zoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        hitRadius = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The flag is only stored and nothing here draws zoom buttons, whereas the SDK's MapView shows
     * or hides its zoom controls with this call.
     */
    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /**
     * The body is empty, so this changes nothing, whereas the SDK turns its custom map style on or
     * off with this call.
     */
    public static void setMapCustomEnable(boolean enable) {
    }

    /**
     * This only takes every overlay off the map, whereas the SDK's onDestroy releases the map view
     * itself.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handle(event);
        if (map.mapTouchListener != null) {
            map.mapTouchListener.onTouch(event);
        }
        return true;
    }

    private void handle(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    pan(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    pan(event.getX() - lastX, event.getY() - lastY);
                } else {
                    tap(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
    }

    private void pan(float dx, float dy) {
        LatLng target = map.getProjection().fromScreenLocation(
                new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy)));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        List<Overlay> overlays = map.getOverlays();
        Collections.reverse(overlays);
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && near(projection.toScreenLocation(((Marker) overlay).getPosition()), x, y)
                    && (hit == null || overlay.zIndex > hit.zIndex)) {
                hit = (Marker) overlay;
            }
        }
        if (hit != null && map.markerClickListener != null && map.markerClickListener.onMarkerClick(hit)) {
            return;
        }
        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null && map.myLocationClickListener != null
                && near(projection.toScreenLocation(new LatLng(data.latitude, data.longitude)), x, y)
                && map.myLocationClickListener.onMyLocationClick()) {
            return;
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private boolean near(Point point, float x, float y) {
        return Math.hypot(point.x - x, point.y - y) <= hitRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3A4A3A : 0xFFF2EFE9);
        Projection projection = map.getProjection();
        List<Overlay> overlays = new ArrayList<>(map.getOverlays());
        Collections.sort(overlays, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (int i = 0; i < line.getPoints().size(); i++) {
                    Point p = projection.toScreenLocation(line.getPoints().get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getWidth());
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                drawIcon(canvas, marker.getIcon(), projection.toScreenLocation(marker.getPosition()), true);
            }
        }
        MyLocationData data = map.getLocationData();
        MyLocationConfiguration configuration = map.getLocationConfigeration();
        if (map.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            if (configuration != null && configuration.customMarker != null
                    && configuration.customMarker.getBitmap() != null) {
                drawIcon(canvas, configuration.customMarker, p, false);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF3385FF);
                canvas.drawCircle(p.x, p.y, hitRadius / 3f, paint);
            }
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, Point at, boolean anchorBottom) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, at.x - bitmap.getWidth() / 2f,
                    anchorBottom ? at.y - bitmap.getHeight() : at.y - bitmap.getHeight() / 2f, null);
        }
    }
}
