/*
 * Keeps a single AsyncHttpClient, with basic auth cleared when the class loads, and returns that
 * same object to every caller.
 */
package com.evrevia.music.agent;

import com.loopj.android.http.AsyncHttpClient;

public final class TrackerHolder
{
    private static AsyncHttpClient instance = new AsyncHttpClient();

    static
    {
        instance.clearBasicAuth();
    }

    public static AsyncHttpClient getInstance()
    {
        return instance;
    }
}
