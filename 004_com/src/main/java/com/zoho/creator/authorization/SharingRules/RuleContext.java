/*
 * Holds the settings of one sharing rule as a commons-chain context. Public setters take either
 * numeric codes or display words, and protected getters return the stored or normalised values.
 * The shared-from and shared-to type setters and the access-level setter turn words such as
 * "Roles" or "Read/Write" into numeric strings, and getPermissionType turns the access level into
 * a hex bit mask. Two getters fill their value lazily and cache it: getOldRuleName reads RULE_NAME
 * from Sharing_Rules by rule id, and getPageCompId finds the form component by name in the parent
 * update context. The rule id, form name and parent context must therefore be set before those
 * calls.
 */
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

public class RuleContext extends ContextBase {

	private static Logger logger = Logger.getLogger(RuleContext.class.getName());
	/**
	 * Supplies the form entities that getPageCompId searches, so it must be set before that getter
	 * runs while formId is still null.
	 */
	private SharingRulesUpdateContext parentRuleContext;
	private String ruleName = null;
	private String oldRuleName = null;
	/**
	 * Stays "1" unless setRuleType is called.
	 */
	private String ruleType = "1";
	private String formName = null;
	/**
	 * Page component id of the rule's form; set directly or filled and cached by getPageCompId.
	 */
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

	public void setParentRuleContext(SharingRulesUpdateContext ruleContext) {
		parentRuleContext = ruleContext;
	}

	protected SharingRulesUpdateContext getParentRuleContext() {
		return parentRuleContext;
	}

	protected String getName() {
		return ruleName;
	}

	/**
	 * setName and setRuleName both write ruleName, so whichever runs last wins.
	 */
	public void setName(String roleName) {
		ruleName = roleName;
	}

