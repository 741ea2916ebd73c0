/*
 * Holds the bean lookup names for the app and files migrator beans.
 */
package com.zoho.creator.account.migration;

public class MigratorBeanConstants {
  public static final String APP_MIGRATOR_BEAN_NOTRANSACTION = "AppMigratorBean-NoTransaction";
  public static final String FILES_MIGRATOR_BEAN_ST = "FilesMigratorBean-ST";
}
