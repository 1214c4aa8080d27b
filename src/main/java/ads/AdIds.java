/*
 * Checks during static initialization that each ad slot ID in a fixed table is non-blank and not
 * in a comma-separated set of test IDs. A failed check throws IllegalStateException, which Java
 * surfaces as ExceptionInInitializerError at first use of the class. ensureLoaded() has an empty
 * body, and calling it forces that initialization.
 */
package ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告位 ID 校验。
 */
public abstract class AdIds {

    /**
     * Declared above the static block because static initializers run in textual order, so this
     * set exists before validateAdIds reads it.
     */
    private static final Set<String> TEST_AD_IDS = parseIdSet(
            "YOUR_TEST_AD_ID_1,YOUR_TEST_AD_ID_2,YOUR_TEST_AD_ID_3,YOUR_TEST_AD_ID_4,YOUR_TEST_AD_ID_5");

    static {
        validateAdIds();
    }

    /**
     * Null or empty input gives an empty unmodifiable set. Entries are trimmed, blanks are skipped
     * and duplicates collapse, so "a, ,b,a" gives {a, b}.
     */
    private static Set<String> parseIdSet(String csv) {
        Set<String> ids = new HashSet<>();
        if (csv == null || csv.isEmpty()) {
            return Collections.unmodifiableSet(ids);
        }
        for (String id : csv.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                ids.add(trimmed);
            }
        }
        return Collections.unmodifiableSet(ids);
    }

    /** 确保静态初始化块已执行。 */
    public static void ensureLoaded() {}

    private static void validateAdIds() {
        // Each row is {name used in the message, ID value}.
        String[][] checks = {
                {"AD_APP_ID", "YOUR_AD_APP_ID"},
                {"AD_SPLASH_POS_ID", "YOUR_SPLASH_POS_ID"},
                {"AD_BANNER_POS_ID", "YOUR_BANNER_POS_ID"},
                {"AD_FEED_POS_ID", "YOUR_FEED_POS_ID"},
                {"AD_INTERSTITIAL_POS_ID", "YOUR_INTERSTITIAL_POS_ID"},
        };
        for (String[] check : checks) {
            String name = check[0];
            String id = check[1];
            if (id == null || id.trim().isEmpty()) {
                throw new IllegalStateException(
                        "Release 广告位 " + name + " 未配置，"
                                + "请在 app/ad-ids.properties 中填写正式值");
            }
            // The ID is trimmed before lookup, so surrounding spaces do not keep a test ID from
            // matching.
            if (TEST_AD_IDS.contains(id.trim())) {
                throw new IllegalStateException(
                        "Release 禁止使用测试广告位：" + name + "=" + id);
            }
        }
    }
}
