/*
 * Rewrites an AI-generated app schema so that its integration fields point at real data sources
 * taken from a JSON catalogue of connectors, and records which integrations the result can connect
 * to or only suggest. convertToIntegratedAppSchema is the entry point. It resets the shared static
 * state and gathers the service and module names the schema's integration fields ask for. It then
 * matches them against each connector's preferred_set and default_set, adds the matched forms to
 * the schema, rewrites the fields and translates collected display names. The connected and
 * possibility arrays built during that run are read afterwards through the two synchronized
 * getters. getIntegrationDetails and fillIntegrationFieldsDatumInApp form a separate path that
 * fetches sample records per data source and copies them into the app's row data.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationField;
import com.zoho.creator.ai.bean.IntegrationFormField;
import com.zoho.creator.ai.bean.IntegrationFormSchema;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModule;
import com.zoho.llm_interface.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in static fields, so the results of one conversion stay visible to every caller
 * until the next conversion resets them; the entry point and the two getters are synchronized on
 * the class.
 */
public class AIIntegrationUtil {
    private static final Logger LOGGER = Logger.getLogger(AIIntegrationUtil.class.getName());
    private static final String LINK_NAME = "link_name";
    private static final String DISPLAY_NAME = "display_name";
    private static final String FIELDS = "fields";
    private static final String FIELD_TYPE = "field_type";
    private static final String IS_MANDATORY = "is_mandatory";
    private static final String API_LINK_NAME = "api_link_name";
    private static final String LOGO = "logo";
    private static final String CONNECTORS = "connectors";
    private static final String CONNECTOR_LINK_NAME = "connector_link_name";
    private static final String CONNECTOR_DISPLAY_NAME = "connector_display_name";
    private static final String DATASOURCE = "datasource";
    private static final String DATASOURCE_DISPLAY_NAME = "datasource_display_name";
    private static final String CONNECTION_LINK_NAME = "connection_link_name";
    private static final String IS_SUPPORTED = "is_supported";
    private static final String SAMPLE_DATA = "sample_data";
    /**
     * Maps each matched module to the link_name of its preferred_set or default_set entry;
     * correctAppSchema reads it to set each integration field's data source.
     */
    private static HashMap<IntegrationModule, String> integrationModuleVSdataSource = new HashMap<>();
    /**
     * Service name to the set of module names requested by the schema's integration fields; its
     * keys are compared with each connector's display_name.
     */
    private static HashMap<String, HashSet<String>> aiSuggestedModules = new HashMap<>();
    /**
     * Modules found in a connector's preferred_set, each with the integration form that becomes
     * the connected target for its fields.
     */
    private static HashMap<IntegrationModule, IntegrationFormSchema> connectableModules = new HashMap<>();
    //    Unutilized Integrations
    private static HashMap<IntegrationModule, FormSchema> suggestableModules = new HashMap<>();
    private static JSONArray suggestableIntegrationModules = new JSONArray();
    /**
     * Entries shaped {formLinkName: {connectors: [...]}} for default_set matches, built by
     * addPossibilityDataSource.
     */
    private static JSONArray possibility = new JSONArray();
    /**
     * Same shape as possibility but for preferred_set matches, with the connection link name and
     * data source display name added to each connector.
     */
    private static JSONArray connected = new JSONArray();
    /**
     * Display name to replacement name; each name maps to itself until a non-English conversion
     * swaps in the translated map, which getTranslatedApp then applies.
     */
    public static HashMap<String,String> translatableNames = new HashMap<>();

