/*
 * Holds an app's schema in memory: forms keyed by form name in insertion order, report lists keyed
 * by form link name, and pages keyed by link name. toJSON writes only app_name and the forms;
 * fromJSON reads that shape back, choosing IntegrationFormSchema when a form has a "datasource"
 * key, then resolves subform reference fields once every form is loaded. fromBuilderToolJSON reads
 * a different shape, with forms nested under "actions", and does not resolve subform references.
 * Display name, reports and pages do not take part in either JSON form.
 */
package com.zoho.creator.ai.bean;

import com.zoho.creator.edit.util.Fields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSchema {

	private String appName;
	private String displayName;
	/**
	 * Adding a form with an existing name replaces it and keeps its original position.
	 */
	private Map<String, FormSchema> forms;
	private Map<String, List<ReportSchema>> formVsReports = new HashMap<>();
	/**
	 * A HashMap, so getPages returns pages in no guaranteed order.
	 */
	private Map<String, PageSchema> pages = new HashMap<>();
	
	private static final String APP_NAME = "app_name";
	private static final String FORMS = "forms";
	private static final String DATASOURCE = "datasource";
	
	public AppSchema(String appName) {
		this.appName = appName;
		this.forms = new LinkedHashMap<>();
	}

	public AppSchema(String appName, String displayName) {
		this.appName = appName;
		this.displayName = displayName;
		this.forms = new LinkedHashMap<>();
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Builds a new list on each call, so adding to or removing from it does not change the schema.
	 */
	public List<FormSchema> getForms() {
		return forms.values().stream().collect(Collectors.toList());
	}

	public FormSchema getForm(String formName) {
		return forms.get(formName);
	}

	public boolean hasForm(String formName) {
		return forms.containsKey(formName);
	}
	
	public void addForm(FormSchema formSchema) {
		forms.put(formSchema.getFormName(), formSchema);
	}

	public void addForms(List<FormSchema> formSchemas) {
		for (FormSchema formSchema : formSchemas) {
			addForm(formSchema);
		}
	}

	public void removeForm(String formName) {
		forms.remove(formName);
	}
	
	/**
	 * Stores the caller's list itself and replaces any earlier list for that form, so later
	 * addReportInFormMap calls append into the caller's list.
	 */
	public void addReportsInFormMap(String formLinkName, List<ReportSchema> reports) {
		formVsReports.put(formLinkName, reports);
	}

	/**
	 * Returns the stored list itself when present; the empty list for an unknown form is not
	 * stored.
	 */
	public List<ReportSchema> getReports(String formName) {
		if (hasReport(formName)) {
			return formVsReports.get(formName);
		}
		return new ArrayList<>();
	}

	public boolean hasReport(String formName) {
		return formVsReports.containsKey(formName);
	}

	/**
	 * Creates the list on the first report for a form link name and appends afterwards.
	 */
	public void addReportInFormMap(String formLinkName, ReportSchema report) {
		if (formVsReports.containsKey(formLinkName)) {
			List<ReportSchema> reports = formVsReports.get(formLinkName);
			reports.add(report);
			formVsReports.put(formLinkName, reports);
		} else {
			List<ReportSchema> reports = new ArrayList<>();
			reports.add(report);
			formVsReports.put(formLinkName, reports);
		}
	}
	
	public void addPage(PageSchema pageSchema) {
		// A page with an existing link name replaces the earlier one.
		pages.put(pageSchema.getLinkName(), pageSchema);
	}

	public List<PageSchema> getPages() {
		return pages.values().stream().collect(Collectors.toList());
	}
	
	public void addPages(List<PageSchema> pageSchemas) {
		for (PageSchema pageSchema : pageSchemas) {
			addPage(pageSchema);
		}
	}
	
	public void removePage(String linkName) {
		pages.remove(linkName);
	}
	
	public JSONObject toJSON() {
		JSONObject appMeta = new JSONObject();
		appMeta.put(APP_NAME, getAppName());

		JSONArray formsArray = new JSONArray();
		getForms().forEach(formSchema -> {
			// Integration forms are written through their own toJSON, so the "datasource" key that
			// fromJSON checks can be emitted.
			if (formSchema instanceof IntegrationFormSchema) {
				formsArray.put(((IntegrationFormSchema) formSchema).toJSON());
			} else {
				formsArray.put(formSchema.toJSON());
			}
		});

		appMeta.put(FORMS, formsArray);
		return appMeta;
	}

	public static AppSchema fromJSON(JSONObject appJSON) {
		// getString and getJSONArray throw if app_name or forms are missing.
		AppSchema appSchema = new AppSchema(appJSON.getString(APP_NAME));
		JSONArray formsArray = appJSON.getJSONArray(FORMS);
		for (int i = 0; i < formsArray.length(); i++) {
			JSONObject formJSON = formsArray.getJSONObject(i);
			if (formJSON.has(DATASOURCE)) {
				appSchema.addForm(IntegrationFormSchema.fromJSON(formJSON));
			} else {
				appSchema.addForm(FormSchema.fromJSON(formJSON));
			}
		}
		
		// Runs after every form is added so a subform can refer to a form that appears later in
		// the array.
		populateSubformReferenceFields(appSchema);
		
		return appSchema;
	}

	/**
	 * Parses the builder tool response JSON which has the structure:
	 * { "link_name": "...", "actions": { "forms": {...} } }
	 */
	public static AppSchema fromBuilderToolJSON(JSONObject appJSON) throws Exception {
		// Missing link_name or actions throws; forms are added in the order the JSON object's keys
		// iterate.
		String appLinkName = appJSON.getString("link_name");
		AppSchema appSchema = new AppSchema(appLinkName);
		JSONObject actions = appJSON.getJSONObject("actions");
		if (actions.has(FORMS)) {
			JSONObject formsObject = actions.getJSONObject(FORMS);
			Iterator<String> formKeys = formsObject.keys();
			while (formKeys.hasNext()) {
				String formKey = formKeys.next();
				JSONObject formJSON = formsObject.getJSONObject(formKey);
				appSchema.addForm(FormSchema.fromBuilderToolJSON(formJSON));
			}
		}
		return appSchema;
	}

	// For subform fields (component type 99), picks the referenced form's field of type 1,
	// or else its first field not in the lookup-excluded list.
	private static void populateSubformReferenceFields(AppSchema appSchema) {
		for (FormSchema form : appSchema.getForms()) {
			for (FormField field : form.getFields()) {
				if (field.getComponentType() != null
						&& field.getComponentType().intValue() == 99
						&& field.getRefForm() != null) {
					// The subform's refForm value is looked up as a form name in this schema; an
					// unknown name leaves the field unchanged.
					FormSchema refForm = appSchema.getForm(field.getRefForm());
					if (refForm != null && refForm.getFields() != null && !refForm.getFields().isEmpty()) {
						// orElse builds its fallback eagerly, so the second scan runs even when a
						// type 1 field exists; the first type 1 field is still preferred.
						FormField refField = refForm.getFields().stream()
								.filter(f -> f.getComponentType() != null &&
								f.getComponentType().intValue() == 1)
								.findFirst()
								.orElse(
									refForm.getFields().stream()
										.filter(f -> f.getComponentType() != null &&
										!Fields.lookupExcludedFieldsList.contains(
										f.getComponentType()))
									.findFirst().orElse(null)
							      );
						// If the referenced form has no qualifying field, the subform field's
						// existing reference is left as it was.
						if (refField != null) {
							field.setRefFormField(refField.getName());
						}
					}
				}
			}
		}
	}
}
