// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A catalog record. What save() stored is what the host keeps; changes not saved are not. */
public class Record
{
    private final CatalogCollection collection;
    private final String name;
    private final Map<GUID, Object> values = new LinkedHashMap<GUID, Object>();
    private final Categories categories;
    private Map<GUID, Object> savedValues = Collections.emptyMap();
    private List<Category> savedCategories = Collections.emptyList();

    public Record(CatalogCollection collection, String name)
    {
        this.collection = collection;
        this.name = name;
        this.categories = new Categories(collection);
    }

    public CumulusSession getCumulusSession()
    {
        return collection.getCumulusSession();
    }

    public Fields getFields()
    {
        return new Fields(values);
    }

    public Categories getCategories()
    {
        return categories;
    }

    public void save()
    {
        savedValues = new LinkedHashMap<GUID, Object>(values);
        savedCategories = categories.asList();
    }

    public Map<GUID, Object> getSavedValues()
    {
        return Collections.unmodifiableMap(savedValues);
    }

    public List<Category> getSavedCategories()
    {
        return new ArrayList<Category>(savedCategories);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
