/*
 * Three flash states for the judgment line: none, correct or wrong.
 */
package app.practice;

public enum FlashType {
    None,
    Correct,
    Wrong
}
