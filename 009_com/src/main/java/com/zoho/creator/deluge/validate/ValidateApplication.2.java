package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.blueprint.bean.GroupTransitionBean;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.bean.TransitionBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * This validates the application-level functions, handlers, workflows, approvals and blueprints
 * held in symTable, which must be set before any method runs.
 */
public class ValidateApplication 
{
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	SymbolTable symTable = null;

		public void validateAppWorkflows(CommonTree appTree) throws Exception {
			Boolean isUpdate = Boolean.FALSE;
				// 113 is the parser token type of the functions list
				CommonTree functionsTree = (CommonTree)appTree.getFirstChildWithType(113);
				if (functionsTree != null) {
					for(int funcInd = 0; funcInd < functionsTree.getChildCount(); funcInd++) {
						// functions not grouped by language are all Deluge functions
						if(functionsTree.getChild(funcInd).getType() == 28) {
							// Once one ungrouped child is seen, every child of the list is
							// validated as Deluge (language 0) and the outer loop stops, so no
							// language group in the same list is read.
							for (int functionIndex = 0; functionIndex < functionsTree.getChildCount(); functionIndex++)
							{
								CommonTree functionTree = (CommonTree)functionsTree.getChild(functionIndex);
								isUpdate = isFunctionUpdate(functionTree);
								validateWorkflow(functionTree,null, isUpdate).setLanguage(0);			
							}
							break;
						}
						// The first child of a grouped entry carries the language name and holds
						// that language's functions.
						CommonTree functionTypeTree = (CommonTree) functionsTree.getChild(funcInd).getChild(0);
						String functionType = functionTypeTree.getText();
						// A language name matching none of the four below keeps 0, the same value
						// used for ungrouped Deluge functions.
						int functionLanguageValue = 0;
						if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.NODEJS_FUNCTION.getLanguageName())) {
							functionLanguageValue = 1;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.JAVA_FUNCTION.getLanguageName())) {
							functionLanguageValue = 2;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.PYTHON_FUNCTION.getLanguageName())) {
							functionLanguageValue = 3;
						} else if (functionType.equals(ZohoCreatorUtil.FunctionLanguage.GOLANG_FUNCTION.getLanguageName())) {
							functionLanguageValue = 4;
						}
						
						for (int functionIndex = 0; functionIndex < functionTypeTree.getChildCount(); functionIndex++)
						{
							CommonTree functionTree = (CommonTree)functionTypeTree.getChild(functionIndex);
							isUpdate = isFunctionUpdate(functionTree);
							validateWorkflow(functionTree, null, isUpdate).setLanguage(functionLanguageValue);			
						}
				
					}
				}
			
			// 248 is the parser token type of the handlers list
			CommonTree handlersTree = (CommonTree)appTree.getFirstChildWithType(248);
			if (handlersTree != null)
			{
				for (int handlerInd = 0; handlerInd < handlersTree.getChildCount(); handlerInd++)
				{
					CommonTree handlerTree = (CommonTree)handlersTree.getChild(handlerInd);
					for (int actionId = 0; actionId < handlerTree.getChildCount(); actionId++)
					{
						// Child 1 of an action is its function tree; actions without one are
						// skipped.
						CommonTree handlerFunctionTree = (CommonTree)((CommonTree)handlerTree.getChild(actionId)).getChild(1);
						if (handlerFunctionTree != null)
						{
							validateWorkflow(handlerFunctionTree, null, isUpdate);
						}
					}
				}
			}
			// symTable must be a DelugeAppBean here, or these casts throw ClassCastException.
			// Workflows, approvals and blueprints are validated only after all function and
			// handler trees.
			HashMap<String, AppWorkflowBean> wfs = ((DelugeAppBean)symTable).getAppWorkflows();
			if (wfs != null && !wfs.isEmpty()) {
				for (AppWorkflowBean appWorkFlow : wfs.values()) {
					validateAppWorkflow(appWorkFlow);
				}
			}
			
			Map<String, Map<String, ApprovalBean>> approvalWfs = ((DelugeAppBean)symTable).getApprovalWorkflows();
			if (approvalWfs != null && !approvalWfs.isEmpty()) {
				for (Map<String, ApprovalBean> approvalWfsbasedOnForm : approvalWfs.values()) {
					for (ApprovalBean approvalBean : approvalWfsbasedOnForm.values()) {
						validateApprovalWorkflow(approvalBean);
					}
				}
			}
			
			Map<String, Map<String, BlueprintBean>> blueprins = ((DelugeAppBean)symTable).getBlueprints();
			if (blueprins != null && !blueprins.isEmpty()) {
				for (Map<String, BlueprintBean> blueprinsBasedOnForm : blueprins.values()) {
					for (BlueprintBean blueprintBean : blueprinsBasedOnForm.values()) {
						validateBlueprint(blueprintBean);
					}
				}
			}
		}
		

		public void validateBlueprint(BlueprintBean blueprintBean) throws Exception {
			
			// Limits are checked before the form check, so a blueprint over a limit reports the
			// limit even when its form is missing.
			blueprintLimitValidations(blueprintBean);
			
			if (blueprintBean.getFormBean() == null)
			{
				throw new ApplicationException("formNameExpected", blueprintBean.getBlueprintLinkName(), -1);
			}
			
			// The app link name is set before any criteria are validated. Each criteria symbol
			// table is stored on the bean it came from.
			blueprintBean.setAppLinkName(symTable.getAppLinkName());
			if(blueprintBean.getCriteriaTree() != null)
			{
				WorkFlowSymbolTable wfSymTable = validateCriteria(blueprintBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
				blueprintBean.setBpBaseCriteriaSymTable(wfSymTable);
			}
			
			Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
			if (transitions != null && !transitions.isEmpty()) {
				for (TransitionBean transitionBean : transitions.values()) {
					int type = transitionBean.getType();
					// types 1 and 3 are single transitions, type 2 is a group transition
					if (type == 1 || type == 3) {
						// The cast relies on types 1 and 3 always being SingleTransitionBean.
						// Types other than 1, 2 and 3 are not validated.
						SingleTransitionBean singleTransitionBean = (SingleTransitionBean) transitionBean;
						if (singleTransitionBean.getCriteriaTree() != null)
						{
							WorkFlowSymbolTable wfSymTable = validateCriteria(singleTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
							singleTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
						}
						
						if (singleTransitionBean.getTransitionWfBean() != null) {
							validateAppWorkflow(singleTransitionBean.getTransitionWfBean());
						}
					} else if (type == 2) {
						GroupTransitionBean groupTransitionBean = (GroupTransitionBean) transitionBean;
						Map<String, SingleTransitionBean> participateTransitions = groupTransitionBean.getParticipateTransitionMap();
						for (SingleTransitionBean participantTransitionBean : participateTransitions.values()) {
							if (participantTransitionBean.getCriteriaTree() != null)
							{
								WorkFlowSymbolTable wfSymTable = validateCriteria(participantTransitionBean.getCriteriaTree(), (DelugeFormBean) blueprintBean.getFormBean());
								participantTransitionBean.setTransitionCriteriaSymTable(wfSymTable);
							}
							
							if (participantTransitionBean.getTransitionWfBean() != null) {
								validateAppWorkflow(participantTransitionBean.getTransitionWfBean());
							}
						}
					} 
					
				}
			}
		}

		/**
		 * Limits per blueprint are at most 100 transition names, 5 common transitions, 5 group
		 * transitions, 5 participants per group, 2 outgoing group transitions per from-stage, and
		 * 1 group transition per from-stage to to-stage direction. Type 1 transitions count only
		 * toward the 100.
		 */
		private void blueprintLimitValidations(BlueprintBean blueprintBean) throws Exception 
		{
			if(blueprintBean.getTransitionLinkNames() != null && blueprintBean.getTransitionLinkNames().size() > 100) {
				throw new ApplicationException("Number of transitions per blueprint is exceeding the limit of 100 in the blueprint : "+blueprintBean.getBlueprintLinkName());
			}
			int groupTransitionCount = 0;
			int commonTransitioncount = 0;
			Map<String, Integer> outgoingTransDetails = new HashMap<String, Integer>();
			Map<String, List<String>> incomingTransDetails = new HashMap<String, List<String>>();
			
			Map<String, TransitionBean> transitions = blueprintBean.getTransitionsMap();
			if (transitions != null && !transitions.isEmpty()) {
				for (TransitionBean transitionBean : transitions.values()) {
					if(transitionBean.getType() == 1) {
						continue;
					}
					if(transitionBean.getType() == 3) {
						commonTransitioncount++;
						if(commonTransitioncount > 5) {
							throw new ApplicationException("Number of common transitions per blueprint is exceeding the limit of "+" 5"+" in the blueprint : "+blueprintBean.getBlueprintLinkName());
						}
						continue;
					}
					else {
						// Every type other than 1 and 3 is counted and cast as a group transition
						// here.
						groupTransitionCount++;
						if(groupTransitionCount > 5) {
							throw new ApplicationException("Number of parallel transitions per blueprint is exceeding the limit of "+" 5"+" in blueprint : "+blueprintBean.getBlueprintLinkName());
						}
						if(((GroupTransitionBean)transitionBean).getParticipateTransitionMap().size() > 5 ) {
							throw new ApplicationException("Number of participant transitions per parallel transition is exceeding the limit of "+" 5"+". Blueprint : "+blueprintBean.getBlueprintLinkName()+", Group Transition : "+ transitionBean.getLinkName() );
						}
						String fromStage = transitionBean.getFromStage();
						String toStage = transitionBean.getToStage();
						String transitionLinkName = transitionBean.getLinkName();

						// For one from-stage, the first group transition stores 1 and the second
						// 2. The third reaches 3 and throws.
						if(outgoingTransDetails.containsKey(fromStage)) {
							Integer count = outgoingTransDetails.get(fromStage);
							count++;
							if(count > 2) {
								throw new ApplicationException("Number of outgoing group transition per stage is exceeding the limit of "+" 2"+". Blueprint : "+blueprintBean.getBlueprintLinkName()+", From Stage : "+ fromStage );
							}
							outgoingTransDetails.put(fromStage, count);
						}
						else {
							Integer count = 1;
							outgoingTransDetails.put(fromStage, count);
						}
						
						if(incomingTransDetails.containsKey(toStage)) {
							List<String> transitionList = incomingTransDetails.get(toStage);
							transitionList.add(transitionLinkName);
						}
						else {
							List<String> transitionList = new ArrayList<String>();
							transitionList.add(transitionLinkName);
							incomingTransDetails.put(toStage, transitionList);
						}
					}
				}
			}
			
			for(Map.Entry<String, List<String>> incomingTransDetail : incomingTransDetails.entrySet()) {
				String toStageName = incomingTransDetail.getKey();
				List<String> incomingTransitions = incomingTransDetail.getValue();
				Map<String, Integer> transWithSameFromStage = new HashMap<String, Integer>();
				// A second group transition from the same from-stage into this to-stage throws at
				// once, so the count of 1 never needs to be stored back.
				for(String transitionLinkName : incomingTransitions) {
					String fromStage = blueprintBean.getTransition(transitionLinkName).getFromStage();
					if(transWithSameFromStage.containsKey(fromStage)) {
						Integer count = transWithSameFromStage.get(fromStage);
						count++;
						if(count > 1) {
							throw new ApplicationException("Number of group transition between two stages "+fromStage+" and "+toStageName+" is exceeding the limit per direction of  "+1);
						}
					}
					else {
						Integer count = 1;
						transWithSameFromStage.put(fromStage, count);
					}
				}
			}
		}
		
	
		private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception {
			int line = ((DelugeFormComponentBean) formCompBean).getFormCompTree().getLine();
			String appLinkName = formCompBean.getReferenceApplication();
			// Underscores in the referenced app link name become hyphens before lookup, so
			// "my_app" is looked up as "my-app".
			appLinkName = appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
			NView refFormBean = null;
			// A null app link name means the referenced form is in the current app.
			if(appLinkName!=null && !symTable.hasSymbolTable(appLinkName)) {
				throw new PopulateException("applicationNotExist",appLinkName,line);
			}
			String refFormLinkName = formCompBean.getReferenceForm();
			// Resolving form name present in app as in currently running flow
			if (formCompBean.isSubForm() && !formCompBean.isLookup()) {
				// A subform that is not a lookup keeps its already resolved form bean. The
				// referenced-field check and setReferenceFormBean below run only in the other
				// branch.
				refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
			} else {
				if (appLinkName == null) {
					if (!symTable.hasForm(refFormLinkName)) {
						throw new PopulateException("formNotExistInApp",refFormLinkName,line);
					} else {
						refFormBean = symTable.getNView(refFormLinkName); 
					}
				} else if (appLinkName != null) {
					SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
					if (!refSymTable.hasForm(refFormLinkName)) {
						throw new ApplicationException("formNotExistInOtherApp",
								new String[] { refFormLinkName, appLinkName }, line);
					}
					refFormBean = refSymTable.getNView(refFormLinkName);
				}
                if (!refFormBean.hasNViewComp(formCompBean.getReferenceField()))
				{
					LOGGER.log(Level.SEVERE, "Field-{0} Not Exist in form-{1} of app{2}.", new Object[]{formCompBean.getReferenceField(),refFormLinkName,appLinkName});
					throw new PopulateException("fieldNotExistInForm", new String[] {formCompBean.getReferenceField(), refFormLinkName }, line);
				}
                formCompBean.setReferenceFormBean((FormBean)refFormBean);
			}
			// The data type comes from the referenced field, except that a subform takes the
			// referenced form's link name.
			if(formCompBean.getReferenceField() != null){
				NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
				if(refFormCompBean != null){
					String dataType = refFormCompBean.getDataType();
					if (formCompBean.isSubForm()) {
						dataType = refFormBean.getFormLinkName();
					} else if(formCompBean.getComponentType() == 13 ){
						// multi-select lookups hold a list of the referenced field's type
						dataType = BuiltInFunctions.getListType(dataType);
					}
					formCompBean.setDataType(dataType);
					// Laziness is inherited from the referenced field only for a component that is
					// not an update.
					if (((DelugeFormComponentBean)refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()) {
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					
					if (formCompBean.isBidirectional()) {
						String bidirectionalField = formCompBean.getBidirectionalField();
						NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
						// A lazy partner field on the other side also makes this component lazy.
						if (((DelugeFormComponentBean)bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()) {
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
						RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
						if(referrredBidirect != null){
							// Since && binds tighter than ||, this fires when the partner is
							// bidirectional with a named field, or when the partner is a newly
							// added subform that is not an update.
							if(referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()) {
								// The partner's link is cleared unless all three hold: the partner
								// is not a subform, this field is an update, and the partner is
								// newly added.
								if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
									referrredBidirect.setIsBidirectional(false);
									referrredBidirect.setBidirectionalField(null);
									referrredBidirect.setIsExistingRelation(false);
								}
								// A newly added partner that is not an update makes this component
								// lazy.
								if (!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()) {
									formCompBean.setLazyComponent(Boolean.TRUE);
								}
							}
						}
					}
				}
			}
			// Any criteria makes the component lazy.
			if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent()){
				formCompBean.setLazyComponent(Boolean.TRUE);
			}
			// Display fields are checked only while the component is still not lazy. The first
			// newly added display field marks it lazy and ends the scan.
			if(!formCompBean.isLazyComponent() && formCompBean.getDisplayFormatTree() != null){
				Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
				while(iter.hasNext())
				{
					CommonTree nextNode = iter.next();
					// 700 marks plain text combined into the display format, not a field
					if(nextNode.getType() != 700){
						String displayFieldLinkName = nextNode.getText();
						FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
						if(displayFormCompBean != null && displayFormCompBean.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
							break;
						}
					}
				}
			}
			
		}
		
		/**
		 * This always replaces the sorting map, with an empty map when there is no sort tree. Keys
		 * are "field" or "field.subfield" in the order written, which LinkedHashMap keeps.
		 */
		private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception 
		{
			CommonTree sortTree = subFormComponentBean.getSortingTree();
			LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
			if(sortTree != null) 
			{
				DelugeFormBean refFormBean = (DelugeFormBean) subFormComponentBean.getReferenceFormBean();
				for(int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) 
				{
					CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
					String sortingFieldName = null;
					String relatedFieldName = null;
					// 114 is a sorting parameter node, 27 a dotted field reference
					if(sortCompTree.getType() == 114) 
					{
						CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);
						if(columnTree.getType() == 27) 
						{
							columnTree = (CommonTree) columnTree.getChild(0);
							sortingFieldName = columnTree.getText();
							relatedFieldName = columnTree.getChild(0).getText();
						}
						else 
						{
							sortingFieldName = columnTree.getText();
						}
						// Anything other than "ascending", in any case, sorts descending.
						String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
						boolean isAscending = sortOrder.equals("ascending");
						DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(sortingFieldName);
						if(formCompBean == null) 
						{
							throw new PopulateException("fieldNotExist", sortingFieldName, columnTree.getLine());
						}
						else if(Fields.subFormSortingExcludedFieldsList.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || formCompBean.getSequenceNumber() <= 0)
						{
							throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
						}
						else if(formCompBean.getIsEncrypted()){
							throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
						}
						else if(relatedFieldName != null) 
						{
							// 33 and 34 are coordinate components, whose sub fields are grouped fields
							if(formCompBean.getComponentType() != 33 && formCompBean.getComponentType() != 34) 
							{
								// The related field is looked up in the form the lookup points to
								// and must not itself be a lookup or group field.
								FormBean relatedFormBean = ((RelatedFormComponentBean) formCompBean).getReferenceFormBean();
								DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(relatedFieldName);
								if(refFormCompBean == null) 
								{
									throw new PopulateException("fieldNotExistInForm", new String[]{sortingFieldName, refFormBean.getFormDisplayName()}, columnTree.getLine());
								}
								else if(Fields.subFormSortingExcludedFieldsList.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField())
								{
									throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
								}
								else if(refFormCompBean.getIsEncrypted()){
									throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
								}
								else if(formCompBean.isLazyComponent() && !subFormComponentBean.isLazyComponent()) 
								{
									// A lazy lookup used for sorting makes the whole subform lazy.
									subFormComponentBean.setLazyComponent(Boolean.TRUE);
								}
							}
							else {
								FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
								if(groupSubComp == null) 
								{
									throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName, relatedFieldName}, columnTree.getLine());
								}
								else {
									String groupColName = groupSubComp.getColumnName();
									// Latitude and longitude sub fields cannot be sorted on; other
									// sub fields of the coordinate field can.
									if (groupColName.equals("latitude") || groupColName.equals("longitude")) {
										throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
									}
								}
							}
						}
						// Writing the same key twice keeps its first position and takes the later
						// order.
						sortingFieldsMap.put(relatedFieldName != null? sortingFieldName +"."+ relatedFieldName : sortingFieldName, isAscending);
					}
				}
			}
			subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
		}
		
		/**
		 * Components are registered under the owner's ZUID. External services 1 and 3 with any
		 * other module are not registered.
		 */
		private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
			int moduleID = externalCompBean.getExternalService();
			// services 1 and 3 are registered only for external module 18
			if((moduleID != 1 && moduleID != 3) || externalCompBean.getExternalModule() == 18){
				ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
			}
		}

}
