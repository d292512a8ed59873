package com.obterex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.bi.events.BiKpiSessionEndEvent;
import com.obterex.sdk.bi.events.BiKpiSessionStartEvent;
import com.obterex.sdk.internal.CrashCollectionHandler;
import com.obterex.sdk.internal.EnabledModules;
import com.obterex.sdk.internal.JobQueue;
import com.obterex.sdk.utils.ConfigUtils;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.PermissionUtil;
import com.obterex.sdk.utils.ReflectionUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry point. All state is static and process-wide, and lifecycle hooks called before a
 * successful install are queued and replayed once install finishes.
 */
public class ObterexSdk {

    public interface OnReceivePushNotificationListener {
        /**
         * 接收到推送
         * @param payload 推送消息(游戏自己解析)
         * @param isBackground 是否后台
         * @param status 驱动状态
         */
        void onReceivePushNotification(String payload, boolean isBackground, String status);
        /**
         * 推送成功点击回调
         * @param payload 推送回来的消息(游戏自己解析)
         */
        void onPushNotificationClickBack(String payload);
        /**
         * 获取pushToken
         * @param status 是否成功
         * @param pushToken 推送所需要的token
         */
        void onPushRegisterReady(boolean status , String pushToken);
    }

    public interface OnReceiveMarketingMessageListener {
        /**
         * 接收到广告
         * @param deeplink 广告点击后执行动作
         * @param messageId 消息id
         * @param payload 推送回来的消息(游戏自己解析)
         */
        void onReceiveMarketingMessage(String deeplink,String messageId,String payload);
    }

    public enum ObterexLanguage {
    Arabic,
    Dutch,
    English,
    French,
    German,
    Indonesian,
    Italian,
    Japanese,
    Korean,
    Norwegian,
    Polish,
    Portuguese,
    Russian,
    SimplifiedChinese,
    Spanish,
    Swedish,
    Thai,
    TraditionalChinese,
    Turkish
}

/**
 * onSuccess fires at most once per process. After onError the SDK stays uninstalled, so install
 * may be called again.
 */
public interface OnInstallSdkListener {
    void onSuccess();

    void onError(ObterexError error);
}



    // ------------------------------------------------------------------------------
    //  Constants
    // ------------------------------------------------------------------------------
    private static final String LOG_TAG = ObterexSdk.class.getSimpleName();

    private static final String SDK_NAME = "Obterex SDK for Android";
    private static final String SDK_VERSION = "3.1.1";

    // ------------------------------------------------------------------------------
    //  Variables
    // ------------------------------------------------------------------------------
    private static final JobQueue jobQueue = new JobQueue();
    /**
     * Set to true only in the config success path and never reset, so a second successful config
     * load cannot run the queue or onSuccess again.
     */
    private static boolean sdkInstalled = false;
    private static final EnabledModules enabledModules = new EnabledModules();
    /**
     * Modules that need a logged-in user. Entries are never removed, so each logNewUser or
     * logUserLogin builds and initializes them again.
     */
    private static final Map<String, JSONObject> pendingModules = new HashMap<>();
    public static String biAppTag = null;

    //  receive push notification
    public static OnReceivePushNotificationListener notificationListener = null;

    public static OnReceiveMarketingMessageListener marketingListener = null;

    public static String gameLanguageCode = null;

    public static boolean isForeground = false;

    private static HashMap<String,String> extraPermission = null;

    private static List<String> SocialTypeList = new ArrayList<>();

    // ------------------------------------------------------------------------------
    //  Entry functions for initialization
    // ------------------------------------------------------------------------------
    /**
     * CrashCollection handler
     * @param context
     */
    private static void crashHandler(Context context){

        CrashCollectionHandler handler = CrashCollectionHandler.getInstance();
        handler.init(context);
    }

