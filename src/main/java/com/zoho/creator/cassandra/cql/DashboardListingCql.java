/*
 * Every method here has an empty body: the insert and update overloads ignore the zuid, option or
 * scope id they get, and getOption always returns null.
 */
package com.zoho.creator.cassandra.cql;

import com.zoho.creator.home.common.DefaultDashboardOption;

public class DashboardListingCql {

	public static void insertOption(Long zuid, DefaultDashboardOption dashboardOption) throws Exception 
	{			
	}

	public static void insertOption(Long zuid, Long scopeId) throws Exception 
	{
	}

	public static void updateOption(Long zuid, DefaultDashboardOption dashboardOption) throws Exception
	{
	}

	public static void updateOption(Long zuid, Long scopeId) throws Exception 
	{			
	}

	public static Object getOption(Long zuid)throws Exception 
	{
		return null;
	}
}
