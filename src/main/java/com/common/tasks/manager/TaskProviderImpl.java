/*
 * Builds the LAUNCH, RESUME and GAME startup task projects and hands each one to the shared
 * scheduler. Each execute method creates its tasks, names them, adds them to a TaskProject.Builder
 * and passes the builder to execTask. execTask attaches logging listeners for project start and
 * finish, per-task finish, and timing records, then adds the project and starts the scheduler.
 * Only RESUME declares an ordering dependency. executeGame also requests attribution config on the
 * cached pool, outside its project.
 */
package com.common.tasks.manager;

import com.common.common.UserApp;
import com.common.route.task.TaskProvider;
import com.common.tasker.TaskProject;
import com.common.tasker.TaskProjectScheduler;
import com.common.tasker.ProjectListener;
import com.common.tasker.MonitorRecordCallback;
import com.common.tasker.TaskerTask;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsReadAssetTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.DevicePerformanceTask;
import com.common.tasks.FirebaseInitTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.GameFirstSceneTask;
import com.common.tasks.LoginInitTask;
import com.common.tasks.MiitInitTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.PayInitTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.ProxyIAMTask;
import com.common.tasks.StatisticInitTask;

import java.util.Map;

import app.common.Logger2;

import threads.ThreadManager;
import threads.NamedRunnable;

import attribution.UattFacade;

public class TaskProviderImpl implements TaskProvider {
    private static final String TAG = "TaskProviderImpl";

    /**
     * Shared by all three projects; the project name is captured by the listeners so their log
     * lines can be told apart.
     */
    private void execTask(TaskProject.Builder builder, final String projectName) {
        builder.setProjectName(projectName);
        builder.setOnProjectExecuteListener(new ProjectListener() {
            @Override
            public void onProjectStart() {
                Logger2.LogD(TAG, "【Project】【" + projectName + "】Project is start.");
            }

            @Override
            public void onProjectFinish() {
                Logger2.LogD(TAG, "【Project】【" + projectName + "】Project is finished.");
            }

            @Override
            public void onTaskFinish(String s) {
                Logger2.LogD(TAG, "【Project】【" + projectName + "】Task *** " + s + " *** is finish.");
            }
        });
        builder.setOnGetMonitorRecordCallback(new MonitorRecordCallback() {
            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> map) {
                // For example, a map {GAID_INIT=12} yields the header line followed by
                // "【Task】GAID_INIT ，cost time is 12(ms)".
                StringBuilder logData = new StringBuilder("【Monitor】【" + projectName + "】" + "Tasks cost time detail as follow. \n");
                for (String key : map.keySet()) {
                    // Unboxing assumes every key maps to a non-null value; a null entry would
                    // throw NullPointerException here.
                    long execTimes = map.get(key);
                    logData.append("【Task】");
                    logData.append(key);
                    logData.append(" ，cost time is ");
                    logData.append(execTimes);
                    logData.append("(ms)\n");
                }
                Logger2.LogD(TAG, logData.toString());
            }

            @Override
            public void onGetProjectExecuteTime(long time) {
                Logger2.LogD(TAG, "【Monitor】【" + projectName + "】Tasks cost total time " + time + "(ms)");
            }
        });
        TaskProjectScheduler.getInstance(UserApp.curApp()).addProject(builder.create(), 1);
        // start() is called on every execTask call, so it runs once for each project that is
        // added.
        TaskProjectScheduler.getInstance(UserApp.curApp()).start();
    }

    @Override
    public void executeLaunch() {
        // These eight tasks are added with no after() links, so the builder is given no ordering
        // among them.
        TaskerTask anrMonitorTask = new AnrMonitorTask();
        TaskerTask appLaunchTask = new AppLaunchTask();
        TaskerTask gaidInitTask = new GaidInitTask();
        TaskerTask adsReadAssetTask = new AdsReadAssetTask();
        TaskerTask loginInitTask = new LoginInitTask();
        TaskerTask devicePretask = new DevicePerformanceTask();
        TaskerTask onlineConfigTask = new OnlineConfigTask();
        TaskerTask payInitTask = new PayInitTask();
        anrMonitorTask.setName("ANR_MONITOR_INIT");
        appLaunchTask.setName("APP_LAUNCH_INIT");
        gaidInitTask.setName("GAID_INIT");
        adsReadAssetTask.setName("ADS_READ_ASSET");
        loginInitTask.setName("LOGIN_INIT");
        devicePretask.setName("COLLECT_DEVICE_PERFORMANCE");
        onlineConfigTask.setName("ONLINE_CONFIG_INIT");
        payInitTask.setName("PAY_INIT");
        TaskProject.Builder builder = new TaskProject.Builder();
        builder.add(anrMonitorTask);
        builder.add(appLaunchTask);
        builder.add(gaidInitTask);
        builder.add(adsReadAssetTask);
        builder.add(loginInitTask);
        builder.add(devicePretask);
        builder.add(onlineConfigTask);
        builder.add(payInitTask);
        execTask(builder, "LAUNCH");
    }

    @Override
    public void executeResume() {
        //1.AppStartTask 初始化
        TaskerTask appStartTask = new AppStartTask();
        //2.MiitInitTask 初始化
        TaskerTask miitTask = new MiitInitTask();
        //3.FirebaseInitTask 初始化
        TaskerTask firebaseTask = new FirebaseInitTask();
        //4.StatisticInitTask 打点
        TaskerTask statisticInitTask = new StatisticInitTask();
        //5.ProxyHandlerTask 代理地址
        TaskerTask proxyHandlerTask = new ProxyHandlerTask();
        TaskerTask proxyIAMTask = new ProxyIAMTask();
        //6.GDPR 隐私收集
        TaskerTask gdprInitTask = new GDPRTask();
        //7.年龄展示，在GDPR任务后执行
        TaskerTask ageShowTask = new AgeShowTask();

        appStartTask.setName("APP_START_INIT");
        miitTask.setName("MIIT_INIT");
        firebaseTask.setName("FIREBASE_INIT");
        statisticInitTask.setName("STATISTIC_INIT");
        gdprInitTask.setName("GDPR_INIT");
        ageShowTask.setName("AGE_SHOW");
        proxyHandlerTask.setName("PROXY_HANDLER");
        proxyIAMTask.setName("PROXY_IAM");
        TaskProject.Builder builder = new TaskProject.Builder();
        builder.add(appStartTask);
        builder.add(miitTask);
        builder.add(firebaseTask);
        builder.add(statisticInitTask);
        builder.add(proxyHandlerTask);
        builder.add(proxyIAMTask);
        builder.add(gdprInitTask);
        // This is the project's only declared dependency: the age task waits for the GDPR task,
        // and the other seven tasks have no declared order.
        builder.add(ageShowTask).after(gdprInitTask);
        execTask(builder, "RESUME");
    }

    @Override
    public void executeGame() {
        TaskerTask adsAgreePrivacyTask = new AdsAgreeGpTask();
        TaskerTask gameFirstSceneTask = new GameFirstSceneTask();
        adsAgreePrivacyTask.setName("ADS_AGREE_INIT");
        gameFirstSceneTask.setName("GAME_FIRST_SCENE");
        TaskProject.Builder builder = new TaskProject.Builder();
        builder.add(adsAgreePrivacyTask);
        builder.add(gameFirstSceneTask);
        execTask(builder, "GAME");
        // The attribution request runs on the cached pool rather than inside the GAME project, so
        // the project's listeners and timing records do not cover it.
        ThreadManager.runCache(new NamedRunnable("execute_game") {
            @Override
            public void execute() {
                UattFacade.requestConfig();
            }
        });
    }
}
