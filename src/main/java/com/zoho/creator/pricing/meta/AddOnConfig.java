/*
 * Holds one add-on's configuration: its key, add-on id, multiple value, amount and the plans it
 * belongs to, with the AddOn enum looked up from the key.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.creator.pricing.util.PricingConstants;

import java.util.ArrayList;
import java.util.List;

public class AddOnConfig
{
	private int key;
	private long addOnId;
	private String multipleValue;
	private long amount;
	/**
	 * Starts empty; setPlanList replaces the list and getPlans returns that same list object.
	 */
	private List<String> planList =new ArrayList<String>();
	
	private PricingConstants.AddOn addonEnu;
	
	public AddOnConfig(int key,long addOnId,String multipleValue,long amount)
	{
		// The enum is resolved once here from key, and key has no setter, so the two stay
		// consistent.
		this.addonEnu=PricingConstants.AddOn.getAddOn(key);
		this.key=key;
		this.addOnId=addOnId;
		this.multipleValue=multipleValue;
		this.amount=amount;
	}

	public int getKey()
	{
		return key;
	}
	public PricingConstants.AddOn getAddOnEnum() {
		return addonEnu;
	}
	public void setAmount(long amount)
	{
		this.amount=amount;
	}
	public long getAddOnId()
	{
		return addOnId;
	}
	public void setAddOnId(long addOnId)
	{
		this.addOnId=addOnId;
	}
	public String getMultipleValue()
	{
		return multipleValue;
	}
	public void setMultipleValue(String multipleValue)
	{
		this.multipleValue = multipleValue;
	}
	public long getAmount()
	{
		return amount;
	}
	
	public void setPlanList(List<String> planList) 
	{
		this.planList = planList;
	}
	public List<String> getPlans() 
	{
		return planList;
	}
	
}
