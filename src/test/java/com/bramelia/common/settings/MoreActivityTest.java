/*
 * Drives the settings page and the pages it opens. Each row click is followed by idling the main
 * looper and reading the next started activity, so a row is checked by the intent it fires, a
 * toast, a dialog or the activity finishing. Pages opened from a row are built from the very
 * intent MoreActivity started, which checks the row's target and lets the page read any extras.
 * The second test covers the rows that work through a dialog, a worker thread or the cache
 * directory.
 */
package com.bramelia.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.bramelia.pianoplay.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static MoreActivity more() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        return Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    private static Intent click(Activity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the click started nothing; each call consumes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // The intent must name exactly this page's class before the page is built from it.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void rowsShareRateAndOpenTheirPages() {
        MoreActivity more = more();
        Intent chooser = click(more, R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row wraps a text intent in a chooser, and that text must be the share_text
        // string.
        assertEquals(more.getString(R.string.share_text),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // With no activity for a market link, the row starts nothing and shows a toast instead.
        assertEquals(null, click(more, R.id.rate_layout));
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "Store";
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(
                new Intent().setData(Uri.parse("market://details?id=android.browser")), market);
        assertEquals("market://details?id=com.bramelia.pianoplay", click(more, R.id.rate_layout).getDataString());

        AboutActivity about = open(AboutActivity.class, click(more, R.id.about_layout));
        assertEquals("钢琴练习", ((TextView) about.findViewById(R.id.app_name_text)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        // The icon view must carry a drawable, not just exist.
        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());

        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, click(more, R.id.privacy_layout));
        // Both text pages load bundled HTML from the assets folder into their WebView.
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        UserAgreementActivity agreement = open(UserAgreementActivity.class, click(more, R.id.agreement_layout));
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        FeatureIntroActivity intro = open(FeatureIntroActivity.class, click(more, R.id.feature_layout));
        // The feature page's own back row finishes it.
        intro.findViewById(R.id.back_layout).performClick();
        assertTrue(intro.isFinishing());

        click(more, R.id.back_layout);
        assertTrue(more.isFinishing());
    }

    @Test
    public void updateCacheAndFeedback() throws Exception {
        MoreActivity more = more();
        click(more, R.id.update_layout);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在检查更新…", ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
        Thread.sleep(1500); // the check runs a second on a worker thread
        // Idling delivers what the worker posted back to the main thread: the toast and the
        // loading dialog closing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());

        File cached = new File(more.getCacheDir(), "old/page.bin");
        cached.getParentFile().mkdirs();
        // The file sits in a subdirectory, so the empty cache directory checked below shows that
        // subdirectories are deleted too.
        cached.createNewFile();
        click(more, R.id.cache_layout);
        assertEquals(0, more.getCacheDir().list().length);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        click(more, R.id.feedback_layout);
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty submission keeps the dialog open and shows a prompt toast.
        assertTrue(feedback.isShowing());
        ((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText("好用");
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // With text entered, submitting closes the dialog after the thanks toast.
        assertFalse(feedback.isShowing());
    }
}
