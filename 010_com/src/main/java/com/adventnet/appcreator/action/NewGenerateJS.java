/*
 * Serves a form's client-side event request and writes the result as a JSON array to the response.
 * The event can be a form load, a field's user input, a subform row add or delete, a subform
 * field's input, a button click or a formula recalculation. It resolves the app, form, field,
 * subform field and button from request parameters and picks an action type from them. It then
 * runs the matching workflows or scripts through one of three paths: apps that pass CommonUtil's
 * migration check, the legacy workflow path, and the file-script path. Each path feeds one shared
 * template-variable map and one ClientInterfaceImpl, whose ClientTaskHolder collects the client
 * tasks. Any failure becomes a single JSON object with a "message" key.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.execute.NewNViewClient;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteriaService;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.FormAction;
import com.zoho.creator.entitymodel.appcreator.FormCompAction;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_WFlow;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.SubFormComp_CompAction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because execute is overridden, the parameter-based method dispatch of DispatchAction is not
 * used: every request on this mapping runs through execute.
 */
public class NewGenerateJS extends DispatchAction
{
    /**
     * All logging in this class, including the routine execution traces, is written at SEVERE
     * level.
     */
    private static final Logger LOGGER = Logger.getLogger(NewGenerateJS.class.getName());
    /**
     * Writes its answer straight to the response and returns null on every path, so Struts
     * performs no forward. ExecutionException and any other Exception raised inside the try block
     * are turned into JSON error messages rather than thrown.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, DataAccessException
    {
    	// The app, form, field and button are declared outside the try block so that the catch
    	// handlers can use them to build error messages and upload logs. They are still null if
    	// the failure happens while they are being looked up.
    	ZCApplication zcApp = null;
    	ZCForm zcForm = null;
    	ZCForm zcSubForm = null;
        ZCFormField zcFormField = null;
        ZCFormField zcSubFormField = null;
        Form_Button formButton = null;
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        HashMap ErrorMap = new HashMap();
        // A missing "isOrg" request attribute counts as false, and the context flag is only set
        // when the attribute is true.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        if(isOrg)
        {
            baseContext.setIsOrg(isOrg);
        }
        // Starts at 0 and is overwritten once a branch knows which event is running. The generic
        // catch handler picks its message from this value, so a failure before any branch runs
        // gets the plain "Error" text.
        int actionType = 0;
        String shareBy = baseContext.getSharedBy();
        // Chooses between running compiled script files (true) and running legacy workflow
        // templates (false). It is checked in all three execution paths below.
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        try
        {
            // With linkNameBased=true the app, form, field and button are found by their link
            // names; otherwise by numeric ids parsed with new Long. A non-numeric id throws
            // NumberFormatException, which the generic handler reports.
            Boolean linkNameBased = request.getParameter("linkNameBased") != null ? Boolean.parseBoolean(request.getParameter("linkNameBased")) : Boolean.FALSE.booleanValue();
            if (linkNameBased)
            {
            	zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
            	zcForm = zcApp.getForm(request.getParameter("formLinkName"));
            	 // A blank fieldName means the event belongs to the form as a whole. The subform
            	 // is only resolved when the named field is itself a subform field.
            	 zcFormField = StringUtils.isBlank(request.getParameter("fieldName")) ? null : zcForm.getFormField(request.getParameter("fieldName"));
                 zcSubForm = zcFormField != null && zcFormField.isSubForm() ? (ZCForm) zcFormField.getRefForm() : null;
                 zcSubFormField = StringUtils.isBlank(request.getParameter("subformFieldName")) ? null : zcSubForm.getFormField(request.getParameter("subformFieldName"));
            	// An empty buttonName leaves formButton null, and the button branches below are
            	// then skipped.
            	formButton = StringUtils.isEmpty(request.getParameter("buttonName"))? null : zcForm.getButton(request.getParameter("buttonName"));
            } else
            {
            	// In the id-based case the form is loaded first and the app is taken from it, the
            	// reverse of the link-name case.
            	zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(new Long(request.getParameter("formid")));
            	 zcFormField = StringUtils.isBlank(request.getParameter("fcid")) ? null : zcForm.getFormField(new Long(request.getParameter("fcid")));
                 zcSubForm = zcFormField != null && zcFormField.isSubForm() ? (ZCForm) zcFormField.getRefForm() : null;
                 zcSubFormField = StringUtils.isBlank(request.getParameter("subfcid")) ? null : zcSubForm.getFormField(new Long(request.getParameter("subfcid")));
             	 zcApp = zcForm.getApplication();
            	formButton = StringUtils.isEmpty(request.getParameter("buttonid"))? null : zcForm.getButton(new Long(request.getParameter("buttonid")));
            }
            String tableName = "";
            // recType defaults to 2 when absent. The value 3 selects the edit-record handling
            // below: the primary key is looked up, edit details are set on the client object, and
            // the load action becomes 14 instead of 3.
            int recType = StringUtils.isEmpty(request.getParameter("recType")) ? 2 : Integer.parseInt(request.getParameter("recType"));
            String rowseqID = request.getParameter("rowseqid");
            String rowActionType = request.getParameter("rowactiontype");
            // Only a case-insensitive "true" turns on formula recalculation; any other value,
            // including a missing one, leaves it off.
            Boolean isFormulaCalc = "true".equalsIgnoreCase(request.getParameter("isFormula"));
            // Holds the template variables that every workflow and script in this request reads
            // and writes. As a Hashtable it accepts no null keys or values.
            Hashtable<String,Object> workflowTempHash = new Hashtable<String, Object>();
            // Collects the client tasks that workflows and scripts produce. The sharedBy value is
            // parsed as a Long and becomes the scope of the client object.
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(zcApp.getApplicationId(), zcForm.getFormId(), new Long(shareBy), null);
            clientObject.setUserTimeZone(zcApp.getTimeZone());
            clientObject.setInvokedBy("CREATOR");
            // A fresh holder gives each request its own task list. That list is later turned into
            // JSON by ClientTaskJSONConstructor.
            clientObject.setHolderClass(new ClientTaskHolder());
            // Only the legacy exec.start calls receive this connection interface.
            ConnectionInterface connectionInterface  = new ConnectionInterfaceImpl(clientObject.getAppId());
            boolean isScriptMigrated = CommonUtil.isC5DelugeExecution(zcApp);
            if(isScriptMigrated)
            {
                // System properties go into the template hash before anything else. The same map
                // is also passed separately to each script call below.
                HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext,zcApp.getApplicationLinkName());
                workflowTempHash.putAll(systemProps);
                org.json.JSONObject clientJson;
                // Defaults to -1 for add-mode requests. It is still written into the hash under
                // the primary-key name so that scripts always find that key.
                Long pkValue = -1L;
                Long workflowId = null;
                ClientTaskJSONConstructor clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
                JSONArray resultantArray = new JSONArray();
                if (recType == 3)
                {
                	// When a recordLinkID is given, the primary key is read from the form's table
                	// with one select filtered on the record-link-id column, and the first row is
                	// taken. Otherwise the pkValue parameter is parsed directly.
                	if(StringUtils.isNotBlank(request.getParameter("recordLinkID"))) {
                		SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
                		query.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
                		query.setCriteria(new Criteria(new Column(zcForm.getTableName(),DataModelConstants.COLUMN_RECORDLINKID ),new Long(request.getParameter("recordLinkID")),0));
                		DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
                	    Row row = dataObj.getRow(zcForm.getTableName());
                	     pkValue =  (Long)row.get(zcForm.getPKColumnName());
                	} else {
                		pkValue = Long.valueOf(request.getParameter("pkValue"));
                	}
                    clientObject.setEditRecordDetails(true, pkValue);
                }
                // Picks the action type in priority order: formula recalculation (1000), then
                // button (51), then subform field input (21), then field or row events, and
                // otherwise form load. For example, a subform field with rowactiontype "onaddrow"
                // gives 23, any other non-null row action gives 24, and the same subform field
                // without a row action gives 11.
                if(isFormulaCalc)
                {
                	actionType = 1000;
                }
                else if (formButton != null)
                {

                    actionType = 51;
                    // Button clicks first validate the submitted single and multi values against
                    // the form definition. The form object is added to the value table under
                    // "ZCGridActionForm" before validation runs.
                    Hashtable valueHash = AppCreatorUtil.getValueTable(request);
                    valueHash.put("ZCGridActionForm",form);

                    Hashtable mulValueHash = AppCreatorUtil.getValuesTable(request);
                    DataObject formDO = PersistenceUtil.getFormDetails(zcForm.getFormId(), false);
                    List<String> errors = Validation.validateForm(formDO, zcForm.getFormId(), valueHash, mulValueHash, Boolean.valueOf(true),baseContext.getAdminUserMailId(),baseContext.getLoginUserMailId());
                    // When validation fails, the errors are written as a validation response and
                    // no workflow runs for the click.
                    if(errors.size() > 0)
                    {
                        writeFormValidationError(response, zcForm.getFormId(), errors);
                        return null;
                    }

                }
                else if (zcSubFormField != null && zcFormField.isSubForm())
                {
                    actionType = 21;
                    // Subform-field events remember the referenced form's table name. It is used
                    // later when row data is added for the legacy path.
                    tableName = zcFormField.getRefFormTableName();
                }
                else if (zcFormField != null)
                {
                    if (zcFormField.isSubForm() && (rowActionType != null)) {
                        actionType = (rowActionType.equals("onaddrow")) ? 23 : 24;
                        tableName = zcSubForm.getTableName();
                    } else{
                        actionType =  11;
                    }
                }
                else
                {
                    // With no field and no button this is a form load: 14 when editing a record
                    // (recType 3), otherwise 3.
                    actionType = recType == 3 ? 14 : 3;
                }
                 ExecuteWorkFlow exec = new ExecuteWorkFlow();
                 Iterator appWorkflowItr ;
                 ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
                   if(isFormulaCalc)
                   {
            		   // The formula path fills the template hash once, keyed to the triggering
            		   // field's formula file id when new population is on, or to its formula
            		   // workflow id otherwise.
            		   Long wfId = isNewPopulation ? zcFormField.getFormulaFileWorkflowId() : zcFormField.getFormulaWorkflowId();
                       TemplateDataUtil.fillWorkflowTempHash(zcForm,
		  						 baseContext,
                                     request,
		                             form,
		                             workflowTempHash,
                                     clientObject,
		                             new TemplateDataUtil.WFFormCompDetail(zcFormField, wfId, isFormulaCalc, isNewPopulation, false));
                        // Copies the record link id from its label key to its column key so that
                        // scripts find it under both names.
                        if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID))
                   		{
                   			workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID, workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
                   		}
                   		Resultant resultantObj = null;
                   		// Stateless forms key the primary key as "t_<linkName>_pk"; all other
                   		// forms use the form's primary-key column name.
                   		if (zcForm.isStatelessForm())
						{
							workflowTempHash.put("t_" + zcForm.getLinkName() + "_pk", pkValue);
						}
						else
						{
							workflowTempHash.put(zcForm.getPKColumnName(), pkValue);
						}

            	   // Walks every field of the form. Visible formula fields get a recalculated
            	   // value task, and dynamic lookup fields get a fresh filter-criteria task, so
            	   // one input can refresh several dependent fields.
            	   Iterator<ZCFormField> FieldItr =  zcForm.getFormFields();
            	   while(FieldItr.hasNext())
            	   {
            		 ZCFormField field = FieldItr.next();
            		 if(field.isFormulaField() && field.isFormulaVisible())
            		 {
            			 if(isNewPopulation)
            			 {
            				// The subform field takes precedence as the trigger. A formula field
            				// that is itself the trigger is skipped, so its own value is not
            				// recalculated.
            				ZCFormField zcField = zcSubFormField != null ? zcSubFormField : zcFormField;
           					if(zcField != null)
           					{
           						if(zcField.getFormComponentId().equals(field.getFormComponentId()))
           							continue;
           					}
		            		 Long fileID = field.getFormScriptWorkflowEntity().getFileId();
		            		 // Evaluates the field's formula file against the current template
		            		 // hash. A null or failed result adds no task and the loop moves on.
		            		 Resultant currentObj =  com.zoho.creator.deluge.execute.CalculateFormula.calculateFormulaWithWfTempVars(zcApp, zcForm, systemProps, workflowTempHash, fileID);
		            		 if(currentObj != null && !currentObj.isFailure())
		            		 {
		            			 // Converts the result using action type 25 and reads only the
		            			 // first JSON object. A task with code 12 is added only when that
		            			 // object carries a "fieldValue".
		            			 JSONArray resultJSON = ExecutionUtil.getResponse(currentObj, zcForm, field, null, null, 25, false, false, true);
		                         clientJson = resultJSON.getJSONObject(0);
							   if (clientJson.has("fieldValue")) {
		                         clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 12, clientJson.get("fieldValue"));
		                         }
		            		 }
            			 }
            			 else
            			 {
            				 // In the legacy case only formula workflows that the triggering field
            				 // refers to are run. Each one uses a fresh ExecuteWorkFlow, and its
            				 // value is read from the message's template data under the workflow
            				 // name and field label.
            				 Long workflowid = field.getFormScriptFieldEntity().getWorkflowId();
	            			   if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
	            	    	   {
	            				   exec = new ExecuteWorkFlow();
	            	    		   try
	            	    	 	  	{
		            	    		   exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
				        			   WorkFlowMessage wfMessage = exec.getMessage();
		            				   Object value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), field.getLabelName());
				        			   clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 12, value);

	            	    	 	  	}
	            	    	 	  catch(Exception e)
	            	    	 	  {
		            	            // A failing formula workflow is logged and skipped, so the
		            	            // remaining fields are still processed.
		            	            LOGGER.log(Level.SEVERE,"Error executing formula workflow ... ", e);
	            	    	 	  }

	            			   }
            			 }
            		 }
            		 else if(field.isDynamicLookupField() || field.isDynamicLookupCriteriaField())
            		 {
            			 if(isNewPopulation)
            			 {
            				 Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
                    		   // Lookup criteria are rebuilt only when the triggering field refers
                    		   // to this lookup's criteria file. Missing join details leave an
                    		   // empty join list rather than null.
                    		   if(zcFormField.getReferingFileWorkflowIDs().contains(fileID))
                    		   {
                    			   DelugeCriteriaService delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), zcApp, zcForm, systemProps, workflowTempHash, fileID, field.getFormComponentId(), null);
                    			   Map<String, Object> crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                    			   Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
								   List<Join> joinList = new ArrayList<Join>();
                    			   if(crAndJoinMap.get("joindetails") != null) {
									  joinList = (List<Join>) crAndJoinMap.get("joindetails");
									}
                    			   // The criteria, joins and the lookup's sort setting are wrapped
                    			   // together. Searchable lookups also get Range(0,201) before the
                    			   // task with code 122 is queued.
                    			   ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
                    			    if(field.getIsSearchableLookup())
                                    {
                                        nViewCriteria.setRange(new Range(0,201));
                                    }
                    			   clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 122, nViewCriteria);
                    		   }
            			 }
            			 else
            			 {
            				 Long workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
    	            		   if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
    	            	       {

							   exec = new ExecuteWorkFlow();
    	            	       try
    	            	       {
    	            	    	      exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
    	            	    		  WorkFlowMessage wfMessage = exec.getMessage();
    	    	            	      Map crAndJoinMap= wfMessage.getCriteriaAndJoinMap();
    	    	            	      // The legacy lookup path queues a task with code 9 and a
    	    	            	      // null value before the criteria task. Its join list sits
    	    	            	      // one level deeper, under "joinlist" inside the join-details
    	    	            	      // map.
    	    	            	      clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 9, null);
    	                              Criteria criteria = (Criteria)crAndJoinMap.get("criteria");
    	                              Map joinDetails = (Map)crAndJoinMap.get("joindetails");
    	                              List<Join> joinList = (List<Join>) joinDetails.get("joinlist");
    	                              ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
    	                              if(field.getIsSearchableLookup())
                                      {
                                          nViewCriteria.setRange(new Range(0,201));
                                      }
    	                              clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 122, nViewCriteria);
    	            	       }
    	            	       catch (Exception e)
    	            	       {
    	    	            		// A failing criteria workflow is logged, and the loop
    	    	            		// continues with the next field.
    	    	            		LOGGER.log(Level.SEVERE,"Error executing dynamic criteria workflow ... ", e);
    	            	       }
    	            	    }
            			 }
            		 }
            	   }
            	   // Turns every queued task into the JSON array that is written after the
            	   // branches below.
            	   resultantArray = clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(),zcApp.getApplicationId());
               }
               else
               {
            	   // Starts with an empty iterator so that an action type matched by no branch
            	   // runs no workflow at all.
            	   appWorkflowItr = new ArrayList<App_Workflows>().iterator();
                   if(actionType == 51) //Button Action
                   {
                       // Migrated apps take the button's workflow ids from the form and get them
                       // back sorted. Others walk the button-to-workflow mapping and keep only
                       // workflows whose status is 1.
                       if(zcApp.isWorkflowV2Migrated()){
                           List workflowIds = zcForm.getButtonWorkflowIds(formButton.getButtonId());
                           appWorkflowItr = zcApp.getWorkflowsInSortedOrder(workflowIds,1);
                       }
                       else {
                           List<App_Workflows> appWorkflowList = new ArrayList<App_Workflows>();
                           Iterator<Form_Button_Workflow> formButtonWflowIter = zcForm.getFormEventsDetails().getFormButtonWorkflowEntities(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
                           while(formButtonWflowIter.hasNext())
                           {
                               Form_Button_Workflow formButtonWF = formButtonWflowIter.next();
                               Long buttonWorkflowId = formButtonWF.getWorkflowId();
                               App_Workflows appWorkflow = zcApp.getWorkflowtEntity(buttonWorkflowId);
						       if(appWorkflow != null && appWorkflow.getStatus().intValue() == 1)
                                {
						           // The button id becomes the form component id of the client
						           // object for each kept workflow. The value set last is the one
						           // that remains.
						           clientObject.setFormComponentId(formButtonWF.getButtonId());
                                   appWorkflowList.add(appWorkflow);
                               }
                           }
                           appWorkflowItr = appWorkflowList.iterator();
                       }
                   }
                   else{
                       // Maps the record type to an event type: 1, 2 and 5 give 1, and 3 gives 2.
                       // Any other recType leaves 0; for example, recType 4 queries workflows with
                       // event type 0.
                       int eventType = 0 ;
                       switch (recType){
                           case 1:
                           case 2:
                           case 5:
                               eventType = 1 ;
                               break;
                           case 3:
                               eventType = 2 ;
                               break;
                       }
                       if(zcApp.isWorkflowV2Migrated()){
                           // Each field or form action type has its own workflow source. Action
                           // type 1000 matches no case here and keeps the empty iterator.
                           switch (actionType){
                               case 3:
                               case 14:
                                   appWorkflowItr = zcForm.getOnLoadWorkflows(eventType);
                                   break;
                               case 11:
                                   appWorkflowItr = zcFormField.getOnUserInputdWorkflows(eventType);
                                   break;
                               case 21:
                                   appWorkflowItr = zcFormField.getOnSubCompUserInputdWorkflows(eventType,zcSubFormField.getFormComponentId());
                                   break;
                               case 23:
                                   appWorkflowItr = zcFormField.getOnAddRowWorkflows(eventType);
                                   break;
                               case 24:
                                   appWorkflowItr =  zcFormField.getOnDeleteRowWorkflows(eventType);
                                   break;
                           }
                       }
                       else{
                           // Non-migrated apps load all workflows for the form and event type,
                           // whatever the action type.
                           appWorkflowItr = zcApp.getWorkflows(zcForm.getFormId(), eventType,1);
                       }
            	   }
                // The scope id that is passed to every client action script call below.
                Long scopeid =  Long.parseLong(baseContext.getSharedBy());
                // With new population, the hash is filled once, and only when there is at least
                // one workflow to run. The legacy action path instead refills it for each action
                // with that action's template id.
                if(appWorkflowItr.hasNext() && isNewPopulation){
                	TemplateDataUtil.fillWorkflowTempHash(zcForm,
		  						 baseContext,
                                     request,
		                             form,
		                             workflowTempHash,
                                     clientObject,
                                     new TemplateDataUtil.WFFormCompDetail(zcFormField, null, isFormulaCalc, isNewPopulation));
                }
                while(appWorkflowItr.hasNext())
                {
                	  	App_Workflows appWorkflows = (App_Workflows)appWorkflowItr.next();
            	   		ZCWorkflows zcWorkflow  = zcApp.getWorkflow(appWorkflows.getWorkflowId());
                        // When the app-version check passes and the workflow is a button-event
                        // workflow, it runs with custom processing off. Its response array is
                        // appended, and the checks below still apply to the same workflow.
                        if(ZohoCreatorUtil.isCreator5App(zcApp) && zcWorkflow.isButtonEventWorkflow()) {
                            WorkflowContext wfContext = new WorkflowContext(zcWorkflow);
                            wfContext.setExecCustomProcess(false);
                            wfContext.setValueMap(WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, zcWorkflow.getForm(),wfContext.getBaseContext(), zcWorkflow.getApplication().getApplicationLinkName()));
                            wfContext.setDelugeValueMap(wfContext.getValueMap());
                            zcWorkflow.execute(wfContext);
                            JSONArray wfResulTantArray = wfContext.getResponseArray();
                            resultantArray = appendResultants(resultantArray,wfResulTantArray);
                        }
                        // New-form workflows, except stateless button ones, run as a whole. The
                        // record link id and primary key are refreshed first, and row-level
                        // actions 21, 23 and 24 also get "rowNo" set to the request's row sequence
                        // id.
                        if (zcWorkflow.isNewFormWorkflow() && !zcWorkflow.isStatelessButtonWorkflow())
						{
							if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID))
						   	{
						    	workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID, workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
						  }
						  if (zcForm.isStatelessForm())
						  {
							  workflowTempHash.put("t_" + zcForm.getLinkName() + "_pk", pkValue);
						  }
						  else
						  {
							  workflowTempHash.put(zcForm.getPKColumnName(), pkValue);
						  }
						if (actionType == 23 || actionType == 24 || actionType == 21)
						{
							workflowTempHash.put("rowNo", rowseqID);
						}
						LOGGER.log(Level.SEVERE,"Workflow Execution Started:::{0}::WorkflowName:::{1}", new Object[] { zcWorkflow.getWorkflowId().toString(), zcWorkflow.getLinkName() });
						// Unlike the button case above, custom processing is on here, and the live
						// template hash and client object are attached so that the workflow can
						// add tasks directly.
						WorkflowContext context = new WorkflowContext(zcWorkflow);
							context.setLoginUserZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						context.setExecCustomProcess(true);
						context.setValueMap(WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, zcWorkflow.getForm(), context.getBaseContext(), zcWorkflow.getApplication().getApplicationLinkName()));
						context.setDelugeValueMap(context.getValueMap());
						context.setworkflowTempHash(workflowTempHash);
						context.setclientObject(clientObject);
						zcWorkflow.execute(context);
						resultantArray = appendResultants(resultantArray,context.getResponseArray());
                        }
                        else{
                            // Other workflows run their custom-process actions for this action
                            // type one at a time.
                            Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(actionType);
                            while (appWorkflowActionItr.hasNext())
                            {
                                App_Workflow_Actions wfaction = appWorkflowActionItr.next();
                                // Gathers the form component ids that this action is bound to.
                                List<Long> fieldList = new ArrayList<Long>();
                                Iterator<App_Workflow_Action_Fields> fieldIter = wfaction.getChildEntities("App_Workflow_Action_Fields", new String[] { "ACTION_ID" });
                                while (fieldIter.hasNext())
                                {
                                    App_Workflow_Action_Fields wfActionFields = fieldIter.next();
                                    fieldList.add(wfActionFields.getFormComponentId());
                                }
                                // For field and subform actions, an action runs only if it is
                                // bound to the triggering field and, when there is one, to the
                                // subform field too. For example, an action bound only to field A
                                // is skipped when field B triggered the event.
                                if ((DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType)) && zcFormField != null)
                                {
                                    if((fieldList.contains(zcFormField.getFormComponentId())) && (((zcSubFormField == null)|| fieldList.contains(zcSubFormField.getFormComponentId()))))
                                    	clientObject.setFormComponentId(zcFormField.getFormComponentId());
                                    else
                                        continue;
                                }
            		  clientObject.setActionScriptType(wfaction.getCustomProcessType());
            		  App_Workflow_Groups appWorkflowGroup =   wfaction.getGroupIdBean();
                      // An action whose group has a criteria id runs only if that criteria passes.
                      // The criteria script is generated and evaluated against a copy of the
                      // template hash, so the evaluation cannot change the hash.
                      Long criteriaExpId = appWorkflowGroup.getCriteriaId();
                      boolean isExecute = true;
                   if (criteriaExpId!=null)
                   {
                       String criteriaStr = null;
                       try
                       {
                           criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(baseContext.getSharedBy())), zcApp.getApplicationId());
                           CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
                           critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                           isExecute = critExec.evaluateCriteria(criteriaStr,new HashMap<String,Object>(workflowTempHash));
                       }
                       catch (Exception ex)
                       {
                           LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
                           isExecute = false;
                       }
                   }
            		  if(isExecute)
            		  {
            			  // The new-population path refreshes the record keys, runs the action's
            			  // script file, converts the result and appends it. The continue then
            			  // skips the legacy template execution below.
            			  if(isNewPopulation)
                		  {
            				  if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID))
	                        	{
	                        		workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID, workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
	                        	}
                    		  if (zcForm.isStatelessForm())
        					{
        						workflowTempHash.put("t_" + zcForm.getLinkName() + "_pk", pkValue);
        					}
        					else
        					{
        						workflowTempHash.put(zcForm.getPKColumnName(), pkValue);
        					}
            						LOGGER.log(Level.SEVERE,"WORKFLOW CLIENT EXECUTION log1::: :: "+actionType+" :: ");

                    		  Long fileId = wfaction.getCustomProcessId();
                    		  Resultant resultant;
                    			  // Field and row actions (11, 21, 23, 24) pass the triggering
                    			  // field's label to the script; other actions pass null. Only the
                    			  // row actions also set "rowNo".
                    			  if(actionType == 23 || actionType == 24 || actionType == 21 || actionType == 11)
                    			  {
                    				  if(actionType == 23 || actionType == 24 || actionType == 21)
                    					  workflowTempHash.put("rowNo", rowseqID);
                    				  LOGGER.log(Level.SEVERE,"WORKFLOW CLIENT EXECUTION log:if:::  :: "+actionType+" :: ");
                    				  resultant = DelugeExecution.executeClientActionScript(fileId, scopeid, zcApp, zcForm, zcFormField.getLabelName(), systemProps,WFHashHolder.getInstance(workflowTempHash), actionType);
                    			  }
                    			  else
                    			  {
                    				  LOGGER.log(Level.SEVERE,"WORKFLOW CLIENT EXECUTION log:else:::  :: "+actionType+" :: ");
                    				  resultant = DelugeExecution.executeClientActionScript(fileId, scopeid, zcApp, zcForm,null, systemProps,WFHashHolder.getInstance(workflowTempHash), actionType);
                    			  }
			                      JSONArray wfResulTantArray = generateNewPopulation(request, resultant, actionType, zcApp, zcForm, zcFormField, zcSubFormField, formButton, false,ErrorMap);
			                      resultantArray = appendResultants(resultantArray,wfResulTantArray);
			                      continue;
                		  }
                		  // The legacy path refills the hash with this action's template id before
                		  // each run, so one action's values do not leak into the next.
                		  workflowId = wfaction.getWorkflowTemplateId();
                		  LOGGER.log(Level.SEVERE,"WORKFLOW CLIENT EXECUTION ::: "+scopeid+" :: "+actionType+" :: "+workflowId);
	                      TemplateDataUtil.fillWorkflowTempHash(zcForm,
			  						 baseContext,
	                                     request,
			                             form,
			                             workflowTempHash,
	                                     clientObject,
	                                     new TemplateDataUtil.WFFormCompDetail(zcFormField, workflowId, isFormulaCalc, isNewPopulation));
	                      // Row and subform-field actions add the current row's data to the hash
	                      // under the subform label and row sequence id before the workflow runs.
	                      if(actionType == 21 || actionType == 23 || actionType == 24)
	                      {
	                    	  NewNViewClient.addRowData(workflowTempHash, zcFormField.getLabelName(), rowseqID, tableName, clientObject);
	                      }
	                     // The ExecuteWorkFlow returned here is reused as the input for the next
	                     // action.
	                     exec = zohoBean.executeClientWorkflow(exec, workflowId, workflowTempHash, clientObject,true);
	                        }
                }
            		}

                }
            }
                // New population returns the accumulated script results. Otherwise the response is
                // built from the tasks that the workflows queued in the holder.
                if(isNewPopulation)
                {
                	ClientTaskJSONConstructor.writeResponseAsJSON(response, resultantArray);
                    return null;
                }
             ClientTaskJSONConstructor.writeResponseAsJSON (response, clientTaskJSONConstructor.getJSONArray( clientObject.getHolderClass(), false, zcApp.getApplicationId()));
               return null;
            }
            else{
                // The legacy path for apps that fail the migration check runs exactly one
                // workflow, chosen by the event. The file-script case falls through to the code
                // after this block.
                if(!isNewPopulation){
                    ClientTaskJSONConstructor clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
                    if (recType == 3)
                    {
                       Long pkValue;
                       if(StringUtils.isNotBlank(request.getParameter("recordLinkID"))) {
                    	   SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
                    	   query.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
                    	   query.setCriteria(new Criteria(new Column(zcForm.getTableName(),DataModelConstants.COLUMN_RECORDLINKID ),new Long(request.getParameter("recordLinkID")),0));
                    	   DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
                    	    Row row = dataObj.getRow(zcForm.getTableName());
                    	     pkValue =  (Long)row.get(zcForm.getPKColumnName());
                    	} else {
                    		pkValue = Long.valueOf(request.getParameter("pkValue"));
                    	}
                       clientObject.setEditRecordDetails(true, pkValue);
                    }

                    // Finds the single workflow id for the event. Formula recalculation uses none,
                    // and each other case reads the first matching mapping entity: button, subform
                    // component action, field action by type, or form action by type.
                    Long workflowId;
                    if(isFormulaCalc)
                    {
                  	  actionType = 1000;
                  	  workflowId = null;
                    }
                    else if (formButton != null)
                    {
                		Iterator<Form_Button_WFlow> formButtonWflowIter;
                        actionType = 51;
                        formButtonWflowIter = zcForm.getFormEventsDetails().getFormButtonWflowEntities(Form_Button_WFlow.buttonIdEqual(formButton.getButtonId()));
                        // Only the first button workflow mapping is used; any further entries are
                        // ignored.
                        Form_Button_WFlow formButtonWflow = formButtonWflowIter.next();
                        workflowId = formButtonWflow.getWorkflowId();
                        clientObject.setActionScriptType(formButtonWflow.getEvent());
                        clientObject.setFormComponentId(formButtonWflow.getButtonId());
		                Hashtable valueHash = AppCreatorUtil.getValueTable(request);
		                valueHash.put("ZCGridActionForm",form);

		                Hashtable mulValueHash = AppCreatorUtil.getValuesTable(request);
		                DataObject formDO = PersistenceUtil.getFormDetails(zcForm.getFormId(), false);
		                List<String> errors = Validation.validateForm(formDO, zcForm.getFormId(), valueHash, mulValueHash, Boolean.valueOf(true),baseContext.getAdminUserMailId(),baseContext.getLoginUserMailId());
		                if(errors.size() > 0)
		                {
		                    writeFormValidationError(response, zcForm.getFormId(), errors);
		                    return null;
		                }
                    }
                    else if (zcSubFormField != null && zcFormField.isSubForm())
                    {
                        actionType = 21;
                        SubFormComp_CompAction subFormComp_CompAction = zcFormField.getSubFormCompCompAction(zcSubFormField.getFormComponentId(),actionType);
                        tableName = zcFormField.getRefFormTableName();
                        workflowId = subFormComp_CompAction.getWorkflowId();
                        clientObject.setActionScriptType(subFormComp_CompAction.getType());
                        clientObject.setFormComponentId(zcFormField.getFormComponentId());
                    }
                    else if (zcFormField != null)
                    {
                        if (zcFormField.isSubForm() && (rowActionType != null)) {
                            actionType = (rowActionType.equals("onaddrow")) ? 23 : 24;
                            tableName = zcSubForm.getTableName();
                        } else{
                            actionType =  11;//user input
                        }
                        // Field and row events take the field's first FormCompAction whose type
                        // equals the chosen action type, such as 23 for an added row.
                        Iterator<FormCompAction> iterator =(Iterator<FormCompAction>)zcFormField.getFormComponentEntity().getChildEntities("FormCompAction", "FORM_COMPONENT_ID", FormCompAction.typeEqual(Integer.valueOf(actionType)));
                        FormCompAction formCompAction = iterator.next();
                        workflowId = formCompAction.getWorkflowId();
                        clientObject.setActionScriptType(actionType);
                        clientObject.setFormComponentId(zcFormField.getFormComponentId());
                    }
                    else
                    {
                        actionType = recType == 3 ? 14 : 3;
                        Iterator<FormAction> iterator = (Iterator<FormAction>) zcForm.getFormEventsDetails().getFormActionEntities(actionType);
                       FormAction formAction = iterator.next();
                       workflowId = formAction.getWorkflowId();
                       clientObject.setActionScriptType(formAction.getEvent());

                    }
                    // The hash is filled once with the chosen workflow id, which is null for
                    // formula recalculation, before anything runs.
                    TemplateDataUtil.fillWorkflowTempHash(zcForm,
		  						 baseContext,
                                   request,
		                           form,
		                           workflowTempHash,
                                  clientObject,
		                           new TemplateDataUtil.WFFormCompDetail(zcFormField, workflowId, isFormulaCalc, isNewPopulation));
                    ExecuteWorkFlow exec = new ExecuteWorkFlow();
                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
                    if(isFormulaCalc)
                    {
                   	   // Same per-field refresh as the migrated formula path, but only for legacy
                   	   // workflows: visible formula fields and dynamic lookup fields that the
                   	   // triggering field refers to.
                   	   Iterator<ZCFormField> FieldItr =  zcForm.getFormFields();
                   	   while(FieldItr.hasNext())
                   	   {
                   		 ZCFormField field = FieldItr.next();
                   		 if(field.isVisibleFormulaField())
                   		 {
                            Long workflowid = field.getFormScriptFieldEntity().getWorkflowId();
                            if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
                             {
                                exec = new ExecuteWorkFlow();
                                try
                                {
                                    exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
                                    WorkFlowMessage wfMessage = exec.getMessage();
                                    Object value = wfMessage.getTemplateData(com.adventnet.appcreator.wel.util.CommonUtil.getWorkflowNameWithoutNSpace(workflowid), field.getLabelName());
                                    clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 12, value);
                                }
                                catch(Exception e)
                                {
                                    LOGGER.log(Level.SEVERE,"Error executing formula workflow ... ", e);
                                }

                             }
                   		 }
                   		 else if(field.isDynamicLookupField())
                   		 {
                   			 Long workflowid = field.getFormSelectWorkflowEntity().getWorkflowId();
          	            		   if(zcFormField.getReferingWorkflowIDs().contains(workflowid))
          	            	       {

							   exec = new ExecuteWorkFlow();
          	            	       try
          	            	       {
          	            	    	      exec.start("appcreatorgen", workflowid, workflowTempHash, clientObject, true, false,connectionInterface);
          	            	    		  WorkFlowMessage wfMessage = exec.getMessage();
          	    	            	      Map crAndJoinMap= wfMessage.getCriteriaAndJoinMap();
          	    	            	      clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 9, null);
          	                              Criteria criteria = (Criteria)crAndJoinMap.get("criteria");
          	                              Map joinDetails = (Map)crAndJoinMap.get("joindetails");
          	                              List<Join> joinList = (List<Join>) joinDetails.get("joinlist");
          	                              ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
          	                              if(field.getIsSearchableLookup())
                                            {
                                                nViewCriteria.setRange(new Range(0,201));
                                            }
          	                              clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 122, nViewCriteria);
          	            	       }
          	            	       catch (Exception e)
          	            	       {
          	    	            		LOGGER.log(Level.SEVERE,"Error executing dynamic criteria workflow ... ", e);
          	            	       }
          	            	    }
                   		 }
                   	   }
                    }
                    else
                    {
                     // Row and subform-field actions add the row data first, then the one chosen
                     // workflow is executed.
                     if(actionType == 21 || actionType == 23 || actionType == 24)
                     {
                   	  NewNViewClient.addRowData(workflowTempHash, zcFormField.getLabelName(), rowseqID, tableName, clientObject);
                     }
                    exec = zohoBean.executeClientWorkflow(exec, workflowId, workflowTempHash, clientObject,true);
                    }
                    // The queued tasks are written, and this path ends here.
                    ClientTaskJSONConstructor.writeResponseAsJSON(response, clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), false, zcApp.getApplicationId()));
                    return null;
                }
            }

            String fieldLinkName="";
            // The file-script path: the template hash is built from the system properties and the
            // request, and the primary-key keys are set in the same way as in the migrated path.
            HashMap<String,Object> systemProps = ExecutionUtil.getSystemPropertiesMap(baseContext,zcApp.getApplicationLinkName());
            workflowTempHash.putAll(systemProps);
            Long pkValue = -1L;
            if (recType == 3)
            {
               if(StringUtils.isNotBlank(request.getParameter("recordLinkID"))) {
            	   SelectQuery query = new SelectQueryImpl(Table.getTable(zcForm.getTableName()));
            	   query.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
            	   query.setCriteria(new Criteria(new Column(zcForm.getTableName(),DataModelConstants.COLUMN_RECORDLINKID ),new Long(request.getParameter("recordLinkID")),0));
            	   DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
            	    Row row = dataObj.getRow(zcForm.getTableName());
            	     pkValue =  (Long)row.get(zcForm.getPKColumnName());
            	} else {
            		pkValue = Long.valueOf(request.getParameter("pkValue"));
            	}
               clientObject.setEditRecordDetails(true, pkValue);
            }
            TemplateDataUtil.fillWorkflowTempHash(zcForm,
						  baseContext,
                          request,
		                  form,
		                  workflowTempHash,
                          clientObject,
		                  new TemplateDataUtil.WFFormCompDetail(zcFormField, null, isFormulaCalc, isNewPopulation));
            if(workflowTempHash.containsKey(DataModelConstants.LABEL_RECORDLINKID))
    		{
    			workflowTempHash.put(DataModelConstants.COLUMN_RECORDLINKID, workflowTempHash.get(DataModelConstants.LABEL_RECORDLINKID));
    		}
            Resultant resultantObj = null;
            if (zcForm.isStatelessForm())
			{
				workflowTempHash.put("t_" + zcForm.getLinkName() + "_pk", pkValue);
			}
			else
			{
				workflowTempHash.put(zcForm.getPKColumnName(), pkValue);
			}
            // Formula recalculation here evaluates every visible formula field, without skipping
            // the trigger. It rebuilds criteria only for lookup-criteria fields whose file the
            // triggering field refers to, then writes the tasks and returns.
            if(isFormulaCalc)
            {
          	  actionType = 1000;
              ClientTaskJSONConstructor clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
              org.json.JSONObject clientJson;
              Iterator<ZCFormField> FieldItr =  zcForm.getFormFields();
              while(FieldItr.hasNext())
              {
              	 ZCFormField field = FieldItr.next();
            	 fieldLinkName=field.getLabelName();
              	 if(field.isFormulaField() && field.isFormulaVisible())
              	 {
	            	 Long fileID = field.getFormScriptWorkflowEntity().getFileId();
	            	 Resultant currentObj =  com.zoho.creator.deluge.execute.CalculateFormula.calculateFormulaWithWfTempVars(zcApp, zcForm, systemProps, workflowTempHash, fileID);
       		    	if(currentObj != null && !currentObj.isFailure())
    		 		{
       			 		 JSONArray resultJSON = ExecutionUtil.getResponse(currentObj, zcForm, field, null, null, 25, false, false, true);
                         clientJson = resultJSON.getJSONObject(0);
                         if(clientJson.has("fieldValue"))
						 {
                         clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 12, clientJson.get("fieldValue"));
						 }
    		        }
              	 }
                 else if(field.isDynamicLookupCriteriaField())
                 {
                     Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
         			 if(zcFormField.getReferingFileWorkflowIDs().contains(fileID))
         			 {
         				 DelugeCriteriaService delugeCriteriaService = DelugeCriteriaService.getInstanceForLookupFilterCriteria(baseContext.getSharedBy(), zcApp, zcForm, systemProps, workflowTempHash, fileID, field.getFormComponentId(), null);
                         Map<String, Object> crAndJoinMap = delugeCriteriaService.getCriteriaAndJoin();
                         Criteria criteria = (Criteria) crAndJoinMap.get("criteria");
                         List<Join> joinList = new ArrayList<Join>();
                         if(crAndJoinMap.get("joindetails") != null) {
                             joinList = (List<Join>) crAndJoinMap.get("joindetails");
                         }
                         ClientTaskHolder.NViewCriteria nViewCriteria = new ClientTaskHolder.NViewCriteria(criteria, joinList, field.getFormSelectEntity().getSortEnabled());
                         if(field.getIsSearchableLookup())
                        {
                            nViewCriteria.setRange(new Range(0,201));
                        }
                         clientObject.getHolderClass().addTask(TemplateDataUtil.getFieldDetail(field), 122, nViewCriteria);
         			 }
                 }
            	 }
              ClientTaskJSONConstructor.writeResponseAsJSON (response, clientTaskJSONConstructor.getJSONArray( clientObject.getHolderClass(),zcApp.getApplicationId()));
              return null;
            }
            else if (formButton != null)
            {
                actionType = 51;
                fieldLinkName=formButton.getLabelName();
                Hashtable valueHash = AppCreatorUtil.getValueTable(request);
                valueHash.put("ZCGridActionForm",form);

                Hashtable mulValueHash = AppCreatorUtil.getValuesTable(request);
                DataObject formDO = PersistenceUtil.getFormDetails(zcForm.getFormId(), false);
                List<String> errors = Validation.validateForm(formDO, zcForm.getFormId(), valueHash, mulValueHash, Boolean.valueOf(true),baseContext.getAdminUserMailId(),baseContext.getLoginUserMailId());
                if(errors.size() > 0)
                {
                    writeFormValidationError(response, zcForm.getFormId(), errors);
                    return null;
                }
                ButtonFileAction buttonFileActionRow = (ButtonFileAction) zcForm.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
                resultantObj = DelugeExecution.executeOnClickScript(buttonFileActionRow.getFileId(), Long.valueOf(baseContext.getSharedBy()), zcApp, zcForm, systemProps, WFHashHolder.getInstance(workflowTempHash));
            }
            else if (zcSubFormField != null && zcFormField.isSubForm())
            {
            	 // Subform-field input takes the admin user id and app name from the system
            	 // properties and passes both the subform's and the inner field's labels to the
            	 // script.
            	 Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
    	        	String applink = systemProps.get("System.appname").toString();
                actionType = 21;
                fieldLinkName= zcFormField.getLabelName()+"'s "+zcSubFormField.getLabelName();
                workflowTempHash.put("rowNo", rowseqID);
                resultantObj= DelugeExecution.executeDelugeScriptOnUserInputC4(zuid, applink, zcForm.getFormLinkName(), zcFormField.getLabelName(), zcSubFormField.getLabelName(), systemProps, workflowTempHash, actionType);
            }
            else if (zcFormField != null)
            {
            	fieldLinkName= zcFormField.getLabelName();
                // Subform row events store the row sequence id as "rowNo". "onaddrow" runs the
                // add-row script (23); any other row action runs the delete-row script (24).
                if (zcFormField.isSubForm() && (rowActionType != null)) {
                    workflowTempHash.put("rowNo", rowseqID);
                    if (rowActionType.equals("onaddrow")) {
                        actionType = 23;
                        Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
        		    	String applink = systemProps.get("System.appname").toString();
                        resultantObj = DelugeExecution.executeDelugeScriptOnUserInputC4(zuid, applink, zcForm.getFormLinkName(), zcFormField.getLabelName(), null, systemProps,workflowTempHash, actionType);
                    } else {
                        actionType = 24;
                        Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
        		    	String applink = systemProps.get("System.appname").toString();
                        resultantObj = DelugeExecution.executeDelugeScriptOnUserInputC4(zuid, applink, zcForm.getFormLinkName(), zcFormField.getLabelName(), null, systemProps, workflowTempHash, actionType);
                    }
                } else{
                    // Plain field input runs the field's user-input script, scoped by the
                    // shared-by id and the app link name.
                    actionType = 11;
                    Long zuid = Long.valueOf(systemProps.get("System.adminZUID").toString());
    		    	String applink = systemProps.get("System.appname").toString();
                    resultantObj = DelugeExecution.executeDelugeScriptOnUserInputC4(Long.valueOf(baseContext.getSharedBy()), zcApp.getApplicationLinkName(), zcForm.getFormLinkName(), zcFormField.getLabelName(), null, systemProps, workflowTempHash, actionType);
                }
            }
            else if (recType == 3)
            {
            	// Load scripts run only if the form has one for the mode: edit-mode load (14) or
            	// add-mode load (3). Otherwise the result stays null and an empty array is
            	// written.
            	if(zcForm.hasEditOnLoadFile()){
            		actionType = 14;
            		resultantObj = DelugeExecution.executeDelugeScriptOnLoadC4(Long.valueOf(baseContext.getSharedBy()), zcApp, zcForm, systemProps, workflowTempHash, actionType);
            	}
            }
            else
            {
            	if(zcForm.hasAddOnLoadFile()){
            		actionType = 3;
            		resultantObj = DelugeExecution.executeDelugeScriptOnLoadC4(Long.valueOf(baseContext.getSharedBy()), zcApp, zcForm, systemProps, workflowTempHash, actionType);
            	}
            }
            // Converts the single script result, which may be null, into the response array and
            // writes it.
            JSONArray resultantArray = generateNewPopulation(request, resultantObj, actionType, zcApp, zcForm, zcFormField, zcSubFormField, formButton, false,ErrorMap);
            ClientTaskJSONConstructor.writeResponseAsJSON(response, resultantArray);
            return null;
        }
        catch (ExecutionException eex)
        {
            LOGGER.log(Level.SEVERE,"Exception",eex);
            JSONArray responseJSON = new JSONArray();
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("message","<b>Error Details</b><br><br>Error occurred while executing the script.");
                responseJSON.put(json);
                ClientTaskJSONConstructor.writeResponseAsJSON (response, responseJSON);
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE,"Error...",e);
            }
            return null;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Error...",ex);
            String errorMsg;
            // Work-engine errors get a message built for the user and app, and their details are
            // uploaded together with the collected ErrorMap. Data-transform errors pass their own
            // message through unchanged.
            if (ex instanceof WorkEngineException)
            {
                errorMsg = ErrorMessage.getErrorMessage((WorkEngineException)ex,baseContext.getSharedBy(),
                        baseContext.getLoginUser().getZuid().toString(),
                        zcApp.getApplicationId());

                ExecutionUtil.uploadLogs(actionType, zcApp.getApplicationId(), zcForm.getFormId(), zcFormField, zcSubFormField, formButton, ex, ErrorMap);
            }
            else if(ex instanceof TemplateDataUtil.DataTransformerException){
                errorMsg = ex.getMessage();
            }
            else if (actionType == 51)
            {
                errorMsg = "<br>Error at on click script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
            }
            else if ((actionType == 11) ||(actionType == 21))
            {
                errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on user input script.";
            }
            else if (actionType == 23)
            {
                errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on add row script.";
            }
            else if (actionType == 24)
            {
                errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on delete row script.";
            }
            else if ((actionType == 14)||(actionType == 3))
            {
                errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on load script.";
            }else if(actionType == 1000){
                errorMsg = "<b>Error Details</b><br><br>Error Executing the Formula Calculation script.";
            }
            else
            {
                errorMsg = "<b>Error<b/>";
            }
            // The error goes out as a one-element array whose object holds only "message".
            JSONArray responseJSON = new JSONArray();
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("message",errorMsg);
                responseJSON.put(json);
                ClientTaskJSONConstructor.writeResponseAsJSON (response, responseJSON);
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE,"Error...",e);
            }
            return null;
        }
    }
    /**
     * Turns one script Resultant into response JSON. A null result gives an empty array. The last
     * flag is true only when the request comes from a mobile, iPhone or iPad client and
     * zc_mversion equals "v1", ignoring case.
     */
    private static JSONArray  generateNewPopulation(HttpServletRequest request, Resultant resultantObj,int actionType,ZCApplication zcApp, ZCForm zcForm, ZCFormField zcFormField, ZCFormField zcSubFormField, Form_Button formButton,boolean isApi,HashMap ErrorMap)  throws Exception
    {
    	JSONArray resultantArray = new JSONArray();
    	if(resultantObj!=null){
      	  boolean isLatestVersion = ((LiveUtil.isMobile(request) || AppCreatorUtil.isIphone(request) || AppCreatorUtil.isIpad(request)) && "v1".equalsIgnoreCase(request.getParameter("zc_mversion")));
    		  resultantArray= 	 ExecutionUtil.getResponse(resultantObj, zcForm, zcFormField, zcSubFormField, formButton, actionType, isApi, true, isLatestVersion);
    	    }
        return resultantArray;
    }

