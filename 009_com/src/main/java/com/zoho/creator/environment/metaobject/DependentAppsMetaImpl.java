/*
 * Builds a map from each application id to the set of application ids linked to it, by running a
 * chain of utility lookups over shared working maps, then exposes the map read-only. The
 * constructor calls fetchAllQueries, which fills a working dependency map and a criteriaIDMap
 * through the workflow, report, form and page utilities. Several of those calls also get a
 * page-component-to-application map that populate_Page_Comp_Id_Vs_App_Id builds from two database
 * queries. populate_Dependency_Data then wraps every value set and the map itself as unmodifiable
 * views before the getters can see them. getInstance constructs a new object each time, so each
 * call repeats every query.
 */
package com.zoho.creator.environment.metaobject;

import com.adventnet.appcreator.util.ADLMFormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Multi_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DependentAppsMetaImpl implements DependentAppsMeta {
	public static final Logger LOGGER = Logger.getLogger(DependentAppsMetaImpl.class.getName());
	/**
	 * Stays null until fetchAllQueries succeeds, then holds an unmodifiable map of unmodifiable
	 * sets. A failed load throws out of the private constructor, so getInstance never hands out an
	 * instance with this still null.
	 */
	private Map<Long, Set<Long>> dependentAppIDsMap = null; 
	
	private DependentAppsMetaImpl() throws MissingMetaObjectException {
		fetchAllQueries();
	}
	
	public static DependentAppsMeta getInstance() throws MissingMetaObjectException {
		return new DependentAppsMetaImpl();
	}
	
	/**
	 * The calls run in a fixed order: the workflow and report calls receive criteriaIDMap before
	 * the form and page calls that also receive it, and getDepAppRefForCriteria is the last to
	 * receive it. The page-to-application map is built once and passed to the form call and all
	 * four page calls. Any exception is logged with its stack trace and replaced by a
	 * MissingMetaObjectException carrying fixed messages only.
	 */
	private void fetchAllQueries() throws MissingMetaObjectException {
		try {
			if (dependentAppIDsMap == null) {
				synchronized (this) { 
					if (dependentAppIDsMap == null) {
						// This local map has the same name as the field and is the one the
						// utilities fill. The field is assigned only after
						// populate_Dependency_Data has wrapped it, so the getters never see a
						// half-built map.
						Map<Long, Set<Long>> dependentAppIDsMap = new HashMap<Long, Set<Long>>();
						Map<Long, Long> criteriaIDMap = new HashMap<Long, Long>();
						WorkflowReferenceUtil.get_View_Function_Deps(dependentAppIDsMap);
						WorkflowReferenceUtil.get_Workflow_Function_Deps(dependentAppIDsMap);
						WorkflowReferenceUtil.getDepAppRefForWorkflowCriteria(criteriaIDMap);
						ReportBuilderUtil.getDepAppRefForReportsCriteria(criteriaIDMap);
						WorkflowReferenceUtil.get_Function_Function_Deps(dependentAppIDsMap);
						Map<Long, Long> pageidvsappid = populate_Page_Comp_Id_Vs_App_Id(); 
						ADLMFormUtil.fillFormAppDependency(dependentAppIDsMap, criteriaIDMap, pageidvsappid);
						PagesADLMDependencyUtil.getPageEmbedDeps(dependentAppIDsMap, pageidvsappid );
						PagesADLMDependencyUtil.getPageFunctionDeps(dependentAppIDsMap, pageidvsappid);
						PagesADLMDependencyUtil.getPageHtmlSnippetFunctionsDeps(dependentAppIDsMap, pageidvsappid);
						PagesADLMDependencyUtil.getPageCriteriaFunctionDeps(criteriaIDMap, pageidvsappid);
						WorkflowReferenceUtil.getDepAppRefForCriteria(dependentAppIDsMap, criteriaIDMap);
						this.dependentAppIDsMap = populate_Dependency_Data(dependentAppIDsMap);
						// This logs the local map, which already holds the unmodifiable value sets
						// because populate_Dependency_Data replaced them in place.
						LOGGER.log(Level.SEVERE, "Fetching Dependent Applications {0}", new Object[] { dependentAppIDsMap.toString() });
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while Fetching Dependent Applications", e);
			throw new MissingMetaObjectException("Error while Fetching Dependent Applications", DependentAppsMetaImpl.class.getName(), "Error while Fetching Dependent Applications");
		}
	}
	
	@Override
	public List<Long> getDependentAppsList() {
		// Copies the keys into a new list, so the caller can change the list without touching the
		// shared map.
		return new ArrayList<Long>(dependentAppIDsMap.keySet());
	}

	@Override
	public Set<Long> getDependentApps(Long appId) {
		// Returns null for an application id with no entry; any set it does return is read-only.
		return dependentAppIDsMap.get(appId);
	}
	
	@Override
	public Map<Long, Set<Long>> getDependentAppsMap() {
		// Returns the unmodifiable map itself, so any put or remove on it throws
		// UnsupportedOperationException.
		return dependentAppIDsMap;
	}
	
	private void log_Value(String str, Long compId1, Long compId2, Long baseAppId,
			Long refAppId) 
	{
		LOGGER.log(Level.INFO, "::Dependency::{0}::bc::{1}::rc::{2}::ba::{3}::ra::{4}",
				new Object[] {str, compId1, compId2, baseAppId, refAppId });
	}
	
	// Maps page component ids to application ids, then copies them to the referenced subform components
	private Map<Long, Long> populate_Page_Comp_Id_Vs_App_Id() throws Exception {
		 Map<Long, Long> pageidvsappid = new HashMap<Long, Long>();
		
		// Joins Page_Component through Section_Components and Application_Section to
		// App_Device_Config, filtered on DEVICE_TYPE, so that each row links a page component to
		// an APPLICATION_ID.
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Page_Component"));
		wfQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		wfQuery.addSelectColumn(new Column("Section_Components","PAGE_COMPONENT_ID"));// FirstJoin, column not used
		wfQuery.addSelectColumn(new Column("Section_Components","SECTION_ID")); // FirstJoin, column not used
		
		wfQuery.addSelectColumn(new Column("Application_Section","SECTION_ID"));  // Second Join
		wfQuery.addSelectColumn(new Column("Application_Section","APP_DEVICE_CONFIG_ID"));  //SecondJoin
		
		wfQuery.addSelectColumn(new Column("App_Device_Config","APP_DEVICE_CONFIG_ID"));
		wfQuery.addSelectColumn(new Column("App_Device_Config","APPLICATION_ID"));
		wfQuery.addJoin(Section_Components.getPageComponentIdJoin(2));
		wfQuery.addJoin(Section_Components.getReversedSectionIdJoin(2));
		wfQuery.addJoin(Application_Section.getReversedAppDeviceConfigIdJoin(2));
		
		Criteria wfcri = CDACriteria.get(new Column("App_Device_Config","DEVICE_TYPE"), 1, 0);
		wfQuery.setCriteria(wfcri);
		
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(wfQuery)) {
			while(dataSet.next()) {
				// Column 1 is Page_Component.PAGE_COMPONENT_ID, and the last column, the seventh
				// selected, is App_Device_Config.APPLICATION_ID. When a component appears in
				// several rows, the last row read wins.
				Long pageCompID = (Long) dataSet.getValue(1);
				Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				pageidvsappid.put(pageCompID, baseAppId);
			}
		}
		catch (Exception e) {
			throw e;
		}
		
		SelectQuery wfQuery1 = new SelectQueryImpl(new Table("Form_SubForm_Field"));
		wfQuery1.addSelectColumn(new Column("Form_SubForm_Field","FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Multi_Select","FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select","FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		
		wfQuery1.addSelectColumn(new Column("Form_Component","FORM_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select_Option","FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"));
		
		wfQuery1.addSelectColumn(new Column("Form_Component_Alias","FORM_COMPONENT_ID"));
		wfQuery1.addSelectColumn(new Column("Form_Component_Alias","FORM_ID"));
		
		wfQuery1.addSelectColumn(new Column("Form","FORM_ID"));
		wfQuery1.addSelectColumn(new Column("Page_Component","PAGE_ID"));
		wfQuery1.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		wfQuery1.addJoin(Form_SubForm_Field.getReversedFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Multi_Select.getReversedFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Select.getReversedFormComponentIdJoin(2));
		
		wfQuery1.addJoin(Form_Select_Option.getFormComponentIdJoin(2));
		wfQuery1.addJoin(Form_Select_Option.getReversedRefFormComponentIdJoin(2, "Form_Select_Option", "Form_Component_Alias"));
		
		wfQuery1.addJoin(Form_Component.getFormIdJoin(2, "Form_Component_Alias", "Form"));
		wfQuery1.addJoin(Form.getReversedFormIdJoin(2));
		
		Criteria wfcri1 = CDACriteria.get(new Column("Page_Component","PAGE_ID"), 0, 0);
		wfQuery1.setCriteria(wfcri1);
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(wfQuery1)) {
			while(dataSet.next()) {
				// Column 5 is Form_Component.FORM_ID, and the last column, the twelfth selected,
				// is Page_Component.PAGE_COMPONENT_ID. The loop reads and writes the same map, so
				// an id added by an earlier row can match a later row, and the result can depend
				// on row order. Rows whose FORM_ID is not yet a key are skipped.
				Long subForm_mainFormID = (Long) dataSet.getValue(5);
				Long subForm_RefFormID = (Long) dataSet.getValue(dataSet.getColumnCount());
				if(pageidvsappid.containsKey(subForm_mainFormID)) {
					Long appid = pageidvsappid.get(subForm_mainFormID);
					pageidvsappid.put(subForm_RefFormID, appid);
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		return pageidvsappid;
	}
	/**
	 * Each put replaces the value of a key that is already present, which makes no structural
	 * change to a HashMap and so does not disturb the running iteration. The views still reflect
	 * the original sets.
	 */
	private Map<Long, Set<Long>> populate_Dependency_Data(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

		for (Map.Entry<Long, Set<Long>> entry : dependentAppIDsMap.entrySet()) {
			Long key = entry.getKey();
			Set<Long> refAppsSet = entry.getValue();
			refAppsSet = Collections.unmodifiableSet(refAppsSet);
			dependentAppIDsMap.put(key, refAppsSet);
		}
		return Collections.unmodifiableMap(dependentAppIDsMap);
	}
}
