/*
 * Works out which applications depend on which others. The constructor gathers references from
 * views, workflows, functions, report and workflow criteria, forms and pages into one map from
 * consumer app ID to the set of source app IDs. It then removes deleted applications and the
 * payment tracking app from that map. The other views are built from this map only on their first
 * call and kept in fields: the reverse map, and versions keyed by the apps' LINK_NAME from
 * WebApplication. getInstance returns a new instance each time, so each call reruns every
 * dependency query.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.appcreator.util.ADLMFormUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance holds one snapshot of the dependencies, taken when it is constructed; later calls
 * never refresh it.
 */
public class DependentAppsMetaImpl implements DependentAppsMeta {
	public static final Logger LOGGER = Logger.getLogger(DependentAppsMetaImpl.class.getName());
	
	/**
	 * Holds consumer app ID to source app IDs and is set once by the constructor. Both the map and
	 * its sets are unmodifiable, and no entry has an empty set or an excluded app as key or
	 * member.
	 */
	private Map<Long, Set<Long>> consumer_Vs_sourceAppIDsMap = null;
	/**
	 * Filled on the first call of getConsumerApp_Vs_SourceAppLinkNamesMap and then reused.
	 */
	private Map<String, Set<String>> consumer_Vs_sourceAppLinkNamesMap = null;
	/**
	 * Filled on the first call of getSourceApp_Vs_ConsumerAppsMap;
	 * getSourceApp_Vs_ConsumerAppLinkNamesMap also fills it.
	 */
	private Map<Long, Set<Long>> source_Vs_consumerAppIDsMap = null;
	private Map<String, Set<String>> source_Vs_consumerAppLinkNamesMap = null;
	/**
	 * Maps app ID to LINK_NAME for every app that appears as a consumer or a source; both
	 * link-name views share it, so it is queried at most once per instance.
	 */
	private Map<Long, String> appLinkNamesDictionary = null;
	
	/**
	 * The time taken is logged at SEVERE so it shows up under the usual log threshold.
	 */
	private DependentAppsMetaImpl() throws MissingMetaObjectException {
		long startTime = System.currentTimeMillis();
		fetchAllQueries();
		long millisTaken = System.currentTimeMillis() - startTime;
		LOGGER.log(Level.SEVERE, "ADLM INFO :: DependentAppsMetaImpl - Time taken = {0} = {1} ms",new Object[] {ADLMLogUtil.getTimeInWords(millisTaken),millisTaken});
	}
	
	public static DependentAppsMeta getInstance() throws MissingMetaObjectException {
		return new DependentAppsMetaImpl();
	}

