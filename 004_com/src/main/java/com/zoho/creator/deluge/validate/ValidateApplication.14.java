package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.ADLMLimit;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Validates an application's forms, fields and workflows. Criteria and workflow validation
 * is delegated to the workflow validator when one is set, otherwise to the workflow parser's validator.
 */
public class ValidateApplication {
  private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
  ValidateWorkFlow validateWF = null;
  WorkflowValidator workflowValidator = null;

  private void validateIntegrationFormField(FormBean formBean) throws Exception {
    DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;    
    DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
    String datasourceLinkName = formBean.getDataSourceLinkName();
    ZCDataSource datasource = null;
    ServiceModuleInfo moduleInfo = null;
    Map<String, ModuleFieldInfo> fields = new HashMap<>();

    // Datasource fields come from the stored datasource when the form or app is being updated or
    // imported from a zip, and otherwise from the app bean's datasources.
    boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
    if(referFromDataSource) {
      datasource = ZCDataSource.getInstance(datasourceLinkName);
      datasource.getFields().forEach(dataSourceField -> fields.put(dataSourceField.getLinkName(), ModuleUtil.toFieldDTO(dataSourceField)));
    } else {
      moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
      moduleInfo.getFields().forEach(moduleField -> fields.put(moduleField.getLinkName(), moduleField));
    }

    Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
    Iterator<FormComponentBean> formCompObjList = formComps.iterator();
    int sequenceNumber = 0;
    List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
    while(formCompObjList.hasNext()) {
      DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
      String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
      int componentType = formCompBean.getComponentType();

      // Skips type 35, fields missing from the definition with visibility 3, buttons, fields with
      // no positive sequence number, and fields that are neither added nor updated.
      if(componentType == 35 || (!formCompBean.isFieldAvailableInDefinition() && formCompBean.getvisibilityType() == 3)
          || formCompBean.isButtonComponent() || formCompBean.getSequenceNumber() <= 0 ||
          (!formCompBean.isAdd() && !formCompBean.getIsUpdate())) {
        continue;
      }

      if(!fields.containsKey(dataSourceFieldLinkName)) {
        throw new ApplicationException("integform.invalidfield", new String[] { dataSourceFieldLinkName, datasourceLinkName },
            formCompBean.getFormCompTree().getLine());
      }

      ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
      int datasourceFieldType = field.getFieldType().getCreatorFieldType();

      if(field.isReportOnlyField()) {
        throw new ApplicationException("datasourcefield.immutablefield",
            new String[]{field.getLinkName(), formBean.getFormDisplayName()}, formCompBean.getFormCompTree().getLine());
      }

      // A type of -1 means the field was declared without a type, so it takes the datasource
      // field's type and its tree is validated again as that type; the rebuilt bean keeps the
      // original bean's sequence, column, id and add/update flags.
      if(componentType == -1) {
        formCompBean.setComponentType(datasourceFieldType);
        componentType = datasourceFieldType;
        ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
        // The old bean is removed through the iterator so the loop can go on; its replacement is
        // added only after the loop, because adding it here would change the collection being
        // iterated.
        formCompObjList.remove();
        DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),
            (DelugeFormBean) formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
        actualFormCompBean.setFieldAvailableInDefinition(true);
        actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
        actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
        actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
        actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
        actualFormCompBean.setAdd(formCompBean.isAdd());
        toBeReplaceFormComps.add(actualFormCompBean);
        formCompBean = actualFormCompBean;
      }

      // A declared type must equal the datasource field's type; the FLOAT mapping comes after this
      // check, so the check compares against the datasource type.
      if(componentType != datasourceFieldType) {
        throw new ApplicationException("integform.invalidtype", 
            new String[] { ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName() },
            formCompBean.getFormCompTree().getLine());
      }

      if(formBean.isUpdate()) {
        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
      } else {
        ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
      }

      // Float datasource fields are held as NUMBER components.
      if(datasourceFieldType == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
        formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
      }

      if(field.isPickListTypeField()) {
        int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;
        ((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);

        // Options are the "key" values of the pick list entries, in order; each entry must be a
        // JSONObject with a "key", otherwise getString throws.
        List<String> actualOptions = new ArrayList<String>();
        field.getPickListValues().forEach(pickListValue ->  {
          actualOptions.add(((JSONObject) pickListValue).getString("key"));
        });
        String[] options = new String[actualOptions.size()];
        int index = 0;
        for(String option : actualOptions) {
          options[index++] = option;
        }

        ((RelatedFormComponentBean) formCompBean).setOptions(options);
      }

      // A mandatory datasource field needs a mandatory component whose tree also has a child of
      // type 570.
      if(field.isMandatory() && (!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(570) == null)) {
        throw new ApplicationException("integform.mandatory", new String[] { formCompBean.getLabelName(), formBean.getDataSourceLinkName() },
            formCompBean.getFormCompTree().getLine());
      }

      formCompBean.setDatasourceFieldInfo(field);
      // Each matched field is removed, so after the loop the map holds only datasource fields that
      // no form component claimed; on create these are added to the form below.
      fields.remove(dataSourceFieldLinkName);
      // Counts the components that matched, so added fields are numbered after them. With 3
      // matched components, the first added field gets 4, the next 5.
      sequenceNumber += 1;
    }

    for(DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
      formBean.addFormComponentBean(formCompBean);
      if(formCompBean.getIsUpdate()) {
        delugeFormBean.addModifiedFormComps(formCompBean);
      }
    }

    // Only on create are unmatched datasource fields turned into form components.
    if(!formBean.isUpdate()) {
      formBean.setDataSourceLinkName(datasourceLinkName);
      Set<String> fieldLinkNames = fields.keySet();
      for(String fieldLinkName : fieldLinkNames) {
        ModuleFieldInfo field = fields.get(fieldLinkName);

        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(),
            field.getDisplayName(), formBean, false);
        formCompBean.setFormBean(formBean);
        formCompBean.setFieldSize((byte)2);
        sequenceNumber += 1;
        formCompBean.setSequenceNumber(sequenceNumber);
        formCompBean.setDataSourceFieldLinkName(fieldLinkName);
        formCompBean.setShowto(3);
        ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);

        if(field.isPickListTypeField()) {
          int selectDisplayType = field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN ? 1100 : 102;
          ((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
        } else if (field.getFieldType().getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
          formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
          NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
          numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
          // Float fields added this way show 2 decimal places.
          numberCompBean.setDecimalLength(2);
        }
        formCompBean.setDatasourceFieldInfo(field);
        formBean.addFormComponentBean(formCompBean);
      }
    }
  }

