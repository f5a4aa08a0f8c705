// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.Category;

import java.util.ArrayList;
import java.util.List;

/** The categories the user has selected in the host. */
public class CategoryCollection
{
    private List<Category> selected = new ArrayList<Category>();

    public void setSelectedCategories(List<Category> categories)
    {
        selected = new ArrayList<Category>(categories);
    }

    public int countSelectedCategories()
    {
        return selected.size();
    }

    public Category getSelectedCategory(int index)
    {
        return selected.get(index);
    }
}
