// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ejp;

import com.norridex.cumulus.modules.ejpregistries.EJPPreferencePanel;

/** A plug-in that the host loads. */
public interface EJP
{
    String getID();

    String getName();

    void initialize(EJPContext context);

    void close();

    String executeScriptingCommand(String command);

    EJPPreferencePanel getPreferencePanel();
}
