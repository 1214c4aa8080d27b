/*
 * Chooses how PracticeKeyboardState.toLayout selects the visible white keys.
 */
package app.practice;

public enum KeyboardViewportMode {
    StretchFixed,
    ScrollingViewport
}
