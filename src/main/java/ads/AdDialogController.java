/*
 * Shows a cancelable dialog that hosts an ad view from a FeedAdLoader, and outside the dialog
 * keeps pointing the same loader at a hidden placeholder attached to the activity's content root.
 * show() builds the dialog and either displays an ad that is already ready or waits until the
 * dialog is on screen before handing adHost to the loader. Dismissal, the close and retry buttons,
 * and the loader's close callback all end in either moving the loader to the placeholder or
 * releasing it and posting a 500 ms retry on the main thread. destroy() cancels that retry,
 * detaches the placeholder and releases the loader.
 */
package ads;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bramelia.pianoplay.R;

public class AdDialogController {
    private final AppCompatActivity activity;
    /**
     * Bound to the main looper, so the delayed showPlaceholder runs on the UI thread where it
     * touches views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AlertDialog dialog;
    /**
     * One loader shared by the dialog's adHost and the placeholder; ensureController creates it
     * lazily and releaseController nulls it.
     */
    private FeedAdLoader controller;
    private View contentView;
    private FrameLayout adHost;
    /**
     * Created hidden on first need and left attached to the content root until destroy removes it.
     */
    private FrameLayout placeholder;
    /**
     * Kept so cancelPending can remove exactly the callback that scheduleShow posted.
     */
    private Runnable delayedTask;

    public AdDialogController(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void show() {
        // Stops a second call from stacking a new dialog over one that is already visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View host = activity.getLayoutInflater().inflate(R.layout.ad_dialog, null);
        contentView = host.findViewById(R.id.ad_content);
        adHost = host.findViewById(R.id.ad_host);
        View retryButton = host.findViewById(R.id.retry_button);

        dialog = new AlertDialog.Builder(activity)
                .setView(host)
                .setCancelable(true)
                .create();

        if (dialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        host.findViewById(R.id.dismiss_button).setOnClickListener(this::onDismissClick);
        host.findViewById(R.id.exit_button).setOnClickListener(this::onFinishClick);
        View.OnClickListener onRetryClick = this::onRetryClick;
        // The close button and the retry button share one listener, and both lead to hideContent.
        host.findViewById(R.id.close_button).setOnClickListener(onRetryClick);
        retryButton.setOnClickListener(onRetryClick);
        // Any dismissal, whether by button, back press or tapping outside, reaches onLoadFinished.
        dialog.setOnDismissListener(this::onDialogDismissed);

        // A ready ad is shown at once with its content revealed. Otherwise the loader gets adHost
        // only when the show listener fires, after the dialog is on screen.
        if (tryShowReady()) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            dialog.setOnShowListener(this::onDialogShown);
        }
        dialog.show();
    }

    private void onDismissClick(View view) {
        dismissDialog();
    }

    private void onFinishClick(View view) {
        // The dialog is dismissed before finish(), so its dismiss listener still gets to run.
        dismissDialog();
        activity.finish();
    }

    public void scheduleShow() {
        if (activity.isFinishing()) {
            return;
        }
        // Repeated calls collapse into a single showPlaceholder that runs 500 ms after the latest
        // call.
        cancelPending();
        delayedTask = this::showPlaceholder;
        handler.postDelayed(delayedTask, 500L);
    }

    private void onRetryClick(View view) {
        hideContent();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        onLoadFinished();
    }

    private void onDialogShown(DialogInterface dialog) {
        startLoading();
    }

    private void onLoadFinished() {
        // Dropping the view references makes later showContent or hideContent callbacks skip the
        // views of the closed dialog.
        contentView = null;
        adHost = null;
        dialog = null;

        if (controller == null) {
            return;
        }
        controller.setOnReady(null);
        controller.setOnClose(null);

        // A ready ad moves into the placeholder. With neither a ready ad nor a load in progress, a
        // retry is scheduled. While a load is still running, nothing is done here.
        if (controller.isAdReady()) {
            ensureContainer();
            controller.show(placeholder, true);
        } else if (!controller.isLoading()) {
            scheduleShow();
        }
    }

    private void startLoading() {
        ensureController();
        // The callbacks are set before show, so a ready event raised during show still reaches
        // showContent.
        controller.setOnReady(this::showContent);
        controller.setOnClose(this::hideContent);
        controller.show(adHost, false);
    }

    private void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also runs as the loader's close callback. It destroys the loader, and scheduleShow builds a
     * fresh one 500 ms later.
     */
    private void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        releaseController();
        scheduleShow();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void ensureController() {
        if (controller == null) {
            controller = new FeedAdLoader(activity, 0);
        }
    }

    private void ensureContainer() {
        if (placeholder == null) {
            placeholder = new FrameLayout(activity);
            placeholder.setVisibility(View.GONE);
            ViewGroup root = activity.findViewById(android.R.id.content);
            // If the content root is missing, the placeholder stays unattached, but later show
            // calls still target it.
            if (root != null) {
                root.addView(placeholder, new ViewGroup.LayoutParams(-1, -2));
            }
        }
    }

    private void showPlaceholder() {
        if (activity.isFinishing()) {
            return;
        }
        ensureController();
        // A pending retry must not restart a loader that already holds an ad or is still fetching
        // one.
        if (controller.isAdReady() || controller.isLoading()) {
            return;
        }
        ensureContainer();
        // No dialog views exist here, so the dialog callbacks are cleared.
        controller.setOnReady(null);
        controller.setOnClose(null);
        controller.show(placeholder, true);
    }

    private boolean tryShowReady() {
        ensureController();
        // The callbacks are attached even when this returns false; startLoading sets the same pair
        // again.
        controller.setOnReady(this::showContent);
        controller.setOnClose(this::hideContent);
        if (!controller.isAdReady()) {
            return false;
        }
        controller.show(adHost, false);
        return true;
    }

    private void releaseController() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    private void removePlaceholder() {
        if (placeholder != null) {
            // The parent is null when ensureContainer found no content root.
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            if (parent != null) {
                parent.removeView(placeholder);
            }
            placeholder = null;
        }
    }

    private void cancelPending() {
        if (delayedTask != null) {
            handler.removeCallbacks(delayedTask);
            delayedTask = null;
        }
    }

    public void destroy() {
        // Cancelling first keeps a queued showPlaceholder from recreating the controller or
        // placeholder after teardown. When the dismiss listener later runs, controller is already
        // null, so onLoadFinished only clears fields.
        cancelPending();
        removePlaceholder();
        releaseController();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        contentView = null;
        adHost = null;
    }
}
