/*
 * Looks up rows in the MyUsers table by user name and turns them into display options for a system
 * lookup field. Both public methods build the same query through getSelectQueryForSystemLookup.
 * That query selects USER_ID plus the columns picked by the field's SystemLookUpTemplate, and it
 * filters USER_NAME against the given names. getOptions then runs the query and maps each row to a
 * JSON object holding Id and displayValue. The single-select method keeps only the first object in
 * that list.
 */
package com.zoho.creator.live.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemLookupData
{
	protected ZCFormField zcFormField;
	public SystemLookupData(ZCFormField zcFormField)
	{
		this.zcFormField = zcFormField;
	}
	
	public Object getSingleSelectSystemLookupDisplayValue(String userName) throws Exception
	{
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = zcFormField.getSystemLookupTemplate();
		
		SelectQuery selectQuery = getSelectQueryForSystemLookup(new String[] {userName});
		JSONArray displayValueJsonArray = getOptions(selectQuery, systemLookUpTemplate);
		
		// Returns null both when no user matched and when the array is empty.
		return displayValueJsonArray != null && displayValueJsonArray.length() > 0 ? displayValueJsonArray.get(0) : null;
	}
	
	public JSONArray getMultiSelectSystemLookupDisplayValues(String[] userNames) throws Exception
	{
		SelectQuery selectQuery = getSelectQueryForSystemLookup(userNames);
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = zcFormField.getSystemLookupTemplate();
		return getOptions(selectQuery, systemLookUpTemplate);
	}
	
	private SelectQuery getSelectQueryForSystemLookup(String[] userNames) 
	{
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = zcFormField.getSystemLookupTemplate();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumns(getSelectedColumns(systemLookUpTemplate));

		// One criteria covers the whole userNames array, so the single-select path passes a
		// one-element array to reuse the multi-select query.
		selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_NAME"), userNames, 8));
		
		return selectQuery;
	}
	
	private List<Column> getSelectedColumns(FieldEnums.SystemLookUpTemplate template) 
	{
		List<Column> columnList = new ArrayList<Column>();
		// A template outside these cases adds no column, so only USER_ID is selected and
		// getOptions leaves displayValue null.
		switch (template)
		{
		case USERNAME:
			columnList.add(Column.getColumn("MyUsers", "USER_NAME"));
			break;
		case NAME:
			columnList.add(Column.getColumn("MyUsers", "NAME"));
			break;
		case EMAILID:
			columnList.add(Column.getColumn("MyUsers", "EMAIL_ID"));
			break;
		case MOBILENUMBER:
			columnList.add(Column.getColumn("MyUsers", "MOBILE_NUMBER"));
			break;
		case FIRSTNAME:
			columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
			break;
		case LASTNAME:
			columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
			break;
		case LASTNAME_FIRSTNAME:
			columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
			columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
			break;
		default:
			break;
		}
		return columnList;
	}	

	private JSONArray getOptions(SelectQuery selQuery, FieldEnums.SystemLookUpTemplate template) throws Exception 
	{
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);

		JSONArray userOptionJsonArray = new JSONArray();

		// try-with-resources closes the data set even when a row cast or put throws.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) 
		{
			while (dataSet.next()) 
			{
				// The cast assumes the data set returns USER_ID as a Long.
				Long userId = (Long) dataSet.getValue("USER_ID");
				String value = null;
				switch (template)
				{
				case USERNAME:
					value = (String) dataSet.getValue("USER_NAME");
					// With feature 217 enabled, a user name that is null or holds characters
					// outside lowercase letters, digits, underscore and dot is skipped without an
					// option. For example, "john.doe" is kept and "John.Doe" is dropped.
					if (isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$")))
					{
						continue;
					}
					break;
				case NAME:
					// NAME and EMAILID can stay null, unlike the following templates, whose nulls
					// become empty strings through defaultString.
					value = (String) dataSet.getValue("NAME");
					break;
				case EMAILID:
					value = (String) dataSet.getValue("EMAIL_ID");
					break;	
				case MOBILENUMBER:
					value = StringUtils.defaultString((String) dataSet.getValue("MOBILE_NUMBER"));
					break;
				case FIRSTNAME:
					value = StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME"));
					break;
				case LASTNAME:
					value = StringUtils.defaultString((String) dataSet.getValue("LAST_NAME"));
					break;
				case LASTNAME_FIRSTNAME:
					// Each missing name part becomes an empty string before the parts are combined
					// with a space between last and first name.
					value = CPAUtil.concatenate(new String[] { StringUtils.defaultString((String) dataSet.getValue("LAST_NAME")),
							" ", StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME")) });
					break;
				default:
					break;
				}
				// Each row that survives the filter yields one object, so result order follows the
				// data set's row order.
				JSONObject userOptionObject = new JSONObject();
				userOptionObject.put("Id", userId);
				userOptionObject.put("displayValue", value);
				userOptionJsonArray.put(userOptionObject);
			}
		}
		return userOptionJsonArray;
	}
}
