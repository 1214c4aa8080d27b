/*
 * Models a song as a sequence of steps: a Note with a MIDI number and a length in beats, a Rest,
 * or the End marker. Rest and End are single shared instances with no fields. Note carries
 * value-based equals and hashCode over both of its fields.
 */
package app.practice;

public abstract class Step {
   private Step() {
   }

   /**
    * Only forwards to the private constructor; the marker argument is ignored.
    */
   public Step(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }

   public static final class End extends Step {
      public static final Step.End INSTANCE = new Step.End();

      private End() {
         super(null);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         return other instanceof Step.End;
      }

      @Override
      public int hashCode() {
         // End has no fields, so any fixed hash keeps equals and hashCode consistent.
         return 67034586;
      }

      @Override
      public String toString() {
         return "End";
      }
   }

   public static final class Note extends Step {
      private final int midi;
      private final float durationBeats;

      /**
       * No checks: zero or negative durations and any int as midi are stored as given.
       */
      public Note(int midi, float durationBeats) {
         super(null);
         this.midi = midi;
         this.durationBeats = durationBeats;
      }

      // Bit 2 of the mask selects the default duration of one beat.
      public Note(int midi, float durationBeats, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this(midi, (mask & 2) != 0 ? 1.0F : durationBeats);
      }

      public final float getDurationBeats() {
         return this.durationBeats;
      }

      public final int getMidi() {
         return this.midi;
      }

      @Override
      public String toString() {
         return "Note(midi=" + this.midi + ", durationBeats=" + this.durationBeats + ")";
      }

      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.midi);
         // Float.hashCode agrees with the Float.compare used in equals, so equal notes always hash
         // alike.
         result = result * 31 + Float.hashCode(this.durationBeats);
         return result;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Step.Note)) {
            return false;
         } else {
            Step.Note note = (Step.Note)other;
            if (this.midi != note.midi) {
               return false;
            } else {
               return Float.compare(this.durationBeats, note.durationBeats) == 0;
            }
         }
      }
   }

   public static final class Rest extends Step {
      public static final Step.Rest INSTANCE = new Step.Rest();

      private Rest() {
         super(null);
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         }
         return other instanceof Step.Rest;
      }

      @Override
      public int hashCode() {
         // Like End, Rest has no fields and returns a constant hash.
         return 2078451381;
      }

      @Override
      public String toString() {
         return "Rest";
      }
   }
}
