/*
 * Carries one form through an application package patch. On export, fillPatchVariables reads the
 * live form's section, sequence, stateless flag and, for Creator5 apps, its phone and tablet
 * layouts. generate renders the form-level definition script into content, and getComponentJson
 * serializes these fields. On install or service sync, fillPatchVariables reads the same keys back
 * from componentJson. preInstall then renames link names, install adds, updates or deletes the
 * form by componentName, and postInstall applies the device layouts. All steps share mainContext,
 * whose AppDetails maps link names to ids and is kept in step with each rename, add and delete.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.util.FormCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Plan_Modules;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.pricing.ServicePlanInfo;
import com.zoho.creator.service.util.ServicePaymentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class FormPatch extends Patch {

	private static Logger logger= Logger.getLogger(FormPatch.class.getName());
	/**
	 * Id of the section or page holding the form, filled on export and written as "sectionId";
	 * fillRefPatches and validateSection use it to find the section patch.
	 */
	private Long sectionId;
	/**
	 * Position of the form within its section; -1 marks the hidden sub form case set in
	 * fillPatchVariables.
	 */
	private Integer sequenceNumber;
	/**
	 * Section link name resolved during install; preInstall may swap it for the mapped name held
	 * in the context's section link name map.
	 */
	private String sectionLinkName;
	/**
	 * updateLinkName renames only when both this and newLinkName are non-null and differ.
	 */
	private String newLinkName;
	private String oldLinkName;
	/**
	 * Boxed, so it stays null on install when componentJson lacks "isStatelessForm", and
	 * getComponentJson then writes that null.
	 */
	private Boolean isStatelessForm;
	private boolean isTwoCollumnForm;
	
	/**
	 * Stays AUTO unless a Creator5 export or install supplies a value; postInstall applies it with
	 * device type 2.
	 */
	private int layoutOnPhone = DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	
	/**
	 * Same as layoutOnPhone, but applied in postInstall with device type 3.
	 */
	private int layoutOnTablet = DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	
	
	/**
	 * @return the isTwoCollumnForm
	 */
	public boolean isTwoCollumnForm() {
		return isTwoCollumnForm;
	}

	/**
	 * @param isTwoCollumnForm the isTwoCollumnForm to set
	 */
	public void setTwoCollumnForm(boolean isTwoCollumnForm) {
		this.isTwoCollumnForm = isTwoCollumnForm;
	}

	public Boolean isStatelessForm() {
		return isStatelessForm;
	}

	public void setStatelessForm(boolean isStatelessForm) {
		this.isStatelessForm = isStatelessForm;
	}

	
	/**
	 * Caches the name in displayName. A deleted form no longer exists in the application, so its
	 * name comes from PackageUtil instead of the page component entity.
	 */
	@Override
	public String getDisplayName() throws Exception
	{
		if(displayName == null)
		{
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else
			{
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}

	/**
	 * Private, so instances come only from getInstance, always typed FORM.
	 */
	private FormPatch(Long componentId)
	{
		super(PackageConstants.PackageComponentType.FORM, componentId);
	}
	
	protected static FormPatch getInstance(Long componentId)
	{
		return new FormPatch(componentId);
	}
	

	public void setSectionId(Long sectionId)
	{
		this.sectionId = sectionId;
	}
	
	public Long getSectionId()
	{
		return sectionId;
	}
	
	public void setSectionLinkName(String sectionLinkName)
	{
		this.sectionLinkName=sectionLinkName;
	}
	
	public String getSectionLinkName()
	{
		return sectionLinkName;
	}
	
	
	@Override
	public void setNewLinkName(String newLinkName)
	{
		this.newLinkName = newLinkName;
	}
	
	@Override
	public String getNewLinkName()
	{
		return newLinkName;
	}
	
	
	@Override
	public void setOldLinkName(String oldLinkName)
	{
		this.oldLinkName=oldLinkName;
	}
	
	@Override
	public String getOldLinkName()
	{
		return oldLinkName;
	}
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}
	
	/**
	 * Both branches turn off form actions, fields, payment and record summary, so content holds
	 * only the form-level definition; the new population path also hides form rules. Weightage
	 * starts at the FORM base and is multiplied by incrementFactor once the script has more lines
	 * than the FORM threshold.
	 */
	@Override
	public void generate() throws Exception {

		ZCApplication app= mainContext.getZCApplication();
		if(isNewPopulation){
			ZCForm form = app.getForm(componentId);
			// getSharedBy must hold a numeric id, or parseLong throws NumberFormatException.
			HashMap<String,Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			values.put("form", form);
			values.put("isDefinition", true);
			HashMap hideShowProp = new HashMap();
			hideShowProp.put("formaction", false);
			hideShowProp.put("formcompaction", false);
			hideShowProp.put("fields", false);
			hideShowProp.put("payment", false);
			hideShowProp.put("recordsummary", false);
			hideShowProp.put("formrules", false);
			values.put("hideShowProperty",hideShowProp );
			content = GenerateScript.getFormDefinitionStr(values);
		}
		else{
			GenerateForm gf = new GenerateForm(componentId);
			gf.setHeaderShow(true);
			gf.setFormActionShow(false);
			gf.setFormCompActionShow(false);
			gf.setGenerateFields(false);
			gf.setGeneratePaymentProperties(false);
			gf.setGenerateRecordSummary(false);
			gf.SetGenerateDisplayNameProperty(true);
			gf.setAppDateFormat(app.getDateFormat());
			gf.setAppTimeZone(app.getTimeZone());
			
			content=gf.getFormString();
		}
		if(content!=null)
		{
			weightage = PackageConstants.PackageWeightage.FORM.weightage;
			// Any of CRLF, CR or LF counts as one break, with CRLF matched first. "a\r\nb\nc"
			// therefore splits into 3 lines, not 4.
			if(content.split("\r\n|\r|\n").length > PackageConstants.PackageWeightage.FORM.threshold)
			{
				weightage = weightage * PackageConstants.PackageWeightage.FORM.incrementFactor;	
			}
		}
	}

	/**
	 * Install and service sync read the fields from componentJson. Any other action reads them
	 * from the live form for export. Deleted components skip both paths, leaving the fields unset.
	 */
	@Override
	public void fillPatchVariables() throws Exception
	{
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL)||mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE))
		{
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				// During inter-DC sync the section link name travels in the JSON, so no package
				// version lookup is needed.
				if(PackageConstants.isInterDCSync.get())
				{
					if(componentJson.has("sectionLinkName"))
					{
						this.sectionLinkName=componentJson.getString("sectionLinkName");
					}
				}
				else
				{
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();
					// Forms with status NONE are not recorded as added or modified in the context.
					if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
									mainContext.addAddedModifiedFormLinkNames(getComponentName());
								}
								sectionLinkName=null;
								// Creator5 forms carry no section link name. Layouts not present
								// in the JSON keep their AUTO default.
								if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication()))
								{
									sectionLinkName = null;
									if(componentJson.has("layoutOnPhone"))
									{
										layoutOnPhone = componentJson.getInt("layoutOnPhone");
									}
									if(componentJson.has("layoutOnTablet"))
									{
										layoutOnTablet = componentJson.getInt("layoutOnTablet");
									}
								}
								else
								{
										// Maps the exported section id to its unique component and
										// package component, then takes the link name from the
										// previous version's entry. It falls back to the current
										// version's entry when that is missing or there is no
										// previous version.
										Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("sectionId"),PackageConstants.PackageComponentType.SECTION.getIntValue());
										if(uniqueComponentId==null)
										{
											// Only logs; the lookups below still run with a null
											// unique id.
											logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: "+componentId+" Type ::"+" Form");
										}
										Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
										if(mainContext.getPreviousVersionId()!=null)
										{
											Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getPreviousVersionId());
											if(packageComponentVersion==null)
											{
												packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
											}
											sectionLinkName =packageComponentVersion.getLinkName();
										}
										else
										{
											Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
											sectionLinkName = packageComponentVersion.getLinkName();
										}
									}
				}
				setSectionLinkName(sectionLinkName);
				// getInt throws JSONException if "sequenceNumber" is absent, so every install JSON
				// must carry it.
				setSequenceNumber(componentJson.getInt("sequenceNumber"));
				if(componentJson.has("isStatelessForm"))
				{
				    setStatelessForm(componentJson.getBoolean("isStatelessForm"));
				}
				
			}
		}
		else
		{
			// The export path checks the status field directly, while the install path uses
			// getPackageComponentStatus.
			if(!status.equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCForm form = zcapp.getForm(componentId);
				if(form!=null)
				{ 
                  displayName = form.getDisplayName();
                  if(ZohoCreatorUtil.isCreator5App(zcapp))
                  {
                	  // Layout index 2 is phone and 3 is tablet, matching the device types
                	  // postInstall passes back to updateLayout.
                	  sectionId = zcapp.getPageCompSectionId(componentId,1);
                	  layoutOnPhone = form.getLayout(2);
                	  layoutOnTablet = form.getLayout(3);
                  }
                  else
                  {
                	  sectionId = form.getPageId();
                  }
                  sequenceNumber = zcapp.getSequenceNumber(componentId);
                  isStatelessForm = form.isStatelessForm();
				}
				else
				{
					// A missing form is exported as a hidden sub form placeholder with section 0
					// and sequence -1.
					displayName = "Hidden Sub Form";
					sectionId = 0L;
					sequenceNumber = -1;
                }
			}
			
		}
	}

	/**
	 * A deleted form only needs its in-package references checked. A kept form needs its section
	 * and every one of its buttons to be in the patch.
	 */
	@Override
	public void validate() throws PatchException, Exception
	{
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			validateInPackageReference();
		}
		else
		{
			validateSection();
			validateFormButton();
		}
	}
	
	/**
	 * Registers the section as a referenced patch, using the Creator5 section type when the app is
	 * Creator5, so the section is packaged along with the form.
	 */
	@Override
	public void fillRefPatches() throws Exception 
	{
		if(!ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication()))
		{
			addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTION.getIntValue(),sectionId));
		}
		else
		{
			addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),sectionId));
		}
	}

	/**
	 * Remaps the section link name first, then records any rename from old to new in the context
	 * so other patches can resolve it. A deleted form is then renamed again to its current name
	 * plus "#Deleted", for example "Orders" to "Orders#Deleted", which frees the original name.
	 */
	@Override
	public void preInstall() throws Exception
	{
		if(mainContext.getSectionLinkNamesMap().containsKey(sectionLinkName))
		{
			sectionLinkName=(String)mainContext.getSectionLinkNamesMap().get(sectionLinkName);
		}
		boolean isLinkNameUpdated=updateLinkName();
		if(isLinkNameUpdated)
		{
			mainContext.addFormLinkNames(oldLinkName, newLinkName);
			componentName=newLinkName;
		}
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			oldLinkName=componentName;
			newLinkName=componentName+"#Deleted";
			updateLinkName();
			mainContext.addFormLinkNames(oldLinkName, newLinkName);
			componentName=newLinkName;
		}
	}
	
	/**
	 * Branches on status; statuses other than MODIFIED, ADDED and DELETED do nothing.
	 */
	@Override
	public void install() throws Exception
	{
		logger.log(Level.INFO,"ZCP::: Form patch install content:::"+content+" :::formlinkname:::"+componentName);
		AppDetails appDetails = mainContext.getAppDetails();
		
		if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
		{
			// Looked up under componentName, which preInstall may already have switched to the new
			// link name.
			Long formId = appDetails.getPageComponentId(componentName);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content.trim());
			wfBean.setFormLinkName(componentName);
			wfBean.setFormID(formId);
			wfBean.setWithAction(false);
			wfBean.setNeedComparison(false);
			wfBean.setLoadFormCompDetails(false);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			DelugePopulationUtil.updateForm(wfBean);
			if(PackageConstants.isInterDCSync.get())
			{
				// Inter-DC sync records the existing form id as the new component id.
				newComponentId = formId;
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.ADDED))
		{
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setScript(content);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			FormBean formBean = DelugePopulationUtil.addForm(wfBean);
			if(!formBean.isStatelessForm())
			{
				logger.log(Level.INFO,"Adding to AddedFormBeans "+formBean.getFormID());
			}
			newComponentId= formBean.getFormID();
			// Registers the new id under the link name so later patches can resolve this form
			// through AppDetails.
			appDetails.addPageComponent(componentName, newComponentId);
			
			// On the platform server, for services that are not Zoho services, the new form is
			// added as a module to each plan except "Free_Plan" that does not already list it. Ids
			// are compared as strings.
			if (DataModelConstants.IS_PLATFORM_SERVER && !mainContext.getIsPlatformClient()) {
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
				if (!zcservice.isZohoService()) {
					Iterator<Service_Plan> planList = zcservicePlan.getServicePlans();
					while (planList.hasNext()) {
						Service_Plan servicePlan = planList.next();
						if (!servicePlan.getLinkName().equals("Free_Plan")) {
							List<Plan_Modules> planModules = IteratorUtils.toList(zcservicePlan.getPlanModules(servicePlan.getServicePlanId()));
							List<String> plnMdlIdList =  planModules.stream().map(planModule -> planModule.getModuleId().toString()).collect(Collectors.toList());
							if (!plnMdlIdList.contains(newComponentId.toString())) {
								ServicePlanInfo servicePlanInfo = new ServicePlanInfo();
								servicePlanInfo.setServicePlanId(servicePlan.getServicePlanId());
								servicePlanInfo.setModuleIds(Arrays.asList(newComponentId));
								ServicePaymentUtil.addPlanModules(servicePlanInfo);
							}
						}
					}
				}
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			// Any exception here, including the one thrown when deleteForm returns an error, is
			// logged and swallowed. In that case the deleted forms list, the AppDetails removal
			// and oldComponentId are all skipped.
			try{
			Long formId = appDetails.getPageComponentId(componentName);
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			if(form != null)
			{
				// deleteForm returns an error object instead of throwing; a non-null value means
				// the deletion did not go through.
				Object error = FormCRUDOperationsUtil.deleteForm(mainContext.getSharedBy(), form,null,ReferenceConstants.REFERENCES_OUTPUT.REFERENCES_AS_LIST);
				if(error != null)
				{
					throw new RuntimeException("Error Occurred while deleting Form - "+ componentName+" ..with error::: "+error);
				}
			}
			mainContext.addTodeletedFormsList(componentName);
			appDetails.deletePageComponent(componentName);
			oldComponentId=formId;
			}catch (Exception e) {
				logger.log(Level.INFO,"Form Does not exist "+componentName);
			}
		}
	}
	
	/**
	 * Adds the form fields to the base JSON, with layouts only for Creator5 apps. These are the
	 * keys fillPatchVariables reads back on install.
	 */
	@Override
	public JSONObject getComponentJson() throws Exception
	{
		JSONObject compJson= super.getComponentJson().put("sequenceNumber", sequenceNumber).put("sectionId", sectionId).put("isStatelessForm", isStatelessForm);
		if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication()))
		{
		  compJson.put("layoutOnPhone", layoutOnPhone);
    	  compJson.put("layoutOnTablet", layoutOnTablet);
		}
		return compJson;
	}
	
	/**
	 * Appends count and recurses with count+1 until the name is unused in AppDetails. With
	 * "Orders" and count 1 it returns "Orders1", or "Orders2" if "Orders1" is taken.
	 */
	private String renameLink(String linkName, AppDetails appDetails, int count)
	{
		String newLinkName= linkName + count;
		if(appDetails.getPageComponentId(newLinkName)!=null)
		{
			count++;
			newLinkName=renameLink(linkName, appDetails, count);
		}
		return newLinkName;
	}

	/**
	 * Throws DEPENDENT_COMPONENT_NOT_FOUND when the section is not in the patch. When this form
	 * was pulled in by another patch, the error names that including patch instead of this form.
	 */
	private void validateSection() throws PatchException
	{
		PackageConstants.PackageComponentType packageComponentSectionType = null;
		if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication()))
		{
			packageComponentSectionType = PackageConstants.PackageComponentType.SECTIONC5;
		}
		else
		{
			packageComponentSectionType = PackageConstants.PackageComponentType.SECTION;
		}
		if (!mainContext.hasPatchKey(packageComponentSectionType.getIntValue(), sectionId)) 
		{
			Long includedBy = componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = status;
			if (includedByPatch != null) 
			{
				includedBy = includedByPatch.componentId;
				includedByType = includedByPatch.getComponentType();
				includedByStatus = includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentSectionType.getIntValue())
					.setComponentId(sectionId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}
	
	/**
	 * Reads buttons from the live form, so it assumes the form exists. The first button missing
	 * from the patch raises the error.
	 */
	private void validateFormButton() throws PatchException, DataAccessException, MissingMetaObjectException
	{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
		List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
		for (Form_Button formButton : buttons) 
		{
			if (!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), formButton.getButtonId()))
			{
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				if (includedByPatch != null) 
				{
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue())
						.setComponentId(formButton.getButtonId()).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
	}
	
	//updating Linkname for the Modified and Deleted Form
	public boolean updateLinkName() throws Exception
	{
		if((status.equals(PackageConstants.PackageComponentStatus.MODIFIED)||status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName!=null && newLinkName!=null)
		{
			if(!oldLinkName.equals(newLinkName))
			{
				Long formId = mainContext.getAppDetails().getPageComponentId(oldLinkName);
				UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
				updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
				updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				mainContext.getAppDetails().deletePageComponent(oldLinkName);
				mainContext.getAppDetails().addPageComponent(newLinkName, formId);

				List<String> formComponentKeys=new ArrayList<>(mainContext.getAppDetails().getFormComponentsMap().keySet());
				for(String formComponentKey:formComponentKeys)
				{
					// startsWith alone would also match "Orders2#x" for "Orders", so the part
					// before '#' is compared exactly.
					if(formComponentKey.startsWith(oldLinkName)){
						String formLinkName = formComponentKey.substring(0,formComponentKey.indexOf('#'));
						if(formLinkName.equals(oldLinkName))
						{
							String formComponentLinkName = formComponentKey.substring(formComponentKey.indexOf('#') + 1);
							Long formComponentId = mainContext.getAppDetails().getFormComponentId(formComponentKey);
							mainContext.getAppDetails().deleteFormComponent(formComponentKey);
							mainContext.getAppDetails().addFormComponent(newLinkName+"#"+formComponentLinkName, formComponentId);
						}
					}
				}
				List<String> formButtonKeys=new ArrayList<>(mainContext.getAppDetails().getFormButtonsMap().keySet());
				for (String formButtonKey: formButtonKeys) {
					if(formButtonKey.startsWith(oldLinkName))
					{
						String formLinkName  = formButtonKey.substring(0,formButtonKey.indexOf('#'));
						if(formLinkName.equals(oldLinkName)){
							String formButtonLinkName = formButtonKey.substring(formButtonKey.indexOf('#') + 1);
							Long formButtonId = mainContext.getAppDetails().getFormButtonId(formButtonKey);
							mainContext.getAppDetails().deleteFormButton(formButtonKey);
							mainContext.getAppDetails().addFormButton(newLinkName+"#"+formButtonLinkName, formButtonId);
						}
					}
				}
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Runs only for Creator5 forms that still exist. It calls updateLayout twice on one FormBean,
	 * first with the phone layout and device type 2, then with the tablet layout and device type
	 * 3.
	 */
	@Override
	public void postInstall() throws Exception
	{
		
		if(ZohoCreatorUtil.isCreator5App(mainContext.getAppDetails().getAppId()) && !status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
			ZCForm form = zcapp.getForm(componentName);
			// The form is fetched by componentName, so this relies on install and preInstall
			// having registered the final link name.
			FormBean formBean = BeanCreationUtil.getFormBean(mainContext.getSharedBy(), form);
			formBean.setExFormLinkName(componentName);
			formBean.setLayout(layoutOnPhone);
			
			formBean.setDeviceType1(2);
			
			PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
			PopulationUtil.setTrackingFields(formBean);
			population.updateLayout(zcapp, formBean);
			
			formBean.setLayout(layoutOnTablet);
			formBean.setDeviceType1(3);
			population.updateLayout(zcapp, formBean);
		}
	}
}
