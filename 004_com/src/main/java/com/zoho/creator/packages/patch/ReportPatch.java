/*
 * Implements the REPORT kind of package patch, covering both ordinary views and analytics reports
 * (isZohoReport). On the source side, generate() builds the exported content and
 * fillPatchVariables() reads section, form, sequence and auto-view state from the live
 * application; getComponentJson() then writes that state out. On the target side,
 * fillPatchVariables() reads those keys back from componentJson and maps exported section and form
 * ids to link names through package component versions. preInstall() must run before install(),
 * because it rewrites the link names and the content that install() consumes. Views are created or
 * updated by populating their script, analytics reports are copied through ReportsClient and
 * stored as table rows, and reports listed as lazy in mainContext get their full script only in
 * postInstall().
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateView;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *
 * This class is responsible for installing, validating and building Script for View
 *
 * ReportPatch.java
 */
public class ReportPatch extends Patch {
	
	/**
	 * Shared by all instances; several install steps log at SEVERE level to trace report database,
	 * table and report ids.
	 */
	private static Logger logger = Logger.getLogger(ReportPatch.class.getName());
	/**
	 * Link name of the target section, filled by fillPatchVariables() on install and replaced in
	 * preInstall() when mainContext maps it to a renamed section.
	 */
	private String sectionLinkName;
	/**
	 * Source-side section id, or the page id for apps where isCreator5App is false; it is exported
	 * as sectionId and checked by validateSection().
	 */
	private Long sectionId;
	/**
	 * Base form id: the view's own base form, or for an analytics report the base form of the view
	 * it is based on. fillRefPatches() and validateForm() both rely on it being set.
	 */
	private Long formId;
	/**
	 * Target form link name resolved from the exported formId; install() uses it to find the form
	 * and preInstall() may replace it with a mapped name.
	 */
	private String formLinkName;
	private String formName;
	/**
	 * Position of the report within its section, read from the application on export and from
	 * componentJson on install.
	 */
	private Integer sequenceNumber;
	/**
	 * True when a Form_To_View row links this view to a form; on an ADDED view install, a matching
	 * Form_To_View row is written for the new view.
	 */
	private boolean isAutoView=false;
	/**
	 * Selects the analytics-report branch in generate(), validate(), fillRefPatches() and
	 * install() instead of the view-script branch.
	 */
	private boolean isZohoReport = false;
	/**
	 * Used when building the reduced script of a lazy report; when null, the "show all rows" line
	 * is copied from the content instead.
	 */
	private String baseFormLinkName;
	private ZCView zcview;
	
	public String getBaseFormLinkName() {
		return baseFormLinkName;
	}

	public void setBaseFormLinkName(String baseFormLinkName) {
		this.baseFormLinkName = baseFormLinkName;
	}

	

