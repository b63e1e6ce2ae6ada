/*
 * Application-wide holder for location, city, area and user data, and the place where the SDKs
 * start. onCreate starts the map, push (when the preference allows), share and image-loading
 * libraries, and a location client that reports to AppLocationListener. Category, sort and area
 * lists are set from outside; their getters and has-checks start the matching load task while a
 * list is null and that task's idle flag is set, and return at once, often with null. City id,
 * city name and user account fall back to stored values on first read.
 */
package net.teldemex.tg;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Set;

import net.teldemex.tg.common.convert.ToastUtil;
import net.teldemex.tg.service.core.TgDataService;
import net.teldemex.tg.service.model.SortOption;
import net.teldemex.tg.service.model.CityInfo;
import net.teldemex.tg.service.task.AreaLoadTask;
import net.teldemex.tg.service.task.CategoryLoadTask;
import net.teldemex.tg.service.task.CityInfoLoadTask;
import net.teldemex.tg.service.task.SortLoadTask;

public class TeldeMexApplication extends Application {
	private Double latitude;
	private net.teldemex.tg.service.model.CityInfo cityInfo;
	private Double longitude;
	private String userAccount;
	private String cityId;
	private String cityName;
	private String areaId;
	private String userToken;
	public AppLocationListener locationListener;
	private ArrayList<SortOption> sortOptions;
	private ArrayList<net.teldemex.tg.service.model.Category3> categories;
	private net.teldemex.tg.service.model.City areas;
	public LocationClient locationClient;
	
	/**
	 * Memory-cached images are capped at 480 by 800, only one size per image is kept in memory,
	 * disk files are named by an MD5 hash of the image URI, the memory cache holds weak
	 * references, and the most recently queued image loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3)
				.memoryCacheExtraOptions(480, 800).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
    /**
     * Needs locationClient to exist already; it sets high-accuracy mode, address lookup and the
     * bd09ll coordinate type.
     */
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // request a new location every 30 minutes
        option.setScanSpan(1800000);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
    }
    
    /**
     * Needs onCreate to have run; returns the location client's result code unchanged.
     */
    public int requestLocation(){
		return this.locationClient.requestLocation();
    }
    
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	public void setCategories(ArrayList<net.teldemex.tg.service.model.Category3> categories) {
		this.categories = categories;
	}
	
	public void setAreas(net.teldemex.tg.service.model.City areas) {
		this.areas = areas;
	}

	public void setCityInfo(net.teldemex.tg.service.model.CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}
	
	/**
	 * Returns true only when categories are loaded and non-empty. A null list shows a waiting
	 * toast and starts CategoryLoadTask when CategoryLoadTask.idle is set; an empty list shows a
	 * toast that none are set. Both cases return false.
	 */
	public boolean hasCategories(Context context){
		if (this.categories == null){
			ToastUtil.show(context, "获取分类数据中,请稍后！");
			if (CategoryLoadTask.idle) new CategoryLoadTask(this).execute();
			return false;
		}
		if (this.categories.size() < 1){
			ToastUtil.show(context, "官方暂未设置分类");
			return false;
		}
		return true;
	}

	public String getUserAccount() {
		if (this.userAccount == null){
			// Falls back to TgDataService's loadToken and caches the result; while that returns
			// null, each call tries again.
			this.userAccount = TgDataService.getInstance(this).loadToken();
		}
		return userAccount;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	public void setAreaId(String areaId){
		this.areaId = areaId;
	}

	public void setSortOptions(ArrayList<SortOption> sortOptions){
		this.sortOptions = sortOptions;
	}
	
	/**
	 * Same contract as hasCategories, for sort options and SortLoadTask.
	 */
	public boolean hasSortOptions(Context context){
		if (this.sortOptions == null){
			ToastUtil.show(context, "获取排序数据中,请稍后！");
			if (SortLoadTask.idle){
				new SortLoadTask(this).execute();
			}
			return false;
		}
		if (this.sortOptions.size() < 1){
			ToastUtil.show(context, "官方暂未设置排序");
			return false;
		}
		return true;
	}
	
	/**
	 * Never waits: a null list starts a load and null is returned, so callers see the data only on
	 * a later call once the list has been set.
	 */
	public ArrayList<net.teldemex.tg.service.model.Category3> getCategories() {
		if (this.categories == null){
			CategoryLoadTask task = new CategoryLoadTask(this);
			if (CategoryLoadTask.idle) 
				task.execute();
		}
		return categories;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	/**
	 * Same contract as hasCategories, for the area list of the current city; it reads
	 * areas.regions, so a loaded City must carry a non-null list.
	 */
	public boolean hasAreas(Context context){
		if (this.areas == null){
			ToastUtil.show(context, "获取商区数据中,请稍后！");
			AreaLoadTask areaLoadTask = new AreaLoadTask(this);
			if (AreaLoadTask.idle) {
				areaLoadTask.execute();
			}
			return false;
		}
		if (this.areas.regions.size() < 1){
			ToastUtil.show(context, "官方暂未设置该城市区域");
			return false;
		}
		return true;
	}

	public ArrayList<SortOption> getSortOptions(){
		if (this.sortOptions == null){
			SortLoadTask sortLoadTask = new SortLoadTask(this);
			if (SortLoadTask.idle){
				sortLoadTask.execute();
			}
		}
		return sortOptions;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public net.teldemex.tg.service.model.City getAreas() {
		if (this.areas != null) return areas;
		if (AreaLoadTask.idle) {
			new AreaLoadTask(this).execute();
		}
		return areas;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/**
	 * Unlike the other getters, this starts CityInfoLoadTask on every call while cityInfo is null,
	 * with no idle check.
	 */
	public CityInfo getCityInfo() {
		if (this.cityInfo == null){
			new CityInfoLoadTask(this).execute();
		}
		return cityInfo;
	}

	public String getAreaId(){
		return this.areaId;
	}
	
	public String getCityId() {
		if (this.cityId == null){
			// Read from the default shared preferences under myCityId; when nothing is stored it
			// stays null and the read repeats on the next call.
			this.cityId = PreferenceManager.getDefaultSharedPreferences(this).getString("myCityId", null);
		}
		return cityId;
	}
	
	public String getCityName(){
		if (this.cityName == null){
			this.cityName = PreferenceManager.getDefaultSharedPreferences(this).getString("myCityName", null);
		}
		return cityName;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		
		// Push defaults to on when the setting was never stored.
		boolean pushChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("net.teldemex.tg.intent.setting.SETTING_NEWDEAL_PUSH", true);
		if (pushChecked) JPushInterface.init(this);
		
		// The alias is set whether or not push was initialised, and the callback ignores the
		// result.
		JPushInterface.setAlias(this, "king", new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});		
		
		ShareSDK.initSDK(this);
		initImageLoader(getApplicationContext());
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new AppLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		initLocation();
		// Started last, after the listener is registered and the options are set, so the first
		// location update already uses this configuration.
		locationClient.start();
	}




}
