// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui.event;

/** Told about each asset of one cataloging run. */
public interface CatalogingProcessListener
{
    void assetAdded(CatalogingProcessEvent event);

    void assetUpdated(CatalogingProcessEvent event);

    void assetIgnored(CatalogingProcessEvent event);

    void assetFailed(CatalogingProcessEvent event);
}
