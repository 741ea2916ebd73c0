/*
 * Maps one row of the App_Workflow_Groups table onto a mutable bean with nine nullable column
 * fields, keyed by GROUP_ID. Values come in through the update overloads, from a named-column Row
 * or a positional EntityRow, and go out through get, toString and an Externalizable stream that
 * writes a marker byte before each field. equals, hashCode and the nested
 * AppWorkflowGroupsEntityKey depend on groupId alone. Once the bean belongs to an EntityDataSet,
 * updateRelations resolves WORKFLOW_ID and CRITERIA_ID to App_Workflows and Workflow_Files beans
 * in that dataset and records the links there. Static factories build BeanPredicate filters whose
 * integer operator codes evaluate interprets per column, and static builders return Join objects
 * linking this table to the two related tables.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable rather than relying on default serialization, so only the nine column
 * values travel in a stream. The parent dataset, the cached hash and both relation beans stay
 * behind, and the receiver must rebuild them.
 */
public class App_Workflow_Groups implements Entity, Externalizable {

	static final long serialVersionUID = 42077218L;

	/**
	 * Cached result of hashCode(), with -1 meaning "not computed yet". Every constructor and
	 * setGroupId put it back to -1, so a new groupId is picked up on the next hashCode() call.
	 */
	private int hashCode = -1;

	/**
	 * Dataset that owns this bean. updateRelations looks related entities up in it and registers
	 * links in it, so it must be set before that method runs with a non-null foreign key.
	 */
	private EntityDataSet parentDataSet;

	public App_Workflow_Groups () {
		hashCode = -1;
	}
	/**
	 * Leaves all nine column fields null. Callers normally fill them next through update or the
	 * setters.
	 */
	public App_Workflow_Groups (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the nine column values from the passed bean, which must not be null. The
	 * relation beans are not copied, so the copy has no workflowIdBean or criteriaIdBean until
	 * updateRelations runs against the new parentDataSet.
	 */
	public App_Workflow_Groups (EntityDataSet parentDataSet, App_Workflow_Groups passedApp_Workflow_Groups) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.groupId = passedApp_Workflow_Groups.getGroupId();
		this.name = passedApp_Workflow_Groups.getName();
		this.linkName = passedApp_Workflow_Groups.getLinkName();
		this.workflowId = passedApp_Workflow_Groups.getWorkflowId();
		this.criteriaExpressionId = passedApp_Workflow_Groups.getCriteriaExpressionId();
		this.criteriaId = passedApp_Workflow_Groups.getCriteriaId();
		this.sequenceNumber = passedApp_Workflow_Groups.getSequenceNumber();
		this.hasLiveVariable = passedApp_Workflow_Groups.getHasLiveVariable();
		this.groupType = passedApp_Workflow_Groups.getGroupType();
	}
	/**
	 * Lets a dataset clone this entity into itself. The clone shares the field values but belongs
	 * to the given dataset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Workflow_Groups(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "App_Workflow_Groups";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Wraps groupId in a value key for dataset lookups. Passing the Long to the key's long
	 * constructor unboxes it, so a null groupId throws NullPointerException here.
	 */
	public EntityKey getPrimaryKey() {
		return new AppWorkflowGroupsEntityKey(groupId);
	}
	/**
	 * Immutable lookup key made of one long. Its hash is computed once in the constructor, and
	 * because equals requires the exact same class, a key from another entity type never matches
	 * one from this type, even when the numbers agree.
	 */
	public static class AppWorkflowGroupsEntityKey implements EntityKey {

		/**
		 * Precomputed from Long.hashCode(groupId), which folds the upper and lower 32 bits
		 * together with XOR. For example, groupId 5 gives 5.
		 */
		private final int hashCode;
		private final long groupId;

