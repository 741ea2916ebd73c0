/*
 * Tests a Deluge criteria against one record of a live update as a commons-collections Predicate.
 * A null criteria id passes; otherwise it takes the form and application from the record's main
 * context and passes the record's workflow template variables to DelugeCriteria. Any exception,
 * including a failed cast when the argument is not a FormRecordContext, is logged at INFO level
 * and the result is false.
 */
package com.zoho.creator.chain.liveupdate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;

public class DelugeRulePredicate implements Predicate {

	
	private static final Logger LOGGER = Logger.getLogger(DelugeRulePredicate.class.getName());
	
	private final Long criteriaExpId;
	
	
	private boolean isNewPopulation = false;
	public DelugeRulePredicate(Long criteriaExpId){
		this.criteriaExpId = criteriaExpId;
	}
	public DelugeRulePredicate(Long criteriaFileId,boolean isNewPopulation) {
		this.criteriaExpId = criteriaFileId;
		this.isNewPopulation = isNewPopulation;
	}
	@Override
	public boolean evaluate(Object obj) {
		boolean result = false;
		// No criteria means every record matches.
		if(criteriaExpId == null){
			return true;
		}
		try {
			FormRecordContext recordContext = (FormRecordContext)obj;
			
			LiveUpdateContext mainContext = recordContext.getMainContext();
			ZCForm form = mainContext.getForm();
			ZCApplication app = form.getApplication();
			// The record's own template variables become the hash the criteria is evaluated
			// against.
			Hashtable workflowTempHash = recordContext.getWorkflowTemplateVars();
			result  = (Boolean) DelugeCriteria.getBooleanCriteria(criteriaExpId, AppCreatorUtil.getZohoSpaceId(),app,form,
					ExecutionUtil.getSystemPropertiesMap(mainContext.getBaseContext(), app.getApplicationLinkName()),
					WFHashHolder.getInstance(workflowTempHash));
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, e.getMessage(), e);
		}
		
		return result;
	}

}