	/**
	 * The constructor calls this method, so the field is always null here and the whole collection
	 * runs. pageidvsappid must be built before the form and page collectors that take it.
	 * getDepAppRefForCriteria runs after every call that receives criteriaIDMap, so the criteria
	 * they gather can be turned into app dependencies. Any failure is logged with its cause and
	 * rethrown as MissingMetaObjectException, which carries only a message.
	 */
	private void fetchAllQueries() throws MissingMetaObjectException 
	{
		try {
			if(consumer_Vs_sourceAppIDsMap == null) 
			{
				synchronized (this) 
				{
					if(consumer_Vs_sourceAppIDsMap == null) 
					{
						Map<Long,Set<Long>> dependentAppIDsMap = new HashMap<Long,Set<Long>>();
						Map<Long,Long> criteriaIDMap = new HashMap<Long,Long>();
						WorkflowReferenceUtil.get_View_Function_Deps(dependentAppIDsMap);
						WorkflowReferenceUtil.get_Workflow_Function_Deps(dependentAppIDsMap);
						WorkflowReferenceUtil.getDepAppRefForWorkflowCriteria(criteriaIDMap);
						ReportBuilderUtil.getDepAppRefForReportsCriteria(criteriaIDMap);
						WorkflowReferenceUtil.get_Function_Function_Deps(dependentAppIDsMap);
						Map<Long,Long> pageidvsappid=populate_Page_Comp_Id_Vs_App_Id();
						ADLMFormUtil.fillFormAppDependency(dependentAppIDsMap, criteriaIDMap,pageidvsappid);
						PagesADLMDependencyUtil.getPageEmbedDeps(dependentAppIDsMap,pageidvsappid);
						PagesADLMDependencyUtil.getPageWidgetEmbedDeps(dependentAppIDsMap, pageidvsappid);
			        	PagesADLMDependencyUtil.getPageFormCompDeps(dependentAppIDsMap, pageidvsappid);
			        	PagesADLMDependencyUtil.getPageWidgetFormCompDeps(dependentAppIDsMap, pageidvsappid);
			        	PagesADLMDependencyUtil.getPageFunctionDeps(dependentAppIDsMap,pageidvsappid);
			        	PagesADLMDependencyUtil.getPageHtmlSnippetFunctionsDeps(dependentAppIDsMap, pageidvsappid);
			        	PagesADLMDependencyUtil.getPageCriteriaFunctionDeps(criteriaIDMap,pageidvsappid);
			        	PagesADLMDependencyUtil.getPagePanelPresetsDeps(dependentAppIDsMap, pageidvsappid, criteriaIDMap);
			        	PagesADLMDependencyUtil.getPageWidgetAppDeps(dependentAppIDsMap, pageidvsappid);
						WorkflowReferenceUtil.getDepAppRefForCriteria(dependentAppIDsMap, criteriaIDMap);
						// Only the filtered copy is stored. The raw map is the one that gets
						// logged below.
						consumer_Vs_sourceAppIDsMap = populate_Dependency_Data(dependentAppIDsMap);
						LOGGER.log(Level.SEVERE,"Fetching Dependent Applications {0}",new Object[] {dependentAppIDsMap.toString()});
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while Fetching Dependent Applications",e);
			throw new MissingMetaObjectException("Error while Fetching Dependent Applications",DependentAppsMetaImpl.class.getName(), "Error while Fetching Dependent Applications");
        }
	}
	
	@Override
	public Set<Long> getSourceApps(Long appId)
	{
		// Returns null, not an empty set, for an app with no sources, because apps whose source
		// sets end up empty are never stored.
		return consumer_Vs_sourceAppIDsMap.get(appId);
	}

	@Override
	public Set<Long> getConsumerApps(Long appId) 
	{
		Set<Long> referredByAppIDs = new HashSet<Long>();
		for(Map.Entry<Long, Set<Long>> entry : consumer_Vs_sourceAppIDsMap.entrySet()) 
		{
			if(entry.getValue().contains(appId)) {
				referredByAppIDs.add(entry.getKey());
			}
		}
		// Keeps the same contract as getSourceApps: null means there are no consumers.
		if(referredByAppIDs.isEmpty()) {
			return null;
		}
		return referredByAppIDs;
	}

	@Override
	public Map<Long, Set<Long>> getConsumerApp_Vs_SourceAppsMap()
	{
		return consumer_Vs_sourceAppIDsMap;
	}
	
	@Override
	public Map<String, Set<String>> getConsumerApp_Vs_SourceAppLinkNamesMap() throws DataAccessException 
	{
		if(consumer_Vs_sourceAppLinkNamesMap == null) 
		{
			// Returning early skips the dictionary query, which would otherwise run with an empty
			// ID list.
			if(consumer_Vs_sourceAppIDsMap.isEmpty()) {
				return consumer_Vs_sourceAppLinkNamesMap = new HashMap<String, Set<String>>();
			}
			Map<Long, String> appLinkNamesDictionary = getAppLinkNameDictionary();
			consumer_Vs_sourceAppLinkNamesMap = new HashMap<String, Set<String>>();
			for(Map.Entry<Long, Set<Long>> appID_vs_sourceAppIDs : consumer_Vs_sourceAppIDsMap.entrySet()) 
			{
				Set<String> sourceAppLinkNames = new HashSet<String>();
				for(Long sourceAppID : appID_vs_sourceAppIDs.getValue()) {
					// If an ID has no WebApplication row, the dictionary lookup gives null and
					// that null goes into the set.
					sourceAppLinkNames.add(appLinkNamesDictionary.get(sourceAppID));
				}
				consumer_Vs_sourceAppLinkNamesMap.put(appLinkNamesDictionary.get(appID_vs_sourceAppIDs.getKey()), sourceAppLinkNames);
			}
		}
		
		return consumer_Vs_sourceAppLinkNamesMap;
	}

	@Override
	public Map<Long, Set<Long>> getSourceApp_Vs_ConsumerAppsMap() {
		if(source_Vs_consumerAppIDsMap == null) 
		{
			source_Vs_consumerAppIDsMap = new HashMap<Long, Set<Long>>();
			for(Map.Entry<Long, Set<Long>> appID_vs_sourceAppIDs : consumer_Vs_sourceAppIDsMap.entrySet()) 
			{
				for(Long sourceAppID : appID_vs_sourceAppIDs.getValue()) 
				{
					// Inverts the map. For example, {A:{B,C}, D:{B}} becomes {B:{A,D}, C:{A}}. The
					// result is a plain mutable HashMap, unlike the map it comes from.
					Set<Long> referredInAppsSet = source_Vs_consumerAppIDsMap.computeIfAbsent(sourceAppID, __ -> new HashSet<Long>());
					referredInAppsSet.add(appID_vs_sourceAppIDs.getKey());
				}
			}
		}
		
		return source_Vs_consumerAppIDsMap;
	}

	@Override
	public Map<String, Set<String>> getSourceApp_Vs_ConsumerAppLinkNamesMap() throws DataAccessException
	{
		if(source_Vs_consumerAppLinkNamesMap == null) 
		{
			if(consumer_Vs_sourceAppIDsMap.isEmpty()) {
				return source_Vs_consumerAppLinkNamesMap = new HashMap<String, Set<String>>();
			}
			Map<Long, String> appLinkNamesDictionary = getAppLinkNameDictionary();
			source_Vs_consumerAppLinkNamesMap = new HashMap<String, Set<String>>();
			// Iterates the reverse ID map, which is built here if no earlier call has built it.
			for(Map.Entry<Long, Set<Long>> appID_vs_referredInAppIDs : getSourceApp_Vs_ConsumerAppsMap().entrySet()) 
			{
				Set<String> referredInAppLinkNames = new HashSet<String>();
				for(Long referredInAppID : appID_vs_referredInAppIDs.getValue()) {
					referredInAppLinkNames.add(appLinkNamesDictionary.get(referredInAppID));
				}
				source_Vs_consumerAppLinkNamesMap.put(appLinkNamesDictionary.get(appID_vs_referredInAppIDs.getKey()), referredInAppLinkNames);
			}
		}
		
		return source_Vs_consumerAppLinkNamesMap;
	}
	
	
	/**
	 * Maps each non-system page component ID to its application. It then gives each inline
	 * subform's form ID the same application as the main form that holds the subform field. The
	 * form and page collectors use this to place a referenced component in an app.
	 */
	private Map<Long, Long>  populate_Page_Comp_Id_Vs_App_Id() throws Exception
	{
		Map<Long,Long> pageidvsappid=new HashMap<>();
		
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Component"));
		wfQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		wfQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		
		// Only rows whose IS_SYSTEM_COMPONENT matches false are read.
		Criteria wfcri = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0);
		wfQuery.setCriteria(wfcri);
	
		try(ZCDataSet dataSet =  CreatorDataAccess.getDBAccess().getDataSet(wfQuery);) {
			while (dataSet.next())
			{
				Long pageCompID = (Long)dataSet.getValue(1);
				// The column count is 2 here, so this reads APPLICATION_ID, the last selected
				// column; dataset indexes start at 1.
				Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				
				pageidvsappid.put(pageCompID, baseAppId);
			}
			
		} catch (Exception e) {
			throw e;
		}
		
		
		// Starts from subform fields and joins through the select and option tables to the
		// referenced component's form. Only rows where that form's CATEGORY is an inline subform
		// are kept.
		SelectQuery wfQuery1 = new SelectQueryImpl(new Table("Form_SubForm_Field"));
		wfQuery1.addSelectColumn(new Column("Form_SubForm_Field", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select_Option", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component_Alias", "FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component_Alias", "FORM_ID"));
		wfQuery1.addSelectColumn(new Column("Form", "FORM_ID"));
		wfQuery1.addSelectColumn(new Column("Form", "CATEGORY"));
		
		wfQuery1.addJoin(Form_SubForm_Field.getReversedFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Multi_Select.getReversedFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Select.getReversedFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Select_Option.getFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Select_Option.getReversedRefFormComponentIdJoin(2,"Form_Select_Option","Form_Component_Alias"));
		wfQuery1.addJoin(Form_Component.getReversedFormIdJoin(2,"Form_Component_Alias","Form"));

		Criteria wfcri1 = ZCCriteria.get(new Column("Form", "CATEGORY"), FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory(), 0);
		wfQuery1.setCriteria(wfcri1);
		try(ZCDataSet dataSet =  CreatorDataAccess.getDBAccess().getDataSet(wfQuery1);) {
			while (dataSet.next())
			{
				// Indexes follow the order of the select columns. Index 5 is
				// Form_Component.FORM_ID, the form that contains the subform field. Index 10 is
				// Form.FORM_ID, the inline subform form.
				Long subForm_mainFormID = (Long)dataSet.getValue(5);
				Long subForm_RefFormID = (Long) dataSet.getValue(10);	
				
				// A row is skipped when its main form was not mapped to an app by the first query.
				if(pageidvsappid.containsKey(subForm_mainFormID))
				{
					Long appid=pageidvsappid.get(subForm_mainFormID);
					pageidvsappid.put(subForm_RefFormID, appid);
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
		return pageidvsappid;
	} 
	
	/**
	 * Keeps a consumer only if it is not excluded and still has at least one source that is not
	 * excluded. For example, with {A:{B,X}, C:{X}} and X excluded, the result is {A:{B}}.
	 */
	private Map<Long, Set<Long>> populate_Dependency_Data(Map<Long, Set<Long>> dependencyDataMap) throws Exception
	{
		Map<Long,Set<Long>> toRetDependentAppIDsMap = new HashMap<>();
		Set<Long> excludedAppIds = getExcludedAppIds();
		Set<Long> sourceAppIDs = null;
		for(Map.Entry<Long, Set<Long>> entry : dependencyDataMap.entrySet()) 
		{
			Long appID = entry.getKey();
			sourceAppIDs = entry.getValue();
			if(excludedAppIds.contains(appID)) {
				continue;
			}
			// removeAll changes the caller's set in place, so the incoming map loses excluded IDs
			// as well.
			sourceAppIDs.removeAll(excludedAppIds);
			if(sourceAppIDs.isEmpty()) {
				continue;
			}
			sourceAppIDs = Collections.unmodifiableSet(sourceAppIDs);
			toRetDependentAppIDsMap.put(appID, sourceAppIDs);
		}
		
		return Collections.unmodifiableMap(toRetDependentAppIDsMap);
	}
	
	private Map<Long, String> getAppLinkNameDictionary() throws DataAccessException
	{
		if(appLinkNamesDictionary != null) {
			return appLinkNamesDictionary;
		}
		
		// The query key set is the union of consumers and sources, so both sides of either view
		// can be resolved.
		Set<Long> dependentAndSourceAppsList = new HashSet<Long>(consumer_Vs_sourceAppIDsMap.keySet());
		for(Long appId : consumer_Vs_sourceAppIDsMap.keySet()) {
			dependentAndSourceAppsList.addAll(consumer_Vs_sourceAppIDsMap.get(appId));
		}
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"),dependentAndSourceAppsList.toArray(new Long[0]),8));
		DataObject dataObject =DataAccess.get(selectQuery);

		appLinkNamesDictionary= new HashMap<>();
		Iterator<Row> rows=dataObject.getRows("WebApplication");
		// Apps missing from WebApplication get no entry, and lookups for them return null.
		rows.forEachRemaining(row->appLinkNamesDictionary.put(row.getLong("APPLICATION_ID"), row.getString("LINK_NAME")));
		return appLinkNamesDictionary;
	}
	
	/**
	 * Excluded apps are those whose STATUS matches DELETED, plus the app that getAppId returns for
	 * ZC_PAYMENT_TRACKING_APP.
	 */
	private Set<Long> getExcludedAppIds() throws DataAccessException
	{
		Set<Long> excludedAppIds = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),0));
		DataObject dataObject =DataAccess.get(selectQuery);
		Set<Long> excludedApps= new HashSet<>();
		dataObject.getRows("WebApplication").forEachRemaining(row->excludedApps.add((Long) ((Row) row).get("APPLICATION_ID")));
		excludedAppIds.addAll(excludedApps);	
		
		// The returned ID is added as it is; a null here would put null into the set, which
		// removeAll then also drops from the source sets.
		Long zcPaymentAppId = AppCreatorUtil.getAppId("ZC_PAYMENT_TRACKING_APP", false);
		excludedAppIds.add(zcPaymentAppId);
		return excludedAppIds;
	}

}
