/*
 * Resolves the app's distribution channel, channel index, AB flag, group and region, and saves the
 * first result so later calls get the same answer. Sources are manifest meta-data,
 * SharedPreferences, the ads config and optional marker files. getAppChannel is the central path:
 * it tries the value found by init, then the stored value, then a random pick among the meta-data
 * channel entries, which saveChannelToSP writes back together with its index and AB flag. The
 * getCached* methods add a second cache on top and compute through cacheChannelIds or the uncached
 * getters on first use. init must run first so that context is set for preference access.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import crypto.CipherHelper;
import app.user.AdsConfig;
import app.user.UserAppHelper;

import com.common.common.AppConfig;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 友盟渠道工具
 */
public class ChannelUtil {

    /**
     * volatile is needed for the double-checked locking in instance(), so other threads never see
     * a half-built object.
     */
    private static volatile ChannelUtil sInstance;

    private String cachedAppChannelId;
    /**
     * -1 means init found no marker file; getAppChannelId then falls back to the stored id.
     */
    private int appChannelIdValue = -1;
    private String cachedChannelId;
    private String cachedFlag;
    private String cachedGroup;
    private String cachedCountry;

	private static final String PARAM_KEY = CipherHelper.decrypt(new byte[]{}, new byte[]{});
	private static final String PARAM_IV = CipherHelper.decrypt(new byte[]{}, new byte[]{});
	private static final String PARAM_SALT = CipherHelper.decrypt(new byte[]{}, new byte[]{});
	private static final String PARAM_TAG = CipherHelper.decrypt(new byte[]{}, new byte[]{});
	/**
	 * Meta-data and preference keys. They are static but not final because the constructor swaps
	 * four of them when the app type is SDK; channelGroupKey keeps its value in every case.
	 */
	private static String channelGroupKey = "CHANNEL_GROUP";
	private static String umengChannelKey = "UMENG_CHANNEL";
	private static String channel2Key = CipherHelper.decrypt(new byte[]{}, new byte[]{});
	private static String channelIdKey = "UMENG_CHANNEL_ID";
	private static String adChannelIdKey = "UMENG_CHANNEL_AD_ID";
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * app渠道
	 */
	private String appChannel;
	private String channelGroup;
	/**
	 * Starts as "" so the isEmpty check in getMetaDataChannel triggers the manifest lookup on
	 * first use, and again on later calls while the lookup keeps giving nothing.
	 */
	@Nullable
	private String metaDataChannel = "";
	private String metaDataChannel2 = "";
	private String metaDataPublishLocal = "";
	private String localChannel;
	private final static Pattern emptyPattern = Pattern.compile("");
	public static ChannelUtil instance() {
		if (sInstance == null) {
			synchronized (ChannelUtil.class) {
				if (sInstance == null) {
					sInstance = new ChannelUtil();
				}
			}
		}

		return sInstance;
	}

	private ChannelUtil() {

		// The constructor runs once, through instance(), so the key swap happens once and applies
		// to every later read and write.
		if(AppType.SDK.equals(UserAppHelper.getAppType())){
			umengChannelKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
			channel2Key = CipherHelper.decrypt(new byte[]{}, new byte[]{});
			channelIdKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
			adChannelIdKey = CipherHelper.decrypt(new byte[]{}, new byte[]{});
		}

	}

