/*
 * Names shared by migrations: the public scope id and the bean lookup name.
 */
package com.zoho.creator.migration.util;

public class MigrationConstants {
	
	public static final String PUBLIC_SCOPE = "Public";
	public static final String MIGRATION_BEAN_ST = "MigrationBean-ST";
	
}
