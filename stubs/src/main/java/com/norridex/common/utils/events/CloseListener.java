// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.events;

public interface CloseListener
{
    void closing(CloseEvent event);

    void closed(CloseEvent event);
}
