/*
 * Lists two display modes, Normal and MutedError, with no behavior attached.
 */
package app.practice;

public enum ErrorDisplayMode {
    Normal,
    MutedError
}
