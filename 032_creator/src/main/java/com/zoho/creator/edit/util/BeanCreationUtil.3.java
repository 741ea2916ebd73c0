package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.bean.DecisionBoxComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Pass_Parameter;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Properties;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanCreationUtil {
	
	/**
	 * Copies the type-specific properties of a stored field onto its editor bean, chosen by
	 * component type. Each case casts the bean to the class it expects, so a bean whose class does
	 * not match its type throws ClassCastException. A type with no case skips the switch but still
	 * gets the shared users, AI, user-input and camera steps below. Lookup, subform, group and
	 * nested-file types may load further form beans and register them with the app bean.
	 */
	public static void updateFieldPropDetails(FormComponentBean formComponentBean, ZCFormField field) throws Exception {
		int compType = formComponentBean.getComponentType();
		
		ZCFormFieldWrapper fieldMetaWrapper = ZCFormFieldWrapper.getInstance(field);
		
		switch(compType){
			case 1:
				SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean)formComponentBean;
				singleLineCompBean.setMaxLength(field.getTextFieldMaxLength());
				// The initial value is copied as text, and only when present.
				Object initalValue = field.getInitialValue();
				if(!Objects.isNull(initalValue)) {
					singleLineCompBean.setInitialValue(initalValue.toString());
				}
				break;
			
			case 3:
				formComponentBean.setHeight(field.getFormComponentEntity().getHeight());
				break;
				
			case 4:
				EmailComponentBean emailCompBean = (EmailComponentBean)formComponentBean;
				emailCompBean.setMaxLength(field.getTextFieldMaxLength());
				Object initalValOfEmailCompo = field.getInitialValue();
				if(!Objects.isNull(initalValOfEmailCompo)) {
					emailCompBean.setInitialValue(initalValOfEmailCompo.toString());
				}
				break;
			
			case 5:
				case 6:
				case 7:
				case 19:
				Form_Number_Field formNumberField = field.getFormNumberFieldEntity();
				NumberComponentBean numberCompBean = (NumberComponentBean)formComponentBean;
				numberCompBean.setDecimalLength(formNumberField.getDecimalLength());
				numberCompBean.setDisplayType(formNumberField.getDisplayType());
				numberCompBean.setMaxLength(formNumberField.getMaxLength());
				numberCompBean.setFormat(formNumberField.getFormat());
				numberCompBean.setInitialValue(formNumberField.getInitialValue());
				// Of the types sharing this branch, only type 6 reads the currency entity.
				if(compType == 6){
					numberCompBean.setCurrencyType(field.getFormCurrencyEntity().getCurrencyType());
				}
				break;
			
			case 8:
				PhoneNumberComponentBean phoneNumberComponentBean=(PhoneNumberComponentBean)formComponentBean;
				Object initailValOfPhoneCompo = field.getInitialValue();
				if(!Objects.isNull(initailValOfPhoneCompo)) {
					phoneNumberComponentBean.setInitialValue(initailValOfPhoneCompo.toString());
				}
				phoneNumberComponentBean.setDefaultCountry(field.getPhoneDefaultCountry());
				phoneNumberComponentBean.setAllowedCountries(field.getPhoneAllowedCountries());
				break;
			
			case 9:
				DecisionBoxComponentBean decisionBoxComponentBean = (DecisionBoxComponentBean)formComponentBean; 
				decisionBoxComponentBean.setIsChecked(field.getFormCheckBoxEntity().getIsChecked());
				break;
			
			case 10:
				DateComponentBean dateComponentBean=(DateComponentBean)formComponentBean;
				
				Object dateInitalVal=field.getInitialValue();
				
				if(!Objects.isNull(dateInitalVal)) {
					// The stored initial value is passed through the script date formatting before
					// it is shown. A null initial value leaves the default unset.
					dateComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, dateInitalVal.toString(), null));
				}
				
				Form_Date_Field formDateFieldEntity=field.getFormDateFieldEntity();
				dateComponentBean.setWorkWeek(formDateFieldEntity.getWorkWeek());
				break;
			
			case 11:
				TimeComponentBean timeComponentBean=(TimeComponentBean)formComponentBean;
				Object timeInitalVal=field.getInitialValue();
				if(!Objects.isNull(timeInitalVal)) {
					timeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, timeInitalVal.toString(), null));
				}
				Form_TimeField timeFieldEntity=field.getFormTimeFieldEntity();
				timeComponentBean.setTimeInterval(timeFieldEntity.getTimeInterval());
				timeComponentBean.setIsShowSecondsEnabled(field.isShowSecondsEnabled());
				timeComponentBean.setDurationRange(timeFieldEntity.getDurationRange());
				if(timeComponentBean.getDurationRange()!=null) {
					// Each allowed range has its "from" and "to" times reformatted to follow the
					// app's 24-hour setting. A range missing a key keeps that side as stored. The
					// JSON objects are changed in place, and the whole array is then written back
					// as one string.
					JSONArray allowedRanges=new JSONArray(timeComponentBean.getDurationRange());
					for(int indx=0;indx<allowedRanges.length();indx++) {
						JSONObject range=allowedRanges.getJSONObject(indx);
						if(range.has("from")) {
							range.put("from",DateTimeUtil.getFormattedTime(range.getString("from"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));
						}
						if(range.has("to")) {
							range.put("to",DateTimeUtil.getFormattedTime(range.getString("to"), 11, timeComponentBean.getFormBean().getAppBean().is24HrFormat(), false, null));	
						}
					}
					timeComponentBean.setDurationRange(allowedRanges.toString());
				}
				break;
				
			case 12:
				case 13: {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formComponentBean;
				Form_Select formSelectEntity = field.getFormSelectEntity();
				relCompBean.setIsLookup(field.isLookupField());
				relCompBean.setIsSubForm(field.isSubForm());
				relCompBean.setSelectType(formSelectEntity.getSelectType());
				relCompBean.setDisplayType(field.getDisplayType());
				relCompBean.setOptionID(field.getFormSelectOptionEntity().getOptionId());
				relCompBean.setRelTableName(field.getFormSelectOptionEntity().getTableName());
				relCompBean.setSearchOption(formSelectEntity.getSearchOption());
				relCompBean.setIsAdvancedFieldSearch(fieldMetaWrapper.isAdvancedSearchEnabled());
				relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
				relCompBean.setLayout(formSelectEntity.getLayout());
				relCompBean.setIsExternalLookup(field.isIntegField());
				relCompBean.setIsIntegrationField(field.isIntegrationField());
				// This is the same object as relCompBean, seen through its Deluge type. The
				// integration flag is mirrored onto it.
				DelugeFormComponentBean delCompBean=(DelugeFormComponentBean)formComponentBean;
				delCompBean.setIsIntegrationComponent(relCompBean.isIntegrationField());
				
				
				
				// Inline subforms and blueprint lookup fields get the full referenced form loaded
				// as its own bean. It is registered with the app bean through addNView and linked
				// back to this field. For a subform, the loaded form also records this component
				// as its parent subform field.
				if((relCompBean.isSubForm() && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(field.getRefForm()))) || relCompBean.isBlueprintLookupField()) {
					ZCForm refForm = field.getRefForm();
					DelugeFormBean formBean =  loadFormDetailsToBean(refForm,true,formComponentBean.getFormBean().getAppBean());
					((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
					relCompBean.setReferenceFormBean(formBean);
					if(relCompBean.isSubForm()) {
						((DelugeFormComponentBean)formComponentBean).setIsInlineSubForm(true);
						formBean.setParentSubformFieldBean(formComponentBean);
					}
				}
				else if(relCompBean.isIntegrationField()){
					ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
					formComponentBean.setDataSourceFieldLinkName(datasource.getLinkName());
					ZCForm refForm = field.getRefForm();
					/**
					 * User added integration forms and forms already in the app bean are not loaded here.
					 *  */
					if(!refForm.isUserAddedIntegrationForm() && !formComponentBean.getFormBean().getAppBean().hasForm(refForm.getFormLinkName())) { 
						DelugeFormBean formBean =  loadFormDetailsToBean(refForm,true,formComponentBean.getFormBean().getAppBean());
						((DelugeAppBean)formComponentBean.getFormBean().getAppBean()).addNView(formBean);
						relCompBean.setReferenceFormBean(formBean);
						
					}
				}
				

				if(relCompBean.isSubForm()) {
					boolean isPaymentSubform = field.getIsPaymentSubForm();
					Form_SubForm_Field subformFieldEntity = field.getFormSubFormFieldEntity();
					
					// The subform entity is read unless this is a payment subform whose entity is
					// absent. In that case the row counts and auto width on the bean stay as they
					// were.
					if(!isPaymentSubform || (subformFieldEntity != null)) {
						relCompBean.setDefaultRows(subformFieldEntity.getDefRows());
						relCompBean.setMaxRows(subformFieldEntity.getMaxRows());
						relCompBean.setAutoWidth(subformFieldEntity.getAutoWidth());
					}
					
					relCompBean.setSortType(ZCFormFieldWrapper.getSortType(field));
					relCompBean.setViewType(ZCFormFieldWrapper.getViewType(field));
					// The LinkedHashMap keeps the sorting fields in the order the wrapper returns
					// them, each with its ascending flag.
					if(ZCFormFieldWrapper.getSortType(field) == FormConstants.FIELD_BASED_SORTING) {
						LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
						for(ZCFormFieldWrapper.SubFormSortingField subFormSortingField: fieldMetaWrapper.getSubFormSortingFields()) {
							sortingFieldsMap.put(subFormSortingField.getSortingFieldLinkName(), subFormSortingField.getIsAscending());
						}
						relCompBean.setSortingFieldsMap(sortingFieldsMap);
					}
				}
				// A lookup counts as allowing new entries only when a select-properties entity
				// exists.
				if (relCompBean.isLookup()) {
					Form_Select_Properties formSelectPropertiesEntity = field.getFormSelectPropertiesEntity();
					if (formSelectPropertiesEntity != null) {
						relCompBean.setIsNewEntryAllowed(true);
						relCompBean.setAllowEntryDispText(formSelectPropertiesEntity.getText());
						relCompBean.setAllowEntryAlign(formSelectPropertiesEntity.getTextAlign());
						
						Iterator<Form_Select_Pass_Parameter> passParameters = field.getFormSelectPassParameterEntities();
						// Pass parameters map the formatted label of the referenced form's target
						// field to the formatted label of this form's source field. A repeated
						// target label keeps the last source. The object is set only when at least
						// one parameter exists.
						if (passParameters.hasNext()) {
							JSONObject lookupPassParams = new JSONObject();
							ZCForm refForm = field.getRefForm();
							ZCForm parentForm = field.getForm();
							while (passParameters.hasNext()) {
								Form_Select_Pass_Parameter passParameter = passParameters.next();
								ZCFormField refFormField = refForm.getFormField(passParameter.getRelatedFormTargetField());
								lookupPassParams.put(ZCFormFieldWrapper.getFormattedLabelName(refFormField), ZCFormFieldWrapper.getFormattedLabelName(parentForm.getFormField(passParameter.getBaseFormSourceField())));
							}
							relCompBean.setLookupPassParamsObj(lookupPassParams);
						}
					}
				}
				if (relCompBean.isLookup() || field.isSelectField()) {
					ZCForm refForm = field.getRefForm();
					relCompBean.setReferenceField(field.getRefFormField().getLabelName());
					
					boolean isLoadFormCompDetails = Boolean.FALSE;
					// The referenced form bean is attached only when none is set yet, and then
					// only on a fresh load that is neither an update, a package publish nor a form
					// duplication, or for a field that is neither a subform nor a lookup. The form
					// component details of the referenced form are loaded only for blueprint job
					// lookups and integration fields.
					if(delCompBean.getRefNView() == null && ((!formComponentBean.getFormBean().getAppBean().isUpdate() && !(Boolean) AppScriptUtil.isPackagePublish.get() && !((DelugeAppBean) formComponentBean.getFormBean().getAppBean()).isFormDuplication()) || (!relCompBean.isSubForm() && !relCompBean.isLookup()))) {
						if(field.isBlueprintJobLookupfield() || relCompBean.isIntegrationField()) {
							isLoadFormCompDetails = Boolean.TRUE;
						}
						delCompBean.setRefNView((DelugeFormBean) getFormBean(formComponentBean.getOwnerZUID() + "", refForm, isLoadFormCompDetails));
					}
					
					delCompBean.setColumnName(field.getRefFieldColumnName());
					// An empty mapping table name falls back to a derived name. For example,
					// component 101 referring to component 202 gives "rel_101_202".
					String relTableName = field.getMappingTableName().isEmpty() ? "rel_" + field.getFormComponentId() + "_" + field.getRefFormComponentId() : field.getMappingTableName();
					delCompBean.setRelTableName(relTableName);
					delCompBean.setRefNViewCompDataType(DelugeUtil.getDataType(field.getRefFormField()));
					delCompBean.setRefNViewComp(relCompBean.getReferenceField());
					if (field.hasLookupCriteria()) {
						relCompBean.setCriteria(field.getLookupCriteriaString());
					}
					delCompBean.setCombinedLookupProp(field.getFormSelectFields());
					if(relCompBean.isIntegrationField()) {
						List<String> displayColumnNames = new ArrayList<String>();  
						Iterator iter = field.getCombinedLookupFormFields();
						while (iter.hasNext()) {
							ZCFormField field2 = (ZCFormField) iter.next();
							displayColumnNames.add(field2.getColumnName());
						}
						delCompBean.setIntegDisplayColumnName(displayColumnNames);
					}
					// Only a bidirectional lookup reports whether the other side is single select.
					// Every other lookup stores false.
					if (field.isBidirectionalLookup()) {
						ZCFormField otherSideComponent = field.getOtherSideComponent();
						delCompBean.setIsRefCompSingleSelect(otherSideComponent.isSingleSelectField());
						relCompBean.setIsBidirectional(true);
						relCompBean.setBidirectionalField(otherSideComponent.getLabelName());
					} else {
						delCompBean.setIsRefCompSingleSelect(false);
					}
					// A data type of "NVIEW", or any lookup, is replaced by the referenced form's
					// link name. After this, getDataType no longer returns "NVIEW" for this bean.
					// When the referenced form has no application, the application of this field's
					// own form is used.
					if (delCompBean.getDataType().equals("NVIEW") || relCompBean.isLookup()) {
						delCompBean.setDataType(refForm.getLinkName());
						relCompBean.setReferenceForm(refForm.getLinkName());
						ZCApplication refApp = refForm.getApplication();
						refApp = refApp == null ? field.getForm().getApplication() : refApp;
						relCompBean.setReferenceApplication(refApp.getApplicationLinkName());
					}
					delCompBean.setIsAliasedLookup(field.isAliasedField());
					delCompBean.setSelfLookUp(field.isSelfLookupField());
				}
				// Plain choice fields are those that are not a lookup, subform, external lookup or
				// integration component. They take options and initial values from the cached
				// choice data held for the form when it has any, and read them from the field meta
				// otherwise.
				if (!relCompBean.isLookup() && !relCompBean.isSubForm() && !relCompBean.isExternalLookup() && !relCompBean.isIntegrationComponent()) {
					DelugeAppBean appBean = (DelugeAppBean) relCompBean.getFormBean().getAppBean();
					Long formId = relCompBean.getFormBean().getFormID();
					
					FieldChoicesDataHolder fieldChoicesDataHolder = null;
					if(FormDSHolderOperations.hasFormDSHolder((DelugeFormBean)relCompBean.getFormBean())) {
						boolean isInlineSubformField = FormEnums.FormCategory.isInlineForm(relCompBean.getFormBean().getFormCategory());
						// For a form inside an inline subform, the table details are looked up
						// through the parent subform field and its form. Otherwise the parent form
						// id is the form itself and the parent field id is null.
						Long parentSubformFieldId = isInlineSubformField ? field.getParentFieldForInlineSubformField().getFormComponentId() : null;
						Long parentFormId = isInlineSubformField ? field.getParentFieldForInlineSubformField().getFormId() : formId; 
						
						FormDSHolder formDSHolder = FormDSHolderOperations.getFormDSHolder(appBean);
						FormTableDetailsHolder formTableDetailsHolder = FormDSHolderOperations.getTableDetailsHolder(formDSHolder, appBean.getAppID(), isInlineSubformField, formId, parentFormId, parentSubformFieldId);
						
						HashMap<Long, FieldChoicesDataHolder> fieldChoicesDataHolders = formTableDetailsHolder != null ? formTableDetailsHolder.getFieldChoicesDataHolders(false) : null;
						// An empty cache map counts as no cache, so the options fall back to the
						// field meta below.
						if(fieldChoicesDataHolders != null && fieldChoicesDataHolders.size() > 0) {
							fieldChoicesDataHolder = fieldChoicesDataHolders.get(relCompBean.getFormComponentId());
						}
					}
					
					// Initial values are copied only for display types 102 and 103. An empty list
					// from the field meta leaves them unset.
					if (102 == relCompBean.getDisplayType() || 103 == relCompBean.getDisplayType()) {
						if(fieldChoicesDataHolder != null) {
							relCompBean.setInitialValues(fieldChoicesDataHolder.getInitialValues());
						}
						else {
							List<String> initialValueArr = ZohoCreatorUtil.getInitialValueArr(field);
							if (!initialValueArr.isEmpty()) {
								relCompBean.setInitialValues(initialValueArr.toArray(new String[0]));
							}
						}
					}
					if(fieldChoicesDataHolder != null) {
						relCompBean.setOptions(fieldChoicesDataHolder.getOptions());
					}
					else {
						relCompBean.setOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field).toArray(new String[0]));
					}
				}				
				
				break;
			}
			
			case 14:
				PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean)formComponentBean;
				plainTextComponentBean.setTextValue(field.getPlainTextValue());
				break;
			
			case 15:
				ScriptComponentBean scriptCompBean = (ScriptComponentBean)formComponentBean;
				scriptCompBean.setWorkflowId(field.getFormulaFileWorkflowId());
				scriptCompBean.setFormulaExpression(field.getFormulaString());
				scriptCompBean.setExpDataType(field.getExpDataType());
				scriptCompBean.setIsVisible(field.isFormulaVisible());
				if(field.hasFormCompPropertiesForFormulaDisp()){
					scriptCompBean.setFormulaDisplayType(field.getFormulaCharDisplayType());
				}
				ZCDBFormField.ComponentType formulaFieldType = FieldEnums.FormulaExpressionType.getDisplayType(field.getExpDataType());
				scriptCompBean.setFormulaFieldType( formulaFieldType != null ? formulaFieldType.getIntValue(): null);
				break;
			
			case 18:
				FileUploadComponentBean fileuploadComponentBean = (FileUploadComponentBean)formComponentBean;
				Form_File_Upload fileUploadEntity = field.getFormFileUploadEntity();
				// The browse option is stored as text and parsed as an int. Text that is not a
				// number throws NumberFormatException out of this method.
				if(fileUploadEntity.getBrowseOption()!=null){
					fileuploadComponentBean.setBrowseOption(Integer.parseInt(fileUploadEntity.getBrowseOption()));
				}
				
				fileuploadComponentBean.setIsGoogleDocOption(fileUploadEntity.getIsGoogledocOption());
				fileuploadComponentBean.setIsZohoDocOption(fileUploadEntity.getIsZohodocOption());
				break;
			
			case 20:
				ImageComponentBean imageComponentBean=(ImageComponentBean)formComponentBean;
				Form_Image_Field imageFieldEntity = field.getFormImageFieldEntity();
				imageComponentBean.setIsAnnotate(imageFieldEntity.getIsAnnotate());
				imageComponentBean.setHasCompression(FieldEnums.ImageProperty.isFeatureEnabled(FieldEnums.ImageProperty.IMAGE_COMPRESSION, imageFieldEntity.getImageProperties()));
				imageComponentBean.setImageType(imageFieldEntity.getType());
				imageComponentBean.setTarget(imageFieldEntity.getTarget());
				imageComponentBean.setAltRequired(imageFieldEntity.getAltRequired());
				imageComponentBean.setLinkRequired(imageFieldEntity.getLinkRequired());
				imageComponentBean.setTitleRequired(imageFieldEntity.getTitleRequired());
				imageComponentBean.setDimension(imageFieldEntity.getDimension());
				break;
				
			case 21:
				UrlComponentBean urlCompBean = (UrlComponentBean)formComponentBean;
				Form_Url_Field urlFieldEntity = field.getFormUrlFieldEntity();
				urlCompBean.setTarget(urlFieldEntity.getTarget());
				urlCompBean.setLinkNameRequired(urlFieldEntity.getLinknameRequired());
				urlCompBean.setTitleRequired(urlFieldEntity.getTitleRequired());
				break;
				 
			case 22:
				DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean)formComponentBean;
				
				Object dateTimeInitalVal=field.getInitialValue();
				
				if(!Objects.isNull(dateTimeInitalVal)) {
					dateTimeComponentBean.setDefaultValue(GenerateScript.getDateAndTimeWithFormat(field, dateTimeInitalVal.toString(), null));
				}
				
				Form_Date_Field formDateTimeFieldEntity=field.getFormDateFieldEntity();
				dateTimeComponentBean.setTimeInterval(formDateTimeFieldEntity.getTimeInterval());
				dateTimeComponentBean.setIsShowSecondsEnabled(field.isShowSecondsEnabled());
				dateTimeComponentBean.setWorkWeek(formDateTimeFieldEntity.getWorkWeek());
				dateTimeComponentBean.setWhStart(formDateTimeFieldEntity.getWhstart());
				dateTimeComponentBean.setWhEnd(formDateTimeFieldEntity.getWhend());
				break;
			
			case 24:
				formComponentBean.setHeight(field.getFormComponentEntity().getHeight());
				RichTextComponentBean richTextCompBean = (RichTextComponentBean)formComponentBean;
				richTextCompBean.setRichTextEditorOptionsList(field.getRichTextEditorOptions());
				break;
			
			case 25:
				Form_External_Field externalFieldEntity = field.getFormExternalFieldEntity();
				ExternalComponentBean externalCompBean=(ExternalComponentBean)formComponentBean;
				externalCompBean.setExternalService(externalFieldEntity.getExternalService());
				// The external field is copied only for service 1 and the module only for service
				// 3. Any other service sets neither.
				if (externalCompBean.getExternalService()==1) {
					externalCompBean.setExternalField(externalFieldEntity.getExternalField());
				}
				else if (externalCompBean.getExternalService()==3) {
					externalCompBean.setExternalModule(externalFieldEntity.getExternalModule());
				}
				break;
			
			case 29:
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formComponentBean;
				relCompBean.setMaxLength(field.getInlineSelectFieldMaxLength());
				relCompBean.setSelectType(field.getFormSelectEntity().getSelectType());
				relCompBean.setDisplayType(field.getDisplayType());
				// Options here always come from the field meta, with no cached choice data.
				relCompBean.setOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field).toArray(new String[0]));

				Object defaultValue=field.getDefaultValue();
				
				if(!Objects.isNull(defaultValue)) {
					relCompBean.setDefaultValue(defaultValue.toString());
				}
				Form_Select formSelectEntity = field.getFormSelectEntity();
				relCompBean.setLayout(formSelectEntity.getLayout());
				relCompBean.setSortEnabled(formSelectEntity.getSortEnabled());
				relCompBean.setOthersOption(formSelectEntity.getOthersOption());
				break;
			
			case 30:
				SystemLookupComponentBean userComponentBean = (SystemLookupComponentBean) formComponentBean;
				userComponentBean.setSystemSelectType(field.getSystemSelectType());
				userComponentBean.setDisplayType(field.getSystemDisplayType());				
				String template = field.getSysDisplayTemplate();
				// Every "$" is stripped from the display template, so "$2$" becomes "2". A missing
				// template gives "1".
				userComponentBean.setAppearanceType(template != null ? template.replace("$", "") : "1");
				break;
				
			case 31:
				AutoNumberComponentBean autoNumberComponentBean=(AutoNumberComponentBean)formComponentBean;
				autoNumberComponentBean.setStartIndex(field.getFormAutoNumberFieldEntity().getStartIndex());
				break;
				
			case 33:
			case 34:
				// Each composite child gets its own bean, loaded against this form and flagged as
				// a group component. combinedValues holds one map per child, mapping its column
				// name to null, in the same order as the group components.
				Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
				
				List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();
				List<Map<String, Object>> combinedValues = new ArrayList<Map<String, Object>>();
				
				// Geo-coordinate capture and location adjustment are read only for type 34.
				if(compType == 34) {
					Form_Address_Field addresFieldEntity = field.getFormAddressFieldEntity();
					GroupComponentBean parentGroupComponentBean = (GroupComponentBean) formComponentBean;
					parentGroupComponentBean.setCaptureGeoCoordinates(addresFieldEntity.getCaptureGeoCoordinates());
					parentGroupComponentBean.setAdjustLocation(addresFieldEntity.getAdjustLocation());
				}
				
				while(fieldsItr.hasNext()) {
					Map<String, Object> values = new HashMap<String, Object>();
					FormComponentBean groupComponentBean = loadFormComponent(fieldsItr.next(), ((DelugeFormBean) formComponentBean.getFormBean()), false);
					groupComponentBean.setIsGroupFormComponent(true);
					groupComponentBean.setExLabelName(groupComponentBean.getLabelName());
					groupComponentBean.setLabelName(groupComponentBean.getLabelName());
					values.put(groupComponentBean.getColumnName(), null);
					combinedValues.add(values);
					groupComponents.add(groupComponentBean);
				}
				formComponentBean.setGroupComponents(groupComponents);
				
				loadCompositeFieldDetailsToBean(formComponentBean);
				
				DelugeFormComponentBean delCompBean = (DelugeFormComponentBean)formComponentBean;
				delCompBean.setColumnName(field.getColumnName());
				delCompBean.setRelTableName(field.getMappingTableName());
				delCompBean.setCombinedLookupProp(combinedValues);
				delCompBean.setIsAliasedLookup(field.isAliasedField());
				break;
				
			case 35:
				SectionComponentBean sectionCompBean = (SectionComponentBean) formComponentBean;
				sectionCompBean.setIsEnabled(field.isSectionFieldEnabled());
				break;
			
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				LinkComponentBean linkComponentBean = (LinkComponentBean) formComponentBean;
				// A single-select link field gives select type 1; anything else gives 2.
				linkComponentBean.setLinkFieldSelectType(field.isSingleSelectLinkField() ? 1 : 2);
				linkComponentBean.setLinkFieldModuleName(field.getParentModuleName());
				linkComponentBean.setLinkFieldType(ZohoCreatorUtil.getLinkFieldType(field.getParentModuleName()));
				linkComponentBean.setIsAliasedLookup(field.isAliasedField());
				if (linkComponentBean.getLinkFieldType() == 4) {
					linkComponentBean.setARSetOptions(fieldMetaWrapper.getARModelSetNames().toArray(new String[0]));
					linkComponentBean.setIsAnnotate(fieldMetaWrapper.hasARAnnotation());
				}
				else if(linkComponentBean.getLinkFieldType() == 3) {
					linkComponentBean.addLinkFieldOptions(ZCFormFieldWrapper.getSelectFieldAllOptionValues(field));
				}
				break;
				
			case 42:
				BarCodeComponentBean barCodeCompBean = (BarCodeComponentBean) formComponentBean;
				ZCBarcodeField barCodeFieldMeta = (ZCBarcodeField) field;
				barCodeCompBean.setType(barCodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType());
				barCodeCompBean.setFieldDataType(barCodeFieldMeta.getFormFieldTemplateEntity().getResultDatatype());
				// The old data type and old expression start equal to the current ones.
				barCodeCompBean.setFieldOldDataType(barCodeCompBean.getFieldDataType());
				barCodeCompBean.setUserExpression(ExpressionFieldHandler.getInstance().convertMessageFromDBToUserFormat(barCodeFieldMeta));
				barCodeCompBean.setUserOldExpression(barCodeCompBean.getUserExpression());
				
				Iterator<Form_Field_Template_PlaceHolders> mappingEntities = barCodeFieldMeta.getFormFieldTemplatePlaceholderEntities();
				LinkedHashMap<Integer, Long> identifierVsFormCompId = new LinkedHashMap<Integer, Long>();
				// The placeholder iterator may be null. The LinkedHashMap keeps placeholder order,
				// and a repeated placeholder keeps the last component id. The map is set only when
				// it is not empty.
				while((mappingEntities != null) && mappingEntities.hasNext()) {
					Form_Field_Template_PlaceHolders mappingEntity = mappingEntities.next();
					identifierVsFormCompId.put(mappingEntity.getPlaceholder(), mappingEntity.getReferredFormComponentId());
				}
				if(!identifierVsFormCompId.isEmpty()) {
					barCodeCompBean.setIdentifierVsFormCompId(identifierVsFormCompId);
				}
				break;
				
			case 43:
			case 44:
				DelugeFormComponentBean fileComponentBean = (DelugeFormComponentBean) formComponentBean;
				ZCFormField relatedField = ZCFormFieldUtil.getNestedFormField(field);
				// The form holding the nested field is loaded as a separate bean and marked as a
				// system component.
				DelugeFormBean relatedFormBean = loadFormDetailsToBean(relatedField.getForm(), false, fileComponentBean.getFormBean().getAppBean(), false);
				relatedFormBean.setSystemComponent(Boolean.TRUE);
				
				DelugeFormComponentBean nestedFormCompBean = new DelugeFormComponentBean(relatedField.getDisplayName(), relatedField.getLabelName());
				nestedFormCompBean.setFormBean(relatedFormBean);
				nestedFormCompBean.setColumnName(relatedField.getColumnName());
				fileComponentBean.setNestedFormCompBean(nestedFormCompBean);
				
				// The column is the nested form's primary key column. For example, table name
				// "t_files" gives "t_files_PK".
				fileComponentBean.setColumnName(relatedField.getForm().getTableName() + "_PK");
				// Type 44 reads its file count from the image entity, and type 43 from the file
				// upload entity.
				if(compType == 44) {
					fileComponentBean.setFileCount(field.getFormImageFieldEntity().getFileCount());
				}
				else {
					fileComponentBean.setFileCount(field.getFormFileUploadEntity().getFileCount());
				}
				break;
				
			case 137:
				AudioComponentBean audioComponentBean = (AudioComponentBean) formComponentBean;
				audioComponentBean.setDuration(field.getMediaDuration());
				break;
				
			case 138:
				VideoComponentBean videoComponentBean = (VideoComponentBean) formComponentBean;
				videoComponentBean.setDuration(field.getMediaDuration());
				break;
		}
		
		// Applies to any component type. The users table name, multi-select flag and "USER_ID"
		// reference are set only for system-select display type 101.
		if (field.isUsersField()) {
			DelugeFormComponentBean componentBean = (DelugeFormComponentBean) formComponentBean;
			componentBean.setIsUsersField(true);
			if (field.getFormSystemSelectEntity().getDisplayType() == 101) {
				componentBean.setRelTableName(field.getFormSystemSelectEntity().getTableName());
				componentBean.setIsMultiSelectUsersField(true);
				componentBean.setRefNViewComp("USER_ID");
			}
		}
		
		if(field.isZiaField()) {
			((DelugeFormComponentBean) formComponentBean).setZiaField(true);
			formComponentBean.setZiaType(field.getZiaType());
			
			// Type 4 registers the model id in the form's OCR linked-model map, keyed by the base
			// field's label.
			if(formComponentBean.getZiaType() == 4) {
				formComponentBean.getFormBean().getOCRLinkedModel().put(field.getZiaBaseField().getLabelName(), fieldMetaWrapper.getZiaModelId());
			}
			formComponentBean.setModelId(fieldMetaWrapper.getZiaModelId());
			
			if(field.isPredictionField()) {
				// The field counts as an old prediction field when getZiaModelID is not null. Base
				// field and training criteria are set only for old fields, or when the AI
				// microservice is not supported. The criteria come from the new or the old model
				// manager, depending on isNewPredictionModelField.
				formComponentBean.setIsOldPredictionField(field.getZiaModelID() != null);
				if(!FormAIUtil.isAIMicroServiceSupported() || formComponentBean.getIsOldPredictionField()) {
					formComponentBean.setBaseField(ZCFormFieldWrapper.getPredictionBaseField(field).getLabelName());
					if(fieldMetaWrapper.isNewPredictionModelField()) {
						formComponentBean.setTrainingCriteria(PredictionModelManager.getPredictionModel(fieldMetaWrapper.getZiaModelId()).getDelugeTrainingCriteria());
					}
					else {
						PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(field.getZiaModelID());
						formComponentBean.setTrainingCriteria(predictionModel.getDelugeTrainingCriteria());
					}
				}
				// Dependent field ids are resolved to labels and stored as a JSON array string.
				JSONArray dependentFields = new JSONArray();
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				for(Long fldId : fieldMetaWrapper.getPredictionDependentFieldIds()) {
					dependentFields.put(mmb.getFormField(fldId).getLabelName());
				}
				formComponentBean.setDependentFields(dependentFields.toString());
			}
			else {
				formComponentBean.setBaseField(field.getZiaBaseField().getLabelName());
				if(fieldMetaWrapper.isCustomOCRField()) {
					formComponentBean.setTagFieldId(fieldMetaWrapper.getFormOCRFieldId());
				}
			}					
		}
		
		// The user-input and camera properties are copied only when their entities exist.
		// Otherwise the bean keeps its current values.
		Form_User_Input formUserInputEntity = field.getFormUserInputEntity();
		if(formUserInputEntity != null) {
			formComponentBean.setIsQrcode(formUserInputEntity.getIsQrcode());
			formComponentBean.setIsBarcode(formUserInputEntity.getIsBarcode());
			formComponentBean.setDisableManual(formUserInputEntity.getDisableManual());
		}
		
		Mc_Camera_Properties cameraProperties = field.getCameraPropertyEntity();
		if(cameraProperties != null) {
			formComponentBean.setIsShownOnload(cameraProperties.getShowOnload());
			formComponentBean.setDefaultCamera(cameraProperties.getDefaultCamera());
			formComponentBean.setSwitchCamera(cameraProperties.getSwitchCamera());
			formComponentBean.setPreviewDuration(cameraProperties.getPreviewDuration());
			formComponentBean.setIsSubmitAfterScan(cameraProperties.getSubmitAfterScan());
			formComponentBean.setTimer(cameraProperties.getTimer());
			formComponentBean.setIsGallery(cameraProperties.getShowGallery());
		}
		// Cleared last, after every property is copied. An exception thrown earlier leaves the
		// flag unchanged.
		formComponentBean.setUpdateFieldPropNeeded(false);
	}
}
