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
import com.zoho.creator.edit.util.WorkflowUtil;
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
 * Turns parsed workflow trees into beans and registers them on symTable, which every path here
 * casts to DelugeAppBean. isUpdate selects between building new beans and reusing ones already
 * held by the app.
 */
public class ValidateTree {

	SymbolTable symTable = null;

	boolean isUpdate = false;

	public void convertAppWorkflowTreeIntoObject(CommonTree eachAppWorkFlow, String formLinkName, boolean isFromDS) throws Exception {

		// The workflow type string is the first child of the type node, with quotes and escapes
		// stripped.
		String wfTypeStr = ValidateTree.removeQuotesAndEscapeChars(eachAppWorkFlow.getFirstChildWithType(585).getChild(0).getText());
		int wfType = ZohoCreatorUtil.AppWorkFlowType.getWorkFlowTypeValue(wfTypeStr);

		// -1 means the type string matched no known workflow type.
		if (wfType == -1) {
			throw new ApplicationException("Invalid Workflow type", eachAppWorkFlow.getLine());
		}

		switch (wfType) {
			case 2:
				// During package publish, approval, payment and blueprint workflows are skipped
				// entirely: no validation, no registration.
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				ApprovalBean approvalBean = validateApprovalWorkflow(eachAppWorkFlow, formLinkName, isFromDS);
				((DelugeAppBean) symTable).addToApprovalWokflows(approvalBean.getFormLinkName(), approvalBean);
				break;
			case 1:
			// Types 1 and 6 are both validated as form workflows of kind 1.
			case 6:
				FormWorkflowBean formWfBean = validateFormWorkflow(eachAppWorkFlow, 1);
				((DelugeAppBean) symTable).addToAppWokflows(formWfBean);
				// One form workflow on the new script version is enough to flag the whole app.
				if(formWfBean.isNewScriptVersion()){
					 ((DelugeAppBean) symTable).setisNewWorkflowVersion();
				}
				break;
			case 3:
			case 4:
				ScheduleWorkflowBean scheduleWfBean = validateScheduleWorkflow(eachAppWorkFlow);
				((DelugeAppBean) symTable).addToAppWokflows(scheduleWfBean);
				break;
			case 5:
				FormWorkflowBean btnWfBean = validateFormWorkflow(eachAppWorkFlow, 5);
				((DelugeAppBean) symTable).addToAppWokflows(btnWfBean);
				break;
			case 7:
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				PaymentWorkflowBean paymentWfBean = validatePaymentWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean) symTable).addToAppWokflows(paymentWfBean);
				break;
			case 8:
				FormWorkflowBean formWfBean1 = validateFormWorkflow(eachAppWorkFlow, 8);
				// Validation runs before this check, so a third-party form still reports script
				// errors even when its workflow is then dropped. Outside ADLM publish the bean is
				// validated but not registered.
				if (formWfBean1.getFormBean().getIsThirdPartyForm() && !AppScriptUtil.isADLMPublish.get()) {
					break;
				}
				((DelugeAppBean) symTable).addToAppWokflows(formWfBean1);
				break;
			case 10:
				if (AppScriptUtil.isPackagePublish.get()) {
					break;
				}
				BlueprintBean blueprintBean = validateBlueprintWorkflow(eachAppWorkFlow, isFromDS);
				((DelugeAppBean) symTable).addToBlueprints(blueprintBean.getFormLinkName(), blueprintBean);
				break;
			default:
				break;
		}
	}
	
	private BlueprintBean validateBlueprintWorkflow(CommonTree blueprintTree, boolean isFromDS) throws Exception {
		// && binds tighter than ||, so this rejects (platform service type and isFromDS) or any
		// developer-space owner, whatever isFromDS is.
		if (((DelugeAppBean) symTable).getFromServiceType() == ServiceUtil.SERVICE_TYPE_PLATFORM && isFromDS || WorkflowUtil.isDeveloperSpace(symTable.getOwnerZUID())) {
			throw new ApplicationException("#platformImportRestriction");
		}
		BlueprintBean blueprintBean = null;
		String blueprintLinkName = ValidateTree.removeQuotesAndEscapeChars(blueprintTree.getChild(0).getText());
		String formLinkName = null;
		CommonTree criteriaTree = null;
		boolean status = true;
		CommonTree blueprintProps = (CommonTree) blueprintTree.getFirstChildWithType(53);
		for (int i = 0; i < blueprintProps.getChildCount(); i++) {
			CommonTree eachprop = (CommonTree) blueprintProps.getChild(i);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
			String label = (String) property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");

			if (label.equals(AppSyntax.APPWORKFLOW.FORM_LINK_NAME.getLabel())) {
				// Node type 18 carries a form name plus an optional criteria subtree. A bare value
				// is just the form name with quotes removed.
				if (((CommonTree) val).getType() == 18) {
					CommonTree eleData = (CommonTree) ((CommonTree) val).getFirstChildWithType(25);
					formLinkName = ValidateTree.removeQuotes(eleData.getChild(0).getText());
					criteriaTree = (CommonTree) eleData.getFirstChildWithType(8);
				} else {
					formLinkName = ValidateTree.removeQuotes(val.toString());
				}
				// The form must exist in the app before any bean is built for it.
				if (!symTable.hasForm(formLinkName)) {
					throw new ApplicationException("formNotExistInApp", formLinkName, lineNum);
				}
			} else if (label.equals(AppSyntax.APPWORKFLOW.STATUS.getLabel())) {
				// Only "inactive" in any case disables the blueprint. Any other value, or no
				// status property, leaves it active.
				status = !"inactive".equalsIgnoreCase(val.toString());
			}
		}
		// Three outcomes. Without isUpdate a new bean is built. With isUpdate an existing
		// blueprint is reused and marked as update. A missing blueprint while the app bean is not
		// in update mode is treated as a renamed link name. Otherwise a new bean is built.
		if (!isUpdate) {
			blueprintBean = BlueprintBean.getInstance(symTable);
			blueprintBean.setBlueprintLinkName(blueprintLinkName);
			blueprintBean.setFormLinkName(formLinkName);
			blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
		} else {
			if (((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
				blueprintBean = ((DelugeAppBean) symTable).getBlueprint(formLinkName, blueprintLinkName);
				blueprintBean.setSymbolTable(symTable);
				blueprintBean.setUpdate(true);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			} else if (!((DelugeAppBean) symTable).isUpdate()) {
				throw new ApplicationException("workflowLinkNameChange", "Application IDE", blueprintTree.getLine());
			} else {
				blueprintBean = BlueprintBean.getInstance(symTable);
				blueprintBean.setBlueprintLinkName(blueprintLinkName);
				blueprintBean.setFormLinkName(formLinkName);
				blueprintBean.setFormBean((DelugeFormBean) symTable.getNView(formLinkName));
			}
		}
		blueprintBean.setCriteriaTree(criteriaTree);
		blueprintBean.setStatus(status);
		if (blueprintTree.getFirstChildWithType(110) != null) {
			blueprintBean.setBlueprintName(
					ValidateTree.removeQuotesAndEscapeChars(blueprintTree.getFirstChildWithType(110).getChild(0).getText()));
		}

		// The duplicate check comes after the bean lookup and applies only without isUpdate. In
		// update mode the same name is expected and reused.
		if (!isUpdate && ((DelugeAppBean) symTable).hasBlueprint(formLinkName, blueprintLinkName)) {
			throw new ApplicationException("Blueprint with same name already exists - line no : " + blueprintTree.getLine());
		}

		CommonTree stagesTree = (CommonTree) blueprintTree.getFirstChildWithType(515);
		Map<String, StageBean> stagesMap = new HashMap();
		for (int stageIndex = 0; stageIndex < stagesTree.getChildCount(); stageIndex++) {
			CommonTree stageTree = (CommonTree) stagesTree.getChild(stageIndex);
			CommonTree stageChartDataTree = (CommonTree) stageTree.getFirstChildWithType(289);
			CommonTree stageChartDataProps = (CommonTree) stageChartDataTree.getFirstChildWithType(53);

			// Only the first chart-data property of a stage is read, and it must be the position.
			// Any other label fails even if a position follows.
			CommonTree position = (CommonTree) stageChartDataProps.getChild(0);
			HashMap<String, Object> property = AppSyntax.convertAttributeTree(position);
			String label = (String) property.get("LABEL");
			Object val = (Object) property.get("LABELCONTENT");
			int lineNum = (int) property.get("LINE_NUM");
			String stageName = ValidateTree
					.removeQuotesAndEscapeChars(((CommonTree) stageTree.getFirstChildWithType(110)).getChild(0).getText());

			StageBean stageBean;
			// Existing stage beans are reused only in update mode. Otherwise a fresh stage is
			// added to the blueprint before the duplicate check below.
			if (blueprintBean.isUpdate() && blueprintBean.hasStage(stageName)) {
				stageBean = blueprintBean.getStage(stageName);
			} else {
				stageBean = new StageBean();
				stageBean.setStageName(stageName);
				blueprintBean.addStage(stageBean);
			}
			if(label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
				stageBean.setStagePosition(ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
			}
			else {
				throw new ApplicationException("Invalid chart data : " + lineNum);
			}

			// stagesMap covers only stages declared in this script, so a repeated stage name in
			// the same blueprint is rejected here.
			if (stagesMap.get(stageName) != null) {
				throw new ApplicationException("Duplicate stage data : " + stageTree.getLine());
			}
			stagesMap.put(stageName, stageBean);
		}
		blueprintBean.setStages(stagesMap);

		CommonTree startTree = (CommonTree) blueprintTree.getFirstChildWithType(533);
		CommonTree startStageTree = (CommonTree) startTree.getFirstChildWithType(290);
		// The start block is optional. When present, it must name a declared stage and carry chart
		// data.
		if (startStageTree != null) {
			String startStage = ValidateTree.removeQuotesAndEscapeChars(startStageTree.getChild(0).getText());
			CommonTree chartDataTree = (CommonTree) startTree.getFirstChildWithType(289);

			if (!blueprintBean.hasStage(startStage) || chartDataTree == null) {
				throw new ApplicationException("Invalid start stage " + startStageTree.getLine());
			}
			blueprintBean.setStartStage(startStage);

			CommonTree chartDataProps = (CommonTree) chartDataTree.getFirstChildWithType(53);
			JSONObject startStageChartData = new JSONObject();
			for (int i = 0; i < chartDataProps.getChildCount(); i++) {
				CommonTree eachprop = (CommonTree) chartDataProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = (Object) property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				if (label.equals(AppSyntax.BLUEPRINT.PATH.getLabelInUpperCase())) {
					JSONArray positions = new JSONArray();
					for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
						String pathLocations = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getChild(index).getText());
						positions.put(pathLocations);
					}
					// A path needs at least two points, so one or zero locations fail here.
					if (positions.length() < 2) {
						throw new ApplicationException("Invalid chart data - line no : " + lineNum);
					}
					startStageChartData.put(AppSyntax.BLUEPRINT.PATH.getLabel(), positions);
				} else if (label.equals(AppSyntax.BLUEPRINT.FROMPORT.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.FROMPORT.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				} else if (label.equals(AppSyntax.BLUEPRINT.TOPORT.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.TOPORT.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				} else if (label.equals(AppSyntax.BLUEPRINT.POSITION.getLabelInUpperCase())) {
					startStageChartData.put(AppSyntax.BLUEPRINT.POSITION.getLabel(), ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText()));
				}
			}

			// All four of path, from port, to port and position are required. Unrecognised labels
			// are ignored rather than rejected.
			if (!startStageChartData.has(AppSyntax.BLUEPRINT.PATH.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.FROMPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.TOPORT.getLabel()) || !startStageChartData.has(AppSyntax.BLUEPRINT.POSITION.getLabel())) {
				throw new ApplicationException("Invalid chart data - line no : " + startTree.getLine());
			}
			blueprintBean.setStartChartData(startStageChartData);
		}

		CommonTree transitionsTree = (CommonTree) blueprintTree.getFirstChildWithType(518);
		// LinkedHashMap keeps transitions in script order.
		Map<String, TransitionBean> transitions = new LinkedHashMap();
		// Each participant name is added before its group's name, so the list runs participants
		// first, then the group.
		List<String> tranistionNames = new ArrayList<String>();
		for (int transitionIndex = 0; transitionIndex < transitionsTree.getChildCount(); transitionIndex++) {

			String fromStage = null, toStage = null;
			Set<String> otherSources = null;
			CommonTree transitionTree = (CommonTree) transitionsTree.getChild(transitionIndex);
			String transitionLinkName = ValidateTree.removeQuotesAndEscapeChars(transitionTree.getChild(0).getText());

			// Without update mode, a link name already on the blueprint is a duplicate. In update
			// mode it picks the bean to reuse.
			if (!blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
				throw new ApplicationException("Transition with same link name already exists - line no : " + transitionTree.getLine());
			}

			String transitionType = ValidateTree.removeQuotesAndEscapeChars(transitionTree.getFirstChildWithType(585).getChild(0).getText());
			CommonTree transitionProps = (CommonTree) transitionTree.getFirstChildWithType(53);
			for (int i = 0; i < transitionProps.getChildCount(); i++) {
				CommonTree eachprop = (CommonTree) transitionProps.getChild(i);
				HashMap<String, Object> property = AppSyntax.convertAttributeTree(eachprop);
				String label = (String) property.get("LABEL");
				Object val = (Object) property.get("LABELCONTENT");
				int lineNum = (int) property.get("LINE_NUM");

				if (label.equals(AppSyntax.BLUEPRINT.FROMSTAGE.getLabelInUpperCase())) {
					fromStage = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.TOSTAGE.getLabelInUpperCase())) {
					toStage = ValidateTree.removeQuotesAndEscapeChars(((CommonTree) val).getText());
				} else if (label.equals(AppSyntax.BLUEPRINT.COMMONSTAGES.getLabelInUpperCase())) {
					otherSources = new HashSet<>();
					for (int index = 0; index < ((CommonTree) val).getChildCount(); index++) {
						String choice = ValidateTree.removeQuotesAndEscapeChars((((CommonTree) val)).getChild(index).getText());
						if (!blueprintBean.hasStage(choice)) {
							throw new ApplicationException("Invalid common stage - line no : " + lineNum);
						}
						otherSources.add(choice);
					}
				}
			}
			// Both stages are required and must differ, so a transition from a stage to itself
			// fails.
			if (fromStage == null || toStage == null || transitionType == null || fromStage.equals(toStage)) {
				throw new ApplicationException("Invalid transition property - line no : " + transitionTree.getLine());
			}
			if (!blueprintBean.hasStage(toStage) || !blueprintBean.hasStage(fromStage)) {
				throw new ApplicationException("Invalid From stage or To stage - line no : " + transitionTree.getLine());
			}

			// Type codes set below: 1 normal, 2 parallel, 3 common.
			if (transitionType.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel())) {

				GroupTransitionBean groupTransitionBean;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					groupTransitionBean = (GroupTransitionBean) blueprintBean.getTransition(transitionLinkName);
				} else {
					groupTransitionBean = new GroupTransitionBean();
					groupTransitionBean.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, groupTransitionBean);
				}

				groupTransitionBean.setDisplayName(ValidateTree.removeQuotesAndEscapeChars(((CommonTree) transitionTree.getFirstChildWithType(110)).getChild(0).getText()));
				groupTransitionBean.setFromStage(fromStage);
				groupTransitionBean.setToStage(toStage);
				// 2 = parallel transition
				groupTransitionBean.setType(2);

				Map<String, SingleTransitionBean> participants = new LinkedHashMap();
				CommonTree transitionBranchTree = (CommonTree) transitionTree.getFirstChildWithType(521);
				for (int index = 0; index < transitionBranchTree.getChildCount(); index++) {
					CommonTree transitionParticipantTree = (CommonTree) transitionBranchTree.getChild(index);
					String type = ValidateTree.removeQuotesAndEscapeChars(transitionParticipantTree.getFirstChildWithType(585).getChild(0).getText());
					// Participants must be plain transitions. A parallel or common type nested
					// inside a parallel group is rejected.
					if (type == null || type.equals(AppSyntax.BLUEPRINT.PARALLEL.getLabel()) || type.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {
						throw new ApplicationException("Invalid participant transition type : line no : " + transitionParticipantTree.getLine());
					}
					String participantName = ValidateTree.removeQuotesAndEscapeChars(transitionParticipantTree.getChild(0).getText());
					SingleTransitionBean transition;

					if (blueprintBean.isUpdate() && blueprintBean.hasTransition(participantName)) {
						// The lookup is first scoped to this group, then falls back to all groups,
						// so a participant that moved between groups keeps its existing bean.
						transition = (SingleTransitionBean) blueprintBean.getTransition(transitionLinkName, participantName);
						if (transition == null) {
							transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(participantName);
						}
					} else {
						transition = new SingleTransitionBean();
						transition.setLinkName(participantName);
						blueprintBean.addTransitionLinkName(participantName);
						// A new participant is attached only to its group, not through
						// addTransition, so it never appears as a top-level transition.
						groupTransitionBean.addParticipantTransition(transition);
					}

					participants.put(transition.getLinkName(), transition);
					tranistionNames.add(transition.getLinkName());
					// 1 = normal transition
					transition.setType(1);
					// Participants always take the group's from and to stages and type 1, whatever
					// the participant tree says.
					transition.setFromStage(fromStage);
					transition.setToStage(toStage);
					transition.setParentBean(groupTransitionBean);
					convertTransitionTreeIntoObject(transitionParticipantTree, transition, blueprintBean);
				}
				groupTransitionBean.setTransitionMap(participants);
				transitions.put(groupTransitionBean.getLinkName(), groupTransitionBean);
				tranistionNames.add(groupTransitionBean.getLinkName());

			} else if (transitionType.equals(AppSyntax.BLUEPRINT.COMMON.getLabel())) {

				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				} else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				// 3 = common transition
				transition.setType(3);
				// An empty or absent common-stages list leaves a reused bean's previous other
				// stages untouched.
				if (otherSources != null && otherSources.size() > 0) {
					transition.setOtherStages(otherSources);
				}
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);

			} else if (transitionType.equals(AppSyntax.BLUEPRINT.NORMAL.getLabel())) {
				SingleTransitionBean transition;
				if (blueprintBean.isUpdate() && blueprintBean.hasTransition(transitionLinkName)) {
					transition = (SingleTransitionBean) blueprintBean.getTransitionFrmAllGroup(transitionLinkName);
				} else {
					transition = new SingleTransitionBean();
					transition.setLinkName(transitionLinkName);
					blueprintBean.addTransitionLinkName(transitionLinkName);
					blueprintBean.addTransition(transitionLinkName, transition);
				}
				transition.setFromStage(fromStage);
				transition.setToStage(toStage);
				transition.setType(1);
				convertTransitionTreeIntoObject(transitionTree, transition, blueprintBean);
				tranistionNames.add(transition.getLinkName());
				transitions.put(transition.getLinkName(), transition);

			} else {
				throw new ApplicationException("Invalid transition type " + transitionTree.getLine());
			}
		}
		// The map holds only top-level transitions (groups, common and normal). Participants are
		// reachable through their group's map and the name list.
		blueprintBean.setTransitionsMap(transitions);
		blueprintBean.setTransitionLinkNames(tranistionNames);
		return blueprintBean;
	}
	
}
