// Stand-in for the AI service client library's GroupTransitionBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import java.util.ArrayList;
import java.util.List;

public class GroupTransitionBean extends TransitionBean {

	private String groupLinkName;
	private String groupDisplayName;
	private List<SingleTransitionBean> participantTransitions = new ArrayList<>();

	public String getGroupLinkName() {
		return groupLinkName;
	}

	public void setGroupLinkName(String groupLinkName) {
		this.groupLinkName = groupLinkName;
	}

	public String getGroupDisplayName() {
		return groupDisplayName;
	}

	public void setGroupDisplayName(String groupDisplayName) {
		this.groupDisplayName = groupDisplayName;
	}

	public List<SingleTransitionBean> getParticipantTransitions() {
		return participantTransitions;
	}

	public void addParticipantTransition(SingleTransitionBean transition) {
		participantTransitions.add(transition);
	}

	public void addParticipantTransitions(SingleTransitionBean transition) {
		addParticipantTransition(transition);
	}

}
