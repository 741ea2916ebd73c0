package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationField;
import com.zoho.creator.ai.bean.ReportSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.Page;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.bean.Report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementation of the {@link LLMMetaConverter} interface.
 * This class handles the conversion between application-specific metadata (AI beans) 
 * and standardized LLM metadata (LLM interface beans).
 */
public class LLMMetaConverterImpl implements LLMMetaConverter {

	/**
	 * Converts a list of application-specific use cases to LLM-compatible use cases.
	 * 
	 * @param useCases The list of application-specific use cases.
	 * @return A list of LLM-compatible use cases.
	 */
	@Override
	public List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases) {
		// A null input list yields an empty list rather than null, so callers can iterate the
		// result directly.
		List<com.zoho.llm_interface.bean.UseCase> llmUseCases = new ArrayList<>();
		if (useCases == null) {
			return llmUseCases;
		}
		for (UseCase useCase : useCases) {
			// A null element maps to a null entry, so the output keeps the same size and order as
			// the input.
			llmUseCases.add(getLLMUseCase(useCase));
		}
		return llmUseCases;
	}
	
	/**
	 * Converts a list of LLM-compatible use cases back to application-specific use cases.
	 * 
	 * @param llmUseCases The list of LLM-compatible use cases.
	 * @return A list of application-specific use cases.
	 */
	@Override
	public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases) {
		// There is no null guard here, unlike getLLMUseCases: the input list and each of its
		// elements must be non-null.
		List<UseCase> useCases = new ArrayList<UseCase>();
		for (com.zoho.llm_interface.bean.UseCase llmUseCase : llmUseCases) {
			useCases.add(getUseCase(llmUseCase));
		}
		return useCases;
	}
	
	/**
	 * Converts an LLM-compatible use case back to an application-specific use case.
	 * 
	 * @param llmUseCase The LLM-compatible use case.
	 * @return The application-specific use case.
	 */
	@Override
	public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase) {
		UseCase useCase = new UseCase(llmUseCase.getTitle(), llmUseCase.getDescription());
		useCase.setRelevantUseCase(llmUseCase.isUseCaseRelevant());
		return useCase;
	}
	
	/**
	 * Converts an application-specific use case to an LLM-compatible use case.
	 * 
	 * @param useCase The application-specific use case.
	 * @return The LLM-compatible use case.
	 */
	@Override
	public com.zoho.llm_interface.bean.UseCase getLLMUseCase(UseCase useCase) {
		// Null in gives null out; getLLMUseCases relies on this to keep null elements in place.
		com.zoho.llm_interface.bean.UseCase llmUseCase = null;
		if (useCase != null) {
			llmUseCase = new com.zoho.llm_interface.bean.UseCase(useCase.getTitle(), useCase.getDescription(), useCase.isRelevantUseCase());
		}
		return llmUseCase;
	}
	
	/**
	 * Converts an LLM-compatible application schema to an application-specific application schema.
	 * 
	 * @param app The LLM-compatible application schema.
	 * @return The application-specific application schema.
	 */
	@Override
	public AppSchema getApp(App app) {
		AppSchema appSchema = new AppSchema(app.getAppName());
		List<String> linkNames = new ArrayList<String>();
		app.getForms().forEach(form -> {
			String linkName = form.getFormName();
			linkNames.add(linkName);
			// The form name is passed as the link name, so getForm takes its link-name branch and
			// keeps the display name. A form with a null name falls back to the name-only
			// constructor.
			FormSchema formSchema = getForm(form, linkName);
			appSchema.addForm(formSchema);
		});
		return appSchema;
	}
	
	/**
	 * Converts an LLM-compatible form to an application-specific form schema.
	 * 
	 * @param form The LLM-compatible form.
	 * @param linkName The link name for the form, if applicable.
	 * @return The application-specific form schema.
	 */
	@Override
	public FormSchema getForm(Form form, String linkName) {
		List<FormField> formFields = new ArrayList<FormField>();
		form.getFields().forEach((field) -> {
			FormField formField = getField(field);
			formFields.add(formField);
		});

		FormSchema formSchema;
		// With a link name the schema carries both the link name and the display name. Without one
		// it is built from the form name alone and gets no display name.
		if (linkName != null) {
			formSchema = new FormSchema(linkName, form.getDisplayName(), formFields);
		} else {
			formSchema = new FormSchema(form.getFormName(), formFields);
		}
		return formSchema;
	}
	
	/**
	 * Converts an LLM-compatible field to an application-specific form field.
	 * 
	 * @param field The LLM-compatible field.
	 * @return The application-specific form field.
	 */
	@Override
	public FormField getField(Field field) {
		Field.FieldType fieldType = field.getFieldType();
		FormField formField;
		// An integration module takes precedence over the field type: such fields become
		// IntegrationField and skip the initial component type mapping. The pick list and lookup
		// steps below can still set a component type.
		if (field.getIntegrationModule() != null) {
			formField = new IntegrationField(field.getFieldName(), field.getDisplayName(), field.getIntegrationModule().getModuleName());
			((IntegrationField) formField).setIntegrationModule(field.getIntegrationModule());
		} else {
			formField = new FormField(field.getFieldName(), field.getDisplayName(), fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
		}
		
		if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
			formField.setValues(field.getPickListOptions());
			// Short pick lists switch to a choice-style component. A PICKLIST with ["Yes", "No"]
			// becomes RADIO, and a MULTISELECT_PICKLIST with two options becomes CHECK_BOXES.
			// Three or more options keep the mapped type. An empty list counts as short; a null
			// list is left untouched.
			if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
			} else if (formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
				formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
			}
		} else if (fieldType == Field.FieldType.LOOKUP) {
			ReferenceInfo referenceInfo = field.getReferenceInfo();
			if (referenceInfo != null) {
				formField.setRefForm(referenceInfo.getRefFormName());
				formField.setRefFormField(referenceInfo.getDisplayFieldName());
				// Only ONE_TO_ONE and MANY_TO_ONE count as single; every other reference type sets
				// the many-relation flag. The reference type must be non-null here.
				boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
				formField.setManyRelation(!isSingleRelation);
				if (isSingleRelation) {
					formField.setComponentType(12);
				} else {
					formField.setComponentType(13);
				}
			} else {
				// A lookup without reference info gets no referenced form and falls back to
				// component type 1.
				formField.setComponentType(1);
			}
		}
		return formField;
	}
	
	/**
	 * Converts an application-specific form field to an LLM-compatible field.
	 * 
	 * @param formField The application-specific form field.
	 * @return The LLM-compatible field.
	 */
	@Override
	public Field getLLMField(FormField formField) {
		Field.FieldType fieldType = formField.getLlmFieldType();
		// An explicit LLM field type wins. The component type is consulted only when it is
		// missing, and with neither the field is built with a null type.
		if (fieldType == null && formField.getComponentType() != null) {
			fieldType = AIConstants.LLMFieldType.getFieldTypeFromComponentType(formField.getComponentType());
		}
		ReferenceInfo referenceInfo = null;
		List<String> pickListOptions = null;
		if (Field.FieldType.LOOKUP.equals(fieldType)) {
			// Only two reference types come out of this mapping, so a MANY_TO_ONE lookup read by
			// getField comes back as ONE_TO_ONE.
			referenceInfo = new ReferenceInfo(formField.getRefForm(), formField.getRefFormField(), formField.isManyRelation() ? ReferenceInfo.ReferenceType.ONE_TO_MANY : ReferenceInfo.ReferenceType.ONE_TO_ONE);
		} else if (Field.FieldType.PICKLIST.equals(fieldType) || Field.FieldType.MULTISELECT_PICKLIST.equals(fieldType)) {
			// Options are passed only for pick list types; every other type gets null options even
			// if values are set.
			pickListOptions = formField.getValues();
		}
		Field llmField = new Field(
			formField.getName(),
			fieldType,
			formField.isNullable(),
			referenceInfo,
			pickListOptions
		);
		llmField.setDisplayName(formField.getDisplayName());
		return llmField;
	}

	/**
	 * Converts an application-specific report schema to an LLM-compatible report.
	 * 
	 * @param reportSchema The application-specific report schema.
	 * @param formName The name of the form associated with the report.
	 * @return The LLM-compatible report.
	 */
	public Report getLLMReport(ReportSchema reportSchema, String formName) {
		return new Report(reportSchema.getLinkName(), reportSchema.getDisplayName(), formName);
	}
	
	/**
	 * Converts an application-specific application schema to an LLM-compatible application.
	 * 
	 * @param appSchema The application schema to convert.
	 * @return The converted LLM-compatible application.
	 */
	@Override
	public App getLLMApp(AppSchema appSchema) {
		// A null schema yields null rather than an empty app.
		if (appSchema == null) {
			return null;
		}
		App app = new App(appSchema.getAppName());
		JSONObject appMeta = new JSONObject();
		appMeta.put("appName", appSchema.getAppName());
		appSchema.getForms().forEach(formSchema -> {
			Form form = new Form(formSchema.getFormName());
			form.setDisplayName(formSchema.getDisplayName());
			formSchema.getFields().forEach(formField -> {
				form.addField(getLLMField(formField));
			});
			// Reports are looked up by form name and attached to that form, so each report appears
			// under the form it belongs to.
			appSchema.getReports(formSchema.getFormName()).forEach(reportSchema -> {
				form.addReport(getLLMReport(reportSchema, formSchema.getFormName()));
			});
			app.addForm(form);
		});
		appSchema.getPages().forEach(pageSchema -> {
			Page page = new Page(pageSchema.getLinkName(), pageSchema.getDisplayName());
			app.addPage(page);
		});
		return app;
	}
	
	/**
	 * Converts application image models to LLM-compatible image types.
	 * 
	 * @param images List of application image models.
	 * @return List of corresponding LLM AppImage beans.
	 */
	@Override
	public com.zoho.llm_interface.bean.AppImage getLLMAppImage(AppImage image) {
		// A null image maps to null.
		if (image == null) {
			return null;
		}
		return new com.zoho.llm_interface.bean.AppImage(image.getType(), image.getUrl(), image.getBase64());
	}

	@Override
	public List<com.zoho.llm_interface.bean.AppImage> getLLMAppImages(List<AppImage> images) {
		List<com.zoho.llm_interface.bean.AppImage> llmAppImages = new ArrayList<>();
		// A null image list yields an empty list, matching getLLMUseCases.
		if (images == null) {
			return llmAppImages;
		}
		
		for (AppImage image : images) {
			llmAppImages.add(new com.zoho.llm_interface.bean.AppImage(
				image.getType(),
				image.getUrl(),
				image.getBase64()
			));
		}
		return llmAppImages;
	}
	
	/**
	 * Normalizes the display name by trimming it and replacing every non-alphanumeric character with an underscore.
	 *
	 * @param displayName The original display name.
	 * @return The normalized name.
	 */
	private static String normalizeDisplayName(String displayName) {
		return displayName.trim().replaceAll("[^a-zA-Z0-9]", "_");
	}
}
