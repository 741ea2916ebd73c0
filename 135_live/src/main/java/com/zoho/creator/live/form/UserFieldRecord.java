/*
 * Loads one page of system lookup choices for a form field, filtered by the search term, and keeps
 * them in choicesList. getData runs the query only on its first call and returns the same array
 * after that. getCount and isSaturated read that array, so getData must run before them.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.util.SelectOptionsHandler;

import org.json.JSONArray;

public class UserFieldRecord extends RelatedRecord
	{
	private int searchCounter = 0;
	private int noOfRecords = 0;
	/**
	 * Null until the first getData call. If the fetch fails it stays the empty array made first,
	 * and later calls return that array without trying again.
	 */
	private org.json.JSONArray choicesList;
	private String searchVal;
	private boolean encodeChoices = true;
	private int limit = 200;
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(LookupRecord.class.getName());
	
	UserFieldRecord(com.zoho.creator.metaobject.instance.ZCFormField field,String searchVal,int noOfRecords) {
		super(field);
		this.noOfRecords = noOfRecords;
		this.searchVal = searchVal;
	}
	
	protected JSONArray getData() throws Exception
		{
		if (choicesList == null) 
			{
			choicesList = new org.json.JSONArray();
			try
				{
				SelectOptionsHandler selOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
				// The range starts one past the records already shown. For example, with
				// noOfRecords 200 and the default limit it starts at 201 with limit 200.
				com.zoho.creator.cpa.query.Range range = com.zoho.creator.cpa.query.Range.getInstance(noOfRecords+1,limit);
				selOptions.setRange(range);
				selOptions.setSearchTerm(searchVal);
				selOptions.setEncodeChoices(encodeChoices);
				choicesList = new org.json.JSONArray(selOptions.getSystemLookupOptions());
				}
			catch(Exception e)
				{
				logger.severe("Exception occured while fetching System Lookup Options :: Form Component Id - "+field.getFormComponentId()+e);
				}
			return choicesList;
			}
		return choicesList;
		}

	protected int getCount() 
		{
		return choicesList.length();
		}

	protected boolean isSaturated() 
		{
		// This compares against the literal 200, not against limit. So 150 choices gives true and
		// 200 gives false.
		return choicesList.length() < 200;
		}
	
	/**
	 * This has an effect only if called before the first getData, because the fetched array is
	 * reused after that.
	 */
	public void setEncodeChoices(boolean encodeChoices) {
		this.encodeChoices = encodeChoices;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	}
