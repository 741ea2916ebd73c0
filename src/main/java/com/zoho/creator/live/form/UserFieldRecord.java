/*
 * Fetches one page of system lookup choices for a field and search term, and caches the list so
 * later getData calls return it without fetching again. The range comes from noOfRecords and
 * limit. getCount and isSaturated read the cached list, so getData must run before them.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

import org.json.JSONArray;

public class UserFieldRecord extends SelectFieldOption
{
	private int searchCounter = 0;	
	private int noOfRecords = 0;
	private JSONArray choicesList;
	private String searchVal;
	private boolean encodeChoices = true;
	private int limit = 200;
	private static Logger logger = Logger.getLogger(LookupRecord.class.getName());
	
	UserFieldRecord(ZCFormField field,String searchVal,int noOfRecords) {
		super(field);this.noOfRecords = noOfRecords;this.searchVal = searchVal;
	}

	@Override
	protected JSONArray getData()throws Exception {
		if(choicesList == null)
		{
			choicesList = new JSONArray();
			try
			{
				SelectOptionsHandler selOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
				// The range is built from noOfRecords+1 and the limit, for example 201 and 200
				// after 200 loaded records; setLimit and setEncodeChoices only count if called
				// before the first getData.
				Range range = Range.getInstance(noOfRecords+1,limit);
				selOptions.setRange(range);
				selOptions.setSearchTerm(searchVal);
				selOptions.setEncodeChoices(encodeChoices);
				choicesList = new JSONArray(selOptions.getSystemLookupOptions());
			} 
			catch(Exception e){
				logger.severe("Exception occured while fetching System Lookup Options :: Form Component Id - "+field.getFormComponentId()+e);
			}
			return choicesList;
		}
		else
		{
			return choicesList;
		}
	}
	
	protected int getCount() {	return choicesList.length();   }

	protected boolean isSaturated() {return choicesList.length() < 200? true : false;}

	public void setEncodeChoices(boolean encodeChoices) {this.encodeChoices = encodeChoices;	}

	public void setLimit(int limit) {this.limit = limit;}
}
