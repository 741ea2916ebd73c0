/*
 * Holds the in-memory model of one blueprint: its stages keyed by stage name, its transitions
 * keyed by transition link name, the start-stage settings, the criteria and some editing flags.
 * Callers fill it through the setters and add methods, usually after getInstance has attached a
 * symbol table. Transition lookups search the top-level map first, then the participant maps
 * nested inside group transitions. getChartData builds, on first use, a JSON object of diagram
 * nodes and links from the start settings, stages and transitions, and caches it until
 * setChartData replaces it.
 */
package com.zoho.creator.edit.blueprint.bean;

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

public class BlueprintBean
{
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
	 * When set, must carry string keys "position", "fromPort" and "toPort" and a JSON array under
	 * "path", since fillStartChartData reads all four.
	 */
	private JSONObject startChartData;
	private String appLinkName;
	private String criteriaString;
	private CommonTree criteriaTree;
	private WorkFlowSymbolTable bpBaseCriteriaSymTable;
	/**
	 * Keyed by StageBean.getStageName(); stays null until setStages or the first addStage call.
	 */
	private Map<String , StageBean> stages;
	/**
	 * Holds only top-level transitions; participants of a group transition live inside that
	 * GroupTransitionBean, not here.
	 */
	private Map<String , TransitionBean> transitionsMap;
	/**
	 * Lazily built diagram cache; later changes to stages or transitions are not reflected until
	 * this is reset through setChartData.
	 */
	private JSONObject chartData;
	/**
	 * Kept apart from transitionsMap: addTransition does not add to it, and hasTransition consults
	 * only this list.
	 */
	private List<String> transitionLinkNames;
	private boolean status;
	private int sequenceNumber;
	private String createdBy;
	private String modifiedBy;
	private SymbolTable symbolTable;
	private boolean isUpdate;
	private boolean isLazy = false;
	private boolean isAddedorModified = false;
	private BlueprintModifiedData modifiedComponents;
	
