/*
 * Carries the data for one sharing rule while a chain of commands processes it: names, shared-from
 * and shared-to types, access level, resolved ids, criteria and rows. The type and access-level
 * setters turn text labels into numeric codes, so the getters return only what was stored. Two
 * getters fill themselves on demand: the old rule name is read from Sharing_Rules by rule id, and
 * the page component id is found among the parent context's form entities by form name. Both cache
 * what they find, so setRuleId and setParentRuleContext must come before those getters.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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
   * Source of the form entities that getPageCompId searches, so it must be set before that lookup
   * runs.
   */
  private SharingRulesUpdateContext parentRuleContext;
  private String ruleName = null;
  private String oldRuleName = null;
  /**
   * Used when setRuleType is never called.
   */
  private String ruleType = "1";
  private String formName = null;
  /**
   * Holds the page component id, set directly or resolved by form name in getPageCompId.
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



  public void setParentRuleContext(SharingRulesUpdateContext parentRuleContext) {
    this.parentRuleContext = parentRuleContext;
  }

  protected SharingRulesUpdateContext getParentRuleContext() {
    return parentRuleContext;
  }

  /**
   * getName and getRuleName read the same field, and setName and setRuleName both write it.
   */
  protected String getName() {
    return ruleName;
  }

  public void setName(String name) {
    this.ruleName = name;
    return;
  }

  /**
   * Queries only when no name is cached yet, including when the cached value is an empty string.
   * When no row matches or the read fails, the method returns whatever was cached, so callers can
   * get null.
   */
  protected String getOldRuleName() {
    if (oldRuleName == null || oldRuleName.isEmpty()) {
      try {
        SelectQuery ruleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
        ruleQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
        ruleQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));

        // 0 matches the rule id exactly
        Criteria ruleParamCri =
            CDACriteria.get(new Column("Sharing_Rules", "SHARING_RULE_ID"), getRuleId(), 0);
        ruleQuery.setCriteria(ruleParamCri);
        DataObject ruleDobj = AppCreatorUtil.getReadPersistence().get(ruleQuery);
        if (!ruleDobj.isEmpty()) {
          oldRuleName = (String) ((String) ruleDobj.getFirstRow("Sharing_Rules").get("RULE_NAME"));
        }
      } catch (DataAccessException ex) {
        // The failure is logged and swallowed, so the caller sees no exception.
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
  
  public void setSharedFromType(String sharedFromType) {
    this.sharedFromType = getSharedType(sharedFromType);
  }

  protected String getSharedFromType() {
    return sharedFromType;
  }

  public void setSharedToType(String sharedToType) {
    this.sharedToType = getSharedType(sharedToType);
  }

  protected String getSharedToType() {
    return sharedToType;
  }

  /**
   * Numeric strings are kept as they are; "Read" becomes "1", "Read/Write" "2" and
   * "Read/Write/Delete" "3". Any other label is stored unchanged, and a null argument ends in an
   * exception.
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

      }
    }
    this.levelOfAccess = levelOfAccess;
  }


  /**
   * Turns the stored code into a hex bit mask: "1" gives "1", "2" gives "3" and "3" gives "7". Any
   * other stored value falls through to the default "1".
   */
  protected String getPermissionType() {
    // permission bits: 1 view, 3 view and edit, 7 view, edit and delete
    String permissionType = Integer.toHexString(1);
    switch(levelOfAccess) {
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
    this.sharedFromName = sharedFrom;
  }

  protected String getSharedFromName() {
    return sharedFromName;
  }

  public void setSharedToName(String sharedTo) {
    this.sharedToName = sharedTo;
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

  public void setSharedFromResourceId(Object sharedFromResourceId) {
    this.sharedFromResourceId = sharedFromResourceId;
  }

  protected Object getSharedFromResourceId() {
    return sharedFromResourceId;
  }

  public void setSharedToResourceId(Object sharedToResourceId) {
    this.sharedToResourceId = sharedToResourceId;
  }

  protected Object getSharedToResourceId() {
    return sharedToResourceId;
  }

  /**
   * Stored in the same field that getPageCompId resolves, so setting it skips the lookup by form
   * name.
   */
  public void setPageCompId(Long pageCompId) {
    this.formId = pageCompId;
  }

  /**
   * Resolved only while unset: the first parent form entity whose component name equals the form
   * name is used and cached. With no match it stays null, so the next call searches again.
   */
  protected Long getPageCompId() {
    if(formId == null) {
      List<Page_Component> pageCompList = getParentRuleContext().getFormEntities().stream().filter(comp->comp.getComponentName().equals(getFormName())).collect(Collectors.toList());
      if (pageCompList != null && !pageCompList.isEmpty()) {
        formId = pageCompList.get(0).getPageComponentId();
      }
    }
    
    return this.formId;
  }

  public void setRuleId(Long ruleId) {
    this.ruleId = ruleId;
  }

  public Long getRuleId() {
    return this.ruleId;
  }

  /**
   * Numeric strings pass through unchanged, for example "4". Labels map to codes: "Groups" gives
   * "1", "Roles" "2", "Roles_and_Subordinates" "3" and "Users" "4", while any other label,
   * including an empty one, gives "5".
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
    return sharedFromRow;
  }

  public void setSharedToRow(Row sharedToRow) {
    this.sharedToRow = sharedToRow;
  }

  protected Row getSharedToRow() {
    return sharedToRow;
  }

}
