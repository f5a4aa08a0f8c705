// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

public class CumulusException extends Exception
{
    public CumulusException(String message)
    {
        super(message);
    }
}
