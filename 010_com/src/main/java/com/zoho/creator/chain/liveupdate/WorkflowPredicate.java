/*
 * Decides whether a workflow's criteria hold for a given context, acting as a commons-collections
 * Predicate. A null criteria id always passes. Otherwise it takes a WorkflowContext, given
 * directly or pulled from a FormRecordContext, and evaluates the criteria by one of two paths
 * chosen by a feature flag. One path builds a criteria script and runs it with CriteriaExecutor
 * over a converted copy of the values, the other hands the criteria id to DelugeCriteria.
 */
package com.zoho.creator.chain.liveupdate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.CriteriaExecutor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

public class WorkflowPredicate implements Predicate{

	private static Logger logger = Logger.getLogger(WorkflowPredicate.class.getName());
	
	private Long criteriaExpId;
	
	private final ZCWorkflows workflow;
	
	public WorkflowPredicate(Long criteriaExpId, ZCWorkflows workflow){
		this.criteriaExpId = criteriaExpId;
		this.workflow = workflow;
	}
	
	@Override
	public boolean evaluate(Object context) 
	{		
		boolean result = false;
		// Checked before the workflow is touched, so a predicate without criteria never fails or
		// reads the application.
		if(criteriaExpId == null)
		{
			return true;
		}
		try{
			WorkflowContext workflowContext = null;
			ZCApplication zcApp = workflow.getApplication();
			if(context instanceof WorkflowContext)
			{
				workflowContext = (WorkflowContext)context;
			}
			else if(context instanceof FormRecordContext)
			{
					FormRecordContext formRecordContext = (FormRecordContext) context;
					workflowContext = formRecordContext.getWorkflowContext();
			}
			// Copying the map keeps the date conversions and default substitutions below out of
			// the context's own map.
			HashMap<String, Object> valueMap = new HashMap<String,Object> (workflowContext.getValueMap());
			// Flag disabled uses the script path, flag enabled uses DelugeCriteria.
			if (!FeatureUtil.isFeatureEnabled(548)) {
				String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId,
						AppCreatorUtil.getZohoSpaceId(),workflow.getAppId());
				CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat(),valueMap);
				critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
				if(workflowContext.getForm() != null){
					//This is for type casting date and datetime fields
					SimpleDateFormat dateFormatter = new SimpleDateFormat(zcApp.getDateFormat());
					// With an app date format such as "dd-MM-yyyy" this pattern becomes
					// "dd-MM-yyyy HH:mm:ss".
					SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(zcApp.getDateFormat()+" HH:mm:ss");
					CriteriaObject cObj = new CriteriaObject(criteriaStr,workflowContext.getForm(),zcApp.getDateFormat(),zcApp.getTimeZone());
					// Only components named in the criteria are converted; other map values stay
					// as they were.
					for(String comp:cObj.getCriteriaComponentList()){
						ZCFormField field = workflowContext.getForm().getFormField(comp);
						// Only non-empty strings are parsed, so values that are already objects
						// pass through unchanged.
						if(valueMap.get(comp) instanceof String && StringUtils.isNotEmpty((String)valueMap.get(comp))){

							// Component type value 10 is parsed with the date-only pattern, 22
							// with the date-time pattern, and the Timestamp replaces the string.
							if(field.getComponentType().getIntValue() == 10){
								String dateValue = (String) valueMap.get(comp);

								Date date = dateFormatter.parse(dateValue);
								Timestamp time = new Timestamp(date.getTime());
								valueMap.put(comp,time);
							}else if(field.getComponentType().getIntValue() == 22){
								String dateValue = (String) valueMap.get(comp);
								Date date = dateTimeFormatter.parse(dateValue);
								Timestamp time = new Timestamp(date.getTime());
								valueMap.put(comp,time);
							}
						}
						// An empty string is swapped for the column's execution default, so the
						// criteria compare against that default rather than "".
						if("".equals(valueMap.get(comp))){
							valueMap.put(comp,ComponentUtil.getColumnDefaultValueForExecution(field));
						}
					}
				}
				result = critExec.evaluateCriteria(criteriaStr, valueMap);
			}
			else {
				// This path skips the value-map conversion and evaluates by id with system
				// properties and the workflow's temp hash.
				result = (Boolean) DelugeCriteria.getBooleanCriteria(criteriaExpId, AppCreatorUtil.getZohoSpaceId(),
						zcApp, workflowContext.getForm(), ExecutionUtil.getSystemPropertiesMap(workflowContext.getBaseContext(),zcApp.getApplicationLinkName()),
						WFHashHolder.getInstance(workflowContext.getworkflowTempHash()));
			}
		}
		catch(Exception e){
			// Any exception, including a date parse failure, is logged and leaves result false, so
			// the criteria count as not met.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		
		return result; 
	}

}
