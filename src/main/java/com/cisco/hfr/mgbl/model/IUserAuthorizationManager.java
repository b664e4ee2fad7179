package com.cisco.hfr.mgbl.model;

/**
 * Used to authorize commands or objects for execution by the OPS UI.
 *
 */
public interface IUserAuthorizationManager {

    public IAuthorizationTask[] getAllUserTasks(final String userCachedPasswd);

    /**
     * The version is passed as a short.
     */
    public boolean isApplicationLaunchable(final String moduleName, final short version);

    /**
     * Returns true if the authenticated user is a root system. If not will always
     * return false. This should always be called after the user is
     * authenticated
     *
     * @return true if the authenticated user is a root system. If not will
     *         always return false.
     */
    public boolean isCurrentUserRootSystem();

}
