// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.events;

import java.util.EventObject;

public class CloseEvent extends EventObject
{
    public CloseEvent(Object source)
    {
        super(source);
    }
}
