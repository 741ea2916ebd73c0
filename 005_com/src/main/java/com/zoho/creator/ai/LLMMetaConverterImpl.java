/*
 * Converts between the application's beans and the LLM interface beans in both directions.
 * Incoming conversions build an AppSchema from an App form by form and each form field by field.
 * getField also renames fields and picks their component types: radio or check boxes for short
 * option lists, and relation-specific types for lookups. Outgoing conversions rebuild App, Form
 * and Field from the application's beans. The class keeps no state.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.ReferenceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LLMMetaConverterImpl implements LLMMetaConverter{

	/**
	 * Copies only title and description into the LLM bean. The argument is iterated, so it must
	 * not be null; an empty list gives an empty list.
	 */
	@Override
	public List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(
			List<UseCase> useCases) {
		
		List<com.zoho.llm_interface.bean.UseCase> llmUseCases = new ArrayList<>();
		
		for(UseCase useCase : useCases) {		
			llmUseCases.add(new com.zoho.llm_interface.bean.UseCase( useCase.getTitle(),  useCase.getDescription()));
		}
		return llmUseCases;
	}
	
	@Override
	public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases) {
		
		List<UseCase> useCases = new ArrayList<>();
		// Each element goes through getUseCase, so the relevance flag is kept; the input order is
		// preserved.
		for(com.zoho.llm_interface.bean.UseCase llmUseCase:llmUseCases) {
			useCases.add(getUseCase(llmUseCase));
		}
		return useCases;
	}

	@Override
	public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase) {
		
		UseCase useCase = new UseCase(llmUseCase.getTitle(), llmUseCase.getDescription());
		useCase.setRelevantUseCase(llmUseCase.isUseCaseRelevant());
		
		return useCase;
	}

	@Override
	public AppSchema getApp(App app) {
		
		AppSchema appSchema = new AppSchema(app.getAppName());
		
		app.getForms().forEach(form -> {
			
			FormSchema formSchema = getForm(form);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}

	@Override
	public FormSchema getForm(Form form) {
		
		List<FormField> formFields = new ArrayList<>();
		form.getFields().forEach(field -> {		
			FormField formField = getField(field);
			formFields.add(formField);
		});
		
		FormSchema formSchema = new FormSchema(form.getFormName(),formFields);
		
		return formSchema;
	}

	@Override 
	public FormField getField(Field field) {
		
		// Underscores become spaces, so "due_date" becomes "due date"; getLLMField does not turn
		// them back.
		String fieldName = field.getFieldName().replaceAll("_", " ");
		Field.FieldType fieldType = field.getFieldType();
		// The default component type comes from the field type; the branches below may replace it.
		FormField formField = new FormField(fieldName, fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		
		if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			
			formField.setValues(field.getPickListOptions());
			// Two or fewer options turn a single-choice picklist into a radio component, so
			// options [Yes, No] give RADIO. Three or more options, or a null option list, keep the
			// default.
			if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			}
			else if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
				// The same rule applies to multi-select picklists: up to two options become check
				// boxes.
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		}
		else if(fieldType == Field.FieldType.LOOKUP) {
			
			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if(referenceInfo != null) {
				
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
								
				// ONE_TO_ONE and MANY_TO_ONE count as single relations and get component type 12
				// with manyRelation false. Any other reference type marks the field as a many
				// relation and gets type 13.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				
				if(isSingleRelation) {
					formField.setComponentType(12);
				}
				else{
					formField.setComponentType(13);
				}
			}
			else {
				// A lookup without reference info gets component type 1 and no reference form.
				formField.setComponentType(1);
			}
		}
		return formField;
	}

	@Override
	public Field getLLMField(FormField formField) {
		
		Field.FieldType fieldType = formField.getLlmFieldType();	
		ReferenceInfo referenceInfo = null;
		List<String> pickListOptions = null;

		if(Field.FieldType.LOOKUP.equals(fieldType)) {
			// The relation is rebuilt from the manyRelation flag alone: many relations become
			// ONE_TO_MANY and single ones ONE_TO_ONE. A MANY_TO_ONE lookup read by getField
			// therefore comes back as ONE_TO_ONE.
			referenceInfo = new ReferenceInfo(formField.getRefForm(), formField.getRefFormField(), formField.isManyRelation() ? ReferenceInfo.ReferenceType.ONE_TO_MANY : ReferenceInfo.ReferenceType.ONE_TO_ONE);
		}
		else if(Field.FieldType.PICKLIST.equals(fieldType) || Field.FieldType.MULTISELECT_PICKLIST.equals(fieldType)) {
			
			// Options are sent only for picklist types; any other type sends null options even
			// when values are set.
			pickListOptions = formField.getValues();
		}
		// The name is passed as stored, so a name that getField converted keeps its spaces.
		return new Field(formField.getName(), fieldType, formField.isNullable(), referenceInfo, pickListOptions);
	}

	@Override
	public App getLLMApp(AppSchema appSchema) {
		
		App app = new App(appSchema.getAppName());
		
		JSONObject appMeta = new JSONObject();
		appMeta.put("appName", appSchema.getAppName());
		
		// Forms and fields keep their order, and each field goes through getLLMField.
		appSchema.getForms().forEach(formSchema -> {
			
			Form form = new Form(formSchema.getFormName());
			formSchema.getFields().forEach(formField -> {
				form.addField(getLLMField(formField));
			});
			app.addForm(form);
		});	
		
		return app;
	}
}
