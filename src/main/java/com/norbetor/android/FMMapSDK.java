/*
 * Holds the SDK's process-wide static configuration, all filled in by init: the app package name,
 * the key from manifest meta-data, the cache directory, a resource manager, the display metrics
 * handed to FMDevice, and the signing certificate's SHA-1 fingerprint. Getters return null until
 * init runs. A bad key or failed fingerprint is only logged, and init still returns true.
 */
package com.norbetor.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norbetor.android.utils.FMLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

/**
 * 提供地图初始化和配置服务
 */
public class FMMapSDK {

	/**
	 * Only external-storage write is listed, since the default cache directory lives on external
	 * storage.
	 */
	public final static String[] SDK_PERMISSIONS = {
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	/**
	 * app的包名
	 */
	private static String packageName;
	/**
	 * 授权密钥
	 */
	private static String sdkKey;

	/**
	 * 声明缓存文件夹地址
	 */
	private static String cacheDirectory;
	
	private static FMResourceManager resourceManager;
	
	/**
	 * 应用的keystore下的sha1安全值
	 */
	private static String sha1Value;
	
	static {
		// Loads the native library once, when the class is first initialized, before any init call
		// runs.
		System.loadLibrary("FMKernel");
	}
	
	/**
	 * 初始化，缓存文件将存储到sdcard/norbetor/目录下
	 * @param application
	 */
	public static boolean init(Application application) {
		return init(application.getApplicationContext());
	}
	/**
	 * 初始化，缓存文件将存储到sdcard/norbetor/目录下
	 * @param context 上下文
	 * @return true为初始化成功
	 */
	public static boolean init(Context context) {
		// The default cache directory is the external storage root plus "norbetor/". getSdcardPath
		// throws NullPointerException when external storage is not mounted.
		return init(context, getSdcardPath() + "norbetor" + File.separator);
	}
	
	/**
	 * 初始化，指定缓存文件路径
	 * @param context
	 * @param directory 数据缓存路径
	 */
	public static boolean init(Context context, String directory) {
		//获取包名
		packageName = context.getPackageName();
		//获取key
		try {
			// GET_META_DATA is required; without it metaData is not filled and the key lookup
			// cannot find the entry.
			ApplicationInfo appInfo = context.getPackageManager().
					getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// The key comes from the manifest meta-data entry "com.norbetor.mapapi.appkey". When it
			// is absent, sdkKey stays null and the problem is only logged.
			sdkKey = appInfo.metaData.getString("com.norbetor.mapapi.appkey");
			if (sdkKey == null) {
				FMLog.le("FMMapSDK#init", "您未配置key，请查看AndroidManifest.xml文件检查key。");
			}
		} catch (PackageManager.NameNotFoundException e) {
			FMLog.le("FMMapSDK#init", e.getMessage());
		}

		// 检查key的有效性
		Pattern p = Pattern.compile("^[a-zA-z\\d]{32}$");
		// Accepts exactly 32 characters from the class, anchored at both ends; a mismatch is only
		// logged and init carries on.
		if (!p.matcher(getSDKKey()).matches()) {
			FMLog.le("FMMapSDK#init", "您配置的key值不正确，请访问蜂鸟云控制台检查此应用下的key值。");
		}
		
		// Guarantees a trailing separator, so "/data/maps" becomes "/data/maps/" and "/data/maps/"
		// is kept as is.
		cacheDirectory = directory.endsWith(File.separator) ? directory : directory + File.separator;
		resourceManager = new FMResourceManager(context);

		//初始化FMDevice
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		FMDevice.sDisplayMetrics = metrics;
		
		// FMSearchAnalyser joins this fingerprint with the package name to form its signature, so
		// an empty value is logged as a missing keystore.
		sha1Value = computeSha1(context);
		if (sha1Value == null || "".equals(sha1Value)) {
			FMLog.le("FMMapSDK#init", "请配置应用的keystore。");
		}
		return true;
	}
	
	public static String getCacheDirectory() {
		return cacheDirectory;
	}
	
	public static String getSDKKey() {
		return sdkKey;
	}
	
	public static String getPackageName() {
		return packageName;
	}
	
	public static FMResourceManager getFMResourceManager() {
		return resourceManager;
	}
	
	public static String getSha1Value() {
		return sha1Value;
	}
	
	/**
	 * 计算应用签名证书的SHA1值，失败时返回空串
	 */
	private static String computeSha1(Context context) {
		String appSign;
		try {
			// Only the first signing certificate is used.
			byte[] signature = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			InputStream is = new ByteArrayInputStream(signature);
			if (is == null) {
				return "";
			}
			X509Certificate cert = (X509Certificate) CertificateFactory
					.getInstance("X509").generateCertificate(is);
			// Hashes the certificate's DER encoding and formats it as colon-separated upper-case
			// hex, so 20 digest bytes give 59 characters.
			appSign = bytesToHex(MessageDigest.getInstance("SHA1").digest(cert.getEncoded()));
			is.close();
		} catch (Exception e) {
			FMLog.le("SHA1", e.getMessage());
			appSign = "";
		}
		return appSign;
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// toHexString sign-extends negative bytes: -1 gives "ffffffff", trimmed to the last
			// two digits "ff"; 10 gives "a", padded to "0a".
			String hex = Integer.toHexString(bytes[i]);
			int len = hex.length();
			if (len == 1) {
				hex = "0" + hex;
			}
			if (len > 2) {
				hex = hex.substring(len - 2, len);
			}
			buf.append(hex.toUpperCase());
			// A colon goes between bytes but not after the last, so {0x0A, 0xFF} becomes "0A:FF".
			if (i < (bytes.length - 1)) {
				buf.append(':');
			}
		}
		return buf.toString();
	}
	/**
	 * 判断sdcard是否存在
	 */
	private static boolean isSdcardMounted() {		
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
	}
	/**
	 * 获取sdcard的绝对路径
	 */
	private static String getSdcardPath() {
		if(isSdcardMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		} else {
			FMLog.le("FMMapSDK#getSDcardPath", "no disk to save the resource of SDK...");
			// Throwing here makes both default-directory init overloads fail instead of building a
			// cache path with no storage root.
			throw new NullPointerException("no disk to save the resource of SDK...");
		}
	}
}
