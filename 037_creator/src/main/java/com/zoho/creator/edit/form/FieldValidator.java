/*
 * Validates field add and update requests in the form builder and turns their failures into client
 * responses. validateAdd runs a fixed chain of private checks: blocked form, basic properties, AI
 * field, hybrid app, lookup, button, integration, row length and barcode. validateUpdate runs its
 * own checks driven by request values and ends with the same hybrid and barcode checks. Most
 * checks reject by throwing CreatorCustomException whose message is the error code.
 * getAddFailureResponse and getUpdateFailureResponse map a caught exception back to that code and
 * return either a prefixed string or a JSON failure object, depending on isCreator5App. Some
 * checks also write into the beans they inspect: the form's OCR linked-model map, a formula's
 * field type, and a barcode's data type and DB expression.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Holds only static members. The single field is the logger, so any state a check changes lives in
 * the beans handed to it.
 */
public class FieldValidator {
    
    private static Logger logger = Logger.getLogger(FieldValidator.class.getName());
    
    /**
     * Returns false only when all of these hold: the base field has component type 18, the form's
     * OCR linked-model map already has an entry for this field's base field, and this field's
     * model id is null or differs from that entry. Example: with map {"Scan": 5} and base type 18,
     * model id 7 gives false and model id 5 gives true. A base of any other type gives true.
     * validateAIField calls this before it writes the new pairing into the same map.
     */
    public static boolean isValidOCRBaseFieldAndModel(FormComponentBean baseCompBean, FormComponentBean formComponentBean){
        if(baseCompBean.getComponentType() == 18 && formComponentBean.getFormBean().getOCRLinkedModel().containsKey(formComponentBean.getBaseField())
                        && (formComponentBean.getModelId() == null || !formComponentBean.getModelId().equals(formComponentBean.getFormBean().getOCRLinkedModel().get(formComponentBean.getBaseField())))){
            return false;
        }
        return true;
    }
    
    /**
     * For a base field of type 20, loads this field's OCR model through the app bean, cast to
     * DelugeAppBean. It accepts the base only when that model is not a PDF model. Any other base
     * type is accepted without a lookup. The model id must already be set on the bean;
     * validateAIField sets it before calling this.
     */
    public static boolean isOCRBaseFieldCompatible(FormComponentBean baseCompBean, FormComponentBean formComponentBean) throws Exception{
        if(baseCompBean.getComponentType() == 20){
            DelugeAppBean delugeAppBean = (DelugeAppBean) formComponentBean.getFormBean().getAppBean();
            return !OCRModelManager.getOCRModel(delugeAppBean,formComponentBean.getModelId()).isPdf();
        }
        return true;
    }
    
    /**
     * Each key is a field in the referenced form and each value is a field in the current form. A
     * null params object means nothing is checked. An empty object or one with more than ten
     * entries is rejected: 0 entries throws min_pass_param_limit, 11 throws max_pass_param_limit,
     * and 1 to 10 proceed.
     */
    public static void validateLookupPassParams(RelatedFormComponentBean formCompBean, boolean needLazyHandling) throws Exception {
        if (formCompBean.getLookupPassParams() != null) {
            JSONObject lookupPassParams = formCompBean.getLookupPassParams();
            if(lookupPassParams.length() == 0){
                throw new CreatorCustomException("min_pass_param_limit");
            }
            if(lookupPassParams.length() > 10){
                throw new CreatorCustomException("max_pass_param_limit");
            }
            // Both sides are looked up by formatted label name. isValidateLookupPassParam throws
            // on the first invalid field, so the remaining pairs are not checked.
            for (String refFormField : lookupPassParams.keySet()) {
                String baseFormField = lookupPassParams.getString(refFormField);
                FormComponentBean refFormCompBean = formCompBean.getReferenceFormBean().getFormComponentBeanByFormattedLabelName(refFormField);
                // The referenced side gets the whole params object so a grouped field can be
                // tested against keys already used. The base side passes null and skips that test.
                isValidateLookupPassParam(refFormCompBean, refFormField, lookupPassParams);
                FormComponentBean baseFormCompBean = formCompBean.getFormBean().getFormComponentBeanByFormattedLabelName(baseFormField);
                isValidateLookupPassParam(baseFormCompBean, baseFormField, null);
                // Runs only when the caller asks for lazy handling (validateUpdate passes false)
                // and the lookup is not lazy yet. If either the referenced or the base field is
                // being added, the lookup is marked lazy, and it stays lazy for the remaining
                // pairs.
                if (needLazyHandling && !formCompBean.isLazyComponent() && (refFormCompBean.isAdd() || baseFormCompBean.isAdd())) {
                    formCompBean.setLazyComponent(true);
                }
            }
        }
    }

