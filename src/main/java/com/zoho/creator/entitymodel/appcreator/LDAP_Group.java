/*
 * Maps one row of the LDAP_Group table, with columns GROUP_ID, ORG_ID, FILTER, BASE_DOMAIN and
 * SCOPE, to an entity object that lives inside an EntityDataSet. Rows come in through either
 * update method. updateRelations then uses the shared parent data set to link the entity to its
 * LDAP_Directory through ORG_ID. Identity rests on GROUP_ID alone: equals, hashCode, the entity
 * key, the key Row and the key Criteria all use only that column. Static factories build
 * BeanPredicate filters and Join objects over the same columns, and evaluate tests one column of
 * an instance using the same operator codes those factories carry.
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
 * Implements Externalizable, so Java serialization builds the object with the public no-argument
 * constructor and then calls readExternal; the serialVersionUID below still has to match between
 * writer and reader.
 */
public class LDAP_Group implements Entity, Externalizable {
  static final long serialVersionUID = 1923305019L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it from groupId on its first
	 * call, and every constructor starts it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the directory and records the
	 * relation index through it, so it must be set before that call whenever orgId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Needed for Externalizable: deserialization creates the object here with every column null
	 * and no parent, then readExternal fills the columns.
	 */
	public LDAP_Group() {
		hashCode = -1;
	}

