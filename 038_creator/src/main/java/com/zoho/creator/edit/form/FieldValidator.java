/*
 * Validates edits made to form fields in the form builder and turns validation or save failures
 * into response strings. Each check throws a CreatorCustomException whose message is an error code
 * and whose detail map usually holds "ErrorMessage", and sometimes "FIELDLINKNAME". validateUpdate
 * is the broad entry point, and it calls validateLookupPassParams and
 * isBidirLookupDeleteNotPublished for lookup fields. validateTypeChange covers the narrower case
 * of changing a field's type. getUpdateFailureResponse then maps those codes, and other exception
 * types, to message text. The only state the class keeps is its static logger.
 */
package com.zoho.creator.edit.form;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.antlr.runtime.RecognitionException;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FieldValidator {

    /**
     * Receives SEVERE entries for row-limit failures, denied edit permission on a referenced app,
     * and every exception passed to getUpdateFailureResponse.
     */
    private static Logger logger = Logger.getLogger(FieldValidator.class.getName());

    /**
     * Returns false only when all of these hold: the base component has type 18, the form's OCR
     * linked-model map has an entry for this component's base field, and this component's model id
     * is null or differs from that entry. Every other case returns true. Example: map {"Img" ->
     * "m1"}, base field "Img", model "m2" gives false, while a base field missing from the map
     * gives true.
     */
    public static boolean isValidOCRBaseFieldAndModel(FormComponentBean baseCompBean, FormComponentBean formComponentBean) {
        boolean isValid = true;
        if(baseCompBean.getComponentType() == 18){
            if(formComponentBean.getFormBean().getOCRLinkedModel().containsKey(formComponentBean.getBaseField())){
                if(formComponentBean.getModelId() == null || !formComponentBean.getModelId().equals(formComponentBean.getFormBean().getOCRLinkedModel().get(formComponentBean.getBaseField()))){
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * For a base component of type 20, the OCR model is looked up through the form's app bean and
     * the component's model id, and the result is incompatible if that model is a PDF model. Other
     * base types always pass. The cast requires the app bean to be a DelugeAppBean.
     */
    public static boolean isOCRBaseFieldCompatible(FormComponentBean baseCompBean, FormComponentBean formComponentBean) throws Exception {
        if(baseCompBean.getComponentType() == 20){
            DelugeAppBean delugeAppBean = (DelugeAppBean) formComponentBean.getFormBean().getAppBean();
            return !OCRModelManager.getOCRModel(delugeAppBean, formComponentBean.getModelId()).isPdf();
        }
        return true;
    }

    /**
     * The pass-params JSON maps a reference-form field link name (key) to a base-form field link
     * name (value). A null map means nothing is configured, so it passes. Both sides of every pair
     * are checked, and the first bad one throws. validateUpdate calls this with needLazyHandling
     * false, so there it never changes the lazy flag.
     */
    public static void validateLookupPassParams(RelatedFormComponentBean formCompBean, boolean needLazyHandling) throws Exception {
        if (formCompBean.getLookupPassParams() != null) {
            JSONObject lookupPassParams = formCompBean.getLookupPassParams();
            // Accepted sizes are 1 to 10 entries: an empty object throws MINPASSPARAMLIMIT, and 11
            // entries throw MAXPASSPARAMLIMIT.
            if(lookupPassParams.length() == 0) {
                throw new CreatorCustomException("MINPASSPARAMLIMIT");
            }
            if(lookupPassParams.length() > 10) {
                throw new CreatorCustomException("MAXPASSPARAMLIMIT");
            }
            for (String refFormField : lookupPassParams.keySet()) {
                String baseFormField = lookupPassParams.getString(refFormField);
                FormComponentBean refFormCompBean = formCompBean.getReferenceFormBean().getFormComponentBeanByFormattedLabelName(refFormField);
                // The reference side gets the whole map so that grouped sub-field names can be
                // checked against its keys. The base side gets null, which skips that check.
                isValidateLookupPassParam(refFormCompBean, refFormField, lookupPassParams);
                FormComponentBean baseFormCompBean = formCompBean.getFormBean().getFormComponentBeanByFormattedLabelName(baseFormField);
                isValidateLookupPassParam(baseFormCompBean, baseFormField, null);
                // Both beans are non-null here because the checks above throw on a missing field.
                // The component is marked lazy when either side reports isAdd, and a component
                // that is already lazy is left alone.
                if(needLazyHandling && !formCompBean.isLazyComponent() && (refFormCompBean.isAdd() || baseFormCompBean.isAdd())) {
                    formCompBean.setLazyComponent(Boolean.TRUE);
                }
            }
        }
    }

    /**
     * Returns nothing and signals failure by throwing. Missing field gives FIELDNOTEXIST. A type
     * listed in Fields.lookupPassParamExcludedFields, or either DelugeFormComponentBean flag
     * tested here, gives UNSUPPORTEDPASSPARAM. A group component whose prefix is already a key
     * gives FIELDALREADYINUSE. The detail map carries FIELDLINKNAME, which
     * getUpdateFailureResponse echoes back.
     */
    public static void isValidateLookupPassParam(FormComponentBean formCompBean, String fieldLinkName, JSONObject lookupPassParams) {
        String errorMsg = null;
        if(formCompBean != null) {
            if(Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType()) || ((DelugeFormComponentBean) formCompBean).isSubForm() || ((DelugeFormComponentBean) formCompBean).isZiaField()) {
                errorMsg = "UNSUPPORTEDPASSPARAM";
            } else if(lookupPassParams != null && formCompBean.isGroupFormComponent() && lookupPassParams.has(fieldLinkName.substring(0, fieldLinkName.indexOf('.')))) {
                errorMsg = "FIELDALREADYINUSE";
            }
        } else {
            errorMsg = "FIELDNOTEXIST";
        }
        if (errorMsg != null) {
            HashMap<String, Object> errorObj = new HashMap<>();
            errorObj.put("ErrorMessage", errorMsg);
            errorObj.put("FIELDLINKNAME", fieldLinkName);
            throw new CreatorCustomException(errorMsg, errorObj);
        }
    }

    /**
     * Only apps that EnvironmentUtil reports as IDE apps ask the package layer whether a side of
     * the bidirectional lookup was deleted. All other apps return false.
     */
    public static boolean isBidirLookupDeleteNotPublished(Long formComponentId, Long appId) throws Exception {
        if (EnvironmentUtil.isIdeApp(appId)) {
            return PackageUtil.isBiDirLookupHasDeletedSide(formComponentId, appId);
        }
        return false;
    }
    
    /**
     * Checks a field's proposed new type: field holds the target type, formComponentBean holds the
     * current bean. The checks run in order: sensitive display name, then encryption, then row
     * size, and the first failure throws.
     */
    public static void validateTypeChange(ZCFormField field, FormComponentBean formComponentBean) throws Exception {
		HashMap<String, Object> errorMap = new HashMap<>();
		FormBean formBean = formComponentBean.getFormBean();
		int componentType = field.getComponentType().getIntValue();
		FormBean parentFormBean = formBean;
		// Inline forms check the display name against the parent form, which is looked up by the
		// component's subform link name.
		if (FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
            parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
        }
		JSONObject sensitiveNameExists = FormBuilderUtil.containSensitiveDisplayName(parentFormBean,field.getFormComponentEntity().getDisplayName());
        if (sensitiveNameExists != null) {
            errorMap.put("ErrorMessage", sensitiveNameExists);
            throw new CreatorCustomException("SENSITIVEFIELD", errorMap);
        }
        // An encrypted field may only be changed to type 29 or 13. Any other target is refused
        // with a generic refresh-and-retry message.
        if (componentType != 29 && componentType != 13 && field.isEncrypted()) {
            errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
            throw new CreatorCustomException("UNSUPPORTEDOPERATION", errorMap);
        }
        
        // The row-size check runs only for a change to type 15 on a non-stateless form, on MySQL,
        // when the current bean is type 3 with target type 1.
        if(componentType == 15 && !formBean.isStatelessForm()) {
			if(ZCLProperties.getDBType().equals(DBType.MYSQL) 
					&& formComponentBean.getComponentType() == 3 && formComponentBean.getTargetType() == 1) {
				// The field's present column size is subtracted from the row length, and the new
				// size is tested against what remains. Example: row 60000, old column 1000, new
				// 1020 gives isRowLimitExceeded(59000, 1020).
				float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
		   		// The new column is sized as component type 1 with length 255.
		   		float fieldCurrentSize = FormPopulationUtil.getColumnSize(1, formComponentBean.getExLabelName(), 255, false, false, 4, true);
		   		float fieldOldSize = 0;
	   			fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(), new HashSet<>(Arrays.asList(field.getColumnName())));
	   			if(FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize, fieldCurrentSize)) {
		   			boolean isC6Account = SpaceUtil.isC6Account();
		   			logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder", 
		   					new Object[]{isC6Account, FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account)});
		   			// For ROWLIMITERROR, getUpdateFailureResponse ignores this detail text and
		   			// picks its message from the component type.
		   			errorMap.put("ErrorMessage", "ERROR:Formula_Type_Change_Row_Limit_Error");
		   			throw new CreatorCustomException("ROWLIMITERROR", errorMap);
	   			}
			}
		}
    }
    
    /**
     * exLabelName names the field as stored. Both the stored bean (oldFormCompBean) and the
     * ZCFormField are looked up by it and compared with the edited bean. The checks run in
     * sequence and the first failure throws, so a later check never runs after an earlier one
     * fails.
     */
    public static void validateUpdate(HttpServletRequest request, FormComponentBean formComponentBean, ZCForm form) throws Exception {
    	FormBean formBean = formComponentBean.getFormBean();
    	String exLabelName = request.getParameter("exLabelName");
    	FormComponentBean oldFormCompBean=formBean.getFormComponentBean(exLabelName);
    	HashMap<String, Object> errorMap = new HashMap<>();
    	// Buttons skip the sensitive-display-name check.
    	if (!(formComponentBean instanceof ButtonComponentBean)) {
    	    FormBean parentFormBean = formBean;
    	    if (FormEnums.FormCategory.isInlineForm(formBean.getFormCategory())) {
    	        parentFormBean = formBean.getAppBean().getFormBean(formComponentBean.getSubformLinkName());
    	    }    
    	    JSONObject sensitiveNameExists = FormBuilderUtil.containSensitiveDisplayName(parentFormBean, formComponentBean.getDisplayName());
    	    if (sensitiveNameExists != null) {
    	        errorMap.put("ErrorMessage", sensitiveNameExists);
    	        throw new CreatorCustomException("SENSITIVEFIELD", errorMap);
    	    }
    	}
    	
    	// Button rule for stateless forms. Among the other buttons, matched by label against the
    	// edited button's ex label name, only one of type 63 may exist and none of type 64. The
    	// edited button may not be type 64, nor type 63 when another type 63 exists. Examples: two
    	// other 63s throw inside the loop, and one other 63 plus an edited 63 throws after it.
    	if( formComponentBean instanceof ButtonComponentBean && formBean.isStatelessForm()){
            HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();
            boolean isResetPresent = false;
            for(String buttonLabelName : formComps.keySet()) {
                FormComponentBean fcBean = formComps.get(buttonLabelName);
                if(fcBean != null && fcBean instanceof ButtonComponentBean) {
                    ButtonComponentBean buttonBean = (ButtonComponentBean) fcBean;
                    if(!buttonBean.getLabelName().equals(formComponentBean.getExLabelName())){
                        if(63 == buttonBean.getButtonType()) {
                            if(!isResetPresent) {
                                isResetPresent = true;
                            }
                            else {
                                errorMap.put("ErrorMessage", "duplicateReset");
                                throw new CreatorCustomException("RESETALREADYEXISTS", errorMap);
                            }
                        }
                        else if(64 == buttonBean.getButtonType()) {
                            errorMap.put("ErrorMessage", "statelessCancelPresent");
                            throw new CreatorCustomException("CANCELBUTTONNOTSUPPORTED",errorMap);
                        }
                    }
                }
            }
            ButtonComponentBean buttonBean = (ButtonComponentBean) formComponentBean;
            if(64 == buttonBean.getButtonType()) {
                errorMap.put("ErrorMessage", "statelessCancelPresent");
                throw new CreatorCustomException("CANCELBUTTONNOTSUPPORTED",errorMap);
            }
            else if(isResetPresent && 63 == buttonBean.getButtonType()) {
                errorMap.put("ErrorMessage", "duplicateReset");
                throw new CreatorCustomException("RESETALREADYEXISTS", errorMap);
            }
	    }
    	
    	ZCFormField field = form.getFormField(exLabelName);
    	
    	// Row-size check. It applies only on MySQL to non-button fields of non-stateless forms
    	// with a non-blank table and column name, and only when a length-validatable field's max
    	// length grows or a type 15 formula's expression text changes.
    	if(ZCLProperties.getDBType().equals(DBType.MYSQL) && !(formComponentBean instanceof ButtonComponentBean) && !formBean.isStatelessForm() 
    			&& ((Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()) && formComponentBean.getMaxLength() > field.getMaxLength())
    					|| (formComponentBean.getComponentType() == 15 && !field.getFormulaString().equals(((ScriptComponentBean)formComponentBean).getFormulaExpression())))
    			&& (StringUtils.isNotBlank(formBean.getTableName()) && StringUtils.isNotBlank(field.getColumnName()))) {
    		float tableRowLength = FormPopulationUtil.getTableRowLength(formBean.getTableName());
    		float fieldCurrentSize;
    		float fieldOldSize = FormPopulationUtil.getTableRowLength(formBean.getTableName(), new HashSet<>(Arrays.asList(field.getColumnName())));
    		
    		// The formula's data type is derived from the new expression. If that throws, it falls
    		// back to the expression data type stored on the old bean, which must then be a
    		// ScriptComponentBean.
    		if(formComponentBean.getComponentType() == 15) {
    			ScriptComponentBean scriptCompBean = (ScriptComponentBean)formComponentBean;
    			Integer formulaFieldType;
    			try {
    				formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(FieldPopulation.getFormulaFieldDataType(scriptCompBean)).getIntValue();
    			} catch(Exception ex) {
    				formulaFieldType = FieldEnums.FormulaExpressionType.getComponentTypeForExpressionType(((ScriptComponentBean) oldFormCompBean).getExpDataType()).getIntValue();
    			}
    			fieldCurrentSize = FormPopulationUtil.getColumnSize(formulaFieldType, formComponentBean.getExLabelName(), 255, false, false, 4, true);
    			// the formula column does not fit into the row, so fall back to component type 3
    			if(formulaFieldType == 1 && FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize, fieldCurrentSize)) {
    				fieldCurrentSize = FormPopulationUtil.getColumnSize(3, formComponentBean.getExLabelName(), null, false, false, 4, true);
    				// This change is made on the edited bean itself, so it remains after
    				// validation even if no error is thrown.
    				scriptCompBean.setFormulaFieldType(3);
    			}
    		}
    		else {
    			fieldCurrentSize = FormPopulationUtil.getColumnSize(formComponentBean);
    		}	
    		
    		// Thrown with an empty detail map, since getUpdateFailureResponse builds the
    		// ROWLIMITERROR text itself.
    		if(FormPopulationUtil.isRowLimitExceeded(tableRowLength - fieldOldSize, fieldCurrentSize)) {  
    			boolean isC6Account = SpaceUtil.isC6Account();
    			logger.log(Level.SEVERE, "ROW_LIMIT_VALIDATION_EXCEPTION  isC6Account:{0} ,isFormUpdate:true ,isFieldUpdate:true, AppType:{1}, Context:FormBuilder", 
    					new Object[]{isC6Account, FormPopulationUtil.getAppType(formBean.getAppBean().getAppID(), isC6Account)});
    			throw new CreatorCustomException("ROWLIMITERROR", errorMap);
    		}
    		
    	}
    	
		// Lookup (type 32) checks. A stored display type of 100 or 101 may only move to 100 or
		// 101. Any other stored type may only move to 102 or 103. Example: stored 100 with
		// requested 102 is rejected, and stored 102 with requested 103 is allowed.
		if (formComponentBean.getComponentType() == 32) {
            RelatedFormComponentBean relComponentBean = (RelatedFormComponentBean) formComponentBean;
            if (request.getParameter("displayType") != null) {
                // A non-numeric displayType throws NumberFormatException, which
                // getUpdateFailureResponse reports as "ERROR:" plus its message.
                Integer targetDisplayType = Integer.parseInt(request.getParameter("displayType"));
                if (field.getDisplayType() == 100 || field.getDisplayType() == 101) {
                    if (targetDisplayType != 100 && targetDisplayType != 101) {
                        errorMap.put("ErrorMessage", "ERROR: Incorrect update request");
                        throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                    }
                } else if (targetDisplayType != 102 && targetDisplayType != 103) {
                    errorMap.put("ErrorMessage", "ERROR: Incorrect update request");
                    throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                }
            }
            // More than 4 display options are refused only when the stored field has at most 4
            // combined lookup components. Fields with more combined components are not capped
            // here.
            if (field.getCombinedLookupComponents().size() <= 4 ){
                if (((RelatedFormComponentBean) formComponentBean).getDisplayOptions().length > 4 ){
                    errorMap.put("ErrorMessage", "ERROR: maxDisplayFieldsError");
                    throw new CreatorCustomException("MAXDISPLAYFIELDS",errorMap);
                }
			} 
            String refAppLinkName = ((RelatedFormComponentBean)formComponentBean).getReferenceApplication();
            ZCApplication refApp = MetaManagerBeanImpl.getInstance().getApplication(refAppLinkName);
            // The logged-in user must have edit-mode access to the referenced application.
            // Otherwise NOTPERMITTEDAPP is thrown.
            Long zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
            if(!ZohoCreatorUtil.isEditModeAccessible(refApp.getApplicationId(),zuid)){
                logger.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}.", new Object[]{zuid,refApp.getApplicationId()});
                errorMap.put("ErrorMessage", "ERROR: notpermittedRefApp");
                throw new CreatorCustomException("NOTPERMITTEDAPP",errorMap);
            }
            validateLookupPassParams(((RelatedFormComponentBean) formComponentBean), false);
            // A bidirectional lookup whose other side the form no longer knows is rejected when
            // the package layer reports a deleted side for the stored component.
            if(((RelatedFormComponentBean) formComponentBean).isBidirectional() && form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null && (isBidirLookupDeleteNotPublished(((RelatedFormComponentBean)oldFormCompBean).getFormComponentId(), refApp.getApplicationId()))){
                errorMap.put("ErrorMessage","ERROR:BIDIR_LOOKUP_DELETE_NOT_PUBLISHED");
                throw new CreatorCustomException("BIDIRLOOKUPDELETENOTPUBLISHED", errorMap);
            }
            // Every display field must exist in the reference form, and must not be a type 15
            // field whose formula field type is 3.
            for (String displayField : relComponentBean.getDisplayOptions()) {
                FormComponentBean dispFormComp = relComponentBean.getReferenceFormBean().getFormComponentBeanByFormattedLabelName(displayField);
                if (dispFormComp == null) {
                    errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
                    throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                }
                if(dispFormComp.getComponentType() == 15 && ((ScriptComponentBean)dispFormComp).getFormulaFieldType() == Integer.valueOf(3)) {
                    errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
                    throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                }
            }
        }
        if(formComponentBean.getComponentType() == 33){
            // Choices are stored as one string joined by "ZC_SEP". Splitting it gives the count,
            // so 201 choices exceed the limit of 200.
            if(((GroupComponentBean)formComponentBean).getChoices().split("ZC_SEP").length > 200 ){
                errorMap.put("ErrorMessage", "ERROR: prefixChoiceLimit");
                throw new CreatorCustomException("PREFIXCHOICELIMIT",errorMap);
            }
        }
        // Sort type 2 on a subform. Each sorting key is "field" or "field.subfield", for example
        // "Customer.Name". The field must exist in the subform's form, not be encrypted, and not
        // be a new multi-line formula. For a dotted key on a lookup field, the subfield must also
        // exist in that lookup's form and not be encrypted. Dotted keys on non-lookup fields skip
        // the subfield check.
        if(field != null && field.isSubForm()) {
            if(((RelatedFormComponentBean)formComponentBean).getSortType() == 2) {
                Iterator<String> sortingFieldNames = ((RelatedFormComponentBean)formComponentBean).getSortingFieldsMap().keySet().iterator();
                while (sortingFieldNames.hasNext()) {
                    String sortingFieldName = sortingFieldNames.next();
                    String refFieldName = null;
                    if(sortingFieldName.indexOf(".") != -1) {
                        String[] sortingComp = sortingFieldName.split("\\.");
                        sortingFieldName = sortingComp[0];
                        refFieldName = sortingComp[1];
                    }
                    ZCFormField sortField = field.getRefForm().getFormField(sortingFieldName);
                    if(sortField == null || sortField.isEncrypted() || (sortField.isFormulaField() && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(sortField.getExpDataType()))){
                        errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
                        throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                    }
                    if(refFieldName != null && sortField.isLookupField()) {
                        ZCFormField subField = sortField.getRefForm().getFormField(refFieldName);
                        if(subField == null || subField.isEncrypted()) {
                            errorMap.put("ErrorMessage", "ERROR: An Error occurred while updating this field. Please refresh and try again.");
                            throw new CreatorCustomException("INCORRECTUPDATEREQUEST", errorMap);
                        }
                    }
                }
            } else if(((RelatedFormComponentBean)formComponentBean).getSortType() == 3 && ZCFormFieldWrapper.getSortType(field) != 3 && !FieldPopulationUtil.isCustomSortingAllowed(field.getFormComponentId(), field.getFormId(), field.getForm().getApplicationMetaId())) {
                throw new CreatorCustomException("SUBFORMSORTLIMITERROR", errorMap);
            }
        }
        // The "sharedBy" request attribute is parsed as a numeric account id. For such accounts, a
        // field already published in a package may not newly become unique, may not shrink its max
        // length when its type is length-validatable, and may not be a bidirectional lookup with
        // display type 100 or 101 that has lost its other side.
        if(PlatformUtil.isDevZoneOrExtensionAccount(Long.parseLong((String) request.getAttribute("sharedBy"))) && PackageUtil.isComponentPublished(formBean.getAppBean().getAppID(), PackageConstants.CreatorComponentType.FORMFIELD, oldFormCompBean.getFormComponentId())) {
        	if(!oldFormCompBean.getIsUnique() && formComponentBean.getIsUnique()) {
        		throw new CreatorCustomException("ERROR:DevZoneNoDuplicateError");
        	}
        	else if(Fields.columnLengthValidatableFields.contains(field.getComponentType().getIntValue()) && ((oldFormCompBean).getMaxLength() > formComponentBean.getMaxLength())) {
        		throw new CreatorCustomException("ERROR:DevZoneMaxLengthError");
        	}
            else if(formComponentBean.getComponentType() == 32) {
                RelatedFormComponentBean relFormComp = ((RelatedFormComponentBean)formComponentBean);
                if(relFormComp.isBidirectional() && (relFormComp.getDisplayType() == 100 || relFormComp.getDisplayType() == 101) && form.getOtherSideFormCompId(oldFormCompBean.getFormComponentId()) == null) {
                    throw new CreatorCustomException("ERROR:DevZoneLookupError");
                }	
            }
        }
    }

    /**
     * Logs every exception, then picks a resource bundle: BuilderMessages for
     * CreatorCustomException, MessageResources otherwise. The result depends on the exception
     * type, and any case not matched below falls through to a bare "ERROR".
     */
    public static String getUpdateFailureResponse(FormComponentBean formComponentBean, Exception ex) {
        ResourceBundle rb = ex instanceof CreatorCustomException  ? ResourceBundle.getBundle("BuilderMessages") : ResourceBundle.getBundle("MessageResources");
        logger.log(Level.SEVERE, "Exception while updating field", ex);
        if (ex instanceof RecognitionException) {
            int componentType = formComponentBean.getComponentType();
            // The criteria message is used only for type 12 or 13 with select type 4.
            // Short-circuiting means the cast to RelatedFormComponentBean runs only for those two
            // types.
            if ((componentType != 12 && componentType != 13) || ((RelatedFormComponentBean) formComponentBean).getSelectType() != 4) {
                return "ERROR:" + PopulationUtil.getMessage(rb, "zc.formedit.field.expressionsyntaxerror", null);
            } else {
                return "ERROR:" + PopulationUtil.getMessage(rb, "zc.formedit.field.criteriasyntaxerror", null);
            }
        } else if (ex instanceof PopulateException) {
            return "ERROR:" + ((PopulateException) ex).getExceptionMessage();
        } else if (ex instanceof DataAccessException) {
            // A DataAccessException without "Incorrect string value" in its message falls through
            // to "ERROR".
            if (ex.getMessage() != null && ex.getMessage().indexOf("Incorrect string value") != -1) {
                return "ERROR:" + PopulationUtil.getMessage(rb, "zc.formedit.field.incorrectstrval", null);
            }
        } else if (ex instanceof RelationshipTableValidationException) {
            RelationshipTableValidationException rtve = (RelationshipTableValidationException) ex;
            // Other RelationshipTableValidationException types also fall through to "ERROR".
            if (rtve.getType() == RelationshipTableValidationException.Type.DUPLICATES) {
                return "ERROR:LOOKUPVALIDATION:" + MessageFormat.format(PopulationUtil.getMessage(rb, "zc.formedit.field.reltablevalidationduplicate", null),
                        rtve.getFieldName(), rtve.getFormName());
            } else if (rtve.getType() == RelationshipTableValidationException.Type.MANY_TO_MANY) {
                return "ERROR:LOOKUPVALIDATION:" + MessageFormat.format(PopulationUtil.getMessage(rb, "zc.formedit.field.reltablevalidationmanytomany", null),
                        rtve.getFieldName());
            }
        } else if (ex instanceof CreatorCustomException) {
            CreatorCustomException cce = (CreatorCustomException) ex;
            if (cce.getMessage() != null) {
                String errorCode = cce.getMessage();
                switch (errorCode) {
                    case "duplicateError":
                        return "duplicateValuesAlreadyExists";
                    case "invalidMaxLength":
                        // Requires a "dataLength" entry in the detail map. The message is filled
                        // with that length and the bean's current max length.
                        return "invalidMaxLength:" + MessageFormat.format(PopulationUtil.getMessage(rb, "zc.formedit.field.maxlength.datalengtherror", null), cce.getErrorDetailMap().get("dataLength").toString(), formComponentBean.getMaxLength());
                    case "ROWLIMITERROR":
                        // The message key depends on whether the bean is a type 15 formula field.
                        return "ROWLIMITERROR:" + PopulationUtil.getMessage(rb, (formComponentBean.getComponentType() == 15 ? "zc.formedit.field.maxcapacity.update" : "zc.formedit.form.rowlength.maxlimiterror"), null);
                    case "SUBFORMSORTLIMITERROR":
                        return "SUBFORMSORTLIMITERROR:" + PopulationUtil.getMessage(rb, "zc.formedit.subform.sorting.popup.propenable.errormsg", null);
                    case "UNSUPPORTEDPASSPARAM":
                    case "FIELDNOTEXIST":    
                    case "FIELDALREADYINUSE":
                        // These codes come from isValidateLookupPassParam, which always fills
                        // FIELDLINKNAME, so the offending field name is appended.
                        return "ERROR: " + errorCode + ": " + cce.getErrorDetailMap().get("FIELDLINKNAME");
                    case "MAXPASSPARAMLIMIT":
                    case "MINPASSPARAMLIMIT":
                        return "ERROR: " + errorCode;
                    default:
                        // A message containing "CaseSensitiveOptionUpdatePopup" is returned
                        // verbatim.
                        if (ex.getMessage().contains("CaseSensitiveOptionUpdatePopup")) {
                            return ex.getMessage();
                        }
                        // Otherwise the detail map's ErrorMessage wins over the bare code. It may
                        // hold a JSON object, as for SENSITIVEFIELD, and is returned in its string form.
                        if (cce.getErrorDetailMap() != null && cce.getErrorDetailMap().containsKey("ErrorMessage")) {
                            return String.valueOf(cce.getErrorDetailMap().get("ErrorMessage"));
                        } else {
                            return errorCode;
                        }
                }
            }
        } else {
            // Any other exception returns "ERROR:" plus its message. A null message gives
            // "ERROR:null".
            String errMsg = ex.getMessage();
            if (errMsg != null && errMsg.indexOf("Incorrect string value") != -1) {
                return "ERROR:" + PopulationUtil.getMessage(rb, "zc.formedit.field.incorrectstrval", null);
            } else {
                return "ERROR:" + errMsg;
            }
        }
        // Reached by DataAccessException, RelationshipTableValidationException and null-message
        // CreatorCustomException cases that no branch above handles.
        return "ERROR";
    }
}
