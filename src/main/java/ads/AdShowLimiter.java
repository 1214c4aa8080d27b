/*
 * Decides whether an exit prompt for an interstitial may appear, using static counters shared by
 * the whole process. A prompt needs fewer than four recorded shows and at least two minutes since
 * the last one, with time measured by elapsedRealtime. shouldPrompt only decides. The count and
 * the time change only through recordShow, which the interstitial manager calls when the SDK
 * reports a show.
 */
package ads;

import android.os.SystemClock;

/**
 * 广告展示限制。
 *
 * <h3>插屏广告规则</h3>
 * <ul>
 *   <li>全局限制：总共最多展示4次，2分钟内最多展示一次</li>
 * </ul>
 *
 * 统一条件：canShow() — 总次数<4 且 距上次展示已过2分钟
 */
public abstract class AdShowLimiter {

    /** 最小展示间隔（2分钟） */
    private static final long MIN_INTERVAL_MS = 120_000L;

    /** 最多展示次数 */
    private static final int MAX_SHOW_COUNT = 4;

    /** 全局上次展示时间 */
    private static long lastShowTime = 0;

    /** 全局已展示次数 */
    private static int showCount = 0;

    // ==================== 出口提示状态（练习/评赏/多人） ====================
    private static int appreciationExitCount = 0; // 评赏出口计数（每两次出一次）
    private static int ralleRoExitCount = 0; // 多人出口计数（每两次出一次）

    /**
     * 出口提示对应的场景
     */
    public enum ExitScene {
        PRACTICE_EXIT,      // 练习出口
        APPRECIATION_EXIT,  // 评赏出口
        RALLERO_EXIT         // 多人出口
    }

    /** 是否满足统一展示条件 */
    private static boolean canShow() {
        if (showCount >= MAX_SHOW_COUNT) return false;
        // A zero lastShowTime means nothing has been shown yet, so the interval is not checked.
        if (lastShowTime <= 0) return true;
        return SystemClock.elapsedRealtime() - lastShowTime >= MIN_INTERVAL_MS;
    }

    /** 记录一次广告展示，更新全局限制 */
    public static void recordShow() {
        lastShowTime = SystemClock.elapsedRealtime();
        showCount++;
    }

    /**
     * 判定某场景出口此刻是否应出提示（不展示，不记录展示）。
     * @param scene 场景
     * @param enterTimeMs 进入出口时的 elapsedRealtime
     * @return true=这次出提示；false=这次不出
     */
    public static boolean shouldPrompt(ExitScene scene, long enterTimeMs) {
        if (!canShow()) return false;
        long elapsed = SystemClock.elapsedRealtime() - enterTimeMs;

        switch (scene) {
            case PRACTICE_EXIT:
                if (elapsed < 30_000L) return false;
                return true; // 一定出提示
            case APPRECIATION_EXIT:
                if (elapsed < 60_000L) return false;
                // The counter advances only after canShow and the minimum stay both pass: the 1st
                // such exit prompts, the 2nd does not, and the 3rd does.
                return (++appreciationExitCount % 2) == 1; // 每两次出一次
            case RALLERO_EXIT:
                if (elapsed < 45_000L) return false;
                return (++ralleRoExitCount % 2) == 1;
            default:
                return false;
        }
    }
}
