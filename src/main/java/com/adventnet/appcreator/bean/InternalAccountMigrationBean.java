/*
 * Declares one migration call that takes a login user's ZUID and returns a String.
 */
package com.adventnet.appcreator.bean;

public interface InternalAccountMigrationBean {

    String migratePersonalToOrg(Long loginUserZuid) throws Exception;

}
