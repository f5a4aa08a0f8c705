// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui.event;

import com.norridex.cumulus.Record;

import java.util.EventObject;

public class CatalogingProcessEvent extends EventObject
{
    private final Record record;

    public CatalogingProcessEvent(CatalogingProcess process, Record record)
    {
        super(process);
        this.record = record;
    }

    public Record getRecord()
    {
        return record;
    }
}
