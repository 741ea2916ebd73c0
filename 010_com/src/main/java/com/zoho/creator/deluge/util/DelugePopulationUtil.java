/*
 * Turns script text or parsed ANTLR trees into stored application parts (apps, forms, fields,
 * views, profiles, schedules, workflows, functions, criteria, formulas and device layouts), and
 * turns stored files back into JSON content for the script builder. Most methods get a TreeWalker
 * for a WorkflowBean, or for an owner ZUID and application bean, hand it the script, and copy the
 * new ids back onto the bean so the caller can read them. The delete methods remove workflow rows
 * by file id and, for actions, then re-validate the owning workflow. Several populate methods turn
 * parser, data-access and runtime failures into PopulateException, logging the unexpected ones at
 * SEVERE with owner, workflow id and script.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.utils.WorkflowConfigureException;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and LOGGER is the only field, so each call builds what it needs from its
 * own arguments.
 */
public class DelugePopulationUtil {

    /**
     * Used only inside the catch (Exception) branches of the populate methods, which log the
     * failing owner, workflow id and script before rethrowing as PopulateException.
     */
    private static final Logger LOGGER = Logger.getLogger(DelugePopulationUtil.class.getName());

    /**
     * Builds a fresh bean from the script builder form's ids and action type. The single
     * getSharedBy value becomes both the login ZUID and the owner ZUID, so the bean acts as the
     * sharing user. No script is copied onto the bean here.
     */
    public static WorkflowBean getWorkflowBean(ScriptBuilderForm scriptBuilderForm){
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(scriptBuilderForm.getAppLinkName());
        wfBean.setFormLinkID(scriptBuilderForm.getFormLinkID());
        wfBean.setLoginZUID(Long.valueOf(scriptBuilderForm.getSharedBy()));
        wfBean.setOwnerZUID(Long.valueOf(scriptBuilderForm.getSharedBy()));
        wfBean.setViewLinkID(scriptBuilderForm.getViewLinkID());
        wfBean.setWorkflowType(scriptBuilderForm.getActionType());
        wfBean.setWorkflowTypeAsInt(scriptBuilderForm.getActionTypeInt());
        return wfBean;
    }

