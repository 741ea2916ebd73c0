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
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.impl.ContextBase;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Per-rule context under a SharingRulesUpdateContext. Setters accept either display names or
 * numeric codes and store the codes.
 */
public class RuleContext extends ContextBase implements ComponentBeanStatus {

	private static Logger logger = Logger.getLogger(RuleContext.class.getName());

	private SharingRulesUpdateContext parentRuleContext;
	private String ruleName = null;
	private String oldRuleName = null;
	/**
	 * Stays "1" when setRuleType is never called.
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
	private ComponentMetadataConstants.ComponentStatus componentStatus;

	public void setParentRuleContext(SharingRulesUpdateContext parentRuleContext) {
		this.parentRuleContext = parentRuleContext;
	}

	protected SharingRulesUpdateContext getParentRuleContext() {
		return this.parentRuleContext;
	}

	/**
	 * getName, setName, setRuleName and getRuleName all read or write the same ruleName field.
	 */
	protected String getName() {
		return this.ruleName;
	}

	/**
	 * @param roleName the name to set
	 */
	public void setName(String roleName) {
		this.ruleName = roleName;
	}

	protected String getOldRuleName() {
		// Loaded lazily from Sharing_Rules by rule id. A found name is cached. If no row exists or
		// the read fails (the failure is logged), null is returned and the query runs again on the
		// next call.
		if (oldRuleName == null || oldRuleName.isEmpty()) {
			try {
				SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
				ruleQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
				Criteria ruleParamCri = ZCCriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), this.getRuleId(), 0);
				ruleQuery.setCriteria(ruleParamCri);

				DataObject ruleDobj = AppCreatorUtil.getReadPersistence().get(ruleQuery);
				if (!ruleDobj.isEmpty()) {
					oldRuleName = (String) ruleDobj.getFirstRow("Sharing_Rules").get("RULE_NAME");
				}
			} catch (DataAccessException ex) {
				logger.log(Level.SEVERE, "Exception occured while fetching rule name", ex);
			}
		}
		return oldRuleName;
	}

	/**
	 * @param ruleType the ruleType to set
	 */
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	/**
	 * @GET method will return the ruleType
	 *
	 * @return the ruleType
	 */
	protected String getRuleType() {
		return this.ruleType;
	}

	/**
	 * @param sharedFromType the sharedFromType to set
	 */
	public void setSharedFromType(String sharedFromType) {
		// Normalized through getSharedType, so the stored value is either the numeric input or a
		// code from "1" to "5".
		this.sharedFromType = this.getSharedType(sharedFromType);
	}

	/**
	 * @GET method will return the sharedFromType
	 *
	 * @return the sharedFromType
	 */
	protected String getSharedFromType() {
		return this.sharedFromType;
	}

	/**
	 * @param sharedToType the sharedToType to set
	 */
	public void setSharedToType(String sharedToType) {
		this.sharedToType = this.getSharedType(sharedToType);
	}

	/**
	 * @GET method will return the sharedToType
	 *
	 * @return the sharedToType
	 */
	protected String getSharedToType() {
		return this.sharedToType;
	}

	/**
	 * @param levelOfAccess the levelOfAccess to set
	 */
	public void setLevelOfAccess(String levelOfAccess) {
		// Numeric strings are stored as given, and the three names map to "1", "2" and "3". Any
		// other name is stored unchanged. A null value is not numeric, so the switch throws
		// NullPointerException.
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
	 * @GET method will return the permission type for the levelOfAccess
	 *
	 * @return the permission type as a hex string
	 */
	protected String getPermissionType() {
		// Levels are cumulative bit masks: level 1 gives 1, level 2 gives 3 (1|2), and level 3
		// gives 7 (1|2|4). They are returned as hex strings "1", "3" and "7". Any other stored
		// value, such as "1.0" or an unmapped name, falls back to "1", and null throws
		// NullPointerException.
		String permissionType = Integer.toHexString(1);
		switch (this.levelOfAccess) {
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

	/**
	 * @param ruleName the ruleName to set
	 */
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	/**
	 * @GET method will return the ruleName
	 *
	 * @return the ruleName
	 */
	public String getRuleName() {
		return this.ruleName;
	}

	/**
	 * @param formName the formName to set
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * @GET method will return the formName
	 *
	 * @return the formName
	 */
	protected String getFormName() {
		return this.formName;
	}

	/**
	 * @param sharedFrom the sharedFrom to set
	 */
	public void setSharedFromName(String sharedFrom) {
		this.sharedFromName = sharedFrom;
	}

	/**
	 * @GET method will return the sharedFrom
	 *
	 * @return the sharedFrom
	 */
	protected String getSharedFromName() {
		return this.sharedFromName;
	}

	/**
	 * @param sharedTo the sharedTo to set
	 */
	public void setSharedToName(String sharedTo) {
		this.sharedToName = sharedTo;
	}

	/**
	 * @GET method will return the sharedTo
	 *
	 * @return the sharedTo
	 */
	protected String getSharedToName() {
		return this.sharedToName;
	}

	/**
	 * @param sharedFromId the sharedFromId to set
	 */
	public void setSharedFromId(Long sharedFromId) {
		this.sharedFromId = sharedFromId;
	}

	/**
	 * @GET method will return the sharedFromId
	 *
	 * @return the sharedFromId
	 */
	protected Long getSharedFromId() {
		return this.sharedFromId;
	}

	/**
	 * @param sharedToId the sharedToId to set
	 */
	public void setSharedToId(Long sharedToId) {
		this.sharedToId = sharedToId;
	}

	/**
	 * @GET method will return the sharedToId
	 *
	 * @return the sharedToId
	 */
	protected Long getSharedToId() {
		return this.sharedToId;
	}

	/**
	 * @param sharedFromResourceId the sharedFromResourceId to set
	 */
	public void setSharedFromResourceId(Object sharedFromResourceId) {
		this.sharedFromResourceId = sharedFromResourceId;
	}

	/**
	 * @GET method will return the sharedFromResourceId
	 *
	 * @return the sharedFromResourceId
	 */
	protected Object getSharedFromResourceId() {
		return this.sharedFromResourceId;
	}

	/**
	 * @param sharedToResourceId the sharedToResourceId to set
	 */
	public void setSharedToResourceId(Object sharedToResourceId) {
		this.sharedToResourceId = sharedToResourceId;
	}

	/**
	 * @GET method will return the sharedToResourceId
	 *
	 * @return the sharedToResourceId
	 */
	protected Object getSharedToResourceId() {
		return this.sharedToResourceId;
	}

	/**
	 * @param pageCompId the formId to set
	 */
	public void setPageCompId(Long pageCompId) {
		// Stored in formId, which getPageCompId otherwise resolves lazily.
		this.formId = pageCompId;
	}

	/**
	 * @GET method will return the formId
	 *
	 * @return the formId
	 */
	protected Long getPageCompId() {
		// Resolved from the parent's form entities by matching the component name to formName, and
		// the first match wins. This needs a parent context. If nothing matches, null is returned
		// and the lookup repeats on the next call.
		if (this.formId == null) {
			List<Page_Component> pageCompList = this.getParentRuleContext().getFormEntities().stream().filter(comp -> comp.getComponentName().equals(this.getFormName())).collect(Collectors.toList());
			if (pageCompList != null && !pageCompList.isEmpty()) {
				this.formId = pageCompList.get(0).getPageComponentId();
			}
		}
		return this.formId;
	}

	/**
	 * @param ruleId the ruleId to set
	 */
	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @GET method will return the ruleId
	 *
	 * @return the ruleId
	 */
	public Long getRuleId() {
		return this.ruleId;
	}

	// Maps a shared type name to its numeric code; numeric input is returned as is
	private String getSharedType(String sharedType) {
		// Any non-numeric name other than the four listed maps to "5". A null value throws
		// NullPointerException in the switch.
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
		return this.sharedFromCri;
	}

	public void setSharedToCri(Criteria sharedToCri) {
		this.sharedToCri = sharedToCri;
	}

	protected Criteria getSharedToCri() {
		return this.sharedToCri;
	}

	public void setSharedFromRow(Row sharedFromRow) {
		this.sharedFromRow = sharedFromRow;
	}

	protected Row getSharedFromRow() {
		return this.sharedFromRow;
	}

	public void setSharedToRow(Row sharedToRow) {
		this.sharedToRow = sharedToRow;
	}

	protected Row getSharedToRow() {
		return this.sharedToRow;
	}

	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

	public SharingRulesUpdateContext.RuleAction getAction() {
		// MODIFIED maps to UPDATE and every other status maps to CREATE. Without a status the
		// parent's action is used, which requires setParentRuleContext to have been called.
		if (componentStatus != null) {
			return componentStatus.equals(ComponentMetadataConstants.ComponentStatus.MODIFIED) ? SharingRulesUpdateContext.RuleAction.UPDATE : SharingRulesUpdateContext.RuleAction.CREATE;
		} else {
			return parentRuleContext.getAction();
		}
	}
}
