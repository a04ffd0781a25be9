/*
 * Stand-in for the indoor-map SDK's map engine (its native kernel is not available): plain Java
 * that draws nothing. It opens a map from a description, and keeps the floors (groups) shown and
 * focused, the view mode, the zoom level and the layers and image markers put on it, so a run can
 * read them back. It checks no licence.
 * <p>
 * A map id's description is the file {@code norbetor/<map id>.json} in the app's files folder:
 * {@code {"groups":[{"groupId":1,"groupName":"F1"},...],"minX":0,"maxX":100,"minY":0,"maxY":100}},
 * floors lowest first. Without one the map fails to open. Engine work runs at once on the calling
 * thread; the open is reported on the main thread.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbetor.android.map.animator.FMInterpolator;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.layer.FMLayer;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.layer.JniImageMarkerLayer;
import com.norbetor.android.map.marker.FMImageMarker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FMMap {

    /** The error code of a map that can't be opened. */
    public static final int ERROR_MAP_NOT_FOUND = 1;

    private static final float MIN_ZOOM = 1;
    private static final float MAX_ZOOM = 20;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FMLayerProxy layerProxy = new FMLayerProxy(this);
    private OnFMMapInitListener initListener;
    private FMMapInfo mapInfo;
    private int[] displayGroupIds = new int[0];
    private int focusGroupId;
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_3D;
    private float zoomLevel = 10;
    private boolean destroyed;

    FMMap(Context context) {
        this.context = context;
    }

    public void setOnFMMapInitListener(OnFMMapInitListener listener) {
        this.initListener = listener;
    }

    /**
     * Opens the map; the listener hears how it went. The stand-in never upgrades a map, whatever
     * autoUpgrade says.
     */
    public void openMapById(String mapId, boolean autoUpgrade) {
        final File file = new File(new File(context.getFilesDir(), "norbetor"), mapId + ".json");
        final FMMapInfo info = read(file);
        handler.post(() -> {
            if (destroyed || initListener == null) {
                return;
            }
            if (info == null || info.getGroups().isEmpty()) {
                initListener.onMapInitFailure(file.getPath(), ERROR_MAP_NOT_FOUND);
                return;
            }
            mapInfo = info;
            focusGroupId = info.getGroups().get(0).getGroupId();
            displayGroupIds = new int[]{focusGroupId};
            initListener.onMapInitSuccess(file.getPath());
        });
    }

    private static FMMapInfo read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            JSONArray array = json.getJSONArray("groups");
            ArrayList<FMGroupInfo> groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                groups.add(new FMGroupInfo(group.getInt("groupId"), group.getString("groupName")));
            }
            return new FMMapInfo(groups, json.optDouble("minX", 0), json.optDouble("maxX", 0),
                    json.optDouble("minY", 0), json.optDouble("maxY", 0));
        } catch (Exception e) {
            return null;
        }
    }

    /** The stand-in draws nothing, so a theme changes nothing. */
    public void loadThemeById(String themeId) {
    }

    /** The opened map's description; null before it opens. */
    public FMMapInfo getFMMapInfo() {
        return mapInfo;
    }

    /** The ids of the map's floors, lowest first. */
    public int[] getMapGroupIds() {
        if (mapInfo == null) {
            return new int[0];
        }
        int[] ids = new int[mapInfo.getGroups().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mapInfo.getGroups().get(i).getGroupId();
        }
        return ids;
    }

    public int getFocusGroupId() {
        return focusGroupId;
    }

    /** The floors shown. */
    public int[] getDisplayGroupIds() {
        return displayGroupIds.clone();
    }

    /** Shows the floors, focusing the focusIndex-th. */
    public void setMultiDisplay(int[] groupIds, int focusIndex, OnFMSwitchGroupListener listener) {
        listener.beforeGroupChanged();
        displayGroupIds = groupIds.clone();
        focusGroupId = groupIds[focusIndex];
        listener.afterGroupChanged();
    }

    /**
     * Focuses the floor (shown alone when one floor is shown); a group the map lacks is ignored.
     * The stand-in does not animate, so the interpolator is not used.
     */
    public void setFocusByGroupIdAnimated(int groupId, FMInterpolator interpolator, OnFMSwitchGroupListener listener) {
        boolean known = false;
        for (int id : getMapGroupIds()) {
            known |= id == groupId;
        }
        if (!known) {
            return;
        }
        listener.beforeGroupChanged();
        focusGroupId = groupId;
        if (displayGroupIds.length <= 1) {
            displayGroupIds = new int[]{groupId};
        }
        listener.afterGroupChanged();
    }

    public void zoomIn() {
        zoomLevel = Math.min(MAX_ZOOM, zoomLevel + 1);
    }

    public void zoomOut() {
        zoomLevel = Math.max(MIN_ZOOM, zoomLevel - 1);
    }

    public void setFMViewMode(FMViewMode mode) {
        viewMode = mode;
    }

    public FMLayerProxy getFMLayerProxy() {
        return layerProxy;
    }

    public void addLayer(FMLayer layer) {
        layerProxy.addLayer(layer);
        updateMap();
    }

    /** The image markers the engine holds on the floor. */
    public List<FMImageMarker> getImageMarkers(int groupId) {
        List<FMImageMarker> markers = new ArrayList<>();
        for (FMLayer layer : layerProxy.layers(groupId)) {
            markers.addAll(JniImageMarkerLayer.getImageMarkers(layer.getLayerHandle()));
        }
        return markers;
    }

    public long getViewHandle() {
        return System.identityHashCode(this);
    }

    /** There is no render thread: the task runs now. */
    public void batchExecuteInGLThread(Runnable task) {
        task.run();
    }

    /** Nothing is drawn, so there is nothing to redraw. */
    public void updateMap() {
    }

    /** Releases the map: its layers are emptied and dropped, and a pending open is not reported. */
    public void onDestroy() {
        destroyed = true;
        layerProxy.removeAll();
        layerProxy.clearAll();
    }
}