    /**
     * Writes a single task with code 1007 whose "errors" array holds one object per error. Each
     * error string is split at its first "*": for example, "Name*Enter a value" becomes
     * {"Name":"Enter a value"}. A string without "*" makes substring throw.
     */
    private static void writeFormValidationError(HttpServletResponse response, Long formID, List<String> errors) throws JSONException, IOException {
        JSONArray responseJSON = new JSONArray();
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("task", 1007);
        JSONArray errorJSONArr = new JSONArray();
        for(final String errorStr:errors)
        {
            final String labelName= errorStr.substring(0,errorStr.indexOf("*"));
            final String error=errorStr.substring(errorStr.indexOf("*")+1);
            // An anonymous JSONObject subclass whose initializer block adds the single
            // label-to-message pair.
            errorJSONArr.put(new org.json.JSONObject(){
                {
                    put(labelName,error);
                }
            });
        }
        json.put("errors",errorJSONArr);
        responseJSON.put(json);
        ClientTaskJSONConstructor.writeResponseAsJSON (response, responseJSON);
    }
    /**
     * Appends the items of the second array to the first and returns the first, so callers keep
     * adding to one array. For example, appending [c] to [a,b] gives [a,b,c]. An empty second
     * array leaves the first as it was.
     */
    private JSONArray appendResultants(JSONArray allresultant,JSONArray resultant) throws JSONException {
        for(int i=0;i<resultant.length();i++)
        {
            Object res = resultant.get(i);
            allresultant.put(res);
        }
        return allresultant;
    }


}
