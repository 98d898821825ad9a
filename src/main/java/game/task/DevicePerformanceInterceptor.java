/*
 * Chain step that collects device performance once and starts timed collection. It continues the
 * chain without waiting for either.
 */
package game.task;

import app.common.DevicePerformanceManager;

import interceptor.Interceptor;

/**
 * @Description: 设备性能上报拦截器
 */
public class DevicePerformanceInterceptor implements Interceptor {
    private String tag="GameTask-DevicePerformanceInterceptor";
    @Override
    public void intercept(InterceptorChain chain) {
        DevicePerformanceManager.getInstance().collectDevicePerformance();
        DevicePerformanceManager.getInstance().timerCollectDevicePerformance();
        chain.process();
    }
}
