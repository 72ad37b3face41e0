/*
 * Saves SharedPreferences edits with apply() when the Editor class has it and with commit()
 * otherwise. The Method is looked up once when the class loads; applyEditor invokes it and falls
 * back to commit() if it is absent or the call throws InvocationTargetException or
 * IllegalAccessException.
 */
package com.evrevia.music.lyric;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrefsCompat
{
    
    private static final Method applyMethod;
    
    static
    {
        applyMethod = findApplyMethod();
    }
    
    private static Method findApplyMethod()
    {
        Method m = null;
        try
        {
            // getMethod finds only public methods; applyMethod stays null when no public apply
            // without parameters exists.
            m = android.content.SharedPreferences.Editor.class.getMethod("apply");
        }
        catch (NoSuchMethodException nsme)
        {
            // apply() is not available, commit() is used instead
        }
        return m;
    }
    
    public static void applyEditor(SharedPreferences.Editor editor)
    {
        if (applyMethod != null)
        {
            try
            {
                applyMethod.invoke(editor);
                return;
            }
            catch (InvocationTargetException ie)
            {
                
            }
            catch (IllegalAccessException ie)
            {
                
            }
        }
        // fall back to commit() when apply() is missing or failed
        editor.commit();
    }
    
}
