package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.StageBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateTree {
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/*
	 * Validates a workflow blueprint syntax tree and copies its stages, start stage
	 * and transitions into blueprint beans.
	 */
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception {
		boolean status = true;
		// Because && binds tighter than ||, this rejects a platform-service application only when
		// isFromDS is set, but rejects every developer-zone owner whatever isFromDS is.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID())){
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName =removeQuotesAndEscapeChars( blueprintTree.getChild(0).getText());
		String formLinkName = null ;
		CommonTree criteriaTree = null;
		CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(54);
		for(int i = 0; i < blueprintProps.getChildCount();i++) {
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// For a value node of type 19, the form link name and the criteria subtree are
				// read from its children; any other value is taken as the form link name itself.
				if((((CommonTree)val).getType()==19)){
					criteriaTree =(CommonTree) ((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree) criteriaTree.getFirstChildWithType(8);
				}
				else{
					formLinkName = removeQuotes(val.toString());	
				}
				// The form must already exist in the application, otherwise the error carries the
				// property's line number.
				if(!symTable.hasForm(formLinkName)){
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only the value "inactive", in any letter case, turns the blueprint off; any
				// other value, or no STATUS property, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		
		// Four outcomes: create a new bean; on update reuse the stored blueprint; reject when the
		// app itself is not in update mode and the blueprint is unknown; otherwise create a new
		// bean during an app update.
		if(!isUpdate){
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName );
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		else if(((DelugeAppBean)symTable).hasBlueprint(formLinkName, blueprintLinkName)) { 
			blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName, blueprintLinkName);
			blueprintBean.setSymbolTable(symTable);
			blueprintBean.setUpdate(true);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		else if(!((DelugeAppBean)symTable).isUpdate())  {
			throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
		}
		else {
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName );
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean)symTable.getNView(formLinkName));
		}
		
		blueprintBean.setAddedorModified(true);
		
		// A form given without criteria stores null here, which also clears criteria from an
		// updated blueprint.
		blueprintBean.setCriteriaTree(criteriaTree);
	
		blueprintBean.setStatus(status);
		
		// The display name is optional; without it an updated blueprint keeps its stored name.
		if(blueprintTree.getFirstChildWithType(111) != null) {
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		
		// A new blueprint may not reuse a form and link name pair that already exists; an update
		// skips this check.
		if(!isUpdate && ((DelugeAppBean)symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
			throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
		}
		
	      // stages
		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(564);
		
		Map<String ,StageBean> stagesMap = new HashMap<>();
		for(int stageIndex = 0 ; stageIndex < stagesTree.getChildCount(); stageIndex++) {
			CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
			String stageName = removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(111).getChild(0).getText());
			StageBean stageBean ;
			if(blueprintBean.isUpdate() && blueprintBean.hasStage(stageName) ) {
				stageBean = blueprintBean.getStage(stageName);
			}
			else {
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			// A stage name may appear only once per tree, even when it matches a stage already
			// held by an updated blueprint.
			if(stagesMap.get(stageName) != null) {
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine());
			}
			stagesMap.put(stageName, stageBean);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(300);
			if(stageChartDataTree != null) {
				CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(54);
				CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
				HashMap<String,Object> property = AppSyntax.convertAttributeTree(position);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				// Only the first chart data property of a stage is read, and it must be POSITION.
				if(!label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
					throw new ApplicationException("Invalid chart data : "+lineNum);	
				}
				else {
					stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
					
			}
		}//end of for loop
		// The stage map is replaced, so it holds exactly the stages listed in this tree.
		blueprintBean.setStages(stagesMap);
		
		//start stage
		CommonTree startTree =(CommonTree) blueprintTree.getFirstChildWithType(582);
		CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(301);
		
		// Without a start stage node the start stage and its chart data stay unset; a named start
		// stage must be one of the stages read above.
		if(startStageTree != null ) {
			String startStage =removeQuotesAndEscapeChars( startStageTree.getChild(0).getText());
		
			CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(300);
			if(!blueprintBean.hasStage(startStage)) {
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
			}
			else  {
				blueprintBean.setStartStage(startStage);
				if(chartDataTree != null ) {
					CommonTree  chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(54);	
					JSONObject startStageChartData = new JSONObject();
					for(int i = 0; i < chartDataProps.getChildCount();i++) {
						CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
						HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
						String label = (String) property.get("LABEL");
						Object val = property.get("LABELCONTENT");
						int lineNum = (Integer) property.get("LINE_NUM");
						if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
							JSONArray positions = new JSONArray();
							for(int index = 0; index < ((CommonTree)val).getChildCount(); index++) {
								String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
								positions.put(pathLocations);
							}
							// A path needs at least two points, e.g. ["10,20","30,40"]; one point
							// or none is rejected.
							if(positions.length() < 2 ) {
								throw new ApplicationException("Invalid chart data - line no : "+lineNum);
							}
							startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
							
						} else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
						
						} else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
							
						} else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
							startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
						}
					}
					// Start chart data is kept only when all four of path, from port, to port and
					// position are present.
					if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())|| !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel())|| !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())) {
						throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine());
						
					}
					else {
						blueprintBean.setStartChartData(startStageChartData);
					}
				}
			}
		}
		
		// transitions
		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(567);
		// LinkedHashMap keeps transitions in source order.
		Map<String ,TransitionBean> transitions = new LinkedHashMap<>();
		// This list takes participant names as well as group names; each participant is added
		// before the group that holds it.
		List<String> tranistionNames = new ArrayList<>();
		for(int transitionIndex = 0 ; transitionIndex < transitionsTree.getChildCount(); transitionIndex++) {
			String fromStage = null ;
			String toStage = null ;
			String transitionType = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// Duplicate transition link names are rejected only for a blueprint that is not being
			// updated; on update the existing transition is reused.
			if(!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			else {
				transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(634).getChild(0).getText()); 
			} 
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(54);
			for(int i = 0; i < transitionProps.getChildCount();i++) {
				CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
				HashMap<String,Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())) {
					fromStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())) {
					toStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase())) {
					// Each common stage must already be declared; the set drops repeated names.
					otherSources = new HashSet<>();
					for(int index = 0; index < ((CommonTree)val).getChildCount(); index++) {
						String choice = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						if(!blueprintBean.hasStage(choice)) {
							throw new ApplicationException("Invalid common stage - line no : "+lineNum);
						} else {
							otherSources.add(choice);
						}
					}
				}

			}
			
			// Every transition needs both a from and a to stage, and they must differ.
			if(fromStage ==  null || toStage == null || transitionType == null || fromStage.equals(toStage)) {
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine());
			}
			
			if(!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage)) {
				throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
			}
			
			// A parallel transition becomes a group bean of type 2 whose participants share its
			// from and to stages.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())) {
				GroupTransitionBean groupTransitionBean;
				
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				}
				else {
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}
				 
				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				
				Map<String,SingleTransitionBean> participants = new LinkedHashMap<>();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(570);
				for(int index = 0; index < transitionBranchTree.getChildCount(); index++) {
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(634).getChild(0).getText()); 
					
					// Participants of a parallel group may not themselves be parallel or common,
					// so groups never nest.
					if(type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()) ) {
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					} 
					
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;
					// An existing participant is looked up inside this group first, then across
					// all groups, so a participant that sits under another group is reused rather
					// than duplicated.
					if(blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName)) {
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName,participantName);
						if(transition == null) {
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					} else {
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}
					// Participants are keyed by link name, so a repeated name inside one group
					// keeps only the last entry.
					participants.put(transition.getLinkName(), transition);
					tranistionNames.add(transition.getLinkName());
					
					transition.setType(1);
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					
					//process transition tree
					convertTransitionTreeIntoObject (transitionParticipantTree, transition, blueprintBean);
				}
				// The participant map is replaced, so the group ends up holding exactly the
				// participants listed in this tree.
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
				
			} else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}
				else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when the list is non-empty; when it is absent or
				// empty, a reused transition keeps whatever it held before.
				if(otherSources != null && otherSources.size() > 0) {
					transition.setOtherStages(otherSources);
				}
				
				convertTransitionTreeIntoObject (transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
				
			} else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())) {
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}
				else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject (transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
				
			} else {
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}
}
