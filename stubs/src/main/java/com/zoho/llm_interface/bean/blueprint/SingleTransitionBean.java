// Stand-in for the AI service client library's SingleTransitionBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import java.util.ArrayList;
import java.util.List;

public class SingleTransitionBean extends TransitionBean {

	private List<String> commonStages = new ArrayList<>();

	public List<String> getCommonStages() {
		return commonStages;
	}

	public void addCommonStages(String stageName) {
		commonStages.add(stageName);
	}

}
