// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.ejp;

public abstract class AbstractGenericEJP implements EJP
{
    protected EJPContext context;

    public void initialize(EJPContext context)
    {
        this.context = context;
    }
}
