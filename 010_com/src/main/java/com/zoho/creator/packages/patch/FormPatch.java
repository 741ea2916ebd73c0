/*
 * Packages one form as a patch, both when exporting it and when installing it into a target app.
 * On export, fillPatchVariables reads the section, sequence number, stateless flag and (for
 * Creator5 apps) phone and tablet layouts from the live form. generate renders the form's script
 * into content and sets a weight, and getComponentJson writes those values out. On install,
 * fillPatchVariables reads them back from componentJson, and validate checks that the form's
 * sections and buttons are also in the package. preInstall then renames link names, install adds,
 * updates or deletes the form, and postInstall applies device layouts. Steps share state through
 * mainContext's AppDetails maps, keyed by link name, and through componentName, which preInstall
 * can change before install looks the form up by it.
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
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

/**
 * Relies on fields inherited from Patch (mainContext, componentId, status, content, componentJson,
 * displayName, includedByPatch).
 */
public class FormPatch extends Patch{
	
	private static Logger logger = Logger.getLogger(FormPatch.class.getName());
	
	private Long sectionId;									//section in which form is present
	private Integer sequenceNumber;							//sequence number of the form in the section
	private String sectionLinkName;
	private String newLinkName;								//linkname of form while installing
	private String oldLinkName;
	/**
	 * A Boolean object, so it stays null until fillPatchVariables finds a value in the live form
	 * or in the JSON.
	 */
	private Boolean isStatelessForm;
	private boolean isTwoCollumnForm;
	/**
	 * Both layouts default to AUTO. Only Creator5 apps overwrite them, and only Creator5 apps
	 * write them out in getComponentJson or use them in postInstall.
	 */
	private int layoutOnPhone = DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	private int layoutOnTablet = DataModelConstants.FORM_LAYOUT.AUTO.getValue();
	
	
	public boolean isTwoCollumnForm() {
		return isTwoCollumnForm;
	}

	public void setTwoCollumnForm(boolean isTwoCollumnForm) {
		this.isTwoCollumnForm = isTwoCollumnForm;
	}

	public Boolean isStatelessForm() {
		return isStatelessForm;
	}

	public void setStatelessForm(boolean isStatelessForm) {
		this.isStatelessForm = isStatelessForm;
	}

