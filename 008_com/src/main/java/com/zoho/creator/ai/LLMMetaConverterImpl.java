/*
 * Converts use cases, apps, forms and fields between the creator beans and the llm_interface
 * beans. App conversion walks forms and then fields, each level delegating to the next converter
 * method. getField also chooses a UI component type from the field type, picklist size and lookup
 * relation, so it does more than copy values. The reverse direction rebuilds reference info and
 * picklist options from the FormField's flags.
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
    @Override
    public List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases) {
        List<com.zoho.llm_interface.bean.UseCase> llmUseCases = new ArrayList<>();
        // A null list throws NullPointerException. Only title and description are carried over, so
        // the relevance flag is dropped in this direction.
        for(UseCase useCase: useCases){
            llmUseCases.add(new com.zoho.llm_interface.bean.UseCase(useCase.getTitle(), useCase.getDescription()));
        }
        return llmUseCases;
    }

    @Override
    public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases) {
        List<UseCase> useCases = new ArrayList<>();
        for(com.zoho.llm_interface.bean.UseCase llmUseCase: llmUseCases){
            useCases.add(getUseCase(llmUseCase));
        }
        return useCases;
    }

    @Override
    public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase) {
        UseCase useCase = new UseCase(llmUseCase.getTitle(), llmUseCase.getDescription());
        // The relevance flag is kept only when converting from the driver side.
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
        FormSchema formSchema = new FormSchema(form.getFormName(), formFields);
        return formSchema;
    }

    @Override
    public FormField getField(Field field) {
        // Underscores become spaces, so "First_Name" becomes "First Name".
        String fieldName = field.getFieldName().replaceAll("_", " ");
        Field.FieldType fieldType = field.getFieldType();

        // This default component type comes from AIConstants and may be overridden below for small
        // picklists and lookups.
        FormField formField = new FormField(fieldName, fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));

        if(fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            // Two or fewer options switch the component type: a PICKLIST with ["Yes","No"] becomes
            // a radio, and a MULTISELECT_PICKLIST of the same size becomes checkboxes. Three or
            // more options, or null options, keep the default.
            if(formField.getValues()!=null && formField.getValues().size()<=2 && fieldType == Field.FieldType.PICKLIST){
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            } else if(formField.getValues()!=null && formField.getValues().size()<=2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST){
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        }

        if(fieldType == Field.FieldType.LOOKUP){
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if(referenceInfo!=null){
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());
                // Only ONE_TO_ONE and MANY_TO_ONE count as single relations; any other reference
                // type marks the field as a many relation and gets component type 13 instead of
                // 12.
                boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
                formField.setManyRelation(!isSingleRelation);
                if(isSingleRelation){
                    formField.setComponentType(12);
                } else {
                    formField.setComponentType(13);
                }
            } else {
                // A lookup without reference info gets no ref form or display field, and its
                // component type is set to 1.
                formField.setComponentType(1);
            }
        }
        return formField;
    }

    @Override
    public Field getLLMField(FormField formField) {
        Field.FieldType fieldType = formField.getLlmFieldType();
        // The stored LLM field type wins; only when it is null is a type derived from the
        // component type. If both are null, fieldType stays null and, because the constants sit on
        // the left of equals, neither branch below runs.
        if(fieldType==null && formField.getComponentType()!=null){
            fieldType = AIConstants.LLMFieldType.getFieldTypeFromComponentType(formField.getComponentType());
        }

        ReferenceInfo referenceInfo = null;
        List<String> pickListOptions = null;
        if (Field.FieldType.LOOKUP.equals(fieldType)) {
            // Only the many-relation flag is consulted, so a field read as MANY_TO_ONE by getField
            // comes back as ONE_TO_ONE.
            referenceInfo = new ReferenceInfo(formField.getRefForm(), formField.getRefFormField(), formField.isManyRelation()?ReferenceInfo.ReferenceType.ONE_TO_MANY:ReferenceInfo.ReferenceType.ONE_TO_ONE);
        } else if (Field.FieldType.PICKLIST.equals(fieldType) || Field.FieldType.MULTISELECT_PICKLIST.equals(fieldType)) {
            pickListOptions = formField.getValues();
        }

        return new Field(formField.getName(), fieldType, formField.isNullable(), referenceInfo, pickListOptions);
    }

    @Override
    public App getLLMApp(AppSchema appSchema){
        App app = new App(appSchema.getAppName());
        JSONObject appMeta = new JSONObject();
        appMeta.put("appName", appSchema.getAppName());
        // Forms and their fields keep their schema order, and each field goes through getLLMField.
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
