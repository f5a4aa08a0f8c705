// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.prefs;

import com.norridex.cumulus.GUID;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named set of field values. */
public class MetadataTemplate
{
    private final String name;
    private final Map<GUID, Object> values = new LinkedHashMap<GUID, Object>();

    public MetadataTemplate(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setValue(GUID field, Object value)
    {
        values.put(field, value);
    }

    public Map<GUID, Object> getValues()
    {
        return values;
    }
}
