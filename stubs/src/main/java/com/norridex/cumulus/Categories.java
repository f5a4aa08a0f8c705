// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.ArrayList;
import java.util.List;

/** A catalog's categories, or those assigned to one record of that catalog. */
public class Categories
{
    private final CatalogCollection collection;
    private final List<Category> list = new ArrayList<Category>();

    Categories(CatalogCollection collection)
    {
        this.collection = collection;
    }

    void add(Category category)
    {
        list.add(category);
    }

    List<Category> asList()
    {
        return new ArrayList<Category>(list);
    }

    public Category getCategoryByID(int id) throws CumulusException
    {
        for (Category category : list)
        {
            if (category.getID() == id)
            {
                return category;
            }
        }
        throw new CumulusException("no category " + id);
    }

    public int countCategories()
    {
        return list.size();
    }

    public void removeCategory(int index)
    {
        list.remove(index);
    }

    /** Assigns one of the catalog's categories; one already assigned is not added twice. */
    public void addRecordCategory(int categoryID) throws CumulusException
    {
        Category category = collection.getCategories().getCategoryByID(categoryID);
        if (!list.contains(category))
        {
            list.add(category);
        }
    }
}
