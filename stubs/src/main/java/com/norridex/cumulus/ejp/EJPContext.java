// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ejp;

/** What the host hands a plug-in when it initializes it. */
public class EJPContext
{
}
