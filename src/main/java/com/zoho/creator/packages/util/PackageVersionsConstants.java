/*
 * Lists package version kinds, each holding an integer code: DEFAULT is 1,
 * PRODUCT_ENV_CONFIG_VERSION is 2.
 */
package com.zoho.creator.packages.util;

public class PackageVersionsConstants 
{
	public enum PackageVersionsType
	{
		DEFAULT(1), PRODUCT_ENV_CONFIG_VERSION(2);
		
		public Integer typeVal;
		
		PackageVersionsType(int typeVal)
		{
			this.typeVal = typeVal;
		}
	}
}
