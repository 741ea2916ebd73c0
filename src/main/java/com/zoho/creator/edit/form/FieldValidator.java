/*
 * Checks form-builder field additions and updates before they are saved, and turns any failure
 * into an error code and a reply the builder can show. validateAdd and validateUpdate each run a
 * fixed chain of checks. The first rule that is broken throws, mostly a CreatorCustomException
 * whose message is the error code. Some checks also write back into the beans: the lazy flag, the
 * formula field type, the model id, the form's OCR linked-model map, and the barcode DB expression
 * and data type. Callers pass a caught exception to getAddFailureResponse or
 * getUpdateFailureResponse, which use the matching get…ErrorCode method to pick a code and then
 * build either a JSON failure object or a prefixed string. The row-size checks run only on MySQL,
 * for stateful forms, and compare the table's current row length with the column size the field
 * would need.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.IntegrationComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.exception.RelationshipTableValidationException;
import com.zoho.creator.form.edit.validation.ButtonValidationManager;
import com.zoho.creator.form.edit.validation.FieldValidationManager;
import com.zoho.creator.form.edit.validation.FormValidationException;
import com.zoho.creator.form.edit.validation.errorhandler.ErrorHandlerRegistry;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.logs.common.util.StringUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.RecognitionException;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FieldValidator {
	/**
	 * Shared by all static methods for the row-limit diagnostics and the failure logs written
	 * before each reply is built.
	 */
	private static Logger logger = Logger.getLogger(FieldValidator.class.getName());

	/**
	 * Returns false only in one case: the base component is type 18, the form's OCR linked-model
	 * map already holds the bean's base field, and the bean's model id is null or differs from the
	 * stored id. For example, with map {"File_1": 7} and base "File_1", model 7 passes and model 9
	 * fails. A base field that is not in the map always passes.
	 */
	public static boolean isValidOCRBaseFieldAndModel(FormComponentBean baseCompBean,
			FormComponentBean formComponentBean) {
		if (baseCompBean.getComponentType() == 18
				&& formComponentBean.getFormBean().getOCRLinkedModel().containsKey(formComponentBean.getBaseField())) {
			// next level validation
			if (formComponentBean.getModelId() == null || !formComponentBean.getModelId()
					.equals(formComponentBean.getFormBean().getOCRLinkedModel().get(formComponentBean.getBaseField()))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only a type-20 base component is checked. It looks up the OCR model by the bean's model id
	 * and rejects it when that model is a PDF model. Any other base type passes, so
	 * validateAIField calls this only after it has set the model id from the published model.
	 */
	public static boolean isOCRBaseFieldCompatible(FormComponentBean baseCompBean,
			FormComponentBean formComponentBean) throws Exception {
		if (baseCompBean.getComponentType() == 20) {
			// The cast requires the form's app bean to be a DelugeAppBean; the OCR model lookup
			// needs it.
			DelugeAppBean delugeAppBean = (DelugeAppBean) formComponentBean.getFormBean().getAppBean();
			return !OCRModelManager.getOCRModel(delugeAppBean, formComponentBean.getModelId()).isPdf();
		}
		return true;
	}

	/**
	 * The pass-param JSON maps referenced-form field link names (keys) to current-form field link
	 * names (values). A null object means there is nothing to check. Each key is resolved against
	 * the reference form and each value against the current form, and isValidateLookupPassParam
	 * throws on the first bad side. validateUpdate passes needLazyHandling as false, so only the
	 * add path can switch the lookup to lazy.
	 */
	public static void validateLookupPassParams(RelatedFormComponentBean formCompBean, boolean needLazyHandling)
			throws Exception {
		if (formCompBean.getLookupPassParams() != null) {
			JSONObject lookupPassParams = formCompBean.getLookupPassParams();
			// An empty object is rejected rather than treated as "no params"; only null skips
			// validation.
			if (lookupPassParams.length() == 0) {
				throw new CreatorCustomException("min_pass_param_limit");
			}
			// The upper bound is inclusive: 10 entries pass and 11 throw max_pass_param_limit.
			if (lookupPassParams.length() > 10) {
				throw new CreatorCustomException("max_pass_param_limit");
			}
			for (String refFormField : lookupPassParams.keySet()) {
				String baseFormField = lookupPassParams.getString(refFormField);
				FormComponentBean refFormCompBean = formCompBean.getReferenceFormBean()
						.getFormComponentBeanByFormattedLabelName(refFormField);
				// The referenced side gets the whole map so that the group-field clash check can
				// run. The base side gets null, which turns that check off.
				isValidateLookupPassParam(refFormCompBean, refFormField, lookupPassParams);
				FormComponentBean baseFormCompBean = formCompBean.getFormBean()
						.getFormComponentBeanByFormattedLabelName(baseFormField);
				isValidateLookupPassParam(baseFormCompBean, baseFormField, null);
				// Once the bean is lazy, later entries skip this test. Otherwise one entry whose
				// referenced or base component has isAdd set is enough to mark it lazy.
				if (needLazyHandling && !formCompBean.isLazyComponent()) {
					if (refFormCompBean.isAdd() || baseFormCompBean.isAdd()) {
						formCompBean.setLazyComponent(true);
					}
				}
			}
		}
	}

	/**
	 * Returns nothing and signals failure only by throwing a CreatorCustomException whose content
	 * is the field link name; the update reply shows that name. A null bean gives field_not_exist.
	 * An excluded component type, a subform or a Zia field gives unsupported_pass_param. A group
	 * component whose prefix is already a key gives field_already_in_use.
	 */
	public static void isValidateLookupPassParam(FormComponentBean formCompBean, String fieldLinkName,
			JSONObject lookupPassParams) {
		String errorCode = null;
		if (formCompBean != null) {
			// Both casts assume every bean reaching here is a DelugeFormComponentBean.
			if (Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType())
					|| ((DelugeFormComponentBean) formCompBean).isSubForm()
					|| ((DelugeFormComponentBean) formCompBean).isZiaField()) {
				errorCode = "unsupported_pass_param";
			} else {
				if (lookupPassParams != null && formCompBean.isGroupFormComponent()) {
					// Takes the text before the first dot as the group name. For example,
					// "Address.City" becomes "Address", which clashes when "Address" is itself a
					// pass-param key.
					if (lookupPassParams.has(fieldLinkName.substring(0, fieldLinkName.indexOf('.')))) {
						errorCode = "field_already_in_use";
					}
				}
			}
		} else {
			errorCode = "field_not_exist";
		}
		if (errorCode != null) {
			throw new CreatorCustomException(errorCode, fieldLinkName);
		}
	}

	/**
	 * Non-IDE apps always return false. For IDE apps the answer comes from PackageUtil, which
	 * reports whether the bidirectional lookup has a deleted side.
	 */
	public static boolean isBidirLookupDeleteNotPublished(Long formComponentId, Long appId) throws Exception {
		if (EnvironmentUtil.isIdeApp(appId)) {
			return PackageUtil.isBiDirLookupHasDeletedSide(formComponentId, appId);
		}
		return false;
	}

	/**
	 * field is the stored field and formComponentBean is the requested new state. The checks run
	 * in order: the sensitive display name, then encryption, then, for MySQL stateful tables, a
	 * row-size check on the target column. Each failure throws a CreatorCustomException with an
	 * "ErrorMessage" entry in errorMap.
	 */
	public static void validateTypeChange(ZCFormField field, FormComponentBean formComponentBean) throws Exception {
		HashMap<String, Object> errorMap = new HashMap<String, Object>();
		FormBean formBean = formComponentBean.getFormBean();
		int componentType = field.getComponentType().getIntValue();
		FormBean parentFormBean = formBean;
		// For inline forms, sensitivity is judged against the parent form, which is found through
		// the subform link name, not against the inline form itself.
		if (FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
			parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
		}
		if (FormBuilderUtil.isSensitiveDisplayName(parentFormBean,
				field.getFormComponentEntity().getDisplayName())) {
			JSONObject jobj = new JSONObject();
			// The display name is HTML-encoded before it goes into the error JSON, under the same
			// key that getUpdateFailureResponse later uses for sensitive_field.
			jobj.put("ERROR: SENSITIVEFIELD", IAMEncoder.encodeHTML(field.getFormComponentEntity().getDisplayName()));
			errorMap.put("ErrorMessage", jobj);
			throw new CreatorCustomException("sensitive_field", errorMap);
		} else if (componentType != 29
				&& componentType != 13 && field.isEncrypted()) {
			// An encrypted stored field may change type only when its stored type is 29 or 13; any
			// other encrypted field stops here.
			errorMap.put("ErrorMessage",
					"ERROR: An Error occurred while updating this field. Please refresh and try again.");
			throw new CreatorCustomException("unsupported_operation", errorMap);
		}
		// limit validation
		if ((componentType == 15 || componentType == 42)
				&& !formBean.isStatelessForm() && ZCLProperties.getDBType().equals(DBType.MYSQL)
				&& formComponentBean.getComponentType() == 3
				&& formComponentBean.getTargetType() == 1) {
			// Runs only when the stored type is 15 or 42 and the new bean is type 3 with target
			// type 1, so the new column is sized as type 1 with length 255.
			float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
			float fieldCurrentSize = FormPopulationUtil.getColumnSize(1,
					formComponentBean.getExLabelName(), 255, false, false, 4, true);
			// The old column's size is subtracted from the table length so that the field is not
			// counted twice. For example, a table of 60000 with an old column of 1000 asks whether
			// 59000 plus the new size breaks the limit.
			float fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(), new HashSet<String>(
					Arrays.asList(new String[] { field.getColumnName() })));
			if (FormPopulationUtil.isRowLimitExceeded((tableRowLength - fieldOldSize), fieldCurrentSize)) {
				// The account flag and app type are logged only for diagnostics; the thrown error
				// is the same either way.
				boolean isC6Account = SpaceUtil.isC6Account();
				logger.log(Level.SEVERE,
						"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder",
						new Object[] { isC6Account, FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account) });
				errorMap.put("ErrorMessage", "ERROR:Formula_Type_Change_Row_Limit_Error");
				throw new CreatorCustomException("row_limit_error", errorMap);
			}
		}
	}

	/**
	 * Admin-tool requests skip the blocked-status check. The order matters: the basic checks
	 * reject unsupported types before any heavier lookup. validateAIField fills the model id and
	 * OCR map that later checks read. validateTableRowLength may change the formula or barcode
	 * data type before validateBarcodeField builds the DB expression. The first failure stops the
	 * chain.
	 */
	public static void validateAdd(FormComponentBean formComponentBean, FormBean formBean) throws Exception {
		if(!formComponentBean.isFromAdminTool()) {
			if(FormBuilderUtil.isFormStatusBlocked(formBean)) {
				throw new CreatorCustomException("form_status_blocked");
			}
		}
		
		validateBasicFieldProperties(formComponentBean);
		validateAIField(formComponentBean);
		validatenHybridAppOperation(formComponentBean, true);
		validateLookupField(formComponentBean);
		validateButton(formComponentBean);
		validateIntegrationField(formComponentBean);
		validateTableRowLength(formComponentBean);
		validateBarcodeField(formComponentBean);
		validateUploadFields(formComponentBean);
		// The type-specific validation manager runs last, after every shared rule has passed;
		// button beans and field beans go to different managers.
		if (formComponentBean instanceof ButtonComponentBean) {
			ButtonValidationManager.getInstance(formComponentBean).validate();
		} else {
			FieldValidationManager.getInstance(formComponentBean).validate();
		}
	}

	/**
	 * The first instanceof match wins, so the order of the branches decides the code. A
	 * CreatorCustomException's message is used as the code directly. A
	 * RelationshipTableValidationException of any other type stays general_error. Any other
	 * exception gives unknown_error when it has a message and general_error when it has none.
	 */
	public static String getAddFailureErrorCode(FormComponentBean formComponentBean, Exception ex) {
		String errorCode = "general_error";
		if (ex instanceof RecognitionException) {
			errorCode = "expression_syntax_error";
		} else if (ex instanceof PopulateException) {
			errorCode = "population_error";
		} else if (ex instanceof RelationshipTableValidationException) {
			RelationshipTableValidationException rtve = (RelationshipTableValidationException) ex;
			if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
				errorCode = "rel_table_duplicates";
			} else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
				errorCode = "many_to_many_rel";
			}
		} else if (ex instanceof ResourceException) {
			errorCode = "resource_error";
		} else if (ex instanceof CreatorCustomException) {
			CreatorCustomException cce = (CreatorCustomException) ex;
			if (cce.getMessage() != null) {
				errorCode = cce.getMessage();
			}
		} else if (ex.getMessage() != null) {
			errorCode = "unknown_error";
		}
		return errorCode;
	}

	/**
	 * The message is built first and then wrapped. A FormValidationException takes its text from
	 * ErrorHandlerRegistry under "BUILDER". Other exceptions use the switch, where codes that need
	 * details read them from the exception or, in the default branch, look up a message key in
	 * FormErrorConstants.errorKeys.
	 */
	public static Object getAddFailureResponse(FormComponentBean formComponentBean, Exception ex) {
		logger.log(Level.SEVERE, "Exception while adding field", ex);
		String errorCode = getAddFailureErrorCode(formComponentBean, ex);
		String errorMsg = null;
		if (ex instanceof FormValidationException) {
			errorMsg = ErrorHandlerRegistry.getMessage("BUILDER", (FormValidationException) ex);
		} else {
			// These casts are null unless the exception has that type; the switch cases that read
			// them are the codes the matching exception type produces.
			CreatorCustomException cce = ex instanceof CreatorCustomException ? (CreatorCustomException) ex : null;
			RelationshipTableValidationException rtve = ex instanceof RelationshipTableValidationException ? (RelationshipTableValidationException) ex
					: null;
			switch (errorCode) {
				case "population_error":
					// population_error and resource_error come only from their own exception types
					// in getAddFailureErrorCode, so these casts match the code.
					errorMsg = ((PopulateException) ex).getExceptionMessage();
					break;
				case "resource_error":
					errorMsg = ((ResourceException) ex).getErrorResponse();
					break;
				case "unknown_error":
					errorMsg = ex.getMessage();
					break;
				case "incompatable_ocr_base_field":
				case "base_field_already_used_in_pre_built_model":
				case "row_max_limit_error":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							cce.getErrorContent());
					break;
				case "base_field_already_used_in_custom_model":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							cce.getErrorDetailMap().get("base_field"), cce.getErrorDetailMap().get("model_name"));
					break;
				case "rel_table_duplicates":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							rtve.getFieldName(), rtve.getFormName());
					break;
				case "many_to_many_rel":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							rtve.getFieldName());
					break;
				case "unsupported_hybrid_app_operation":
					errorMsg = "An error occurred. Please refresh and try again.";
					break;
				case "unsupported_ocr_field":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							cce.getErrorContent());
					break;
				default:
					// A code with no message key is replaced by general_error, so both the message
					// and the code sent back change. For example, "foo" becomes general_error with
					// the general message.
					if (!FormErrorConstants.errorKeys.containsKey(errorCode)) {
						errorCode = "general_error";
					}
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
					break;
			}
		}
		// When the app-type check on the app link name passes, the reply is
		// {"status":"failure","error":{"code":…,"message":…}} and the string prefixes below are
		// skipped.
		if (ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName())) {
			JSONObject response = new JSONObject();
			response.put("status", "failure");
			JSONObject error = new JSONObject();
			error.put("code", errorCode);
			error.put("message", errorMsg);
			response.put("error", error);
			return response;
		}
		// Other apps get a plain string whose prefix the client reads. The button and environment
		// codes collapse to a bare "ERROR". Lookup relation errors get "ERROR:LOOKUPVALIDATION:".
		// The row limit gets "ROWLIMITERROR:". Everything else gets "ERROR:" followed by the
		// message.
		switch (errorCode) {
			case "cross_environment_relation":
			case "submit_button_add":
			case "cancel_button_not_supported":
			case "button_already_exists":
			case "button_not_supported":
				errorMsg = "ERROR";
				break;
			case "rel_table_duplicates":
			case "many_to_many_rel":
				errorMsg = "ERROR:LOOKUPVALIDATION:" + errorMsg;
				break;
			case "not_permitted_app":
				errorMsg = "ERROR: notpermittedRefApp";
				break;
			case "data_source_con_auth_required":
				errorMsg = "ERROR:DATASOURCE_CON_AUTH_REQUIRED";
				break;
			case "data_source_visibility_not_supported":
				errorMsg = "ERROR:Unsupported_datasource.";
				break;
			case "row_max_limit_error":
				errorMsg = "ROWLIMITERROR:" + errorMsg;
				break;
			default:
				errorMsg = "ERROR:" + errorMsg;
				break;
		}
		return errorMsg;
	}

	/**
	 * The request supplies exLabelName, which is the field's label before the update, and may also
	 * carry systemSelectType, displayType and the sharedBy attribute. The old bean and the stored
	 * ZCFormField are both looked up by exLabelName, and their values are compared with the new
	 * bean's to decide which checks apply. The common tail at the end runs only after every
	 * update-specific rule has passed.
	 */
	public static void validateUpdate(HttpServletRequest request, FormComponentBean formComponentBean, ZCForm form)
			throws Exception {
		FormBean formBean = formComponentBean.getFormBean();
		String exLabelName = request.getParameter("exLabelName");
		FormComponentBean oldFormCompBean = formBean.getFormComponentBean(exLabelName);
		// Buttons skip the sensitive-name check; every other component is checked against the
		// parent form for inline forms.
		if (!(formComponentBean instanceof ButtonComponentBean)) {
			FormBean parentFormBean = formBean;
			if (FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
				parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
			}
			if (FormBuilderUtil.isSensitiveDisplayName(parentFormBean,
					formComponentBean.getDisplayName())) {
				throw new CreatorCustomException("sensitive_field",
						IAMEncoder.encodeHTML(formComponentBean.getDisplayName()));
			}
		}
		// Stateless forms allow at most one type-63 button and no type-64 button. The loop skips
		// the button being updated, found by exLabelName. It tolerates one other type-63 button,
		// throws on a second, and throws on any other type-64 button. For example, if button A is
		// type 63 and B is being updated to 63, the loop sets isResetPresent and the check on B
		// throws reset_already_exists.
		if (formComponentBean instanceof ButtonComponentBean && formBean.isStatelessForm()) {
			HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
			boolean isResetPresent = false;
			for (String buttonLabelName : formComps.keySet()) {
				FormComponentBean fcBean = formComps.get(buttonLabelName);
				if (fcBean != null && fcBean instanceof ButtonComponentBean) {
					ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
					if (!buttonBean.getLabelName().equals(formComponentBean.getExLabelName())) {
						if (63 == buttonBean.getButtonType()) {
							if (!isResetPresent) {
								isResetPresent = true;
								continue;
							}
							throw new CreatorCustomException("reset_already_exists");
						}
						if (64 == buttonBean.getButtonType()) {
							throw new CreatorCustomException("cancel_button_not_supported");
						}
					}
				}
			}
			ButtonComponentBean buttonBean = (ButtonComponentBean) formComponentBean;
			if (64 == buttonBean.getButtonType()) {
				throw new CreatorCustomException("cancel_button_not_supported");
			}
			if (isResetPresent) {
				if ((63 == buttonBean.getButtonType())) {
					throw new CreatorCustomException("reset_already_exists");
				}
			}
		}

		// The stored field is looked up by the old label because the new bean may already carry a
		// renamed label.
		ZCFormField field = form.getFormField(exLabelName);
		// Runs only when the request sends a systemSelectType that differs from the stored one; a
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		if (formComponentBean.getComponentType() == 30
				&& request.getParameter("systemSelectType") != null
				&& field.getSystemSelectType() != Integer
						.parseInt(request.getParameter("systemSelectType"))) {
			String approvalMsg = null;
			String errorMsg = null;
			// A failure while looking up approval usage is logged and swallowed, so the update
			// goes on as if no approval were associated.
			try {
				approvalMsg = ApprovalUtil.isAssociated(field.getFormComponentId(), 6);
				if (approvalMsg != null) {
					ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
					// Turns the "<br/>"-separated names into list items and drops the last four
					// characters. For example, "A<br/>B<br/>" becomes "A</li><li>B</li><li>" and
					// then "A</li><li>B</li>".
					approvalMsg = approvalMsg.replace("<br/>", "</li><li>");
					approvalMsg = approvalMsg.substring(0, approvalMsg.length() - 4);
					String apprAssocitateMsg = PopulationUtil.getMessage(resourceBundle,
							"zc.form.builder.field.users.approval.rolealert", null);
					String msgHeading = PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.approvalprocess",
							null);
					// The HTML is passed as error content; getUpdateFailureResponse returns it as
					// is in JSON, or with the "APPROVAL:" prefix in the string reply.
					errorMsg = "<p>" + apprAssocitateMsg + "</p></h3><h4>" + msgHeading + "</h4><ul><li>" + approvalMsg
							+ "</ul>";
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while validating approval usage", ex);
			}
			if (errorMsg != null) {
				throw new CreatorCustomException("approval_associated", errorMsg);
			}
		}

		// limit validation
		if (ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean)
				&& !formBean.isStatelessForm()
				&& ((Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue())
						&& formComponentBean.getMaxLength() > field.getMaxLength())
						|| (formComponentBean.getComponentType() == 15
								&& !field.getFormulaString().equals(
										((ScriptComponentBean) formComponentBean).getFormulaExpression())))
				&& StringUtils.isNotBlank(formBean.getTableName()) && StringUtils.isNotBlank(field.getColumnName())) {
			// This row check runs only on MySQL, for non-button fields in stateful forms, and only
			// when both the table name and the column name are non-blank. The field must also be
			// either a length-checked type whose max length grows, or a type-15 bean whose formula
			// text changed.
			float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
			// The stored column's size is subtracted from the table total before the new size is
			// added, so only the size difference counts toward the limit.
			float fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(), new HashSet<String>(
					Arrays.asList(new String[] { field.getColumnName() })));
			float fieldCurrentSize;
			Integer formulaFieldType;
			if (formComponentBean.getComponentType() == 15) {
				ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
				// The new expression decides the data type. If that cannot be derived, the old
				// bean's stored expression type is used instead, and the old bean must then be a
				// ScriptComponentBean.
				try {
					formulaFieldType = FieldEnums.FormulaExpressionType
							.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean))
							.getIntValue();
				} catch (Exception ex) {
					formulaFieldType = FieldEnums.FormulaExpressionType
							.getComponentTypeForExpressionType(((ScriptComponentBean) oldFormCompBean).getExpDataType())
							.getIntValue();
				}
				fieldCurrentSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getExLabelName(),
						255, false, false, 4, true);
				// A type-1 result that overflows is retried as type 3 with no length. The bean's
				// formula field type is set to 3, so the final check below and the saved field
				// both use the type-3 size.
				if (formulaFieldType == 1
						&& FormPopulationUtil.isRowLimitExceeded((tableRowLength - fieldOldSize), fieldCurrentSize)) {
					formulaFieldType = 3;
					fieldCurrentSize = FormPopulationUtil.getColumnSize(formulaFieldType,
							formComponentBean.getExLabelName(), null, false, false, 4, true);
					scriptCompBean.setFormulaFieldType(3);
				}
			} else if (formComponentBean.getComponentType() == 42) {
				// Type 42 starts as type 1 with the bean's max length and is sized as type 3 only
				// for a QR code stored as TEXT.
				formulaFieldType = 1;
				int maxLength = FormBuilderUtil.getMaxLength(formComponentBean);
				BarCodeComponentBean barCompBean = (BarCodeComponentBean) formComponentBean;
				if (barCompBean.getType() == FieldEnums.Barcode_Types.QR_CODE.getType() && barCompBean.getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
					formulaFieldType = 3;
				}
				fieldCurrentSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(),
						maxLength, false, false, 4, true);
			} else {
				fieldCurrentSize = FormPopulationUtil.getColumnSize(formComponentBean);
			}
			// Type 15 gets its own code, script_row_limit_error, but the string reply gives it the
			// same "ROWLIMITERROR:" prefix as row_limit_error.
			if (FormPopulationUtil.isRowLimitExceeded((tableRowLength - fieldOldSize), fieldCurrentSize)) {
				boolean isC6Account = SpaceUtil.isC6Account();
				logger.log(Level.SEVERE,
						"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder",
						new Object[] { isC6Account, FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account) });
				String errorCode = "row_limit_error";
				if (formComponentBean.getComponentType() == 15) {
					errorCode = "script_row_limit_error";
				}
				throw new CreatorCustomException(errorCode);
			}
		}

		if (formComponentBean.getComponentType() == 32) {
			// The type-32 checks that follow compare the requested display type, display options,
			// referenced app access, pass params, bidirectional state and display fields with the
			// stored field.
			RelatedFormComponentBean relComponentBean = (RelatedFormComponentBean) formComponentBean;
			if (request.getParameter("displayType") != null) {
				Integer targetDisplayType = Integer
						.parseInt(request.getParameter("displayType"));
				// Display types move only within their own pair. Stored 100 or 101 may become only
				// 100 or 101, and any other stored type may become only 102 or 103. For example,
				// stored 102 with a requested 100 throws incorrect_update_request.
				if (field.getDisplayType() == 100
						|| field.getDisplayType() == 101) {
					if (targetDisplayType != 100
							&& targetDisplayType != 101) {
						throw new CreatorCustomException("incorrect_update_request");
					}
				} else if (targetDisplayType != 102
						&& targetDisplayType != 103) {
					throw new CreatorCustomException("incorrect_update_request");
				}
			}
			// The limit of four display options applies only while the stored field has at most
			// four combined components, so a field already above four can keep more.
			if (field.getCombinedLookupComponents().size() <= 4
					&& ((RelatedFormComponentBean) formComponentBean).getDisplayOptions().length > 4) {
				throw new CreatorCustomException("max_display_fields");
			}
			String refAppLinkName = ((RelatedFormComponentBean) formComponentBean).getReferenceApplication();
			ZCApplication refApp = MetaManagerBeanImpl.getInstance().getApplication(refAppLinkName);
			// The login user's id must parse as a long, and that user must have edit-mode access
			// to the referenced app; otherwise the update fails with not_permitted_app.
			Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			if (!ZohoCreatorUtil.isEditModeAccessible(refApp.getApplicationId(), zuid)) {
				logger.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}.",
						new Object[] { zuid, refApp.getApplicationId() });
				throw new CreatorCustomException("not_permitted_app");
			}

			validateLookupPassParams((RelatedFormComponentBean) formComponentBean, false);
			// A bidirectional lookup whose other side is missing from the stored form is blocked
			// while that side's deletion is unpublished.
			if (((RelatedFormComponentBean) formComponentBean).isBidirectional()) {
				if (form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null) {
					if (isBidirLookupDeleteNotPublished(
							((RelatedFormComponentBean) oldFormCompBean).getFormComponentId(),
							refApp.getApplicationId())) {
						throw new CreatorCustomException("bidir_lookup_delete_not_published");
					}
				}
			}

			// Every display option must resolve by formatted label in the referenced form, or the
			// update is treated as an incorrect request.
			JSONArray displayFields = new JSONArray(relComponentBean.getDisplayOptions());
			for (int i = 0; i < displayFields.length(); i++) {
				FormComponentBean dispFormComp = relComponentBean.getReferenceFormBean()
						.getFormComponentBeanByFormattedLabelName(displayFields.getString(i));
				if (dispFormComp == null) {
					throw new CreatorCustomException("incorrect_update_request");
				}
				if (dispFormComp.getComponentType() == 15) {
					if (((ScriptComponentBean) dispFormComp).getFormulaFieldType() == Integer.valueOf(3)) {
						throw new CreatorCustomException("incorrect_update_request");
					}
				}
			}
		}
		// Choices are joined by "ZC_SEP", so 201 choices split into 201 pieces and throw
		// prefix_choice_limit. String.split drops trailing empty pieces.
		if (formComponentBean.getComponentType() == 33
				&& ((GroupComponentBean) formComponentBean).getChoices().split("ZC_SEP").length > 200) {
			throw new CreatorCustomException("prefix_choice_limit");
		}
		// Subform sorting checks. Each sort key is resolved in the referenced form and must exist,
		// must not be encrypted, and must not be a new multi-line formula. A dotted key also
		// checks its second part inside a lookup's own referenced form.
		if (field != null && field.isSubForm()) {
			if (((RelatedFormComponentBean) formComponentBean).getSortType() == FormConstants.FIELD_BASED_SORTING) {
				Iterator<String> sortingFieldNames = ((RelatedFormComponentBean) formComponentBean)
						.getSortingFieldsMap().keySet().iterator();
				while (sortingFieldNames.hasNext()) {
					String sortingFieldName = sortingFieldNames.next();
					String refFieldName = null;
					// A key such as "Customer.Name" splits into "Customer" and "Name"; any parts
					// after the second are ignored.
					if (sortingFieldName.indexOf(".") != -1) {
						String sortingComp[] = sortingFieldName.split("\\.");
						sortingFieldName = sortingComp[0];
						refFieldName = sortingComp[1];
					}
					ZCFormField sortField = field.getRefForm().getFormField(sortingFieldName);
					if (sortField == null || sortField.isEncrypted()
							|| (sortField.isFormulaField() && FieldEnums.FormulaExpressionType
									.isNewMultiLineFormula(sortField.getExpDataType()))) {
						throw new CreatorCustomException("incorrect_update_request");
					}
					// The second part is checked only when the first field is a lookup; for a
					// non-lookup first field it is not looked at.
					if (refFieldName != null && sortField.isLookupField()) {
						ZCFormField subField = sortField.getRefForm().getFormField(refFieldName);
						if (subField == null || subField.isEncrypted()) {
							throw new CreatorCustomException("incorrect_update_request");
						}

					}
				}
			} else if (((RelatedFormComponentBean) formComponentBean).getSortType() == FormConstants.CUSTOM_SORTING) {
				// Switching to custom sorting is rejected only when the stored field is not
				// already custom sorted and FieldPopulationUtil does not allow it for this field,
				// form and application.
				if (ZCFormFieldWrapper.getSortType(field) != FormConstants.CUSTOM_SORTING
						&& !FieldPopulationUtil.isCustomSortingAllowed(field.getFormComponentId(), field.getFormId(),
								field.getForm().getApplicationMetaId())) {
					throw new CreatorCustomException("subform_sort_limit_error");
				}
			}
		}
		// The sharedBy request attribute must be a numeric string. For the accounts PlatformUtil
		// flags, a field that is already published cannot gain uniqueness or shrink its max
		// length. A bidirectional lookup shown as type 100 or 101 there must still have its other
		// side.
		if (PlatformUtil.isDevZoneOrExtensionAccount(Long.valueOf(Long.parseLong((String) request.getAttribute("sharedBy"))))) { 
			if (PackageUtil.isComponentPublished(formBean.getAppBean().getAppID(),
					PackageConstants.CreatorComponentType.FORMFIELD, oldFormCompBean.getFormComponentId())) {
				if (!oldFormCompBean.getIsUnique() && formComponentBean.getIsUnique()) {
					throw new CreatorCustomException("dev_zone_no_duplicate_error");
				}
				if (Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue())
						&& oldFormCompBean.getMaxLength() > formComponentBean.getMaxLength()) {
					throw new CreatorCustomException("dev_zone_max_length_error");
				}
				if (formComponentBean.getComponentType() == 32) {
					RelatedFormComponentBean relFormComp = (RelatedFormComponentBean) formComponentBean;
					if (relFormComp.isBidirectional()
							&& (relFormComp.getDisplayType() == 100
									|| relFormComp.getDisplayType() == 101)) {
						if (form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null) {
							throw new CreatorCustomException("dev_zone_lookup_error");
						}
					}
				}

			}
		}
		// The shared tail runs the hybrid check in update mode plus the barcode and upload checks.
		// The lookup, button, integration, AI and row-length checks from the add path are not
		// repeated here.
		validatenHybridAppOperation(formComponentBean, false);
		validateBarcodeField(formComponentBean);
		validateUploadFields(formComponentBean);
		if (formComponentBean instanceof ButtonComponentBean) {
			ButtonValidationManager.getInstance(formComponentBean).validate();
		} else {
			FieldValidationManager.getInstance(formComponentBean).validate();
		}
	}

	/**
	 * Differs from the add mapping in three ways. Syntax errors on type 12 or 13 beans with select
	 * type 4 get a lookup-criteria code, and the bean is cast to RelatedFormComponentBean for that
	 * test. Database and generic messages containing "Incorrect string value" get
	 * incorrect_string_value. There is no ResourceException branch, so such exceptions fall to the
	 * generic message test.
	 */
	public static String getUpdateFailureErrorCode(FormComponentBean formComponentBean, Exception ex) {
		String errorCode = "general_error";
		if (ex instanceof RecognitionException) {
			int componentType = formComponentBean.getComponentType();
			if ((componentType == 12
					|| componentType == 13)
					&& ((RelatedFormComponentBean) formComponentBean).getSelectType() == 4) {
				errorCode = "lookup_criteria_syntax_error";
			} else {
				errorCode = "expression_syntax_error";
			}
		} else if (ex instanceof PopulateException) {
			errorCode = "population_error";
		} else if (ex instanceof DataAccessException) {
			// A DataAccessException with any other message keeps general_error rather than
			// unknown_error.
			if (ex.getMessage().indexOf("Incorrect string value") != -1) {
				errorCode = "incorrect_string_value";
			}
		} else if (ex instanceof RelationshipTableValidationException) {
			RelationshipTableValidationException rtve = (RelationshipTableValidationException) ex;
			if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
				errorCode = "rel_table_duplicates";
			} else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
				errorCode = "many_to_many_rel";
			}
		} else if (ex instanceof CreatorCustomException) {
			CreatorCustomException cce = (CreatorCustomException) ex;
			if (cce.getMessage() != null) {
				errorCode = cce.getMessage();
			}
		} else if (ex.getMessage() != null) {
			if (ex.getMessage().indexOf("Incorrect string value") != -1) {
				errorCode = "incorrect_string_value";
			} else {
				errorCode = "unknown_error";
			}
		}
		return errorCode;
	}

	/**
	 * Skipped when the sequence number is not above zero, for buttons, for third-party forms with
	 * visibility type 3, and for type-15 fields while the AppScriptUtil.isPackagePublish flag is
	 * set. A column outside 0 to 3 is only logged. The row must be within 1 to 255: row 0 throws
	 * invalidRowValue and row 256 throws fieldLimitReached, each carrying the component tree's
	 * line.
	 */
	public static void validateFieldPositionColumn(DelugeFormComponentBean frmCompBean) throws Exception{		
		if (frmCompBean.getSequenceNumber() > 0 && !(frmCompBean instanceof ButtonComponentBean)) {
			// Third-party fields without visibility skip the position checks.
			if ( !(frmCompBean.getFormBean().getIsThirdPartyForm() && frmCompBean.getvisibilityType() == 3) ) {
				if ((! (Boolean) AppScriptUtil.isPackagePublish.get()) || frmCompBean.getComponentType() != 15 ) {
					if(frmCompBean.getFieldColumn() < 0) {
						logger.log(Level.SEVERE, "Field is being added in the negative column {0} which is not supported.", new Object[]{frmCompBean.getFieldColumn()});
					}
					if (frmCompBean.getFieldColumn() > 3) {
						logger.log(Level.SEVERE, "Field is being added in the column {0} which is not supported.",new Object[]{frmCompBean.getFieldColumn()});	
					}				
					if (frmCompBean.getFieldRow() < 1) {
						throw new ApplicationException("invalidRowValue", new String[] {frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
					}
					if (frmCompBean.getFieldRow() > 255) {
						throw new ApplicationException("fieldLimitReached", new String[] {frmCompBean.getFormBean().getFormLinkName()}, frmCompBean.getFormCompTree().getLine());
					}
				}
			}
		}
	}

	/**
	 * Builds the update reply the same way as the add reply but knows more codes. For duplicate
	 * choices, invalid dates and sensitive fields it keeps the exception content as errorValue,
	 * which the JSON reply sends as "value". cce is set outside the switch because the string
	 * switch below also reads it.
	 */
	public static Object getUpdateFailureResponse(FormComponentBean formComponentBean, Exception ex) {
		logger.log(Level.SEVERE, "Exception while updating field", ex);
		String errorCode = getUpdateFailureErrorCode(formComponentBean, ex);
		String errorMsg = null;
		String errorValue = null;
		CreatorCustomException cce = ex instanceof CreatorCustomException ? (CreatorCustomException) ex : null;
		if (ex instanceof FormValidationException) {
			errorMsg = ErrorHandlerRegistry.getMessage("BUILDER", (FormValidationException) ex);
		} else {
			RelationshipTableValidationException rtve = ex instanceof RelationshipTableValidationException
					? (RelationshipTableValidationException) ex
					: null;
			switch (errorCode) {
				case "duplicate_choice":
				case "invalid_date_value":
				case "sensitive_field":
					// errorValue holds the exception content, such as the HTML-encoded display
					// name that validateUpdate throws for a sensitive field.
					errorValue = cce.getErrorContent();
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
					break;
				case "unsupported_pass_param":
					// Pass-param errors carry the field link name from isValidateLookupPassParam.
					// The string reply then reads, for example, "ERROR:Address.City is already
					// used".
					errorMsg = cce.getErrorContent() + " is not supported";
					break;
				case "field_not_exist":
					errorMsg = cce.getErrorContent() + " is not exist";
					break;
				case "field_already_in_use":
					errorMsg = cce.getErrorContent() + " is already used";
					break;
				case "population_error":
					errorMsg = ((PopulateException) ex).getExceptionMessage();
					break;
				case "unknown_error":
					errorMsg = ex.getMessage();
					break;
				case "invalid_max_length_error":
					// The message is formatted with the exception content and the bean's requested
					// max length.
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							cce.getErrorContent(), formComponentBean.getMaxLength());
					break;
				case "incorrect_update_request":
					errorMsg = "An Error occurred while updating this field. Please refresh and try again.";
					break;
				case "rel_table_duplicates":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							rtve.getFieldName(), rtve.getFormName());
					break;
				case "many_to_many_rel":
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode),
							rtve.getFieldName());
					break;
				case "unsupported_hybrid_app_operation":
					errorMsg = "An error occurred. Please refresh and try again.";
					break;
				// These codes already carry finished text in the exception content, such as the
				// approval HTML, so no message key is looked up.
				case "approval_associated":
				case "field_rename_references":
				case "formula_reference":
					errorMsg = cce.getErrorContent();
					break;
				default:
					if (!FormErrorConstants.errorKeys.containsKey(errorCode)) {
						errorCode = "general_error";
					}
					errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
					break;
			}
		}
		if (ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName())) {
			JSONObject response = new JSONObject();
			response.put("status", "failure");
			JSONObject error = new JSONObject();
			error.put("code", errorCode);
			error.put("message", errorMsg);
			if (errorValue != null) {
				error.put("value", errorValue);
			}
			response.put("error", error);
			return response;
		}
		// Clients of the string reply tell errors apart by these prefixes and fixed tokens.
		// sensitive_field becomes a JSON string keyed "ERROR: SENSITIVEFIELD", the same key
		// validateTypeChange builds. Unlisted codes get "ERROR:" followed by the message.
		switch (errorCode) {
			case "invalid_max_length_error":
				errorMsg = "invalidMaxLength:" + errorMsg;
				break;
			case "rel_table_duplicates":
			case "many_to_many_rel":
				errorMsg = "ERROR:LOOKUPVALIDATION:" + errorMsg;
				break;
			case "sensitive_field":
				JSONObject jobj = new JSONObject();
				jobj.put("ERROR: SENSITIVEFIELD", errorValue);
				errorMsg = jobj.toString();
				break;
			case "approval_associated":
				errorMsg = "APPROVAL:" + errorMsg;
				break;
			case "field_rename_references":
				errorMsg = "References:" + errorMsg;
				break;
			// For this code the message chosen by the first switch is discarded and the exception
			// content is returned with no prefix.
			case "case_sensitive_option_update":
				errorMsg = cce.getErrorContent();
				break;
			case "row_limit_error":
			case "script_row_limit_error":
				errorMsg = "ROWLIMITERROR:" + errorMsg;
				break;
			case "duplicate_error":
				errorMsg = "duplicateValuesAlreadyExists";
				break;
			case "reset_already_exists":
				errorMsg = "duplicateReset";
				break;
			case "cancel_button_not_supported":
				errorMsg = "statelessCancelPresent";
				break;
			case "max_display_fields":
				errorMsg = "ERROR: maxDisplayFieldsError";
				break;
			case "not_permitted_app":
				errorMsg = "ERROR: notpermittedRefApp";
				break;
			case "prefix_choice_limit":
				errorMsg = "ERROR: prefixChoiceLimit";
				break;
			case "invalid_initial_time_value":
				errorMsg = "ERROR:Invalid time value";
				break;
			default:
				errorMsg = "ERROR:" + errorMsg;
		}
		return errorMsg;
	}

	/**
	 * A report column rename is flagged only when the bean asks for it, the display name changed
	 * and the field is not a subform field. The JSON reply carries the label, the expression type
	 * for type 15, and the flag only when true. The string reply marks a rename by appending a
	 * suffix to the label. For example, renamed type-15 "Amount" becomes {"labelName":"Amount___TO
	 * CHANGE VIEW COMP NAME","expDataType":…}, while a plain field returns just the label.
	 */
	public static Object getUpdateSuccessResponse(FormComponentBean formCompBean, FormComponentBean oldFormCompBean) {
		boolean updateReportColName = false;
		if (formCompBean.isChangeReportColumnNames()) {
			if (!oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName())
					&& formCompBean.getSubformFieldName() == null) {
				updateReportColName = true;
			}
		}
		if (ZohoCreatorUtil.isCreator5App(formCompBean.getFormBean().getAppBean().getAppLinkName())) {
			JSONObject response = new JSONObject();
			response.put("status", "success");
			JSONObject fieldDetails = new JSONObject();
			fieldDetails.put("label_name", formCompBean.getLabelName());
			if (formCompBean.getComponentType() == 15) {
				ScriptComponentBean scb = ((ScriptComponentBean) formCompBean);
				fieldDetails.put("exp_data_type", scb.getExpDataType());
			}
			if (updateReportColName) {
				fieldDetails.put("update_report_col_name", updateReportColName);
			}
			response.put("field_details", fieldDetails);
			return response;
		}
		String labelName = formCompBean.getLabelName();
		if (updateReportColName) {
			labelName = labelName + "___TO CHANGE VIEW COMP NAME";
		}
		if (formCompBean.getComponentType() == 15) {
			JSONObject jsonObj = new JSONObject();
			ScriptComponentBean scb = ((ScriptComponentBean) formCompBean);
			jsonObj.put("labelName", labelName);
			jsonObj.put("expDataType", scb.getExpDataType());
			return jsonObj;
		}
		return labelName;
	}

	/**
	 * Whatever the exception, the reply is logged and then sent as the general_error JSON failure;
	 * no specific code reaches the caller.
	 */
	public static Object getThirdPartyFieldAddFailureResponse(Exception ex) {
		logger.log(Level.SEVERE, "Exception while adding third party field", ex);
		JSONObject response = new JSONObject();
		response.put("status", "failure");
		JSONObject error = new JSONObject();
		error.put("code", "general_error");
		error.put("message", FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get("general_error"), null));
		response.put("error", error);
		return response;
	}

	/**
	 * Three context rules are checked first: admin-tool requests, stateless forms, and fields
	 * added to a subform, which require an inline form. Then the max length must be within 0 and
	 * getSupportedMaxLength of the type, both ends included. For example, with a supported length
	 * of 255, a value of 255 returns while 256 or -1 falls through to invalid_max_length.
	 */
	private static void validateBasicFieldProperties(FormComponentBean formComponentBean) throws Exception {
		int compType = formComponentBean.getComponentType();
		if (formComponentBean.isFromAdminTool()) {
			// Admin Tool doesn't support following fields in API
			if (compType == 102 || compType == 103 || compType == 99
					|| compType == 32 || compType == 15
					|| compType == 35 || compType == 14
					|| FieldEnums.FieldUISpecificComponentType.isLinkField(compType) 
					|| compType == 37 || formComponentBean.getZiaType() != null) {
				throw new CreatorCustomException("unsupported_field");
			}
		}
		if (formComponentBean.getFormBean().isStatelessForm()) {
			if (compType == 18 || compType == 15
					|| compType == 137 || compType == 138 
					|| compType == 42 || compType == 43 
					|| compType == 44) { 
				throw new CreatorCustomException("unsupported_field");
			}
		}
		if (formComponentBean.getSubformFieldName() != null) {
			if (!FormEnums.FormCategory.isInlineForm(formComponentBean.getFormBean().getFormCategory())) {
				throw new CreatorCustomException("existing_subform_add_field_error");
			}
			if (compType == 99 || compType == 36 || compType == 31
					|| compType == 15 || compType == 35 
					|| compType == 14 || compType == 30) {
				throw new CreatorCustomException("unsupported_field");
			}
		}
		// The valid range returns early, so any value outside it reaches the throw below.
		if (formComponentBean.getMaxLength() >= 0
				&& formComponentBean.getMaxLength() <= FieldPopulationUtil.getSupportedMaxLength(compType)) {
			return;
		}
		throw new CreatorCustomException("invalid_max_length");
	}

	/**
	 * Runs only for hybrid apps; isAdd picks which rules apply. Adding rejects type 37, any Zia
	 * type, type 46, and type-39 links whose link field type is 4. Updating rejects a type-18
	 * upload with a browse option above 1. Both paths limit type-32 lookups to three display
	 * fields, none of type 30 or 22.
	 */
	private static void validatenHybridAppOperation(FormComponentBean formComponentBean, boolean isAdd)
			throws Exception {
		// Hybrid App Restrictions in API should be handled here.
		if (formComponentBean.getFormBean().getAppBean().isHybridApp()) {
			if (isAdd) {
				// Unsupported fields for Hybrid child App
				if (formComponentBean.getComponentType() == 37
						|| (formComponentBean.getZiaType() != null)
						|| (formComponentBean.getComponentType() == 39
								&& ((LinkComponentBean) formComponentBean).getLinkFieldType() == 4)
						|| formComponentBean.getComponentType() == 46) {
					throw new CreatorCustomException("unsupported_hybrid_app_operation");
				}
			} else {
				// Restrict only in update operation.
				if (formComponentBean.getComponentType() == 18) {
					FileUploadComponentBean compBean = (FileUploadComponentBean) formComponentBean;
					if (compBean.getBrowseOption() > 1) {
						throw new CreatorCustomException("unsupported_hybrid_app_operation");
					}
				}
			}
			if (formComponentBean.getComponentType() == 32) {
				RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) formComponentBean;
				JSONArray displayFields = new JSONArray(relFormCompBean.getDisplayOptions());
				if (displayFields.length() > 3) {
					throw new CreatorCustomException("unsupported_hybrid_app_operation");
				}
				for (int i = 0; i < displayFields.length(); i++) {
					// Display fields are resolved with getFormComponentBean, and names that do not
					// resolve are skipped here rather than rejected.
					FormComponentBean displayFormCompBean = relFormCompBean.getReferenceFormBean()
							.getFormComponentBean(displayFields.getString(i));
					if (displayFormCompBean != null) {
						if (displayFormCompBean.getComponentType() == 30
								|| displayFormCompBean.getComponentType() == 22) {
							throw new CreatorCustomException("unsupported_hybrid_app_operation");
						}
					}
				}
			}
		}
	}

	/**
	 * Applies only to type 32. A lookup into another app must match the current app's environment
	 * type and hybrid flag, and the user needs edit-mode access to the referenced app. A
	 * bidirectional lookup whose partner field exists is also blocked while that partner's
	 * deletion is unpublished.
	 */
	private static void validateLookupField(FormComponentBean formComponentBean) throws Exception {
		if (formComponentBean.getComponentType() == 32) {
			String curAppLinkName = formComponentBean.getFormBean().getAppBean().getAppLinkName();
			String refAppLinkName = ((RelatedFormComponentBean) formComponentBean).getReferenceApplication();
			if (StringUtils.isNotBlank(refAppLinkName)) {
				if (!curAppLinkName.equals(refAppLinkName)) {
					boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
					EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment
							? EnvironmentUtil.getEnvironmentType(curAppLinkName)
							: null;
					boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
					EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment
							? EnvironmentUtil.getEnvironmentType(refAppLinkName)
							: null;

					// Both sides must be in the same environment state. With environments off on
					// both sides, both types are null and the check passes. If only one side has a
					// type, or the types differ, it throws.
					if ((curEnvType != null && !curEnvType.equals(refEnvType))
							|| (refEnvType != null && !refEnvType.equals(curEnvType))) {
						logger.log(Level.SEVERE,
								"Cross environment relation not supported curAppLinkName:{0},refAppLinkName:{1}.",
								new Object[] { curAppLinkName, refAppLinkName });
						throw new CreatorCustomException("cross_environment_relation");
					}

					// The hybrid flags are compared with equals, so both apps must report the same
					// value.
					if (!formComponentBean.getFormBean().getAppBean().isHybridApp()
							.equals(((RelatedFormComponentBean) formComponentBean).getReferenceFormBean().getAppBean()
									.isHybridApp())) {
						throw new CreatorCustomException("unsupported_hybrid_app_operation");
					}

					Long refAppId = ((RelatedFormComponentBean) formComponentBean).getReferenceFormBean().getAppBean()
							.getAppID();
					Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
					if (!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)) {
						logger.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}.",
								new Object[] { zuid, refAppId });
						throw new CreatorCustomException("not_permitted_app");
					}
				}
			}
			RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) formComponentBean;
			if (relFormCompBean.getBidirectionalField() != null) {
				RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) relFormCompBean
						.getReferenceFormBean().getFormComponentBean(relFormCompBean.getBidirectionalField());
				if (refFormCompBean != null) {
					if (isBidirLookupDeleteNotPublished(refFormCompBean.getFormComponentId(),
							relFormCompBean.getFormBean().getAppBean().getAppID())) {
						throw new CreatorCustomException("bidir_lookup_delete_not_published");
					}
				}
			}
		}
	}

	/**
	 * Add-time button rules. Type 62 is always refused. Types 63 and 64 may each exist once per
	 * form, judged by comparing the component type with existing buttons' button type, and 64 is
	 * refused outright on stateless forms. Type 61 is allowed only on stateless forms. For
	 * example, adding a 63 to a form that already has a 63 button throws button_already_exists.
	 */
	private static void validateButton(FormComponentBean formComponentBean) {
		int compType = formComponentBean.getComponentType();
		FormBean formBean = formComponentBean.getFormBean();
		// Do not allow following button types.
		if (compType == 62) {
			logger.log(Level.SEVERE, "Add support is not given for Submit buttonType");
			throw new CreatorCustomException("submit_button_add");
		} else if (compType == 63 || compType == 64) {
			if (compType == 64 && formBean.isStatelessForm()) {
				logger.log(Level.SEVERE, "Cancel button is not supported in Stateless form");
				throw new CreatorCustomException("cancel_button_not_supported");
			}
			HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
			for (String labelName : formComps.keySet()) {
				FormComponentBean fcBean = formComps.get(labelName);
				if (fcBean != null && fcBean instanceof ButtonComponentBean) {
					ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
					if (buttonBean != null) {
						if (compType == buttonBean.getButtonType()) {
							logger.log(Level.SEVERE, "Button Type already exists-" + compType);
							throw new CreatorCustomException("button_already_exists");
						}
					}
				}
			}
		} else if (compType == 61) {
			if (!formBean.isStatelessForm()) {
				logger.log(Level.SEVERE, "Button type is not supported in Stateful form");
				throw new CreatorCustomException("button_not_supported");
			}
		}
	}

	private static void validateIntegrationField(FormComponentBean formComponentBean) throws Exception {
		// Only type-37 beans that name a data source are checked. Its connection must be
		// connected, and the connector's resource for the data source's API link name must support
		// FIELD_CREATION.
		if (formComponentBean.getComponentType() == 37) {
			IntegrationComponentBean integComponentBean = (IntegrationComponentBean) formComponentBean;
			if (StringUtils.isNotEmpty(integComponentBean.getDataSourceLinkName())) {
				ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());

				if (!datasource.getConnection().isConnected()) {
					throw new CreatorCustomException("data_source_con_auth_required");
				}
				ZCConnector connector = datasource.getConnection().getConnector();
				if (!connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule())
						.isSupported(ZCConnector.ResourceVisibility.FIELD_CREATION)) {
					throw new CreatorCustomException("data_source_visibility_not_supported");
				}

			}
		}
	}

	/**
	 * The add-time row-size check. Unlike the update path, no old column is subtracted because the
	 * field is new. For MySQL stateful tables, the new column's size plus the current row length
	 * must stay within the limit, or row_max_limit_error is thrown with the field types that still
	 * fit.
	 */
	private static void validateTableRowLength(FormComponentBean formComponentBean) throws Exception {
		FormBean formBean = formComponentBean.getFormBean();
		ApplicationBean appBean = formBean.getAppBean();
		String subformFieldName = formComponentBean.getSubformFieldName();
		if (ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean)
				&& !formBean.isStatelessForm() && StringUtils.isNotBlank(formBean.getTableName())) {
			float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
			float currentFieldColumnSize;
			Integer formulaFieldType;
			if (formComponentBean.getComponentType() == 15) {
				ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
				// A formula whose data type cannot be derived is sized and saved as type 3, so a
				// bad expression does not fail the size check here.
				try {
					formulaFieldType = FieldEnums.FormulaExpressionType
							.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean))
							.getIntValue();
				} catch (Exception ex) {
					formulaFieldType = 3;
					scriptCompBean.setFormulaFieldType(3);
				}
				currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(),
						255, false, false, 4, true);
				// A type-1 formula that overflows is retried as type 3 with no length, and the
				// bean keeps type 3 so the saved column matches the size checked below.
				if (formulaFieldType == 1
						&& FormPopulationUtil.isRowLimitExceeded((tableRowLength), currentFieldColumnSize)) {
					formulaFieldType = 3;
					currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(),
							null, false, false, 4, true);
					scriptCompBean.setFormulaFieldType(3);
				}
			} else if (formComponentBean.getComponentType() == 42) {
				// A type-42 bean is sized as type 1 with its max length. On overflow it is resized
				// as type 3 and its field data type is set to TEXT, which validateUpdate later
				// reads to size it as type 3.
				formulaFieldType = 1;
				int maxLength = FormBuilderUtil.getMaxLength(formComponentBean);
				currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(),
						maxLength, false, false, 4, true);
				if (FormPopulationUtil.isRowLimitExceeded((tableRowLength), currentFieldColumnSize)) {
					formulaFieldType = 3;
					currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(),
							null, false, false, 4, true);
					((BarCodeComponentBean)formComponentBean).setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
				}
			} else {
				currentFieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
			}
			if (FormPopulationUtil.isRowLimitExceeded((tableRowLength), currentFieldColumnSize)) {
				// The free space is 65535 minus the current row length; for example, a row of
				// 65000 leaves 535, which decides the field types listed in the error.
				float availableSpace = 65535.0F - tableRowLength;
				boolean isC6Account = SpaceUtil.isC6Account();
				String context = formComponentBean.isFromAdminTool() ? "AdminTool" : "FormBuilder";
				logger.log(Level.SEVERE,
						"ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true, isFieldUpdate:false,  AppType:{1}, Context:{2}",
						new Object[] { isC6Account, FormPopulationUtil.getAppType(appBean.getAppID(), isC6Account), context });
				throw new CreatorCustomException("row_max_limit_error",
						FormPopulationUtil.getFieldTypesCannotBeAdded(availableSpace));
			}
			// IDE apps also check the packaged target table. The id looked up is the subform
			// field's component id for subform fields and the form id otherwise. If that table
			// exists, its row length plus this field plus every field added since the last publish
			// must fit.
			if(EnvironmentUtil.isIdeApp(appBean.getAppLinkName())) {
				Long compId = null;
				if(subformFieldName != null) {
					compId = appBean.getFormBean(formComponentBean.getSubformLinkName()).getFormComponentBean(subformFieldName).getFormComponentId();
				} else {
					compId = formBean.getFormID(); 
				}	
				String tableName = PackageUtil.getTargetAppTableName(appBean.getAppID(), compId, subformFieldName != null);
				if(StringUtils.isNotBlank(tableName)) {
					float refTableSize = FormPopulationUtil.getTableRowLength(tableName);	
					List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(appBean.getAppID(), formBean.getFormID());
					// An empty list of unpublished fields counts as zero size and skips the
					// column-size lookup.
					float yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(formBean.getTableName(), yetToPublishFields);
					if (FormPopulationUtil.isRowLimitExceeded(refTableSize, (currentFieldColumnSize + yetToPublishFieldsSize))) {
						throw new CreatorCustomException("dev_app_row_limit");
					}
				}
			}
		}
	}

	/**
	 * Does nothing for beans with no Zia type. With the account flag and the AI property both on,
	 * custom models are resolved by published name, limits are checked, and type-4 OCR fields are
	 * bound to their base field in the form's OCR map. Otherwise only the prediction and Zia field
	 * limits apply. The rules after the branch then apply to every Zia type.
	 */
	private static void validateAIField(FormComponentBean formComponentBean) throws Exception {
		if (formComponentBean.getZiaType() == null) {
			return;
		}
		FormBean formBean = formComponentBean.getFormBean();
		ApplicationBean appBean = formBean.getAppBean();
		boolean isNewModelPredictionField = false;
		FormComponentBean baseCompBean = null;
		boolean isC6Account = SpaceUtil.isC6Account();

		if (isC6Account && FormAIUtil.isAIPropertyEnabled()) {
			// In this branch a type-4 field must name its base field before any model lookup.
			if (formComponentBean.getZiaType().equals(4) && StringUtil.isEmptyOrNull(formComponentBean.getBaseField())) {
				throw new CreatorCustomException("target_field_not_selected");
			}
			if (!StringUtil.isEmptyOrNull(formComponentBean.getModelName())) {
				if (!ADLMLimit.isCreationAllowed(formComponentBean.getFormBean().getAppBean().getAppID(),
						Limit.CUSTOM_AI_MODELER)) {
					throw new CreatorCustomException("custom_model_zia_field_limit");
				}

				// The published model id is written onto the bean here; the OCR compatibility and
				// map checks below depend on it.
				Long modelID = AccountModelManager.getPublishedModelID(formComponentBean.getModelName());
				if (modelID == null) {
					throw new CreatorCustomException("ai_model_not_found");
				} else {
					formComponentBean.setModelId(modelID);
				}

				// A type-1 field with a custom model counts as a new-model prediction field, which
				// exempts it from the base field requirement below.
				if (formComponentBean.getZiaType().equals(1)) {
					isNewModelPredictionField = true;
				} else if (formComponentBean.getZiaType().equals(4)) {
					if (StringUtil.isEmptyOrNull(formComponentBean.getTagFields())) {
						throw new CreatorCustomException("tag_fields_not_found");
					}
					baseCompBean = formBean.getFormComponentBean(formComponentBean.getBaseField());
					if (!isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
						throw new CreatorCustomException("incompatable_ocr_base_field",
								formComponentBean.getBaseField());
					}
				}
			} else {
				// Without a custom model name, type 1 is refused and every other type counts
				// against the ready-to-use limit.
				if (formComponentBean.getZiaType().equals(1)) {
					throw new CreatorCustomException("ai_model_not_found");
				} else if (!ADLMLimit.isCreationAllowed(appBean.getAppID(), Limit.READYTOUSE_AI_MODELER)) {
					throw new CreatorCustomException("ready_to_use_zia_field_limit");
				}
			}
			// The base bean found earlier is reused. A mismatch names the custom model's link name
			// when a model id is set, and otherwise only the base field. On success the base field
			// is recorded against the model id in the form's OCR map, so later fields on the same
			// base must use the same model.
			if (formComponentBean.getZiaType().equals(4)) {
				baseCompBean = baseCompBean != null ? baseCompBean
						: formBean.getFormComponentBean(formComponentBean.getBaseField());
				// validating whether base field and model are compatible
				if (!isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
					if (formComponentBean.getModelId() != null) {
						String modelName = OCRModelManager
								.getOCRModel((DelugeAppBean) formComponentBean.getFormBean().getAppBean(),
										formComponentBean.getModelId())
								.getModelLinkName();
						HashMap<String, Object> errorMap = new HashMap<String, Object>();
						errorMap.put("base_field", formComponentBean.getBaseField());
						errorMap.put("model_name", modelName);
						throw new CreatorCustomException("base_field_already_used_in_custom_model", errorMap);
					} else {
						throw new CreatorCustomException("base_field_already_used_in_pre_built_model",
								formComponentBean.getBaseField());
					}
				}
				// once we completed all validations of ocr file we add this to formBean
				formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(), formComponentBean.getModelId());
			}
		} else { // can't use custom modeler ai's
			// This branch uses separate limits: type 1 counts against prediction fields and every
			// other type against Zia fields.
			if (formComponentBean.getZiaType().equals(1)) {
				if (!ADLMLimit.isCreationAllowed(appBean.getAppID(), Limit.PREDICTION_FIELDS)) {
					throw new CreatorCustomException("prediction_fields_limit");
				}
			} else if (!ADLMLimit.isCreationAllowed(appBean.getAppID(), Limit.ZIA_FIELDS)) {
				throw new CreatorCustomException("zia_fields_max_limit");
			}
		}

		// normal field conditions

		if (formComponentBean.getZiaType().equals(1)
				&& StringUtil.isEmptyOrNull(formComponentBean.getDependentFields())) {
			throw new CreatorCustomException("predictor_field_not_selected");
		}
		if (StringUtil.isEmptyOrNull(formComponentBean.getBaseField()) && !isNewModelPredictionField) {
			throw new CreatorCustomException("target_field_not_selected");
		}
		if (formComponentBean.getZiaType().equals(4)) {
			baseCompBean = baseCompBean != null ? baseCompBean
					: formBean.getFormComponentBean(formComponentBean.getBaseField());
			// Type-4 base fields must be type 20, or type 18 when the account flag is on; the
			// error names the base field's label.
			Integer baseCompType = baseCompBean.getComponentType();
			if (baseCompType != 20) {
				if (!(isC6Account && baseCompType == 18)) {
					throw new CreatorCustomException("unsupported_ocr_field", baseCompBean.getLabelName());
				}
			}
		}
	}

	private static void validateBarcodeField(FormComponentBean formComponentBean) throws Exception {
		if(formComponentBean.getComponentType() == 42) {
			// Only new fields are counted. Counting stops at two, so a form whose component map
			// already holds two type-42 entries refuses another.
			if(!formComponentBean.getIsUpdate()) {
				HashMap<String, FormComponentBean> formComponents = formComponentBean.getFormBean().getFormComponents();
				int existBarcodeFieldCount = 0;
				for(FormComponentBean existFormCompBean : formComponents.values()) {
					// The counter increases only for type-42 components because && short-circuits,
					// and the loop stops as soon as it reaches two.
					if(existFormCompBean.getComponentType() == 42 && (++existBarcodeFieldCount == 2)) {
						break;
					}					
				}
				if(existBarcodeFieldCount == 2) {
					throw new CreatorCustomException("barcode_field_limit_exceeded");
				}				
			}	
			BarCodeComponentBean barCodeComponentBean = (BarCodeComponentBean) formComponentBean;
			// The handler's result map decides the outcome. When status is not "success",
			// error_case "allowed_size_exceeds" gives a content-limit error and any other failure
			// gives barcode_invalid_field_used. On success the DB-format message and the
			// placeholder mapping, which may be null, are stored on the bean.
			HashMap res = ExpressionFieldHandler.getInstance().convertMessageFromUserToDBFormat(barCodeComponentBean);
			if (!res.get("status").equals("success")) {
				if (res.containsKey("error_case") && res.get("error_case").equals("allowed_size_exceeds")) {
					throw new CreatorCustomException("template_field_content_limit_exceeded");
				} else {
					throw new CreatorCustomException("barcode_invalid_field_used");
				}
			}
			barCodeComponentBean.setDBExpression(res.get("db_formatted_message").toString());
			Object placeHolderMapping = res.get("placeholder_mapping");
			barCodeComponentBean.setIdentifierVsFormCompBean((placeHolderMapping == null) ? null : (LinkedHashMap) placeHolderMapping);
		}
	}
	
	public static void validateUploadFields(FormComponentBean formComponentBean) {
		Integer componentType = formComponentBean.getComponentType();
		Integer fileCount = formComponentBean.getFileCount();
		// Types 43 and 44 need a file count from 1 to 10. A missing count is allowed on add but
		// required on update, where the other properties are optional. For example, 0 or 11 throws
		// invalid_file_count.
		if (componentType == 43
				|| componentType == 44) {
			if (fileCount == null) {
				// file_count required validation only for update (since update can have all
				// other properties optional)
				if (formComponentBean.getIsUpdate()) {
					throw new CreatorCustomException("file_count_required");
				}
			} else if (fileCount <= 0 || fileCount > 10) {
				throw new CreatorCustomException("invalid_file_count");
			}
			if (componentType == 44) {
				ImageComponentBean imageCompBean = (ImageComponentBean) formComponentBean;
				// The first image property that breaks a rule is named in the error. The dimension
				// must be 1, the lowest bit of the image type must be clear, the target must be a
				// new window, and neither a link nor a title may be required. For example, image
				// type 3 gives 3 & 1 = 1 and is refused, while 2 passes.
				if (formComponentBean.getDimension() != 1) {
					throw new CreatorCustomException("unsupported_image_property", "aspect ratio");
				} else if ((imageCompBean.getImageType() & 1) == 1) {
					throw new CreatorCustomException("unsupported_image_property", "public_url");
				} else if (imageCompBean.getTarget() != Fields.TARGET_NEW_WINDOW) {
					throw new CreatorCustomException("unsupported_image_property", "target");
				} else if (imageCompBean.isLinkRequired()) {
					throw new CreatorCustomException("unsupported_image_property", "link");
				} else if (imageCompBean.isTitleRequired()) {
					throw new CreatorCustomException("unsupported_image_property", "title");
				}
			}
		} else if (componentType == 18
				|| componentType == 20) {
			// Types 18 and 20 do not take a file count at all, and the error names the type's
			// string value.
			if (fileCount != null) {
				throw new CreatorCustomException("unsupported_upload_field_property",
						ZCDBFormField.ComponentType.fromValue(componentType).getStringValue());
			}
		}
	}
}
