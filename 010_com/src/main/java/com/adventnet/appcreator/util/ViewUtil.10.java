package com.adventnet.appcreator.util;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.scheduler.execute.QueryGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtil  {
	private static Logger logger = Logger.getLogger(ViewUtil.class.getName());

	/**
	 * Maps a search operator to the query constant used on the parent side of a multi-select
	 * match. 26 and 27 share 12, 29 and 30 share 1, and any other operator gives 0.
	 */
	public static int getMultiSelectQCForParent(int searchOperator)
	{
		switch (searchOperator) 
		{
		case 20:
			return 7;

		case 21:
			return 5;

		case 22:
			return 6;

		case 23:
			return 4;

		case 24:
			return 10;

		case 25:
			return 11;

		case 26:
		case 27:
			return 12;

		case 28:
			return 2;

		case 29:
		case 30:
			return 1;
		}
		return 0;
	}
	
	/**
	 * 29, 27 and 19 give 9 and every other operator gives 8, including ones unknown here.
	 */
	public static int getMultiSelectQCForChild(int searchOperator)
	{
		if (searchOperator == 29 || 
				searchOperator == 27 ||
				searchOperator == 19)
		{
			return 9;
		}
		return 8;
	}
	
	/**
	 * Unlisted operators, among them 26, 29 and 30, keep the default 12. Operator 27 gives 13 here
	 * but 12 in getMultiSelectQCForParent.
	 */
	public static int getQueryConstant(int searchOperator)
	{
		int queryConstant = 12;

		switch (searchOperator) 
		{
		case 18:
			queryConstant = 0;
			break;

		case 19:
			queryConstant = 1;
			break;

		case 20:
			queryConstant = 7;
			break;

		case 21:
			queryConstant = 5;
			break;

		case 22:
			queryConstant = 6;
			break;

		case 23:
			queryConstant = 4;
			break;

		case 24:
			queryConstant = 10;
			break;

		case 25:
			queryConstant = 11;
			break;

		case 27:
			queryConstant = 13;
			break;

		case 28:
			queryConstant = 2;
			break;
		}
		return queryConstant;
	}

	public static JSONArray getResponseJSON(HashMap successHash, HashMap failureHash, String succMsg) throws Exception
	{
		return getResponseJSON(successHash, failureHash, succMsg, "");
	}

	/**
	 * Entries appear in a fixed order: success message, duration, successList, errorList. Each is
	 * added only when non-empty. Both maps must be non-null.
	 */
	public static JSONArray getResponseJSON(HashMap successHash, HashMap failureHash, String succMsg, String succMsgDuration) throws Exception
	{
		JSONArray responseArr = new JSONArray();
		if(succMsg != null && !"".equals(succMsg))
		{
			JSONObject succObj = new JSONObject();
			succObj.put("success", succMsg);
			responseArr.put(succObj);
		}
		if(succMsgDuration != null && !"".equals(succMsgDuration))
        {
            JSONObject succMsgDurationObj = new JSONObject();
            succMsgDurationObj.put("successMsgDuration", succMsgDuration);
            responseArr.put(succMsgDurationObj);
        }
		if(!successHash.isEmpty())
		{
			JSONObject succListObj = new JSONObject();
			succListObj.put("successList", getJSONArr(successHash));
			responseArr.put(succListObj);
		}
		if(!failureHash.isEmpty())
		{
			JSONObject errListObj = new JSONObject();
			errListObj.put("errorList", getJSONArr(failureHash));
			responseArr.put(errListObj);
		}
		return responseArr;
	}

	private static JSONArray getJSONArr(HashMap recordsHash) throws Exception
	{
		JSONArray recordsJSONArr = new JSONArray();
		Set recLinkIDs = recordsHash.keySet();
		Iterator recLinkIDItr = recLinkIDs.iterator();
		while(recLinkIDItr.hasNext())
		{
			JSONArray recordJSONArr = new JSONArray();
			// Records come out in HashMap iteration order, not insertion order.
			String recLinkID = ""+recLinkIDItr.next();
			// Keys are turned into text and parsed back, so every key must be a Long. A
			// non-numeric key throws NumberFormatException, and a numeric key of another type
			// finds no entry and fails on the null map below.
			HashMap resultHash = (HashMap)recordsHash.get(Long.parseLong(recLinkID));
			Set resultKeySet = resultHash.keySet();
			Iterator resultKeyItr = resultKeySet.iterator();
			while(resultKeyItr.hasNext())
			{
				String key = (String)resultKeyItr.next();
                JSONObject keyValJSONObj = new JSONObject();
				keyValJSONObj.put(key, resultHash.get(key));
				recordJSONArr.put(keyValJSONObj);
			}
			JSONObject eachRecJSONObj = new JSONObject();
			// Each record becomes {"<recLinkID>": [{key: value}, ...]}, one single-entry object
			// per field.
			eachRecJSONObj.put(recLinkID, recordJSONArr);
			recordsJSONArr.put(eachRecJSONObj);
		}
		return recordsJSONArr;
	}
	
	/**
	 * dispVal is read only when formCompType is 15, so a null dispVal fails only for that type.
	 */
	public static boolean isThumbNailField(String dispVal, int formCompType) throws Exception
	{
		boolean isThumbNailField = false;
		if((formCompType == 15) && dispVal.indexOf("<img") != -1)
		{
			int linkStartIDX = ViewUtil.getLinkStartIDX(dispVal, "src");
			int linkEndIDX = ViewUtil.getLinkEndIDX(dispVal, "src");
			// Both indexes must be above 0 before substring is taken.
			if(linkStartIDX > 0 && linkEndIDX > 0)
			{
				String src = dispVal.substring(linkStartIDX,linkEndIDX);
				if(src.indexOf("/DownloadFile.do") != -1)
				{
					isThumbNailField = true;
				}
			}
		}
		return isThumbNailField;
	}
	
	/**
	 * columndataType must be non-null.
	 */
	public static String correctDateValue(String columndataType, String pickListValue, String formatDate, 
			String frmTZone, String toTZone)
	{
		String dateValueTable="";

		dateValueTable=pickListValue;
		Timestamp ts = DateTimeUtil.getDateAndTimeObject(dateValueTable, formatDate);

		// DATE values are formatted without time and skip the time-zone conversion.
		if (columndataType.equals("DATE"))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			pickListValue= sdf.format(new java.sql.Date(ts.getTime()));

		}
		else 
		{
			// Other types are shifted from frmTZone to toTZone before formatting.
			ts = DateTimeUtil.convertTimeZone(ts, frmTZone, toTZone);
			
			SimpleDateFormat sdf= new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

			// SimpleDateFormat works on the underlying millis, so the time part is kept although
			// the value is wrapped in java.sql.Date. The text is rendered in the JVM default zone.
			pickListValue= sdf.format(new java.sql.Date(ts.getTime()));   

		}

		return pickListValue;
	}
	
	public static SelectQuery getViewQueryForReports(WebApplication webApplication, Long viewID)
	throws Exception
	{
		return getQueryForView(webApplication, viewID, true);
	}

	public static SelectQuery getQueryForView(WebApplication webApplication, Long viewID)
	throws Exception
	{
		return getQueryForView(webApplication, viewID, false);
	}

	/**
	 * Builds the select query for a view, adding joins for lookup and composite fields. forReports
	 * limits lookups to type 12.
	 */
	protected static SelectQuery getQueryForView(WebApplication webApplication, Long viewID, boolean forReports)
	throws Exception
	{
		try 
		{
			View view = (View)webApplication.getPageComponent(viewID);
			SelectQuery viewQuery = new SelectQueryImpl(new Table(view.form.tableName));

			viewQuery.addSelectColumn(new Column(view.form.tableName, "RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(view.form.tableName, view.form.getPrimaryKey()));
			// New forms select only ADDED_USER_ID. Older forms select ADDED_USER, and also
			// ADDED_USER_ID when migrated.
			boolean isNewForm = FormUtil.isNewForm(viewID, true); 
			if(!isNewForm)
            {
            if(FormUtil.isMigratedForm(viewID, true))
            {
			    viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER_ID"));
            }
			  viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER"));	
            }
            else
            {
               viewQuery.addSelectColumn(new Column(view.form.tableName, "ADDED_USER_ID"));	
            }
			List<String> alTableAliasList = new ArrayList<String>();
			Iterator viewComponentItr = view.viewComponents.iterator();
			while (viewComponentItr.hasNext()) 
			{
				ViewComponent viewComponent = (ViewComponent)viewComponentItr.next();
				FormComponent formComponent = viewComponent.formComponent;
				if (viewComponent.viewOrder == 1)
				{
					// sub-field of a composite field, read from its own table joined on the parent column
					if (formComponent.seqNo == -2104) 
					{
						FormComponent parenteFC = formComponent.compositeParent;
						String alTableName = AppCreatorUtil.getALTableName(parenteFC.componentType);
						// The parent component id is part of the alias, so two composite fields of
						// the same type get separate joins.
						String alTableAlias = parenteFC.formComponentID + "_" + alTableName;
						// alTableAliasList keeps each composite table joined once, even when
						// several of its sub-fields are in the view.
						if(!alTableAliasList.contains(alTableAlias))
						{	
							Join groupFieldJoin = new Join(
									view.form.tableName, alTableName, new String[]{parenteFC.columnName}, new String[]{alTableName+"_PK"}, view.form.tableName, alTableAlias, 1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(view.form.tableName, parenteFC.columnName));
							alTableAliasList.add(alTableAlias);	
						}    
						viewQuery.addSelectColumn(new Column(alTableAlias, formComponent.columnName));
					}
					else
					{
						if (formComponent.componentType == 12 || formComponent.componentType == 13)
						{
							// For reports, type 13 lookups are skipped and only type 12 is kept.
							if(forReports && formComponent.componentType != 12)
							{
								continue;
							}
							if(view.form.aliasedFormComponents.contains(formComponent.formComponentID))
							{
								// This writes the alias onto the shared component object, so later
								// reads of refFormTableAlias see the prefixed alias.
								formComponent.refFormTableAlias = formComponent.formComponentID + "_" + formComponent.refFormComponent.form.tableName;
							}
							boolean addRefFormColumns = false;
							// The first lookup that uses this alias adds the mapping-table and
							// referenced-form joins. A later one only needs its display column,
							// and only if that column is not already selected.
							if(!hasTableInQuery(viewQuery.getTableList(), formComponent.refFormTableAlias))
							{
								addRefFormColumns = true;
								viewQuery.addSelectColumn(new Column(formComponent.mappingTableName, "*"));
								viewQuery.addSelectColumn(
										new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey()));
								viewQuery.addJoin(new Join(view.form.tableName, formComponent.mappingTableName,
										new String[]{formComponent.form.getPrimaryKey()}, new String[]{formComponent.form.getPrimaryKey()}
								, 1));
								viewQuery.addJoin(new Join(new Table(formComponent.mappingTableName), 
										new Table(formComponent.refFormComponent.form.tableName, formComponent.refFormTableAlias),
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()},new String[]{formComponent.refFormComponent.form.getPrimaryKey()}
								, 1));
							}
							else if(!hasColumnInQuery(viewQuery.getSelectColumns(), formComponent.refFormTableAlias, formComponent.refFormComponent.columnName))
							{
								addRefFormColumns = true;
							}
							if(addRefFormColumns)
							{
								viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.columnName));
								if(formComponent.combinedLookupCompList.size() > 0)
							   	{
							   		for(int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
							   		{
							   			Map<String, Object> advDispCompProps = formComponent.combinedLookupCompList.get(comps);
							   			// Only a value whose text is "true" (any case) counts as
							   			// composite. A missing or other value means a plain column
							   			// of the referenced form.
							   			boolean isCompositeField = advDispCompProps.get("ISCOMPOSITE") != null ? Boolean.valueOf(""+advDispCompProps.get("ISCOMPOSITE")).booleanValue() : false;
							   			if(isCompositeField)
							   			{
							   				String alTableAlias = (String) advDispCompProps.get("ALTABLEALIAS");
							   				String alTableName = (String) advDispCompProps.get("ALTABLENAME");
							   				String parentColumn = (String) advDispCompProps.get("PARENTCOLUMN");
							   				if(!alTableAliasList.contains(alTableAlias))
							   				{	
							   					Join groupFieldJoin = new Join(
							   						formComponent.refFormTableAlias, alTableName, new String[]{parentColumn}, 
							   						new String[]{alTableName+"_PK"}, formComponent.refFormTableAlias, 
							   							alTableAlias, 1);
							   					viewQuery.addJoin(groupFieldJoin);
							   					viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							   					viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, parentColumn));
							   					alTableAliasList.add(alTableAlias);	
							   				}
							   				viewQuery.addSelectColumn(new Column(alTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   			else
							   			{
											viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   		}
							   	}
							}
						}
						else
						{
							viewQuery.addSelectColumn(new Column(view.form.tableName, formComponent.columnName));
						}
					}
				}
				else 
				{
					// A view order other than 1 means the field comes from another form, reached
					// through the lookup named by mappingSelectComponent.
					FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
					// For reports, fields reached through a lookup whose type is not 12 are
					// dropped entirely.
					if(forReports && mappingFormComponent.componentType != 12)
					{
						continue;
					}
					if(view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
					{
						mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_" + mappingFormComponent.refFormComponent.form.tableName;
					}
					if(!hasTableInQuery(viewQuery.getTableList(), mappingFormComponent.refFormTableAlias)){
						viewQuery.addSelectColumn(new Column(mappingFormComponent.mappingTableName, "*"));
						viewQuery.addSelectColumn(
								new Column(mappingFormComponent.refFormTableAlias, mappingFormComponent.refFormComponent.form.getPrimaryKey()));
						viewQuery.addJoin(new Join(view.form.tableName, mappingFormComponent.mappingTableName,
								new String[]{mappingFormComponent.form.getPrimaryKey()}, 
								new String[]{mappingFormComponent.form.getPrimaryKey()}
						, 1));
						viewQuery.addJoin(new Join(new Table(mappingFormComponent.mappingTableName), 
								new Table(mappingFormComponent.refFormComponent.form.tableName, mappingFormComponent.refFormTableAlias),
								new String[]{mappingFormComponent.refFormComponent.form.getPrimaryKey()}, 
								new String[]{mappingFormComponent.refFormComponent.form.getPrimaryKey()}
						, 1));
					}
					if (formComponent.seqNo == -2104) 
					{

						FormComponent parenteFC = formComponent.compositeParent;
						String alTableName = AppCreatorUtil.getALTableName(parenteFC.componentType);
						// The outer lookup id is added so the same composite field reached through
						// different lookups gets distinct joins.
						String alTableAlias = mappingFormComponent.formComponentID+"_" + parenteFC.formComponentID + "_" + alTableName;
						if(!alTableAliasList.contains(alTableAlias))
						{
							Join groupFieldJoin = new Join(
									mappingFormComponent.refFormTableAlias, alTableName, new String[]{parenteFC.columnName}, 
									new String[]{alTableName+"_PK"}, mappingFormComponent.refFormTableAlias, alTableAlias, 1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(mappingFormComponent.refFormTableAlias, parenteFC.columnName));
							alTableAliasList.add(alTableAlias);	
						}    
						viewQuery.addSelectColumn(new Column(alTableAlias, formComponent.columnName));
					}
					else
					{
						if (formComponent.componentType == 12 || formComponent.componentType == 13)
						{
							if(forReports && formComponent.componentType != 12)
							{
								continue;
							}
							// Nested lookup aliases carry the outer lookup's id, so the same
							// lookup reached through two parents gets separate joins. Example:
							// mapping component 5, component 7, referenced component 9 give
							// "5_7_9" and mapping alias "5_7_Vs_9".
							formComponent.refFormTableAlias = mappingFormComponent.formComponentID+"_" + formComponent.formComponentID+"_"+formComponent.refFormComponentID;
							formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_" + formComponent.formComponentID+"_Vs_"+formComponent.refFormComponentID;
							boolean addRefFormColumns = false;
							if(!hasTableInQuery(viewQuery.getTableList(), formComponent.refFormTableAlias))
							{
								addRefFormColumns = true;
								viewQuery.addSelectColumn(new Column(formComponent.mappingTableAlias, "*"));
								viewQuery.addSelectColumn(
										new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey()));
								viewQuery.addJoin(new Join(
										new Table( formComponent.form.tableName, mappingFormComponent.refFormTableAlias), 
										new Table( formComponent.mappingTableName, formComponent.mappingTableAlias),
										new String[]{formComponent.form.getPrimaryKey()}, 
										new String[]{formComponent.form.getPrimaryKey()}
								, 1));
								viewQuery.addJoin(new Join(
										new Table(formComponent.mappingTableName, formComponent.mappingTableAlias), 
										new Table(formComponent.refFormComponent.form.tableName, formComponent.refFormTableAlias),
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()},
										new String[]{formComponent.refFormComponent.form.getPrimaryKey()}
								, 1));
							}
							else if(!hasColumnInQuery(viewQuery.getSelectColumns(), formComponent.refFormTableAlias, formComponent.refFormComponent.columnName))
							{
								addRefFormColumns = true;
							}
							if(addRefFormColumns)
							{
								viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, formComponent.refFormComponent.columnName));
								if(formComponent.combinedLookupCompList.size() > 0)
							   	{
							   		for(int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
							   		{
							   			Map<String, Object> advDispCompProps = formComponent.combinedLookupCompList.get(comps);
							   			boolean isCompositeField = advDispCompProps.get("ISCOMPOSITE") != null ? Boolean.valueOf(""+advDispCompProps.get("ISCOMPOSITE")).booleanValue() : false;
							   			if(isCompositeField)
							   			{
							   				String alTableAlias = (String) advDispCompProps.get("ALTABLEALIAS");
							   				String alTableName = (String) advDispCompProps.get("ALTABLENAME");
							   				String parentColumn = (String) advDispCompProps.get("PARENTCOLUMN");
							   				if(!alTableAliasList.contains(alTableAlias))
							   				{	
							   					Join groupFieldJoin = new Join(
							   						formComponent.refFormTableAlias, alTableName, new String[]{parentColumn}, 
							   						new String[]{alTableName+"_PK"}, formComponent.refFormTableAlias, 
							   							alTableAlias, 1);
							   					viewQuery.addJoin(groupFieldJoin);
							   					viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							   					viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, parentColumn));
							   					alTableAliasList.add(alTableAlias);	
							   				}
							   				viewQuery.addSelectColumn(new Column(alTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   			else
							   			{
											viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias, (String) advDispCompProps.get("COLUMN_NAME")));
							   			}
							   		}
							   	}
							}
						}
						else
						{
							viewQuery.addSelectColumn(new Column(mappingFormComponent.refFormTableAlias, formComponent.columnName));
						}
					}
				}
			}
			return viewQuery;
		}
		catch (Exception excp) 
		{
			logger.log(Level.SEVERE,"Exception",excp);
			return null;
		}
	}

	/**
	 * Returns null when the view has no criteria expression.
	 */
	public static Criteria getBaseCriteriaForView(WebApplication webApplication, View view, Hashtable workflowTempHash) throws Exception
	{
		Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
		Criteria viewBaseCrit = null;
		if(view.criteriaExpressionID != null)
	    {
	      // The client is built with the owner's zuid, not the current user's.
	      ClientInterfaceImpl clientObject = new ClientInterfaceImpl(webApplication.applicationID, null, adminUserZuid, null);
	      clientObject.setViewDetails(true, view.viewID);
	      // isNewPopulation chooses between criteria read from file and the cached
	      // boolean-expression criteria.
	      if(BusinessUtil.isNewPopulation())
	      {
	     	 viewBaseCrit = QueryGenerationUtil.getCriteriaFromFile(view.formID, view.criteriaExpressionID, workflowTempHash);
	      }
	      else
	      {
	    	  viewBaseCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(view.criteriaExpressionID, workflowTempHash, clientObject, view.hasLiveVariable, new ConnectionInterfaceImpl(clientObject.getAppId()));
	      }
	    }
		return viewBaseCrit;
	}
	
}
