package com.adventnet.appcreator.util;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

public class ViewUtil 
{
	/**
	 * Resolves a Deluge name to the alias of the table it ends on, following a relation path when
	 * the lookup returns one.
	 */
	public static String getTableAliasFromDelugeName(String expr,String expr_type,DataObject pathDobj) throws Exception
	{
		SymbolAliasImpl symbImpl = new SymbolAliasImpl();

		Hashtable infoHash=new Hashtable();

		symbImpl.getTableColFromNView(expr_type, expr, DataAccess.constructDataObject(), 0, infoHash);
		if(infoHash.get("pathobject") != null)
		{
			if(pathDobj != null)
			{
				// The caller's object is changed in place, so its path rows gain the resolved
				// path.
				pathDobj.merge((DataObject)infoHash.get("pathobject"));
			}
			else
			{
				pathDobj = (DataObject)infoHash.get("pathobject");
			}
			// With three path rows this looks up SEQUENCE_ID 2, so sequence ids are taken to run
			// from 0. Merged rows from the caller count too.
			int noOfRows = pathDobj.size("Rename_Table_In_Path");
			// the alias of the last table in the path
			Criteria pathCrit = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(noOfRows - 1),0); 

			Row tableAliasRow =	pathDobj.getRow("Rename_Table_In_Path",pathCrit);

			return (String)tableAliasRow.get("TABLE_ALIAS");

		}
		// Without a path object the alias comes straight from the lookup and can be null.
		return (String)infoHash.get("tablealias");
	}

	/**
	 * Returns the criteria for the view, with the view's base criteria applied, for the population
	 * mode in use.
	 */
	public static Criteria getCriteriaForSavedView(Criteria vc, HttpServletRequest request, DataObject viewDetailsDO) throws Exception 
	{
		// The request must carry isSavedView; a saved view takes its criteria from childViewID,
		// and any other view from viewID.
		Long critViewID = ((Boolean)request.getAttribute("isSavedView")).booleanValue() ? (Long)request.getAttribute("childViewID") : (Long)request.getAttribute("viewID");
		Boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// Here a base criteria file replaces vc outright. Without one, vc is returned as it came
		// in.
		if(isNewPopulation)
		{
			MetaManagerBean metaBean = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = metaBean.getApplication((Long)request.getAttribute("appID"));
			ZCView zcView = metaBean.getView(critViewID);
			if(zcView.getBaseCriteriaFileID() != null)
			{
				return getBaseCriteria(zcApp, zcView);
			}
		}
		else
		{
			Row viewToBaseCritRow = GetRow.get(viewDetailsDO,"View_To_BaseCriteria", "VIEW_ID", critViewID);
			if(viewToBaseCritRow != null)
			{
				Long adminUserZuid = AppCreatorUtil.getOwnerZuid();
				Long savedViewCritExprID = (Long)viewToBaseCritRow.get("CRITERIA_EXPRESSION_ID");
				boolean hasLiveVariable = ((Boolean)viewToBaseCritRow.get("HAS_LIVE_VARIABLE")).booleanValue();
				// The criteria is built under the application owner's zuid, not the requesting
				// user's.
				Criteria savedViewCri = WorkEngineUtil.getCachedCriteriaForBooleanExp(savedViewCritExprID, new Hashtable(), new ClientInterfaceImpl((Long)request.getAttribute("appID"), null, adminUserZuid, null), hasLiveVariable, new ConnectionInterfaceImpl((Long)request.getAttribute("appID")));
				// Used alone when no criteria came in; otherwise ANDed with the incoming one.
				vc = vc==null? savedViewCri :vc.and(savedViewCri);
			}
		}
		return vc;
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap,boolean isStandAlone) throws Exception 
	{
		// The extra fields and the request default to null; isStandAlone is passed through.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap,  null, null, null, null, null,isStandAlone);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap) throws Exception 
	{
		// Ends with a null request, not stand-alone, and the old population mode.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap,  null, null, null, null);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash) throws Exception
	{
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, null, false);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash,HttpServletRequest request,boolean isStandAlone) throws Exception
	{
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, request, isStandAlone, false);
	}
	
	public static void getFilterConfigWithData(DataObject viewDetailsDO,DataObject formDetailsDO,Long viewID,LinkedHashMap autoFilterFieldsMap,HashMap autoFilterOptionMap, HashMap autoFilterOptionValueMap, LinkedHashMap customFilterOptionMap, Long sharedByZuid,Long applicationId,String timeZone,Hashtable workflowTempHash,HttpServletRequest request,boolean isStandAlone,boolean isNewPopulation) throws Exception
	{
		// The last argument defaults to null.
		getFilterConfigWithData(viewDetailsDO, formDetailsDO, viewID, autoFilterFieldsMap, autoFilterOptionMap, autoFilterOptionValueMap, customFilterOptionMap, sharedByZuid, applicationId, timeZone, workflowTempHash, request, isStandAlone, isNewPopulation, null);
	}
	
	/**
	 * Adds the name of the custom filter criteria to arr. Nothing is added when critExpID is null
	 * or no criteria is found.
	 */
	public static void getCustomFilterCriteria(Long critExpID, JSONArray arr, ZCApplication application, ZCView view) throws Exception
	{
		if(critExpID != null)
		{
			Criteria customCrit = ViewUtil.getCustomFilterCriteria(application, view, critExpID);
			String critName = null;
			if(customCrit != null)
			{
				// The name is read from the workflow entity or the plain criteria entity, matching
				// the population mode.
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				if(isNewPopulation)
				{
					View_To_Criteria_Workflow criteria = view.getCustomFilterWorkflowCriteriaEntity(critExpID);
					critName = criteria.getCriteriaName();
				}
				else
				{
					View_To_Criteria criteria = view.getCustomFilterCriteriaEntity(critExpID); 
					critName = criteria.getCriteriaName();
				}
				arr = arr == null ? new JSONArray() : arr;
				if(arr != null)
				{
					arr.put(critName);
				}
			}
		}
	}
}
