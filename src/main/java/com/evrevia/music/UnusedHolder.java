/*
 * Declares an empty public final class with no fields or methods.
 */
package com.evrevia.music;

public final class UnusedHolder {
}
