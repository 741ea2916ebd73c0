/*
 * Integer status codes, named from disabled through published, inactive and system-disabled.
 */
package com.zoho.creator.util;

public class StatusConstants {
	
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;
	public static final int PUBLISHED = 2;
	public static final int INACTIVE = 3;
    public static final int SYSTEM_DISABLE = 8; 
}
