/*
 * Animates a double, a map coordinate or a screen coordinate from a start value over mDuration
 * milliseconds and reports each frame to the listener. One of the of* methods must set values
 * before start, which schedules update on a shared timer every 24 ms. update measures elapsed
 * time, clamps the final tick to the duration, and calls the frame method matching valueType; at
 * the end it repeats or calls stop. stop cancels the task and posts afterAnimation through a
 * Handler, so that callback runs on the Looper of the thread that built this object.
 */
package com.norbetor.android.map.animator;

import android.os.Handler;
import android.os.Message;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;

import java.util.TimerTask;

 /**
 * 数值属性动画
 * <p>
 *
 */
public final class FMValueAnimation extends FMAnimation {

	private boolean flying;
	private Class valueType;
	private Object[] values;

	FMValueAnimation(String name) {
		super(name);
		}

	/**
	 * 用于double值的属性动画
	 * <p>
	 * @param startValue
	 *            起始 double值
	 * @param endValue
	 *            结束 double值
	 * @return 属性动画
	 */
	public FMValueAnimation ofDouble(double startValue, double endValue) {
		this.flying = false;
		this.valueType = Double.class;
		this.values = new Object[] { startValue, endValue };
		return this;
	}

	/**
	 * 用于位置移动过渡
	 * <p>
	 * @param startPos
	 *            起始位置
	 * @param endPos
	 *            结束位置
	 * @return 属性动画
	 */
	public FMValueAnimation ofPosition(FMMapCoord startPos, FMMapCoord endPos) {
		this.flying = false;
		this.valueType = FMMapCoord.class;
		this.values = new Object[] { startPos, endPos };
		return this;
	}

	/**
	 * 主要用于地图场景惯性平移时的 flying 方式
	 * <p>
	 * @param startVal
	 *            初始位置 的屏幕点
	 * @param vVal
	 *            变化速度
	 * @return 属性动画
	 */
	public FMValueAnimation ofFlying(FMScreenCoord startVal, FMScreenCoord vVal) {
		this.flying = true;
		this.valueType = FMScreenCoord.class;

		// Scales the caller's velocity object in place: a vVal.x of 500 becomes 50, and passing
		// the same object twice shrinks it again.
		vVal.x *= 0.1f;
		vVal.y *= 0.1f;

		this.values = new Object[] { startVal, vVal };
		return this;
	}

	/**
	 * 设置动画持续时间
	 * <p>
	 * @param duration
	 * @return 返回该动画对象
	 */
	public FMValueAnimation setDuration(long duration) {
		mDuration = duration;
		return this;
	}

        // 开始动画，更新动画
	public void start() {
		// A second start while running does nothing, and so does start before any of* method has
		// set values.
		if (isAnimating() || values == null || values.length == 0)
			return;

		// Seeds the last value with the start value, so the first frame reports the start as its
		// lastValue.
		initLastValue();
                //创建定时更新动画的任务
		mTask = new TimerTask() {
			@Override
			public void run() {
				update();
			}
		};
                //初始化动画开始的时间
		mStartTime = 0;
                //用mAnimating来标识动画是否启动的标志
		mAnimating.set(true);
                //动画定时器，更新间隔为24毫秒
		AnimationTimer.getTimer().scheduleAtFixedRate(mTask, mStartOffset, 24);
		
		if (mListener != null) {
			mListener.beforeAnimation(mName);
		}
	}
	
  // 更新动画
	@Override
	protected void update() {
		if (!isAnimating())
			return;
		
		// Zero means the clock has not started, so elapsed time is counted from the first timer
		// tick rather than from the start call.
		if (mStartTime == 0) {
			mStartTime = System.currentTimeMillis();
		}
		
		mGoingTime = System.currentTimeMillis() - mStartTime;
		//已经历时间至少为3毫秒
		if (mGoingTime < 3)
			mGoingTime = 3;
		
                //已经历时间达到动画持续时间时，处理重复或停止
		if (mGoingTime >= mDuration) {
			// The end is handled over two ticks. With duration 800, a tick at 816 is clamped to
			// 800 so a frame at the exact end value is sent; only the next tick, seeing
			// lastGoingTime of 800, repeats or stops. A repeat count of -1 repeats without limit.
			if (lastGoingTime >= mDuration) {
				if (mRepeatCount > 0) {
					mRepeatCount--;
					onRepeat();
				} else if (mRepeatCount == -1) {
					onRepeat();
				} else {
					stop();
				}
				return;
			} else {
				mGoingTime = mDuration;
			}
		} 
		
		if (values.length == 2)
			updateFrame();
		
		lastGoingTime = mGoingTime;
	}
	
