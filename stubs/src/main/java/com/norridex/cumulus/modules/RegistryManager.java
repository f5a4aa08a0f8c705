// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.modules;

import com.norridex.cumulus.modules.ejpregistries.GeneralEJPRegistry;

public class RegistryManager
{
    private static final RegistryManager INSTANCE = new RegistryManager();

    private final GeneralEJPRegistry generalEJPRegistry = new GeneralEJPRegistry();

    public static RegistryManager getInstance()
    {
        return INSTANCE;
    }

    public GeneralEJPRegistry getGeneralEJPRegistry()
    {
        return generalEJPRegistry;
    }
}
