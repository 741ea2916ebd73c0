/*
 * Fills Zia-driven fields of a record being added or updated, both on the main form and in each
 * subform row. Main-form fields are computed one by one through ZiaService, except custom OCR
 * fields. Those have their models grouped by base input field and run together afterwards through
 * ZiaModelService. Results go into the value table and, for main-form fields, into the workflow
 * template variables. A field is skipped when it already holds a value and its base field matches
 * the earlier snapshot. Subform rows are updated in their DataObject, which is then put back into
 * the value table.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ZiaCalculate implements Filter {

	private static Logger logger = Logger.getLogger(ZiaCalculate.class.getName());
	@Override
	public boolean execute(Context chainContext) throws Exception {

		logger.log(Level.INFO, "executing {0} ", this.getClass().getName());
		FormRecordContext context = (FormRecordContext) chainContext;
		LiveUpdateContext mainContext = context.getMainContext();
		// Requests from record type 1 or the V2 mobile agent are marked to be excluded from Zia
		// usage monitoring on every service call below.
		boolean isFromMobileOrWebLive = mainContext.getRecordType().intValue()==1 || mainContext.getBaseContext().isV2CreatorMobileAgent();

		if(mainContext.isAdd() || mainContext.isUpdate()) {
			Map valtable = context.getValueTable();
			// Earlier values that skipZiaCalculate compares against the current base field values
			// to decide whether to recompute.
			Map duplicateValtable = context.getvaluebeforeValidateWf();
			ZCForm form = mainContext.getForm();
			// Maps each custom OCR base input field to the set of model ids reading it, so each
			// input is sent once per model in the batch step below.
			Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<>();


			for(Long id: form.getZiaComponentIds()) {
				ZCFormField field = form.getFormField(id);

				// In bulk edit only prediction fields are recomputed here, and the batched custom
				// OCR step further down is skipped entirely.
				if(mainContext.isBulkEdit() && !field.isPredictionField()) {
					continue;
				}

				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
				if(fieldMeta.isCustomOCRField()) {

					// An unchanged OCR input keeps the existing value, which is still copied into
					// the template variables so later steps see it.
					if(skipZiaCalculate(valtable.get(field.getLabelName()), valtable.get(field.getZiaBaseField().getLabelName()), duplicateValtable.get(field.getZiaBaseField().getLabelName()))){
						((FormRecordContext) chainContext).getWorkflowTemplateVars().put(field.getLabelName(),valtable.get(field.getLabelName()));
						continue;
					}
					ZCFormField inputField = field.getZiaBaseField();
					Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<>();
					models.add(fieldMeta.getZiaModelId());
					inputVsModels.put(inputField,models);

				} else {
					
					// Only OCR and object-detection types use the skip test; other Zia types
					// always recompute when they have inputs.
					if(isOCRorODField(field.getZiaType()) && skipZiaCalculate(valtable.get(field.getLabelName()), valtable.get(field.getZiaBaseField().getLabelName()), duplicateValtable.get(field.getZiaBaseField().getLabelName()))){
						((FormRecordContext) chainContext).getWorkflowTemplateVars().put(field.getLabelName(),valtable.get(field.getLabelName()));
						continue;
					}

					Map<String, Object> inputs = new HashMap<>();
					// Null dependent values are left out; if every one is null, no call is made
					// and the field keeps whatever the value table held.
					for (ZCFormField dependentField : ZCFormFieldWrapper.getInstance(field).getZiaDependentFields()) {
						Object inputValue = valtable.get(dependentField.getLabelName());
						if(inputValue != null) {
							inputs.put(dependentField.getLabelName(), inputValue);
						}
					}
					if (!inputs.isEmpty()) {
						ZiaService ziaService = ZiaService.getInstance(field);
						ziaService.setZiaUsageMonitoringExcluded(isFromMobileOrWebLive);
						Object outputValue = ziaService.getOutput(inputs);
						if(field.isPredictionField()) {
							outputValue = this.transformOutput(field, outputValue);
						}
						// A null output leaves the old value in place, and this includes an empty
						// string that transformOutput turned into null.
						if(outputValue != null) {
							valtable.put(field.getLabelName(), outputValue);
							((FormRecordContext) chainContext).getWorkflowTemplateVars().put(field.getLabelName(), outputValue );
						}
					}
				}

			}
			
			if(!mainContext.isBulkEdit() && !inputVsModels.isEmpty())
			{
				for(Map.Entry<ZCFormField, Set<Long>> entry: inputVsModels.entrySet())
				{
					ZCFormField inputField =  entry.getKey();
					// A base field with no value runs none of its models.
					Object inputValue = valtable.get(inputField.getLabelName());
					if(inputValue != null)
					{
						Map<ZCFormField, Object > inputs = new HashMap<ZCFormField,Object>();
						inputs.put(inputField, inputValue);
						for(Long modelId : entry.getValue())
						{
							ZiaModelService ziaModelService = ZiaModelService.getInstance(modelId,4);
							ziaModelService.setZiaUsageMonitoringExcluded(isFromMobileOrWebLive);
							Map<String,Object> resultMap = ziaModelService.getOutput(inputs);
							for(String labelName : resultMap.keySet())
							{
								Object value = resultMap.get(labelName);
								// A null model result removes the label from the value table, but
								// any template variable for it is left as is.
								if( value != null)
								{
									valtable.put(labelName, value);
									((FormRecordContext) chainContext).getWorkflowTemplateVars().put(labelName, value );
								}
								else 
								{
									if(valtable.containsKey(labelName))
									{
										valtable.remove(labelName);
									}
								}
							}
						}
					}
				}
			}

			// Each subform gets a fresh grouping; custom OCR fields also record a label-to-column
			// mapping, because model results come back by label but rows are written by column.
			for(ZCFormField subformField : form.getSubformFields()) {
				ZCForm subform = subformField.getRefForm();
				if(subform.hasZiaFields()) {
					Map<ZCFormField, List<ZCFormField>> ziaVsInputFields = new HashMap<ZCFormField, List<ZCFormField>>();
					Map<String, String> customOCRColumnNames = new HashMap<String,String>();
					inputVsModels = new HashMap<>();
					for(Long id: subform.getZiaComponentIds()) {
						ZCFormField ziaField = subform.getFormField(id);
						ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
						if(fieldMeta.isCustomOCRField()) {
							ZCFormField inputField = ziaField.getZiaBaseField();
							Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<>();
							models.add(fieldMeta.getZiaModelId());
							inputVsModels.put(inputField,models);
							customOCRColumnNames.put(ziaField.getLabelName(),ziaField.getColumnName());
						}
						else
                        {
							ziaVsInputFields.put(ziaField, ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields());
                        }
					}

					DataObject dataObject = (DataObject) valtable.get(subformField.getLabelName());
					Iterator<Row> rows = dataObject.getRows(subform.getTableName());
					while(rows.hasNext()) {
						Row row = rows.next();

						HashMap duplicateVal = new HashMap();
						// The snapshot for a row is looked up by the row's primary key; with no
						// snapshot for the subform, duplicateVal stays an empty map, while a
						// snapshot lacking this key yields null.
						if (duplicateValtable.get(subformField.getLabelName()) != null && row.get(subform.getTableName() + "_PK") != null) {
							duplicateVal = (HashMap) (((HashMap) duplicateValtable.get(subformField.getLabelName())).get(row.get(subform.getTableName() + "_PK")));
						}

						for(Map.Entry<ZCFormField, List<ZCFormField>> entry : ziaVsInputFields.entrySet()) {
							ZCFormField ziaField = entry.getKey();

							// A null duplicateVal disables the skip test, so the field is
							// recomputed.
							if(isOCRorODField(ziaField.getZiaType()) &&
									duplicateVal != null && skipZiaCalculate(row.get(ziaField.getColumnName()), row.get(ziaField.getZiaBaseField().getColumnName()), duplicateVal.get(ziaField.getZiaBaseField().getColumnName()))){
								continue;
							}
							Map<String, Object> inputs = new HashMap<>();
							for(ZCFormField dependentField : entry.getValue()) {
								// Unlike the main form, null dependent values are passed in, and
								// the service is called even when every input is null.
								inputs.put(dependentField.getLabelName(), row.get(dependentField.getColumnName()));
							}

							ZiaService ziaService = ZiaService.getInstance(ziaField);
							ziaService.setZiaUsageMonitoringExcluded(isFromMobileOrWebLive);
							Object outputValue = ziaService.getOutput(inputs);
							if(ziaField.isPredictionField()) {
								outputValue = this.transformOutput(ziaField, outputValue);
							}
							if(outputValue != null) {
								row.set(ziaField.getColumnName(), outputValue);
							}
						}
						if(!inputVsModels.isEmpty()) {
							for (Map.Entry<ZCFormField, Set<Long>> entry : inputVsModels.entrySet()) {
								ZCFormField inputField = entry.getKey();
								Object inputValue = row.get(inputField.getColumnName());
								// The flag starts true and becomes false once any custom OCR
								// column of the subform fails the skip test; when duplicateVal is
								// null it stays true and no model runs for this row.
								boolean isCustomOCRValPresent = true;
								for (Map.Entry<String, String> customOCRColumnName : customOCRColumnNames.entrySet()) {
									if(duplicateVal != null && !skipZiaCalculate(row.get(customOCRColumnName.getValue()), inputValue, duplicateVal.get(inputField.getColumnName()))){
										isCustomOCRValPresent = false;
										break;
									}
								}
								if (inputValue != null && !isCustomOCRValPresent) {
									Map<ZCFormField, Object > inputs = new HashMap<ZCFormField,Object>();
									inputs.put(inputField, inputValue);
									for (Long modelId : entry.getValue()) {
										ZiaModelService ziaModelService = ZiaModelService.getInstance(modelId,4);
										ziaModelService.setZiaUsageMonitoringExcluded(isFromMobileOrWebLive);
										Map<String,Object> resultMap = ziaModelService.getOutput(inputs);
										for(String labelName : resultMap.keySet())
										{
											// Every result is written to the column mapped from
											// its label, null included.
											row.set(customOCRColumnNames.get(labelName), resultMap.get(labelName));
										}
									}
								}
							}
						}
						// Writes the changed row back into the subform DataObject before moving to
						// the next row.
						dataObject.updateRow(row);
					}
					valtable.put(subformField.getLabelName(), dataObject);
				}
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in {0}", this.getClass().getName());
		return false;
	}

	/**
	 * Converts prediction output text to a date or date-time object with the application's date
	 * format when the field is of that type. An empty string becomes null, so "" returns null and
	 * callers write nothing, while other values pass through unchanged.
	 */
	public Object transformOutput(ZCFormField inputField, Object input) throws Exception {

		Integer inputCompType = inputField.getComponentType().getIntValue();
		ZCApplication app = inputField.getForm().getApplicationMeta();
		switch(inputCompType) {
		// date field
		case 10 :
		{
			if(input instanceof String && !input.equals("")) {
				input = DateTimeUtil.getDate((String) input, app.getDateFormat());
			}
		}
		break;
		// date-time field
		case 22 :
		{
			if(input instanceof String && !input.equals("")) {
				input = DateTimeUtil.getDateAndTimeObject((String) input, app.getDateFormat());
			}
		}
		break;
		default :
		break;
		}
		if("".equals(input)) {
			return null;
		}
		return input;
	}
	
	// zia types 4 and 5: OCR and object detection
	private boolean isOCRorODField(int componentType) {
		return componentType == 4 || componentType == 5;
	}

	/**
	 * True only when the Zia field already holds a non-empty value and the base field's current
	 * and earlier values are both non-null and equal; for example, an OCR field holding text whose
	 * image is unchanged is skipped.
	 */
	private boolean skipZiaCalculate(Object ziaFieldValue, Object currentBaseFieldValue, Object prevBaseFieldValue) {
		return ziaFieldValue != null && !ziaFieldValue.toString().isEmpty() && currentBaseFieldValue != null && prevBaseFieldValue != null && currentBaseFieldValue.equals(prevBaseFieldValue);
	}

}
