/*
 * Holds app-wide settings as an immutable object that is built through Builder, published by the
 * static init and read through getInstance. Until init runs, the instance comes from an empty
 * Builder: every resource id is 0, every string is null and requireConsent is false. The getters
 * that follow the builder-backed ones return fixed values whatever the builder held.
 */
package privacy;

/**
 * The app's configuration, built once at start by DiaryApplication: its name, icon and font, the privacy
 * and agreement pages, and whether ads wait for consent. The settings pages read it too.
 */
public final class PrivacyConfig {

    /**
     * The default instance, so getInstance never returns null even before init.
     */
    private static PrivacyConfig instance = new Builder().build();

    /**
     * Resource ids, where 0 means unset. AdSdk sends no app name when this is 0.
     */
    private final int appName;
    private final int appIcon;
    private final int privacyTitle;
    private final int agreementTitle;
    private final String fontPath;
    private final String privacyPolicyUrl;
    private final String userAgreementUrl;
    private final boolean requireConsent;
    private final String appId;

    /**
     * Copies each builder field into a final field, so later setter calls on the same Builder
     * leave this config unchanged.
     */
    private PrivacyConfig(Builder b) {
        appName = b.appName;
        appIcon = b.appIcon;
        privacyTitle = b.privacyTitle;
        agreementTitle = b.agreementTitle;
        fontPath = b.fontPath;
        privacyPolicyUrl = b.privacyPolicyUrl;
        userAgreementUrl = b.userAgreementUrl;
        requireConsent = b.requireConsent;
        appId = b.appId;
    }

    /**
     * Replaces the shared instance for every later getInstance call. An object fetched earlier
     * still holds the old values.
     */
    public static void init(PrivacyConfig config) {
        instance = config;
    }

    public static PrivacyConfig getInstance() {
        return instance;
    }

    public int getAppNameRes() {
        return appName;
    }

    public int getAppIconRes() {
        return appIcon;
    }

    public int getPrivacyTitleRes() {
        return privacyTitle;
    }

    public int getAgreementTitleRes() {
        return agreementTitle;
    }

    /**
     * Passed through as given, or null when the builder never set a font.
     */
    public String getAppNameFontPath() {
        return fontPath;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public boolean isRequireConsent() {
        return requireConsent;
    }

    public String getAppId() {
        return appId;
    }

    // The settings pages' options. Nothing sets them: every row shows, in the page's own window.

    public boolean isFullscreen() {
        // Fixed values for the settings pages, the same whatever the builder held.
        return false;
    }

    public int getVersionFormatRes() {
        return 0;
    }

    /** The app's one banner position, the id that BannerAd requests too. */
    public String getBannerPositionId() {
        return "YOUR_BANNER_POS_ID";
    }

    public int getShareTextRes() {
        return 0;
    }

    public String getShareText() {
        return null;
    }

    public boolean isShareVisible() {
        return true;
    }

    public boolean isRateVisible() {
        return true;
    }

    public boolean isAboutVisible() {
        return true;
    }

    public boolean isCheckUpdateVisible() {
        return true;
    }

    public boolean isClearCacheVisible() {
        return true;
    }

    public boolean isPrivacyPolicyVisible() {
        return true;
    }

    public boolean isUserAgreementVisible() {
        return true;
    }

    public boolean isFeedbackVisible() {
        return true;
    }

    public boolean isFeatureIntroVisible() {
        return true;
    }

    public FeedbackCallback getFeedbackCallback() {
        return null;
    }

    public Runnable getUpdateCallback() {
        return null;
    }

    public Runnable getClearCacheCallback() {
        return null;
    }

    /** Receives a feedback text and the contact the user left (may be empty). */
    public interface FeedbackCallback {
        void onFeedback(String content, String contact);
    }

    /**
     * Fields start at Java defaults (0, null, false), and each setter returns the builder so calls
     * can be chained.
     */
    public static final class Builder {
        private int appName;
        private int appIcon;
        private int privacyTitle;
        private int agreementTitle;
        private String fontPath;
        private String privacyPolicyUrl;
        private String userAgreementUrl;
        private boolean requireConsent;
        private String appId;

        public Builder setAppName(int appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder setPrivacyTitle(int privacyTitle) {
            this.privacyTitle = privacyTitle;
            return this;
        }

        public Builder setAgreementTitle(int agreementTitle) {
            this.agreementTitle = agreementTitle;
            return this;
        }

        public Builder setFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public Builder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Builder setUserAgreementUrl(String userAgreementUrl) {
            this.userAgreementUrl = userAgreementUrl;
            return this;
        }

        public Builder setRequireConsent(boolean requireConsent) {
            this.requireConsent = requireConsent;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Each call makes a new config from the current fields, so one builder can produce several
         * independent configs.
         */
        public PrivacyConfig build() {
            return new PrivacyConfig(this);
        }
    }
}
