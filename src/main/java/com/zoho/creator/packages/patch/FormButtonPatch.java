/*
 * Represents one form button as a package patch: it exports the button's definition from a source
 * app and adds, updates, renames or deletes it in a target app. On export, generate and
 * fillPatchVariables read the Form_Button row by componentId, and getComponentJson writes formId,
 * sequenceNumber and actionType into the JSON. On install or sync, fillPatchVariables reads those
 * values back and resolves the parent form's link name. preInstall then renames labels, and
 * install calls the form population utilities. formLinkName and componentName, set in the earlier
 * steps, are read by the later ones, so the steps must run in that order.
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
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormButtonPatch extends Patch {
	private static Logger logger = Logger.getLogger(FormButtonPatch.class
			.getName());
	/**
	 * Id of the parent form in the source app. It is filled from the Form_Button row and sent as
	 * "formId" in the component JSON.
	 */
	private Long formId;
	private String formLinkName;
	private String labelName;
	private String formName;
	private String newLinkName;
	private String oldLinkName;
	/**
	 * sequenceNumber and actionType stay null when the JSON lacks them; install then uses 1 and
	 * -1.
	 */
	private Integer sequenceNumber;
	private Integer actionType;

	/**
	 * Instances are created only through getInstance.
	 */
	private FormButtonPatch(Long componentId) {
		super(PackageComponentType.FORMBUTTON, componentId);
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

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * newLinkName and oldLinkName are the pair consumed by updateLinkName; a null or unchanged old
	 * name means no rename.
	 */
	@Override
	public void setNewLinkName(String newLinkName) {
		this.newLinkName = newLinkName;
	}

	@Override
	public void setOldLinkName(String oldLinkName) {
		this.oldLinkName = oldLinkName;
	}

	/**
	 * The result is cached in displayName after the first call and has the form "Label -
	 * FormName", e.g. "Submit - Orders". Deleted components get their name from PackageUtil
	 * instead of the form.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (this.displayName == null) {
			if (this.getPackageComponentStatus().equals(
					PackageComponentStatus.DELETED)) {
				this.displayName = PackageUtil.getDisplayNameForDeletedPatches(
						this.mainContext.getZCApplication().getApplicationId(),
						this.componentId, getComponentType());
			} else {
				// When formId is not yet known, it is read from the button row and stored, so
				// later calls and getComponentJson see it.
				if (formId == null) {
					Criteria criteria = new Criteria(new Column(
							"Form_Button", "BUTTON_ID"), componentId, 0);
					DataObject dataObject = AppCreatorUtil.getCachedPer().get(
							"Form_Button", criteria);
					Row row = dataObject.getRow("Form_Button");
					String displayName = (String) row.get("DISPLAY_NAME");
					formId = (Long) row.get("FORM_ID");
					ZCForm zcform = mainContext.getZCApplication().getForm(
							formId);
					String formName = zcform.getDisplayName();
					this.displayName = displayName + " - " + formName;
				} else {
					ZCForm zcform = mainContext.getZCApplication().getForm(
							formId);
					String formName = zcform.getDisplayName();
					this.displayName = zcform.getButton(componentId)
							.getDisplayName()
							+ " - " + formName;
				}
			}
		}
		return this.displayName;
	}

	@Override
	public void generate() throws Exception {

		// New-population export renders Deluge script: the form, the button and the two definition
		// flags go into the map passed to getFormDefinitionStr.
		if (this.isNewPopulation) {
			ZCApplication zcApp = (ZCApplication) this.mainContext
					.getZCApplication();
			HashMap<String, Object> values = GenerateScript.loadInitialValues(
					this.mainContext.getSharedByDisp(),
					Long.parseLong(this.mainContext.getSharedBy()), zcApp);
			Criteria criteria = new Criteria(new Column("Form_Button",
					"BUTTON_ID"), componentId, 0);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(
					"Form_Button", criteria);
			Row buttonRow = dataObject.getRow("Form_Button");
			this.formId = (Long) buttonRow.get("FORM_ID");
			this.actionType = (Integer) buttonRow.get("ACTION_TYPE");
			this.sequenceNumber = (Integer) buttonRow.get("SEQUENCE_NUMBER");
			ZCForm zcForm = zcApp.getForm(this.formId);
			Form_Button zcButton = zcForm.getButton(this.componentId);
			values.put("form", zcForm);
			values.put("isDefinition", Boolean.valueOf(false));
			values.put("isButtonDefinition", Boolean.valueOf(true));
			values.put("button", zcButton);
			this.content = DelugeScriptUtil.getFormDefinitionStr(values);
		} else {
			Criteria criteria = new Criteria(new Column("Form_Button",
					"BUTTON_ID"), componentId, 0);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(
					"Form_Button", criteria);
			Row buttonRow = dataObject.getRow("Form_Button");
			this.formId = (Long) buttonRow.get("FORM_ID");
			this.sequenceNumber = (Integer) buttonRow.get("SEQUENCE_NUMBER");
			this.actionType = (Integer) buttonRow.get("ACTION_TYPE");
			// dataObject is replaced by the form's details, so generateProperty receives
			// form-level data together with the button row.
			dataObject = PersistenceUtil.getFormDetails(this.formId,
					Boolean.valueOf(true), Boolean.valueOf(false));
			GenerateForm gf = new GenerateForm();
			gf.setHeaderShow(true);
			gf.setFormCompActionShow(false);
			StringBuffer sb = new StringBuffer();
			Vector vector = new Vector();
			vector.add((String) buttonRow.get("LABEL_NAME") + "\n");
			vector.add("(\n");
			vector.addAll(gf.generateProperty(buttonRow, dataObject));
			vector.add(")");
			GenerationUtil.generateBufferFromVector(sb, vector, 0);
			this.content = sb.toString();
		}
	}

	/**
	 * For INSTALL and SYNCSERVICE, values come from componentJson. Otherwise, non-deleted buttons
	 * are read from the database, and deleted ones get nothing filled.
	 */
	@Override
	public void fillPatchVariables() throws Exception {
		if ((this.mainContext.getAction().equals(PackageConstants.Action.INSTALL))
				|| (this.mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE))) {
			ZCUniqueComponents zcuniqueComponents = this.mainContext
					.getZCUniqueComponents();
			ZCPackage zcpackage = this.mainContext.getZCPackage();
			String formLinkName = null;
			if (!getPackageComponentStatus().equals(
					PackageComponentStatus.DELETED)) {
				
				// In inter-DC sync the form link name comes straight from the JSON and stays null
				// if the key is absent.
				if (PackageConstants.isInterDCSync.get() == true) {
					if(componentJson.has("formLinkName"))
					 formLinkName = componentJson.getString("formLinkName");
				} else {
					// The source form id is mapped to its FORM unique component, then to its
					// package component. The link name is then taken from that component's version
					// record.
					Long uniqueComponentId = zcuniqueComponents.getUniqueComponentId(componentJson
									.getLong("formId"), PackageConstants.PackageComponentType.FORM
									.getIntValue());
					// A missing unique component is logged and stops the patch.
					if (uniqueComponentId == null) {
						Level level = Level.SEVERE;
						logger.log(
								level,
								"Unique component does not exist for the componentid:: "
										+ this.componentId + " Type :: Form Button");
						throw new PatchException(PatchException.ErrorCode.FORM_NOT_FOUND);
					}
					Long packageComponentId = zcpackage
							.getPackageComponentId(uniqueComponentId);
					// The previous version's record is preferred; the current version's record is
					// used when the form has none in the previous version.
					if (this.mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage
								.getPackageComponentVersionEntity(
										packageComponentId,
										this.mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage
									.getPackageComponentVersionEntity(
											packageComponentId,
											this.mainContext.getVersionId());
						}
							formLinkName = packageComponentVersion.getLinkName();
						
					} else {
						Package_Component_Versions packageComponentVersion = zcpackage
								.getPackageComponentVersionEntity(
										packageComponentId,
										this.mainContext.getVersionId());
						formLinkName = packageComponentVersion.getLinkName();
					}

				}
				setFormLinkName(formLinkName);
				// These keys are only read when present, because getComponentJson omits null
				// values (org.json put with null removes the key).
				if(componentJson.has("sequenceNumber"))
				this.setSequenceNumber(componentJson.getInt("sequenceNumber"));
				
				if(componentJson.has("actionType"))
				this.setActionType(componentJson.getInt("actionType"));
			} else {
				// For a deleted button, the label and form link name come from the JSON in
				// inter-DC sync. Otherwise they come from the unique component's moreInformation
				// JSON, whose linkName and parentFormId keys are read.
				String linkName = "";
				if (PackageConstants.isInterDCSync.get() == true) {
					if (componentJson.has("formLinkName"))
						formLinkName = componentJson.getString("formLinkName");

					if (componentJson.has("componentName"))
						linkName = componentJson.getString("componentName");
				} else {
					Unique_Components uniqueComponent = zcuniqueComponents
							.getUniqueComponentsEntity(
									getComponentId(),
									PackageComponentType.FORMBUTTON
											.getIntValue());
					JSONObject jsonObj = new JSONObject(uniqueComponent
							.getMoreInformation());
					linkName = (String) jsonObj.get("linkName");
					Long parentFormId = (Long) jsonObj.get("parentFormId");
					Unique_Components formUC = zcuniqueComponents
							.getUniqueComponentsEntity(parentFormId,
									PackageComponentType.FORM.getIntValue());
					Long packageComponentId = zcpackage
							.getPackageComponentId(formUC.getUniqueComponentId());
					// Unlike the non-deleted branch, there is no current-version lookup here;
					// without a previous version, formLinkName stays null.
					if (this.mainContext.getPreviousVersionId() != null) {
						Package_Component_Versions packageComponentVersion = zcpackage
								.getPackageComponentVersionEntity(
										packageComponentId,
										this.mainContext.getPreviousVersionId());
						if (packageComponentVersion == null) {
							packageComponentVersion = zcpackage
									.getPackageComponentVersionEntity(
											packageComponentId,
											this.mainContext.getVersionId());
						}						
							formLinkName = packageComponentVersion.getLinkName();
						
					}
				}
				setLabelName(linkName);
				setFormLinkName(formLinkName);
			}
		} else if (!getPackageComponentStatus().equals(
				PackageComponentStatus.DELETED)) {
			Criteria criteria = new Criteria(new Column("Form_Button",
					"BUTTON_ID"), componentId, 0);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(
					"Form_Button", criteria);
			Row buttonRow = dataObject.getRow("Form_Button");

			formId = (Long) buttonRow.get("FORM_ID");
			sequenceNumber = (Integer) buttonRow.get("SEQUENCE_NUMBER");
			actionType = (Integer) buttonRow.get("ACTION_TYPE");

		}
	}

	/**
	 * Deleted buttons are checked with the base class's package-reference check. Others require
	 * their parent form to be part of the package.
	 */
	@Override
	public void validate() throws PatchException, Exception {
		if (this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			validateInPackageReference();
		} else
			validateForm();
	}

	/**
	 * These keys are exactly the ones fillPatchVariables reads back on install.
	 */
	@Override
	public JSONObject getComponentJson() throws Exception {
		return super.getComponentJson().put("formId", this.formId)
				.put("sequenceNumber", this.sequenceNumber)
				.put("actionType", this.actionType);
	}

	/**
	 * Registers the parent form as a dependency. formId must already be set, by
	 * fillPatchVariables, generate or getDisplayName.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey(PatchKey.get(
				PackageConstants.PackageComponentType.FORM.getIntValue(),
				this.formId));
	}

	@Override
	public void preInstall() throws Exception {
		// If the parent form was renamed in this install, its old link name is swapped for the new
		// one before any button lookup.
		if (this.mainContext.getFormLinkNamesMap().containsKey(this.formLinkName)) {
			this.formLinkName = (String) this.mainContext.getFormLinkNamesMap().get(this.formLinkName);
		}
		boolean isLinkNameUpdated = updateLinkName();
		// After a rename, componentName follows the new link name, so install finds the button
		// under it. The context records the rename for the form.
		if (isLinkNameUpdated) {
			this.mainContext.addFormButtonLinkNames(
					this.formLinkName, this.oldLinkName,
					this.newLinkName);
			this.componentName = this.newLinkName;
		}
		// A deleted button is first renamed with a "#Deleted" suffix
		if (this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			// For example, componentName "Submit" becomes "Submit#Deleted", and install later
			// deletes the button by that name.
			this.oldLinkName = this.componentName;
			this.newLinkName = (this.componentName + "#Deleted");
			updateLinkName();
			this.mainContext.addFormButtonLinkNames(
					this.formLinkName, this.oldLinkName,
					this.newLinkName);
			this.componentName = this.newLinkName;
		}
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		AppDetails appDetails = this.mainContext.getAppDetails();
		// The target form id is looked up by link name in the target app's details, not taken from
		// the source formId.
		Long formId = appDetails.getPageComponentId(this.formLinkName);
		if ((this.status.equals(PackageComponentStatus.ADDED))
				|| (this.status.equals(PackageComponentStatus.MODIFIED))) {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(Long.parseLong(this.mainContext
					.getSharedBy())));
			wfBean.setLoginZUID(Long.valueOf(this.mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appDetails.getAppLinkName());
			wfBean.setAppID(appDetails.getAppId());
			String ipAddress = null;
			// Scheduled runs have no HTTP request, so the IP address stored in the context is used
			// instead of the request's remote address.
			if (this.mainContext.isSchedule())
				ipAddress = this.mainContext.getIpAddress();
			else {
				ipAddress = this.mainContext.getRequest().getRemoteAddr();
			}
			wfBean.setIpAddress(ipAddress);
			wfBean.setScript(this.content);
			wfBean.setFormLinkName(formLinkName);
			wfBean.setFormID(formId);
			wfBean.setCurrentUserZUID(Long.valueOf(this.mainContext.getLoginUserZuid()));
			wfBean.setUpdate(this.status.equals(PackageComponentStatus.MODIFIED));

			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance()
					.getForm(formId);
			// If the target form is not in the metadata, adding or updating does nothing.
			if (zcForm != null) {
				if (sequenceNumber == null) {
					sequenceNumber = 1;
				}
				if (actionType == null) {
					actionType = -1;
				}
				// The button is only populated for stateless forms or when an action type is set.
				// A missing actionType defaults to -1, so on a normal form nothing is installed.
				if (zcForm.isStatelessForm() || !(actionType == -1)) {
					HashMap<String, FormComponentBean> formComponents = DelugePopulationUtil
							.addorUpdateField(wfBean, sequenceNumber,
									1, true, actionType);

					// The returned map is keyed by component name, so componentName must match the
					// button name in the script.
					ButtonComponentBean formButtonComponent = (ButtonComponentBean) formComponents
							.get(this.componentName);
					// New ids are recorded under "formLink#buttonName", e.g. "orders#Submit", the
					// key that updateLinkName and the deletion branch use.
					if (this.status.equals(PackageComponentStatus.ADDED)) {
						newComponentId = formButtonComponent.getButtonId();
						appDetails.addFormButton(this.formLinkName + "#"
								+ this.componentName, this.newComponentId);
					} else if (PackageConstants.isInterDCSync.get() == true ) {
						newComponentId = formButtonComponent.getButtonId();	
					}
				}

			}
		} else if (this.status.equals(PackageComponentStatus.DELETED)) {
			// When the whole parent form is being deleted in this install, the button is left to
			// go with it.
			if (this.mainContext.getDeletedFormsList().contains(
					this.formLinkName))
				return;
			appDetails.getFormComponentId(this.formLinkName + "#"
					+ this.componentName);
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance()
					.getForm(formId);
			// The target button id is kept in oldComponentId before the button and its appDetails
			// entry are removed.
			Long buttonId = zcForm.getButton(this.componentName).getButtonId();
			this.oldComponentId = buttonId;
			PopulationUtil.deleteButton(formId, this.componentName);
			appDetails
					.deleteFormButton(this.formLinkName + "#" + this.componentName);
		}
	}

	/**
	 * Throws when the parent form's patch key is missing from the context. The report names the
	 * including patch when this button was pulled in by another patch.
	 */
	private void validateForm() throws PatchException, Exception {
		if (!this.mainContext.hasPatchKey(PackageConstants.PackageComponentType.FORM
				.getIntValue(), this.formId)) {
			Long includedBy = this.componentId;
			Integer includedByType = getComponentType();
			PackageConstants.PackageComponentStatus includedByStatus = this.status;
			if (this.includedByPatch != null) {
				includedBy = this.includedByPatch.componentId;
				includedByType = this.includedByPatch.getComponentType();
				includedByStatus = this.includedByPatch.status;
			}
			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
					.setComponentType(PackageConstants.PackageComponentType.FORM
							.getIntValue()).setComponentId(this.formId)
					.setIncludedBy(includedBy).setIncludedByType(includedByType)
					.setIncludedByStatus(includedByStatus);
		}
	}

	/**
	 * Returns false unless the status is MODIFIED or DELETED and a non-null old name differs from
	 * the new one. It then renames LABEL_NAME for the row matching the old name in the target form
	 * and moves the appDetails entry to the new key. For example, "orders#Pay" becomes
	 * "orders#Checkout" with the same button id.
	 */
	public boolean updateLinkName() throws Exception {
		if (((!this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) && (!this.status
				.equals(PackageComponentStatus.DELETED)))
				|| (this.oldLinkName == null)
				|| (this.oldLinkName.equals(this.newLinkName)))
			return false;

		AppDetails appDetails = this.mainContext.getAppDetails();
		Long formId = appDetails.getPageComponentId(this.formLinkName);
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Button");
		Criteria cri = new Criteria(new Column("Form_Button", "LABEL_NAME"),
				this.oldLinkName, 0);
		cri = cri.and(new Criteria(new Column("Form_Button", "FORM_ID"),
				formId, 0));
		updateQuery.setCriteria(cri);
		updateQuery.setUpdateColumn("LABEL_NAME", newLinkName);
		ZohoCreatorUtil.getPersistence().update(updateQuery);

		Long buttonCompID = appDetails.getFormButtonId(formLinkName + "#"
				+ oldLinkName);
		appDetails.deleteFormButton(formLinkName + "#" + oldLinkName);
		appDetails.addFormButton(formLinkName + "#" + newLinkName, buttonCompID);

		return true;
	}

}