    public static ApplicationBean populateApp(WorkflowBean wfBean) throws Exception {
        // Set before the walker is obtained, so TreeWalker.getInstance already sees the flag on
        // the bean it is given.
        wfBean.setFromDS(true);
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        // The false second argument is the opposite of updateApp, which passes true; the restore
        // flag is taken from the bean only here.
        ApplicationBean appBean = treeWalker.populateApplication(wfBean.getScript(), false,wfBean.getIsRestoreApp());

        // app property 567 marks the application as using the new workflow
        boolean isNewWorkflow = ApplicationProperties.getAppProperty(appBean.getOwnerZUID(),appBean.getAppID(),567) != null;
        
        
        // The property is only ever added, never cleared. For example, when it is absent and the
        // bean is a new-workflow bean, "true" is written; when it already exists, nothing is
        // rewritten, even for a bean that is not a new-workflow one.
        if(!isNewWorkflow && wfBean.isNewWorkflow()){
            ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(),567, "true");
        }
        return appBean;
    }
    
    /**
     * Runs the same application walk as populateApp with true as the second argument and false for
     * restore. It discards the returned ApplicationBean and leaves the new-workflow property
     * alone.
     */
    public static void updateApp(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.populateApplication(wfBean.getScript(), true, false);
    }
    
    /**
     * Copies both the new form's id and link id back onto the caller's bean, so a later step using
     * the same bean can refer to the created form.
     */
    public static FormBean addForm(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        FormBean frmBean = treeWalker.addForm(wfBean.getScript());
        wfBean.setFormID(frmBean.getFormID());
        wfBean.setFormLinkID(frmBean.getFormLinkID());
        return frmBean;
    }
    
    public static ProfilesUpdateContext addProfile(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.addProfile(wfBean.getScript());
    }
    
    /**
     * The profile to change is chosen by profileid; the bean supplies only the script and the
     * walker context.
     */
    public static void updateProfile(WorkflowBean wfBean, Long profileid) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.updateProfile(wfBean.getScript(), profileid);
    }
    
    /**
     * Unlike addForm, only the duplicate's link id is copied back; the bean's form id is left as
     * it was.
     */
    public static void duplicateForm(WorkflowBean wfBean, Long pageId, String pagename, String pageLinkName,String formDisplayName, Object sectionId) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        FormBean frmBean = treeWalker.duplicateForm(wfBean.getScript(),pageId,pagename,pageLinkName, formDisplayName,sectionId);
        wfBean.setFormLinkID(frmBean.getFormLinkID());
    }
    
    /**
     * The update flag is forced on before the walker is created. Both the new and the old script
     * go to the walker, together with the bean's withAction setting.
     */
    public static void updateForm(WorkflowBean wfBean) throws Exception {
        wfBean.setUpdate(true);
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.updateForm(wfBean.getScript(),wfBean.getOldScript(), wfBean.getWithAction());
    }

    /**
     * Same sequence as updateForm, but returns the walker's DelugeFormBean for the payment form to
     * the caller.
     */
    public static DelugeFormBean updatePaymentForm(WorkflowBean wfBean) throws Exception {
        wfBean.setUpdate(true);
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.updatePaymentForm(wfBean.getScript(),wfBean.getOldScript(), wfBean.getWithAction());
    }

    /**
     * Passes the bean's current update flag through unchanged, so the caller's setting decides
     * between adding and updating; nothing here forces it the way updateForm does.
     */
    public static Long populateRecordSummary(WorkflowBean wfBean) throws Exception {
       TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
       return treeWalker.populateRecordSummary(wfBean.getScript(),wfBean.isUpdate());
    }

    public static void populatePreCommit(WorkflowBean wfBean) throws Exception {
       TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
       treeWalker.populatePreCommit(wfBean.getScript());
    }

    /**
     * sequenceNumber and displayColumn place the field, and isButtonField and actionType go with
     * the bean's own update flag to the walker. The returned map comes straight from the walker.
     */
    public static HashMap<String, FormComponentBean> addorUpdateField(WorkflowBean wfBean,Integer sequenceNumber,
            Integer displayColumn, boolean isButtonField, Integer actionType) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.addorUpdateField(wfBean.getScript(),sequenceNumber,displayColumn,wfBean.isUpdate(),isButtonField,actionType);
    }
    
    public static void addorUpdateLookupFieldCriteria(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.addorUpdateLookupFieldCriteria(wfBean.getScript());
    }

    
    /**
     * No WorkflowBean is involved: the walker is built from the owner ZUID and application bean,
     * and oldEventId goes along with isUpdate to identify the schedule being replaced.
     */
    public static void addorUpdateSchedule(String script,Long ownerZUID,ApplicationBean appBean,boolean isUpdate,Long oldEventId) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(ownerZUID,appBean);
        treeWalker.populateSchedules(script,isUpdate,oldEventId);
    }
    
    public static void duplicateView(WorkflowBean wfBean,  Long pageID, HashMap<String, Object> secIdMap,Map<Integer, String> deviceScriptMap) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        // secIdMap and deviceScriptMap are passed through untouched; only the duplicate's view
        // link id is written back to the bean.
        ViewBean viewBean = treeWalker.duplicateView(wfBean.getScript(), pageID, secIdMap,deviceScriptMap);
        wfBean.setViewLinkID(viewBean.getViewLinkID());
    }

    
    public static ViewBean populateView(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        // true marks a new view; updateView below runs the same walk with false and copies no ids
        // back.
        ViewBean viewBean = treeWalker.populateView(wfBean.getScript(), true);
        wfBean.setViewLinkID(viewBean.getViewLinkID());
        wfBean.setViewID(viewBean.getViewID());
        return viewBean;
    }
    
    public static void updateView(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.populateView(wfBean.getScript(), false);
    }
    
    public static void updateAppWorkFlow(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        treeWalker.updateAppWorkFlow(wfBean.getScript(),false);
    }
    
    public static Long populateSubFormCompWorkFlow(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        // Names the form, the subform component and the component by link name;
        // populateFormCompWorkFlow below drops the subform name and populateFormWorkFlow drops
        // both component names.
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateSubFormCompWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(), wfBean.getFormLinkName(),wfBean.getSubFormCompLinkName(),wfBean.getFormCompLinkName());
        // The symbol table's id is cast to Long, so a null id returns null and any non-Long id
        // throws ClassCastException. The two methods below return their ids the same way.
        return (Long)wfSymbolTable.getWorkFlowID();
    }
    
    public static Long populateFormCompWorkFlow(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(), wfBean.getFormLinkName(),wfBean.getFormCompLinkName());
        return (Long)wfSymbolTable.getWorkFlowID();
    }
    
    public static Long populateFormWorkFlow(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(), wfBean.getFormLinkName());
        return (Long)wfSymbolTable.getWorkFlowID();
    }
    
    public static Long populateFormAction(WorkflowBean wfBean) throws Exception 
    {
        // This and the four action and function methods below hand the whole bean to the walker
        // instead of unpacking its script, and return the walker's Long as it is.
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateFormAction(wfBean);
    }
    
    public static Long populateFormCompAction(WorkflowBean wfBean) throws Exception 
    {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateFormCompAction(wfBean);
    }
    
    public static Long populateSubFormCompAction(WorkflowBean wfBean) throws Exception 
    {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateSubFormCompAction(wfBean);
    }
    
    public static Long populateButtonAction(WorkflowBean wfBean) throws Exception 
    {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateButtonAction(wfBean);
    }
    
    public static Long populateFunction(WorkflowBean wfBean) throws Exception 
    {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateFunction(wfBean);
    }
    
    public static Long populateFormButtonCompWorkFlow(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        // The button is picked by the bean's button id rather than by a component link name.
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateButtonWorkflow(wfBean.getScript(),wfBean.getWorkflowTypeAsInt(), wfBean.getFormLinkName(),wfBean.getButtonID());
        return (Long)wfSymbolTable.getWorkFlowID();
    }
    
    public static Hashtable populateUserDefinedFunction(WorkflowBean wfBean,boolean isNew) throws Exception{
        // Passing a null walker makes the three-argument overload create one from the bean.
        return populateUserDefinedFunction(wfBean, isNew,null);
    }
    
    public static Hashtable populateUserDefinedFunction(WorkflowBean wfBean,boolean isNew, TreeWalker treeWalker) throws Exception{
        Hashtable<String, Object> returnHash = new Hashtable<String, Object>();
        try{
        // A caller that already holds a walker can reuse it; otherwise one is made from the bean.
        if (treeWalker == null) {
            treeWalker = TreeWalker.getInstance(wfBean);
        }
        // isNew is inverted into the walker's update flag, so a new function is walked with false
        // and an edited one with true.
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateFunction(wfBean.getScript(),!isNew);
        Long workflowID = (Long)wfSymbolTable.getWorkFlowID();
        returnHash.put("workflowid", workflowID);
        // The result always has "workflowid"; "accessinfo" is added only when the bean carries
        // function error info. Hashtable rejects null values, so a null workflow id makes put
        // throw NullPointerException, which the RuntimeException branch turns into "Error at
        // null".
        if(wfBean.getFuncionErrorInfo()!=null){
           returnHash.put("accessinfo", wfBean.getFuncionErrorInfo());
        } 
        // Only a newly created function is recorded with addWorkflowInfo; updates skip that step.
        if(isNew){
            PopulationUtil.addWorkflowInfo(wfBean.getOwnerZUID(), workflowID);
        }
            
        } catch (NoViableAltException noe) {
            noe.printStackTrace();
            throw new PopulateException("genericError", noe.line);
        } catch (RecognitionException rex)      {
            rex.printStackTrace();
            throw rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1 ? 
                    new PopulateException("Reached end of the function block\nRemove the code after the line number "+(rex.line-1),rex.line)
                        : new PopulateException("genericError", rex.line);
        }catch (DataAccessException dae) {
            // Data-access failures become a generic error with no line number and no database
            // detail.
            throw new PopulateException("genericError");
        } catch (PopulateException exp) {
        	// Caught ahead of the RuntimeException and Exception branches, so a PopulateException
        	// from the walker keeps its own message instead of being wrapped again.
        	exp.printStackTrace();
            throw exp;
        } catch (RuntimeException re) {
            // The message is concatenated, so an exception with no message gives "Error at null".
            throw new PopulateException("Error at " + re.getMessage());
        } catch (Exception ex) {
            // Building and logging the message sits in its own try, so a failure there is
            // swallowed and the PopulateException below still reports the original exception's
            // message.
            try{
                String errorMessage = "AppOwner: ";
                errorMessage = errorMessage + wfBean.getOwnerZUID();
                errorMessage = errorMessage + " \n WorkflowID: "+  wfBean.getWorkflowID();
                errorMessage = errorMessage + " \n Script: "+  wfBean.getScript();
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.USER_DEFINED_FUNCTION_POPULATION_ISSUE + " :: Error while populating user defined function "+errorMessage,ex);
            }catch (Exception e) {
            }
            throw new PopulateException("Improper Statements/Expressions found \n\n" + ex.getMessage());
        }
        return returnHash;
    }

    
    public static Long populateWorkflowPage(WorkflowBean wfBean,SymbolTable appBean) throws Exception{
        // Overload that passes a ready SymbolTable to TreeWalker.getInstance along with the bean;
        // the other overload builds the walker from the bean alone.
        TreeWalker walker = TreeWalker.getInstance(wfBean,appBean);
        return walker.populateWorkflowPage(wfBean);
    }
    
    public static Long populateWorkflowPage(WorkflowBean wfBean) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.populateWorkflowPage(wfBean);
    }
    
    public static Long populateWorkflowPageForBuilder(WorkflowBean wfBean) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.populateWorkflowPageForBuilder(wfBean);
    }
    
    public static Long populatePageFunction(WorkflowBean wfBean,CommonTree pageFnTree) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        // When the bean is not from DS, the tree argument is thrown away and replaced by parsing
        // the bean's script, so the caller's tree is used only when isFromDS is true.
        if(!wfBean.isFromDS()){
            pageFnTree = walker.parseWorkflowString(wfBean.getScript());
        }
        return walker.populatePageFunction(wfBean,pageFnTree);
    }
    
    public static Long populateBatchWorkflow(WorkflowBean wfBean) throws Exception{
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.populateBatchWorkflow(wfBean);
    }

    public static Long populateHtmlView(WorkflowBean wfBean, boolean isNew,boolean isScriptBuilder) throws Exception {
        try {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        WorkFlowSymbolTable wfSymbolTable;
            // isScriptBuilder picks the builder variant of the walk; in both cases !isNew is
            // passed as the update flag.
            if (isScriptBuilder) {
                wfSymbolTable = treeWalker.populateHtmlViewForBuilder(wfBean.getScript(), !isNew);
            } else {
                wfSymbolTable = treeWalker.populateHtmlView(wfBean.getScript(), !isNew);
            }
            Long workflowID = (Long) wfSymbolTable.getWorkFlowID();
            
    		// Runs only after the walk succeeds: it looks up the application id from the bean's
    		// app link name and marks the page with the bean's view id as modified. A failure here
    		// goes through the same catch branches as a walk failure.
    		AppUpdateManager.getInstance(MetaManagerBeanImpl.getInstance().getApplication(wfBean.getAppLinkName()).getApplicationId()).updateModifiedTime(PackageConstants.PackageComponentType.PAGE,wfBean.getViewID(),PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
	        return workflowID;
        }catch (MismatchedTokenException | PopulateException ex) {
        	throw ex;
		}catch (RecognitionException rex) {
            	throw new PopulateException("genericError", rex.line);
        }catch (DataAccessException dae) {
            throw new PopulateException("genericError");
        } catch (RuntimeException re) {
            throw new PopulateException("Error at " + re.getMessage());
        } catch (Exception ex) {
            // The log line labels the view link name as formLinkName. If building it fails, that
            // failure is logged at INFO and the PopulateException below is still thrown.
            try {
                String errorMessage = "AppOwner ZUID: " + wfBean.getOwnerZUID();
                errorMessage = errorMessage + " \n WorkflowID: " + wfBean.getWorkflowID();
                errorMessage = errorMessage + " \n formLinkName: " + wfBean.getViewLinkName();
                errorMessage = errorMessage + " \n Script: " + wfBean.getScript();
                LOGGER.log(Level.SEVERE, CreatorExceptionTag.HTML_VIEW_FORM_SCHEDULE_POPULATION_ISSUE + " :: Error while populating script for form schedule " + errorMessage, ex);
            }catch (Exception e) {
                LOGGER.log(Level.INFO,"Error on constructing Mail on Workflow",e);
            }
            throw new PopulateException("Improper Statements/Expressions found \n\n" + ex.getMessage());
        }
    }

    public static HashMap<String, Object> populateBooleanExpression(String criteria, FormBean formBean, int wfType) throws Exception {
        // Each populateBooleanExpression overload builds its walker from the form bean's owner
        // ZUID and application bean and casts the form bean to DelugeFormBean, so any other
        // FormBean type throws ClassCastException before the walk starts.
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean) formBean, wfType);
    }
    public static HashMap<String, Object> populateBooleanExpression(String criteria, FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean) formBean);
    }

    public static HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean) formBean);
    }

    @Deprecated
    public static HashMap<String, Object> populateBooleanExpressionToDB(String criteria, FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpressionToDB(criteria, (DelugeFormBean) formBean);
    }
    /**
     * wfType is passed through to the walker; the deprecated overload above omits it.
     */
    public static HashMap<String, Object> populateBooleanExpressionToDB(String criteria, FormBean formBean, int wfType) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpressionToDB(criteria, (DelugeFormBean) formBean, wfType);
    }

    @Deprecated
    public static HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpressionToDB(criteriaTree, (DelugeFormBean) formBean);
    }

    public static HashMap<String, Object> populateBooleanExpression(String criteria, FormBean formBean, DataObject dobj) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteria, (DelugeFormBean) formBean,dobj);
    }

    public static HashMap<String, Object> populateBooleanExpression(CommonTree criteriaTree, FormBean formBean,WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean) formBean,wfSymTable,dobj);
    }

    @Deprecated
    public static HashMap<String, Object> populateBooleanExpressionToDB(CommonTree criteriaTree, FormBean formBean,WorkFlowSymbolTable wfSymTable, DataObject dobj) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpression(criteriaTree, (DelugeFormBean) formBean,wfSymTable,dobj);
    }
    
    public static HashMap<String, Object> populateBooleanExpressionToFile(String criteria, FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        // This String overload casts the form bean to NView instead of DelugeFormBean before the
        // walk.
        return treeWalker.populateBooleanExpressionToFile(criteria, (NView) formBean);
    }
    
    
    public static HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, FormBean formBean) throws Exception {
        // The tree is first checked by DelugeValidate against the form, and the symbol table that
        // check returns is handed to the three-argument overload, so the walker works from a table
        // built for the same tree.
        WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance((DelugeAppBean) formBean.getAppBean(),
                                                         -2)
                                                         .validateCriteria(criteriaTree, (DelugeFormBean) formBean);

        return (populateBooleanExpressionToFile(criteriaTree, formBean, wfSymTable));
    }

    public static HashMap<String, Object> populateBooleanExpressionToFile(CommonTree criteriaTree, FormBean formBean, WorkFlowSymbolTable wfSymbolTable) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(),formBean.getAppBean());
        return treeWalker.populateBooleanExpressionToFile(criteriaTree,(DelugeFormBean) formBean,wfSymbolTable);
    }

    /**
     * Parses the criteria, validates it against the form and generates its text from the validated
     * symbol table. Ids used under "specialVariable" are appended to the caller's list, which must
     * be non-null and modifiable whenever any are found.
     */
    public static String populateCriteriaWorkflowString(String criteria, FormBean formBean,List<Long> usedAppVarIds) throws Exception {
        DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), appBean);
        CommonTree workflowTree = treeWalker.parseCriteria(criteria);
        WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(appBean,-2)
                                                            .validateCriteria(workflowTree, (DelugeFormBean) formBean);
        String workflowString = FilePopulation.getInstance(appBean).generateCriteria(wfSymTable,workflowTree, (DelugeFormBean) formBean);
        List<Long> appVarIds = (List<Long>)wfSymTable.getUsedIds().get("specialVariable");
        if(appVarIds != null) {
            usedAppVarIds.addAll(appVarIds);
        }
        // Removes every "<WORKFLOW_INDENT>" marker; for example "<WORKFLOW_INDENT>a == 1" becomes
        // "a == 1". The pattern has no regex metacharacters, so replaceAll matches it literally.
        workflowString = workflowString.replaceAll("<WORKFLOW_INDENT>","");
        return WorkFlowInfoImpl.removeTagsForOnPremise(workflowString);
    }

    public static HashMap<String, Object> populateLookupCriteria(String criteria, FormBean refFormBean,FormBean formBean) throws Exception {
        // Both this and populateDataAccessTaskCriteriaWithRefForm below go to populateCriteria
        // with the same arguments.
        return populateCriteria(criteria, refFormBean, formBean);
    }

    public static HashMap<String, Object> populateDataAccessTaskCriteriaWithRefForm(String criteria, FormBean refFormBean,FormBean formBean) throws Exception {
        return populateCriteria(criteria, refFormBean, formBean);
    }

    public static HashMap<String, Object> populateDataAccessTaskCriteriaWithoutRefForm(String criteria,FormBean formBean) throws Exception {
        // With no reference form there is no lookup walk; the criteria goes down the file route of
        // populateBooleanExpressionToFile.
        return populateBooleanExpressionToFile(criteria, formBean);
    }

    public static HashMap<String, Object> populateCriteria(String criteria, FormBean refFormBean,FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
         // Both forms are cast to DelugeFormBean, and the symbol table is reduced to a small
         // summary map by getLookupCriteriaDet.
         WorkFlowSymbolTable wfSymTable = treeWalker.populateLookupCriteria(criteria, (DelugeFormBean) refFormBean,(DelugeFormBean) formBean);
        return getLookupCriteriaDet(wfSymTable);
    }

    public static HashMap<String, Object> populateLookupCriteria(CommonTree criteriaTree, FormBean refFormBean,FormBean formBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(formBean.getOwnerZUID(), formBean.getAppBean());
        WorkFlowSymbolTable wfSymbolTable = treeWalker.populateLookupCriteria(criteriaTree, (DelugeFormBean) refFormBean,(DelugeFormBean) formBean);
        return (getLookupCriteriaDet(wfSymbolTable));
    }

    private static HashMap<String, Object> getLookupCriteriaDet(WorkFlowSymbolTable wfSymTable) {
        HashMap<String, Object> workflowDet = new HashMap<String, Object>();
        // The map holds exactly one id: "fileID" when the table has a file id, otherwise
        // "workflowID", even if that is null. For example, file id 5 gives {fileID=5,
        // isDynamic=..., hasLiveVariables=...} with no workflowID key.
        if (wfSymTable.getFileID() != null)
            workflowDet.put("fileID", wfSymTable.getFileID());
        else
            workflowDet.put("workflowID", wfSymTable.getWorkFlowID());
        workflowDet.put("isDynamic", wfSymTable.hasCurrentNViewVariables());
        workflowDet.put("hasLiveVariables", wfSymTable.hasZohoVariables());
        return workflowDet;
    }


        /**
         * Builds a minimal bean holding only the app link name and owner ZUID just to get a
         * walker. oldWorkflowID goes to the walker with the expression, and the form bean is cast
         * to NView.
         */
        public static WorkFlowSymbolTable populateFormula(String fieldLinkName, String formulaExpr, FormBean formBean,Long oldWorkflowID) throws Exception {
            ApplicationBean appBean = formBean.getAppBean();
            WorkflowBean wfBean = new WorkflowBean();
            wfBean.setAppLinkName(appBean.getAppLinkName());
            wfBean.setOwnerZUID(appBean.getOwnerZUID());
            TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
            return treeWalker.populateFormulaExpression(fieldLinkName,formulaExpr, (NView) formBean,oldWorkflowID);
        }

    public static WorkFlowSymbolTable populateFormula(String fieldLinkName, CommonTree formulaExpr, FormBean formBean)
        throws Exception
    {
        ApplicationBean appBean = formBean.getAppBean();
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appBean.getAppLinkName());
        wfBean.setOwnerZUID(appBean.getOwnerZUID());
        // Unlike the String overload, this copies the application's import flag into fromDS, which
        // requires appBean to be a DelugeAppBean; no old workflow id is passed.
        wfBean.setFromDS(((DelugeAppBean)appBean).isFromAppImportDs());
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.populateFormulaExpression(fieldLinkName,formulaExpr, (NView) formBean,null);
    }

    /**
     * Same error mapping as populateUserDefinedFunction, except the end-of-input message says
     * "action", and WorkflowConfigureException passes through unchanged along with
     * PopulateException.
     */
    public static void populateFormSchedule(FormScheduleBean fsBean,ApplicationBean appBean) throws Exception{
        try {
            TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(),appBean);
            treeWalker.populateFormSchedule(fsBean);
        } catch (NoViableAltException noe) {
            throw new PopulateException("genericError", noe.line);
        } catch (RecognitionException rex) {
            throw rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1 ? 
                    new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1),rex.line)
                        : new PopulateException("genericError", rex.line);
        }catch (DataAccessException dae) {
            throw new PopulateException("genericError");
        } catch (PopulateException | WorkflowConfigureException ex) {
            throw ex;
        } catch (RuntimeException re) {
            throw new PopulateException("Error at " + re.getMessage());
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner ZUID: " + appBean.getOwnerZUID();
                errorMessage = errorMessage + " \n WorkflowID: " + fsBean.getWorkflowID();
                errorMessage = errorMessage + " \n formLinkName: " + fsBean.getFormLinkName();
                errorMessage = errorMessage + " \n Script: " + fsBean.getWorkflowString();
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.FORM_SCHEDULE_POPULATION_ISSUE + " :: Error while populating script for form schedule " + errorMessage, ex);
            } catch (Exception e) {
            }
            throw new PopulateException("Improper Statements/Expressions found \n\n" + ex.getMessage());
        }
    }
    
    public static JSONArray getBuilderContentForSchedule( Long sharedBy, String appLinkName, String formLinkName,Long eventID) throws Exception {
        // The builder readers work in reverse: from a stored file id they regenerate the script
        // text, set up a bean with the same ids a populate call would carry, and return the
        // walker's JSON array.
        Long fileID = FilePopulationUtil.getFileIDForFormEvent(sharedBy, eventID);
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        // workflow type of a form schedule
        wfBean.setWorkflowTypeAsInt(101);
        wfBean.setFormLinkName(formLinkName);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent,formLinkName);
    }
    
    public static JSONArray getBuilderContent( Long sharedBy, String appLinkName, String formLinkName,int actionType) throws Exception {
        // actionType is used twice: to find the form action's file and as the bean's workflow type
        // for the walker.
        Long fileID = FilePopulationUtil.getFormActionFileID(sharedBy, appLinkName, formLinkName, actionType);
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        wfBean.setWorkflowTypeAsInt(actionType);
        wfBean.setFormLinkName(formLinkName);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent,formLinkName);
    }
    
    public static JSONArray getBuilderContent( Long sharedBy, String appLinkName, String formLinkName,String formCompLinkName,int actionType) throws Exception {
        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(String.valueOf(sharedBy), appLinkName, formLinkName, formCompLinkName);
        Long fileID = FilePopulationUtil.getFormcompActionFileID(sharedBy, appLinkName, formLinkName, formCompLinkName, actionType);
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        // The component bean is loaded first because its id is needed to find the placeholder text
        // for that component in the generated script; every copy is replaced with the component
        // link name before the walk.
        fileContent = fileContent.replace(WorkFlowInfoImpl.getStringForId(formCompBean.getFormComponentId(),"formcomponent"),formCompLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        wfBean.setWorkflowTypeAsInt(actionType);
        wfBean.setFormLinkName(formLinkName);
        wfBean.setFormCompLinkName(formCompLinkName);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent,formLinkName);
    }
    
    public static JSONArray getBuilderContent( Long sharedBy, String appLinkName, String formLinkName,Long buttonID,int actionType) throws Exception {
        // Buttons are found through their workflow id, and that id is what generateScript receives
        // as the file id.
        Long workflowID = FilePopulationUtil.getButtonWorkflowID(buttonID,actionType);
        String fileContent = FilePopulationUtil.generateScript(workflowID,sharedBy,appLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        wfBean.setFormLinkName(formLinkName);
        wfBean.setButtonID(buttonID);
        wfBean.setWorkflowTypeAsInt(actionType);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent,formLinkName);
    }
    
    public static JSONArray getBuilderContent( Long sharedBy, String appLinkName, String formLinkName,String formCompLinkName,Long subFormCompID,int actionType) throws Exception {
        Long fileID = FilePopulationUtil.getSubFormCompActionFileId(sharedBy, appLinkName, formLinkName, formCompLinkName, subFormCompID,actionType);
        ZCFormField field = BeanCreationUtil.getFormCompDetails(String.valueOf(sharedBy), appLinkName, formLinkName, formCompLinkName);
        ZCForm refForm = field.getRefForm();
        ZCFormField subFormField = refForm.getFormField(subFormCompID);
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        // Placeholders for the subform component id are replaced with the subform field's label
        // name, and the bean's component link name is set from the parent field's label name
        // rather than the formCompLinkName argument.
        fileContent = fileContent.replace(WorkFlowInfoImpl.getStringForId(subFormCompID,"formcomponent"),subFormField.getLabelName());
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        wfBean.setWorkflowTypeAsInt(actionType);
        wfBean.setFormLinkName(formLinkName);
        wfBean.setFormCompLinkName(field.getLabelName());
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent,formLinkName);
    }
    
    public static JSONArray getBuilderContent( Long sharedBy, String appLinkName,Long functionID,boolean isHtmlView) throws Exception {
        Long fileID;
        // For an HTML view the given id is already the file id; for a function the file id is
        // looked up from the function id. Either way the bean's workflow id is set to functionID
        // and isHtmlView is passed on to the walker.
        if(isHtmlView){
        	fileID = functionID;
        }else{
        	fileID = FilePopulationUtil.getFileIDForFunction(functionID);
        }
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        wfBean.setWorkflowID(functionID);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent, isHtmlView);
    }
    
    public static JSONArray getBuilderContentForCSchedule( Long sharedBy, String appLinkName,Long fileID) throws Exception {
        String fileContent = FilePopulationUtil.generateScript(fileID,sharedBy,appLinkName);
        WorkflowBean wfBean = new WorkflowBean();
        wfBean.setAppLinkName(appLinkName);
        wfBean.setOwnerZUID(sharedBy);
        // The file id also serves as the bean's workflow id, and the one-argument
        // getBuilderContent is used, with no form link name.
        wfBean.setWorkflowID(fileID);
        TreeWalker walker = TreeWalker.getInstance(wfBean);
        return walker.getBuilderContent(fileContent);
    }
    
    /**
     * Only PopulateException is declared, so the catch-all branch below must turn every other
     * checked exception into one.
     */
    public static void populateCustomSchedule(CustomScheduleBean csBean,ApplicationBean appBean) throws PopulateException{
        try {
            TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(),appBean);
            treeWalker.populateCustomSchedule(csBean);
        } catch (NoViableAltException noe) {
            throw new PopulateException("genericError", noe.line);
        } catch (RecognitionException rex) {
            throw rex instanceof MismatchedTokenException && ((MismatchedTokenException)rex).expecting == -1 ? 
                    new PopulateException("Reached end of the action\nRemove the code after the line number "+(rex.line-1),rex.line)
                        : new PopulateException("genericError", rex.line);
        }catch (DataAccessException dae) {
            throw new PopulateException("genericError");
        } catch (PopulateException exp) {
            throw exp;
        } catch (RuntimeException re) {
            throw new PopulateException("Error at " + re.getMessage());
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner ZUID: " + appBean.getOwnerZUID();
                errorMessage = errorMessage + " \n WorkflowID: " + csBean.getWorkflowID();
                errorMessage = errorMessage + " \n Script: " + csBean.getWorkflowString();
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.CUSTOM_SCHEDULE_POPULATION_ISSUE + " :: Error while populating script for custom/report schedule " + errorMessage, ex);
            } catch (Exception e) {
            }
            throw new PopulateException("Improper Statements/Expressions found \n\n" + ex.getMessage());
        }
    }
    
    /**
     * The application bean is loaded by app link name and its owner is then overwritten with the
     * parsed ownerZUID. A non-numeric ownerZUID makes Long.parseLong throw NumberFormatException,
     * which arrives as an "Error at ..." PopulateException. There is no separate
     * NoViableAltException branch, so that case maps to "genericError" with its line.
     */
    public static Object populateCustomScheduleWorkflow(String contentString,String appLinkName,String ownerZUID,Long oldWorkflowId) throws PopulateException{
        try {
            ApplicationBean appBean = BeanCreationUtil.getAppBean(ownerZUID, MetaManagerBeanImpl.getInstance().getApplication(appLinkName));
            appBean.setOwnerZUID(Long.parseLong(ownerZUID));
            TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(),appBean);
            return treeWalker.populateCustomScheduleWorkflow(contentString,oldWorkflowId);
        } catch (RecognitionException rex) {
            throw new PopulateException("genericError", rex.line);
        }catch (DataAccessException dae) {
            throw new PopulateException("genericError");
        } catch (PopulateException exp) {
            throw exp;
        } catch (RuntimeException re) {
            throw new PopulateException("Error at " + re.getMessage());
        } catch (Exception ex) {
            try {
                String errorMessage = "AppOwner ZUID: " +ownerZUID;
                errorMessage = errorMessage + " \n WorkflowID: " + appLinkName;
                errorMessage = errorMessage + " \n Script: " + contentString;
                LOGGER.log(Level.SEVERE,CreatorExceptionTag.CUSTOM_SCHEDULE_POPULATION_ISSUE + " :: Error while populating script for custom/report schedule " + errorMessage, ex);
            } catch (Exception e) {
            }
            throw new PopulateException("Improper Statements/Expressions found \n\n" + ex.getMessage());
        }
    }
    
    public static void deleteFormAction(Long fileID, Long ownerZUID) throws Exception
    {
        // The workflow id is looked up before any rows are removed, while this file's rows still
        // exist, and validateWorkflow runs last, after both deletes. The component and subform
        // variants below keep the same order and differ only in which module rows they remove.
        Long workflowid = PopulateWorkflow.getWorkflowId(fileID,true);
    	FilePopulation filePopulation = getFilePopulationInstance( ownerZUID);
        FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleRows(fileID);
    	PopulateWorkflow.validateWorkflow(workflowid);
    }
    
    public static void deleteFormCompAction(Long fileID, Long ownerZUID) throws Exception
    {
        Long workflowid = PopulateWorkflow.getWorkflowId(fileID,true);
        FilePopulation filePopulation = getFilePopulationInstance( ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleCompRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
        
    }
    
    public static void deleteSubFormCompAction(Long fileID, Long ownerZUID) throws Exception
    {
        Long workflowid = PopulateWorkflow.getWorkflowId(fileID,true);
        FilePopulation filePopulation = getFilePopulationInstance( ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		filePopulation.deleteModuleSubFormCompRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
    }

    public static void deleteButtonAction(Long fileID, Long ownerZUID) throws DataAccessException
    {
        // Only DataAccessException is declared, and the button rows are removed through a static
        // FilePopulation call.
        Long workflowid = PopulateWorkflow.getWorkflowId(fileID,true);
    	getFilePopulationInstance( ownerZUID);
        FilePopulation.deleteWorkflowRows(fileID);
		FilePopulation.deleteButtonRows(fileID);
		PopulateWorkflow.validateWorkflow(workflowid);
		
    }
    
    public static void deleteFunction(Long functionID, Long ownerZUID,Long appID) throws Exception{
        DataObject dataObj = FilePopulation.getFunctionRowsBasedFunctionID(functionID);
        Row funcRow = dataObj.getRow("Custom_Workflow");
        // LANGUAGE is cast to Integer and unboxed, so a null value throws NullPointerException.
        // When the language is not 0, fileID stays null for constructJsonObj and no workflow rows
        // are deleted at the end.
        int language = (Integer)funcRow.get("LANGUAGE");
        String functionName = funcRow.get("FUNCTION_NAME").toString();
        Long fileID = null;
        // language 0 is a deluge function backed by a file
        if(language == 0){
        	fileID = (Long)funcRow.get("FILE_ID");
        }
        JSONObject jsonObj = FilePopulationUtil.constructJsonObj(fileID,functionID,functionName ,"FNID");
        // Selects the View_Function rows whose CUSTOM_WF_ID matches the function, meaning every
        // custom action that calls it, so each can be removed from its view before the function
        // goes to the trash.
        DataObject deleteCustomActions=PopulationUtil.getPersistence().get("View_Function", new Criteria(new Column("View_Function", "CUSTOM_WF_ID"), functionID, 0));
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // The table is checked first so that a function used by no view skips the loop.
        if(deleteCustomActions.containsTable("View_Function")){
        	Iterator<Row> customActionIterator = deleteCustomActions.getRows("View_Function");
        	while (customActionIterator.hasNext()) {
        		Row customAction = customActionIterator.next();
        		ZCView view=mmb.getView((Long)customAction.get("VIEW_ID"));
                View.deleteCustomActionInC4andC5(view,(Long)customAction.get("APP_WORKFLOW_ID"),functionID);
			}
        }
	    FilePopulation population = FilePopulation.getInstance(ownerZUID);
		population.moveToTrash(jsonObj,appID,functionID,Integer.valueOf(0));
		// Workflow rows are removed only after the function has been moved to the trash, and only
		// for language 0, because only then is fileID set.
		if(language == 0){
            FilePopulation.deleteWorkflowRows(fileID);
        }
    }
	
    /**
     * Removes the page's workflow rows by file id and then its page rows by view and parameter
     * list id; deleteOnlyWorkflowPage below removes only the HTML snippet rows in the second step.
     */
    public static void deleteWorkflowPage(Long fileID, Long ownerZUID,Long viewID,Long paramListID) throws DataAccessException, JSONException
    {
    	getFilePopulationInstance( ownerZUID);
		FilePopulation.deleteWorkflowRows(fileID);
		FilePopulation.deleteWorkflowPageRows(viewID,paramListID);
	    
    }
    
    public static void deleteOnlyWorkflowPage(Long fileID, Long ownerZUID,Long viewID,Long paramListID) throws DataAccessException, JSONException
    {
        	 getFilePopulationInstance( ownerZUID);
    		FilePopulation.deleteWorkflowRows(fileID);
    		FilePopulation.deleteOnlyHtmlSnippetRows(viewID,paramListID);
    	    
    }
    	
    /**
     * A schedule has only workflow rows, so deleting by file id is the whole job.
     */
    public static void deleteSchedule(Long fileID, Long ownerZUID) throws DataAccessException, JSONException
    {
    	getFilePopulationInstance( ownerZUID);
    	FilePopulation.deleteWorkflowRows(fileID);
	    
    }
    
	public static FilePopulation getFilePopulationInstance(Long ownerZUID) {
		return FilePopulation.getInstance(ownerZUID);
	}

	public static Hashtable<String, String> getFormulaFieldDataType(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.getFormulaFieldDataTypeFromDefinition(wfBean.getScript());
	}
	
	public static Boolean isBidirectionalField(WorkflowBean wfBean) throws Exception {
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.isBidirectionalField(wfBean.getScript());
	}
	
	/**
	 * All the name and list strings go to the walker unchanged; the bean only supplies the walker
	 * context.
	 */
	public static String getExpressionType(String inputStr, String variablesList, String nviewList ,String formLinkName, String refformLinkName, String subFormCompName, WorkflowBean wfBean) throws Exception{
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.getExpressionType(inputStr,variablesList,nviewList,formLinkName,refformLinkName,subFormCompName);
	}

    public static String validateExpression(String message, String sendMailType, String messageType,WorkflowBean wfBean, String variablesList, String nViewList,String formId, String sharedBy, Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID) throws Exception {

        // Delegates with validate set to TRUE.
        return validateExpression(message, sendMailType, messageType, wfBean, variablesList, nViewList, formId, sharedBy, rowactionformcomponentid, isFreeFlowTemplate, htmlPageID, Boolean.TRUE);
    }

    public static String validateExpression(String message, String sendMailType, String messageType, WorkflowBean wfBean, String variablesList, String nViewList, String formId, String sharedBy, Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID, Boolean validate) throws Exception {
        // By default rich text becomes the other format. "backfillhtmlview" makes it rich to rich,
        // and "backfillvalues" makes it deluge to deluge unless messageType is "richtoDeluge" or
        // "plaintoDeluge", which keep rich to deluge. A null sendMailType throws
        // NullPointerException, and so does a null messageType with "backfillvalues".
        String input = "rich";
        String output = "deluge";
        if(sendMailType.equals("backfillhtmlview")){
            output = "rich";
        } else if(sendMailType.equals("backfillvalues")){
            if(!messageType.equals("richtoDeluge") && !messageType.equals("plaintoDeluge")){
                input = "deluge";
            }
        }
        // Only the two angle-bracket entities are unescaped before the walker sees the text; for
        // example "&lt;b&gt;" becomes "<b>". Other entities such as &amp; are left as they are.
        // The patterns hold no regex metacharacters, so replaceAll matches them literally.
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        int scriptType = wfBean.getWorkflowTypeAsInt();
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.validateSendmailOrHTML(message, variablesList, nViewList, formId, sharedBy,input,output,scriptType,rowactionformcomponentid,isFreeFlowTemplate, htmlPageID, validate);
    }

    
    public static String validateExpression(String message, WorkflowBean wfBean, String variablesList, String nViewList,String formId, String sharedBy, Long rowactionformcomponentid,boolean isFreeFlowTemplate, Long htmlPageID, Boolean validate) throws Exception {
        // Empty sendMailType and messageType match neither special case, so this overload always
        // converts rich to deluge.
        return validateExpression(message,"","",wfBean,variablesList, nViewList, formId,sharedBy,rowactionformcomponentid,isFreeFlowTemplate, htmlPageID, validate);
    }
    
    
    public static String delugeToRich(String message, String sendMailType, WorkflowBean wfBean, String variablesList, String nViewList, String formId, String sharedBy, Long rowactionformcomponentid, Boolean validate) throws Exception {
        // The direction is fixed as deluge to rich whatever sendMailType holds. The same two
        // entity replacements as in validateExpression are applied before the walk.
        String input = "deluge";
        String output = "rich";
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        int scriptType = wfBean.getWorkflowTypeAsInt();
        TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
        return treeWalker.delugeToRich(message, variablesList, nViewList, formId, sharedBy,input,output,scriptType,rowactionformcomponentid,validate);
    }
    
    public static String delugeToRich(String message, String sendMailType, WorkflowBean wfBean, String variablesList, String nViewList, String formId, String sharedBy, Long rowactionformcomponentid) throws Exception {
        return DelugePopulationUtil.delugeToRich(message, sendMailType, wfBean, variablesList, nViewList, formId, sharedBy,rowactionformcomponentid, Boolean.TRUE);
    }
    
    public static String delugeToRich(String message, WorkflowBean wfBean, String variablesList, String nViewList,String formId, String sharedBy, Long rowactionformcomponentid, Boolean validate) throws Exception {
        // Passes null for sendMailType and keeps the caller's validate flag.
        return DelugePopulationUtil.delugeToRich(message,null, wfBean, variablesList, nViewList, formId, sharedBy,rowactionformcomponentid,validate);
    }
    
    
    public static void addOrUpdateDeviceViewConfig(ViewBean viewBean, DelugeAppBean appBean, Integer deviceType) throws Exception {
        viewBean.setAppBean(appBean);
        HashMap<Integer, HashMap<String, ViewBlock>> layoutInfo = viewBean.getLayoutInfo();
        // The layout is rewritten only when the view bean already holds an entry for this device
        // type; otherwise the call just attaches the application bean. A null layout map throws
        // NullPointerException.
        if(layoutInfo.get(deviceType) !=  null) {
            View viewObj = new View(viewBean);
            viewObj.updateLayoutInfo();    
        }
    }
    
    public static void addOrUpdateDeviceViewConfig(CommonTree deviceViewTree,DelugeAppBean appBean,int deviceType,boolean isUpdate) throws Exception {
        // A null tree is a no-op. If either named child is missing, getFirstChildWithType returns
        // null and the next getChild call throws NullPointerException.
        if(deviceViewTree!=null){
            ValidateTree validateTreeObj = new ValidateTree(appBean,false,true,false);
            // 127 and 634 are the grammar token types of the view name and view type nodes
            String viewlinkname = deviceViewTree.getFirstChildWithType(127).getChild(0).getText();
            String viewTypeString = deviceViewTree.getFirstChildWithType(634).getChild(0).getText();
            ViewBean viewBean = appBean.getViewBean(viewlinkname);
            // The menu-enabled flag is computed only once and then kept on the application bean
            // for later calls.
            if(appBean.isAppMenuEnabled() == null) {
                appBean.setAppMenuEnabled(AppMenuCommonUtil.isMenuEnabledForApp(appBean));
            }
            // For the two report types 1 and 2, the view bean looked up by name is replaced by a
            // fresh one holding only the report's view id, and both the report and the application
            // are marked as updates.
            if(viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(1)) || viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(2))){
                HashMap reportMap = ReportsUtil.getReportDetailsForReportName(appBean.getAppID(), viewlinkname); 
                Long reportID = (Long) reportMap.get("reportId");
                Long viewID = (Long) reportMap.get("viewId");
                ReportBean reportBean = new ReportBean();
                reportBean.setReportID(reportID);
                reportBean.setUpdate(true);
                viewBean = new ViewBean();
                viewBean.setViewID(viewID);
                appBean.setUpdate(true);
                viewBean.setAppBean(appBean);
                reportBean.setViewBean(viewBean);
                
                if(viewTypeString.equalsIgnoreCase(DataModelConstants.getStringforReportTypeInt(1))){
                    reportBean.setReportType(1);
                } else {
                    reportBean.setReportType(2);
                }  
                
                
                // Only the children of type 50 under the first child of type 54 are parsed into
                // the report for this device; other children are skipped. If there is no type-54
                // child, getChildCount throws NullPointerException.
                CommonTree attrTree = (CommonTree)deviceViewTree.getFirstChildWithType(54);
                for(int repAttrInd=0;repAttrInd < attrTree.getChildCount();repAttrInd++){
                    CommonTree eachAttr = (CommonTree)attrTree.getChild(repAttrInd);
                    int attrType = eachAttr.getType();
                    if(attrType == 50){
                        validateTreeObj.parseReportAttributeProperty(reportBean,eachAttr,deviceType);
                    }
                }
                
               
                // The device configuration is written only after all attributes have been parsed
                // into the report bean.
                PivotReport pivotReport = new PivotReport(reportBean, null);
                pivotReport.fillReportDeviceConfig(deviceType);
                
            }else{
                // The layout is cleared and then reloaded along with component, base-form and
                // custom-layout details, so the bean reflects the stored view before new device
                // blocks are added.
                viewBean.setAppBean(appBean);
                viewBean.setLayoutInfo(null);
                BeanCreationUtil.loadViewCompDetails(appBean, viewBean);
                int viewType = viewBean.getViewType();
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCView view = mmb.getView(viewBean.getViewID());
                FormBean currFormBean = BeanCreationUtil.loadFormDetailsToBean(view.getBaseForm(), true,appBean);
                viewBean.setFormBean(currFormBean);
                BeanCreationUtil.loadCustomLayouts(view, viewBean);
                ValidateApplication validateApplication = new ValidateApplication(appBean,true);
                
                if (deviceViewTree.getChildCount()>0) {
                    CommonTree quickViewConfigTree = (CommonTree) deviceViewTree.getFirstChildWithType(481);
                    CommonTree detailedViewConfigTree = (CommonTree) deviceViewTree.getFirstChildWithType(482);
                    HashMap<String, ViewBlock> layoutInfo = new HashMap<String, ViewBlock>();
                    // Each optional block is converted, validated for the device and stored under
                    // "quick_view" or "detail_view". The boolean passed to the converter is false
                    // for quick and true for detailed.
                    if(quickViewConfigTree != null){
                        ViewBlock quickViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(quickViewConfigTree, viewType, deviceType, false, viewBean);
                        validateApplication.validateViewBlock(quickViewConfigObject, viewBean, deviceType);
                        layoutInfo.put("quick_view",quickViewConfigObject);
                    }
                    if (detailedViewConfigTree != null ){
                        ViewBlock detailedViewConfigObject = validateTreeObj.convertViewConfigTreeIntoObject(detailedViewConfigTree, viewType, deviceType, true, viewBean);
                        validateApplication.validateViewBlock(detailedViewConfigObject, viewBean, deviceType);
                        layoutInfo.put("detail_view",detailedViewConfigObject);
                    }
                    // The layout is written only when at least one block was found, so an empty
                    // tree or one with neither block changes nothing.
                    if (!layoutInfo.isEmpty()) {
                        viewBean.addToLayoutInfo(deviceType, layoutInfo);
                            View viewObj = new View(viewBean);
                            viewObj.updateLayoutInfo();
                    }
                }
            }
        }
    }
}
