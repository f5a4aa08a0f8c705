// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ejp;

import com.norridex.cumulus.modules.ejpregistries.EJPPreferencePanel;

public abstract class DefaultEJPPreferencePanel implements EJPPreferencePanel
{
    protected final EJP ejp;

    public DefaultEJPPreferencePanel(EJP ejp)
    {
        this.ejp = ejp;
    }
}
