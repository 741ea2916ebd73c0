/*
 * Works out how a set of apps depends on other apps through lookup fields, functions and pages,
 * and derives a safe processing order for them. fillDependencies must run first: it fills three
 * lists of (dependent app, prerequisite app) pairs and the shared appIdVsDependentApp map with
 * per-app details. checkCyclesAndFillOrderOfApps then merges all pairs into one graph, records any
 * cycles and, when there are none, builds the app order. The getMissing methods report pairs whose
 * prerequisite app was not requested, and they also record those apps for
 * getRequiredAndMissingAppIds.
 */
package com.zoho.creator.dmo.interAppDependency;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.GraphAssist;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountPopulationType;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InterAppDependencies
{
	/**
	 * Apps the caller asked for; used both as the query filter and as the set that "missing" is
	 * judged against.
	 */
	private List<Long> requiredAppIds;
	/**
	 * Filled only as a side effect of the two getMissing methods, so it stays empty until one of
	 * them is called.
	 */
	private Set<Long> missingAppIds;
	private AccountPopulationType accountPopulationType;
	/**
	 * Shared with InterAppPageDependencies, so lookup, function and page details all gather on the
	 * same DependentApp objects.
	 */
	private Map<Long,DependentApp> appIdVsDependentApp;
	private List<Long> orderOfAppIds;
	/**
	 * Each pair is (dependent app, prerequisite app): the left app needs the right one.
	 */
	private List<Pair<Long,Long>> lookupDependencyPairs;
	private List<Pair<Long,Long>> functionDependencyPairs;
	private List<Pair<Long,Long>> pageDependencyPairs;
	private List<Cycle<Long>> cycles;
	
	public InterAppDependencies(List<Long> requiredAppIds,AccountPopulationType accountPopulationType)
	{
		this.requiredAppIds = requiredAppIds;
		this.accountPopulationType = accountPopulationType;
		missingAppIds = new HashSet<Long>();
		appIdVsDependentApp = new HashMap<Long,DependentApp>();
		orderOfAppIds = new ArrayList<Long>();
		lookupDependencyPairs = new ArrayList<Pair<Long,Long>>();
		functionDependencyPairs = new ArrayList<Pair<Long,Long>>();
		pageDependencyPairs = new ArrayList<Pair<Long,Long>>();
		cycles = new ArrayList<Cycle<Long>>();
	}
	
	public InterAppDependencies(Long requiredAppId,AccountPopulationType accountPopulationType)
	{
		// Arrays.asList gives a fixed-size list, so requiredAppIds cannot be grown later for this
		// constructor.
		this(Arrays.asList(requiredAppId),accountPopulationType);
	}
	
	/**
	 * The three steps only add to the pair lists and the map, and checkCyclesAndFillOrderOfApps
	 * reads those lists, so this must be called before it.
	 */
	public void fillDependencies() throws Exception
	{
		fillLookupDependencies();
		fillFunctionDependencies();
		fillPageDependencies();
	}
	
	public void checkCyclesAndFillOrderOfApps()
	{
		List<Pair<Long,Long>> allDependencyPairs = new ArrayList<Pair<Long,Long>>();
		allDependencyPairs.addAll(lookupDependencyPairs);
		allDependencyPairs.addAll(functionDependencyPairs);
		allDependencyPairs.addAll(pageDependencyPairs);
		
		GraphAssist<Long> graphAssist = new GraphAssist<Long>(allDependencyPairs);
		cycles = graphAssist.getCycles();
		if(cycles.isEmpty()) 
		{
			// Required apps that appear in no pair go first; they come from a HashSet, so their
			// relative order is not fixed. Example: required [1,2,3] with the single pair (1,2)
			// puts 3 first, then the graph order of 1 and 2.
			orderOfAppIds.addAll(getStandAloneApps(allDependencyPairs));
			orderOfAppIds.addAll(graphAssist.getReverseTopologicalOrder());
		}
		else
		{
			// With a cycle no dependency order exists, so the caller's own list is used as the
			// order; it is the same list object passed to the constructor.
			orderOfAppIds = requiredAppIds;
		}
	}
	
	public Map<Long,DependentApp> getAppIdVsDependentAppMap()
	{
		return appIdVsDependentApp;
	}
	
	public List<Cycle<Long>> getCycles()
	{
		return cycles;
	}
	
	public List<Long> getOrderOfAppIds()
	{
		return orderOfAppIds;
	}
	
	public List<Pair<Long,Long>> getMissingLookupPairs()
	{
		List<Pair<Long,Long>> missingLookupPairs = new ArrayList<Pair<Long,Long>>();
		for(Pair<Long,Long> pair : lookupDependencyPairs)
		{
			Long preReqAppId = pair.getRight();
			// Example: required [1] and lookup pair (1,5) returns [(1,5)] and adds 5 to
			// missingAppIds.
			if(!requiredAppIds.contains(preReqAppId)) 
			{
				missingLookupPairs.add(pair);
				missingAppIds.add(preReqAppId);
			}
		}
		return missingLookupPairs;
	}	
	
	public List<Pair<Long,Long>> getMissingNonLookupPairs()
	{
		List<Pair<Long,Long>> missingNonLookupPairs = new ArrayList<Pair<Long,Long>>();
		List<Pair<Long,Long>> nonLookupPairs = new ArrayList<Pair<Long,Long>>();
		nonLookupPairs.addAll(functionDependencyPairs);
		nonLookupPairs.addAll(pageDependencyPairs);
		// Drops any function or page pair equal to a lookup pair under Pair.equals, and every copy
		// of it, so an app pair already reported as a lookup gap is not reported twice.
		nonLookupPairs.removeAll(lookupDependencyPairs);
		for(Pair<Long,Long> pair : nonLookupPairs)
		{
			Long preReqAppId = pair.getRight();
			if(!requiredAppIds.contains(preReqAppId)) 
			{
				missingNonLookupPairs.add(pair);
				missingAppIds.add(preReqAppId);
			}
		}
		return missingNonLookupPairs;		
	}
	
	public List<Long> getRequiredAndMissingAppIds()
	{
		// Missing ids were added only when absent from requiredAppIds, so the two parts never
		// overlap.
		List<Long> appIds = new ArrayList<Long>();
		appIds.addAll(requiredAppIds);
		appIds.addAll(missingAppIds);
		return appIds;
	}
	
	private void fillLookupDependencies() throws Exception
	{
		// Aliases let Form_Component, Page_Component and WebApplication each be joined twice, once
		// for the dependent side and once for the prerequisite side.
		String depFormCompTabAlias = "Form_Component_Dependent";
		String preReqFormCompTabAlias = "Form_Component_Pre_Requisite";
		String depPageCompTabAlias = "Page_Component_Dependent";
		String preReqPageCompTabAlias = "Page_Component_Pre_Requisite";
		String depWebAppTabAlias = "WebApplication_Dependent";
		String preReqWebAppTabAlias = "WebApplication_Pre_Requisite";
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option"));
		// The option's own field gives the dependent component; REF_FORM_COMPONENT_ID gives the
		// field it looks up, in the prerequisite form.
		Join join = new Join("Form_Select_Option","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},"Form_Select_Option",depFormCompTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);			
		join = new Join("Form_Select_Option","Form_Component",new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},"Form_Select_Option",preReqFormCompTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		// One row per display field, so an option with several display fields yields several rows,
		// pairs and LookupDependency entries.
		join = new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},"Form_Select_Option","Form_Select_Fields",Join.INNER_JOIN);
		selectQuery.addJoin(join);
		// A form component's FORM_ID is matched to PAGE_COMPONENT_ID, so the page component ids
		// selected below are form ids. Because every join is inner, rows missing any link are
		// dropped.
		join = new Join("Form_Component","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},depFormCompTabAlias,depPageCompTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Form_Component","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},preReqFormCompTabAlias,preReqPageCompTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);		
		join = new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},depPageCompTabAlias,depWebAppTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},preReqPageCompTabAlias,preReqWebAppTabAlias,Join.INNER_JOIN);
		selectQuery.addJoin(join);
		
		// The order in which columns are added fixes their positions 1 to 7 as read in
		// executeLookupSelectQuery; reordering these calls breaks that reading.
		Column depAppIdColumn = Column.getColumn(depWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(depAppIdColumn);
		Column preReqAppIdColumn = Column.getColumn(preReqWebAppTabAlias, "APPLICATION_ID");
		selectQuery.addSelectColumn(preReqAppIdColumn);
		
		Column depFormCompColumn = Column.getColumn(depFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(depFormCompColumn);
		Column preReqFormCompColumn = Column.getColumn(preReqFormCompTabAlias, "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(preReqFormCompColumn);	
		Column preReqFormCompDisplayFieldColumn = Column.getColumn("Form_Select_Fields", "FORM_COMPONENT_ID");
		selectQuery.addSelectColumn(preReqFormCompDisplayFieldColumn);	
		
		Column depPageCompColumn = Column.getColumn(depPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(depPageCompColumn);
		Column preReqPageCompColumn = Column.getColumn(preReqPageCompTabAlias, "PAGE_COMPONENT_ID");
		selectQuery.addSelectColumn(preReqPageCompColumn);
		
		// comparator 8: IN, comparator 1: NOT_EQUAL
		Criteria depAppIdCriteria = ZCCriteria.get(depAppIdColumn,requiredAppIds.toArray(),8);
		// Excludes lookups within one app, so a pair never has the same app on both sides.
		Criteria notSameAppCriteria = ZCCriteria.get(
				Column.getColumn(depWebAppTabAlias, "APPLICATION_ID"), 
				Column.getColumn(preReqWebAppTabAlias, "APPLICATION_ID"), 
				1
		);
		Criteria criteria = depAppIdCriteria.and(notSameAppCriteria);
		selectQuery.setCriteria(criteria);
		
		executeLookupSelectQuery(selectQuery);
	}

	private void fillFunctionDependencies() throws Exception
	{
		// One InterAppFunctionDependencies per required app; each prerequisite app it reports
		// becomes one function pair.
		for(Long dependentAppId : requiredAppIds)
		{
			InterAppFunctionDependencies interAppFunctionDependencies = new InterAppFunctionDependencies(dependentAppId);
			interAppFunctionDependencies.process(accountPopulationType);
			
			Map<Long,Set<String>> preReqAppVsItsFunctionNames = interAppFunctionDependencies.getPreReqAppVsItsFunctionNames();
			for(Long preReqAppId : preReqAppVsItsFunctionNames.keySet())
			{
				functionDependencyPairs.add(new Pair<Long,Long>(dependentAppId, preReqAppId));
				Set<String> functionNames = preReqAppVsItsFunctionNames.get(preReqAppId);
				DependentApp dependentApp = appIdVsDependentApp.get(dependentAppId);
				if(Objects.isNull(dependentApp)) 
				{
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(dependentAppId,dependentApp);
				}
				PreRequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(preReqAppId);
				for(String functionName : functionNames)
				{
					FunctionDependency functionDependency = new FunctionDependency(functionName); 
					prerequisiteApp.addFunctionDependency(functionDependency);
				}
			}
		}
	}

	private void fillPageDependencies() throws ZCLSQLException, DataValidationException 
	{
		// The shared map and the page pair list are handed over here; this is the only place
		// pageDependencyPairs is passed out for filling.
		InterAppPageDependencies interAppPageDependencies = new InterAppPageDependencies(requiredAppIds,appIdVsDependentApp,pageDependencyPairs);
		interAppPageDependencies.process(accountPopulationType);
	}

	private void executeLookupSelectQuery(SelectQuery selectQuery) throws Exception 
	{
		// try-with-resources closes the data set even when a lookup of names inside the loop
		// throws.
		try
		(
			ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
		)
		{
			while(zcDataSet.next())
			{
				// Positions follow the select column order: 1 and 2 are app ids, 3 to 5 form
				// component ids, 6 and 7 form ids.
				Long depAppId = (Long) zcDataSet.getValue(1);
				Long preReqAppId = (Long) zcDataSet.getValue(2);
				lookupDependencyPairs.add(new Pair<Long,Long>(depAppId, preReqAppId));
				
				Long depFormCompId = (Long) zcDataSet.getValue(3);
				// Each row costs three field and two form metadata lookups, and any failure there
				// aborts the whole fill.
				String depFieldLabelName = getFieldLabelName(depFormCompId);
				Long preReqFormCompId = (Long) zcDataSet.getValue(4);
				String preReqFieldLabelName = getFieldLabelName(preReqFormCompId);
				Long preReqFormCompDisplayFieldId = (Long) zcDataSet.getValue(5);
				String preReqFormCompDisplayFieldLabelName = getFieldLabelName(preReqFormCompDisplayFieldId);
				
				
				Long depFormId = (Long) zcDataSet.getValue(6);
				String depFormLinkName = getFormLinkName(depFormId);				
				Long preReqFormId = (Long) zcDataSet.getValue(7);
				String preReqFormLinkName = getFormLinkName(preReqFormId);

				// Creates the DependentApp on first sight so later rows and the function and page
				// steps add to the same object.
				DependentApp dependentApp = appIdVsDependentApp.get(depAppId);
				if(Objects.isNull(dependentApp)) 
				{
					dependentApp = new DependentApp();
					appIdVsDependentApp.put(depAppId,dependentApp);
				}
				PreRequisiteApp prerequisiteApp = dependentApp.getPrerequisiteApp(preReqAppId);

				LookupDependency lookupDependency = LookupDependency.getInstance()
													.dependentFormLinkName(depFormLinkName)
													.prerequisiteFormLinkName(preReqFormLinkName)
													.dependentFieldLabelName(depFieldLabelName)
													.prerequisiteFieldLabelName(preReqFieldLabelName)
													.prerequisiteDisplayFieldLabelName(preReqFormCompDisplayFieldLabelName);
				
				prerequisiteApp.addLookupDependency(lookupDependency);						
			}
		}
	}

	/**
	 * Returns required apps that take part in no dependency pair on either side; apps outside
	 * requiredAppIds are never included.
	 */
	private Set<Long> getStandAloneApps(List<Pair<Long, Long>> allDependencyPairs) 
	{
		Set<Long> connectedAppIds = new HashSet<Long>();
		Set<Long> standAloneAppIds = new HashSet<Long>();
		
		for(Pair<Long,Long> appIdPair : allDependencyPairs)
		{
			connectedAppIds.add(appIdPair.getLeft());
			connectedAppIds.add(appIdPair.getRight());
		}
		for(Long appid : requiredAppIds)
		{
			if(!connectedAppIds.contains(appid))
			{
				standAloneAppIds.add(appid);
			}
		}
		return standAloneAppIds;
	}

	/**
	 * The form id comes from the Page_Component join, where a form's id equals its
	 * PAGE_COMPONENT_ID.
	 */
	private String getFormLinkName(Long formId) throws Exception 
	{
		ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		return zcForm.getFormLinkName();
	}

	private String getFieldLabelName(Long formCompId) throws Exception 
	{
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		return zcFormField.getLabelName();
	}
}
