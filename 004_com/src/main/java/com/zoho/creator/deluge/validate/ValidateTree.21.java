package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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

/**
 * Turns parsed app workflow subtrees into workflow beans and registers them on symTable, which
 * every method here casts to DelugeAppBean.
 */
public class ValidateTree
{
	SymbolTable symTable = null;
	boolean isUpdate = false;

	public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName,boolean isFromDS) throws Exception 
	{
		// The workflow type string is read from the first child of type 582; an unknown string
		// maps to -1 and is rejected with the tree's line.
		String wfTypeStr = removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(582).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);
		if(wfType==-1)
		{
			throw new ApplicationException("Invalid Workflow type",eachAppWorkFlow.getLine());
		}
		// dispatch on the workflow type value
		switch(wfType)
		{
			// Types 1 and 6 are both validated as form workflows of kind 1.
			case 1 :
			case 6 :
			{
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow,1);
				((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
				// The app is switched to the new workflow version as soon as any form workflow
				// uses it.
				if(formWfBean.isNewScriptVersion())
				{
					((DelugeAppBean)symTable).setisNewWorkflowVersion();
				}
				break;
			}
			case 2 : 
			{
				ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow,formLinkName,isFromDS);
				((DelugeAppBean)symTable).addToApprovalWokflows(approvalBean.getFormLinkName(),approvalBean);	
				break;
			}
			// Types 3 and 4 share the schedule workflow path.
			case 3 : 
			case 4 : 
			{
				ScheduleWorkflowBean scheduleWfBean =  validateScheduleWorkflow(eachAppWorkFlow);
				((DelugeAppBean)symTable).addToAppWokflows(scheduleWfBean);
				break;
			}
			
			case 5 : 
			{
				FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow,5);
				((DelugeAppBean)symTable).addToAppWokflows(btnWfBean);
				break;
			}
			case 7 : 
			{
				PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow,isFromDS);
				((DelugeAppBean)symTable).addToAppWokflows(paymentWfBean);
				break;
			}
			case 8 : 
			{
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow,8);
				//third party forms are added only during ADLM publish
				if(!formWfBean.getFormBean().getIsThirdPartyForm() || AppScriptUtil.isADLMPublish.get())
				{
					((DelugeAppBean)symTable).addToAppWokflows(formWfBean);
				}
				break;
			}
			case 10 : 
			{
				BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean)symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
				break;
			}
			// Any other type value is accepted but adds no bean.
			default : 
			{
				break;
			}		
		}
	}
	
	/**
	 * Builds a blueprint from its properties, stages, start block and transitions, throwing
	 * ApplicationException on the first inconsistency found.
	 */
	private BlueprintBean validateBlueprintWorkflow( CommonTree blueprintTree, boolean isFromDS) throws Exception 
	{
		// Blueprints from DS are refused for apps of the platform service type before any parsing
		// happens.
		if(((DelugeAppBean)symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS)
		{
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps = ( CommonTree ) blueprintTree.getFirstChildWithType( 53 );
		for(int i=0;i<blueprintProps.getChildCount();i++)
		{
			CommonTree eachprop = ( CommonTree ) blueprintProps.getChild(i);
			HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			// The form link name is either a plain value or a subtree of type 18; in the subtree
			// form the name comes from its type 25 child and the criteria from that child's type 8
			// node.
			if(label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel()))
			{
				if(((CommonTree)val).getType()==18)
				{
					criteriaTree = ( CommonTree ) ((CommonTree)val).getFirstChildWithType( 25 );
					formLinkName = removeQuotes(criteriaTree.getChild(0).getText());
					criteriaTree = (CommonTree)criteriaTree.getFirstChildWithType(8);
				}
				else
				{
					formLinkName = removeQuotes(val.toString());
				}
				if(!symTable.hasForm(formLinkName))
				{
					throw new ApplicationException("formNotExistInApp",formLinkName,lineNum);
				}
			}
			else if(label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel()))
			{
				// Only the value "inactive", in any case, disables the blueprint; any other value,
				// or no status property at all, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		// A new bean is built when not updating; an update reuses the stored blueprint, and an
		// unknown link name is accepted only when the app itself is being updated, otherwise it is
		// treated as a renamed workflow.
		if(!isUpdate)
		{
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		}
		else
		{
			if(((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
			{
				blueprintBean = ((DelugeAppBean)symTable).getBlueprint(formLinkName, blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			}
			else
			{
				if(((DelugeAppBean)symTable).isUpdate())
				{
					blueprintBean = BlueprintBean.getInstance(symTable);
					blueprintBean.setBlueprintLinkName(blueprintLinkName);
					blueprintBean.setFormLinkName(formLinkName);
					blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
				}
				else
				{
					throw new ApplicationException("workflowLinkNameChange","Application IDE",blueprintTree.getLine());
				}
			}
		}
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		
		if(blueprintTree.getFirstChildWithType(110)!=null)
		{
			blueprintBean.setBlueprintName(removeQuotesAndEscapeChars((blueprintTree.getFirstChildWithType(110)).getChild(0).getText()));
		}
		// This duplicate check applies only when creating, so an update may redefine an existing
		// blueprint.
		if(!isUpdate && ((DelugeAppBean)symTable).hasBlueprint(formLinkName,blueprintLinkName))
		{
			throw new ApplicationException("Blueprint with same name already exists - line no : "+blueprintTree.getLine());
		}
		CommonTree stagesTree = ( CommonTree ) blueprintTree.getFirstChildWithType( 513 );
		Map<String, StageBean> stagesMap = new HashMap<String, StageBean>();
		for(int stageIndex=0;stageIndex<stagesTree.getChildCount();stageIndex++)
		{
			CommonTree stageTree = (CommonTree)stagesTree.getChild(stageIndex);
			CommonTree stageChartDataTree = (CommonTree)stageTree.getFirstChildWithType( 288 );
			CommonTree stageChartDataProps = ( CommonTree ) stageChartDataTree.getFirstChildWithType( 53 );
			CommonTree position = (CommonTree)stageChartDataProps.getChild(0);
			HashMap<String,Object> property =  AppSyntax.convertAttributeTree(position);
			String label = (String)property.get("LABEL");
			Object val = property.get("LABELCONTENT");
			int lineNum = (Integer)property.get("LINE_NUM");
			String stageName = removeQuotesAndEscapeChars((stageTree.getFirstChildWithType(110)).getChild(0).getText());
			StageBean stageBean;
			if(blueprintBean.isUpdate() && blueprintBean.hasStage(stageName))
			{
				stageBean = blueprintBean.getStage(stageName);
			}
			else
			{
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			// Only the first chart data property of a stage is read, and it must be the position;
			// any later properties are ignored.
			if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
			{
				stageBean.setStagePosition(removeQuotesAndEscapeChars(((CommonTree)val).getText()));
			}
			else
			{
				throw new ApplicationException("Invalid chart data : "+lineNum);
			}
			// Stage names must be unique within this tree, whether or not the stage already
			// existed on the bean.
			if(stagesMap.get(stageName) == null)
			{
				stagesMap.put(stageName, stageBean);
			}
			else
			{
				throw new ApplicationException("Duplicate stage data : "+stageTree.getLine());
			}
		}
		blueprintBean.setStages(stagesMap);
		CommonTree startTree = (CommonTree)blueprintTree.getFirstChildWithType( 530 );
		CommonTree startStageTree = (CommonTree)startTree.getFirstChildWithType( 289 );
		// The start stage is optional; without it no start stage or start chart data is set.
		if(startStageTree!=null)
		{
			String startStage = removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());			
			CommonTree chartDataTree = (CommonTree)startTree.getFirstChildWithType(288);
			// The start stage must be one of the declared stages and must carry chart data, so the
			// chart data is present from here on.
			if(blueprintBean.hasStage(startStage) && chartDataTree != null)
			{
				blueprintBean.setStartStage(startStage);
			}
			else
			{
				throw new ApplicationException("Invalid start stage "+startStageTree.getLine());
			}
			CommonTree chartDataProps = ( CommonTree ) chartDataTree.getFirstChildWithType( 53 );
			JSONObject startStageChartData = new JSONObject();
			for(int i=0;i<chartDataProps.getChildCount();i++)
			{
				CommonTree eachprop = ( CommonTree ) chartDataProps.getChild(i);
				HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase()))
				{
					JSONArray positions = new JSONArray();
					for(int index=0;index<((CommonTree)val).getChildCount();index++)
			        {
						String pathLocations = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
						positions.put(pathLocations);
			        }
					// A path needs at least two entries, since one point cannot draw a connecting
					// line.
					if(positions.length()<2)
					{
						throw new ApplicationException("Invalid chart data - line no : "+lineNum);
					}
					startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				}
				else if(label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
				else if(label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
				else if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase()))
				{
					startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), removeQuotesAndEscapeChars(((CommonTree)val).getText()));
				}
			}
			// All four chart data keys are required; unknown labels are ignored in the loop above.
			if(!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel()))
			{
				throw new ApplicationException("Invalid chart data - line no : "+startTree.getLine());
			}
			blueprintBean.setStartChartData(startStageChartData);
		}
		CommonTree transitionsTree = (CommonTree)blueprintTree.getFirstChildWithType( 516 );
		Map<String, TransitionBean> transitions = new LinkedHashMap<String, TransitionBean>();
		List<String> tranistionNames =  new ArrayList<String>();
		for(int transitionIndex=0;transitionIndex<transitionsTree.getChildCount();transitionIndex++)
		{		
			String fromStage = null;
			String toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree)transitionsTree.getChild(transitionIndex);
			String transitionLinkName = removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());
			// The bean collects link names as transitions are added, so a link name repeated
			// within one tree fails here the second time when creating.
			if(!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
			{
				throw new ApplicationException("Transition with same link name already exists - line no : "+transitionTree.getLine());
			}
			String transitionType = removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType( 582 ).getChild(0).getText());
			CommonTree transitionProps = ( CommonTree ) transitionTree.getFirstChildWithType( 53 );
			for(int i=0;i<transitionProps.getChildCount();i++)
			{
				CommonTree eachprop = ( CommonTree ) transitionProps.getChild(i);
				HashMap<String,Object> property =  AppSyntax.convertAttributeTree(eachprop);
				String label = (String)property.get("LABEL");
				Object val = property.get("LABELCONTENT");
				int lineNum = (Integer)property.get("LINE_NUM");
				if(label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase()))
				{
					fromStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				}
				else if(label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase()))
				{
					toStage = removeQuotesAndEscapeChars(((CommonTree)val).getText());
				}
				else if(label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase()))
				{
					otherSources = new HashSet<String>();
					for(int index=0;index<((CommonTree)val).getChildCount();index++)
					{
						String choice = removeQuotesAndEscapeChars(((CommonTree)val).getChild(index).getText());
						if(blueprintBean.hasStage(choice))
						{
							otherSources.add(choice);
						}
						else
						{
							throw new ApplicationException("Invalid common stage - line no : "+lineNum);
						}
					}
				}
			}
			// A transition needs a type and two different stages; a transition from a stage to
			// itself is rejected, as is one that names an undeclared stage.
			if(fromStage != null && toStage != null && transitionType != null  && !fromStage.equals(toStage))
			{
				if(!(blueprintBean.hasStage(toStage) && blueprintBean.hasStage(fromStage)))
				{
					throw new ApplicationException("Invalid From stage or To stage - line no : "+transitionTree.getLine());
				}
			}
			else
			{
				throw new ApplicationException("Invalid transition property - line no : "+transitionTree.getLine());
			}
			// A parallel transition becomes a group of type 2 whose participants are type 1
			// transitions sharing the group's from and to stages.
			if(transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()))
			{
				GroupTransitionBean groupTransitionBean;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					groupTransitionBean = (GroupTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}
				groupTransitionBean.setDisplayName(removeQuotesAndEscapeChars((transitionTree.getFirstChildWithType(110)).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				groupTransitionBean.setType(2);
				// The participant map is rebuilt from the tree on each pass, so it holds only the
				// participants declared here, in tree order.
				Map<String, SingleTransitionBean> participants = new LinkedHashMap<String, SingleTransitionBean>();
				CommonTree transitionBranchTree = (CommonTree)transitionTree.getFirstChildWithType( 519 );
				for(int index=0;index<transitionBranchTree.getChildCount();index++)
				{
					CommonTree transitionParticipantTree = (CommonTree)transitionBranchTree.getChild(index);
					String type = removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType( 582 ).getChild(0).getText());
					// Participants of a parallel group must be plain transitions; nested parallel
					// or common participants are rejected.
					if(type==null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
					{
						throw new ApplicationException("Invalid participant transition type : line no : "+transitionParticipantTree.getLine());
					}
					String participantName = removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;
					if(blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName))
					{
						transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName, participantName);
					}
					else
					{
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						groupTransitionBean.addParticipantTransition(transition);
					}
					participants.put(transition.getLinkName(), transition);
					// Participant names go into the list before their group's name, so a parallel
					// group G with participants P1 and P2 yields [P1, P2, G].
					tranistionNames.add(transition.getLinkName());
					transition.setType(1);
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree,transition,blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(),groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());
			}
			else if(transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel()))
			{
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName,transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(3);
				// Other stages are set only when at least one is listed; each one was already
				// checked against the declared stages.
				if(otherSources!=null && otherSources.size()>0)
				{
					transition.setOtherStages(otherSources);
				}
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(),transition);
			}
			else if(transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel()))
			{
				SingleTransitionBean transition;
				if(blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName))
				{
					transition = (SingleTransitionBean)blueprintBean.getTransition(transitionLinkName);
				}
				else
				{
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName,transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(),transition);
			}
			else
			{
				// Any other transition type string is rejected.
				throw new ApplicationException("Invalid transition type "+transitionTree.getLine());
			}
		}
		// The map holds only top-level transitions, in declaration order; participants are
		// reachable through their group's map, while the name list holds both.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}
}
