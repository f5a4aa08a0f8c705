// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

public class CatalogCollection
{
    private final CumulusSession session;
    private final Catalog catalog;
    private final Categories categories = new Categories(this);

    public CatalogCollection(CumulusSession session, Catalog catalog)
    {
        this.session = session;
        this.catalog = catalog;
    }

    public CumulusSession getCumulusSession()
    {
        return session;
    }

    public Catalog getCatalog()
    {
        return catalog;
    }

    /** The catalog's categories. */
    public Categories getCategories()
    {
        return categories;
    }

    public Category addCategory(int id, String name)
    {
        Category category = new Category(this, id, name);
        categories.add(category);
        return category;
    }
}
