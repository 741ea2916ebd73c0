/*
 * Holds the in-memory model of one blueprint on a form field and turns it into flow-chart JSON.
 * The model covers stages keyed by name, transitions keyed by link name (single, parallel group or
 * global), base criteria and audit data. addStage and addTransition create their maps on first
 * use. Transition link names are also tracked in a separate list, and hasTransition reads that
 * list. Lookups search top-level transitions first and then the participants of type 2 groups, and
 * getChartData builds the chart on its first call and caches it.
 */
package com.zoho.creator.edit.blueprint.bean;

import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintBean implements ComponentBeanStatus{
	
	private String blueprintName;
	private String blueprintLinkName;
	private Long blueprintId;
	private String formLinkName;
	private ZCForm form;
	private FormBean formBean;
	private ZCFormField formComponent;
	private String fieldName;
	private String startStage;
	/**
	 * Layout of the start marker, read for the keys position, fromPort, toPort and path; when it
	 * is null no chart nodes or links are built.
	 */
	private JSONObject startChartData;
	private String appLinkName;
	private String criteriaString;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable bpBaseCriteriaSymTable;
	/**
	 * Keyed by StageBean.getStageName, so a second stage with the same name replaces the first.
	 */
	private Map<String,StageBean> stages;
	/**
	 * Top-level transitions only; participants of a parallel group sit inside their
	 * GroupTransitionBean, not directly in this map.
	 */
	private Map<String, TransitionBean> transitionsMap;
	/**
	 * Built lazily by getChartData and then kept; setChartData can supply or clear it.
	 */
	private JSONObject chartData;
	/**
	 * Kept apart from the keys of transitionsMap; being a list, it accepts the same name more than
	 * once.
	 */
	private List<String> transitionLinkNames;
	private boolean status;
	private int sequenceNumber;
	private String createdBy;
	private String modifiedBy;
	private SymbolTable symbolTable;
	/**
	 * Returned as stored only while componentStatus is null; otherwise isUpdate recomputes it.
	 */
	private boolean isUpdate;
	private BlueprintModifiedData modifiedComponents;
	private boolean isLazy=false;
	private boolean isAddedorModified=false;
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	
	/**
	 * Binds the symbol table and copies its app link name; every other field starts null, false or
	 * zero.
	 */
	public static BlueprintBean getInstance(SymbolTable symbolTable){
		BlueprintBean blueprintBean=new BlueprintBean();
		blueprintBean.setSymbolTable(symbolTable);
		blueprintBean.setAppLinkName(symbolTable.getAppLinkName());
		return blueprintBean;
	}
	
	public String getBlueprintLinkName() {
		return blueprintLinkName;
	}



	public void setBlueprintLinkName(String blueprintLinkName) {
		this.blueprintLinkName = blueprintLinkName;
	}



	public String getFormLinkName() {
		return formLinkName;
	}



	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}



	public String getBlueprintName() {
		return blueprintName;
	}
	
	public void setBlueprintName(String blueprintName) {
		this.blueprintName = blueprintName;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public ZCForm getForm() {
		return form;
	}
	
	public void setForm(ZCForm form) {
		this.form = form;
	}



	/**
	 * A component status, when present, wins: the flag becomes true only for MODIFIED, so another
	 * status returns false even after setUpdate(true). With no status, the value from setUpdate is
	 * returned.
	 */
	public boolean isUpdate() {
		if (componentStatus != null) {
			isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
		}
		return isUpdate;
	}
	
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public String getCriteriaString() {
		return criteriaString;
	}
	
	public void setCriteriaString(String criteriaStrng) {
		this.criteriaString = criteriaStrng;
	}
	
	/**
	 * Checks the parsed tree, not criteriaString, so a string set without a tree reports no
	 * criteria.
	 */
	public boolean hasCriteria(){
		return getCriteriaTree()!=null;
	}
	
	public ZCFormField getFormComponent() {
		return formComponent;
	}
	
	public void setFormComponent(ZCFormField formComponent) {
		this.formComponent = formComponent;
	}
	
	public FormBean getFormBean() {
		return formBean;
	}
	
	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}
	
	public Long getBlueprintId() {
		return blueprintId;
	}
	
	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}
	
	public boolean getStatus() {
		return status;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}
	
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getModifiedBy() {
		return modifiedBy;
	}
	
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}

	public Map<String, TransitionBean> getTransitionsMap() {
		return transitionsMap;
	}
	
	public void setTransitionsMap(Map<String, TransitionBean> transitionsMap) {
		this.transitionsMap = transitionsMap;
	}
	
	/**
	 * Looks only at top-level entries, so the link name of a participant inside a parallel group
	 * gives null here.
	 */
	public TransitionBean getTransition(String transitionLinkName){
		if(transitionsMap == null) {
			return null;
		}
		return transitionsMap.get(transitionLinkName);
	}
	
	/**
	 * Returns a top-level match, which may itself be a group. Otherwise it scans type 2 groups and
	 * returns the first participant with that link name in the map's iteration order, or null.
	 */
	public TransitionBean getTransitionFrmAllGroup(String transitionLinkName){
		if(transitionsMap == null) {
			return null;
		}
		TransitionBean transitionBean=getTransition(transitionLinkName);
		if(transitionBean==null) {
			for (TransitionBean parallelTransition : getTransitionsMap().values()) {
				// type 2: parallel group transition
				if(parallelTransition.getType()!=2) {
					continue;
				}
				Map<String, SingleTransitionBean> participants=((GroupTransitionBean)parallelTransition).getParticipateTransitionMap();
				if(participants.containsKey(transitionLinkName)) {
					transitionBean=participants.get(transitionLinkName);
					break;
				}
			}
		}
		return transitionBean;
	}
	
	/**
	 * Unlike getTransitionFrmAllGroup, a top-level match that is a parallel group yields null
	 * instead of the group, so callers only get single transitions. For example, a group g gives
	 * null, while its participant p is found by the scan below.
	 */
	public TransitionBean getTransitionForDelugeStatement(String transitionLinkName){
		if(transitionsMap == null) {
			return null;
		}
		TransitionBean transitionBean=transitionsMap.get(transitionLinkName);
		if(transitionBean!=null) {
			// type 2: parallel group transition
			return (transitionBean.getType()!=2)?transitionBean:null;
		}else {
			for (TransitionBean parallelTransition : getTransitionsMap().values()) {
				if(parallelTransition.getType()!=2) {
					continue;
				}
				Map<String, SingleTransitionBean> participants=((GroupTransitionBean)parallelTransition).getParticipateTransitionMap();
				if(participants.containsKey(transitionLinkName)) {
					return participants.get(transitionLinkName);
				}
			}
		}
		return null;
	}
	
	/**
	 * Finds the named group among top-level transitions and asks it for the participant; the entry
	 * must be a GroupTransitionBean for the cast to succeed.
	 */
	public TransitionBean getTransition(String groupTransition,String participantTransition){
		if(transitionsMap == null) {
			return null;
		}
		GroupTransitionBean groupTransitionBean = (GroupTransitionBean)transitionsMap.get(groupTransition);
		return groupTransitionBean.getParticipantTransition(participantTransition);
	}
	
	/**
	 * An existing entry with the same link name is replaced, and transitionLinkNames is not
	 * updated here.
	 */
	public void addTransition(String transitionLinkName,TransitionBean transitionBean){
		if(transitionsMap == null) {
			transitionsMap = new HashMap<String, TransitionBean>();
		}
		transitionsMap.put(transitionLinkName, transitionBean);
	}
	
	public JSONObject getChartData() {
		if(chartData==null) {
			fillChartData();
		}
		return chartData;
	}
	
	public void setChartData(JSONObject chartData) {
		this.chartData = chartData;
	}
	public SymbolTable getSymbolTable() {
		return symbolTable;
	}
	public void setSymbolTable(SymbolTable symbolTable) {
		this.symbolTable = symbolTable;
	}

	/**
	 * Returns null for a name that is not in the stage map.
	 */
	public StageBean getStage(String stage_name) {
		return getStages().containsKey(stage_name)?getStages().get(stage_name):null;
	}



	public Map<String,StageBean> getStages() {
		return stages;
	}



	public void setStages(Map<String,StageBean> stages) {
		this.stages = stages;
	}

	public void addStage(StageBean stage) {
		if(stages == null) {
			stages = new HashMap<String, StageBean>();
		}
		stages.put(stage.getStageName(), stage);
	}

	/**
	 * A missing map and an absent name both give false.
	 */
	public boolean hasStage(String stageName) {
		if(stages==null) {
			return false;
		}else {
			return stages.get(stageName)!=null;
		}
	}
	
	/**
	 * A stage ends the flow when no top-level transition leaves it, either as its from-stage or as
	 * one of a single transition's other source stages. Example: with A to B, and E to F whose
	 * other stages are {D}, B and F are end stages while A, E and D are not. Groups are checked
	 * only by their own from-stage, not by their participants.
	 */
	public boolean isEndStage(String stageName) {
		boolean isEndStage=true;
		for (TransitionBean transitionBean : getTransitionsMap().values()) {
			if(transitionBean.getFromStage().equals(stageName) ||(transitionBean instanceof SingleTransitionBean && ((SingleTransitionBean)transitionBean).hasOtherSourceStages() && ((SingleTransitionBean)transitionBean).getOtherStages().contains(stageName))){
				isEndStage=false;
				break;
			}
		}
		return isEndStage;
	}
	
	public String getStartStage() {
		return startStage;
	}

	public void setStartStage(String startStage) {
		this.startStage = startStage;
	}

	public JSONObject getStartChartData() {
		return startChartData;
	}
	
	public void setStartChartData(JSONObject startChartData) {
		this.startChartData = startChartData;
	}
	
	public List<String> getTransitionLinkNames() {
		return transitionLinkNames;
	}
	
	public void setTransitionLinkNames(List<String> transitionLinkNames) {
		this.transitionLinkNames = transitionLinkNames;
	}	
	
	public void addTransitionLinkName(String transitionLinkName) {
		if(transitionLinkNames == null){
			transitionLinkNames = new ArrayList<String>();
		}
		transitionLinkNames.add(transitionLinkName);
	}
	/**
	 * Never returns null: with no names added it returns a fresh empty list, so adding to that
	 * list does not change the bean.
	 */
	public List<String> getAllTransitionLinkNames(){
		return transitionLinkNames == null ? new ArrayList<String>() : transitionLinkNames;
	}

	/**
	 * Checks the name list, not transitionsMap, so a transition added only through addTransition
	 * is not reported.
	 */
	public boolean hasTransition(String transitionLinkName) {
		if(transitionLinkNames==null){
			return false;
		}
		return transitionLinkNames.contains(transitionLinkName);
	}
	
	public WorkFlowSymbolTable getBpBaseCriteriaSymTable() {
		return bpBaseCriteriaSymTable;
	}
	
	public void setBpBaseCriteriaSymTable(WorkFlowSymbolTable bpBaseCriteriaSymTable) {
		this.bpBaseCriteriaSymTable = bpBaseCriteriaSymTable;
	}
	
	/**
	 * With no start layout the result stays an empty object. It is non-null afterwards, so
	 * getChartData will not rebuild it later. Otherwise nodes go in start first, then stages, and
	 * links follow for the transitions.
	 */
	private void fillChartData() {
		chartData=new JSONObject();
		if(getStartChartData()!=null) {
			chartData.put("nodeDataArray", new JSONArray());
			chartData.put("linkDataArray", new JSONArray());
			fillStartChartData();
			fillStageChartData();
			fillTransitionsChartData();
		}
	}
	
	/**
	 * Adds the Start node with id -1 and a link from it to the start stage, named by that stage's
	 * option id; the start stage must be in the stage map.
	 */
	private void fillStartChartData() {
		if(getStartChartData()!=null) {
			JSONObject start_node=new JSONObject();
			start_node.put("status_Id", "-1");
			start_node.put("status_Location", getStartChartData().getString("position"));
			start_node.put("status_Name", "Start");
			start_node.put("status_Type",false);
			start_node.put("isStartStatus",false);
			start_node.put("category", "Start");
			JSONObject start_link=new JSONObject();
			start_link.put("transition_Id", "-1");
			start_link.put("transition_UId","-1_-1");
			start_link.put("transition_Name","");
			start_link.put("status_From","-1");
			start_link.put("status_To",getStage(getStartStage()).getOptionId().toString());
			start_link.put("fromPort",getStartChartData().getString("fromPort"));
			start_link.put("toPort",getStartChartData().getString("toPort"));
			start_link.put("points",getStartChartData().getJSONArray("path"));
			start_link.put("isGlobal","0");
			
			chartData.getJSONArray("nodeDataArray").put(start_node);
			chartData.getJSONArray("linkDataArray").put(start_link);
		}
	}



	/**
	 * One node per stage, identified by its option id; isStartStatus is true only for the stage
	 * whose name equals startStage.
	 */
	private void fillStageChartData() {
		JSONObject node;
		JSONArray nodeDataArray=chartData.getJSONArray("nodeDataArray");
		for (StageBean stage : getStages().values()) {
			node=new JSONObject();
			node.put("status_Id",stage.getOptionId().toString());
			node.put("status_Location",stage.getStagePosition());
			node.put("status_Name",stage.getStageName());
			node.put("status_Type",false);
			node.put("isStartStatus",getStartStage().equals(stage.getStageName()));
			node.put("status_Color", "#000000");
			nodeDataArray.put(node);
		}
	}
	
	/**
	 * A parallel group gets no link of its own and each of its participants becomes a link, while
	 * every other transition is drawn directly.
	 */
	private void fillTransitionsChartData() {
		if(getTransitionsMap() == null) {
			return;
		}
		for (TransitionBean transition : getTransitionsMap().values()) {
			if(transition instanceof GroupTransitionBean) {
				for (SingleTransitionBean participant : ((GroupTransitionBean)transition).getParticipateTransitionMap().values()) {
					fillTransitionChartData(participant);
				}
			}else {
				fillTransitionChartData(transition);
			}
		}
	}

	/**
	 * Builds one link from the from-stage to the to-stage with the transition's own layout.
	 * transition_UId joins the transition id and the from-stage option id: transition 42 leaving a
	 * stage with option id 7 gives 42_7.
	 */
	private void fillTransitionChartData(TransitionBean transition) {
		JSONArray linkDataArray=chartData.getJSONArray("linkDataArray");
		JSONObject linkData;
		linkData=new JSONObject();
		linkData.put("transition_Id", transition.getTransitionIdLong().toString());
		linkData.put("transition_UId", transition.getTransitionIdLong()+"_"+getStage(transition.getFromStage()).getOptionId());
		linkData.put("transition_Name", transition.getDisplayName());
		linkData.put("status_From",getStage(transition.getFromStage()).getOptionId().toString());
		linkData.put("status_To",getStage(transition.getToStage()).getOptionId().toString());
		linkData.put("fromPort",transition.getChartData().getString("fromPort"));
		linkData.put("toPort",transition.getChartData().getString("toPort"));
		linkData.put("points",transition.getChartData().getJSONArray("path"));
		linkData.put("isGlobal","0");
		// type 3: global transition
		if(transition.getType()==3) {
			// With no other source stages the link is marked global. Otherwise isGlobal stays 0
			// and the source stages go into other_Sources as option ids.
			if(((SingleTransitionBean)transition).getOtherStages().isEmpty()) {
				linkData.put("isGlobal","1");
			}else {
				JSONArray other_Sources=new JSONArray();
				StageBean stage;
				for (String otherStages : ((SingleTransitionBean)transition).getOtherStages()) {
					stage=getStage(otherStages);
					other_Sources.put(stage.getOptionId().toString());
				}
				linkData.put("other_Sources",other_Sources);
			}
		}else {
			// Every non-global transition is cast to a single one, and a participant of a parallel
			// group also carries its group's transition id as parallelGroup_Id.
			if(((SingleTransitionBean)transition).getParentBean()!=null) {
				GroupTransitionBean groupBean=((SingleTransitionBean)transition).getParentBean();
				linkData.put("parallelGroup_Id",groupBean.getTransitionIdLong().toString());
			}
		}
		linkDataArray.put(linkData);
	}

	public boolean isLazy() {
		return isLazy;
	}

	public void setLazy(boolean isLazy) {
		this.isLazy = isLazy;
	}

	public BlueprintModifiedData getModifiedComponents() {
		return modifiedComponents;
	}

	public void setModifiedComponents(BlueprintModifiedData modifiedComponents) {
		this.modifiedComponents = modifiedComponents;
	}

	public boolean isAddedorModified() {
		return isAddedorModified;
	}

	public void setAddedorModified(boolean isAddedorModified) {
		this.isAddedorModified = isAddedorModified;
	}

	/**
	 * Once set, the status decides what isUpdate returns.
	 */
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus status) {
		this.componentStatus = status;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

}
