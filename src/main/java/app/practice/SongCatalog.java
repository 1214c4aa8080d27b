/*
 * Holds a fixed catalog of ten songs. Each entry has its MIDI note numbers plus string and
 * drawable resource ids for title, difficulty and list accent. The static block builds every array
 * and the entry list once, when the class loads. Every lookup goes through entryAt, which falls
 * back to the last entry for any index outside the list, so a bad index never throws. notesAt
 * turns an entry's numbers into Step.Note values of one beat each.
 */
package app.practice;

import com.bramelia.pianoplay.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SongCatalog {
   public static final SongCatalog INSTANCE = new SongCatalog();
   /**
    * Set to 450 in the static block and read only through getDurationMs.
    */
   private static final long durationMs;
   private static final int[] introNotes;
   private static final int[] verseNotes;
   private static final int[] chorusNotes;
   private static final int[] bridgeNotes;
   private static final int[] outroNotes;
   private static final int[] scaleNotes;
   private static final int[] riffNotes;
   private static final int[] cadenceNotes;
   private static final int[] trailNotes;
   private static final int[] closingNotes;
   /**
    * Catalog order here defines the index that every lookup takes.
    */
   private static final List<CatalogEntry> entries;
   public static final int defaultIndex;

   private SongCatalog() {
   }

   public final long getDurationMs() {
      return durationMs;
   }

   public final int entryCount() {
      return entries.size();
   }

   // Out-of-range indices fall back to the last entry.
   public final CatalogEntry entryAt(int index) {
      List<CatalogEntry> entries = SongCatalog.entries;
      // With ten entries, index 10 or -1 both return the tenth entry. last would throw on an empty
      // list, but the static block always fills ten.
      return index >= 0 && index < entries.size() ? entries.get(index) : (CatalogEntry) kotlin.collections.CollectionsKt.last(entries);
   }

   public final List<Step> notesAt(int index) {
      return this.toNotes(this.entryAt(index).getMidiNotes());
   }

   public final int titleResIdForIndex(int index) {
      return this.entryAt(index).getTitleResId();
   }

   private final List<Step> toNotes(int[] notes) {
      // Presized to the note count, since there is exactly one step per number.
      ArrayList<Step> list = new ArrayList<>(notes.length);
      for (int midi : notes) {
         // Mask 2 makes Step.Note ignore the 0.0 and use its default, so every note here lasts 1.0
         // beat.
         list.add(new Step.Note(midi, 0.0F, 2, null));
      }
      return list;
   }

   /**
    * Static versions of the instance lookups; they share entryAt's fallback to the last entry.
    */
   public static final int catalogSize() {
      return entries.size();
   }

   public static final int titleResIdAt(int index) {
      return INSTANCE.entryAt(index).getTitleResId();
   }

   public static final int difficultyResIdAt(int index) {
      return INSTANCE.entryAt(index).getDifficultyResId();
   }

   public static final int accentResIdAt(int index) {
      return INSTANCE.entryAt(index).getListAccentDrawableResId();
   }

   static {
      durationMs = 450L;
      introNotes = new int[]{60, 60, 67, 67, 69, 69, 67, 65, 65, 64, 64, 62, 62, 60, 67, 67, 65, 65, 64, 64, 62, 67, 67, 65, 65, 64, 64, 62, 60, 60, 67, 67, 69, 69, 67, 65, 65, 64, 64, 62, 62, 60};
      verseNotes = new int[]{55, 55, 57, 55, 60, 59, 55, 55, 57, 55, 62, 60, 55, 55, 67, 64, 60, 59, 57, 65, 65, 64, 60, 62, 60};
      chorusNotes = new int[]{60, 62, 64, 60, 60, 62, 64, 60, 64, 65, 67, 64, 65, 67, 67, 69, 67, 65, 64, 60, 67, 69, 67, 65, 64, 60, 62, 55, 60, 62, 55, 60};
      bridgeNotes = new int[]{67, 64, 67, 64, 67, 64, 60, 62, 64, 62, 64, 60, 67, 67, 64, 67, 64, 67, 64, 60, 62, 64, 62, 60, 62, 62, 62, 62, 64, 65, 67, 67, 64, 67, 64, 67, 64, 60, 62, 64, 62, 60};
      outroNotes = new int[]{60, 60, 62, 64, 60, 62, 62, 64, 65, 62, 64, 65, 67, 67, 69, 67, 65, 64, 62, 60, 62, 64, 60, 62, 64, 60};
      scaleNotes = new int[]{60, 62, 64, 65, 67, 69, 67, 64, 60, 62, 64, 65, 62, 64, 60, 67, 69, 67, 64, 60, 62, 64, 65, 62, 64, 60, 67, 67, 69, 65, 64, 62, 60};
      riffNotes = new int[]{67, 69, 67, 65, 64, 65, 67, 62, 64, 65, 64, 65, 67, 67, 69, 67, 65, 64, 65, 67, 62, 67, 64, 60};
      cadenceNotes = new int[]{64, 62, 60, 62, 64, 64, 64, 62, 62, 62, 64, 67, 67, 64, 62, 60, 62, 64, 64, 64, 64, 62, 62, 64, 62, 60};
      trailNotes = new int[]{67, 64, 64, 65, 62, 62, 60, 62, 64, 65, 67, 67, 67, 67, 64, 64, 65, 62, 62, 60, 64, 67, 67, 60};
      closingNotes = new int[]{67, 64, 64, 65, 62, 62, 60, 62, 64, 65, 67, 67, 67, 67, 64, 64, 65, 62, 62, 60, 64, 67, 67, 60};
      CatalogEntry[] catalog = new CatalogEntry[]{new CatalogEntry(R.string.song_intro_stars, R.string.difficulty_easy, R.drawable.list_accent_primary, introNotes), new CatalogEntry(R.string.song_verse_tides, R.string.difficulty_easy, R.drawable.list_accent_primary, verseNotes), new CatalogEntry(R.string.song_chorus_echoes, R.string.difficulty_easy, R.drawable.list_accent_secondary, chorusNotes), new CatalogEntry(R.string.song_bridge_bloom, R.string.difficulty_medium, R.drawable.list_accent_primary, bridgeNotes), new CatalogEntry(R.string.song_finale_rise, R.string.difficulty_easy, R.drawable.list_accent_secondary, outroNotes), new CatalogEntry(R.string.song_scale_skyway, R.string.difficulty_medium, R.drawable.list_accent_tertiary, scaleNotes), new CatalogEntry(R.string.song_riff_echo, R.string.difficulty_easy, R.drawable.list_accent_primary, riffNotes), new CatalogEntry(R.string.song_cadence_dream, R.string.difficulty_easy, R.drawable.list_accent_secondary, cadenceNotes), new CatalogEntry(R.string.song_mixed_waves, R.string.difficulty_medium, R.drawable.list_accent_primary, trailNotes), new CatalogEntry(R.string.song_finale_parade, R.string.difficulty_medium, R.drawable.list_accent_secondary, closingNotes)};
      // Wraps the ten entries as a List in catalog order.
      entries = kotlin.collections.CollectionsKt.listOf(catalog);
      // Index 8 is the ninth entry, the one built with trailNotes.
      defaultIndex = 8;
   }

   public static final class CatalogEntry {
      private final int titleResId;
      private final int difficultyResId;
      private final int listAccentDrawableResId;
      private final int[] midiNotes;

      /**
       * Keeps the given array itself rather than a copy.
       */
      public CatalogEntry(int titleResId, int difficultyResId, int listAccentDrawableResId, int[] midiNotes) {
         this.titleResId = titleResId;
         this.difficultyResId = difficultyResId;
         this.listAccentDrawableResId = listAccentDrawableResId;
         this.midiNotes = midiNotes;
      }

      public final int getDifficultyResId() {
         return this.difficultyResId;
      }

      public final int getListAccentDrawableResId() {
         return this.listAccentDrawableResId;
      }

      /**
       * Returns the stored array, so writing into it changes the catalog for every later lookup.
       */
      public final int[] getMidiNotes() {
         return this.midiNotes;
      }

      public final int getTitleResId() {
         return this.titleResId;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CatalogEntry)) {
            return false;
         } else {
            CatalogEntry that = (CatalogEntry)other;
            if (this.titleResId != that.titleResId) {
               return false;
            } else if (this.difficultyResId != that.difficultyResId) {
               return false;
            } else if (this.listAccentDrawableResId != that.listAccentDrawableResId) {
               return false;
            } else {
               // Intrinsics.areEqual compares arrays with equals, which is identity. Two entries
               // holding separate arrays with the same notes are therefore unequal.
               return kotlin.jvm.internal.Intrinsics.areEqual(this.midiNotes, that.midiNotes);
            }
         }
      }

      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.titleResId);
         result = result * 31 + Integer.hashCode(this.difficultyResId);
         result = result * 31 + Integer.hashCode(this.listAccentDrawableResId);
         // Arrays.hashCode hashes the array's contents; entries that are equal share one array and
         // so always share a hash.
         result = result * 31 + Arrays.hashCode(this.midiNotes);
         return result;
      }

      @Override
      public String toString() {
         return "CatalogEntry(titleResId=" + this.titleResId + ", difficultyResId=" + this.difficultyResId + ", listAccentDrawableResId=" + this.listAccentDrawableResId + ", midiNotes=" + Arrays.toString(this.midiNotes) + ")";
      }
   }
}
