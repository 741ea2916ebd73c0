package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.service.util.PlatformUtil;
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

/**
 * Validates field definitions of an application against its symbol table: lookups, subform
 * sorting, external and link components, and formula expressions. It sets derived data types and
 * lazy flags on the beans. Failures are thrown with the source line of the offending definition.
 */
public class ValidateApplication {

    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    SymbolTable symTable;
    ValidateWorkFlow validateWF = null;
    /**
     * Selects the formula validation path. When false, validateWF must already be assigned.
     */
    boolean isNewPopulation;


    private void validateLookupFields(RelatedFormComponentBean formCompBean, NView frmSymbolTable) throws Exception{
        int line = formCompBean.getFormCompTree().getLine();
        String appLinkName = formCompBean.getReferenceApplication();
        // Application link names are looked up with hyphens, so "my_app" is checked as "my-app".
        // Null means the referenced form is in the current application.
        appLinkName=appLinkName != null ? appLinkName.replaceAll("_", "-") : appLinkName;
        if((appLinkName != null) && !symTable.hasSymbolTable(appLinkName)){
            throw new PopulateException("applicationNotExist",appLinkName,line);
        }
        String refFormLinkName = formCompBean.getReferenceForm();
        NView refFormBean = null;
        // A non-lookup subform already carries its reference form bean. It skips the application,
        // form and reference-field existence checks below.
        if(formCompBean.isSubForm() && !formCompBean.isLookup()){
            refFormBean = (DelugeFormBean) formCompBean.getReferenceFormBean();
        }
        else{
            if(appLinkName == null){
                if(!symTable.hasForm(refFormLinkName)){
                    throw new PopulateException("formNotExistInApp", refFormLinkName, line);
                }
                refFormBean = (NView)symTable.getNView(refFormLinkName); 
            }
            else if(appLinkName != null){
                SymbolTable refSymTable = symTable.getParticipatingSymbolTable(appLinkName);
                if(!refSymTable.hasForm(refFormLinkName)){
                    throw new ApplicationException("formNotExistInOtherApp", new String[]{refFormLinkName, appLinkName}, line);
                }
                refFormBean = (NView)refSymTable.getNView(refFormLinkName); 
            }
            // The reference field must exist before the bean is stored. A failing field check
            // leaves the component's reference bean unchanged.
            if(!refFormBean.hasNViewComp(formCompBean.getReferenceField())){
                LOGGER.log(Level.SEVERE,"Field-{0} Not Exist in form-{1} of app{2}.", new Object[]{formCompBean.getReferenceField(), refFormLinkName,appLinkName});
                throw new PopulateException("fieldNotExistInForm", new String[]{formCompBean.getReferenceField(),refFormLinkName}, line);
            }
            formCompBean.setReferenceFormBean((FormBean)refFormBean);
        }
        if(formCompBean.getReferenceField() != null){
            NViewComponent refFormCompBean = (NViewComponent)refFormBean.getNViewCompDetail(formCompBean.getReferenceField());
            if(refFormCompBean != null){
                String dataType = refFormCompBean.getDataType();
                // A subform's data type is the referenced form's link name, not a field type.
                // Component type 13 wraps the field's type in its list type.
                if(formCompBean.isSubForm()){
                    dataType = refFormBean.getFormLinkName();
                }
                else if(formCompBean.getComponentType().intValue() == 13){
                    dataType = BuiltInFunctions.getListType(dataType);
                }
                formCompBean.setDataType(dataType);
                // The lazy flag only moves from unset to TRUE and is never cleared in this method.
                // Each later rule can add laziness but cannot undo it. It is inherited from the
                // referenced field only for components that are not updates.
                if(((DelugeFormComponentBean) refFormCompBean).isLazyComponent() && !formCompBean.getIsUpdate()){
                    formCompBean.setLazyComponent(Boolean.TRUE);
                }
                if(formCompBean.isBidirectional()){
                    String bidirectionalField = formCompBean.getBidirectionalField();
                    NViewComponent bidirectionNViewComp = (NViewComponent)refFormBean.getNViewCompDetail(bidirectionalField);
                    if(((DelugeFormComponentBean) bidirectionNViewComp).isLazyComponent() && !formCompBean.getIsUpdate() && !formCompBean.isLazyComponent()){
                        formCompBean.setLazyComponent(Boolean.TRUE);
                    }
                    RelatedFormComponentBean referrredBidirect = (RelatedFormComponentBean) ((DelugeFormBean)refFormBean).getFormComponentBean(bidirectionalField);
                    if(referrredBidirect != null && (referrredBidirect.isBidirectional() && referrredBidirect.getBidirectionalField() != null || referrredBidirect.isSubForm() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd())){
                        // The far side keeps its bidirectional link only when it is a non-subform
                        // being added while this field is an update. Every other case clears it so
                        // the relation is not owned from both ends.
                        if(referrredBidirect.isSubForm() || !formCompBean.getIsUpdate() || !referrredBidirect.isAdd()){
                           referrredBidirect.setIsBidirectional(false);
                           referrredBidirect.setBidirectionalField(null);
                           referrredBidirect.setIsExistingRelation(false); 
                        }
                        if(!formCompBean.isLazyComponent() && !referrredBidirect.getIsUpdate() && referrredBidirect.isAdd()){
                            formCompBean.setLazyComponent(Boolean.TRUE);
                        }
                    }

                    // This assumes the symbol table is a DelugeAppBean; any other type fails with
                    // ClassCastException.
                    DelugeAppBean appBean = (DelugeAppBean)symTable;
                    if(appBean.isFromAppIDE() && formCompBean.isAdd() && referrredBidirect != null){
                        if(FieldValidator.isBidirLookupDeleteNotPublished(referrredBidirect.getFormComponentId(),appBean.getAppID())){
                            throw new ApplicationException("bidirLookupDeleteNotPublished", line);
                        }
                        if(((formCompBean.getDisplayType() == 100) || (formCompBean.getDisplayType() == 101)) && PlatformUtil.isDevZoneOrExtensionAccount(symTable.getOwnerZUID()) && PackageUtil.isComponentPublished(referrredBidirect.getFormBean().getAppBean().getAppID(),PackageConstants.CreatorComponentType.FORMFIELD,referrredBidirect.getFormComponentId())){
                            throw new ApplicationException("devZoneunsupportedBidirectionalRelation",line);
                        }
                    }
                }
            }
        }
        // Having a criteria tree alone makes the lookup lazy.
        if(formCompBean.getCriteriaTree() != null && !formCompBean.isLazyComponent()){
            formCompBean.setLazyComponent(Boolean.TRUE);
        }
        if(formCompBean.getDisplayFormatTree() != null){
            boolean isHybridApp = formCompBean.getFormBean().getAppBean().isHybridApp();
            int numofDispFields = 0;
            for(Iterator<CommonTree> iter = formCompBean.getDisplayFormatTree().getChildren().iterator(); iter.hasNext();){
                CommonTree nextNode = (CommonTree)iter.next();
                // Children of type 805 are not display fields and are neither checked nor counted.
                if(nextNode.getType() != 805){
                    String displayFieldLinkName = nextNode.getText();
                    FormComponentBean displayFormCompBean = (FormComponentBean)refFormBean.getNViewCompDetail(displayFieldLinkName);
                    if(displayFormCompBean != null){
                        int dispFieldComponentType = displayFormCompBean.getComponentType();
                        if(isHybridApp && (dispFieldComponentType == 30 || dispFieldComponentType == 22)){
                            throw new ApplicationException("hybridUnsupportedComponents",nextNode.getLine());
                        }
                        if(!formCompBean.isLazyComponent() && displayFormCompBean.isAdd()){
                           formCompBean.setLazyComponent(Boolean.TRUE);
                        }
                        if(!formCompBean.isAdvancedFieldSearch() && FormConstants.ADVANCESEARCH_LOOKUP_DISPLAYFIELDS.contains(displayFormCompBean.getComponentType()) && (formCompBean.getSearchOption() != 0 || (formCompBean.getDisplayType() != 101 && formCompBean.getDisplayType() != 103))){
                            formCompBean.setIsAdvancedFieldSearch(true);
                        }
                        if((dispFieldComponentType == 15 && ((ScriptComponentBean)displayFormCompBean).getFormulaFieldType() == Integer.valueOf(3)) || dispFieldComponentType == 42 && ((BarCodeComponentBean)displayFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()){
                            throw new ApplicationException("Not supported field type in lookup display", nextNode.getLine());
                        }
                        // Excluded display types are only logged here, not rejected.
                        if(Fields.lookupExcludedFieldsList.contains(dispFieldComponentType)){
                            String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
                            LOGGER.log(Level.SEVERE,"Unsupported Lookup display fieldType-{0} for linkName-{1} in form-{2} in appLinkName-{3}...", new Object[]{dispFieldComponentType, displayFieldLinkName, refFormBean.getFormLinkName(), refAppLinkName});
                        }
                    }
                    else{
                        String refAppLinkName = refFormBean.getSymbolTable() != null ? refFormBean.getSymbolTable().getAppLinkName() : null;
                        LOGGER.log(Level.SEVERE,"Lookup display field is null for linkName-{0} in form-{1} in appLinkName-{2}...", new Object[]{displayFieldLinkName, refFormBean.getFormLinkName(), refAppLinkName});
                    }
                    numofDispFields++;
                }
            }
            // Hybrid apps allow at most 3 display fields. Four counted fields fail at the lookup's
            // own line. Fields missing from the referenced form are still counted.
            if(isHybridApp && numofDispFields > 3){
                throw new ApplicationException("hybridUnsupportedComponents",line);
            }
        }
        if(formCompBean.isLookup()){
            Long curAppId = formCompBean.getFormBean().getAppBean().getAppID();
            Long refAppId = formCompBean.getReferenceFormBean().getAppBean().getAppID();
            // The permission checks apply only to cross-application lookups that are being added
            // or updated. Same-app lookups and unchanged fields skip them.
            if((refAppId != null) && !refAppId.equals(curAppId) && (formCompBean.isAdd() || formCompBean.getIsUpdate())){
                // The edit-mode permission check is skipped while the isADLMPublish flag is set.
                if(!AppScriptUtil.isADLMPublish.get()){
                    Long zuid;
                    zuid = formCompBean.getFormBean().getAppBean().getCurrentUserZUID();
                    if(zuid == null){
                        // This is the fallback when the app bean carries no current user.
                        // Long.parseLong throws NumberFormatException if the login value is null
                        // or not numeric.
                        zuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
                    }
                    // -100 is not treated as a real user. The edit-mode check is skipped and only
                    // logged, but validateLookupPermission below still runs.
                    if(zuid !=null && zuid != -100L){
                        if(!ZohoCreatorUtil.isEditModeAccessible(refAppId, zuid)){
                            LOGGER.log(Level.SEVERE, "The userZuid - {0,e} doesn't have editMode permission for appId-{1}...currentUserZuid-{2,e}, loginZuid-{3,e}", new Object[]{zuid, refAppId, formCompBean.getFormBean().getAppBean().getCurrentUserZUID(), AppCreatorUtil.getLoginUserZuid()});
                            throw new ApplicationException("lookupRefAppViewNotPermitted", line);
                        }
                    }
                    else{
                        LOGGER.log(Level.SEVERE, "In DS flow the Zuid is wrong with value-{0}.", new Object[]{zuid});
                    }
                }
                validateLookupPermission(formCompBean, line);
            }
        }
        // The library's error codes are mapped to this validator's exceptions, all carrying the
        // lookup's line. Any other message is not rethrown, so the method returns normally.
        try
        {
            FieldValidator.validateLookupPassParams(formCompBean, true);
        }
        catch(CreatorCustomException ex)
        {
            String errorContent = ex.getErrorContent();
            switch (ex.getMessage()) {
                case "max_pass_param_limit":
                    throw new ApplicationException("maxPassParamLimit", line);
                case "min_pass_param_limit":
                    throw new ApplicationException("minPassParamLimit", line);
                case "unsupported_pass_param":
                    throw new ApplicationException("unsupportedPassParam", errorContent, line);
                case "field_not_exist":
                    throw new PopulateException("fieldNotExist", errorContent, line);
                case "field_already_in_use":
                    throw new ApplicationException("fieldAlreadyInUse", errorContent, line);
            }
        }
    }
    

    
    /**
     * Checks the sort clauses of a subform and stores them in order. Without a sort tree, it
     * checks whether custom sorting is allowed.
     */
    private void validateSubFormSorting(RelatedFormComponentBean subFormComponentBean) throws Exception{
        CommonTree sortTree = subFormComponentBean.getSortingTree();
        if(sortTree != null){
            LinkedHashMap<String,Boolean> sortingFieldsMap = new LinkedHashMap<>();
            boolean isAscending=false;
            DelugeFormBean refFormBean = (DelugeFormBean) subFormComponentBean.getReferenceFormBean();
            for(int sortInd=0;sortInd<sortTree.getChildCount();sortInd++){
                CommonTree sortCompTree = (CommonTree) sortTree.getChild(sortInd);
                String sortingFieldName = null;
                String relatedFieldName = null;
                // Only children of type 116 are sort clauses; other children are ignored.
                if(sortCompTree.getType() == 116){
                    CommonTree columnTree = (CommonTree)sortCompTree.getChild(0);
                    // Type 28 is a dotted reference. Its first child is the field, and that
                    // child's own child is the subfield.
                    if(columnTree.getType() == 28){
                        columnTree = (CommonTree)columnTree.getChild(0);
                        sortingFieldName = columnTree.getText();
                        relatedFieldName = columnTree.getChild(0).getText();
                    }
                    else{
                        sortingFieldName = columnTree.getText();
                    }
                    String sortOrder = sortCompTree.getChild(1).getText().toLowerCase();
                    // The order text is matched case-insensitively. Anything other than
                    // "ascending" or "asc" sorts descending.
                    isAscending = sortOrder.equals("ascending") || sortOrder.equals("asc");
                    DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(sortingFieldName);
                    if(formCompBean == null){
                        throw new PopulateException("fieldNotExist", sortingFieldName, columnTree.getLine());
                    }
                    // Rejected: excluded types, integration fields, formula type 3, fields with
                    // sequence number 0 or below, and type 42 stored as TEXT.
                    if(Fields.subFormSortingExcludedFieldsSet.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || (formCompBean.getComponentType().intValue() == 15 && ((ScriptComponentBean)(Object)formCompBean).getFormulaFieldType() == Integer.valueOf(3)) || formCompBean.getSequenceNumber().intValue() <= 0 || formCompBean.getComponentType().intValue() == 42 && ((BarCodeComponentBean)(Object)formCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()){
                        throw new ApplicationException("sortingNotSupported", sortingFieldName, columnTree.getLine());
                    }
                    if(formCompBean.getIsEncrypted()){
                        throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
                    }
                    if(relatedFieldName != null){
                        // For types 33 and 34 the subfield is a group sub-component. For other
                        // types it is a field of the related form.
                        if(formCompBean.getComponentType().intValue() != 33 && formCompBean.getComponentType().intValue() != 34){
                            FormBean relatedFormBean = ((RelatedFormComponentBean)formCompBean).getReferenceFormBean();
                            DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) relatedFormBean.getFormComponentBean(relatedFieldName);
                            if(refFormCompBean == null){
                                throw new PopulateException("fieldNotExistInForm", new String[]{relatedFieldName,relatedFormBean.getFormDisplayName()}, columnTree.getLine());
                            }
                            if(Fields.subFormSortingExcludedFieldsSet.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || (refFormCompBean.getComponentType().intValue() == 15 && ((ScriptComponentBean)(Object)refFormCompBean).getFormulaFieldType() == Integer.valueOf(3)) || refFormCompBean.getSequenceNumber().intValue() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || FieldEnums.FieldUISpecificComponentType.isLinkField(refFormCompBean.getComponentType()) || (refFormCompBean.getComponentType().intValue() == 42 && ((BarCodeComponentBean)(Object)refFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType())){
                                throw new ApplicationException("sortingNotSupported", sortingFieldName+"."+relatedFieldName, columnTree.getLine());
                            }
                            if(refFormCompBean.getIsEncrypted()){
                                throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
                            }
                            if(!subFormComponentBean.isLazyComponent() && refFormCompBean.isAdd()){
                                subFormComponentBean.setLazyComponent(Boolean.TRUE);
                            }
                        }
                        else{
                            FormComponentBean groupSubComp = formCompBean.getGroupComponentBean(relatedFieldName);
                            if(groupSubComp == null){
                                throw new ApplicationException("subfieldNotExist", new String[]{sortingFieldName,relatedFieldName}, columnTree.getLine());
                            }
                            String groupColName = groupSubComp.getColumnName();
                            // Coordinate sub-columns of a group field cannot be sorted.
                            if(groupColName.equals("latitude") || groupColName.equals("longitude")){
                                throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
                            }
                        }
                    }
                    // A lookup subform becomes lazy when a sorted field is lazy or newly added.
                    if(!subFormComponentBean.isLazyComponent() && subFormComponentBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())){
                        subFormComponentBean.setLazyComponent(Boolean.TRUE);
                    }
                    // Keys are "field" or "field.subfield", for example "Customer.Name". The
                    // LinkedHashMap keeps the order of the sort clauses as their priority. A
                    // repeated key takes the later direction but keeps its first position.
                    sortingFieldsMap.put(relatedFieldName != null ? sortingFieldName + "." + relatedFieldName : sortingFieldName, isAscending);
                }
            }
            subFormComponentBean.setSortingFieldsMap(sortingFieldsMap);
        }
        else if(subFormComponentBean.getSortType().intValue() == FormConstants.CUSTOM_SORTING){
            if(DevZoneWorkspaceUtil.isC5DevZoneAccount()){
                throw new ApplicationException("customSortingNotSupported", subFormComponentBean.getFormCompTree().getLine());
            }
            // Existing custom-sorted subforms in an app that is not itself being updated need a
            // position column in the relation table or an explicit allowance.
            if(subFormComponentBean.getIsUpdate() && !subFormComponentBean.getFormBean().getAppBean().isUpdate() && (!FieldPopulationUtil.isPositionColumnExistInRelTable(subFormComponentBean.getRelTableName(), null) && !FieldPopulationUtil.isCustomSortingAllowed(subFormComponentBean.getFormComponentId(), subFormComponentBean.getFormID1(), subFormComponentBean.getFormBean().getAppBean().getAppID()))){
                throw new ApplicationException("customSortingNotAllowed", subFormComponentBean.getLabelName(), subFormComponentBean.getFormCompTree().getLine());
            }
        }
    }
    
    private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
        int moduleID = externalCompBean.getExternalService();
        // Only modules other than 1 and 3, or module 18 regardless of service, are registered
        // against the owner for later relation handling. Others need no work here.
        if(moduleID != 1 && moduleID != 3 || externalCompBean.getExternalModule() == 18){
            ValidateTree.addExternalRelCompBean(symTable.getOwnerZUID(), externalCompBean);
            return;
        }
    }
    