	// 计算渠道ID并存入缓存
	private void cacheChannelIds(){
		// If no AB flag is stored (-1), getAppChannel is forced to pick a channel; its
		// saveChannelToSP call stores the index and AB flag, which are then read again here.
		int azb = instance().getAppChannelId();
		int ab = instance().getAdChannelId();
		if(ab == -1){
			instance().getAppChannel();
			azb = instance().getAppChannelId();
			ab = instance().getAdChannelId();
		}

		int _azb ;
		// Example: stored index -1 with AB flag 1 gives 9, stored index 0 with flag 0 gives 0, and
		// stored index 3 gives 3 whatever the flag.
		if(azb == 0 || azb == -1){//如果没有渠道ID 看是否有AB标识
			if(ab == 1){
				_azb = 9;
			}else{
				_azb = 0;
			}

		}else{
			_azb = azb;
		}
		this.cachedChannelId = String.valueOf(_azb);
		this.cachedAppChannelId = String.valueOf(azb);

		// 再存储到缓存里
		SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "", _azb);
		SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "", azb);
	}

	/**
	 * AB测试时渠道末位的1换成9，否则末尾加9
	 */
	private String applyAdsAbSuffix(String channel) {
		if (OnlineConfig.isAdsABTest()) {
			if (channel.endsWith("1")) {
				String str = channel.substring(0, channel.length() - 1);
				channel = str + "9";
			} else {
				channel = channel + "9";
			}
		}
		return channel;
	}
	
	/**
	 * Returns the AB flag stored by saveChannelToSP: 0 or 1 after a coin flip, -1 when no flip was
	 * made. Non-install versions always get -1.
	 */
	public int getAdChannelId() {
		if(!OnlineConfig.isInstallVersion(context)){
			return -1;
		}
		int adid = -1;
		try {
			// If the stored value cannot be read as an int, the fallback parses its string form
			// and defaults to -1.
			adid = SharedPreferencesUtil.getInstance().getInt(context, adChannelIdKey, -1);
		} catch (Exception e) {
			Logger2.LogE("获取渠道ID出错:" + e.getMessage());
			try {
				adid = ConvertUtil.ObjectToIntDef(SharedPreferencesUtil.getInstance().getString(context, adChannelIdKey, "-1"), -1);
			} catch (Exception e2) {
				Logger2.LogE("获取渠道ID出错2:" + e2.getMessage());
			}
		}
		return adid;
	}

	/**
	 * 获取app渠道
	 */
	public String getAppChannel() {

		// Lookup order: the channel set by init from a marker file, then the stored channel, then
		// a fresh pick from meta-data. A stored value is returned without being copied into
		// appChannel.
		if (!TextUtils.isEmpty(appChannel)) {
			return appChannel;
		} else {
			String channel = SharedPreferencesUtil.getInstance().getString(context, umengChannelKey, "");
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			} else {
				try {
					String mecProperties = getMetaDataChannel();
					if (TextUtils.isEmpty(mecProperties)) {
						Logger2.LogE("COM-ChannelUtil", "");
						return "";
					}

					// Unweighted list such as "a|b|c": one entry is picked at random. Only index 0
					// goes through a coin flip that may apply the AB suffix; other indexes are
					// stored with AB flag -1.
					if (mecProperties.contains("|") && !mecProperties.contains(":")) {// 这个是多渠道的。但是没有渠道比例
						Logger2.LogD("COM-ChannelUtil", "多渠道。没有比例" + mecProperties);
						String[] channels = mecProperties.split("\\|");
						int index = DensityUtil.getRandom(0, channels.length - 1);
						String curChannel = channels[index];
						if(index == 0)
						{
							int resultIndex = DensityUtil.getRandom(0, 1);
							if(resultIndex == 0)
							{
								return saveChannelToSP(curChannel, index,resultIndex);
							}
							else
							{
								return saveChannelToSP(applyAdsAbSuffix(curChannel), index,resultIndex);
							}
						}
						else
						{
							return saveChannelToSP(curChannel, index,-1);
						}

					} else if (!mecProperties.contains("|") || !mecProperties.contains(":")) {// 这个是单渠道的
						Logger2.LogD("COM-ChannelUtil", "只有单一渠道：" + mecProperties);
						int resultIndex = DensityUtil.getRandom(0, 1);
						if(resultIndex == 0) {
							return saveChannelToSP(mecProperties,-1,resultIndex);
						} else {
							return saveChannelToSP(applyAdsAbSuffix(mecProperties),-1,resultIndex);
						}
					} else if (mecProperties.contains("|") && mecProperties.contains(":")) {// 多渠道有比例
						Logger2.LogD("COM-ChannelUtil", "多渠道。有比例：" + mecProperties);
						List<ChannelRate> channelList = new ArrayList<ChannelRate>();
						String[] rates = mecProperties.split("\\|");

						int numCount = 0;
						int index = 0;
						for (String rate : rates) {
							// Each entry must be "name:number". A missing ':' or a non-numeric
							// weight throws, which is caught below and ends in "".
							String channel2 = rate.split(":")[0];

							String rateNum = rate.split(":")[1];
							int tmp = Integer.parseInt(rateNum);
							numCount += tmp;

							ChannelRate channelRate = new ChannelRate(index, tmp, channel2);
							channelList.add(channelRate);
							index++;
						}
						// All weights zero would leave every range empty, so this is rejected and
						// reported through the catch block below.
						if (numCount == 0) {
							throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
						} else {
							double curRandom = Math.random();
							Logger2.LogD("COM-ChannelUtil", "渠道随机数：" + curRandom);
							int beginNum = 0;
							for (int i = 0; i < channelList.size(); i++) {
								ChannelRate channelRate = channelList.get(i);
								channelRate.setRateBegin(beginNum * 1.0 / numCount);

								beginNum += channelRate.getRateNum();
								channelRate.setRateEnd(beginNum * 1.0 / numCount);

								// Ranges are tested in list order, so a value on a shared boundary
								// such as 0.25 goes to the earlier entry. beginNum > 0 skips
								// leading zero-weight entries, whose range is [0, 0].
								if (beginNum > 0 && curRandom >= channelRate.getRateBegin() && curRandom <= channelRate.getRateEnd()) {

									Logger2.LogD("COM-ChannelUtil", "渠道随机数匹配到的区间：" + channelRate.getRateBegin() + ""
											+ channelRate.getRateEnd());
									int id = channelRate.getId();
									Logger2.LogD("COM-ChannelUtil", "" + id);

									String currentChannel = channelRate.getChannel();
									Logger2.LogD("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + currentChannel);
									if(id == 0)
									{
										int resultIndex = DensityUtil.getRandom(0, 1);
										if(resultIndex == 0)
										{
											return saveChannelToSP(currentChannel, id,resultIndex);
										}
										else
										{
											return saveChannelToSP(applyAdsAbSuffix(currentChannel), id,resultIndex);
										}
									}
									else
									{
										return saveChannelToSP(currentChannel, id,-1);
									}
								}
							}

						}

					}

				} catch (Exception e) {
					// Nothing is stored on failure, so the next call tries the meta-data again
					// after showing the error toast.
					Logger2.LogD("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
					ToastUtil.getInstances().showToastInThread(context, "渠道读取异常:" + e.getMessage(), true);
				}

				return "";
			}
		}
	}

	public String getAppChannel2()
	{
		// The stored channel2 wins. Otherwise the meta-data value is used and stored, but only
		// when it is non-empty, so an empty result is looked up again next time.
		String channel2 = SharedPreferencesUtil.getInstance().getString(this.context, channel2Key, "");
		if(!TextUtils.isEmpty(channel2))
		{
			return channel2;
		}
		else
		{
			try
			{
				String appChannel2 = this.getMetaDataChannel2();
				Logger2.LogD("COM-ChannelUtil", "getAppChannel2---channel2:" + appChannel2);
				if(!TextUtils.isEmpty(appChannel2))
				{
					SharedPreferencesUtil.getInstance().setString(this.context, channel2Key, appChannel2);
					return appChannel2;
				}
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
			Logger2.LogD("COM-ChannelUtil", CipherHelper.decrypt(new byte[]{}, new byte[]{}));
			return "";
		}
	}

	
	/**
	 * An index found by init from a marker file takes precedence over the index stored by
	 * saveChannelToSP or setAppChannelIdStatic.
	 */
	public int getAppChannelId() {
		if (this.appChannelIdValue != -1) {
			return this.appChannelIdValue;
		}
		int azb = -1;
		try {
			azb = SharedPreferencesUtil.getInstance().getInt(context, channelIdKey, -1);
		} catch (Exception e) {
			Logger2.LogE("获取渠道ID出错:" + e.getMessage());
			try {
				azb = ConvertUtil.ObjectToIntDef(SharedPreferencesUtil.getInstance().getString(context, channelIdKey, "-1"), -1);
			} catch (Exception e2) {
				Logger2.LogE("获取渠道ID出错2:" + e2.getMessage());
			}
		}

		return azb;
	}

	/**
	 * 获取缓存的 CHNL_AB 为了给广告做 AB 实验 用 一次也会做过 缓存
	 */
	public String getCachedCHNL_AB() {
		if (cachedAppChannelId == null) {
			// -9999 marks "not stored", because -1 is a legitimate stored index that
			// cacheChannelIds can write.
			int azb = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "", -9999);
			if (-9999 == azb) {// 没有存储或者存储异常那么需要重新获取一次
				cacheChannelIds();
			} else {
				this.cachedAppChannelId = String.valueOf(azb);
			}
		}
		return cachedAppChannelId;
	}

	/**
	 * 获取CHNL_AZB 渠道ID 为了给广告做 AB实验用 缓存方式
	 */
	public String getCachedCHNL_AZB() {
		// Same scheme as getCachedCHNL_AB, but it returns the adjusted index (9 for the AB case)
		// computed in cacheChannelIds.
		if (cachedChannelId == null) {
			int cachedChannelIdInt = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "", -9999);
			if (-9999 == cachedChannelIdInt) {// 没有存储或者存储异常那么需要重新获取一次
				cacheChannelIds();
			} else {
				this.cachedChannelId = String.valueOf(cachedChannelIdInt);
			}
		}
		return this.cachedChannelId;
	}

	/**
	 * 获取客户端渠道标识
	 */
	public String getCachedCHNL_FLAG() {
		if (cachedFlag == null) {
			// A null read means nothing was stored yet. The computed flag is stored even when
			// empty, so it is not computed again.
			String cachedFlagTempCache = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "", null);
			if (null == cachedFlagTempCache) {
				String channelFlag = instance().getChannelFlag();
				cachedFlagTempCache = channelFlag;
				SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "", channelFlag);
			}

			cachedFlag = cachedFlagTempCache;
		}
		return this.cachedFlag;
	}

	/**
	 * 获取分组信息（预装渠道）
	 */
	public String getCachedCHNL_GROUP() {
		if (cachedGroup == null) {
			// Follows the same null-then-store pattern as getCachedCHNL_FLAG, using
			// getChannelGroup as the source.
			String cachedGroupTempCache = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "", null);
			if (null == cachedGroupTempCache) {
				String channelGroup = instance().getChannelGroup();
				cachedGroupTempCache = channelGroup;
				SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "", channelGroup);
			}

			cachedGroup = cachedGroupTempCache;
		}
		return this.cachedGroup;
	}

	/**
	 * 获取客户端渠道地区
	 */
	public String getCachedCHNL_COUNTRY() {
		if (cachedCountry == null) {
			// Follows the same pattern, with getChannelLocal as the source, so the first region
			// resolved is kept for the in-memory lifetime.
			String cachedCountryTempCache = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "", null);
			if (null == cachedCountryTempCache) {
				String channelLocal = instance().getChannelLocal();
                cachedCountryTempCache = channelLocal;
				SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "", channelLocal);
            }

			cachedCountry = cachedCountryTempCache;
		}
		return this.cachedCountry;
	}

	/**
	 * 获取客户端渠道标识
	 */
	public String getChannelFlag() {
		// Takes the name of the first meta-data entry. For example, "a:1|b:3" gives "a" and a
		// plain "x" gives "x".
		String flag = "";
		try {
			
			String channel = instance().getMetaDataChannel();
			if(channel == null || channel.isEmpty())
			{
				Logger2.LogD("渠道标识为空");
				return flag;
			}
			flag = channel.split("\\|")[0];
			if (flag.contains(":")) {
				flag = flag.substring(0, flag.indexOf(":"));
			}
			Logger2.LogD("" + flag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * 获取分组信息（预装渠道）
	 */

	public String getChannelGroup() {
		// null means not yet looked up. A failed lookup leaves "", so unlike getMetaDataChannel
		// the manifest is read only once.
		if (channelGroup == null) {
			try {
				channelGroup = ConvertUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
				                                                                   .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData
						.get(channelGroupKey));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (channelGroup == null) {
				channelGroup = "";
			}
		}
		return channelGroup;
	}

	public String getChannelLocal() {

		// Order: the region found by init from a marker file, the stored "APPLocal" value, then a
		// match against the ads-config PublishLocal list.
		if (!TextUtils.isEmpty(localChannel)) {
			return localChannel;
		} else {
			String configLocal = SharedPreferencesUtil.getInstance().getString(context, "APPLocal", "");
			if (!TextUtils.isEmpty(configLocal)) {
				Logger2.LogD("COM-ChannelUtil", "" + configLocal);
				return configLocal;
			} else {
				String channelLocal = "";
				String countryCode = DevicesUtils.getOsCountryCode(context);
				String local = LocaleUtils.getInstance().getLocaleLanguageString(context);
				String tz = DevicesUtils.getOsTimeZone(context);

				String publishLocal = "";
				String configPublishLocal = AdsConfig.getAdsContantValueString("PublishLocal", "");
				// The list needs a ':' to be used; otherwise publishLocal stays "", splitting
				// gives a single empty entry and nothing matches.
				if (!TextUtils.isEmpty(configPublishLocal) && configPublishLocal.contains(":")) {
					publishLocal = configPublishLocal;
				}

				Logger2.LogD("COM-ChannelUtil", "" + local + "" + tz + ""
						+ countryCode + "" + publishLocal);
				String[] localeArr = publishLocal.split(",");
				if (localeArr != null && localeArr.length > 0) {
					// Entries look like "CODE:region", for example "US:us1,CN:cn" with country
					// "US" gives "us1". There is no break, so the last matching entry wins, and
					// matching uses endsWith.
					for (String str : localeArr) {
						String[] strs = str.split(":");
						if (strs.length == 2) {
							if (countryCode.endsWith(strs[0])) {
								channelLocal = strs[1];
							}
						}
					}
				}
				Logger2.LogD("COM-ChannelUtil", "首次获取地区:" + channelLocal);
				// The result is stored even when empty, but the isEmpty check above means an empty
				// stored value leads to recomputing on the next call.
				SharedPreferencesUtil.getInstance().setString(context, "APPLocal", channelLocal);
				return channelLocal;
			}
		}

	}

	public String getMetaDataChannel() {
		if (TextUtils.isEmpty(metaDataChannel)) {
			try {
				metaDataChannel = ConvertUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
				                                                                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData
						.get(umengChannelKey));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return metaDataChannel;
	}

	public String getMetaDataChannel2() {
		if (TextUtils.isEmpty(metaDataChannel2)) {
			try {
				metaDataChannel2 = ConvertUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
						.getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA).metaData
						.get(channel2Key));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return metaDataChannel2;
	}

	public String getMetaDataPublishLocal() {

		if (TextUtils.isEmpty(metaDataPublishLocal)) {
			try {
				metaDataPublishLocal = ConvertUtil.ObjectToString(UserAppHelper.curApp().getPackageManager()
				                                                                             .getApplicationInfo(UserAppHelper.curApp().getPackageName(),
				                                                                                                 PackageManager.GET_META_DATA).metaData
						                                  .get("PUBLISH_LOCAL"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return metaDataPublishLocal;
	}

	/**
	 * Uses the app's external Downloads files dir when storage is mounted or not removable and
	 * that dir exists. Otherwise it uses the internal files dir.
	 */
	public String getSDCardParamPath(Context context) {
		String sdCardPath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable()) {
			if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {

				sdCardPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			}
			if (TextUtils.isEmpty(sdCardPath)) {
				sdCardPath = context.getFilesDir().getAbsolutePath();
			}

		} else {
			sdCardPath = context.getFilesDir().getAbsolutePath();
		}
		return sdCardPath;
	}

	/**
	 * Recomputed on every call from meta-data, not from the stored channel. Example:
	 * "google:2|x:1" with region "us" gives "google-us"; the region is also appended whenever the
	 * channelEndWithLocal flag is set.
	 */
	public String getUmengChannel() {
		String channel = "";
		try {
			String mecProperties = getMetaDataChannel();
			if (mecProperties == null || mecProperties.isEmpty())
			{
				Logger2.LogD("COM-ChannelUtil","友盟渠道为空");
				return channel;
			}
			channel = mecProperties.split("\\|")[0];
			if (channel.contains(":")) {
				channel = channel.substring(0, channel.indexOf(":"));
			}
			boolean makeChannelEndeWithLocal = AdsConfig.getAdsContantValueBool("channelEndWithLocal", false);
			if (channel.contains("google") || makeChannelEndeWithLocal) {
				channel = channel + "-" + getChannelLocal();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel;
	}

	/**
	 * Only the context assignment happens when logging is off. The marker-file overrides below run
	 * only in log mode.
	 */
	public void init(Context context) {
		this.context = context;
		if (!Logger2.isShowLog()) {
			return;
		}

		String mecProperties = getMetaDataChannel();
		String logPath = Logger2.logDirectory;
		if (TextUtils.isEmpty(logPath)) {
			// With no log directory configured, marker files are looked for under external storage
			// as "APP_TOOLS/<appKey>_CommonTestModel".
			String appKey = DensityUtil.getAppKey(AppConfig.appType.name, context);
			logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator
					+ appKey + "_" + "CommonTestModel";
		}

		if (!TextUtils.isEmpty(mecProperties) && mecProperties.contains("|")) {
			String[] channels = mecProperties.split("\\|");
			// For "a|b", a file at logPath + "_a" selects channel a with index 0. The first
			// existing file wins, and this only runs for multi-entry meta-data.
			for (int i = 0; i < channels.length; i++) {
				String channel = channels[i].split(":")[0];
				File test = new File(logPath + "_" + channel);
				if (test.exists()) {
					appChannel = channel;
					this.appChannelIdValue = i;
					break;
				}
			}

		}
		String publishLocal = getMetaDataPublishLocal();
		// The publish-local meta-data must contain ',' to be scanned. Each entry must contain ':'
		// because index 1 is read, and a file at logPath + "_" + region selects that region.
		if (!TextUtils.isEmpty(publishLocal) && publishLocal.contains(",")) {
			String[] localeArr = publishLocal.split(",");
			for (int i = 0; i < localeArr.length; i++) {
				String localFlag = localeArr[i].split(":")[1];
				Log.e("COM-ChannelUtil", "init: " + localFlag);
				File test = new File(logPath + "_" + localFlag);
				if (test.exists()) {
					localChannel = localFlag;
					break;
				}

			}

		}

	}

	// 判断是否为海外渠道
	public boolean isForeignChannel() {
		String umang_channel = getUmengChannel();
		if (Channel.GOOGLE.equals(umang_channel)
				|| Channel.SAMSUNG.equals(umang_channel)
				|| Channel.AMAZON.equals(umang_channel)
		    ) {
			return true;
		}

		return false;
	}

	// 判断是否是华为海外市场
	public boolean isHuaWeiForeign() {
		String umang_channel = getUmengChannel();
		if (Channel.HUAWEI_FOREIGN.equals(umang_channel)
		) {
			return true;
		}

		return false;
	}

	// 判断是否是华为市场
	public boolean isHuaWeiMarket() {
		// Exact match against AppConfig.huaweiChannels. isNotFreeMarket instead uses substring
		// matching on AppConfig.channelNames.
		String umang_channel = getUmengChannel();
		String[] huaweiMarkets = AppConfig.huaweiChannels;
		for (String item : huaweiMarkets) {
			if (umang_channel.equals(item)) {
				return true;
			}
		}

		return false;
	}

	// 判断是否是MiGuKy市场
	public boolean isMiGuKyMarket() {
		String umang_channel = getUmengChannel();
		if (Channel.MIGUKY.equals(umang_channel)
		) {
			return true;
		}
		return false;
	}

	// 判断是否是非独占渠道
	public boolean isNotFreeMarket() {
		String umang_channel = getUmengChannel();
		String[] channels = AppConfig.channelNames;
		for (String item : channels) {
			// Any configured name appearing inside the channel counts, before the Huawei and
			// Samsung checks are tried.
			if (umang_channel.contains(item)) {
				return true;
			}
		}
		if (isHuaWeiMarket() || isSamsungMarket()) {
			return true;
		}
		return false;
	}

	// 判断是否是三星市场
	public boolean isSamsungMarket() {
		String umang_channel = getUmengChannel();
		if (Channel.SAMSUNG.equals(umang_channel)
		) {
			return true;
		}
		return false;
	}

	// 判断当前渠道是否是根据比例调整
	public boolean isSpliteChannelMode() {
		// Split mode means the meta-data holds more than one entry, weighted or not; a missing
		// value counts as false.
		String mecProperties = getMetaDataChannel();
		if (mecProperties != null) {
			return mecProperties.contains("|");
		}
		return false;
	}

	/**
	 * Persists the chosen channel, its index (-1 for a single channel) and the AB flag (0 or 1
	 * after a coin flip, -1 otherwise). The returned string, including any region suffix, is what
	 * getAppChannel returns on later calls.
	 */
	public String saveChannelToSP(String channel,int id, int abTesting) {
		boolean makeChannelEndeWithLocal = AdsConfig.getAdsContantValueBool("channelEndWithLocal", false);
		if (channel.contains("google") || makeChannelEndeWithLocal) {
			channel = channel + "-" + getChannelLocal();
		}
		SharedPreferencesUtil.getInstance().setString(context, umengChannelKey, channel);
		SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, id);
		SharedPreferencesUtil.getInstance().setInt(context, adChannelIdKey, abTesting);
		Logger2.LogD("COM-ChannelUtil", "渠道,channel=" + channel + ", channel id = " + id + ""
				+ abTesting);

		return channel;
	}
	
	/**
	 * 外部设置渠道ID
	 */
	public void setAppChannelIdStatic(int channelID) {
		if (context != null) {
			SharedPreferencesUtil.getInstance().setInt(context, channelIdKey, channelID);
			Logger2.LogD("外部设置渠道ID为:" + channelID);
		}
	}

	/**
	 * mkdir creates only the last directory level. The file is overwritten, not appended to.
	 */
	public void writeBytes(byte[] bytes, String path, String fileName) throws IOException {
		File fp = new File(path);
		if (!fp.exists()) {
			fp.mkdir();
		}

		File tfile = new File(path, fileName);
		if (!tfile.exists()) {
			tfile.createNewFile();
		}
		FileOutputStream fos = null;
		BufferedOutputStream out = null;
		try {
			fos = new FileOutputStream(tfile);
			out = new BufferedOutputStream(fos);
			out.write(bytes);
		} finally {

			if (out != null) {
				out.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

	}

	/**
	 * The JSON is encoded as UTF-8. Any IOException from writeBytes is logged and reported as
	 * false.
	 */
	public boolean writeJsonToFile(String path, String name, String json) {

		try {
			writeBytes(json.getBytes("utf-8"), path, name);
		} catch (IOException e) {
			Logger2.LogE("" + e.getMessage());
			return false;
		}

		return true;

	}

	/**
	 * One entry of a weighted channel list. id is its position in the meta-data list, and
	 * rateBegin and rateEnd are its range as fractions of the total weight, filled in during
	 * selection.
	 */
	static class ChannelRate {
		private int id;
		// 百分比数字
		private int rateNum;
		// 开始对应的百分比
		private double rateBegin;
		// 结束对应的百分比
		private double rateEnd;

		// 对应的渠道号
		private String channel;

		/**
		 * This constructor leaves channel null; getAppChannel uses the three-argument form.
		 */
		public ChannelRate(int id, int rateNum) {
			this.id = id;
			this.rateNum = rateNum;
		}

		public ChannelRate(int id, int rateNum, String channel) {
			this.id = id;
			this.rateNum = rateNum;
			this.channel = channel;
		}

		public String getChannel() {
			return channel;
		}

		public int getId() {
			return id;
		}

		public double getRateBegin() {
			return rateBegin;
		}

		public double getRateEnd() {
			return rateEnd;
		}

		public int getRateNum() {
			return rateNum;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setRateBegin(double rateBegin) {
			this.rateBegin = rateBegin;
		}

		public void setRateEnd(double rateEnd) {
			this.rateEnd = rateEnd;
		}

		public void setRateNum(int rateNum) {
			this.rateNum = rateNum;
		}

	}
}