  /**
   * Checks an AI field's base field and, for new fields, counts it against the plan's AI field
   * limit.
   */
  private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws JSONException, Exception {
      String baseFieldLabelName = formComponentBean.getBaseField();
      Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
      AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType().intValue());
      // Type 1 is prediction; only a prediction field with a model id skips the base field check.
      if(formComponentBean.getZiaType() != 1 || formComponentBean.getModelId() == null) {
          if (!formBean.hasFormComponent(baseFieldLabelName)) {
              throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
          }
          // Fields that already exist may keep a base field of type 12 or 30 even when the AI type
          // does not allow it; new fields may not.
          if (!ziaType.getAllowedBaseCompTypes().contains(formBean.getFormComponentBean(baseFieldLabelName).getComponentType()) && (formComponentBean.isAdd() || 
                ((formBean.getFormComponentBean(baseFieldLabelName).getComponentType() != 12) 
                      && (formBean.getFormComponentBean(baseFieldLabelName).getComponentType() != 30)))) {
              throw new ApplicationException("invalidAIFieldType",new String[]{baseFieldLabelName,ziaType.getTypeName()}, lineNum);
          }
      }
      boolean isPrediction = formComponentBean.getZiaType().equals(1);
      if(isPrediction) {
          validatePredictionFields(formComponentBean,formBean);
      }
      else if(formComponentBean.getZiaType().equals(4) && formComponentBean.getModelId() != null) {
        FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
        if(baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
          throw new ApplicationException("tagFieldAlreadyCreated", new String[] { baseCompBean.getLabelName() }, lineNum);
        }
        baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
      }
      // Only new AI fields count against the plan limit. Sandbox creation and apps that have a
      // sandbox app are not counted, and an app whose metadata cannot be read is counted as if it
      // had none.
      if(!formComponentBean.getIsUpdate()) {
        DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
        if(delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
          ZCApplication app = null;
          try {
            app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
          } catch (Exception ex) {
              LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
          }
          if(app == null || !app.hasSandboxApp()) {
              JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
              if (aiFieldsCountObj == null) {
                aiFieldsCountObj = new JSONObject();
                delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
              }
              if(SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()){
                  boolean hasCustomModel = formComponentBean.getModelId() != null;
                  String curCount  = (!isPrediction && !hasCustomModel) ? "curReadyToUseCount" : "curCustomModelCount";
                  String maxCount = (!isPrediction && !hasCustomModel) ? "maxReadyToUseCount" : "maxCustomModelCount";

                  // Limits are read once per app bean and kept in its count object; the current
                  // count starts at the plan's usage and goes up by one per new AI field. A
                  // maximum of -1 means no limit. With a maximum of 5 and a usage of 4, the first
                  // new field reaches 5 and passes, and the second reaches 6 and fails.
                  if(!aiFieldsCountObj.has(maxCount)) {
                      ADLMLimit planObj = ADLMLimit.getLimitObj((!isPrediction && !hasCustomModel) ?
                              Limit.READYTOUSE_AI_MODELER : Limit.CUSTOM_AI_MODELER);
                      aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                      aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                  }
                  aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                  if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                      throw new ApplicationException("Maximum number of "+(!isPrediction && !hasCustomModel ? "Ready to Use AI":"Custom AI ")+" fields limit is reached.");
                  }
              }else{
                  String curCount  = (isPrediction ? "curPredictionCount" : "curZiaCount");
                  String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                  if(!aiFieldsCountObj.has(maxCount)) {
                      ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                      aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                      aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                  }
                  aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
                  if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                      throw new ApplicationException("Maximum number of "+(isPrediction ? "Prediction":"Zia")+" fields limit is reached.");
                  }
              }
          }
        }
      }
  }

  /**
   * Each dependent field label must exist on the form and be of a supported type, with the same
   * type 12 and 30 allowance for existing fields. Every entry must be a String.
   */
  private void validatePredictionFields(FormComponentBean formComponentBean,FormBean formBean) {
      Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
      JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
      int dependentFieldCount = dependentFields.length();
      for(int i=0; i<dependentFieldCount; i++){
          String labelName = (String) dependentFields.get(i);
          if(!formBean.hasFormComponent(labelName)){
              throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
          }
          if(!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) &&
                  (formComponentBean.isAdd() || (formBean.getFormComponentBean(labelName).getComponentType() != 12 
                                                  && formBean.getFormComponentBean(labelName).getComponentType() != 30)))
          {
                throw new ApplicationException("invalidAIFieldType",
                  new String[]{labelName,"Prediction"}, lineNum);
          }
      }
      // Without a custom model the prediction field copies its base field's properties.
      if(formComponentBean.getModelId() == null) {
        formComponentBean.clonePredictionBaseFieldProperties();
      }
  }

	/**
	 * The workflow validator is used when set; otherwise validateWF must be set. The parser
	 * validator gets the same symbol table for both of its table arguments.
	 */
	public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception{        
        WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validateCriteria(criteriaTree, frmSymTable);
        }
        else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
        }
		return wfSymTable;
	}
	
	/**
	 * The reference form's symbol table is passed first, ahead of the form's own.
	 */
	public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception{        
        WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable);
        }
        else {
            wfSymTable = validateWF.validateCriteria(criteriaTree, refFrmSymTable, frmSymTable, 26);
        }
		return wfSymTable;
	}	

	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable) throws Exception{
		WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType);
        }
        else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
        }
        // Workflow types 11, 10 and 51 are validated but not registered on the form's symbol
        // table.
        if ((workflowType != 11) && (workflowType != 10)
                 && (workflowType != 51)) {
            frmSymTable.addWorkFlowSymbolTable(workflowType,wfSymTable);
        }
        return wfSymTable;
	}
	
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable,String subFormCompLinkName) throws Exception {
	    WorkFlowSymbolTable wfSymTable = null;
        if(workflowValidator != null) {
            wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        else {
            wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
        }
        return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,String workflowType, Boolean isUpdate) throws Exception {
        if(workflowValidator != null) {
            return workflowValidator.validate(workflowTree, false, isUpdate);
        }
        else {
            return validateWF.validate(workflowTree, false, isUpdate);
        }
	}

}
