/*
 * Base for map navigation modes: it holds the start and end points, asks an FMNaviAnalyser built
 * from the current map file for a route, and draws the result as start and end image markers plus
 * a two-style line. The usual order is to set the two points, then their marker options (which
 * read those points), then call analyseRoute, then drawNaviLine; the route queries read whatever
 * the analyser last computed. Subclasses turn a position into FMNavigationInfo through
 * createNavigationInfo and steer the camera with controlMapView, whose map moves are posted to the
 * main-thread handler. If the analyser could not be built it stays null; many methods then log and
 * return 0, -1, null or an empty value.
 */
package com.norbetor.android.analysis.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.OnFMAnimationEvent;
import com.norbetor.android.map.geometry.FMGeoCoord;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.utils.FMLog;
import com.norbetor.android.utils.FMMath;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航基类，实现各导航方式的共有方法和功能
 */
public class FMNavigation {
    /**
     * Zoom level and tilt captured by start(), so a navigation mode can know the camera state from
     * before navigation began.
     */
    protected float mOriginTiltAngle;
    protected float mOriginZoomLevel;
    /* 地图实例 */
    protected FMMap mMap;
    /* 导航线选项 */
    protected FMLineOption mLineOption = new FMLineOption();
    /* 导航经过线选项 */
    protected FMLineOption mNaviAcrossLineOption = null;
    /* 终点 */
    protected FMGeoCoord endPoint;
    /* 终点标注 */
    protected FMImageMarker mEndMarker;
    /* 导航线 */
    protected FMNaviLineMarker mLineMarker;
    /* 导航设置选项 */
    protected FMNaviOption mNaviOption = new FMNaviOption();
    /* 导航描述数据 */
    protected ArrayList<FMNaviDescriptionData> mNaviDatas;
    /* 导航状态监听 */
    protected OnFMNavigationListener mOnNavigationListener;
    /**
     * Cached description strings; analyseRoute resets this to null so that getNaviDescription
     * fetches fresh text from the analyser after each new route.
     */
    protected ArrayList<String> mNaviDescs;
    /* 分组id列表 */
    protected ArrayList<Integer> groupIdList;
    /* 起点 */
    protected FMGeoCoord startPoint;
    /* 起点标注 */
    protected FMImageMarker mStartMarker;
    /* 导航分析器 */
    protected FMNaviAnalyser mNaviAnalyser;
    /**
     * Bound to the main looper, so the camera moves and animations posted below run on the main
     * thread whichever thread calls them; release() drops any that are still pending.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to true and is changed only through setNaviAcrossChange.
     */
    protected boolean mNaviAcrossChange = true;
    /**
     * Loading the analyser from the map path can throw; the exception is logged and mNaviAnalyser
     * stays null rather than failing construction.
     */
    protected FMNavigation(FMMap map) {
        this.mMap = map;
        try {
            mNaviAnalyser = FMNaviAnalyser.initByPath(mMap.getCurrentMapPath());
        } catch (Exception e) {
            FMLog.le("FMNavigation 初始化失败", "请检查地图文件是否存在或前往地图编辑器查看路网数据是否正确");
        }
    }

