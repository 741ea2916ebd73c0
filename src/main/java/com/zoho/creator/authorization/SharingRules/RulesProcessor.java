/*
 * Runs a batch of sharing-rule changes through a Commons Chain after preparing each rule's
 * resource lookup. processRuleContext resolves each RuleContext's from and to principals (group,
 * role, user, or a criteria expression for other rule types) to ids. It then either records an
 * existing Unique_Resources id or stores a new unsaved row and the match criteria on the context.
 * process builds the chain, a RuleOperation holding ValidateSharingRule and RulePersist followed
 * by UpdateRulesInDB, and executes it with the shared update context. RulePersist reads the
 * criteria and rows stored here, so they must be in place before process runs for CREATE and
 * UPDATE.
 */
package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.Iterator;

import org.apache.commons.chain.impl.ChainBase;

public class RulesProcessor extends ChainBase
{
	/**
	 * Shared batch context; it is passed to the chain and read for the app id during role lookups.
	 */
	SharingRulesUpdateContext mainContext;
	
	public RulesProcessor(SharingRulesUpdateContext mainContext)
	{
		this.mainContext=mainContext;
	}

	/**
	 * ChainBase refuses new commands once it has executed, so process can run only once per
	 * instance.
	 */
	public void process() throws Exception
	{
		RuleOperation ruleOperation = new RuleOperation();
		ruleOperation.addCommand(new ValidateSharingRule());
		ruleOperation.addCommand(new RulePersist());
		addCommand(ruleOperation);
		// Runs after the per-rule steps so that the database write covers every rule staged in the
		// batch.
		addCommand(new UpdateRulesInDB());
		// Each command receives the batch context, and a command returning true would stop the
		// ones after it.
		execute(mainContext);
	}
	
