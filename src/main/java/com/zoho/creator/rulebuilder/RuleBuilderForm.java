/*
 * Holds one rule's definition as a mutable bean: names, criteria text and tree, the execution
 * event code, tasks, groups and a map of actions. Most members are plain accessors. getTasksArray
 * splits the tasks string on commas on first call and caches it. getEventsArray expands the
 * execution code into event codes. getRuleConf wraps non-empty criteria in a JSON object, built
 * once.
 */
package com.zoho.creator.rulebuilder;

import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class RuleBuilderForm
{
	private static final Logger LOGGER = Logger.getLogger(RuleBuilderForm.class.getName());
	private Long ruleId;
	private String name;
	private String linkName;
	private String description;
	private String criteria;
	private String executeon;
	private String tasks;
	private String[] tasksArray;
	private boolean status = true;
	private String criteriaOption;
	private int type; //Indicates the rule type
	private JSONObject ruleConf;
	private String groups;
	private JSONArray groupsArr;
	/**
	 * LinkedHashMap keeps actions in insertion order, keyed by link name, and a repeated link name
	 * replaces the value but keeps its first position.
	 */
	private HashMap<String, TaskBuilderForm> actionList = new LinkedHashMap<>();
	private WorkFlowSymbolTable groupCriteriaWFSymtable = null;
	private CommonTree criteriaTree;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String link_name) {
		this.linkName = link_name;
	}
	public String getDescription() {
		// An unset description reads as an empty string.
		return (description==null)?"":description;
	
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	public CommonTree getCriteriaTree() {
		return criteriaTree;
	}
	public void setCriteriaTree(CommonTree criteriaTree) {
		this.criteriaTree = criteriaTree;
	}
	public String getTasks() {
		return tasks;
	}
	public void setTasks(String tasks) {
		this.tasks = tasks;
	}
	
	public String getGroups() {
		return groups;
	}
	public void setGroups(String groups) {
		this.groups = groups;
	}
	
	public String getExecuteon() {
		return executeon;
	}
	public void setExecuteon(String executeon) {
		this.executeon = executeon;
	}
	public  String[] getTasksArray(){
		// Built once from tasks, which must be set first, e.g. "a,b" gives ["a","b"]; a later
		// setTasks does not refresh the cached array.
		if(tasksArray == null) {
			tasksArray = tasks.split(",");
		}
		
		return tasksArray;
	}
	
	public void setTasksArray(String[] tasksArray)
	{
		this.tasksArray = tasksArray;
	}
	public  String[] getEventsArray(){
		// executeon must parse as an integer: "3" expands to both "1" and "2", while any other
		// value such as "2" comes back alone as ["2"].
		if(Integer.parseInt(executeon) == 3){
			return new String[]{"1","2"}; 
		}
		else{
			return new String[]{executeon};
		}
	}
	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
	public JSONObject getRuleConf(){
		// Made only when criteria is non-empty, else null is returned, and once built it ignores
		// later setCriteria calls.
		if(ruleConf == null && criteria != null && !criteria.isEmpty()){
			ruleConf = new JSONObject();
			try {
				ruleConf.put("CRITERIA", criteria);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
		return ruleConf;
	}
	public String getCriteriaOption() {
		return criteriaOption;
	}
	public void setCriteriaOption(String criteriaOption) {
		this.criteriaOption = criteriaOption;
	}
	public JSONArray getGroupsArr()
	{
		return groupsArr;
	}
	public void setGroupsArr(JSONArray groupsArr)
	{
		this.groupsArr = groupsArr;
	}
	public void setType(int type){
		this.type = type;
	}
	public int getType(){
		return this.type;
	}
	public Long getRuleId()
	{
		return ruleId;
	}
	public void setRuleId(Long ruleId)
	{
		this.ruleId = ruleId;
	}
	public HashMap<String, TaskBuilderForm> getActionList()
	{
		return this.actionList;
	}
	public void setActionList(HashMap<String, TaskBuilderForm> actionList)
	{
		this.actionList = actionList;
	}
	public void addToActionList(TaskBuilderForm action)
	{
		// An action with the same link name as an existing one replaces it.
		this.actionList.put(action.getLinkName(), action);
	}
	public WorkFlowSymbolTable getGroupCriteriaWFSymtable() {
		return groupCriteriaWFSymtable;
	}
	public void setGroupCriteriaWFSymtable(WorkFlowSymbolTable groupCriteriaWFSymtable) {
		this.groupCriteriaWFSymtable = groupCriteriaWFSymtable;
	}	
}