    /**
     * Returns nothing; an invalid field is reported by throwing CreatorCustomException with the
     * field link name as content. A missing field gives field_not_exist. A type listed in
     * lookupPassParamExcludedFields, a subform, or a bean flagged isZiaField gives
     * unsupported_pass_param. Otherwise, a grouped field whose prefix before the first dot is
     * already a key in the params gives field_already_in_use.
     */
    public static void isValidateLookupPassParam(FormComponentBean formCompBean, String fieldLinkName, JSONObject lookupPassParams){
        String errorCode = null;
        if (formCompBean != null) {
            if (!Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType())
                && !((DelugeFormComponentBean)formCompBean).isSubForm()
                && !((DelugeFormComponentBean)formCompBean).isZiaField()){
                // Example: the link name "Address.City" is rejected when the params object also
                // holds the key "Address".
                if(lookupPassParams != null && formCompBean.isGroupFormComponent() && lookupPassParams.has(fieldLinkName.substring(0, fieldLinkName.indexOf('.')))){
                    errorCode = "field_already_in_use";
                }
            }
            else{
                errorCode = "unsupported_pass_param";
            }
        }
        else{
            errorCode = "field_not_exist";
        }
        if(errorCode != null){
            throw new CreatorCustomException(errorCode, fieldLinkName);
        }
    }

    /**
     * Only IDE apps, as decided by EnvironmentUtil.isIdeApp, are checked in the package data for a
     * bidirectional lookup whose other side was deleted. For any other app the result is false and
     * no lookup is made.
     */
    public static boolean isBidirLookupDeleteNotPublished(Long formComponentId, Long appId) throws Exception {
        if (EnvironmentUtil.isIdeApp(appId)) {
            return PackageUtil.isBiDirLookupHasDeletedSide(formComponentId, appId);
        }
        return false;
    }
    
    /**
     * The check has three parts. It rejects a sensitive display name, rejects an encrypted field
     * unless the ZCFormField type is 29 or 13, and rejects a change that would push the MySQL
     * table row over its limit. Types are read from the ZCFormField, while the row-limit branch
     * also requires the bean's own type to be 3 with target type 1.
     */
    public static void validateTypeChange(ZCFormField field,FormComponentBean formComponentBean) throws Exception{
        HashMap<String,Object> errorMap = new HashMap<>();
        FormBean formBean = formComponentBean.getFormBean();
        int componentType = field.getComponentType().getIntValue();
    // For an inline form, the sensitive-name check uses the form named by getSubformLinkName
    // instead of the inline form itself.
    FormBean parentFormBean = formBean;
        if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
            parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
        }
        if(FormBuilderUtil.isSensitiveDisplayName(parentFormBean, field.getFormComponentEntity().getDisplayName())) {
            // The display name is HTML-encoded before it goes into the error JSON, so the message
            // carries escaped markup rather than the raw name.
            JSONObject jobj = new JSONObject();
            jobj.put("ERROR: SENSITIVEFIELD", IAMEncoder.encodeHTML(field.getFormComponentEntity().getDisplayName()));
            errorMap.put("ErrorMessage", jobj);
            throw new CreatorCustomException("sensitive_field", errorMap);
        }
        // Encrypted fields are accepted only for types 29 and 13. Any other encrypted field throws
        // unsupported_operation with a refresh message.
        if(componentType != 29 && componentType != 13){
            if(field.isEncrypted()){
                errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
                throw new CreatorCustomException("unsupported_operation",errorMap);
            }
            
        }
        // Applies only on MySQL and only to forms that are not stateless. The ZCFormField type
        // must be 15 or 42 while the bean has type 3 and target type 1.
        if((componentType == 15 || componentType == 42) && !formBean.isStatelessForm() && ZCLProperties.getDBType().equals(DBType.MYSQL) 
            && formComponentBean.getComponentType() == 3 && formComponentBean.getTargetType() == 1){
            // The current size of this column is subtracted from the row length, and the new size
            // is computed as type 1 with length 255. Example: a row of 60000 with this column at
            // 1000 gives isRowLimitExceeded(59000, S), so the column is counted once, not twice.
            float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
            float fieldCurrentSize = FormPopulationUtil.getColumnSize(1, formComponentBean.getExLabelName(), 255, false, false, 4, true);
            float fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(), new HashSet<>(Arrays.asList(field.getColumnName())));
            if(FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize,fieldCurrentSize)){
                // The log records isC6Account and the app type before the exception is thrown.
                // Only the error code and message map reach the caller.
                boolean isC6Account = SpaceUtil.isC6Account();
                logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder", new Object[]{
                    isC6Account,
                    FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account)
                });
                errorMap.put("ErrorMessage", "ERROR:Formula_Type_Change_Row_Limit_Error");
                throw new CreatorCustomException("row_limit_error",errorMap);
            }
        }
    }
    
    /**
     * Order matters. The AI check may set the model id and record the base-field pairing in the
     * form's OCR map. The row-length check may switch a formula or barcode bean to type-3 or TEXT
     * storage. The first check that throws stops the chain. Admin-tool requests skip the
     * blocked-form test.
     */
    public static void validateAdd(FormComponentBean formComponentBean, FormBean formBean) throws Exception{
        if(!formComponentBean.isFromAdminTool() && FormBuilderUtil.isFormStatusBlocked(formBean)){
            throw new CreatorCustomException("form_status_blocked");
        }
        validateBasicFieldProperties(formComponentBean);
        validateAIField(formComponentBean);
        validatenHybridAppOperation(formComponentBean, true);
        validateLookupField(formComponentBean);
        validateButton(formComponentBean);
        validateIntegrationField(formComponentBean);
        validateTableRowLength(formComponentBean);
        validateBarcodeField(formComponentBean);
        
    }

    /**
     * Maps an exception to an error code by its type. Example:
     * CreatorCustomException("not_permitted_app") gives "not_permitted_app". A
     * RelationshipTableValidationException of another type, or a CreatorCustomException with a
     * null message, keeps "general_error". Any other exception that has a message gives
     * "unknown_error".
     */
    public static String getAddFailureErrorCode(FormComponentBean formComponentBean, Exception ex){
        String errorCode = "general_error";
        if (ex instanceof RecognitionException) {
            errorCode = "expression_syntax_error";
        }
        else if (ex instanceof PopulateException) {
            errorCode = "population_error";
        }
        else if (ex instanceof RelationshipTableValidationException) {
            RelationshipTableValidationException rtve = (RelationshipTableValidationException) ex;
            if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
                errorCode = "rel_table_duplicates";
            }
            else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
                errorCode = "many_to_many_rel";
            }
        }
        else if (ex instanceof ResourceException) {
            errorCode = "resource_error";
        }
        else if (ex instanceof CreatorCustomException) {
            CreatorCustomException cce = (CreatorCustomException) ex;
            if(cce.getMessage() != null){
                errorCode = cce.getMessage();
            }
        }
        else if(ex.getMessage() != null){
            errorCode = "unknown_error";
        }
        return errorCode;
    }
    
    /**
     * Logs the exception and gets the code from getAddFailureErrorCode. Some codes format an
     * errorKeys message with arguments taken from the exception. A few use fixed text or the
     * exception's own message. Any other code is looked up in FormErrorConstants.errorKeys and
     * falls back to general_error when it has no key.
     */
    public static Object getAddFailureResponse(FormComponentBean formComponentBean, Exception ex){
        logger.log(Level.SEVERE, "Exception while adding field", ex);
        String errorCode = getAddFailureErrorCode(formComponentBean,ex);
        String errorMsg = null;
        // Each of these is null unless the exception has that type.
        CreatorCustomException cce = ex instanceof CreatorCustomException ? (CreatorCustomException) ex : null;
        RelationshipTableValidationException rtve = ex instanceof RelationshipTableValidationException ? (RelationshipTableValidationException) ex : null;
        switch (errorCode) {
            case "row_max_limit_error":
            case "incompatable_ocr_base_field":
                // The exception's error content fills the message placeholder. For
                // row_max_limit_error, that content is the list from getFieldTypesCannotBeAdded,
                // set in validateTableRowLength.
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), cce.getErrorContent());
                break;
            case "base_field_already_used_in_pre_built_model":
            case "unsupported_ocr_field":
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), cce.getErrorContent());
                break;
            case "rel_table_duplicates":
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), rtve.getFieldName(), rtve.getFormName());
                break;
            case "many_to_many_rel":
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), rtve.getFieldName());
                break;
            case "base_field_already_used_in_custom_model":
                // The detail map built in validateAIField supplies the base field and then the
                // model link name.
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), cce.getErrorDetailMap().get("base_field"),cce.getErrorDetailMap().get("model_name"));
                break;
            case "unsupported_hybrid_app_operation":
                errorMsg = "An error occurred. Please refresh and try again.";
                break;
            case "population_error":
                errorMsg = ((PopulateException) ex).getExceptionMessage();
                break;
            case "resource_error":
                errorMsg = ((ResourceException) ex).getErrorResponse();
                break;
            case "unknown_error":
                errorMsg = ex.getMessage();
                break;
            default:
                // A code with no errorKeys entry, such as one from an unrelated
                // CreatorCustomException, is replaced by general_error before the message lookup.
                if(!FormErrorConstants.errorKeys.containsKey(errorCode)){
                    errorCode = "general_error";
                }
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
                break;
        }
        // Apps not flagged by isCreator5App get a plain string. Most codes become "ERROR:" plus
        // the message, and some become a fixed marker. Example: not_permitted_app returns "ERROR:
        // notpermittedRefApp", and row_max_limit_error returns "ROWLIMITERROR:" plus the formatted
        // message.
        if(!ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName())){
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
        // Other apps get {"status":"failure","error":{"code":...,"message":...}}. The code is the
        // resolved one, which the default case may have reset to general_error.
        JSONObject response = new JSONObject();
        response.put("status", "failure");
        JSONObject error = new JSONObject();
        error.put("code", errorCode);
        error.put("message", errorMsg);
        response.put("error", error);
        return response;
    }

    /**
     * Checks an edit to an existing field. The old bean and the stored field are found by the
     * exLabelName request parameter, so it must name the field being edited. systemSelectType and
     * displayType are parsed as integers when present, and the sharedBy request attribute is
     * always parsed as a long. Checks run in order, and the first failure throws.
     */
    public static void validateUpdate(HttpServletRequest request,FormComponentBean formComponentBean, ZCForm form) throws Exception{
        FormBean formBean = formComponentBean.getFormBean();
        String exLabelName = request.getParameter("exLabelName");
        FormComponentBean oldFormCompBean = formBean.getFormComponentBean(exLabelName);
        // Button edits skip the sensitive-name check. For inline forms, the parent is the form
        // named by getSubformLinkName, as in validateTypeChange.
        if(!(formComponentBean instanceof ButtonComponentBean)){
        FormBean parentFormBean = formBean;
            if(FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
                parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
            }
            if(FormBuilderUtil.isSensitiveDisplayName(parentFormBean, formComponentBean.getDisplayName())) {
                throw new CreatorCustomException("sensitive_field", IAMEncoder.encodeHTML(formComponentBean.getDisplayName()));
            }
        }
        // In a stateless form, the other buttons are scanned; the edited one is skipped by
        // matching its ex label name. A second button of type 63 throws reset_already_exists, and
        // any button of type 64 throws cancel_button_not_supported.
        if(formComponentBean instanceof ButtonComponentBean && formBean.isStatelessForm()){
            HashMap<String,FormComponentBean> formComps = formBean.getFormComponents();
            boolean isResetPresent = false;
            for (String buttonLabelName : formComps.keySet()) {
                FormComponentBean fcBean = formComps.get(buttonLabelName);
                if(fcBean != null && fcBean instanceof ButtonComponentBean){
                    ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
                    if(!buttonBean.getLabelName().equals(formComponentBean.getExLabelName())){
                        if(63 == buttonBean.getButtonType()){
                            if(!isResetPresent){
                                isResetPresent = true;
                            }
                            else{
                                throw new CreatorCustomException("reset_already_exists");
                            }
                        }
                        else if(64 == buttonBean.getButtonType()){
                             throw new CreatorCustomException("cancel_button_not_supported");
                        }
                    }
                }
            }
            // The edited button is then tested by its component type. 64 is refused, and 63 is
            // refused when another 63 already exists. Example: a form with one other type-63
            // button, where the edited one becomes 63, gives reset_already_exists.
            ButtonComponentBean buttonBean = (ButtonComponentBean) formComponentBean;
            if(64 == buttonBean.getComponentType()){
                throw new CreatorCustomException("cancel_button_not_supported");
            }
            else if(isResetPresent && 63 == buttonBean.getComponentType()){
                throw new CreatorCustomException("reset_already_exists");
            }
        }
        ZCFormField field = form.getFormField(exLabelName);
        // Only a type-30 field whose systemSelectType parameter differs from the stored value is
        // checked for approval use. A non-numeric parameter throws NumberFormatException from
        // parseInt.
        if(formComponentBean.getComponentType() == 30 && request.getParameter("systemSelectType") != null && field.getSystemSelectType() != Integer.parseInt(request.getParameter("systemSelectType"))){
            String errorMsg = null;
            // Exceptions while reading approval data are logged and swallowed, so they let the
            // update continue.
            try{
                String approvalMsg = ApprovalUtil.isAssociated(field.getFormComponentId(), 6);
                if(approvalMsg != null){
                    ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages");
                    // Turns the separated list into list items. Example: "A<br/>B<br/>" becomes
                    // "A</li><li>B</li><li>". Dropping the last four characters leaves
                    // "A</li><li>B</li>", and the wrapper below yields
                    // "<ul><li>A</li><li>B</li></ul>".
                    approvalMsg = approvalMsg.replace("<br/>","</li><li>");
                    approvalMsg = approvalMsg.substring(0, approvalMsg.length() - 4);
                    String apprAssocitateMsg = PopulationUtil.getMessage(resourceBundle, "zc.form.builder.field.users.approval.rolealert", null);
                    String msgHeading = PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.approvalprocess", null);
                    errorMsg = "<p>"+apprAssocitateMsg+"</p></h3><h4>"+msgHeading+"</h4><ul><li>"+ approvalMsg +"</ul>";
                }
            }
            catch(Exception ex){
                logger.log(Level.SEVERE, "Exception while validating approval usage", ex);
            }
            if(errorMsg != null){
                throw new CreatorCustomException("approval_associated", errorMsg);
            }
        }
        // Row-limit check on MySQL for stored, non-button fields that have a table and a column
        // name. It is triggered only by a larger max length on a length-validated type, or by a
        // changed formula on type 15.
        if(ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean) && !formBean.isStatelessForm() && (
                (Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()) && formComponentBean.getMaxLength() > field.getMaxLength()) 
                || (formComponentBean.getComponentType() == 15 && !field.getFormulaString().equals(((ScriptComponentBean) formComponentBean).getFormulaExpression())))
            && StringUtils.isNotBlank(formBean.getTableName()) && StringUtils.isNotBlank(field.getColumnName())){
            float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
            float fieldCurrentSize,fieldOldSize;
            // The field's existing column size is removed from the row length before the new size
            // is added, so the row is measured as if this column were replaced.
            fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(),new HashSet<>(Arrays.asList(field.getColumnName())));
            if(formComponentBean.getComponentType() == 15){
                Integer formulaFieldType;
                ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
                // If the new formula's data type cannot be derived, the old bean's expression data
                // type is used, so the size reflects the type already stored.
                try{
                    formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean)).getIntValue();
                }
                catch(Exception ex){
                    formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(((ScriptComponentBean) oldFormCompBean).getExpDataType()).getIntValue();
                }
                fieldCurrentSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getExLabelName(), 255, false, false, 4, true);
                // Suppose a formula resolves to type 1 and, sized with length 255, would overflow
                // the row. It is then resized as type 3 with no length, and the bean is switched
                // to formula field type 3. The saved field then matches the size tested at the
                // final check below.
                if(formulaFieldType == 1 && FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize, fieldCurrentSize)){
                    fieldCurrentSize = FormPopulationUtil.getColumnSize(3, formComponentBean.getExLabelName(), null, false, false, 4, true);
                    scriptCompBean.setFormulaFieldType(3);
                }
            }
            else if(formComponentBean.getComponentType() == 42){
                int componentType = 1;
                int maxLength = FormBuilderUtil.getMaxLength(formComponentBean);
                BarCodeComponentBean barCompBean = (BarCodeComponentBean) formComponentBean;
                // QR codes stored as TEXT are sized as a text area column
                if(barCompBean.getType() == FieldEnums.Barcode_Types.QR_CODE.getType() && barCompBean.getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()){
                    componentType = 3;
                }
                fieldCurrentSize = FormPopulationUtil.getColumnSize(componentType, formComponentBean.getLabelName(), maxLength, false, false, 4, true);
            }
            else{
                fieldCurrentSize = FormPopulationUtil.getColumnSize(formComponentBean);
            }
            if(FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize,fieldCurrentSize)){
                boolean isC6Account = SpaceUtil.isC6Account();
                logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder", new Object[]{
                    isC6Account,
                    FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account)
                });
                // Formula fields report script_row_limit_error and all others report
                // row_limit_error. Neither carries error content.
                throw new CreatorCustomException(formComponentBean.getComponentType() == 15 ? "script_row_limit_error" : "row_limit_error");
            }
        }
        
        if(formComponentBean.getComponentType() == 32){
            RelatedFormComponentBean relComponentBean = (RelatedFormComponentBean) formComponentBean;
            // A display type can move only within its group. A stored 100 or 101 may become only
            // 100 or 101, and any other stored type may become only 102 or 103. Example: changing
            // a stored 100 to 102 throws incorrect_update_request.
            if(request.getParameter("displayType") != null){
                Integer targetDisplayType = Integer.parseInt(request.getParameter("displayType"));
                if(field.getDisplayType() == 100 || field.getDisplayType() == 101){
                    if(targetDisplayType != 100 && targetDisplayType != 101){
                        throw new CreatorCustomException("incorrect_update_request");
                    }
                }
                else if(targetDisplayType != 102 && targetDisplayType != 103){
                    throw new CreatorCustomException("incorrect_update_request");
                }
            }
            // More than four display fields is refused only when the stored field has at most
            // four. A field that already combines five or more may grow. Example: stored 3 and
            // requested 5 throws max_display_fields; stored 6 and requested 7 passes.
            if(field.getCombinedLookupComponents().size() <= 4 && ((RelatedFormComponentBean)formComponentBean).getDisplayOptions().length > 4){
                throw new CreatorCustomException("max_display_fields");
            }
            // The referenced app is looked up by link name, and the logged-in user must have
            // edit-mode access to it.
            String refAppLinkName = ((RelatedFormComponentBean)formComponentBean).getReferenceApplication();
            ZCApplication refApp = MetaManagerBeanImpl.getInstance().getApplication(refAppLinkName);
            Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            if(!ZohoCreatorUtil.isEditModeAccessible(refApp.getApplicationId(), zuid)){
                logger.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}.", new Object[]{zuid,refApp.getApplicationId()});
                throw new CreatorCustomException("not_permitted_app");
            }
            validateLookupPassParams((RelatedFormComponentBean) formComponentBean, false);
            // Refused when the lookup is bidirectional, the stored form has no other-side
            // component for it, and its other side was deleted in an IDE app without being
            // published.
            if (((RelatedFormComponentBean) formComponentBean).isBidirectional()
                && form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null
                && isBidirLookupDeleteNotPublished(((RelatedFormComponentBean) oldFormCompBean).getFormComponentId(),
                    refApp.getApplicationId())) {
                throw new CreatorCustomException("bidir_lookup_delete_not_published");
            }
            
            // Every display field must exist in the referenced form. It also must not be a type-15
            // field whose formula field type is 3.
            for (String displayField : relComponentBean.getDisplayOptions()) {
                FormComponentBean dispFormComp = relComponentBean.getReferenceFormBean().getFormComponentBeanByFormattedLabelName(displayField);
                if(dispFormComp == null){
                    throw new CreatorCustomException("incorrect_update_request");
                }
                if(dispFormComp.getComponentType() == 15 && Integer.valueOf(3).equals(((ScriptComponentBean)dispFormComp).getFormulaFieldType())){
                    throw new CreatorCustomException("incorrect_update_request");
                }
            }
        }
        
        // Choices are one string joined by "ZC_SEP", and more than 200 pieces is refused. Example:
        // "a" + "ZC_SEP" + "b" splits into 2.
        if(formComponentBean.getComponentType() == 33 && ((GroupComponentBean)formComponentBean).getChoices().split("ZC_SEP").length > 200){
            throw new CreatorCustomException("prefix_choice_limit");
        }
        // For subform fields, the bean is treated as a RelatedFormComponentBean. Sort type 2
        // validates each sorting field. Sort type 3 needs a quota check when it is newly chosen.
        if(field != null && field.isSubForm()){
            if(((RelatedFormComponentBean)formComponentBean).getSortType() == 2){
                for(Iterator<String> sortingFieldNames = ((RelatedFormComponentBean)formComponentBean).getSortingFieldsMap().keySet().iterator();sortingFieldNames.hasNext();){
                    String sortingFieldName = sortingFieldNames.next();
                    String refFieldName = null;
                    // A key such as "Customer.Name" names a field in the subform's form and a
                    // field in that field's referenced form. The second part is checked only when
                    // the first part is a lookup field.
                    if(sortingFieldName.indexOf(".") != -1){
                        String[] sortingComp = sortingFieldName.split("\\.");
                        sortingFieldName = sortingComp[0];
                        refFieldName = sortingComp[1];
                    }
                    ZCFormField sortField = field.getRefForm().getFormField(sortingFieldName);
                    // A sorting field that is missing, encrypted, or a formula whose data type
                    // isNewMultiLineFormula reports incorrect_update_request. For dotted keys, the
                    // nested field must exist and must not be encrypted.
                    if (sortField == null || sortField.isEncrypted() || sortField.isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(sortField.getExpDataType()) ) {
                        throw new CreatorCustomException("incorrect_update_request");
                    }
                    if(refFieldName != null && sortField.isLookupField()){
                        ZCFormField subField = sortField.getRefForm().getFormField(refFieldName);
                        if(subField == null || subField.isEncrypted()){
                            throw new CreatorCustomException("incorrect_update_request");
                        }
                    }
                }
            }
            else if(((RelatedFormComponentBean)formComponentBean).getSortType() == 3 && ZCFormFieldWrapper.getSortType(field) != 3){
                if (!FieldPopulationUtil.isCustomSortingAllowed(field.getFormComponentId(), field.getFormId(), field.getForm().getApplicationMetaId())) {
                    throw new CreatorCustomException("subform_sort_limit_error");
                }
            }
        }
        // Applies to dev-zone or extension accounts once the field is published in a package. The
        // edit cannot newly make the field unique, cannot shrink max length on a length-validated
        // type, and cannot leave a bidirectional lookup with display type 100 or 101 without
        // another side.
        if(PlatformUtil.isDevZoneOrExtensionAccount(Long.parseLong((String) request.getAttribute("sharedBy"))) && PackageUtil.isComponentPublished(formBean.getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, oldFormCompBean.getFormComponentId())){
            if(!oldFormCompBean.getIsUnique() && formComponentBean.getIsUnique()){
                throw new CreatorCustomException("dev_zone_no_duplicate_error");
            }
            if(Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()) && oldFormCompBean.getMaxLength() > formComponentBean.getMaxLength()){
                throw new CreatorCustomException("dev_zone_max_length_error");
            }
            if(formComponentBean.getComponentType() == 32){
                RelatedFormComponentBean relFormComp = (RelatedFormComponentBean) formComponentBean;
                if(relFormComp.isBidirectional() && (relFormComp.getDisplayType() == 100 || relFormComp.getDisplayType() == 101) && form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null){
                    throw new CreatorCustomException("dev_zone_lookup_error");
                }
            }
        }
        // The shared checks run last. Passing false applies the update rules of the hybrid check.
        validatenHybridAppOperation(formComponentBean, false);
        validateBarcodeField(formComponentBean);
    }
    
    /**
     * Follows getAddFailureErrorCode, with cases added for updates. A syntax error on a type-12 or
     * type-13 bean with select type 4 becomes lookup_criteria_syntax_error. A DataAccessException
     * or other exception whose message contains "Incorrect string value" becomes
     * incorrect_string_value. Other DataAccessExceptions keep general_error.
     */
    public static String getUpdateFailureErrorCode(FormComponentBean formComponentBean,Exception ex){
        String errorCode = "general_error";
        if(ex instanceof RecognitionException){
            int componentType = formComponentBean.getComponentType();
            if ((componentType == 12 || componentType == 13) && ((RelatedFormComponentBean) formComponentBean).getSelectType() == 4) {
                errorCode = "lookup_criteria_syntax_error";
            }
            else{
               errorCode = "expression_syntax_error";
            }
        }
        else if(ex instanceof PopulateException){
            errorCode = "population_error";
        }
        else if(ex instanceof DataAccessException){
            if(ex.getMessage().indexOf("Incorrect string value") != -1){
                errorCode = "incorrect_string_value";
            }
        }
        else if (ex instanceof RelationshipTableValidationException) {
            RelationshipTableValidationException rtve = (RelationshipTableValidationException) ex;
            if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
                errorCode = "rel_table_duplicates";
            }
            else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
                errorCode = "many_to_many_rel";
            }
        }
        else if (ex instanceof CreatorCustomException) {
            CreatorCustomException cce = (CreatorCustomException) ex;
            if(cce.getMessage() != null){
                errorCode = cce.getMessage();
            }
        }
        else if(ex.getMessage() != null){
            if(ex.getMessage().indexOf("Incorrect string value") != -1){
                errorCode = "incorrect_string_value";
            }
            else{
                errorCode = "unknown_error";
            }
        }
        return errorCode;
    }
    
    /**
     * Runs for non-button beans with a positive sequence number, except third-party-form beans
     * with visibility type 3. A column below 0 or above 3 is only logged. A row below 1 throws
     * invalidRowValue and a row above 255 throws fieldLimitReached, both as ApplicationException
     * carrying the line from getFormCompTree. Example: row 0 fails, row 255 passes, and column 4
     * passes with a log entry.
     */
    public static void validateFieldPositionColumn(DelugeFormComponentBean frmCompBean) throws Exception {
        if (frmCompBean.getSequenceNumber() > 0 && !(frmCompBean instanceof ButtonComponentBean) && (!(frmCompBean.getFormBean().getIsThirdPartyForm()) || !(frmCompBean.getvisibilityType() == 3))) {
            if (frmCompBean.getFieldColumn() < 0) {
                logger.log(Level.SEVERE, "Field is being added in the negative column {0} which is not supported.", new Object[]{frmCompBean.getFieldColumn()});
            }
            if (frmCompBean.getFieldColumn() > 3) {
                logger.log(Level.SEVERE, "Field is being added in the column {0} which is not supported.", new Object[]{frmCompBean.getFieldColumn()});
            }
            if (frmCompBean.getFieldRow() < 1) {
                throw new ApplicationException("invalidRowValue", new String[]{frmCompBean.getLabelName()}, frmCompBean.getFormCompTree().getLine());
            }
            if (frmCompBean.getFieldRow() > 255) {
                throw new ApplicationException("fieldLimitReached", new String[]{frmCompBean.getFormBean().getFormLinkName()}, frmCompBean.getFormCompTree().getLine());
            }
        }
    }
    
    /**
     * Same flow as getAddFailureResponse, with update codes. errorValue keeps the raw error
     * content for codes whose message comes from errorKeys. It is added to the JSON as "value"
     * only when set.
     */
    public static Object getUpdateFailureResponse(FormComponentBean formComponentBean,Exception ex){
        logger.log(Level.SEVERE, "Exception while updating field", ex);
        String errorCode = getUpdateFailureErrorCode(formComponentBean,ex);
        String errorMsg = null;
        String errorValue = null;
        CreatorCustomException cce = ex instanceof CreatorCustomException ? (CreatorCustomException) ex : null;
        RelationshipTableValidationException rtve = ex instanceof RelationshipTableValidationException ? (RelationshipTableValidationException) ex : null;
        switch (errorCode) {
            // The pass-param codes from isValidateLookupPassParam carry the field link name as
            // content, and a fixed phrase is appended to it.
            case "unsupported_pass_param":
                errorMsg = cce.getErrorContent()+ " is not supported";
                break;
            case "field_not_exist" :
                errorMsg = cce.getErrorContent()+ " is not exist";
                break;             
            case "field_already_in_use" :
                errorMsg =  cce.getErrorContent()+ " is already used";
                break;              
            case "invalid_max_length_error":
                // The message is formatted with the error content and the bean's requested max
                // length.
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), cce.getErrorContent(),formComponentBean.getMaxLength());
                break;
            case "rel_table_duplicates":
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), rtve.getFieldName(), rtve.getFormName());
                break;
            case "many_to_many_rel":
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), rtve.getFieldName());
                break;
            case "approval_associated":
            case "field_rename_references":
            case "formula_reference":
                errorMsg = cce.getErrorContent();
                break;
            // These codes keep the exception content separate as errorValue and use the plain
            // errorKeys message.
            case "duplicate_choice":     
            case "invalid_date_value":
            case "sensitive_field":
                errorValue = cce.getErrorContent();
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
                break; 
            case "population_error":
                errorMsg = ((PopulateException) ex).getExceptionMessage();
                break;
            case "incorrect_update_request":
                errorMsg = "An Error occurred while updating this field. Please refresh and try again.";
                break;
            case "unsupported_hybrid_app_operation":
                errorMsg = "An error occurred. Please refresh and try again.";
                break;
            case "unknown_error":
                errorMsg = ex.getMessage();
                break;
                
            default:
                if (!FormErrorConstants.errorKeys.containsKey(errorCode)) {
                    errorCode = "general_error";
                }
                errorMsg = FormBuilderUtil.getMessage(FormErrorConstants.errorKeys.get(errorCode), null);
                break;
        }
        // For apps not flagged by isCreator5App the result is a string. sensitive_field becomes
        // JSON text keyed "ERROR: SENSITIVEFIELD" holding the content. Several codes map to fixed
        // markers or prefixes, and unlisted codes become "ERROR:" plus the message.
        if(!ZohoCreatorUtil.isCreator5App(formComponentBean.getFormBean().getAppBean().getAppLinkName())){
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
                    jobj.put("ERROR: SENSITIVEFIELD",errorValue);
                    errorMsg = jobj.toString(); 
                    break;
                case "approval_associated":
                    errorMsg = "APPROVAL:" + errorMsg;
                    break;
                case "field_rename_references":
                    errorMsg = "References:" + errorMsg;
                    break;
                case "case_sensitive_option_update":
                    // Replaces the errorKeys message with the exception's own content.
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
                    break;    
            }
            return errorMsg;
        }
        // Other apps get the JSON failure object with the resolved code and message.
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
    
    /**
     * Builds the success payload. The report-column rename flag is set when the bean requests it,
     * the display name differs from the old bean's, and the field is not a subform field.
     */
    public static Object getUpdateSuccessResponse(FormComponentBean formCompBean,FormComponentBean oldFormCompBean){
        boolean updateReportColName = false;
        if (formCompBean.isChangeReportColumnNames() && !oldFormCompBean.getDisplayName().equals(formCompBean.getDisplayName())
            && formCompBean.getSubformFieldName() == null) {
            updateReportColName = true;
        }
        // For apps not flagged by isCreator5App, the reply is the label name with "___TO CHANGE
        // VIEW COMP NAME" appended when the flag is set. Type 15 wraps it in JSON together with
        // expDataType. Example: a renamed label "Total" gives "Total___TO CHANGE VIEW COMP NAME".
        if(!ZohoCreatorUtil.isCreator5App(formCompBean.getFormBean().getAppBean().getAppLinkName())){
            String labelName = formCompBean.getLabelName();
            if (updateReportColName) {
                labelName += "___TO CHANGE VIEW COMP NAME";
            }
            if(formCompBean.getComponentType() == 15){
                ScriptComponentBean scb = (ScriptComponentBean)formCompBean;
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("labelName", labelName);
                jsonObj.put("expDataType", scb.getExpDataType());
                return jsonObj;
            }
            return labelName;
        }
        // Otherwise a JSON status object with field_details is returned. update_report_col_name is
        // written only when true.
        JSONObject response = new JSONObject();
        response.put("status", "success");
        JSONObject fieldDetails = new JSONObject();
        fieldDetails.put("label_name", formCompBean.getLabelName());
        if (formCompBean.getComponentType() == 15) {
            ScriptComponentBean scb = (ScriptComponentBean) formCompBean;
            fieldDetails.put("exp_data_type", scb.getExpDataType());
        }
        if (updateReportColName) {
            fieldDetails.put("update_report_col_name", updateReportColName);
        }

        response.put("field_details", fieldDetails);
        return response;
    }
    
    
    /**
     * Does not read the exception's type or the app type. After logging, it always returns the
     * general_error JSON failure.
     */
    public static Object getThirdPartyFieldAddFailureResponse(Exception ex){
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
     * Admin-tool adds refuse a fixed set of component types and any bean with a getZiaType value.
     * A bean that names a subform field must belong to an inline form and may not be type 99, 36,
     * 31, 15, 35, 14 or 30. Max length must lie from 0 to getSupportedMaxLength for the type, both
     * ends included.
     */
    private static void validateBasicFieldProperties(FormComponentBean formComponentBean) throws Exception{
        int compType = formComponentBean.getComponentType();
        if(formComponentBean.isFromAdminTool() && ((compType == 102) || (compType == 103) || (compType == 99) || (compType == 32) || 
                    (compType == 15) || (compType == 35) || (compType == 14) || (compType == 39) || 
                    (compType == 37) || (formComponentBean.getZiaType() != null))){
            throw new CreatorCustomException("unsupported_field");
        }
        if(formComponentBean.getSubformFieldName() != null){
            if(!FormEnums.FormCategory.isInlineForm(formComponentBean.getFormBean().getFormCategory())){
                throw new CreatorCustomException("existing_subform_add_field_error");
            }
            if(compType == 99 || compType == 36 || compType == 31 || compType == 15
                || compType == 35 || compType == 14 || compType == 30) {
                throw new CreatorCustomException("unsupported_field");
            }
        }
        if(formComponentBean.getMaxLength() < 0 || formComponentBean.getMaxLength() > FieldPopulationUtil.getSupportedMaxLength(compType)){
            throw new CreatorCustomException("invalid_max_length");
        }
    }

    /**
     * Applies only to hybrid apps. Adds refuse type 37, any bean with a getZiaType value, and
     * type-39 links whose link field type is 4. Updates refuse type-18 uploads with a browse
     * option above 1. In both cases a type-32 lookup may show at most three display fields, and
     * none may be type 30 or 22.
     */
    private static void validatenHybridAppOperation(FormComponentBean formComponentBean, boolean isAdd) throws Exception {
        if (formComponentBean.getFormBean().getAppBean().isHybridApp()) {
            if (isAdd) {
                if (formComponentBean.getComponentType() == 37 || formComponentBean.getZiaType() != null
                        || formComponentBean.getComponentType() == 39
                                && ((LinkComponentBean) formComponentBean).getLinkFieldType() == 4) {
                    throw new CreatorCustomException("unsupported_hybrid_app_operation");
                }
            } else if (formComponentBean.getComponentType() == 18 && ((FileUploadComponentBean) formComponentBean).getBrowseOption() > 1) {
                throw new CreatorCustomException("unsupported_hybrid_app_operation");
            }
            if (formComponentBean.getComponentType() == 32) {
                RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) formComponentBean;
                if (relFormCompBean.getDisplayOptions().length > 3) {
                    throw new CreatorCustomException("unsupported_hybrid_app_operation");
                }
                for (String displayField : relFormCompBean.getDisplayOptions()) {
                    // Display fields are resolved by label name here, unlike the formatted-label
                    // lookup in validateUpdate. A name that is not found is skipped.
                    FormComponentBean displayFormCompBean = relFormCompBean.getReferenceFormBean().getFormComponentBean(displayField);
                    if (displayFormCompBean != null
                        && (displayFormCompBean.getComponentType() == 30
                            || displayFormCompBean.getComponentType() == 22)) {
                        throw new CreatorCustomException("unsupported_hybrid_app_operation");
                    }
                }
            }
        }
    }

    /**
     * Only type 32. Cross-app lookups need matching environment types, matching hybrid flags and
     * edit-mode access to the referenced app. A lookup to the same app, or one with a blank
     * reference app, skips these. Any bidirectional counterpart is then checked for an unpublished
     * delete.
     */
    private static void validateLookupField(FormComponentBean formComponentBean) throws Exception {
        if(formComponentBean.getComponentType() == 32){
            String curAppLinkName = formComponentBean.getFormBean().getAppBean().getAppLinkName();
            String refAppLinkName = ((RelatedFormComponentBean) formComponentBean).getReferenceApplication();
            if(StringUtils.isNotBlank(refAppLinkName) && !(curAppLinkName.equals(refAppLinkName))){
                boolean isCurAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName);
                EnvironmentUtil.EnvironmentType curEnvType = isCurAppEnvironment ? EnvironmentUtil.getEnvironmentType(curAppLinkName) : null;
                boolean isRefAppEnvironment = EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName);
                EnvironmentUtil.EnvironmentType refEnvType = isRefAppEnvironment ? EnvironmentUtil.getEnvironmentType(refAppLinkName): null;
                // Environment types must be equal, with null meaning environments are off.
                // Example: a current app in an environment and a referenced app without one gives
                // a non-null and a null type, so cross_environment_relation is thrown. Both null
                // passes.
                if((curEnvType != null && !(curEnvType.equals(refEnvType))) || (refEnvType != null && !(refEnvType.equals(curEnvType)))){
                    logger.log(Level.SEVERE, "Cross environment relation not supported curAppLinkName:{0},refAppLinkName:{1}.", new Object[]{curAppLinkName,refAppLinkName});
                    throw new CreatorCustomException("cross_environment_relation");
                }
                if(!(formComponentBean.getFormBean().getAppBean().isHybridApp().equals(((RelatedFormComponentBean) formComponentBean).getReferenceFormBean().getAppBean().isHybridApp()))){
                    throw new CreatorCustomException("unsupported_hybrid_app_operation");
                }
                Long refAppId = ((RelatedFormComponentBean) formComponentBean).getReferenceFormBean().getAppBean().getAppID();
                Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
                if(!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)){
                    logger.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}.", new Object[]{zuid,refAppId});
                    throw new CreatorCustomException("not_permitted_app");
                }
            }
            RelatedFormComponentBean relFormCompBean = ((RelatedFormComponentBean) formComponentBean);
            // The bidirectional field is looked up in the referenced form, and the check is
            // skipped when it is missing. The app id passed is the current app's.
            if(relFormCompBean.getBidirectionalField() != null){
                RelatedFormComponentBean refFormCompBean = (RelatedFormComponentBean) (relFormCompBean.getReferenceFormBean().getFormComponentBean(relFormCompBean.getBidirectionalField()));
                if(refFormCompBean != null){
                    if (isBidirLookupDeleteNotPublished(refFormCompBean.getFormComponentId(),
                        relFormCompBean.getFormBean().getAppBean().getAppID())) {
                        throw new CreatorCustomException("bidir_lookup_delete_not_published");
                    } 
                }
            }
        }
    }
    
    /**
     * Type 62 is always refused. Types 63 and 64 may exist once per form, compared against each
     * existing button's button type, and 64 is also refused on stateless forms. Type 61 is allowed
     * only on stateless forms. Other types pass.
     */
    private static void validateButton(FormComponentBean formComponentBean){
        int compType = formComponentBean.getComponentType();
        FormBean formBean = formComponentBean.getFormBean();
        if(compType == 62){
            logger.log(Level.SEVERE, "Add support is not given for Submit buttonType");
            throw new CreatorCustomException("submit_button_add");
        }
        else if(compType == 63 || compType == 64){
            if(compType == 64 && formBean.isStatelessForm()){
                logger.log(Level.SEVERE, "Cancel button is not supported in Stateless form");
                throw new CreatorCustomException("cancel_button_not_supported");
            }
            HashMap<String,FormComponentBean> formComps = formBean.getFormComponents();
            for (String labelName : formComps.keySet()) {
                FormComponentBean fcBean = formComps.get(labelName);
                if(fcBean != null && fcBean instanceof ButtonComponentBean){
                    ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
                    if(buttonBean != null && compType == buttonBean.getButtonType()){
                        logger.log(Level.SEVERE, "Button Type already exists-"+compType);
                        throw new CreatorCustomException("button_already_exists");
                    }
                }
            }
        }
        else if (compType == 61 && !formBean.isStatelessForm()) {
            logger.log(Level.SEVERE, "Button type is not supported in Stateful form");
            throw new CreatorCustomException("button_not_supported");
        }
    }

    private static void validateIntegrationField(FormComponentBean formComponentBean) throws Exception{
          // Only type 37 with a non-empty data source link name. The data source's connection must
          // be connected. The connector's resource for the data source's API link name and
          // dynamic-module flag must support FIELD_CREATION.
          if (formComponentBean.getComponentType() == 37) {
            IntegrationComponentBean integComponentBean = (IntegrationComponentBean) formComponentBean;
            if (StringUtils.isNotEmpty(integComponentBean.getDataSourceLinkName())) {
                ZCDataSource datasource = ZCDataSource.getInstance(integComponentBean.getDataSourceLinkName());
                if (!datasource.getConnection().isConnected()) {
                    throw new CreatorCustomException("data_source_con_auth_required");
                }
                ZCConnector connector = datasource.getConnection().getConnector();
                if (!connector
                    .getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule())
                    .isSupported(ZCConnector.ResourceVisibility.FIELD_CREATION)) {
                    throw new CreatorCustomException("data_source_visibility_not_supported");
                }
            }
          }  
    }

    /**
     * MySQL row-size check for new stored fields. The new column size is computed by type and
     * tested against the table's current row length. For IDE apps, the same size plus fields not
     * yet published is then tested against the target app's table.
     */
    private static void validateTableRowLength(FormComponentBean formComponentBean) throws Exception{
        FormBean formBean = formComponentBean.getFormBean();
        ApplicationBean appBean = formBean.getAppBean();
        String subformFieldName = formComponentBean.getSubformFieldName();
        if(ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean) && !formBean.isStatelessForm() 
            && StringUtils.isNotBlank(formBean.getTableName())){
            float currentFieldColumnSize;
            float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
            if(formComponentBean.getComponentType() == 15){
                Integer formulaFieldType;
                ScriptComponentBean scriptCompBean = (ScriptComponentBean) formComponentBean;
                // If the formula's data type cannot be derived, the field falls back to formula
                // field type 3 and is sized that way. The bean change stays even if a later check
                // throws.
                try{
                    formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean)).getIntValue();
                }
                catch(Exception ex){
                    formulaFieldType = 3;
                    scriptCompBean.setFormulaFieldType(3);
                }
                currentFieldColumnSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getLabelName(), 255, false, false, 4, true);
                // A type-1 formula result sized at 255 that would overflow is resized as type 3
                // with no length, and the bean is switched to type 3.
                if(formulaFieldType == 1 && FormPopulationUtil.isRowLimitExceeded(tableRowLength,currentFieldColumnSize)){
                    currentFieldColumnSize = FormPopulationUtil.getColumnSize(3, formComponentBean.getLabelName(), null, false, false, 4, true);
                    scriptCompBean.setFormulaFieldType(3);
                }
            }
            else if(formComponentBean.getComponentType() == 42){
                // Barcodes are first sized as type 1 with their max length. On overflow they are
                // resized as type 3, and their data type is set to TEXT.
                int maxLength = FormBuilderUtil.getMaxLength(formComponentBean);
                currentFieldColumnSize = FormPopulationUtil.getColumnSize(1, formComponentBean.getLabelName(), maxLength, false, false, 4, true);
                if(FormPopulationUtil.isRowLimitExceeded(tableRowLength,currentFieldColumnSize)){
                    currentFieldColumnSize = FormPopulationUtil.getColumnSize(3, formComponentBean.getLabelName(), null, false, false, 4, true);
                    ((BarCodeComponentBean) formComponentBean).setFieldDataType(FieldEnums.DB_Data_Types.TEXT.getDBType());
                }
            }    
            else{
                currentFieldColumnSize = FormPopulationUtil.getColumnSize(formComponentBean);
            }
            if(FormPopulationUtil.isRowLimitExceeded(tableRowLength,currentFieldColumnSize)){
                // The space left is 65535 minus the current row length. Example: a row length of
                // 65000 leaves 535, and the exception content is what getFieldTypesCannotBeAdded
                // returns for 535.
                float availableSpace = 65535 - tableRowLength;
                boolean isC6Account = SpaceUtil.isC6Account();
                String context = (formComponentBean.isFromAdminTool()) ? "AdminTool" : "FormBuilder";
                logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true, isFieldUpdate:false,  AppType:{1}, Context:{2}", new Object[]{
                    isC6Account,
                    FormPopulationUtil.getAppType(appBean.getAppID(), isC6Account),
                    context
                });
                throw new CreatorCustomException("row_max_limit_error", FormPopulationUtil.getFieldTypesCannotBeAdded(availableSpace));
            }
            // For IDE apps, PackageUtil finds the target app's table by form id, or by the subform
            // field's component id for a subform field. That table must fit the new column plus
            // the fields added since the last publish. A blank table name skips this.
            if(EnvironmentUtil.isIdeApp(appBean.getAppLinkName())){
                Long compId = null;
                if(subformFieldName != null){
                    compId = appBean.getFormBean(formComponentBean.getSubformLinkName()).getFormComponentBean(subformFieldName).getFormComponentId();
                }
                else{
                    compId = formBean.getFormID();
                }
                String tableName = PackageUtil.getTargetAppTableName(appBean.getAppID(), compId, (subformFieldName != null));
                if(StringUtils.isNotBlank(tableName)){
                    float refTableSize = FormPopulationUtil.getTableRowLength(tableName);
                    List<Long> yetToPublishFields = PackageUtil.getAddedFieldsAfterLastPublish(appBean.getAppID(),formBean.getFormID()) ;
                    // An empty list counts as 0, and no size lookup is made.
                    float yetToPublishFieldsSize = yetToPublishFields.isEmpty() ? 0 : FormPopulationUtil.getColumnSize(formBean.getTableName(), yetToPublishFields);
                    if(FormPopulationUtil.isRowLimitExceeded(refTableSize, currentFieldColumnSize + yetToPublishFieldsSize)){
                        throw new CreatorCustomException("dev_app_row_limit");
                    }
                }
            }
        }
    }

    /**
     * Skipped when getZiaType is null. With isC6Account and the AI property enabled, a named model
     * must be published and within CUSTOM_AI_MODELER limits; without a named model,
     * READYTOUSE_AI_MODELER limits apply. Without that flag and property, only PREDICTION_FIELDS
     * or ZIA_FIELDS limits are checked.
     */
    private static void validateAIField(FormComponentBean formComponentBean) throws Exception{
        if(formComponentBean.getZiaType() == null){
            return;
        }
        
        FormBean formBean = formComponentBean.getFormBean();
        ApplicationBean appBean = formBean.getAppBean();
        boolean isNewModelPredictionField = false;
        FormComponentBean baseCompBean = null;
        boolean isC6Account = SpaceUtil.isC6Account();
        if(isC6Account && FormAIUtil.isAIPropertyEnabled()){
            if(formComponentBean.getZiaType().equals(4) && StringUtil.isEmpty(formComponentBean.getBaseField())){
                throw new CreatorCustomException("target_field_not_selected");
            }
            if (!StringUtil.isEmpty(formComponentBean.getModelName())) {
                if(!ADLMLimit.isCreationAllowed(formComponentBean.getFormBean().getAppBean().getAppID(),Limit.CUSTOM_AI_MODELER)){
                    throw new CreatorCustomException("custom_model_zia_field_limit");
                }
                // The published model id is stored on the bean here, so the OCR checks below and
                // the saved field use it.
                Long modelID = AccountModelManager.getPublishedModelID(formComponentBean.getModelName());
                if(modelID == null){
                    throw new CreatorCustomException("ai_model_not_found");
                }
                formComponentBean.setModelId(modelID);
                if(formComponentBean.getZiaType().equals(1)){
                    isNewModelPredictionField = true;
                }
                else if(formComponentBean.getZiaType().equals(4)){
                    // Type 4 with a named model needs tag fields, and its base field must pass
                    // isOCRBaseFieldCompatible.
                    if (StringUtil.isEmpty(formComponentBean.getTagFields())) {
                        throw new CreatorCustomException("tag_fields_not_found");
                    }
                    baseCompBean = formBean.getFormComponentBean(formComponentBean.getBaseField());
                    if (!isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
                        throw new CreatorCustomException("incompatable_ocr_base_field", formComponentBean.getBaseField());
                    }
                }
            }
            else{
                // In this branch, type 1 requires a named model.
                if(formComponentBean.getZiaType().equals(1)){
                    throw new CreatorCustomException("ai_model_not_found");
                }  
                if(!ADLMLimit.isCreationAllowed(appBean.getAppID(),Limit.READYTOUSE_AI_MODELER)){
                    throw new CreatorCustomException("ready_to_use_zia_field_limit");
                }
            }
            if(formComponentBean.getZiaType().equals(4)){
                // The base bean is reused if it was found above. If the base field is already
                // paired with another model, the error names that base field, plus the model link
                // name when a model id is set. Otherwise the pairing is recorded in the form's OCR
                // map, so a later field on the same base is compared against it.
                baseCompBean = baseCompBean != null ? baseCompBean : formBean.getFormComponentBean(formComponentBean.getBaseField());
                if (!isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
                    if (formComponentBean.getModelId() != null) {
                        String modelName = OCRModelManager.getOCRModel((DelugeAppBean)formComponentBean.getFormBean()
                            .getAppBean(), formComponentBean.getModelId()).getModelLinkName();
                        HashMap<String, Object> errorMap = new HashMap<>();
                        errorMap.put("base_field", formComponentBean.getBaseField());
                        errorMap.put("model_name", modelName);
                        throw new CreatorCustomException("base_field_already_used_in_custom_model", errorMap);
                    }
                    throw new CreatorCustomException("base_field_already_used_in_pre_built_model", formComponentBean.getBaseField());
                }
                formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(),formComponentBean.getModelId());
            }
        }
        else{
            if(formComponentBean.getZiaType().equals(1)){
                if(!ADLMLimit.isCreationAllowed(appBean.getAppID(),Limit.PREDICTION_FIELDS)){
                    throw new CreatorCustomException("prediction_fields_limit");
                }
            }
            else{
                if(!ADLMLimit.isCreationAllowed(appBean.getAppID(),Limit.ZIA_FIELDS)){
                    throw new CreatorCustomException("zia_fields_max_limit");
                }
            }   
        }
        // These checks apply whatever the account and property flags. Type 1 needs dependent
        // fields.
        if(formComponentBean.getZiaType().equals(1) && StringUtil.isEmpty(formComponentBean.getDependentFields())){
            throw new CreatorCustomException("predictor_field_not_selected");
        }
        // Only a type-1 field with a named model may leave the base field empty.
        if(StringUtil.isEmpty(formComponentBean.getBaseField()) && !isNewModelPredictionField){
            throw new CreatorCustomException("target_field_not_selected");
        }
        if(formComponentBean.getZiaType().equals(4)){
            // Type 4 accepts a type-20 base always, and a type-18 base only under isC6Account.
            baseCompBean = baseCompBean != null ? baseCompBean : formBean.getFormComponentBean(formComponentBean.getBaseField());
            Integer baseCompType = baseCompBean.getComponentType();
            if(!(baseCompType == 20 || (isC6Account && baseCompType == 18))){
                throw new CreatorCustomException("unsupported_ocr_field",baseCompBean.getLabelName());
            }
        }
    }

    /**
     * Only type 42. A new barcode is refused when the form's component map already holds two
     * type-42 components. The barcode's message is then converted to DB format. On failure,
     * error_case allowed_size_exceeds throws template_field_content_limit_exceeded and any other
     * failure throws barcode_invalid_field_used. On success, the DB expression and placeholder
     * mapping are stored on the bean.
     */
    private static void validateBarcodeField(FormComponentBean formComponentBean) throws Exception {
        if (formComponentBean.getComponentType() == 42) {
            if(!formComponentBean.getIsUpdate()){
                HashMap<String, FormComponentBean> formComponents = formComponentBean.getFormBean().getFormComponents();
                int existBarcodeFieldCount = 0;
                for(FormComponentBean existFormCompBean : formComponents.values()){
                    // The pre-increment makes the count reach 2 on the second match, so the loop
                    // stops at exactly 2. Example: one existing barcode leaves the count at 1, and
                    // the add passes.
                    if(existFormCompBean.getComponentType() == 42 && ++existBarcodeFieldCount == 2){
                        break;
                    }
                }
                    
                if(existBarcodeFieldCount == 2 ){
                    throw new CreatorCustomException("barcode_field_limit_exceeded");
                }
            }
            BarCodeComponentBean barCodeComponentBean = (BarCodeComponentBean) formComponentBean;
            HashMap res = ExpressionFieldHandler.getInstance().convertMessageFromUserToDBFormat(barCodeComponentBean);
            if (!res.get("status").equals("success")) {
                if(res.containsKey("error_case") && res.get("error_case").equals("allowed_size_exceeds")) {
                    throw new CreatorCustomException("template_field_content_limit_exceeded");
                }
                else {
                    throw new CreatorCustomException("barcode_invalid_field_used");
                }
            }
            barCodeComponentBean.setDBExpression(res.get("db_formatted_message").toString());
            Object placeHolderMapping = res.get("placeholder_mapping");
            // A missing mapping stores null rather than an empty map.
            barCodeComponentBean.setIdentifierVsFormCompBean( placeHolderMapping == null ? null : 
                    (LinkedHashMap) placeHolderMapping);  
        }    
    }

}