	/**
	 * symTable must be non-null because its app link name is read at once and copied into the
	 * bean.
	 */
	public static BlueprintBean getInstance(SymbolTable symTable)
	{
		BlueprintBean bpBean = new BlueprintBean();
		bpBean.setSymbolTable(symTable);
		bpBean.setAppLinkName(symTable.getAppLinkName());
		return bpBean;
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

	public boolean isUpdate() {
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
	 * Tests the parsed tree, not criteriaString, so a criteria string set without a tree still
	 * yields false.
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

	public Map<String , TransitionBean> getTransitionsMap() {
		return transitionsMap;
	}

	public void setTransitionsMap(Map<String , TransitionBean> transitionsMap) {
		this.transitionsMap = transitionsMap;
	}
	
	/**
	 * Top-level lookup only; a participant's link name inside a group returns null here.
	 */
	public TransitionBean getTransition(String transitionLinkName){
		if(transitionsMap == null){
			return null;
		}
		return transitionsMap.get(transitionLinkName);
	}
	
	/**
	 * Falls back to scanning group transitions when the name is not a top-level key, so both group
	 * and participant link names resolve.
	 */
	public TransitionBean getTransitionFrmAllGroup(String transitionLinkName){
		if(transitionsMap == null){
			return null;
		}
		TransitionBean transBean = getTransition(transitionLinkName);
		if(transBean == null){
			// The map is a HashMap, so if two groups held the same participant name, which one
			// wins depends on iteration order.
			Iterator<TransitionBean> transitoinsItr = getTransitionsMap().values().iterator();
			while(transitoinsItr.hasNext()){
				TransitionBean localTrans = transitoinsItr.next();
				// type 2 is a group (parallel) transition
				if(localTrans.getType() != 2){
					continue;
				}
				Map<String , SingleTransitionBean> parTransMap =((GroupTransitionBean)localTrans).getParticipateTransitionMap();
				if(parTransMap.containsKey(transitionLinkName)){
					transBean = parTransMap.get(transitionLinkName);
					break;
				}
			}
		}
		return transBean;
	}
	
	/**
	 * Unlike getTransitionFrmAllGroup, a top-level group link name yields null here rather than
	 * the group itself.
	 */
	public TransitionBean getTransitionForDelugeStatement(String transitionLinkName){
		if(transitionsMap == null){
			return null;
		}
		TransitionBean transBean = transitionsMap.get(transitionLinkName);
		if(transBean != null){
			// group transitions cannot be used directly in a deluge statement
			if(transBean.getType() != 2){
				return transBean;
			}else{
				return null;
			}
		}
		// Reached only when the name is not a top-level key, so any match must be a participant
		// inside some group.
		Iterator<TransitionBean> transitoinsItr = getTransitionsMap().values().iterator();
		while(transitoinsItr.hasNext()){
			TransitionBean localTrans = transitoinsItr.next();
			if(localTrans.getType() != 2){
				continue;
			}
			Map<String , SingleTransitionBean> parTransMap =((GroupTransitionBean)localTrans).getParticipateTransitionMap();
			if(parTransMap.containsKey(transitionLinkName)){
				return parTransMap.get(transitionLinkName);
			}
		}
		return null;
	}
	
	
	
	/**
	 * The first name must key a group transition, since the map entry is cast to
	 * GroupTransitionBean before the participant lookup.
	 */
	public TransitionBean getTransition(String groupTransitionLinkName , String participantTransitionLinkName){
		if(transitionsMap == null){
			return null;
		}
		GroupTransitionBean groupTransBean = (GroupTransitionBean)transitionsMap.get(groupTransitionLinkName);
		return groupTransBean.getParticipantTransition(participantTransitionLinkName);
	}
	
	/**
	 * A second transition with the same link name replaces the first; the map is created on first
	 * use.
	 */
	public void addTransition(String transitionLinkName , TransitionBean transBean ){
		if(transitionsMap == null){
			transitionsMap = new HashMap<String,TransitionBean>();
		}
		transitionsMap.put(transitionLinkName, transBean);
	}

	/**
	 * Builds the cache only while it is null; a non-null chartData set earlier is returned
	 * unchanged.
	 */
	public JSONObject getChartData() {
		if(chartData == null){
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
	 * Gives null for a name that is not a key; reads stages directly, so stages must already be
	 * set.
	 */
	public StageBean getStage(String stage_name){
		return getStages().containsKey(stage_name) ? getStages().get(stage_name) : null;
	}

	public Map<String, StageBean> getStages() {
		return stages;
	}

	public void setStages(Map<String, StageBean> stages) {
		this.stages = stages;
	}
	
	/**
	 * A later stage with the same name replaces the earlier one.
	 */
	public void addStage(StageBean stage){
		if(stages == null){
			stages = new HashMap<String , StageBean>();
		}
		stages.put(stage.getStageName(),stage);
	}
	
	public boolean hasStage(String stageName){
		if(stages == null){
			return false;
		}
		return stages.get(stageName) != null;
	}
	
	/**
	 * A stage counts as an end stage when no top-level transition leaves it. With A->B and B->C,
	 * "C" gives true and "B" gives false. Participants inside groups are not examined, and a name
	 * that is not a stage also gives true.
	 */
	public boolean isEndStage(String stageName){
		boolean isEndStage = true;
		Iterator<TransitionBean> transitionItr = getTransitionsMap().values().iterator();
		while(transitionItr.hasNext()){
			TransitionBean transBean = transitionItr.next();
			if(transBean.getFromStage().equals(stageName)){
				isEndStage = false;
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
	/**
	 * Appends without a duplicate check, so the same name can appear twice.
	 */
	public void addTransitionLinkName(String transitionLinkName){
		if(transitionLinkNames == null){
			transitionLinkNames = new ArrayList<String>();
		}
		transitionLinkNames.add(transitionLinkName);
	}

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
	 * Both arrays must exist before the fill steps run, because each step fetches them by key. The
	 * order fixes the array contents: the start node, then stage nodes, then start link, then
	 * transition links.
	 */
	private void fillChartData(){
		chartData = new JSONObject();
		chartData.put("nodeDataArray", new JSONArray());
		chartData.put("linkDataArray" , new JSONArray());
		fillStartChartData();
		fillStageChartData();
		fillTransitionsChartData();
	}
	
	/**
	 * Adds nothing when no start settings exist. Otherwise it adds a pseudo-node with id "-1" and
	 * a link from "-1" to the start stage's option id, so the start stage must be present in
	 * stages.
	 */
	private void fillStartChartData(){
		if(getStartChartData() == null){
			return;
		}
		JSONObject start_node = new JSONObject();
		start_node.put("status_Id", "-1");
		start_node.put("status_Location", getStartChartData().getString("position"));
		start_node.put("status_Name", "Start");
		start_node.put("status_Type", false);
		start_node.put("isStartStatus", false);
		start_node.put("category", "Start");
		
		JSONObject start_link = new JSONObject();
		start_link.put("transition_Id", "-1");
		start_link.put("transition_UId", "-1_-1");
		start_link.put("transition_Name", "");
		start_link.put("status_From", "-1");
		start_link.put("status_To", getStage(getStartStage()).getOptionId().toString());
		start_link.put("fromPort", getStartChartData().getString("fromPort"));
		start_link.put("toPort", getStartChartData().getString("toPort"));
		start_link.put("points", getStartChartData().getJSONArray("path"));
		start_link.put("isGlobal", "0");
		
		chartData.getJSONArray("nodeDataArray").put(start_node);
		chartData.getJSONArray("linkDataArray").put(start_link);
	}
	
	/**
	 * Emits one node per stage, using the option id as node id and the stored position as
	 * location.
	 */
	private void fillStageChartData() {
		JSONArray nodeDataArray = chartData.getJSONArray("nodeDataArray");
		Iterator<StageBean> stageItr = getStages().values().iterator();
		while (stageItr.hasNext()) 
		{
			StageBean stageBean = stageItr.next();
			JSONObject node = new JSONObject();
			node.put("status_Id", stageBean.getOptionId().toString());
			node.put("status_Location", stageBean.getStagePosition());
			node.put("status_Name", stageBean.getStageName());
			node.put("status_Type", false);
			// Exactly the stage whose name equals startStage is flagged; startStage must be
			// non-null here.
			node.put("isStartStatus", getStartStage().equals(stageBean.getStageName()));
			node.put("status_Color", "#000000");
			
			nodeDataArray.put(node);
		}
	}
	
	/**
	 * A group transition adds no link of its own; each participant is drawn as a separate link
	 * instead.
	 */
	private void fillTransitionsChartData(){
		if(getTransitionsMap() == null){
			return;
		}
		Iterator<TransitionBean> transItr = getTransitionsMap().values().iterator();
		while(transItr.hasNext()){
			TransitionBean transBean = transItr.next();
			if(transBean instanceof GroupTransitionBean){
				Iterator<SingleTransitionBean> singleTransItr = ((GroupTransitionBean)transBean).getParticipateTransitionMap().values().iterator();
				while (singleTransItr.hasNext()) 
				{
					SingleTransitionBean chidTask = singleTransItr.next();
					fillTransitionChartData(chidTask);
				}
				continue;
			}
			fillTransitionChartData(transBean);
		}
	}
	
	/**
	 * Each link's fromPort, toPort and points come from the transition's own chart data, and its
	 * endpoints are the option ids of the from and to stages.
	 */
	private void fillTransitionChartData(TransitionBean transBean){
		JSONArray linkDataArray = chartData.getJSONArray("linkDataArray");
		JSONObject linkData = new JSONObject();
		linkData.put("transition_Id", transBean.getTransitionIdLong().toString());
		// The unique id joins the transition id and the from-stage option id; transition 12
		// leaving a stage with option id 5 gives "12_5".
		linkData.put("transition_UId" , transBean.getTransitionIdLong()+"_"+getStage(transBean.getFromStage()).getOptionId());
		linkData.put("transition_Name", transBean.getDisplayName());
		linkData.put("status_From", getStage(transBean.getFromStage()).getOptionId().toString());
		linkData.put("status_To", getStage(transBean.getToStage()).getOptionId().toString());
		linkData.put("fromPort", transBean.getChartData().getString("fromPort"));
		linkData.put("toPort", transBean.getChartData().getString("toPort"));
		linkData.put("points", transBean.getChartData().getJSONArray("path"));
		linkData.put("isGlobal", "0");
		// type 3 is a global transition
		if(transBean.getType() == 3)
		{
			if(((SingleTransitionBean)transBean).getOtherStages().isEmpty()){
				linkData.put("isGlobal" , "1");
			}else{
				JSONArray other_Sources = new JSONArray();
				Iterator<String> otherStageItr = ((SingleTransitionBean)transBean).getOtherStages().iterator();
				while (otherStageItr.hasNext()) 
				{
					String other_source_stageName = otherStageItr.next();
					StageBean stageBean = getStage(other_source_stageName);
					other_Sources.put(stageBean.getOptionId().toString());
				}
				linkData.put("other_Sources", other_Sources);
			}
		}
		else if(((SingleTransitionBean)transBean).getParentBean() != null){
			GroupTransitionBean groupBean = ((SingleTransitionBean)transBean).getParentBean();
			linkData.put("parallelGroup_Id", groupBean.getTransitionIdLong().toString());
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

}
