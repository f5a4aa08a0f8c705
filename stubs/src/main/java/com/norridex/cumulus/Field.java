// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.Map;

/** One field of a record, read and written in the record's values. */
public class Field
{
    private final Map<GUID, Object> values;
    private final GUID id;

    Field(Map<GUID, Object> values, GUID id)
    {
        this.values = values;
        this.id = id;
    }

    public boolean hasValue()
    {
        return values.get(id) != null;
    }

    public Object getValue() throws CumulusException
    {
        if (!hasValue())
        {
            throw new CumulusException("field " + id + " has no value");
        }
        return values.get(id);
    }

    public void setValue(Object value)
    {
        values.put(id, value);
    }
}
