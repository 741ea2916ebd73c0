/*
 * Copies data field by field between the application-side beans and the llm_interface beans, in
 * both directions. getApp walks each form of an App into a FormSchema through getForm, and getForm
 * runs each field through getField. getLLMApp goes the other way: it builds each Form from
 * getLLMField, attaches that form's reports through getLLMReport, and then adds the pages.
 * Component types are chosen during field conversion, where small picklists become radio or
 * checkbox components and lookups pick a type by relation cardinality. The class keeps no state,
 * so one instance can serve any number of calls.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationField;
import com.zoho.creator.ai.bean.ReportSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.llm_interface.bean.App;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.Form;
import com.zoho.llm_interface.bean.Page;
import com.zoho.llm_interface.bean.ReferenceInfo;
import com.zoho.llm_interface.bean.Report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LLMMetaConverterImpl implements LLMMetaConverter {
    @Override
    public List<com.zoho.llm_interface.bean.UseCase> getLLMUseCases(List<UseCase> useCases) {
        List<com.zoho.llm_interface.bean.UseCase> llmUseCases = new ArrayList<>();
        // A null list yields an empty list rather than null. Null elements are not skipped;
        // getLLMUseCase turns each of them into a null entry, so positions stay aligned with the
        // input.
        if(useCases == null)
            return llmUseCases;

        for(UseCase useCase : useCases) {
            llmUseCases.add(getLLMUseCase(useCase));
        }

        return llmUseCases;
    }

    @Override
    public List<UseCase> getUseCases(List<com.zoho.llm_interface.bean.UseCase> llmUseCases) {
        List<UseCase> useCases = new ArrayList<>();

        // Unlike getLLMUseCases, this method has no null check, so a null list throws
        // NullPointerException when the loop starts.
        for(com.zoho.llm_interface.bean.UseCase useCase : llmUseCases) {
            useCases.add(getUseCase(useCase));
        }

        return useCases;
    }

    @Override
    public UseCase getUseCase(com.zoho.llm_interface.bean.UseCase llmUseCase) {
        UseCase useCase = new UseCase(llmUseCase.getTitle(), llmUseCase.getDescription());
        // The relevance flag is not a constructor argument on this side, so it is copied with a
        // setter after construction.
        useCase.setRelevantUseCase(llmUseCase.isUseCaseRelevant());
        return useCase;
    }

    @Override
    public com.zoho.llm_interface.bean.UseCase getLLMUseCase(UseCase useCase) {
        // A null input returns null instead of throwing.
        com.zoho.llm_interface.bean.UseCase llmUseCase = null;
        if(useCase != null){
            llmUseCase = new com.zoho.llm_interface.bean.UseCase(useCase.getTitle(), useCase.getDescription(), useCase.isRelevantUseCase());
        }

        return llmUseCase;
    }

    @Override
    public AppSchema getApp(App app) {
        AppSchema appSchema = new AppSchema(app.getAppName());

        List<String> linkNames = new ArrayList<>();
        app.getForms().forEach(form -> {
            // The form's own name is passed as linkName, so getForm takes its non-null branch and
            // the schema also receives the form's display name.
            String linkName = form.getFormName();
            linkNames.add(linkName);
            FormSchema formSchema = getForm(form, linkName);
            appSchema.addForm(formSchema);
        });
        return appSchema;
    }

    @Override
    public FormSchema getForm(Form form, String linkName) {
        List<FormField> formFields = new ArrayList<>();
        form.getFields().forEach(field -> {
            FormField formField = getField(field);
            formFields.add(formField);
        });

        FormSchema formSchema;
        // With a null linkName, the schema is built from the form name and fields alone, and no
        // display name is passed.
        if(linkName != null) {
           formSchema = new FormSchema(linkName, form.getDisplayName(), formFields);
        } else {
            formSchema = new FormSchema(form.getFormName(), formFields);
        }
        return formSchema;
    }

    @Override
    public FormField getField(Field field) {
        Field.FieldType fieldType = field.getFieldType();

        FormField formField;
        // A field that carries an integration module becomes an IntegrationField labelled with the
        // module's name, and the module object itself is stored on it as well. It skips the
        // field-type-to-component mapping used for plain fields, but the picklist and lookup
        // branches below can still set a component type.
        if(field.getIntegrationModule() != null) {
            formField = new IntegrationField(field.getFieldName(), field.getDisplayName(), field.getIntegrationModule().getModuleName());
            ((IntegrationField) formField).setIntegrationModule(field.getIntegrationModule());

        } else {
            formField = new FormField(field.getFieldName(), field.getDisplayName(), fieldType, AIConstants.LLMFieldType.getComponentTypeFromFieldType(fieldType));
        }
        // Options are copied for both picklist kinds. Two or fewer options switch the component to
        // RADIO for PICKLIST, or to CHECK_BOXES for MULTISELECT_PICKLIST. For example, a PICKLIST
        // with two options gets the RADIO component type, while one with three options keeps the
        // type mapped from its field type. A null option list also keeps the mapped type.
        if (fieldType == Field.FieldType.PICKLIST || fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
            formField.setValues(field.getPickListOptions());
            if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.RADIO.getComponentType());
            }
            else if(formField.getValues() != null && formField.getValues().size() <= 2 && fieldType == Field.FieldType.MULTISELECT_PICKLIST) {
                formField.setComponentType(AIConstants.LLMFieldType.CHECK_BOXES.getComponentType());
            }
        } else if (fieldType == Field.FieldType.LOOKUP) {
            ReferenceInfo referenceInfo = field.getReferenceInfo();
            if (referenceInfo != null) {
                formField.setRefForm(referenceInfo.getRefFormName());
                formField.setRefFormField(referenceInfo.getDisplayFieldName());
                // ONE_TO_ONE and MANY_TO_ONE count as single relations and get component type 12.
                // Any other reference type marks the field as a many relation and gets 13.
                // getReferenceType must not return null here, or equals throws
                // NullPointerException.
                boolean isSingleRelation = referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.ONE_TO_ONE) || referenceInfo.getReferenceType().equals(ReferenceInfo.ReferenceType.MANY_TO_ONE);
                formField.setManyRelation(!isSingleRelation);
                if (isSingleRelation) {
                    formField.setComponentType(12);
                } else {
                    formField.setComponentType(13);
                }
            } else {
                // A lookup without reference info falls back to component type 1 and gets no
                // referenced form or display field.
                formField.setComponentType(1);
            }
        }
        return formField;
    }

    @Override
    public Field getLLMField(FormField formField) {
        // The stored field type takes precedence. A type is derived from the component type only
        // when the stored one is null. If both are null, the Field is built with a null type.
        Field.FieldType fieldType = formField.getLlmFieldType();
        if(fieldType == null && formField.getComponentType() != null){
            fieldType = AIConstants.LLMFieldType.getFieldTypeFromComponentType(formField.getComponentType());
        }
        ReferenceInfo referenceInfo = null;

        List<String> pickListOptions = null;
        // The constant is the receiver of equals, so a null fieldType falls through without an
        // exception. A lookup maps back only to ONE_TO_MANY or ONE_TO_ONE, so a MANY_TO_ONE
        // reference read by getField comes back as ONE_TO_ONE.
        if (Field.FieldType.LOOKUP.equals(fieldType)) {
            referenceInfo = new ReferenceInfo(formField.getRefForm(), formField.getRefFormField(),
                    formField.isManyRelation() ? ReferenceInfo.ReferenceType.ONE_TO_MANY : ReferenceInfo.ReferenceType.ONE_TO_ONE);
        } else if (Field.FieldType.PICKLIST.equals(fieldType) || Field.FieldType.MULTISELECT_PICKLIST.equals(fieldType)) {
            pickListOptions = formField.getValues();
        }

        Field llmField = new Field(formField.getName(), fieldType, formField.isNullable(), referenceInfo, pickListOptions);
        llmField.setDisplayName(formField.getDisplayName());
        return llmField;
    }

    /**
     * Public but not declared on the interface. It ties the report to the form whose name the
     * caller passes in.
     */
    public Report getLLMReport(ReportSchema reportSchema, String formName) {
        return new Report(reportSchema.getLinkName(), reportSchema.getDisplayName(), formName);
    }

    @Override
    public App getLLMApp(AppSchema appSchema){
        if(appSchema == null)
            return null;

        App app = new App(appSchema.getAppName());

        JSONObject appMeta = new JSONObject();
        appMeta.put("appName", appSchema.getAppName());

        appSchema.getForms().forEach(formSchema -> {
            Form form = new Form(formSchema.getFormName());
            form.setDisplayName(formSchema.getDisplayName());
            formSchema.getFields().forEach(formField -> {
                form.addField(getLLMField(formField));
            });
            // Reports are looked up in the app schema by form name, so each Form carries only the
            // reports filed under its own name.
            appSchema.getReports(formSchema.getFormName()).forEach(reportSchema -> {
                form.addReport(getLLMReport(reportSchema, formSchema.getFormName()));
            });
            app.addForm(form);
        });

        // Pages are attached after all forms and carry only their link and display names.
        appSchema.getPages().forEach(pageSchema -> {
            Page page = new Page(pageSchema.getLinkName(), pageSchema.getDisplayName());
            app.addPage(page);
        });

        return app;


    }

    @Override
    public AppImage getLLMAppImage(com.zoho.creator.ai.bean.AppImage image) {
        // A null image gives null. getLLMAppImages below builds its images directly instead of
        // calling this method, so a null element in that list throws NullPointerException.
        if(image != null) {
            AppImage llmImage = new AppImage(image.getType(), image.getUrl(), image.getBase64());
            return llmImage;
        }
        return null;
    }

    @Override
    public List<AppImage> getLLMAppImages(List<com.zoho.creator.ai.bean.AppImage> images) {
        List<AppImage> llmAppImages = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if(images == null)
            return llmAppImages;

        for(com.zoho.creator.ai.bean.AppImage image: images) {
            llmAppImages.add(new AppImage(image.getType(), image.getUrl(), image.getBase64()));
        }
        return llmAppImages;
    }

    /**
     * Trims the name, then replaces every character outside ASCII letters and digits with an
     * underscore; for example, "Order Date" becomes "Order_Date".
     */
    private static String normalizeDisplayName(String displayName) {
        return displayName.trim().replaceAll("[^a-zA-Z0-9]", "_");
    }

}
