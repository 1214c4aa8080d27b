/*
 * Maps between MIDI notes and horizontal positions on a keyboard that shows a window of white
 * keys. White keys share the view width evenly. A black key is 0.6 of a white key wide and centred
 * on the edge after its left white neighbour, found through the PianoKeys tables. keyRect goes
 * from a note to its track rectangle, and hitTestKey goes from a touch point back to a note. They
 * return null or -1 for an empty view or a key outside the window.
 */
package app.practice;

import app.keyboard.PianoKeys;

public final class NoteGeometry {
   public static final NoteGeometry INSTANCE = new NoteGeometry();

   private NoteGeometry() {
   }

   public final float keyWidth(float viewWidth, PracticeKeyboardLayout layout) {
      // Zero visible keys would divide by zero, so the whole width is then treated as one key. For
      // example, 1080 px over 15 keys gives 72 px.
      return layout.getVisibleWhiteKeyCount() > 0 ? viewWidth / layout.getVisibleWhiteKeyCount() : viewWidth;
   }

   public final float blackKeyWidth(float viewWidth, PracticeKeyboardLayout layout) {
      return this.keyWidth(viewWidth, layout) * 0.6F;
   }

   public final boolean isKeyInLayout(int whiteKeyIndex, PracticeKeyboardLayout layout) {
      int slot = layout.getFirstWhiteKeyIndex();
      // The window is half-open: the first index is inside and the last index is not.
      return whiteKeyIndex < layout.getLastWhiteKeyIndex() && slot <= whiteKeyIndex;
   }

   // Left edge of the black key that sits after the given white key.
   public final float blackKeyLeftX(int whiteKeyIndex, PracticeKeyboardLayout layout, float keyWidth, float blackKeyWidth) {
      // Example: first index 10, white index 12, key width 72 and black width 43.2 give (12 - 10 +
      // 1) * 72 - 21.6 = 194.4.
      return (whiteKeyIndex - layout.getFirstWhiteKeyIndex() + 1) * keyWidth - blackKeyWidth * 0.5F;
   }

   public final NoteTrackRect keyRect(int midi, PracticeKeyboardLayout layout, float viewWidth) {
      if (viewWidth <= 0.0F) {
         return null;
      }
      float whiteWidth = this.keyWidth(viewWidth, layout);
      float blackWidth = this.blackKeyWidth(viewWidth, layout);
      int whiteIdx = PianoKeys.whiteKeyIndex(midi);
      int blackIndex = 0;
      if (whiteIdx >= 0) {
         int slot = whiteIdx - layout.getFirstWhiteKeyIndex();
         // The slot is relative to the window start, so only 0 up to the visible count minus one
         // produce a rectangle.
         if (slot >= 0 && slot < layout.getVisibleWhiteKeyCount()) {
            return new NoteTrackRect(slot * whiteWidth, whiteWidth, false);
         }
         return null;
      }

      int blackCount = PianoKeys.blackKeyMidis.length;
      for (; blackIndex < blackCount; blackIndex++) {
         if (PianoKeys.blackKeyMidis[blackIndex] == midi) {
            int whiteKey = PianoKeys.blackKeyWhiteIndices[blackIndex];
            if (!this.isKeyInLayout(whiteKey, layout)) {
               return null;
            }
            float left = this.blackKeyLeftX(whiteKey, layout, whiteWidth, blackWidth);
            // Keeps a black key only while some of it is on screen. A key whose right edge is
            // exactly at 0, or whose left edge is at viewWidth, counts as off screen.
            if (!(left + blackWidth <= 0.0F) && !(left >= viewWidth)) {
               return new NoteTrackRect(left, blackWidth, true);
            }
            return null;
         }
      }

      return null;
   }

   // Black keys occupy the top 60% of the keyboard and are tested before white keys.
   public final int hitTestKey(float x, float y, float keyboardHeight, PracticeKeyboardLayout layout, float viewWidth) {
      if (!(viewWidth <= 0.0F) && !(keyboardHeight <= 0.0F)) {
         float whiteWidth = this.keyWidth(viewWidth, layout);
         float blackWidth = this.blackKeyWidth(viewWidth, layout);
         // Scans the window's white keys in order, and the first black key whose span holds x
         // wins. Touches lower than 0.6 of the height skip straight to the white keys.
         if (0.0F <= y && y <= 0.6F * keyboardHeight) {
            int startSlot = layout.getFirstWhiteKeyIndex();
            int endSlot = layout.getLastWhiteKeyIndex();

            for (int slot = startSlot; slot < endSlot; ++slot) {
               // A null here means no black key follows this white key.
               Integer blackIdx = PianoKeys.blackKeyIndexByWhiteKey.get(slot);
               if (blackIdx != null) {
                  int blackIndex = blackIdx;
                  float leftEdge = this.blackKeyLeftX(slot, layout, whiteWidth, blackWidth);
                  if (leftEdge <= x && x <= leftEdge + blackWidth) {
                     return PianoKeys.blackKeyMidis[blackIndex];
                  }
               }
            }
         }

         if (0.0F <= y && y <= keyboardHeight) {
            // The cast truncates toward zero, so x = -10 with 72 px keys still gives slot 0, the
            // first visible key.
            int whiteIdx = (int)(x / whiteWidth);
            if (whiteIdx >= 0 && whiteIdx < layout.getVisibleWhiteKeyCount()) {
               Integer midi = layout.midiForWhiteKey(whiteIdx);
               if (midi != null) {
                  return midi;
               }
            }
         }
      }

      // -1 means no key: the view or keyboard has no size, the touch lies outside both bands, or
      // midiForWhiteKey gave null.
      return -1;
   }
}
