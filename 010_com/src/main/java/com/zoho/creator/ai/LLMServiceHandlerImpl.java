/*
 * Turns Creator application metadata into AppSchema beans and passes them, with descriptions,
 * images and file text, to an LLMDriverAdapter that does the model work. The constructor builds
 * the adapter once, and every later call goes through it. Some methods first build a schema from
 * live forms, views and pages. Others pass caller-built schemas through unchanged. A few reshape
 * the input or output around the call: splitting old use cases, flattening lookup fields, or
 * converting the result to an integrated schema.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.PageSchema;
import com.zoho.creator.ai.bean.ReportSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.llm_interface.LLMDriver;
import com.zoho.llm_interface.bean.AISkillBean;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModuleSuggestion;
import com.zoho.llm_interface.bean.Workflow;
import com.zoho.llm_interface.bean.blueprint.BluePrint;
import com.zoho.llm_interface.bean.blueprint.BlueprintStateMachine;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class LLMServiceHandlerImpl implements LLMServiceHandler {

    /**
     * Set only by the constructor; every service method uses this adapter, so all calls on one
     * instance share the AI service chosen at construction.
     */
    private LLMDriverAdapter llmDriverAdapter;
    /**
     * A limit equal to this value means "add one use case" rather than "regenerate a batch" in
     * generateAppUseCases.
     */
    private static final int ADD_USECASE_LIMIT = 1;

    /**
     * Any failure while resolving the configuration or building the driver is thrown from here, so
     * no instance exists without an adapter.
     */
    public LLMServiceHandlerImpl(AIServiceMeta aiServiceMeta) throws Exception {
        this.llmDriverAdapter = getLLMDriverAdapter(aiServiceMeta);
    }
    
    /**
     * When the metadata is not for an internal API, the active service from the connection
     * configuration replaces whatever the metadata held. The metadata is then used both to pick
     * the LLM type and to build the query service.
     */
    private LLMDriverAdapter getLLMDriverAdapter(AIServiceMeta aiServiceMeta) throws Exception{
        if(!aiServiceMeta.IsInternalAPI()) {
            JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
            // optInt yields 0 when "activeAIService" is absent, so a missing key becomes
            // AIService.getInstance(0).
            AIService activeAIService = AIService.getInstance(activeAIConfig.optInt("activeAIService"));
            // This writes into the caller's AIServiceMeta object, so the caller sees the changed
            // service after construction.
            aiServiceMeta.setAIService(activeAIService);
        }
        LLMDriver llmDriver = LLMDriver.getInstance(LLMMetaConverter.getLLMType(aiServiceMeta.getActiveAIService()), LLMQueryService.getInstance(aiServiceMeta));
        LLMDriverAdapter llmDriverAdapter = LLMDriverAdapter.getInstance(llmDriver);
        return llmDriverAdapter;
    }

    /**
     * Builds a name-only schema: each existing form contributes its link and display name but no
     * fields, reports or pages.
     */
    public AppSchema createAppSchema(String appName, List<ZCForm> existingforms) {
        AppSchema app = new AppSchema(appName);
        existingforms.forEach(form -> app.addForm(new FormSchema(form.getLinkName(), form.getDisplayName())));
        return app;
    }

    /**
     * Unlike the name-only overload, this one adds each form's fields. When formsOnly is false it
     * also adds reports and pages, and callers pick true or false depending on how much context
     * the model needs.
     */
    public static AppSchema createAppSchema(ZCApplication app, boolean formsOnly) throws Exception {

        AppSchema appSchema = new AppSchema(app.getApplicationLinkName(), app.getApplicationDisplayName());

        // Form IDs come from getFormIdsWithThirdParty, and forms are added in that list's order.
        List<Long> formIds = app.getFormIdsWithThirdParty();
        for (Long formId : formIds) {
            ZCForm zcForm = app.getForm(formId);
            FormSchema formSchema = new FormSchema(zcForm.getLinkName(), zcForm.getDisplayName());
            // Only fields whose sequence number is above 0 are converted and added.
            Iterator<ZCFormField> fields = zcForm.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
            while (fields.hasNext()) {
                formSchema.addField(AIServiceUtil.getAIFormField(fields.next()));
            }
            appSchema.addForm(formSchema);
        }
        if(!formsOnly) {
        	Iterator<ZCView> views = app.getViews();
            while(views.hasNext()) {
            	ZCView view = views.next();
            	// Each view is filed under the link name of the form it is based on, so several
            	// reports can collect under one form entry.
            	appSchema.addReportInFormMap(app.getForm(view.getBaseFormId()).getFormLinkName(), new ReportSchema(view.getLinkName(),view.getDisplayName()));
            	
            }
            // Pages are added from the map's key and value pairs, in the map's iteration order.
            Map<String,String> pages = app.getPages();
            for(Map.Entry<String,String> page : pages.entrySet()) {
            	appSchema.addPage(new PageSchema(page.getKey(),page.getValue()));
            }
        }
        return appSchema;
    }
    
    /**
     * Chooses between three adapter calls. With no old use cases it generates afresh. With a limit
     * of 1 it adds one. Otherwise it regenerates. Image, file-content and isNewPrompt inputs are
     * used only on some of these paths.
     */
    @Override
    public AppUseCase generateAppUseCases(String appDescription, int limit, List<UseCase> oldUseCases, List<com.zoho.creator.ai.bean.AppImage> images, String fileContent,boolean isNewPrompt)
            throws Exception {
    	AppUseCase appUseCase;
    	// A null list and an empty list are treated alike, as a first-time generation.
    	if (oldUseCases == null || oldUseCases.isEmpty()) {
    		appUseCase = llmDriverAdapter.generateUseCases(appDescription, images, fileContent, limit, isNewPrompt);
    	} else {
    		// Old use cases are split by their deleted flag. For example, three old ones with one
    		// deleted give two existing and one deleted, both passed so the model can see what to
    		// keep and what was rejected.
    		List<UseCase> deletedUseCases = oldUseCases.stream().filter(useCase  -> useCase.isDeleted())
    				.collect(Collectors.toList());
    		List<UseCase> existingUseCases = oldUseCases.stream().filter(useCase -> !useCase.isDeleted())
    				.collect(Collectors.toList());
    		if(limit == ADD_USECASE_LIMIT) {
    			UseCase useCase = llmDriverAdapter.addUseCase(appDescription, existingUseCases, deletedUseCases,isNewPrompt);
    			// The single added use case is wrapped in a one-element list so all three paths
    			// return the same AppUseCase shape.
    			appUseCase = new AppUseCase(Arrays.asList(useCase));
    		}else {
    			// The regenerate path passes neither images, file content nor isNewPrompt.
    			List<UseCase> useCases = llmDriverAdapter.regenerateUseCases(appDescription, existingUseCases,
    				deletedUseCases, limit);
        		appUseCase = new AppUseCase(useCases);
    		}
    	}

        return appUseCase;
    }
    
    @Override
    public UseCase validateCustomUseCase(String appDescription, String customUseCaseInput) throws Exception {
        return llmDriverAdapter.validateCustomUseCase(appDescription,customUseCaseInput);
    }
    
    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppSchemaWithData(String appDescription,
            List<UseCase> useCases, JSONObject integrationMeta, List<com.zoho.creator.ai.bean.AppImage> images,
            String fileContent, boolean generateSampleData, boolean isNewPrompt) throws Exception {
        return llmDriverAdapter.getAppSchemaWithData(appDescription, useCases,integrationMeta, images, fileContent, generateSampleData, isNewPrompt);
    }

    @Override
    public FormSchema getFormSchema(String appName, List<ZCForm> existingForms, String formDescription, boolean isNewPrompt)
            throws Exception {
        // The model sees only the names of the existing forms, not their fields, when designing
        // the new form.
        return llmDriverAdapter.getFormSchema(createAppSchema(appName, existingForms), formDescription, isNewPrompt);
    }
    
    @Override
    public List<FormField> getRecommendedFields(String appName, ZCForm form,
            List<ZCForm> existingForms, List<FormField> existingSuggestedFields, List<String> recommendationCriteria, boolean isNewPrompt)
            throws Exception {
        final AppSchema appSchema = createAppSchema(appName, existingForms);
        // The target form is added after the existing ones, holding only the fields already
        // suggested. Its link name then tells the adapter which form to extend.
        FormSchema formSchema = new FormSchema(form.getLinkName(), form.getDisplayName(), existingSuggestedFields);
        appSchema.addForm(formSchema);
        return llmDriverAdapter.getRecommendedFields(appSchema, form.getLinkName(), recommendationCriteria, isNewPrompt);
    }
    
    @Override
    public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription, List<AppImage> images, String fileContent) throws Exception {
        return llmDriverAdapter.getUserProfiles(appSchema, appDescription, images, fileContent);
    }

    @Override
    public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app,
            List<UserProfile> userProfiles, String appDescription, List<AppImage> images, String fileContent)
            throws Exception {
        // Permission sets get the fullest schema, formsOnly false, so reports and pages are
        // included alongside form fields.
        return llmDriverAdapter.getPermissionSets(createAppSchema(app, false), userProfiles, appDescription, images, fileContent);
    }

    @Override
    public AppSchema getAppSchema(String appDescription, List<UseCase> useCases,
            JSONObject integrationMeta, List<com.zoho.creator.ai.bean.AppImage> images, String fileContent, AppSchema currentAppSchema, UseCase modifiedUseCase, boolean isNewPrompt)
            throws Exception {
        // The adapter's raw schema goes through AIIntegrationUtil with the same integrationMeta
        // before it is returned.
        return AIIntegrationUtil.convertToIntegratedAppSchema(llmDriverAdapter.getAppSchema(appDescription, useCases, integrationMeta, images, fileContent, currentAppSchema, modifiedUseCase, isNewPrompt),integrationMeta);
    }
    
    @Override
    public Pair<AppSchema, Map<String, List<List<String>>>> getAppData(AppSchema appSchema) throws Exception {
        return llmDriverAdapter.getAppData(appSchema);
    }
    
    /**
     * Changes the caller's schema in place before asking for rows: any field with a reference form
     * loses its lookup settings, and the schema keeps those changes after the call.
     */
    @Override
    public List<List<String>> getFormData(AppSchema appSchema, String formName) throws Exception {

        // getForm is expected to find formName here; its fields are then read straight away.
        FormSchema formSchema = appSchema.getForm(formName);
        for (FormField formField : formSchema.getFields()) {
            if (formField.getRefForm() != null) {
                // treat lookup fields as plain text fields
                formField.setComponentType(1);
                formField.setRefForm(null);
                formField.setRefFormField(null);
                formField.setLlmFieldType(Field.FieldType.TEXT);
            }
        }
        return llmDriverAdapter.getFormData(appSchema, formName);
    }

    @Override
    public List<BluePrint> generatePossibleBluePrints(ZCApplication app, List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent)
            throws Exception {
        // Blueprint and workflow overloads that take a ZCApplication build the schema with
        // formsOnly true, so only forms and their fields are sent.
        return llmDriverAdapter.generatePossibleBluePrints(createAppSchema(app,true),appImages,fileContent);
    }
    
    @Override
    public List<BluePrint> generatePossibleBluePrints(AppSchema appSchema, List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent)
            throws Exception {
        return llmDriverAdapter.generatePossibleBluePrints(appSchema,appImages,fileContent);
    }
    
    @Override
    public BlueprintStateMachine generateBluePrintProcess(ZCApplication app, String formName, BluePrint bluePrint, List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent)
            throws Exception {
        // formName names the form within the built schema to which the blueprint's process
        // applies.
        return llmDriverAdapter.generateBluePrintProcess(createAppSchema(app,true),formName,bluePrint,appImages,fileContent);
    }

    @Override
    public List<Workflow> generateWorkflows(String appName, List<ZCForm> existingForms, int noOfWorkflows)
            throws Exception {
        // This overload works from form names alone, as in createAppSchema(String, List), with no
        // fields.
        return llmDriverAdapter.generateWorkflows(createAppSchema(appName, existingForms), noOfWorkflows);
    }

    @Override
    public List<Workflow> generateWorkflows(AppSchema appSchema, String appDescription, List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent, int noOfWorkflows)
            throws Exception {
        return llmDriverAdapter.generateWorkflows(appSchema, appDescription, appImages, fileContent, noOfWorkflows);
    }
    
    @Override
    public List<Workflow> generateWorkflows(ZCApplication app, String appDescription, List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent, int noOfWorkflows)
            throws Exception {
        // The schema is built from the live application, and the description, images and file
        // content travel beside it.
        return llmDriverAdapter.generateWorkflows(createAppSchema(app,true), appDescription, appImages, fileContent, noOfWorkflows);
    }
    @Override
    public List<Workflow> generateWorkflows(ZCApplication app, int noOfWorkflows)
            throws Exception {
        return llmDriverAdapter.generateWorkflows(createAppSchema(app,true), noOfWorkflows);
    }

    @Override
    public List<Workflow> generateWorkflows(AppSchema appSchema, int noOfWorkflows)
            throws Exception {
        return llmDriverAdapter.generateWorkflows(appSchema, noOfWorkflows);
    }

    @Override
    public List<IntegrationModuleSuggestion> getIntegrationModuleSuggestions(String appDescription, AppSchema appSchema, int noOfSuggestions)
            throws Exception {
        return llmDriverAdapter.getIntegrationModuleSuggestions(appDescription, appSchema, noOfSuggestions);
    }
    
    @Override
    public List<AISkillBean> generateAISkillsSuggestion(AppSchema appSchema, String appDescription, int noOfAgents,
            List<com.zoho.creator.ai.bean.AppImage> appImages, String fileContent) throws Exception {
        return llmDriverAdapter.generateAISkillsSuggestion(appSchema,appDescription,noOfAgents,appImages,fileContent);
    }
    
    @Override
    public List<AISkillBean> generateAISkills(ZCApplication app, List<AISkillBean> aiSkillBeans)
            throws Exception {
        // Boolean.TRUE unboxes to true, so the skills see the same forms-only schema as the
        // blueprint calls.
        return llmDriverAdapter.generateAISkills(createAppSchema(app,Boolean.TRUE), aiSkillBeans);
    }
    
    @Override
    public String getSummarizedAppDescription(String userQuery, List<UseCase> useCases) throws Exception {
        return llmDriverAdapter.getSummarizedAppDescription(userQuery, useCases);
    }

    @Override
    public String executeSkill(JSONArray messages, JSONArray tools, String context) throws Exception{
        // The message, tool and context arguments are passed through as given; the adapter's
        // string result is returned unchanged.
        return llmDriverAdapter.executeSkill(messages, tools, context);
    }

    @Override
    public JSONArray getThoughtLogs(String thought) {
        // The only method here that declares no checked exception; it delegates the thought text
        // straight to the adapter.
        return llmDriverAdapter.getThoughtLogs(thought);
    }
}
