/*
 * Registers the core services into the ProviderRegistry singleton in a single loadInto call. Ads,
 * install referrer, tasks, announcements, analytics, in-app messaging, device info, advertising ID, gifts, logging
 * and purchase revenue reporting each get one implementation through loadSingleProvider. The login
 * adapters and Bugly go through loadMultiplyProvider. Every call builds new instances, so a
 * repeated loadInto hands fresh objects to the registry.
 */
package app.route.loader;

import com.adv.core.AdsManagerImp;
import com.common.account.adapter.AccountLoginAdapterProvider;
import com.common.account.adapter.LoginFaceBookAdapter;
import com.common.account.adapter.LoginGoogleAdapter;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.deviceinfo.DeviceInfoProvider;
import com.common.route.gaid.GaidProvider;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.installreferrer.InstallReferrerProvider;
import com.common.route.log.LogRecordProvider;
import com.common.route.logcat.LogcatProvider;
import com.common.route.report.ReportAppPurchaseProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FIAMProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.common.route.task.TaskProvider;
import com.common.tasks.manager.TaskProviderImpl;
import com.utils.PurchaseRevenueReport;

import app.provider2.AnnouncementProviderImpl;
import app.provider2.AppsFlyerProviderImpl;
import app.provider2.BuglyProviderImpl;
import app.provider2.DeviceInfoProviderImpl;
import app.provider2.FirebaseProviderImpl;
import app.provider2.GaidProviderImpl;
import app.provider2.IxmeTecProviderImpl;
import app.provider2.LogRecordProviderImpl;
import app.provider2.LogcatProviderImpl;
import app.welbevia.FIAMProviderImpl;

import install.referrer.GoogleInstallReferrerManager;

import registry.ProviderRegistry;

import routemodule.RouteModuleLoader;

public final class CoreRouteLoader implements RouteModuleLoader {

    @Override
    public void loadInto() {
        ProviderRegistry.getInstance().loadSingleProvider(AdsManagerProvider.class, new AdsManagerImp());
        ProviderRegistry.getInstance().loadSingleProvider(InstallReferrerProvider.class, new GoogleInstallReferrerManager());
        ProviderRegistry.getInstance().loadSingleProvider(TaskProvider.class, new TaskProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(AnnouncementProvider.class, new AnnouncementProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(AppsFlyerProvider.class, new AppsFlyerProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(DeviceInfoProvider.class, new DeviceInfoProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(FirebaseProvider.class, new FirebaseProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(FIAMProvider.class, new FIAMProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(GaidProvider.class, new GaidProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(GivenGiftProvider.class, new IxmeTecProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(LogcatProvider.class, new LogcatProviderImpl());
        ProviderRegistry.getInstance().loadSingleProvider(LogRecordProvider.class, new LogRecordProviderImpl());
        // Purchase revenue reporting is backed by PurchaseRevenueReport from com.utils, not by a
        // class from app.provider2 like most of the registrations above.
        ProviderRegistry.getInstance().loadSingleProvider(ReportAppPurchaseProvider.class, new PurchaseRevenueReport());

        //账号登录支持
        ProviderRegistry.getInstance().loadMultiplyProvider(AccountLoginAdapterProvider.class, new LoginFaceBookAdapter());
        // The Facebook and Google adapters share the AccountLoginAdapterProvider key with the
        // LoginTokenAdapter that AccountRouteLoader registers, all through loadMultiplyProvider.
        ProviderRegistry.getInstance().loadMultiplyProvider(AccountLoginAdapterProvider.class, new LoginGoogleAdapter());

        // BuglyProvider is the only key outside account login that this loader registers through
        // loadMultiplyProvider.
        ProviderRegistry.getInstance().loadMultiplyProvider(BuglyProvider.class, new BuglyProviderImpl());

    }
}
