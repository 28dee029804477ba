/*
 * Uploads event logs through a single shared instance. The constructor gathers the MAC address,
 * LAN IP, a tfile string built from channel, app id and version, and a device description read
 * from the device entity's getters. Each report copies these into a new KSLogEntity, sets bcode to
 * the key, appends any extra message, and runs a LogRequest on the shared HttpRequest executor.
 * The caller's callback is used if given, otherwise a default one.
 */
package com.telvovex.plugin.log;

import com.telvovex.plugin.api.ApiUtil;
import com.telvovex.plugin.api.callback.ResultCallback;
import com.telvovex.plugin.api.config.LoaderConfig;
import com.telvovex.plugin.api.http.HttpRequest;
import com.telvovex.plugin.core.RequestEntity;
import com.telvovex.plugin.entity.KSDeviceEntity;
import com.telvovex.plugin.entity.KSLogEntity;
import com.telvovex.plugin.log.request.LogRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Log reporter gives ways to upload log to server
 */
public final class LogReporter {
    /**
     * Maps the numeric event codes to readable names.
     */
    private static Map<String, String> codeNames = new HashMap<>();
    /**
     * Built by the first getInstance call. Configs passed to later calls are ignored.
     */
    private static LogReporter instance = null;

    static {
        codeNames.put("80", "loader_init");
        codeNames.put("81", "loader_loaded");
        codeNames.put("82", "login_download");
        codeNames.put("83", "crash");
        codeNames.put("201", "third_user_info");
    }

    private LoaderConfig loaderConfig;
    private String mac = "-";
    private String lanIp = "-";
    private String uid = "-";
    private String tfile = "-";
    private String version = "-";
    private String status = "1";
    private String action = "3.9";
    private String message = "-";

    private LogReporter(LoaderConfig loaderParams) {
        loaderConfig = loaderParams;
        mac = ApiUtil.getMacAddress(loaderConfig.getContext());
        lanIp = ApiUtil.getLanIp();
        String channelNum = loaderConfig.getAppConfig().getChannelNum();
        version = "3.9";
        // For example, channel "c1" and app id "7" give "c1-7-3.9".
        tfile = channelNum + "-" + loaderConfig.getAppConfig().getAppId() + "-" + version;
        KSDeviceEntity deviceEntity = loaderConfig.getDeviceEntity();
        // Any reflection failure leaves the description as "-" instead of failing construction.
        try {
            message = describeDevice(deviceEntity);
        } catch (Exception e) {
            e.printStackTrace();
            message = "-";
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LogReporter getInstance(LoaderConfig loaderParams) {
        if (instance == null) {
            instance = new LogReporter(loaderParams);
        }
        return instance;

    }

    /**
     * For each private, non-static field declared on the device class, calls the public getter
     * named get plus the capitalized field name; for example, field osVersion calls
     * getOsVersion(). It joins the results as name=value pairs separated by "###". Inherited
     * fields are not read, and a missing getter throws to the caller.
     */
    private static String describeDevice(KSDeviceEntity dev) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Field field : dev.getClass().getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isPrivate(mod) && !Modifier.isStatic(mod)) {
                String name = field.getName();
                String methodName = "get" + name.substring(0, 1).toUpperCase
                        (Locale.getDefault()) +
                        name.substring(1);
                Method method2Call = dev.getClass().getMethod(methodName);
                String value = String.valueOf(method2Call.invoke(dev));
                sb.append(name).append("=").append(value).append("###");
            }
        }
        // Removes the trailing three-character "###". The length check avoids a negative index
        // when no field matched.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 3, sb.length());
        }
        return sb.toString();
    }

    public final void report(String key) {
        report(key, null, null);
    }

    public final void report(String key, String message) {
        report(key, message, null);
    }

    public final void report(String key, String message, ResultCallback<KSLogEntity>
            upListener) {
        KSLogEntity entity = new KSLogEntity();
        entity.setModule("SDK-CLIENT");
        entity.setLanip(lanIp);
        entity.setMac(mac);
        entity.setUid(uid);
        entity.setTfile(tfile);
        entity.setVersion(version);
        entity.setStatus(status);
        entity.setAction(action);
        // this.message is the device description. The message parameter shadows it and is appended
        // below.
        entity.setMessage(this.message);
        entity.setUid("-");

        // set bcode
        entity.setBcode(key);
        if (null != message) {
            // For example, "a=1###b=2" with extra "boot" becomes "a=1###b=2###boot".
            entity.setMessage(entity.getMessage() + "###" + message);
        }

        if (null == upListener) {
            // The default callback is given this reporter.
            upListener = new DefaultLogCallback(this);
        }

          LogRequest logRequest = new LogRequest(loaderConfig);
        logRequest.setCallback(upListener);
        RequestEntity<KSLogEntity> requestEntity = new RequestEntity<>();
        requestEntity.setData(entity);
        // Runs on the shared cached pool, so several reports can be in flight at once.
        logRequest.executeOnExecutor(HttpRequest.getExecutor(), requestEntity);
    }
}
