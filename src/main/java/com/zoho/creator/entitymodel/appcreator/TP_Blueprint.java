/*
 * Holds one TP_Blueprint table row as a Java object with eleven nullable column fields, and
 * converts it to and from the persistence layer's Row, EntityRow and query classes. A row is
 * loaded through one of the update methods. After that, updateRelations uses the owning
 * EntityDataSet to find the Form, Form_Component and MyUsers objects that the foreign-key fields
 * point at, and records each link in the data set. Column values can be read by name through get,
 * tested through evaluate with the numeric operator codes that the static BeanPredicate factories
 * produce, and streamed in a compact null-marker format. Equality, hashing and the primary key all
 * rest on blueprintId alone, and static helpers build the key criteria and four pairs of joins.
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
 * Two instances are equal when their blueprintId values match, and two with a null id also count
 * as equal. The related beans and parentDataSet play no part in equality or hashing.
 */
public class TP_Blueprint implements Entity, Externalizable {

	/**
	 * Java serialization compares this value between the class that wrote a stream and the class
	 * reading it, even for Externalizable objects. Changing it makes existing streams fail to load
	 * with InvalidClassException.
	 */
	static final long serialVersionUID = -975765020l;

	

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before calling readExternal, so removing it breaks reading. The object has no
	 * parent data set until setParentDataSet is called.
	 */
	public TP_Blueprint() {
		super();
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty row attached to a data set; the column fields stay null until one of the
	 * update methods fills them.
	 */
	public TP_Blueprint(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the eleven column values from blueprint but not its related beans or its cached hash.
	 * The copy's bean getters therefore return null until updateRelations runs against the new
	 * parentDataSet. Reading through the getters means a null blueprint throws
	 * NullPointerException.
	 */
	public TP_Blueprint(EntityDataSet parentDataSet, TP_Blueprint blueprint) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.blueprintId = blueprint.getBlueprintId();
		this.displayName = blueprint.getDisplayName();
		this.formId = blueprint.getFormId();
		this.formComponentId = blueprint.getFormComponentId();
		this.sequenceNumber = blueprint.getSequenceNumber();
		this.status = blueprint.getStatus();
		this.linkName = blueprint.getLinkName();
		this.createdDatetime = blueprint.getCreatedDatetime();
		this.modifiedDatetime = blueprint.getModifiedDatetime();
		this.createdBy = blueprint.getCreatedBy();
		this.modifiedBy = blueprint.getModifiedBy();
	}


	/**
	 * Returns a new object attached to parentDataSet; see the copy constructor for what is carried
	 * over and what is not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new TP_Blueprint(parentDataSet, this);
	}
	
	/**
	 * Both update methods check incoming rows against this name, and toString opens with it, so it
	 * must match the table name the persistence layer reports for this table.
	 */
	public String getTableNameInDataBase() {
		return "TP_Blueprint";
	}
	
	/**
	 * The data set that updateRelations searches for related objects and registers links in.
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Replaces the owning data set without relinking anything; beans found through the old data
	 * set stay in place until updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps blueprintId in a key object. The key holds a primitive long, so unboxing a null
	 * blueprintId here throws NullPointerException; the id must be set first.
	 */
	public EntityKey getPrimaryKey() {
		return new TPBlueprintEntityKey(blueprintId);
	}
	
	/**
	 * Builds a Row that carries only the primary-key column, which identifies the record without
	 * its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("TP_Blueprint");
		row.set("BLUEPRINT_ID", blueprintId);
		return row;
	}
	
	/**
	 * Returns a criteria on TP_Blueprint.BLUEPRINT_ID with the current id and operator code 0, the
	 * same number this class's own predicates use for equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
	Column BLUEPRINT_IDColumn = new Column("TP_Blueprint", "BLUEPRINT_ID");
		pkCriteria = new Criteria(BLUEPRINT_IDColumn, blueprintId, 0);
		return pkCriteria;
	}
	
	/**
	 * Shared static array. getPKColumnDetails hands out this same array rather than a copy, so a
	 * caller that writes into it changes what isPrimaryKey accepts for every instance.
	 */
	private static String[] pkColumns = {"BLUEPRINT_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns, compared case-sensitively. For
	 * example, ("BLUEPRINT_ID") gives true, and ("BLUEPRINT_ID", "FORM_ID") gives false at the
	 * second name. An empty call gives true because the loop never runs. updateRelations asks the
	 * same question of Form, Form_Component and MyUsers to choose key lookup over predicate
	 * lookup.
	 */
	public static boolean isPrimaryKey(String...keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	

	/**
	 * Looks up a value by exact, case-sensitive column name. An unknown name returns null just as
	 * a null field does, so a caller cannot tell the two apart from the result.
	 */
	public Object get(String columnName) {
		if ("BLUEPRINT_ID".equals(columnName)) {
			return getBlueprintId();
		} else if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		} else if ("FORM_ID".equals(columnName)) {
			return getFormId();
		} else if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		} else if ("SEQUENCE_NUMBER".equals(columnName)) {
			return getSequenceNumber();
		} else if ("STATUS".equals(columnName)) {
			return getStatus();
		} else if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		} else if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		} else if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		} else if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		return null;
	}

	/**
	 * Changing the id after hashCode has run leaves the cached hash at its old value, so set the
	 * id before the object goes into a hashed collection.
	 */
	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}

	public Long getBlueprintId() {
		return blueprintId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return formId;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * The four bean setters only store the reference and do not touch the matching id field. If
	 * the two are set separately, formId and getFormIdBean can disagree.
	 */
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return this.formComponentIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return this.modifiedByBean;
	}

		/**
		 * Builds an all-predicate whose single member is blueprintIdEqual, so it holds exactly
		 * when that equality predicate holds for the tested object.
		 */
		public static Predicate getPKPredicate(
			Long blueprintId ) {
		return PredicateUtils.allPredicate(new Predicate[] {  blueprintIdEqual( blueprintId ) });
	}

	

	/**
	 * Loads every column from a persistence Row by column name. A null row is ignored, and a row
	 * whose original table name differs throws IllegalArgumentException before any field changes.
	 * Each value is cast to the field's type. A column stored with another Java type therefore
	 * raises ClassCastException partway through, after the earlier fields have already been
	 * replaced.
	 */
	public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
			setBlueprintId((Long)row.get("BLUEPRINT_ID"));
			setDisplayName((String)row.get("DISPLAY_NAME"));
			setFormId((Long)row.get("FORM_ID"));
			setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
			setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
			setStatus((Boolean)row.get("STATUS"));
			setLinkName((String)row.get("LINK_NAME"));
			setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
			setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
			setCreatedBy((Long)row.get("CREATED_BY"));
			setModifiedBy((Long)row.get("MODIFIED_BY"));
		} else {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
	}
	/**
	 * Loads from an EntityRow by position, in the order 0 BLUEPRINT_ID through 10 MODIFIED_BY,
	 * which is the same order get, toString and the serialized form use. A null row does nothing,
	 * and a different table name throws IllegalArgumentException.
	 */
	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all eleven fields are overwritten in one pass.
			// Otherwise only the positions that isColumnValuePresent reports are written and the
			// rest keep their current values, so a partial row patches an existing object.
			if (row.allColumnValuesPresent()) {
				setBlueprintId( (Long) row.get(0) );
				setDisplayName( (String) row.get(1) );
				setFormId( (Long) row.get(2) );
				setFormComponentId( (Long) row.get(3) );
				setSequenceNumber( (Integer) row.get(4) );
				setStatus( (Boolean) row.get(5) );
				setLinkName( (String) row.get(6) );
				setCreatedDatetime( (Long) row.get(7) );
				setModifiedDatetime( (Long) row.get(8) );
				setCreatedBy( (Long) row.get(9) );
				setModifiedBy( (Long) row.get(10) );
			} else {
				// For example, a row with only positions 0 and 6 present sets blueprintId and
				// linkName and leaves displayName, formId and every other field untouched.
				if (row.isColumnValuePresent(0)) {
					setBlueprintId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setDisplayName((String) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setFormId((Long) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					setFormComponentId((Long) row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					setSequenceNumber((Integer) row.get(4));
				}
				if (row.isColumnValuePresent(5)) {
					setStatus((Boolean) row.get(5));
				}
				if (row.isColumnValuePresent(6)) {
					setLinkName((String) row.get(6));
				}
				if (row.isColumnValuePresent(7)) {
					setCreatedDatetime((Long) row.get(7));
				}
				if (row.isColumnValuePresent(8)) {
					setModifiedDatetime((Long) row.get(8));
				}
				if (row.isColumnValuePresent(9)) {
					setCreatedBy((Long) row.get(9));
				}
				if (row.isColumnValuePresent(10)) {
					setModifiedBy((Long) row.get(10));
				}
			}
		}
	}


	/**
	 * Resolves each of the four foreign-key ids to an object already held in parentDataSet and
	 * links it. parentDataSet must be set whenever any of those ids is non-null, or the lookup
	 * throws NullPointerException. A null id, or one with no match in the data set, leaves the
	 * existing bean as it was rather than clearing it, so running this after an id has been
	 * cleared keeps the old link.
	 */
	public void updateRelations() {
		Form tpBlueprintFk1Entity = null;
		{
			
			if(formId != null) {
				// When FORM_ID is Form's primary key, the code uses a direct key lookup; otherwise
				// it searches the data set with a predicate on that column. The same two-way
				// choice is repeated for each foreign key below.
				if(Form.isPrimaryKey("FORM_ID")) {
					Form.FormEntityKey key = new Form.FormEntityKey(formId);
					tpBlueprintFk1Entity = (Form) parentDataSet.getEntity("Form", key);
				} else {
					BeanPredicate tpBlueprintFk1Predicate = Form.formIdEqual(formId);
					tpBlueprintFk1Entity = (Form) parentDataSet.getEntity(tpBlueprintFk1Predicate);
				}
			}
		}
		// Only a found Form changes anything: the bean is set, and the data set receives the pair
		// through updateRelationIndex with the column name FORM_ID.
		if( tpBlueprintFk1Entity != null) {
			setFormIdBean(tpBlueprintFk1Entity);
			parentDataSet.updateRelationIndex(tpBlueprintFk1Entity, this, "FORM_ID");
		}
		Form_Component tpBlueprintFk2Entity = null;
		{
			
			// The Form_Component lookup mirrors the Form lookup above, choosing key or predicate
			// by whether FORM_COMPONENT_ID is Form_Component's primary key.
			if(formComponentId != null) {
				if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
					Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
					tpBlueprintFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
				} else {
					BeanPredicate tpBlueprintFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);
					tpBlueprintFk2Entity = (Form_Component) parentDataSet.getEntity(tpBlueprintFk2Predicate);
				}
			}
		}
		if( tpBlueprintFk2Entity != null) {
			setFormComponentIdBean(tpBlueprintFk2Entity);
			parentDataSet.updateRelationIndex(tpBlueprintFk2Entity, this, "FORM_COMPONENT_ID");
		}
		// CREATED_BY and MODIFIED_BY both point at MyUsers by USER_ID. The two blocks differ only
		// in which id they read, which bean they set and the column name they pass to
		// updateRelationIndex, and one user can fill both beans.
		MyUsers tpBlueprintFk3Entity = null;
		{
			
			if(createdBy != null) {
				if(MyUsers.isPrimaryKey("USER_ID")) {
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
					tpBlueprintFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
				} else {
					BeanPredicate tpBlueprintFk3Predicate = MyUsers.userIdEqual(createdBy);
					tpBlueprintFk3Entity = (MyUsers) parentDataSet.getEntity(tpBlueprintFk3Predicate);
				}
			}
		}
		if( tpBlueprintFk3Entity != null) {
			setCreatedByBean(tpBlueprintFk3Entity);
			parentDataSet.updateRelationIndex(tpBlueprintFk3Entity, this, "CREATED_BY");
		}
		MyUsers tpBlueprintFk4Entity = null;
		{
			
			if(modifiedBy != null) {
				if(MyUsers.isPrimaryKey("USER_ID")) {
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
					tpBlueprintFk4Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
				} else {
					BeanPredicate tpBlueprintFk4Predicate = MyUsers.userIdEqual(modifiedBy);
					tpBlueprintFk4Entity = (MyUsers) parentDataSet.getEntity(tpBlueprintFk4Predicate);
				}
			}
		}
		if( tpBlueprintFk4Entity != null) {
			setModifiedByBean(tpBlueprintFk4Entity);
			parentDataSet.updateRelationIndex(tpBlueprintFk4Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this object against value using an integer operator code. The codes are
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not
	 * in. The two text columns also take 10 starts with, 11 ends with, 12 contains and 13 not
	 * contains. These are the codes the static factories further down pass to BeanPredicate. An
	 * unknown column, or a code the column does not handle, falls through every branch and returns
	 * false.
	 */
	public boolean evaluate(String columnName,Object value,int operator) {
		if ("BLUEPRINT_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getBlueprintId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getBlueprintId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						// Ordering codes cast value to the column's type, so for this column value
						// must be a Long; an Integer here throws ClassCastException. Equality
						// codes pass value uncast.
						if (BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getBlueprintId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getBlueprintId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getBlueprintId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						// For codes 8 and 9, value must be a Collection; the In and NotIn
						// factories pass a List, which satisfies the cast.
						if (BeanPredicateUtil.in(getBlueprintId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getBlueprintId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getDisplayName(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getDisplayName(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getDisplayName(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getDisplayName(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				// Codes 10 to 13 exist only for DISPLAY_NAME and LINK_NAME; asking for them on any
				// other column returns false.
				case 10:
					{
						if (BeanPredicateUtil.startsWith(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 11:
					{
						if (BeanPredicateUtil.endsWith(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 12:
					{
						if (BeanPredicateUtil.contains(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 13:
					{
						if (BeanPredicateUtil.notContains(getDisplayName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("FORM_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getFormId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getFormId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getFormId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getFormId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getFormId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getFormId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getFormComponentId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getFormComponentId(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getFormComponentId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getFormComponentId(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("SEQUENCE_NUMBER".equals(columnName)) {
			// SEQUENCE_NUMBER is the only Integer column, so ordering codes here need an Integer
			// value. For example, with sequenceNumber 7, evaluate("SEQUENCE_NUMBER", 3, 5) calls
			// BeanPredicateUtil.greaterThan(7, 3) and returns its answer, while passing 3L instead
			// throws ClassCastException.
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getSequenceNumber(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getSequenceNumber(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getSequenceNumber(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getSequenceNumber(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("STATUS".equals(columnName)) {
			// STATUS handles only codes 0, 1, 8 and 9. An ordering code such as 5 on this column
			// returns false instead of comparing booleans.
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getStatus(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getStatus(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getStatus(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getStatus(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("LINK_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getLinkName(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getLinkName(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getLinkName(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getLinkName(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 10:
					{
						if (BeanPredicateUtil.startsWith(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 11:
					{
						if (BeanPredicateUtil.endsWith(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 12:
					{
						if (BeanPredicateUtil.contains(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 13:
					{
						if (BeanPredicateUtil.notContains(getLinkName(), (String) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getCreatedDatetime(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getCreatedDatetime(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getModifiedDatetime(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getModifiedDatetime(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("CREATED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getCreatedBy(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getCreatedBy(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getCreatedBy(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		} else if ("MODIFIED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
					{
						if (BeanPredicateUtil.equal(getModifiedBy(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 1:
					{
						if (BeanPredicateUtil.notEqual(getModifiedBy(), value)) {
							return true;
						} else {
							return false;
						}
					}
				case 4:
					{
						if (BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 5:
					{
						if (BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 6:
					{
						if (BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 7:
					{
						if (BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 8:
					{
						if (BeanPredicateUtil.in(getModifiedBy(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
				case 9:
					{
						if (BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value)) {
							return true;
						} else {
							return false;
						}
					}
			}
		}
		// Reached for an unknown column name, or for an operator code that the matched column's
		// switch does not list.
		return false;
	}

	/**
	 * Compares blueprintId only, which keeps it consistent with hashCode because equal ids give
	 * equal hashes. Two objects with null ids are equal to each other but never to one that has an
	 * id.
	 */
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if (this == obj) return true;
		if(!(obj instanceof TP_Blueprint))return false;
		
		TP_Blueprint passedTP_Blueprint = (TP_Blueprint) obj;
		boolean isPassedBlueprintIdNull = passedTP_Blueprint.getBlueprintId() == null;
		boolean isThisBlueprintIdNull = blueprintId == null;
		if (!isPassedBlueprintIdNull && !isThisBlueprintIdNull) {
			if (!passedTP_Blueprint.getBlueprintId().equals(blueprintId)) {
				return false;
			}
		} else if (isPassedBlueprintIdNull != isThisBlueprintIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Caches the hash in the hashCode field, starting from -1 and adding blueprintId's hash. For
	 * example, id 5 gives -1 + 5 = 4, which is stored and returned on later calls. A null id
	 * returns -1. An id whose Long hash is 0, such as 0, also gives -1, which the check reads as
	 * not yet computed, so it is recomputed on every call with the same result. The int addition
	 * wraps, so a hash of Integer.MIN_VALUE yields Integer.MAX_VALUE.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (blueprintId != null) {
				hashCode += blueprintId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces TP_Blueprint={BLUEPRINT_ID=5,DISPLAY_NAME=...,MODIFIED_BY=...} in column-index
	 * order with no spaces. Null fields print as null, so a null field and a text field holding
	 * "null" look the same.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BLUEPRINT_ID");
		sb.append(equal);
		sb.append(getBlueprintId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	


		/**
		 * Writes the eleven fields in column-index order, in DataOutput's binary form: writeLong
		 * for the seven Long fields, writeInt, writeBoolean, and writeUTF for the two strings.
		 * parentDataSet, the related beans and the cached hash are not written. For example, an
		 * object with every field null takes 11 bytes. With every field set it takes 76 bytes plus
		 * the modified UTF-8 bytes of the two strings.
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
		// each field is preceded by a marker byte: 'p' for null, 's' for a value
		if (blueprintId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(blueprintId);
		}
		if (displayName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF stores the string length in two bytes, so a display name over 65535 encoded
			// bytes throws UTFDataFormatException and leaves the stream partly written.
			out.writeUTF(displayName);
		}
		if (formId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formId);
		}
		if (formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if (sequenceNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		if (status == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(status);
		}
		if (linkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if (createdDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if (modifiedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if (createdBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if (modifiedBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		}
	/**
	 * Reads the fields back in exactly the order writeExternal wrote them. Adding, removing or
	 * reordering a field must change both methods together, or every later field is read from the
	 * wrong bytes. Any marker other than 'p' is taken as a value, and a 'p' leaves the field
	 * untouched, so on a fresh object it stays null. The related beans stay null until
	 * setParentDataSet and then updateRelations run.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			blueprintId = in.readLong();
		}
		if (in.readByte() != 'p') {
			displayName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			formId = in.readLong();
		}
		if (in.readByte() != 'p') {
			formComponentId = in.readLong();
		}
		if (in.readByte() != 'p') {
			sequenceNumber = in.readInt();
		}
		if (in.readByte() != 'p') {
			status = in.readBoolean();
		}
		if (in.readByte() != 'p') {
			linkName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p') {
			modifiedDatetime = in.readLong();
		}
		if (in.readByte() != 'p') {
			createdBy = in.readLong();
		}
		if (in.readByte() != 'p') {
			modifiedBy = in.readLong();
		}
	}

	
	
		/**
		 * Each static factory returns a BeanPredicate on one TP_Blueprint column with the operator
		 * code that evaluate handles for that column. The In and NotIn forms take a List, matching
		 * evaluate's Collection cast for codes 8 and 9.
		 */
		public static BeanPredicate blueprintIdEqual(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 0);
	}
		public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 4);
	}
		public static BeanPredicate blueprintIdGreaterThan(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 5);
	}
		public static BeanPredicate blueprintIdIn(List<Long> blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 8);
	}
		public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 6);
	}
		public static BeanPredicate blueprintIdLessThan(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 7);
	}
		public static BeanPredicate blueprintIdNotEqual(Long blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 1);
	}
		public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId) {
		return new BeanPredicate("TP_Blueprint","BLUEPRINT_ID", blueprintId, 9);
	}
		/**
		 * Text columns get four extra matching forms, codes 10 to 13, which evaluate accepts only
		 * for DISPLAY_NAME and LINK_NAME.
		 */
		public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 12);
	}
		public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 11);
	}
		public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 13);
	}
		public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 10);
	}
		public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 0);
	}
		public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 8);
	}
		public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 1);
	}
		public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("TP_Blueprint","DISPLAY_NAME", displayName, 9);
	}
		public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 0);
	}
		public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 4);
	}
		public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 5);
	}
		public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 8);
	}
		public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 6);
	}
		public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 7);
	}
		public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 1);
	}
		public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("TP_Blueprint","FORM_ID", formId, 9);
	}
		public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 0);
	}
		public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 4);
	}
		public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 5);
	}
		public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 8);
	}
		public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 6);
	}
		public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 7);
	}
		public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 1);
	}
		public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("TP_Blueprint","FORM_COMPONENT_ID", formComponentId, 9);
	}
		/**
		 * The sequenceNumber factories take Integer, matching evaluate's Integer cast for ordering
		 * codes on this column; a Long value would fail there with ClassCastException.
		 */
		public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 0);
	}
		public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 4);
	}
		public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 5);
	}
		public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 8);
	}
		public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 6);
	}
		public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 7);
	}
		public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 1);
	}
		public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("TP_Blueprint","SEQUENCE_NUMBER", sequenceNumber, 9);
	}
		/**
		 * STATUS offers only equality and membership factories, matching the four codes evaluate
		 * handles for it.
		 */
		public static BeanPredicate statusEqual(Boolean status) {
		return new BeanPredicate("TP_Blueprint","STATUS", status, 0);
	}
		public static BeanPredicate statusIn(List<Boolean> status) {
		return new BeanPredicate("TP_Blueprint","STATUS", status, 8);
	}
		public static BeanPredicate statusNotEqual(Boolean status) {
		return new BeanPredicate("TP_Blueprint","STATUS", status, 1);
	}
		public static BeanPredicate statusNotIn(List<Boolean> status) {
		return new BeanPredicate("TP_Blueprint","STATUS", status, 9);
	}
		public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 12);
	}
		public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 11);
	}
		public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 13);
	}
		public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 10);
	}
		public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 0);
	}
		public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 8);
	}
		public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 1);
	}
		public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("TP_Blueprint","LINK_NAME", linkName, 9);
	}
		public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 0);
	}
		public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 4);
	}
		public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 5);
	}
		public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 8);
	}
		public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 6);
	}
		public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 7);
	}
		public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 1);
	}
		public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("TP_Blueprint","CREATED_DATETIME", createdDatetime, 9);
	}
		public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 0);
	}
		public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 4);
	}
		public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 5);
	}
		public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 8);
	}
		public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 6);
	}
		public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 7);
	}
		public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 1);
	}
		public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_DATETIME", modifiedDatetime, 9);
	}
		public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 0);
	}
		public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 4);
	}
		public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 5);
	}
		public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 8);
	}
		public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 6);
	}
		public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 7);
	}
		public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 1);
	}
		public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("TP_Blueprint","CREATED_BY", createdBy, 9);
	}
		public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 0);
	}
		public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 4);
	}
		public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 5);
	}
		public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 8);
	}
		public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 6);
	}
		public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 7);
	}
		public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 1);
	}
		public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("TP_Blueprint","MODIFIED_BY", modifiedBy, 9);
	}

	
		/**
		 * Builds a join with Form as the base table and TP_Blueprint as the referenced table,
		 * matching Form.FORM_ID to TP_Blueprint.FORM_ID; joinType is passed to Join unchanged.
		 */
		public static com.adventnet.ds.query.Join getFormIdJoin(int joinType) {
		String [] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new com.adventnet.ds.query.Join("Form", "TP_Blueprint", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the table order swapped: TP_Blueprint is the base table and Form the
	 * referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType) {
		String [] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		return new com.adventnet.ds.query.Join("TP_Blueprint", "Form", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form: a null or empty alias gives an unaliased Table, so (t, null, "") leaves both
	 * tables unaliased. baseTableAlias applies to Form and refTableAlias to TP_Blueprint.
	 */
	public static com.adventnet.ds.query.Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = null;
		Table refTable = null;
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table("Form", baseTableAlias);
}else {
	baseTable = new Table("Form");
}
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table ("TP_Blueprint", refTableAlias);
}else {
	refTable = new Table ("TP_Blueprint");
}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, the aliases follow the roles rather than the table names:
	 * refTableAlias now goes to Form and baseTableAlias to TP_Blueprint. For example, (t, "b",
	 * "f") gives TP_Blueprint as b joined to Form as f.
	 */
	public static com.adventnet.ds.query.Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Table refTable = null;
		Table baseTable = null;
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table("Form", refTableAlias);
}else {
	refTable = new Table("Form");
}
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table ("TP_Blueprint", baseTableAlias);
}else {
	baseTable = new Table ("TP_Blueprint");
}

		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The Form_Component joins follow the same pattern, on FORM_COMPONENT_ID in both tables.
	 */
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType) {
		String [] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("Form_Component", "TP_Blueprint", baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType) {
		String [] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("TP_Blueprint", "Form_Component", baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table("Form_Component", baseTableAlias);
}else {
	baseTable = new Table("Form_Component");
}
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table ("TP_Blueprint", refTableAlias);
}else {
	refTable = new Table ("TP_Blueprint");
}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table refTable = null;
		Table baseTable = null;
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table("Form_Component", refTableAlias);
}else {
	refTable = new Table("Form_Component");
}
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table ("TP_Blueprint", baseTableAlias);
}else {
	baseTable = new Table ("TP_Blueprint");
}

		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Unlike the form joins, the two sides use different column names: MyUsers.USER_ID is matched
	 * to TP_Blueprint.CREATED_BY.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType) {
		String [] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new com.adventnet.ds.query.Join("MyUsers", "TP_Blueprint", baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType) {
		String [] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new com.adventnet.ds.query.Join("TP_Blueprint", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Joining MyUsers for both CREATED_BY and MODIFIED_BY in one query puts that table in the
	 * query twice. Give each join its own base alias, such as "creator" and "editor", to keep the
	 * two references apart.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = null;
		Table refTable = null;
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table("MyUsers", baseTableAlias);
}else {
	baseTable = new Table("MyUsers");
}
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table ("TP_Blueprint", refTableAlias);
}else {
	refTable = new Table ("TP_Blueprint");
}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = null;
		Table baseTable = null;
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table("MyUsers", refTableAlias);
}else {
	refTable = new Table("MyUsers");
}
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table ("TP_Blueprint", baseTableAlias);
}else {
	baseTable = new Table ("TP_Blueprint");
}

		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same as the created-by join, but matching USER_ID to MODIFIED_BY.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType) {
		String [] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new com.adventnet.ds.query.Join("MyUsers", "TP_Blueprint", baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType) {
		String [] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		return new com.adventnet.ds.query.Join("TP_Blueprint", "MyUsers", baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String [] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = null;
		Table refTable = null;
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table("MyUsers", baseTableAlias);
}else {
	baseTable = new Table("MyUsers");
}
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table ("TP_Blueprint", refTableAlias);
}else {
	refTable = new Table ("TP_Blueprint");
}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed: TP_Blueprint.MODIFIED_BY is the base column and MyUsers.USER_ID the referenced
	 * one, with baseTableAlias naming TP_Blueprint.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String [] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = null;
		Table baseTable = null;
if( refTableAlias != null && !refTableAlias.isEmpty()) {
	refTable = new Table("MyUsers", refTableAlias);
}else {
	refTable = new Table("MyUsers");
}
if( baseTableAlias != null && !baseTableAlias.isEmpty()) {
	baseTable = new Table ("TP_Blueprint", baseTableAlias);
}else {
	baseTable = new Table ("TP_Blueprint");
}

		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	

	/**
	 * Related objects filled by updateRelations. The copy constructor does not copy them and
	 * writeExternal does not write them, so they are null after either step until the object is
	 * relinked.
	 */
	private Form formIdBean;
		private Form_Component formComponentIdBean;
		private MyUsers createdByBean;
		private MyUsers modifiedByBean;
		
	private  EntityDataSet parentDataSet;
	/**
	 * Column fields in column-index order, which is the order the EntityRow update, toString and
	 * the stream format all follow.
	 */
	private Long blueprintId;
	private String displayName;
	private Long formId;
	private Long formComponentId;
	private Integer sequenceNumber;
	private Boolean status;
	private String linkName;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	
	/**
	 * Cached result of hashCode, where -1 marks not yet computed. The constructors set it to -1,
	 * and nothing else resets it.
	 */
	private int hashCode = -1;
	
	/**
	 * Immutable key that holds the id as a primitive long, with its hash computed once in the
	 * constructor; keys with the same id are equal. For example, id 5 hashes to 5, and id
	 * 4294967297 hashes to 0, because Long.hashCode XORs the high and low 32 bits, which are both
	 * 1.
	 */
	public static class TPBlueprintEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long blueprintId;
		
		public TPBlueprintEntityKey(long blueprintId) {
			this.blueprintId = blueprintId;
			this.hashCode = Long.hashCode(blueprintId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Requires exactly the same class, so an instance of a subclass never equals a plain
			// key, even with the same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			TPBlueprintEntityKey passedEntityKey = (TPBlueprintEntityKey) object;
			if (this.blueprintId != passedEntityKey.blueprintId) {
				return false;
			}
			return true;
		}
		


		@Override
		public int hashCode() {
			return hashCode;
		}
		
		/**
		 * Prints the id in brackets, for example [5].
		 */
		@Override 
		public String toString() {
			return "[" + blueprintId + "]";
		}
	}
}
