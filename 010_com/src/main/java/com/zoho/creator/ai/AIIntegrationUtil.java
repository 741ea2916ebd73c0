/*
 * Rewrites an AI-generated app schema so that its integration fields point at connector modules
 * described in a JSON metadata object. convertToIntegratedAppSchema resets the shared static
 * state. It then collects, from the schema's IntegrationField fields, the module names wanted per
 * service, and matches them against each connector's preferred_set (connectable) and default_set
 * (suggestable) entries. Matches become new form schemas plus JSON summaries in connected and
 * possibility. correctAppSchema then assigns data sources, appends the new forms and turns each
 * integration field into a kept integration field, a lookup or a text field. getIntegrationDetails
 * and fillIntegrationFieldsDatumInApp build and then consume per-data-source sample values used to
 * fill app rows.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationField;
import com.zoho.creator.ai.bean.IntegrationFormField;
import com.zoho.creator.ai.bean.IntegrationFormSchema;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.llm_interface.bean.Field;
import com.zoho.llm_interface.bean.IntegrationModule;
import com.zoho.llm_interface.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All working state lives in static fields that convertToIntegratedAppSchema replaces on each call
 * with non-null metadata. Calls run one at a time but share them, and connected/possibility always
 * reflect the latest such call.
 */
public class AIIntegrationUtil {

	private static final Logger LOGGER = Logger.getLogger(AIIntegrationUtil.class.getName());

	/**
	 * Keys read from the connector metadata JSON and written into the connected/possibility
	 * summaries and the sample-data result.
	 */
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

	// HashMap to track integration fields and their corresponding datasource
	private static HashMap<IntegrationModule, String> integrationModuleVSdataSource = new HashMap<>();
	/**
	 * Service name mapped to the set of module names that the schema's integration fields ask for;
	 * filled before connector matching reads it.
	 */
	private static HashMap<String, HashSet<String>> aiSuggestedModules = new HashMap<>();
	/**
	 * Modules found in a connector's preferred_set, mapped to the new integration form built for
	 * each; fields on these modules stay integration fields.
	 */
	private static HashMap<IntegrationModule, IntegrationFormSchema> connectableModules = new HashMap<>();
	/**
	 * Modules found only through a connector's default_set, mapped to a plain form; fields on
	 * these modules become lookups to that form.
	 */
	private static HashMap<IntegrationModule, FormSchema> suggestableModules = new HashMap<>();
	private static JSONArray suggestableIntegrationModules = new JSONArray();
	/**
	 * Each entry is a one-key object, form link name to {"connectors": [...]}, so a form offered
	 * by several connectors appears once with all of them listed.
	 */
	public static JSONArray possibility = new JSONArray(); //stores the forms that are yet to be connected
	public static JSONArray connected = new JSONArray(); // stores the form that are connected previously

