// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.modules.ejpregistries;

import com.norridex.cumulus.Pack;

import javax.swing.Icon;
import javax.swing.JPanel;

/** A plug-in's page in the host's preferences. */
public interface EJPPreferencePanel
{
    Icon getIcon();

    JPanel getPanel(Pack prefsPack);

    void savePreferences();
}