    private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception {
        int linkFieldType = linkCompBean.getLinkFieldType();
        // For link type 4, every AR set option must exist. The first missing one fails.
        if(linkFieldType == 4){
            ARDetails arDetails = ARDetails.getInstance();
            for(String arSetName : linkCompBean.getARSetOptions()){
                if(!arDetails.isARModelSetExist(arSetName)){
                    throw new ApplicationException("ARSetNotExist", arSetName, linkCompBean.getFormCompTree().getLine());
                }
            }
        }
    }
    
    public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        validateFormulaExpression(frmCompBean, frmSymbolTable);
    }

    private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
        WorkFlowSymbolTable wfSymTable = null;
        // Both paths validate the expression as action type 25 against the field's own form. The
        // resulting symbol table gives the formula's type under its label name.
        if(isNewPopulation) {
            wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(valueTree, (NView)frmCompBean.getFormBean());
        }
        else {
            wfSymTable = validateWF.validate(valueTree, (NView)frmCompBean.getFormBean(), 25);
        }
        // The data type and expression type are set before the checks below, so they stay on the
        // bean even when validation throws.
        frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
        frmCompBean.setExpDataType(FieldEnums.FormulaExpressionType.getExpressionDataType(frmCompBean.getDataType(), frmCompBean.getFormulaFieldType()));
        // Once a formula field type is set, the expression must evaluate to VARCHAR or TEXT.
        if(frmCompBean.getFormulaFieldType() != null && !FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(frmCompBean.getExpDataType()) && !FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(frmCompBean.getExpDataType())){
            throw new ApplicationException("invalidFormulaExpression", frmCompBean.getFormCompTree().getLine());
        }
        if(frmCompBean.isAdd() && ((DelugeAppBean)symTable).isFromAppIDE() && FieldEnums.FormulaExpressionType.isOldMultiLineFormula(frmCompBean.getExpDataType())){
            throw new ApplicationException("unsupportedOldMultiLineFormula", frmCompBean.getFormCompTree().getLine());
        }
        // Action details are recorded only after every check has passed.
        frmCompBean.addActionDetails(25, wfSymTable);
    }
    
}