	/**
	 * Groups module names by service name; the HashSet collapses repeats, so fields asking for
	 * CRM/Leads, CRM/Leads and CRM/Deals give {CRM: {Leads, Deals}}. The result replaces
	 * aiSuggestedModules wholesale rather than merging.
	 */
	private static void extractIntegrationServicesWithModules(AppSchema appSchema, JSONObject integrationMeta) {
		HashMap<String, HashSet<String>> servicesVSmoduleList = new HashMap<>();
		appSchema.getForms().forEach(form -> {
			form.getFields().forEach(field -> {
				if (field instanceof IntegrationField) {
					IntegrationModule integModule = ((IntegrationField) field).getIntegrationModule();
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
	 * A connector is considered only when its display_name equals a service name collected
	 * earlier, and each set entry only when its api_link_name is one of that service's module
	 * names. Every preferred match registers a connectable form, a data source and a connected
	 * entry; every default match registers a suggestable form and a possibility entry. The
	 * collected preferred link names are returned. correctAppSchema runs last so it sees the
	 * complete maps.
	 */
	private static ArrayList<String> extractIntegrationForms(AppSchema appSchema, JSONObject integrationMeta) {
		ArrayList<String> dataSources = new ArrayList<>();
		JSONArray connectorArray = integrationMeta.getJSONArray("connector");
		for (int i = 0; i < connectorArray.length(); i++) {
			JSONObject connector = connectorArray.getJSONObject(i);
			if (aiSuggestedModules.containsKey(connector.getString(DISPLAY_NAME))) {
				JSONArray preferedSets = connector
						.getJSONArray("preferred_set");
				for (int j = 0; j < preferedSets.length(); j++) {
					JSONObject preferedSet = preferedSets.getJSONObject(j);
					if (aiSuggestedModules.get(connector.getString(DISPLAY_NAME))
							.contains(preferedSet.getString(API_LINK_NAME))) {
						dataSources.add(preferedSet.getString(LINK_NAME));
						IntegrationModule integrationModule = IntegrationModule
								.createNewModule(connector.getString(DISPLAY_NAME), preferedSet.getString(API_LINK_NAME));
						integrationModuleVSdataSource.put(integrationModule,
								preferedSet.getString(LINK_NAME));
						LOGGER.log(Level.SEVERE, "Connectable :: Connector Link Name : {0}, Connector Display Name : {1}, API_LINK_NAME : {2}", new Object[] { connector.getString(LINK_NAME),
								connector.getString(DISPLAY_NAME), preferedSet.getString(API_LINK_NAME) });
						// A later preferred_set entry for the same service and module replaces the
						// earlier form here, while the data source map keeps the later link_name
						// too.
						connectableModules.put(integrationModule, getIntegrationFormSchema(appSchema, preferedSet));
						addConnectedDataSource(preferedSet.getString(LINK_NAME), connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME),
								connector.getString(LOGO), preferedSet.getString(LINK_NAME),
								preferedSet.getString(CONNECTION_LINK_NAME));
					}
				}
				// This runs after preferred_set. For a module listed in both sets, the preferred_set
				// link_name is kept as the data source, matching the field staying connectable.
				JSONArray defaultSets = connector
						.getJSONArray("default_set");
				for (int j = 0; j < defaultSets.length(); j++) {
					JSONObject staticSet = defaultSets.getJSONObject(j);
					if (aiSuggestedModules.get(connector.getString(DISPLAY_NAME))
							.contains(staticSet.getString(API_LINK_NAME))) {
						IntegrationModule integrationModule = IntegrationModule
								.createNewModule(connector.getString(DISPLAY_NAME), staticSet.getString(API_LINK_NAME));
						// putIfAbsent keeps the preferred_set data source when the module was
						// already registered above.
						integrationModuleVSdataSource.putIfAbsent(integrationModule,
								staticSet.getString(LINK_NAME));
						LOGGER.log(Level.SEVERE, "Suggestable :: Connector Link Name : {0}, Connector Display Name : {1}, API_LINK_NAME : {2}", new Object[] { connector.getString(LINK_NAME),
								connector.getString(DISPLAY_NAME), staticSet.getString(API_LINK_NAME) });
						suggestableModules.put(integrationModule, getFormSchema(appSchema, staticSet));
						// Unlike the connected summary, the datasource recorded here is the
						// entry's api_link_name, not its link_name.
						addPossibilityDataSource(staticSet.getString(LINK_NAME), connector.getString(LINK_NAME), connector.getString(DISPLAY_NAME),
								connector.getString(LOGO), staticSet.getString(API_LINK_NAME));
					}
				}
			}
		}
		correctAppSchema(appSchema);
		return dataSources;
	}

	/**
	 * Builds the form for a connectable module. Its name is the entry's link_name made unique
	 * against the schema's current form names, its display name is the title-cased api_link_name,
	 * and the raw link_name is passed as a third argument. Each field's numeric field_type is kept
	 * and also mapped to an LLM field type; is_mandatory is applied only when present.
	 */
	private static IntegrationFormSchema getIntegrationFormSchema(AppSchema appSchema,
			JSONObject formJSON) {
		// Names are taken before correctAppSchema appends the new forms, so uniqueness is checked
		// only against forms already in the schema.
		Set<String> existingFormNames = appSchema.getForms().stream().map(FormSchema::getFormName)
				.collect(Collectors.toSet());
		IntegrationFormSchema integrationFormSchema = new IntegrationFormSchema(
				Util.generateUniqueLinkName(formJSON.getString(LINK_NAME), existingFormNames),
				toTitleCase(formJSON.getString(API_LINK_NAME)),
				formJSON.getString(LINK_NAME));
		JSONArray fieldArray = formJSON
				.getJSONArray(FIELDS);
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldJSON = fieldArray.getJSONObject(i);
			int componentType = fieldJSON
					.getInt(FIELD_TYPE);
			IntegrationFormField integFormField = new IntegrationFormField(
					fieldJSON.getString(LINK_NAME), fieldJSON.getString(DISPLAY_NAME),
					AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType,
					fieldJSON.getString(LINK_NAME));
			if (fieldJSON.has(IS_MANDATORY)) {
				integFormField.setMandatory(
						fieldJSON.getBoolean(IS_MANDATORY));
			}
			integrationFormSchema.addField(integFormField);
		}
		return integrationFormSchema;
	}

	/**
	 * Same construction as the connectable form, but titled from the entry's display_name and
	 * built from plain FormField objects without a data source link.
	 */
	private static FormSchema getFormSchema(AppSchema appSchema, JSONObject formJSON) {
		Set<String> existingFormNames = appSchema.getForms().stream().map(FormSchema::getFormName)
				.collect(Collectors.toSet());
		FormSchema formSchema = new FormSchema(
				Util.generateUniqueLinkName(formJSON.getString(LINK_NAME), existingFormNames),
				toTitleCase(formJSON.getString(DISPLAY_NAME)));
		JSONArray fieldArray = formJSON
				.getJSONArray(FIELDS);
		for (int i = 0; i < fieldArray.length(); i++) {
			JSONObject fieldJSON = fieldArray.getJSONObject(i);
			int componentType = fieldJSON
					.getInt(FIELD_TYPE);
			FormField formField = new FormField(fieldJSON.getString(LINK_NAME),
					fieldJSON.getString(DISPLAY_NAME),
					AIConstants.LLMFieldType.getFieldTypeFromComponentType(componentType), componentType);
			if (fieldJSON.has(IS_MANDATORY)) {
				formField.setMandatory(
						fieldJSON.getBoolean(IS_MANDATORY));
			}
			formSchema.addField(formField);
		}
		return formSchema;
	}

	/**
	 * Runs four passes in order. It sets data sources, then appends the new forms, then rewrites
	 * integration fields, and finally sets display formats. The last pass relies on the third,
	 * because only fields with a connectable form are still IntegrationField instances by then.
	 */
	private static void correctAppSchema(AppSchema appSchema) {
		//correcting integration field
		appSchema.getForms().forEach(form -> {
			form.getFields().forEach(field -> {
				// A module matched by neither set gets a null data source here; the next passes
				// then turn such a field into a text field.
				if (field instanceof IntegrationField) {
					((IntegrationField) field).setDataSource(
							getDataSource(integrationModuleVSdataSource, ((IntegrationField) field).getIntegrationModule()));
				}
			});
		});

		//adding the new forms to the appSchema
		for (Map.Entry<IntegrationModule, IntegrationFormSchema> module : connectableModules.entrySet()) {
			// Forms are appended in HashMap iteration order, connectable ones before suggestable
			// ones, so later passes also visit fields of the new forms.
			appSchema.addForm(module.getValue());
		}
		for (Map.Entry<IntegrationModule, FormSchema> module : suggestableModules.entrySet()) {
			appSchema.addForm(module.getValue());
		}

		//reformatting the integration field to lookup field for suggestable modules and keeping it as it is for connectable modules
		appSchema.getForms().forEach(form -> {
			List<FormField> fields = form.getFields();
			for (int i = 0; i < fields.size(); i++) {
				FormField field = fields.get(i);
				if (field instanceof IntegrationField) {
					field = (IntegrationField) field;
					// A connectable form takes priority: when one exists the field is written back
					// unchanged, even if a suggestable form exists for the same module.
					IntegrationFormSchema integrationFormSchema = getIntegrationFormschema(connectableModules, ((IntegrationField) field).getIntegrationModule());
					if (integrationFormSchema == null) {
						FormSchema formSchema = getFormschema(suggestableModules, ((IntegrationField) field).getIntegrationModule());
						if (formSchema != null) {
							IntegrationField integField = (IntegrationField) field;
							// The lookup keeps the field's name and display name and points at the
							// suggested form.
							field = new FormField(integField.getName(), integField.getDisplayName(),
									Field.FieldType.LOOKUP, Integer.valueOf(12));
							field.setRefForm(formSchema.getFormName());
							// The referenced field is the suggested form's first mandatory field,
							// or its first field if none is mandatory; fields [id, name*] pick
							// name.
							String refFormField = formSchema.getFields().get(0).getName();
							for (FormField formField : formSchema.getFields()) {
								if (formField.isMandatory()) {
									refFormField = formField.getName();
									break;
								}
							}
							field.setRefFormField(refFormField);
							field.setManyRelation(Boolean.FALSE);
						} else {
							LOGGER.log(Level.SEVERE, "Suggested Integration Form is irrelevent");
							// No form matched the module, so the field degrades to a plain text
							// field with the same name and label.
							field = new FormField(field.getName(),
									field.getDisplayName(),
									Field.FieldType.TEXT, Integer.valueOf(1));
						}
					}
					fields.set(i, field);
				}
			}
		});

		//Adding display format to the remaining integration fields
		appSchema.getForms().forEach(form -> {
			List<FormField> fields = form.getFields();
			for (int i = 0; i < fields.size(); i++) {
				FormField field = fields.get(i);
				if (field instanceof IntegrationField) {
					IntegrationFormSchema integrationFormSchema = getIntegrationFormschema(connectableModules, ((IntegrationField) field).getIntegrationModule());
					// The display format follows the same rule as the lookup target: the first
					// mandatory field of the connectable form, else its first field.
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
	 * Synchronized so that the reset and rebuild of the shared static state do not interleave.
	 * With null metadata the schema is returned untouched and the previous state stays in place.
	 * Otherwise the schema is mutated in place and the same instance is returned. Service
	 * extraction must run first because form extraction reads its result.
	 */
	public static synchronized AppSchema convertToIntegratedAppSchema(AppSchema appSchema, JSONObject integrationMeta) {
		if (integrationMeta != null) {
			integrationModuleVSdataSource = new HashMap<>();
			aiSuggestedModules = new HashMap<>();
			connectableModules = new HashMap<>();
			suggestableModules = new HashMap<>();
			connected = new JSONArray();
			possibility = new JSONArray();
			extractIntegrationServicesWithModules(appSchema, integrationMeta);
			extractIntegrationForms(appSchema, integrationMeta);
		}
		return appSchema;
	}

	/**
	 * Gathers the distinct data source of every integration field across all forms; the HashSet
	 * drops repeats, and the array order is unspecified.
	 */
	public static String[] getDataSources(AppSchema appSchema) {
		Set<String> dataSources = new HashSet<>();
		appSchema.getForms().forEach(form -> {
			form.getFields().forEach(field -> {
				if (field instanceof IntegrationField) {
					dataSources.add(((IntegrationField) field).getDataSource());
				}
			});
		});
		return dataSources.toArray(new String[dataSources.size()]);
	}

	/**
	 * Appends the connector to the possibility entry for this form link name, or creates a new
	 * one-key entry when none exists yet.
	 */
	private static void addPossibilityDataSource(String formLinkName, String connectorLinkName,
			String connectorDisplayName, String logo, String dataSource) {
		JSONObject connector = new JSONObject();
		connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
		connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
		connector.put(LOGO, logo);
		connector.put(DATASOURCE, dataSource);
		boolean isAlreadySuggested = Boolean.FALSE;
		for (int i = 0; i < possibility.length(); i++) {
			JSONObject form = possibility.getJSONObject(i);
			if (form.has(formLinkName)) {
				isAlreadySuggested = Boolean.TRUE;
				JSONArray connectors = form.getJSONObject(formLinkName)
						.getJSONArray(CONNECTORS);
				connectors.put(connector);
			}
		}
		if (isAlreadySuggested != Boolean.TRUE) {
			JSONObject formJSON = new JSONObject();
			JSONObject form = new JSONObject();
			JSONArray connectors = new JSONArray();
			connectors.put(connector);
			form.put(CONNECTORS, connectors);
			formJSON.put(formLinkName, form);
			possibility.put(formJSON);
		}
	}

	/**
	 * Same merge as for possibilities, but into connected. It adds the title-cased data source as
	 * a display name and also the connection link name.
	 */
	private static void addConnectedDataSource(String formLinkName, String connectorLinkName,
			String connectorDisplayName, String logo, String dataSource, String connectionLinkName) {
		JSONObject connector = new JSONObject();
		connector.put(CONNECTOR_LINK_NAME, connectorLinkName);
		connector.put(CONNECTOR_DISPLAY_NAME, connectorDisplayName);
		connector.put(LOGO, logo);
		connector.put(DATASOURCE, dataSource);
		connector.put(DATASOURCE_DISPLAY_NAME, toTitleCase(dataSource));
		connector.put(CONNECTION_LINK_NAME, connectionLinkName);
		boolean isAlreadySuggested = Boolean.FALSE;
		for (int i = 0; i < connected.length(); i++) {
			JSONObject form = connected.getJSONObject(i);
			if (form.has(formLinkName)) {
				isAlreadySuggested = Boolean.TRUE;
				JSONArray connectors = form.getJSONObject(formLinkName)
						.getJSONArray(CONNECTORS);
				connectors.put(connector);
			}
		}
		if (isAlreadySuggested != Boolean.TRUE) {
			JSONObject formJSON = new JSONObject();
			JSONObject form = new JSONObject();
			JSONArray connectors = new JSONArray();
			connectors.put(connector);
			form.put(CONNECTORS, connectors);
			formJSON.put(formLinkName, form);
			connected.put(formJSON);
		}
	}

	/**
	 * Matches by a linear scan using equals only and returns null when no key equals the module;
	 * the two lookups below work the same way.
	 */
	private static IntegrationFormSchema getIntegrationFormschema(HashMap<IntegrationModule, IntegrationFormSchema> map, IntegrationModule integrationModule) {
		for (Map.Entry<IntegrationModule, IntegrationFormSchema> mapEntry : map.entrySet()) {
			if (integrationModule.equals(mapEntry.getKey())) {
				return mapEntry.getValue();
			}
		}
		return null;
	}

	private static FormSchema getFormschema(HashMap<IntegrationModule, FormSchema> map, IntegrationModule integrationModule) {
		for (Map.Entry<IntegrationModule, FormSchema> mapEntry : map.entrySet()) {
			if (integrationModule.equals(mapEntry.getKey())) {
				return mapEntry.getValue();
			}
		}
		return null;
	}

	private static String getDataSource(HashMap<IntegrationModule, String> integrationModuleVSdataSource, IntegrationModule integrationModule) {
		for (Map.Entry<IntegrationModule, String> mapEntry : integrationModuleVSdataSource.entrySet()) {
			if (integrationModule.equals(mapEntry.getKey())) {
				return mapEntry.getValue();
			}
		}
		return null;
	}

	/**
	 * Returns the value of the first entry the iterator yields from the data source's
	 * api-link-to-label map, or null when the map is empty. With several entries, which one comes
	 * first depends on the map's iteration order.
	 */
	private static String getLabelName(String dataSource) throws MetaException, Exception {
		Map<String, String> apiLinkNameVsLabelName = AIUtil.getApiLinkNameVsLabelName(
				ZCDataSource.getInstance(dataSource));
		for (Iterator iterator = apiLinkNameVsLabelName.entrySet().iterator(); iterator.hasNext();) {

			Map.Entry<String, String> mapEntry = (Map.Entry) iterator.next();
			return mapEntry.getValue();
		}
		return null;
	}

	/**
	 * Produces, for each data source, {ds: {"is_form_supported": bool, ds: [values]}}. Sample data
	 * for the whole list is fetched in a single call. The values are read from each sample row
	 * under the label name, so rows [{Name: A}, {Name: B}] with label Name give ["A", "B"].
	 */
	public static JSONObject getIntegrationDetails(List<String> list) throws Exception {

		JSONObject integrationDetails = new JSONObject();
		// Declared outside the loop, so a data source whose lookup fails without throwing keeps
		// the previous data source's flag.
		Boolean isFormSupported = Boolean.FALSE;
		JSONObject integFieldJSON = AIUtil.getIntegSampleData(list);
		JSONArray dataArray;
		for (String dataSource : list) {

			JSONObject dataSourceDetails = new JSONObject();
			JSONArray dataList = new JSONArray();
			String labelName = getLabelName(dataSource);

			try {
				isFormSupported = integFieldJSON.getJSONObject(dataSource).getBoolean(IS_SUPPORTED);
				dataArray = integFieldJSON.getJSONObject(dataSource).getJSONArray(SAMPLE_DATA);
			} catch (Exception e) {
				AIServiceUtil.throwGenerativeLLMException("Error in fetching the integ data for the datasource : " + dataSource);
				dataArray = new JSONArray();
			}

			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.getJSONObject(i);
				dataList.put(data.getString(labelName));
			}

			//putting the relevant details in the dataSourceDetails
			dataSourceDetails.put("is_form_supported", isFormSupported);
			dataSourceDetails.put(dataSource, dataList);

			//putting the dataSourceDetails into the integrationDetails
			integrationDetails.put(dataSource, dataSourceDetails);
		}
		return integrationDetails;
	}

	/**
	 * Consumes the shape built by getIntegrationDetails. For each integration field whose data
	 * source has a value list, it writes those values into the field's column of the form's rows
	 * in appData. The rows are keyed by form name, and the column index is the field's position in
	 * the form. Failures per field are logged and skipped, so other fields still get filled.
	 */
	public static void fillIntegrationFieldsDatumInApp(AppSchema appSchema, Map<String, List<List<String>>> appData, JSONObject integrationFieldDatum) {

		//fill data for the integration field in a form
		appSchema.getForms().forEach(form -> {
			form.getFields().forEach(field -> {
				if (field instanceof IntegrationField) {
					IntegrationField integField = (IntegrationField) field;
					if (integrationFieldDatum.has(integField.getDataSource())
							&& integrationFieldDatum.getJSONObject(integField.getDataSource()).has(integField.getDataSource())) {
						try {
							fillIntegrationFieldsDatum(appData.get(form.getFormName()), form.getFields().indexOf(field), integrationFieldDatum.getJSONObject(integField.getDataSource()).getJSONArray(integField.getDataSource()));
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "AI_Integration_Error : Failed to populate data for the integration field using the datasource {0}", new Object[] {integField.getDataSource()});
						}
					} else {
						LOGGER.log(Level.SEVERE, "AI_Integration_Error : Data is not available for a datasource {0}", new Object[] {integField.getDataSource()});
					}
				}
			});
		});
	}

	private static void fillIntegrationFieldsDatum(List<List<String>> formDatum, Integer index, JSONArray integrationFieldDatum) throws Exception {
		// Row k receives the k-th value, where k is taken from indexOf on the row list. If there
		// are fewer values than rows, getString throws, and the caller logs the error.
		formDatum.forEach(formData -> formData.set(index, integrationFieldDatum.getString(formDatum.indexOf(formData))));
	}

	/**
	 * Lowercases the text, splits on runs of whitespace or underscores, capitalizes each word's
	 * first letter and joins the words with single spaces. For example, "CONTACT_person name"
	 * becomes "Contact Person Name". Null or empty input is returned as is.
	 */
	private static String toTitleCase(String formDisplayName) {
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

}
