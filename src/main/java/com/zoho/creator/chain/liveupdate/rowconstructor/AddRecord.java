/*
 * Builds the data for a new form record from a FormRecordContext: it fills the context's updated
 * table row and adds relation, nested-file and lookup rows to the context's global DataObject,
 * which it then returns. When the context runs on the new code base, the whole mapping goes to the
 * form instance instead. Otherwise it first runs the payment-settings checks, then walks the
 * form's component rows, choosing a conversion for each by its helper-table rows and component
 * type. Lookup targets, subform data and composite values can be written to persistence during the
 * walk; script fields are only queued in the record meta lists. Audit, IP and status columns are
 * stamped last.
 */
package com.zoho.creator.chain.liveupdate.rowconstructor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.StatefulFormAction;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.RelEntryHandlingUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Row constructor for the add path; its one method both mutates the DataObject held by the context
 * and returns that same object.
 */
public class AddRecord implements BaseRowConstructor {

	private static Logger logger = Logger.getLogger(AddRecord.class.getName());

	/**
	 * Relation rows built here take the parent key from the updated row at the moment they are
	 * created, so that row's primary key value is what links them. Throws OnSubmitException or
	 * CreatorCustomException for user-facing input errors, and a plain Exception when payment
	 * settings fail.
	 */
	public DataObject updateRowToDO(FormRecordContext context) throws Exception {
		// Validation runs before the code-base split, so both the delegated path and the legacy
		// path below are validated.
		FormValidator.validate(context);
		LiveUpdateContext mainContext = context.getMainContext();
		RecordContextMeta recordContextMeta = context.getRecordContextMeta();
		// The new code base returns here. The payment checks, field walk and audit stamping below
		// apply only to the legacy path.
		if (mainContext.isNewCodeBase()) {
			StatefulFormAction formAction = context.getMainContext().getFormInstance();
			formAction.updateDataToRow(context);
			return context.getGlobalDO();
		}
		DataObject pageComponent = context.getFormDetailsDO();
		Timestamp addedTime = context.getAddedTime();
		Map valtable = context.getValueTable();
		Map mulValtable = context.getMultiValueTable();
		DataObject toaddObject = context.getGlobalDO();
		Map workflowTemplateVars = context.getWorkflowTemplateVars();
		String owner = mainContext.getSharedBy();
		String adminEmailID = mainContext.getAdminUserMailId();
		String loginUserName = mainContext.getLoginUserName();
		String loginMailID = mainContext.getLoginUserMailId();
		String ipaddress = mainContext.getIpAddress();
		String user = mainContext.getLoginUserZuid();
		// Resolves the space of the login user. The payment checks compare it with the sharer id
		// to tell the app owner apart from other users. A non-numeric zuid makes parseLong throw.
		Long loginUserScopeID = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(user));
		Locale locale = mainContext.getLocale();
		Long applicationId = mainContext.getApplicationId();
		String frmTZone = mainContext.getTimeZone();
		// Boolean.valueOf accepts "true" in any case. Only then are date-times read in the login
		// user's IAM time zone instead of the context's zone.
		String loginUserTimezoneEnabled = ApplicationProperties.getAppProperty(
		        Long.parseLong(mainContext.getSharedBy()), mainContext.getApplicationId(),
		        14);
		if (loginUserTimezoneEnabled != null && Boolean.valueOf(loginUserTimezoneEnabled)) {
			frmTZone = AppScriptUtil.getUserTimeZoneFromIAM(mainContext.getLoginUserZuid());
		}
		// Submitted date-times are converted from frmTZone into this zone before storage. Audit
		// template values go the opposite way.
		String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		Row formRow = pageComponent.getRow("Form");
		Long formID = (Long) formRow.get("FORM_ID");
		String tableName = (String) formRow.get("TABLE_NAME");
		DataObject refDataObject = context.getRefFormComponents();
		FormFieldDetails refFieldDetails = context.getRefFieldDetails();
		JSONObject intParams = new JSONObject();
		intParams.put("app_date_format", mainContext.getDateFormat());
		// Rows fetched or created for multi-select lookup targets are merged into this object
		// further down.
		DataObject resultantObject = context.getRecordContextValObj().getResultantObject();
		// Every column value in the loop is set on this row. It is written back into the global
		// DataObject just before returning.
		Row tableRow = context.getUpdatedRow();
		// These four lists are filled in step, one entry each per script field, so the same index
		// refers to the same field in all of them.
		List workflowIDList = recordContextMeta.getWorkflowIDList();
		List columnNamesList = recordContextMeta.getColumnNamesList();
		List labelNamesList = recordContextMeta.getLabelNamesList();
		List formComponentList = recordContextMeta.getFormComponentList();
		ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);

		// payment check
		if (mainContext.getConfiguration().isPaymentValidationRequire()) {
			HashMap paymentSettings = mainContext.getPaymentSettings();
			if (paymentSettings != null) {
				String errorMsg = "";
				String generatedJs = "";
				String statusMsg = "";
				boolean tempStatus = true;
				String failedAddMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoadd");
				boolean isPaymentUpgrade = false;
				boolean isEnabled = mainContext.isPaymentUpgrade();
				// An explicit "isEnabled" entry in the settings overrides the context's
				// payment-upgrade flag.
				if (paymentSettings.get("isEnabled") != null) {
					isEnabled = (Boolean) paymentSettings.get("isEnabled");
				}
				if (isPaymentUpgrade && isEnabled) {
					if (loginUserScopeID == Long.parseLong(owner)) {
						errorMsg = AppCreatorUtil.getMessage(locale, "zc.pricing.appenablepaymentforadminuser",
						        new String[] { BusinessUtil.getRebrandValForKey("creatorservername") });
						statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
						tempStatus = false;
					}
					else {
						errorMsg = AppCreatorUtil.getMessage(locale, "zc.pricing.appenablepaymentfornonadminuser");
						statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
						tempStatus = false;
					}
				}
				// For service type 1 the configured account email must be non-blank and a
				// well-formed address. Otherwise the add is marked failed with the
				// invalid-settings message.
				if ((Integer) paymentSettings.get("paymentServiceType") == 1) {
					String paypalAccountEmail = (((String) paymentSettings.get("paypalAccountEmail")).trim());
					if (paypalAccountEmail.equals("") || !ZCDataValidation.isEmail(paypalAccountEmail)) {
						errorMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";
						String tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.invalidpaymentsettings");
						// A user other than the owner sees the contact-owner text, unless they may
						// edit the app as a developer or hold edit-mode permission.
						if (loginUserScopeID != Long.parseLong(owner)) {
							boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(user, applicationId, Boolean.valueOf(true));
							if (!isDeveloper) {
								boolean editPermission = AppCreatorUtil.checkEditModePermission(user, applicationId, true);
								if (!editPermission) {
									tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
								}
							}
						}
						errorMsg += tmpErrMsg;
						statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
						tempStatus = false;
					}

				}
				if ((boolean) paymentSettings.get("isEnabled")) {
					int itemSoldType = (int) paymentSettings.get("itemSoldType");
					// The status and messages collected above reach the validate results only
					// inside this item-sold-type branch, and the exception is raised only here.
					if (itemSoldType == 3) {
						HashMap pmtBasicAttrMap = (HashMap) paymentSettings.get("pmtBasicAttrMap");
						HashMap pmtAmountAttrMap = (HashMap) pmtBasicAttrMap.get("amount");
						// An amount attribute links to a form component. When that component is
						// not mandatory, its submitted value must still parse as a double. For
						// example "abc" or a missing entry leaves value null and records an "enter
						// a value" error keyed by the label.
						if (pmtAmountAttrMap != null) {
							Long attributeFormComponentId = (Long) pmtAmountAttrMap.get("attributeFormComponentId");
							Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), attributeFormComponentId,
							        0);
							Row formCompRow = pageComponent.getRow("Form_Component", cr);
							boolean isMandatory = (Boolean) formCompRow.get("IS_MANDATORY");
							if (!isMandatory) {
								String amtLabelName = (String) formCompRow.get("LABEL_NAME");
								String dispName = (String) formCompRow.get("DISPLAY_NAME");
								String[] arg = { dispName };
								Double value = null;
								try {
									value = Double.parseDouble(valtable.get(amtLabelName).toString());
								}
								catch (Exception ex) {
									if (value == null) {
										tempStatus = false;
										errorMsg = amtLabelName + "*" + AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg);
										context.getRecordContextResult().getFormDataValidateErrors().add(amtLabelName + "*" + AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
									}
								}
							}
						}
						else {
							// With no amount attribute configured, the settings count as invalid,
							// using the same owner and permission rules as the email check.
							errorMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";
							String tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.invalidpaymentsettings");
							if (loginUserScopeID != Long.parseLong(owner)) {
								boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(user, applicationId, Boolean.valueOf(true));
								if (!isDeveloper) {
									boolean editPermission = AppCreatorUtil.checkEditModePermission(user, applicationId, true);
									if (!editPermission) {
										tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
									}
								}
							}
							errorMsg += tmpErrMsg;
							statusMsg = "<br><strong>Failed to add data.</strong>";
							tempStatus = false;
						}
						// The results are published before the throw, so the caller can show the
						// status and error text even though the add stops.
						RecordContextResult recordContextResult = context.getRecordContextResult();
						if (statusMsg != null && !"".equals(statusMsg)) {
							recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
						}
						if (errorMsg != null && !"".equals(errorMsg)) {
							recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
						}
						recordContextResult.getOnValidateResults().setStatus(tempStatus);
						// Throwing here stops the add before any field is mapped or any row is
						// persisted.
						if (!tempStatus) {
							throw new Exception("Invalid payment settings");
						}
						// The quantity is clamped to at least 1. "0" and "-3" become 1, unparsable
						// or missing input also becomes 1, and "3" keeps its original value.
						HashMap pmtQuantityAttrMap = (HashMap) pmtBasicAttrMap.get("quantity");
						if (pmtQuantityAttrMap != null) {
							Long qtyAttrFormComponentId = (Long) pmtQuantityAttrMap.get("attributeFormComponentId");
							Criteria qcr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), qtyAttrFormComponentId,
							        0);
							Row qtyAttrFormCompRow = pageComponent.getRow("Form_Component", qcr);
							String qtyLabelName = (String) qtyAttrFormCompRow.get("LABEL_NAME");
							Integer value = null;
							try {
								value = Integer.parseInt(valtable.get(qtyLabelName).toString());
								if (value < 1) {
									valtable.put(qtyLabelName, 1);
								}
							}
							catch (Exception ex) {
								valtable.put(qtyLabelName, 1);
							}
						}
					}
				}
			}
		}
		// payment check end

		boolean isFieldPermitted = true;
		// Outside an org shared form, every field is writable. Inside one, all fields are writable
		// only if full visibility is allowed and the all-readonly permission is absent.
		ZCSharedForm sharedForm = mainContext.getSharedForm();
		if (sharedForm != null && sharedForm.exists() && mainContext.getBaseContext().getIsOrg()) {
			isFieldPermitted = sharedForm.isAllFieldVisiblityAllowed() ? !sharedForm.isPermitted(ProfileConstants.ALL_FIELDS_READONLY) : false;
		}
		// Collects uploaded file paths, each prefixed with "/". They are handed to markFileAction
		// once after the loop.
		List<String> addedFilePaths = new ArrayList<String>(1);
		String colName = null;
		Criteria formCompCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1);
		// Field metadata in the loop comes from the context's form, not the instance fetched by
		// form id above.
		zcform = mainContext.getForm();
		Iterator itt = pageComponent.getRows("Form_Component", formCompCri);
		while (itt.hasNext()) {
			Row formComponentRow = (Row) itt.next();
			String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
			colName = (String) formComponentRow.get("COLUMN_NAME");
			Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
			ZCFormField field = zcform.getFormField(formCompId);
			// isFieldPermitted can be false only when sharedForm is non-null, so the second check
			// always has a form. With no blanket permission, a field needs its own write
			// permission, or must be a system field that is not a subform.
			if (isFieldPermitted || sharedForm.isFieldWritePermitted(formCompId) || (field.isSystemField() && !zcform.getFormField(formCompId).isSubForm())) {
				int fieldType = (Integer) formComponentRow.get("COMPONENT_TYPE");
				// The ID label and component types 14, 26 and 35 take no value from this loop.
				if (tempLabelName.equals("ID") || fieldType == 14 || fieldType == 26 || fieldType == 35) {
					continue;
				}
				int sequenceNum = Integer.parseInt(formComponentRow.get("SEQUENCE_NUMBER").toString());
				// Components with these sequence numbers are skipped as well.
				if (sequenceNum == -11 || sequenceNum == -12 || sequenceNum == -13) {
					continue;
				}
				// The space-replaced label is the key into the value maps. The raw label is what
				// goes into the script-field label list.
				String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
				Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
				// Range fields fill two columns from two suffixed keys. For example column C5 with
				// label Price reads Price_From and Price_To into C5_From and C5_To.
				if (AppCreatorUtil.containsRow(pageComponent, "Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentID)) {
					tableRow.set(colName + "_From", valtable.get(labelName + "_From"));
					tableRow.set(colName + "_To", valtable.get(labelName + "_To"));
				}
				else {
					// Type 44 is excluded here even when it has an image row, because it is
					// handled with type 43 as a multi-file field further down.
					if (AppCreatorUtil.containsRow(pageComponent, "Form_Image_Field", "FORM_COMPONENT_ID", formComponentID) && fieldType != 44) {
						if (valtable.get(labelName) != null) {
							// Type 36 values are stored as given, and a non-empty value is also
							// recorded as an added file path.
							if (fieldType == 36) {
								String value = (String) valtable.get(labelName);
								if (!"".equals(value)) {
									addedFilePaths.add("/" + value);
								}
								tableRow.set(colName, value);
							}
							else {
								String hash_imgval = (String) AppScriptUtil.setImageValueInOrder((String) valtable.get(labelName)).get("imgString");
								String imgval = AppCreatorUtil.parseImageField(valtable, labelName);
								String source = (String) valtable.get("zcsource-" + labelName);
								String imgtype = (String) valtable.get("zcimagetype-" + labelName);
								// When setImageValueInOrder yields a non-empty string that differs
								// from the parsed value, the reordered string is stored. Otherwise
								// the parsed value is stored, and a source with image type "2" is
								// recorded as an added file.
								if (!hash_imgval.equals("") && !hash_imgval.equals(imgval)) {
									tableRow.set(colName, hash_imgval);
								}
								else {
									if (imgtype != null) {
										if (source != null) {
											if (imgtype.equals("2") && source != null) {
												addedFilePaths.add("/" + source);
											}
										}
									}
									tableRow.set(colName, imgval);
								}
							}
						}
						else {
							// A missing image value is stored as an empty string, while a missing
							// URL value below is stored as null.
							tableRow.set(colName, "");
						}
					}
					else if (AppCreatorUtil.containsRow(pageComponent, "Form_Url_Field", "FORM_COMPONENT_ID", formComponentID)) {
						if (valtable.get(labelName) != null) {
							String hash_urlval = (String) AppScriptUtil.setUrlValueInOrder((String) valtable.get(labelName)).get("urlString");
							String urlval = AppCreatorUtil.parseUrlField(valtable, labelName);
							// Works like the image case: the reordered URL string wins when it is
							// non-empty and differs from the parsed value.
							if (!hash_urlval.equals("") && !hash_urlval.equals(urlval)) {
								tableRow.set(colName, hash_urlval);
							}
							else {
								tableRow.set(colName, urlval);
							}
						}
						else {
							tableRow.set(colName, null);
						}
					}
					else {
						// Script fields get no value now. Their workflow id, column, raw label and
						// component id are appended to the meta lists for later evaluation.
						if (AppCreatorUtil.containsRow(pageComponent, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID)) {
							Row scriptFieldRow = pageComponent.getRow("Form_Script_Field", formComponentRow);
							Long workflowid = (Long) scriptFieldRow.get("WORKFLOW_ID");
							workflowIDList.add(workflowid);
							columnNamesList.add(colName);
							labelNamesList.add(tempLabelName);
							formComponentList.add(formComponentID);
						}
						else if (AppCreatorUtil.containsRow(pageComponent, "Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentID)) {
							// Workflow-computed fields read from the workflow template variables,
							// not the submitted values. The zoho Time type is unwrapped to
							// java.sql.Time so the column gets a JDBC type.
							Object value = workflowTemplateVars.get(labelName);
							if (value instanceof com.zoho.commons.db.rdbms.datatype.Time) {
								value = ((com.zoho.commons.db.rdbms.datatype.Time) value).getSQLTime();
							}
							tableRow.set(colName, value);
						}
						else if (AppCreatorUtil.containsRow(pageComponent, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID)) {
							Row externalRow = pageComponent.getRow("Form_External_Field", formComponentRow);
							Row externalLinkRow = pageComponent.getRow("Form_External_Link_Field", externalRow);
							Row externalLinkFCRow = pageComponent.getRow("Form_Component", externalLinkRow);
							String idLabelName = (String) externalLinkFCRow.get("LABEL_NAME");
							String idColName = (String) externalLinkFCRow.get("COLUMN_NAME");
							// An external field writes its display value and the linked id column
							// together. An empty id becomes null, and nothing is written when the
							// display value is null or empty.
							if (valtable.get(labelName) != null && !valtable.get(labelName).equals("")) {
								tableRow.set(colName, valtable.get(labelName));
								Object val = valtable.get(idLabelName);
								if ("".equals(valtable.get(idLabelName))) {
									val = null;
								}
								tableRow.set(idColName, val);
							}
						}
						else if (fieldType == 30) {
							// The added-user and modified-user id columns always take the login
							// user's id, whatever was submitted, and skip the rest of the user
							// handling.
							if (DataModelConstants.COLUMN_ADDEDUSER_ID.equals(colName)
							        || DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(colName)) {
								tableRow.set(colName, mainContext.getBaseContext().getLoginUserId());
								continue;
							}
							Row formSingleSelect = pageComponent.getRow("Form_System_Select", formComponentRow);
							// Without a Form_System_Select row the display type stays 100, which
							// leads to the single-user path. Type 101 reads that row's relation
							// table, so a row must exist for it.
							int displayType = 100;
							if (formSingleSelect != null) {
								displayType = (int) formSingleSelect.get("DISPLAY_TYPE");
							}
							if (displayType == 101) {
								Object userValueObj = valtable.get(labelName);
								if (userValueObj == null || "".equalsIgnoreCase(userValueObj.toString())) {
									continue;
								}
								// The value may be a String array or a comma-separated string. For
								// example "12,34" adds two relation rows, USER_ID 12 and USER_ID
								// 34, each carrying this record's key.
								String[] userValues = userValueObj instanceof String[] ? (String[]) userValueObj
								        : ((String) userValueObj).split(",");
								if (userValues.length > 0) {
									String userValue = userValues[0];
									// Only the first entry is checked against the "-Select-"
									// placeholder. Later entries go straight to parseLong.
									if (userValue != null && !userValue.equalsIgnoreCase("-Select-")) {
										String relTableName = (String) formSingleSelect.get("TABLE_NAME");
										MetaDataUtil.getTableDefinitionByName(relTableName);
										for (int i = 0; i < userValues.length; i++) {
											userValue = userValues[i];
											PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
											String pkName = (String) pkd.getColumnList().get(0);
											try {
												PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
												String theOrigColPK = (String) origPKD.getColumnList().get(0);
												Object origPKVal = tableRow.get(theOrigColPK);
												Row relTableRow = new Row(relTableName);
												relTableRow.set("USER_ID", Long.parseLong(userValue));
												relTableRow.set(pkName, origPKVal);
												toaddObject.addRow(relTableRow);
											}
											catch (Exception e) {
												logger.log(Level.SEVERE, "While populating multiselect user field " + e.getMessage());
												throw new OnSubmitException("Unable to add Data.");
											}
										}
									}
								}
							}
							else {
								String value = (String) valtable.get(labelName);
								if (value != null && !value.equalsIgnoreCase("-Select-") && !value.equals("")) {
									Long longValue = (Long) tableRow.get(colName);
									if (value.trim().equals("")) {
										longValue = null;
									}
									else {
										ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
										// A numeric value that maps to a known user name is taken
										// as the user id. Any other value is looked up by user
										// name. A resolved id also replaces the label's workflow
										// variable, so workflows see the id.
										if (NumberUtils.isNumber(value) && !StringUtils.isEmpty(zcUsers.getUserName(Long.valueOf(value)))) {
											longValue = Long.valueOf(value);
										}
										else {
											longValue = zcUsers.getUserIdFromUserName(value);
										}
									}
									if (longValue != null) {
										workflowTemplateVars.put(labelName, longValue);
									}
									tableRow.set(colName, longValue);
								}
								else {
									// Null, empty and "-Select-" all clear the column to null.
									tableRow.set(colName, null);
								}
							}
						}
						else if (fieldType == 29) {
							String pickvalue = (String) valtable.get(labelName);
							String othersVal = (String) valtable.get("othersVal" + formComponentID);
							int optStatus = 1;
							// When neither a pick nor an "others" value was sent, the column is
							// set to null.
							if (pickvalue == null && othersVal == null) {
								tableRow.set(colName, pickvalue);
							}
							else {
								// A typed "others" value, keyed by "othersVal" plus the component
								// id, replaces the pick and sets option status 2. When
								// RETAIN_OTHERS_OPT_VALUE is 1, the value is passed to
								// checkAndAddOthersVal with that status.
								if (othersVal != null) {
									pickvalue = othersVal;
									optStatus = 2;
								}
								int retainOtherOptVal = ((Integer) pageComponent.getValue("Form_Select", "RETAIN_OTHERS_OPT_VALUE", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentID, 0))).intValue();
								if (retainOtherOptVal == 1) {
									AppCreatorUtil.checkAndAddOthersVal(formComponentID, pickvalue, optStatus);
								}
								tableRow.set(colName, pickvalue);
							}
						}
						else if (fieldType == 33 || fieldType == 34) {
							DataObject valObject = null;
							// A negative sequence number marks a system composite. It is built
							// only when the geo-location feature is on and a value was sent. A
							// non-system composite must always yield a DataObject, or the submit
							// fails.
							boolean isSystemField = (int) formComponentRow.get("SEQUENCE_NUMBER") < 0;
							boolean systemLocationField = isSystemField && zcform.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && valtable.get(labelName) != null;
							CompositeData cData = (CompositeData) valtable.get(labelName);
							if (systemLocationField || !isSystemField) {
								valObject = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(zcform, field, cData, null, false);
							}
							if (!isSystemField && valObject == null) {
								throw new OnSubmitException("Invalid entries found for '"+formComponentRow.get("DISPLAY_NAME")+"'. Please correct and submit again.");
							}
							if (valObject != null) {
								try {
									// The composite rows are persisted right away, so their
									// generated key exists before it is stored in this record's
									// column.
									AppCreatorUtil.getPersistence().update(valObject);
								}
								catch (DataAccessException dae) {
									throw dae;
								}
								// The first table of the persisted object supplies the key stored
								// in the column. An object with no tables clears the column.
								if (valObject.getTableNames().size() > 0) {
									String groupTableName = (String) valObject.getTableNames().get(0);
									Row valObjectRow = valObject.getRow(groupTableName);
									String alTablePkColName = (String) MetaDataUtil.getTableDefinitionByName(groupTableName).getPrimaryKey().getColumnList().get(0);
									Object alTablePkVal = valObjectRow.get(alTablePkColName);
									tableRow.set(colName, alTablePkVal);
								}
								else {
									tableRow.set(colName, null);
								}
							}
						}
						else if (AppCreatorUtil.containsRow(pageComponent, "Form_AR_Field", "FORM_COMPONENT_ID", formComponentID)) {
							String value = String.valueOf(valtable.get(labelName));
							ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(field);
							// A non-empty model value also sets the annotation column when the
							// form has an annotation. An empty JSON object is stored as null, and
							// a missing annotation key is written as null.
							if (!value.isEmpty()) {
								tableRow.set(colName, value);
								ZCFormField annotationField = arFieldMeta.getARAnnotationField();
								if (annotationField != null && arFieldMeta.hasARAnnotation()) {
									if (valtable.containsKey(annotationField.getLabelName())) {
										JSONObject annotationValue = (JSONObject) valtable.get(annotationField
										        .getLabelName());
										tableRow.set(annotationField.getColumnName(),((annotationValue!=null&&annotationValue.length() == 0) ? null : annotationValue));
									}
									else {
										tableRow.set(annotationField.getColumnName(), null);
									}
								}
								// Workflows get the AR model name for the submitted id rather than
								// the raw id.
								workflowTemplateVars.put(labelName, ARDetails.getInstance().getARModelName(
								        Long.parseLong(value)));
							}
							else {
								tableRow.set(colName, null);
								ZCFormField annotationField = arFieldMeta.getARAnnotationField();
								if (annotationField != null) {
									tableRow.set(annotationField.getColumnName(), null);
								}
							}
						}
						else if (AppCreatorUtil.containsRow(pageComponent, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
							if (AppCreatorUtil.containsRow(pageComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID)) {
								String type = (String) refFieldDetails.getFieldDetails().get(labelName);
								Row formSelectRow = pageComponent.getRow("Form_Select", formComponentRow);
								Row singleSelectRow = pageComponent.getRow("Form_Single_Select", formSelectRow);
								Long refFormCompID = null;
								Integer displayTypeInt = (Integer) singleSelectRow.get("DISPLAY_TYPE");
								Long selectFCID = (Long) singleSelectRow.get("FORM_COMPONENT_ID");
								int displayType = displayTypeInt;
								// Single-select lookups are mapped only for display types 100, 101
								// and 95. Other display types write nothing in this branch.
								if (displayType == 100
								        || displayType == 101
								        || displayType == 95) {
									Object pickValue = valtable.get(labelName);
									Object pickValueDup = pickValue;
									if (pickValue != null) {
										// The option row names the referenced component. Its
										// column and its form's table are where the submitted
										// value is matched.
										Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
										Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
										refFormCompID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
										Row refFCRow = refDataObject.getRow("Form_Component", singleSelectOptionRow);
										Row refFormRow = refDataObject.getRow("Form", refFCRow);
										String relColumnName = (String) refFCRow.get("COLUMN_NAME");
										String relTableName = (String) refFormRow.get("TABLE_NAME");
										int selectType = (Integer) formSelectRow.get("SELECT_TYPE");
										TableDefinition td = MetaDataUtil.getTableDefinitionByName(relTableName);
										ColumnDefinition cd = td.getColumnDefinitionByName(relColumnName);
										String columndataType = cd.getDataType();
										String formatDate = "dd-MMM-yyyy";
										boolean isOtherSideCompSingleSelect = false;
										// Select type 4 looks for another option row on the same
										// relation table but a different component. If that
										// component is type 12, the relation row is reused instead
										// of added further down.
										if (selectType == 4) {
											SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
											Join join = new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
											sq.addJoin(join);
											sq.addSelectColumn(new Column(null, "*"));
											Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentID, 1);
											othereSideRowCrit = (new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), (String) singleSelectOptionRow.get("TABLE_NAME"), 0)).and(othereSideRowCrit);
											sq.setCriteria(othereSideRowCrit);
											DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
											Row otherSideComp = relTableDo.getRow("Form_Select_Option");
											if (otherSideComp != null) {
												Row otherSideLookupCompRow = relTableDo.getRow("Form_Component", otherSideComp);
												int otherSideCompType = (Integer) otherSideLookupCompRow.get("COMPONENT_TYPE");
												if (otherSideCompType == 12) {
													isOtherSideCompSingleSelect = true;
												}
											}
										}
										// A "dateFormat" entry in the submitted values overrides
										// the default pattern dd-MMM-yyyy when parsing date
										// lookups.
										if (valtable.get("dateFormat") != null) {
											formatDate = (String) valtable.get("dateFormat");
										}
										// For date target columns, the submitted value (Timestamp,
										// Date or String) is parsed with formatDate and
										// re-rendered to match stored text. DATE becomes
										// yyyy-MM-dd. DATETIME is first shifted from the form zone
										// to the default zone and becomes yyyy-MM-dd HH:mm:ss.
										if (columndataType.equals("DATE") || columndataType.equals("DATETIME")) {
											String dateValueTable = "";
											if (pickValueDup instanceof Timestamp) {
												dateValueTable = ((Timestamp) pickValueDup).toString();
											}
											else {
												if (pickValueDup instanceof Date) {
													dateValueTable = ((Date) pickValueDup).toString();
												}
												else {
													dateValueTable = (String) pickValueDup;
												}
											}
											Timestamp ts = DateTimeUtil.getDateAndTimeObject(dateValueTable, formatDate);
											if (columndataType.equals("DATE")) {
												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
												pickValueDup = sdf.format(new Date(ts.getTime()));
											}
											else {
												ts = DateTimeUtil.convertTimeZone(ts, frmTZone, toTZone);
												SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												pickValueDup = sdf.format(new Date(ts.getTime()));
											}
										}
										SelectQuery selQuery = new SelectQueryImpl(new Table(relTableName));
										Column k = new Column(relTableName, "*");
										selQuery.addSelectColumn(k);
										// Select type 5 matches on the integration primary field,
										// or a fixed fallback column when none is set. The
										// submitted value is JSON whose "id" is used, and invalid
										// JSON makes the match value null.
										if (selectType == 5) {
											relColumnName = IntegrationUtil.getPrimaryField((Long) refFormRow.get("FORM_ID"));
											if (relColumnName == null) {
												relColumnName = "LEADID" + "_" + "13000000000226";
											}
											pickValueDup = valtable.get(labelName);
											if (pickValueDup != null) {
												try {
													JSONObject obj = new JSONObject((String) pickValueDup);
													pickValueDup = obj.get("id");
												}
												catch (Exception ex) {
													pickValueDup = null;
												}
											}
										}
										// Finds the existing target row whose column equals the
										// converted value. valRow stays null when nothing matches.
										Criteria cts = new Criteria(new Column(relTableName, relColumnName), pickValueDup, 0);
										selQuery.setCriteria(cts);
										DataObject resultant = PersistenceWrapper.get(selQuery);
										Row valRow = resultant.getRow(relTableName);
										Criteria crit = new Criteria(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), singleSelectRow.get("FORM_COMPONENT_ID"), 0);
										Row integRow = pageComponent.getRow("Form_Integration_Field", crit);
										if (integRow == null) {
											if (valRow == null) {
												// For select type 1, an unknown value becomes a new
												// option row. It takes the top SEQUENCE_NUMBER from
												// the sorted one-row query plus one, so a top of 7
												// gives 8. The row is persisted at once and re-read
												// for its key.
												if (selectType == 1) {
													Table refTable = new Table(relTableName);
													SelectQuery selectQuery = new SelectQueryImpl(refTable);
													selectQuery.addSelectColumn(new Column(relTableName, "*"));
													SortColumn sortColumn = new SortColumn(new Column(relTableName, "SEQUENCE_NUMBER"), false);
													selectQuery.setRange(new Range(-99, 1));
													selectQuery.addSortColumn(sortColumn);
													DataObject refDataObj = PersistenceWrapper.get(selectQuery);
													Long maxVal = new Long(String.valueOf(refDataObj.getFirstRow(relTableName).get("SEQUENCE_NUMBER")));
													valRow = new Row(relTableName);
													valRow.set(relColumnName, pickValue);
													valRow.set("SEQUENCE_NUMBER", maxVal + 1);
													resultant.addRow(valRow);
													AppCreatorUtil.getPersistence().update(resultant);
													valRow = resultant.getRow(relTableName);
												}
												else if (selectType == 5 && pickValueDup != null && !"".equals(pickValueDup)) {
													Long externalAppId = AppCreatorUtil.getAppIdForPageCompId((Long) refFormRow.get("FORM_ID"));
													Hashtable newworkflowTemplateVars = new Hashtable();
													HashMap searchMap = new HashMap();
													searchMap.put(relColumnName, pickValueDup);
													newworkflowTemplateVars.put("valueMap", searchMap);
													if (!newworkflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDUSER) && !workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDEDTIME) && !workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDUSER) && !workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIEDTIME) && !workflowTemplateVars.containsKey(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !workflowTemplateVars.containsKey(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
														newworkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, loginUserName);
														// Added and modified times go back from the default
														// zone into the form zone, because workflow
														// variables carry user-zone times.
														newworkflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME, DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
														newworkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, loginUserName);
														newworkflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME, DateTimeUtil.convertTimeZone(addedTime, toTZone, frmTZone));
													}
													Long workflowID = IntegrationUtil.getWebCallFunWorkflow(refFormCompID);
													ClientInterfaceImpl clientObject1 = new ClientInterfaceImpl(externalAppId, formID, Long.parseLong(owner), null);
													clientObject1.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(owner));
													clientObject1.setInvokedBy("creator");
													clientObject1.setFormComponentId(selectFCID);
													AppScriptUtil.setAdminAndLoginDetails(newworkflowTemplateVars, owner, adminEmailID, loginUserName, loginMailID, ipaddress);
													boolean isMemCacheEnabled = true;
													ExecuteWorkFlow exec = new ExecuteWorkFlow();
													ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
													exec = zohoBean.executeClientWorkflow(exec, workflowID, newworkflowTemplateVars, clientObject1, isMemCacheEnabled);
													exec.getMessage();
													selQuery = new SelectQueryImpl(new Table(relTableName));
													k = new Column(relTableName, "*");
													selQuery.addSelectColumn(k);
													cts = new Criteria(new Column(relTableName, relColumnName), pickValueDup, 0);
													selQuery.setCriteria(cts);
													resultant = PersistenceWrapper.get(selQuery);
													valRow = resultant.getRow(relTableName);
												}
											}
											// For select type 4 with service type 1, the target
											// row is filled from the multi-value map under keys of
											// the form external label, underscore, this
											// component's id. For example label Email on component
											// 55 is read from Email_55.
											if (selectType == 4 && mulValtable.size() > 0) {
												Criteria ct = new Criteria(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"), singleSelectRow.get("FORM_COMPONENT_ID"), 0);
												Row extRow = pageComponent.getRow("Form_Integ_Field", ct);
												Integer serType = null;
												Integer modType = null;
												Long extFormID = (Long) refFCRow.get("FORM_ID");
												if (extRow != null) {
													serType = (Integer) extRow.get("SERVICE_TYPE");
													modType = (Integer) extRow.get("MODULE_TYPE");
												}
												if (serType != null && serType.intValue() == 1) {
													boolean isNewEntry = false, isValueChangedInCRM = false;
													if (valRow == null) {
														isNewEntry = true;
														valRow = new Row(relTableName);
													}
													valRow.set(relColumnName, pickValue);
													List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(extFormID, modType, null);
													for (int in = 0; in < extFieldPropList.size(); in++) {
														HashMap extFieldPropMap = (HashMap) extFieldPropList.get(in);
														String extColName = (String) extFieldPropMap.get("colName");
														String extLabelName = (String) extFieldPropMap.get("labelName");
														if (!extColName.equals(relColumnName)) {
															
															String[] currValue = (String[]) mulValtable.get(extLabelName + "_" + formCompId);
															logger.log(Level.SEVERE, "::existingLabelName::"+valRow.get(extColName)+"::::::::");
															logger.log(Level.SEVERE,"::currValue::"+currValue+"::::::::");
															if (currValue != null && currValue.length > 0) {
																// Only the first module field of an existing row is
																// compared. A differing non-empty value marks the
																// row as changed.
																if (!isNewEntry && in == 0) {
																	String existingLabelName = (String) valRow.get(extColName);
																	if ((currValue[0] != null && !"".equals(currValue[0])) && !currValue[0].equals(existingLabelName)) {
																		isValueChangedInCRM = true;
																	}
																}
																valRow.set(extColName, currValue[0]);
															}
														}
													}
													// The target row is written only when it is new or
													// its first field changed. Added user and time come
													// from the submitted values.
													if (isNewEntry || isValueChangedInCRM) {
														valRow.set(DataModelConstants.COLUMN_ADDEDUSER, valtable.get("Added_User"));
														valRow.set(DataModelConstants.COLUMN_ADDEDTIME, valtable.get("Added_Time"));
														if (isValueChangedInCRM) {
															resultant.updateRow(valRow);
														}
														else {
															resultant.addRow(valRow);
														}
														AppCreatorUtil.getPersistence().update(resultant);
														valRow = resultant.getRow(relTableName);
													}
												}
											}
										}
										else if (field.isIntegrationField() && integRow != null) {
											// A missing integration target row is created with
											// audit columns, either by user id or by name as the
											// referenced form requires. Its value is queued for
											// sync for API calls without an "integ_" entry, or for
											// email data.
											boolean isCreateNewRow = false;
											if (valRow == null) {
												valRow = new Row(relTableName);
												if (field.getRefForm().isAddedUserIDBased()) {
													valRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, mainContext.getBaseContext().getLoginUserId());
													valRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, mainContext.getBaseContext().getLoginUserId());
												}
												else {
													valRow.set(DataModelConstants.COLUMN_ADDEDUSER, loginUserName);
													valRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, loginUserName);
												}
												valRow.set(DataModelConstants.COLUMN_ADDEDTIME, valtable.get("Added_Time"));
												valRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, valtable.get("Modified_Time"));
												isCreateNewRow = true;

												if ((!valtable.containsKey("integ_" + labelName) && mainContext.isApi())
												        || mainContext.isEmailData()) {
													mainContext.getIntegSyncRecIds(field.getFormComponentId()).add("" + pickValue);
												}
											}
											valRow.set(relColumnName, pickValue);
											// Combined lookup values are split and assigned to the
											// lookup fields in order, stopping at whichever runs
											// out first. Empty pieces leave their column
											// unchanged. This step is skipped when the record is a
											// duplicate.
											if (!context.getMainContext().isDuplicate() && valtable.containsKey("integ_" + labelName)) {
												int counter = 0;
												Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields();
												String[] combinedValueArr = valtable.get("integ_" + labelName).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
												while (lookedUpFields.hasNext() && (counter < combinedValueArr.length)) {
													ZCFormField formField = lookedUpFields.next();
													String fieldValue = combinedValueArr[counter++];
													if (StringUtils.isNotEmpty(fieldValue)) {
														Object value = com.zoho.creator.integration.IntegrationUtil.transformIntegrationFieldDisplayValue(formField, fieldValue);
														valRow.set(formField.getColumnName(), value);
													}
												}
											}
											if (isCreateNewRow) {
												resultant.addRow(valRow);
											}
											else {
												resultant.updateRow(valRow);
											}
											AppCreatorUtil.getPersistence().update(resultant);
											valRow = resultant.getRow(relTableName);
										}
										PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
										String pkName = (String) pkd.getColumnList().get(0);
										// With a target row, this record is linked to it through
										// the option's relation table, holding both primary keys.
										// With no target row, no link is made.
										if (valRow != null) {
											Object relPKVal = valRow.get(pkName);
											String relOptionTableName = (String) singleSelectOptionRow.get("TABLE_NAME");
											PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
											String theOrigColPK = (String) origPKD.getColumnList().get(0);
											Object origPKVal = tableRow.get(theOrigColPK);
											if (!isOtherSideCompSingleSelect) {
												// The target key column name is resolved against the
												// parent key name, because both are columns of one
												// relation row.
												pkName = FormUtil.getResolvedRefFormPkName(theOrigColPK, pkName);
												Long position = null;
												// A bidirectional lookup whose other side is a
												// custom-sorted subform gets an end position. In
												// bulk persist, record position 3 takes the third
												// new position (index 2); otherwise a single new
												// position is taken.
												if (field.isLookupField() && field.isBidirectionalLookup() && field.getOtherSideComponent().isSubForm() && ZCFormFieldWrapper.getSortType(field.getOtherSideComponent()).intValue() == FormConstants.CUSTOM_SORTING) {
													if (context.getMainContext().getConfiguration().isBulkRecordPersist() && context.getRecordPosition() > 0) {
														position = (Long) UtilityManager.getInstance().getNewPositionsAtEnd(field.getRefFormID(), field.getOtherSideComponent().getFormComponentId(), new Long("" + relPKVal), context.getRecordPosition()).get((context.getRecordPosition() - 1));
													} else {
														position = (Long) UtilityManager.getInstance().getNewPositionsAtEnd(field.getRefFormID(), field.getOtherSideComponent().getFormComponentId(), new Long("" + relPKVal), 1).get(0);
													}
												}
												Row relTableRow = new Row(relOptionTableName);
												relTableRow.set(theOrigColPK, origPKVal);
												relTableRow.set(pkName, relPKVal);
												if (position != null) {
													relTableRow.set("POSITION", position);
												}
												toaddObject.addRow(relTableRow);
											}
											else {
												
												// When the other side is single select, an existing
												// relation row for the target key is loaded and
												// re-pointed to this record. A new row is added only
												// when none exists.
												Criteria dataCrit = new Criteria(new Column(relOptionTableName, pkName), relPKVal, 0);
												toaddObject.merge(AppCreatorUtil.getPersistence().get(relOptionTableName, dataCrit));
												Row relTableRow = toaddObject.getRow(relOptionTableName, dataCrit);
												if (relTableRow != null) {
													relTableRow.set(theOrigColPK, origPKVal);
													toaddObject.updateRow(relTableRow);
												}
												else {
													relTableRow = new Row(relOptionTableName);
													relTableRow.set(theOrigColPK, origPKVal);
													relTableRow.set(pkName, relPKVal);
													toaddObject.addRow(relTableRow);
												}
											}
										}
									}
								}
							}
							else {
								Row formSelectRow = pageComponent.getRow("Form_Select", formComponentRow);
								Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", formComponentRow);
								Row multiSelectRow = pageComponent.getRow("Form_Multi_Select", formSelectRow);
								Integer displayTypeInt = (Integer) multiSelectRow.get("DISPLAY_TYPE");
								int displayType = displayTypeInt;
								int selectType = (Integer) formSelectRow.get("SELECT_TYPE");
								Long refFormCompId = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
								Criteria refFormCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
								Row refFormCompRow = refDataObject.getRow("Form_Component", refFormCompCrit);
								Long refFormId = (Long) refFormCompRow.get("FORM_ID");
								Criteria refPageCompCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormId, 0);
								refDataObject.getRow("Page_Component", refPageCompCrit);
								// Display types 97 and 99 carry a subform DataObject. It is
								// persisted now with its bidirectional relation updates. For a
								// normal referenced form, each added row is marked and counted,
								// and the object is stored on the context under this component.
								if (displayType == 97 || displayType == 99) {
									
									DataObject valObject = (DataObject) valtable.get(labelName);
									DataObject bidirectionalRelUpdateObject = RelEntryHandlingUtil.sanitizeRelTablesForBidirectional(refFormId, valObject);
									if (valObject == null) {
										throw new OnSubmitException("Invalid entries found for '" + formComponentRow.get("DISPLAY_NAME") + "'. Please correct and submit again.");
									}
									try {
										ZCForm refForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(refFormId);
										AppCreatorUtil.getPersistence().update(valObject);
										AppCreatorUtil.getPersistence().update(bidirectionalRelUpdateObject);
										if (FormEnums.FormCategory.isNormalForm(ZCFormWrapper.getFormCategory(refForm))) {
										    Long appId = AppCreatorUtil.getAppIdForPageCompId(refFormId);
										    Iterator itr = valObject.getRows("t_" + refFormId);
										    while(itr.hasNext()) {
										        Row addedRow = (Row) itr.next();
								                context.markRowAction(addedRow,FormRecordContext.Action.ADD,refFormId,appId);
								                context.getRecordContextValObj().incrementRecordCount();
										    }
										    context.getRecordContextValObj().addSubFormDO(formCompId, valObject);
										}
									}
									catch (DataAccessException dae) {
										// A duplicate-key failure from the database becomes a
										// duplicateError carrying the subform's label. Other data
										// access errors are rethrown unchanged.
										if (dae.getMessage().contains("Duplicate entry") || dae.getMessage().contains("duplicate key")) {
											HashMap errorMap = AppCreatorUtil.getDuplicateErrorMap(dae);
											errorMap.put("SUBFORM_LABEL_NAME", labelName);
											throw new CreatorCustomException("duplicateError", errorMap);
										}
										throw dae;
									}
									Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
									Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
									Row refFCRow = refDataObject.getRow("Form_Component", singleSelectOptionRow);
									Row refFormRow = refDataObject.getRow("Form", refFCRow);
									String refFormTableName = (String) refFormRow.get("TABLE_NAME");
									String columnName = (String) refFCRow.get("COLUMN_NAME");
									List<String> valueList = new ArrayList<>();
									// Collects the linked column of each saved subform row into
									// the multi-value map, so the linking loop below treats them
									// like picked values. Date values abort the submit.
									Iterator<Row> itr = valObject.getRows(refFormTableName);
									while (itr.hasNext()) {
										Row subFormTableRow = itr.next();
										Object value = subFormTableRow.get(columnName);
										if (value instanceof java.util.Date) {
											throw new OnSubmitException("Unable to add Data.");
										}
										valueList.add(value.toString());
									}
									String[] valueArr = new String[valueList.size()];
									for (int i = 0; i < valueList.size(); i++) {
										valueArr[i] = valueList.get(i);
									}
									mulValtable.put(labelName, valueArr);
								}
								if (displayType == 103 || displayType == 102 || displayType == 97 || displayType == 99) {
									String[] pickValues = (String[]) mulValtable.get(labelName);
									// pickValuesDup is the same array as pickValues, so converting
									// dates below rewrites the arrays held in the multi-value map
									// in place.
									String[] pickValuesDup = pickValues;
									if (pickValues != null && pickValues.length > 0) {
										String testString = pickValues[0];
										if (testString != null && !testString.equalsIgnoreCase("-Select-")) {
											Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
											Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
											Row refFCRow = refDataObject.getRow("Form_Component", singleSelectOptionRow);
											Row refFormRow = refDataObject.getRow("Form", refFCRow);
											String relColumnName = (String) refFCRow.get("COLUMN_NAME");
											String relTableName = (String) refFormRow.get("TABLE_NAME");
											TableDefinition td = MetaDataUtil.getTableDefinitionByName(relTableName);
											ColumnDefinition cd = td.getColumnDefinitionByName(relColumnName);
											String columndataType = cd.getDataType();
											String formatDate = "dd-MMM-yyyy";
											boolean isOtherSideCompSingleSelect = false;
											if (selectType == 4) {
												SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
												Join join = new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
												sq.addJoin(join);
												sq.addSelectColumn(new Column(null, "*"));
												Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentID, 1);
												othereSideRowCrit = (new Criteria(new Column("Form_Select_Option", "TABLE_NAME"), (String) singleSelectOptionRow.get("TABLE_NAME"), 0)).and(othereSideRowCrit);
												sq.setCriteria(othereSideRowCrit);
												DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
												Row otherSideComp = relTableDo.getRow("Form_Select_Option");
												if (otherSideComp != null) {
													Row otherSideLookupCompRow = relTableDo.getRow("Form_Component", otherSideComp);
													int otherSideCompType = (Integer) otherSideLookupCompRow.get("COMPONENT_TYPE");
													if (otherSideCompType == 12) {
														isOtherSideCompSingleSelect = true;
													}
												}
											}
											if (valtable.get("dateFormat") != null) {
												formatDate = (String) valtable.get("dateFormat");
											}
											if (columndataType.equals("DATE") || columndataType.equals("DATETIME")) {
												for (int v = 0; v < pickValues.length; v++) {
													Timestamp ts = DateTimeUtil.getDateAndTimeObject(pickValues[v], formatDate);
													if (columndataType.equals("DATE")) {
														SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
														pickValuesDup[v] = sdf.format(new Date(ts.getTime()));
													}
													else {
														ts = DateTimeUtil.convertTimeZone(ts, frmTZone, toTZone);
														SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
														pickValuesDup[v] = sdf.format(new Date(ts.getTime()));
													}
												}
											}												
											// Matching is case-insensitive only when feature 305
											// is enabled and the select type is 1. Every other
											// combination compares case-sensitively.
											boolean isCaseSensitive = !FeatureUtil.isFeatureEnabled(305) || selectType != 1;
											List<Long> positions = null;
											// For a custom-sorted subform, one position is fetched
											// per picked value, and index i of the list belongs to
											// value i.
											if (field.isSubForm() && ZCFormFieldWrapper.getSortType(field).intValue() == FormConstants.CUSTOM_SORTING) {
												positions = UtilityManager.getInstance().getPositions(pickValues.length);
											}
											for (int i = 0; i < pickValuesDup.length; i++) {
												SelectQuery selQuery = new SelectQueryImpl(new Table(relTableName));
												Column k = new Column(relTableName, "*");
												selQuery.addSelectColumn(k);
												Criteria cts = new Criteria(new Column(relTableName, relColumnName), pickValuesDup[i], 0, isCaseSensitive);
												selQuery.setCriteria(cts);
												DataObject resultant = PersistenceWrapper.get(selQuery);
												Row valRow = resultant.getRow(relTableName);
												// Unknown values of select type 1 become new option
												// rows numbered after the current top. The metadata
												// cache is invalidated after each creation.
												if (valRow == null && selectType == 1) {
													Table refTable = new Table(relTableName);
													SelectQuery selectQuery = new SelectQueryImpl(refTable);
													selectQuery.addSelectColumn(new Column(relTableName, "*"));
													SortColumn sortColumn = new SortColumn(new Column(relTableName, "SEQUENCE_NUMBER"), false);
													selectQuery.setRange(new Range(-99, 1));
													selectQuery.addSortColumn(sortColumn);
													DataObject refDataObj = PersistenceWrapper.get(selectQuery);
													Long maxVal = new Long(String.valueOf(refDataObj.getFirstRow(relTableName).get("SEQUENCE_NUMBER")));
													valRow = new Row(relTableName);
													valRow.set(relColumnName, pickValuesDup[i]);
													valRow.set("SEQUENCE_NUMBER", maxVal + 1);
													resultant.addRow(valRow);
													AppCreatorUtil.getPersistence().update(resultant);
													valRow = resultant.getRow(relTableName);
													CacheUtil.invalidateCGCache("CreatorMetaData");
												}
												// Every lookup result, matched or newly created, is
												// merged into the resultant object.
												resultantObject.merge(resultant);
												PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
												String pkName = (String) pkd.getColumnList().get(0);
												if (valRow != null) {
													try {
														Object relPKVal = valRow.get(pkName);
														String relOptionTableName = (String) singleSelectOptionRow.get("TABLE_NAME");
														PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
														String theOrigColPK = (String) origPKD.getColumnList().get(0);
														Object origPKVal = tableRow.get(theOrigColPK);
														if (!isOtherSideCompSingleSelect) {
															pkName = FormUtil.getResolvedRefFormPkName(theOrigColPK, pkName);
															Row relTableRow = new Row(relOptionTableName);
															relTableRow.set(theOrigColPK, origPKVal);
															relTableRow.set(pkName, relPKVal);
															if (positions != null) {
																relTableRow.set("POSITION", positions.get(i));
															}
															toaddObject.addRow(relTableRow);
														}
														else {
															Criteria dataCrit = new Criteria(new Column(relOptionTableName, pkName), relPKVal, 0);
															toaddObject.merge(AppCreatorUtil.getPersistence().get(relOptionTableName, dataCrit));
															Row relTableRow = toaddObject.getRow(relOptionTableName, dataCrit);
															if (relTableRow != null) {
																relTableRow.set(theOrigColPK, origPKVal);
																if (positions != null) {
																	relTableRow.set("POSITION", positions.get(i));
																}

																toaddObject.updateRow(relTableRow);
															}
															else {
																relTableRow = new Row(relOptionTableName);
																relTableRow.set(theOrigColPK, origPKVal);
																relTableRow.set(pkName, relPKVal);
																if (positions != null) {
																	relTableRow.set("POSITION", positions.get(i));
																}
																toaddObject.addRow(relTableRow);
															}
														}
													}
													catch (Exception e) {
														String message = e.getMessage();
														// Linking the same target twice fails on the
														// relation table's primary key. That error is shown
														// as a lookup-duplicate message naming the value and
														// the field; any other error is rethrown.
														if (message != null && message.contains("Already a row with the same set of primary key")) {
															logger.log(Level.INFO, e.getMessage(), e);
															String errMsg = AppCreatorUtil.getMessage(mainContext.getLocale(), "zc.formlive.lookupduplicate", new String[] { pickValuesDup[i], (String) formComponentRow.get("DISPLAY_NAME") });
															throw new OnSubmitException(errMsg);
														}
														throw e;
													}
												}
											}
										}
									}
								}
							}
						}
						else if (AppCreatorUtil.containsRow(pageComponent, "Sub_Form_Field", "FORM_COMPONENT_ID", formComponentID)) {
							// sub form fields are skipped here
						}
						else if (fieldType == 22) {
							// Date-time values move from the form zone to the default zone before
							// storage. Encrypted fields store the encryptable form, even when the
							// value is null.
							Timestamp ts = (Timestamp) valtable.get(labelName);
							if (ts != null) {
								ts = DateTimeUtil.convertTimeZone(ts, frmTZone, toTZone);
							}
							Object dateTimeVal = ts;
							if (field.isEncrypted()) {
								dateTimeVal = EARUtil.getEncryptableValue(field, ts);
							}
							tableRow.set(colName, dateTimeVal);
						}
						else if (fieldType == 10) {
							Object date = valtable.get(labelName);
							Date dateVal;
							// A Timestamp is cut down to java.sql.Date. Unlike date-time and time,
							// encryption here is applied only to a non-null value.
							if (date instanceof Timestamp) {
								Timestamp ts = (Timestamp) valtable.get(labelName);
								dateVal = ts != null ? new Date(ts.getTime()) : null;
							}
							else {
								dateVal = (Date) date;
							}
							Object dateValObj = dateVal;
							if (field.isEncrypted() && dateVal != null) {
								dateValObj = EARUtil.getEncryptableValue(field, dateVal);
							}
							tableRow.set(colName, dateValObj);
						}
						else if (fieldType == 11) {
							// The zoho Time value is unwrapped to java.sql.Time, and null stays
							// null before any encryption.
							com.zoho.commons.db.rdbms.datatype.Time time = (com.zoho.commons.db.rdbms.datatype.Time) valtable.get(labelName);
							java.sql.Time timeVal = null;
							if (time != null) {
								timeVal = time.getSQLTime();
							}
							Object timeValObj = timeVal;
							if (field.isEncrypted()) {
								timeValObj = EARUtil.getEncryptableValue(field, timeVal);
							}
							tableRow.set(colName, timeValObj);
						}
						else if (fieldType == 43 || fieldType == 44) {
							ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(field);							
							ZCForm refForm = relatedField.getForm();
							String refTableName = refForm.getTableName();							
							// Each file becomes a nested-table row with this record's key, the
							// file value and a one-based sequence number. Two files get 1 and 2,
							// and each path is recorded as an added file.
							String[] fileArray = (String[]) valtable.get(labelName);
							if (fileArray != null) {
								PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
								String parentPkColumn = (String) pkd.getColumnList().get(0);
								for (int i = 0; i < fileArray.length; i++) {
									String fileValue = fileArray[i];
									Row nestedRow = new Row(refTableName);
									nestedRow.set(parentPkColumn, tableRow.get(parentPkColumn));
									nestedRow.set("VALUE", fileValue);
									nestedRow.set("SEQUENCE_NUMBER", i + 1);
									toaddObject.addRow(nestedRow);
									addedFilePaths.add("/" + fileValue);
								}
							}
						}
						else if (fieldType == 18) {
							String value = (String) valtable.get(labelName);
							// A non-empty upload path is recorded as an added file. A null value
							// is stored as an empty string.
							if (value != null && value.length() > 0) {
								addedFilePaths.add("/" + value);
							}
							if (value != null) {
								tableRow.set(colName, valtable.get(labelName));
							}
							else {
								tableRow.set(colName, "");
							}
						}
						else if (fieldType != 31 && fieldType != 42) {
							tableRow.set(colName, valtable.get(labelName));
						}
					}
				}
			}
		}
		// Registers all collected file paths in one call, after every field has been mapped.
		mainContext.markFileAction(addedFilePaths,FormRecordContext.Action.ADD);
		// Name-based audit columns are set only for forms not keyed by user id. Added and modified
		// times both take the same added time.
		if(!zcform.isAddedUserIDBased()) {
			tableRow.set("ADDED_USER", loginUserName);
			tableRow.set("MODIFIED_USER", loginUserName);
		}
		tableRow.set("ADDED_TIME", addedTime);
		tableRow.set("MODIFIED_TIME", addedTime);

		TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);

		HashMap<String, ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(formID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
		// IP columns are filled only when both IP fields are defined and both their columns exist
		// in the table.
		if (ipFieldsMap.containsKey("Added_User_IP_Address")
		        && (td.getColumnDefinitionByName(ipFieldsMap.get("Added_User_IP_Address").getColumnName()) != null)
		        && ipFieldsMap.containsKey("Modified_User_IP_Address")
		        && (td.getColumnDefinitionByName(ipFieldsMap.get("Modified_User_IP_Address").getColumnName()) != null)) {
			tableRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(), ipaddress);
			tableRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(), ipaddress);
		}
		// New records start unlocked when the table has a record-status column.
		if (td.getColumnDefinitionByName("RECORD_STATUS") != null) {
			tableRow.set("RECORD_STATUS", Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		}
		tableRow.set("RECORD_TYPE", mainContext.getRecordType());
		// Writes the filled row back into the global DataObject. That object, with the relation
		// and nested rows added above, is what the caller receives.
		toaddObject.updateRow(tableRow);
		return toaddObject;
	}
}
