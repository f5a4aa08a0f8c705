// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.ui.swing.helper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads the properties bundle "Bundle" through one class loader; one instance per loader.
 */
public class BundleHelper
{
    private static final Map<ClassLoader, BundleHelper> INSTANCES = new HashMap<ClassLoader, BundleHelper>();

    private final ClassLoader loader;
    private final ResourceBundle bundle;

    private BundleHelper(ClassLoader loader)
    {
        this.loader = loader;
        this.bundle = ResourceBundle.getBundle("Bundle", Locale.getDefault(), loader);
    }

    public static synchronized BundleHelper getInstance(ClassLoader loader)
    {
        BundleHelper helper = INSTANCES.get(loader);
        if (helper == null)
        {
            helper = new BundleHelper(loader);
            INSTANCES.put(loader, helper);
        }
        return helper;
    }

    public String getStringFromBundle(String key)
    {
        return bundle.getString(key);
    }

    /** What the flag means cannot be told from the callers; it changes nothing here. */
    public String getStringFromBundle(String key, boolean flag)
    {
        return getStringFromBundle(key);
    }

    public String getStringFromBundle(String key, boolean flag, Object[] args)
    {
        return MessageFormat.format(getStringFromBundle(key), args);
    }

    public ImageIcon getImageIconFromBundle(String key)
    {
        return new ImageIcon(loader.getResource(getStringFromBundle(key)));
    }
}
