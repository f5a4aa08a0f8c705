// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ui;

import com.norridex.cumulus.CumulusSession;

/** The record collection the user works in, with its category selection. */
public class RecordCollection
{
    private final CumulusSession session;
    private final CategoryCollection categoryCollection = new CategoryCollection();

    public RecordCollection(CumulusSession session)
    {
        this.session = session;
    }

    public CumulusSession getCumulusSession()
    {
        return session;
    }

    public CategoryCollection getCurrentCategoryCollection()
    {
        return categoryCollection;
    }
}
