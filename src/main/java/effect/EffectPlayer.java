package effect;

import android.graphics.drawable.Drawable;

import com.dingmouren.fallingview.FallingView;

import java.util.ArrayList;
import java.util.List;

/** Plays the screen effects; release() stops every one still running, as the screen closes. */
public final class EffectPlayer {
    private static final List<FallingView> playing = new ArrayList<>();

    private EffectPlayer() {}

    static void play(FallingView view, Drawable drawable, int count) {
        view.addFallObject(drawable, count);
        playing.add(view);
    }

    public static void release() {
        for (FallingView view : playing) {
            view.clear();
        }
        playing.clear();
    }
}
