/*
 * Holds an app's name and its forms keyed by form name, and converts the whole app to and from a
 * JSON object whose forms array carries each FormSchema's own JSON.
 */
package com.zoho.creator.ai.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSchema {
    private static final String APP_NAME = "app_name";
    private static final String FORMS = "forms";

    private String appName;
    /**
     * A LinkedHashMap keeps forms in insertion order; adding a form whose name is already present
     * replaces it but keeps the original position.
     */
    private Map<String, FormSchema> forms;

    public AppSchema(String appName) {
        this.appName = appName;
        forms = new LinkedHashMap<>();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<FormSchema> getForms() {
        // Returns a new list on each call, so reordering or removing from it leaves the map
        // unchanged, though the FormSchema objects are shared.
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

    public JSONObject toJSON() {
        // Produces {"app_name": name, "forms": [{formName: [fields]}, ...]} with forms in
        // insertion order.
        JSONObject appMeta = new JSONObject();
        appMeta.put(APP_NAME, getAppName());
        JSONArray formsArray = new JSONArray();
        getForms().forEach(formSchema -> {
            formsArray.put(formSchema.toJSON());
        });
        appMeta.put(FORMS, formsArray);
        return appMeta;
    }

    public static AppSchema fromJSON(JSONObject appJSON) {
        // Missing app_name or forms keys make org.json throw JSONException; every form entry needs
        // at least one key, because FormSchema.fromJSON returns null for an empty object and
        // addForm then fails on it.
        AppSchema appSchema = new AppSchema(appJSON.getString(APP_NAME));
        JSONArray formsArray = appJSON.getJSONArray(FORMS);

        //  Add all forms into the appSchema.
        for (int i = 0; i < formsArray.length(); i++) {
            appSchema.addForm(FormSchema.fromJSON(formsArray.getJSONObject(i)));
        }
        return appSchema;
    }
}
