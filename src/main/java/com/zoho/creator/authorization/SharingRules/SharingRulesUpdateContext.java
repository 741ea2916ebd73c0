/*
 * Gathers what a sharing-rule change needs (action, app id, rule contexts, page components and
 * login user) and loads the matching Sharing_Rules rows. The action is fixed in the constructor,
 * contexts and components are added before the first getDataObject call, and that call picks its
 * query by action. The loaded DataObject is kept in a field, so later calls return it unchanged.
 * Rule ids and names are rebuilt from the contexts on each call, and errors collect in a list the
 * caller can read.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SharingRulesUpdateContext extends BaseContext {
	/**
	 * Set only by the constructor, with no setter; getDataObject switches on it, so a null action
	 * would throw there.
	 */
	private RuleAction action;
	public enum RuleAction
	{
		CREATE,
		UPDATE,
		UPDATENAME,
		DELETE
	}
	public SharingRulesUpdateContext(RuleAction action)
	{
		this.action=action;
	}
	private Long appId = null;
	private List<RuleContext> ruleContextList = new ArrayList<RuleContext>();
	/**
	 * Filled at most once by getDataObject and reused after that.
	 */
	private DataObject dataObject = null;
	private List<Page_Component> pageCompEntities = new ArrayList<Page_Component>();
	private Long loginUserId = null;
	private List<Long> ruleIdsList = new ArrayList<Long>();
	private List<String> ruleNameList = new ArrayList<String>();
	private List<String> errors = new ArrayList<String>();
	private Long ruleId = null;
	/**
	 *
	 * @return action
	 */
	public RuleAction getAction() {
		return action;
	}
	public void addRuleContext(RuleContext ruleContext)
	{
		this.ruleContextList.add(ruleContext);
	}
	public Iterator<RuleContext> getRuleContextsIterator()
	{
		if(this.ruleContextList!=null)
		{
			return this.ruleContextList.iterator();
		}
		return Collections.emptyIterator();
	}
	/**
	 *
	 * @return applicaiton id
	 */
	public Long getAppId() {
		return appId;
	}

	/**
	 *set application id
	 * @param appId
	 */
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	/**
	 * set form component objects
	 * @param formEntities
	 */
	public void setFormEntities(List<Page_Component> formEntities) {
		// Replaces the list itself; the list must not be null, because getPageCompIds iterates it.
		this.pageCompEntities = formEntities;
	}
	/**
	 *
	 * @return form components
	 */
	protected List<Page_Component> getFormEntities() {
		return this.pageCompEntities;
	}
	protected List<Long> getPageCompIds() {
		List<Long> pageCompIds = new ArrayList<Long>();
		// Gives one id per component in list order, keeping duplicates.
		this.pageCompEntities.forEach(pageComp->pageCompIds.add(pageComp.getPageComponentId()));
		return pageCompIds;
	}
	/**
	 * Process selected rows.
	 *<br><b>Process mode:</b>
	 *<ul><li>CREATE,UPDATE,UPDATENAME,DELETE</li>
	 *</ul>
	 */
	protected DataObject getDataObject() throws DataAccessException{
		ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
		// Queries only on the first call, so contexts added later do not change the returned rows.
		if(this.dataObject==null) {
			switch (this.action) {
			case CREATE:
				// New rules have no rows to read, so an empty DataObject is enough.
				this.dataObject = DataAccess.constructDataObject();
				break;
			case UPDATE: 
				Criteria criteria=null;
				// allMatch is true on an empty stream, so with no contexts the name branch runs.
				// For ids [null, null] the rows are matched by name and component; for [5, null]
				// they are matched by id, with the null sent along in the array.
				if(this.getRuleIdsList().stream().allMatch(id -> id == null))
				{
					criteria = ZCCriteria.get(new Column("Sharing_Rules","RULE_NAME"),this.getRuleNameList().toArray(),8);
					// The two criteria are separate, so a row matches when its name is any listed
					// name and its component is any listed component, not only the pairs given.
					criteria = criteria.and(ZCCriteria.get(new Column("Sharing_Rules","PAGE_COMPONENT_ID"),this.getPageCompIds().toArray(),8));			
				}
				else
				{
					criteria = ZCCriteria.get(new Column("Sharing_Rules","SHARING_RULE_ID"),this.getRuleIdsList().toArray(),8);
				}
				// Reads the id, name, audit, component, share-from, share-to and permission
				// columns for the rules being updated.
				SelectQuery query = new SelectQueryImpl(new Table("Sharing_Rules"));
				query.addSelectColumn(new Column("Sharing_Rules","SHARING_RULE_ID"));
				query.addSelectColumn(new Column("Sharing_Rules","RULE_NAME"));
				query.addSelectColumn(new Column("Sharing_Rules","MODIFIED_BY"));
				query.addSelectColumn(new Column("Sharing_Rules","MODIFIED_DATETIME"));
				query.addSelectColumn(new Column("Sharing_Rules","PAGE_COMPONENT_ID"));
				query.addSelectColumn(new Column("Sharing_Rules","SHARE_FROM_ID"));
				query.addSelectColumn(new Column("Sharing_Rules","SHARE_TO_ID"));
				query.addSelectColumn(new Column("Sharing_Rules","PERMISSION_TYPE"));
				query.setCriteria(criteria);
				this.dataObject = pers.get(query);
				break;
			// A rename needs only the id, name and modified-by/modified-time columns.
			case UPDATENAME:
				SelectQuery updateNameQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
				updateNameQuery.addSelectColumn(new Column("Sharing_Rules","SHARING_RULE_ID"));
				updateNameQuery.addSelectColumn(new Column("Sharing_Rules","RULE_NAME"));
				updateNameQuery.addSelectColumn(new Column("Sharing_Rules","MODIFIED_BY"));
				updateNameQuery.addSelectColumn(new Column("Sharing_Rules", "MODIFIED_DATETIME"));
				criteria=ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"),
						getRuleIdsList().toArray(), 8);
				updateNameQuery.setCriteria(criteria);
				this.dataObject = pers.get(updateNameQuery);
				break;
			case DELETE: 
				criteria = ZCCriteria.get(new Column("Sharing_Rules","SHARING_RULE_ID"),this.getRuleIdsList().toArray(), 8);
				query = new SelectQueryImpl(new Table("Sharing_Rules"));
				// A delete loads every column of the matched rows.
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(criteria);
				this.dataObject = pers.get(query);
				break;
			}
		}
		return this.dataObject;
	}
	@Override
	public void setLoginUserId(Long loginUserId)
	{
		this.loginUserId=loginUserId;
	}
	@Override
	public Long getLoginUserId() 
	{
		return this.loginUserId;
	}
	protected List<Long> getRuleIdsList() 
	{
		// Builds a new list on each call, one entry per context in insertion order, keeping null
		// ids.
		List<Long> ruleIdsList = new ArrayList<Long>();
		getRuleContextsIterator().forEachRemaining(context->ruleIdsList.add(context.getRuleId()));
		return ruleIdsList;
	}
	protected List<String> getRuleNameList() 
	{
		List<String> ruleNamesList = new ArrayList<String>();
		getRuleContextsIterator().forEachRemaining(context->ruleNamesList.add(context.getRuleName()));
		return ruleNamesList;
	}
	/**
	 *
	 * @return errors
	 */
	public List<String> getErrors() {
		return errors;
	}
	/**
	 * Errors are appended in the order added; getErrors returns the same list, so callers see
	 * later additions.
	 */
	public void addError(String error) {
		this.errors.add(error);
	}
	/**
	 * Stored apart from the contexts' ids; getDataObject does not read it.
	 */
	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
	protected Long getRuleId() {
		return this.ruleId;
	}
}
