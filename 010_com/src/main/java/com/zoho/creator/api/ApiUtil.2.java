package com.zoho.creator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Media_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.form.SelectFieldOption;
import com.zoho.creator.live.form.UserFieldRecord;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtil {
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
    private static List<Integer> bulkEditIgnoreList;

    /**
     * Builds the JSON description of a form: its fields, buttons, rules and geofence.
     * Subform fields are described by a recursive call with the subform field as parent.
     */
    public static JSONObject getFormMetaJson(ZCApplication application, ZCForm form, JSONObject errorObject, boolean isEditRecord,
            Criteria criteria, Map<String, String> paramDetails, ZCFormField subFormFieldObj, boolean isMainUser, boolean isFormMeta, List<String> viewShownFieldList, BaseContext baseContext,boolean isEditVisibleFields,String device_type, boolean islookupfetch) {
        JSONObject formJson = new JSONObject();
        DataObject recordDataObject = null;
        Row tableRow = null;
        boolean isSubForm = subFormFieldObj != null;
        boolean isCompleteMetaData = Boolean.parseBoolean(paramDetails.get("isCompleteMetaData"));
        boolean isBulkEditMeta = Boolean.parseBoolean(paramDetails.get("isBulkEditMeta"));
        boolean isOffline = Boolean.parseBoolean(paramDetails.get("isOffline"));
        boolean zcRefValue = paramDetails.get("zcRefValue") != null ? Boolean.valueOf(paramDetails.get("zcRefValue")) : false;
        String fromUserAgent = paramDetails.get("fromUserAgent") != null ? paramDetails.get("fromUserAgent") : "";
        boolean isZohoReports = "ZohoReports".equalsIgnoreCase(fromUserAgent);
        String formType = "1";
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        List<String> integFieldLableName = new ArrayList<>();
        try {
            if(!form.isThirdpartyForm()) {
                if (isEditRecord && criteria != null) {
                    recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
                    tableRow = recordDataObject.getRow(form.getTableName());
                    if (tableRow == null) {
                        errorObject.put("code", 2937);
                        errorObject.put("message", "No Data Available");
                    }
                }
            }
            if (errorObject.length() == 0) {
                if (isCompleteMetaData && !isSubForm) {
                    formJson.put("displayname", form.getDisplayName());
                    formJson.put("labelname", form.getLinkName());
                    if(isEditRecord) {
                        if(!isEditVisibleFields) {
                            formJson.put("haseditonload", form.hasOnLoad(14));
                        }
                    }
                    else {
                        formJson.put("hasaddonload", form.hasOnLoad(3));
                    }
                    formJson.put("dateformat", application.getDateFormat());
                    formJson.put("is24hourformat", application.is24HourFormat());
                    formJson.put("timezone", application.getTimeZone());
                    formType = (form.getFormType().toValue() == 2 ? "2" : "1");
                    formJson.put("type", formType);
                    if(isFormMeta || isCompleteMetaData) {
                    	List<String> tasknameList = new ArrayList<String>();
                    	tasknameList.add("openurl");
                    	tasknameList.add("sendmail");
                        Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(form.getFormId(), tasknameList, true);
                        HashMap sendmail = (HashMap)preactionsMapList.get("sendmail");
                        JSONObject sendMailjson = new JSONObject();
                        if(sendmail != null && !sendmail.isEmpty()){
                        	sendMailjson.put("enable",sendmail.get("enabled"));
                        	sendMailjson.put("form",sendmail.get("from"));
                        	sendMailjson.put("to",sendmail.get("to"));
                        	sendMailjson.put("bcc",sendmail.get("bcc"));
                        	sendMailjson.put("cc",sendmail.get("cc"));
                        	sendMailjson.put("subject",sendmail.get("subject"));
                        	sendMailjson.put("message",sendmail.get("message"));
                        	sendMailjson.put("contenttype",sendmail.get("contentType"));
                        	sendMailjson.put("language",sendmail.get("language"));
                        	sendMailjson.put("include_field_values",sendmail.get("include_field_values"));
                        	formJson.put("emailnotification", sendMailjson);
                        }
                        HashMap nextUrl = (HashMap)preactionsMapList.get("openurl");
                        JSONObject nextUrlJson = new JSONObject();
                        if(nextUrl != null && !nextUrl.isEmpty()){
                        	nextUrlJson.put("openin",nextUrl.get("openin"));
                        	nextUrlJson.put("value",nextUrl.get("value"));
                        	nextUrlJson.put("type",nextUrl.get("type"));
                        	formJson.put("nexturl", nextUrlJson);
                        }
                    }
                    String successMsg = (form.getSuccessMessage() == null || "".equals(form.getSuccessMessage())) ? "Data Added Successfully!" : form.getSuccessMessage();
                    formJson.put("successmessage", successMsg);
                    if (ZohoCreatorUtil.isCreator5App(application)) {
                    	if(device_type != null){
                    		Integer layouttype = form.getLayout(Integer.parseInt(device_type));
                            if(layouttype.intValue() != DataModelConstants.FORM_LAYOUT.AUTO.getValue()){
                            	formJson.put("LAYOUT_TYPE", layouttype);
                            }
                    	} else {
							formJson.put("LAYOUT_TYPE", DataModelConstants.FORM_LAYOUT.LEFT.getValue());
						}
        			}
                    formJson.put("allowbulksubmit", form.allowbulksubmit());
                    if (form.getCaptchaOption()){
                        formJson.put("captcha", CaptchaGenerator.generatePassword());
                    }
                }
                List<ZCFormField> formFieldList = new ArrayList<ZCFormField>();
                Map<String, Object> fieldValueMap = new HashMap<String, Object>();
                Iterator<ZCFormField> tempFormFieldItr = form.getFormFields();
                while (tempFormFieldItr.hasNext()) {
                    ZCFormField formField = tempFormFieldItr.next();
                    formFieldList.add(formField);
                    if (isEditRecord && tableRow != null && !isSubForm) {
                        Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, tableRow, formField,form.getApplication().getTimeZone(), form.getApplication().getDateFormat(),false, true);
                        fieldValueMap.put(formField.getLabelName(), valObj);
                    }
                }
                Collections.sort(formFieldList, new Comparator<ZCFormField>() {
                    @Override
                    public int compare(ZCFormField o1, ZCFormField o2) {
                        return o1.getSequenceNumber() - o2.getSequenceNumber();
                    }
                });
                List<Long> formulaWorkFlow = form.getFormulaWorkflowIDs();
                List<Long> formSelectWorkFlow = form.getFormSelectWorkflowIDs();
                boolean isAllFieldPermitted = true;
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", baseContext.getSharedBy());
                ZCAppResource zcAppResource = null;
                Long userID = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
                if (form.getApplicationId() != null) {
                    zcAppResource = zohoCreatorBean.getResource(form.getApplicationId());
                    if (zcAppResource.isUserPresent(userID)) {
                        AuthModelContext authModelContext = new AuthModelContext(userID, Long.valueOf(Long.parseLong(baseContext.getLoginUserZuid())), baseContext.getLoginUserMailId());
                        authModelContext.setApplication(new Variables(application.getApplicationLinkName(), form.getFormLinkName()).getApplication());
                        AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                        isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId());
                    }
                }
                JSONArray fieldsArray = new JSONArray();
                if (isZohoReports) {
                    if (isSubForm) {
                        JSONObject formFieldObject = new JSONObject();
                        formFieldObject.put("fieldname", "PARENT_ID");
                        formFieldObject.put("displayname", "PARENT_ID");
                        formFieldObject.put("formcompid", "PARENT_ID");
                        formFieldObject.put("type", 5);
                        fieldsArray.put(formFieldObject);

                    }else if(form.isStatelessForm()){
                        JSONObject formFieldObject = new JSONObject();
                        formFieldObject.put("fieldname", "ID");
                        formFieldObject.put("displayname", "ID");
                        formFieldObject.put("sequencenumber", 0);
                        formFieldObject.put("formcompid", "ID");
                        formFieldObject.put("type", 5);
                        fieldsArray.put(formFieldObject);
                        
                    }
                }
                SimpleDateFormat toDateTimeFormat=CommonUtil.getAppDateTimeFormat(application);
                Iterator<ZCFormField> formFieldItr = formFieldList.iterator();
                boolean isThirdPartyForm = form.isThirdpartyForm();
                while (formFieldItr.hasNext()) {
                    ZCFormField formField = formFieldItr.next();
                    if((islookupfetch && formField.getIsLookupExcludedField()) || ( formField.isSubForm() && isSubForm  || formField.isCompositeComponent())) {
                        continue;
                    }
                    Form_Component componentEntity = formField.getFormComponentEntity();
                    if(isThirdPartyForm){
                        integFieldLableName.add(formField.getLabelName());
                        if(FormUtil.getIsHidden(componentEntity, isMainUser, isMainUser)){
                            continue;
                        }
                    }
                    if (isSubForm && formField.isLookupField() && formField.isSingleSelectField()) {
                        boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(formField.getFormSelectOptionEntity().getOptionId());
                        if (isBidirectionalLookUp && formField.getRefFormID().equals(subFormFieldObj.getFormId())) {
                            continue;
                        }
                    }
                    boolean isFieldPermitted = isAllFieldPermitted || formField.getComponentType().getIntValue() == 14;
                    int type = formField.getComponentType().getIntValue();
                    if ((formField.isSystemField() && (formField.getIsPaymentSubForm() || !isZohoReports))
                            || (componentEntity.getIsHidden() && !isMainUser && !isCompleteMetaData)
                            || ((type == 35 && zcAppResource != null) ? (!isFieldPermitted && !isVisibleSection(formField, zcAppResource, userID))
                                    : (!isFieldPermitted && zcAppResource != null && !zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)))
                            || (isZohoReports && formField.isSectionField())) {
                        continue;
                    }
                    JSONObject fieldObject = new JSONObject();
                    JSONObject userInput = new JSONObject();
                    JSONObject camProp = new JSONObject();
                    if (((!isBulkEditMeta && !isEditRecord) || viewShownFieldList == null || viewShownFieldList.contains(formField.getLabelName()))
                            && (!isBulkEditMeta || !(bulkEditIgnoreList.contains(componentEntity.getComponentType()) || formField.isSubForm() || formField.isDynamicLookupField()
                                    || formField.isDynamicLookupCriteriaField() || formField.isUnique()))) {
                        if (type == 15) {
                            boolean visible = false;
                            if (isNewPopulation) {
                                if (formField.getFormScriptWorkflowEntity() != null) {
                                    visible = formField.getFormScriptWorkflowEntity().getIsVisible();
                                }
                            } else {
                                if (formField.getFormScriptFieldEntity() != null) {
                                    visible = formField.getFormScriptFieldEntity().getIsVisible();
                                }
                            }
                            if (!visible) {
                                continue;
                            }
                            fieldObject.put("visiblity", visible);
                        }
                        boolean isReadonlyField = zcAppResource != null ? zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)) != null ? zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID)).isFieldPermitted(formField.getFormComponentId(), ProfileConstants.FIELD_READONLY) : Boolean.FALSE : Boolean.FALSE;
                        if (isReadonlyField) {
                            fieldObject.put("isreadonlyfield", isReadonlyField);
                        }
                        int displayType = getFieldApiConstantsType(formField);
                        fieldObject.put("fieldname", formField.getLabelName());
						fieldObject.put("displayname", TranslationUtil.getRebrandValue("FormField." + formField.getFormComponentId(), formField.getDisplayName()));
                        fieldObject.put("type", displayType);
                        fieldObject.put("required", formField.isMandatory());
                        fieldObject.put("unique", formField.isUnique());
                        fieldObject.put("tooltip", componentEntity.getDescription());
						if (componentEntity.getPosition() != null) {
							FieldPosition fieldPosition = new FieldPosition(componentEntity.getPosition());
							fieldObject.put("fieldcolumn", fieldPosition.getColumn());
						} else {
							fieldObject.put("fieldcolumn", componentEntity.getDisplayColumn());
						}
                        fieldObject.put("ispii", formField.isPii());
                        JSONObject description = new JSONObject();
                        description.put("type", componentEntity.getDescriptionType());
                        description.put("value", componentEntity.getDescription());
                        fieldObject.put("description", description);
                        if (displayType == 19) {
                            fieldObject.put("fileuploadtype", formField.getFormFileUploadEntity() != null ? formField.getFormFileUploadEntity().getBrowseOption() : "1");
                        }
                        if (isZohoReports) {
                            fieldObject.put("sequencenumber", formField.getSequenceNumber());
                        }
                        if (isCompleteMetaData) {
                            if (formField.isSubForm()) {
                                ZCForm subForm = formField.getRefForm();
                                if (FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(subForm))) {
                                    fieldObject.put("isblanksubform", true);
                                }
                            }
                            if (isZohoReports) {
                                fieldObject.put("formcompid", !"ID".equals(formField.getLabelName()) ? (Object) formField.getFormComponentId() : (Object) formField.getLabelName());
                            } else {
                                fieldObject.put("formcompid", formField.getFormComponentId());
                            }
                        }
                        if (componentEntity.getIsHidden()) {
                            fieldObject.put("isadminonly", Boolean.TRUE);
                            if (!isMainUser) {
                                fieldObject.put("ishidden", Boolean.TRUE);
                            }
                        }
                        if (formField.isZiaField()) {
                            List<Long> dependantFieldIDs = new ArrayList<>();
                            ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(formField);
                            if (formField.isPredictionField()) {
                                dependantFieldIDs.addAll(fieldMetaUtil.getPredictionDependentFieldIds());
                            } else {
                                dependantFieldIDs.add(formField.getBaseFieldId());
                            }
                            JSONArray dependantFieldsArr = new JSONArray();
                            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                            for (Long id : dependantFieldIDs) {
                                dependantFieldsArr.put(mmb.getFormField(id).getLabelName());
                            }
                            fieldObject.put("zia_dependant_fields", dependantFieldsArr);
                            fieldObject.put("zia_base_field_type", getFieldApiConstantsType(formField,true));
                        }
                        boolean isZiaBaseField = formField.isZiaBaseField();
                        if (isZiaBaseField) {
                            LiveUtil.Operation opr = isEditRecord ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
                            fieldObject.put("hasziainonuserinput", formField.hasZiaInOnUserInput(opr));
                        }
                        if (isZiaBaseField || formField.isPredictionDependentField()) {
                            fieldObject.put("zia_field_exists", true);
                        }
                        fieldsArray.put(fieldObject);
                        boolean checkForOnChange = (!isEditRecord || (isEditRecord && !isEditVisibleFields) );
                        LiveUtil.Operation fat = isEditRecord ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
                        if(checkForOnChange){                        
                            if(isSubForm) { 
                                ZCFormField parentField = subFormFieldObj;
                                if(CommonUtil.isC5DelugeExecution(parentField.getForm().getApplication())) {
                                    fieldObject.put("onchangeexists", parentField.hasSubFormCompOnUserInput(fat, formField.getFormComponentId()));
                                } else {
                                    fieldObject.put("onchangeexists", isNewPopulation ? parentField.getSubFormCompCompActionFile(formField.getFormComponentId(), 21) != null : parentField.getSubFormCompCompAction(formField.getFormComponentId(), 21) != null);
                                }
                            } else {
                                if (CommonUtil.isC5DelugeExecution(formField.getForm().getApplication())) {
                                        fieldObject.put("onchangeexists", formField.hasOnUserInputScript(fat));
                                } else {
                                    fieldObject.put("onchangeexists", isNewPopulation ? formField.hasOnUserInputFile() : formField.hasOnUserInput());
                                }                            	
                            }
                        }
                        Boolean isFormulaPresent = Boolean.valueOf(false);
                        isFormulaPresent = isOffline ? ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) : ComponentUtil.isFieldUsedInFormula(formField, formulaWorkFlow) || ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow);
                        if (isSubForm) {
                            isFormulaPresent = isFormulaPresent || ComponentUtil.isFieldUsedInFormula(formField, subFormFieldObj.getForm().getFormulaWorkflowIDs());
                        }
                        if (type != 15) {
                            fieldObject.put("formulaexists", isFormulaPresent);
                            fieldObject.put("dynamicpicklistexists", ComponentUtil.isFieldUsedInFormula(formField, formSelectWorkFlow));
                        } else if (type == 15 && isFormulaPresent) {
                            fieldObject.put("formulaexists", isFormulaPresent);
                        }
                        String initial = formField.getInitialValue() != null ? formField.getInitialValue().toString() : "";
                        int maxChar = 0;
                        Form_User_Input formUserInput = formField.getFormUserInputEntity();
                        Mc_Camera_Properties codeScanCamProp = formField.getCameraPropertyEntity();
                        switch (type) {
                            case 1:
                            case 4:
                                maxChar = formField.getTextFieldMaxLength();
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
                                            camProp.put("ispreview", false);
                                        }
                                        camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                        Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                        camProp.put("submitAfterScan", submitafterscan);
                                        userInput.put("cameraproperties", camProp);
                                    }
                                    fieldObject.put("userinput", userInput);
                                }
					
						JSONObject textconfigVals = new JSONObject();
						textconfigVals.put("app", application);
						textconfigVals.put("baseContext", baseContext);
						initial = formField.getFormattedInitialValue(textconfigVals);
                                break;
                            case 3:
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        camProp.put("timer", codeScanCamProp.getTimer());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", true);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
                                            camProp.put("ispreview", false);
                                        }
                                        camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                        Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                        camProp.put("submitAfterScan", submitafterscan);
                                        userInput.put("cameraproperties", camProp);
                                    }
                                    fieldObject.put("userinput", userInput);
                                }
                                break;
                            case 5:
                            case 6:
                            case 7:
                                if (formField.getDecimalLength() > 0) {
                                    fieldObject.put("decimallength", formField.getDecimalLength());
                                }
                                int currencyType = formField.getFormCurrencyEntity() != null ? formField.getFormCurrencyEntity().getCurrencyType() : 0;
                                if (currencyType != 0) {
                                    fieldObject.put("currencytype", currencyType);
                                    String currencyName = ZohoCreatorUtil.getCurrencyDisplay(currencyType);
                                    fieldObject.put("currencyname", currencyName.substring(4));
                                    fieldObject.put("currencydisp", currencyName.substring(0, 3));
                                    fieldObject.put("currencysymbol", BusinessUtil.ZCCURRENCYHASHCODE.get(currencyName.substring(0, 3)));
                                    fieldObject.put("numberformat", formField.getFormNumberFieldEntity().getFormat());
                                }
                                maxChar = formField.getNumberFieldMaxLength();
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
                                            camProp.put("ispreview", false);
                                        }
                                        camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                        Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                        camProp.put("submitAfterScan", submitafterscan);
                                        userInput.put("cameraproperties", camProp);
                                    }
                                    fieldObject.put("userinput", userInput);
                                }
                                break;
                            case 33:
                            case 34:
                                String lableName = formField.getLabelName();
                                Iterator<ZCFormField> fieldsItr = formField.getCompositeGroupFields().values().iterator();
                                JSONArray subFieldsArray = new JSONArray();
                                while (fieldsItr.hasNext()) {
                                    JSONObject fldObj = new JSONObject();
                                    ZCFormField fld = fieldsItr.next();
                                    if (isZohoReports) {
                                        fldObj.put("formcompid", fld.getFormComponentId());
                                        fldObj.put("type", getFieldApiConstantsType(fld));
                                    }
                                    if (isOffline) {
                                        fldObj.put("formcompid", fld.getFormComponentId());
                                    }
                                    fldObj.put(fld.getColumnName().toLowerCase(), !FormUtil.getIsHidden(fld.getFormComponentEntity(), null, null));
                                    fldObj.put("displayname", TranslationUtil.getRebrandValue("CompositeSubFields." + fld.getFormComponentId() + "." + fld.getLabelName(), fld.getDisplayName()));
                                    fldObj.put("labelname", fld.getLabelName());
                                    String compField = lableName + "." + fld.getLabelName();
                                    if (paramDetails.containsKey(compField)) {
                                        fldObj.put("value", paramDetails.get(compField));
                                    }
                                    if ("PREFIX".equals(fld.getColumnName())) {
                                        SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(fld.getFormComponentId(),CPAEnums.CacheContext.DO_NOT_USE_CACHE));
                                        List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
                                        List<String> valuesList = new ArrayList<>();
                                        for (SelectionOption fieldOption : fieldOptionList) {
                                            valuesList.add(fieldOption.getDisplayValue());
                                        }
                                        Iterator optionKeyItr = valuesList.iterator();
                                        JSONArray optionArr = new JSONArray();
                                        while (optionKeyItr.hasNext()) {
                                            Object value = optionKeyItr.next();
                                            JSONObject choicesObject = new JSONObject();
                                            choicesObject.put("key", value.toString());
                                            choicesObject.put("value", value);
                                            optionArr.put(choicesObject);
                                        }
                                        fldObj.put("choices", optionArr);
                                    }
                                    subFieldsArray.put(fldObj);
                                }
                                fieldObject.put("subfields", subFieldsArray);
                                if (type == 34) {
                                    boolean isMapEnabled = false;
                                    if (formField.getFormAddressFieldEntity().getRecordType().intValue() == 2) {
                                        isMapEnabled = true;
                                    }
                                    fieldObject.put("ismapenabled", isMapEnabled);
                                    fieldObject.put("issearchenabled", formField.getFormAddressFieldEntity().getSearchEnabled());
                                    fieldObject.put("iscapturegeocoordinates", formField.getFormAddressFieldEntity().getCaptureGeoCoordinates());
                                    fieldObject.put("isadjustlocation", formField.getFormAddressFieldEntity().getAdjustLocation());
                                }
                                /* Fall Through */
                            case 8:
                                if (formField.getFormPhoneFieldEntity() != null) {
                                    String allowedCountries = formField.getFormPhoneFieldEntity().getAllowedCountries();
                                    String defaultCountry = formField.getFormPhoneFieldEntity().getDefaultCountry();
                                    if (allowedCountries != null) {
                                        fieldObject.put("allowedcountries", allowedCountries);
                                    }
                                    if (defaultCountry != null) {
                                        fieldObject.put("defaultcountry", defaultCountry);
                                    }
                                }
                                break;
                            case 9:
                                initial = formField.getFormCheckBoxEntity().getIsChecked() ? "true" : "false";
                                break;
                            case 10:
                            case 22:
                                if (formField.getFormDateFieldEntity() != null) {
                                    fieldObject.put("workweek", formField.getFormDateFieldEntity().getWorkWeek());
                                    if (type == 22) {
                                        fieldObject.put("workhourstart", DateTimeUtil.getFormattedTime(formField.getFormDateFieldEntity().getWhstart(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                                        fieldObject.put("workhourend", DateTimeUtil.getFormattedTime(formField.getFormDateFieldEntity().getWhend(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                                        fieldObject.put("mins_displayinterval", formField.getFormDateFieldEntity().getTimeInterval());
                                        fieldObject.put("timedisplayoptions", formField.getTimeDisplayOptions());
                                    }
										JSONObject dateconfigVals = new JSONObject();
										dateconfigVals.put("app", application);
										dateconfigVals.put("baseContext", baseContext);
										initial = formField.getFormattedInitialValue(dateconfigVals);
                                }
                                break;
                            case 11:
                                if (formField.getFormTimeFieldEntity() != null) {
                                    fieldObject.put("mins_displayinterval", formField.getFormTimeFieldEntity().getTimeInterval());
                                    fieldObject.put("timedisplayoptions", formField.getTimeDisplayOptions());
                                    JSONArray timeAllowedRanges = formField.getTimeDurationAllowedRanges();
                                    for (int indx = 0; indx < timeAllowedRanges.length(); indx++) {
                                        JSONObject allowedRange = timeAllowedRanges.getJSONObject(indx);
                                        allowedRange.put("from", DateTimeUtil.getFormattedTime(allowedRange.get("from").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                                        allowedRange.put("to", DateTimeUtil.getFormattedTime(allowedRange.get("to").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                                    }
                                    fieldObject.put("allowedhours", timeAllowedRanges);
										JSONObject timeconfigVals = new JSONObject();
										timeconfigVals.put("app", application);
										timeconfigVals.put("baseContext", baseContext);
										initial = formField.getFormattedInitialValue(timeconfigVals);
                                }
                                break;
                            case 12:
                            case 29:
                                Form_Select formSelect = formField.getFormSelectEntity();
                                initial = formSelect.getDefaultValue() != null ? formSelect.getDefaultValue() : initial;
                                if (type == 29) {
                                    boolean isEnableOtherOption = formSelect.getOthersOption().intValue() == 1;
                                    fieldObject.put("allowotherchoice", isEnableOtherOption);
                                }
                                if (formField.isLookupField()) {
                                    fieldObject.put("issearchenabled", formField.getIsSearchableLookup());
                                }
                                if (displayType == 13) {
                                    fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
                                }

                                if (formField.isIntegrationField()) {
                                    ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
                                    ZCConnection connection = datasource.getConnection();
                                    if (datasource != null && connection != null) {
                                        fieldObject.put("servicename", connection.getConnector().getDisplayName());
                                        fieldObject.put("modulename", datasource.getApiLinkName());
                                    }
                                }
                                break;
                            case 13:
                                if (!formField.isLookupField() && !formField.isSubForm()) {
                                    List initvalArr = ZohoCreatorUtil.getInitialValueArr(formField);
                                    if (!isEditRecord || isSubForm) {
                                        fieldObject.put("initial", StringUtils.join(initvalArr, ","));
                                    }
                                }
                                if (displayType == 15) {
                                    fieldObject.put("columnlayout", formField.getFormSelectEntity().getLayout());
                                }
                                break;
                            case 14:
                                fieldObject.put("text", formField.getPlainTextValue().toString());
                                break;
                            case 20:
                                Form_Image_Field formImageField = formField.getFormImageFieldEntity();
                                if (formImageField.getAltRequired()) {
                                    fieldObject.put("alttextreq", true);
                                }
                                if (formImageField.getLinkRequired()) {
                                    fieldObject.put("linkreq", true);
                                }
                                if (formImageField.getTitleRequired()) {
                                    fieldObject.put("titlereq", true);
                                }
                                int imageType = formField.getImageType();
                                fieldObject.put("inputtype", imageType);
                                fieldObject.put("imagedimension", formImageField.getDimension());
                                fieldObject.put("isannotate", formImageField.getIsAnnotate());
                                if (codeScanCamProp != null) {
                                    camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                    camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                    camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                    camProp.put("timer", codeScanCamProp.getTimer());
                                    if (codeScanCamProp.getPreviewDuration() >= 1) {
                                        camProp.put("ispreviewTimer", Boolean.TRUE);
                                        camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                    } else {
                                        camProp.put("ispreviewTimer", false);
                                    }
                                    if (codeScanCamProp.getPreviewDuration() >= 0) {
                                        camProp.put("ispreview", true);
                                    } else {
                                        camProp.put("ispreview", false);
                                    }
                                    camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                    Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                    camProp.put("submitAfterScan", submitafterscan);
                                    userInput.put("cameraproperties", camProp);
                                    fieldObject.put("userinput", userInput);
                                }
                                break;
                            case 21:
                                Form_Url_Field formUrlField = formField.getFormUrlFieldEntity();
                                if (formUrlField.getLinknameRequired()) {
                                    fieldObject.put("linknamereq", true);
                                }
                                if (formUrlField.getTitleRequired()) {
                                    fieldObject.put("titlereq", true);
                                }
                                if (formUserInput != null) {
                                    userInput.put("disablemanual", formUserInput.getDisableManual());
                                    userInput.put("isqrcode", formUserInput.getIsQrcode());
                                    userInput.put("isbarcode", formUserInput.getIsBarcode());
                                    if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                                        camProp.put("isshowonload", codeScanCamProp.getShowOnload());
                                        camProp.put("switchcamera", codeScanCamProp.getSwitchCamera());
                                        camProp.put("defaultcamera", codeScanCamProp.getDefaultCamera());
                                        if (codeScanCamProp.getPreviewDuration() >= 1) {
                                            camProp.put("ispreviewTimer", Boolean.TRUE);
                                            camProp.put("previewduration", codeScanCamProp.getPreviewDuration());
                                        } else {
                                            camProp.put("ispreviewTimer", false);
                                        }
                                        if (codeScanCamProp.getPreviewDuration() >= 0) {
                                            camProp.put("ispreview", true);
                                        } else {
                                            camProp.put("ispreview", false);
                                        }
                                        camProp.put("showgallery", codeScanCamProp.getShowGallery());
                                        Boolean submitafterscan = codeScanCamProp.getSubmitAfterScan();
                                        camProp.put("submitAfterScan", submitafterscan);
                                        userInput.put("cameraproperties", camProp);
                                    }
                                    fieldObject.put("userinput", userInput);
                                }
                                break;
                            case 24:
                                if (isCompleteMetaData) {
                                    List<Integer> richTextOptions = formField.getRichTextEditorOptions();
                                    fieldObject.put("tools", LiveUtil.RTTools.getTools(richTextOptions));
                                    fieldObject.put("font_size", LiveUtil.RTFontSize.getFontSize(richTextOptions));
                                    fieldObject.put("font_family", FieldEnums.Toolbar_Font_Family.getFontFamily(richTextOptions));
                                }
                                break;
                            case 25:
                                int serviceType = formField.getFormExternalFieldEntity().getExternalService();
                                int moduleType = formField.getFormExternalFieldEntity().getExternalModule();
                                fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serviceType));
                                fieldObject.put("moduletype", ZohoIntegrationUtil.getCRMLinkName(moduleType));
                                break;
                            case 30:
                                if(formField.isUserInputField()) {
                                    JSONArray systemLookupOptionArray = new JSONArray();
                                    UserFieldRecord userFieldRecord = (UserFieldRecord) SelectFieldOption.getUserFieldRecord(formField, "", 0);
                                    userFieldRecord.setEncodeChoices(false);
                                    userFieldRecord.setLimit(200);
                                    JSONArray data = (JSONArray) userFieldRecord.getRecord().get("data");
                                    for(int i=0; i<data.length();i++){
                                        JSONObject option = (JSONObject) data.get(i);
                                        JSONObject newoption = new JSONObject();
                                        newoption.put("key", option.get("id"));
                                        newoption.put("value", option.get("text"));
                                        systemLookupOptionArray.put(newoption);
                                    }
                                    fieldObject.put("choices", systemLookupOptionArray);
                                    fieldObject.put("fieldselecttype",  formField.getSystemDisplayType() != 101 ? 12 : 14);
                                }
                                break;
                            case 35:
                                boolean isEnabled = true;
                                if(formField.getFormSectionFieldEntity() != null){
                                    isEnabled = formField.getFormSectionFieldEntity().getIsEnabled();
                                }
                                fieldObject.put("isenabled", isEnabled);
                                JSONArray sectionFields = new JSONArray();
                                if(formField.getPosition() != null){
                                    Iterator<ZCFormField> rowFields = form.getRowFieldsList(formField.getPosition().getRow()).iterator();
                                    while(rowFields.hasNext()){
                                        ZCFormField rowField = rowFields.next();
                                            if(rowField.getComponentType().getIntValue() != 35){
                                                sectionFields.put(rowField.getLabelName());
                                        }
                                    }
                                    fieldObject.put("sectionfields", sectionFields);
                                }
                                break;
                            case 137:
                                Form_Media_Field formAudioField = formField.getFormMediaFieldEntity();
                                int audioDuration = formAudioField.getDuration();
                                fieldObject.put("duration", audioDuration);
                                break;
                            case 138:
                                Form_Media_Field formVideoField = formField.getFormMediaFieldEntity();
                                int videoDuration = formVideoField.getDuration();
                                fieldObject.put("duration", videoDuration);
                                break;
                            default:
                                break;
                        }
                        if (maxChar > 0) {
                            fieldObject.put("maxchar", maxChar);
                        }
                        if (formField.isIntegrationField()) {
                            JSONArray combinedFields = IntegrationUtil.getColumnHeaders(formField);
                            for (int i = 0; i < combinedFields.length(); i++) {
                                JSONObject field = combinedFields.getJSONObject(i);
                                field.put("displayname", field.get("displayName"));
                                field.put("labelname", field.get("labelName"));
                                field.remove("displayName");
                                field.remove("labelName");
                                combinedFields.put(i, field);
                            }
                            fieldObject.put("displayfields", combinedFields);
                        }
                        if(isThirdPartyForm){
                            ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
                            ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
                            moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, form));
                            moduleQuery.setRecordLinkId(paramDetails.get("reclinkid"));
                            moduleQuery.setDatasource(datasource);
                            moduleQuery.setLogNeeded(true);
                            moduleQuery.setApplicationId(form.getApplicationId());
                            moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form));
                            moduleQuery.setContext(12);
                            IntegResponseInfo recordData = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
                            JSONArray recArr = new JSONArray(recordData.getData());
                            if(recArr.length() > 0){
                                JSONObject integdata = recArr.getJSONObject(0);
                                Iterator<String> fieldList = integFieldLableName.iterator();
                                while(fieldList.hasNext()) {
                                    String fln = fieldList.next();
                                    Object data = integdata.get(fln);
                                    if(data != null){
                                        fieldValueMap.put(fln, data);
                                    }
                                }
                            }
                        }

                        if (!isSubForm && paramDetails.get(formField.getLabelName()) != null) {
                            if (type == 11 || type == 22) {
                                try {
                                    initial = DateTimeUtil.getFormattedTime(paramDetails.get(formField.getLabelName()), type, form.getApplication().is24HourFormat(), formField.isShowSecondsEnabled(), form.getApplication().getDateFormat());
                                } catch (IllegalArgumentException | ParseException ex) {
                                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            } else if (type == 6) {
                                initial = ZohoCreatorUtil.getRawFormatFromFormattedValue(paramDetails.get(formField.getLabelName()), formField.getFormNumberFieldEntity().getFormat());
                            } else if (type == 13) {
                                fieldObject.put("initial", paramDetails.get(formField.getLabelName()));
                            } else {
                                initial = paramDetails.get(formField.getLabelName());
                            }
                        }
                        if (isEditRecord && fieldValueMap.size() > 0 && !isSubForm) {
                            Object valObj = fieldValueMap.get(formField.getLabelName());
                            if (!"".equalsIgnoreCase(initial) && paramDetails.get(formField.getLabelName()) != null) {
                                if (type != 1 && type != 5 && type != 19 && type != 7 && type != 6 && type != 10 && type != 22
                                        && (type != 9 || !(initial.equals("true") || initial.equals("false")))
                                        && ((!formField.isSingleSelectField() && !formField.isInlineSingleSelct()) || formField.isIntegrationField() || formField.isLookupField())) {
                                    if(formField.isSingleSelectField() && formField.isLookupField()){
                                        Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
                                        initialvaluefetch.put("key", initial);
                                        fecthCombinedValue(formField, toDateTimeFormat, zcRefValue, initialvaluefetch);
                                        if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value")){
                                            JSONObject combinedvalue = new JSONObject();
                                            combinedvalue.put("referFieldValue", initial);
                                            combinedvalue.put("displayValue", initialvaluefetch.get("value"));
                                            valObj = combinedvalue;
                                        }
                                    }
                                } else {
                                    valObj = initial;
                                }
                            } 
                            if (formField.isUsersField() && formField.isSingleSelectSystemLookupField() && valObj != null) {
                                if (formField.getSystemLookupTemplate() == FieldEnums.SystemLookUpTemplate.USERNAME) {
                                    fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(valObj.toString()))));
                                } 
                                else {
                                    fieldObject.put("userdisplayvalue", AppCreatorAuthUtil.getUserEmailId(Long.valueOf(Long.parseLong(valObj.toString()))));
                                }
                            }

                            ApiUtil.setValueToJSON(formField, valObj, fieldObject, zcRefValue);
                        }
                        if ((!isEditRecord || isSubForm) && type != 13) {
                            fieldObject.put("initial", initial);
                        }
                        if (formField.isSubForm() && !isSubForm) {
                            if (CommonUtil.isC5DelugeExecution(application)) {
                                fieldObject.put("onaddrowexists", formField.hasOnAddRow(fat));
                                fieldObject.put("ondeleterowexists", formField.hasOnDeleteRow(fat));
                            } else {
                                fieldObject.put("onaddrowexists", isNewPopulation ? formField.hasSubFormOnAddRowFile() : formField.hasSubFormOnAddRow());
                                fieldObject.put("ondeleterowexists", isNewPopulation ? formField.hasSubFormOnDeleteRowFile() : formField.hasSubFormOnDeleteRow());
                            }
                            Form_SubForm_Field subFormEntity = formField.getFormSubFormFieldEntity();
                            if (subFormEntity == null) {
                                logger.severe(" Form_SubForm_Field is NULL FORMCOMPONENT_ID ::" + formField.getFormComponentId());
                            }
                            fieldObject.put("maximumrows", subFormEntity.getMaxRows());
                            fieldObject.put("defaultrows", subFormEntity.getDefRows());
                            JSONObject subFormFields = getFormMetaJson(application, formField.getRefForm(), errorObject, isEditRecord, null, paramDetails, formField, isMainUser, isFormMeta, null, baseContext,isEditVisibleFields,null,islookupfetch);
                            fieldObject.put("subformfields", subFormFields.get("fields"));
                            String refAppLinkName = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationLinkName() : formField.getForm().getApplication().getApplicationLinkName();
                            fieldObject.put("refapplication", refAppLinkName);
                            fieldObject.put("refform", formField.getRefForm().getLinkName());
                            if (isZohoReports) {
                                Long refAppId = formField.getRefForm().getApplication() != null ? formField.getRefForm().getApplication().getApplicationId() : formField.getForm().getApplication().getApplicationId();
                                fieldObject.put("refapplicationid", "" + refAppId);
                                fieldObject.put("refformid", formField.getRefForm().getFormId());
                            }
                            if (isEditRecord && fieldObject.has("value")) {
                                JSONArray subFormRecIds = (JSONArray) fieldObject.get("value");
                                fieldObject.remove("value");
                                List<String> recIdList = new ArrayList<String>();
                                for (int i = 0; i < subFormRecIds.length(); i++) {
                                    JSONObject valueProObj = subFormRecIds.getJSONObject(i);
                                    recIdList.add(valueProObj.get("key").toString());
                                }
                                String[] recArr = recIdList.toArray(new String[recIdList.size()]);
                                Criteria subFormCri = new Criteria(new Column(formField.getRefForm().getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recArr, 8);
                                JSONArray subformRecord = getSubFormRecords(formField.getRefForm(), subFormCri, form.getApplication().getDateFormat(), form.getApplication().getTimeZone(), zcRefValue,formField,recIdList);
                                fieldObject.put("subformrecords", subformRecord);
                            }
                        } else if (formField.isLookupField() && !formField.isIntegrationField()) {
                            int dispType = AppCreatorUtil.getPickDispType(formField.getFormComponentId(), type);
                            if (LiveFormUtil.isDynamicLookup(formField)) {
                                if (isOffline && isNewPopulation && formField.getFormSelectCriteriaWorkflowEntity() != null) {
                                    try {
                                        Long fileID = formField.getFormSelectCriteriaWorkflowEntity().getFileId();
                                        String script = DelugeScriptHandler.getExecuteScript(fileID);
                                        script = script.replaceAll("-\\|-", "");
                                        script = script.replaceAll("ZC_CRI_INPUT." ,"");
                                        fieldObject.put("criteria", script);
                                    } catch (Exception ex) {
                                        logger.log(Level.SEVERE, "Exception while getting dynamic lookup criteria", ex);
                                    }
                                    JSONArray formcompids = getDynamicLookupComponents(formField, BusinessUtil.isNewPopulation(), /*isOffline*/true);
                                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                                    JSONObject compidTypeMap = new JSONObject();
                                    for (int i = 0; i < formcompids.length(); i++) {
                                        JSONObject obj = new JSONObject();
                                        Long formcompid = formcompids.getLong(i);
                                        ZCFormField lookupField = (ZCFormField) mmb.getFormField(formcompid);
                                        obj.put("type", getFieldApiConstantsType(lookupField));
                                        compidTypeMap.put(lookupField.getFormComponentId().toString(), obj);
                                    }
                                    fieldObject.put("criteria_field_types", compidTypeMap);
                                }
                                fieldObject.put("dynamiclookupfilterfields", getDynamicLookupComponents(formField, BusinessUtil.isNewPopulation()));
                            }
                            if (dispType == 95) {
                                int serType = formField.getFormIntegFieldEntity().getServiceType();
                                int modType = formField.getFormIntegFieldEntity().getModuleType();
                                String userTypeTemp = formField.getDisplayFieldsString().toLowerCase();
                                fieldObject.put("type", 22);
                                fieldObject.put("displayfield", userTypeTemp);
                                fieldObject.put("servicetype", ZohoIntegrationUtil.getServiceAppName(serType));
                                fieldObject.put("moduletype", ZohoIntegrationUtil.getModuleFormName(serType, modType));
                            } else {
                                Form_Select_Properties formSelectPro = formField.getFormSelectPropertiesEntity();
                                Form_Select_Workflow formSelectWF = formField.getFormSelectWorkflowEntity();
                                Form_Select_Criteria_Workflow formSelectCriteria = formField.getFormSelectCriteriaWorkflowEntity();
                                boolean applyFilter = Boolean.FALSE;
                                if (formSelectPro != null) {
                                    fieldObject.put("allownewentries", true);
                                    fieldObject.put("allownewentriestext", formSelectPro.getText());
                                }
                                fieldObject.put("refapplication", formField.getRefForm().getApplication().getApplicationLinkName());
                                fieldObject.put("refform", formField.getRefForm().getLinkName());
                                if (isZohoReports) {
                                    fieldObject.put("refapplicationid", formField.getRefForm().getApplication().getApplicationId());
                                    fieldObject.put("refformid", formField.getRefForm().getFormId());
                                }
                                if (formSelectWF != null || formSelectCriteria != null) {
                                    fieldObject.put("filter", true);
                                    applyFilter = Boolean.TRUE;
                                }
                                fieldObject.put("islookupfield", formField.isLookupField());
                                Map<String, Object> initialvaluefetch = new HashMap<String, Object>();
								String key = fieldObject.has("initial") ? (String)fieldObject.get("initial") : "";
								if(key != null && !"".equals(key)){
								initialvaluefetch.put("key", key);
								}
                                int lookupCount = isZohoReports ? 50 : 500;
                                applyFilter = isZohoReports ? Boolean.FALSE : applyFilter;
                                JSONArray choicesArr = getLookupOptionsJSON(formField, 0, lookupCount, zcRefValue, applyFilter,baseContext,fieldValueMap,initialvaluefetch,paramDetails,toDateTimeFormat,subFormFieldObj);
								if (formField.isMultiSelectField()) {
                                    JSONArray selectedOptions = fetchCombinedValueForMultiselect(formField, toDateTimeFormat, zcRefValue, key);
									if(selectedOptions.length() > 0){
										fieldObject.put("value", selectedOptions);
										fieldObject.put("initial", "");
									}
								} else {
                                if(initialvaluefetch.containsKey("key") && !initialvaluefetch.containsKey("value")){
                                fecthCombinedValue(formField, toDateTimeFormat, zcRefValue, initialvaluefetch);
								}
								if(initialvaluefetch.containsKey("key") && initialvaluefetch.containsKey("value")){
									fieldObject.put("initial", "");
									JSONObject combinedvalue = new JSONObject();
									combinedvalue.put("key", key);
									combinedvalue.put("value", initialvaluefetch.get("value"));
									fieldObject.put("value", combinedvalue);
								}
								}
                                fieldObject.put("choicescount", 0);
                                fieldObject.put("choices", choicesArr);
                            }
                        } else if ((formField.isSingleSelectField() || formField.isMultiSelectField() || formField.isInlineSingleSelct()) && !formField.isIntegrationField()) {
                            List<String> valueLists = SelectOptionsHandler.getInstance(formField.getFormComponentId()).getInlineSelectOptions();
                            JSONArray optionArr = new JSONArray();
                            for (int i = 0; i < valueLists.size(); i++) {
                                JSONObject choicesObject = new JSONObject();
                                choicesObject.put("key", valueLists.get(i).toString());
                                choicesObject.put("value", valueLists.get(i));
                                optionArr.put(choicesObject);
                            }
                            fieldObject.put("choices", optionArr);
								} else if (formField.isIntegrationField()) {
								String value = fieldObject.has("initial") ? fieldObject.get("initial").toString() : "";
									if (ZohoCreatorUtil.isValidJSON(value)) {
										fieldObject.put("initial", "");
										JSONObject valObj = new JSONObject(value);
										fieldObject.put("value", valObj);
									} else if (!"".equals(value)) {
										ZCDataSource datasource = ZCDataSource.getInstance(formField.getServiceModuleId());
										ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
										moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, formField));
										moduleQuery.setRecordLinkId(value);
										moduleQuery.setValueTransformationNeeded(false);
										moduleQuery.setLogNeeded(true);
										moduleQuery.setDatasource(datasource);
										moduleQuery.setApplicationId(formField.getParentFieldForInlineSubformField().getForm().getApplicationId());
										moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, formField));
										moduleQuery.setContext(14);
										moduleQuery.setRecordLinkId(value);
                                        IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
                                        JSONArray responseArray = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, formField);
                                        JSONObject dataObject = responseArray.getJSONObject(0);
									if (dataObject.has(value)) {
										JSONObject recordObject = dataObject.getJSONObject(value);
										JSONObject valueObject = new JSONObject();
										valueObject.put("key", recordObject.get("id"));
										valueObject.put("value", recordObject.get("text"));
											fieldObject.put("initial", "");
										fieldObject.put("value", valueObject);
									}
								}
                        }
                    }
                }
                formJson.put("fields", fieldsArray);
                if (isCompleteMetaData && !isSubForm) {
                    JSONArray buttonsArray = new JSONArray();
                    Iterator<Form_Button> formButtonItr = form.getButtons();
                    while (formButtonItr.hasNext()) {
                        Form_Button formButton = formButtonItr.next();
                        JSONObject buttonObject = new JSONObject();
                        if ((form.getButtonType(formButton.getButtonId()).intValue() == 63 || form.getButtonType(formButton.getButtonId()).intValue() == 64) && !formType.equalsIgnoreCase("2")) {
                            continue;
                        }
                        Iterator<Button_Config> buttonConfigItr = formButton.getChildEntities("Button_Config", new String[]{"BUTTON_ID"});
                        Button_Config buttonConfig = buttonConfigItr.hasNext() ? buttonConfigItr.next() : null;
                        int buttonType = buttonConfig != null ? buttonConfig.getButtonType() : 0;
                        int actionType = formButton.getActionType();
                        if ((actionType == DataModelConstants.BUTTON_ON_ADD && !isEditRecord)
                                || (isEditRecord && actionType == DataModelConstants.BUTTON_ON_EDIT)) {
                            buttonObject.put("labelname", formButton.getLabelName());
							buttonObject.put("displayname", TranslationUtil.getRebrandValue("FormButton." + formButton.getButtonId(), formButton.getDisplayName()));
                            buttonObject.put("actiontype", actionType);
                            buttonObject.put("sequencenumber", formButton.getSequenceNumber());
                            buttonObject.put("type", buttonType);
                            int event = 0;
                            if (isNewPopulation) {
                                if (ZohoCreatorUtil.isCreator5App(application)) {
                                    Form_Button_Workflow buttonFileActionRow = form.getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
                                    if (buttonFileActionRow != null) {
                                        event = buttonFileActionRow.getEvent();
                                    }
                        			} else {
                                    ButtonFileAction buttonFileActionRow = form.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
                                    if (buttonFileActionRow != null) {
                                        event = buttonFileActionRow.getEvent();
                                    }
                                }
                            } else {
                                Form_Button_WFlow buttonWflow = form.getFormEventsDetails().getFormButtonWflowEntity(Form_Button_WFlow.buttonIdEqual(formButton.getButtonId()));
                                if (buttonWflow != null) {
                                    event = buttonWflow.getEvent();
                                }
                            }
                            if ((event != 0) ? event == 51 : false) {
                                buttonObject.put("onclickexists", "true");
                            }
                            buttonsArray.put(buttonObject);
                        }
                    }
                    if (buttonsArray.length() == 0 && formType.equals("1")) {
                        buttonsArray = getDefaultButtonPro(isEditRecord);
                    }
                    formJson.put("buttons", buttonsArray);
                }
                if (!isSubForm) {
                    String version = paramDetails.get("version")!=null ? paramDetails.get("version") : "default";
                    int formAccessType = paramDetails.get("formAccessType")!=null ? Integer.parseInt(paramDetails.get("formAccessType")) : -1;
                    if(version.equalsIgnoreCase("v2")) {
                        formJson.put("rules", (Object) ZohoCreatorUtil.getNewWorkflowRulesJSON(form, formAccessType, Long.valueOf(Long.parseLong(baseContext.getSharedBy())) ));
                    }
                    else {
                        formJson.put("rules", ZohoCreatorUtil.getRulesJSON(form, formAccessType, Long.parseLong(baseContext.getSharedBy())));
                    }
                }
                formJson.put("isgeolocationenabled", form.getFencingStatus());
                if (form.isGeoFenced()) {
                    Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
                    GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
                    JSONObject geoFenceJSON = new JSONObject();
                    geoFenceJSON.put("latitude", geoFenceEntity.getLatitude());
                    geoFenceJSON.put("longitude", geoFenceEntity.getLongitude());
                    geoFenceJSON.put("radius", geoFenceEntity.getRadius());
                    geoFenceJSON.put("unit", geoFenceEntity.getUnits());
					if (formRestrictionEntity.getRestrictionMessage() != null) {
                        geoFenceJSON.put("msg", formRestrictionEntity.getRestrictionMessage());
                    } else {
                        String restrictMsg = AppCreatorUtil.getMessage(baseContext.getLocale(),
                            "zc.formlive.validationmsg.geofencing");
                        geoFenceJSON.put("msg", restrictMsg);
                    }
                    formJson.put("geofence", geoFenceJSON);
                }
                formJson.put("needlocationinfo", form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
        }
        return formJson;
    }

}
