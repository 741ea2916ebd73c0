/*
 * Holds an app's schema in memory and converts it to and from a JSON object with app_name and
 * forms keys. It keeps forms keyed by form name in insertion order, report lists keyed by form
 * link name, and pages keyed by link name. toJSON and fromJSON pass each form to FormSchema or
 * IntegrationFormSchema, choosing by the form's class when writing and by a datasource key when
 * reading. Only the app name and forms take part in the JSON, so display name, reports and pages
 * stay in memory.
 */
package com.zoho.creator.ai.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSchema {

    private static final String APP_NAME = "app_name";
    private static final String FORMS = "forms";
    private static final String DATASOURCE = "datasource";
    
    private String appName;
    private String displayName;
    /**
     * LinkedHashMap keyed by form name, so getForms and toJSON list forms in the order they were
     * first added; re-adding a name replaces the schema but keeps its position.
     */
    private Map<String, FormSchema> forms;
    private Map<String, List<ReportSchema>> formVsReports = new HashMap<String, List<ReportSchema>>();
    /**
     * Plain HashMap, so getPages returns pages in no set order.
     */
    private Map<String,PageSchema> pages = new HashMap<>();
    
    public AppSchema(String appName) {
        this.appName = appName;
        this.forms = new LinkedHashMap<String, FormSchema>();
    }
    
    public AppSchema(String appName, String displayName) {
        this.appName = appName;
        this.displayName = displayName;
        this.forms = new LinkedHashMap<String, FormSchema>();
    }
    
    public String getAppName() {
        return this.appName;
    }
    
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    public String getDisplayName() {
        return this.displayName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    
    /**
     * Returns a new list, so adding to it or removing from it leaves the stored forms unchanged.
     */
    public List<FormSchema> getForms() {
        return this.forms.values().stream().collect(Collectors.toList());
    }
    
    public FormSchema getForm(String formName) {
        return this.forms.get(formName);
    }
    
    public boolean hasForm(String formName) {
        return this.forms.containsKey(formName);
    }
    
    /**
     * A form whose name is already present replaces the earlier one; a null schema throws
     * NullPointerException on getFormName.
     */
    public void addForm(FormSchema formSchema) {
        this.forms.put(formSchema.getFormName(), formSchema);
    }
    
    public void addForms(List<FormSchema> formSchemas) {
        for(FormSchema formSchema : formSchemas) {
            addForm(formSchema);
        }
    }
    
    public void removeForm(String formName) {
        this.forms.remove(formName);
    }

    public void addReportsInFormMap(String formLinkName, List<ReportSchema> reports){

        formVsReports.put(formLinkName, reports);
    }

    /**
     * Returns the stored list itself, so changes to it show in later calls; an unknown form gets a
     * fresh empty list that is not stored.
     */
    public List<ReportSchema> getReports(String formName) {
       if(hasReport(formName)){

           return formVsReports.get(formName);

       }   
       return new ArrayList<>();
    }

    public boolean hasReport(String formName) {
       
        return formVsReports.containsKey(formName);
    }

    /**
     * Appends to the list already stored for the form, which after addReportsInFormMap is the
     * caller's own list object; otherwise it starts a new single-item list.
     */
    public void addReportInFormMap(String formLinkName, ReportSchema report){

        if(formVsReports.containsKey(formLinkName)){

              List<ReportSchema> reports = formVsReports.get(formLinkName);
              reports.add(report);
              formVsReports.put(formLinkName, reports);
        }
        else{

            List<ReportSchema> reports = new ArrayList<ReportSchema>();
            reports.add(report);
            formVsReports.put(formLinkName, reports);
        }
    } 
    
    public void addPage(PageSchema pageSchema) {
        this.pages.put(pageSchema.getLinkName(), pageSchema);
    }

    public List<PageSchema> getPages() {
        return this.pages.values().stream().collect(Collectors.toList());
    }
    
    public void addPages(List<PageSchema> pageSchemas) {
        for(PageSchema pageSchema : pageSchemas) {
            addPage(pageSchema);
        }
    }
    
    public void removePage(String linkName) {
        this.pages.remove(linkName);
    }

    public JSONObject toJSON() {
        JSONObject appMeta = new JSONObject();
        appMeta.put(AppSchema.APP_NAME, this.getAppName());
        JSONArray formsArray = new JSONArray();
        getForms().forEach(formSchema -> {
            if(formSchema instanceof IntegrationFormSchema){
                formsArray.put(((IntegrationFormSchema)formSchema).toJSON());
            }
            else {
                formsArray.put(formSchema.toJSON());
            }
        });
        appMeta.put(AppSchema.FORMS, formsArray);
        return appMeta;
    }

    /**
     * Requires app_name and forms keys, or the getters throw. An empty form object makes
     * FormSchema.fromJSON return null, and addForm then throws NullPointerException.
     */
    public static AppSchema fromJSON(JSONObject appJSON) {
        AppSchema appSchema = new AppSchema(appJSON.getString(AppSchema.APP_NAME));
        JSONArray formsArray = appJSON.getJSONArray(AppSchema.FORMS);
        for(int i=0;i<formsArray.length();i++){
            JSONObject formJSON = formsArray.getJSONObject(i);
            if(formJSON.has(AppSchema.DATASOURCE)){
                appSchema.addForm(IntegrationFormSchema.fromJSON(formJSON));
            }
            else{
                appSchema.addForm(FormSchema.fromJSON(formJSON));
            }
        }
        return appSchema;
    }

}
