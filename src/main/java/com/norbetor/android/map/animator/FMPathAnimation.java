/*
 * Moves a map coordinate along a list of points on a 30 ms timer, easing both the position and an
 * angle value between neighbouring points. start sets up the first segment and schedules update,
 * which runs on each timer tick. update interpolates x, y and the angle, reports them to the
 * listener, and loads the next segment once the current one's time is spent. At either end of the
 * list, handleBoundary applies the repeat mode and count. The segment fields are shared by start,
 * stop and the timer thread.
 */
package com.norbetor.android.map.animator;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * 多坐标点之间的移动动画
 *
 */
final class FMPathAnimation extends FMAnimation {

    private OnFMPathAnimationUpdateListener listener;

    /**
     * 当前时间的位置坐标
     */
    private FMMapCoord position;

    /**
     * 起始移动点
     */
    private FMMapCoord fromCoord;

    /**
     * 结束移动点
     */
    private FMMapCoord toCoord;

    /**
     * 移动点集合
     */
    private ArrayList<FMMapCoord> coords = new ArrayList<>();

    /**
     * 开始移动时间
     */
    private long startTime;

    /**
     * 移动开始值，一般为一个序列的起始值
     */
    private double startValue;

    /**
     * 移动结束值
     */
    private double endValue;

    /**
     * 整个差值
     */
    private double deltaValue;

    /**
     * 移动当前差值
     */
    private double deltaX, deltaY;

    /**
     * 移动中间值数组
     */
    private double[] values = new double[]{};
    /**
     * 移动的最后索引
     */
    private int lastIndex;
    /**
     * 移动当前索引
     */
    private int index;

    /**
     * 运动速度，表示1秒移动多少
     */
    private float speed;

    //方向为正，表示向后移动（0,1,2,...），表示向前移动为负
    private int direction = 1;

    protected FMPathAnimation() {
        super(null);
    }

    public void start() {
        if (mAnimating.get()) {
            return;
        }
        //重置移动初始时间
        startTime = 0;
        index = 0;
        // Needs at least two coords, because the first segment reads coords[1]. If coords or
        // values is empty, nothing is scheduled.
        if (!coords.isEmpty() && values.length != 0) {
            lastIndex = coords.size() - 1;
            //初始化移动坐标，这里只有两个点
            fromCoord = coords.get(index);
            toCoord = coords.get(index + 1);
            // The first segment's angle eases from 0 to values[0]. Each later segment eases from
            // the previous entry in values to the current one.
            startValue = 0;
            endValue = values[index];
            //根据速度计算移动时长，2个点之间的距离
            double distLen = segmentLength();
            // The duration is length / speed * 1000 ms; for example, a length of 4 at speed 2
            // gives 2000 ms.
            mDuration = (long) ((distLen / speed) * 1000);
            FMLog.le("FMPathAnimation", "mDuration: " + mDuration);

            //坐标移动差值
            deltaX = toCoord.x - fromCoord.x;
            deltaY = toCoord.y - fromCoord.y;
            //值移动差值
            deltaValue = endValue - startValue;
            //标准化差值
            deltaValue = normalizeDelta(deltaValue);
            mTask = new TimerTask() {

                @Override
                public void run() {
                    update();
                }
            };

            mAnimating.set(true);
            FMTimerManager.timer().scheduleAtFixedRate(mTask, mStartOffset, 30L);

            if (getOnFMAnimationListener() != null) {
                getOnFMAnimationListener().beforeAnimation(mName);
            }
        }
    }

    @Override
    protected void update() {
        if (!isAnimating()) {
            return;
        }
        //移动开始，记录起始时间
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long dt = System.currentTimeMillis() - startTime;
        //移动方向处理
        if (handleBoundary()) {
            return;
        }
        //当前坐标移动时长大于坐标移动时长，移动到下一个坐标
        if (dt > mDuration) {
            //结束值，作为下一个起始值
            startValue = values[index];
            // The angle the segment finished on becomes the next start. On reaching the last point
            // going forward, or the first going back, only the clock resets. index keeps stepping
            // on later ticks until handleBoundary finds it outside 0..lastIndex.
            index += direction;
            //移动结束值
            if (index >= lastIndex && direction > 0 || index <= 0 && direction < 0) {
                startTime = System.currentTimeMillis();
                return;
            }
            endValue = values[index];
            //移动坐标重新获取
            fromCoord = coords.get(index);
            // toCoord is the neighbour in the current direction, so a reversed walk runs from
            // coords[index] to coords[index - 1].
            toCoord = coords.get(index + direction);
            //坐标移动时长
            double distLen = segmentLength();
            mDuration = (long) ((distLen / speed) * 1000);
            FMLog.le("FMPathAnimation", "mDuration: " + mDuration);
            //坐标移动差值
            deltaX = toCoord.x - fromCoord.x;
            deltaY = toCoord.y - fromCoord.y;
            //值移动差值
            deltaValue = endValue - startValue;
            //标准化差值
            deltaValue = normalizeDelta(deltaValue);
            // Restarting the clock drops any time past mDuration instead of carrying it into the
            // new segment, and this tick draws nothing.
            startTime = System.currentTimeMillis();
        } else {
            // Each value is the start plus its delta scaled by dt against mDuration. At dt 1000 of
            // 2000 with linear easing, x sits halfway along the segment.
            position.x = mInterpolator.getInterpolatedValue(dt, fromCoord.x,
                    deltaX, mDuration);
            position.y = mInterpolator.getInterpolatedValue(dt, fromCoord.y,
                    deltaY, mDuration);
            float val = (float) mInterpolator.getInterpolatedValue(dt, startValue,
                    deltaValue, mDuration);
            //方向是反向的，角度要取反
            if (direction < 0) {
                val = -val;
            }
            //移动监听
            if (null != listener) {
                listener.update(position, val);
            }
        }
    }

