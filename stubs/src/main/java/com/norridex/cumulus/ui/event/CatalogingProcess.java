// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui.event;

import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Record;

import java.util.ArrayList;
import java.util.List;

/** One cataloging run into a catalog collection. */
public class CatalogingProcess
{
    private final CatalogCollection collection;
    private final List<CatalogingProcessListener> listeners = new ArrayList<CatalogingProcessListener>();

    public CatalogingProcess(CatalogCollection collection)
    {
        this.collection = collection;
    }

    public CatalogCollection getCatalogCollection()
    {
        return collection;
    }

    public void addCatalogingProcessListener(CatalogingProcessListener listener)
    {
        listeners.add(listener);
    }

    /** Tells each listener of this run that the record was added. */
    public void fireAssetAdded(Record record)
    {
        CatalogingProcessEvent event = new CatalogingProcessEvent(this, record);
        for (CatalogingProcessListener listener : listeners)
        {
            listener.assetAdded(event);
        }
    }
}
