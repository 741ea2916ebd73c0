/*
 * A single-method check, checkLock, that reports a lock by throwing an exception.
 */
package com.zoho.creator.app.locker;

public interface LockChecker {

    public void checkLock() throws Exception;

}
