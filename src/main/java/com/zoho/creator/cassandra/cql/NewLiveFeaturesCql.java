/*
 * The add and update methods do nothing, and getFeatureStatus returns true for any zuid and
 * feature id.
 */
package com.zoho.creator.cassandra.cql;

public class NewLiveFeaturesCql {

	public static void addFeatureEntry(Long zuid, int featureId, Boolean status)
	{
	}
	
	public static void updateFeatureEntry(Long zuid, int featureId, Boolean status)
	{
	}
	
	public static boolean getFeatureStatus(Long zuid, int featureId) throws Exception
	{
		return true;
	}
	
}
