// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

public class Category
{
    private final CatalogCollection collection;
    private final int id;
    private final String name;

    Category(CatalogCollection collection, int id, String name)
    {
        this.collection = collection;
        this.id = id;
        this.name = name;
    }

    public int getID()
    {
        return id;
    }

    public CatalogCollection getCatalogCollection()
    {
        return collection;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
