// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.modules.ejpregistries;

import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.Pack;

import java.util.HashMap;
import java.util.Map;

/** Keeps each plug-in's preferences. */
public class GeneralEJPRegistry
{
    private final Map<String, Pack> preferences = new HashMap<String, Pack>();

    /** The same Pack for a plug-in id every time, so what was saved in it is what the next run reads. */
    public synchronized Pack getPreferences(CumulusSession session, String id)
    {
        Pack pack = preferences.get(id);
        if (pack == null)
        {
            pack = new Pack();
            preferences.put(id, pack);
        }
        return pack;
    }
}
