// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.log;

import org.apache.log4j.Logger;

public class Logging
{
    public static Logger getLogger(Class<?> type)
    {
        return Logger.getLogger(type);
    }
}
