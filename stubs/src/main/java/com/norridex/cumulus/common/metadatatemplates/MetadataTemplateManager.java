// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.common.metadatatemplates;

import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.prefs.MetadataTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A session's metadata templates; every manager of one session sees the same templates and listeners. */
public class MetadataTemplateManager
{
    /** The templates and change listeners of one session. */
    private static final class Store
    {
        final Map<String, MetadataTemplate> templates = new LinkedHashMap<String, MetadataTemplate>();
        final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    }

    private static final Map<CumulusSession, Store> STORES = new WeakHashMap<CumulusSession, Store>();

    private final Store store;

    public MetadataTemplateManager(CumulusSession session)
    {
        synchronized (STORES)
        {
            Store found = STORES.get(session);
            if (found == null)
            {
                found = new Store();
                STORES.put(session, found);
            }
            this.store = found;
        }
    }

    /** The names in the order the templates were added. */
    public Collection<String> getTemplateNames()
    {
        return new ArrayList<String>(store.templates.keySet());
    }

    public MetadataTemplate getTemplate(String name)
    {
        return name == null ? null : store.templates.get(name);
    }

    public void addTemplate(MetadataTemplate template)
    {
        store.templates.put(template.getName(), template);
        fireChanged();
    }

    public void removeTemplate(String name)
    {
        store.templates.remove(name);
        fireChanged();
    }

    public void addChangeListener(ChangeListener listener)
    {
        store.listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        store.listeners.remove(listener);
    }

    private void fireChanged()
    {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(store.listeners))
        {
            listener.stateChanged(event);
        }
    }
}