	public void stop() {
		// compareAndSet lets only one caller through, so a stop racing with the timer thread
		// cancels and notifies once.
		if (!mAnimating.compareAndSet(true, false))
			return;
		
		if (mTask != null) {
			mTask.cancel();
			AnimationTimer.getTimer().purge();
			mTask = null;
		}
		
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0 && mListener != null)
				mListener.afterAnimation(mName);
		}
	};

	@Override
	protected void destroy() {
		stop();
		mListener = null;
	}
	
	private long lastGoingTime = 0;
	
        // 根据动画类型更新帧
	private void updateFrame() {
		// Without a listener no frame value is computed at all.
		if (mListener == null)
			return;

		// call different method
		if (valueType.equals(FMMapCoord.class)) {
			updateMapCoordFrame();
                //更新屏幕坐标帧
		} else if (valueType.equals(FMScreenCoord.class)) {
			updateScreenCoordFrame();
                //更新double值帧
		} else {
			updateDoubleFrame();
		}
	}
	
	private FMMapCoord mapCoord = new FMMapCoord();
	private FMMapCoord lastMapCoord = null;
	
        // 更新地图坐标帧
	private void updateMapCoordFrame() {
		FMMapCoord startValue = (FMMapCoord) values[0];
		FMMapCoord endValue = (FMMapCoord) values[1];
                //动画持续时间内起始值和结束值之间的变化值mapCoord
		mapCoord.x = mInterpolator.getInterpolatedValue(mGoingTime , startValue.x ,  (endValue.x - startValue.x), mDuration);
		mapCoord.y = mInterpolator.getInterpolatedValue(mGoingTime , startValue.y ,  (endValue.y - startValue.y), mDuration);
		mapCoord.z = mInterpolator.getInterpolatedValue(mGoingTime , startValue.z ,  (endValue.z - startValue.z), mDuration);

		if (mListener != null) {
			// Clones are passed because mapCoord is reused every frame and lastMapCoord is
			// replaced right after the call.
			mListener.updateAnimationFrame(mName, lastMapCoord.clone(), mapCoord.clone());
		}
		lastMapCoord = mapCoord.clone();
	}
	
	private FMScreenCoord screenCoord = new FMScreenCoord();
	private FMScreenCoord lastScreenCoord = null;
	
        // 更新屏幕坐标帧
	private void updateScreenCoordFrame() {
		FMScreenCoord startValue = (FMScreenCoord) values[0];
		FMScreenCoord vValue = (FMScreenCoord) values[1];

		if (flying) {
			// In flying mode values[1] is a velocity, not an end point. It is passed as the start
			// with zero change and negated on both sides, and the position is the start plus
			// velocity times elapsed seconds. For example, start x 100, velocity 50 and 400 ms
			// elapsed give 120 if the interpolator returns the velocity unchanged.
			double vXValue = -(mInterpolator.getInterpolatedValue(mGoingTime, -vValue.x, 0, mDuration));
			double vYValue = -(mInterpolator.getInterpolatedValue(mGoingTime, -vValue.y, 0, mDuration));

			double translationX = startValue.x + vXValue * (mGoingTime) / 1000.0;
			double translationY = startValue.y + vYValue * (mGoingTime) / 1000.0;

			screenCoord.x = (float) translationX;
			screenCoord.y = (float) translationY;

		} else {
			screenCoord.x = (float) mInterpolator.getInterpolatedValue(mGoingTime,
					startValue.x, (vValue.x - startValue.x), mDuration);
			screenCoord.y = (float) mInterpolator.getInterpolatedValue(mGoingTime,
					startValue.y, (vValue.y - startValue.y), mDuration);
		}

		if (mListener != null) {
			mListener.updateAnimationFrame(mName, lastScreenCoord.clone(), screenCoord.clone());
		}
		lastScreenCoord = screenCoord.clone();
	}

	private double lastValue = 0;
	
        // 更新double类型的动画
	private void updateDoubleFrame() {
		Double startValue = (Double) values[0];
		Double endValue = (Double) values[1];

                //动画持续时间内起始值和结束值之间的变化值value
		double value = mInterpolator.getInterpolatedValue(mGoingTime, startValue,
				(endValue - startValue), mDuration);

		if (mListener != null) {
			mListener.updateAnimationFrame(mName, lastValue, value);
		}
		lastValue = value;
	}
	
        // 重复播放时重置动画
	private void onRepeat() {
		mStartTime = System.currentTimeMillis();
		
		// REVERSE swaps start and end so the next pass runs backwards; every other mode, INFINITE
		// included, replays from the same start value.
		if (mRepeatMode == FMAnimationRepeatMode.REVERSE) {
			if (values.length <= 2) {
				Object temp = values[0];
				values[0] = values[1];
				values[1] = temp;
			}
		} else {
			if (values.length <= 2)
				initLastValue();
		}
	}
	
	private void initLastValue() {
		if (valueType == Double.class) {
			lastValue = (Double) values[0];
		} else if (valueType == FMScreenCoord.class) {
			lastScreenCoord = (FMScreenCoord) values[0];
		} else {
			lastMapCoord = (FMMapCoord) values[0];
		}
	}
}
