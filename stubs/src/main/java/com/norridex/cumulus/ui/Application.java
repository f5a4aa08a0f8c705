// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.ui.event.CatalogingEvent;
import com.norridex.cumulus.ui.event.CatalogingListener;
import com.norridex.cumulus.ui.event.CatalogingProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Application
{
    private static final Application INSTANCE = new Application();

    private final List<CatalogingListener> catalogingListeners = new CopyOnWriteArrayList<CatalogingListener>();
    private RecordCollection currentRecordCollection;

    public static Application getInstance()
    {
        return INSTANCE;
    }

    public void addCatalogingListener(CatalogingListener listener)
    {
        catalogingListeners.add(listener);
    }

    public RecordCollection getCurrentRecordCollection()
    {
        return currentRecordCollection;
    }

    public void setCurrentRecordCollection(RecordCollection collection)
    {
        currentRecordCollection = collection;
    }

    /** Only prints the topic: the host's help viewer is not part of the stand-in. */
    public void showHelp(String topic)
    {
        System.out.println("Help: " + topic);
    }

    /**
     * Catalogs the records into the collection as the host does, all on the calling thread: a new run is
     * started for each listener, each record is saved and announced in order, then the run is finished.
     */
    public void catalog(CatalogCollection collection, List<Record> records)
    {
        CatalogingProcess process = new CatalogingProcess(collection);
        CatalogingEvent event = new CatalogingEvent(process);
        for (CatalogingListener listener : catalogingListeners)
        {
            listener.catalogingProcessStarted(event);
        }
        for (Record record : records)
        {
            record.save();
            process.fireAssetAdded(record);
        }
        for (CatalogingListener listener : catalogingListeners)
        {
            listener.catalogingProcessFinished(event);
        }
    }
}
