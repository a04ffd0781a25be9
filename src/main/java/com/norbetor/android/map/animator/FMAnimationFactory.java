/*
 * Keeps one process-wide registry of value animations keyed by unique name. createFMValueAnimation
 * builds and registers an animation, and getFMValueAnimation looks one up. destroyFMValueAnimation
 * and clear unregister animations after calling destroy on them, which stops each one and drops
 * its listener.
 */
package com.norbetor.android.map.animator;

import com.norbetor.android.utils.FMLog;

import java.util.HashMap;

/**
 * FMAnimationFactory 动画工厂
 * <p>
 *
 */
public class FMAnimationFactory {
	
	private static FMAnimationFactory instance;
        //按动画名存放已创建的动画
	private HashMap<String, FMValueAnimation> animations = new HashMap<String, FMValueAnimation>();
	
        //无参构造函数，单例模式
	FMAnimationFactory() {}
	
  // 获取 FMAnimationFactory 对象
	public static FMAnimationFactory getFactory() {
		// Locking on the class object makes the lazy creation happen once, even when two threads
		// ask at the same time.
		synchronized (FMAnimationFactory.class) {
			if (null == instance) {
				instance = new FMAnimationFactory();
			}
		}
		
		return instance;
	}
	
  // 创建指定名称的 FMValueAnimation，名称已存在时抛出异常
	public FMValueAnimation createFMValueAnimation(String name) {
		// Names must be unique; a repeated name is logged and rejected with
		// IllegalArgumentException instead of replacing the registered animation.
		if (animations.containsKey(name)) {
			FMLog.le("FMAnimationFactory#createFMValueAnimation", "already exist the name...");
			throw new IllegalArgumentException("already exist the name...");
		}
		
		FMValueAnimation animation = new FMValueAnimation(name);
		animations.put(name, animation);
		return animation;
	}
	
	/**
	 * 传入动画名name, 根据名称移除相应动画,移除成功并调用FMAnimation#destroy, 返回true
	 * 
	 * @param name
	 * @return boolean
	 */
	public boolean destroyFMValueAnimation(String name) {
		// An unknown name removes nothing and returns false without calling destroy.
		FMValueAnimation animation = animations.remove(name);
		if (null == animation)
			return false;
		
		animation.destroy();
		return true;
	}
	
	/**
	 * 根据传入的动画名name 返回相应valueAnimation
	 * 
	 * @param name FMValueAnimation对应的名字
	 * @return FMValueAnimation
	 */
	public FMValueAnimation getFMValueAnimation(String name) {
		return animations.get(name);
	}
	
  /**
	 * 首先执行FMAnimation#destroy, 然后移除所有valueAnimation
	 */
	public void clear() {
		for (FMValueAnimation animation : animations.values()) {
			animation.destroy();
		}
		animations.clear();
	}
}
