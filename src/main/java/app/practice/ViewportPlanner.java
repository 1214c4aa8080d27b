/*
 * Decides how the keyboard shows a song. A span of at most 12 white keys gets a fixed stretched
 * view starting at the song's first white key; wider spans get a scrolling view. For scrolling,
 * the offset comes from the song's first note, placed about six white keys in. It is then clamped
 * to the song's range.
 */
package app.practice;

import app.keyboard.PianoKeys;

import java.util.Iterator;
import java.util.List;

public final class ViewportPlanner {
   public static final ViewportPlanner INSTANCE = new ViewportPlanner();

   private ViewportPlanner() {
   }

   public final PracticeKeyboardState planViewport(List<Step> steps, SongRange songRange) {
      KeyboardViewportMode mode = this.chooseScrollMode(songRange.getWhiteKeySpan());
      Iterator<Step> iterator = steps.iterator();
      Step found;
      // Walks to the first Note, passing over rests and the end marker. With no Note, the song's
      // lowest MIDI number is used instead.
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }
         found = iterator.next();
      } while (!(found instanceof Step.Note));

      int startMidi = found != null ? ((Step.Note)found).getMidi() : songRange.getMinMidi();
      int offset;
      switch (mode) {
         case StretchFixed:
            offset = songRange.getStartWhiteKey();
            break;
         case ScrollingViewport:
            offset = this.scrollOffset(startMidi, songRange);
            break;
         default:
            // Reached only if the enum gains a value this switch does not handle.
            throw new kotlin.NoWhenBranchMatchedException();
      }

      return new PracticeKeyboardState(songRange, mode, offset);
   }

   private final int whiteKeyIndexOf(int midi) {
      int whiteIndex = PianoKeys.whiteKeyIndex(midi);
      if (whiteIndex >= 0) {
         return whiteIndex;
      }
      int blackIndex = PianoKeys.blackKeyIndex(midi);
      if (blackIndex >= 0) {
         return PianoKeys.blackKeyWhiteIndices[blackIndex];
      }
      // A note in neither table is placed at white index 0.
      return 0;
   }

   public final int scrollOffset(int startMidi, SongRange songRange) {
      // Example: a first note at white index 23 gives 17, which is inside 0..40. With a range from
      // 20 to 40, the upper bound is max(20, 29) = 29, so 17 is raised to 20.
      int desiredOffset = kotlin.ranges.RangesKt.coerceIn(this.whiteKeyIndexOf(startMidi) - 6, 0, 40);
      int start = songRange.getStartWhiteKey();
      return kotlin.ranges.RangesKt.coerceIn(desiredOffset, start, Math.max(start, songRange.getEndWhiteKey() - 11));
   }

   public final KeyboardViewportMode chooseScrollMode(int songWidth) {
      if (songWidth <= 12) {
         return KeyboardViewportMode.StretchFixed;
      }
      return KeyboardViewportMode.ScrollingViewport;
   }
}
