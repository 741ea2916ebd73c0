/*
 * Carries the shared state for one batch of sharing-rule changes: the action, the per-rule
 * RuleContext entries, page components, the login user and collected errors. Filters reach it
 * through each RuleContext's parent and call getDataObject, which builds or loads a single
 * DataObject on first use and caches it, so every rule in the batch reads and writes the same
 * object. The ids and names used by the load queries are rebuilt from the rule contexts, so all
 * rule contexts and page components must be set before the first getDataObject call.
 */
package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SharingRulesUpdateContext extends BaseContext
{
	/**
	 * Fixed by the constructor; it picks both the query getDataObject runs and the branch
	 * RulePersist takes for each rule.
	 */
	private RuleAction action;
	
	
	public static enum RuleAction
	{
		CREATE,UPDATE,UPDATENAME,DELETE
	}
	
	public SharingRulesUpdateContext(RuleAction action) 
	{
		this.action = action;
	}
	
	private Long appId = null;
	
	/**
	 * Kept in insertion order; getRuleIdsList and getRuleNameList yield one entry per element, in
	 * this order.
	 */
	private List<RuleContext> ruleContextList = new ArrayList<RuleContext>();
	private DataObject dataObject = null;
	private List<Page_Component> pageCompEntities = new ArrayList<Page_Component>();
	private Long loginUserId = null;
	private List<Long> ruleIdsList = new ArrayList<>();
	private List<String> ruleNameList = new ArrayList<>();
	private List<String> errors = new ArrayList<>();
	private Long ruleId = null;
	
	protected RuleAction getAction()
	{
		return this.action;
	}

	public void addRuleContext(RuleContext ruleContext)
	{
		ruleContextList.add(ruleContext);
	}

	public Iterator<RuleContext> getRuleContextsIterator()
	{
		if(ruleContextList != null)
		{
			return ruleContextList.iterator();
		}
		else
			return Collections.emptyIterator();
	}

	public Long getAppId() 
	{
		return appId;
	}

	public void setAppId(Long appId)
	{
		this.appId = appId;
	}

	public void setFormEntities(List<Page_Component> formEntities) {
		this.pageCompEntities = formEntities;
	}

	protected List<Page_Component> getFormEntities() {
		return pageCompEntities;
	}

	/**
	 * Maps each Page_Component to its id in list order; a null list passed to setFormEntities
	 * makes this throw NullPointerException.
	 */
	protected List<Long> getPageCompIds()
	{
		List<Long> pageCompIds = new ArrayList<>();
		pageCompEntities.forEach(pageComp -> pageCompIds.add(pageComp.getPageComponentId()));
		return pageCompIds;
	}
	
	
	/**
	 * Loads at most once: after the first call the cached object is returned for any action, so
	 * later rule contexts or page components do not change it. A null action makes the switch
	 * throw NullPointerException.
	 */
	protected DataObject getDataObject() throws DataAccessException 
	{
		ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
		if(dataObject == null)
			switch(action)
			{
				case CREATE:
					// Create needs no stored rows; RulePersist adds the new rows to this empty
					// object.
					dataObject = DataAccess.constructDataObject();
					break;
				case UPDATE :
					Criteria criteria = null;
					// getRuleIdsList has one entry per rule context, null ids included. When no
					// rule context has an id, rules are matched by name and page
					// component.
					if(getRuleIdsList().stream().allMatch(id -> id == null))
					{
						// Each condition tests against its own whole list, so a row matches when
						// its name is any listed name and its page component is any listed id, not
						// necessarily from the same rule context. With no rule contexts at all,
						// allMatch is true and this branch runs with empty arrays.
						criteria = CDACriteria.get(new Column("Sharing_Rules", "RULE_NAME"), getRuleNameList().toArray(), 8);
						criteria = criteria.and(CDACriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), getPageCompIds().toArray(), 8));
					}
					else
					{
						// A single present id is enough to switch to id matching; contexts without
						// an id still add a null entry to this list.
						criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), getRuleIdsList().toArray(), 8);
						
					}
					// These are exactly the columns RulePersist overwrites on UPDATE, plus
					// SHARING_RULE_ID, which it uses to find each row.
					SelectQuery query = new SelectQueryImpl(new Table("Sharing_Rules"));
					query.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
					query.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
					query.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_BY"));
					query.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
					query.addSelectColumn(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"));
					query.addSelectColumn(new Column("Sharing_Rules", "SHARE_FROM_ID"));
					query.addSelectColumn(new Column("Sharing_Rules", "SHARE_TO_ID"));
					query.addSelectColumn(new Column("Sharing_Rules", "PERMISSION_TYPE"));
					query.setCriteria(criteria);
					dataObject = pers.get(query);
					
					break;
					
				case UPDATENAME:
					// Only the id, name and modification columns are loaded, matching the three
					// fields RulePersist changes on a rename.
					SelectQuery updateNameQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
					updateNameQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
					updateNameQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
					updateNameQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_BY"));
					updateNameQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
					criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), getRuleIdsList().toArray(), 8);
					updateNameQuery.setCriteria(criteria);
					dataObject = pers.get(updateNameQuery);
					break;

				case DELETE :
					// Delete matches by id only and loads every column of the matching rules.
					criteria = CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), getRuleIdsList().toArray(), 8);
					query = new SelectQueryImpl(new Table("Sharing_Rules"));
					query.addSelectColumn(new Column(null,"*"));
					query.setCriteria(criteria);
					dataObject = pers.get(query);
					break;
			}
			
		return dataObject;
	}

	@Override
	public void setLoginUserId(Long loginUserId) {
		this.loginUserId = loginUserId;
	}

	@Override
	public Long getLoginUserId() {
		return loginUserId;
	}

	/**
	 * Built fresh from the rule contexts on every call, with a null entry for any context lacking
	 * an id; a list returned earlier is not updated afterwards.
	 */
	protected List<Long> getRuleIdsList() 
	{
		List<Long> ruleIdsList = new ArrayList<>();
		getRuleContextsIterator().forEachRemaining(context -> ruleIdsList.add(context.getRuleId()));
		return ruleIdsList;
	}
	
	protected List<String> getRuleNameList ()
	{
		List<String> ruleNamesList = new ArrayList<>();
		getRuleContextsIterator().forEachRemaining(context -> ruleNamesList.add(context.getRuleName()));
		return ruleNamesList;
	}
	
	public List<String> getErrors() 
	{
		return errors;
	}
	
	/**
	 * Errors accumulate over the whole batch; getErrors returns this same list, so a caller
	 * holding it sees later additions.
	 */
	public void addError(String error)
	{
		errors.add(error);
	}
	
	public void setRuleId(Long ruleId)
	{
		this.ruleId = ruleId;
	}
	
	protected Long getRuleId() 
	{
		return ruleId;
	}
}
