/*
 * A note's outcome; FallingNote defaults to Pending until Correct or Wrong.
 */
package app.practice;

public enum Judgment {
    Pending,
    Correct,
    Wrong
}
