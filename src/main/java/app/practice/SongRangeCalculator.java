/*
 * Scans a song's steps for the span of keys it uses, both as white-key indices and as MIDI
 * numbers. Only Step.Note values count. A black key widens the white span to both white keys
 * around it, so the keyboard can show it whole.
 */
package app.practice;

import app.keyboard.PianoKeys;

import java.util.Iterator;
import java.util.List;

public final class SongRangeCalculator {
   public static final SongRangeCalculator INSTANCE = new SongRangeCalculator();

   private SongRangeCalculator() {
   }

   public final SongRange computeSongRange(List<Step> steps) {
      int minWhite = Integer.MAX_VALUE;
      int maxWhiteEnd = Integer.MIN_VALUE;
      int minMidi = Integer.MAX_VALUE;
      int maxMidi = Integer.MIN_VALUE;
      Iterator<Step> iterator = steps.iterator();

      while (iterator.hasNext()) {
         Step step = iterator.next();
         if (step instanceof Step.Note) {
            int midi = ((Step.Note)step).getMidi();
            minMidi = Math.min(minMidi, midi);
            maxMidi = Math.max(maxMidi, midi);
            int whiteIdx = PianoKeys.whiteKeyIndex(midi);
            if (whiteIdx >= 0) {
               minWhite = Math.min(minWhite, whiteIdx);
               maxWhiteEnd = Math.max(maxWhiteEnd, whiteIdx);
            } else {
               int blackIdx = PianoKeys.blackKeyIndex(midi);
               if (blackIdx >= 0) {
                  int leftWhite = PianoKeys.blackKeyWhiteIndices[blackIdx];
                  minWhite = Math.min(minWhite, leftWhite);
                  // A black key after white index 23 counts as 23 for the start and 24 for the
                  // end.
                  maxWhiteEnd = Math.max(maxWhiteEnd, leftWhite + 1);
               }
            }
         }
      }

      // Without any notes the range defaults to the keys around middle C.
      if (minWhite == Integer.MAX_VALUE) {
         int startWhite = PianoKeys.whiteKeyIndex(60);
         return new SongRange(startWhite, startWhite + 9, 60, 60);
      } else {
         return new SongRange(minWhite, maxWhiteEnd, minMidi, maxMidi);
      }
   }
}
