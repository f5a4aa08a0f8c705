// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.obj;

public class Str
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
