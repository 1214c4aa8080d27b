package effect;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.bramelia.pianoplay.R;
import com.dingmouren.fallingview.FallingView;

/** The free piano's falling effect: a shower of notes over the keyboard. */
public final class FallingHelper {
    private final FallingView view;

    public FallingHelper(FallingView view, Activity activity) {
        this.view = view;
    }

    public void start(Activity activity) {
        EffectPlayer.play(view, ContextCompat.getDrawable(activity, R.drawable.app_icon), 40);
    }
}
