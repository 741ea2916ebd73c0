// Stand-in for the AI service client library's App (suggested application).
package com.zoho.llm_interface.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class App {

	private String appName;
	private List<Form> forms = new ArrayList<>();
	private List<Page> pages = new ArrayList<>();

	public App(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public List<Form> getForms() {
		return forms;
	}

	public List<Page> getPages() {
		return pages;
	}

	public void addForm(Form form) {
		forms.add(form);
	}

	public void addPage(Page page) {
		pages.add(page);
	}

	public Form getForm(String formName) {
		for (Form form : forms) {
			if (form.getFormName().equals(formName)) {
				return form;
			}
		}
		return null;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("app_name", appName);
		JSONArray formArray = new JSONArray();
		for (Form form : forms) {
			formArray.put(form.toJSON());
		}
		json.put("forms", formArray);
		JSONArray pageArray = new JSONArray();
		for (Page page : pages) {
			pageArray.put(new JSONObject().put("link_name", page.getLinkName()).put("display_name", page.getDisplayName()));
		}
		json.put("pages", pageArray);
		return json;
	}

	public static App fromJSON(JSONObject json) {
		App app = new App(json.getString("app_name"));
		JSONArray formArray = json.optJSONArray("forms");
		if (formArray != null) {
			for (int i = 0; i < formArray.length(); i++) {
				app.addForm(Form.fromJSON(formArray.getJSONObject(i)));
			}
		}
		JSONArray pageArray = json.optJSONArray("pages");
		if (pageArray != null) {
			for (int i = 0; i < pageArray.length(); i++) {
				JSONObject page = pageArray.getJSONObject(i);
				app.addPage(new Page(page.optString("link_name", null), page.optString("display_name", null)));
			}
		}
		return app;
	}

}