    /**
     * Groups the schema's integration fields by service, e.g. fields on modules (S, Leads), (S,
     * Leads) and (S, Deals) give {S: {Leads, Deals}}; the result replaces aiSuggestedModules
     * outright rather than merging into it.
     */
    private static void extractIntegrationServicesWithModules(AppSchema appSchema, JSONObject integrationMeta) {
        HashMap<String, HashSet<String>> servicesVSmoduleList = new HashMap<>();
        appSchema.getForms().forEach((form) -> {
            form.getFields().forEach((field) -> {
                if (field instanceof IntegrationField) {
                    IntegrationModule integModule = ((IntegrationField)field).getIntegrationModule();
                    if (servicesVSmoduleList.containsKey(integModule.getServiceName())) {
                        servicesVSmoduleList.get(integModule.getServiceName()).add(integModule.getModuleName());
                    } else {
                        HashSet<String> moduleList = new HashSet<>();
                        moduleList.add(integModule.getModuleName());
                        servicesVSmoduleList.put(integModule.getServiceName(), moduleList);
                    }
                }
            });
        });
        aiSuggestedModules = servicesVSmoduleList;
    }

    /**
     * Walks every connector whose display_name is a requested service and matches its entries by
     * api_link_name against the requested modules. A preferred_set match becomes a connectable
     * module with an integration form and a connected entry; a default_set match becomes a
     * suggestable module with a plain form and a possibility entry. Both write
     * integrationModuleVSdataSource, so when one module appears in both sets the default_set
     * link_name is the one kept. correctAppSchema runs last because it needs all three maps
     * complete.
     */
    private static ArrayList<String> extractIntegrationForms(AppSchema appSchema, JSONObject integrationMeta) {
        ArrayList<String> dataSources =  new ArrayList<>();
        JSONArray connectorArray = integrationMeta.getJSONArray("connector");
        for (int i=0; i<connectorArray.length(); i++) {
            JSONObject connector = connectorArray.getJSONObject(i);
            if (aiSuggestedModules.containsKey(connector.getString(DISPLAY_NAME))) {
                JSONArray preferedSets = connector.getJSONArray("preferred_set");
                for (int j=0; j<preferedSets.length(); j++) {
                    JSONObject preferedSet = preferedSets.getJSONObject(j);
                    // The get here cannot return null because the containsKey check on the
                    // connector's display_name guards the whole block.
                    if (aiSuggestedModules.get(connector.getString(DISPLAY_NAME)).contains(preferedSet.getString(API_LINK_NAME))) {
                        dataSources.add(preferedSet.getString(LINK_NAME));
                        IntegrationModule integrationModule =  IntegrationModule.createNewModule(connector.getString(DISPLAY_NAME), preferedSet.getString(API_LINK_NAME));
                        integrationModuleVSdataSource.put(integrationModule, preferedSet.getString(LINK_NAME));
                        LOGGER.log(Level.SEVERE, "Connectable :: Connector Link Name : {0}, Connector Display Name : {1}, API_LINK_NAME : {2}", new Object[] { connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME), preferedSet.getString(API_LINK_NAME) });
                        // The first schema built for a module is kept; a later match for the same
                        // module still records another connected entry.
                        if (!connectableModules.containsKey(integrationModule)) {
                            connectableModules.put(integrationModule, getIntegrationFormSchema(appSchema, preferedSet));
                        }
                        addConnectedDataSource(preferedSet.getString(LINK_NAME), connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME), connector.getString(LOGO), preferedSet.getString(LINK_NAME), preferedSet.getString(CONNECTION_LINK_NAME));
                    }
                }
                // default_set entries are checked for the same connector even when preferred_set
                // already matched a module.
                JSONArray defaultSets = connector.getJSONArray("default_set");
                for (int j=0; j<defaultSets.length(); j++) {
                    JSONObject staticSet = defaultSets.getJSONObject(j);
                    if (aiSuggestedModules.get(connector.getString(DISPLAY_NAME)).contains(staticSet.getString(API_LINK_NAME))) {
                        IntegrationModule integrationModule =  IntegrationModule.createNewModule(connector.getString(DISPLAY_NAME), staticSet.getString(API_LINK_NAME));
                        integrationModuleVSdataSource.put(integrationModule, staticSet.getString(LINK_NAME));
                        LOGGER.log(Level.SEVERE, "Suggestable :: Connector Link Name : {0}, Connector Display Name : {1}, API_LINK_NAME : {2}", new Object[] { connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME), staticSet.getString(API_LINK_NAME) });
                        if (!suggestableModules.containsKey(integrationModule)) {
                            suggestableModules.put(integrationModule, getFormSchema(appSchema, staticSet));
                        }
                        addPossibilityDataSource(staticSet.getString(LINK_NAME), connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME), connector.getString(LOGO), staticSet.getString(API_LINK_NAME));
                    }
                }
            }
        }
        correctAppSchema(appSchema);
        return dataSources;
    }

    /**
     * Returns the schema's existing integration form bound to the same data source if there is
     * one, so a second form for that data source is not built. Otherwise builds a form whose link
     * name is made unique against the current form names, whose display name is the title-cased
     * api_link_name and whose datasource is the entry's link_name.
     */
    private static IntegrationFormSchema getIntegrationFormSchema(AppSchema appSchema, JSONObject formJSON) {
        String datasourceLinkName = formJSON.getString(LINK_NAME);

        // Check if form with same datasource already exists
        for (FormSchema existingForm : appSchema.getForms()) {
            if (existingForm instanceof IntegrationFormSchema) {
                IntegrationFormSchema existingIntegForm = (IntegrationFormSchema) existingForm;
                if (datasourceLinkName.equals(existingIntegForm.getDatasource())) {
                    LOGGER.log(Level.INFO, "Reusing existing integration form for datasource: {0}", datasourceLinkName);
                    return existingIntegForm;
                }
            }
        }

        // Create new form if no existing one found
        Set<String> existingFormNames = appSchema.getForms().stream()
                .map(FormSchema::getFormName)
                .collect(Collectors.toSet());

        IntegrationFormSchema integrationFormSchema = new IntegrationFormSchema(
                Util.generateUniqueLinkName(formJSON.getString(LINK_NAME), existingFormNames),
                toTitleCase(formJSON.getString(API_LINK_NAME)),
                formJSON.getString(LINK_NAME)
        );
        // Names are registered mapped to themselves so that translation can later replace them by
        // key.
        translatableNames.put(integrationFormSchema.getDisplayName(), integrationFormSchema.getDisplayName());
        JSONArray fieldArray = formJSON.getJSONArray(FIELDS);
        for (int i=0; i<fieldArray.length(); i++) {
            JSONObject fieldJSON = fieldArray.getJSONObject(i);
            // field_type is kept as the raw component type and also mapped to an LLM field type
            // for the field.
            int componentType = fieldJSON.getInt(FIELD_TYPE);
            IntegrationFormField integFormField = new IntegrationFormField(fieldJSON.getString(LINK_NAME), fieldJSON.getString(DISPLAY_NAME), AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType, fieldJSON.getString(LINK_NAME));
            // is_mandatory is optional in the catalogue; when absent the field keeps whatever the
            // constructor set.
            if (fieldJSON.has(IS_MANDATORY)) {
                integFormField.setMandatory(fieldJSON.getBoolean(IS_MANDATORY));
            }
            integrationFormSchema.addField(integFormField);
            translatableNames.put(integFormField.getDisplayName(), integFormField.getDisplayName());
        }
        return integrationFormSchema;
    }

    /**
     * Same reuse-or-create flow as getIntegrationFormSchema, except that any form whose form name
     * equals the entry's link_name is reused, and a new form's display name comes from
     * display_name rather than api_link_name.
     */
    private static FormSchema getFormSchema(AppSchema appSchema, JSONObject formJSON) {
        String formLinkName = formJSON.getString(LINK_NAME);

        // Check if form with same name already exists
        for (FormSchema existingForm : appSchema.getForms()) {
            if (formLinkName.equals(existingForm.getFormName())) {
                LOGGER.log(Level.INFO, "Reusing existing form for link name: {0}", formLinkName);
                return existingForm;
            }
        }

        // Create new form if no existing one found
        Set<String> existingFormNames = appSchema.getForms().stream()
                .map(FormSchema::getFormName)
                .collect(Collectors.toSet());

        FormSchema formSchema = new FormSchema(
                Util.generateUniqueLinkName(formJSON.getString(LINK_NAME), existingFormNames),
                toTitleCase(formJSON.getString(DISPLAY_NAME))
        );
        translatableNames.put(formSchema.getDisplayName(), formSchema.getDisplayName());
        JSONArray fieldArray = formJSON.getJSONArray(FIELDS);
        for (int i=0; i<fieldArray.length(); i++) {
            JSONObject fieldJSON = fieldArray.getJSONObject(i);
            int componentType = fieldJSON.getInt(FIELD_TYPE);
            FormField formField = new FormField(fieldJSON.getString(LINK_NAME), fieldJSON.getString(DISPLAY_NAME), AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
            if (fieldJSON.has(IS_MANDATORY)) {
                formField.setMandatory(fieldJSON.getBoolean(IS_MANDATORY));
            }
            formSchema.addField(formField);
            translatableNames.put(formField.getDisplayName(), formField.getDisplayName());
        }
        return formSchema;
    }

//    Update App Schema IntegrationFormSchemas, Suggested FormSchemas and Suggested IntegrationFields
    private static void correctAppSchema(AppSchema appSchema) {
        // Sets every integration field's data source from the module map; a module with no match
        // gets null here, and such fields are replaced further down.
        appSchema.getForms().forEach((form) -> {
            form.getFields().forEach((field) -> {
                if (field instanceof  IntegrationField) {
                    ((IntegrationField) field).setDataSource(getDataSource(integrationModuleVSdataSource, ((IntegrationField) field).getIntegrationModule()));
                }
            });
        });
        // Connectable forms are added, then suggestable ones; doing this before the loops below
        // means those loops also pass over the new forms.
        for (Map.Entry<IntegrationModule, IntegrationFormSchema> module : connectableModules.entrySet()) {
            appSchema.addForm(module.getValue());
        }
        for (Map.Entry<IntegrationModule, FormSchema> module : suggestableModules.entrySet()) {
            appSchema.addForm(module.getValue());
        }
        // Fields whose module is connectable stay as they are. A suggestable module turns the
        // field into a single-valued lookup on the suggested form, showing its first mandatory
        // field or else its first field; a module in neither map turns it into a plain text field
        // keeping the same name and display name.
        appSchema.getForms().forEach((form) -> {
            List<FormField> fields = form.getFields();
            for (int i=0; i<fields.size(); i++) {
                FormField field = fields.get(i);
                if (field instanceof  IntegrationField){
                    field = (IntegrationField) field;
                    IntegrationFormSchema integrationFormSchema = getIntegrationFormschema(connectableModules,((IntegrationField) field).getIntegrationModule());
                    if (integrationFormSchema == null) {
                        FormSchema formSchema = getFormschema(suggestableModules,((IntegrationField) field).getIntegrationModule());
                        if (formSchema != null) {
                            IntegrationField integField = (IntegrationField) field;
                            field = new FormField(integField.getName(), integField.getDisplayName(), Field.FieldType.LOOKUP, 12);
                            field.setRefForm(formSchema.getFormName());
                            // Index 0 is the fallback when no field is mandatory, so a suggested
                            // form is expected to have at least one field.
                            String refFormField = formSchema.getFields().get(0).getName();
                            for (FormField formField : formSchema.getFields()) {
                                if (formField.isMandatory()) {
                                    refFormField = formField.getName();
                                    break;
                                }
                            }
                            field.setRefFormField(refFormField);
                            field.setManyRelation(false);
                        } else {
                            LOGGER.log(Level.SEVERE, "Suggested Integration Form is irrelevent");
                            field = new FormField(field.getName(), field.getDisplayName(), Field.FieldType.TEXT, 1);
                        }
                    }
                    fields.set(i, field);
                }
            }
        });
        // After the loop above, every remaining integration field has a connectable module, so the
        // lookup here finds a form. Its display format is the name of that form's first mandatory
        // field, e.g. fields [id, name*, email*] give name, while [id, email] with none mandatory
        // give id.
        appSchema.getForms().forEach((form) -> {
            List<FormField> fields = form.getFields();
            for (int i=0; i<fields.size(); i++) {
                FormField field = fields.get(i);
                if (field instanceof IntegrationField){
                    IntegrationFormSchema integrationFormSchema = getIntegrationFormschema(connectableModules,((IntegrationField) field).getIntegrationModule());
                    String displayFormatName = integrationFormSchema.getFields().get(0).getName();
                    for (FormField formField : integrationFormSchema.getFields()) {
                        if (formField.isMandatory()) {
                            displayFormatName = formField.getName();
                            break;
                        }
                    }
                    ((IntegrationField) field).setDisplayformat(displayFormatName);
                    fields.set(i, field);
                }
            }
        });
    }

    /**
     * Does nothing when integrationMeta is null and returns the same schema. Otherwise the maps
     * are replaced and the arrays cleared first, since the extract steps only add to them. The
     * order of extracting services, extracting forms, translating and applying matters because
     * each step reads what the previous one wrote. Translation is requested only when the language
     * is neither "en" nor the language map's value for "en" and at least one name was collected.
     */
    public static synchronized AppSchema convertToIntegratedAppSchema(AppSchema appSchema, JSONObject integrationMeta, String language) throws Exception {
        if (integrationMeta != null) {
            integrationModuleVSdataSource = new HashMap<>();
            aiSuggestedModules = new HashMap<>();
            connectableModules = new HashMap<>();
            suggestableModules = new HashMap<>();
            translatableNames.clear();
            connected.clear();
            possibility.clear();
            extractIntegrationServicesWithModules(appSchema, integrationMeta);
            extractIntegrationForms(appSchema, integrationMeta);
            if (!(TranslationUtil.getLanguageMap().get("en").equals(language)) && !("en").equals(language) && translatableNames.size() > 0) {
                // getTranslatedApp looks display names up in whatever map this returns, so names
                // missing from it stay unchanged.
                translatableNames = AIAppBuilderService.getInstance().getTranslatedNames(new HashSet<>(translatableNames.keySet()), language);
            }
            getTranslatedApp(appSchema);
        }
        return appSchema;
    }

    /**
     * Collects the data source of every integration field across all forms; the set removes
     * duplicates, and the order of the returned array is not defined.
     */
    public static String[] getDataSources(AppSchema appSchema) {
        Set<String> dataSources = new HashSet<>();
        appSchema.getForms().forEach((form) -> {
            form.getFields().forEach((field) -> {
                if (field instanceof IntegrationField) {
                    dataSources.add(((IntegrationField) field).getDataSource());
                }
            });
        });
        return dataSources.toArray(new String[dataSources.size()]);
    }

    /**
     * Appends the connector to the entry already keyed by formLinkName, or adds a new entry.
     * Example: two connectors matching a default_set link name orders give one entry {orders:
     * {connectors: [c1, c2]}}. Here dataSource carries the api_link_name.
     */
    private static void addPossibilityDataSource(String formLinkName, String connectorLinkName, String connectorDisplayName, String logo, String dataSource) {
        JSONObject connector = new JSONObject();
        connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
        connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
        connector.put(LOGO,logo);
        connector.put(DATASOURCE,dataSource);
        boolean isAlreadySuggested = Boolean.FALSE;
        for (int i=0; i<possibility.length(); i++) {
            JSONObject form = possibility.getJSONObject(i);
            if (form.has(formLinkName)) {
                isAlreadySuggested = Boolean.TRUE;
                JSONArray connectors = form.getJSONObject(formLinkName).getJSONArray(CONNECTORS);
                connectors.put(connector);
            }
        }
        if (isAlreadySuggested != Boolean.TRUE) {
            JSONObject formJSON = new JSONObject(), form = new JSONObject();
            JSONArray connectors = new JSONArray();
            connectors.put(connector);
            form.put(CONNECTORS,connectors);
            formJSON.put(formLinkName, form);
            possibility.put(formJSON);
        }
    }

    /**
     * Same grouping as addPossibilityDataSource but for the connected array; the caller passes the
     * preferred_set link_name as both the form key and the data source, and the data source
     * display name is its title case.
     */
    private static void addConnectedDataSource(String formLinkName, String connectorLinkName, String connectorDisplayName, String logo, String dataSource, String connectionLinkName) {
        JSONObject connector = new JSONObject();
        connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
        connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
        connector.put(LOGO,logo);
        connector.put(DATASOURCE,dataSource);
        connector.put(DATASOURCE_DISPLAY_NAME, toTitleCase(dataSource));
        connector.put(CONNECTION_LINK_NAME, connectionLinkName);
        boolean isAlreadySuggested = Boolean.FALSE;
        for (int i=0; i<connected.length(); i++) {
            JSONObject form = connected.getJSONObject(i);
            if (form.has(formLinkName)) {
                isAlreadySuggested = Boolean.TRUE;
                JSONArray connectors = form.getJSONObject(formLinkName).getJSONArray(CONNECTORS);
                connectors.put(connector);
            }
        }
        if (isAlreadySuggested != Boolean.TRUE) {
            JSONObject formJSON = new JSONObject(), form = new JSONObject();
            JSONArray connectors = new JSONArray();
            connectors.put(connector);
            form.put(CONNECTORS,connectors);
            formJSON.put(formLinkName, form);
            connected.put(formJSON);
        }
    }

    /**
     * Linear scan that relies on IntegrationModule.equals rather than the map's hash lookup,
     * returning null when no key matches; the two methods below work the same way for their maps.
     */
    private static IntegrationFormSchema getIntegrationFormschema(HashMap<IntegrationModule, IntegrationFormSchema> map , IntegrationModule integrationModule) {
        for (Map.Entry<IntegrationModule, IntegrationFormSchema> mapEntry : map.entrySet()) {
            if (integrationModule.equals(mapEntry.getKey())){
                return mapEntry.getValue();
            }
        }
        return null;
    }

    private static FormSchema getFormschema(HashMap<IntegrationModule, FormSchema> map , IntegrationModule integrationModule) {
        for (Map.Entry<IntegrationModule, FormSchema> mapEntry : map.entrySet()) {
            if (integrationModule.equals(mapEntry.getKey())){
                return mapEntry.getValue();
            }
        }
        return null;
    }

    private static String getDataSource(HashMap<IntegrationModule, String> integrationModuleVSdataSource , IntegrationModule integrationModule) {
        for (Map.Entry<IntegrationModule, String> mapEntry : integrationModuleVSdataSource.entrySet()) {
            if (integrationModule.equals(mapEntry.getKey())){
                return mapEntry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the label of the first entry in the map AIUtil gives for the data source, or null
     * when that map is empty; which entry comes first depends on that map's iteration order.
     */
    private static String getLabelName(String dataSource)throws MetaException,Exception{
        Map<String,String> apiLinkNameVsLabelName = AIUtil.getApiLinkNameVsLabelName(ZCDataSource.getInstance(dataSource));
        for (Map.Entry<String,String> mapEntry : apiLinkNameVsLabelName.entrySet()) {
            return mapEntry.getValue();
        }
        return null;
    }

    /**
     * Fetches sample records for all data sources in one AIUtil call, then builds {ds:
     * {is_form_supported: bool, ds: [values]}} for each, where each value is a record's field
     * named by getLabelName. This nested shape is what fillIntegrationFieldsDatumInApp checks for.
     */
    public static JSONObject getIntegrationDetails(List<String> list) throws Exception {
        JSONObject integrationDetails = new JSONObject();
        Boolean isFormSupported = Boolean.FALSE;
        JSONObject integFieldJSON = AIUtil.getIntegSampleData(list);
        for (String dataSource : list){
            JSONObject dataSourceDetails = new JSONObject();
            JSONArray dataArray, dataList = new JSONArray();
            String labelName = getLabelName(dataSource);
            try {
                isFormSupported = integFieldJSON.getJSONObject(dataSource).getBoolean(IS_SUPPORTED);
                dataArray = integFieldJSON.getJSONObject(dataSource).getJSONArray(SAMPLE_DATA);
            } catch (Exception e) {
                AIServiceUtil.throwGenerativeLLMException("Error in fetching the integ data for the datasource : " + dataSource);
                dataArray = new JSONArray();
            }
            for (int i=0 ; i<dataArray.length() ; i++){
                JSONObject data  = dataArray.getJSONObject(i);
                dataList.put(data.getString(labelName));
            }
            dataSourceDetails.put("is_form_supported", isFormSupported);
            dataSourceDetails.put(dataSource, dataList);
            integrationDetails.put(dataSource, dataSourceDetails);
        }
        return integrationDetails;
    }

    /**
     * appData is keyed by form name, and a field's column is its position in the form's field
     * list. For each integration field whose data source has sample values, that column is filled
     * in every row; a failure is logged per field and the remaining fields are still filled.
     */
    public static void fillIntegrationFieldsDatumInApp(AppSchema appSchema, Map<String, List<List<String>>> appData, JSONObject integrationFieldDatum) {
        appSchema.getForms().forEach((form) -> {
            form.getFields().forEach((field) -> {
                if (field instanceof IntegrationField) {
                    IntegrationField integField = (IntegrationField) field;
                    if (integrationFieldDatum.has(integField.getDataSource()) && integrationFieldDatum.getJSONObject(integField.getDataSource()).has(integField.getDataSource())) {
                        try {
                            fillIntegrationFieldsDatum(appData.get(form.getFormName()),form.getFields().indexOf(field),integrationFieldDatum.getJSONObject(integField.getDataSource()).getJSONArray(integField.getDataSource()));
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "AI_Integration_Error : Failed to populate data for the integration field using the datasource {0}", new Object[] { integField.getDataSource() });
                        }
                    } else {
                        LOGGER.log(Level.SEVERE, "AI_Integration_Error : Data is not available for a datasource {0}", new Object[] { integField.getDataSource() });
                    }
                }
            });
        });
    }

    /**
     * Row r gets the value at position r of the sample list, e.g. three rows and values [a, b, c]
     * put a, b and c in the field's column; with fewer values than rows getString throws and the
     * caller logs it.
     */
    private static void fillIntegrationFieldsDatum(List<List<String>> formDatum, Integer index, JSONArray integrationFieldDatum) throws Exception {
        formDatum.forEach((formData) -> {
            formData.set(index, integrationFieldDatum.getString(formDatum.indexOf(formData)));
        });
    }

    /**
     * Lower-cases the text, splits it on runs of spaces or underscores and capitalises each piece,
     * joined by single spaces: "SALES_order  items" becomes "Sales Order Items". Null or empty
     * input is returned as is.
     */
    public static String toTitleCase(String formDisplayName) {
        if (formDisplayName == null || formDisplayName.isEmpty()) {
            return formDisplayName;
        }
        String[] words = formDisplayName.toLowerCase().split("[\\s_]+");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (!words[i].isEmpty()) {
                if (i > 0) {
                    result.append(" ");
                }
                result.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
            }
        }
        return result.toString();
    }

    /**
     * Replaces form and field display names that appear as keys in translatableNames, leaving the
     * others untouched, and logs the link names of the forms it visited.
     */
    private static void getTranslatedApp(AppSchema appSchema){
        StringJoiner formNames = new StringJoiner(", ");
        appSchema.getForms().forEach((form) -> {
            if (translatableNames.containsKey(form.getDisplayName())) {
                form.setDisplayName(translatableNames.get(form.getDisplayName()));
            }
            formNames.add(form.getFormName());
            form.getFields().forEach((field) -> {
                if (translatableNames.containsKey(field.getDisplayName())) {
                    field.setDisplayName(translatableNames.get(field.getDisplayName()));
                }
            });
        });
        LOGGER.log(Level.SEVERE, "Translated Forms : {0}", new Object[] { formNames.toString() });
    }

    /**
     * Synchronized on the class like convertToIntegratedAppSchema, so it cannot read the array
     * while a conversion is clearing and rebuilding it.
     */
    public static synchronized JSONArray getPossibleIntegrations() {
        return new JSONArray(possibility);
    }

    /**
     * Returns the connected entries from the most recent conversion under the same class lock.
     */
    public static synchronized JSONArray getConnectedIntegrations() {
        return new JSONArray(connected);
    }
}
