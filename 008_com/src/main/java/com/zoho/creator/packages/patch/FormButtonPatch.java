/*
 * Packages a single form button as a patch component, and later re-creates, renames or deletes
 * that button in the target application. generate and the non-install branch of fillPatchVariables
 * read the button's Form_Button row by component id to capture its form id, sequence number and
 * action type. generate also renders the button's definition as script text into content. On
 * install or sync, fillPatchVariables resolves the parent form's link name from package version
 * records, or from componentJson under an inter-DC sync. preInstall then maps that name through
 * renamed forms and applies label renames. install adds, updates or deletes the button, keeping
 * AppDetails entries keyed "formLinkName#buttonName" in step.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import org.json.JSONObject;

public class FormButtonPatch extends Patch {
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FormButtonPatch.class.getName());
	/**
	 * Id of the parent form, read from the button row's FORM_ID; both fillRefPatches and
	 * validateForm depend on it.
	 */
	private Long formId;
	/**
	 * Parent form link name used during install; preInstall may replace it with a renamed form's
	 * link name.
	 */
	private String formLinkName;
	private String labelName;
	private String formName;
	/**
	 * Target label for a rename; together with oldLinkName it drives updateLinkName.
	 */
	private String newLinkName;
	private String oldLinkName;
	/**
	 * Button ordering and action type copied from the row and exported in getComponentJson;
	 * install defaults them to 1 and -1 when absent.
	 */
	private Integer sequenceNumber;
	private Integer actionType;

	private FormButtonPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FORMBUTTON,componentId);
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public Integer getActionType() {
		return actionType;
	}

	protected static FormButtonPatch getInstance(Long componentId) {
		return new FormButtonPatch(componentId);
	}

	public void setFormId(Long formId)
	{
		this.formId=formId;
	}

	public Long getFormId()
	{
		return formId;
	}

	public void setFormLinkName(String formLinkName) 
	{
		this.formLinkName=formLinkName;
	}

	public String getFormLinkName()
	{
		return formLinkName;
	}

	public void setLabelName(String labelName)
	{
		this.labelName =labelName;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}

	public void setNewLinkName(String newLinkName) {
		this.newLinkName=newLinkName;	
	}

	public void setOldLinkName(String oldLinkName) {
		this.oldLinkName=oldLinkName;
	}

	@Override
	public String getDisplayName() throws Exception
	{
		// The result is cached in displayName, so the lookups below run at most once per patch
		// instance.
		if(this.displayName==null)
		{
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else
			{
				// With no form id known yet, the button row supplies both its label and its form
				// id, and the form id is kept in the field as a side effect. For example, a button
				// "Submit" on a form named "Orders" displays as "Submit - Orders".
				if(formId==null)
				{
					Criteria criteria=new Criteria(new Column("Form_Button","BUTTON_ID"),componentId,0);
					Row row = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
					String displayName=(String) row.get("DISPLAY_NAME");
					this.formId=((Long) row.get("FORM_ID"));
					ZCForm zcform=mainContext.getZCApplication().getForm(formId);
					String formName = zcform.getDisplayName();
					this.displayName =displayName +" - "+formName ;
				}
				else
				{
					ZCForm zcform=mainContext.getZCApplication().getForm(formId);
					String formName = zcform.getDisplayName();
					this.displayName =zcform.getButton(componentId).getDisplayName()+" - "+ formName ;
				}
			}
		}
		return displayName;
	}
	@Override
	public void generate() throws Exception {
		// New population renders the button through the Deluge definition generator. The value map
		// is flagged as a button definition rather than a full form definition, and carries the
		// form and the button entity.
		if(isNewPopulation) {
			ZCApplication app=mainContext.getZCApplication();
			HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
			Criteria criteria=new Criteria(new Column("Form_Button","BUTTON_ID"),componentId,0);
			Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
			formId=((Long) buttonRow.get("FORM_ID"));
			actionType=(Integer) buttonRow.get("ACTION_TYPE");
			sequenceNumber=(Integer) buttonRow.get("SEQUENCE_NUMBER");
			ZCForm zcForm=app.getForm(formId);
			Form_Button zcButton= zcForm.getButton(componentId);
			values.put("form", zcForm);
			values.put("isDefinition", false);
			values.put("isButtonDefinition", true);
			values.put("button", zcButton);
			content = DelugeScriptUtil.getFormDefinitionStr(values);
		}
		else {
			// The older path assembles the text itself as the button's label, an opening
			// parenthesis, the generated property lines, and a closing parenthesis. These are then
			// flattened with generateBufferFromVector at indent 0.
			Criteria criteria=new Criteria(new Column("Form_Button","BUTTON_ID"),componentId,0);
			Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
			formId=((Long) buttonRow.get("FORM_ID"));
			sequenceNumber=(Integer) buttonRow.get("SEQUENCE_NUMBER");
			actionType=(Integer) buttonRow.get("ACTION_TYPE");
			DataObject dataObject=PersistenceUtil.getFormDetails(formId, true, false);
			GenerateForm gf=new GenerateForm();
			gf.setHeaderShow(true);
			gf.setFormCompActionShow(false);
			StringBuffer sb=new StringBuffer();
			Vector vector=new Vector<>();
			vector.add((String) buttonRow.get("LABEL_NAME")+"\n");
			vector.add("(\n");
			vector.addAll(gf.generateProperty(buttonRow, dataObject));
			vector.add(")");
			GenerationUtil.generateBufferFromVector(sb, vector, 0);
			this.content=sb.toString();
		}
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// Install and service sync fill variables from the incoming componentJson and package
		// records. Every other action reads the live Form_Button row instead.
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE))
		{
			ZCUniqueComponents zcuniqueComponents=mainContext.getZCUniqueComponents();
			ZCPackage zcpackage=mainContext.getZCPackage();
			{
				String formLinkName=null;
				if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
				{
					// Under an inter-DC sync the form link name comes straight from componentJson
					// and stays null if the key is absent.
					if(PackageConstants.isInterDCSync.get()) {
						if(componentJson.has("formLinkName"))
						{
							formLinkName=componentJson.getString("formLinkName");
						}
					}
					else {
						// Otherwise the parent form's link name is taken from its package
						// component version. The previous version is tried first and the current
						// version is the fallback, so a form added only in this version still
						// resolves.
						Long uniqueComponentId=zcuniqueComponents.getUniqueComponentId(componentJson.getLong("formId"), PackageConstants.PackageComponentType.FORM.getIntValue());
						if(uniqueComponentId==null)
						{
							logger.log(Level.SEVERE,"Unique component does not exist for the componentid:: "+this.componentId+" Type :: Form Button");
						}
						Long packageComponentId=zcpackage.getPackageComponentId(uniqueComponentId);
						
						if(mainContext.getPreviousVersionId()!=null)
						{
							Package_Component_Versions packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getPreviousVersionId());
							if(packageComponentVersion==null)
								packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
							formLinkName=packageComponentVersion.getLinkName();
						}
						else
						{
							Package_Component_Versions packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
							formLinkName=packageComponentVersion.getLinkName();
						}
					}
					setFormLinkName(formLinkName);
					if(componentJson.has("sequenceNumber"))
					{
						setSequenceNumber(componentJson.getInt("sequenceNumber"));
					}
					if(componentJson.has("actionType"))
					{
						setActionType(componentJson.getInt("actionType"));
					}
				}
				else
				{
					// For a deleted button the label and parent form id come from the unique
					// component's more-information JSON, because the button row may no longer
					// exist. The form's link name is looked up only when a previous version
					// exists.
					String linkName = "";
					if(PackageConstants.isInterDCSync.get()) {
						if(componentJson.has("formLinkName"))
						{
							formLinkName = componentJson.getString("formLinkName");
						}
						if(componentJson.has("componentName"))
						{
							linkName = componentJson.getString("componentName");
						}
					}
					else {
						Unique_Components uniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(getComponentId(),PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());
						JSONObject jsonObj=new JSONObject(uniqueComponent.getMoreInformation());
						linkName=(String) jsonObj.get("linkName");
						Long parentFormId=jsonObj.getLong("parentFormId");
						Unique_Components formUC=zcuniqueComponents.getUniqueComponentsEntity(parentFormId, PackageConstants.PackageComponentType.FORM.getIntValue());
						Long packageComponentId=zcpackage.getPackageComponentId(formUC.getUniqueComponentId());
						if(mainContext.getPreviousVersionId()!=null)
						{
							Package_Component_Versions packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getPreviousVersionId());
							if(packageComponentVersion==null)
								packageComponentVersion=zcpackage.getPackageComponentVersionEntity(packageComponentId,mainContext.getVersionId());
							formLinkName=packageComponentVersion.getLinkName();
						}
					}
					setLabelName(linkName);
					setFormLinkName(formLinkName);
				}
			}
		}
		else
		{
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) 
			{
				Criteria criteria=new Criteria(new Column("Form_Button","BUTTON_ID"),componentId,0);
				Row buttonRow = AppCreatorUtil.getCachedPer().get("Form_Button", criteria).getRow("Form_Button");
				formId=((Long) buttonRow.get("FORM_ID"));
				sequenceNumber=(Integer) buttonRow.get("SEQUENCE_NUMBER");
				actionType=(Integer) buttonRow.get("ACTION_TYPE");
			}
		}
	}

	@Override
	public void validate() throws PatchException , Exception {
		// A deleted button only needs its package references checked; any other status needs its
		// parent form present in the package.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			validateInPackageReference();}
		else
		{
			validateForm();
		}
	}
	public JSONObject getComponentJson() throws Exception
	{
		// Extends the base JSON with formId, sequenceNumber and actionType, which
		// fillPatchVariables reads back on install.
		return super.getComponentJson().put("formId",formId)
				.put("sequenceNumber", sequenceNumber)
				.put("actionType", actionType);
	}


	@Override
	public void fillRefPatches() throws Exception
	{
		// Records the parent form as a referenced patch, using the formId filled by generate or
		// fillPatchVariables.
		addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FORM.getIntValue(),formId));
	}
	@Override
	public void preInstall() throws Exception
	{
		// If the parent form was renamed during this install, the button follows the form's new
		// link name.
		if(mainContext.getFormLinkNamesMap().containsKey(formLinkName))
		{
			formLinkName=(String) mainContext.getFormLinkNamesMap().get(formLinkName);
		}
		// Any pending rename from oldLinkName to newLinkName is applied first, and componentName
		// takes the new label so that install finds the button under it.
		boolean isLinkNameUpdated=updateLinkName();
		if(isLinkNameUpdated)
		{
			mainContext.addFormButtonLinkNames(formLinkName,oldLinkName,newLinkName);
			componentName = newLinkName;
		}
		// Deletion renames the button with a "#Deleted" suffix, e.g. "Submit" becomes
		// "Submit#Deleted". The old and new names are overwritten here, so updateLinkName runs a
		// second time with these values.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			oldLinkName=componentName;
			newLinkName=componentName+"#Deleted";
			updateLinkName();
			mainContext.addFormButtonLinkNames(formLinkName,oldLinkName,newLinkName);
			componentName=newLinkName;

		}
	}



	@Override
	public void install() throws Exception
	{
		AppDetails appDetails=mainContext.getAppDetails();
		// This local form id is resolved from the target app's link-name map and shadows the
		// source-side formId field.
		Long formId=appDetails.getPageComponentId(formLinkName);
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED))
		{
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			// Scheduled runs have no request, so the stored IP address is used instead of the
			// request's remote address.
			wfBean.setIpAddress(mainContext.isSchedule()?mainContext.getIpAddress():mainContext.getRequest().getRemoteAddr());
			wfBean.setScript(content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(formId);
			wfBean.setCurrentUserZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setUpdate(status.equals(PackageConstants.PackageComponentStatus.MODIFIED));
			ZCForm zcForm=(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			if(zcForm!=null)
			{
				if(sequenceNumber==null)
				{
					sequenceNumber = 1;
				}
				if(actionType==null)
				{
					actionType= -1;
				}
				// A button is added or updated only for a stateless form or when an action type
				// other than the -1 default is set. For other forms nothing is written and no
				// component id is recorded.
				if(zcForm.isStatelessForm() || actionType != -1)
				{
					HashMap<String, FormComponentBean> formComponents = DelugePopulationUtil.addorUpdateField(wfBean,sequenceNumber, 1, true, actionType);
					ButtonComponentBean formButtonComponent=(ButtonComponentBean) formComponents.get(componentName);
					if(status.equals(PackageConstants.PackageComponentStatus.ADDED))
					{
						// An added button's new id is registered under
						// "formLinkName#componentName" so later patches can resolve it.
						newComponentId=formButtonComponent.getButtonId();
						appDetails.addFormButton(formLinkName+"#"+componentName,newComponentId);
					}
					else if(PackageConstants.isInterDCSync.get()) {
						newComponentId=formButtonComponent.getButtonId();
					}
				}
			}
		}
		else if(status.equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			// If the parent form is deleted in this same install, the button needs no separate
			// removal.
			if(mainContext.getDeletedFormsList().contains(formLinkName))
			{
				return;
			}
			appDetails.getFormComponentId(formLinkName+"#"+componentName);
			ZCForm form=(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			Long buttonId=form.getButton(componentName).getButtonId();
			// The button's id is kept as oldComponentId before the row is deleted, since the
			// lookup needs the button to still exist.
			this.oldComponentId=buttonId;
			FormDBQueryUtil.deleteButton(formId,componentName);
			appDetails.deleteFormButton(formLinkName+"#"+componentName);
			}
	}

	private void validateForm() throws PatchException, Exception
	{
		// Fails when the parent form's patch key is not in the context. The error names the outer
		// patch that pulled this button in, if there is one, otherwise this button.
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM.getIntValue(), formId)) {
			Long includedBy=componentId;
			Integer includedByType=getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus=status;
			if(includedByPatch!=null)
			{
				includedBy=includedByPatch.componentId;
				includedByType=includedByPatch.getComponentType();
				includedByStatus=includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FORM.getIntValue())
			.setComponentId(formId).setIncludedBy(includedBy)
			.setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
		}
	}


	public boolean updateLinkName() throws Exception
	{
		// No rename happens unless the status is MODIFIED or DELETED, oldLinkName is set, and the
		// new label differs from it; a null newLinkName counts as different.
		if((!status.equals(PackageConstants.PackageComponentStatus.MODIFIED) && !status.equals(PackageConstants.PackageComponentStatus.DELETED)) || oldLinkName==null || oldLinkName.equals(newLinkName))
		{
			return false;
		}

		else
		{
			AppDetails appDetails=mainContext.getAppDetails();
			Long formId=appDetails.getPageComponentId(formLinkName);
			UpdateQuery updateQuery=new UpdateQueryImpl("Form_Button");
			// The row is found by its old label within the target form, so the button id is not
			// needed to rename it.
			Criteria cri=new Criteria(new Column("Form_Button","LABEL_NAME"),oldLinkName,0);
			cri=cri.and(new Criteria(new Column("Form_Button","FORM_ID"),formId,0));
			updateQuery.setCriteria(cri);
			updateQuery.setUpdateColumn("LABEL_NAME" ,newLinkName);	
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			// Moves the AppDetails entry to the new key and keeps its id. For example, with form
			// "orders" the entry "orders#old" is removed and "orders#new" is added with the same
			// button id.
			Long buttonCompID=appDetails.getFormButtonId(formLinkName+"#"+oldLinkName);
			appDetails.deleteFormButton(formLinkName+"#"+oldLinkName);
			appDetails.addFormButton(formLinkName+"#"+newLinkName,buttonCompID);
			return true;
		}
	}
	@Override
	public void postInstall()throws Exception
	{

	}
	}