	public LDAP_Group(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the five column values from entity but not orgIdBean, so the copy needs
	 * updateRelations against its new parent to get its directory link back; the cached hash
	 * restarts at -1.
	 */
	public LDAP_Group(EntityDataSet parentDataSet, LDAP_Group entity) {
		LDAP_Group source = (LDAP_Group)entity;

		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.groupId = source.getGroupId();
		this.orgId = source.getOrgId();
		this.filter = source.getFilter();
		this.baseDomain = source.getBaseDomain();
		this.scope = source.getScope();
	}

	/**
	 * Value key the data set uses to find an entity by GROUP_ID; the hash is computed once because
	 * groupId is final. Example: groupId 42 gives hash Long.valueOf(42).hashCode(), which is 42,
	 * and toString gives "[42]".
	 */
	public static class LDAPGroupEntityKey implements EntityKey {
		  private final int hashCode;
		  private final long groupId;

	  public LDAPGroupEntityKey(long groupId) {
		  this.groupId = groupId;
		  this.hashCode = Long.valueOf(groupId).hashCode();
	  }

	  public boolean equals(Object object) {
		  if (this == object) {
			  return true;
		  }
		  // Requires the exact same class, so a subclass key with the same id is not equal.
		  if ((object == null) || (getClass() != object.getClass())) {
			  return false;
		  }
		  LDAPGroupEntityKey passedEntityKey = (LDAPGroupEntityKey)object;
		  if (this.groupId != passedEntityKey.groupId) {
			  return false;
		  }
		  return true;
	  }

	  public int hashCode()
	  {
		  return this.hashCode;
	  }

	  public String toString()
	  {
		  return "[" + this.groupId + "]";
	  }
	}

	/**
	 * Returns a copy bound to the given data set; the copy constructor decides which fields carry
	 * over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return  new LDAP_Group(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return  "LDAP_Group";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * Rebinds the entity to another data set; orgIdBean still points to the directory found
	 * through the old one until updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes groupId, so it must be set first; a null groupId throws NullPointerException here.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new LDAP_Group.LDAPGroupEntityKey(this.groupId.longValue());
	}

	/**
	 * Builds a Row that carries only GROUP_ID, enough to address this record by its key.
	 */
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());
		row.set("GROUP_ID", this.groupId);
		return row;
	}

	 public Criteria getPrimaryKeyCriteria() {
		    Criteria pkCriteria = null;
		    Column GROUP_IDColumn = new Column(getTableNameInDataBase(), "GROUP_ID");
		    // Operator code 0 is the same code groupIdEqual passes, so this matches rows whose
		    // GROUP_ID equals this entity's groupId.
		    pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);
		    return pkCriteria;
		  }

      /**
       * Primary-key column names; isPrimaryKey checks names against this array.
       */
      private static String[] pkColumns = {"GROUP_ID" };

	  /**
	   * Returns the shared array itself, not a copy, so writing into it changes what isPrimaryKey
	   * accepts for every caller.
	   */
	  public static String[] getPKColumnDetails() {
          return pkColumns;
      }
      
      /**
       * True only when every given name is a primary-key column, compared case-sensitively.
       * Example: ("GROUP_ID") gives true, ("GROUP_ID", "ORG_ID") fails on the second name and
       * gives false, and no names at all gives true because the loop never runs.
       */
      public static boolean isPrimaryKey(String...keys) {
          for(int i=0; i<keys.length; i++) {
              if(!ArrayUtils.contains(LDAP_Group.pkColumns, keys[i])) {
                  return false;
              }
          }
          return true;
      }

	/**
	 * Reads a column by its database name. The match is exact and case-sensitive, and an unknown
	 * name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("GROUP_ID".equals(columnName))
			return getGroupId();
		if ("ORG_ID".equals(columnName))
			return getOrgId();
		if ("FILTER".equals(columnName))
			return getFilter();
		if ("BASE_DOMAIN".equals(columnName))
			return getBaseDomain();
		if ("SCOPE".equals(columnName)) {
			return getScope();
		}
		return null;
	}

	/**
	 * Column values, one field per column, in the same order the EntityRow indexes and the serial
	 * form use.
	 */
	private Long groupId;
	private Long orgId;
	private String filter;
	private String baseDomain;
	private Integer scope;
	/**
	 * Directory entity resolved by updateRelations from orgId; get, equals, toString, the copy
	 * constructor and serialization never read it.
	 */
	private LDAP_Directory orgIdBean;

	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public Long getOrgId() {
		return this.orgId;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilter() {
		return this.filter;
	}

	public void setBaseDomain(String baseDomain) {
		this.baseDomain = baseDomain;
	}

	public String getBaseDomain() {
		return this.baseDomain;
	}

	public void setScope(Integer scope) {
		this.scope = scope;
	}

	public Integer getScope() {
		return this.scope;
	}

	public void setOrgIdBean(LDAP_Directory orgIdBean) {
		this.orgIdBean = orgIdBean;
	}

	public LDAP_Directory getOrgIdBean() {
		return this.orgIdBean;
	}

	/**
	 * Wraps the single GROUP_ID equality predicate in an all-of predicate, so it holds exactly
	 * when groupIdEqual(groupId) holds.
	 */
	public static Predicate getPKPredicate(Long groupId) {
	    return PredicateUtils.allPredicate(new Predicate[] { groupIdEqual(groupId)});
	}

	  /**
	   * Loads all five columns from a persistence Row. A null row is ignored, and a row from
	   * another table throws IllegalArgumentException before any field changes. Each value is cast
	   * to its field's type, so a column holding a different Java type throws ClassCastException
	   * partway through, after the earlier fields have already been set.
	   */
	  public void update(Row row) throws DataAccessException, IllegalArgumentException
	  {
	    if (row == null) {
	      return;
	    }
	    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
	      throw new IllegalArgumentException("Tablenames do not match");
	    }
	    setGroupId((Long)row.get("GROUP_ID"));
	    setOrgId((Long)row.get("ORG_ID"));
	    setFilter((String)row.get("FILTER"));
	    setBaseDomain((String)row.get("BASE_DOMAIN"));
	    setScope((Integer)row.get("SCOPE"));
	  }

	/**
	 * Positional variant: indexes 0 to 4 stand for GROUP_ID, ORG_ID, FILTER, BASE_DOMAIN and SCOPE
	 * in that order, so this mapping must follow the column order of the row.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// A complete row overwrites every field, nulls included; a partial row overwrites only the
		// columns it carries and keeps the rest. Example: a row with only index 4 present changes
		// scope and leaves groupId, orgId, filter and baseDomain as they were.
		if (row.allColumnValuesPresent()) {
			setGroupId((Long)row.get(0));
			setOrgId((Long)row.get(1));
			setFilter((String)row.get(2));
			setBaseDomain((String)row.get(3));
			setScope((Integer)row.get(4));
		} else {
			if (row.isColumnValuePresent(0)) {
				setGroupId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setOrgId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setFilter((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setBaseDomain((String)row.get(3));
			}
			if (row.isColumnValuePresent(4))
				setScope((Integer)row.get(4));
		}
	}

	/**
	 * Links this group to its LDAP_Directory; with a null orgId nothing is looked up and nothing
	 * changes.
	 */
	public void updateRelations() {
  	  LDAP_Directory ldapGroupFkEntity = null;

  	  if(this.orgId != null) {
  		  // If ORG_ID is LDAP_Directory's key, a direct key lookup is used; otherwise the data set
  		  // is searched with an ORG_ID equality predicate.
  		  if(LDAP_Directory.isPrimaryKey("ORG_ID")) {
  			  LDAP_Directory.LDAPDirectoryEntityKey key = new LDAP_Directory.LDAPDirectoryEntityKey(orgId);
  			  ldapGroupFkEntity = (LDAP_Directory) this.parentDataSet.getEntity("LDAP_Directory", key);
  		  }
  		  else {
  			  BeanPredicate ldapGroupFkPredicate = LDAP_Directory.orgIdEqual(orgId);
  			  ldapGroupFkEntity = (LDAP_Directory) this.parentDataSet.getEntity(ldapGroupFkPredicate);
  		  }
  	  }

  	  // When no directory is found, orgIdBean keeps whatever value it had before, and no relation
  	  // index entry is added.
  	  if( ldapGroupFkEntity != null) {
  		  setOrgIdBean(ldapGroupFkEntity);
  		  this.parentDataSet.updateRelationIndex(ldapGroupFkEntity, this, "ORG_ID");
  	  }
	}

	/**
	 * Each column block switches on the operator, and the result starts as false. Unknown columns,
	 * and operator codes a column has no case for, such as 10 on GROUP_ID or SCOPE, return false.
	 * The ordering codes 4 to 7 cast value to the column's type, so an Integer passed for GROUP_ID
	 * throws ClassCastException; codes 8 and 9 need a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
  	  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  	  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  	  boolean result = false;
  	  if("GROUP_ID".equals(columnName))
  	  {
  		  switch(operator) {
  		  case 0 :
  		  {
  			  result = BeanPredicateUtil.equal(this.getGroupId(), value);
  			  break;
  		  }
  		  case 1 :
  		  {
  			  result = BeanPredicateUtil.notEqual(this.getGroupId(), value);
  			  break;
  		  }
  		  case 4 :
  		  {
  			  result = BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long)value);
  			  break;
  		  }
  		  case 5 :
  		  {
  			  result = BeanPredicateUtil.greaterThan(this.getGroupId(), (Long)value);
  			  break;
  		  }
  		  case 6 :
  		  {
  			  result = BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long)value);
  			  break;
  		  }
  		  case 7 :
  		  {
  			  result = BeanPredicateUtil.lessThan(this.getGroupId(), (Long)value);
  			  break;
  		  }
  		  case 8 :
  		  {
  			  result = BeanPredicateUtil.in(this.getGroupId(), (Collection) value);
  			  break;
  		  }
  		  case 9 :
  		  {
  			  result = BeanPredicateUtil.notIn(this.getGroupId(), (Collection) value);
  			  break;
  		  }
  		  }
  	  }
  	  if("ORG_ID".equals(columnName))
  	  {
  		  switch(operator) {
  		  case 0 :
  		  {
  			  result = BeanPredicateUtil.equal(this.getOrgId(), value);
  			  break;
  		  }
  		  case 1 :
  		  {
  			  result = BeanPredicateUtil.notEqual(this.getOrgId(), value);
  			  break;
  		  }
  		  case 4 :
  		  {
  			  result = BeanPredicateUtil.greaterThanOrEqual(this.getOrgId(), (Long)value);
  			  break;
  		  }
  		  case 5 :
  		  {
  			  result = BeanPredicateUtil.greaterThan(this.getOrgId(), (Long)value);
  			  break;
  		  }
  		  case 6 :
  		  {
  			  result = BeanPredicateUtil.lessThanOrEqual(this.getOrgId(), (Long)value);
  			  break;
  		  }
  		  case 7 :
  		  {
  			  result = BeanPredicateUtil.lessThan(this.getOrgId(), (Long)value);
  			  break;
  		  }
  		  case 8 :
  		  {
  			  result = BeanPredicateUtil.in(this.getOrgId(), (Collection) value);
  			  break;
  		  }
  		  case 9 :
  		  {
  			  result = BeanPredicateUtil.notIn(this.getOrgId(), (Collection) value);
  			  break;
  		  }
  		  }
  	  }
  	  // Only FILTER and BASE_DOMAIN, the two String columns, accept the text operators 10 to 13.
  	  if("FILTER".equals(columnName))
  	  {
  		  switch(operator) {
  		  case 0 :
  		  {
  			  result = BeanPredicateUtil.equal(this.getFilter(), value);
  			  break;
  		  }
  		  case 1 :
  		  {
  			  result = BeanPredicateUtil.notEqual(this.getFilter(), value);
  			  break;
  		  }
  		  case 4 :
  		  {
  			  result = BeanPredicateUtil.greaterThanOrEqual(this.getFilter(), (String)value);
  			  break;
  		  }
  		  case 5 :
  		  {
  			  result = BeanPredicateUtil.greaterThan(this.getFilter(), (String)value);
  			  break;
  		  }
  		  case 6 :
  		  {
  			  result = BeanPredicateUtil.lessThanOrEqual(this.getFilter(), (String)value);
  			  break;
  		  }
  		  case 7 :
  		  {
  			  result = BeanPredicateUtil.lessThan(this.getFilter(), (String)value);
  			  break;
  		  }
  		  case 8 :
  		  {
  			  result = BeanPredicateUtil.in(this.getFilter(), (Collection) value);
  			  break;
  		  }
  		  case 9 :
  		  {
  			  result = BeanPredicateUtil.notIn(this.getFilter(), (Collection) value);
  			  break;
  		  }
		  case 10 :
		  {
			  result = BeanPredicateUtil.startsWith(this.getFilter(), (String)value);
			  break;
		  }
		  case 11 :
		  {
			  result = BeanPredicateUtil.endsWith(this.getFilter(), (String)value);
			  break;
		  }
		  case 12 :
		  {
			  result = BeanPredicateUtil.contains(this.getFilter(), (String)value);
			  break;
		  }
		  case 13 :
		  {
			  result = BeanPredicateUtil.notContains(this.getFilter(), (String)value);
			  break;
		  }
  		  }
  	  }
  	  if("BASE_DOMAIN".equals(columnName))
  	  {
  		  switch(operator) {
  		  case 0 :
  		  {
  			  result = BeanPredicateUtil.equal(this.getBaseDomain(), value);
  			  break;
  		  }
  		  case 1 :
  		  {
  			  result = BeanPredicateUtil.notEqual(this.getBaseDomain(), value);
  			  break;
  		  }
  		  case 4 :
  		  {
  			  result = BeanPredicateUtil.greaterThanOrEqual(this.getBaseDomain(), (String)value);
  			  break;
  		  }
  		  case 5 :
  		  {
  			  result = BeanPredicateUtil.greaterThan(this.getBaseDomain(), (String)value);
  			  break;
  		  }
  		  case 6 :
  		  {
  			  result = BeanPredicateUtil.lessThanOrEqual(this.getBaseDomain(), (String)value);
  			  break;
  		  }
  		  case 7 :
  		  {
  			  result = BeanPredicateUtil.lessThan(this.getBaseDomain(), (String)value);
  			  break;
  		  }
  		  case 8 :
  		  {
  			  result = BeanPredicateUtil.in(this.getBaseDomain(), (Collection) value);
  			  break;
  		  }
  		  case 9 :
  		  {
  			  result = BeanPredicateUtil.notIn(this.getBaseDomain(), (Collection) value);
  			  break;
  		  }
		  case 10 :
		  {
			  result = BeanPredicateUtil.startsWith(this.getBaseDomain(), (String)value);
			  break;
		  }
		  case 11 :
		  {
			  result = BeanPredicateUtil.endsWith(this.getBaseDomain(), (String)value);
			  break;
		  }
		  case 12 :
		  {
			  result = BeanPredicateUtil.contains(this.getBaseDomain(), (String)value);
			  break;
		  }
		  case 13 :
		  {
			  result = BeanPredicateUtil.notContains(this.getBaseDomain(), (String)value);
			  break;
		  }
  		  }
  	  }
  	  // Example: with scope 3, evaluate("SCOPE", Integer 2, 5) reaches case 5 and returns
  	  // greaterThan(3, 2).
  	  if("SCOPE".equals(columnName))
  	  {
  		  switch(operator) {
  		  case 0 :
  		  {
  			  result = BeanPredicateUtil.equal(this.getScope(), value);
  			  break;
  		  }
  		  case 1 :
  		  {
  			  result = BeanPredicateUtil.notEqual(this.getScope(), value);
  			  break;
  		  }
  		  case 4 :
  		  {
  			  result = BeanPredicateUtil.greaterThanOrEqual(this.getScope(), (Integer)value);
  			  break;
  		  }
  		  case 5 :
  		  {
  			  result = BeanPredicateUtil.greaterThan(this.getScope(), (Integer)value);
  			  break;
  		  }
  		  case 6 :
  		  {
  			  result = BeanPredicateUtil.lessThanOrEqual(this.getScope(), (Integer)value);
  			  break;
  		  }
  		  case 7 :
  		  {
  			  result = BeanPredicateUtil.lessThan(this.getScope(), (Integer)value);
  			  break;
  		  }
  		  case 8 :
  		  {
  			  result = BeanPredicateUtil.in(this.getScope(), (Collection) value);
  			  break;
  		  }
  		  case 9 :
  		  {
  			  result = BeanPredicateUtil.notIn(this.getScope(), (Collection) value);
  			  break;
  		  }
  		  }
  	  }
  	  return result;
	}

	/**
	 * Equality rests on groupId alone, matching hashCode. Two groups with the same id are equal
	 * whatever their other columns hold, and two groups with null ids are also equal. Subclass
	 * instances pass the instanceof test.
	 */
	public boolean equals(Object object) {
		if (object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if (!(object instanceof LDAP_Group)) {
			return false;
		}
		LDAP_Group passedLDAP_Group = (LDAP_Group)object;
		 boolean isPassedGroupIdNull = passedLDAP_Group.getGroupId() == null;
		 boolean isThisGroupIdNull = this.groupId == null;
		 boolean isGroupIdEqual = false;

		  if((isPassedGroupIdNull == false) && (isThisGroupIdNull == false)) {
			  if(passedLDAP_Group.getGroupId().equals(this.groupId)) {
				  isGroupIdEqual = true;
			  }
		  } else if(isPassedGroupIdNull == isThisGroupIdNull) {
			  isGroupIdEqual = true;
		  }

		  if(!isGroupIdEqual) {
			  return false;
		  }

		return true;
	}

	/**
	 * Computed lazily from the -1 start. groupId 7 gives -1 + 7 = 6, which is cached for later
	 * calls, and a null groupId leaves -1. groupId 0 gives -1 + 0 = -1, which still reads as not
	 * computed, so the same value is worked out again on each call. setGroupId does not clear the
	 * cache, so the hash reflects the id at the first call.
	 */
	public int hashCode() {
		if(this.hashCode == -1)
		{
			if(this.groupId != null) {
				this.hashCode += this.groupId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example output: LDAP_Group={GROUP_ID=7,ORG_ID=3,FILTER=null,BASE_DOMAIN=x,SCOPE=2}; a null
	 * field prints as the word null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(this.getGroupId());
		sb.append(comma);
		sb.append("ORG_ID");
		sb.append(equal);
		sb.append(this.getOrgId());
		sb.append(comma);
		sb.append("FILTER");
		sb.append(equal);
		sb.append(this.getFilter());
		sb.append(comma);
		sb.append("BASE_DOMAIN");
		sb.append(equal);
		sb.append(this.getBaseDomain());
		sb.append(comma);
		sb.append("SCOPE");
		sb.append(equal);
		sb.append(this.getScope());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	@Override
	public void writeExternal (ObjectOutput out) throws IOException {
      // Fields go out in a fixed order, GROUP_ID, ORG_ID, FILTER, BASE_DOMAIN, SCOPE, which
      // readExternal must read back in exactly the same order; parentDataSet, orgIdBean and the
      // cached hash are not written.
      if (this.groupId == null) {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeLong(this.groupId.longValue());
        }
      if (this.orgId == null) {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeLong(this.orgId.longValue());
        }
      if (this.filter == null) {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          // writeUTF writes modified UTF-8 behind a two-byte length, so a string over 65535
          // encoded bytes throws UTFDataFormatException.
          out.writeUTF(this.filter);
        }
      if (this.baseDomain == null) {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeUTF(this.baseDomain);
        }
      if (this.scope == null) {
          out.writeByte('p');
        }
        else {
          out.writeByte('s');
          out.writeInt(this.scope.intValue());
        }
	}

	/**
	 * Reads in the same order writeExternal wrote. Any marker other than 'p' is taken to mean a
	 * value follows. A 'p' marker skips the field and leaves it as it was, which is null on an
	 * object made by the no-argument constructor.
	 */
	@Override
	public void readExternal (ObjectInput in)throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
      this.groupId = in.readLong();
    }
		if (in.readByte() != 'p') {
      this.orgId = in.readLong();
    }
		if (in.readByte() != 'p') {
      this.filter = in.readUTF();
    }
		if (in.readByte() != 'p') {
      this.baseDomain = in.readUTF();
    }
		if (in.readByte() != 'p') {
      this.scope = in.readInt();
    }
	}

	/**
	 * Each factory packs table name, column name, value and operator code into a BeanPredicate,
	 * using the codes listed in evaluate; here 0 means equal.
	 */
	public static BeanPredicate groupIdEqual(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,0);
	}

	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,4);
	}

	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,5);
	}

	/**
	 * The In and NotIn factories take a List, which fits evaluate's Collection cast for codes 8
	 * and 9.
	 */
	public static BeanPredicate groupIdIn(List<Long> groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,8);
	}

	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,6);
	}

	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,7);
	}

	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,1);
	}

	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("LDAP_Group","GROUP_ID",groupId,9);
	}

	public static BeanPredicate orgIdEqual(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,0);
	}

	public static BeanPredicate orgIdGreaterThanOrEqual(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,4);
	}

	public static BeanPredicate orgIdGreaterThan(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,5);
	}

	public static BeanPredicate orgIdIn(List<Long> orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,8);
	}

	public static BeanPredicate orgIdLessThanOrEqual(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,6);
	}

	public static BeanPredicate orgIdLessThan(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,7);
	}

	public static BeanPredicate orgIdNotEqual(Long orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,1);
	}

	public static BeanPredicate orgIdNotIn(List<Long> orgId) {
		return new BeanPredicate("LDAP_Group","ORG_ID",orgId,9);
	}

	/**
	 * The String columns also get text factories using codes 10 to 13, which evaluate handles only
	 * for FILTER and BASE_DOMAIN.
	 */
	public static BeanPredicate filterContains(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,12);
	}

	public static BeanPredicate filterEndsWith(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,11);
	}

	public static BeanPredicate filterNotContains(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,13);
	}

	public static BeanPredicate filterStartsWith(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,10);
	}

	public static BeanPredicate filterEqual(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,0);
	}

	public static BeanPredicate filterIn(List<String> filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,8);
	}

	public static BeanPredicate filterNotEqual(String filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,1);
	}

	public static BeanPredicate filterNotIn(List<String> filter) {
		return new BeanPredicate("LDAP_Group","FILTER",filter,9);
	}

	public static BeanPredicate baseDomainContains(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,12);
	}

	public static BeanPredicate baseDomainEndsWith(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,11);
	}

	public static BeanPredicate baseDomainNotContains(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,13);
	}

	public static BeanPredicate baseDomainStartsWith(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,10);
	}

	public static BeanPredicate baseDomainEqual(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,0);
	}

	public static BeanPredicate baseDomainIn(List<String> baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,8);
	}

	public static BeanPredicate baseDomainNotEqual(String baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,1);
	}

	public static BeanPredicate baseDomainNotIn(List<String> baseDomain) {
		return new BeanPredicate("LDAP_Group","BASE_DOMAIN",baseDomain,9);
	}

	/**
	 * SCOPE factories carry Integer values, so evaluate's casts for codes 4 to 7 expect an Integer
	 * here.
	 */
	public static BeanPredicate scopeEqual(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,0);
	}

	public static BeanPredicate scopeGreaterThanOrEqual(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,4);
	}

	public static BeanPredicate scopeGreaterThan(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,5);
	}

	public static BeanPredicate scopeIn(List<Integer> scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,8);
	}

	public static BeanPredicate scopeLessThanOrEqual(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,6);
	}

	public static BeanPredicate scopeLessThan(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,7);
	}

	public static BeanPredicate scopeNotEqual(Integer scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,1);
	}

	public static BeanPredicate scopeNotIn(List<Integer> scope) {
		return new BeanPredicate("LDAP_Group","SCOPE",scope,9);
	}

	  /**
	   * Joins LDAP_Directory as the base table to LDAP_Group as the referenced table on ORG_ID;
	   * joinType is passed through unchanged.
	   */
	  public static Join getOrgIdJoin(int joinType) {
		  String baseColumns[] = {"ORG_ID"};
		  String refColumns[] = {"ORG_ID"};
		  return new Join("LDAP_Directory", "LDAP_Group", baseColumns, refColumns, joinType);
	  }

	  /**
	   * Same ORG_ID pairing with the roles swapped: LDAP_Group is the base table and
	   * LDAP_Directory the referenced one.
	   */
	  public static Join getReversedOrgIdJoin(int joinType) {
		  String refColumns[] = {"ORG_ID"};
		  String baseColumns[] = {"ORG_ID"};
		  return new Join("LDAP_Group", "LDAP_Directory", baseColumns, refColumns, joinType);
	  }

	  /**
	   * A null or empty alias falls back to the bare table name, so callers can alias just one
	   * side. Example: (joinType, "d", null) gives LDAP_Directory aliased as d, joined to
	   * LDAP_Group with no alias.
	   */
	  public static Join getOrgIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		  String baseColumns[] = {"ORG_ID"};
		  String refColumns[] = {"ORG_ID"};

		  Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("LDAP_Directory") : new Table("LDAP_Directory", baseTableAlias));
		  Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("LDAP_Group") : new Table("LDAP_Group", refTableAlias));

		  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	  }

	  /**
	   * Reversed form with aliases: baseTableAlias now names LDAP_Group and refTableAlias names
	   * LDAP_Directory.
	   */
	  public static Join getReversedOrgIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		  String refColumns[] = {"ORG_ID"};
		  String baseColumns[] = {"ORG_ID"};
		  Table refTable = ((refTableAlias == null || refTableAlias.isEmpty()) ? new Table("LDAP_Directory") : new Table("LDAP_Directory", refTableAlias));
		  Table baseTable = ((baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("LDAP_Group") : new Table("LDAP_Group", baseTableAlias));

		  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	  }

}
