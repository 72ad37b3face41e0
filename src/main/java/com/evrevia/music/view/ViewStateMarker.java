/*
 * Declares an empty interface with no methods, so it only marks types.
 */
package com.evrevia.music.view;

public interface ViewStateMarker {
}
