/*
 * Moves one report component between applications as a package patch, where the report is either a
 * view or an analytics report (the isZohoReport flag). On the source side, generate stores the
 * component in content: a view definition script for views, or a JSON of table, report and
 * database IDs for analytics reports. fillPatchVariables fills the section, form, sequence and
 * flag fields, either from the live application or, during INSTALL or SYNCSERVICE, from
 * componentJson and package versions. validate and fillRefPatches use those fields to check and
 * register dependent patch keys. On the target side, preInstall remaps link names, install writes
 * rows or runs DelugePopulationUtil on the script, and postInstall replays the full script for
 * lazy patches.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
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
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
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
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor fixes the component type to REPORT, so getInstance is the only way to
 * build one; each instance covers one componentId, and its mutable fields carry state from one
 * lifecycle call to the next.
 */
public class ReportPatch extends Patch {

	public String getBaseFormLinkName() {
		return baseFormLinkName;
	}

	public void setBaseFormLinkName(String baseFormLinkName) {
		this.baseFormLinkName = baseFormLinkName;
	}

	private static Logger logger = Logger.getLogger(ReportPatch.class.getName());

	private ReportPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.REPORT,componentId);
	}

	protected static ReportPatch getInstance(Long componentId){
		return new ReportPatch( componentId);
	}




	/**
	 * On the installing side this comes from componentJson or a package component version, may be
	 * remapped in preInstall, and is then used to find the application page and the section row.
	 */
	private String sectionLinkName;
	/**
	 * Source-side section or page ID found by fillPatchVariables; fillRefPatches and
	 * validateSection check a patch key for it, and getComponentJson exports it as "sectionId" for
	 * the installing side to resolve.
	 */
	private Long sectionId;
	/**
	 * Base form ID of the view, or of the view an analytics report is based on; it is exported as
	 * "formId" and checked by validateForm and validateButtonWorkflow.
	 */
	private Long formId;
	/**
	 * Installing-side form link name, remapped by preInstall; install uses it to find the form, to
	 * name a generated auto view, and to look up the form ID for the Form_To_View row.
	 */
	private String formLinkName;
	private String formName;
	private Integer sequenceNumber;
	/**
	 * Set when Form_To_View has any row whose VIEW_ID is this component; on install of an ADDED
	 * view it causes a Form_To_View row to be written for the new view.
	 */
	private boolean isAutoView = false;
	/**
	 * Chooses the branch taken in generate, fillRefPatches, validate and install: analytics report
	 * when true, script-based view when false.
	 */
	private boolean isZohoReport = false;
	/**
	 * Set from the view's base form in generate or read from componentJson; when present,
	 * install's lazy stub uses it to build the "show all rows from" line instead of searching the
	 * script.
	 */
	private String baseFormLinkName;
	private ZCView zcview;




	
	public void setSectionId(Long sectionId)
	{
		this.sectionId=sectionId;
	}
	public Long getSectionId()
	{
		return this.sectionId;
	}
	public void setSectionLinkName(String sectionLinkName)
	{
		this.sectionLinkName=sectionLinkName;
	}
	public String getSectionLinkName()
	{
		return this.sectionLinkName;
	}
	public void setFormId(Long formId)
	{
		this.formId=formId;
	}
	public Long getFormId()
	{
		return this.formId;
	}
	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName=formLinkName;
	}
	public void setFormName(String formName)
	{
		this.formName=formName;
	}
	public String getFormName()
	{
		return this.formName;
	}
	@Override
	public void setNewLinkName(String newLinkName)
	{
		this.newLinkName=newLinkName;
	}
	@Override
	public String getNewLinkName()
	{
		return this.newLinkName;
	}
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setIsAutoView(boolean isAutoView)
	{
		this.isAutoView=isAutoView;
	}
	public boolean getIsAutoView()
	{
		return this.isAutoView;
	}
	
	public void setIsZohoReport(boolean isZohoReport)
	{
		this.isZohoReport=isZohoReport;
	}
	public boolean getIsZohoReport()
	{
		return this.isZohoReport;
	}
	/**
	 * Computed once and cached in displayName; a DELETED component gets its name from PackageUtil
	 * by application, component ID and type instead of from the live page component entity.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if(displayName == null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}
	

	 @Override
	 public void generate() throws Exception { 
		// Fills content and the related fields from the source application; the two branches write
		// content that install later reads back in two different formats.
		ZCApplication app = mainContext.getZCApplication(); 
		if(!this.isZohoReport) { 
			ZCView zcview = app.getView(this.componentId); 
			this.formId = zcview.getBaseFormId(); 
			// Without a base form, baseFormLinkName keeps its earlier value, and install's lazy
			// stub then falls back to copying the first "show all rows" line found in the script.
			if(zcview.getBaseForm() != null) {
				this.setBaseFormLinkName(zcview.getBaseForm().getFormLinkName());
			}
			// The flags put into values shape the generated script; the same GenerateScript call
			// in install runs without isTemplate and isSandbox to produce the comparison script
			// for a MODIFIED view.
			HashMap<String,Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app); 
			values.put("view",zcview); 
			values.put("isDefinition",true); 
			values.put("isTemplate",true); 
			values.put("isSandbox",true); 
			String fullScript = GenerateScript.getViewDefinitionStr(values); 
			this.content = fullScript; 
			
			// Any Form_To_View row pointing at this view marks it as an auto view; the flag
			// travels through componentJson to install.
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria criteria = new Criteria(new Column("Form_To_View", "VIEW_ID"), this.componentId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
			if (!dobj.isEmpty()) {
				this.isAutoView=true;
			}
		} 
		 else
		 { 
			 // The JSON keys written here are what install reads: DBID, TABLEID, REPORTID and
			 // COPYDBKEY drive the copies in the reports service, and APPID with ZCREPORTNAME
			 // locate the source report.
			 ZCAnalyticsReport zcreport = app.getReport(this.componentId);
			 JSONObject contentJson = new JSONObject();
			 contentJson.put("APPID", app.getApplicationId());
			 contentJson.put("DBID", mainContext.getZCApplication().getReportDBId());
			 contentJson.put("TABLEID", zcreport.getReportTable().getZRTableId());
			 contentJson.put("REPORTID", zcreport.getZrReportId());
			 contentJson.put("ZCREPORTNAME", zcreport.getReportLinkName());
			 contentJson.put("COPYDBKEY", ReportsClient.getCopyDBKey(mainContext.getZCApplication().getReportDBId()));
			 this.content = contentJson.toString();
		 } 
	 }
	

	@Override 
	public void fillPatchVariables() throws Exception { 
		// Actions other than INSTALL and SYNCSERVICE read the live source application and skip
		// DELETED components; those two actions instead read componentJson produced by
		// getComponentJson.
		if(!this.mainContext.getAction().equals(PackageConstants.Action.INSTALL) && !this.mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
			if(!this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				ZCApplication zcapp = this.mainContext.getZCApplication();
				// This local decides the branch; only the analytics branch below copies it into
				// the field, so in the view branch the field keeps its current value.
				boolean isZohoReport = zcapp.getAppComponentsDetails().isReport(this.componentId); 
				if(!isZohoReport) { 
					ZCView zcview = zcapp.getView(this.componentId); 
					// The section is found in one of three ways: Creator 5 without an app menu
					// scans the sections, Creator 5 with an app menu asks getPageCompSectionId,
					// and any other app takes the view's page ID.
					if(ZohoCreatorUtil.isCreator5App(zcapp)) {
						if(!zcapp.getAppLayoutDetails().isAppMenuEnabled()) 
						{
							// The first section holding a component whose link name equals the
							// view's wins, and the labelled break leaves both loops; if nothing
							// matches, sectionId keeps its earlier value, which starts as null.
							List<HashMap<String, Object>> appSectionInfo = zcapp.getApplicationSection(1);
							sectionLoop:
							for (int i = 0; i < appSectionInfo.size(); i++)
							{
								HashMap<String, Object> sectionMap = appSectionInfo.get(i);
								List<Map<String, Object>> sectionCompArray = (List<Map<String, Object>>) sectionMap.get("section_components");
								// The hidden components are appended to the very list object taken
								// from the section map, so the inner loop searches visible and
								// hidden entries alike.
								sectionCompArray.addAll((List<Map<String, Object>>) sectionMap.get("hidden_section_components"));
								for (int j = 0; j < sectionCompArray.size(); j++)
								{
									Map<String, Object> sectionComp = sectionCompArray.get(j); 
									String compName = (String) sectionComp.get("comp_link_name"); 
									if (zcview.getLinkName().equals(compName))
									{
										this.sectionId = (Long) sectionMap.get("section_id"); 
										break sectionLoop;
									}
								}
							}		 	 	 	
						}
						else 
						{
							this.sectionId = zcapp.getPageCompSectionId(this.componentId, 1);
						}
					} 
					else 
					{
						sectionId = zcview.getPageId();
					}
					// The sequence number and form ID set here are exported by getComponentJson
					// and restored on the installing side.
					this.sequenceNumber = zcapp.getSequenceNumber(this.componentId);
					this.formId = zcview.getBaseFormId(); 
					
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria criteria = new Criteria(new Column("Form_To_View", "VIEW_ID"), this.componentId, 0);
					selectQuery.setCriteria(criteria);
					DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
					if (!dobj.isEmpty()) {
						this.isAutoView=true;
					}
				} 
				else 
				{
					// Follows the same section logic as the view branch but matches the report's
					// link name, and the form comes from the view the report is based on.
					ZCAnalyticsReport zcreport = zcapp.getReport(this.componentId);
					if(ZohoCreatorUtil.isCreator5App(zcapp)) {
						if(!zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
							List<HashMap<String, Object>> appSectionInfo = zcapp.getApplicationSection(1);
							sectionLoop:
							for (int i = 0; i < appSectionInfo.size(); i++) {
								HashMap<String, Object> sectionMap = appSectionInfo.get(i);
								List<Map<String, Object>> sectionCompArray = (List<Map<String, Object>>) sectionMap.get("section_components");
								sectionCompArray.addAll((List<Map<String, Object>>) sectionMap.get("hidden_section_components"));
								for (int j = 0; j < sectionCompArray.size(); j++) {
									Map<String, Object> sectionComp = sectionCompArray.get(j);
									String compName = (String) sectionComp.get("comp_link_name");
									if (zcreport.getReportLinkName().equals(compName)) {
										this.sectionId = (Long) sectionMap.get("section_id");
										break sectionLoop;
									}
								}
							}
						}
						else {
							this.sectionId = zcapp.getPageCompSectionId(this.componentId, 1);
						}
					}
					else {
						// Non-Creator-5 apps take the page ID from the page component entity
						// rather than from a view object.
						this.sectionId = zcapp.getPageComponentEntity(this.componentId).getPageId();
					}
					this.isZohoReport=true;
					this.sequenceNumber = zcapp.getSequenceNumber(this.componentId);
					this.formId = zcreport.getBasedOnView().getBaseFormId();
				}
			}
		}
		else {
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				String formLinkName = null;
				String sectionLinkName = null;
				// For inter-DC sync, the link names come straight from optional keys in
				// componentJson; a missing key leaves that name null.
				if(PackageConstants.isInterDCSync.get()) {
					if(this.componentJson.has("formLinkName")){
						formLinkName = this.componentJson.getString("formLinkName");
					}
					if(this.componentJson.has("sectionLinkName")){
						sectionLinkName = this.componentJson.getString("sectionLinkName");
					}
				}
				else {
					// The source IDs "sectionId" and "formId" map to unique component IDs, then to
					// package component IDs, and then to the link name stored on a package
					// component version; the previous version is tried first, then the current
					// one.
					Package_Component_Versions packageComponentVersion = null;
					ZCUniqueComponents zcuniqueComponents = this.mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = this.mainContext.getZCPackage();
					if(ZohoCreatorUtil.isCreator5App(this.mainContext.getZCApplication())){
						Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(this.componentJson.getLong("sectionId"), PackageConstants.PackageComponentType.SECTIONC5.getIntValue());
						// Unlike the form lookup below, a missing section unique component is only
						// logged, and processing goes on with that value.
						if(uniqueComponentId == null){
							logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: " + this.componentId +" Type :: Report");
						}
						Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
						if(this.mainContext.getPreviousVersionId() != null){
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getPreviousVersionId());
							if(packageComponentVersion==null){
								packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
							}
							sectionLinkName = packageComponentVersion.getLinkName();
						}
						else{
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
							sectionLinkName = packageComponentVersion.getLinkName();
						}
						this.setSectionLinkName(sectionLinkName);
					} 
					else {
						// Non-Creator-5 apps look up the section under the SECTION type rather
						// than SECTIONC5; the link name is stored further down.
						Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(this.componentJson.getLong("sectionId"), PackageConstants.PackageComponentType.SECTION.getIntValue());
						if(uniqueComponentId == null){
							logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: " + this.componentId +" Type :: Report");
						}
						Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
						if(this.mainContext.getPreviousVersionId() != null){
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getPreviousVersionId());
							if(packageComponentVersion==null){
								packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
							}
							sectionLinkName = packageComponentVersion.getLinkName();
						}
						else{
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
							sectionLinkName = packageComponentVersion.getLinkName();
						}
					}

					// A form with no unique component stops the patch with FORM_NOT_FOUND, because
					// install cannot resolve a report without its form.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(this.componentJson.getLong("formId"), PackageConstants.PackageComponentType.FORM.getIntValue());
					if(uniqueComponentId == null) {
						logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: " + this.componentId +" Type :: Report");
						throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					if(this.mainContext.getPreviousVersionId() != null) {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getPreviousVersionId());
						if(packageComponentVersion == null) {
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
						}
						formLinkName = packageComponentVersion.getLinkName();
					}
					else {
						packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, this.mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}
				}

				this.setSectionLinkName(sectionLinkName);
				this.setFormLinkName(formLinkName);
				// The getInt and getBoolean calls on the org.json object throw JSONException when
				// the key is missing, so sequenceNumber, isAutoView and isZohoReport must be
				// present; baseFormLinkName and displayName are optional.
				this.setSequenceNumber(this.componentJson.getInt("sequenceNumber"));
				this.setIsAutoView(this.componentJson.getBoolean("isAutoView"));
				this.setIsZohoReport(this.componentJson.getBoolean("isZohoReport"));
				if(this.componentJson.has("baseFormLinkName")){
					this.setBaseFormLinkName(String.valueOf(this.componentJson.get("baseFormLinkName")));
				}
				if(this.componentJson.has("displayName")) {
					this.setDisplayName(String.valueOf(this.componentJson.get("displayName")));
				}
			}
			else {
				// A DELETED patch only needs isZohoReport, which picks the install branch;
				// getComponentJson restores it for deleted components.
				this.setIsZohoReport(this.componentJson.getBoolean("isZohoReport"));
			}
		}
	}
	 
	  @Override
	  public void validate() throws Exception {
		  // A DELETED component only has its in-package references and device patches checked.
		  // Otherwise every dependency must already have a patch key in the context, and the first
		  // missing one throws DEPENDENT_COMPONENT_NOT_FOUND.
		  if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			  this.validateInPackageReference();
			  this.validateDevice();
		  }
		  else {
			  this.validateSection();
			  this.validateForm();
			  this.validateDevice();
			  if(!this.isZohoReport){
				  this.validateField();
				  // Functions and record summaries are checked only for non-Creator-5 views;
				  // Creator 5 views check button workflows instead.
				  if(!ZohoCreatorUtil.isCreator5App(this.mainContext.getZCApplication())){
					  this.validateFunction();
					  this.validateRecordSummary();
				  }
				  else{
					  this.validateButtonWorkflow();
				  }
			  }
			  this.validateLinkNames();
		  }
	  }

     @Override
     public void fillRefPatches() throws Exception { 
		 ZCApplication zcapp = mainContext.getZCApplication();
		 if(ZohoCreatorUtil.isCreator5App(zcapp)) {
			 addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(), this.sectionId)); 
			 if(zcapp.getAppLayoutDetails().isAppMenuEnabled()) {
				 Map<Integer, Long> dependentSections = new HashMap<>();
				 AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(zcapp,componentId, dependentSections);
				 // forEach takes a BiConsumer, which cannot throw checked exceptions, so failures
				 // from addRefPatchKey are wrapped in RuntimeException.
				 dependentSections.forEach(
						 (packageComponentType, sectionId) -> {
							 try {
								 addRefPatchKey(PatchKey.get(packageComponentType.intValue(), sectionId));
							 } catch (Exception exception) {
								 throw new RuntimeException(exception);
							 }
						 }
						 );
			 }
		 }
		 addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(), this.formId)); 
		 if(!this.isZohoReport) { 
			 ZCView zcview = zcapp.getView(this.componentId); 
			 // With new population, criteria live in files and fields come from FilePopulationUtil
			 // by file ID; otherwise criteria expression IDs are resolved through the
			 // Criteria_Components table.
			 if(this.isNewPopulation)
			 {
				 List<Long> participatingFileIds = new ArrayList<>();
				 Iterator<View_To_Criteria_Workflow> customFilters = zcview.getCustomFiltersFromFile();
				 while(customFilters.hasNext())
				 {
					 participatingFileIds.add(customFilters.next().getFileId());
				 }
				 if(zcview.getBaseCriteriaFileID() != null)
				 {
					 participatingFileIds.add(zcview.getBaseCriteriaFileID());
				 }
				 for(HashMap conditionalFormattingList:zcview.getConditionalFormattingList()){
					 participatingFileIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
				 } 
				 Iterator<View_Function> customActionIterator = zcview.getCustomActionsValues();                   
				 while (customActionIterator.hasNext()) {
					 View_Function customAction = customActionIterator.next();
					 // Only the first criteria child row of each custom action is collected.
					 Iterator<CustomAction_Criteria_Workflow> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria_Workflow", new String[]{"FUNCTION_ID"});
					 if(customActionCriteriaItr.hasNext())	{
						 CustomAction_Criteria_Workflow customActionCriteria = customActionCriteriaItr.next();
						 participatingFileIds.add(customActionCriteria.getFileId());
					 }
					 // Fn_Seq_Component_Config rows for the action's function list the form
					 // component IDs the action uses; each one becomes a field dependency.
					 SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
					 selectQuery.addSelectColumn(new Column(null, "*"));
					 Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"), customAction.getFunctionId(), 0);
					 selectQuery.setCriteria(ct);
					 DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
					 if (! dobj.isEmpty()) 
					 {
						 Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
						 while (rows.hasNext()) {
							 Row row = rows.next();
							 Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
							 ZCFormField zcrefformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							 // A field is registered only when PackageUtil does not ignore it, its
							 // form is not an inline form, and the form has no application ID or
							 // the context's application ID; PackageUtil.getFieldStatus supplies
							 // the patch type.
							 if(!PackageUtil.isIgnoreField(zcrefformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))
									 && (zcrefformfield.getForm().getApplicationId() == null || this.mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))) {
								 PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
								 addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId)); 
							 }
						 }
					 }
				 }
				 for(Long fileId:participatingFileIds)
				 {
					 List<Long> formcompIds = FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId);
					 for(Long formComponentId: formcompIds) {
						 ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						 if(!PackageUtil.isIgnoreField(zcrefformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))
								 && (zcrefformfield.getForm().getApplicationId() == null || this.mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))) {
							 PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
							 addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId)); 
						 }
					 }
				 }
			 }
			 else
			 {
				 List<Long> criteriaExpressionIds = new ArrayList<Long>();
				 Iterator<View_To_Criteria> customFilters = zcview.getCustomFilters();
				 while(customFilters.hasNext())
				 {
					 criteriaExpressionIds.add(customFilters.next().getCriteriaExpressionId());
				 }
				 if(zcview.getCriteriaExpressionId() != null) {
					 criteriaExpressionIds.add(zcview.getCriteriaExpressionId());
				 }

				 for(HashMap conditionalFormattingList:zcview.getConditionalFormattingList()){
					 criteriaExpressionIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
				 } 
				 Iterator<View_Function> viewFunctionIterator = zcview.getCustomActionsValues();                   
				 while (viewFunctionIterator.hasNext()) {
					 View_Function customAction = viewFunctionIterator.next();
					 Iterator<CustomAction_Criteria> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria", new String[]{"FUNCTION_ID"});
					 if(customActionCriteriaItr.hasNext())	{
						 CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
						 criteriaExpressionIds.add(customActionCriteria.getCriteriaExpressionId());
					 }
					 SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
					 selectQuery.addSelectColumn(new Column(null, "*"));
					 Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"), customAction.getFunctionId(), 0);
					 selectQuery.setCriteria(ct);
					 DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

					 if (! dobj.isEmpty()) 
					 {
						 Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
						 while (rows.hasNext()) {
							 Row row = rows.next();
							 Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
							 ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							 if(!PackageUtil.isIgnoreField(zcrefformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))
									 && (zcrefformfield.getForm().getApplicationId() == null || this.mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))) {
								 PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
								 addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId)); 
							 }
						 }
					 }
				 }
				 // All collected expression IDs go into one Criteria_Components query as an array;
				 // the isEmpty guard skips that query when nothing was collected.
				 if(!criteriaExpressionIds.isEmpty()){
					 SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));
					 selectQuery.addSelectColumn(new Column(null, "*"));
					 Criteria ct = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"), criteriaExpressionIds.toArray(), 8);
					 selectQuery.setCriteria(ct);
					 DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
					 if (! dobj.isEmpty()) 
					 {
						 Iterator<Row> rows = dobj.getRows("Criteria_Components");
						 while (rows.hasNext()) {
							 Row row = rows.next();
							 Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
							 ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
							 if(!PackageUtil.isIgnoreField(zcrefformfield) && !FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcrefformfield.getForm()))
									 && (zcrefformfield.getForm().getApplicationId() == null || this.mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId()))) {
								 PackageConstants.PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
								 addRefPatchKey(PatchKey.get(packageComponentType.getIntValue(), formComponentId)); 
							 }
						 }
					 }            
				 }
			 }	 
			 // Workflows of custom actions count as dependencies only when they appear in the
			 // current app's function list.
			 Iterator<View_Function> customActionIterator = zcview.getCustomActionsValues();
			 while (customActionIterator.hasNext()) {
				 View_Function customAction = customActionIterator.next();
				 Long workflowId = customAction.getWorkflowId();
				 if(PackageUtil.getCurrentAppFunctions(this.mainContext.getZCApplication().getApplicationId()).contains(workflowId))
					 addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), workflowId)); 
			 }
			 // A selected record summary template is added as a FORMRECORDSUMMARY dependency keyed
			 // by its template ID.
			 if(zcview.getSelectedTemplate() != null)
			 {
				 addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(), zcview.getSelectedTemplate().getTemplateId())); 
			 }
		 } 
	 }
	 

     @Override
     public void preInstall() throws Exception {
    	 // The section and form link-name maps in the context give replacement names for
    	 // components renamed earlier in this run; names that are not in a map stay as they are.
    	 if(this.mainContext.getSectionLinkNamesMap().containsKey(this.sectionLinkName))
    	 {
    		 sectionLinkName = this.mainContext.getSectionLinkNamesMap().get(this.sectionLinkName);
    	 }

    	 if(this.mainContext.getFormLinkNamesMap().containsKey(this.formLinkName))
    	 {
    		 String oldFormLinkName = this.formLinkName;
    		 formLinkName = this.mainContext.getFormLinkNamesMap().get(this.formLinkName);
    		 // The view script is kept in step with the new form name. replaceFirst reads the
    		 // search text as a regular expression, and the text must match the double-spaced
    		 // "show  all  rows  from  " form exactly.
    		 this.content=this.content.replaceFirst("show  all  rows  from  "+oldFormLinkName, "show  all  rows  from  "+formLinkName);
    	 }

    	 // When updateLinkName renames the row, the old-to-new mapping is recorded for other
    	 // patches and componentName follows the new name.
    	 boolean isLinkNameUpdated = updateLinkName();
    	 if(isLinkNameUpdated)
    	 {
    		 this.mainContext.addViewLinkNames(this.oldLinkName, newLinkName);
    		 this.componentName = newLinkName;
    	 }
    	 if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED))
    	 {
    		 this.oldLinkName = this.componentName;
    		 // A deleted report's row is renamed to its current name plus "#Deleted", so "Orders"
    		 // becomes "Orders#Deleted", and that name is then recorded and adopted.
    		 this.newLinkName = this.componentName+"#Deleted";
    		 this.updateLinkName();
    		 this.mainContext.addViewLinkNames(this.oldLinkName, newLinkName);
    		 this.componentName = newLinkName;
    	 }
     }
    
     @Override
     public void install() throws Exception {
    	 MetaManagerBean bean = MetaManagerBeanImpl.getInstance();
    	 Map<String, Long> creationInfoMap = new HashMap<String, Long>();
    	 AppDetails appDetails = this.mainContext.getAppDetails();
    	 // Space IDs are compared as strings; this decides whether the calls to the reports
    	 // service pass the developer space ID.
    	 Boolean isSameScope = (this.mainContext.getSharedBy().toString().equals(this.mainContext.getDeveloperSpaceId().toString()));
    	 if(this.isZohoReport)
    	 {
    		 ZCApplication app = bean.getApplication(appDetails.getAppId());
    		 Long applicationId = app.getApplicationId();
    		 // viewId is null when the target application has no component with this name; the
    		 // DELETED branch then does nothing.
    		 Long viewId = app.getComponentId(this.componentName);
    		 Long reportDBId = app.getReportDBId();
    		 if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED) || this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
    		 {
    			 Row appDeviceWebSectionRowForReport = null;
    			 Row appDeviceMobileSectionRowForReport = null;
    			 Row appDeviceTabletSectionRowForReport = null;
    			 String reportWebIcon = null, reportMobileIcon = null, reportTabletIcon = null;
    			 // For a MODIFIED report, the old copy is retired rather than edited. It is
    			 // renamed with "##deleted##" in the reports service and "___deleted" in
    			 // Page_Component, then queued for deletion, and a new report is created below.
    			 // The creation info kept here is reused for the new row.
    			 if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
        			 ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewId);
        			 logger.log(Level.SEVERE, "changing zoho report name on modification - " + zcAnalyticsReport.getReportName());
        			 ReportsClient.renameReportInZohoReports(reportDBId,zcAnalyticsReport.getZrReportId(), zcAnalyticsReport.getReportName()+"##deleted##");
        			 creationInfoMap = ReportBuilderUtil.getPageCompCreationInfo(zcAnalyticsReport.getReportId());
        			 if(app.getAppLayoutDetails().isAppMenuEnabled()) {
        				 // Placements for device type 1 are read directly. Types 2 and 3 are
        				 // optional and stay null when their tables are missing. The captured rows
        				 // and icons are mapped onto the new component later.
        				 DataObject appDeviceSectionDO = AppMenuBuilderUtil.getAppDeviceSectionRowForPageComponent(applicationId, 1, viewId);
        				 appDeviceWebSectionRowForReport = appDeviceSectionDO.getRow("App_Device_Section_Component");
        				 reportWebIcon = appDeviceSectionDO.getRow("Section_Page_Component").getString("PAGE_COMPONENT_ICON");
        				 appDeviceSectionDO = AppMenuBuilderUtil.getAppDeviceSectionRowForPageComponent(applicationId, 2, viewId);
            			 if(appDeviceSectionDO != null && appDeviceSectionDO.containsTable("App_Device_Section_Component") && appDeviceSectionDO.containsTable("Section_Page_Component")) {
            				 appDeviceMobileSectionRowForReport = appDeviceSectionDO.getRow("App_Device_Section_Component");
                    		 reportMobileIcon = appDeviceSectionDO.getRow("Section_Page_Component").getString("PAGE_COMPONENT_ICON");
            			 }
                    	 appDeviceSectionDO = AppMenuBuilderUtil.getAppDeviceSectionRowForPageComponent(applicationId, 3, viewId);
                    	 if(appDeviceSectionDO != null && appDeviceSectionDO.containsTable("App_Device_Section_Component") && appDeviceSectionDO.containsTable("Section_Page_Component")) {
            				 appDeviceTabletSectionRowForReport = appDeviceSectionDO.getRow("App_Device_Section_Component");
                    		 reportTabletIcon = appDeviceSectionDO.getRow("Section_Page_Component").getString("PAGE_COMPONENT_ICON");
                    	}
            			 AppMenuBuilderUtil.deleteSectionPageComponentMappingForSandbox(viewId);
            			 AppMenuBuilderUtil.deleteFavPageComponent(viewId);
        			 }
        			 UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
        			 updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcAnalyticsReport.getReportId(), 0));
        			 updateQuery.setUpdateColumn("COMPONENT_NAME", zcAnalyticsReport.getReportLinkName()+"___deleted");
        			 ZohoCreatorUtil.getPersistence().update(updateQuery);
        			 this.mainContext.addReportsMarkedForDeletion(zcAnalyticsReport);
        			 appDetails.deletePageComponent(this.componentName);
            		 // The application is reloaded so that later lookups see the renamed and
            		 // removed component.
            		 app = bean.getApplication(app.getApplicationId());
    			 }
        		 
        		 ZCForm zcform = app.getForm(this.formLinkName);
    			 JSONObject contentJson = new JSONObject(this.content);
    			 DataObject zcReportsDO = DataAccess.constructDataObject();
    			 // An application with no report database gets one named after the application. If
    			 // the reports service answers with error code 7101 or META_DBNAME_DUPLICATE, the
    			 // name changes to "App_" plus the application ID, so application 42 uses
    			 // "App_42"; any other failure is rethrown.
    			 if(reportDBId == null)
    			 {
    				 String databaseName = app.getApplicationName();  
    				 try
    				 {
    					 /** New db will be created in zoho db **/ 
    					 reportDBId = ReportsClient.createDBInZohoReports(databaseName);
    				 }
    				 catch(Exception excp)
    				 {
    					 if((excp instanceof ReportsException) && ((ReportsException)excp).getErrorCode()==7101)
    					 { 
    						 databaseName = "App_"+app.getApplicationId() ;
    						 reportDBId = ReportsClient.createDBInZohoReports(databaseName);
    					 }
    					 else if(excp.getMessage().equals("META_DBNAME_DUPLICATE")) 
    					 {
    						 databaseName = "App_"+app.getApplicationId() ;
    						 reportDBId = ReportsClient.createDBInZohoReports(databaseName);
    					 }
    					 else
    					 {
    						 throw excp;
    					 }
    				 }
    				 logger.log(Level.SEVERE, "ZRINSTALL for newly created reportDBId :: {0}", new Object[]
    						 {
    							 reportDBId
    						 });
    				 // The new database ID is recorded in the context, and its mapping row joins
    				 // zcReportsDO so that it is saved with the other report rows.
    				 this.mainContext.addAddedZohoReportsDBIds(reportDBId);
    				 Row zcAppVsRepDBRow = new Row("ZCApp_Vs_ReportsDB");
    				 zcAppVsRepDBRow.set("APPLICATION_ID", app.getApplicationId());
    				 zcAppVsRepDBRow.set("DATABASE_NAME", databaseName);
    				 zcAppVsRepDBRow.set("DATABASE_ID", reportDBId);
    				 zcReportsDO.addRow(zcAppVsRepDBRow);
    			 }
    			 // Looks for a reports table already bound to a view of this form through
    			 // Page_Component and Form_To_View; only when none exists is a new table copied
    			 // and described below.
    			 SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
    			 selectQuery.addSelectColumn(new Column(null, "*"));
    			 selectQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
    			 selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    			 Criteria criteria = new Criteria(new Column("Form_To_View", "FORM_ID"), zcform.getFormId(), 0);
    			 selectQuery.setCriteria(criteria);
    			 DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    			 boolean hasSourceAppDet = (contentJson.has("APPID") && contentJson.has("ZCREPORTNAME")) ;
    			 ZCAnalyticsReport sourceReport = null;
    			 ZohoCreatorBean zcBean = null;
    			 if(hasSourceAppDet){
    				 // The source report is looked up through a ZohoCreatorBean for the developer
    				 // space, using the APPID and ZCREPORTNAME saved by generate.
    				 zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",this.mainContext.getDeveloperSpaceId().toString()); 
    				 Page_Component pageComponent = zcBean.getPageComponentEntity(contentJson.getLong("APPID"),contentJson.getString("ZCREPORTNAME"));
    				 sourceReport = zcBean.getReport(pageComponent.getPageComponentId());
    			 }
    			 Row zcCompVsRepTblRow;
    			 if(!dataObject.containsTable("ZCComp_Vs_ReportsTable"))
    			 {
    				 ZCView sourceBasedOnView = sourceReport != null ? zcBean.getBasedOnView(sourceReport) :null;
    				 String viewName;
    				 Long zcReportParentID  ;
    				 // The new table is parented by the source report's based-on view when that
    				 // view is not a system component, using the view with the same link name in
    				 // the target app; otherwise a system auto view is built for the form.
    				 if(sourceBasedOnView != null && !sourceBasedOnView.isSystemComponent())
    				 {
    					 viewName = sourceBasedOnView.getViewLinkName();
    					 zcReportParentID = app.getView(viewName).getPageComponentId();
    				 }
    				 else
    				 {
    					 ViewBean viewBean=new ViewBean(); 
    					 viewBean.setPageID(0L); 
    					 viewBean.setSystemComponent(true); 
    					 ApplicationBean appBean = new DelugeAppBean(Long.valueOf(Long.parseLong(this.mainContext.getSharedBy())),app.getApplicationLinkName()); 
    					 appBean.setAppID(app.getApplicationId()); 
    					 viewBean.setAppBean(appBean); 
    					 if(zcform!=null) 
    					 { 
    						 FormBean formBean=new FormBean(); 
    						 formBean.setFormLinkName(zcform.getFormLinkName()); 
    						 formBean.setFormID(zcform.getFormId()); 
    						 formBean.setFormDisplayName(zcform.getDisplayName()); 
    						 formBean.setAppBean(appBean); 
    						 viewBean.setFormBean(formBean); 
    					 } 
    					 long curMillsec =System.currentTimeMillis(); 
    					 // Name example: "Autoview_" (9 characters) plus 13 millisecond digits
    					 // plus "_" is 23 characters, so the cut at 48 leaves 25 characters for
    					 // the form link name.
    					 String autoviewname="Autoview_"+curMillsec+"_"+this.formLinkName; 
    					 if(autoviewname.length() > 48)
    					 {
    						 autoviewname=autoviewname.substring(0,48);
    					 }
    					 viewBean.setViewDisplayName(autoviewname); 
    					 viewBean.setViewLinkName(autoviewname); 
    					 viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L); 
    					 viewBean.setViewType(1); 
    					 View view=new View(viewBean); 
    					 view.addOrModifyViewProps();
    					 view.setPermissionsAndDisplayOpt();
    					 view.addAutoView(); 
    					 view.addView();
    					 view.addDefaultViewComp(viewBean, zcform,true,new ArrayList<>(),app,true); 
    					 view.commitToDB(); 
    					 // The parent ID is read back from the system Page_Component joined to
    					 // Form_To_View for this form, because the View calls do not hand the new
    					 // ID back here.
    					 SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Page_Component"));
    					 selectQuery1.addSelectColumn(new Column(null, "*"));
    					 selectQuery1.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
    					 Criteria ctr1=ZCCriteria.get(new Column("Form_To_View","FORM_ID") , zcform.getFormId(),0);
    					 ctr1=ctr1.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT") , true,0));
    					 selectQuery1.setCriteria(ctr1);
    					 DataObject dataObject1 = ZohoCreatorUtil.getCachedPer().get(selectQuery1);
    					 Row pageCompRow1 = dataObject1.getRow("Page_Component");
    					 zcReportParentID = (Long)pageCompRow1.get("PAGE_COMPONENT_ID");
    					 viewName = autoviewname;
    				 }
    				 // Copies the source table into the target database; in the log line that
    				 // follows, the copy key is replaced with asterisks.
    				 Long zrTableId = null;
    				 if(!isSameScope) {
    					 zrTableId = ReportsClient.copyReportInZohoReports(this.mainContext.getDeveloperSpaceId().toString(), contentJson.getLong("DBID"), reportDBId, contentJson.getLong("TABLEID") , contentJson.get("COPYDBKEY").toString());
    				 } else {
    					 zrTableId = ReportsClient.copyReportInZohoReports(contentJson.getLong("DBID"), reportDBId, contentJson.getLong("TABLEID") , contentJson.get("COPYDBKEY").toString());
    				 }
    				 logger.log(Level.SEVERE, "ZRINSTALL newly created zrTableIdResult :: {0} Source DB :: {1} Destination DB :: {2} Report Id :: {3} Copy DBKey :: {4}", new Object[]
    						 {
    					 zrTableId, contentJson.getLong("DBID"), reportDBId, contentJson.getLong("TABLEID"), "****"
    						 });
    				 this.mainContext.addAddedZohoReportsTableIds(zrTableId);
    				 zcCompVsRepTblRow = new Row("ZCComp_Vs_ReportsTable");
    				 zcCompVsRepTblRow.set("ZR_TABLE_ID",zrTableId);
    				 zcCompVsRepTblRow.set("ZR_TABLE_NAME",viewName);
    				 zcCompVsRepTblRow.set("PAGE_COMPONENT_ID",zcReportParentID);
    				 zcReportsDO.addRow(zcCompVsRepTblRow);
    				 // One ZRTable_Columns row is added per non-multi-select view field, with
    				 // names made unique through addedColumns and sequence numbers starting at 1.
    				 // ZC_TABLE_ID and COLUMN_ID are read from rows that are not yet saved, so
    				 // related rows share those values inside zcReportsDO.
    				 ZCView zcview = bean.getView(zcReportParentID);
    				 Iterator<ZCViewField> viewFields = zcview.getViewFields().iterator(); 
    				 List<String> addedColumns  = new ArrayList<String>();
    				 int zrTableColSeqNo = 0;
    				 while(viewFields.hasNext())
    				 {
    					 ZCViewField viewField = viewFields.next();
    					 if(!viewField.isMultiSelect())
    					 {
    						 String zccolumnName = viewField.getDisplayName();
    						 String zrColumnName = ReportsUtil.getZRColumnName(addedColumns, zccolumnName);
    						 Row zrTableColumnsRow = new Row("ZRTable_Columns");
    						 zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
    						 zrTableColumnsRow.set("COLUMN_NAME",zrColumnName);
    						 zrTableColumnsRow.set("COLUMN_TYPE",ZCAnalyticsTableField.ColumnType.fromValue(viewField.getGenericComponentType()).toIntValue());
    						 zrTableColSeqNo = zrTableColSeqNo+1;
    						 zrTableColumnsRow.set("SEQUENCE_NUMBER",Integer.valueOf(zrTableColSeqNo));
    						 zcReportsDO.addRow(zrTableColumnsRow);
    						 Row zrTableSelectColsRow = new Row("ZRTable_Select_Columns");
    						 zrTableSelectColsRow.set("COLUMN_ID", zrTableColumnsRow.get("COLUMN_ID"));
    						 zrTableSelectColsRow.set("SUBVIEW_COMPONENT_ID",viewField.getSubViewComponentId());
    						 zrTableSelectColsRow.set("VIEW_COMPONENT_ID",viewField.getViewComponentId());
    						 zcReportsDO.addRow(zrTableSelectColsRow);
    					 }
    				 }
    				 /* Add Those missing columns used in criteria section */
    				 if(hasSourceAppDet)
    				 {
    					 Iterator<ZCAnalyticsTableField> sourceReportFields = bean.getAnalyticsTableFields(sourceReport.getZcTableId()).iterator();
    					 while(sourceReportFields.hasNext())
    					 {
    						 ZCAnalyticsTableField reportField = sourceReportFields.next();
    						 if(reportField.isCriteriaField())
    						 {
    							 Row zrTableColumnsRow = new Row("ZRTable_Columns");
    							 zrTableColumnsRow.set("ZC_TABLE_ID", zcCompVsRepTblRow.get("ZC_TABLE_ID"));
    							 zrTableColumnsRow.set("COLUMN_NAME",reportField.getColumnName());
    							 zrTableColumnsRow.set("COLUMN_TYPE",reportField.getColumnType().toIntValue());
    							 zrTableColSeqNo = zrTableColSeqNo+1;
    							 zrTableColumnsRow.set("SEQUENCE_NUMBER",Integer.valueOf(zrTableColSeqNo));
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
    			 else
    			 {
    				 zcCompVsRepTblRow = dataObject.getRow("ZCComp_Vs_ReportsTable");
    			 }
    			 // When the target already had a component with this name, a copy config is built
    			 // from its table fields and the source report's fields and applied to that
    			 // report.
    			 if(contentJson.has("APPID") && contentJson.has("ZCREPORTNAME") && viewId!=null)
    			 {
    				 ZCAnalyticsReport report = app.getReport(viewId);
    				 Collection<ZCAnalyticsTableField> appReportFields = bean.getAnalyticsTableFields(report.getZcTableId());
    				 Collection<ZCAnalyticsTableField> sourceReportFields = zcBean.getAnalyticsTableFields(sourceReport.getZcTableId());
    				 Map<String,Object> reportsConfigMap = ReportsClient.getCopyReportsConfigMap(appReportFields,sourceReportFields,zcBean);
    				 ReportsClient.processCopyZohoReports(app,report,reportsConfigMap);
    			 }
    			 if(hasSourceAppDet) {
    				 if(!isSameScope) {
    					 ReportsClient.populatePivotFormula(this.mainContext.getDeveloperSpaceId().toString(), contentJson.getLong("DBID"), contentJson.getLong("TABLEID"), reportDBId,(Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), contentJson.get("COPYDBKEY").toString());
    				 } else {
    					 ReportsClient.populatePivotFormula(null, contentJson.getLong("DBID"), contentJson.getLong("TABLEID"), reportDBId,(Long) zcCompVsRepTblRow.get("ZR_TABLE_ID"), contentJson.get("COPYDBKEY").toString());
    				 }
    			 }
    			 // The report itself is copied by REPORTID, after the table work above, and its
    			 // new ID is recorded in the context.
    			 Long zrReportId = null;
    			 if(!isSameScope) {
    				 zrReportId = ReportsClient.copyReportInZohoReports(this.mainContext.getDeveloperSpaceId().toString(), contentJson.getLong("DBID"), reportDBId, contentJson.getLong("REPORTID") ,contentJson.get("COPYDBKEY").toString());
    			 } else {
    				 zrReportId = ReportsClient.copyReportInZohoReports(contentJson.getLong("DBID"), reportDBId, contentJson.getLong("REPORTID") ,contentJson.get("COPYDBKEY").toString());
    			 }
    			 logger.log(Level.SEVERE, "Added Zoho Report Id -"+zrReportId);
    			 this.mainContext.addAddedZohoReportsViewIds(zrReportId);
    			 Long currentTime = System.currentTimeMillis(); 
    			 Long loginUserId = ReportBuilderUtil.getCurrentUser(); 
    			 // By default the sequence number is the last one in the whole app; without an app
    			 // menu, the page comes from sectionLinkName and the page's last number is used.
    			 // Page_Component gets seqNum + 1 while Section_Components gets seqNum, so a last
    			 // value of 7 gives 8 and 7.
    			 int seqNum = PopulationUtil.getLastCompSeqNumberInApp(app.getApplicationId()); 
    			 Long pageId = (long) 0; 
    			 if (!app.getAppLayoutDetails().isAppMenuEnabled()) 
    			 { 
    				 Application_Page appPage = app.getApplicationPageEntity(this.sectionLinkName); 
    				 pageId = appPage.getPageId(); 
    				 seqNum = PopulationUtil.getLastCompSeqNumber(appPage.getPageId()); 
    			 }
    			 Row pageCompRow = new Row("Page_Component");
    			 pageCompRow.set("PAGE_ID", pageId);
    			 pageCompRow.set("DESCRIPTION", "Report");
    			 pageCompRow.set("DISPLAY_NAME", this.displayName);
    			 pageCompRow.set("SEQUENCE_NUMBER", seqNum + 1);
    			 pageCompRow.set("COMPONENT_NAME", this.componentName);
    			 pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
    			 // ADDED rows record the current user and time as creator; MODIFIED rows reuse the
    			 // creator kept from the retired report.
    			 if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
        			 pageCompRow.set("CREATED_BY", loginUserId);
        			 pageCompRow.set("CREATED_DATETIME", currentTime);
    			 }
    			 else {
    				 pageCompRow.set("CREATED_BY",creationInfoMap.get("CREATED_BY"));
    				 pageCompRow.set("CREATED_DATETIME",creationInfoMap.get("CREATED_DATETIME"));
    			 }
    			 pageCompRow.set("APPLICATION_ID", app.getApplicationId());
    			 pageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.valueOf(false));
    			 pageCompRow.set("MODIFIED_BY",loginUserId);
    			 pageCompRow.set("MODIFIED_DATETIME",currentTime);
    			 zcReportsDO.addRow(pageCompRow);
    			 // Without a source report the type defaults to 2. Type 1 copies a legend
    			 // position, and any other type copies a table layout, both tied to the device
    			 // config row.
    			 int reportType = (sourceReport !=null ? sourceReport.getReportType() : 2);
    			 Row appRepRow=new Row("AppCreator_Reports");
    			 appRepRow.set("ZR_REPORT_ID", zrReportId);
    			 appRepRow.set("REPORT_TYPE",reportType);
    			 if(sourceReport != null && sourceReport.getReportEntity() != null) {
    				 appRepRow.set("EXPORT_OPTION",sourceReport.getReportEntity().getExportOption());
    				 appRepRow.set("VIEW_UNDERLYING_DATA",sourceReport.getReportEntity().getViewUnderlyingData());
    				 appRepRow.set("ALLOW_ZIA_INSIGHTS",sourceReport.getReportEntity().getAllowZiaInsights());
    			 }
    			 appRepRow.set("BASED_ON",zcCompVsRepTblRow.get("ZC_TABLE_ID"));
    			 appRepRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
    			 zcReportsDO.addRow(appRepRow);
    			 if(sourceReport != null)
    			 {
    				 Row zcReportDeviceConfigRow = null;
    				 // A device config row is built only when the source report has one for device
    				 // type 1; the legend and layout rows read its ID.
    				 if(sourceReport.getZCReportDeviceConfig(1) != null)
    				 {
    					 zcReportDeviceConfigRow = new Row("ZC_Report_Device_Config");
    					 zcReportDeviceConfigRow.set("ZC_REPORT_ID",pageCompRow.get("PAGE_COMPONENT_ID"));
    					 zcReportDeviceConfigRow.set("DEVICE_TYPE",1);
    					 zcReportDeviceConfigRow.set("CREATED_BY",ReportBuilderUtil.getCurrentUser());
    					 zcReportDeviceConfigRow.set("CREATED_DATETIME",currentTime);
    					 zcReportDeviceConfigRow.set("MODIFIED_BY",ReportBuilderUtil.getCurrentUser());
    					 zcReportDeviceConfigRow.set("MODIFIED_DATETIME",currentTime);
    					 zcReportsDO.addRow(zcReportDeviceConfigRow);
    				 }    
    				 if(reportType == 1)
    				 {
    					 ZC_Report_Legend_Position legendPosition = sourceReport.getZcReportLegendPosition(1); 
    					 if(legendPosition!=null)
    					 {
    						 Row zcReportLegendPositionRow = new Row("ZC_Report_Legend_Position");
    						 zcReportLegendPositionRow.set("ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
    						 zcReportLegendPositionRow.set("LEGEND_POSITION",legendPosition.getLegendPosition());
    						 zcReportsDO.addRow(zcReportLegendPositionRow);
    					 }
    				 }
    				 else
    				 {
    					 ZC_Report_Layout tableLayout = sourceReport.getZcReportLayout(1);
    					 if(tableLayout!=null)
    					 {
    						 Row zcReportTableLayoutRow = new Row("ZC_Report_Layout");
    						 zcReportTableLayoutRow.set("ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigRow.get("ZC_REPORT_DEVICE_CONFIG_ID"));
    						 zcReportTableLayoutRow.set("ZC_REPORT_LAYOUT_TYPE",tableLayout.getZcReportLayoutType());
    						 zcReportsDO.addRow(zcReportTableLayoutRow);
    					 }
    				 }
    			 }
    			 // A single add saves every row queued in zcReportsDO. The reload then lets the
    			 // new component ID be found by name and stored in the context.
    			 ZohoCreatorUtil.getPersistence().add(zcReportsDO);
    			 app = bean.getApplication(app.getApplicationId());
    			 this.mainContext.setZCApplication(app);
    			 this.newComponentId = app.getComponentId(this.componentName);
    			 appDetails.addPageComponent(this.componentName, this.newComponentId);
    			 // With an app menu, ADDED reports are mapped with a null section, and MODIFIED
    			 // reports get back the placements, icons and sequence numbers captured before the
    			 // old report was retired.
    			 if(app.getAppLayoutDetails().isAppMenuEnabled()) {
    				 if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
    					 AppMenuBuilderUtil.mapPageCompToSection(applicationId, this.newComponentId, null);
    				 }
    				 else if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
    					 AppMenuBuilderUtil.mapPageCompToAppDeviceSection(applicationId, 1, appDeviceWebSectionRowForReport.getLong("APP_DEVICE_SPACE_SECTION_ID"), this.newComponentId, reportWebIcon, appDeviceWebSectionRowForReport.getInt("SEQUENCE_NUMBER"));
    					 if(appDeviceMobileSectionRowForReport != null) {
    						 AppMenuBuilderUtil.mapPageCompToAppDeviceSection(applicationId, 2, appDeviceMobileSectionRowForReport.getLong("APP_DEVICE_SPACE_SECTION_ID"), this.newComponentId, reportMobileIcon, appDeviceMobileSectionRowForReport.getInt("SEQUENCE_NUMBER"));
        				 }
    					 if(appDeviceTabletSectionRowForReport != null) {
    						 AppMenuBuilderUtil.mapPageCompToAppDeviceSection(applicationId, 3, appDeviceTabletSectionRowForReport.getLong("APP_DEVICE_SPACE_SECTION_ID"), this.newComponentId, reportTabletIcon, appDeviceTabletSectionRowForReport.getInt("SEQUENCE_NUMBER"));
        				 }
    				 }
    			 }
    			 else
    			 {
    				 // Without an app menu, the report is attached to the web section named by
    				 // sectionLinkName as a visible component.
    				 Long sectionID = app.getApplicationSectionWebEntity(this.sectionLinkName).getSectionId();
    				 DataObject zcReportsDob = DataAccess.constructDataObject();
    				 Row sectionCompRow = new Row("Section_Components");
    				 sectionCompRow.set("SECTION_ID", sectionID);
    				 sectionCompRow.set("SEQUENCE_NUMBER", seqNum); 
    				 sectionCompRow.set("PAGE_COMPONENT_ID", this.newComponentId); 
    				 sectionCompRow.set("IS_HIDDEN", false); 
    				 zcReportsDob.addRow(sectionCompRow);
    				 ZohoCreatorUtil.getPersistence().add(zcReportsDob);
    			 }
    		 }
    		 else if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED) && viewId != null)
    		 {
    			 // Deleting renames the report in the reports service, removes its menu mappings,
    			 // deletes the Page_Component row, and queues the report for deletion.
    			 ZCAnalyticsReport zcAnalyticsReport = app.getReport(viewId);
    			 logger.log(Level.SEVERE, "changing zoho report name on deletion - " + zcAnalyticsReport.getReportName());
    			 ReportsClient.renameReportInZohoReports(reportDBId,zcAnalyticsReport.getZrReportId(), zcAnalyticsReport.getReportName()+"##deleted##");
    			 if(app.getAppLayoutDetails().isAppMenuEnabled()) {
    				 AppMenuBuilderUtil.deleteSectionPageComponentMappingForSandbox(viewId);
    				 AppMenuBuilderUtil.deleteFavPageComponent(viewId);
    			 }
    			 Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
    			 ZohoCreatorUtil.getPersistenceLite().delete(delViewCrit);
    			 this.mainContext.addReportsMarkedForDeletion(zcAnalyticsReport);
    			 this.oldComponentId = viewId;
    			 appDetails.deletePageComponent(this.componentName);
    		 }
    	 }
    	 else {
    		 logger.log(Level.INFO, "ZCP ::: Report Patch content ::: "+this.content);
        	 String newContent = this.content;
        	 boolean isCalendarReport = false;
        	 boolean isKanbanOrMap = false;
    		 // Lazy patches first install a stub made of the script's first line, a "show all
    		 // rows" line and, for kanban, map, calendar or timeline reports, a minimal field with
    		 // options; postInstall later applies the full content.
    		 if(mainContext.getLazyReportPatches().contains(this))	{
    			 newContent = "";
    			 String[] lines = this.content.trim().split("\n");
    			 newContent += lines[0];
    			 // && binds tighter than ||, so each test asks whether the trimmed first line
    			 // starts with the keyword. Calendar and timeline are tested first, so those lines
    			 // never reach the kanban test.
    			 if(newContent.contains("calendar") && lines[0].trim().indexOf("calendar") == 0 
    					 || newContent.contains("timeline") && lines[0].trim().indexOf("timeline") == 0 ) {
    				 isCalendarReport = true;
    			 }
    			 else if(newContent.contains("kanban") &&  lines[0].trim().indexOf("kanban") == 0 
    					 || newContent.contains("map") &&  lines[0].trim().indexOf("map") == 0) {
    				 isKanbanOrMap = true;
    			 }
    			 
    			 newContent += "\n { \n";
    			 if(this.getBaseFormLinkName() == null) {
    				 // Without a base form link name, the first script line whose trimmed text
    				 // starts with "show all rows" is copied untrimmed; when no line matches, the
    				 // stub has no data source line.
    				 for(int i = 1;i<lines.length;i++) {
    					 String line = lines[i];
    					 line = line.trim();
    					 if(line.contains("show all rows") && line.indexOf("show all rows") == 0) {
    						 newContent += lines[i];
    						 break;
    					 }
    				 }
    			 }
    			 else {
    				 newContent += "show  all  rows  from  "+this.getBaseFormLinkName();
    			 }
    			 
    			 if(isKanbanOrMap) {
    				 String grpField = "";
    				 for(int i = 1;i<lines.length;i++) {
    					 String line = lines[i];
    					 line = line.trim();
    					 if(line.contains("display field") && line.indexOf("display field") == 0) {
    						 // The group field is the text after the first "=", trimmed; for
    						 // example, "display field = Status" gives (Status as "Status")options
    						 // ( display field = Status ).
    						 grpField = line.substring(line.indexOf("=")+1).trim();
    						 break;
    					 }
    				 }
    				 newContent += "("+grpField+" as \""+grpField+"\")options ( display field = "+grpField+" )";
    			 }
    			 
    			 if(isCalendarReport) {
    				 // Calendar and timeline stubs use Added_Time as both the display field and
    				 // the start date.
    				 newContent += "( Added_Time as \"Added Time\")options ( display field = Added_Time start date = Added_Time )";
    			 }
    			 
    			 newContent += "\n }"; 
    		 }
    		 logger.log(Level.INFO, "ZCP ::: Report Patch newContent ::: "+newContent);
        	 if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
        		 // A view missing from AppDetails is skipped; otherwise it is deleted under the
        		 // page found by sectionLinkName, and its ID is kept as oldComponentId.
        		 Long viewId = appDetails.getPageComponentId(this.componentName);
        		 if(viewId != null)
        		 {
        			 Long pageId = appDetails.getSectionId(this.sectionLinkName);
            		 ZCApplication zcApplication = bean.getApplication(appDetails.getAppId());
            		 if(zcApplication.getAppLayoutDetails().isAppMenuEnabled()) {
            			 AppMenuBuilderUtil.deleteSectionPageComponentMappingForSandbox(viewId);
            			 AppMenuBuilderUtil.deleteFavPageComponent(viewId);
            		 }
            		 View.deleteReport(false, viewId, pageId, null, null, null);
            		 this.oldComponentId = viewId;
            		 this.mainContext.getAppDetails().deletePageComponent(this.componentName);
        		 }
        	 }
        	 else if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
        		 String oldScript = "";
        		 Long viewId = appDetails.getPageComponentId(this.componentName);
        		 ZCApplication zcApplication = bean.getApplication(appDetails.getAppId());
        		 ZCView zcView = zcApplication.getView(viewId);
        		 // The old script is generated only for non-Creator-5 apps; Creator 5 updates pass
        		 // an empty old script.
        		 if(!ZohoCreatorUtil.isCreator5App(zcApplication)) {
					 HashMap<String,Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), zcApplication); 
					 values.put("view",zcView); 
					 values.put("isDefinition",true); 
					 oldScript = GenerateScript.getViewDefinitionStr(values);
        		 }
        		 WorkflowBean wfBean = new WorkflowBean();
        		 wfBean.setOwnerZUID(Long.valueOf(this.mainContext.getSharedBy()));
        		 wfBean.setLoginZUID(Long.valueOf(this.mainContext.getLoginUserZuid()));
        		 wfBean.setAppLinkName(appDetails.getAppLinkName());
        		 wfBean.setAppID(appDetails.getAppId());
        		 // Scheduled runs take the IP address from the context; interactive runs take it
        		 // from the HTTP request.
        		 wfBean.setIpAddress(this.mainContext.isSchedule() ? this.mainContext.getIpAddress() :this.mainContext.getRequest().getRemoteAddr());
        		 wfBean.setOldScript(oldScript);
        		 wfBean.setScript(newContent);
        		 wfBean.setUpdate(true);
        		 wfBean.setIsNewPopulation(isNewPopulation);
        		 wfBean.setViewLinkName(this.componentName);
        		 wfBean.setViewID(viewId);
        		 DelugePopulationUtil.updateView(wfBean);
        		 // Only inter-DC sync takes the view ID back from the bean as the new component ID
        		 // after the update.
        		 if(PackageConstants.isInterDCSync.get()) {
        			 this.newComponentId = wfBean.getViewID();
        		 }
        	 }
        	 else if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
        		 WorkflowBean wfBean = new WorkflowBean();
        		 wfBean.setOwnerZUID(Long.valueOf(this.mainContext.getSharedBy()));
        		 wfBean.setLoginZUID(Long.valueOf(this.mainContext.getLoginUserZuid()));
        		 wfBean.setAppLinkName(this.mainContext.getAppLinkName());
        		 wfBean.setIpAddress(this.mainContext.isSchedule() ? this.mainContext.getIpAddress() :this.mainContext.getRequest().getRemoteAddr());
        		 wfBean.setScript(newContent);
        		 // populateView builds the view from the script. When it has custom lazy
        		 // components, the view is added first and its lazy components filled in update
        		 // mode; then layout info is filled, committed, and the custom layout template ID
        		 // updated.
        		 ViewBean viewBean = DelugePopulationUtil.populateView(wfBean);
        		 if(viewBean.isHasCustomLazyComponent()) {
        			 if(viewBean.hasLazyComp()) {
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
        		 // The new view ID is recorded in AppDetails before the rows below, which look it
        		 // up by name.
        		 this.newComponentId = wfBean.getViewID();
        		 appDetails.addPageComponent(this.componentName, this.newComponentId);
        		 DataObject dobj = DataAccess.constructDataObject();
        		 ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(this.mainContext.getSharedBy()));
    			 // For organisation spaces, a User_Components row links the new view to the user
    			 // ID that ZCAccountUsers gives for the constant ZUID.
    			 if(zcUser.getIsOrg()){
    				 Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);
    				 Row userRow = new Row("User_Components");
    				 userRow.set("PAGE_COMPONENT_ID", appDetails.getPageComponentId(this.componentName));
    				 userRow.set("USER_ID", appUserId);
    				 dobj.addRow(userRow);
    			 }
        		 if(this.isAutoView)
        		 {
        			 Row row = new Row("Form_To_View");
        			 // The form's ID is looked up in AppDetails by formLinkName, so the form must
        			 // already be installed under that name.
        			 row.set("FORM_ID",appDetails.getPageComponentId(this.formLinkName));
        			 row.set("VIEW_ID",appDetails.getPageComponentId(this.componentName));
        			 dobj.addRow(row);
        		 }
        		 ZohoCreatorUtil.getPersistence().add(dobj);
        	 }
    	 }
     }
    
     @Override
     public JSONObject getComponentJson() throws Exception {
    	 // For a DELETED component, isZohoReport is restored from the unique component's
    	 // MoreInformation JSON, because fillPatchVariables does not fill it on the source side.
    	 if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED))
    	 {
    		 ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(this.mainContext.getZCApplication().getApplicationId());
    		 Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, getComponentType());
    		 if(uniqueComponent.getMoreInformation()!=null)
    		 {
    			 JSONObject jsonObj = new JSONObject(uniqueComponent.getMoreInformation());
    			 if(jsonObj.has("isZohoReport"))
    			 {
    				 this.isZohoReport = jsonObj.getBoolean("isZohoReport");
    			 }
    		 }
    	 }
    	 // org.json drops a key whose put value is null, so a missing baseFormLinkName leaves the
    	 // key out; that is why the installing side checks has() before reading it.
    	 return super.getComponentJson().put("sequenceNumber",this.sequenceNumber).put("isAutoView", this.isAutoView).put("formId", this.formId).put("sectionId",this.sectionId).put("isZohoReport", this.isZohoReport).put("baseFormLinkName",this.getBaseFormLinkName());  
     }

     /**
      * Appends count to linkName and recurses until AppDetails has no component with that name;
      * for example, "Report" with count 1 where "Report1" is taken gives "Report2".
      */
     private String renameLink(String linkName, AppDetails appDetails, int count){
    	 String newLinkName = linkName + count;
	     if(appDetails.getPageComponentId(newLinkName) != null){
			count++;
			newLinkName = renameLink(linkName, appDetails, count);
		}
		return newLinkName;
    } 

	private void validateSection() throws PatchException,Exception
	{ 
		Integer pkgComponentType = null;
		ZCApplication app = this.mainContext.getZCApplication();
		// The main section is checked under SECTIONC5 or SECTION depending on the app; with an app
		// menu, the mobile and tablet device sections join the map.
		if(ZohoCreatorUtil.isCreator5App(app))
		{ 
			pkgComponentType = PackageConstants.PackageComponentType.SECTIONC5.getIntValue(); 
		} 
		else 
		{ 
			pkgComponentType = PackageConstants.PackageComponentType.SECTION.getIntValue();
		} 
		Map<Integer, Long> dependentSections = new HashMap<>();
		dependentSections.put(pkgComponentType, this.sectionId);
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(app,componentId, dependentSections);
		}

		dependentSections.forEach(
				(packageComponentType, sectionId) -> {
					// Throwing from inside the BiConsumer compiles only because PatchException is
					// unchecked. The error names the including patch when there is one, so it
					// points at whatever pulled this report in.
					if(!this.mainContext.hasPatchKey(packageComponentType,sectionId))
					{ 
						Long includedBy = this.componentId;
						Integer includedByType = this.getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = this.status;
						if(this.includedByPatch != null)
						{
							includedBy = this.includedByPatch.componentId;
							includedByType = this.includedByPatch.getComponentType();
							includedByStatus = this.includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
						.setComponentType(packageComponentType)
						.setComponentId(sectionId)
						.setIncludedBy(includedBy)
						.setIncludedByType(includedByType)
						.setIncludedByStatus(includedByStatus);  
					}
				}
				);
	} 

	private void validateLinkNames() throws Exception
	{
	}

	private void validateField() throws Exception
	{
		try
		{
			// Collects every form component the view refers to, then checks each one: sandbox
			// packages need a patch key per field, and developer packages need a key per owning
			// form. Lookup failures become PatchException codes.
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCView zcview = zcapp.getView(this.componentId);
			zcview.getBaseForm();
			List<Long> referredFormComponentsIdsList = new ArrayList<Long>();
			List<Long> primaryfieldIds = new ArrayList<Long>();
			List<Long> formIds = new ArrayList<Long>();
			for(ZCViewField viewfield: zcview.getViewFields())
			{
				ZCFormField formfield = viewfield.getFormField();
				// Custom action columns have no form field to check. Fields ignored by
				// PackageUtil, fields of subform-backed forms, and one named history form field
				// are left out as well.
				if(viewfield.isCustomAction()) {
					continue;
				}
				logger.log(Level.INFO, "validation for viewfield :: "+viewfield.getViewComponentId()+" :: equivalent formField :: "+(formfield != null ? formfield.getFormComponentId() : null));
				if(formfield != null && !PackageUtil.isIgnoreFieldForPatchValidation(formfield, zcapp) 
						&& !viewfield.getForm().getLinkName().startsWith("ZC_SUBFORM")
						&& !(formfield.getForm().getLinkName().startsWith("Paypal_WPS_History")
								&& formfield.getLabelName().equals("payment_id")))
				{
					referredFormComponentsIdsList.add(formfield.getFormComponentId());	
				}
			}
			List<Long> criteriaExpressionIds = new ArrayList<Long>();
			Iterator<View_To_Criteria> customFilters = zcview.getCustomFilters();
			while(customFilters.hasNext())
			{
				criteriaExpressionIds.add(customFilters.next().getCriteriaExpressionId());
			}
			if(zcview.getCriteriaExpressionId() != null){
				criteriaExpressionIds.add(zcview.getCriteriaExpressionId());
			}

			for(HashMap conditionalFormattingList:zcview.getConditionalFormattingList()){
				criteriaExpressionIds.add((Long)conditionalFormattingList.get("CRITERIA_EXPRESSION_ID"));
			} 
			Iterator<View_Function> customActionIter = zcview.getCustomActionsValues();
			while (customActionIter.hasNext()) {
				View_Function customAction = customActionIter.next();
				Iterator<CustomAction_Criteria> customActionCriteriaItr = customAction.getChildEntities("CustomAction_Criteria", new String[]{"FUNCTION_ID"});
				if(customActionCriteriaItr.hasNext()) {
					CustomAction_Criteria customActionCriteria = customActionCriteriaItr.next();
					criteriaExpressionIds.add(customActionCriteria.getCriteriaExpressionId());
				}
				// The join to View_Function limits the config rows to functions that have a
				// View_Function entry.
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Fn_Seq_Component_Config"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.addJoin(new Join("Fn_Seq_Component_Config", "View_Function", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
				Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"), customAction.getFunctionId(), 0);
				selectQuery.setCriteria(ct);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				if (!dobj.isEmpty()) {
					Iterator<Row> rows = dobj.getRows("Fn_Seq_Component_Config");
					while (rows.hasNext()) {
						Row row = rows.next();
						Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
						referredFormComponentsIdsList.add(formComponentId);	
					}
				}
			}
			if(!criteriaExpressionIds.isEmpty()){
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria ct = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"), criteriaExpressionIds.toArray(), 8);
				selectQuery.setCriteria(ct);
				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
				if (!dobj.isEmpty()) {
					Iterator<Row> rows = dobj.getRows("Criteria_Components");
					while (rows.hasNext()) {
						Row row = rows.next();
						Long formComponentId = (Long) row.get("FORM_COMPONENT_ID");
						referredFormComponentsIdsList.add(formComponentId);	
					}
				}            
			}
			// Related data blocks of the report template add their related field and every
			// participating field whose form is not a subform.
			ZCViewTemplate zcReportTemplate=zcview.getReportTemplate(1,2);
			ViewBlock detailViewBlock=zcReportTemplate.getViewBlock();
			List<DataBlock> detailViewDataBlocks=detailViewBlock.getDataBlocks();
			for(int i=0;i<detailViewDataBlocks.size();i++)
			{
				DataBlock dataBlock=detailViewDataBlocks.get(i);
				if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK))
				{
					referredFormComponentsIdsList.add(dataBlock.getRelatedFormComponentId());
					for(DataBlockField participatingField:dataBlock.getFields())
					{
						if(!participatingField.getZCFormField().getForm().getLinkName().startsWith("ZC_SUBFORM"))
						{
							referredFormComponentsIdsList.add(participatingField.getZCFormField().getFormComponentId());
						}
					}
				}
			}
			for(Long referredFormComponentId:referredFormComponentsIdsList)
			{
				ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(referredFormComponentId);
				// A composite field is replaced by its group field, and primaryfieldIds makes sure
				// two parts of the same group are checked only once.
				if(zcrefformfield.isCompositeComponent()){
					zcrefformfield = (ZCFormField) zcrefformfield.getGroupField();
					if(primaryfieldIds.contains(zcrefformfield.getFormComponentId())){
						continue;
					}
					primaryfieldIds.add(zcrefformfield.getFormComponentId());
				}
				PackageConstants.PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcrefformfield);
				if(!PackageUtil.isIgnoreField(zcrefformfield) && (zcrefformfield.getForm().getApplicationId() == null || this.mainContext.getApplicationId().equals(zcrefformfield.getForm().getApplicationId())))
				{    
					if(this.mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX))
					{ 
						if(!this.mainContext.hasPatchKey(packagecompType.getIntValue(),zcrefformfield.getFormComponentId())) 
						{ 
							Long includedBy = this.componentId; 
							Integer includedByType = this.getComponentType(); 
							PackageConstants.PackageComponentStatus includedByStatus = this.status; 
							if(this.includedByPatch != null) 
							{ 
								includedBy = this.includedByPatch.componentId; 
								includedByType = this.includedByPatch.getComponentType(); 
								includedByStatus = this.includedByPatch.status; 
							} 
							throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(packagecompType.getIntValue()) 
							.setComponentId(zcrefformfield.getFormComponentId()) 
							.setIncludedBy(includedBy) 
							.setIncludedByType(includedByType) 
							.setIncludedByStatus(includedByStatus);
						} 
					} 
					else
					{ 
						// Developer packages gather distinct form IDs here and require a FORM key
						// for each after the loop.
						Long formId = zcrefformfield.getFormId(); 
						if(!formIds.contains(formId)) 
						{
							formIds.add(formId);
						}
					} 
				} 
			} 
			if(this.mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER))
			{ 
				for(Long formId:formIds) 
				{ 
					if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),formId)) 
					{
						Long includedBy = this.componentId; 
						Integer includedByType = this.getComponentType(); 
						PackageConstants.PackageComponentStatus includedByStatus = this.status; 
						if(this.includedByPatch != null) 
						{ 
							includedBy = this.includedByPatch.componentId; 
							includedByType = this.includedByPatch.getComponentType(); 
							includedByStatus = this.includedByPatch.status;
						} 
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND) 
						.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()) 
						.setComponentId(formId) 
						.setIncludedBy(includedBy)
						.setIncludedByType(includedByType)
						.setIncludedByStatus(includedByStatus); 
					} 
				} 
			}
		}
		catch(DataAccessException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		}
		catch(MissingMetaObjectException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.VIEW_NOT_FOUND); 
		}
		catch(JSONException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		} 
	}

	private void validateButtonWorkflow() throws Exception {
		try {
			ZCApplication zcapp = mainContext.getZCApplication();
			// Every form workflow of type 5 on the base form must be in the package as a
			// FORMWORKFLOWC5 patch.
			Iterator<App_Workflows> button_workflows = zcapp.getWorkflows(this.formId,new Integer[]{Integer.valueOf(5)}).iterator();
			while(button_workflows.hasNext()) {
				Long workflow_id = button_workflows.next().getWorkflowId();
				if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow_id)) {
					Long includedBy = this.componentId;
					Integer includedByType = this.getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = this.status;
					if(this.includedByPatch != null) { 
						includedBy = this.includedByPatch.componentId;
						includedByType = this.includedByPatch.getComponentType();
						includedByStatus = this.includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())
					.setComponentId(workflow_id)
					.setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
				}
			}
		}
		catch(DataAccessException exception) { 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		}  
		catch(MissingMetaObjectException exception) { 
			throw new PatchException(PatchException.ErrorCode.WORKFLOWC5_NOT_FOUND); 
		} 
	}

	private void validateRecordSummary() throws Exception
	{
		try
		{
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCView zcview = zcapp.getView(this.componentId);
			// A view with a selected record summary template needs a FORMRECORDSUMMARY patch for
			// that template ID.
			if(zcview.getSelectedTemplate() != null)
			{
				Long templateId = zcview.getSelectedTemplate().getTemplateId();
				if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue(),templateId)) 
				{
					Long includedBy = this.componentId; 
					Integer includedByType = this.getComponentType(); 
					PackageConstants.PackageComponentStatus includedByStatus = this.status; 
					if(this.includedByPatch != null) { 
						includedBy = this.includedByPatch.componentId; 
						includedByType = this.includedByPatch.getComponentType(); 
						includedByStatus = this.includedByPatch.status; } 
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue())
					.setComponentId(templateId)
					.setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus); 
				} 
			} 
		}
		catch(DataAccessException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		}  
		catch(MissingMetaObjectException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.VIEW_NOT_FOUND); 
		}
		catch(JSONException exception){
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		} 
	}

	private void validateFunction ()throws Exception
	{ 
		try
		{
			ZCApplication zcapp = mainContext.getZCApplication(); 
			ZCView zcview = zcapp.getView(this.componentId); 
			Iterator<View_Function> customAction = zcview.getCustomActionsValues(); 

			while (customAction.hasNext()) { 
				Long workflowId  =customAction.next().getCustomWfId(); 
				// A function is required only when it belongs to the current application's
				// functions and has no patch key.
				if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(),workflowId) 
						&& PackageUtil.getCurrentAppFunctions(this.mainContext.getZCApplication().getApplicationId()).contains(workflowId)){
					Long includedBy = this.componentId; 
					Integer includedByType = this.getComponentType(); 
					PackageConstants.PackageComponentStatus includedByStatus = this.status; 
					if(this.includedByPatch != null) { 
						includedBy = this.includedByPatch.componentId; 
						includedByType = this.includedByPatch.getComponentType(); 
						includedByStatus = this.includedByPatch.status; 
					} 
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue())
					.setComponentId(workflowId)
					.setIncludedBy(includedBy)
					.setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
				} 
			} 
		}
		catch(DataAccessException exception)
		{ 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		} 
		catch(MissingMetaObjectException exception){ 
			throw new PatchException(PatchException.ErrorCode.VIEW_NOT_FOUND); 
		} 
		catch(JSONException exception){ 
			throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR); 
		}
	}

	private void validateForm() throws PatchException
	{
		// Uses formId as filled by fillPatchVariables; a missing FORM key fails with
		// DEPENDENT_COMPONENT_NOT_FOUND.
		if(!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(),formId))
		{ 
			Long includedBy = this.componentId;
			Integer includedByType = this.getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = this.status;
			if(this.includedByPatch != null) 
			{ 
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType(); 
				includedByStatus = this.includedByPatch.status; 
			} 
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
			.setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue()) 
			.setComponentId(formId) 
			.setIncludedBy(includedBy)
			.setIncludedByType(includedByType) 
			.setIncludedByStatus(includedByStatus);
		} 

	}
	private void validateDevice() throws Exception {
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(mainContext.getApplicationId());
		List<PackageConstants.PackageComponentType> types = new ArrayList<>();
		types.add(PackageConstants.PackageComponentType.PHONE_REPORT);
		types.add(PackageConstants.PackageComponentType.TABLET_REPORT);
		// If this report has phone or tablet unique components, those device patches must also be
		// in the package under the same component ID.
		for(PackageConstants.PackageComponentType type :types) {
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, type.getIntValue());
			if(!mainContext.hasPatchKey(type.getIntValue(),componentId) && uniqueComponent != null) {
				Long includedBy = this.componentId; 
				Integer includedByType = this.getComponentType(); 
				PackageConstants.PackageComponentStatus includedByStatus = this.status; 
				if(this.includedByPatch != null) { 
					includedBy = this.includedByPatch.componentId; 
					includedByType = this.includedByPatch.getComponentType(); 
					includedByStatus = this.includedByPatch.status; }
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
				.setComponentType(type.getIntValue())
				.setComponentId(componentId)
				.setIncludedBy(includedBy)
				.setIncludedByType(includedByType)
				.setIncludedByStatus(includedByStatus);
			} 
		}
	}
	public boolean updateLinkName() throws Exception
	{
		boolean isLinkNameUpdated = false;
		// Renames only for MODIFIED or DELETED patches with two different non-null link names;
		// otherwise it returns false and changes nothing.
		if(!(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) || this.oldLinkName == null || this.newLinkName == null || this.oldLinkName.equals(this.newLinkName))
		{

		}
		else
		{
			// The row is found under the current componentName, and the AppDetails entry moves to
			// newLinkName; callers must update componentName themselves, as preInstall does.
			Long reportID = this.mainContext.getAppDetails().getPageComponentId(this.componentName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
			updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportID, 0));
			updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			this.mainContext.getAppDetails().deletePageComponent(this.componentName);
			this.mainContext.getAppDetails().addPageComponent(newLinkName, reportID);
			isLinkNameUpdated = true;
		}
		return isLinkNameUpdated;
	} 

	@Override
	public void postInstall() throws Exception {
		AppDetails appDetails = this.mainContext.getAppDetails();
		// Only lazy patches act here, replacing the stub from install with the full content
		// through updateView on the view found by name. For ADDED or MODIFIED Creator 5 apps, the
		// in-service migration is triggered first.
		if(mainContext.getLazyReportPatches().contains(this))	{
			if((status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
					&& ZohoCreatorUtil.isCreator5App(mainContext.getAppDetails().getAppId())) {
				ZCView zcView = MetaManagerBeanImpl.getInstance().getApplication(this.mainContext.getAppDetails().getAppLinkName()).getView(componentName);		
				ViewBlockUtil.triggerInServiceMigration(zcView,Long.parseLong(this.mainContext.getSharedBy()));
			}
			Long viewId = appDetails.getPageComponentId(this.componentName);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(this.mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(this.mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			wfBean.setIpAddress(this.mainContext.isSchedule() ? this.mainContext.getIpAddress() :this.mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setUpdate(true);
			wfBean.setViewLinkName(componentName);
			wfBean.setViewID(viewId);
			DelugePopulationUtil.updateView(wfBean);
		}
	}
}
