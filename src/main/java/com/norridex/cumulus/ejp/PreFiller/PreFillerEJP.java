/*
 * Plugin entry point that wires the pre-filler into cataloging. initialize registers the plugin as
 * a cataloging listener with the application; when a cataloging process starts, it loads this
 * plugin's preferences for the collection's session and, if the pre-filler is enabled, attaches a
 * new MyCatalogingProcessListener to that process. The preference panel edits the same pack keys.
 */
package com.norridex.cumulus.ejp.PreFiller;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.ejp.AbstractGenericEJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.modules.RegistryManager;
import com.norridex.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.event.CatalogingEvent;
import com.norridex.cumulus.ui.event.CatalogingListener;
import com.norridex.cumulus.ui.event.CatalogingProcess;

public class PreFillerEJP extends AbstractGenericEJP
  implements CatalogingListener
{
    /**
     * Keys into the preferences pack, shared with the listener and the preference panel;
     * PREFS_FILL_MODE holds 0 for the dialog and 1 for automatic filling.
     */
    public static final int PREFS_USE_PREFILLER = 1;
    public static final int PREFS_FILL_MODE = 2;
    public static final int PREFS_AUTOFILL_TEMPLATE_NAME = 3;

    /**
     * Static, yet set by each constructor call; getName needs a constructor to have run first.
     */
    private static BundleHelper bundle;

    public PreFillerEJP()
    {
        bundle = BundleHelper.getInstance(getClass().getClassLoader());
    }

    @Override
    public String getID()
    {
        // Also serves as the key under which the registry stores this plugin's preferences.
        return "com.norridex.cumulus.ejp.PreFillerEJP";
    }

    @Override
    public String getName()
    {
        return bundle.getStringFromBundle("ejp.name", false);
    }

    @Override
    public void close()
    {
    }

    @Override
    public String executeScriptingCommand(String cmd)
    {
        return "";
    }

    @Override
    public void initialize(EJPContext context)
    {
        super.initialize(context);
        Application.getInstance().addCatalogingListener(this);
    }

    @Override
    public EJPPreferencePanel getPreferencePanel()
    {
        return new PrefillerEJPPreferencePanel(this);
    }

    @Override
    public void catalogingProcessStarted(CatalogingEvent event)
    {
        CatalogingProcess process = event.getCatalogingProcess();
        CatalogCollection catalogCollection = process.getCatalogCollection();
        RegistryManager manager = RegistryManager.getInstance();
        Pack prefs = manager.getGeneralEJPRegistry().getPreferences(catalogCollection.getCumulusSession(), this.getID());
        // Without a stored flag the pre-filler stays off.
        boolean usePrefiller = PackUtils.readBoolean(prefs, PREFS_USE_PREFILLER, false);
        if(usePrefiller)
        {
            // A new listener per process means answers such as use-for-all last only for that run.
            process.addCatalogingProcessListener(new MyCatalogingProcessListener(catalogCollection, prefs));
        }
    }

    @Override
    public void catalogingProcessFinished(CatalogingEvent event)
    {
    }
}