		public AppWorkflowGroupsEntityKey(long groupId) {
			this.groupId = groupId;
			hashCode = Long.hashCode(groupId);
		}
		/**
		 * Two keys are equal when both are this exact class and hold the same groupId. This agrees
		 * with hashCode, because equal ids always give equal cached hashes.
		 */
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			else if (object == null || getClass() !=  object.getClass()) {
				return false;
			}
			AppWorkflowGroupsEntityKey passedEntityKey = (AppWorkflowGroupsEntityKey)object;
			if (this.groupId != passedEntityKey.groupId)
				return false;
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		/**
		 * Produces the id in brackets. For example, groupId 42 prints as [42].
		 */
		public String toString () {
			return "[" +groupId + "]";
		}
	}
	/**
	 * Builds a Row that carries only the key column, for locating this record in storage. The
	 * other eight columns are left unset on purpose.
	 */
	public Row getRowWithPK() {
		Row row = new Row("App_Workflow_Groups");
        row.set("GROUP_ID", groupId);
		return row;
	}
	/**
	 * Builds a single-column WHERE condition on GROUP_ID. The value 0 is the same operator code
	 * that evaluate and groupIdEqual use for equality, so this criteria and getPKPredicate pick
	 * out the same record.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column GROUP_IDColumn = new Column("App_Workflow_Groups","GROUP_ID");
		pkCriteria = new Criteria(GROUP_IDColumn,groupId , 0);
		return pkCriteria;
	}

	/**
	 * The one key column of this table. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"GROUP_ID"};

    /**
     * The nine column fields use boxed types so that null can stand for a missing value.
     * writeExternal keeps that null state through serialization with its 'p' marker.
     */
    private Long groupId;
    private String name;
    private String linkName;
    private Long workflowId;
    private Long criteriaExpressionId;
    private Long criteriaId;
    private Integer sequenceNumber;
    private Boolean hasLiveVariable;
    private Integer groupType;

    /**
     * The App_Workflows entity whose key matches workflowId. Only updateRelations and the setter
     * assign it. It is not serialized, copied or compared in equals.
     */
    private App_Workflows workflowIdBean;
    /**
     * The Workflow_Files entity that updateRelations matched through criteriaId. Like
     * workflowIdBean, it is not serialized, copied or compared.
     */
    private Workflow_Files criteriaIdBean;

