/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evrevia.music;

final class SettingPlaceholder {
}