	@Override
	public String getDisplayName() throws Exception {
		// Computed once and cached. A deleted component may no longer exist as a page component,
		// so its name is resolved through PackageUtil by app id, component id and type.
		if(displayName == null){
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}else {
				displayName = mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName();
			}
		}
		return displayName;
	}
	
	/**
	 * Private, so instances come from getInstance; fixes the component type to FORM for the Patch
	 * base class.
	 */
	private FormPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FORM,componentId);
	}
	
	protected static FormPatch getInstance(Long componentId){
		return new FormPatch(componentId);
	}
	
	public void setSectionId(Long sectionId){
		this.sectionId = sectionId;
	}
	
	public Long getSectionId(){
		return sectionId;
	}
	
	public void setSectionLinkName(String sectionLinkName){
		this.sectionLinkName = sectionLinkName;
	}
	
	public String getSectionLinkName(){
		return sectionLinkName;
	}
	
	@Override
	public void setNewLinkName(String newLinkName){
		this.newLinkName = newLinkName;
	}
	
	@Override
	public String getNewLinkName(){
		return newLinkName;
	}
	
	@Override
	public void setOldLinkName(String oldLinkName){
		this.oldLinkName = oldLinkName;
	}
	
	@Override
	public String getOldLinkName(){
		return oldLinkName;
	}
	
	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber(){
		return sequenceNumber;
	}

	@Override
	public void generate() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		// Two renderers produce the form script. Both switch off form actions, component actions,
		// fields, payment and record summary, so content holds the form definition without those
		// parts.
		if(isNewPopulation) {
			ZCForm form=app.getForm(componentId);
			// getSharedBy is a string parsed to a long here, so a non-numeric value throws
			// NumberFormatException before any script is built.
			HashMap<String, Object> values=GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()),app);
			values.put("form", form);
			values.put("isDefinition", true);
			HashMap hideShowProp=new HashMap();
			hideShowProp.put("formaction", false);
			hideShowProp.put("formcompaction", false);
			hideShowProp.put("fields", false);
			hideShowProp.put("payment", false);
			hideShowProp.put("recordsummary", false);
			hideShowProp.put("formrules", false);
			values.put("hideShowProperty",hideShowProp);
			content=GenerateScript.getFormDefinitionStr(values);	
		}else {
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
		content = gf.getFormString();
		
		}
		// Weight starts at the FORM base weight and is multiplied once by incrementFactor when the
		// line count is above threshold. For example, with a threshold of 100, a 150-line script
		// gets base times incrementFactor, and a 100-line one keeps the base. If content is null,
		// weightage is left unchanged.
		if(content != null){
			this.weightage = PackageConstants.PackageWeightage.FORM.weightage;
			if(content.split("\r|\n|\r\n").length > PackageConstants.PackageWeightage.FORM.threshold){
				this.weightage = this.weightage * PackageConstants.PackageWeightage.FORM.incrementFactor;
			}
		}
			
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// Install and sync read everything from the incoming componentJson. The else branch is the
		// export side, which reads the live form. Deleted components skip both.
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)){
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)){
				// isInterDCSync is read per thread. In that mode, the section link name comes
				// straight from the JSON, and neither the added/modified list nor the layouts are
				// touched.
				if(PackageConstants.isInterDCSync.get()){
					if(componentJson.has("sectionLinkName")){
						sectionLinkName = componentJson.getString("sectionLinkName");
					}
				}else{
					ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
					ZCPackage zcpackage = mainContext.getZCPackage();
					// Forms whose status is NONE are not recorded among the added or modified form
					// link names.
					if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)){
						mainContext.addAddedModifiedFormLinkNames(getComponentName());
					}
					// For Creator5 apps only the layouts are read here, so sectionLinkName keeps
					// whatever value it already had.
					if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) {
						if(componentJson.has("layoutOnPhone")) {
							this.layoutOnPhone = componentJson.getInt("layoutOnPhone");
						}
						if(componentJson.has("layoutOnTablet")) {
							this.layoutOnTablet = componentJson.getInt("layoutOnTablet");
						}
					} else {
					// The JSON's sectionId is the source app's id. It is mapped to a unique
					// component id, then to a package component id, and the version entity's link
					// name becomes the section link name. A missing unique id is only logged, and
					// the lookup continues with null.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson.getLong("sectionId"),PackageConstants.PackageComponentType.SECTION.getIntValue());
					if(uniqueComponentId == null){
						logger.log(Level.SEVERE, "Unique component does not exist for the componentid:: "+componentId+" Type :: Form");
						
					}
					Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);
					if(mainContext.getPreviousVersionId() != null){
						//Look up the section in the previous version first, falling back to the current version
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getPreviousVersionId());
						if(packageComponentVersion == null){
							packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
						}
						sectionLinkName = packageComponentVersion.getLinkName();
					} else{
						Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
						sectionLinkName = packageComponentVersion.getLinkName();
					}
					}
				}
				setSectionLinkName(sectionLinkName);
				// sequenceNumber is required: getInt throws a JSONException if the key is absent.
				// isStatelessForm is optional and stays null when missing.
				setSequenceNumber(componentJson.getInt("sequenceNumber"));	
				if(componentJson.has("isStatelessForm")){
					setStatelessForm(componentJson.getBoolean("isStatelessForm"));
				}
			}
		}else{
			// On export, a form the app cannot return gets placeholder values instead of failing.
			if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)){
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCForm form = zcapp.getForm(componentId);
				if(form!=null) {
					displayName = form.getDisplayName();
					if(ZohoCreatorUtil.isCreator5App(zcapp)) {
						// 1: web layout, 2: phone, 3: tablet
						this.sectionId = zcapp.getPageCompSectionId(componentId, 1);
						layoutOnPhone = form.getLayout(2);
						layoutOnTablet = form.getLayout(3);
					} else {
						// Outside Creator5 the form's page id serves as its section id.
						sectionId = form.getPageId();
					}
					sequenceNumber = zcapp.getSequenceNumber(componentId);
					isStatelessForm = form.isStatelessForm();
				}else {
					// Placeholder values for a form the app does not return: display name "Hidden
					// Sub Form", section 0, sequence -1.
					this.displayName = "Hidden Sub Form";
					this.sectionId = 0L;
					this.sequenceNumber = -1;
				}
			}
		}
	}
	
	@Override
	public void validate() throws PatchException, Exception {
		// A deleted form only needs its references checked. Any other form needs its section(s)
		// and every button present in the package.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			validateInPackageReference();
		}else{
			validateSection();
			validateFormButton();
		}
	}

	@Override
	public void fillRefPatches() throws Exception {
		ZCApplication app = mainContext.getZCApplication();
		// The section reference type depends on the app generation. With the app menu enabled,
		// extra device-specific sections found for this component are referenced too.
		if(!ZohoCreatorUtil.isCreator5App(app)) {
			addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTION.getIntValue(), sectionId));
		} else {
			addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.SECTIONC5.getIntValue(), sectionId));
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				Map<Integer, Long> dependentSections = new HashMap<>();
				AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(app, componentId, dependentSections);
				dependentSections.forEach((packageComponentType, sectionId) -> {
					try {
						addRefPatchKey(PatchKey.get(packageComponentType.intValue(), sectionId));
					} catch (Exception exception) {
						// forEach's lambda cannot throw checked exceptions, so failures are
						// rethrown wrapped in a RuntimeException.
						throw new RuntimeException(exception);
					}
				});
			}
		}
	}


	@Override
	public void preInstall() throws Exception {
		// If the section was renamed earlier in this install, the map holds old to new link names,
		// and the form follows the new section name.
		if(mainContext.getSectionLinkNamesMap().containsKey(sectionLinkName)){
			sectionLinkName = (String) mainContext.getSectionLinkNamesMap().get(sectionLinkName);
		}
		// A real rename happens only for MODIFIED or DELETED forms whose old and new link names
		// differ. componentName is then switched so install looks the form up under its new name.
		boolean isLinkNameUpdated = updateLinkName();
		if(isLinkNameUpdated){
			mainContext.addFormLinkNames(oldLinkName, newLinkName);
			this.componentName = newLinkName;
		}
		// A deleted form is renamed again to free its link name. For example, "orders" becomes
		// "orders#Deleted", and updateLinkName applies it because the status is DELETED and the
		// names differ.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			this.oldLinkName = this.componentName;
			this.newLinkName = componentName+"#Deleted";
			updateLinkName();
			mainContext.addFormLinkNames(oldLinkName, newLinkName);
			this.componentName = newLinkName;
		}
	}

	@Override
	public void install() throws Exception {
		logger.log(Level.INFO,"ZCP::: Form patch install content:::"+content+" :::formlinkname:::"+componentName);
		AppDetails appDetails = mainContext.getAppDetails();
		// Uses componentName as left by preInstall, so a renamed form is found under its new link
		// name.
		if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
			Long formId = appDetails.getPageComponentId(componentName);
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setAppID(mainContext.getApplicationId());
			// Scheduled runs have no HTTP request, so the IP comes from the context; otherwise it
			// is the request's remote address.
			wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content.trim());
			wfBean.setFormLinkName(componentName);
			wfBean.setFormID(formId);
			wfBean.setWithAction(false);
			wfBean.setNeedComparison(false);
			wfBean.setLoadFormCompDetails(false);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			DelugePopulationUtil.updateForm(wfBean);
			// A modified form keeps its id, and only inter-DC sync records it as newComponentId.
			if(PackageConstants.isInterDCSync.get())
				newComponentId = formId;
		}else if(status.equals(PackageConstants.PackageComponentStatus.ADDED)){
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(mainContext.getAppLinkName());
			wfBean.setScript(content);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
			
			// The new form's id is stored in AppDetails under componentName so later lookups by
			// link name resolve it.
			FormBean formBean =  DelugePopulationUtil.addForm(wfBean);
			if(!formBean.isStatelessForm()){
				logger.log(Level.INFO,"Adding to AddedFormBeans "+formBean.getFormID());
			}
			newComponentId = formBean.getFormID();
			appDetails.addPageComponent(componentName, newComponentId);
		}else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			try{
				// componentName carries the "#Deleted" suffix here, set in preInstall.
				Long formId = appDetails.getPageComponentId(componentName);
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				if(form != null){
					Object error = FormCRUDOperationsUtil.deleteForm(mainContext.getSharedBy(),form,null,ReferenceConstants.REFERENCES_OUTPUT.REFERENCES_AS_LIST);
					// deleteForm reports failure through a returned object rather than an
					// exception, so a non-null result is turned into one.
					if(error!=null) {
						throw new RuntimeException("Error Occurred while deleting Form - "+componentName+" ..with error::: "+error);
					}
				}
				// Runs even when the form lookup returned null, so the name is still recorded as
				// deleted and its mapping removed.
				mainContext.addTodeletedFormsList(componentName);
				appDetails.deletePageComponent(componentName);
				oldComponentId = formId;
			}catch(Exception e){
				logger.log(Level.INFO,"Form Does not exist "+componentName);
			}
			
			
		}
	}

	@Override
	public JSONObject getComponentJson() throws Exception {
		// Writes the keys that fillPatchVariables reads back on install: sequenceNumber,
		// sectionId, isStatelessForm, and for Creator5 the two layouts.
		JSONObject compJson =  super.getComponentJson()
					.put("sequenceNumber",sequenceNumber)
					.put("sectionId", this.sectionId)
					.put("isStatelessForm", isStatelessForm);
		if(ZohoCreatorUtil.isCreator5App(mainContext.getZCApplication())) {
			compJson.put("layoutOnPhone", layoutOnPhone);
			compJson.put("layoutOnTablet", layoutOnTablet);
		}
		return compJson;
	}
	
	/**
	 * Appends count to the unchanged base name and recurses until AppDetails has no page component
	 * with that name. For example, with "orders1" taken, ("orders", appDetails, 1) returns
	 * "orders2".
	 */
	private String renameLink(String linkName,AppDetails appDetails,int count){
		String newLinkName = linkName + count;
		if(appDetails.getPageComponentId(newLinkName) != null){
			count ++;
			newLinkName = renameLink(linkName, appDetails, count);
		}
		return newLinkName;
	}
	


	/**
	 * Chooses the section type by app generation, then checks that every section the form depends
	 * on has a patch key in the context.
	 */
	private void validateSection() throws PatchException,Exception {
		PackageConstants.PackageComponentType packageComponentSectionType = null;
		ZCApplication app = mainContext.getZCApplication();
		if(ZohoCreatorUtil.isCreator5App(app)) {
			packageComponentSectionType = PackageConstants.PackageComponentType.SECTIONC5;
		} else {
			packageComponentSectionType = PackageConstants.PackageComponentType.SECTION;
		}
		// Keyed by component type, so there is one section id per type. Device-specific sections
		// are added by the app-menu helper.
		Map<Integer, Long> dependentSections = new HashMap<>();
		dependentSections.put(packageComponentSectionType.getIntValue(), sectionId);
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			AppMenuCommonUtil.getMobileAndTabletAppDeviceSpaceSectionForPageComponent(app, componentId, dependentSections);
		}
		dependentSections.forEach((packageComponentType, sectionId) -> {
			if(!mainContext.hasPatchKey(packageComponentType, sectionId)) {
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				// When this form was pulled in by another patch, the error names that outer patch
				// as the includer.
				if(includedByPatch != null){
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();						
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
														.setComponentType(packageComponentType)
														.setComponentId(sectionId)
														.setIncludedBy(includedBy)
														.setIncludedByType(includedByType)
														.setIncludedByStatus(includedByStatus);
			}
		});
	}
	
	/**
	 * Throws on the first button of the form that is missing from the package.
	 */
	private void validateFormButton() throws PatchException, DataAccessException, MissingMetaObjectException{
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
		List<Form_Button> buttons = IteratorUtils.toList(form.getButtons());
		for(Form_Button formButton : buttons){
			if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), formButton.getButtonId())){
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
				if(includedByPatch != null){
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();						
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
														.setComponentType(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue())
														.setComponentId(formButton.getButtonId())
														.setIncludedBy(includedBy)
														.setIncludedByType(includedByType)
														.setIncludedByStatus(includedByStatus);
			}
		}
	}
	
	public boolean updateLinkName() throws Exception{
		// Requires both names set and different. For a NONE or ADDED status, or equal names,
		// nothing changes and false is returned.
		if( (status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)){
			// The id is looked up under the old name, before the mapping is rekeyed below.
			Long formId = ((AppDetails) mainContext.getAppDetails()).getPageComponentId(oldLinkName);
			UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
			// 0: equality comparison
			updateQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId,0));
			updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			((AppDetails) mainContext.getAppDetails()).deletePageComponent(oldLinkName);
			((AppDetails) mainContext.getAppDetails()).addPageComponent(newLinkName, formId);;
			// Keys are copied into a list so the loop can delete and add map entries without
			// iterating the live key set.
			List<String> formComponentKeys = new ArrayList(((AppDetails) mainContext.getAppDetails()).getFormComponentsMap().keySet());
			for(String formComponentKey : formComponentKeys){
				// startsWith is only a quick filter. The exact compare of the part before the
				// first "#" keeps keys such as "orders2#status" when the old name is "orders".
				if(formComponentKey.startsWith(oldLinkName)){
					String formLinkName = formComponentKey.substring(0, formComponentKey.indexOf("#"));
					if(formLinkName.equals(oldLinkName)) {
						// Everything after the first "#" is kept. For example, "orders#status"
						// with new name "orders_v2" becomes "orders_v2#status" with the same id.
						String formComponentLinkName = formComponentKey.substring(formComponentKey.indexOf("#")+1);
						Long formComponentId = ((AppDetails) mainContext.getAppDetails()).getFormComponentId(formComponentKey);
						((AppDetails) mainContext.getAppDetails()).deleteFormComponent(formComponentKey);
						((AppDetails) mainContext.getAppDetails()).addFormComponent(newLinkName+"#"+formComponentLinkName, formComponentId);
					}
				}
			}
			// Same rekeying as for form components, applied to the form buttons map.
			List<String> formButtonKeys = new ArrayList(((AppDetails) mainContext.getAppDetails()).getFormButtonsMap().keySet());
			for(String formButtonKey : formButtonKeys){
				if(formButtonKey.startsWith(oldLinkName)){
					String formLinkName = formButtonKey.substring(0, formButtonKey.indexOf("#"));
					if(formLinkName.equals(oldLinkName)) {
						String formButtonLinkName = formButtonKey.substring(formButtonKey.indexOf("#")+1);
						Long formButtonId = ((AppDetails) mainContext.getAppDetails()).getFormButtonId(formButtonKey);
						((AppDetails) mainContext.getAppDetails()).deleteFormButton(formButtonKey);
						((AppDetails) mainContext.getAppDetails()).addFormButton(newLinkName+"#"+formButtonLinkName, formButtonId);
					}
				}
			}
			return true;
		}
		return false;
		
	}

	@Override
	public void postInstall() throws Exception {
		// Only Creator5 apps that are not deleting the form. The app is reloaded by id, and the
		// form is fetched by its current link name after any rename.
		if(ZohoCreatorUtil.isCreator5App((Long) mainContext.getAppDetails().getAppId()) && !status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppDetails().getAppId());
			ZCForm form = zcapp.getForm(componentName);
			FormBean formBean = BeanCreationUtil.getFormBean(mainContext.getSharedBy(), form);
			formBean.setExFormLinkName(componentName);
			// One FormBean is reused for two layout updates: first with the phone layout and
			// device type, then with the tablet layout and device type.
			formBean.setLayout(layoutOnPhone);
			// 2: phone
			formBean.setDeviceType1(2);
			PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
			PopulationUtil.setTrackingFields(formBean);
			population.updateLayout(zcapp, formBean);
			formBean.setLayout(layoutOnTablet);
			// 3: tablet
			formBean.setDeviceType1(3);
			population.updateLayout(zcapp, formBean);
		}
	}

}
