// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

public class CumulusSession
{
    private final UserContext userContext;

    /** A session whose user was given these permissions, such as "$ModifyRecords". */
    public CumulusSession(String... permissions)
    {
        this.userContext = new UserContext(permissions);
    }

    public UserContext getUserContext()
    {
        return userContext;
    }
}
