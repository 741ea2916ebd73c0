/*
 * Builds singly linked lists of on-premise feature ids. Each insert pushes a node onto the head,
 * so a list reads in reverse input order.
 */
package com.zoho.creator.license;

public class FeatureList {
	
	
	public static class OnPremiseFeature
	{
		private short featureId;
		private OnPremiseFeature nextFeature;
		
		OnPremiseFeature(short fId)
		{
			featureId = fId;
			nextFeature = null;
		}
		
		public OnPremiseFeature getNextFeature()
		{
			return this.nextFeature;
		}
		
		public short getFeatureId()
		{
			return this.featureId;
		}
	}
	
	public static OnPremiseFeature insertFeature(OnPremiseFeature feature, short[] featureIds)
	{
		
		for(short fId:featureIds)
		{
			OnPremiseFeature newFeature = new OnPremiseFeature(fId);
			newFeature.nextFeature = feature;
			feature = newFeature;
		}
		
		return feature;
	}
	
	public static OnPremiseFeature insertFeature(short[] featureIds)
	{
		return insertFeature(null,featureIds);
	}
	
	/**
	 * This list starts at id 529 and ends at 2; SEFeatures refers to the same nodes.
	 */
	static OnPremiseFeature commonFeatures = insertFeature(new short[]{2,23,49,55,104,126,221,233,235,237,241,523,526,528,530,531,22,529});
	
	static OnPremiseFeature SEFeatures = commonFeatures;
	
	
}