	/**
	 * Queries only while the cached name is null or empty. If no row matches, or the read fails
	 * with a DataAccessException (which is logged), the cached value is returned unchanged and the
	 * next call queries again.
	 */
	protected String getOldRuleName() {
		if (oldRuleName == null || oldRuleName.isEmpty()) {
			try {
				SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
				// Matches on getRuleId(), so setRuleId must have been called for the lookup to
				// find the rule.
				Criteria ruleParamCri = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), getRuleId(),
						0);
				ruleQuery.setCriteria(ruleParamCri);
				DataObject ruleDobj = AppCreatorUtil.getReadPersistence().get(ruleQuery);
				if (!ruleDobj.isEmpty()) {
					// getFirstRow is reached only when the data object holds rows, so the cast
					// reads RULE_NAME from the first matching rule.
					oldRuleName = (String) ruleDobj.getFirstRow("Sharing_Rules").get("RULE_NAME");
				}
			}
			catch(DataAccessException ex) {
				logger.log(Level.SEVERE, "Exception occured while fetching rule name", ex);
			}
		}
		return oldRuleName;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	protected String getRuleType() {
		return ruleType;
	}

	public void setSharedFromType(String sharedFrom) {
		sharedFromType = getSharedType(sharedFrom);
	}

	protected String getSharedFromType() {
		return sharedFromType;
	}

	public void setSharedToType(String sharedTo) {
		sharedToType = getSharedType(sharedTo);
	}

	protected String getSharedToType() {
		return sharedToType;
	}

	/**
	 * Numeric strings are stored as given. The three known words map to "1", "2" and "3", and any
	 * other word is stored unchanged because the switch has no default.
	 */
	public void setLevelOfAccess(String levelOfAccess) {

		if (!NumberUtils.isNumber(levelOfAccess)) {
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
	 * Maps level "1" to hex "1", "2" to "3" and "3" to "7", so each level adds one bit to the one
	 * below it. For example, setLevelOfAccess("Read/Write") stores "2", and this then returns "3"
	 * (binary 11). Any other level falls back to "1".
	 */
	protected String getPermissionType() {
		String permissionType = Integer.toHexString(1);
		switch (levelOfAccess) {
		case "1":
			permissionType = Integer.toHexString(1);
			break;
		case "2":
			permissionType = Integer.toHexString(3);
			break;
		case "3":
			permissionType = Integer.toHexString(7);
			break;
		}
		return permissionType;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	protected String getRuleName() {
		return ruleName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	protected String getFormName() {
		return formName;
	}

	public void setSharedFromName(String sharedFrom) {
		sharedFromName = sharedFrom;
	}

	protected String getSharedFromName() {
		return sharedFromName;
	}

	public void setSharedToName(String sharedTo) {
		sharedToName = sharedTo;
	}

	protected String getSharedToName() {
		return sharedToName;
	}

	public void setSharedFromId(Long sharedFromId) {
		this.sharedFromId = sharedFromId;
	}

	protected Long getSharedFromId() {
		return sharedFromId;
	}

	public void setSharedToId(Long sharedToId) {
		this.sharedToId = sharedToId;
	}

	protected Long getSharedToId() {
		return sharedToId;
	}

	public void setSharedFromResourceId(Object sharedFromId) {
		sharedFromResourceId = sharedFromId;
	}

	protected Object getSharedFromResourceId() {
		return sharedFromResourceId;
	}

	public void setSharedToResourceId(Object sharedToId) {
		sharedToResourceId = sharedToId;
	}

	protected Object getSharedToResourceId() {
		return sharedToResourceId;
	}

	public void setPageCompId(Long formEntId) {
		formId = formEntId;
	}

	/**
	 * Filters the parent context's form entities by component name equal to getFormName(), and
	 * takes and caches the first match's id. If nothing matches, formId stays null and the search
	 * repeats on the next call.
	 */
	protected Long getPageCompId() {
		if (formId == null) {
			List<Page_Component> pageCompList = getParentRuleContext().getFormEntities().stream()
					.filter(comp -> comp.getComponentName().equals(getFormName()))
					.collect(Collectors.toList());
			if(pageCompList != null && !pageCompList.isEmpty()) {
				formId = pageCompList.get(0).getPageComponentId();
			}
		}
		return formId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public Long getRuleId() {
		return ruleId;
	}

	/**
	 * Shared by both type setters. Non-numeric words map as Groups to "1", Roles to "2",
	 * Roles_and_Subordinates to "3" and Users to "4", and any other word to "5". Numeric strings
	 * are returned unchanged; for example, setSharedToType("Users") stores "4" and
	 * setSharedToType("2") stores "2".
	 */
	private String getSharedType(String sharedType) {
		if (!NumberUtils.isNumber(sharedType)) {
			Integer modifiedSharedType;
			switch (sharedType) {
			case "Groups":
				modifiedSharedType = 1;
				break;
			case "Roles":
				modifiedSharedType = 2;
				break;
			case "Roles_and_Subordinates":
				modifiedSharedType = 3;
				break;
			case "Users":
				modifiedSharedType = 4;
				break;
			default:
				modifiedSharedType = 5;
				break;
			}
			return String.valueOf(modifiedSharedType);
		}
		return sharedType;
	}

	public void setSharedFromCri(Criteria sharedFromCri) {
		this.sharedFromCri = sharedFromCri;
	}

	protected Criteria getSharedFromCri() {
		return sharedFromCri;
	}

	public void setSharedToCri(Criteria sharedToCri) {
		this.sharedToCri = sharedToCri;
	}

	protected Criteria getSharedToCri() {
		return sharedToCri;
	}
	
	public void setSharedFromRow(Row sharedFromRow) {
		this.sharedFromRow = sharedFromRow;
	}

	protected Row getSharedFromRow() {
		return sharedFromRow;
	}

	public void setSharedToRow(Row sharedToRow) {
		this.sharedToRow = sharedToRow;
	}

	protected Row getSharedToRow() {
		return sharedToRow;
	}

}