    /**
     * 设置导航语言
     *
     * @param context  应用上下文
     * @param language 语言种类（"EN"-英文，“CH”-中文）
     * @return true-设置语言成功, false-设置语言失败
     */
    public boolean setNaviLanguage(Context context, String language) {
        // The check ignores case, so "en" passes as well as "EN"; a null language throws
        // NullPointerException here. The value passed on to the analyser is the argument exactly
        // as given.
        String lang = language.toUpperCase();
        if (!lang.equals("CH") && !lang.equals("EN")) {
            FMLog.le("FMNavigation setNaviLanguage ERROR", "language must equals 'CH' or 'EN'");
            return false;
        }
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.setNaviLanguage(context, language);
        } else {
            FMLog.le("setNaviLanguage 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        return false;
    }

    /**
     * 设置导航参数选项
     *
     * @param naviOption 参数选项, {@link FMNaviOption}
     */
    public synchronized void setNaviOption(FMNaviOption naviOption) {
        // Synchronized on this, the same lock drawNaviLine uses, so a swap of options cannot
        // happen while a line is being drawn.
        this.mNaviOption = naviOption;
    }

    /**
     * 获取导航设置参数
     *
     * @return 导航设置参数对象, {@link FMNaviOption}
     */
    public synchronized FMNaviOption getNaviOption() {
        return mNaviOption;
    }

    /**
     * 设置导航起点
     *
     * @param fmStartPoint 起点
     */
    public void setStartPoint(FMGeoCoord fmStartPoint) {
        this.startPoint = fmStartPoint;
    }

    /**
     * 设置导航终点
     *
     * @param mEndPoint 终点
     */
    public void setEndPoint(FMGeoCoord mEndPoint) {
        this.endPoint = mEndPoint;
    }

    /**
     * 设置导航起点选项
     *
     * @param pointOption 标注选项 {@link FMPointOption}
     */
    public void setStartOption(FMPointOption pointOption) {
        // Reads startPoint, so setStartPoint must come first; if startPoint is still null the
        // marker field becomes null and nothing is drawn.
        mStartMarker = getOrCreateImageMarker(mStartMarker, pointOption, startPoint);
    }

    /**
     * 设置导航终点选项
     *
     * @param pointOption 标注选项 {@link FMPointOption}
     */
    public void setEndOption(FMPointOption pointOption) {
        // Same dependency as setStartOption, here on endPoint.
        mEndMarker = getOrCreateImageMarker(mEndMarker, pointOption, endPoint);
    }

    /**
     * 设置导航线选项
     *
     * @param lineOption 线选项 {@link FMLineOption}
     */
    public void setLineOption(FMLineOption lineOption) {
        this.mLineOption = lineOption;
    }

    /**
     * 设置导航经过线选项
     *
     * @param lineOption 线选项 {@link FMLineOption}
     */
    public void setNaviAcrossLineOption(FMLineOption lineOption) {
        this.mNaviAcrossLineOption = lineOption;
    }

    /**
     * 设置导航经过部分是否变化
     *
     * @param isNaviAcrossChage true-是, false-否
     */
    public void setNaviAcrossChange(boolean isNaviAcrossChage) {
        this.mNaviAcrossChange = isNaviAcrossChage;
    }

    /**
     * 导航路径分析
     *
     * @return 分析结果
     */
    public int analyseRoute(FMRouteSetting routeSetting) {
        // Returns 0 when either endpoint or its coordinate is missing, -1 when the analyser is
        // absent, otherwise whatever code analyzeNavi returns.
        if (startPoint == null || startPoint.getCoord() == null) {
            return 0;
        }
        if (endPoint == null || endPoint.getCoord() == null) {
            return 0;
        }
        // Clears the cached descriptions so that later reads reflect the new route and not the
        // previous one.
        mNaviDatas = null;
        mNaviDescs = null;
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.analyzeNavi(startPoint.getGroupId(), startPoint.getCoord(), endPoint.getGroupId(),
                    endPoint.getCoord(), routeSetting);
        }
        return -1;
    }

