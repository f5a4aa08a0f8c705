/*
 * Reads typed values from a preferences pack with a fallback: each reader returns the fallback
 * when the key is absent or when the pack throws a CumulusException, so callers never see that
 * exception. The same pattern is repeated for boolean, int and String values.
 */
package com.norridex.cumulus.ejp.PreFiller;

import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.Pack;

public class PackUtils
{
    public static boolean readBoolean(Pack prefsPack, int key, boolean fallback)
    {
        boolean result = fallback;
        try
        {
            // Checking hasItem first keeps an absent key from reaching the typed getter.
            if(prefsPack.hasItem(key))
            {
                result = prefsPack.getBoolean(key);
            }
        }
        catch (CumulusException e) {}
        return result;
    }

    public static int readInt(Pack prefsPack, int key, int fallback)
    {
        int result = fallback;
        try
        {
            if(prefsPack.hasItem(key))
            {
                result = prefsPack.getInt(key);
            }
        }
        catch (CumulusException e) {}
        return result;
    }

    public static String readString(Pack prefsPack, int key, String fallback)
    {
        String result = fallback;
        try
        {
            if(prefsPack.hasItem(key))
            {
                result = prefsPack.getString(key);
            }
        }
        catch (CumulusException e) {}
        return result;
    }
}
