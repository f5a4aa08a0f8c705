// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UserContext
{
    private final Set<String> permissions;

    UserContext(String[] permissions)
    {
        this.permissions = new HashSet<String>(Arrays.asList(permissions));
    }

    /** True only for a permission the session's user was given. */
    public boolean hasPermission(String permission, Record record)
    {
        return permissions.contains(permission);
    }
}
