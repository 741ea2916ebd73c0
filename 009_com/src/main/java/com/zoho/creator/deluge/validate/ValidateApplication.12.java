package com.zoho.creator.deluge.validate;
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
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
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

public class ValidateApplication
{	
 	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName()); 
 	
	ValidateWorkFlow validateWF = null;
	
	WorkflowValidator workflowValidator = null;
	
	/**
	 * Checks each declared field of an integration form against its datasource's fields. Untyped
	 * fields take the datasource type, and type, mutability and mandatory rules must match. On
	 * creation, any datasource fields left undeclared are added to the form.
	 */
	private void validateIntegrationFormField(FormBean formBean) throws Exception
	{
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		
		String datasourceLinkName = formBean.getDataSourceLinkName();
		
		ZCDataSource datasource = null;
		ServiceModuleInfo moduleInfo = null;
		
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		
		// When the form or app is updated, or on zip datasource import, fields come from the
		// stored datasource. Otherwise they come from the datasources declared on the app bean.
		boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
		if(referFromDataSource) {
			datasource = ZCDataSource.getInstance(datasourceLinkName);					 
			// Keyed by link name. If two fields share a link name, the later one replaces the
			// earlier.
			datasource.getFields().forEach((field) -> {
				ModuleFieldInfo info = fields.put(field.getLinkName(), ModuleUtil.toFieldDTO(field));
			});
		
		} else {
			
			moduleInfo = (ServiceModuleInfo) appBean.getDatasources().get(datasourceLinkName);
			moduleInfo.getFields().forEach(field -> {
				ModuleFieldInfo info = fields.put(field.getLinkName(), field);
			});
		} 
		Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
		Iterator<FormComponentBean> formCompObjList = formComps.iterator();
		int sequenceNumber = 0;
		
		List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<DelugeFormComponentBean>();	
		while(formCompObjList.hasNext()) {
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();
			String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
			int componentType = formCompBean.getComponentType();
			
			// Only added or updated components with a positive sequence number are checked, and
			// never buttons.
			if(componentType != 35 
					&& (formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType().intValue() != 3 )
					&& !formCompBean.isButtonComponent()
					&& formCompBean.getSequenceNumber()>0
					&& (formCompBean.isAdd() || formCompBean.getIsUpdate()) ) {
				
				if(!fields.containsKey(dataSourceFieldLinkName)) {
					throw new ApplicationException("integform.invalidfield",new String[] {dataSourceFieldLinkName,datasourceLinkName},formCompBean.getFormCompTree().getLine());
				}	
					
				ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
			
				int datasourceFieldType = field.getFieldType().getCreatorFieldType();
			
				if(field.isReportOnlyField()) {
					throw new ApplicationException("datasourcefield.immutablefield",new String[] {field.getLinkName(),formBean.getFormDisplayName()},formCompBean.getFormCompTree().getLine());				
				}
				
				// Field declared without a type: take the datasource field's type and rebuild the bean
				if(componentType == -1) {
					
					formCompBean.setComponentType(datasourceFieldType);
					componentType = datasourceFieldType;
					ValidateTree validateTreeObj=new ValidateTree(appBean ,appBean.isUpdate(), !appBean.isOldpopulation(), appBean.isAdvanceFormTemplate());
					// Removing through the iterator is what allows dropping this entry from the
					// form's component map in the middle of the loop. The rebuilt bean is put back
					// only after the loop, because adding during iteration would break the
					// iterator.
					formCompObjList.remove();
					DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),(DelugeFormBean)formBean, ! ((DelugeAppBean) appBean).hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true, componentType);
					actualFormCompBean.setFieldAvailableInDefinition(true);
					actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
					actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
					actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
					actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
					actualFormCompBean.setAdd(formCompBean.isAdd());
					toBeReplaceFormComps.add(actualFormCompBean);
					formCompBean = actualFormCompBean;	
				} 
				
				// This runs after an untyped field has been rebuilt, so it only fails for an
				// explicitly declared type that differs.
				if(componentType != datasourceFieldType) {
					throw new ApplicationException("integform.invalidtype",new String[]{ZCFormField.ComponentType.fromValue(componentType).getStringValue(),formBean.getFormLinkName()},formCompBean.getFormCompTree().getLine());				
				}
				
				if(formBean.isUpdate()) {
					ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
				} else { 
					ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
				}
				
				// This comes after the type check, so a float field must first be declared with
				// the float type before it is stored as a number.
				if(datasourceFieldType == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()){
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
				}

				if(field.isPickListTypeField()) {
					int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;    	
					((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
					
					// Options always come from the datasource's pick-list "key" values, in their
					// order, and replace any options declared in the form.
					List<String> actualOptions = new ArrayList<>();
					field.getPickListValues().forEach((object) -> {
						actualOptions.add(((JSONObject) object).getString("key"));
					});					
					String[] options = new String[actualOptions.size()]; 
					int index = 0;
					for (String option : actualOptions) {
						options[index++] = option;
					}
					((RelatedFormComponentBean) formCompBean).setOptions(options);
				}
				
				// A mandatory datasource field needs the form field marked mandatory and a child
				// of type 523 in its tree.
				if(field.isMandatory()) {
					if(!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(523) == null) {
						throw new ApplicationException("integform.mandatory", new String[] { formCompBean.getLabelName(),formBean.getDataSourceLinkName() },
							formCompBean.getFormCompTree().getLine());
					}
				}
			
				// Each matched field leaves the map. After the loop, the map holds only datasource
				// fields the form never declared. A second component naming the same datasource
				// field fails the containsKey check above.
				fields.remove(dataSourceFieldLinkName);
				sequenceNumber++;
			}
		}
		
		// Replacement beans are added here instead of inside the loop. Updated ones are also
		// recorded as modified components.
		for(DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
			formBean.addFormComponentBean(formCompBean);
			if(formCompBean.getIsUpdate() ) {
				delugeFormBean.addModifiedFormComps(formCompBean);
			}
		}
		
		// On creation, add the datasource fields not declared in the form
		if(!formBean.isUpdate()) {
			
			formBean.setDataSourceLinkName(datasourceLinkName);
			
			Set<String> fieldLinkNames = fields.keySet();
			for(String fieldLinkName : fieldLinkNames) {				
				ModuleFieldInfo field = fields.get(fieldLinkName);
				FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(), field.getLinkName(), field.getDisplayName(), formBean, false);
				formCompBean.setFormBean(formBean);
				formCompBean.setFieldSize(Byte.valueOf((byte) 2));
				// Appended fields continue after the matched ones. For example, 3 matched
				// components give the appended fields 4, 5, 6 and so on.
				formCompBean.setSequenceNumber(++sequenceNumber);
				formCompBean.setDataSourceFieldLinkName(fieldLinkName);
				formCompBean.setShowto(3);
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
				if(field.isPickListTypeField()) {
					int selectDisplayType = field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN ? 1100 : 102;    	
					((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
				} else if(field.getFieldType().getCreatorFieldType() == ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldType()) {
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
					NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
					numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
					numberCompBean.setDecimalLength(2);
				}
				formBean.addFormComponentBean(formCompBean);
			} 
		}
	}

	/**
	 * The base field must exist in the form and be of a type allowed for this Zia type. Prediction
	 * fields also get their dependent fields checked.
	 */
	private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws JSONException, Exception {
		String baseFieldLabelName = formComponentBean.getBaseField();
		Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
		AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
		if (!formBean.hasFormComponent(baseFieldLabelName)) {
			throw new PopulateException("fieldNotExist", new String[] { baseFieldLabelName }, lineNum);
		}
		if (!ziaType.getAllowedBaseCompTypes().contains(formBean.getFormComponentBean(baseFieldLabelName).getComponentType())) {
			throw new ApplicationException("invalidAIFieldType", new String[] { baseFieldLabelName, ziaType.getTypeName() }, lineNum);
		}
		
		// Zia type 1 is handled as a prediction field.
		boolean isPrediction = formComponentBean.getZiaType().equals(1);
		if (isPrediction) {
			validatePredictionFields(formComponentBean, formBean);
		}
		
		// Only new fields count toward the plan limit. Sandbox creation and apps that have a
		// sandbox app are skipped.
		if (!formComponentBean.getIsUpdate()) {
			DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
			if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
				ZCApplication app = null;
				try {
					app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
				} catch (Exception ex) {
					LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
				}
				// A failed app lookup leaves app null, so the limit is still enforced.
				if (app == null || !app.hasSandboxApp()) {
					JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
					if (aiFieldsCountObj == null) {
						aiFieldsCountObj = new JSONObject();
						delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
					}
					String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
					String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
					// The plan limit is read once per app bean and cached in the count object.
					// Later fields only increment the cached count. For example, with max 5 and
					// usage 4, the first new field reaches 5 and passes, and the second reaches 6
					// and throws.
					if (!aiFieldsCountObj.has(maxCount)) {
						ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
						aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
						aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
					}
					aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1);
					// A max of -1 means no limit.
					if (aiFieldsCountObj.getLong(maxCount) != -1 && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
						throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
					}
				}
			}
		}
	}

	private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean){
		Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
		// The dependent fields are held as a JSON array of label names. Each one must exist in the
		// form and have a supported prediction type.
		JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
		for (int i = 0, l = dependentFields.length(); i < l; i++) {
			String labelName = (String) dependentFields.get(i);
			
			if (!formBean.hasFormComponent(labelName)) {
				throw new PopulateException("fieldNotExist", new String[] { labelName }, lineNum);
			}
			if (!Fields.supportedPredictionFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType())) {
				throw new ApplicationException("invalidAIFieldType", new String[] { labelName, "Prediction" }, lineNum);
			}
		}
		
		//cloning baseField property into predictionField
		formComponentBean.clonePredictionBaseFieldProperties();
	}
  
	/**
	 * workflowValidator is used when set. Otherwise validateWF must be set.
	 */
	public  WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree,NView frmSymTable) throws Exception 
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validateCriteria(criteriaTree, frmSymTable);
		} else {
			wfSymTable = validateWF.validateCriteria(criteriaTree, frmSymTable, frmSymTable, 26);
		}
		return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable) throws Exception
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType);
		} else {
			wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType);
		}
		
		// Workflow types 11, 10 and 51 are validated but not registered in the form symbol table.
		// All other types are stored there under their type.
		if(workflowType != 11 && workflowType != 10 && workflowType != 51) {
			frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
		}
		return wfSymTable;
	}
	
	/**
	 * Unlike validateWorkflow, the result is not registered in the form symbol table.
	 */
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree,int workflowType,NView frmSymTable, String subFormCompLinkName) throws Exception
	{
		WorkFlowSymbolTable wfSymTable = null;
		if(workflowValidator != null) {
			wfSymTable = workflowValidator.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
		} else {
			wfSymTable = validateWF.validate(workflowTree, frmSymTable, workflowType, subFormCompLinkName);
		}
	
		return wfSymTable;
	}
	
	public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree,String workflowType,Boolean isUpdate) throws Exception
	{
		if(workflowValidator != null ) {
			return workflowValidator.validate(workflowTree, false, isUpdate);
		}
		return validateWF.validate(workflowTree,false, isUpdate);
	}
}