    /**
     * @param activity The activity where you want to execute the install method. In most cases you should call the install method in the onCreate() method
     * @param gameId The game ID
     * @param gameKey The game key
     * @param listener The callback for the install result
     */
    public static void install(Activity activity, String gameId, String gameKey, OnInstallSdkListener listener) {
        install(activity, gameId, gameKey, null, listener);
    }

    /**
     * @param activity The activity where you want to execute the install method. In most cases you should call the install method in the onCreate() method
     * @param gameId The game ID
     * @param gameKey The game key
     * @param settings The runtime settings for the game
     * @param listener The callback for the install result
     */
    public static void install(Activity activity, String gameId, String gameKey, Map<String, String> settings, final OnInstallSdkListener listener) {
        //权限危险处理
        List<String> permissionList = null;
        // With no extra permissions the list stays null. requestPermission still runs on every
        // install call, including repeated ones.
        if (extraPermission != null && extraPermission.size() > 0){
            //包装成list开启权限
            permissionList = new ArrayList<String>(extraPermission.keySet());
        }
        PermissionUtil.requestPermission(activity,permissionList);

        // A repeated call only logs a warning; the listener is not called at all in that case.
        if (isSdkInstalled()) {
            Log.w(LOG_TAG, "ObterexSdk.install() is called more than once, please check your codes.");
        } else {
            // Initialize the ContextUtils
            ContextUtils.initialize(activity, gameId, gameKey);

            // Initialized the RuntimeConstantsUtils
            RuntimeConstantsUtils.update(settings);

            // Check and update the first launch status
            LocalStorageUtils.saveFirstLaunchIfNeed();

            // Load the configuration
            ConfigUtils.loadConfig(new ConfigUtils.OnLoadConfigListener() {
                @Override
                public void onSuccess(JSONObject config) {
                    try {
                        JSONArray moduleArray = config.getJSONArray("modules");
                        for (int index = 0; index < moduleArray.length(); index++) {
                            String moduleName = moduleArray.getString(index);
                            JSONObject moduleConfig = config.getJSONObject(moduleName);
                            // An unknown module name throws here. The catch then reports
                            // SdkNotInstall, but modules already put into enabledModules stay
                            // there.
                            BaseModule moduleInstance = getModuleByName(moduleName);

                            // Modules that need login are only remembered with their config; they
                            // are built in onNewUser or onUserLogin.
                            if (!moduleInstance.isUserLoginRequired()) {
                                moduleInstance.initialize(moduleConfig);
                                enabledModules.put(moduleName, moduleInstance);
                            } else {
                                pendingModules.put(moduleName, moduleConfig);
                            }
                        }
                        Log.i(LOG_TAG, "Obterex SDK version: " + getSdkVersion());
                        Log.i(LOG_TAG, "Enabled modules: " + enabledModules.keySet());
                        Log.i(LOG_TAG, "Pending modules: " + pendingModules.keySet());
                        // The flag is set before runJobsInQueue because that method drains only
                        // when installed. Queued hooks therefore run before the caller's
                        // onSuccess.
                        if (!isSdkInstalled()) {
                            sdkInstalled = true;
                            crashHandler(activity);
                            runJobsInQueue();
                            listener.onSuccess();
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "The configuration document is not in a well format.");
                        e.printStackTrace();
                        // Any config or module error lands here, including a missing "modules"
                        // array or a missing per-module object.
                        listener.onError(ObterexError.SdkNotInstall);
                        Log.e(LOG_TAG,"The configuration error" + e.getMessage());
                    }
                }

                @Override
                public void onError(ObterexError error) {
                    Log.e(LOG_TAG, "Failed to install Obterex SDK, error: " + error.getErrorMsg());
                    listener.onError(error);
                }
            });

        }
    }

