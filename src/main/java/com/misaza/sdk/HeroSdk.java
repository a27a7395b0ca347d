/*
 * Static entry point of the ad SDK, holding the shared activity, config, ad manager and platform
 * table. init stores the app and game values and starts AdManager, whose fetch thread calls
 * initPlatforms to create the platforms through InitPlatformsTask. mainActivityInit then hands the
 * activity to each platform and starts timed ads. showAd asks AdManager for a slot and runs
 * ShowAdTask on the UI thread, while initFlags records the finished setup steps that allInitDone
 * checks.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeroSdk {

    // 广告展示
    public static boolean adShowing = false;
    /**
     * While true, TimingAdTask skips every timed ad, banners included.
     */
    public static boolean splashShowing = false;
    /**
     * Maps the config's ad type names to the BaseAdsPlatform method names called by reflection;
     * ShowAdTask rejects any type not listed.
     */
    public static final HashMap<String, String> adTypeMethods = new HashMap<String, String>() {
        {
            put("Banner", "showBanner");
            put("FullScreenVideo", "showFullScreen");
            put("RewardedVideo", "showReward");
            put("Inline", "showInterstitial");
            put("Splash", "showSplashAd");
            put("Feed", "showFeed");
        }
    };

    // 广告渠道代理
    public static HashMap<String, AdsPlatform> adPlatforms = new HashMap<>();

    // app应用上下文
    public static Application application;

    // 活动上下文
    public static Activity activity;

    // 广告配置参数
    public static AdsConfig config = new AdsConfig();

    // 游戏参数
    public static HeroAdsGameValue gameValue;

    // 广告管理器
    public static AdManager adManager = new AdManager();

    // 初始化列表
    public static HashMap<String, String> initFlags = new HashMap<>();

    public interface SdkTask {
        void run();
    }

    // 初始化游戏参数
    public static void init(Application app, HeroAdsGameValue value) {
        try {
            application = app;

            // 多进程环境
            try {
                // From Android P on, WebView cannot share one data directory between processes of
                // an app, so any process whose name differs from the package name gets a suffix of
                // its own name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String processName = null;
                    if (app != null) {
                        final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                            if (procInfo.pid == Process.myPid()) {
                                processName = procInfo.processName;
                                break;
                            }
                        }
                    }
                    if (!app.getPackageName().equals(processName)) {
                        WebView.setDataDirectorySuffix(processName);
                    }
                }
            } catch (Exception e) {
            }

            gameValue = value;
            adManager.init(app);
        } catch (Exception e) {
        }
    }

    // 主界面初始化，在 allInitDone 之后调用
    public static void mainActivityInit(Activity act) {
        activity = act;
        runOnUi(new MainActivityInitTask(act));
    }

    // 闪屏界面初始化
    public static void splashActivityInit(Activity act) {
        // Runs synchronously and reaches only the platforms InitPlatformsTask has already created.
        activity = act;
        for (AdsPlatform platform : adPlatforms.values()) {
            platform.splashActivityInit(act);
        }
    }

    // 初始化渠道
    public static void initPlatforms() {
        // The "config" flag is set even when queueing the task throws, so platforms are
        // initialized at most once.
        if (isCheckDone("config")) {
            return;
        }

        try {
            runOnUi(new InitPlatformsTask());
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("plat init exception = %s", e.toString()));
        }

        markCheckDone("config");
    }

    // 发起广告
    public static void showAd(String posName, IHeroAdsListener listener, int filter, boolean isPredict) {
        try {
            SdkUtils.logDebug(String.format("showAD posName = %s", posName));
            AdSlot item = adManager.requestAd(posName, filter, isPredict);
            if (item == null) {
                SdkUtils.logDebug("showAD item = null");
                listener.onAdsCurrentState(0);
                return;
            }
            HeroSdk.runOnUi(new ShowAdTask(item, listener));
        } catch (Exception e) {
        }
    }

    public static void showAdItem(AdSlot item, IHeroAdsListener listener) {
        // A slot whose index is above 0 triggers a predict request for the same position with
        // filter 0; otherwise the listener gets code 1.
        if (item != null && item.index > 0) {
            showAd(item.config.name, listener, 0, true);
        } else {
            listener.onAdsCurrentState(1);
        }
    }

    /**
     * Schedules one retry after the ad's retryDelay in seconds. Each call creates a new Timer
     * thread, which ends once the retry has run.
     */
    public static void scheduleAdRetry(AdSlot slot) {
        try {
            // retryDelay is in seconds, so 5 schedules the retry after 5000 ms; zero or less
            // schedules nothing.
            if (slot != null && slot.ad.retryDelay > 0) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // The retry is a normal request with filter 1, so it counts as a play; its
                        // result is ignored.
                        HeroSdk.showAd(slot.config.name, new IHeroAdsListener() {
                            @Override
                            public void onAdsCurrentState(int code) {
                            }
                        }, 1, false);
                    }
                }, slot.ad.retryDelay * 1000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * After an ad, shows the position named by the config's extraAdName, unless that would repeat
     * the same ad type.
     */
    public static void showFinishAd(AdSlot slot) {
        if (slot != null) {
            if (!TextUtils.isEmpty(slot.config.extraAdName)) {
                String posName = slot.config.extraAdName;
                IHeroAdsListener listener = new IHeroAdsListener() {
                    @Override
                    public void onAdsCurrentState(int code) {
                    }
                };
                try {
                    SdkUtils.logDebug(String.format("showFinishAD posName = %s", posName));
                    // This is a normal request, so the play is counted even when the type check
                    // below drops the slot.
                    AdSlot item = adManager.requestAd(posName, 1, false);
                    if (item == null) {
                        SdkUtils.logDebug("showFinishAD item = null");
                        listener.onAdsCurrentState(0);
                        return;
                    }
                    // 相同类型的广告不展示
                    if (slot.ad.adTypeName.equals(item.ad.adTypeName)) {
                        SdkUtils.logDebug("prev ad type equal cur");
                        listener.onAdsCurrentState(0);
                    } else {
                        HeroSdk.showAdAsync(item, listener);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void showAdAsync(AdSlot item, IHeroAdsListener listener) {
        HeroSdk.runOnUi(new ShowAdTask(item, listener));
    }

    // 标记初始化
    public static void markCheckDone(String type) {
        // Repeat calls neither overwrite the flag nor log again.
        if (isCheckDone(type)) {
            return;
        }
        initFlags.put(type, "ok");
        SdkUtils.logDebug(String.format("%s condition check ok", type));
    }

    public static boolean isCheckDone(String type) {
        return initFlags.containsKey(type);
    }

    /**
     * While activity is null, the call throws and the task runs at once on the calling thread,
     * such as AdManager's fetch thread; runOnUiThread also runs it immediately when already on the
     * UI thread.
     */
    public static void runOnUi(SdkTask task) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        } catch (Exception e) {
            task.run();
        }
    }

    /**
     * Prefers the activity's application context and falls back to the stored Application.
     */
    public static Context getContext() {
        Context context = null;
        if (activity != null) {
            if (activity.getApplicationContext() != null) {
                context = activity.getApplicationContext();
            } else if (activity.getApplication() != null) {
                context = activity.getApplication();
            } else {
                context = application;
            }
        } else {
            context = application;
        }
        return context;
    }

    // 退出游戏
    public static void onExit() {
    }

    // 退出游戏
    public static void showExitDialog() {
        // Builds on activity, so mainActivityInit or splashActivityInit must have run, and the
        // call must be on the UI thread.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("亲！确认退出游戏吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming shows the "intervalexitgame" ad and finishes the activity on whatever
                // code comes back, including code 0 when no ad is available.
                HeroSdk.showAd("intervalexitgame", new IHeroAdsListener() {
                    @Override
                    public void onAdsCurrentState(int code) {
                        activity.finish();
                    }
                }, 1, false);
            }
        });
        dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.show();
    }

    // 弹出提示
    public static void showToast(String text) {
        HeroSdk.runOnUi(new HeroSdk.SdkTask() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True only when "config", "permission" and every loaded platform key have been marked; before
     * InitPlatformsTask runs, adPlatforms adds no keys.
     */
    public static boolean allInitDone() {
        ArrayList<String> list = new ArrayList<String>() {
            {
                add("config");
                add("permission");
            }
        };
        list.addAll(adPlatforms.keySet());

        for (String item : list) {
            if (!isCheckDone(item)) {
                return false;
            }
        }
        return true;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean setAdShowing(boolean show) {
        adShowing = show;
        return adShowing;
    }
}
