// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.HashMap;
import java.util.Map;

/** Typed items by int key. */
public class Pack
{
    private final Map<Integer, Object> items = new HashMap<Integer, Object>();

    public boolean hasItem(int key)
    {
        return items.containsKey(key);
    }

    public boolean getBoolean(int key) throws CumulusException
    {
        return get(key, Boolean.class);
    }

    public int getInt(int key) throws CumulusException
    {
        return get(key, Integer.class);
    }

    public String getString(int key) throws CumulusException
    {
        return get(key, String.class);
    }

    private <T> T get(int key, Class<T> type) throws CumulusException
    {
        Object value = items.get(key);
        if (!type.isInstance(value))
        {
            throw new CumulusException("no " + type.getSimpleName() + " item " + key);
        }
        return type.cast(value);
    }

    public void putBoolean(int key, boolean value)
    {
        items.put(key, value);
    }

    public void putInt(int key, int value)
    {
        items.put(key, value);
    }

    public void putString(int key, String value)
    {
        items.put(key, value);
    }

    public void deleteItem(int key) throws CumulusException
    {
        if (!items.containsKey(key))
        {
            throw new CumulusException("no item " + key);
        }
        items.remove(key);
    }
}
