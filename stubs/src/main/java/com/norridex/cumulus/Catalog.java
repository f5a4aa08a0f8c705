// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

public class Catalog
{
    private final int id;

    public Catalog(int id)
    {
        this.id = id;
    }

    public int getID()
    {
        return id;
    }
}
