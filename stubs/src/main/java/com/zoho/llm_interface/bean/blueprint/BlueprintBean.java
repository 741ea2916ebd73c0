// Stand-in for the AI service client library's BlueprintBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class BlueprintBean {

	private String blueprintLinkName;
	private String blueprintDisplayName;
	private boolean blueprintStatus;
	private String criteriaString;
	private String formLinkName;
	private String startStage;
	private JSONObject blueprintChartData;
	private Map<String,StageBean> stageMap = new LinkedHashMap<>();
	private List<TransitionBean> transitionsList = new ArrayList<>();

	public String getBlueprintLinkName() {
		return blueprintLinkName;
	}

	public void setBlueprintLinkName(String blueprintLinkName) {
		this.blueprintLinkName = blueprintLinkName;
	}

	public String getBlueprintDisplayName() {
		return blueprintDisplayName;
	}

	public void setBlueprintDisplayName(String blueprintDisplayName) {
		this.blueprintDisplayName = blueprintDisplayName;
	}

	public boolean getBlueprintStatus() {
		return blueprintStatus;
	}

	public void setBlueprintStatus(boolean blueprintStatus) {
		this.blueprintStatus = blueprintStatus;
	}

	public String getCriteriaString() {
		return criteriaString;
	}

	public void setCriteriaString(String criteriaString) {
		this.criteriaString = criteriaString;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getStartStage() {
		return startStage;
	}

	public void setStartStage(String startStage) {
		this.startStage = startStage;
	}

	public JSONObject getBlueprintChartData() {
		return blueprintChartData;
	}

	public void setBlueprintChartData(JSONObject blueprintChartData) {
		this.blueprintChartData = blueprintChartData;
	}

	public Map<String,StageBean> getStageMap() {
		return stageMap;
	}

	public List<TransitionBean> getTransitionsList() {
		return transitionsList;
	}

	public void addStage(StageBean stage) {
		stageMap.put(stage.getStageName(), stage);
		if (stage.isStartStage()) {
			startStage = stage.getStageName();
		}
	}

	public List<StageBean> getStagesList() {
		return new ArrayList<>(stageMap.values());
	}

	public void addTransition(TransitionBean transition) {
		transitionsList.add(transition);
	}

}
