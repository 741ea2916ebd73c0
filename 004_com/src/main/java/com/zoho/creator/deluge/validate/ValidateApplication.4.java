package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication{
	
	private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
	ValidateWorkFlow validateWF = null;
	WorkflowValidator workflowValidator = null;
	SymbolTable symTable = null;

	private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception{
		int line = ((DelugeFormComponentBean)formCompBean).getFormCompTree().getLine();
		String appLinkName=formCompBean.getReferenceApplication();
		// Underscores become hyphens before the symbol table lookup, so "my_app" is looked up as
		// "my-app". Null means the referenced form is in the current application.
		appLinkName=appLinkName!=null?appLinkName.replaceAll("_", "-"):appLinkName;
		if(appLinkName != null && !symTable.hasSymbolTable(appLinkName)){
			throw new PopulateException("applicationNotExist",appLinkName,line);
		}
		
		String refFormLinkName=formCompBean.getReferenceForm();
		NView refFormBean=null;
		// A non-lookup subform already carries its reference form bean. Only the other cases
		// resolve the form by name, check the referenced field and store the result.
		if(formCompBean.isSubForm()&& !formCompBean.isLookup()){
			refFormBean = (DelugeFormBean)formCompBean.getReferenceFormBean();
		}
		else{
			if(appLinkName == null){
				if(!symTable.hasForm(refFormLinkName)){
					throw new PopulateException("formNotExistInApp",refFormLinkName,line);
				}
				refFormBean = symTable.getNView(refFormLinkName);
			}
			else if(appLinkName != null){
				SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
				if (!refSymTable.hasForm(refFormLinkName)) {
					throw new ApplicationException("formNotExistInOtherApp", new String[] {refFormLinkName,appLinkName}, line);
				}
				refFormBean = refSymTable.getNView(refFormLinkName);
			}
			if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
				LOGGER.log(Level.SEVERE, "Field-{0} Not Exist in form-{1} of app{2}.", new Object[] { formCompBean.getReferenceField(), refFormLinkName, appLinkName });

				throw new PopulateException("fieldNotExistInForm", new String[] { formCompBean.getReferenceField(), refFormLinkName }, line);
			}
			
			// The lookup permission check below reads this back through getReferenceFormBean.
			formCompBean.setReferenceFormBean((FormBean) refFormBean);
		}

		if(formCompBean.getReferenceField()!=null){
			NViewComponent refFormCompBean = refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
			if(refFormCompBean!=null){
				String dataType=refFormCompBean.getDataType();
				// A subform's data type is the referenced form's link name. Component type 13
				// takes the list form of the referenced field's type.
				if(formCompBean.isSubForm()){
					dataType=refFormBean.getFormLinkName();
				}else if(formCompBean.getComponentType().intValue() == 13){
					dataType = BuiltInFunctions.getListType(dataType);
				}
				formCompBean.setDataType(dataType);
				
				// This step and the ones below only ever set the lazy flag to true, never back to
				// false.
				if(((DelugeFormComponentBean)refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
					formCompBean.setLazyComponent(Boolean.TRUE);
				}

				if(formCompBean.isBidirectional()){
					String bidirectionalField=formCompBean.getBidirectionalField();
					NViewComponent bidirectionNViewComp = refFormBean.getNViewCompDetail(bidirectionalField);
					// The bidirectional field must exist in the referenced form, because its
					// detail is dereferenced without a null check.
					if(((DelugeFormComponentBean)bidirectionNViewComp).isLazyComponent() &&  !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					RelatedFormComponentBean referrredBidirect =  (RelatedFormComponentBean)((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
					if(referrredBidirect!=null && ((referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField()!=null) || (referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()))){
					    // The referred field keeps its bidirectional link only when it is not a
					    // subform, is an added field, and this component is an update; in every
					    // other case its link and existing-relation flag are cleared.
					    if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
					        referrredBidirect.setIsBidirectional(false);
					        referrredBidirect.setBidirectionalField(null);
					        referrredBidirect.setIsExistingRelation(false);
					    }
						if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
							formCompBean.setLazyComponent(Boolean.TRUE);
						}
					}
				}
			}
		}
		if(formCompBean.getCriteriaTree()!=null && !formCompBean.isLazyComponent()){
			formCompBean.setLazyComponent(Boolean.TRUE);
		}
		if(formCompBean.getDisplayFormatTree()!=null){
			Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator();
			while (iter.hasNext()) {
				CommonTree nextNode = iter.next();
				// Children of type 753 are skipped. Every other child's text is taken as a field
				// link name in the referenced form.
				if (nextNode.getType() == 753) {
					continue;
				}
				String displayFieldLinkName = nextNode.getText();
				FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
				if(displayFormCompBean!=null){
					if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
					// Advanced field search is switched on when the display field's type is in the
					// advanced-search list and the component either has a search option or a
					// display type other than 101 and 103.
					if (!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType()) && (formCompBean.getSearchOption() != 0 || (formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() != 103))) {
						formCompBean.setIsAdvancedFieldSearch(true);
					}
				}
			}
		}
		if (formCompBean.isLookup()) {
			Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
			Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID();
			// These checks apply only to lookups into a different application that are being added
			// or updated. A null refAppId skips them.
			if (refAppId != null && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())) {
				Long zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
				// Falls back to the logged-in user when the app bean has no current user.
				if(zuid==null){
					zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
				}
				// A null id or -100 skips the edit-mode check and is only logged;
				// validateLookupPermission still runs afterwards.
				if(zuid != null && zuid != -100){
					if(!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)){
						LOGGER.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}",new Object[]{zuid, refAppId, formCompBean.getFormBean().getAppBean().getCurrentUserZUID(), AppCreatorUtil.getLoginUserZuid()});
						throw new ApplicationException("lookupRefAppViewNotPermitted", line);
					}
				} else {
					LOGGER.log(Level.SEVERE, "In DS flow the Zuid is wrong with value-{0}.", new Object[]{zuid});
				}
				validateLookupPermission(formCompBean,line);
			}
		}

	}

	private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception {
		CommonTree sortTree = subFormComponentBean.getSortingTree();
		// The map is always set on the bean and is empty when there is no sorting tree. Insertion
		// order keeps the declared order of sort fields.
		LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();
		if(sortTree!=null){
			DelugeFormBean refFormBean = (DelugeFormBean)subFormComponentBean.getReferenceFormBean();
			for (int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) {
				CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
				String sortingFieldName=null;
				String relatedFieldName=null;
				// Only type 115 children are sort entries. A type 27 column wraps a field whose
				// own child names a related field or group subfield.
				if (sortCompTree.getType() == 115) {
					CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);
					if (columnTree.getType() == 27) {
						columnTree = ((CommonTree) columnTree.getChild(0));
						sortingFieldName = columnTree.getText();
						relatedFieldName = columnTree.getChild(0).getText();
					} else {
						sortingFieldName = columnTree.getText();
					}
					String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
					// Any order text other than "asc" or "ascending", in any case, sorts
					// descending.
					boolean isAscending = sortOrder.equals("ascending") || sortOrder.equals("asc");
					DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)refFormBean.getFormComponentBean(sortingFieldName);
					if(formCompBean==null){
						throw new PopulateException("fieldNotExist",sortingFieldName, columnTree.getLine());
					}else if(Fields.subFormSortingExcludedFieldsList.contains(formCompBean.getComponentType())||formCompBean.isIntegrationComponent() || formCompBean.getSequenceNumber() <= 0){
						throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
					}else if(formCompBean.getIsEncrypted()){
						throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
					}

					if (relatedFieldName != null) {
						// For types 33 and 34, the subfield is looked up on the component's own
						// group. Every other type is cast to RelatedFormComponentBean and resolved
						// in its reference form.
						if( formCompBean.getComponentType() != 33 && formCompBean.getComponentType() != 34){
							FormBean relatedFormBean = ((RelatedFormComponentBean)formCompBean).getReferenceFormBean();
							DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean)relatedFormBean.getFormComponentBean(relatedFieldName);
							if(refFormCompBean==null){
								throw new PopulateException("fieldNotExistInForm",new String[]{relatedFieldName,relatedFormBean.getFormDisplayName()}, columnTree.getLine());
							}else if(Fields.subFormSortingExcludedFieldsList.contains(refFormCompBean.getComponentType())||refFormCompBean.isIntegrationComponent() || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || refFormCompBean.getComponentType() == 39){
								throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
							}else if(refFormCompBean.getIsEncrypted()){
								throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
							}
							if (!subFormComponentBean.isLazyComponent() && refFormCompBean.isAdd()) {
								subFormComponentBean.setLazyComponent(Boolean.TRUE);
							}
						}
						else{
							FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
							if(groupSubComp==null){
								throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName,relatedFieldName}, columnTree.getLine());
							}
							String groupColName = groupSubComp.getColumnName();
							if( groupColName.equals("latitude") || groupColName.equals("longitude")){
								throw new ApplicationException("unsupportedcoordinatesort",columnTree.getLine());
							}
						}
					}
					// A lookup subform becomes lazy when a sort field is lazy or added.
					if( !subFormComponentBean.isLazyComponent() && subFormComponentBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
						subFormComponentBean.setLazyComponent(Boolean.TRUE);
					
					}
					// A repeated sort key overwrites the earlier direction but keeps its first
					// position in the map. Keys are "field" or "field.subfield", and the value is
					// true for ascending.
					sortingFieldsMap.put(relatedFieldName!=null?sortingFieldName+"."+relatedFieldName:sortingFieldName, isAscending);
				}
			}
		}
		subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
	}

	private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception{
		int moduleID = externalCompBean.getExternalService();
		if((moduleID == 1 || moduleID == 3) && externalCompBean.getExternalModule()!=18){
		
		} else {
			ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
		}
	}
	private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception{
		int linkFieldType = linkCompBean.getLinkFieldType();
		// Every named AR model set must exist. The first missing one raises the error.
		if (linkFieldType == 4) {
			ARDetails arDetails =ARDetails.getInstance();
			String[] arModels=linkCompBean.getARSetOptions();
			for (String arSetName : arModels) {
				if (!arDetails.isARModelSetExist(arSetName)) {
					throw new ApplicationException("ARSetNotExist",arSetName, linkCompBean.getFormCompTree().getLine());
				}
			}
		}
	}
	
	public void validateForumalExpr(ScriptComponentBean frmCompBean,NView frmSymbolTable) throws Exception{
		validateFormulaExpression(frmCompBean,frmSymbolTable);
	}

	private void validateFormulaExpression(ScriptComponentBean frmCompBean,NView frmSymbolTable) throws Exception{
		CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
		WorkFlowSymbolTable wfSymTable = null; 
		if (workflowValidator != null) {
			// workflowValidator takes precedence. Otherwise validateWF must be assigned. 25 is
			// both the validation type and the key under which the action details are stored.
			wfSymTable = workflowValidator.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
		} else {
			wfSymTable = validateWF.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
		}
		// The formula's type is the data type of the variable named by the field's label.
		frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
		((DelugeFormComponentBean)frmCompBean).addActionDetails(25, wfSymTable);
	}

	
}
