/*
 * The add and update methods have empty bodies, so no status is recorded, and getFeatureStatus
 * returns false for any zuid and feature id.
 */
package com.zoho.creator.cassandra.cql;

import java.util.logging.Logger;

public class FeatureStatus
{
	private static Logger logger = Logger.getLogger(FeatureStatus.class.getName());

	public static void addFeatureEntry(Long zuid, int featureId, Boolean status)
	{
	}
	
	public static void updateFeatureEntry(Long zuid, int featureId, Boolean status)
	{
	}
	
	public static boolean getFeatureStatus(Long zuid, int featureId) throws Exception
	{
		return false;
	}

}
