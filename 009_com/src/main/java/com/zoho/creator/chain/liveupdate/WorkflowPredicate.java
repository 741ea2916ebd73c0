/*
 * Decides whether a workflow's criteria hold for a context, which may be a WorkflowContext or a
 * FormRecordContext that wraps one. The script comes from common-DB metadata for the workflow
 * group, or is generated from the id and the workspace, depending on the population flow. When the
 * context has a form, referenced date and date-time strings in a copied value map become
 * Timestamps, and empty strings become the field's column default. The script is then run over
 * that map. A null id always matches, and any exception is logged at SEVERE and yields false.
 */
package com.zoho.creator.chain.liveupdate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.deluge.CriteriaExecutor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

public class WorkflowPredicate implements Predicate {
	
	private static Logger logger = Logger.getLogger(DelugeRulePredicate.class.getName());
	
	/**
	 * Source of the criteria group, form name, app id and application (date format, time zone)
	 * used during evaluation.
	 */
	private final ZCWorkflows workflow;
	
	private Long criteriaExpId;
	
    public WorkflowPredicate(Long criteriaExpId, ZCWorkflows workflow) {
        this.criteriaExpId = criteriaExpId;
        this.workflow = workflow;
    }

    public boolean evaluate(Object context) {
    	boolean result = false;
        if (criteriaExpId == null) {
            return true;
        }
        try { 
        	WorkflowContext workflowContext = null;
			// Any other context type leaves workflowContext null, so the getValueMap call below
			// throws and the catch returns false.
			if(context instanceof WorkflowContext) {
			     
				workflowContext = (WorkflowContext) context;
			}
			else if(context instanceof FormRecordContext) {
				
				 FormRecordContext recordContext = (FormRecordContext) context;
				 workflowContext = recordContext.getWorkflowContext();
			}
           App_Workflow_Groups appWorkflowGroup = workflow.getGroupEntityWithCriteriaId(criteriaExpId);
           // In the common-DB flow the script is read from the group entity found by the criteria
           // id; otherwise it is generated from the id, the current space id and the workflow's
           // app id.
           String criteriaStr = PlatformFilePopulationUtil.isCommonDBFlow() ?
        		   CmnDBMetaManager.getCriteriaScript(appWorkflowGroup,workflow.getFormName()) : 
        			   FilePopulationUtil.generateScript(criteriaExpId, AppCreatorUtil.getZohoSpaceId(), workflow.getAppId());
    	   
           ZCApplication zcApp = workflow.getApplication();
           // Working on a copy means the conversions below change only what the criteria see, not
           // the context's own values.
           HashMap<String, Object> valueMap = new HashMap<>(workflowContext.getValueMap());
           // The executor receives this same map instance, which the loop below then edits in
           // place.
           CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat(),valueMap);
           
           if(workflowContext.getForm() != null) {
	           SimpleDateFormat dateFormatter = new SimpleDateFormat(zcApp.getDateFormat());
	           // The date-time pattern is the date pattern with " HH:mm:ss" appended, so
	           // "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss".
	           SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
	           // Parsing the script against the form yields the field link names it references,
	           // and only those values are converted.
	           CriteriaObject cObj = new CriteriaObject(criteriaStr, workflowContext.getForm(), zcApp.getDateFormat(), zcApp.getTimeZone());
	           for(String comp : cObj.getCriteriaComponentList()) {
        	   	ZCFormField field = workflowContext.getForm().getFormField(comp);
        	   	// Only non-empty strings are parsed; text that does not fit the pattern throws
        	   	// ParseException, which ends evaluation as false.
        	   	if(valueMap.get(comp) instanceof String && StringUtils.isNotEmpty((String) valueMap.get(comp))) {
	        		// 10: date field
	        		if(field.getComponentType().getIntValue() == 10) {
	        			String dateValue = (String) valueMap.get(comp);
	        			Date date = dateFormatter.parse(dateValue);
	        			Timestamp time = new Timestamp(date.getTime());
	        			valueMap.put(comp, time);
	        		}
	        		// 22: date-time field
	        		else if(field.getComponentType().getIntValue() == 22) {
	        			String dateValue = (String) valueMap.get(comp);
	        			Date date = dateTimeFormatter.parse(dateValue);
	        			Timestamp time = new Timestamp(date.getTime());
	        			valueMap.put(comp, time);
	        		}
	        	}
	        	// Runs for every referenced field after any conversion, so a field left as "" is
	        	// compared using its column default instead.
	        	if(valueMap.get(comp).equals("")) {
	        		valueMap.put(comp, ComponentUtil.getColumnDefaultValueForExecution(field));
	        	}
	        }
           }
           
           result = critExec.evaluateCriteria(criteriaStr,valueMap);
        } catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
        } 
        return result;
    }
    
}