    /**
     * Set the game language
     *
     * @param language The game language code
     */
    public static void setGameLanguage(ObterexLanguage language) {
        Log.i(LOG_TAG, "setGameLanguage language code = " + language);
        // A null language throws NullPointerException at the switch in getLanguageCode. Every enum
        // value has a code, so the null check only matters if the enum grows.
        gameLanguageCode = getLanguageCode(language);
        if (gameLanguageCode != null){
            // Needs a current activity, which onStart, onResume, onPause and onActivityResult set.
            // Before any of these have run, this line can fail.
            Resources res=ContextUtils.getCurrentActivity().getResources();
            DisplayMetrics dm=res.getDisplayMetrics();
            Configuration conf=res.getConfiguration();
            // The two Chinese codes need Locale constants. new Locale("zh_CN") would treat the
            // whole string as a language and carry no region.
            if(gameLanguageCode.equals("zh_CN")){
                conf.locale= Locale.SIMPLIFIED_CHINESE;
            } else if(gameLanguageCode.equals("zh_TW")){
                conf.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                conf.locale= new Locale(gameLanguageCode);
            }
            // Only changes the Resources of the current activity; resources obtained elsewhere are
            // not touched here.
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * Get language code
     *
     * @param language The game language enum
     */
    public static String getLanguageCode(ObterexLanguage language){
        String languageCode = null;
        switch (language){
            case Arabic:
                languageCode = "ar";
                break;
            case Dutch:
                languageCode = "nl";
                break;
            case English:
                languageCode = "en";
                break;
            case French:
                languageCode = "fr";
                break;
            case German:
                languageCode = "de";
                break;
            case Indonesian:
                languageCode = "id";
                break;
            case Italian:
                languageCode = "it";
                break;
            case Japanese:
                languageCode = "ja";
                break;
            case Korean:
                languageCode = "ko";
                break;
            case Norwegian:
                // Norwegian maps to "nb", not "no".
                languageCode = "nb";
                break;
            case Polish:
                languageCode = "pl";
                break;
            case Portuguese:
                languageCode = "pt";
                break;
            case Russian:
                languageCode = "ru";
                break;
            case SimplifiedChinese:
                // The two Chinese codes carry a region after an underscore, unlike the two-letter
                // codes. setGameLanguage compares against these exact strings.
                languageCode = "zh_CN";
                break;
            case Spanish:
                languageCode = "es";
                break;
            case Swedish:
                languageCode = "sv";
                break;
            case Thai:
                languageCode = "th";
                break;
            case TraditionalChinese:
                languageCode = "zh_TW";
                break;
            case Turkish:
                languageCode = "tr";
                break;
        }

        return languageCode;
    }

    /**
     * Register push notification listener
     *
     * @param listener The listener that will receive the push notification
     */
    public static void registerPushNotificationListener(OnReceivePushNotificationListener listener) {
        notificationListener = listener;
    }

    /**
     * Register Marketing listener
     *
     * @param listener The listener that will receive the Marketing message
     */
    public static void registerMarketingListener(OnReceiveMarketingMessageListener listener) {
        marketingListener = listener;
    }
    // ------------------------------------------------------------------------------
    //  Entry Functions for utility
    // ------------------------------------------------------------------------------
    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }

    public static boolean isFirstLaunch() {
        return LocalStorageUtils.isFirstLaunch();
    }

    public static String getSdkName() {
        return SDK_NAME;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    // ------------------------------------------------------------------------------
    //  Entry Functions for game modules
    // ------------------------------------------------------------------------------
    /**
     * Dynamically load the module class by module name. The name is lowercased and the class
     * com.obterex.sdk.{name}.Obterex{Name} is loaded through its static getInstance() method
     *
     * @param moduleName The name of a module without the Obterex prefix
     * @return a Module class instance
     */
    private static BaseModule getModuleByName(String moduleName)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String lowerCaseName = moduleName.toLowerCase();
        // Example: "PAYMENT" becomes "payment", giving com.obterex.sdk.payment.ObterexPayment. An
        // empty name throws StringIndexOutOfBoundsException at charAt(0).
        String className = String.format("com.obterex.sdk.%s.Obterex%c%s", lowerCaseName, Character.toUpperCase(lowerCaseName.charAt(0)), lowerCaseName.substring(1));
        // The class needs a static no-argument getInstance() whose result is a BaseModule. Any
        // other result throws ClassCastException here.
        return (BaseModule) ReflectionUtils.invokeStaticMethod(className, "getInstance", null);
    }

    /**
     * @param moduleName The name of the module to check
     * @return True if the given module name is enabled. A module will be enabled when it's loaded and configed properly.
     */
    public static boolean isModuleEnabled(String moduleName) {
        // Before install this returns false even for modules already put into the map.
        return isSdkInstalled() && enabledModules.containsKey(moduleName);
    }

    /**
     * @param moduleName The name of the module
     * @param helperName The name of the module helper to check
     * @return True if the given module helper is enabled.
     */
    public static boolean isModuleHelperEnabled(String moduleName, String helperName) {
        // The helper check reaches the module only after both earlier conditions hold, so get()
        // never returns null here.
        return isSdkInstalled() && enabledModules.containsKey(moduleName) && enabledModules.get(moduleName).isHelperEnabled(helperName);
    }

    /**
     * Calls a method of an enabled module by name, so that it can be used from the game side
     *
     * @param api      The API name, {moduleName}.{apiNameInTheModule}
     * @param argTypes An array of the Class of the java types
     * @param args     Any number of objects combined with the argTypes
     * @return The same as the return values of the real API method
     */
    public static Object callApi(String api, Class[] argTypes, Object... args) {
        Object result = null;
        // Splits on a literal dot. "account.login" is accepted. "a.b.c", "login" and "account."
        // are rejected, because split drops the trailing empty piece and leaves length 1. A null
        // api throws NullPointerException.
        String[] moduleNameAndMethodName = api.split("\\.");
        if (moduleNameAndMethodName == null || moduleNameAndMethodName.length != 2) {
            Log.e(LOG_TAG, "Error in callApi(), invalid api name: " + moduleNameAndMethodName);
        } else {
            // Only the lookup name is lowercased. enabledModules keys keep the exact spelling from
            // the config, so a config name with capitals never matches.
            String moduleName = moduleNameAndMethodName[0].toLowerCase();
            String methodName = moduleNameAndMethodName[1];

            if (!isModuleEnabled(moduleName)) {
                Log.e(LOG_TAG, "Error in callApi(), module not enabled: " + moduleName);
            } else {
                try {
                    // Any reflection or method failure is logged and null is returned. A null
                    // result therefore also stands for a failed call or a void method.
                    result = ReflectionUtils.invokeInstanceMethod(enabledModules.get(moduleName), methodName, argTypes, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * This is an overloaded method for the callApi() with a callback. The module method is called with
     * the Bundle and the callback as its arguments
     *
     * @param api      The API name, {moduleName}.{apiNameInTheModule}
     * @param params   API parameters
     * @param callback A callback for completion handler
     */
    public static void callApi(String api, Bundle params, ObterexCallback callback) {
        String[] moduleNameAndMethodName = api.split("\\.");
        if (moduleNameAndMethodName == null || moduleNameAndMethodName.length != 2) {
            Log.e(LOG_TAG, "Error in callApi(), invalid api name: " + moduleNameAndMethodName);
            callback.onError(ObterexError.ReflectionError);
        } else {
            String moduleName = moduleNameAndMethodName[0].toLowerCase();
            String methodName = moduleNameAndMethodName[1];

            if (!isModuleEnabled(moduleName)) {
                Log.e(LOG_TAG, "Error in callApi(), module not enabled: " + moduleName);
                callback.onError(ObterexError.ReflectionError);
            } else {
                try {
                    // The module method must take exactly (Bundle, ObterexCallback). The callback
                    // must not be null, since every failure path calls onError on it.
                    ReflectionUtils.invokeInstanceMethod(enabledModules.get(moduleName), methodName, new Class[]{Bundle.class, ObterexCallback.class}, params, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(ObterexError.ReflectionError);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------
    //  Entry Functions for event logging
    // ------------------------------------------------------------------------------
    public static void logNewUser(String uid) {
        onNewUser(uid);
    }

    public static void logUserLogin(String uid) {
        onUserLogin(uid);
    }

    public static void logUserLogout() {
        onUserLogout();
    }

    public static void startGameServer(){
        Log.d(LOG_TAG, "startGameServer");
        // Without a session id from onStart, no start event is sent and the flag stays unchanged.
        if (ContextUtils.getSessionId() != null) {
            ObterexBi.setIsSessionStarted(true);
            new BiKpiSessionStartEvent().trace();
        }
    }

    public static void endGameServer(){
        Log.d(LOG_TAG, "endGameServer");
        if (ContextUtils.getSessionId() != null){
            // The flag pairs each end event with one earlier start event. A second endGameServer
            // without a new start sends nothing.
            if(ObterexBi.isIsSessionStarted()){
                Log.d(LOG_TAG  , "endGameServer in");
                new BiKpiSessionEndEvent().trace();
                ObterexBi.setIsSessionStarted(false);
            }
        }
    }
    public static void logUserInfoUpdate(Map<String, String> userInfo) {
        onUserInfoUpdate(userInfo);
    }

    public static void logPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
        onPayment(productId, orderId, throughCargo, purchaseData, extra);
    }
    // ------------------------------------------------------------------------------
    //  Handle module registered events
    // ------------------------------------------------------------------------------
    private static void onNewUser(String uid) {
        // The session starts before pending modules are built, so they initialize with the user's
        // session in place.
        ContextUtils.startSession(uid);
        try {
            for (String moduleName : pendingModules.keySet()) {
                BaseModule module = getModuleByName(moduleName);
                module.initialize(pendingModules.get(moduleName));
                enabledModules.put(moduleName, module);
            }
            Log.i(LOG_TAG, "Enabled modules: " + enabledModules.keySet());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Enabled modules are told about the new user even when building a pending module failed.
            enabledModules.onNewUser(uid);
        }
    }

    private static void onUserLogin(String uid) {
        ContextUtils.startSession(uid);
        try {
            for (String moduleName : pendingModules.keySet()) {
                BaseModule module = getModuleByName(moduleName);
                module.initialize(pendingModules.get(moduleName));
                enabledModules.put(moduleName, module);
            }
            Log.i(LOG_TAG, "Enabled modules: " + enabledModules.keySet());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in onNewUser, enabled modules are told about the login even when building a
            // pending module failed.
            enabledModules.onUserLogin(uid);
        }
    }

    private static void onUserLogout() {
        // Modules hear about the logout while the session is still open; the session ends after.
        enabledModules.onUserLogout();
        ContextUtils.endSession();
    }

    private static void onUserInfoUpdate(Map<String, String> userInfo) {
        ContextUtils.onUserInfoUpdate(userInfo);
        enabledModules.onUserInfoUpdate(userInfo);
    }

    private static void onPayment(String productId, String orderId, String throughCargo, JSONObject purchaseData, JSONObject extra) {
        enabledModules.onPayment(productId, orderId, throughCargo, purchaseData, extra);
    }

    // ------------------------------------------------------------------------------
    //  Hook Functions
    // ------------------------------------------------------------------------------
    public static void onStart(Activity activity) {
        Log.i(LOG_TAG, "onStart()");
        ContextUtils.setCurrentActivity(activity);

        // Create sessionId
        isForeground = true;
        // The session id is created right away, even before install. Module onStart waits in the
        // queue until then.
        ContextUtils.createSessionId();

        Log.i(LOG_TAG,"ObterexSdk onStart intent action =  " + ContextUtils.getCurrentActivity().getIntent().getAction());

        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onStart();
            }
        });
    }

    public static void onResume(Activity activity) {
        Log.i(LOG_TAG, "onResume()");
        ContextUtils.setCurrentActivity(activity);
        ContextUtils.setIsAppInForeground(true);

        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onResume();
            }
        });
    }

    public static void onPause(Activity activity) {
        Log.i(LOG_TAG, "onPause()");
        ContextUtils.setCurrentActivity(activity);
        ContextUtils.setIsAppInForeground(false);
        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onPause();
            }
        });
    }

    public static void onStop(Activity activity) {
        Log.i(LOG_TAG, "onStop()");
        // The flag changes at once. Clearing the session id sits inside the job, so before install
        // it is deferred like the module callback.
        isForeground = false;
        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onStop();

                // clear sessionId
                ContextUtils.clearSessionId();
            }
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtil.REQUEST_CODE == requestCode) {
            for (int i = 0; i < grantResults.length - 1; i++) {
            }
        }
    }

    public static void onDestroy(Activity activity) {
        Log.i(LOG_TAG, "onDestroy()");
        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onDestroy();
            }
        });
    }

    /**
     * 将activity结果转发给已启用的模块
     * @param activity 当前的activity
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param intent intent
     */
    public static void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
        Log.i(LOG_TAG, "onActivityResult()");
        ContextUtils.setCurrentActivity(activity);
        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onActivityResult(requestCode, resultCode, intent);
            }
        });
    }

    public static void onInstallReferrerReceiver(final Context context, final Intent intent) {
        Log.i(LOG_TAG, "onInstallReferrerReceiver()");
        runOrDelay(new JobQueue.Job() {
            @Override
            public void run() {
                enabledModules.onInstallReferrerReceiver(context, intent);
            }
        });

    }

    /**
     * SDK安装完成后直接执行，否则加入队列等待runJobsInQueue方法调用
     * @param job
     */
    private static void runOrDelay(JobQueue.Job job) {
        // Null jobs are dropped. Jobs added after install run at once on the calling thread.
        if (job != null) {
            if (isSdkInstalled()) {
                job.run();
            } else {
                jobQueue.add(job);
            }
        }
    }

    private static void runJobsInQueue() {
        if (isSdkInstalled()) {
            // Drains until poll returns null. Hooks called while draining run directly, because
            // the flag is already true.
            for (JobQueue.Job job = jobQueue.poll(); job != null; job = jobQueue.poll()) {
                job.run();
            }
        }
    }

    public static String getVersionInfo(Context context) {
        String versionInfo = null;
        try {
            // getIdentifier returns 0 when the string is missing. getString(0) then throws, the
            // exception is caught, and null is returned.
            int id = context.getResources().getIdentifier("fp_versionInfo", "string", context.getPackageName());
            versionInfo= context.getString(id);
            Log.e("suiyi", "versionInfo:" + versionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
    public static boolean isForeground(){
        return isForeground;
    }

    /**
     * 设置可绑定的的sdk类型序列，手动传递过去进行扩充
     * @param typeList List<String> 类型列表
     */
    public static void setTypeList(List<String> typeList){
        // Keeps the caller's list itself, so later changes by the caller show up in
        // getSocialTypeList.
        SocialTypeList = typeList;
    }

    /**
     * 获取绑定类型列表序列
     * @return List<String>可绑定类型列表
     */
    public static List<String> getSocialTypeList() {
        return SocialTypeList;
    }

    /**
     *  需要申请的危险权限集合，key为权限名，在install时申请
     *  仅在系统版本和targetSdkVersion都不低于23时生效
     */
    public static void setExtraPermission(Context context , HashMap<String,String> permissions){
        // Must be called before install to take effect. Below API 23, on the device or as
        // targetSdkVersion, the map is ignored and install requests nothing extra.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            Log.e(LOG_TAG,"requestExtraPermission system version or targetsdkversion low 23");
        } else {
            // Keeps the caller's map itself. install reads only its keys, and the values are
            // unused.
            extraPermission = permissions;
        }
    }

}
