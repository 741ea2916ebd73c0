// Stand-in for the AI service client library's BlueprintStateMachine (blueprint stages and transitions).
package com.zoho.llm_interface.bean.blueprint;

import com.zoho.llm_interface.bean.workflow.WorkflowConstants;
import java.util.ArrayList;
import java.util.List;

public class BlueprintStateMachine {

	private String name;
	private String title;
	private String formName;
	private List<Stage> stages = new ArrayList<>();
	private List<Transition> transitions = new ArrayList<>();

	public BlueprintStateMachine(String name, String title, String formName) {
		this.name = name;
		this.title = title;
		this.formName = formName;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getFormName() {
		return formName;
	}

	public List<Stage> getStages() {
		return stages;
	}

	public List<Transition> getTransitions() {
		return transitions;
	}

	public void addStage(Stage stage) {
		stages.add(stage);
	}

	public void addTransitions(Transition transition) {
		transitions.add(transition);
	}

	public boolean hasStage(String stageName) {
		return stages.stream().anyMatch(stage -> stage.getName().equals(stageName));
	}

	public boolean hasTransition(String transitionName) {
		return transitions.stream().anyMatch(transition -> transition.getName().equals(transitionName));
	}

	public List<String> getStageNames() {
		List<String> names = new ArrayList<>();
		for (Stage stage : stages) {
			names.add(stage.getName());
		}
		return names;
	}

	/** Builds the blueprint bean: the first stage is the start stage, each transition a single transition. */
	public BlueprintBean generateBluePrintBean() {
		BlueprintBean bean = new BlueprintBean();
		bean.setBlueprintLinkName(name);
		bean.setBlueprintDisplayName(title);
		bean.setFormLinkName(formName);
		bean.setBlueprintStatus(true);
		boolean first = true;
		for (Stage stage : stages) {
			StageBean stageBean = new StageBean();
			stageBean.setStageName(stage.getName());
			stageBean.setIsStartStage(first);
			stageBean.setIsNewStage(true);
			first = false;
			bean.addStage(stageBean);
		}
		for (Transition transition : transitions) {
			SingleTransitionBean transitionBean = new SingleTransitionBean();
			transitionBean.setTransitionLinkName(transition.getName());
			transitionBean.setTransitionDisplayName(transition.getDisplayName());
			transitionBean.setTransitionType(transition.getType() != null ? transition.getType() : WorkflowConstants.TransitionType.NORMAL);
			transitionBean.setFromStage(transition.getFromStage() != null ? transition.getFromStage().getName() : null);
			transitionBean.setToStage(transition.getToStage() != null ? transition.getToStage().getName() : null);
			bean.addTransition(transitionBean);
		}
		return bean;
	}

}
