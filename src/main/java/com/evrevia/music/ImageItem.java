/*
 * Mutable public fields for id, title, name and image URL, bound to the owning
 * BaseFragmentWithImage.
 */
package com.evrevia.music;

/**
 * Item shown with an image.
 */
final class ImageItem {
    public int id;
    public String title;
    public String name;
    public String imageUrl;

    final BaseFragmentWithImage fragment;

    ImageItem(BaseFragmentWithImage fragment) {
        this.fragment = fragment;
    }
}
