// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui.event;

import java.util.EventObject;

public class CatalogingEvent extends EventObject
{
    public CatalogingEvent(CatalogingProcess process)
    {
        super(process);
    }

    public CatalogingProcess getCatalogingProcess()
    {
        return (CatalogingProcess) getSource();
    }
}
