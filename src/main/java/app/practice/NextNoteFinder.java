/*
 * Picks, among falling notes, the pending note that is due at the judge line and sits lowest, and
 * tests whether a note has passed a time tolerance. Times are turned into distances through
 * TimeToPixels, so both checks work on screen y values.
 */
package app.practice;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public final class NextNoteFinder {
   public static final NextNoteFinder INSTANCE = new NextNoteFinder();

   private NextNoteFinder() {
   }

   /**
    * Public entry used by the filter lambda in findLatestDueNote.
    */
   public static boolean dueFilter(float judgeLinePx, FallingNote note) {
      return isDue(judgeLinePx, note);
   }

   private static final boolean isDue(float judgeLinePx, FallingNote note) {
      return note.getJudgment() == Judgment.Pending && note.getYPx() <= judgeLinePx;
   }

   public final FallingNote findNextNote(List<FallingNote> notes, float judgeLinePx) {
      return this.findLatestDueNote(notes, judgeLinePx);
   }

   // Among pending notes at or above the judge line, picks the one lowest on screen.
   public final FallingNote findLatestDueNote(List<FallingNote> notes, float judgeLinePx) {
      // Filters lazily with dueFilter, then keeps the largest yPx. Only a strictly greater y
      // replaces the current pick, so ties keep the earlier note. For example, due notes at y 100,
      // 250 and 250 return the first 250. An empty list or no due note gives null.
      Iterator iterator = SequencesKt.filter(CollectionsKt.asSequence(notes), note -> dueFilter(judgeLinePx, (FallingNote) note)).iterator();
      Object maxElem;
      if (!iterator.hasNext()) {
         maxElem = null;
      } else {
         maxElem = iterator.next();
         if (iterator.hasNext()) {
            float maxY = ((FallingNote)maxElem).getYPx();
            do {
               Object candidate = iterator.next();
               float candidateY = ((FallingNote)candidate).getYPx();
               if (Float.compare(maxY, candidateY) < 0) {
                  maxElem = candidate;
                  maxY = candidateY;
               }
            } while (iterator.hasNext());
         }
      }

      return (FallingNote)maxElem;
   }

   public final boolean isPastTolerance(float noteY, float judgeY, float toleranceMs) {
      // The test is strictly greater. If toPixels(toleranceMs) gave 40 and judgeY were 500, noteY
      // 541 would be past but 540 would not.
      return noteY > judgeY + TimeToPixels.INSTANCE.toPixels(toleranceMs);
   }
}
