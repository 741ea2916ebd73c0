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
import com.zoho.creator.platform.util.PlatformUtil;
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

public class ValidateTree 
{
	SymbolTable symTable = null;
	boolean isUpdate = false;

	/**
	 * Reads a blueprint syntax tree and builds (or updates) the blueprint bean
	 * with its stages, start stage chart data and transitions.
	 */
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree,boolean isFromDS) throws Exception
	{
		// Imports are refused when the app's service type is the platform type and the call comes
		// from DS, or when the owner's account is flagged by
		// PlatformUtil.isC5DeveloperZoneAccount. This check runs before any of the tree is read.
		if((((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS) || PlatformUtil.isC5DeveloperZoneAccount(symTable.getOwnerZUID()))
		{
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps= (CommonTree) blueprintTree.getFirstChildWithType(54);
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop =(CommonTree)blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				// A value with node type 19 carries both the form name and a criteria subtree. Any
				// other value is taken as the plain form name. Either way the form must exist in
				// the app.
				if(((CommonTree)val).getType() == 19){
					criteriaTree = (CommonTree) ((CommonTree)val).getFirstChildWithType(26);
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}else{
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Only the value "inactive" (any case) disables the blueprint. A missing or
				// different status leaves it active.
				status =  !("inactive".equalsIgnoreCase(val.toString()));
			}
			
		}

		// In create mode a fresh bean is built. In update mode an existing blueprint for the same
		// form and link name is reused, so its stages and transitions can be matched by name
		// below.
		if(!isUpdate)
		{
			blueprintBean	= BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
	}
		else
		{
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
		{
				blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName,blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));

		}
			else
			{
				// A blueprint link name the app does not already have is accepted during update
				// only when the app bean itself is in update mode. Otherwise it is reported as a
				// link name change.
				if(!((DelugeAppBean)symTable).isUpdate())
				{
					throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
				}
				
				blueprintBean = BlueprintBean.getInstance(symTable);
				blueprintBean.setBlueprintLinkName(blueprintLinkName);
				blueprintBean.setFormLinkName(formLinkName);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		}
		}
		blueprintBean.setAddedorModified(true);
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		if(blueprintTree.getFirstChildWithType(111) != null)
		{
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(111).getChild(0).getText()));
		}
		// In create mode a blueprint already stored under this form and link name is rejected.
		// Update mode reuses it instead, as done above.
		if(!isUpdate){
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
			{
				throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
			}
		}
		// Stages must be registered before the start stage and transitions are read, because those
		// checks go through blueprintBean.hasStage.
		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(530);
		Map<String, StageBean> stagesMap = new HashMap<String, StageBean>();
		for(int i=0;i<stagesTree.getChildCount();i++)
		{
			CommonTree stageTree = (CommonTree) stagesTree.getChild(i);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(292);
			CommonTree stageChartDataProps= (CommonTree) stageChartDataTree.getFirstChildWithType(54);
			// Only the first chart data property is read, and it must be the position label. Any
			// further properties are ignored.
			CommonTree position = (CommonTree)stageChartDataProps.getChild(0);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
			
			StageBean stageBean;
			String stageName =  removeQuotesAndEscapeChars(stageTree.getFirstChildWithType(111).getChild(0).getText());
			
			// An updated blueprint keeps its existing stage beans by name and adds new ones. A
			// created blueprint gets a new bean for every stage.
			if(blueprintBean.isUpdate())
			{
				if(!blueprintBean.hasStage(stageName))
				{
					stageBean = new StageBean();
					stageBean.setStageName(stageName);
					blueprintBean.addStage(stageBean);
				}
				else
				{
					stageBean = blueprintBean.getStage(stageName);
				}
			}
			else
			{
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			
			if(!label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())){
				throw new ApplicationException("Invalid chart data : "+lineNum); 
			}
			stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			// stagesMap holds only the stages seen in this tree. A second stage with the same name
			// is rejected even when the blueprint already had that stage.
			if(stagesMap.get(stageName) != null){
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine()); 
			}
			stagesMap.put(stageName,stageBean);
		}
		blueprintBean.setStages(stagesMap);
		CommonTree startTree = (CommonTree)blueprintTree.getFirstChildWithType(548);
		CommonTree startStageTree = (CommonTree)startTree.getFirstChildWithType(293);
		// The start stage block is optional. When present, it must name a declared stage and have
		// chart data.
		if(startStageTree != null)
		{
		String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
		CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(292);
			if(!blueprintBean.hasStage(startStage) || chartDataTree == null){
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
		}
		blueprintBean.setStartStage(startStage);
		CommonTree chartDataProps =  (CommonTree) chartDataTree.getFirstChildWithType(54);
		JSONObject startStageChartData = new JSONObject();
		for(int i=0;i<chartDataProps.getChildCount();i++)
		{
			CommonTree eachprop =(CommonTree)chartDataProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
				{
				JSONArray positions =  new JSONArray();
				for(int index=0;index<((CommonTree) val).getChildCount();index++)
				{
					String pathLocations = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
					positions.put(pathLocations);
				}
					// A path needs at least two points, for example ["10,20", "30,40"]. A single
					// point is rejected.
					if(positions.length() < 2)
					{
						throw new ApplicationException("Invalid chart data - line no : "+lineNum);
					}
				startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(),positions);
				}else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())){
				startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(),removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
		}

		// All four keys (path, from port, to port, position) are required. Any missing key rejects
		// the start chart data.
		if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel())
					|| !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())){
			throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine()); 
		}
		blueprintBean.setStartChartData(startStageChartData);
		}
		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(533);
		// LinkedHashMap keeps top-level transitions in source order. Parallel participants go into
		// their group's map, not into this one.
		Map<String, TransitionBean> transitions = new LinkedHashMap<String, TransitionBean>();
		// Collects every transition link name, including parallel participants. Each participant's
		// name is added before the name of its group.
		List<String> tranistionNames = new ArrayList<String>(); 
		for(int transitionIndex=0;transitionIndex < transitionsTree.getChildCount();transitionIndex++)
		{
			String fromStage=null;
			String toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// Duplicate transition link names are rejected only in create mode. In update mode a
			// known name selects the existing bean to be overwritten.
			if(!blueprintBean.isUpdate())
			{
			if(blueprintBean.hasTransition(transitionLinkName)){
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			}
			String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(600).getChild(0).getText());
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(54);
			for(int i=0;i<transitionProps.getChildCount();i++)
			{
				CommonTree eachprop =(CommonTree)transitionProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer) property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())){
					fromStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
				}else if(label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())){
					toStage = removeQuotesAndEscapeChars(((CommonTree) val).getText());
				}else if(label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
				{
						// Every common stage must be a declared stage. Repeated names collapse in
						// the set.
						otherSources = new HashSet<String>();
					for(int index=0;index<((CommonTree) val).getChildCount();index++)
					{
						String choice = removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						{
							if(!blueprintBean.hasStage(choice))
							{
								throw new ApplicationException("Invalid common stage - line no : "+lineNum);
							}
							otherSources.add(choice);
						}
					}


				}
			}
			// A transition needs both a from stage and a to stage, and they must differ.
			if(fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage))
			{
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine()); 
			}
			if(!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage))
			{
				throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
			}

			// The type is stored as 2 for parallel groups, 3 for common transitions, and 1 for
			// normal transitions and parallel participants.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())){

				GroupTransitionBean groupTransitionBean;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}

				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(111).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				Map<String, SingleTransitionBean> participants = new LinkedHashMap<String, SingleTransitionBean>();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(536);
				for(int index =0;index<transitionBranchTree.getChildCount();index++)
				{
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(600).getChild(0).getText());
					// A parallel group may only contain single transitions. Nested parallel or
					// common participants are rejected.
					if(type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())){
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					}
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;

					// On update, the participant is first looked up within this group, then across
					// all groups, so a participant moved between groups keeps its bean.
					if(blueprintBean.isUpdate() &&  blueprintBean.hasTransition(participantName))
					{
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName, participantName);
						if (transition == null)
						{
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					}
					else
					{
						// A new participant is attached to its group bean, not to the blueprint's
						// top-level transitions.
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}

					participants.put(transition.getLinkName(),transition);
					tranistionNames.add(transition.getLinkName());
					transition.setType(1);
					// Participants inherit the from and to stages of their group. Any stages
					// written on the participant itself are not read here.
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree,transition,blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
					transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
			}else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())){
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition =(SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}else{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}

				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when at least one was given, so an updated bean keeps
				// its previous set when the list is empty or absent.
				if(otherSources != null && otherSources.size() > 0){
					transition.setOtherStages(otherSources);
				}

				convertTransitionTreeIntoObject(transitionTree,transition,blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);
			}else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())){
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition =(SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				}else{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree,transition,blueprintBean);
				tranistionNames.add(transition.getLinkName());

				transitions.put(transition.getLinkName(), transition);
			}else{
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		// The maps built here replace the bean's transitions and link names wholesale. Transitions
		// missing from this tree are therefore dropped from these maps.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);

		
		return blueprintBean;
	}

}
