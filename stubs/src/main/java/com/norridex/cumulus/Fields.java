// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.Map;

/** The fields of one record. */
public class Fields
{
    private final Map<GUID, Object> values;

    Fields(Map<GUID, Object> values)
    {
        this.values = values;
    }

    public Field getFieldByID(GUID id)
    {
        return new Field(values, id);
    }
}
