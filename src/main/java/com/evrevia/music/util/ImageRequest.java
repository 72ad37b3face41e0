/*
 * Describes one album-art request and the placeholder shown for it. Requests built by create carry
 * only an album id. getKey therefore returns that id as a Long, and hashCode matches the Long hash
 * of it. equals compares the id and the uri, and treats two null uris as equal.
 */
package com.evrevia.music.util;

import android.net.Uri;
import android.widget.ImageView;

final class ImageRequest
{
    final Uri uri;
    private final boolean fadeEnabled;
    private final boolean errorPlaceholder;
    private final ArtPlaceholder loader;
    final long albumId;
       
    private ImageRequest(long albumId, ArtPlaceholder loader)
    {
         this.albumId = albumId;
         uri = null;
         fadeEnabled = false;
         errorPlaceholder = true;
         this.loader = loader;
    }

    public static ImageRequest create(long albumId, ArtPlaceholder loader)
    {
        return new ImageRequest(albumId, loader);
    }
    
    /**
     * Shows the placeholder's default art, not the requested image.
     */
    public final void displayOn(ImageView imageView)
    {
            loader.showDefaultArt(imageView);
    }

    public final boolean hasUri()
    {
        return uri != null;
    }

    public final Object getKey()
    {
        return uri != null ? ((Object) (uri)) : Long.valueOf(albumId);
    }

    /**
     * Uses showNewDefaultArt, unlike displayOn.
     */
    public final void displayDefault(ImageView imageView)
    {
            loader.showNewDefaultArt(imageView);
    }

    public final boolean equals(Object obj)
    {
        if(!(obj instanceof ImageRequest))
            return false;
        ImageRequest imagerequest = (ImageRequest)obj;
        if(albumId == imagerequest.albumId)
        {
            Uri uri1 = uri;
            Uri uri2 = imagerequest.uri;
            return uri1 == null && uri2 == null ? true : uri1 != null && uri2 != null ? uri1.equals(uri2) : false;
        } else
        {
            return false;
        }
    }

    public final int hashCode()
    {
        return uri != null ? uri.hashCode() : (int)(albumId ^ albumId >>> 32);
    }
}