    /**
     * Returns the shared static array itself, not a copy. A caller that writes into it changes
     * what isPrimaryKey sees for every instance.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    /**
     * Returns true only if every given name is a key column, and the match is case-sensitive.
     * isPrimaryKey("GROUP_ID") is true and isPrimaryKey("GROUP_ID","NAME") is false. With no
     * arguments the loop never runs, so the result is true.
     */
    public static boolean isPrimaryKey(String... columnName) {
		for(int i = 0; i < columnName.length; ++i) {
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
				return false;
		}
		return true;
	}
	/**
	 * Reads a field by its exact, case-sensitive database column name. Callers cannot tell an
	 * unknown column from a known column holding null, because both return null.
	 */
	public Object get(String columnName) {
		if("GROUP_ID".equals(columnName)) {
			return getGroupId();
		}
		if("NAME".equals(columnName)) {
			return getName();
		}
		if("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if("WORKFLOW_ID".equals(columnName)) {
			return getWorkflowId();
		}
		if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			return getCriteriaExpressionId();
		}
		if("CRITERIA_ID".equals(columnName)) {
			return getCriteriaId();
		}
		if("SEQUENCE_NUMBER".equals(columnName)) {
			return getSequenceNumber();
		}
		if("HAS_LIVE_VARIABLE".equals(columnName)) {
			return getHasLiveVariable();
		}
		if("GROUP_TYPE".equals(columnName)) {
			return getGroupType();
		}
		return null;
	}
    /**
     * The only setter that clears the cached hash, because groupId is the only field that hashCode
     * and equals read. The other setters leave the cache alone.
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
        hashCode = -1;
    }
    public Long getGroupId() {
        return groupId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
    public String getLinkName() {
        return linkName;
    }
    public void setWorkflowId(Long workflowId) {
        this.workflowId = workflowId;
    }
    public Long getWorkflowId() {
        return workflowId;
    }
    public void setCriteriaExpressionId(Long criteriaExpressionId) {
        this.criteriaExpressionId = criteriaExpressionId;
    }
    public Long getCriteriaExpressionId() {
        return criteriaExpressionId;
    }
    public void setCriteriaId(Long criteriaId) {
        this.criteriaId = criteriaId;
    }
    public Long getCriteriaId() {
        return criteriaId;
    }
    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    public Integer getSequenceNumber() {
        return sequenceNumber;
    }
    public void setHasLiveVariable(Boolean hasLiveVariable) {
        this.hasLiveVariable = hasLiveVariable;
    }
    public Boolean getHasLiveVariable() {
        return hasLiveVariable;
    }
    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }
    public Integer getGroupType() {
        return groupType;
    }

    /**
     * Normally called by updateRelations. Setting a bean by hand does not update the dataset's
     * relation index.
     */
    public void setWorkflowIdBean(App_Workflows workflowIdBean) {
    	this.workflowIdBean = workflowIdBean;
    }
    public App_Workflows getWorkflowIdBean() {
    	return this.workflowIdBean;
    }
    public void setCriteriaIdBean(Workflow_Files criteriaIdBean) {
    	this.criteriaIdBean = criteriaIdBean;
    }
    public Workflow_Files getCriteriaIdBean() {
    	return this.criteriaIdBean;
    }

    /**
     * Wraps the single groupIdEqual predicate in an all-of predicate. A bean passes exactly when
     * its groupId equals the given value, which mirrors getPrimaryKeyCriteria for in-memory
     * filtering.
     */
    public static  Predicate getPKPredicate(Long groupId) {
		return PredicateUtils.allPredicate(new Predicate[] {groupIdEqual(groupId)});
    }
	/**
	 * Copies all nine named columns from a persistence Row, including nulls, so it overwrites
	 * every field. A null row does nothing. A row from another table throws, and a column whose
	 * Java type differs from the cast throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row == null) {
    		return;
    	}
		// Compares the row's original table name, not an alias, with this class's fixed table
		// name. This keeps a row from another table from being read into these fields.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// Goes through setGroupId instead of assigning the field so that the cached hash is reset
		// for the new key.
		setGroupId((Long)row.get("GROUP_ID"));
		setName((String)row.get("NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setWorkflowId((Long)row.get("WORKFLOW_ID"));
		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
		setCriteriaId((Long)row.get("CRITERIA_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setHasLiveVariable((Boolean)row.get("HAS_LIVE_VARIABLE"));
		setGroupType((Integer)row.get("GROUP_TYPE"));
	}
	/**
	 * Fills fields from a positional EntityRow. Indices 0 to 8 follow the same column order as
	 * get, toString and writeExternal, so reordering any of them breaks this mapping.
	 */
	public void update(EntityRow row) throws SQLException {
        if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all nine are copied without checking each one. Otherwise
		// only the columns marked present are set. For example, a row carrying just indices 1 and
		// 6 changes name and sequenceNumber and leaves the other seven fields as they were.
		if(row.allColumnValuesPresent()) {
			setGroupId((Long) row.get(0));
			setName((String) row.get(1));
			setLinkName((String) row.get(2));
			setWorkflowId((Long) row.get(3));
			setCriteriaExpressionId((Long) row.get(4));
			setCriteriaId((Long) row.get(5));
			setSequenceNumber((Integer) row.get(6));
			setHasLiveVariable((Boolean) row.get(7));
			setGroupType((Integer) row.get(8));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				setGroupId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setLinkName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setWorkflowId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setCriteriaExpressionId((Long) row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setCriteriaId((Long) row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setSequenceNumber((Integer) row.get(6));
			}
			if(row.isColumnValuePresent(7)) {
				setHasLiveVariable((Boolean) row.get(7));
			}
			if(row.isColumnValuePresent(8)) {
				setGroupType((Integer) row.get(8));
			}
		}
	}
	/**
	 * Links this bean to its parent workflow and its criteria file inside parentDataSet, then
	 * registers each link in the dataset's relation index under the foreign-key column name. If a
	 * foreign key is null or no matching entity is found, that bean and index entry are left as
	 * they were.
	 */
	public void updateRelations() {
        App_Workflows appWorkflowGroupsFkEntity;
        if(this.workflowId != null) {
            // If WORKFLOW_ID is App_Workflows' key column, the dataset can find the entity
            // directly through an entity key. Otherwise it searches with an equality predicate on
            // that column.
            if(App_Workflows.isPrimaryKey("WORKFLOW_ID")) {
                EntityKey entityKey = new App_Workflows.AppWorkflowsEntityKey(workflowId);
                appWorkflowGroupsFkEntity = (App_Workflows) parentDataSet.getEntity("App_Workflows",entityKey);
            }
            else {
                // Uses App_Workflows' own workflowIdEqual, so the predicate is bound to that
                // table's column, not to the factory of the same name in this class.
                BeanPredicate appWorkflowGroupsFkPredicate = App_Workflows.workflowIdEqual(workflowId);
                appWorkflowGroupsFkEntity = (App_Workflows) parentDataSet.getEntity(appWorkflowGroupsFkPredicate);
            }
        }
        else {
            appWorkflowGroupsFkEntity = null;
        }
        if(appWorkflowGroupsFkEntity != null) {
            setWorkflowIdBean(appWorkflowGroupsFkEntity);
            // Records the link under "WORKFLOW_ID" so that the dataset can later find the groups
            // that belong to a given workflow.
            parentDataSet.updateRelationIndex(appWorkflowGroupsFkEntity,this, "WORKFLOW_ID");
        }
        Workflow_Files appWorkflowGroupsFk1Entity;
        // criteriaId is matched against the WORKFLOW_ID column of Workflow_Files. The same column
        // pairing appears in getCriteriaIdJoin.
        if(this.criteriaId != null) {
            // Same choice as above: a direct key lookup when WORKFLOW_ID is the key of
            // Workflow_Files, and a predicate scan otherwise.
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
                EntityKey entityKey = new Workflow_Files.WorkflowFilesEntityKey(criteriaId);
                appWorkflowGroupsFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files",entityKey);
            }
            else {
                BeanPredicate appWorkflowGroupsFk1Predicate = Workflow_Files.workflowIdEqual(criteriaId);
                appWorkflowGroupsFk1Entity = (Workflow_Files) parentDataSet.getEntity(appWorkflowGroupsFk1Predicate);
            }
        }
        else {
            appWorkflowGroupsFk1Entity = null;
        }
        if(appWorkflowGroupsFk1Entity != null) {
            setCriteriaIdBean(appWorkflowGroupsFk1Entity);
            // Records the link under "CRITERIA_ID", the column name on this side, even though the
            // lookup matched Workflow_Files' WORKFLOW_ID.
            parentDataSet.updateRelationIndex(appWorkflowGroupsFk1Entity,this, "CRITERIA_ID");
        }
    }
	/**
	 * Evaluates one in-memory filter condition against this bean. It picks the column by name and
	 * then the comparison by operator code, and passes the getter value first and the argument
	 * second to BeanPredicateUtil. Any unknown column, or an operator the column does not list,
	 * falls through and returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("GROUP_ID".equals(columnName)) {
			// Numeric columns accept codes 0 and 1 for equal and not equal, 4 to 7 for >=, >, <=
			// and <, and 8 and 9 for in and not in. Codes 2 and 3 are handled for no column. For
			// example, operator 4 with value 10L on groupId 12 calls greaterThanOrEqual(12, 10L).
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getGroupId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getGroupId(),value);
				case 4 :
					// The ordering and set operators cast value directly, so a value of the wrong
					// type, such as an Integer for this Long column, throws ClassCastException.
					// The equality cases take any Object without casting.
					return BeanPredicateUtil.greaterThanOrEqual(getGroupId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getGroupId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getGroupId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getGroupId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getGroupId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getGroupId(),(Collection)value);
				default :
					break;
		}
		}
		else if("NAME".equals(columnName)) {
			// Text columns accept the numeric set of codes plus 10 to 13, which map to startsWith,
			// endsWith, contains and notContains on the stored string.
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getName(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getName(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getName(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getName(),(Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getName(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getName(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getName(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getName(),(String)value);
				default :
					break;
		}
		}
		else if("LINK_NAME".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getLinkName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getLinkName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getLinkName(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
				case 12 :
					return BeanPredicateUtil.contains(getLinkName(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getLinkName(),(String)value);
				default :
					break;
		}
		}
		else if("WORKFLOW_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getWorkflowId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getWorkflowId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getWorkflowId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getWorkflowId(),(Collection)value);
				default :
					break;
		}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getCriteriaExpressionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCriteriaExpressionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCriteriaExpressionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCriteriaExpressionId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCriteriaExpressionId(),(Collection)value);
				default :
					break;
		}
		}
		else if("CRITERIA_ID".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getCriteriaId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getCriteriaId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getCriteriaId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getCriteriaId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getCriteriaId(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getCriteriaId(),(Collection)value);
				default :
					break;
		}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
				default :
					break;
		}
		}
		else if("HAS_LIVE_VARIABLE".equals(columnName)) {
			// The Boolean column allows only equality and set membership. An ordering code such as
			// 4 falls to default and the method returns false.
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getHasLiveVariable(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getHasLiveVariable(),value);
				case 8 :
					return BeanPredicateUtil.in(getHasLiveVariable(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getHasLiveVariable(),(Collection)value);
				default :
					break;
		}
		}
		else if("GROUP_TYPE".equals(columnName)) {
			switch (operator) {
				case 0 :
					return BeanPredicateUtil.equal(getGroupType(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getGroupType(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getGroupType(),(Integer)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getGroupType(),(Integer)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getGroupType(),(Integer)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getGroupType(),(Integer)value);
				case 8 :
					return BeanPredicateUtil.in(getGroupType(),(Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getGroupType(),(Collection)value);
				default :
					break;
		}
		}
		// Reached when the column or operator has no matching case. A bad filter therefore matches
		// nothing instead of throwing.
		return false;
	}
	/**
	 * Identity is decided by groupId alone. Two beans with different names but the same id are
	 * equal, and two beans whose ids are both null are also equal. The instanceof check also lets
	 * subclass instances compare equal.
	 */
	public boolean equals(Object object) {
	    if(object == null) {
	        return false;
	    }
	    if(this == object) {
	        return true;
	    }
	    else if(!(object instanceof App_Workflow_Groups)) {
	        return false;
	    }

	    App_Workflow_Groups passedApp_Workflow_Groups = (App_Workflow_Groups)object;

		// The null checks come before equals so that a null id on either side is handled without a
		// NullPointerException.
		boolean isPassedGroupIdNull = passedApp_Workflow_Groups.getGroupId() == null;
		boolean isThisGroupIdNull = groupId == null;
		if(!isPassedGroupIdNull && !isThisGroupIdNull) {
			if(!passedApp_Workflow_Groups.getGroupId().equals(groupId)) {
				return false;
			}
		}
		else {
			// Exactly one side is null here, so the beans differ. If both are null, control falls
			// through to true.
			if(isPassedGroupIdNull != isThisGroupIdNull) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The result is groupId.hashCode() - 1, because the cached value starts at -1 and the id's
	 * hash is added to it. A null id leaves -1. An id whose hash is 0 also yields -1, so that
	 * result is recomputed on each call but stays the same.
	 */
	public int hashCode() {
		if(hashCode == -1 && groupId != null) {
			hashCode += groupId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Produces a single line such as App_Workflow_Groups={GROUP_ID=5,NAME=x,...,GROUP_TYPE=null},
	 * with each column in get's order. Null fields print as null, and the relation beans are left
	 * out.
	 */
	public String toString() {

		// This string is the separator between a column name and its value. It is not a line
		// break.
		String newLine = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(newLine);
		sb.append("{");

        sb.append("GROUP_ID");
        sb.append(newLine);
        sb.append(getGroupId());
        sb.append(comma);

        sb.append("NAME");
        sb.append(newLine);
        sb.append(getName());
        sb.append(comma);

        sb.append("LINK_NAME");
        sb.append(newLine);
        sb.append(getLinkName());
        sb.append(comma);

        sb.append("WORKFLOW_ID");
        sb.append(newLine);
        sb.append(getWorkflowId());
        sb.append(comma);

        sb.append("CRITERIA_EXPRESSION_ID");
        sb.append(newLine);
        sb.append(getCriteriaExpressionId());
        sb.append(comma);

        sb.append("CRITERIA_ID");
        sb.append(newLine);
        sb.append(getCriteriaId());
        sb.append(comma);

        sb.append("SEQUENCE_NUMBER");
        sb.append(newLine);
        sb.append(getSequenceNumber());
        sb.append(comma);

        sb.append("HAS_LIVE_VARIABLE");
        sb.append(newLine);
        sb.append(getHasLiveVariable());
        sb.append(comma);

        sb.append("GROUP_TYPE");
        sb.append(newLine);
        sb.append(getGroupType());
		// No comma comes before the closing brace because GROUP_TYPE is the last column and is the
		// only one appended without a trailing comma.
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes nine fields in fixed order, each as a marker byte: 'p' for null, or 's' followed by
	 * the value in its DataOutput form. Changing the order, the markers or a value type here
	 * requires the same change in readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

        if(groupId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(groupId);
        }
        if(name == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF stores a modified UTF-8 string with a two-byte length, so a name or link
            // name whose encoded form is longer than 65535 bytes makes it throw
            // UTFDataFormatException.
            out.writeUTF(name);
        }
        if(linkName == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(linkName);
        }
        if(workflowId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(workflowId);
        }
        if(criteriaExpressionId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(criteriaExpressionId);
        }
        if(criteriaId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(criteriaId);
        }
        if(sequenceNumber == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(sequenceNumber);
        }
        if(hasLiveVariable == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeBoolean(hasLiveVariable);
        }
        if(groupType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(groupType);
        }
	}
	/**
	 * Reads the nine fields back in the order writeExternal wrote them. Externalization creates
	 * the instance through the public no-argument constructor first, so parentDataSet and both
	 * beans start null and the hash cache starts at -1.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {

        // A 'p' marker leaves the field unchanged. On a fresh instance that means it stays null.
        // Any other marker byte is read as "value follows".
        if(in.readByte() == 'p') {
        }
        else {
            // Assigns the field directly instead of calling setGroupId, so the hash cache is not
            // touched. It is still -1 from the constructor on a new instance.
            groupId = in.readLong();
        }
        if(in.readByte() == 'p') {
        }
        else {
            name = in.readUTF();
        }
        if(in.readByte() == 'p') {
        }
        else {
            linkName = in.readUTF();
        }
        if(in.readByte() == 'p') {
        }
        else {
            workflowId = in.readLong();
        }
        if(in.readByte() == 'p') {
        }
        else {
            criteriaExpressionId = in.readLong();
        }
        if(in.readByte() == 'p') {
        }
        else {
            criteriaId = in.readLong();
        }
        if(in.readByte() == 'p') {
        }
        else {
            sequenceNumber = in.readInt();
        }
        if(in.readByte() == 'p') {
        }
        else {
            hasLiveVariable = in.readBoolean();
        }
        if(in.readByte() == 'p') {
        }
        else {
            groupType = in.readInt();
        }
	}

    // Bean Predicate methods for GROUP_ID field
	public static BeanPredicate groupIdEqual(Long groupId) {
		// Each factory fixes the table name, the column and one operator code. A dataset can then
		// run the predicate, and evaluate reads the code again: 0 equal, 1 not equal, 4 to 7
		// ordering, 8 and 9 list membership.
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 0);
	}
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 4);
	}
	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 5);
	}
	public static BeanPredicate groupIdIn(List<Long> groupId) {
		// The list is passed as List<?>, and evaluate later casts it to Collection for in and not
		// in tests.
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",(List<?>)groupId, 8);
	}
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 6);
	}
	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 7);
	}
	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",groupId, 1);
	}
	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_ID",(List<?>)groupId, 9);
	}

    // Bean Predicate methods for NAME field
	public static BeanPredicate nameContains(String name) {
		// The text-only codes, 12 contains, 11 ends with, 13 not contains and 10 starts with, are
		// offered only for NAME and LINK_NAME. evaluate handles them only for those two columns.
		return new BeanPredicate("App_Workflow_Groups","NAME",name,12);
	}
	public static BeanPredicate nameEndsWith(String name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",name,11);
	}
	public static BeanPredicate nameNotContains(String name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",name,13);
	}
	public static BeanPredicate nameStartsWith(String name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",name,10);
	}
	public static BeanPredicate nameEqual(String name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",name, 0);
	}
	public static BeanPredicate nameIn(List<String> name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",(List<?>)name, 8);
	}
	public static BeanPredicate nameNotEqual(String name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",name, 1);
	}
	public static BeanPredicate nameNotIn(List<String> name) {
		return new BeanPredicate("App_Workflow_Groups","NAME",(List<?>)name, 9);
	}

    // Bean Predicate methods for LINK_NAME field
	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName, 0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",(List<?>)linkName, 8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",linkName, 1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("App_Workflow_Groups","LINK_NAME",(List<?>)linkName, 9);
	}

    // Bean Predicate methods for WORKFLOW_ID field
	public static BeanPredicate workflowIdEqual(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 0);
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 4);
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 5);
	}
	public static BeanPredicate workflowIdIn(List<Long> workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",(List<?>)workflowId, 8);
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 6);
	}
	public static BeanPredicate workflowIdLessThan(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 7);
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",workflowId, 1);
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
		return new BeanPredicate("App_Workflow_Groups","WORKFLOW_ID",(List<?>)workflowId, 9);
	}

    // Bean Predicate methods for CRITERIA_EXPRESSION_ID field
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 0);
	}
	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 4);
	}
	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 5);
	}
	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",(List<?>)criteriaExpressionId, 8);
	}
	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 6);
	}
	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 7);
	}
	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",criteriaExpressionId, 1);
	}
	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_EXPRESSION_ID",(List<?>)criteriaExpressionId, 9);
	}

    // Bean Predicate methods for CRITERIA_ID field
	public static BeanPredicate criteriaIdEqual(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 0);
	}
	public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 4);
	}
	public static BeanPredicate criteriaIdGreaterThan(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 5);
	}
	public static BeanPredicate criteriaIdIn(List<Long> criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",(List<?>)criteriaId, 8);
	}
	public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 6);
	}
	public static BeanPredicate criteriaIdLessThan(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 7);
	}
	public static BeanPredicate criteriaIdNotEqual(Long criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",criteriaId, 1);
	}
	public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId) {
		return new BeanPredicate("App_Workflow_Groups","CRITERIA_ID",(List<?>)criteriaId, 9);
	}

    // Bean Predicate methods for SEQUENCE_NUMBER field
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",(List<?>)sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("App_Workflow_Groups","SEQUENCE_NUMBER",(List<?>)sequenceNumber, 9);
	}

    // Bean Predicate methods for HAS_LIVE_VARIABLE field
	public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {
		// HAS_LIVE_VARIABLE gets only the equality and membership factories, matching the four
		// cases evaluate supports for this column.
		return new BeanPredicate("App_Workflow_Groups","HAS_LIVE_VARIABLE",hasLiveVariable, 0);
	}
	public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("App_Workflow_Groups","HAS_LIVE_VARIABLE",(List<?>)hasLiveVariable, 8);
	}
	public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {
		return new BeanPredicate("App_Workflow_Groups","HAS_LIVE_VARIABLE",hasLiveVariable, 1);
	}
	public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
		return new BeanPredicate("App_Workflow_Groups","HAS_LIVE_VARIABLE",(List<?>)hasLiveVariable, 9);
	}

    // Bean Predicate methods for GROUP_TYPE field
	public static BeanPredicate groupTypeEqual(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 0);
	}
	public static BeanPredicate groupTypeGreaterThanOrEqual(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 4);
	}
	public static BeanPredicate groupTypeGreaterThan(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 5);
	}
	public static BeanPredicate groupTypeIn(List<Integer> groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",(List<?>)groupType, 8);
	}
	public static BeanPredicate groupTypeLessThanOrEqual(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 6);
	}
	public static BeanPredicate groupTypeLessThan(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 7);
	}
	public static BeanPredicate groupTypeNotEqual(Integer groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",groupType, 1);
	}
	public static BeanPredicate groupTypeNotIn(List<Integer> groupType) {
		return new BeanPredicate("App_Workflow_Groups","GROUP_TYPE",(List<?>)groupType, 9);
	}

    // Related Joins

	public static Join getWorkflowIdJoin(int joinType) {
		// Links App_Workflows as the base table to this table as the referenced table, on
		// WORKFLOW_ID on both sides. Each entry in baseColumns pairs by position with the same
		// index in refColumns.
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		return new Join("App_Workflows","App_Workflow_Groups",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the table roles swapped, for queries whose base table is
	 * App_Workflow_Groups.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		return new Join("App_Workflow_Groups","App_Workflows",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias-aware form of the join above. A null or empty alias falls back to the plain table
	 * name, so passing "" for both gives the same tables as the one-argument version.
	 */
	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Table baseTable;
		Table refTable;
		// baseTableAlias names the App_Workflows side here, while the reversed overloads apply it
		// to App_Workflow_Groups, so callers must match aliases to table roles.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("App_Workflows",baseTableAlias);
		}
		else {
			baseTable = new Table("App_Workflows");
			}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("App_Workflow_Groups",refTableAlias);
		}
		else {
			refTable = new Table("App_Workflow_Groups");
			}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		Table refTable;
		Table baseTable;
		// In this reversed overload refTableAlias goes to App_Workflows and baseTableAlias to
		// App_Workflow_Groups. The tables swap roles, but each alias still follows the base or ref
		// position.
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("App_Workflows",refTableAlias);
		}
		else {
			refTable = new Table("App_Workflows");
			}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("App_Workflow_Groups",baseTableAlias);
		}
		else {
			baseTable = new Table("App_Workflow_Groups");
			}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs Workflow_Files.WORKFLOW_ID in the base table with App_Workflow_Groups.CRITERIA_ID in
	 * the referenced table. This is the same column match updateRelations uses to find
	 * criteriaIdBean.
	 */
	public static Join getCriteriaIdJoin(int joinType) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"CRITERIA_ID"};
		return new Join("Workflow_Files","App_Workflow_Groups",baseColumns,refColumns,joinType);
	}
	/**
	 * Reverses the roles: the base columns, CRITERIA_ID, now belong to App_Workflow_Groups, and
	 * the referenced WORKFLOW_ID belongs to Workflow_Files.
	 */
	public static Join getReversedCriteriaIdJoin(int joinType) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"CRITERIA_ID"};
		return new Join("App_Workflow_Groups","Workflow_Files",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias-aware form of getCriteriaIdJoin. An empty or null alias falls back to the table's real
	 * name, just as in the workflow join builders.
	 */
	public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"CRITERIA_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Workflow_Files",baseTableAlias);
		}
		else {
			baseTable = new Table("Workflow_Files");
			}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("App_Workflow_Groups",refTableAlias);
		}
		else {
			refTable = new Table("App_Workflow_Groups");
			}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Alias-aware reversed criteria join. baseTableAlias applies to App_Workflow_Groups, which
	 * supplies CRITERIA_ID, and refTableAlias applies to Workflow_Files, which supplies
	 * WORKFLOW_ID.
	 */
	public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"CRITERIA_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Workflow_Files",refTableAlias);
		}
		else {
			refTable = new Table("Workflow_Files");
			}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("App_Workflow_Groups",baseTableAlias);
		}
		else {
			baseTable = new Table("App_Workflow_Groups");
			}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
