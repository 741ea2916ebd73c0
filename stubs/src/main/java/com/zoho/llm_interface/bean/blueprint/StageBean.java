// Stand-in for the AI service client library's StageBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import java.util.LinkedHashMap;
import java.util.Map;

public class StageBean {

	private String stageName;
	private boolean startStage;
	private boolean newStage;
	private Map<String,Object> stageVsChartPosition = new LinkedHashMap<>();

	public String getStageName() {
		return stageName;
	}

	public void setStageName(String stageName) {
		this.stageName = stageName;
	}

	public boolean isStartStage() {
		return startStage;
	}

	public void setIsStartStage(boolean startStage) {
		this.startStage = startStage;
	}

	public boolean isNewStage() {
		return newStage;
	}

	public void setIsNewStage(boolean newStage) {
		this.newStage = newStage;
	}

	public Map<String,Object> getStageVsChartPosition() {
		return stageVsChartPosition;
	}

	public void setStageVsChartPosition(Map<String,Object> stageVsChartPosition) {
		this.stageVsChartPosition = stageVsChartPosition;
	}

}