	/**
	 * Private so that instances come only from getInstance(), which fixes the component type to
	 * REPORT.
	 */
	private ReportPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.REPORT, componentId);
	}

	protected static ReportPatch getInstance(Long componentId) {
		return new ReportPatch(componentId);
	}

	public void setSectionId(Long sectionId) {
		this.sectionId = sectionId;
	}

	public Long getSectionId() {
		return this.sectionId;
	}

	public void setSectionLinkName(String sectionLinkName) {
		this.sectionLinkName = sectionLinkName;
	}

	public String getSectionLinkName() {
		return this.sectionLinkName;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormName() {
		return this.formName;
	}
	
	/**
	 * Sets the inherited newLinkName, which updateLinkName() compares with oldLinkName before
	 * renaming.
	 */
	public void setNewLinkName(String newLinkName) {
		this.newLinkName = newLinkName;
	}

	public String getNewLinkName() {
		return this.newLinkName;
	}
	
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return this.sequenceNumber;
	}
	
	public void setIsAutoView(boolean isAutoView) {
		this.isAutoView = isAutoView;
	}

	public boolean getIsAutoView() {
		return this.isAutoView;
	}
	
	public void setIsZohoReport(boolean isZohoReport) {
		this.isZohoReport = isZohoReport;
	}

	public boolean getIsZohoReport() {
		return this.isZohoReport;
	}
	
	/**
	 * Resolves the display name lazily and caches it in displayName. A DELETED patch takes it from
	 * PackageUtil's record of deleted patches, and any other status from the page component entity
	 * of componentId. Once the field is set, including by fillPatchVariables() from componentJson,
	 * no lookup is made.
	 */
	public String getDisplayName() throws Exception {
		if (this.displayName == null) {
			if(this.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else{
				this.displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return this.displayName;
	}
	
	/**
	 * Source side: fills content for export. For a view, content is the view script, and formId,
	 * baseFormLinkName and isAutoView are recorded as well. For an analytics report, content is a
	 * JSON holding the app id, report database id, table id, report id, report link name and a
	 * copy key; install() reads these back on the target.
	 */
	public void generate() throws Exception {
		
		ZCApplication app = mainContext.getZCApplication();
        if(!isZohoReport){
   	     ZCView zcview = app.getView(componentId);
         formId = zcview.getBaseFormId();
         // A view with no base form leaves baseFormLinkName untouched, so a lazy install falls
         // back to copying the "show all rows" line from the script.
         if (zcview.getBaseForm() != null) {
             this.setBaseFormLinkName(zcview.getBaseForm().getFormLinkName());
         }
         // With isNewPopulation the script comes from GenerateScript's value map, loaded for the
         // sharing user and given the view and three flags; otherwise GenerateView produces it.
         if(this.isNewPopulation){
        	 HashMap<String,Object> values=GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()),app);
             values.put("view", zcview);
             values.put("isDefinition", true);
             values.put("isTemplate", true);
             values.put("isSandbox", true);
             content=GenerateScript.getViewDefinitionStr(values);
         }
         else {
	   	     GenerateView gv = new GenerateView(componentId);
			 // Record summary generation is switched on before the script is read, so the exported
			 // text includes that part.
			 gv.setGenerateRecordSummary(true);
	   	     content = gv.getViewString();
         }
		
	        // Any Form_To_View row for this view id marks it as an auto view; when there is none,
	        // isAutoView keeps its current value.
	        SelectQuery selectQuery= new SelectQueryImpl(new Table("Form_To_View"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Form_To_View","VIEW_ID"),componentId,0);
	      	selectQuery.setCriteria(criteria);
			DataObject dobj=ZohoCreatorUtil.getPersistence().get(selectQuery);
			if(!dobj.isEmpty())
			{
				isAutoView=true;
			}
        }
        else{
        ZCAnalyticsReport zcreport = app.getReport(componentId);
        // The keys written here are the ones install() reads: DBID, TABLEID and REPORTID for the
        // copies, and APPID with ZCREPORTNAME to locate the source report.
        JSONObject contentJson = new JSONObject();
        contentJson.put("APPID", app.getApplicationId());
        contentJson.put("DBID", mainContext.getZCApplication().getReportDBId());
        contentJson.put("TABLEID", zcreport.getReportTable().getZRTableId());
        contentJson.put("REPORTID", zcreport.getZrReportId());
        contentJson.put("ZCREPORTNAME", zcreport.getReportLinkName());
        // The copy key is fetched for the super admin on the source report database; install()
        // hands it back to ReportsClient for both the table copy and the report copy.
        contentJson.put("COPYDBKEY", ReportsClient.getCopyDBKey(ZCAccountUsers.getInstance().getSuperAdminZuid(), mainContext.getZCApplication().getReportDBId()));
        content = contentJson.toString();	
        }
	}

	/**
	 * Fills the patch state from one of two sources. During INSTALL or SYNCSERVICE it reads
	 * componentJson, which was written by getComponentJson(), and turns exported ids into target
	 * link names. Any other action reads the live application by componentId. A DELETED patch gets
	 * only isZohoReport during install, and nothing during export.
	 */
	public void fillPatchVariables() throws Exception {
		if (mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				String formLinkName = null;
				String sectionLinkName = null;
				// In an inter-DC sync the JSON already carries link names, so no id mapping is
				// done; a missing key leaves that name null.
				if(PackageConstants.isInterDCSync.get()){
					if(componentJson.has("formLinkName")){
						formLinkName = componentJson.getString("formLinkName");
					}
					if(componentJson.has("sectionLinkName")){
						sectionLinkName = componentJson.getString("sectionLinkName");
					}	
				}
				else{
					// Otherwise each exported id is mapped in this chain: exported id, then unique
					// component id of the given type, then package component id, then version
					// entity, then link name.
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();
					if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())){//for creator5app
						Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("sectionId"), PackageConstants.PackageComponentType.SECTIONC5.getIntValue());
						// A missing unique component is logged at SEVERE level, and the lookups
						// that follow still run with the null id.
						if(uniqueComponentId == null){
							logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: " + "Report");
						}
						Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
						// When there is a previous version, its link name is preferred. The
						// current version is the fallback when the component has no entry in the
						// previous one, for example a section first packaged in this version.
						if(mainContext.getPreviousVersionId()!=null){
							Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
							if(packageComponentVersion == null){
								packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());	
							}
							sectionLinkName = packageComponentVersion.getLinkName();
						}
						else{
							Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
							sectionLinkName = packageComponentVersion.getLinkName();	
						}
						// Set here and again after the branch, both times with the same value.
						this.setSectionLinkName(sectionLinkName);
					}
					else{//creator4app
						// Same mapping as above, but the section is looked up under the SECTION
						// type, as used by apps where isCreator5App is false.
						Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("sectionId"), PackageConstants.PackageComponentType.SECTION.getIntValue());
						if(uniqueComponentId == null){
							logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: " + "Report");
						}
						Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
						if(mainContext.getPreviousVersionId()!=null){
							Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
							if(packageComponentVersion == null){
								packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());	
							}
							sectionLinkName = packageComponentVersion.getLinkName();
						}
						else{
							Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
							sectionLinkName = packageComponentVersion.getLinkName();	
						}
					}
					//formcompid
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageConstants.PackageComponentType.FORM.getIntValue());
					if(uniqueComponentId == null){
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: " + componentId + " Type :: " + "Report");
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					if(mainContext.getPreviousVersionId()!=null){
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getPreviousVersionId());
						if(packageComponentVersion == null){
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());	
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
					else{
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();	
					}
				}
				this.setSectionLinkName(sectionLinkName);
				this.setFormLinkName(formLinkName);
				// sequenceNumber, isAutoView and isZohoReport are required: getInt and getBoolean
				// throw JSONException when the key is absent. baseFormLinkName and displayName are
				// optional.
				this.setSequenceNumber(componentJson.getInt("sequenceNumber"));
				this.setIsAutoView(componentJson.getBoolean("isAutoView"));
				this.setIsZohoReport(componentJson.getBoolean("isZohoReport"));
				if(componentJson.has("baseFormLinkName")) {
					this.setBaseFormLinkName(String.valueOf(componentJson.get("baseFormLinkName")));
				}	
				if(componentJson.has("displayName")) {
					this.setDisplayName(String.valueOf(componentJson.get("displayName")));
				}
					
			}
			else{
				// A deleted report only needs the flag that selects the analytics or view branch
				// of install().
				this.setIsZohoReport(componentJson.getBoolean("isZohoReport"));
			}
		} else {
			// Export side: reads the live application. A DELETED patch gets none of these fields
			// here, which is why getComponentJson() restores isZohoReport separately.
			if(!this.status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				ZCApplication zcapp = mainContext.getZCApplication();
				// This local flag shadows the field; the field is set to true only in the report
				// branch below, so a view keeps whatever value the field already had.
				boolean isZohoReport = zcapp.getAppComponentsDetails().isReport(componentId);
				if(!isZohoReport){
					ZCView zcview = zcapp.getView(componentId);
					if(ZohoCreatorUtil.isCreator5App(zcapp)){//for creator5app
						// For isCreator5App apps, the sections are scanned for a component whose
						// comp_link_name equals the view link name. The labelled break stops at
						// the first match, and if nothing matches, sectionId stays unchanged.
						List<HashMap<String, Object>> appSectionInfo = zcapp.getApplicationSection(1);
						sectionLoop:
						for(int i = 0; i < appSectionInfo.size(); i++){
							HashMap<String, Object> sectionMap = appSectionInfo.get(i);
							// hidden components of the section are searched as well
							List<Map<String, Object>> sectionCompArray = (List) sectionMap.get("section_components");
							sectionCompArray.addAll((List) sectionMap.get("hidden_section_components"));
							for(int j = 0; j < sectionCompArray.size(); j++){
								Map<String, Object> sectionComp = sectionCompArray.get(j);
								String compName = (String) sectionComp.get("comp_link_name");
								if(zcview.getLinkName().equals(compName)){
									sectionId = (Long) sectionMap.get("section_id");
									break sectionLoop;
								}
							}
						}
					}
					else{//creator4app
						// Otherwise the view's page id serves as sectionId.
						sectionId = zcview.getPageId();
					}
					sequenceNumber = zcapp.getSequenceNumber(componentId);
					formId = zcview.getBaseFormId();
					// Same auto-view check as in generate(): a Form_To_View row for this view id
					// sets isAutoView.
					SelectQuery selectQuery= new SelectQueryImpl(new Table("Form_To_View"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria criteria = new Criteria(new Column("Form_To_View","VIEW_ID"),componentId,0);
					selectQuery.setCriteria(criteria);
					DataObject dobj=ZohoCreatorUtil.getPersistence().get(selectQuery);
					if(!dobj.isEmpty())
					{
						isAutoView=true;
					}
				}
				else{
					// Analytics report branch: finds the section the same way, but matches on the
					// report link name.
					ZCAnalyticsReport zcreport = zcapp.getReport(componentId);
					if(ZohoCreatorUtil.isCreator5App(zcapp)){//for creator5app
						List<HashMap<String, Object>> appSectionInfo = zcapp.getApplicationSection(1);
						sectionLoop:
						for(int i = 0; i < appSectionInfo.size(); i++){
							HashMap<String, Object> sectionMap = appSectionInfo.get(i);
							// hidden components of the section are searched as well
							List<Map<String, Object>> sectionCompArray = (List) sectionMap.get("section_components");
							sectionCompArray.addAll((List) sectionMap.get("hidden_section_components"));
							for(int j = 0; j < sectionCompArray.size(); j++){
								Map<String, Object> sectionComp = sectionCompArray.get(j);
								String compName = (String) sectionComp.get("comp_link_name");
								if(zcreport.getReportLinkName().equals(compName)){
									sectionId = (Long) sectionMap.get("section_id");
									break sectionLoop;
								}
							}
						}
					}
					else{//creator4app
						// For apps where isCreator5App is false, the page id comes from the
						// report's page component entity.
						sectionId = zcapp.getPageComponentEntity(componentId).getPageId();
					}
					this.isZohoReport = true;
					sequenceNumber = zcapp.getSequenceNumber(componentId);
					// An analytics report has no base form of its own, so formId is the base form
					// of the view it is based on; validateForm() and fillRefPatches() then point
					// at that form.
					formId = zcreport.getBasedOnView().getBaseFormId();
				}
			}
		}
	}
	
	/**
	 * Checks that each component this report depends on is in the package, throwing PatchException
	 * with DEPENDENT_COMPONENT_NOT_FOUND at the first one missing. A DELETED patch checks only
	 * in-package references and device variants. Otherwise section, form and device variants are
	 * checked for every report, and views also get field checks plus either function and record
	 * summary checks or button workflow checks, depending on the app kind.
	 */
	public void validate() throws Exception {
		if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateInPackageReference();
			validateDevice();
		}
		else{
			validateSection();
			validateForm();
			validateDevice();
			if(!isZohoReport){
				validateField();
				if(!ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())){//creator4app
					validateFunction();
					validateRecordSummary();
				}
				else{//creator 5apps
					validateButtonWorkflow();
				}
			}
			validateLinkNames();
		}
	}
	
	/**
	 * Records the components this report needs as reference patch keys. The form key is always
	 * added. A view also adds the form fields used by its filters, base criteria, conditional
	 * formatting and custom action criteria, the fields configured for custom action functions,
	 * the custom action functions themselves, and the selected record summary template.
	 */
	public void fillRefPatches() throws Exception {
		this.addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), formId));
		if(!isZohoReport){
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCView zcview = zcapp.getView(componentId);
			// With isNewPopulation, criteria are traced through file ids resolved by
			// FilePopulationUtil; otherwise through criteria expression ids looked up in
			// Criteria_Components.
			if(this.isNewPopulation){
				List<Long> participatingFileIds = new ArrayList();
				Iterator<View_To_Criteria_Workflow> customFilters = (Iterator)zcview.getCustomFiltersFromFile();
				while (customFilters.hasNext()) {
					View_To_Criteria_Workflow customFilter = customFilters.next();
					participatingFileIds.add(customFilter.getFileId());
				}
				if(zcview.getBaseCriteriaFileID() != null){
					participatingFileIds.add(zcview.getBaseCriteriaFileID());
				}

				for(HashMap conditionalFormattingList : zcview.getConditionalFormattingList()){
					participatingFileIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
				}
				Iterator<View_Function> customActionIterator = zcview.getCustomActionsValues();
				while (customActionIterator.hasNext()) {
					View_Function customAction = (View_Function) customActionIterator.next();
					Iterator<CustomAction_Criteria_Workflow> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria_Workflow",new String[] { "FUNCTION_ID" });
					// Only the first criteria entry of each custom action is taken.
					if (customActionCriteriaItr.hasNext()) {
						CustomAction_Criteria_Workflow customActionCriteria =(CustomAction_Criteria_Workflow) customActionCriteriaItr.next();
						participatingFileIds.add(customActionCriteria.getFileId());
					}
					// Fn_Seq_Component_Config rows for the action's function list the form
					// components it uses; each one becomes a reference after the filter below.
					SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"), customAction.getFunctionId(), 0);
					selectQuery.setCriteria(ct);
					DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
					if(!dobj.isEmpty()){
						Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
						while(rows.hasNext()){
							Row row = rows.next();
							Long formComponentId = (Long)row.get("FORM_COMPONENT_ID");
							ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							// A field is skipped when PackageUtil ignores it, when its form has
							// page id 0, or when its form belongs to another application. A form
							// whose application id is null counts as part of this application.
							if(PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0  || zcrefformfield.getForm().getApplicationId()!=null && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())){
								continue;
							}
							// getFieldStatus chooses the component type under which the field's
							// key is recorded.
							PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
							this.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
						}
					}
				}
				
				// Each collected file id is resolved to the form component ids it uses, and these
				// go through the same skip rules as above.
				for (Long fileId : participatingFileIds) {
					List<Long> formcompIds = FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId);
					Iterator<Long> formcompItr = formcompIds.iterator();
					while(formcompItr.hasNext()){
						Long formComponentId = formcompItr.next();
						ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						if(PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0  || (zcrefformfield.getForm().getApplicationId()!=null && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))){
							continue;
						}
						PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
						this.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
					}
					
				}
			}
			else{
				
				// Older population path: the same sources are gathered as criteria expression ids
				// instead of file ids.
				List<Long> criteriaExpressionIds = new ArrayList();
				Iterator<View_To_Criteria> customFilters = (Iterator)zcview.getCustomFilters();
				while (customFilters.hasNext()) {
					View_To_Criteria customFilter = customFilters.next();
					criteriaExpressionIds.add(customFilter.getCriteriaExpressionId());
				}
				if(zcview.getCriteriaExpressionId() != null){
					criteriaExpressionIds.add(zcview.getCriteriaExpressionId());
				}
				for(HashMap conditionalFormattingList : zcview.getConditionalFormattingList()){
					criteriaExpressionIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
				}
				Iterator<View_Function> viewFunctionIterator = zcview.getCustomActionsValues();
				while (viewFunctionIterator.hasNext()) {
					View_Function customAction = (View_Function) viewFunctionIterator.next();
					Iterator<CustomAction_Criteria> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria",new String[] { "FUNCTION_ID" });
					if (customActionCriteriaItr.hasNext()) {
						CustomAction_Criteria customActionCriteria =(CustomAction_Criteria) customActionCriteriaItr.next();
						criteriaExpressionIds.add(customActionCriteria.getCriteriaExpressionId());
					}
					SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"), customAction.getFunctionId(), 0);
					selectQuery.setCriteria(ct);
					DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
					if(!dobj.isEmpty()){
						Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
						while(rows.hasNext()){
							Row row = rows.next();
							Long formComponentId = (Long)row.get("FORM_COMPONENT_ID");
							ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							if(PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0  || zcrefformfield.getForm().getApplicationId()!=null && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())){
								continue;
							}
							PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
							this.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
						}
					}
				}
				
				// One query fetches the Criteria_Components rows for all collected expression ids
				// at once. It runs only when at least one id was collected.
				if(!criteriaExpressionIds.isEmpty()){
					SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria ct = new Criteria(new Column("Criteria_Components","BOOLEAN_EXPRESSION_ID"), criteriaExpressionIds.toArray(), 8);
					selectQuery.setCriteria(ct);
					DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
					if(!dobj.isEmpty()){
						Iterator<Row> rows = dobj.getRows("Criteria_Components");
						while(rows.hasNext()){
							Row row = rows.next();
							Long formComponentId = (Long)row.get("FORM_COMPONENT_ID");
							ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							if(PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0  || zcrefformfield.getForm().getApplicationId()!=null && !mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())){
								continue;
							}
							PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
							this.addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId));
						}
					}
				}				
			}
			// A custom action's workflow becomes a FUNCTION reference only when it is among the
			// current application's functions.
			Iterator<View_Function> customActionIterator = zcview.getCustomActionsValues();
			while (customActionIterator.hasNext()) {
				View_Function customAction = (View_Function) customActionIterator.next();
				Long workflowId= customAction.getWorkflowId();
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowId))
				{
					this.addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowId));
				}
			}
			// A selected record summary template is referenced by its template id under the
			// FORMRECORDSUMMARY type.
			if(zcview.getSelectedTemplate()!=null){
				this.addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), zcview.getSelectedTemplate().getTemplateId()));
			}
		}
	}
	
	/**
	 * Prepares names before install(). It maps the section and form link names through the renames
	 * held in mainContext, applies a pending link-name change, and renames a DELETED report. Each
	 * rename is registered through mainContext.addViewLinkNames, keyed by the old name.
	 */
	public void preInstall() throws Exception {
		if(mainContext.getSectionLinkNamesMap().containsKey(sectionLinkName)) {
			sectionLinkName = (String) mainContext.getSectionLinkNamesMap().get(sectionLinkName);
		}
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName)) {
			String oldFormLinkName = formLinkName;
			formLinkName = (String) mainContext.getFormLinkNamesMap().get(formLinkName);
			// replaceFirst takes a regular expression, and the double spaces match the generated
			// script's form of this clause; only the first occurrence changes. For example, with
			// form Orders mapped to Orders_1, the script text "show  all  rows  from  Orders"
			// becomes "show  all  rows  from  Orders_1".
			content = content.replaceFirst("show  all  rows  from  "+oldFormLinkName, "show  all  rows  from  "+formLinkName);			
		}
		// updateLinkName() acts only for MODIFIED or DELETED patches whose old and new link names
		// are both set and differ.
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated) {
			this.mainContext.addViewLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
		}
		
		// A deleted report is renamed again, this time to its current name plus "#Deleted", so
		// Sales_Report becomes Sales_Report#Deleted. updateLinkName() then renames the
		// Page_Component row, because the status is DELETED and the two names differ.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			oldLinkName = componentName;
			newLinkName = componentName+"#Deleted";
			updateLinkName();
			mainContext.addViewLinkNames(oldLinkName, newLinkName);
			componentName = newLinkName;
			
		}
		
	}

	/**
	 * Applies the patch to the target application. An analytics report is copied through
	 * ReportsClient, and its database, table, column, page component, report and layout rows are
	 * stored. A MODIFIED report's old copy is first renamed aside and marked for deletion. A view
	 * is deleted, updated or created from its script, and a lazy report is given a reduced script
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public void install() throws Exception {
		MetaManagerBean bean = MetaManagerBeanImpl.getInstance();
		// Holds CREATED_BY and CREATED_DATETIME of a MODIFIED report's old page component, so the
		// replacement row keeps its original creator. It stays empty for ADDED.
		Map<String, Long> creationInfoMap = new HashMap<String, Long>();
		AppDetails appDetails = mainContext.getAppDetails();
		if(this.isZohoReport){
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appDetails.getAppId());
			// Null when the target app has no component under componentName. This id is read
			// before any MODIFIED rename below, so it still refers to the old report afterwards.
			Long viewId = app.getComponentId(componentName);
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				// The old report is renamed with "##deleted##" in the reports service, and its
				// Page_Component name gets "___deleted". It is marked for deletion in mainContext
				// and removed from appDetails, and the app is reloaded, so a new report can be
				// created below under the original name.
				if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
					ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewId);
					logger.log(Level.SEVERE,"changing zoho report name on modification - "+zcAnalyticsReport.getReportName());
					ReportsClient.renameReportInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(), zcAnalyticsReport.getZrReportId(), zcAnalyticsReport.getReportName()+"##deleted##");
					creationInfoMap = ReportBuilderUtil.getPageCompCreationInfo(zcAnalyticsReport.getReportId());
					UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
					updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcAnalyticsReport.getReportId(), 0));			
					updateQuery.setUpdateColumn("COMPONENT_NAME", zcAnalyticsReport.getReportLinkName()+"___deleted");
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					mainContext.addReportsMarkedForDeletion(zcAnalyticsReport);
					appDetails.deletePageComponent(componentName);
					app = bean.getApplication(app.getApplicationId());
				}
				// formLinkName has already been mapped by preInstall(), so the form is looked up
				// under its target name.
				ZCForm zcform = app.getForm(formLinkName);
			    JSONObject contentJson = new JSONObject(content);
				Long reportDBId = app.getReportDBId();
				DataObject zcReportsDO = DataAccess.constructDataObject();
				// If the app has no report database yet, one is created under the application
				// name. Error code 7101 triggers one retry named "App_" plus the application id,
				// and any other ReportsException is rethrown. The new id is recorded in
				// mainContext, and a ZCApp_Vs_ReportsDB row is queued in zcReportsDO.
				if(reportDBId==null){
					String databaseName = app.getApplicationName();
					try{
					reportDBId = ReportsClient.createDBInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(), databaseName);
					}catch(ReportsException reportsExcp){
						if(reportsExcp.getErrorCode()==7101){
							databaseName = "App_"+app.getApplicationId();
							reportDBId = ReportsClient.createDBInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(), databaseName);
						}else{
							throw reportsExcp;
						}
					}
					logger.log(Level.SEVERE,"ZRINSTALL for newly created reportDBId :: {0}",new Object[]{reportDBId});
					mainContext.addAddedZohoReportsDBIds(reportDBId);
					Row zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");
					zcAppVsRepDBRow.set("APPLICATION_ID",app.getApplicationId());
					zcAppVsRepDBRow.set("DATABASE_NAME",databaseName);
					zcAppVsRepDBRow.set("DATABASE_ID",reportDBId);
					zcReportsDO.addRow(zcAppVsRepDBRow);
				}
				// Looks for a reports table already attached to a view of the target form:
				// ZCComp_Vs_ReportsTable joined through Page_Component to Form_To_View, filtered
				// by FORM_ID.
				SelectQuery selectQuery= new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Page_Component",
						new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
				selectQuery.addJoin(new Join("Page_Component","Form_To_View",new String[] {
						"PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" },
						2));
				Criteria criteria = new Criteria(new Column("Form_To_View", "FORM_ID"), zcform.getFormId(), 0);
				selectQuery.setCriteria(criteria);
				DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
				// Content built by generate() has APPID and ZCREPORTNAME. When both are present,
				// the source report is loaded through the ZohoCreatorBean of the developer space,
				// and it later supplies criteria fields, report type and layout.
				boolean hasSourceAppDet = (contentJson.has("APPID") && contentJson.has("ZCREPORTNAME"));
				ZCAnalyticsReport sourceReport = null;
				ZohoCreatorBean zcBean = null;
				if(hasSourceAppDet){
					zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
					Page_Component pageComponent = zcBean.getPageComponentEntity(contentJson.getLong("APPID"), contentJson.getString("ZCREPORTNAME"));
			    	sourceReport = zcBean.getReport(pageComponent.getPageComponentId());
				}
				Row zcCompVsRepTblRow;
				// No table yet: a parent view is chosen or created, the source table is copied,
				// and columns are registered for it.
				if(!dataObject.containsTable("ZCComp_Vs_ReportsTable")){
					ZCView sourceBasedOnView = sourceReport!=null?zcBean.getBasedOnView(sourceReport):null;
					String viewName;
					Long zcReportParentID;
					// If there is no source based-on view, or it has page id 0, a new auto view is
					// built for the target form. Otherwise the target view with the same link name
					// becomes the parent.
					if(sourceBasedOnView==null || sourceBasedOnView.getPageId()==0){//autoview
						ViewBean viewBean = new ViewBean();
						viewBean.setPageID(0L);
						ApplicationBean appBean = new DelugeAppBean(Long.valueOf(Long.parseLong(mainContext.getSharedBy())), app.getApplicationLinkName());
						viewBean.setAppBean(appBean);
						if(zcform!=null){
							FormBean formBean = new FormBean();
							formBean.setFormLinkName(zcform.getFormLinkName());
							formBean.setFormID(zcform.getFormId());
							formBean.setFormDisplayName(zcform.getDisplayName());
							formBean.setAppBean(appBean);
							viewBean.setFormBean(formBean);
						}
						// The name is "Autoview_", the current millisecond count, "_" and the form
						// link name, cut to 48 characters. With a 13-digit count and form Orders
						// that is 9+13+1+6 = 29 characters, kept whole. Only a form link name
						// longer than 25 characters gets cut.
						long curMillsec = System.currentTimeMillis();
						String autoviewname = "Autoview_"+curMillsec+"_"+formLinkName;
						if(autoviewname.length()>48){
							autoviewname = autoviewname.substring(0, 48);
						}
						viewBean.setViewDisplayName(autoviewname);
						viewBean.setViewLinkName(autoviewname);
						// The link id is one above the last one used; for example, if the last id
						// is 41, this view gets 42.
						viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
						viewBean.setViewType(1);
						// These calls build the view's properties, permissions, auto-view link and
						// default components in the View object, and commitToDB() then writes them
						// in one step.
						View view = new View(viewBean);
						view.addOrModifyViewProps();
						view.setPermissionsAndDisplayOpt();
						view.addAutoView();
						view.addView();
						view.addDefaultViewComp(viewBean, zcform, true, new ArrayList<>(), app, true);

						view.commitToDB();
						// After the commit, the new auto view's id is read back as the
						// Page_Component row for this form joined to Form_To_View with PAGE_ID 0.
						SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Page_Component"));
						selectQuery1.addSelectColumn(new Column(null, "*"));
						selectQuery1.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
						Criteria ctr1 = new Criteria(new Column("Form_To_View", "FORM_ID"), zcform.getFormId(), 0);
						ctr1 = ctr1.and(new Criteria(new Column("Page_Component", "PAGE_ID"), Long.valueOf(0L), 0));
						selectQuery1.setCriteria(ctr1);
						DataObject dataObject1 = ZohoCreatorUtil.getCachedPer().get(selectQuery1);
						Row pageCompRow1 = dataObject1.getRow("Page_Component");
						zcReportParentID = (Long)pageCompRow1.get("PAGE_COMPONENT_ID");
						viewName = autoviewname;
					}else{
						viewName = sourceBasedOnView.getViewLinkName();
						zcReportParentID = app.getView(viewName).getPageComponentId();
					}
					// Copies the source table into the target database. The reply is XML that
					// lists the created objects.
					String zrTableIdResult= ReportsClient.copyReportInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(),
							contentJson.getLong("DBID"), reportDBId, contentJson.getLong("TABLEID"), contentJson.get("COPYDBKEY").toString());
					logger.log(Level.SEVERE,"ZRINSTALL newly created zrTableIdResult :: {0} Source DB :: {1} Destination DB :: {2} Report Id :: {3}",new Object[]{zrTableIdResult,contentJson.getLong("DBID"),reportDBId,contentJson.getLong("TABLEID")});
					Long zrTableId = null;
					// The DestID of each /response/ObjIds/View node is parsed as a Long. If there
					// are several nodes the last one is kept, and if there are none zrTableId
					// stays null.
					InputSource xmlInputSource = new InputSource(new StringReader(zrTableIdResult));
					DocumentBuilder db = SecurityUtil.getDocumentBuilder();
					Document document = db.parse(xmlInputSource);
					document.getDocumentElement().normalize();
					XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
					String appsXPathExpression = "/response/ObjIds/View";
					NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document,XPathConstants.NODESET);
					if(appNodeList.getLength()>0)
					{	
						for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
						{
							Element appNode = (Element) appNodeList.item(appIndex);
							zrTableId = Long.parseLong(appNode.getAttribute("DestID"));
						}
					}
					mainContext.addAddedZohoReportsTableIds(zrTableId);
					zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
					zcCompVsRepTblRow.set("ZR_TABLE_ID",zrTableId);
					zcCompVsRepTblRow.set("ZR_TABLE_NAME", viewName);
					zcCompVsRepTblRow.set("PAGE_COMPONENT_ID", zcReportParentID);
					zcReportsDO.addRow(zcCompVsRepTblRow);
					// The parent view's fields become the table's columns, skipping multi-select
					// fields.
					ZCView zcview = bean.getView(zcReportParentID);
					Iterator viewFields = zcview.getViewFields().iterator();
					List<String> addedColumns = new ArrayList<String>();
					int zrTableColSeqNo = 0;
					while(viewFields.hasNext()){
						ZCViewField viewField = (ZCViewField)viewFields.next();
						if(viewField.isMultiSelect()){
							continue;
						}
						String zccolumnName = viewField.getDisplayName();
						// Names longer than 99 characters are cut to 90; a 120-character name
						// keeps its first 90.
						if(zccolumnName.length()>99){
							zccolumnName = zccolumnName.substring(0,90);
						}
						String displayName;
						String zrColumnName = zccolumnName;
						int appendInt = 0;
						// Duplicate column names get a numeric suffix on the (possibly shortened)
						// column name, counted from 1 for each field. For example, three fields all named
						// "Name" become "Name", "Name1" and "Name2".
						while(addedColumns.contains(zrColumnName)){
							displayName = zccolumnName;
							appendInt++;
							zrColumnName = displayName+appendInt;
						}
						addedColumns.add(zrColumnName);
						Row zrTableColumnsRow = new Row("ZRTable_Columns");
						// Each column row refers to the table row through ZC_TABLE_ID, and each
						// select-column row refers to its column through COLUMN_ID. All of them
						// sit in the same DataObject, which is added in one call.
						zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
						zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
						zrTableColumnsRow.set("COLUMN_TYPE",ZCAnalyticsTableField.ColumnType.fromValue(viewField.getGenericComponentType()).toIntValue());
						// Sequence numbers start at 1 and continue into the criteria columns
						// below; for example, five view columns are followed by criteria columns
						// numbered 6 and up.
						zrTableColSeqNo = zrTableColSeqNo+1;
						zrTableColumnsRow.set("SEQUENCE_NUMBER",zrTableColSeqNo);
						zcReportsDO.addRow(zrTableColumnsRow);
						
	
						Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
						zrTableSelectColsRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
						zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
						zrTableSelectColsRow.set("VIEW_COMPONENT_ID",viewField.getViewComponentId());
						zcReportsDO.addRow(zrTableSelectColsRow);
					}
					
					// Criteria fields of the source report become extra columns. Each has a
					// ZRTable_Criteria_Columns row that points at the parent view's base criteria
					// file and the target form's table and column, the column being found by the
					// field's label name.
					if(hasSourceAppDet){
						Iterator<ZCAnalyticsTableField> sourceReportFields = bean.getAnalyticsTableFields(sourceReport.getZcTableId()).iterator();
						while(sourceReportFields.hasNext()){
							ZCAnalyticsTableField reportField = sourceReportFields.next();
							if(reportField.isCriteriaField()){
								Row zrTableColumnsRow = new Row("ZRTable_Columns");
								zrTableColumnsRow.set("ZC_TABLE_ID",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
								zrTableColumnsRow.set("COLUMN_NAME",reportField.getColumnName());
								zrTableColumnsRow.set("COLUMN_TYPE",reportField.getColumnType().toIntValue());
								zrTableColSeqNo = zrTableColSeqNo+1;
								zrTableColumnsRow.set("SEQUENCE_NUMBER",zrTableColSeqNo);
								zcReportsDO.addRow(zrTableColumnsRow);
								
								Row zrCriRow = new Row("ZRTable_Criteria_Columns");
								zrCriRow.set("COLUMN_ID",zrTableColumnsRow.get("COLUMN_ID"));
								zrCriRow.set("FILE_ID",zcview.getBaseCriteriaFileID());
								zrCriRow.set("CRITERIA_EXPRESSION_ID",null);
								zrCriRow.set("TABLE_NAME",zcform.getTableName());
								zrCriRow.set("TABLE_ALIAS",zcform.getTableName());
								zrCriRow.set("COLUMN_ALIAS",zcform.getFormField(reportField.getFormField().getLabelName()).getColumnName());
								zrCriRow.set("VIEW_ID",zcReportParentID);
								zcReportsDO.addRow(zrCriRow);
							}
						}
					}
				}
				else{
					// An existing table is reused as is, with no new column rows.
					zcCompVsRepTblRow = dataObject.getRow("ZCComp_Vs_ReportsTable");
				}
				
				// When the report already existed in the target and source details are present,
				// the fields of the existing report are matched with the source report's fields.
				// The resulting config map is then applied by processCopyZohoReports.
				if(contentJson.has("APPID") && contentJson.has("ZCREPORTNAME") && viewId!=null) {
					ZCAnalyticsReport report = app.getReport(viewId);
			    	Collection<ZCAnalyticsTableField> appReportFields = bean.getAnalyticsTableFields(report.getZcTableId());
			    	Collection<ZCAnalyticsTableField> sourceReportFields = zcBean.getAnalyticsTableFields(sourceReport.getZcTableId());
			    	Map<String,Object> reportsConfigMap = ReportsClient.getCopyReportsConfigMap(appReportFields, sourceReportFields,zcBean);
				    ReportsClient.processCopyZohoReports(app, report, reportsConfigMap);
			    }
				
				// Copies the report itself using REPORTID, with the same XML reply handling as the
				// table copy: the last DestID wins, and the id is null when there is none.
				String zrReportIdResult= ReportsClient.copyReportInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(),
						contentJson.getLong("DBID"), reportDBId, contentJson.getLong("REPORTID"), contentJson.get("COPYDBKEY").toString());
				logger.log(Level.SEVERE,"Added Zoho Report Id -"+zrReportIdResult);
				Long zrReportId = null;
				InputSource xmlInputSource = new InputSource(new StringReader(zrReportIdResult));
				DocumentBuilder db = SecurityUtil.getDocumentBuilder();
				Document document = db.parse(xmlInputSource);
				document.getDocumentElement().normalize();
				XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
				String appsXPathExpression = "/response/ObjIds/View";
				NodeList appNodeList = (NodeList) apiXmlXPath.evaluate(appsXPathExpression, document,XPathConstants.NODESET);
				if(appNodeList.getLength()>0)
				{	
					for (int appIndex = 0; appIndex < appNodeList.getLength(); appIndex++)
					{
						Element appNode = (Element) appNodeList.item(appIndex);
						zrReportId = Long.parseLong(appNode.getAttribute("DestID"));
					}
				}
				mainContext.addAddedZohoReportsViewIds(zrReportId);
				Long currentTime = System.currentTimeMillis();
				Long loginUserId = ReportBuilderUtil.getCurrentUser();
				// The page for sectionLinkName supplies PAGE_ID, and the component takes the
				// page's last sequence number plus one; for example, after 4 it gets 5.
				Application_Page appPage = app.getApplicationPageEntity(sectionLinkName);
				Row pageCompRow = new Row("Page_Component");
				pageCompRow.set("PAGE_ID", appPage.getPageId());
				pageCompRow.set("DESCRIPTION", "Report");
				pageCompRow.set("DISPLAY_NAME", displayName);
				pageCompRow.set("SEQUENCE_NUMBER", (Integer.valueOf(PopulationUtil.getLastCompSeqNumber(appPage.getPageId()).intValue()+1)));
				pageCompRow.set("COMPONENT_NAME", componentName);
				pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
				// An ADDED report records the current user as creator. A MODIFIED one reuses the
				// creator and time saved from the old component.
				if (this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
					pageCompRow.set("CREATED_BY", loginUserId);
					pageCompRow.set("CREATED_DATETIME", currentTime);
				} else {
					pageCompRow.set("CREATED_BY", creationInfoMap.get("CREATED_BY"));
					pageCompRow.set("CREATED_DATETIME", creationInfoMap.get("CREATED_DATETIME"));
				}
				pageCompRow.set("MODIFIED_BY", loginUserId);
				pageCompRow.set("MODIFIED_DATETIME", currentTime);
				zcReportsDO.addRow(pageCompRow);
				// Report type comes from the source report, or is 2 when there is none. Type 1
				// takes the legend branch below, and any other type takes the layout branch.
				int reportType = sourceReport!=null?sourceReport.getReportType():2;
				Row appRepRow = new Row("AppCreator_Reports");
				appRepRow.set("ZR_REPORT_ID",zrReportId);
				appRepRow.set("REPORT_TYPE",reportType);
				// BASED_ON links the report to the table row, whether that row is new or reused,
				// and ZC_REPORT_ID links it to the page component row queued above.
				appRepRow.set("BASED_ON",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
				appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
				zcReportsDO.addRow(appRepRow);
				// Device config, legend and layout rows are copied only from a source report, and
				// the device config row only when the source has a config for device type 1.
				if(sourceReport!=null){
					Row zcReportDeviceConfigRow= null;
					if(sourceReport.getZCReportDeviceConfig(1)!=null){
						zcReportDeviceConfigRow = new Row("ZC_Report_Device_Config");
						zcReportDeviceConfigRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
						zcReportDeviceConfigRow.set("DEVICE_TYPE",1);
						zcReportDeviceConfigRow.set("CREATED_BY", ReportBuilderUtil.getCurrentUser());
						zcReportDeviceConfigRow.set("CREATED_DATETIME", currentTime);
						zcReportDeviceConfigRow.set("MODIFIED_BY", ReportBuilderUtil.getCurrentUser());
						zcReportDeviceConfigRow.set("MODIFIED_DATETIME", currentTime);
						zcReportsDO.addRow(zcReportDeviceConfigRow);
					}
					if(reportType==1){//copy chart config
						ZC_Report_Legend_Position legendPosition = sourceReport.getZcReportLegendPosition(1);
						if(legendPosition!=null) {
							Row zcReportLegendPositionRow = new Row("ZC_Report_Legend_Position");
							zcReportLegendPositionRow.set("ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
							zcReportLegendPositionRow.set("LEGEND_POSITION",legendPosition.getLegendPosition());
							zcReportsDO.addRow(zcReportLegendPositionRow);
						}
					}else{//copy table layout config
						ZC_Report_Layout tableLayout = sourceReport.getZcReportLayout(1);
						if(tableLayout!=null){
							Row zcReportTableLayoutRow = new Row("ZC_Report_Layout");
							zcReportTableLayoutRow.set("ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
							zcReportTableLayoutRow.set("ZC_REPORT_LAYOUT_TYPE",tableLayout.getZcReportLayoutType());
							zcReportsDO.addRow(zcReportTableLayoutRow);
						}
					}
				}
				// All queued rows are added in one call. The app is then reloaded and set on
				// mainContext, so the new component id can be found by componentName.
				ZohoCreatorUtil.getPersistence().add(zcReportsDO);
				app = bean.getApplication(app.getApplicationId());
				this.mainContext.setZCApplication(app);
				this.newComponentId = app.getComponentId(componentName);
				appDetails.addPageComponent(this.componentName,newComponentId);
				// The Section_Components row uses the section found by link name and the page's
				// last sequence number as read after the add above.
				Long sectionID = app.getApplicationSectionWebEntity(sectionLinkName).getSectionId();
				DataObject zcReportsDob = DataAccess.constructDataObject();
				Row sectionCompRow = new Row("Section_Components");
				sectionCompRow.set("SECTION_ID", sectionID);
				sectionCompRow.set("SEQUENCE_NUMBER", PopulationUtil.getLastCompSeqNumber(appPage.getPageId()));
				sectionCompRow.set("PAGE_COMPONENT_ID", newComponentId);
				sectionCompRow.set("IS_HIDDEN", Boolean.valueOf(false));
				zcReportsDob.addRow(sectionCompRow);
				ZohoCreatorUtil.getPersistence().add(zcReportsDob);
			}else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				if(viewId!=null){
					ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewId);
					logger.log(Level.SEVERE,"changing zoho report name on deletion - "+zcAnalyticsReport.getReportName());
					ReportsClient.renameReportInZohoReports(ZCAccountUsers.getInstance().getSuperAdminZuid(), zcAnalyticsReport.getZrReportId(), zcAnalyticsReport.getReportName()+"##deleted##");
					UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
					updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcAnalyticsReport.getReportId(), 0));			
					updateQuery.setUpdateColumn("COMPONENT_NAME", componentName+"___deleted");
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					mainContext.addReportsMarkedForDeletion(zcAnalyticsReport);
					this.oldComponentId = viewId;
					appDetails.deletePageComponent(componentName);
				}
			}
		}
		else{

			logger.log(Level.INFO, "ZCP ::: Report Patch content ::: " + content);
			String newContent = content;
			boolean isCalendarReport = false;
			boolean isKanbanOrMap = false;
			// A lazy report is installed with a reduced script: its first line, an opening brace,
			// a "show all rows" line, optional placeholder columns, and a closing brace.
			// postInstall() applies the full content later.
			if (mainContext.getLazyReportPatches().contains(this)) {
				newContent = "";
				String[] lines = content.trim().split("\n");
				newContent += lines[0];
				// The report kind is read from the leading word of the trimmed first line. A line
				// such as "calendar Schedule" or "timeline ..." marks a calendar report, and
				// "kanban ..." or "map ..." marks kanban or map.
				if((newContent.contains("calendar") && (lines[0].trim().indexOf("calendar") == 0)) || (newContent.contains("timeline") && (lines[0].trim().indexOf("timeline") == 0))){
					isCalendarReport = true;
				}
				else if((newContent.contains("kanban") && (lines[0].trim().indexOf("kanban") == 0)) || (newContent.contains("map") && (lines[0].trim().indexOf("map") == 0))){
					isKanbanOrMap = true;
				}

				newContent += "\n { \n";
				// Without a base form link name, the first line that starts with "show all rows"
				// (single spaces) is copied as it is. If no line matches, nothing is added.
				if (this.getBaseFormLinkName() == null) {
					for (int i = 1; i < lines.length; i++) {
						String line = lines[i];
						line = line.trim();
						if (line.contains("show all rows") && line.indexOf("show all rows") == 0) {
							newContent += lines[i];
							break;
						}
					}
				}
				else {
					newContent += "show  all  rows  from  " + this.getBaseFormLinkName();
				}
				// Kanban and map reports get a grouping field taken from the first "display field
				// =" line. For example, "display field = Status" gives (Status as "Status")options
				// ( display field = Status ). If there is no such line, grpField stays empty.
				if(isKanbanOrMap){
					String grpField = "";
					for (int i = 1; i < lines.length; i++) {
						String line = lines[i];
						line = line.trim();
						if (line.contains("display field") && line.indexOf("display field") == 0) {
							grpField = line.substring(line.indexOf("=")+1).trim();
							break;
						}
					}
					newContent += "(" + grpField + " as \"" + grpField + "\")options ( display field = " + grpField + " )";
				}
				// Calendar and timeline reports get Added_Time as both their display field and
				// start date.
				if(isCalendarReport){
					newContent += "( Added_Time as \"Added Time\")options ( display field = Added_Time start date = Added_Time )";
				}
				newContent += "\n }";
			}
			logger.log(Level.INFO, "ZCP ::: Report Patch newContent ::: " + newContent);
			// Deletes the existing view by the id registered under componentName, using the
			// section page looked up by sectionLinkName; nothing happens when no such component is
			// registered.
			if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				Long viewId = appDetails.getPageComponentId(componentName);
				if(viewId!=null){
					Long pageId = appDetails.getSectionId(sectionLinkName);
					View.deleteReport(false, viewId, pageId, null, null, null);
					this.oldComponentId = viewId;
					appDetails.deletePageComponent(this.componentName);
				}
			}
			else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				// For apps where isCreator5App is false, the current view's script becomes
				// oldScript for updateView. For isCreator5App apps, oldScript stays empty.
				String oldScript="";
				Long viewId = appDetails.getPageComponentId(componentName);
				ZCApplication zcApplication = bean.getApplication(appDetails.getAppId());
                ZCView zcView = zcApplication.getView(viewId);
                if(!ZohoCreatorUtil.isCreator5App(zcApplication)){
					if(this.isNewPopulation){
						HashMap<String,Object> values=GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()),zcApplication);
						values.put("view", zcView);
						values.put("isDefinition", true);
						oldScript=GenerateScript.getViewDefinitionStr(values);
					}
					else {
						GenerateView gv = new GenerateView(viewId);
						oldScript = gv.getViewString();
					}
				}
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
				wfBean.setAppLinkName(appDetails.getAppLinkName());
				wfBean.setAppID(appDetails.getAppId());
				// A scheduled run takes the IP address stored in mainContext; any other run takes
				// the remote address of the request.
				wfBean.setIpAddress(this.mainContext.isSchedule()?this.mainContext.getIpAddress():this.mainContext.getRequest().getRemoteAddr());
				wfBean.setOldScript(oldScript);
				wfBean.setScript(newContent);
				wfBean.setUpdate(true);
				wfBean.setIsNewPopulation(this.isNewPopulation);
				wfBean.setViewLinkName(componentName);
				wfBean.setViewID(viewId);
				DelugePopulationUtil.updateView(wfBean);
				// In an inter-DC sync, newComponentId is taken from the bean after the update.
				if(PackageConstants.isInterDCSync.get()){
					newComponentId = wfBean.getViewID();
				}
			}
			else if (this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				// A new view is built from the script by populateView, which also fills the view
				// id in wfBean.
				WorkflowBean wfBean = new WorkflowBean();
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
				wfBean.setAppLinkName(mainContext.getAppLinkName());
				wfBean.setIpAddress(this.mainContext.isSchedule()?this.mainContext.getIpAddress():this.mainContext.getRequest().getRemoteAddr());
				wfBean.setScript(newContent);
				
				ViewBean viewBean = DelugePopulationUtil.populateView(wfBean);
				// With custom lazy components, a view that has lazy components is added first, and
				// those components are then populated in update mode. In both cases the layout
				// info is populated and committed in update mode, and the custom layout template
				// id is updated.
				if (viewBean.isHasCustomLazyComponent()) {
					if (viewBean.hasLazyComp()) {
						View viewObj = new View(viewBean);
						viewObj.add();
						ViewTree viewTree = viewBean.getViewTree();
						List<ViewComponentBean> viewCompLazyStack = viewTree.getLazyComponents();
						viewBean.setUpdate(true);
						viewObj = new View(viewBean);
						viewObj.populateLazyComponents(viewCompLazyStack);
					}
					viewBean.setUpdate(true);
					View viewObj = new View(viewBean);
					viewObj.populateLayoutInfo();
					viewObj.commitToDB();
					viewObj.updateCustomLayoutTemplateId();
				}
				// The new id is registered under componentName, so the rows below and later steps
				// such as postInstall() can find it.
				newComponentId = wfBean.getViewID();
				appDetails.addPageComponent(this.componentName,newComponentId);
				
				DataObject dobj=DataAccess.constructDataObject();
				ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(mainContext.getSharedBy()));
				// For an organisation owner, a User_Components row links the new component to the
				// user id returned for the fixed zuid passed here.
				if (zcUser.getIsOrg()) {
					Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
					Row userRow = new Row("User_Components");
					userRow.set("PAGE_COMPONENT_ID", appDetails.getPageComponentId(this.componentName));
					userRow.set("USER_ID", appUserId);
					dobj.addRow(userRow);
				}
				// The Form_To_View row looks up both ids by link name in appDetails, so the form
				// must already be registered there under formLinkName.
				if(this.isAutoView){
					Row row = new Row("Form_To_View");
					row.set("FORM_ID",appDetails.getPageComponentId(this.formLinkName));
					row.set("VIEW_ID",appDetails.getPageComponentId(this.componentName));
					dobj.addRow(row);
				}
				ZohoCreatorUtil.getPersistence().add(dobj);
			}
		}
	}
	
	/**
	 * Adds sequenceNumber, isAutoView, formId, sectionId, isZohoReport and baseFormLinkName to the
	 * base JSON; these are the keys fillPatchVariables() reads on install. For a DELETED patch,
	 * isZohoReport is first restored from the unique component's MoreInformation JSON when that
	 * key is present, since fillPatchVariables() sets nothing for a deleted patch outside install.
	 * org.json drops a key whose value is null.
	 */
	public JSONObject getComponentJson() throws Exception {
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getZCApplication().getApplicationId());
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(this.componentId, this.getComponentType());
			if(uniqueComponent.getMoreInformation()!=null){
				JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
				if(jsonObj.has("isZohoReport")){
					this.isZohoReport = jsonObj.getBoolean("isZohoReport");
				}
			}
		}
		return super.getComponentJson().put("sequenceNumber", this.sequenceNumber).put("isAutoView", this.isAutoView).put("formId", this.formId).put("sectionId", this.sectionId).put("isZohoReport", this.isZohoReport).put("baseFormLinkName", this.getBaseFormLinkName());
	}
	
	/**
	 * Returns linkName followed by the lowest counter, from count upward, that no page component
	 * in appDetails uses. For example, Sales with count 1, Sales1 taken and Sales2 free gives
	 * Sales2. Each taken name adds one level of recursion.
	 */
	private String renameLink(String linkName, AppDetails appDetails, int count){
		String newLinkName = linkName+count;
		if(appDetails.getPageComponentId(newLinkName)!=null){
			count++;
			newLinkName = renameLink(linkName, appDetails, count);
		}
		return newLinkName;
	}

	/**
	 * Looks up the section under SECTIONC5 for isCreator5App apps and under SECTION otherwise; if
	 * the package has no key for sectionId, it throws DEPENDENT_COMPONENT_NOT_FOUND.
	 */
	private void validateSection() throws PatchException {
		Integer pkgComponentType = null;
		if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())){//for creator5app
			pkgComponentType = PackageConstants.PackageComponentType.SECTIONC5.getIntValue();
		}
		else{//for creator4app
			pkgComponentType = PackageConstants.PackageComponentType.SECTION.getIntValue();
		}
		if (!this.mainContext.hasPatchKey(pkgComponentType, sectionId) ) {
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			// When another patch pulled this report in, the error names that patch as includedBy;
			// otherwise it names this report.
			if (this.includedByPatch != null) {
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(pkgComponentType).setComponentId(sectionId).setIncludedBy(includedBy)
					.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}
	
	private void validateLinkNames() throws Exception {
		
	}

	/**
	 * Collects the form components the view refers to: view fields, the criteria of filters, base
	 * criteria, conditional formatting and custom actions, fields set for custom action functions,
	 * and related data blocks of the detail layout. In a SANDBOX package each field needs its own
	 * key. In a DEVELOPER package each distinct form of those fields needs a FORM key.
	 * DataAccessException and JSONException become INTERNAL_ERROR, and MissingMetaObjectException
	 * becomes VIEW_NOT_FOUND.
	 */
	@SuppressWarnings("deprecation")
	private void validateField() throws Exception {
		try {
			ZCApplication zcapp = this.mainContext.getZCApplication();
			ZCView zcview = zcapp.getView(componentId);
			zcview.getBaseForm();
			List<Long> referredFormComponentsIdsList = new ArrayList();
			List<Long> primaryfieldIds = new ArrayList();
			List<Long> formIds = new ArrayList();
			for (ZCViewField viewfield : zcview.getViewFields()) {
				ZCFormField formfield = viewfield.getFormField();
				// Custom action columns are skipped, since they have no field of their own to
				// check.
				if (viewfield.isCustomAction()){
					continue;
				}
				logger.log(Level.INFO, "validation for viewfield :: " + viewfield.getViewComponentId() + " :: equivalent formField :: " + (formfield != null ? formfield.getFormComponentId() : null));
				if (formfield != null) {
					// Fields that PackageUtil ignores for this app, and view fields whose form
					// link name starts with ZC_SUBFORM, are left out.
					if (!PackageUtil.isIgnoreFieldForPatchValidation(formfield, zcapp) && !viewfield.getForm().getLinkName().startsWith("ZC_SUBFORM")) {
						// Only a field labelled payment_id on a form whose link name starts with
						// the tested prefix is left out; the condition fails only when both parts
						// hold.
						if ((!formfield.getForm().getLinkName().startsWith("Paypal_WPS_History"))||(!(formfield.getLabelName().equals("payment_id")))){
							referredFormComponentsIdsList.add(formfield.getFormComponentId());
						}
					}
				}
			}
			
			List<Long> criteriaExpressionIds = new ArrayList();
			Iterator<View_To_Criteria> customFilters = (Iterator)zcview.getCustomFilters();
			while (customFilters.hasNext()) {
				View_To_Criteria customFilter = customFilters.next();
				criteriaExpressionIds.add(customFilter.getCriteriaExpressionId());
			}
			if(zcview.getCriteriaExpressionId() != null){
				criteriaExpressionIds.add(zcview.getCriteriaExpressionId());
			}
			for(HashMap conditionalFormattingList : zcview.getConditionalFormattingList()){
				criteriaExpressionIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
			}
			Iterator<View_Function> customActionIter = zcview.getCustomActionsValues();
			while (customActionIter.hasNext()) {
				View_Function customAction = (View_Function) customActionIter.next();
				Iterator<CustomAction_Criteria> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria",new String[] { "FUNCTION_ID" });
				if (customActionCriteriaItr.hasNext()) {
					CustomAction_Criteria customActionCriteria =(CustomAction_Criteria) customActionCriteriaItr.next();
					criteriaExpressionIds.add(customActionCriteria.getCriteriaExpressionId());
				}
				// Fields configured for the action's function are added unfiltered; the final loop
				// applies the ignore and application checks to them.
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.addJoin(new Join("Fn_Seq_Component_Config",
						"View_Function", new String[] { "FUNCTION_ID" },
						new String[] { "FUNCTION_ID" }, 2));
				Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config",
						"FUNCTION_ID"), customAction.getFunctionId(), 0);
				selectQuery.setCriteria(ct);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				if(!dobj.isEmpty()){
					Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
					while(rows.hasNext()){
						Row row = rows.next();
						Long formComponentId = (Long)row.get("FORM_COMPONENT_ID");
						referredFormComponentsIdsList.add(formComponentId);
					}
				}
			}
			
			if(!criteriaExpressionIds.isEmpty()){
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria ct = new Criteria(new Column("Criteria_Components","BOOLEAN_EXPRESSION_ID"), criteriaExpressionIds.toArray(), 8);
				selectQuery.setCriteria(ct);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				if(!dobj.isEmpty()){
					Iterator<Row> rows = dobj.getRows("Criteria_Components");
					while(rows.hasNext()){
						Row row = rows.next();
						Long formComponentId = (Long)row.get("FORM_COMPONENT_ID");
						referredFormComponentsIdsList.add(formComponentId);
					}
				}
			}
			
			// In the detail layout, each related data block adds its related form component and
			// each of its fields whose form is not a ZC_SUBFORM form.
			ZCViewTemplate zcReportTemplate = zcview.getReportTemplate(1, 2);
			ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
			List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
			for(int i = 0; i< detailViewDataBlocks.size(); i++){
				DataBlock dataBlock = detailViewDataBlocks.get(i);
				if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)){
					referredFormComponentsIdsList.add(dataBlock.getRelatedFormComponentId());
					List<DataBlockField> participatingFields = dataBlock.getFields();
					for(DataBlockField participatingField : participatingFields){
						if(participatingField.getZCFormField().getForm().getLinkName().startsWith("ZC_SUBFORM")){
							continue;
						}
						referredFormComponentsIdsList.add(participatingField.getZCFormField().getFormComponentId());
					}
				}
			}
			
			for (Long referredFormComponentId : referredFormComponentsIdsList) {
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(referredFormComponentId);
				// A composite field is replaced by its group field, and each group field is
				// checked only once. primaryfieldIds holds the group ids already seen, so two
				// parts of one composite field produce a single check.
				if (zcrefformfield.isCompositeComponent()){
					zcrefformfield = zcrefformfield.getGroupField();
					if(primaryfieldIds.contains(zcrefformfield.getFormComponentId())){
						continue;
					}
					primaryfieldIds.add(zcrefformfield.getFormComponentId());
				}
				PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
				// Ignored fields, and fields whose form belongs to another application, are not
				// checked. A null application id counts as this application.
				if (!PackageUtil.isIgnoreField(zcrefformfield) && ((zcrefformfield.getForm().getApplicationId() == null || mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())))) {
					if (this.mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) {
						if (!mainContext.hasPatchKey(packagecompType.getIntValue(), zcrefformfield.getFormComponentId())) {
							Long includedBy = this.componentId;
							Integer includedByType = getComponentType();
							PackageConstants.PackageComponentStatus includedByStatus = this.status;
							if (this.includedByPatch != null) {
								includedBy = this.includedByPatch.componentId;
								includedByType = this.includedByPatch.getComponentType();
								includedByStatus = this.includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue())
									.setComponentId(zcrefformfield.getFormComponentId()).setIncludedBy(includedBy).setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					} else {
						// Only distinct form ids are kept; they are tested only in the DEVELOPER
						// branch below.
						Long formId = zcrefformfield.getFormId();
						if (!formIds.contains(formId)) {
							formIds.add(formId);
						}
					}
				}
			}
			if ((this.mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER))) {
				Iterator<Long> formIterator = formIds.iterator();
				while(formIterator.hasNext()){
					Long formId = formIterator.next();
					if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)) {
						Long includedBy = this.componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = this.status;
						if (this.includedByPatch != null) {
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId)
								.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
		}catch (DataAccessException e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}catch (MissingMetaObjectException e) {
			throw new PatchException(ErrorCode.VIEW_NOT_FOUND);
		}catch (JSONException e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}
	}
	
	/**
	 * For isCreator5App apps, each workflow that getWorkflows returns for formId with the type
	 * filter {5} must be in the package under FORMWORKFLOWC5, and the first one missing throws.
	 * DataAccessException becomes INTERNAL_ERROR and MissingMetaObjectException becomes
	 * WORKFLOWC5_NOT_FOUND.
	 */
	private void validateButtonWorkflow() throws Exception {
		try{
			ZCApplication zcapp = this.mainContext.getZCApplication();
			Iterator<App_Workflows> button_workflows = zcapp.getWorkflows(this.formId, new Integer[] { Integer.valueOf(5)}).iterator();

            while(button_workflows.hasNext()) {
                Long workflow_id = button_workflows.next().getWorkflowId();
                if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow_id)) {
                	Long includedBy = componentId;
        			Integer includedByType = getComponentType();
        			PackageConstants.PackageComponentStatus includedByStatus = status;
        			if (includedByPatch != null) {
        				includedBy = includedByPatch.componentId;
        				includedByType = includedByPatch.getComponentType();
        				includedByStatus = includedByPatch.status;
        			}
        			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()).setComponentId(workflow_id).setIncludedBy(includedBy)
        					.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
                }
            }
        }
        catch(DataAccessException excp) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
        }
        catch(MissingMetaObjectException excp) {
			throw new PatchException(ErrorCode.WORKFLOWC5_NOT_FOUND);
        }
	}
	
	/**
	 * A view with a selected record summary template needs that template's id under
	 * FORMRECORDSUMMARY; a view without one passes. Exceptions are mapped as in validateField().
	 */
	private void validateRecordSummary() throws Exception {
		try{
		ZCApplication zcapp = this.mainContext.getZCApplication();
		ZCView zcview = zcapp.getView(componentId);
		if(zcview.getSelectedTemplate()!=null){
			Long templateId = zcview.getSelectedTemplate().getTemplateId();
			if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), templateId)) {
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				if (includedByPatch != null) {
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()).setComponentId(templateId)
						.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
}catch (DataAccessException e) {
	throw new PatchException(ErrorCode.INTERNAL_ERROR);
}catch (MissingMetaObjectException e) {
	throw new PatchException(ErrorCode.VIEW_NOT_FOUND);
}catch (JSONException e) {
	throw new PatchException(ErrorCode.INTERNAL_ERROR);
}
	}
	
	/**
	 * Each custom action's custom workflow id must be in the package under FUNCTION, but only when
	 * it is one of the current application's functions; other ids are not checked.
	 */
	private void validateFunction() throws Exception {
		try{
			ZCApplication zcapp = this.mainContext.getZCApplication();
			ZCView zcview = zcapp.getView(componentId);
			Iterator<View_Function> customAction = zcview.getCustomActionsValues();
					
			while(customAction.hasNext()){
				
				Long workflowId= customAction.next().getCustomWfId();
				if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),workflowId)){
				if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowId))
				{
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowId)
								.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
			}
		} }catch (DataAccessException e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}catch (MissingMetaObjectException e) {
			throw new PatchException(ErrorCode.VIEW_NOT_FOUND);
		}catch (JSONException e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}
	
	}
	
	/**
	 * formId must be in the package under FORM; the error reports formId together with the
	 * including patch.
	 */
	private void validateForm() throws PatchException {
		if (this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId) == false) {
			Long includedBy = this.componentId;
			Integer includedByType = this.getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = this.status;
			if (this.includedByPatch != null) {
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()).setComponentId(formId)
					.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
		
	}
	
	/**
	 * For the phone and tablet report types, if a unique component of that type exists for
	 * componentId, the package must hold a key of that type for it. If no such unique component
	 * exists, nothing is required.
	 */
	private void validateDevice() throws Exception {
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getApplicationId());
		List<PackageConstants.PackageComponentType> types = new ArrayList<PackageConstants.PackageComponentType>();
		types.add(PackageConstants.PackageComponentType.PHONE_REPORT);
		types.add(PackageConstants.PackageComponentType.TABLET_REPORT);
		for(PackageConstants.PackageComponentType type : types){
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, type.getIntValue());
			if(!mainContext.hasPatchKey(type.getIntValue(), componentId) && uniqueComponent!=null){
				Long includedBy = this.componentId;
				Integer includedByType = this.getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = this.status;
				if (this.includedByPatch != null) {
					includedBy = this.includedByPatch.componentId;
					includedByType = this.includedByPatch.getComponentType();
					includedByStatus = this.includedByPatch.status;
				}
				throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(type.getIntValue()).setComponentId(componentId)
						.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
	}
	
	/**
	 * Renames this report's Page_Component row to newLinkName and moves its appDetails entry
	 * there; returns whether a rename took place. The id is read under componentName, so
	 * componentName must still hold the current name when this is called; preInstall() updates
	 * componentName only afterwards.
	 */
	public boolean updateLinkName() throws Exception {
		if ((this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)) {
			Long reportID = this.mainContext.getAppDetails().getPageComponentId(componentName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
			updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportID, 0));			
			updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			this.mainContext.getAppDetails().deletePageComponent(componentName);
			this.mainContext.getAppDetails().addPageComponent(newLinkName, reportID);
			return true;
		}
		return false;
	}
	
	/*
	 * Lazy reports are installed with placeholder content in install();
	 * the full script is applied here.
	 */
	public void postInstall() throws Exception {
		this.mainContext.getAppDetails();
		// For ADDED or MODIFIED reports in isCreator5App apps, the view first goes through
		// triggerInServiceMigration. Then the view's currently generated script is passed as the
		// old script and the full content as the new one, and updateView runs in update mode.
		if (mainContext.getLazyReportPatches().contains(this)) {
			if ((status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) && ZohoCreatorUtil.isCreator5App(mainContext.getAppDetails().getAppId())) {
				ZCView zcView = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppLinkName()).getView(componentName);
				ViewBlockUtil.triggerInServiceMigration(zcView, Long.parseLong(mainContext.getSharedBy()));
			}
			// The id is looked up under componentName, which preInstall() may have changed, so it
			// finds the view that install() created or renamed.
			Long viewId = this.mainContext.getAppDetails().getPageComponentId(componentName);
			GenerateView gv = new GenerateView(viewId);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppDetails().getAppLinkName());
			wfBean.setAppID(mainContext.getAppDetails().getAppId());
			wfBean.setIpAddress(this.mainContext.isSchedule()?this.mainContext.getIpAddress():this.mainContext.getRequest().getRemoteAddr());
			wfBean.setOldScript(gv.getViewString());
			wfBean.setScript(content);
			wfBean.setUpdate(true);
			wfBean.setViewLinkName(componentName);
			wfBean.setViewID(viewId);
			DelugePopulationUtil.updateView(wfBean);
		}
	}
}
