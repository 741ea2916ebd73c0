// Stand-in for the AI service client library's Form (suggested form).
package com.zoho.llm_interface.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class Form {

	private String formName;
	private String displayName;
	private List<Field> fields = new ArrayList<>();
	private List<Report> reports = new ArrayList<>();

	public Form(String formName) {
		this.formName = formName;
		this.displayName = formName;
	}

	public String getFormName() {
		return formName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public List<Field> getFields() {
		return fields;
	}

	public List<Report> getReports() {
		return reports;
	}

	public void addField(Field field) {
		fields.add(field);
	}

	public void addReport(Report report) {
		reports.add(report);
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("form_name", formName);
		json.put("display_name", displayName);
		JSONArray fieldArray = new JSONArray();
		for (Field field : fields) {
			fieldArray.put(field.toJSON());
		}
		json.put("fields", fieldArray);
		return json;
	}

	public static Form fromJSON(JSONObject json) {
		Form form = new Form(json.getString("form_name"));
		form.setDisplayName(json.optString("display_name", form.getFormName()));
		JSONArray fieldArray = json.optJSONArray("fields");
		if (fieldArray != null) {
			for (int i = 0; i < fieldArray.length(); i++) {
				form.addField(Field.fromJSON(fieldArray.getJSONObject(i)));
			}
		}
		return form;
	}

}
