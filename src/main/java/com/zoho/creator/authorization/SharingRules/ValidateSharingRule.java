/*
 * Validates one sharing rule inside a commons-chain run by checking its name and its parameters
 * against rows already in Sharing_Rules. execute casts the chain context to RuleContext and reads
 * the action from the parent SharingRulesUpdateContext. CREATE runs both checks. UPDATE checks the
 * name only when it changed, then checks the parameters while excluding the rule's own id.
 * UPDATENAME checks only a changed name. A clash is reported by adding a localized message to the
 * parent context's errors and logging it. execute ignores the helpers' booleans and always returns
 * false, so the chain goes on to later commands.
 */
package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateSharingRule implements Filter {
	private static Logger logger = Logger.getLogger(ValidateSharingRule.class.getName());

	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing {0} ",this.getClass().getName());
		RuleContext ruleContext = (RuleContext)context;
		SharingRulesUpdateContext mainContext = ruleContext.getParentRuleContext();
		// An action not listed here runs no check at all.
		switch(mainContext.getAction()){
			case CREATE : {
								validateSharingRuleName(ruleContext,mainContext);
								validateSharingRuleParams(ruleContext,mainContext,false);
								break;
							}
			case UPDATE : {
								// A null or unchanged old name skips the name check, since the
								// lookup could otherwise find the rule's own row and report it as
								// a duplicate.
								if(ruleContext.getOldRuleName() != null)
								{	
									if(!ruleContext.getOldRuleName().equals(ruleContext.getRuleName()))	
									{
										validateSharingRuleName(ruleContext,mainContext);
									}
								}
								validateSharingRuleParams(ruleContext,mainContext,true);
								break;
							}
			case UPDATENAME : {
								if(ruleContext.getOldRuleName() != null)
								{	
									if(!ruleContext.getOldRuleName().equals(ruleContext.getRuleName()))	
									{
										validateSharingRuleName(ruleContext,mainContext);
									}
								}
								break;
							}
			
		}
		
		return false;
	}
	
	/**
	 * Finds any existing rule with the same name under any of the parent context's page component
	 * ids; when one exists, it records the samename error and returns true.
	 */
	private boolean validateSharingRuleName(RuleContext ruleContext,SharingRulesUpdateContext mainContext) throws Exception{
		
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		ruleQuery.addSelectColumn(new Column("Sharing_Rules","SHARING_RULE_ID"));
		
		// comparator 0 = equal, 8 = in
		Criteria criteria = CDACriteria.get(new Column("Sharing_Rules","RULE_NAME"),ruleContext.getRuleName(),0);
		criteria = criteria.and(CDACriteria.get(new Column("Sharing_Rules","PAGE_COMPONENT_ID"),mainContext.getPageCompIds().toArray(),8));
		
		ruleQuery.setCriteria(criteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(ruleQuery);
		if(!dataObject.isEmpty())
		{
			mainContext.addError(AppCreatorUtil.getMessage(request,"zc.settings.builder.users.datasharing.samename"));
			logger.log(Level.SEVERE,"Error in validateSharingRuleName - {0,e}",ruleContext.getRuleName());
			return true;
		}
		return false;
	}
	
	/**
	 * Finds another rule with the same page component, permission type, source and target; when
	 * one exists, it records the sameconfig error and returns true.
	 */
	private boolean validateSharingRuleParams(RuleContext ruleContext,SharingRulesUpdateContext mainContext,boolean isUpdate ) throws Exception{
		
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		ruleQuery.addSelectColumn(new Column("Sharing_Rules","SHARING_RULE_ID"));
		
		// comparator 0 = equal, 1 = not equal
		Criteria ruleParamCriteria = CDACriteria.get(new Column("Sharing_Rules","PAGE_COMPONENT_ID"),ruleContext.getPageCompId(),0).and(new Column("Sharing_Rules","PERMISSION_TYPE"),ruleContext.getPermissionType(),0);
		
		// When either the source id or the target id is missing, the method returns false early,
		// so such a rule is never compared for duplicates.
		if(ruleContext.getSharedFromResourceId() != null)
		{	
			ruleParamCriteria = ruleParamCriteria.and(new Column("Sharing_Rules","SHARE_FROM_ID"),ruleContext.getSharedFromResourceId(),0);
		}
		else
		{	
			return false;
		}
		
		if(ruleContext.getSharedToResourceId() != null)
		{	
			ruleParamCriteria = ruleParamCriteria.and(new Column("Sharing_Rules","SHARE_TO_ID"),ruleContext.getSharedToResourceId(),0);
		}
		else
		{	
			return false;
		}
		
		// On update, comparator 1 excludes the rule's own id, so saving a rule with unchanged
		// parameters does not clash with itself.
		ruleParamCriteria = (isUpdate ? ruleParamCriteria.and(new Column("Sharing_Rules","SHARING_RULE_ID"),ruleContext.getRuleId(),1) : ruleParamCriteria);
		
		ruleQuery.setCriteria(ruleParamCriteria);
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(ruleQuery);
		
		if(!dataObject.isEmpty())
		{
			mainContext.addError(AppCreatorUtil.getMessage(request,"zc.settings.builder.users.datasharing.sameconfig"));
			logger.log(Level.SEVERE,"Error in validateSharingRuleParams - PageCompId - {0} , Permissions - {1}, FromResourceId - {2}, ToResourceID - {3}",new Object[]{ruleContext.getPageCompId(),ruleContext.getPermissionType(),ruleContext.getSharedFromResourceId(),ruleContext.getSharedToResourceId()});
			return true;
		}
		
		return false;
	}

	/**
	 * Returning false tells commons-chain that this filter did not handle any exception passed to
	 * it.
	 */
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}


}
