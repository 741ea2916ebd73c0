/*
 * Holds one row of the Form_Rules table as a bean: ten column values keyed by RULE_ID, plus the
 * resolved Form and Boolean_Expressions beans for its two foreign keys. Values arrive through
 * update, either from a persistence Row read by column name or from an EntityRow read by position
 * 0 to 9. updateRelations then looks the referenced beans up in the shared parent EntityDataSet
 * and records the links there. evaluate tests a column against a value using the same integer
 * operator codes that the static BeanPredicate builders store, and the Join builders describe the
 * two foreign-key links for queries. writeExternal and readExternal carry the column values in one
 * fixed order through Java serialization; the parent data set, the related beans and the cached
 * hash are not part of that stream.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing depend on ruleId alone. parentDataSet must be set before updateRelations
 * runs with a non-null foreign key, because every lookup goes through it.
 */
public class Form_Rules implements Entity, Externalizable
{
    /**
     * Java still checks this value when an Externalizable object is deserialized, so changing it
     * makes previously written streams unreadable. The int literal is widened to long.
     */
    static final long serialVersionUID = -2127303632;
    /**
     * Cache for hashCode, where -1 means not yet computed. Each constructor starts it at -1, so a
     * copy computes its own hash instead of inheriting one.
     */
    private int hashCode = -1;
    /**
     * The data set this bean belongs to. The constructors and getCopy attach it, and
     * updateRelations both looks up related beans in it and records the links in its relation
     * index.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    
    
    /**
     * Externalizable needs this public no-argument constructor to create the instance before
     * readExternal fills it. parentDataSet stays null until setParentDataSet is called.
     */
    public Form_Rules()
    {
        hashCode = -1;
    }
    /**
     * Attaches the bean to a data set without setting any column, so every field starts null until
     * update or the setters fill it.
     */
    public Form_Rules(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    /**
     * Copies the ten column values but not formIdBean or criteriaExpressionIdBean, so the copy
     * needs its own updateRelations call to resolve them. ruleConfig ends up as the same
     * ByteArrayInputStream object in both beans, so reading it through one moves the position the
     * other sees.
     */
    public Form_Rules(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Form_Rules form_Rules)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.ruleId = form_Rules.getRuleId();
        this.formId = form_Rules.getFormId();
        this.ruleName = form_Rules.getRuleName();
        this.linkName = form_Rules.getLinkName();
        this.description = form_Rules.getDescription();
        this.criteriaExpressionId = form_Rules.getCriteriaExpressionId();
        this.ruleConfig = form_Rules.getRuleConfig();
        this.sequenceNumber = form_Rules.getSequenceNumber();
        this.creationDate = form_Rules.getCreationDate();
        this.status = form_Rules.getStatus();
    }
    
    
    /**
     * Builds the copy through the copy constructor, so the result is attached to the given data
     * set and carries the column values without the related beans.
     */
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        return new Form_Rules(parentDataSet, this);
    }
    
    /**
     * This name is what both update overloads compare against the incoming row's table, and it
     * also heads the toString output.
     */
    public String getTableNameInDataBase()
    {
        return "Form_Rules";
    }
    
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    /**
     * Moving a bean to another data set does not re-resolve its related beans; updateRelations has
     * to run again to look them up there.
     */
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Wraps ruleId, which may be null, as a one-part key. updateRelations builds keys the same way
     * from formId and criteriaExpressionId when it fetches related beans by key.
     */
    public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
    {
        Object pkValue = ruleId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }
    
    /**
     * Carries only RULE_ID. That is enough to identify the record without filling the other nine
     * columns.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Rules");
        row.set("RULE_ID", this.ruleId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column RULE_IDColumn = new Column("Form_Rules", "RULE_ID");
        // Operator code 0 is the same code the builders below use for Equal. The criterion covers
        // only the one primary-key column.
        pkCriteria = new Criteria(RULE_IDColumn, this.ruleId, 0);
        return pkCriteria;
    }
    
    /**
     * The names of the primary-key columns, here only RULE_ID. getPKColumnDetails hands out this
     * array and isPrimaryKey reads it.
     */
    private static String[] pkColumns = new String[]{"RULE_ID",};
    
    
    /**
     * Value for Column RULE_ID - PRIMARY KEY
     */
    private Long ruleId;
    
    /**
     * Value for Column FORM_ID
     */
    private Long formId;
    
    /**
     * Value for Column RULE_NAME
     */
    private String ruleName;
    
    /**
     * Value for Column LINK_NAME
     */
    private String linkName;
    
    /**
     * Value for Column DESCRIPTION
     */
    private String description;
    
    /**
     * Value for Column CRITERIA_EXPRESSION_ID
     */
    private Long criteriaExpressionId;
    
    /**
     * Value for Column RULE_CONFIG
     */
    private ByteArrayInputStream ruleConfig;
    
    /**
     * Value for Column SEQUENCE_NUMBER
     */
    private Integer sequenceNumber;
    
    /**
     * Value for Column CREATION_DATE
     */
    private Timestamp creationDate;
    
    /**
     * Value for Column STATUS
     */
    private Integer status;
    
    /**
     * Related bean for Foreign key (FORM_ID)
     * referencing the primary keys of table Form
     */
    private Form formIdBean;
    
    /**
     * Related bean for Foreign key (CRITERIA_EXPRESSION_ID)
     * referencing the primary keys of table Boolean_Expressions
     */
    private Boolean_Expressions criteriaExpressionIdBean;
    
    
    
    /**
     * Returns the static array itself rather than a copy, so a caller that writes into it changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only when every given name is in pkColumns. isPrimaryKey("RULE_ID") is true, and
     * isPrimaryKey("RULE_ID", "FORM_ID") is false at the second name. A call with no names returns
     * true because the loop never runs. Matching uses equals, so it is exact and case-sensitive.
     */
    public static boolean isPrimaryKey(String ...keys)
    {
        for(int i = 0; i < keys.length ; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Maps an upper-case database column name to its getter. An unknown or null name returns null,
     * and a caller cannot tell that result apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("RULE_ID".equals(columnName))
        {
            return getRuleId();
        }
        if("FORM_ID".equals(columnName))
        {
            return getFormId();
        }
        if("RULE_NAME".equals(columnName))
        {
            return getRuleName();
        }
        if("LINK_NAME".equals(columnName))
        {
            return getLinkName();
        }
        if("DESCRIPTION".equals(columnName))
        {
            return getDescription();
        }
        if("CRITERIA_EXPRESSION_ID".equals(columnName))
        {
            return getCriteriaExpressionId();
        }
        if("RULE_CONFIG".equals(columnName))
        {
            return getRuleConfig();
        }
        if("SEQUENCE_NUMBER".equals(columnName))
        {
            return getSequenceNumber();
        }
        if("CREATION_DATE".equals(columnName))
        {
            return getCreationDate();
        }
        if("STATUS".equals(columnName))
        {
            return getStatus();
        }
        return null;
    }
    
    // setters and getters
    
    public void setRuleId(Long ruleId)
    {
        // Changes the value that equals, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use
        // for identity. hashCode keeps whatever it computed on its first call.
        this.ruleId = ruleId;
    }
    
    public Long getRuleId()
    {
        return this.ruleId;
    }
    
    public void setFormId(Long formId)
    {
        this.formId = formId;
    }
    
    public Long getFormId()
    {
        return this.formId;
    }
    
    public void setRuleName(String ruleName)
    {
        this.ruleName = ruleName;
    }
    
    public String getRuleName()
    {
        return this.ruleName;
    }
    
    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }
    
    public String getLinkName()
    {
        return this.linkName;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getDescription()
    {
        return this.description;
    }
    
    public void setCriteriaExpressionId(Long criteriaExpressionId)
    {
        this.criteriaExpressionId = criteriaExpressionId;
    }
    
    public Long getCriteriaExpressionId()
    {
        return this.criteriaExpressionId;
    }
    
    public void setRuleConfig(ByteArrayInputStream ruleConfig)
    {
        // Stores the stream by reference. writeExternal later serializes only the bytes still
        // unread from the stream's current position.
        this.ruleConfig = ruleConfig;
    }
    
    public ByteArrayInputStream getRuleConfig()
    {
        return this.ruleConfig;
    }
    
    public void setSequenceNumber(Integer sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
    
    public Integer getSequenceNumber()
    {
        return this.sequenceNumber;
    }
    
    public void setCreationDate(Timestamp creationDate)
    {
        this.creationDate = creationDate;
    }
    
    public Timestamp getCreationDate()
    {
        return this.creationDate;
    }
    
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public Integer getStatus()
    {
        return this.status;
    }
    
    public void setFormIdBean(Form formIdBean)
    {
        // Sets the related bean without touching formId, so the two are kept in step only when
        // they are set together or when updateRelations derives the bean from formId.
        this.formIdBean = formIdBean;
    }
    
    public Form getFormIdBean()
    {
        return this.formIdBean;
    }
    
    public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
    {
        // Like setFormIdBean, this leaves criteriaExpressionId as it is.
        this.criteriaExpressionIdBean = criteriaExpressionIdBean;
    }
    
    public Boolean_Expressions getCriteriaExpressionIdBean()
    {
        return this.criteriaExpressionIdBean;
    }
    
    /**
     * Wraps the single RULE_ID equality in an all-of predicate, which holds only when every member
     * holds. With one member, it is true exactly when ruleIdEqual(ruleId) is.
     */
    public static Predicate getPKPredicate(Long ruleId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{ruleIdEqual(ruleId),});
    }
    
    /**
     * Overwrites all ten fields from a Row, read by column name. Unlike the EntityRow overload, it
     * does not skip columns. A null row leaves the bean untouched. A value of the wrong Java type
     * throws ClassCastException partway through, leaving the earlier fields already set. Neither
     * the related beans nor the cached hash are updated.
     */
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The table check runs before any setter, so a Row from another table throws
        // IllegalArgumentException and changes nothing.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setRuleId((Long) row.get("RULE_ID"));
        this.setFormId((Long) row.get("FORM_ID"));
        this.setRuleName((String) row.get("RULE_NAME"));
        this.setLinkName((String) row.get("LINK_NAME"));
        this.setDescription((String) row.get("DESCRIPTION"));
        this.setCriteriaExpressionId((Long) row.get("CRITERIA_EXPRESSION_ID"));
        this.setRuleConfig((ByteArrayInputStream) row.get("RULE_CONFIG"));
        this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
        this.setCreationDate((Timestamp) row.get("CREATION_DATE"));
        this.setStatus((Integer) row.get("STATUS"));
    }
    
    /**
     * Reads values by position: 0 RULE_ID, 1 FORM_ID, 2 RULE_NAME, 3 LINK_NAME, 4 DESCRIPTION, 5
     * CRITERIA_EXPRESSION_ID, 6 RULE_CONFIG, 7 SEQUENCE_NUMBER, 8 CREATION_DATE, 9 STATUS. This is
     * the same order get, toString and the serialized form use, so moving a column means changing
     * all of them.
     */
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all ten fields are replaced. Otherwise only the present
        // positions are applied and the rest keep their current values; a row carrying only
        // positions 0 and 9 changes ruleId and status and leaves the other eight fields as they
        // were.
        if(row.allColumnValuesPresent())
        {
            this.setRuleId((Long) row.get(0));
            this.setFormId((Long) row.get(1));
            this.setRuleName((String) row.get(2));
            this.setLinkName((String) row.get(3));
            this.setDescription((String) row.get(4));
            this.setCriteriaExpressionId((Long) row.get(5));
            this.setRuleConfig((ByteArrayInputStream) row.get(6));
            this.setSequenceNumber((Integer) row.get(7));
            this.setCreationDate((Timestamp) row.get(8));
            this.setStatus((Integer) row.get(9));
        }
        else
        {
            // A column that is present with a null value still overwrites the field with null;
            // only absent columns are skipped.
            if(row.isColumnValuePresent(0))
            {
                this.setRuleId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setFormId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setRuleName((String) row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                this.setLinkName((String) row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                this.setDescription((String) row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                this.setCriteriaExpressionId((Long) row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
                this.setRuleConfig((ByteArrayInputStream) row.get(6));
            }
            if(row.isColumnValuePresent(7))
            {
                this.setSequenceNumber((Integer) row.get(7));
            }
            if(row.isColumnValuePresent(8))
            {
                this.setCreationDate((Timestamp) row.get(8));
            }
            if(row.isColumnValuePresent(9))
            {
                this.setStatus((Integer) row.get(9));
            }
        }
    }
    
    /**
     * As this bean contains the members that are related to other beans
     * This method updates the associated entity beans with the reference relations to this bean.
     */
    public void updateRelations()
    {
        // Resolves FORM_ID to a Form in the parent data set. When formId is null, or no Form
        // matches, formIdBean keeps its previous value rather than being cleared, and nothing is
        // recorded in the relation index.
        Form formRulesFkEntity = null;
        if(this.formId != null)
        {
            // When FORM_ID is Form's primary key, the bean is fetched directly by key. Otherwise
            // the code falls back to a predicate search over the data set for a Form whose FORM_ID
            // equals formId.
            if(Form.isPrimaryKey("FORM_ID"))
            {
                com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formId);
                formRulesFkEntity = (Form) parentDataSet.getEntity("Form", key);
            }
            else
            {
                BeanPredicate formRulesFkPredicate = Form.formIdEqual(this.formId);
                formRulesFkEntity = (Form) parentDataSet.getEntity(formRulesFkPredicate);
            }
        }
        // Only a found bean is linked. A miss is silent, so a caller cannot tell a missing Form
        // from a null formId by this method alone.
        if(formRulesFkEntity != null)
        {
            setFormIdBean(formRulesFkEntity);
            parentDataSet.updateRelationIndex(formRulesFkEntity, this, "FORM_ID");
        }
        // Same two-step lookup for the criteria expression. Here the column matched on the
        // Boolean_Expressions side is BOOLEAN_EXPRESSION_ID, which receives the value of
        // criteriaExpressionId.
        Boolean_Expressions formRulesFk1Entity = null;
        if(this.criteriaExpressionId != null)
        {
            if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
            {
                com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.criteriaExpressionId);
                formRulesFk1Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
            }
            else
            {
                BeanPredicate formRulesFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
                formRulesFk1Entity = (Boolean_Expressions) parentDataSet.getEntity(formRulesFk1Predicate);
            }
        }
        if(formRulesFk1Entity != null)
        {
            setCriteriaExpressionIdBean(formRulesFk1Entity);
            // The column name recorded is this table's CRITERIA_EXPRESSION_ID, not the referenced
            // BOOLEAN_EXPRESSION_ID.
            parentDataSet.updateRelationIndex(formRulesFk1Entity, this, "CRITERIA_EXPRESSION_ID");
        }
    }
    
    /**
     * Tests one column of this bean against valueObject using the codes the builders store: 0
     * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
     * The three String columns also accept 10 starts with, 11 ends with, 12 contains and 13 not
     * contains. An unknown column, or a code its branch has no case for (2, 3, or a text code on a
     * number column), falls through to false rather than throwing.
     */
    public boolean evaluate(String columnName, Object valueObject, int operator)
    {
        if("RULE_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    // Equality cases pass valueObject as an Object, while the ordering cases cast
                    // it to the column's type. An Integer passed for RULE_ID with code 4 therefore
                    // throws ClassCastException instead of comparing.
                    return BeanPredicateUtil.equal(this.getRuleId(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getRuleId(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getRuleId(), (Long) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getRuleId(), (Long) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getRuleId(), (Long) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getRuleId(), (Long) valueObject);
                case 8 :
                    // For codes 8 and 9, valueObject must be a Collection, such as the List given
                    // to ruleIdIn or ruleIdNotIn.
                    return BeanPredicateUtil.in(this.getRuleId(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getRuleId(), (Collection) valueObject);
            }
        }
        else if("FORM_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getFormId(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getFormId(), valueObject);
                case 4 :
                    // FORM_ID follows the same rules as RULE_ID: ordering codes need a Long value,
                    // and membership codes need a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getFormId(), (Long) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getFormId(), (Long) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getFormId(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getFormId(), (Collection) valueObject);
            }
        }
        else if("RULE_NAME".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getRuleName(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getRuleName(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getRuleName(), (String) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getRuleName(), (String) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getRuleName(), (String) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getRuleName(), (String) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getRuleName(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getRuleName(), (Collection) valueObject);
                case 10 :
                    // Codes 10 to 13 exist only in the RULE_NAME, LINK_NAME and DESCRIPTION
                    // branches; every other column returns false for them.
                    return BeanPredicateUtil.startsWith(this.getRuleName(), (String) valueObject);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getRuleName(), (String) valueObject);
                case 12 :
                    return BeanPredicateUtil.contains(this.getRuleName(), (String) valueObject);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getRuleName(), (String) valueObject);
            }
        }
        else if("LINK_NAME".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getLinkName(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getLinkName(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getLinkName(), (String) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getLinkName(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) valueObject);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getLinkName(), (String) valueObject);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getLinkName(), (String) valueObject);
                case 12 :
                    return BeanPredicateUtil.contains(this.getLinkName(), (String) valueObject);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getLinkName(), (String) valueObject);
            }
        }
        else if("DESCRIPTION".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    // DESCRIPTION offers the same twelve cases as RULE_NAME and LINK_NAME;
                    // ordering and text cases cast valueObject to String.
                    return BeanPredicateUtil.equal(this.getDescription(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getDescription(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getDescription(), (String) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getDescription(), (String) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getDescription(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getDescription(), (Collection) valueObject);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getDescription(), (String) valueObject);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getDescription(), (String) valueObject);
                case 12 :
                    return BeanPredicateUtil.contains(this.getDescription(), (String) valueObject);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getDescription(), (String) valueObject);
            }
        }
        else if("CRITERIA_EXPRESSION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getCriteriaExpressionId(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(), valueObject);
                case 4 :
                    // Ordering on the criteria expression id compares the raw Long values; it does
                    // not consult the related Boolean_Expressions bean.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(), (Long) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(), (Long) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(), (Long) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(), (Long) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getCriteriaExpressionId(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(), (Collection) valueObject);
            }
        }
        else if("RULE_CONFIG".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    // The stream column supports only equality and membership, so orderings and
                    // text matches on RULE_CONFIG return false. How two streams compare is left to
                    // BeanPredicateUtil.
                    return BeanPredicateUtil.equal(this.getRuleConfig(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getRuleConfig(), valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getRuleConfig(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getRuleConfig(), (Collection) valueObject);
            }
        }
        else if("SEQUENCE_NUMBER".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getSequenceNumber(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getSequenceNumber(), valueObject);
                case 4 :
                    // SEQUENCE_NUMBER and STATUS are Integer columns, so their ordering cases need
                    // an Integer value; a Long throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection) valueObject);
            }
        }
        else if("CREATION_DATE".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getCreationDate(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCreationDate(), valueObject);
                case 4 :
                    // Ordering on CREATION_DATE needs a Timestamp value; a plain java.util.Date
                    // fails the cast.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (Timestamp) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCreationDate(), (Timestamp) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (Timestamp) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCreationDate(), (Timestamp) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getCreationDate(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getCreationDate(), (Collection) valueObject);
            }
        }
        else if("STATUS".equals(columnName))
        {
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getStatus(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getStatus(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) valueObject);
                case 8 :
                    return BeanPredicateUtil.in(this.getStatus(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getStatus(), (Collection) valueObject);
            }
        }
        // Reached for an unknown or null column name, and for any code the matched branch has no
        // case for.
        return false;
    }
    
    /**
     * Identity rests on ruleId alone; the other nine columns and the related beans are ignored.
     * Two beans with ruleId 7 are equal even if their names differ, two beans whose ruleIds are
     * both null are equal, and a null ruleId never equals a set one.
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Form_Rules))
        {
            return false;
        }
        Form_Rules passedForm_Rules = (Form_Rules) object;
        boolean isPassedRuleIdNull = (passedForm_Rules.getRuleId() == null);
        boolean isThisRuleIdNull = (this.ruleId == null);
        // Both ids set: compare by Long.equals. Exactly one set: unequal. Both null: fall through
        // to true.
        if((!isPassedRuleIdNull) && (!isThisRuleIdNull))
        {
            if(!(passedForm_Rules.getRuleId()).equals(this.ruleId))
            {
                return false;
            }
        }
        else if(isPassedRuleIdNull != isThisRuleIdNull)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Computed lazily from ruleId and kept in the hashCode field. Starting from -1, ruleId 5 has
     * Long hash 5 and stores 4, which later calls return directly. A null ruleId leaves -1, and so
     * does ruleId 0 because its hash is 0, so those beans recompute -1 on every call. The stored
     * value is not reset by setRuleId, so ruleId should be final before the bean goes into a
     * hash-based collection.
     */
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            if(this.ruleId != null)
            {
                this.hashCode += this.ruleId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    /**
     * Lists all ten columns in positional order, with null values printed as null. RULE_CONFIG
     * shows the stream object's default text rather than its bytes.
     */
    public String toString()
    {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append(getTableNameInDataBase()).append("=").append("{").append("RULE_ID").append("=").append(getRuleId()).append(",").append("FORM_ID").append("=").append(getFormId()).append(",").append("RULE_NAME").append("=").append(getRuleName()).append(",").append("LINK_NAME").append("=").append(getLinkName()).append(",").append("DESCRIPTION").append("=").append(getDescription()).append(",").append("CRITERIA_EXPRESSION_ID").append("=").append(getCriteriaExpressionId()).append(",").append("RULE_CONFIG").append("=").append(getRuleConfig()).append(",").append("SEQUENCE_NUMBER").append("=").append(getSequenceNumber()).append(",").append("CREATION_DATE").append("=").append(getCreationDate()).append(",").append("STATUS").append("=").append(getStatus()).append("}");
        return sb.toString();
    }
    
    /**
     * Writes the ten columns in the fixed order RULE_ID through STATUS. Each column is a marker
     * byte, 'p' for null or 's' followed by the value: longs and ints in primitive form, strings
     * through writeUTF, and the byte array and timestamp through writeObject. readExternal must
     * read in the same order and with the same types, so adding, removing or reordering a column
     * means changing both together.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.ruleId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // The Long is unboxed into writeLong; the marker written just before is what lets
            // readExternal restore a null.
            out.writeLong(this.ruleId);
        }
        if(this.formId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.formId);
        }
        if(this.ruleName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
            // 65535 bytes, so a longer name, link name or description cannot be written.
            out.writeUTF(this.ruleName);
        }
        if(this.linkName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.linkName);
        }
        if(this.description == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.description);
        }
        if(this.criteriaExpressionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.criteriaExpressionId);
        }
        if(this.ruleConfig == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            ByteArrayInputStream ruleConfigBais = this.ruleConfig;
            // On a ByteArrayInputStream, available() is the number of unread bytes. Only the part
            // after the current position is written, and a stream already read to its end is
            // written as an empty array.
            byte[] ruleConfigBytes = new byte[ ruleConfigBais.available()];
            // copy the remaining content without moving the stream position
            ruleConfigBais.mark(0);
            // One read fills the array because the array was sized to the available bytes.
            // ByteArrayInputStream ignores the limit given to mark, so a limit of 0 does not stop
            // reset from returning to the marked position.
            ruleConfigBais.read(ruleConfigBytes, 0, ruleConfigBytes.length);
            ruleConfigBais.reset();
            // The array goes through writeObject rather than a length-prefixed write, so
            // readExternal must restore it with readObject and cast it to byte[].
            out.writeObject(ruleConfigBytes);
        }
        if(this.sequenceNumber == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // Unboxed to a primitive int; readExternal reads it back with readInt and autoboxes
            // it.
            out.writeInt(this.sequenceNumber);
        }
        if(this.creationDate == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // Unlike the numeric columns, the timestamp is written as an object, so readExternal
            // restores it with readObject and a cast.
            out.writeObject(this.creationDate);
        }
        if(this.status == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.status);
        }
    }
    
    /**
     * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
     * as a present value, so a stream that does not match that layout is misread rather than
     * rejected. Fields whose marker is 'p' are not assigned and keep their current values, which
     * are null on a bean made by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p')
        {
            this.ruleId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.formId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            // readUTF mirrors writeUTF, so the string arrives exactly as written.
            this.ruleName = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.linkName = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.description = in.readUTF();
        }
        if(in.readByte() != 'p')
        {
            this.criteriaExpressionId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            byte[] ruleConfigBytes = (byte[]) in.readObject();
            // Rebuilds the stream over the received bytes, positioned at 0. If the writer's stream
            // had been partly read, only its unread tail arrives here.
            this.ruleConfig = new ByteArrayInputStream(ruleConfigBytes);
        }
        if(in.readByte() != 'p')
        {
            this.sequenceNumber = in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.creationDate = (Timestamp) in.readObject();
        }
        if(in.readByte() != 'p')
        {
            // This is the last of the ten markers; whatever follows in the input belongs to the
            // caller.
            this.status = in.readInt();
        }
    }
    
    // Bean Predicates methods for table Form_Rules
    public static BeanPredicate ruleIdEqual(Long ruleId)
    {
        // Each builder packs the table name, a column name, the value and an operator code into a
        // BeanPredicate. The codes are the ones evaluate switches on: 0 here, for Equal.
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 0);
    }
    
    public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 4);
    }
    
    public static BeanPredicate ruleIdGreaterThan(Long ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 5);
    }
    
    /**
     * The List itself becomes the predicate's value, which fits evaluate's cases 8 and 9 casting
     * their value to Collection.
     */
    public static BeanPredicate ruleIdIn(List<Long> ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 8);
    }
    
    public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 6);
    }
    
    public static BeanPredicate ruleIdLessThan(Long ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 7);
    }
    
    public static BeanPredicate ruleIdNotEqual(Long ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 1);
    }
    
    public static BeanPredicate ruleIdNotIn(List<Long> ruleId)
    {
        return new BeanPredicate("Form_Rules", "RULE_ID", ruleId, 9);
    }
    
    /**
     * FORM_ID gets the same eight builders as RULE_ID, with the same codes 0, 1 and 4 through 9.
     */
    public static BeanPredicate formIdEqual(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 0);
    }
    
    public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 4);
    }
    
    public static BeanPredicate formIdGreaterThan(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 5);
    }
    
    public static BeanPredicate formIdIn(List<Long> formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 8);
    }
    
    public static BeanPredicate formIdLessThanOrEqual(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 6);
    }
    
    public static BeanPredicate formIdLessThan(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 7);
    }
    
    public static BeanPredicate formIdNotEqual(Long formId)
    {
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 1);
    }
    
    public static BeanPredicate formIdNotIn(List<Long> formId)
    {
        // Code 9 is not-in; evaluate answers it through BeanPredicateUtil.notIn with this list as
        // the Collection.
        return new BeanPredicate("Form_Rules", "FORM_ID", formId, 9);
    }
    
    /**
     * The String columns get four extra builders: 12 contains, 11 ends with, 13 not contains and
     * 10 starts with. These match the text cases evaluate has for RULE_NAME, LINK_NAME and
     * DESCRIPTION only.
     */
    public static BeanPredicate ruleNameContains(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 12);
    }
    
    public static BeanPredicate ruleNameEndsWith(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 11);
    }
    
    public static BeanPredicate ruleNameNotContains(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 13);
    }
    
    public static BeanPredicate ruleNameStartsWith(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 10);
    }
    
    public static BeanPredicate ruleNameEqual(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 0);
    }
    
    public static BeanPredicate ruleNameIn(List<String> ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 8);
    }
    
    public static BeanPredicate ruleNameNotEqual(String ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 1);
    }
    
    public static BeanPredicate ruleNameNotIn(List<String> ruleName)
    {
        return new BeanPredicate("Form_Rules", "RULE_NAME", ruleName, 9);
    }
    
    /**
     * LINK_NAME offers the same twelve operators as RULE_NAME, with identical codes.
     */
    public static BeanPredicate linkNameContains(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 12);
    }
    
    public static BeanPredicate linkNameEndsWith(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 11);
    }
    
    public static BeanPredicate linkNameNotContains(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 13);
    }
    
    public static BeanPredicate linkNameStartsWith(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 10);
    }
    
    public static BeanPredicate linkNameEqual(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 0);
    }
    
    public static BeanPredicate linkNameIn(List<String> linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 8);
    }
    
    public static BeanPredicate linkNameNotEqual(String linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 1);
    }
    
    public static BeanPredicate linkNameNotIn(List<String> linkName)
    {
        return new BeanPredicate("Form_Rules", "LINK_NAME", linkName, 9);
    }
    
    /**
     * DESCRIPTION repeats the String set of builders. A starts-with or contains predicate here
     * reaches evaluate's DESCRIPTION branch, with the value cast to String.
     */
    public static BeanPredicate descriptionContains(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 12);
    }
    
    public static BeanPredicate descriptionEndsWith(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 11);
    }
    
    public static BeanPredicate descriptionNotContains(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 13);
    }
    
    public static BeanPredicate descriptionStartsWith(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 10);
    }
    
    public static BeanPredicate descriptionEqual(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 0);
    }
    
    public static BeanPredicate descriptionIn(List<String> description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 8);
    }
    
    public static BeanPredicate descriptionNotEqual(String description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 1);
    }
    
    public static BeanPredicate descriptionNotIn(List<String> description)
    {
        return new BeanPredicate("Form_Rules", "DESCRIPTION", description, 9);
    }
    
    /**
     * The criteria expression id builders compare the raw Long stored on this bean, not anything
     * in the referenced Boolean_Expressions row.
     */
    public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
    }
    
    public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
    }
    
    public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
    }
    
    public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
    }
    
    public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
    }
    
    public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
    }
    
    public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
    }
    
    public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
    {
        return new BeanPredicate("Form_Rules", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
    }
    
    /**
     * RULE_CONFIG has builders only for codes 0, 1, 8 and 9, the same four cases evaluate handles
     * for that column.
     */
    public static BeanPredicate ruleConfigEqual(ByteArrayInputStream ruleConfig)
    {
        return new BeanPredicate("Form_Rules", "RULE_CONFIG", ruleConfig, 0);
    }
    
    public static BeanPredicate ruleConfigIn(List<ByteArrayInputStream> ruleConfig)
    {
        return new BeanPredicate("Form_Rules", "RULE_CONFIG", ruleConfig, 8);
    }
    
    public static BeanPredicate ruleConfigNotEqual(ByteArrayInputStream ruleConfig)
    {
        return new BeanPredicate("Form_Rules", "RULE_CONFIG", ruleConfig, 1);
    }
    
    public static BeanPredicate ruleConfigNotIn(List<ByteArrayInputStream> ruleConfig)
    {
        return new BeanPredicate("Form_Rules", "RULE_CONFIG", ruleConfig, 9);
    }
    
    /**
     * SEQUENCE_NUMBER builders take Integer values, which matches the Integer casts in evaluate's
     * ordering cases for this column.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 0);
    }
    
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 4);
    }
    
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 5);
    }
    
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 8);
    }
    
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 6);
    }
    
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 7);
    }
    
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 1);
    }
    
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
    {
        return new BeanPredicate("Form_Rules", "SEQUENCE_NUMBER", sequenceNumber, 9);
    }
    
    /**
     * CREATION_DATE builders take Timestamp values, matching the Timestamp casts in evaluate.
     */
    public static BeanPredicate creationDateEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 0);
    }
    
    public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 4);
    }
    
    public static BeanPredicate creationDateGreaterThan(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 5);
    }
    
    public static BeanPredicate creationDateIn(List<Timestamp> creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 8);
    }
    
    public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 6);
    }
    
    public static BeanPredicate creationDateLessThan(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 7);
    }
    
    public static BeanPredicate creationDateNotEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 1);
    }
    
    public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
    {
        return new BeanPredicate("Form_Rules", "CREATION_DATE", creationDate, 9);
    }
    
    /**
     * STATUS builders mirror SEQUENCE_NUMBER: Integer values and codes 0, 1 and 4 through 9.
     */
    public static BeanPredicate statusEqual(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 0);
    }
    
    public static BeanPredicate statusGreaterThanOrEqual(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 4);
    }
    
    public static BeanPredicate statusGreaterThan(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 5);
    }
    
    public static BeanPredicate statusIn(List<Integer> status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 8);
    }
    
    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 6);
    }
    
    public static BeanPredicate statusLessThan(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 7);
    }
    
    public static BeanPredicate statusNotEqual(Integer status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 1);
    }
    
    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return new BeanPredicate("Form_Rules", "STATUS", status, 9);
    }
    
    /**
     * Form is passed as the base table and Form_Rules as the referenced table, joined on FORM_ID
     * on both sides. joinType is handed to Join unchanged.
     */
    public static Join getFormIdJoin(int joinType)
    {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        return new Join("Form", "Form_Rules", baseColumns, refColumns, joinType);
    }
    
    /**
     * Swaps the table roles so Form_Rules is the base. The column arrays look the same either way
     * because both sides name FORM_ID.
     */
    public static Join getReversedFormIdJoin(int joinType)
    {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        return new Join("Form_Rules", "Form", baseColumns, refColumns, joinType);
    }
    
    /**
     * A null or empty alias gives an unaliased Table, so passing "" behaves like passing null.
     * Here baseTableAlias names Form and refTableAlias names Form_Rules.
     */
    public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"FORM_ID"};
        String[] refColumns = {"FORM_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Form", baseTableAlias): new Table("Form");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Form_Rules", refTableAlias): new Table("Form_Rules");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * In the reversed form, baseTableAlias applies to Form_Rules and refTableAlias to Form, the
     * opposite of the alias roles in getFormIdJoin.
     */
    public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"FORM_ID"};
        String[] baseColumns = {"FORM_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Form", refTableAlias): new Table("Form");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Form_Rules", baseTableAlias): new Table("Form_Rules");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Here the column names differ: BOOLEAN_EXPRESSION_ID on the Boolean_Expressions base side
     * pairs with CRITERIA_EXPRESSION_ID on Form_Rules. The arrays must therefore stay in
     * base-then-ref order.
     */
    public static Join getCriteriaExpressionIdJoin(int joinType)
    {
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
        return new Join("Boolean_Expressions", "Form_Rules", baseColumns, refColumns, joinType);
    }
    
    /**
     * CRITERIA_EXPRESSION_ID becomes the base column because Form_Rules is now the base table, and
     * BOOLEAN_EXPRESSION_ID moves to the referenced side.
     */
    public static Join getReversedCriteriaExpressionIdJoin(int joinType)
    {
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
        return new Join("Form_Rules", "Boolean_Expressions", baseColumns, refColumns, joinType);
    }
    
    /**
     * Alias handling matches getFormIdJoin: baseTableAlias names Boolean_Expressions,
     * refTableAlias names Form_Rules, and a null or empty alias leaves that table unaliased.
     */
    public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Boolean_Expressions", baseTableAlias): new Table("Boolean_Expressions");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Form_Rules", refTableAlias): new Table("Form_Rules");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * baseTableAlias names Form_Rules and refTableAlias names Boolean_Expressions, matching the
     * swapped column arrays above.
     */
    public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Boolean_Expressions", refTableAlias): new Table("Boolean_Expressions");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Form_Rules", baseTableAlias): new Table("Form_Rules");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

	/**
	 * An EntityKey subtype for this table that forwards its key parts unchanged to EntityKey.
	 * getPrimaryKey builds a plain EntityKey, not this subtype.
	 */
	public static class FormRulesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public FormRulesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
