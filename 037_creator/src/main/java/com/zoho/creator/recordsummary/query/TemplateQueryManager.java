/*
 * Builds a one-row select query over a view's base form, selecting its primary key and
 * RECORD_LINK_ID columns. Joins and criteria are gathered in turn from open-search parameters,
 * view filters, an optional custom filter and the view's own criteria expression, then applied
 * together, followed by optional sorting. The view and parameter table given to the constructor
 * are shared by every method. Criteria from the sources are AND-combined, and any exception is
 * logged and turns the result into null.
 */
package com.zoho.creator.recordsummary.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TemplateQueryManager {
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(TemplateQueryManager.class.getName());	
	ZCView baseView=null;
	/**
	 * Request parameters; this class reads the keys openSearch and sortBy and also passes the
	 * table to CriteriaGenerator. It must not be null, because containsKey is called on it
	 * directly.
	 */
	Hashtable criteriaParams=null;	
	
	public TemplateQueryManager(ZCView baseView,Hashtable criteriaParams) {
		this.baseView=baseView;
		this.criteriaParams=criteriaParams;
	}
	
	/**
	 * Returns the assembled query, or null when any step throws, so callers must check for null.
	 */
	public SelectQuery getSelectQueryForView(){
		try {
			ZCForm baseForm = baseView.getBaseForm();
			SelectQuery viewQuery = new SelectQueryImpl(new Table(baseView.getBaseForm().getTableName()));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),baseForm.getPKColumnName()));			
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"RECORD_LINK_ID"));

			Criteria viewCriteria = null;
			List aliasTableList = new ArrayList();
			List JoinMasterList=new ArrayList();
			Object tempCriteria = null;
			
			CriteriaGenerator criGen = new CriteriaGenerator(baseView,criteriaParams);
			// Search-derived tables, joins and criteria are taken only when openSearch is present;
			// otherwise both lists start empty and the criteria stays null.
			if (criteriaParams.containsKey("openSearch")) {
				Hashtable queryMetaTable = criGen.getCriteriaFromParams();
				aliasTableList = (List)queryMetaTable.get("tablesList");
				JoinMasterList = (List)queryMetaTable.get("joinList");
		    	tempCriteria = queryMetaTable.get("criteria");    	
		    	viewCriteria = tempCriteria != null?(Criteria)tempCriteria:null;  	
			}
			
			// The alias list from the search step is handed on, so the filter step works with the
			// tables already gathered; a null result leaves the lists and criteria unchanged.
			Hashtable queryMetaTableFromFilter=criGen.getCriteriaFromFilters(aliasTableList);
			if(queryMetaTableFromFilter!=null){
				aliasTableList = (List)queryMetaTableFromFilter.get("tablesList");
		    	List filterJoinList = (List)queryMetaTableFromFilter.get("joinList");		    	
		    	// Filter joins are appended as they are, without the duplicate check that
		    	// checkAndAddJoin applies to the later join lists.
		    	JoinMasterList.addAll(filterJoinList);		    	
			       
				if(queryMetaTableFromFilter.containsKey("filterId")){
					// The filter id goes through String.valueOf, so the stored value may be a
					// Long, a String or any object whose text is a number.
					Long customFilerId= Long.valueOf(String.valueOf(queryMetaTableFromFilter.get("filterId")));
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(baseView.getApplicationId(),null,AppCreatorUtil.getOwnerZuid());
					clientObject.setViewDetails(true, baseView.getViewId());
					clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(AppCreatorUtil.getOwnerZuid())));				
		        	HashMap criteriaDetails =  WorkEngineUtil.getCriteriaAndJoinDetails(customFilerId, new Hashtable(), clientObject, new ConnectionInterfaceImpl());
		        	JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
		        	
		        	HashMap joinMap = JoinUtil.addJoinDetails(null,baseView.getBaseForm().getFormId().toString(),joinDetail );
		        	List custfilterJoinList = (List)joinMap.get("joinlist"); 
		        	checkAndAddJoin(JoinMasterList, custfilterJoinList);
		        	tempCriteria =  (Criteria)criteriaDetails.get("criteria");
		        	// The custom-filter criteria is ANDed onto any search criteria, or used alone
		        	// when there was none.
		        	viewCriteria = viewCriteria != null ? viewCriteria.and((Criteria)tempCriteria) : (Criteria)tempCriteria;   
			       }
				    
			}
			// The view's own saved criteria expression is always applied when set, using the same
			// steps as the custom filter, so all of its rows also pass the search and filter
			// conditions.
			Long baseviewCriId=baseView.getCriteriaExpressionId();
	       if(baseviewCriId!=null){
	    	   ClientInterfaceImpl clientObject = new ClientInterfaceImpl(baseView.getApplicationId(),null,AppCreatorUtil.getOwnerZuid());
			   clientObject.setViewDetails(true, baseView.getViewId());
			   clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(String.valueOf(AppCreatorUtil.getOwnerZuid())));				
	           HashMap criteriaDetails =  WorkEngineUtil.getCriteriaAndJoinDetails(baseviewCriId, new Hashtable(), clientObject, new ConnectionInterfaceImpl());
	           JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
	           HashMap joinMap = JoinUtil.addJoinDetails(null,baseView.getBaseForm().getFormId().toString(),joinDetail );
	           List custfilterJoinList = (List)joinMap.get("joinlist");   	
	           checkAndAddJoin(JoinMasterList, custfilterJoinList);
	           tempCriteria =  (Criteria)criteriaDetails.get("criteria");
	           viewCriteria = viewCriteria != null ? viewCriteria.and((Criteria)tempCriteria) : (Criteria)tempCriteria;   
	           }
	       
	       // Joins are added in collection order: search, then filter, then custom filter, then
	       // view criteria.
	       for (Object join : JoinMasterList) {			
				viewQuery.addJoin((Join) join);
			}
	       if(viewCriteria != null){
	    	   viewQuery.setCriteria(viewCriteria);
		   }
	       
	        // sortBy holds semicolon-separated Label:flag pairs; for example "Name:true;Age:false"
	        // yields Name ascending then Age descending. A flag other than true, in any letter
	        // case, sorts descending through Boolean.valueOf.
	        if(criteriaParams.containsKey("sortBy")){	        	
	        	String orderByStr=String.valueOf(criteriaParams.get("sortBy"));
	        	String[] orderByArr=orderByStr.split(";");
	        	Hashtable<String, ZCViewField> delugdeNameVSViewField = getViewFieldsMap();
	        	List<SortColumn> sortColumnList = new ArrayList<SortColumn>();
		    	ZCViewField sortField=null;
	        	for(String orderBy:orderByArr)
	        	{

	        		// An entry without a colon gives an index of -1, the substring call throws,
	        		// and the method returns null.
	        		int colonIDX = orderBy.indexOf(":");
	        		String labelName = orderBy.substring(0, colonIDX);
	        		String isAsc = orderBy.substring(colonIDX + 1);
	        		String ascDescStr = "true".equals(isAsc) ? "Asc" : "Desc";
	        		sortField=delugdeNameVSViewField.get(labelName);
	        		// Select fields sort on the referenced form's table alias, and other fields on
	        		// their own table alias.
	        		String tableAlias =	sortField.isSelectField() ? sortField.getRefFormTableAlias() : sortField.getTableAlias();
	    		    sortColumnList.add(new SortColumn(tableAlias, sortField.getColumnName(), Boolean.valueOf(isAsc).booleanValue()));	        		
	        	}	        	
	        	viewQuery.addSortColumns(sortColumnList);
	        }
	        else
	        {
	        	baseView.getSorting();	        	
	        } 
	       //Adding Range as 1 to get the first row 
	       viewQuery.setRange(new Range(1,1));
	       return viewQuery;
		}
		 catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} 
		return null;
	}
	
	/**
	 * Keys are form-field label names, which is how sortBy entries are matched; if two fields
	 * share a label, the later one replaces the earlier.
	 */
	public Hashtable<String, ZCViewField> getViewFieldsMap() throws DataAccessException, MissingMetaObjectException {
		Hashtable<String, ZCViewField> labelNameVsViewFields = new Hashtable<String, ZCViewField>();
		List<ZCViewField> viewFieldList = (List) baseView.getViewFields();
		for (ZCViewField viewField : viewFieldList) {
			labelNameVsViewFields.put(viewField.getFormField().getLabelName(), viewField);
		}
		return labelNameVsViewFields;
	}
	
	/**
	 * Adds each join from slaveList whose equals match is not already in joinMasterList, keeping
	 * the original order; joinMasterList is changed in place.
	 */
	public void checkAndAddJoin(List joinMasterList,List slaveList){
		for (Object join : slaveList) {
			if(!joinMasterList.contains(join)){
				joinMasterList.add(join);
			}
		}
	}

}
