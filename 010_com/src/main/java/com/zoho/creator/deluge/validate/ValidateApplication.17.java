package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SelectComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.Tree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates form metadata against integration modules and AI field rules. Criteria and workflow
 * checks go to either the new or the legacy validator.
 */
public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    ValidateWorkFlow validateWF = null;
    SymbolTable symTable;
    boolean isNewPopulation;

    /**
     * Matches each form component of an integration form to its module field by datasource link
     * name and aligns the component's type, options and mandatory flag with the field. For a new
     * form, it also creates components for module fields no component matched.
     */
    private void validateIntegrationFormField(FormBean formBean) throws Exception {
        // First validate whether form component's set datasource field linkName exist in module or not.
        DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
        DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
        String datasourceLinkName = formBean.getDataSourceLinkName();

        ZCDataSource datasource = null;
        ServiceModuleInfo moduleInfo = null;
        Map<String, ModuleFieldInfo> fields = new LinkedHashMap<String, ModuleFieldInfo>();
        // For updates and zip imports, fields come from the stored datasource; otherwise they come
        // from the app bean's datasources. The LinkedHashMap keeps module order, which sets the
        // order of created components.
        boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
        if (referFromDataSource) {
            datasource = ZCDataSource.getInstance(datasourceLinkName);
            datasource.getFieldsDto(null).forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
        } else {
            moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
            moduleInfo.getFields().forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
        }
        Collection<FormComponentBean> formComps = formBean.getFormComponents().values(); 
        Iterator<FormComponentBean>  formCompObjList = formComps.iterator();
        int sequenceNumber = 1;
        List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
        while (formCompObjList.hasNext()) {
            DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
        	String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
        	int componentType = formCompBean.getComponentType();            
            if(componentType == 35) {
                // Components of type 35 are skipped.
                continue;
            }
            // Components that fail this filter are never matched, so their module fields stay in
            // the map and, for a new form, get a second component created below.
            if((formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3) && !formCompBean.isButtonComponent() && formCompBean.getSequenceNumber() > 0 && (formCompBean.isAdd() || formCompBean.getIsUpdate())) { // If added compBean does not exist in module then should throw error
                if (!(fields.containsKey(dataSourceFieldLinkName))) {
                    throw new ApplicationException("integform.invalidfield", new String[] { dataSourceFieldLinkName, datasourceLinkName }, formCompBean.getFormCompTree().getLine());
                } else {
                	ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
                	int datasourceFieldType = field.getFieldType().getCreatorFieldType();
                	if (field.isReportOnlyField()) {
                        throw new ApplicationException("datasourcefield.immutablefield", new String[] {field.getLinkName(), formBean.getFormDisplayName()}, formCompBean.getFormCompTree().getLine());
                	}
                    // A type of -1 takes the module field's type. The tree is then validated again
                    // as that type, and position, id and add/update flags are copied onto the
                    // rebuilt bean.
                    if (componentType == -1) {
                        formCompBean.setComponentType(datasourceFieldType);
                        componentType = datasourceFieldType;
                        ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
                        // The component is removed through the iterator so the loop can go on. Its
                        // rebuilt replacement is added only after the loop, from
                        // toBeReplaceFormComps.
                        formCompObjList.remove();
                        DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(), (DelugeFormBean)formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
                        actualFormCompBean.setFieldAvailableInDefinition(true);
                        actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
                        actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
                        actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
                        actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
                        actualFormCompBean.setAdd(formCompBean.isAdd());
                        toBeReplaceFormComps.add(actualFormCompBean);
                        formCompBean = actualFormCompBean;
                    }
                    // Always true for a component rebuilt above. Otherwise the declared type must
                    // equal the module field's type, or integform.invalidtype is thrown.
                    if(componentType == datasourceFieldType) {
                        if (formBean.isUpdate()) {
                    	    ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
                        } else {
                    	    ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
                        }
	                    switch (field.getFieldType()) {
	                        case FLOAT: formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
	                                    break;
	                        case DROP_DOWN:
	                        case MULTI_SELECT:
	                        		// Drop-down module fields get display type 1100, and
	                        		// multi-select ones get 102.
	                        		int selectDisplayType = (datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType()) ? 1100 : 102;
	                        		((RelatedFormComponentBean)formCompBean).setDisplayType(selectDisplayType);
	                        		if(field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN) {
	                        			((RelatedFormComponentBean)formCompBean).setSelectType(6);
	                        		}
	                        		// Options are the picklist "key" values in module order. An
	                        		// entry without "key" makes getString throw.
	                        		List<String> actualOptions = new ArrayList<>();
	                        		((ModuleSelectFieldInfo)field).getPickListValues().forEach(object -> {
	                        			actualOptions.add(((JSONObject)object).getString("key"));
	                        		});
	                        		String[] options = new String[actualOptions.size()];
	                        		int index = 0;
	                        		for (String option : actualOptions) {
	                        			options[index++] = option;
	                        		}
	                        		((RelatedFormComponentBean)formCompBean).setOptions(options);
	                        		break;
	                        case LABEL_VALUE_DROPDOWN:
                        			LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
                        			linkComponentBean.setLinkFieldType(5);
                        			linkComponentBean.setDisplayType(1100);
	                                break;
	                        case EXTERNAL_SELECT_FIELD:
                        			((SelectComponentBean) formCompBean).setDisplayType(1100);
	                                break;
	                        default: //no action
	                    }
	                    // For integform, form component bean field mandatory type should be same as module field mandatory type
                        if (field.isMandatory()) {
                        	if (formCompBean.isMandatory()) {
                        		Tree rhsTree = formCompBean.getFormCompTree().getFirstChildWithType(622);
                                if (rhsTree == null) { // mandatory component without a child of type 622
                                    throw new ApplicationException("integform.mandatory", new String[]{formCompBean.getLabelName(), formBean.getDataSourceLinkName()}, formCompBean.getFormCompTree().getLine());
                                }
                            }
                            else {
	                            throw new ApplicationException("integform.mandatory", new String[]{formCompBean.getLabelName(), formBean.getDataSourceLinkName()}, formCompBean.getFormCompTree().getLine());
                            }
	                    }
                        formCompBean.setDatasourceFieldInfo(field);
                        // Removing the matched field means the map ends up holding only module
                        // fields no component claimed. It also means a second component naming the
                        // same field fails the containsKey check above and throws
                        // integform.invalidfield.
                        fields.remove(dataSourceFieldLinkName);
                        // The counter starts at 1 and counts matched components, not their own
                        // sequence numbers. Example: 3 matches leave it at 4, so the first created
                        // non-identifier field gets 5.
                        sequenceNumber++;
                    } else {
                        throw new ApplicationException("integform.invalidtype", new String[] {ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName()}, formCompBean.getFormCompTree().getLine());
                    }
                }
            }
        }
        //replacing the formComps rebuilt above.
        for (DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
            formBean.addFormComponentBean(formCompBean);
            // A rebuilt component that carries the update flag is also recorded as modified on the
            // form.
            if (formCompBean.getIsUpdate()) {
                delugeFormBean.addModifiedFormComps(formCompBean);
            }
        }
        // Module fields left without a form component get one created here.
        if (!formBean.isUpdate()) {
	        formBean.setDataSourceLinkName(datasourceLinkName);
	        Set<String> fieldLinkNames = fields.keySet();
	        for (String fieldLinkName : fieldLinkNames) {
		        ModuleFieldInfo field = fields.get(fieldLinkName);
		        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(), field.getDisplayName(), formBean, false);
		        formCompBean.setFormBean(formBean);
		        formCompBean.setFieldSize((byte)2);
		        formCompBean.setDataSourceFieldLinkName(fieldLinkName);
		        formCompBean.setShowto(3);
		        if (field.isIdentifier()) {
		            // Identifier fields get no position. Their negative sequence number also keeps
		            // them out of the match check above on later runs.
		            formCompBean.setSequenceNumber(-10);
		        } else {
	        	    sequenceNumber++;
	                formCompBean.setSequenceNumber(sequenceNumber);
	                formCompBean.setFieldRow((short)1);
	                // The sequence number must fit a short and the field column a byte, or parsing
	                // throws.
	                FieldPosition fieldPos = new FieldPosition((byte)formCompBean.getFieldSize(), Short.parseShort(""+formCompBean.getSequenceNumber()), formCompBean.getFieldRow(), Byte.valueOf(""+formCompBean.getFieldColumn()));
	                formCompBean.setNewFieldPosition((fieldPos.getHex()));
	            }
		        // Created components always retain immutable module properties. Matched ones do so
		        // only when the form is an update.
		        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
	            switch (field.getFieldType()) {
                    case FLOAT: formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
                                NumberComponentBean numberCompBean = ((NumberComponentBean)formCompBean);
                                // Only created float fields get the FLOAT display type and 2
                                // decimals. Matched ones only change component type.
                                numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
                                numberCompBean.setDecimalLength(2);
                                break;
                    case DROP_DOWN: ((RelatedFormComponentBean)formCompBean).setDisplayType(1100);
                                    ((RelatedFormComponentBean)formCompBean).setSelectType(6);
                                    break;
                    case MULTI_SELECT: ((RelatedFormComponentBean)formCompBean).setDisplayType(102);
                                    break;
                    case LABEL_VALUE_DROPDOWN: 
                                    LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
                                    linkComponentBean.setLinkFieldType(5);
                                    linkComponentBean.setDisplayType(1100);
                                    break;
                    case EXTERNAL_SELECT_FIELD:
                                    ((SelectComponentBean) formCompBean).setDisplayType(1100);
                                    break;
                    default: //no action
                }
	            formCompBean.setDatasourceFieldInfo(field);
	            formBean.addFormComponentBean(formCompBean);
	        }
        }
    }
    
    /**
     * Checks an AI field's base field, OCR model links and plan limits. Fails with the script line
     * of the component.
     */
    private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws  Exception {
        String baseFieldLabelName = formComponentBean.getBaseField();
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
        // A type 1 field with a model id skips the base-field checks.
        if (!(formComponentBean.getZiaType() == 1 && formComponentBean.getModelId() != null)) {
            if (!formBean.hasFormComponent(baseFieldLabelName)) {
                throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
            }
            Integer baseFieldCompType = formBean.getFormComponentBean(baseFieldLabelName).getComponentType();
            // A new field's base type must be in the allowed set. An existing field may also keep
            // base type 12 or 30. Type 4 on a base of type 18 needs a C6 account either way.
            if (!(ziaType.getAllowedBaseCompTypes().contains(baseFieldCompType)) && (formComponentBean.isAdd() || (baseFieldCompType != 12 && baseFieldCompType != 30)) || (formComponentBean.getZiaType() == 4 && baseFieldCompType == 18 && !SpaceUtil.isC6Account())) {
                throw new ApplicationException("invalidAIFieldType", new String[] {baseFieldLabelName , ziaType.getTypeName()}, lineNum);
            }
        }
        boolean isPrediction = formComponentBean.getZiaType().equals(1);
        if (isPrediction) {
            validatePredictionFields(formComponentBean, formBean);
        } else if (formComponentBean.getZiaType().equals(4)) {
            FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
            if (formComponentBean.isAdd()) {
                // base field for this field should not be linked to any other OCR field.
                if (!FieldValidator.isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
                    if (formComponentBean.getModelId() != null) {
                        String modelName = OCRModelManager.getOCRModel((DelugeAppBean) formComponentBean.getFormBean().getAppBean(), formComponentBean.getModelId()).getModelLinkName();
                        throw new ApplicationException("baseFieldLinkedToAnotherModel", new String[]{baseCompBean.getLabelName(), modelName}, lineNum);
                    } else {
                        throw new ApplicationException("baseFieldLinkedToReadyToUse", baseCompBean.getLabelName(), lineNum);
                    }
                }
                // Only added OCR fields record their base field to model link on the form.
                formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(), formComponentBean.getModelId());
            }
            if (formComponentBean.getModelId() != null) { //base field / model validation is not needed for readytouse
                if (!FieldValidator.isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
                    throw new ApplicationException("unCompatibleBaseField", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                // Within one base component a tag field id may be used once. The id is recorded
                // straight after the check.
                if (baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
                    throw new ApplicationException("tagFieldAlreadyCreated", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
            }
        }
        // Only new AI fields count toward plan limits, and never during sandbox creation or for an
        // app that has a sandbox app.
        if (!formComponentBean.getIsUpdate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
        if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
            ZCApplication app = null;
            try {
                app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
            } catch (Exception ex) {
                // The lookup failure is logged at FINEST and not rethrown.
                LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
            }
            // A failed app lookup leaves app null, so the limit is still enforced.
            if (app == null || !app.hasSandboxApp() ) {
                    JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
                    if (aiFieldsCountObj == null) {
                        aiFieldsCountObj = new JSONObject();
                        delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
                    }
                    if (SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) {
                        boolean hasCustomModel = formComponentBean.getModelId() != null;
                        // A prediction field always counts against the custom-model limit, whether
                        // or not it has a model id.
                        String curCount = (!isPrediction && !hasCustomModel) ? "curReadyToUseCount" : "curCustomModelCount";
                        String maxCount = (!isPrediction && !hasCustomModel) ? "maxReadyToUseCount" : "maxCustomModelCount";
                        // Plan limits are read once per app bean for each key and kept in
                        // aiFieldsCountObj. Each later AI field in the same run only bumps the
                        // cached count. Example: max 5 and usage 4, so the first new field makes 5
                        // and passes, and the second makes 6 and throws.
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj((!isPrediction && !hasCustomModel) ? Limit.READYTOUSE_AI_MODELER : Limit.CUSTOM_AI_MODELER);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                        // A max of -1 means no limit.
                        if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + ((!isPrediction && !hasCustomModel) ? "Ready to Use AI" : "Custom AI ") + " fields limit is reached.");
                        }
                    } else {
                    String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
                    String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                    if (!aiFieldsCountObj.has(maxCount)) {
                        ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                        aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                        aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                    }
                    aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                    if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks a prediction field's own type and that each dependent field exists with a supported
     * type.
     */
    private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean) {
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        // An existing prediction field may keep types 29, 12 or 30 even when they are outside the
        // allowed set. A new one must be in the set.
        if (!(AppSyntax.ZIA_TYPES.getZiaType(1).getAllowedCompTypes().contains(formComponentBean.getComponentType())) && (formComponentBean.isAdd() || (formComponentBean.getComponentType() != 29 && formComponentBean.getComponentType() != 12 && formComponentBean.getComponentType() != 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[] {formComponentBean.getLabelName() , AppSyntax.ZIA_TYPES.getZiaType(1).getTypeName()}, lineNum);
        }
        // Dependent fields are read as JSON array text. Each element must be a string label of a
        // component on this form.
        JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
        int dependentFieldCount = dependentFields.length();
        for (int i = 0; i < dependentFieldCount; i++) {
            String labelName = (String) dependentFields.get(i);
            if (!formBean.hasFormComponent(labelName)) {
                throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
            }
            // As with the field itself, existing fields tolerate dependents of type 12 or 30.
            if (!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) && (formComponentBean.isAdd() || (formBean.getFormComponentBean(labelName).getComponentType() != 12 && formBean.getFormComponentBean(labelName).getComponentType() != 30))) {
                throw new ApplicationException("invalidAIFieldType", new String[] {labelName , "Prediction"}, lineNum);
            }
        }
    }

    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        // isNewPopulation chooses DelugeValidate. Otherwise the legacy path uses validateWF, which
        // starts null and must be assigned before these calls.
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, frmSymTable);
        } else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            // Both paths take the reference view before the form's own view.
            wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree, refFrmSymTable, frmSymTable);
        } else {
        	wfSymTable = validateWF.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable, 26);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable);
        } else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
        }
        // Workflows of type 11, 10 or 51 are validated but not registered on the form's symbol
        // table.
        if(workflowType != 11 && (workflowType != 10) && (workflowType != 51)) {
            frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
        }
        return wfSymTable;
    }
    
    /**
     * Subform workflows are never registered on the form's symbol table.
     */
    private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable, String subFormCompLinkName) throws Exception {
        WorkFlowSymbolTable wfSymTable = null;
        if (isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable, subFormCompLinkName);
        } else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        return wfSymTable;
    }
    
    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, DelugeValidate delugeValidate, Boolean isUpdate) throws Exception {
        if (isNewPopulation) {
            return delugeValidate.validateFunction(workflowTree, false, isUpdate);
        }
       // isUpdate is unboxed here, so null throws on the legacy path.
       return validateWF.validate(workflowTree, false, isUpdate.booleanValue());
    } 
}
