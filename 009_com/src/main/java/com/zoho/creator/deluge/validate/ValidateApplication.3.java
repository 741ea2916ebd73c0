package com.zoho.creator.deluge.validate;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.validate.ValidateWorkFlow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

/**
 * Validates views and formula expressions against an application symbol table. The fields are
 * package-visible and start null, so callers must set symTable, and validateWF or
 * workflowValidator, before calling in.
 */
public class ValidateApplication {

    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    ValidateWorkFlow validateWF = null;
    WorkflowValidator workflowValidator = null;
    SymbolTable symTable = null;

    public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        validateFormulaExpression(frmCompBean, frmSymbolTable);
    }

    // Validates the formula expression of the component and stores its data type and workflow details
    private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
        CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
        WorkFlowSymbolTable wfSymTable = null;
        // workflowValidator takes precedence. If both validators are null, this throws a
        // NullPointerException.
        if (workflowValidator != null) {
            // Action code 25 is used both to validate and to store the result on the component;
            // the two must stay in step.
            wfSymTable = workflowValidator.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
        } else {
            wfSymTable = validateWF.validate(valueTree, (NView) frmCompBean.getFormBean(), 25);
        }
        // The data type is read from the result under the component's label name.
        frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
        ((DelugeFormComponentBean) frmCompBean).addActionDetails(25, wfSymTable);
    }

    /**
     * Function to validate view
     *
     * @param viewObj viewObj object is present in tree.
     */
    public void validateView(ViewTree viewObj, boolean isAdd) throws Exception {
        String formLinkName = viewObj.getFormLinkName();
        HashMap<String, FormBean> refFormsList = new HashMap<>();
        // The view's base form must exist in this application before any other check runs.
        if (!symTable.hasForm(formLinkName)) {
            throw new PopulateException("formNotExistInApp", formLinkName, viewObj.getOriginalTree().getLine());
        }
        DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(formLinkName);
        ViewBean viewBean = viewObj.getClientObject();
        LOGGER.log(Level.SEVERE, "VALIDATE APPLICATION :: VALIDATION BEGINS FOR VIEW: {0}", viewBean.getViewLinkName());
        if (viewBean.isThirdPartyReport()) {
            // A form may back at most one third-party report. A second such view on the same form
            // fails here.
            if (frmBean.isThirdPartyReportPresent()) {
                throw new ApplicationException("thirdPartyReportCountExceed", frmBean.getFormDisplayName(), viewObj.getOriginalTree().getLine());
            }
            // The flag is set before the view type check, so it stays set on the form even when
            // that check throws.
            frmBean.setThirdPartyReportPresent(true);
            // Third-party reports are accepted only for view types 1, 9 and 3.
            if (viewBean.getViewType() != 1 && viewBean.getViewType() != 9 && viewBean.getViewType() != 3) {
                throw new ApplicationException("thirdPartyReportViewType", new String[] {ViewConstants.getViewDelugeType(viewBean.getViewType()), viewBean.getViewDisplayName()}, viewObj.getOriginalTree().getLine());
            }
        }
        // View types 2 and 15 both need a date field and share the same error key. They are also
        // validated together further down.
        if (viewBean.getViewType() == 2 && !BeanCreationUtil.hasDateField(frmBean)) {
            throw new PopulateException("calendarNoDate", viewObj.getLine());
        }
        if (viewBean.getViewType() == 15 && !BeanCreationUtil.hasDateField(frmBean)) {
            throw new PopulateException("calendarNoDate", viewObj.getLine());
        }
        // View type 5 needs at least one number field.
        if (viewBean.getViewType() == 5 && !BeanCreationUtil.hasNumberField(frmBean)) {
            throw new PopulateException("chartNoNumber", viewObj.getLine());
        }
        if (viewBean.getTemplateLinkName() != null) {
            String templateName = viewBean.getTemplateLinkName();
            if (!frmBean.hasTemplate(templateName)) {
                throw new PopulateException("templateNotFound", new String[] {templateName}, viewObj.getLine());
            }
        }
        // The print template is checked against the same form template set as the view template.
        if (viewBean.getActivePrintTemplateName() != null) {
            String printTemplate = viewBean.getActivePrintTemplateName();
            if (!frmBean.hasTemplate(printTemplate)) {
                throw new PopulateException("templateNotFound", new String[] {printTemplate}, viewObj.getLine());
            }
        }
        viewBean.setFormBean(frmBean);
        ViewComponentBean viewComp = null;
        String formCompLinkName = null;
        String refFormCompLinkName = null;
        List<ViewComponentBean> viewCompsList = viewBean.getViewCompsList();
        List<ViewComponentBean> customActionViewCompList = new ArrayList<>();
        for (int compInd = 0; compInd < viewCompsList.size(); compInd++) {
            viewComp = viewCompsList.get(compInd);
            FormComponentBean formCompBean = null;
            formCompLinkName = viewComp.getComponentLinkName();
            refFormCompLinkName = viewComp.getReferenceCompLinkName();
            // An ordinary component without a reference path must exist in this form. Any
            // component with a reference path, custom ones included, needs the reference field to
            // exist here. The error names the reference field when there is one.
            if ((viewComp.isCustomComponent() == false && refFormCompLinkName == null && frmBean.hasFormComponent(formCompLinkName) == false) || (refFormCompLinkName != null && frmBean.hasFormComponent(refFormCompLinkName) == false)) {
                String missingFormCompLinkName = refFormCompLinkName == null ? formCompLinkName : refFormCompLinkName;
                throw new PopulateException("fieldNotExistInForm", new String[] {missingFormCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
            }
            if (viewComp.isCustomComponent() == false && refFormCompLinkName != null) {
                DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
                if (refFormCompBean.isGroupField()) {
                    // For a group reference field, the target is a sub-component of that group,
                    // not a field of another form.
                    formCompBean = refFormCompBean.getGroupComponentBean(formCompLinkName);
                    if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                    viewComp.setFormComponentBean(refFormCompBean);
                } else {
                    // A non-group reference field must be a lookup, a subform or an external
                    // component to reach fields in another form.
                    if (refFormCompBean.isLookup() == false && refFormCompBean.isSubForm() == false && refFormCompBean.isExternalComponent() == false) {
                        throw new PopulateException("fieldIsNotLookup", refFormCompLinkName, viewComp.getComponentTree().getLine());
                    }
                    FormBean refFormBean = null;
                    // Under ADLM publish, the referenced form is resolved by name. Underscores in
                    // the referenced application name become hyphens before it is compared with
                    // the current link name: "my_app" is matched as "my-app". A different
                    // application is loaded for the same owner.
                    if (AppScriptUtil.isADLMPublish.get()) {
                        String currApplication = frmBean.getAppBean().getAppLinkName();
                        String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
                        viewReferenceApplication = viewReferenceApplication == null ? viewReferenceApplication : viewReferenceApplication.replaceAll("_", "-");
                        if (viewReferenceApplication != null && currApplication.equals(viewReferenceApplication) == false) {
                            SymbolTable refSymTable = (SymbolTable) BeanCreationUtil.getAppBean(symTable.getOwnerZUID() + "", viewReferenceApplication);
                            refFormBean = (DelugeFormBean) refSymTable.getNView(refFormCompBean.getRefNViewName());
                        } else {
                            refFormBean = (DelugeFormBean) symTable.getNView(refFormCompBean.getRefNViewName());
                        }
                    } else {
                        refFormBean = refFormCompBean.getRefNView();
                    }
                    ((DelugeFormBean) refFormBean).loadNViewCompDetails();
                    if (refFormBean.hasFormComponent(formCompLinkName) == false) {
                        throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
                    }
                    refFormsList.put(refFormBean.getFormLinkName(), refFormBean);
                    formCompBean = refFormBean.getFormComponentBean(formCompLinkName);
                    // A component whose sequence number is -12 is reported as missing, even though
                    // hasFormComponent found its name.
                    if (formCompBean.getSequenceNumber() == -12) {
                        throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, refFormBean.getFormLinkName()}, viewComp.getComponentTree().getLine());
                    }
                    // The component is lazy when either the reference field or the target field is
                    // lazy. The view is recorded as lazy in the application, and the component on
                    // the tree.
                    if (refFormCompBean.isLazyComponent() || ((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                    if (viewComp.getRefViewLinkName() != null) {
                        String refViewLinkName = viewComp.getRefViewLinkName();
                        String viewReferenceApplication = ((RelatedFormComponentBean) refFormCompBean).getReferenceApplication();
                        String currApplication = frmBean.getAppBean().getAppLinkName();
                        // A reference view in another application is taken off the lazy stack. A
                        // lazy view in the same application makes this view lazy as well.
                        if (viewReferenceApplication != null && currApplication != null && viewReferenceApplication.equals(currApplication) == false) {
                            viewObj.removeLazyStack(viewComp);
                        } else if (((DelugeAppBean) symTable).isLazyComp(refViewLinkName)) {
                            ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                            viewObj.addLazyComponent(viewComp);
                        }
                    }
                    // Composite column checks apply to group fields reached through a lookup, but
                    // not through a subform.
                    if (refFormCompBean.isSubForm() == false && formCompBean.isGroupField()) {
                        viewComp.setFormComponentBean(formCompBean);
                        validateCompositeFieldColumn(viewComp);
                    }
                }
                viewComp.setFormComponentBean(formCompBean);
                // Property validation runs only when the component has properties.
                if (viewComp.getViewCompPropertyMap().isEmpty() == false) {
                    validateViewCompProperty(viewComp);
                }
            } else if (viewComp.isCustomComponent() == false) {
                formCompBean = frmBean.getFormComponentBean(formCompLinkName);
                if (formCompBean.getSequenceNumber() == -12) {
                    throw new PopulateException("fieldNotExistInForm", new String[] {formCompLinkName, formLinkName}, viewComp.getComponentTree().getLine());
                }
                if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                    viewObj.addLazyComponent(viewComp);
                }
                viewComp.setFormComponentBean(formCompBean);
                if (viewComp.getRefViewLinkName() != null) {
                    // External components carry no reference application. The cast on the next
                    // line is only reached when the component is not external, because of
                    // short-circuit evaluation.
                    String viewReferenceApplication = ((DelugeFormComponentBean) formCompBean).isExternalComponent() ? null : ((RelatedFormComponentBean) formCompBean).getReferenceApplication();
                    String currApplication = frmBean.getAppBean().getAppLinkName();
                    // References to external components, external lookups or another application
                    // are taken off the lazy stack. Only same-application views that are
                    // themselves lazy pass laziness on to this view.
                    if (((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup() || (viewReferenceApplication != null && currApplication != null && viewReferenceApplication.equals(currApplication) == false)) {
                        viewObj.removeLazyStack(viewComp);
                    } else if (((DelugeAppBean) symTable).isLazyComp(viewComp.getRefViewLinkName())) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                        viewObj.addLazyComponent(viewComp);
                    }
                }
                if (viewComp.getViewCompPropertyMap().isEmpty() == false) {
                    validateViewCompProperty(viewComp);
                }
                if (formCompBean.isGroupField()) {
                    validateCompositeFieldColumn(viewComp);
                }
            } else if (viewComp.isCustomComponent() == true) {
                if (viewBean.isThirdPartyReport()) {
                    // Custom actions are rejected on third-party reports.
                    throw new ApplicationException("thirdPartyReportCustomAction", viewBean.getViewDisplayName(), viewComp.getComponentTree().getLine());
                }
                // Lazy custom actions are held back and validated after all other components.
                // Non-lazy ones are validated at once.
                if (viewComp.isLazyComp()) {
                    customActionViewCompList.add(viewComp);
                } else {
                    validateCustomAction(viewComp, frmBean, viewBean);
                }
            }
            // Workflow checks run now for lazy ordinary components and for non-lazy custom
            // actions. Lazy custom actions are checked after the loop, once every ordinary
            // component is bound.
            if (viewComp.isCustomComponent() == false) {
                if (((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                    isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
                }
            } else {
                if (viewComp.isLazyComp() == false) {
                    isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
                }
            }
            // The referenced view must exist in the application that owns the referenced form, and
            // must be built on that same form. Type 25 components are unwrapped through
            // getRelCompBean first.
            if (viewComp.getRefViewLinkName() != null) {
                String refViewLinkName = viewComp.getRefViewLinkName();
                FormComponentBean refFormComp = viewComp.getFormComponentBean();
                if (viewComp.getReferenceCompLinkName() != null) {
                    refFormComp = frmBean.getFormComponentBean(viewComp.getReferenceCompLinkName());
                }
                SymbolTable refSymTable = null;
                if (refFormComp.getComponentType() == 25) {
                    ExternalComponentBean exComp = (ExternalComponentBean) refFormComp;
                    refSymTable = (SymbolTable) exComp.getRelCompBean().getReferenceFormBean().getAppBean();
                } else {
                    refSymTable = (SymbolTable) ((RelatedFormComponentBean) refFormComp).getReferenceFormBean().getAppBean();
                }
                if (refSymTable.hasView(refViewLinkName) == false) {
                    throw new PopulateException("ViewNotExistInApp", refViewLinkName, viewComp.getComponentTree().getLine());
                }
                ViewBean refViewBean = ((DelugeAppBean) refSymTable).getViewBean(refViewLinkName);
                FormBean refFormBean = null;
                RelatedFormComponentBean refFormCompBean = null;
                if (refFormCompLinkName != null) {
                    refFormCompBean = (RelatedFormComponentBean) frmBean.getFormComponentBean(refFormCompLinkName);
                } else {
                    if (formCompBean.getComponentType() == 25) {
                        ExternalComponentBean extCompBean = (ExternalComponentBean) formCompBean;
                        refFormCompBean = extCompBean.getRelCompBean();
                    } else {
                        refFormCompBean = (RelatedFormComponentBean) formCompBean;
                    }
                }
                refFormBean = refFormCompBean.getReferenceFormBean();
                // If the reference bean has no resolved form, the form is looked up by name in the
                // referenced application.
                refFormBean = refFormBean == null ? (DelugeFormBean) refSymTable.getNView(refFormCompBean.getReferenceForm()) : refFormBean;
                if (refFormBean.getFormLinkName().equals(refViewBean.getFormLinkName()) == false) {
                    throw new PopulateException("fieldNotBelongsView", new String[] {viewComp.getComponentDisplayName(), refViewLinkName}, viewComp.getComponentTree().getLine());
                }
            }
        }
        // Deferred lazy custom actions are validated here. The view and component are marked lazy,
        // then workflows are checked.
        Iterator<ViewComponentBean> customActionItr = customActionViewCompList.iterator();
        while (customActionItr.hasNext()) {
            viewComp = customActionItr.next();
            validateCustomAction(viewComp, frmBean, viewBean);
            if (viewComp.isLazyComp()) {
                viewObj.addLazyComponent(viewComp);
                ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
            }
            isCustomActionWorkflowPresent(viewComp, viewBean, viewObj);
        }
        CommonTree criteriaTree = viewBean.getCriteriaTree();
        WorkFlowSymbolTable wfSymTable = null;
        if (criteriaTree != null) {
            // Third-party reports may not have criteria, filter fields, custom filters or
            // conditional formatting.
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), criteriaTree.getLine());
            }
            wfSymTable = validateCriteria(criteriaTree, frmBean);
            // The base criteria is stored under this fixed key. Custom filters are stored under
            // their own names.
            String criteriaName = "ZCVIEW-|-BASE-|-CRITERIA";
            viewBean.addToWorkflowDetails(criteriaName, wfSymTable);
            // The lazy-component scan runs only with validateWF. Its errors are logged and do not
            // stop validation.
            if (validateWF != null) {
                try {
                    checkLazyCompInCriteria(criteriaTree, viewBean);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "VIEW BASE CRITERIA LAZY COMP CHECK ERROR:::" + viewBean.getViewLinkName(), e);
                }
            }
            // A lazy function in the criteria makes the whole view lazy. The check avoids adding
            // the view name twice.
            if (wfSymTable.isLazyFuncDetail()) {
                viewBean.setHasLazyComp(true);
                if (symTable.isLazyComp(viewBean.getViewLinkName()) == false) {
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                }
            }
        }
        LinkedList<String> filterComps = viewBean.getFilterComps();
        if (filterComps != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            for (int filterInd = 0; filterInd < filterComps.size(); filterInd++) {
                String fieldLinkName = filterComps.get(filterInd);
                if (frmBean.hasFormComponent(fieldLinkName) == false) {
                    throw new PopulateException("", viewObj.getChild(0).getLine());
                }
                DelugeFormComponentBean filterComp = (DelugeFormComponentBean) frmBean.getNViewCompDetail(fieldLinkName);
                // A lazy filter field marks both the tree and the application entry for this view
                // as lazy.
                if (filterComp.isLazyComponent()) {
                    viewObj.setLazyComp(Boolean.TRUE);
                    ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                }
            }
        }
        LinkedHashMap<String, CommonTree> customFilterComps = viewBean.getCustomFilters();
        if (customFilterComps != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportFilter", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            Iterator<String> customFilterNames = customFilterComps.keySet().iterator();
            while (customFilterNames.hasNext()) {
                String filterName = customFilterNames.next();
                CommonTree filterTree = customFilterComps.get(filterName);
                // Each custom filter is validated like the base criteria, and the same lazy rules
                // apply.
                wfSymTable = validateCriteria(filterTree, frmBean);
                viewBean.addToWorkflowDetails(filterName, wfSymTable);
                if (validateWF != null) {
                    try {
                        checkLazyCompInCriteria(filterTree, viewBean);
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "VIEW CRITERIA LAZY COMP CHECK ERROR:::" + filterName, e);
                    }
                }
                if (wfSymTable.isLazyFuncDetail()) {
                    viewBean.setHasLazyComp(true);
                    if (symTable.isLazyComp(viewBean.getViewLinkName()) == false) {
                        ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
                    }
                }
            }
        }
        // Runs once with the flag true and once with it false.
        validateGroupingOrSorting(viewObj, viewBean, true);
        validateGroupingOrSorting(viewObj, viewBean, false);
        HashMap<String, CommonTree> conditionalFormatting = viewBean.getConditionalFormatting();
        if (conditionalFormatting != null) {
            if (viewBean.isThirdPartyReport()) {
                throw new ApplicationException("thirdPartyReportConditionalFormatting", viewBean.getViewDisplayName(), viewObj.getOriginalTree().getLine());
            }
            validateConditionalFormatting(frmBean, viewBean, conditionalFormatting);
        }
        HashMap<String, CommonTree> relatedGroupsTree = viewBean.getRelatedGroups();
        if (relatedGroupsTree != null) {
            // Related groups always mark the view lazy, before they are validated.
            viewObj.setLazyComp(Boolean.TRUE);
            validateRelatedGroups(viewObj, viewBean, relatedGroupsTree);
        }
        if (viewBean.getViewType() == 2 || viewBean.getViewType() == 15) {
            validateCalendarView(viewObj);
        } else if (viewBean.getViewType() == 5) {
            validateChartView(viewObj);
        } else if (viewBean.getViewType() == 20) {
            validateMapView(viewObj);
        } else if (viewBean.getViewType() == 16) {
            validateKanbanView(viewObj);
        }
        // A view over a lazy form is lazy itself.
        if (((DelugeAppBean) symTable).isLazyComp(formLinkName)) {
            viewBean.setHasLazyComp(true);
            ((DelugeAppBean) symTable).addLazyComponent(viewBean.getViewLinkName());
        }
        // Every block in every device type's layout is validated. getLayoutInfo must not return
        // null.
        HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
        Iterator<Integer> deviceTypeItr = layoutInfo.keySet().iterator();
        while (deviceTypeItr.hasNext()) {
            Integer deviceType = deviceTypeItr.next();
            HashMap<String, ViewBlock> deviceLayoutInfo = layoutInfo.get(deviceType);
            for (ViewBlock viewblock : deviceLayoutInfo.values()) {
                validateViewBlock(viewblock, viewObj.getClientObject(), deviceType);
            }
        }
    }

}
