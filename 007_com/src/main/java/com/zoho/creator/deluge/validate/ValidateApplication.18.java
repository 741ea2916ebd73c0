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
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateApplication {

    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    SymbolTable symTable;

    private void validateIntegrationFormField(FormBean formBean) throws Exception {
		DelugeFormBean delugeFormBean = (DelugeFormBean) formBean;
		DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
		String datasourceLinkName = formBean.getDataSourceLinkName();
		ZCDataSource datasource = null;
		ServiceModuleInfo moduleInfo = null;
		Map<String, ModuleFieldInfo> fields = new LinkedHashMap<>();

		// In update and zip-import flows the fields come from the stored datasource; otherwise
		// from the module held on the app bean. The LinkedHashMap keeps field order, which sets
		// the order of generated fields.
		boolean referFromDataSource = formBean.isUpdate() || appBean.isUpdate() || appBean.isZipDSImport();
		if (referFromDataSource) {
			datasource = ZCDataSource.getInstance(datasourceLinkName);
			datasource.getFieldsDto(null).forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
		} else {
			moduleInfo = (ServiceModuleInfo) appBean.getDataSources().get(datasourceLinkName);
			moduleInfo.getFields().forEach(fieldInfo -> fields.put(fieldInfo.getLinkName(), fieldInfo));
		}

		Collection<FormComponentBean> formComps = formBean.getFormComponents().values();
		Iterator<FormComponentBean> formCompObjList = formComps.iterator();
		int sequenceNumber = 1;

		List<DelugeFormComponentBean> toBeReplaceFormComps = new ArrayList<>();
		while (formCompObjList.hasNext()) {

			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) formCompObjList.next();

			String dataSourceFieldLinkName = formCompBean.getDataSourceFieldLinkName();
			int componentType = formCompBean.getComponentType().intValue();

			// Type-35 components are never matched against datasource fields.
			if (componentType == 35) {
				continue;
			}

			// Only components in the definition (or not of visibility type 3) qualify. They must
			// not be buttons, must have a positive sequence number and must be flagged add or
			// update; all others are left unchecked.
			if (!(formCompBean.isFieldAvailableInDefinition() || formCompBean.getvisibilityType() != 3)
					|| formCompBean.isButtonComponent() || formCompBean.getSequenceNumber() <= 0
					|| !(formCompBean.isAdd() || formCompBean.getIsUpdate())) {
				continue;
			}

			// Matched fields are removed from the map further down, so this also rejects a second
			// component that names a datasource field already used, not only unknown names.
			if (!fields.containsKey(dataSourceFieldLinkName)) {
				throw new ApplicationException("integform.invalidfield",
						new String[] { dataSourceFieldLinkName, datasourceLinkName },
						formCompBean.getFormCompTree().getLine());
			}

			ModuleFieldInfo field = fields.get(dataSourceFieldLinkName);
			int datasourceFieldType = field.getFieldType().getCreatorFieldType();

			if (field.isReportOnlyField()) {
				throw new ApplicationException("datasourcefield.immutablefield",
						new String[] { field.getLinkName(), formBean.getFormDisplayName() }, formCompBean.getFormCompTree().getLine());
			}

			// A component declared without a type (-1) takes the datasource field's type and is
			// validated again from its tree with that type. The old bean is removed through the
			// iterator, since removing it from the map directly during the loop would break the
			// iteration. The rebuilt bean keeps the old sequence number, display column, id and
			// add/update flags, and is queued so it is added only after the loop ends.
			if (componentType == -1) {
				formCompBean.setComponentType(datasourceFieldType);
				componentType = datasourceFieldType;
				ValidateTree validateTreeObj = new ValidateTree(appBean, appBean.isUpdate(), appBean.isAdvanceFormTemplate());
				formCompObjList.remove();

				DelugeFormComponentBean actualFormCompBean = validateTreeObj.validateField(formCompBean.getFormCompTree(),
						(DelugeFormBean) formBean, !appBean.hasForm(formBean.getFormLinkName()), false, formCompBean.getDisplayColumn(), true,
						componentType);
				actualFormCompBean.setFieldAvailableInDefinition(true);
				actualFormCompBean.setSequenceNumber(formCompBean.getSequenceNumber());
				actualFormCompBean.setDisplayColumn(formCompBean.getDisplayColumn());
				actualFormCompBean.setFormComponentId(formCompBean.getComponentID());
				actualFormCompBean.setIsUpdate(formCompBean.getIsUpdate());
				actualFormCompBean.setAdd(formCompBean.isAdd());
				toBeReplaceFormComps.add(actualFormCompBean);
				formCompBean = actualFormCompBean;
			}

			// This runs before the FLOAT-to-NUMBER switch below, so a declared type must equal the
			// datasource's own creator type.
			if (componentType != datasourceFieldType) {
				throw new ApplicationException("integform.invalidtype",
						new String[] { ZCDBFormField.ComponentType.fromValue(componentType).getStringValue(), formBean.getFormLinkName() },
						formCompBean.getFormCompTree().getLine());
			}

			if (formBean.isUpdate()) {
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);
			} else {
				ModuleUtil.resetIntegFormFieldMaxLength(formCompBean);
			}

			switch (field.getFieldType()) {
			case FLOAT:
				formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
				break;
			case DROP_DOWN:
			case MULTI_SELECT:
				int selectDisplayType = datasourceFieldType == ModuleFieldInfo.ActionFieldType.DROP_DOWN.getCreatorFieldType() ? 1100 : 102;
				((RelatedFormComponentBean) formCompBean).setDisplayType(selectDisplayType);
				if (field.getFieldType() == ModuleFieldInfo.ActionFieldType.DROP_DOWN) {
					((RelatedFormComponentBean) formCompBean).setSelectType(6);
				}
				List<String> actualOptions = new ArrayList<>();
				((ModuleSelectFieldInfo) field).getPickListValues().forEach(object -> actualOptions.add(((JSONObject) object).getString("key")));
				String[] options = new String[actualOptions.size()];
				int index = 0;
				for (String option : actualOptions) {
					options[index++] = option;
				}
				((RelatedFormComponentBean) formCompBean).setOptions(options);
				break;
			case LABEL_VALUE_DROPDOWN:
				LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
				linkComponentBean.setLinkFieldType(5);
				linkComponentBean.setDisplayType(1100);
				break;
			case EXTERNAL_SELECT_FIELD:
				((SelectComponentBean) formCompBean).setDisplayType(1100);
				break;
			}

			// A mandatory datasource field needs the component marked mandatory and a child of
			// type 625 in its tree; either one missing fails.
			if (field.isMandatory()
					&& (!formCompBean.isMandatory() || formCompBean.getFormCompTree().getFirstChildWithType(625) == null)) {
				throw new ApplicationException("integform.mandatory",
						new String[] { formCompBean.getLabelName(), formBean.getDataSourceLinkName() }, formCompBean.getFormCompTree().getLine());
			}
			formCompBean.setDatasourceFieldInfo(field);
			// Whatever stays in the map after the loop is a datasource field with no declared
			// component; the create path below generates components for those.
			fields.remove(dataSourceFieldLinkName);
			// The count starts at 1 and rises once per matched component, and generated fields
			// continue from it. With three matched components it reaches 4, so the first generated
			// non-identifier field gets sequence 5.
			sequenceNumber++;
		}

		// Rebuilt beans go into the form here; those marked as updates are also recorded as
		// modified.
		for (DelugeFormComponentBean formCompBean : toBeReplaceFormComps) {
			formBean.addFormComponentBean(formCompBean);
			if(formCompBean.getIsUpdate()){
				delugeFormBean.addModifiedFormComps(formCompBean);
			}
		}

		// Datasource fields with no declared component are generated only when the form is being
		// created.
		if (!formBean.isUpdate()) {
			formBean.setDataSourceLinkName(datasourceLinkName);
			Set<String> fieldLinkNames = fields.keySet();
			for (String fieldLinkName : fieldLinkNames) {
				ModuleFieldInfo field = fields.get(fieldLinkName);
				FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(field.getFieldType().getCreatorFieldType(),
						field.getLinkName(), field.getDisplayName(), formBean, false);
				formCompBean.setFormBean(formBean);
				formCompBean.setFieldSize((byte) 2);
				formCompBean.setDataSourceFieldLinkName(fieldLinkName);
				formCompBean.setShowto(3);
				if (field.isIdentifier()) {
					// Identifier fields get a non-positive sequence, the kind the loop above
					// skips, and get no layout position.
					formCompBean.setSequenceNumber(-10);
				} else {
					sequenceNumber++;
					formCompBean.setSequenceNumber(sequenceNumber);
					formCompBean.setFieldRow((short) 1);
					// Sequence and column go through string parsing into short and byte, which
					// throws NumberFormatException once a value exceeds that range.
					FieldPosition fieldPos = new FieldPosition(formCompBean.getFieldSize(),
							Short.parseShort("" + formCompBean.getSequenceNumber()), formCompBean.getFieldRow(),
							Byte.valueOf("" + formCompBean.getFieldColumn()));
					formCompBean.setNewFieldPosition(fieldPos.getHex());
				}
				ModuleUtil.validateAndRetainImmutableProperties(formCompBean, field);

				switch (field.getFieldType()) {
				// Generated FLOAT fields also get a float display type and 2 decimals, unlike
				// declared ones, which only change type.
				case FLOAT:
					formCompBean.setComponentType(ModuleFieldInfo.ActionFieldType.NUMBER.getCreatorFieldType());
					NumberComponentBean numberCompBean = (NumberComponentBean) formCompBean;
					numberCompBean.setDisplayType(ModuleFieldInfo.ActionFieldType.FLOAT.getCreatorFieldTypeString().toUpperCase());
					numberCompBean.setDecimalLength(2);
					break;
				case DROP_DOWN:
					((RelatedFormComponentBean) formCompBean).setDisplayType(1100);
					((RelatedFormComponentBean) formCompBean).setSelectType(6);
					break;
				case MULTI_SELECT:
					((RelatedFormComponentBean) formCompBean).setDisplayType(102);
					break;
				case LABEL_VALUE_DROPDOWN:
					LinkComponentBean linkComponentBean = (LinkComponentBean) formCompBean;
					linkComponentBean.setLinkFieldType(5);
					linkComponentBean.setDisplayType(1100);
					break;
				case EXTERNAL_SELECT_FIELD:
					((SelectComponentBean) formCompBean).setDisplayType(1100);
					break;
				}
				formCompBean.setDatasourceFieldInfo(field);
				formBean.addFormComponentBean(formCompBean);
			}
		}
	}

    private void validateZiaProperties(FormComponentBean formComponentBean, FormBean formBean) throws Exception {
        String baseFieldLabelName = formComponentBean.getBaseField();
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        AppSyntax.ZIA_TYPES ziaType = AppSyntax.ZIA_TYPES.getZiaType(formComponentBean.getZiaType());
        // The base-field check is skipped only for a type-1 field that names a model.
        if (!(formComponentBean.getZiaType() == 1 && formComponentBean.getModelId() != null)) {
            if (!formBean.hasFormComponent(baseFieldLabelName)) {
                throw new PopulateException("fieldNotExist", new String[]{baseFieldLabelName}, lineNum);
            }

            Integer baseFieldCompType = formBean.getFormComponentBean(baseFieldLabelName).getComponentType();
            // && binds tighter than ||. The error fires when the base type is not allowed and the
            // component is not an existing one with base type 12 or 30, or when a type-4 field on
            // a non-C6 account has base type 18.
            if (!ziaType.getAllowedBaseCompTypes().contains(baseFieldCompType) && !(!formComponentBean.isAdd() && (baseFieldCompType == 12 || baseFieldCompType == 30)) || formComponentBean.getZiaType() == 4 && baseFieldCompType == 18 && !SpaceUtil.isC6Account()) {
                throw new ApplicationException("invalidAIFieldType", new String[]{baseFieldLabelName, ziaType.getTypeName()}, lineNum);
            }
        }

        boolean isPrediction = formComponentBean.getZiaType().equals(1);
        if (isPrediction) {
            validatePredictionFields(formComponentBean, formBean);
        } else if (formComponentBean.getZiaType().equals(4)) {
            FormComponentBean baseCompBean = formBean.getFormComponentBean(baseFieldLabelName);
            // Only newly added OCR fields check the base field against the model and record base
            // field to model id on the form.
            if (formComponentBean.isAdd()) {
                if (!FieldValidator.isValidOCRBaseFieldAndModel(baseCompBean, formComponentBean)) {
                    if (formComponentBean.getModelId() != null) {
                        String modelName = OCRModelManager.getOCRModel((DelugeAppBean) (formComponentBean.getFormBean().getAppBean()), formComponentBean.getModelId()).getModelLinkName();
                        throw new ApplicationException("baseFieldLinkedToAnotherModel", new String[]{baseCompBean.getLabelName(), modelName}, lineNum);
                    } else {
                        throw new ApplicationException("baseFieldLinkedToReadyToUse", baseCompBean.getLabelName(), lineNum);
                    }
                }
                formBean.getOCRLinkedModel().put(formComponentBean.getBaseField(), formComponentBean.getModelId());
            }
            // Each tag field id may be used once per base field. The set lives on the base bean,
            // so a repeated tag within the form fails.
            if (formComponentBean.getModelId() != null) {
                if (!FieldValidator.isOCRBaseFieldCompatible(baseCompBean, formComponentBean)) {
                    throw new ApplicationException("unCompatibleBaseField", new String[]{baseCompBean.getLabelName()}, lineNum);
                } else if (baseCompBean.getExistingTagFields().contains(formComponentBean.getTagFieldId())) {
                    throw new ApplicationException("tagFieldAlreadyCreated", new String[]{baseCompBean.getLabelName()}, lineNum);
                }
                baseCompBean.getExistingTagFields().add(formComponentBean.getTagFieldId());
            }
        }

        // Quota counting applies only to new components. It is skipped for sandbox-creation
        // requests and for apps that have a sandbox app. If loading the app fails, this is logged
        // and treated as no app, so counting still applies.
        if (!formComponentBean.getIsUpdate()) {
            DelugeAppBean delugeAppBean = (DelugeAppBean) formBean.getAppBean();
            if (delugeAppBean.getRequestType() != PopulateData.ActionContext.SANDBOX_CREATION) {
                ZCApplication app = null;
                try {
                    app = MetaManagerBeanImpl.getInstance().getApplication(delugeAppBean.getAppLinkName());
                } catch (Exception ex) {
                    LOGGER.log(Level.FINEST, "Exception while getting app meta", ex);
                }
                if (app == null || !app.hasSandboxApp()) {
                    JSONObject aiFieldsCountObj = delugeAppBean.getAIFieldsCountObj();
                    if (aiFieldsCountObj == null) {
                        aiFieldsCountObj = new JSONObject();
                        delugeAppBean.setAIFieldsCountObj(aiFieldsCountObj);
                    }
                    // Which counter is used depends on the account type. Prediction or
                    // custom-model fields share one counter and the rest share another.
                    if (SpaceUtil.isC6Account() && FormAIUtil.isAIPropertyEnabled()) {
                        boolean hasCustomModel = formComponentBean.getModelId() != null;
                        String curCount = (isPrediction || hasCustomModel) ? "curCustomModelCount" : "curReadyToUseCount";
                        String maxCount = (isPrediction || hasCustomModel) ? "maxCustomModelCount" : "maxReadyToUseCount";

                        // Per counter, max and current usage are loaded from the plan limit once
                        // and cached on the app bean. Each later new field adds 1, and a max of -1
                        // means no limit. With max 5 and usage 4, the first field makes 5 and
                        // passes, and the next makes 6 and throws.
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj((isPrediction || hasCustomModel) ? Limit.CUSTOM_AI_MODELER : Limit.READYTOUSE_AI_MODELER);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1L);
                        if (aiFieldsCountObj.getLong(maxCount) != -1L && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + ((isPrediction || hasCustomModel) ? "Custom AI " : "Ready to Use AI") + " fields limit is reached.");
                        }
                    } else {
                        String curCount = isPrediction ? "curPredictionCount" : "curZiaCount";
                        String maxCount = isPrediction ? "maxPredictionCount" : "maxZiaCount";
                        if (!aiFieldsCountObj.has(maxCount)) {
                            ADLMLimit planObj = ADLMLimit.getLimitObj(isPrediction ? Limit.PREDICTION_FIELDS : Limit.ZIA_FIELDS);
                            aiFieldsCountObj.put(maxCount, planObj.getMaxLimit());
                            aiFieldsCountObj.put(curCount, planObj.getCurrentUsage());
                        }
                        aiFieldsCountObj.put(curCount, aiFieldsCountObj.getLong(curCount) + 1L);
                        if (aiFieldsCountObj.getLong(maxCount) != -1L && aiFieldsCountObj.getLong(curCount) > aiFieldsCountObj.getLong(maxCount)) {
                            throw new ApplicationException("Maximum number of " + (isPrediction ? "Prediction" : "Zia") + " fields limit is reached.");
                        }
                    }
                }
            }
        }
    }

    private void validatePredictionFields(FormComponentBean formComponentBean, FormBean formBean) {
        Integer lineNum = ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine();
        // Existing components may also be of type 29, 12 or 30 even when not in the allowed list.
        if (!AppSyntax.ZIA_TYPES.getZiaType(1).getAllowedCompTypes().contains(formComponentBean.getComponentType()) && !(!formComponentBean.isAdd() && (formComponentBean.getComponentType() == 29 || formComponentBean.getComponentType() == 12 || formComponentBean.getComponentType() == 30))) {
            throw new ApplicationException("invalidAIFieldType", new String[]{formComponentBean.getLabelName(), AppSyntax.ZIA_TYPES.getZiaType(1).getTypeName()}, lineNum);
        }

        // Dependent fields are a JSON array of label names. Each must exist on the form and be of
        // a supported type, with types 12 and 30 also accepted for existing components.
        JSONArray dependentFields = new JSONArray(formComponentBean.getDependentFields());
        int l = dependentFields.length();
        for (int i = 0; i < l; i++) {
            String labelName = (String) dependentFields.get(i);
            if (!formBean.hasFormComponent(labelName)) {
                throw new PopulateException("fieldNotExist", new String[]{labelName}, lineNum);
            }
            if (!Fields.supportedPredictionDependentFieldTypes.contains(formBean.getFormComponentBean(labelName).getComponentType()) && !(!formComponentBean.isAdd() && (formBean.getFormComponentBean(labelName).getComponentType() == 12 || formBean.getFormComponentBean(labelName).getComponentType() == 30))) {
                throw new ApplicationException("invalidAIFieldType", new String[]{labelName, "Prediction"}, lineNum);
            }
        }
    }

    public WorkFlowSymbolTable validateCriteria(CommonTree criteriaTree, NView frmSymTable) throws Exception {
		// Criteria are validated with workflow type -2.
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,
				frmSymTable);
		return wfSymTable;
	}

    public WorkFlowSymbolTable validateCriteriaWithRefNView(CommonTree criteriaTree, NView frmSymTable, NView refFrmSymTable) throws Exception {
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, -2).validateCriteria(criteriaTree,
				refFrmSymTable, frmSymTable);
		return wfSymTable;
    }

    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, int workflowType, NView frmSymTable) throws Exception {
        WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, workflowType).validateFormWorkflow(workflowTree, frmSymTable);
        // Workflow types 11, 10 and 51 are validated but not registered on the form symbol table;
        // others are stored under their type.
        if (workflowType != 11 && workflowType != 10 && workflowType != 51) {
            frmSymTable.addWorkFlowSymbolTable(workflowType, wfSymTable);
        }
        return wfSymTable;
    }

	/**
	 * Subform workflows are validated against the named subform component and never registered on
	 * the form symbol table.
	 */
	private WorkFlowSymbolTable validateSubFormWorkflow(CommonTree workflowTree, int workflowType,
			NView frmSymTable, String subFormCompLinkName) throws Exception {
		WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, workflowType).
				validateFormWorkflow(workflowTree, frmSymTable, subFormCompLinkName);
		return wfSymTable;
	}

    public WorkFlowSymbolTable validateWorkflow(CommonTree workflowTree, DelugeValidate delugeValidate, Boolean isUpdate) throws Exception {
        return delugeValidate.validateFunction(workflowTree, false, isUpdate);
    }
}
