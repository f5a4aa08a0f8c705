// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

/** A field's id, equal by value. */
public final class GUID
{
    public static final GUID UID_REC_NOTES = new GUID("Notes");
    public static final GUID UID_REC_THUMBNAIL = new GUID("Thumbnail");

    private final String id;

    public GUID(String id)
    {
        this.id = id;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof GUID && ((GUID) other).id.equals(id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