    public void stop() {
        // handleBoundary also calls this on the timer thread once the repeats run out.
        // afterAnimation is notified even when nothing was running.
        mAnimating.set(false);
        //重置参数
        startTime = 0;
        lastIndex = 0;
        index = 0;
        direction = 1;
        if (mTask != null) {
            mTask.cancel();
            FMTimerManager.timer().purge();
            mTask = null;
        }

        if (getOnFMAnimationListener() != null) {
            getOnFMAnimationListener().afterAnimation(mName);
        }
    }

    @Override
    public void destroy() {
        // After this, start does nothing until coords and values hold entries again.
        values = new double[]{};
        coords.clear();
    }

    /**
     * 更新移动两点之间的移动数据，并更新时间
     */
    private void loadSegment() {
        // Reads values at index + direction, so values needs an entry for every point this
        // reaches, including lastIndex.
        fromCoord = coords.get(index);
        toCoord = coords.get(index + direction);

        startValue = values[index];
        endValue = values[index + direction];

        double distLen = segmentLength();
        mDuration = (long) ((distLen / speed) * 1000);

        deltaX = toCoord.x - fromCoord.x;
        deltaY = toCoord.y - fromCoord.y;
        deltaValue = endValue - startValue;
        deltaValue = normalizeDelta(deltaValue);
        //移动起始时间为系统当前时间
        startTime = System.currentTimeMillis();
    }

    /**
     * 加载第一段移动
     */
    private void loadFirstSegment() {
        // Unlike start, the angle eases from values[0] to values[1], and the clock starts at once.
        index = 0;
        fromCoord = coords.get(0);
        toCoord = coords.get(index + 1);
        startValue = values[index];
        endValue = values[index + 1];
        //移动距离和时间
        double distLen = segmentLength();
        mDuration = (long) ((distLen / speed) * 1000);
        //两个点的差值
        deltaX = toCoord.x - fromCoord.x;
        deltaY = toCoord.y - fromCoord.y;
        deltaValue = endValue - startValue;
        deltaValue = normalizeDelta(deltaValue);
        startTime = System.currentTimeMillis();
    }

    /**
     * 标准化差值
     *
     * @param delta 差值
     */
    private double normalizeDelta(double delta) {
        // Shifts one end by 360 so the angle turns the short way round. For example, start 350 and
        // end 10 give -340, so start becomes -10 and the delta 20. Start 10 and end 350 give 340,
        // so end becomes -10 and the delta -20. The shifted value is written back to its field.
        if (startValue > 180.0 && delta < -180.0) {
            startValue -= 360;
            delta = endValue - startValue;
        }

        if (startValue < 180 && delta > 180) {
            endValue -= 360;
            delta = endValue - startValue;
        }
        return delta;
    }

    /**
     * 计算区间距离，取两点x、y差值绝对值的较大者
     */
    private double segmentLength() {
        // Uses the larger axis difference rather than the straight-line distance, so (0,0) to
        // (3,4) measures 4.
        double dx = Math.abs(toCoord.x - fromCoord.x);
        double dy = Math.abs(toCoord.y - fromCoord.y);
        return dx > dy ? dx : dy;
    }

    /**
     * 移动边界处理，主动索引增加到首尾，或首尾到尾首
     */
    private boolean handleBoundary() {
        // RESTART goes back to the first segment moving forward, while any other mode reverses
        // from the last point. A positive mRepeatCount is spent one per turn and -1 repeats
        // forever. Any other count stops the animation. Returning true skips the rest of the tick.
        if (index > lastIndex) {
            //移动方式为首尾相接
            if (mRepeatMode == FMAnimationRepeatMode.RESTART) {
                direction = 1;
                if (mRepeatCount > 0) {
                    mRepeatCount--;
                    loadFirstSegment();
                } else {
                    if (mRepeatCount == -1) {
                        loadFirstSegment();
                    } else {
                        stop();
                    }
                }
            } else {
                direction = -1;
                if (mRepeatCount > 0) {
                    mRepeatCount--;
                    index = lastIndex;
                    loadSegment();
                } else {
                    if (mRepeatCount == -1) {
                        index = lastIndex;
                        loadSegment();
                    } else {
                        stop();
                    }
                }
            }
            return true;
        }

        // Reached when a reversed walk passes the first point. Every mode then heads forward:
        // RESTART through loadFirstSegment, the others from index 0 through loadSegment.
        if (index < 0) {
            //首尾相连的移动方式
            if (mRepeatMode == FMAnimationRepeatMode.RESTART) {
                direction = 1;
                if (mRepeatCount > 0) {
                    mRepeatCount--;
                    loadFirstSegment();
                } else {
                    if (mRepeatCount == -1) {
                        loadFirstSegment();
                    } else {
                        stop();
                    }
                }
            } else {
                direction = 1;
                if (mRepeatCount > 0) {
                    mRepeatCount--;
                    index = 0;
                    loadSegment();
                } else {
                    if (mRepeatCount == -1) {
                        index = 0;
                        loadSegment();
                    } else {
                        stop();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 移动路径改变监听
     */
    public interface OnFMPathAnimationUpdateListener {
        /**
         * 移动路径更新
         *
         * @param position 当前移动的地理坐标
         * @param degree   当前移动点的角度值（和水平方向的夹角）
         */
        void update(FMMapCoord position, float degree);
    }
}