	/**
	 * Walks every rule context once; an exception from one lookup stops the loop and leaves the
	 * later contexts unprepared.
	 */
	public void processRuleContext() throws Exception
	{
		Iterator<RuleContext> contextItr = mainContext.getRuleContextsIterator();
		Persistence pers = AppCreatorUtil.getPersistence();
		while(contextItr.hasNext())
		{
				RuleContext ruleContext = contextItr.next();
				setResourceCriteria(ruleContext, pers);
				
		}	
	}

	
	/**
	 * Fills in the ids, match criteria and either an existing resource id or a new row for one
	 * rule.
	 */
	private void setResourceCriteria(RuleContext ruleContext, Persistence pers) throws Exception
	{
			String sharedFromColumn = null;
			String sharedToColumn = null;
			
			Long sharedFromId = null;
			Long sharedToId = null;
			Row sharedFromRow = null;
			Row sharedToRow = null;
			Criteria fromCri = null;
			Criteria toCri = null;
			Integer sharedFromType = Integer.parseInt(ruleContext.getSharedFromType());
			Integer sharedToType = Integer.parseInt(ruleContext.getSharedToType());
			
			sharedFromColumn = null;
			sharedToColumn = null;
			sharedFromId = null;
			sharedToId = null;
			sharedFromRow = null;
			sharedToRow = null;
			
			// Only rule type "1" resolves a named principal on the from side. Other types key the
			// from resource on CRITERIA_EXPRESSION_ID with a null id, so they always get a new row
			// below.
			if(ruleContext.getRuleType().equals("1"))
			{
				String sharedFromName = ruleContext.getSharedFromName();
				sharedFromId = ruleContext.getSharedFromId();  
				// A supplied id is kept and the name lookup runs only when it is missing; if
				// several rows match, the first one wins.
				if(sharedFromType.equals(1))                   //from GROUP
				{
					if(sharedFromId == null)
					{
						DataObject groupDobj = pers.get("Groups", CDACriteria.get(new Column("Groups", "GROUP_NAME"), sharedFromName,0));
						if(groupDobj != null && !groupDobj.isEmpty())
						{
							Row groupNameRow = groupDobj.getFirstRow("Groups");
							sharedFromId = (Long) groupNameRow.get("GROUP_ID");
						}
					}
					sharedFromColumn = "GROUP_ID";
				}
				
				// Types 2 and 3 both resolve against Roles, limited to the current application.
				if(sharedFromType.equals(2) || sharedFromType.equals(3))              //from ROLE
				{
					if(sharedFromId == null)
					{ 
						Criteria roleCri = CDACriteria.get(new Column("Roles", "NAME"), sharedFromName,0).and(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), 0);
						DataObject roleDobj = pers.get("Roles", roleCri);
						if(roleDobj != null && !roleDobj.isEmpty())
						{
							Row roleNameRow = roleDobj.getFirstRow("Roles");
							sharedFromId = (Long) roleNameRow.get("ROLE_ID");
						}
					}
					sharedFromColumn = "ROLE_ID";
				}
				
				if(sharedFromType.equals(4))           //from USER
				{
					if(sharedFromId == null)
					{
						Criteria myusersCri = CDACriteria.get(new Column("MyUsers", "USER_NAME"), sharedFromName,0);
						// A name that is a valid email is matched on EMAIL_ID; any other name is
						// matched on USER_NAME.
						if(IAMUtil.isValidEmailId(sharedFromName))
						{
							myusersCri = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), sharedFromName,0);
						}
						DataObject userDobj = pers.get("MyUsers", myusersCri );
						if(userDobj != null && !userDobj.isEmpty())
						{
							Row userRow = userDobj.getFirstRow("MyUsers");
							sharedFromId = (Long) userRow.get("USER_ID");
						}
					}
					sharedFromColumn = "USER_ID";
				}
			}
			else
				sharedFromColumn = "CRITERIA_EXPRESSION_ID";
			// Written back even when null, so an unresolved name leaves the context's id null.
			ruleContext.setSharedFromId(sharedFromId);
			// Keyed on the principal's column in Unique_Resources; for rule type "1" the TYPE
			// condition is added further down.
			fromCri = CDACriteria.get( new Column("Unique_Resources", sharedFromColumn),sharedFromId, 0);
			
			
			String sharedToName = ruleContext.getSharedToName();
			sharedToId = ruleContext.getSharedToId();
			
			// Same resolution as the from side, but it runs for every rule type.
			if(sharedToType.equals(1))                //GROUP
			{
				if(sharedToId == null)
				{
					DataObject groupDobj = pers.get("Groups", CDACriteria.get(new Column("Groups", "GROUP_NAME"), sharedToName,0));
					if(groupDobj != null && !groupDobj.isEmpty())
					{
						Row groupNameRow = groupDobj.getFirstRow("Groups");
						sharedToId = (Long) groupNameRow.get("GROUP_ID");
					}
				}
				sharedToColumn = "GROUP_ID";
			}
			
			if(sharedToType.equals(2) || sharedToType.equals(3))            //ROLE
			{
				if(sharedToId == null)
				{
					Criteria roleCri = CDACriteria.get(new Column("Roles", "NAME"), sharedToName,0).and(new Column("Roles", "APPLICATION_ID"), mainContext.getAppId(), 0);
					DataObject roleDobj = pers.get("Roles", roleCri);
					if(roleDobj != null && !roleDobj.isEmpty())
					{
						Row roleNameRow = roleDobj.getFirstRow("Roles");
						sharedToId = (Long) roleNameRow.get("ROLE_ID");
					}
				}
				sharedToColumn = "ROLE_ID";
			}
			
			if(sharedToType.equals(4))                //USER
			{
				if(sharedToId == null)
				{
					Criteria myusersCri = CDACriteria.get(new Column("MyUsers", "USER_NAME"), sharedToName,0);
					if(IAMUtil.isValidEmailId(sharedToName))
					{
						myusersCri = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), sharedToName,0);
					}
					DataObject userDobj = pers.get("MyUsers", myusersCri );
					if(userDobj != null && !userDobj.isEmpty())
					{
						Row userRow = userDobj.getFirstRow("MyUsers");
						sharedToId = (Long) userRow.get("USER_ID");
					}	
				}
				sharedToColumn = "USER_ID";
			}
			ruleContext.setSharedToId(sharedToId);
			toCri = CDACriteria.get( new Column("Unique_Resources", sharedToColumn) ,sharedToId, 0);
			
			if(ruleContext.getRuleType().equals("1"))
			{
				// TYPE narrows the match, so the same id under a different type maps to a separate
				// resource; for example, from type 2 with id 7 matches ROLE_ID = 7 and TYPE = 2.
				fromCri = fromCri.and(CDACriteria.get(new Column("Unique_Resources", "TYPE"), sharedFromType,0));
				// RulePersist reuses this criteria to look the resource up again.
				ruleContext.setSharedFromCri(fromCri);
				DataObject sharedFromDobj = pers.get("Unique_Resources", fromCri);
				if(sharedFromDobj != null && !sharedFromDobj.isEmpty())
				{
					sharedFromRow = sharedFromDobj.getFirstRow("Unique_Resources");
				}
			}
			// With no existing resource, a new unsaved row is kept on the context for RulePersist
			// to stage; otherwise its RESOURCE_ID is recorded and RulePersist skips this side.
			if(sharedFromRow == null)
			{
				sharedFromRow = new Row("Unique_Resources");
				sharedFromRow.set(sharedFromColumn, sharedFromId);
				sharedFromRow.set("TYPE", sharedFromType);
				ruleContext.setSharedFromRow(sharedFromRow);
			}
			else
				ruleContext.setSharedFromResourceId(sharedFromRow.get("RESOURCE_ID"));
			
			// The to side always gets the TYPE condition and a database check, whatever the rule
			// type.
			toCri = toCri.and(CDACriteria.get(new Column("Unique_Resources", "TYPE"), sharedToType,0));
			ruleContext.setSharedToCri(toCri);
			DataObject sharedToDobj = pers.get("Unique_Resources", toCri);
			if(sharedToDobj != null && !sharedToDobj.isEmpty())
			{
				sharedToRow = sharedToDobj.getFirstRow("Unique_Resources");
			}
			// Same choice as for the from side: a new row to stage, or the existing resource id.
			if(sharedToRow == null)
			{
				sharedToRow = new Row("Unique_Resources");
				sharedToRow.set(sharedToColumn, sharedToId);
				sharedToRow.set("TYPE", sharedToType);
				ruleContext.setSharedToRow(sharedToRow);
			}
			else
				ruleContext.setSharedToResourceId(sharedToRow.get("RESOURCE_ID"));
			
		}
	
}
