package com.zoho.creator.authorization.SharingRules;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ContextBase;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Describes one sharing rule inside a SharingRulesUpdateContext. Types and access levels given as
 * text are turned into numeric code strings when they are set.
 */
public class RuleContext extends ContextBase
{	
	private static Logger logger = Logger.getLogger(RuleContext.class.getName());
	private SharingRulesUpdateContext parentRuleContext;
	private String ruleName = null;
	private String oldRuleName = null;
	/**
	 * Defaults to "1" when setRuleType is never called.
	 */
	private String ruleType = "1";
	private String formName = null;
	private Long formId = null;
	private String sharedFromType = null;
	private String sharedToType = null;
	private String levelOfAccess = null;
	private String sharedFromName = null;
	private String sharedToName = null;
	private Long sharedFromId = null;
	private Long sharedToId = null;
	private Long ruleId = null;
	private Object sharedFromResourceId = null;
	private Object sharedToResourceId = null;
	private Criteria sharedFromCri = null;
	private Criteria sharedToCri = null;
	private String sharedFromColumn = null;
	private String sharedToColumn = null;
	private Row sharedFromRow = null;
	private Row sharedToRow = null;
	
	/**
	 * Set rule update context.
	 * @param ruleUpdateContext
	 */
	public void setParentRuleContext(SharingRulesUpdateContext ruleUpdateContext) {
		this.parentRuleContext = ruleUpdateContext;
	}
	/**
	 * Get rule update context.
	 * @return
	 */
	protected  SharingRulesUpdateContext getParentRuleContext() {
		return this.parentRuleContext;
	}
	/**
	 * Get rule name.
	 * @return
	 */
	protected String getName()
	{
		return this.ruleName;
	}
	/**
	 * Set rule name.
	 * @param roleName
	 */
	public void setName(String roleName)
	{
		// Writes the same field as setRuleName.
		this.ruleName = roleName;
	}
	/**
	 * Get the rule name currently stored for this rule id, loading it once if not yet known.
	 * @return
	 */
	protected String getOldRuleName() {
		// An empty name is treated like a missing one, so it is looked up again. If no row exists
		// for the rule id, the name stays null and every call queries again.
		if(this.oldRuleName==null || this.oldRuleName.isEmpty()) {
			try {
				SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
				Criteria ruleParamCri = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), this.getRuleId(), 0);
				ruleQuery.setCriteria(ruleParamCri);
				DataObject ruleDobj = AppCreatorUtil.getReadPersistence().get(ruleQuery);
				if(!ruleDobj.isEmpty()) {
					this.oldRuleName = (String) ruleDobj.getFirstRow("Sharing_Rules").get("RULE_NAME");
				}
			}catch(DataAccessException ex) {
				logger.log(Level.SEVERE, "Exception occured while fetching rule name", ex);
			}
		}
		return this.oldRuleName;
	}
	/**
	 * Set rule type.
	 * @param ruleType
	 */
	public void setRuleType(String ruleType)
	{
		this.ruleType = ruleType;
	}
	/**
	 * Get rule type.
	 * @return
	 */
	protected String getRuleType()
	{
		return this.ruleType;
	}
	/**
	 * Set shared from type.
	 * @param sharedFromType
	 */
	public void setSharedFromType(String sharedFromType)
	{
		this.sharedFromType = getSharedType(sharedFromType);
	}
	/**
	 * Get shared from type.
	 * @return
	 */
	protected String getSharedFromType()
	{
		return this.sharedFromType;
	}
	/**
	 * Set shared to type.
	 * @param sharedToType
	 */
	public void setSharedToType(String sharedToType)
	{
		this.sharedToType = getSharedType(sharedToType);
	}
	/**
	 * Get shared to type.
	 * @return
	 */
	protected String getSharedToType()
	{
		return this.sharedToType;
	}
	/**
	 * Set level of access.
	 * @param levelOfAccess
	 */
	public void setLevelOfAccess(String levelOfAccess)
	{
		// Numeric strings are kept as given. Text other than the three known names is also kept
		// unchanged, and a null value makes the switch throw NullPointerException.
		if(!NumberUtils.isNumber(levelOfAccess))
		{
			switch (levelOfAccess) {
			case "Read":
				levelOfAccess = "1";
				break;
			case "Read/Write":
				levelOfAccess = "2";
				break;
			case "Read/Write/Delete":
				levelOfAccess = "3";
				break;
			}
		}
		this.levelOfAccess = levelOfAccess;
	}
	/**
	 * Get permission type.
	 * @return
	 */
	protected String getPermissionType()
	{
		// Each level adds one bit: level 1 gives "1", level 2 gives "3" (1|2), and level 3 gives
		// "7" (1|2|4). Any other level falls back to "1".
		String permissionType = Integer.toHexString(1);
		// setLevelOfAccess must be called first, because switching on a null string throws
		// NullPointerException.
		switch (levelOfAccess) {
		case "1":	permissionType = Integer.toHexString(1);
		break;
		case "2":	permissionType = Integer.toHexString(3);
		break;
		case "3":	permissionType = Integer.toHexString(7);
		break;
		}
		return permissionType;
	}
	/**
	 * Set rule name.
	 * @param ruleName
	 */
	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}
	/**
	 * Get rule name.
	 * @return
	 */
	public String getRuleName()
	{
		return this.ruleName;
	}
	/**
	 * Set form name.
	 * @param formName
	 */
	public void setFormName(String formName)
	{
		this.formName = formName;
	}
	/**
	 * Get form name.
	 * @return
	 */
	protected String getFormName()
	{
		return this.formName;
	}
	/**
	 * Set shared from name.
	 * @param sharedFrom
	 */
	public void setSharedFromName(String sharedFrom)
	{
		this.sharedFromName = sharedFrom;
	}
	/**
	 * Get shared from name.
	 * @return
	 */
	protected String getSharedFromName()
	{
		return this.sharedFromName;
	}
	/**
	 * Set shared to name.
	 * @param sharedTo
	 */
	public void setSharedToName(String sharedTo)
	{
		this.sharedToName = sharedTo;
	}
	/**
	 * Get shared to name.
	 * @return
	 */
	protected String getSharedToName()
	{
		return this.sharedToName;
	}
	/**
	 * Set shared from id.
	 * @param sharedFromId
	 */
	public void setSharedFromId(Long sharedFromId) {
		this.sharedFromId = sharedFromId;
	}
	/**
	 * Get shared from id.
	 * @return
	 */
	protected Long getSharedFromId() {
		return sharedFromId;
	}
	/**
	 * Set shared to id.
	 * @param sharedToId
	 */
	public void setSharedToId(Long sharedToId) {
		this.sharedToId = sharedToId;
	}
	/**
	 * Get shared to id.
	 * @return
	 */
	protected Long getSharedToId() {
		return sharedToId;
	}
	/**
	 * Set shared from resource id.
	 * @param sharedFromResourceId
	 */
	public void setSharedFromResourceId(Object sharedFromResourceId) {
		this.sharedFromResourceId = sharedFromResourceId;
	}
	/**
	 * Get shared from resource id.
	 * @return
	 */
	protected Object getSharedFromResourceId() {
		return sharedFromResourceId;
	}
	/**
	 * Set shared to resource id.
	 * @param sharedToResourceId
	 */
	public void setSharedToResourceId(Object sharedToResourceId) {
		this.sharedToResourceId = sharedToResourceId;
	}
	/**
	 * Get shared to resource id.
	 * @return
	 */
	protected Object getSharedToResourceId() {
		return sharedToResourceId;
	}
	/**
	 * Set form component id.
	 * @param pageCompId
	 */
	public void setPageCompId(Long pageCompId) {
		this.formId = pageCompId;
	}
	/**
	 * Get form component id.
	 * @return
	 */
	protected Long getPageCompId() {
		// Resolved lazily from the parent's form entities by component name, and the first match
		// is cached. A parent context must be set. The id stays null when no entity matches, so
		// the lookup repeats on each call.
		if(this.formId==null) {
			List<Page_Component> pageCompList = getParentRuleContext().getFormEntities().stream().filter(comp -> comp.getComponentName().equals(this.getFormName())).collect(Collectors.toList());
			if(pageCompList!=null && !pageCompList.isEmpty()) {
				this.formId = pageCompList.get(0).getPageComponentId();
			}
		}
		return this.formId;
	}
	/**
	 * Set rule id.
	 * @param ruleId
	 */
	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
	/**
	 * Get rule id.
	 * @return
	 */
	public Long getRuleId() {
		return this.ruleId;
	}
	/**
	 * Get shared type integer value.
	 * @param sharedType
	 * @return
	 */
	private String getSharedType(String sharedType)
	{
		// Numeric strings pass through unchanged. Any unknown name maps to 5, and a null value
		// makes the switch throw NullPointerException.
		if(!NumberUtils.isNumber(sharedType))
		{
			int modifiedSharedType;
			switch(sharedType)
			{
			case "Groups" : modifiedSharedType = 1;
			break;
			case "Roles" : modifiedSharedType = 2;
			break;
			case "Roles_and_Subordinates" : modifiedSharedType = 3;
			break;
			case "Users" : modifiedSharedType = 4;
			break;
			default : modifiedSharedType = 5;
			break;
			}
			return String.valueOf(modifiedSharedType);
		}
		return sharedType;
	}
	/**
	 * Set criteria for shared from.
	 * @param sharedFromCri
	 */
	public void setSharedFromCri(Criteria sharedFromCri) {
		this.sharedFromCri = sharedFromCri;
	}
	/**
	 * Get criteria for shared from.
	 * @return
	 */
	protected Criteria getSharedFromCri() {
		return sharedFromCri;
	}
	/**
	 * Set criteria for shared to.
	 * @param sharedToCri
	 */
	public void setSharedToCri(Criteria sharedToCri) {
		this.sharedToCri = sharedToCri;
	}
	/**
	 * Get criteria for shared to.
	 * @return
	 */
	protected Criteria getSharedToCri() {
		return sharedToCri;
	}
	/**
	 * Set row for shared from.
	 * @param sharedFromRow
	 */
	public void setSharedFromRow(Row sharedFromRow) {
		this.sharedFromRow = sharedFromRow;
	}
	/**
	 * Get row for shared from.
	 * @return
	 */
	protected Row getSharedFromRow() {
		return sharedFromRow;
	}
	/**
	 * Set row for shared to.
	 * @param sharedToRow
	 */
	public void setSharedToRow(Row sharedToRow) {
		this.sharedToRow = sharedToRow;
	}
	/**
	 * Get row for shared to.
	 * @return
	 */
	protected Row getSharedToRow() {
		return sharedToRow;
	}
}
