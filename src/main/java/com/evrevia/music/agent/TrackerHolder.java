package com.evrevia.music.agent;

/**
 * Holds a single shared instance that is initialised once when the class loads.
 */
public final class TrackerHolder
{
    private static com.a.a.a.a instance = new com.a.a.a.a();

    static
    {
        instance.a();
    }

    public static com.a.a.a.a getInstance()
    {
        return instance;
    }
}
