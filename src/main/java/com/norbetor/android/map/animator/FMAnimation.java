package com.norbetor.android.map.animator;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动画基类 
 * <p>
 *
 */
public abstract class FMAnimation {
	protected FMInterpolator mInterpolator;
	protected TimerTask mTask;
	
        //动画持续时长	
	protected long mDuration = 800;
	//开始动画的起始时间偏移
	protected long mStartOffset = 0;
	protected String mName;
	protected OnFMAnimationListener mListener;
	/**
	 * Zero means the first tick has not run yet; FMValueAnimation.update stamps the real start
	 * time on that tick.
	 */
	protected long mStartTime = 0;    // 动画开始时间
	protected long mGoingTime = 0;    // 已经历时间
	/**
	 * REVERSE swaps start and end on each repeat. Any other mode replays from the start value.
	 */
	protected FMAnimationRepeatMode mRepeatMode = FMAnimationRepeatMode.RESTART;
	/**
	 * Above 0 counts down once per repeat, -1 repeats forever, and 0 stops when the duration ends.
	 */
	protected int mRepeatCount = 0;
	/**
	 * Atomic because start and stop set it on the caller thread while timer ticks read it.
	 */
	protected AtomicBoolean mAnimating = new AtomicBoolean(false);
	
	/**
	 * 动画基类构造器 
	 * 
	 * @param name 根据设置的名称，创建基类动画对象
	 */
	public FMAnimation(String name) {
		mName = name;
		// Linear by default, so a fresh animation has an interpolator before any setInterpolator
		// call.
		mInterpolator = new FMLinearInterpolator();
	}
	
	/**
	 * 设置动画变换的插值器
	 * 
	 * @param interpolator 插值器，在动画更新时完成值变换的拟合
	 * @return 动画基类对象
	 */
	public final FMAnimation setInterpolator(FMInterpolator interpolator) {
		// Stored as given. Each frame reads it, so a change during playback applies from the next
		// tick.
		mInterpolator = interpolator;
		return this;
	}
	
	/**
	 * 设置动画监听器    
	 * @param listener 在动画状态改变时侦听各状态变化
	 */
	public final void setOnFMAnimationListener(OnFMAnimationListener listener) {
	    mListener = listener;
		}

	/**
	 * 获取动画监听器 
	 * @return 返回基类动画监听器
	 */
	public final OnFMAnimationListener getOnFMAnimationListener() {
		return mListener;
		}

	/**
	 * 获取动画名称   
	 * @return 返回基类动画名称
	 */
	public final String getName() {
		return mName;
		}
	
	/**
	 * 判断是否正在动画中    
	 * @return 动画是否在播放状态
	 */
	public final boolean isAnimating() {
		return mAnimating.get();
		}
	
	/**
	 * 销毁动画  
	 * 基类定义销毁动画的外部接口
	 */
	protected void destroy() {
		// do nothing
		}

	/**
	 * 更新动画   内部动画逻辑更新的接口
	 */
	protected abstract void update();
	
	/**
	 * <i>动画循环模式</i>
	 * RESTART：重新开始
	 * REVERSE：反向
	 * INFINITE：无限循环
	 */
	public enum FMAnimationRepeatMode {
		RESTART,
		REVERSE,
		INFINITE,
	}

	/**
	 * 动画状态监听 
	 * 动画开始前，返回动画名称
	 * 动画更新时，返回具体的数值给外部调用方
	 * 动画结束后，返回动画名称
	 */
	public interface OnFMAnimationListener {

		/**
		 * <p>动画开始前返回动画名称
		 * <p>{@link OnFMAnimationListener#updateAnimationFrame(String, Object, Object)} 
		 * <p>{@link OnFMAnimationListener#afterAnimation(String)} 
		 * 
		 * @param name 动画名称
		 * 
		 */
		public void beforeAnimation(String name);

		/**
		 * <p>动画要更新的 lastValue 和 newValue 的具体数值
		 * <p>{@link OnFMAnimationListener#beforeAnimation(String)} 
		 * <p>{@link OnFMAnimationListener#afterAnimation(String)} 
		 * 
		 * @param name 动画名称
		 * @param lastValue 前一帧数据
		 * @param newValue 后一帧数据
		 * 
		 */
		public void updateAnimationFrame(String name, Object lastValue, Object newValue);

		/**
		 * <p>动画结束后返回动画名称
		 * <p>{@link OnFMAnimationListener#beforeAnimation(String)}
		 * <p>{@link OnFMAnimationListener#updateAnimationFrame(String, Object, Object)} 
		 * 
		 * @param name 动画名称
		 * 
		 */
		public void afterAnimation(String name);
	}	
}
