/*
 * Opens a named file from the app's assets through the context passed in by FMMapSDK.init and
 * decodes it into a Drawable.
 */
package com.norbetor.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * SDK资源管理类，此类禁止用户实例化。
 * 资源从assets中读取。
 */
public class FMResourceManager {

	private Context context;
	
	FMResourceManager(Context context) {
		this.context = context;
	}
	
	/**
     * 获取位图
     * @param name 图片名称
     * @return 位图
     * @throws IOException
     */
    public Drawable getDrawable(String name) throws IOException {
    	// A missing asset throws IOException here, so callers must catch it.
    	InputStream is = context.getAssets().open(name);
    	if (is == null) 
    		return null;
    	Drawable drawable =  Drawable.createFromStream(is, null);
    	is.close();
    	return drawable;
    }
	
}
