package com.zoho.creator.edit.blueprint.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parallel (group) transition: one transition whose participants are plain transitions, kept
 * by link name in the order they were added.
 */
public class GroupTransitionBean extends TransitionBean {

	private Map<String, SingleTransitionBean> participateTransitionMap = new LinkedHashMap<String, SingleTransitionBean>();

	public Map<String, SingleTransitionBean> getParticipateTransitionMap() {
		return participateTransitionMap;
	}

	/** Replaces the participants; null clears them. */
	public void setTransitionMap(Map<String, SingleTransitionBean> transitionMap) {
		this.participateTransitionMap = transitionMap == null ? new LinkedHashMap<String, SingleTransitionBean>() : transitionMap;
	}

	/** Adds or replaces the participant under its link name. */
	public void addParticipantTransition(SingleTransitionBean participant) {
		participateTransitionMap.put(participant.getLinkName(), participant);
	}

	public SingleTransitionBean getParticipantTransition(String linkName) {
		return participateTransitionMap.get(linkName);
	}
}
