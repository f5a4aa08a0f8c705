// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui.event;

/** Told when a cataloging run starts and ends. */
public interface CatalogingListener
{
    void catalogingProcessStarted(CatalogingEvent event);

    void catalogingProcessFinished(CatalogingEvent event);
}