    /**
     * 导航分析
     *
     * @return 分析结果
     */
    public int analyseRoute(FMNaviAnalyser.FMNaviModule naviModule) {
        // Same checks and return codes as the FMRouteSetting overload; only the argument handed to
        // analyzeNavi differs.
        if (startPoint == null || startPoint.getCoord() == null) {
            return 0;
        }
        if (endPoint == null || endPoint.getCoord() == null) {
            return 0;
        }
        mNaviDatas = null;
        mNaviDescs = null;
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.analyzeNavi(startPoint.getGroupId(), startPoint.getCoord(), endPoint.getGroupId(),
                    endPoint.getCoord(), naviModule);
        }
        return -1;
    }

    /**
     * 根据已有的导航结果进行分析，并设置起终点
     *
     * @param fmNaviResults   导航结果集
     * @param startFmPointOption 起始图标选项
     * @param endPointFmPointOption   终点图标选项
     * @return 分析结果
     */
    public int analyseRoute(ArrayList<FMNaviResult> fmNaviResults, FMPointOption startFmPointOption, FMPointOption endPointFmPointOption) {
        // Rebuilds a route from earlier results: the start is the first point of the first result
        // and the end is the last point of the last result. A result whose point list is empty
        // makes get throw IndexOutOfBoundsException.
        if (fmNaviResults == null || fmNaviResults.isEmpty()) {
            return 0;
        }

        FMGeoCoord fmStartPoint = new FMGeoCoord(fmNaviResults.get(0).getGroupId(), fmNaviResults.get(0).getPointList().get(0));
        setStartPoint(fmStartPoint);

        setEndPoint(new FMGeoCoord(fmNaviResults.get(fmNaviResults.size() - 1).
                getGroupId(), fmNaviResults.get(fmNaviResults.size() - 1).
                getPointList().get(fmNaviResults.get(fmNaviResults.size() - 1).
                        getPointList().size() - 1)));
        // Points are set before options because getOrCreateImageMarker places each marker at the
        // point stored in startPoint or endPoint.
        setStartOption(startFmPointOption);
        setEndOption(endPointFmPointOption);
        mNaviDatas = null;
        mNaviDescs = null;
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.analyzeNavi(fmNaviResults);
        }
        return -1;
    }

    /**
     * 绘制导航线， 在分析完成以后可调用
     */
    public synchronized void drawNaviLine() {
        // A null line option means no line is drawn at all, since buildLineMarker reads every
        // style from it.
        if (mLineOption == null) {
            return;
        }
        if (mNaviAnalyser == null) {
            FMLog.le("drawNaviLine 错误", "FMNavigation 初始化失败，错误原因请查看log");
            return;
        }
        // A marker whose handle is 0 is rebuilt and added as if none existed; otherwise the
        // existing marker keeps its style and only its segments are replaced with the current
        // route.
        if (mLineMarker == null || mLineMarker.getHandle() == 0) {
            mLineMarker = buildLineMarker(buildSegments());
            mMap.getFMLayerProxy().getFMLineLayer().addMarker(mLineMarker);
        } else {
            mMap.getFMLayerProxy().getFMLineLayer().updateLine(mLineMarker, buildSegments());
        }
    }

    /**
     * 获取路径长度
     *
     * @return 路径长度
     */
    public double getSceneRouteLength() {
        // Returns 0 when the analyser is missing, which cannot be told apart from a route of
        // length zero.
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.getSceneRouteLength();
        } else {
            FMLog.le("getSceneRouteLength 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        return 0;
    }

    /**
     * 设置导航监听器
     *
     * @param listener 监听器
     */
    public void setOnNavigationListener(OnFMNavigationListener listener) {
        this.mOnNavigationListener = listener;
    }

    /**
     * 释放资源
     */
    public void release() {
        FMLog.li("FMNavigation-release-0");
        // Pending posted camera moves are dropped first so none of them runs after the analyser is
        // released.
        mHandler.removeCallbacksAndMessages(null);
        if (mNaviAnalyser != null) {
            mNaviAnalyser.release();
        } else {
            FMLog.le("FMNavigation release 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        FMLog.li("FMNavigation-release-1");
    }

    /**
     * The main line takes all its style from mLineOption; the "navi" style (used for the part
     * already passed) comes from mNaviAcrossLineOption, or when that is null it copies the main
     * style but is filled gray.
     */
    private FMNaviLineMarker buildLineMarker(ArrayList<FMSegment> segments) {
        FMNaviLineMarker fmLineMarker = new FMNaviLineMarker(segments);
        fmLineMarker.setLineFillColor(mLineOption.getLineFillColor());
        fmLineMarker.setLineMode(mLineOption.getLineMode());
        fmLineMarker.setLineType(mLineOption.getLineType());
        fmLineMarker.setLineWidth(mLineOption.getLineWidth());
        fmLineMarker.setDepthMode(mLineOption.getDepthMode());

        if (null == mNaviAcrossLineOption) {
            fmLineMarker.setNaviLineFillColor(Color.GRAY);
            fmLineMarker.setNaviLineWidth(mLineOption.getLineWidth());
            fmLineMarker.setNaviDepthMode(mLineOption.getDepthMode());
            fmLineMarker.setNaviLineMode(mLineOption.getLineMode());
            fmLineMarker.setNaviLineType(mLineOption.getLineType());
            fmLineMarker.setNaviDepthMode(mLineOption.getDepthMode());
            // Texture mode 0 loads from external storage, 1 from assets and 2 from a resource id;
            // any other mode sets no texture. For mode 2 the path must be a decimal integer
            // string, otherwise Integer.parseInt throws NumberFormatException.
            switch (mLineOption.getTextureMode()) {
                case 0:
                    fmLineMarker.setNaviTextureImageFromSdcard(mLineOption.getTexturePath());
                    break;
                case 1:
                    fmLineMarker.setNaviTextureImageFromAssets(mLineOption.getTexturePath());
                    break;
                case 2:
                    fmLineMarker.setNaviTextureImageFromRes(Integer.parseInt(mLineOption.getTexturePath()));
                    break;
            }
        } else {
            fmLineMarker.setNaviLineWidth(mNaviAcrossLineOption.getLineWidth());
            fmLineMarker.setNaviDepthMode(mNaviAcrossLineOption.getDepthMode());
            fmLineMarker.setNaviLineFillColor(mNaviAcrossLineOption.getLineFillColor());
            fmLineMarker.setNaviLineMode(mNaviAcrossLineOption.getLineMode());
            fmLineMarker.setNaviLineType(mNaviAcrossLineOption.getLineType());
            fmLineMarker.setNaviDepthMode(mNaviAcrossLineOption.getDepthMode());

            switch (mNaviAcrossLineOption.getTextureMode()) {
                case 0:
                    fmLineMarker.setNaviTextureImageFromSdcard(mNaviAcrossLineOption.getTexturePath());
                    break;
                case 1:
                    fmLineMarker.setNaviTextureImageFromAssets(mNaviAcrossLineOption.getTexturePath());
                    break;
                case 2:
                    fmLineMarker.setNaviTextureImageFromRes(Integer.parseInt(mNaviAcrossLineOption.getTexturePath()));
                    break;
            }
        }

        // The main line texture is chosen by the same mode rules, always from mLineOption.
        switch (mLineOption.getTextureMode()) {
            case 0:
                fmLineMarker.setTextureImageFromSdcard(mLineOption.getTexturePath());
                break;
            case 1:
                fmLineMarker.setTextureImageFromAssets(mLineOption.getTexturePath());
                break;
            case 2:
                fmLineMarker.setTextureImageFromRes(Integer.parseInt(mLineOption.getTexturePath()));
                break;
        }
        return fmLineMarker;
    }

    /**
     * With no coordinate it returns null and leaves the map as it is. An image id of -1 selects
     * the option's bitmap, any other id the image resource. An existing marker on the same group
     * is just moved; on a different group it is removed from the old layer and a new marker is
     * built on the target group's layer, because a marker stays in one group's layer.
     */
    private FMImageMarker getOrCreateImageMarker(FMImageMarker marker, FMPointOption option, FMGeoCoord coord) {
        if (coord == null) {
            return null;
        }
        if (marker == null) {
            if(option.getImageId() == -1) {
                marker = new FMImageMarker(coord.getCoord(), option.getBitmap());
            } else {
                marker = new FMImageMarker(coord.getCoord(), option.getImageId());
            }
            applyMarkerOption(marker, option);
            // The layer is looked up per group id; if the map has no such group the marker is
            // created but never shown, and only a log line reports it.
            FMImageLayer imageLayer = mMap.getFMLayerProxy().getFMImageLayer(coord.getGroupId());
            if (imageLayer != null) {
                imageLayer.addMarker(marker);
            } else {
                FMLog.le("FMNavigation getOrCreateImageMarker ERROR", "检查地图是否包含起终点楼层");
            }
        } else {
            int currentGroupId = marker.getGroupId();
            int targetGroupId = coord.getGroupId();
            // Options are applied before the group check so that a marker that stays on its group
            // still picks up the new size, offset and anchor.
            applyMarkerOption(marker, option);
            if (currentGroupId == targetGroupId) {
                marker.updatePosition(coord.getCoord());
            } else {
                FMImageLayer currentLayer = mMap.getFMLayerProxy().getFMImageLayer(marker.getGroupId());
                if (currentLayer != null) {
                    currentLayer.removeMarker(marker);
                }
                if(option.getImageId() == -1) {
                    marker = new FMImageMarker(coord.getCoord(), option.getBitmap());
                } else {
                    marker = new FMImageMarker(coord.getCoord(), option.getImageId());
                }
                applyMarkerOption(marker, option);
                FMImageLayer imageLayer = mMap.getFMLayerProxy().getFMImageLayer(coord.getGroupId());
                if (imageLayer != null) {
                    imageLayer.addMarker(marker);
                } else {
                    FMLog.le("FMNavigation getOrCreateImageMarker ERROR", "检查地图是否包含起终点楼层");
                }
            }
        }
        // One redraw at the end covers every path taken above.
        mMap.updateMap();
        return marker;
    }

    /**
     * setBitmap is called through reflection, since it is not called directly here. All settings
     * share one try block, so if the reflective call throws, width, height, offset, anchor and
     * render mode are all skipped without any log.
     */
    private void applyMarkerOption(FMImageMarker marker, FMPointOption option) {
        try {
            Method method = FMImageMarker.class.getDeclaredMethod("setBitmap", Bitmap.class);
            method.setAccessible(true);
            method.invoke(marker, option.getBitmap());
            marker.setMarkerWidth(option.getWidth());
            marker.setMarkerHeight(option.getHeight());
            marker.setFMImageMarkerOffsetMode(option.getFMImageMarkerOffsetMode());
            // A custom height offset is applied only when the offset mode value is 2.
            if (option.getFMImageMarkerOffsetMode().getValue() == 2) {
                marker.setCustomOffsetHeight(option.getCustomHeightOffset());
            }
            marker.setAnchorMode(option.getAnchorMode());
            marker.setRenderMode(option.getRenderMode());
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the analyser's own point lists without copying, keeping only those on the requested
     * group with at least two points, which is the minimum for one segment.
     */
    protected ArrayList<ArrayList<FMMapCoord>> getNaviPointsByGroupId(int thoughtGroupId) {
        ArrayList<ArrayList<FMMapCoord>> result = new ArrayList<>();
        if (mNaviAnalyser != null) {
            ArrayList<FMNaviResult> fmNaviResults = mNaviAnalyser.getNaviResults();
            for (int i = 0; i < fmNaviResults.size(); i++) {
                FMNaviResult fmNaviResult = fmNaviResults.get(i);
                int groupId = fmNaviResult.getGroupId();
                if (thoughtGroupId == groupId && fmNaviResult.getPointList().size() >= 2) {
                    result.add(fmNaviResult.getPointList());
                }
            }
        } else {
            FMLog.le("getNaviPointsByGroupId 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }

        return result;
    }

    /**
     * Picks, among the route pieces on the coordinate's group, the one passing nearest the
     * coordinate. With a single piece it is returned without measuring. Example: if the point is 3
     * from piece A's closest segment and 1 from piece B's, B is chosen. A zero distance stops
     * scanning that piece, but a later piece that also touches the point takes its place.
     */
    private ArrayList<FMMapCoord> getNearestRoutePoints(FMGeoCoord thoughtCoord) {
        ArrayList<ArrayList<FMMapCoord>> allPoints = getNaviPointsByGroupId(thoughtCoord.getGroupId());
        if (allPoints.size() > 0) {
            int count = allPoints.size();
            int index = 0;
            if (count != 1) {
                double min = Double.MAX_VALUE;
                for (int i = 0; i < count; i++) {
                    ArrayList<FMMapCoord> points = allPoints.get(i);
                    for (int j = 0; j < points.size() - 1; j++) {
                        FMMapCoord startCoord = points.get(j);
                        FMMapCoord endCoord = points.get(j + 1);
                        FMMapCoord pointCoord = thoughtCoord.getCoord();
                        //计算最短距离
                        double distance = SegmentDistance.distance(startCoord, endCoord, pointCoord);
                        if (distance == 0) {
                            min = 0;
                            index = i;
                            break;
                        } else if (distance < min) {
                            min = distance;
                            index = i;
                        }
                    }
                }
            }
            return allPoints.get(index);
        } else {
            // No piece on this group yields an empty list, which createNavigationInfo turns into a
            // null result.
            FMLog.le("FMNavigation", "thought coord not find points");
        }
        return new ArrayList<>();
    }

    /**
     * 获取导航组Id列表
     */
    public int[] getNaviGroupIds() {
        // Collapses only neighbouring repeats, keeping the order of floors visited: [1, 1, 2, 2,
        // 1] becomes [1, 2, 1]. With no analyser the empty array is returned.
        int[] mNaviGroupIds = new int[0];
        if (mNaviAnalyser != null) {
            mNaviGroupIds = mNaviAnalyser.getNaviGroupIds();
            if (mNaviGroupIds == null || mNaviGroupIds.length == 0) {
                return new int[0];
            }
            List<Integer> temps = new ArrayList<>();
            temps.add(mNaviGroupIds[0]);
            for (int i = 1; i < mNaviGroupIds.length; i++) {
                if(mNaviGroupIds[i] != mNaviGroupIds[i-1]){
                    temps.add(mNaviGroupIds[i]);
                }
            }

            mNaviGroupIds = new int[temps.size()];
            for (int i = 0; i < temps.size(); i++) {
                mNaviGroupIds[i] = temps.get(i);
            }
        } else {
            FMLog.le("getNaviGroupIds 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        return mNaviGroupIds;
    }
    /**
     * 获取导航分析得到的所有点
     *
     * @return 返回导航点分组的集合，每组至少有两个点
     */
    public ArrayList<ArrayList<FMMapCoord>> getNaviPoints() {
        // Unlike getNaviPointsByGroupId, each kept list is a clone, so callers may change the
        // returned lists without touching the analyser's results.
        ArrayList<ArrayList<FMMapCoord>> mapCoordList = new ArrayList<>();
        ArrayList<FMNaviResult> resultList = new ArrayList<>();
        if (mNaviAnalyser != null) {
            resultList = mNaviAnalyser.getNaviResults();
        } else {
            FMLog.le("getNaviPoints 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        if (resultList == null || resultList.size() == 0) {
            return mapCoordList;
        }
        // groupIdList is rebuilt parallel to the returned lists, so groupIdList.get(i) is the
        // group of the i-th returned list. On an empty result it keeps whatever it held before.
        groupIdList = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            ArrayList<FMMapCoord> list = resultList.get(i).getPointList();
            // Pieces with one point or none are skipped, as they cannot form a line.
            if (list.size() > 1) {
                mapCoordList.add((ArrayList<FMMapCoord>) list.clone());
                groupIdList.add(resultList.get(i).getGroupId());
            }
        }
        return mapCoordList;

    }

    /**
     * 获取导航分析结果
     *
     * @return mNaviAnalyser.getNaviResults()
     */
    public ArrayList<FMNaviResult> getNaviResult() {
        if (mNaviAnalyser != null) {
            return mNaviAnalyser.getNaviResults();
        } else {
            FMLog.le("getNaviResult 错误", "FMNavigation 初始化失败，错误原因请查看log");
        }
        return null;
    }

    /**
     * 创建导航信息
     *
     * @param currentCoord 当前点
     * @param naviCoord    导航点
     * @param angle        角度
     * @return 导航信息
     */
    protected FMNavigationInfo createNavigationInfo(FMGeoCoord currentCoord, FMGeoCoord naviCoord, float angle) {
        // For FMActualNavigation the raw position is snapped onto the nearest route piece by
        // naviConstraint: element 0 becomes the constraint distance and elements 2 and 3 the
        // snapped x and y, on the raw coordinate's group. Other modes use the raw coordinate as
        // both the original and the shown position, with distance 0.
        if (naviCoord == null) {
            return null;
        }
        if (this instanceof FMActualNavigation) {
            if (currentCoord == null) {
                return null;
            }
            ArrayList<FMMapCoord> nearPoints = getNearestRoutePoints(naviCoord);
            if (nearPoints.size() > 0) {
                double[] getValue = mNaviAnalyser.naviConstraint(naviCoord.getGroupId(), nearPoints,
                        currentCoord.getCoord(), naviCoord.getCoord());
                double constraintDistance = getValue[0];
                double offsetX = getValue[2];
                double offsetY = getValue[3];
                FMGeoCoord naviGroupIdCoordINFO = new FMGeoCoord(naviCoord.getGroupId(), new FMMapCoord(offsetX, offsetY));
                return buildNavigationInfo(naviCoord, naviGroupIdCoordINFO, (float) constraintDistance, angle);
            }
            return null;
        } else {
            return buildNavigationInfo(naviCoord, naviCoord, 0, angle);
        }
    }

    /**
     * The description entry is found from the shown (possibly snapped) position, not the raw one.
     * It returns null when no description data exists, and uses an empty text when the description
     * list is shorter than the data list.
     */
    private FMNavigationInfo buildNavigationInfo(FMGeoCoord naviCoord, FMGeoCoord naviGeoCoord,
                                                 float distance, float angle) {
        FMNavigationInfo naviInfo = new FMNavigationInfo();
        naviInfo.setOriginalPosition(naviCoord);
        naviInfo.setPosition(naviGeoCoord);
        naviInfo.setAngle(angle);
        naviInfo.setConstraintDistance(distance);
        int index = getNearestDescriptionIndex(naviGeoCoord);
        if (index == -1) {
            return null;
        }
        ArrayList<FMNaviDescriptionData> naviData = getNaviDescriptionData();
        if (naviData == null || naviData.size() == 0) {
            return null;
        }
        naviInfo.setDescriptionData(naviData.get(index));
        ArrayList<String> descList = mNaviAnalyser.getNaviDescription();
        String desc = "";
        if (!(descList == null || descList.isEmpty())) {
            if (index < descList.size()) {
                desc = descList.get(index);
            }
        }
        naviInfo.setDescription(desc);
        naviInfo.setRemainingDistance((double) getRemainingDistance(index, naviGeoCoord, naviData));
        return naviInfo;
    }

    /**
     * Only entries whose start group matches the coordinate's group are measured, against the
     * segment from their start to their end coordinate. The first exact hit ends the search. If no
     * entry is on this group, index 0 is returned, not -1.
     */
    private int getNearestDescriptionIndex(FMGeoCoord currentCoord) {

        ArrayList<FMNaviDescriptionData> naviDescriptionData = getNaviDescriptionData();

        if (naviDescriptionData == null || naviDescriptionData.size() == 0) {
            return -1;
        }
        double min = Double.MAX_VALUE;
        int index = 0;

        for (int i = 0; i < naviDescriptionData.size(); i++) {
            FMNaviDescriptionData data = naviDescriptionData.get(i);
            if (currentCoord.getGroupId() == data.getStartGroupId()) {
                double distance = SegmentDistance.distance(data.getStartCoord(), data.getEndCoord(), currentCoord.getCoord());
                if (distance == 0) {
                    index = i;
                    break;
                }
                if (distance < min) {
                    min = distance;
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * 获取导航后的描述信息
     *
     * @return mNaviAnalyser.getNaviDescriptionData()
     */
    public ArrayList<FMNaviDescriptionData> getNaviDescriptionData() {
        if (mNaviAnalyser == null) {
            FMLog.le("getNaviDescriptionData 错误", "FMNavigation 初始化失败，错误原因请查看log");
            return null;
        }
        return mNaviAnalyser.getNaviDescriptionData();
    }

    /**
     * 获取导航描述说明集合
     *
     * @return mNaviDescs
     */
    public ArrayList<String> getNaviDescription() {
        // Filled lazily from the analyser and kept until the next analyseRoute resets it.
        if (mNaviDescs == null) {
            mNaviDescs = mNaviAnalyser.getNaviDescription();
        }
        return mNaviDescs;
    }

    /**
     * Remaining distance is the straight distance from the current point to the end of the current
     * entry plus the stored distance of every later entry. Example: 5 to the end, later entries 10
     * and 20, gives 35. The cast truncates, so 35.9 also gives 35.
     */
    private int getRemainingDistance(int index, FMGeoCoord currentCoord, ArrayList<FMNaviDescriptionData> naviDescriptionData) {
        FMNaviDescriptionData data = naviDescriptionData.get(index);
        double distance = 0;
        for (int j = index + 1; j < naviDescriptionData.size(); j++) {
            distance += (naviDescriptionData.get(j).distance);
        }
        distance += FMMath.length(currentCoord.getCoord(), data.getEndCoord());
        return (int) distance;
    }

    /**
     * 根据分析结果构造路段
     */
    private ArrayList<FMSegment> buildSegments() {

        // One segment per result, including results with fewer than two points, unlike
        // getNaviPoints, which filters those out.
        ArrayList<FMNaviResult> results = mNaviAnalyser.getNaviResults();
        ArrayList<FMSegment> segments = new ArrayList<>();
        for (FMNaviResult result : results) {
            int groupId = result.getGroupId();
            FMSegment segment = new FMSegment(groupId, result.getPointList());
            segments.add(segment);
        }
        return segments;
    }

    protected void setRotateAngle(final float rotateAngle) {
        // A difference of 2 degrees or less is ignored so small heading jitter does not keep
        // turning the map: current 90, target 91.5 leaves it alone. The difference is not wrapped,
        // so 359 against 1 counts as 358 and the map rotates.
        double angleDiff = Math.abs(mMap.getRotateAngle() - rotateAngle);
        //只有角度差距大于2才旋转地图
        if (angleDiff > 2) {
            mMap.setRotateAngle(rotateAngle);
        }
    }

    protected void setMapCenter(final FMMapCoord center) {
        // The map recenters only when the current center is farther from the target than the
        // option's move threshold, which avoids constant small pans.
        double distance = FMMath.length(mMap.getMapCenter(), center);
        if (distance > mNaviOption.getNeedMoveToCenterMaxDistance()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMap.moveToCenter(center, true);
                }
            });
        }
    }

    protected void animateZoomLevel(final float toZoomLevel, final OnFMAnimationEvent event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMap.animateZoomLevel(toZoomLevel, event);
            }
        });
    }

    protected void animateZoomAndMove(final float toZoomLevel,
                                      final FMMapCoord ptFocus, final FMMapCoord ptMoveTo,
                                      final OnFMAnimationEvent event) {
        // With a missing focus or destination nothing is posted.
        if (ptFocus == null || ptMoveTo == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMap.animateZoomAndMove(toZoomLevel, ptFocus, ptMoveTo, event);
            }
        });
    }

    /**
     * Follow position and follow angle in the option decide whether the map recenters and rotates.
     * An angle of exactly 0 is treated as missing and only logged. Tilt is applied only when the
     * option's tilt is above 0.
     */
    protected void controlMapView(FMGeoCoord naviCoordINFO, float naviAngle) {
        // 设置中心位置
        if (naviCoordINFO != null) {
            if (mNaviOption.isFollowPosition()) {
                setMapCenter(naviCoordINFO.getCoord());
            }
        } else {
            FMLog.lw("navi coord error", "navi coord is null, can`t move map to coord");
        }

        // 设置地图旋转
        if (naviAngle != 0) {
            if (mNaviOption.isFollowAngle()) {
                setRotateAngle(naviAngle);
            }
        } else {
            FMLog.lw("navi angle error", "navi angle is null, can`t rotate map to angle");
        }

        if (mNaviOption.getTiltAngle() > 0) {
            mMap.setTiltAngle((float) mNaviOption.getTiltAngle());
        }
    }

    /**
     * 清除起点、终点标注以及导航线
     */
    public void clear() {
        // Locks on the map object so removal cannot overlap other work that also locks it. Each
        // marker is removed from the image layer of its own group.
        synchronized (mMap) {
            FMLog.li("FMNavigation-clear-0");
            if (mStartMarker != null) {
                FMImageLayer imageLayer = mMap.getFMLayerProxy().getFMImageLayer(mStartMarker.getGroupId());
                if (imageLayer != null) {
                    imageLayer.removeMarker(mStartMarker);
                }
                mStartMarker = null;
            }
            if (mEndMarker != null) {
                FMImageLayer imageLayer = mMap.getFMLayerProxy().getFMImageLayer(mEndMarker.getGroupId());
                if (imageLayer != null) {
                    imageLayer.removeMarker(mEndMarker);
                }
                mEndMarker = null;
            }
            if (mMap.getFMLayerProxy().getFMLineLayer() != null && mLineMarker != null) {
                mMap.getFMLayerProxy().getFMLineLayer().removeMarker(mLineMarker);
            }
            // The line reference is dropped even when the line layer is missing, so the next
            // drawNaviLine builds and adds a new marker.
            mLineMarker = null;
            mMap.updateMap();
            FMLog.li("FMNavigation-clear-1");
        }
    }

    /**
     * 导航开始
     */
    protected void start() {
        // Saves the camera state at the start of navigation in the two origin fields.
        mOriginZoomLevel = mMap.getZoomLevel();
        mOriginTiltAngle = mMap.getTiltAngle();

    }

    /**
     * 导航停止
     */
    public void stop() {
    }


    /**
     * 导航暂停
     */
    public void pause() {


    }

    /**
     * 导航恢复
     */
    public void resume() {


    }

}
