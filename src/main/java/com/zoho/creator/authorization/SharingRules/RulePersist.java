/*
 * Writes one rule's changes into the batch DataObject held by the parent
 * SharingRulesUpdateContext, as a commons-chain filter run with a RuleContext. execute fetches the
 * shared DataObject, then by the parent's action adds a new Sharing_Rules row, rewrites an
 * existing one, or only renames it; DELETE has no branch here. For create and update,
 * populateUniqueResources first resolves the shared-from and shared-to resource ids by reusing a
 * stored Unique_Resources row or one pending in the same DataObject, or else adding the context's
 * prepared row. Both methods return false, so the chain goes on to its next command.
 */
package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class RulePersist implements Filter
{
	private static Logger logger = Logger.getLogger(RulePersist.class.getName());
	Persistence pers = AppCreatorUtil.getPersistence();
	/**
	 * Per-call working state held in fields: execute and populateUniqueResources overwrite these
	 * on each run, so their values belong to the last rule processed.
	 */
	String sharedFromColumn = null;
	String sharedToColumn = null;
	Long sharedFromId = null;
	Long sharedToId = null;
	Criteria fromCri = null;
	Criteria toCri = null;
	Integer sharedFromType;
	Integer sharedToType;
	DataObject dobj;
	Row sharedFromRow = null;
	Row sharedToRow = null;
	
	@Override
	public boolean execute(Context context) throws Exception
	{
		RuleContext ruleContext = (RuleContext) context;
		SharingRulesUpdateContext mainContext = ruleContext.getParentRuleContext();
		Long pageCompId = null;
		Long loginUserId = null;
		// Shared by every rule of the batch; the first rule triggers the load or construction, and
		// later rules see the rows earlier ones added or changed.
		dobj = mainContext.getDataObject();
		logger.log(Level.INFO, "executing {0} ", this.getClass().getName());
		// Holds milliseconds since the epoch; one reading serves both stamps, so a created row
		// gets equal created and modified times.
		Long currentTimeSec =  System.currentTimeMillis();
		switch(mainContext.getAction())
		{
		case CREATE:
			
			// Type strings must be numeric; null or non-numeric text makes parseInt throw
			// NumberFormatException and stops this rule.
			sharedFromType = Integer.parseInt(ruleContext.getSharedFromType());
			sharedToType = Integer.parseInt(ruleContext.getSharedToType());
			pageCompId = ruleContext.getPageCompId();
			loginUserId = mainContext.getLoginUserId();
			
			// Must run before the row is built, because it fills in the resource ids read just
			// below when the context does not yet have them.
			populateUniqueResources(ruleContext, mainContext, sharedFromType, sharedToType);
			
			Row sharingRuleRow = new Row("Sharing_Rules");
	        sharingRuleRow.set("RULE_NAME", ruleContext.getRuleName());
	        sharingRuleRow.set("PAGE_COMPONENT_ID", pageCompId);
	        sharingRuleRow.set("SHARE_FROM_ID", ruleContext.getSharedFromResourceId());
	        sharingRuleRow.set("SHARE_TO_ID", ruleContext.getSharedToResourceId());
	        sharingRuleRow.set("PERMISSION_TYPE", ruleContext.getPermissionType());
	        sharingRuleRow.set("ISSUPERIORSALLOWED", false);
	        sharingRuleRow.set("STATUS", 1);
	        sharingRuleRow.set("CREATED_BY", loginUserId);
	        sharingRuleRow.set("MODIFIED_BY", loginUserId);
	        sharingRuleRow.set("CREATED_DATETIME", currentTimeSec);
	        sharingRuleRow.set("MODIFIED_DATETIME", currentTimeSec);
	        dobj.addRow(sharingRuleRow);
	        
	     
			break;
			
		case UPDATE:
			
			sharedFromType = Integer.parseInt(ruleContext.getSharedFromType());
			sharedToType = Integer.parseInt(ruleContext.getSharedToType());
			pageCompId = ruleContext.getPageCompId();
			loginUserId = mainContext.getLoginUserId();
			
			populateUniqueResources(ruleContext, mainContext, sharedFromType, sharedToType);
			
			// Relies on getDataObject having loaded this rule's row, either by id or by name and
			// page component.
			sharingRuleRow = dobj.getRow("Sharing_Rules", CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), ruleContext.getRuleId(), 0));
			sharingRuleRow.set("RULE_NAME", ruleContext.getRuleName());
	        // A missing page component keeps the stored value, while every other field is
	        // overwritten, so a null in the context is written as null.
	        if(pageCompId != null)
	        {
	        	sharingRuleRow.set("PAGE_COMPONENT_ID", pageCompId);
	        }
	        sharingRuleRow.set("SHARE_FROM_ID", ruleContext.getSharedFromResourceId());
	        sharingRuleRow.set("SHARE_TO_ID", ruleContext.getSharedToResourceId());
	        sharingRuleRow.set("PERMISSION_TYPE", ruleContext.getPermissionType());
			sharingRuleRow.set("MODIFIED_BY", loginUserId);
			sharingRuleRow.set("MODIFIED_DATETIME", currentTimeSec);
			dobj.updateRow(sharingRuleRow);
			
			break;
			
		case UPDATENAME:
			
			// A rename changes only the name and modification stamps, the same columns the
			// UPDATENAME load selects, and skips resource resolution.
			loginUserId = mainContext.getLoginUserId();
			
			sharingRuleRow = dobj.getRow("Sharing_Rules", CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), ruleContext.getRuleId(), 0));
			sharingRuleRow.set("RULE_NAME", ruleContext.getRuleName());
			sharingRuleRow.set("MODIFIED_BY", loginUserId);
			sharingRuleRow.set("MODIFIED_DATETIME", currentTimeSec);
			dobj.updateRow(sharingRuleRow);
			
			break;
			
		}
			
		
		// Returning false lets the chain continue with its next command.
		return false;
	}

	/**
	 * Ids already on the context are kept. Otherwise each side is looked up in the stored table,
	 * then among rows pending in dobj, and finally the context's prepared row is added to dobj;
	 * the chosen row's RESOURCE_ID is copied back to the context.
	 */
	private void populateUniqueResources(RuleContext ruleContext, SharingRulesUpdateContext mainContext, Integer sharedFromType, Integer sharedToType) throws Exception {
		// Reset so a row found for an earlier rule is never reused for this one.
		sharedFromRow = null;
		sharedToRow = null;
		
		if(ruleContext.getSharedFromResourceId() == null)                            //set either new row or existing row
		{
			Criteria fromCriteria = ruleContext.getSharedFromCri();
			// Only rule type "1" looks for a stored shared-from resource; other types go straight
			// to the pending rows. A null rule type throws NullPointerException here.
			if(ruleContext.getRuleType().equals("1"))
			{
				DataObject sharedFromDobj = pers.get("Unique_Resources", fromCriteria);
				if(sharedFromDobj != null && !sharedFromDobj.isEmpty())
				{
					sharedFromRow = sharedFromDobj.getFirstRow("Unique_Resources");
				}
			}
			if(sharedFromRow == null)
			{
				// Checking dobj lets two rules in one batch that name the same new resource share
				// one pending row instead of adding it twice; without criteria this step is
				// skipped.
				sharedFromRow = fromCriteria == null ? null : dobj.getRow("Unique_Resources", fromCriteria);
				if(sharedFromRow == null)
				{
					sharedFromRow = ruleContext.getSharedFromRow();
					dobj.addRow(sharedFromRow); 
				}
			}
			ruleContext.setSharedFromResourceId(sharedFromRow.get("RESOURCE_ID"));
		}
        
        if(ruleContext.getSharedToResourceId() == null)                            //set either new row or existing row
        {
        	Criteria toCriteria = ruleContext.getSharedToCri();
        	// Unlike the shared-from side, the stored lookup runs for every rule type and the
        	// criteria are not checked for null.
        	DataObject sharedToDobj = pers.get("Unique_Resources", toCriteria);
        	if(sharedToDobj != null && !sharedToDobj.isEmpty())
			{
				sharedToRow = sharedToDobj.getFirstRow("Unique_Resources");
			}
        	if(sharedToRow == null)
        	{
        		sharedToRow = dobj.getRow("Unique_Resources", toCriteria);
        		if(sharedToRow == null)
        		{
        			sharedToRow = ruleContext.getSharedToRow();
        			dobj.addRow(sharedToRow); 
        		}
        	}
        	ruleContext.setSharedToResourceId(sharedToRow.get("RESOURCE_ID"));
        }        
	}

	/**
	 * Nothing is recovered here; returning false reports any exception as not handled.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		logger.log(Level.INFO,"executing postprocess in {0}", this.getClass().getName());
		return false;
	}

}
