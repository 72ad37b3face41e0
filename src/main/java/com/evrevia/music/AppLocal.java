/*
 * Application subclass holding app-wide static state: the singleton instance, carrier and version
 * data, a weak list of open activities and a shared image loader. onCreate must run first, since
 * it sets instance, creates the activity list, reads the package version and initializes the
 * loader. exitApp uses that state to stop services, finish live activities and kill the process,
 * and shareMusicToWeiXin builds a music share for the WeChat SDK, posting toasts through the main
 * handler.
 */
package com.evrevia.music;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.wxapi.ShareUtil;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.platformtools.o;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppLocal extends Application{

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * application; posts from showToast and refreshUi run there.
	 */
	private Handler mainHandler = new Handler();
	static public ImageLoader imageLoader;
	
    private static AppLocal instance;

    
    public static synchronized AppLocal getInstance() {
        return instance;
    }
    
    private static byte[] instanceLock = new byte[0];

	/**
	 * Falls back to the application context of the given context when onCreate has not yet stored
	 * the instance; that application object must be an AppLocal or the cast throws.
	 */
	public static synchronized AppLocal getInstance(Context context) {
		if(instance == null) {
			synchronized (instanceLock) {
				instance = (AppLocal)context.getApplicationContext();
			}
		}
		return instance;
	}

	public static String userName = "";
	
	public static boolean debugEnabled = true;

	public static String buildTime = "2014-6-27_15:11";
	
	public static boolean networkEnabled = true;
	
	public static boolean adEnabled = true;
	
	public static int playMode = 2;
	public static int repeatMode = 2;
	
	public static boolean shareScene = true;
	
	/**
	 * Holds WeakReference entries so registering an activity does not keep it from being
	 * collected; exitApp skips entries whose activity is already gone.
	 */
	public static ArrayList activityStack;
	
	public static void addActivity(Activity activity) {
		AppLog.info("AppLocal", activity.getClass().getSimpleName() + "加入组织");
		activityStack.add(new WeakReference(activity));
	}
	
	public static int launcherIconRes = R.drawable.ic_launcher_joygor;
	public static int notificationIcon = R.drawable.ic_launcher_joygor;
	public static int appNameRes = R.string.app_name_joygor;

	public static boolean firstLaunch = true;
	
	public static boolean flagM = false;
	
	public static boolean flagN = false;
	
	public static boolean flagO = false;
	
	public static boolean flagP = false;
	
	/** 联通下载前是否检查流量包 */
	public static boolean checkStreamPackageInCU = false;
	
	/**
	 * 释放: drops the images held in memory, once playback has ended.
	 */
	public static void release() {
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}
	
	public static String carrierName = "";
	
	public static CarrierType carrier = CarrierType.NULL;
	
	/**
	 * 设置carrier,英文缩写类型
	 */
	public static void setCarrier(String code) {
		// Computed before the null check: equalsIgnoreCase on the constant's code returns false
		// for a null argument, so a null code clears the flag.
		checkStreamPackageInCU = CarrierType.CU.code.equalsIgnoreCase(code);
		if(code != null) {
			// Matching ignores case; a code equal to none of the three codes sets NULL, just as a
			// null code does.
			if(code.equalsIgnoreCase(CarrierType.CM.code)) {
				carrier = CarrierType.CM;
			} else if(code.equalsIgnoreCase(CarrierType.CT.code)) {
				carrier = CarrierType.CT;
			} else if(code.equalsIgnoreCase(CarrierType.CU.code)) {
				carrier = CarrierType.CU;
			} else {
				carrier = CarrierType.NULL;
			}
			
		} else {
			carrier = CarrierType.NULL;
		}
	}
	
	public static String subscriberId = null;
	
	public static String getVersionName() {
		return versionName;
	}
	
	/**
	 * True only for carrier CT with a subscriber id that is null, empty, or the text "null" in any
	 * case; every other carrier gives false whatever the id.
	 */
	public static boolean isCtWithoutSubscriber() {
		return (carrier.equals(CarrierType.CT))
				&&(subscriberId == null||subscriberId.equalsIgnoreCase("null")||subscriberId.length() == 0);
	}
	
	/**
	 * Posting through mainHandler moves the toast onto the handler's thread, whichever thread
	 * calls this.
	 */
	private void showToast(String toastString) {
		mainHandler.post(new ToastTask(this, toastString));
	}

	/**
	 * Needs onCreate to have set instance and activityStack. The stop broadcast goes out first,
	 * then the services are stopped, device info is reset and live activities are finished, with
	 * killProcess last so every earlier step has been issued before the process ends.
	 */
	public static void exitApp() {
		LogUtil.logDebugTagged("kill_svr", "发广播出去, 通知服务关闭", "com.evrevia.music.musicservicecommand.stop");
		instance.sendBroadcast(new Intent("com.evrevia.music.musicservicecommand.stop"));
		
		AppLog.info("AppLocal", "关闭MediaPlaybackService");
		instance.stopService(new Intent(instance, MediaPlaybackService.class));
		
		AppLog.info("AppLocal", "关闭UpdateService");
		instance.stopService(new Intent(instance, UpdateService.class));
		
		// The push service is left running when its auto-get setting equals 1; any other value
		// stops it.
		if(PushListService.getAutoGetInfo(instance)   != 1) {
			AppLog.info("AppLocal", "关闭PushListService");
			instance.stopService(new Intent(instance, PushListService.class));
		} 
		
		DeviceInfoManager.reset();
		
		for(Object reference : activityStack) {
			if(reference != null && ((WeakReference<Activity>)reference).get() != null) {
				AppLog.errorTagged("AppLocal", ((WeakReference<Activity>)reference).get().getClass().getSimpleName() + "自杀了");
				((WeakReference<Activity>)reference).get().finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		
	}

	private static float versionCode;
	private static String versionName;
	/**
	 * Formats the float version code with one forced decimal: 12 gives "12.0", and if the package
	 * lookup in onCreate failed, versionCode stays 0 and gives ".0".
	 */
	public static String getFormattedVersionCode() {
		return new DecimalFormat("#.0").format(versionCode);
	}
	
	
	/**
	 * Does nothing before onCreate sets instance; otherwise the NetworkToastRunnable runs on the
	 * main handler's thread.
	 */
	public static void refreshUi() {
		if(instance != null) {
			Handler handler = instance.mainHandler;
			handler.post(new NetworkToastRunnable(instance));
			
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the package lookup and the image loader builder below use it as their
		// context.
		instance = (AppLocal)this.getApplicationContext();
		activityStack = new ArrayList();
		
		PackageManager mPackageManager = instance.getPackageManager();
		// On NameNotFoundException the version name stays null and the code stays 0, and startup
		// continues.
		try {
			versionName = mPackageManager.getPackageInfo(instance.getPackageName(), 0).versionName;
			versionCode = mPackageManager.getPackageInfo(instance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logDebugTagged("AppLocal", "here may cause anr???", "err: " + e);
		}

		// 图片加载器配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance).denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.memoryCache(new WeakMemoryCache())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build()).build();
		
		// The configuration built above keeps one size per image in memory, names disk cache files
		// by MD5, holds memory entries weakly, serves the newest request first (LIFO), and by
		// default caches in memory and on disk as RGB_565, two bytes per pixel instead of four.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		LogUtil.logDebugTagged("AppLocal", "end of app create");
	}

	@Override
	public void onTerminate() {
		LogUtil.logError("AppLocal", "onTerminate");
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		LogUtil.logError("AppLocal", "onLowMemory..");
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		LogUtil.logError("AppLocal", "onTrimMemory..", "lvl=" + level);
		super.onTrimMemory(level);
	}

	

	
	
   /**
    * Nothing is sent when api is null, or when api.a() or api.b() returns false; the latter two
    * post a toast and return. iWXAPIenum 1 sets req.c_3 to 0 and 2 sets it to 1; any other value
    * leaves it at its default.
    */
   public static void shareMusicToWeiXin(int iWXAPIenum,e api, String mediaId, 
		   String title, String description, 
		   String serverSidePath,
		   Bitmap bitmap) {
		AppLog2.infoWithTag("shareMusicToWeiXin",  "title = " + title + " ,   " 
				+ "description = " + description + "   ,"
				+ " path = " + serverSidePath);
		if(api != null) {
			if (!api.a()) {
				AppLog2.infoWithTag("AppLocal", "未安装微信");
				instance.showToast("还未安装微信应用");
				return;
			} else if(!api.b()) {
				AppLog2.infoWithTag("AppLocal", "当前微信版本不支持分享");
				instance.showToast("微信版本还不支持分享");
				return;
			} else {
				WXMusicObject music = new WXMusicObject();
				// The page link carries the carrier and mediaId as query parameters;
				// serverSidePath is then appended after a fragment marker in musicUrl.
				String musicLowBandUrl= "http://music.example/player/player.htm?co="+ 
						     DeviceInfoManager.getCarrier(AppLocal.getInstance())+"&contentid="+mediaId;
				AppLog2.infoWithTag("musicLowBandUrl", "musicLowBandUrl = " + musicLowBandUrl);
				music.musicUrl = musicLowBandUrl + "#wechat_music_url=" + serverSidePath;
				
				Bitmap muisicBitmap = bitmap;
		        // A null or recycled bitmap cannot be scaled, so the launcher icon resource is
		        // decoded in its place.
		        if(muisicBitmap == null || muisicBitmap.isRecycled()) {
		        	AppLog2.infoWithTag("AppLocal", "图片已经回收或者为null");
		        	Resources resources = instance.getResources();
		        	muisicBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher_joygor);
		        }
		        // Always 150 by 150 pixels, so a non-square source is stretched; filtering is on.
		        Bitmap thumb = Bitmap.createScaledBitmap(muisicBitmap, 150, 150, true);

		        AppLog2.infoWithTag("AppLocal", "WXMediaMessage msg = new WXMediaMessage();");
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = music;
				msg.title = title;
				msg.description = description;
				msg.thumbData = o.a(thumb);
				
				// Anything above 32 KB is recompressed.
				int imageSize = msg.thumbData.length;
				AppLog2.infoWithTag("imageSize", "imageSize = " + imageSize);
				if(imageSize > 32 * 1024) {
					msg.thumbData = null;
					msg.thumbData = ShareUtil.compressBitmapToBytes(ShareUtil.compressBitmapToLimit(thumb));
				}
				j req = new j();
				req.a = "music" + System.currentTimeMillis();
				req.b = msg;
				if(iWXAPIenum==1)
				    req.c_3 = 0; // 会话
				else if(iWXAPIenum==2)
					req.c_3 = 1; // 朋友圈
				
				boolean result = api.a(req);
				AppLog2.infoWithTag("AppLocal", "result == " + result);
				// 分享请求发送成功后回收缩略图
				if(result)
					thumb.recycle();
			}
		} else {
			AppLog2.infoWithTag("AppLocal", "微信Api空");
		}
		
		
	}
	
}
