// Stand-in for the AI service client library's BluePrint (suggested blueprint).
package com.zoho.llm_interface.bean.blueprint;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class BluePrint {

	private String name;
	private String description;
	private String relatedForm;
	private List<String> stages = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRelatedForm() {
		return relatedForm;
	}

	public void setRelatedForm(String relatedForm) {
		this.relatedForm = relatedForm;
	}

	public List<String> getStages() {
		return stages;
	}

	public void setStages(List<String> stages) {
		this.stages = stages;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("description", description);
		json.put("related_form", relatedForm);
		json.put("stages", new JSONArray(stages));
		return json;
	}

	public static BluePrint fromJSON(JSONObject json) {
		BluePrint bluePrint = new BluePrint();
		bluePrint.setName(json.optString("name", null));
		bluePrint.setDescription(json.optString("description", null));
		bluePrint.setRelatedForm(json.optString("related_form", null));
		JSONArray stageArray = json.optJSONArray("stages");
		if (stageArray != null) {
			for (int i = 0; i < stageArray.length(); i++) {
				bluePrint.getStages().add(stageArray.getString(i));
			}
		}
		return bluePrint;
	}

}
