/*
 * Holds one row of the Form_Query_Index_Hint table as a mutable bean with seven nullable column
 * fields, identified by INDEX_HINT_ID alone. Rows enter through update(Row), update(EntityRow),
 * the copy constructor or readExternal, and leave through the getters, get(columnName), toString
 * and writeExternal. Once the bean sits in a parent EntityDataSet, updateRelations looks up
 * QUERY_HINT_ID and KEY_FORM_ID in that same dataset, links the matching Form_Query_Hint and Form
 * beans, and registers the links there. evaluate and the static BeanPredicate factories share one
 * set of numeric operator codes, and the static Join builders connect this table to its two
 * referenced tables.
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
 * Bean Class that contains as attributes of the table - Form_Query_Index_Hint.
 * 
 */

public class Form_Query_Index_Hint implements Entity, Externalizable
{

	/**
	 * To provide SerialVersoin unique Identification
	 * 
	 */
	static final long serialVersionUID = 654520594L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it so
	 * that a copy never inherits its source's cached value.
	 */
	private int hashCode = -1;

	/**
	 * Dataset that owns this bean; updateRelations looks up related beans through it and writes
	 * links into its relation index, so it must be set before that call whenever either foreign
	 * key field is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Default constructor without a parent dataset.
	 */
	public Form_Query_Index_Hint() {
	  // Externalizable deserialization creates instances through this public no-argument
	  // constructor before readExternal fills the fields, so parentDataSet stays null until
	  // setParentDataSet is called.
	  hashCode = -1;
	}

	/**
	 * The constructor to initialize the parent dataset
	 * @param parentDataSet The parent dataset of this Entity
	 */

	public Form_Query_Index_Hint(EntityDataSet parentDataSet) {
	  // Only the owning dataset is set here; every column field starts null until update or the
	  // setters fill it.
	  this.parentDataSet = parentDataSet;
	  hashCode = -1;
	}

	/**
	 * The copy-constructor to make a clone of the passed Entity.
	 */
	public Form_Query_Index_Hint(EntityDataSet parentDataSet, Form_Query_Index_Hint fromEntity) {
	  this.parentDataSet = parentDataSet;
	  hashCode = -1;
	  // Copies the seven column values only; queryHintIdBean and keyFormIdBean are not carried
	  // over, so the copy needs updateRelations against its new dataset before those links are set
	  // again.
	  this.indexHintId = fromEntity.getIndexHintId();
	  this.queryHintId = fromEntity.getQueryHintId();
	  this.tableAliasName = fromEntity.getTableAliasName();
	  this.type = fromEntity.getType();
	  this.forClause = fromEntity.getForClause();
	  this.keyFormId = fromEntity.getKeyFormId();
	  this.tableKeyName = fromEntity.getTableKeyName();
	  
	}

	/**
	 * Returns the copy of the Entity Emulator.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
	  // Goes through the copy constructor, so the returned bean has no linked related beans and a
	  // reset hash cache.
	  return new Form_Query_Index_Hint(parentDataSet, this);
	}
		
	/**
	 * This name is what both update methods compare incoming table names against and what toString
	 * prints first.
	 */
	@Override
	public String getTableNameInDataBase() {
	  return "Form_Query_Index_Hint";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	/**
	 * To set the emulating Entitydata set of this bean
	 * 
	 * @param parentDataSet The EntityDataSet of the emulating bean.
	 * 
	 */
	 @Override
	 public void setParentDataSet(EntityDataSet parentDataSet) {
	  // Replaces the owner without looking up relations again; beans linked through the previous
	  // dataset stay set until updateRelations runs again.
	  this.parentDataSet = parentDataSet;
	 }

	/**
	 * Entity Key which is used internally as a primary key for this Entity.
	 */

	public static class FormQueryIndexHintEntityKey implements EntityKey {

	 /**
	  * Primitive copy of the id, so a key can never hold a null id.
	  */
	 private final long indexHintId;
	 /**
	  * Computed once from the final id, which keeps it valid for the key's whole life; for example
	  * id 5 gives Long.hashCode 5, that is 5 XOR (5 >>> 32).
	  */
	 private final int hashCode;
	  /**
	   * Creating a new instance of EntityKey created using the values of the passed objects.
	   */
	  public FormQueryIndexHintEntityKey (long indexHintId)  {
	    this.indexHintId = indexHintId;
	    this.hashCode = Long.hashCode(indexHintId);
	  }

	  /**
	   * Equality needs the exact same key class and the same id, so keys of other entity classes
	   * with an equal numeric id never match this one.
	   */
	  @Override
	  public boolean equals(Object passedObject) {
	    if (this == passedObject) {
	      return true;
	    }
	    else if (passedObject == null || getClass() != passedObject.getClass())
	    {
	      return false;
	    }
	    else {
	      FormQueryIndexHintEntityKey passedEntityKey = (FormQueryIndexHintEntityKey) passedObject;
	      if(this.indexHintId != passedEntityKey.indexHintId)
	      {
	        return false;
	      }
	      return true;
	    }
	  }
	  
	  /**
	   * Returns the value fixed at construction, which agrees with equals because both depend only
	   * on the id.
	   */
	  @Override
	  public int hashCode() {
	    return hashCode;
	  }

	  /**
	   * Printing the Entity Key.
	   * */
	  public String toString() {	
	    // Prints the id in square brackets, for example [7].
	    return "[" + indexHintId + "]";					
	  }
	}

	/**
	 * Returns the Primary key Entity for this Entity.
	 */
	
	public Entity.EntityKey getPrimaryKey() {
	  // indexHintId must be non-null here, because passing it to the long parameter unboxes it and
	  // unboxing a null Long throws NullPointerException.
	  return new FormQueryIndexHintEntityKey( this.indexHintId);
	}
	/**
	 * Builds a Row for this table with only INDEX_HINT_ID set, enough to identify the record by
	 * its primary key without carrying the other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Query_Index_Hint");
		row.set("INDEX_HINT_ID",this.indexHintId);
		
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
	  Criteria pkCriteria = null;
	  Column INDEX_HINT_IDColumn = new Column("Form_Query_Index_Hint", "INDEX_HINT_ID");
	  // Criteria on Form_Query_Index_Hint.INDEX_HINT_ID against this bean's current id, with
	  // comparator code 0; it reflects the id at call time, not later changes.
	  pkCriteria = new Criteria(INDEX_HINT_IDColumn, this.indexHintId, 0);
	  return pkCriteria;
	}

  /**
   * Names of the primary-key columns; INDEX_HINT_ID is the only entry, and both isPrimaryKey and
   * getPKColumnDetails read this array.
   */
  private static String[] pkColumns = {"INDEX_HINT_ID"};
  
  
	/**
	 * Column values are boxed so that null can stand for a column with no value; indexHintId alone
	 * decides equals and hashCode.
	 */
	private Long indexHintId;
	private Long queryHintId;
	private String tableAliasName;
	private Integer type;
	private Integer forClause;
	private Long keyFormId;
	private String tableKeyName;
	
	/**
	 * Related beans filled by updateRelations from the parent dataset; they are not serialized,
	 * copied or compared by equals.
	 */
	private Form_Query_Hint queryHintIdBean;
	private Form keyFormIdBean;
	
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself rather than a copy, so writing into it changes
		// what isPrimaryKey tests against.
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String...columnsName)
	{
		// Every given name must be a primary-key column: ("INDEX_HINT_ID") gives true,
		// ("INDEX_HINT_ID", "TYPE") gives false at TYPE, and a call with no names gives true
		// because the loop never runs.
		for(int index = 0; index < columnsName.length ; index++)
		{
			if (! ArrayUtils.contains(pkColumns,columnsName[index]))
			{
				return false;
			}
		}
		return true;
	}
	
	public Object get(String columnName) {
		// Matches column names exactly and case-sensitively; an unknown name returns this null,
		// the same result as a known column whose value is null, so the return value alone cannot
		// tell the two apart.
		Object value = null;
		if ( "INDEX_HINT_ID".equals(columnName) ) {
			return getIndexHintId();
		}
		if ( "QUERY_HINT_ID".equals(columnName) ) {
			return getQueryHintId();
		}
		if ( "TABLE_ALIAS_NAME".equals(columnName) ) {
			return getTableAliasName();
		}
		if ( "TYPE".equals(columnName) ) {
			return getType();
		}
		if ( "FOR_CLAUSE".equals(columnName) ) {
			return getForClause();
		}
		if ( "KEY_FORM_ID".equals(columnName) ) {
			return getKeyFormId();
		}
		if ( "TABLE_KEY_NAME".equals(columnName) ) {
			return getTableKeyName();
		}
		return value;
	}
	
	/**
	 * Setters store values without checks or relation lookups; after changing queryHintId or
	 * keyFormId the linked bean keeps its old value until updateRelations runs again.
	 */
	public void setIndexHintId( Long indexHintId ) {
		this.indexHintId = indexHintId;
	}
	
	public Long getIndexHintId() {
		return this.indexHintId;
	}
	
	public void setQueryHintId( Long queryHintId ) {
		this.queryHintId = queryHintId;
	}
	
	public Long getQueryHintId() {
		return this.queryHintId;
	}
	
	public void setTableAliasName( String tableAliasName ) {
		this.tableAliasName = tableAliasName;
	}
	
	public String getTableAliasName() {
		return this.tableAliasName;
	}
	
	public void setType( Integer type ) {
		this.type = type;
	}
	
	public Integer getType() {
		return this.type;
	}
	
	public void setForClause( Integer forClause ) {
		this.forClause = forClause;
	}
	
	public Integer getForClause() {
		return this.forClause;
	}
	
	public void setKeyFormId( Long keyFormId ) {
		this.keyFormId = keyFormId;
	}
	
	public Long getKeyFormId() {
		return this.keyFormId;
	}
	
	public void setTableKeyName( String tableKeyName ) {
		this.tableKeyName = tableKeyName;
	}
	
	public String getTableKeyName() {
		return this.tableKeyName;
	}
	

	/**
	 * Set by updateRelations; calling it directly changes neither queryHintId nor the dataset's
	 * relation index.
	 */
	public void setQueryHintIdBean ( Form_Query_Hint queryHintIdBean) {
		this.queryHintIdBean = queryHintIdBean;
	}
	
	public Form_Query_Hint getQueryHintIdBean() {
		return this.queryHintIdBean;
	}
	
	
	public void setKeyFormIdBean ( Form keyFormIdBean) {
		this.keyFormIdBean = keyFormIdBean;
	}
	
	public Form getKeyFormIdBean() {
		return this.keyFormIdBean;
	}
	
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, which matches exactly when that
	 * one predicate matches.
	 */
	public static Predicate getPKPredicate(Long indexHintId){
		return PredicateUtils.allPredicate( new Predicate[]{Form_Query_Index_Hint.indexHintIdEqual(indexHintId)} );
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field as it was; a row from another table throws
		// IllegalArgumentException before any field is touched.
		if( row == null ) {
			return;
		}else if ( row.getOriginalTableName().equals(this.getTableNameInDataBase()) ) {
			
			// All seven fields are overwritten, with null wherever row.get returns null, and each
			// cast throws ClassCastException if the row holds a different type, such as an Integer
			// under INDEX_HINT_ID; fields assigned before a failing cast keep their new values.
			this.setIndexHintId((Long) row.get("INDEX_HINT_ID") );
			this.setQueryHintId((Long) row.get("QUERY_HINT_ID") );
			this.setTableAliasName((String) row.get("TABLE_ALIAS_NAME") );
			this.setType((Integer) row.get("TYPE") );
			this.setForClause((Integer) row.get("FOR_CLAUSE") );
			this.setKeyFormId((Long) row.get("KEY_FORM_ID") );
			this.setTableKeyName((String) row.get("TABLE_KEY_NAME") );
		}
		else {
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}

	/**
	 * Positions 0 to 6 follow the column order INDEX_HINT_ID, QUERY_HINT_ID, TABLE_ALIAS_NAME,
	 * TYPE, FOR_CLAUSE, KEY_FORM_ID, TABLE_KEY_NAME, the same order writeExternal and toString
	 * use.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException {
	  if (null == entityRow) {
		return;
	  }
	  
	  // A null row returns before this check; a table-name mismatch throws the unchecked
	  // IllegalArgumentException even though the method declares only SQLException.
	  if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
		 throw new IllegalArgumentException("Table names do not match");
	   }
	  // With every column present all seven are copied in one pass; otherwise each position is
	  // copied only if present and absent columns keep their current values, so a partial row
	  // patches an existing bean.
	  if (entityRow.allColumnValuesPresent()) {
			this.setIndexHintId((Long) entityRow.get(0));
			this.setQueryHintId((Long) entityRow.get(1));
			this.setTableAliasName((String) entityRow.get(2));
			this.setType((Integer) entityRow.get(3));
			this.setForClause((Integer) entityRow.get(4));
			this.setKeyFormId((Long) entityRow.get(5));
			this.setTableKeyName((String) entityRow.get(6));
	      }
	  else {
	      if(entityRow.isColumnValuePresent(0)) {
	    			this.setIndexHintId((Long) entityRow.get(0));
	    		}
	      if(entityRow.isColumnValuePresent(1)) {
	    			this.setQueryHintId((Long) entityRow.get(1));
	    		}
	      if(entityRow.isColumnValuePresent(2)) {
	    			this.setTableAliasName((String) entityRow.get(2));
	    		}
	      if(entityRow.isColumnValuePresent(3)) {
	    			this.setType((Integer) entityRow.get(3));
	    		}
	      if(entityRow.isColumnValuePresent(4)) {
	    			this.setForClause((Integer) entityRow.get(4));
	    		}
	      if(entityRow.isColumnValuePresent(5)) {
	    			this.setKeyFormId((Long) entityRow.get(5));
	    		}
	      if(entityRow.isColumnValuePresent(6)) {
	    			this.setTableKeyName((String) entityRow.get(6));
	    		}
		}
	   }

		@Override
		public void updateRelations() {
		    // Looks up each foreign key in turn; a null key skips its lookup, and a lookup that
		    // finds nothing leaves any previously linked bean in place and records no relation.
		    Form_Query_Hint formQueryIndexHintFk1Entity = null;
		    if(this.queryHintId != null)
		    {
				// When QUERY_HINT_ID is the primary key of Form_Query_Hint, a direct key lookup is
				// used; otherwise the dataset is searched with an equality predicate on that
				// column.
				if(Form_Query_Hint.isPrimaryKey("QUERY_HINT_ID"))
				{
					Form_Query_Hint.FormQueryHintEntityKey key = new Form_Query_Hint.FormQueryHintEntityKey(this.queryHintId);
					formQueryIndexHintFk1Entity = (Form_Query_Hint)this.parentDataSet.getEntity("Form_Query_Hint",key);
				}
				else
				{
					BeanPredicate formQueryIndexHintFk1Predicate = Form_Query_Hint.queryHintIdEqual(this.queryHintId);
					formQueryIndexHintFk1Entity = (Form_Query_Hint)this.parentDataSet.getEntity(formQueryIndexHintFk1Predicate);

				}
		    }
			
			if(formQueryIndexHintFk1Entity!=null)
			{
			    setQueryHintIdBean(formQueryIndexHintFk1Entity);
				// Registers this bean under the QUERY_HINT_ID relation of the found
				// Form_Query_Hint in the dataset's relation index.
				this.parentDataSet.updateRelationIndex(formQueryIndexHintFk1Entity, this,"QUERY_HINT_ID");

			}
		    Form formQueryIndexHintFk2Entity = null;
		    if(this.keyFormId != null)
		    {
				// The match is on Form's FORM_ID column, because KEY_FORM_ID here holds a FORM_ID
				// value, the same pairing getKeyFormIdJoin uses.
				if(Form.isPrimaryKey("FORM_ID"))
				{
					Form.FormEntityKey key = new Form.FormEntityKey(this.keyFormId);
					formQueryIndexHintFk2Entity = (Form)this.parentDataSet.getEntity("Form",key);
				}
				else
				{
					BeanPredicate formQueryIndexHintFk2Predicate = Form.formIdEqual(this.keyFormId);
					formQueryIndexHintFk2Entity = (Form)this.parentDataSet.getEntity(formQueryIndexHintFk2Predicate);

				}
		    }
			
			if(formQueryIndexHintFk2Entity!=null)
			{
			    setKeyFormIdBean(formQueryIndexHintFk2Entity);
				// Registers this bean under the KEY_FORM_ID relation of the found Form, in the
				// same way as the first relation.
				this.parentDataSet.updateRelationIndex(formQueryIndexHintFk2Entity, this,"KEY_FORM_ID");

			}

        }
	
	// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName,Object value, int operator) {							
		// Each column block handles only the operators it lists; an operator it lacks, such as 10
		// on INDEX_HINT_ID, falls out of the switch, no later column name can match, and the
		// method ends with false.
		if ( "INDEX_HINT_ID".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						// Codes 0 and 1 pass value uncast, while ordering codes 4 to 7 cast it to
						// Long and set codes 8 and 9 cast it to Collection, so a value of the
						// wrong type throws ClassCastException.
						return BeanPredicateUtil.equal( getIndexHintId(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getIndexHintId(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getIndexHintId(), (Long) value );
					
					}
			
					case 5: {
					
						// For example evaluate("INDEX_HINT_ID", 7L, 5) runs
						// greaterThan(getIndexHintId(), 7L).
						return BeanPredicateUtil.greaterThan( getIndexHintId(), (Long) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getIndexHintId(), (Long) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getIndexHintId(), (Long) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getIndexHintId(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getIndexHintId(), (Collection) value );
					
					}
			
				}				
		}
		// Same operator set and casts as INDEX_HINT_ID, applied to queryHintId.
		if ( "QUERY_HINT_ID".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getQueryHintId(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getQueryHintId(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getQueryHintId(), (Long) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getQueryHintId(), (Long) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getQueryHintId(), (Long) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getQueryHintId(), (Long) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getQueryHintId(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getQueryHintId(), (Collection) value );
					
					}
			
				}				
		}
		// String columns also accept codes 10 to 13, and here the ordering codes 4 to 7 cast value
		// to String rather than Long.
		if ( "TABLE_ALIAS_NAME".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getTableAliasName(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getTableAliasName(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getTableAliasName(), (String) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getTableAliasName(), (String) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getTableAliasName(), (String) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getTableAliasName(), (String) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getTableAliasName(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getTableAliasName(), (Collection) value );
					
					}
			
					case 10: {
				
						// For example evaluate("TABLE_ALIAS_NAME", "t", 10) runs
						// startsWith(getTableAliasName(), "t").
						return BeanPredicateUtil.startsWith( getTableAliasName(), (String) value );
			
					}
			
					case 11: {
				
						return BeanPredicateUtil.endsWith( getTableAliasName(), (String) value );
			
					}
			
					case 12: {
				
						return BeanPredicateUtil.contains( getTableAliasName(), (String) value );
			
					}
			
					case 13: {
				
						return BeanPredicateUtil.notContains( getTableAliasName(), (String) value );
			
					}
			
				}				
		}
		// Integer column: ordering codes cast value to Integer, so passing a Long such as 3L with
		// code 5 throws ClassCastException.
		if ( "TYPE".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getType(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getType(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getType(), (Integer) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getType(), (Integer) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getType(), (Integer) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getType(), (Integer) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getType(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getType(), (Collection) value );
					
					}
			
				}				
		}
		// Same Integer casts as TYPE, applied to forClause.
		if ( "FOR_CLAUSE".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getForClause(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getForClause(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getForClause(), (Integer) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getForClause(), (Integer) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getForClause(), (Integer) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getForClause(), (Integer) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getForClause(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getForClause(), (Collection) value );
					
					}
			
				}				
		}
		// Long column with the same operators and casts as INDEX_HINT_ID.
		if ( "KEY_FORM_ID".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getKeyFormId(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getKeyFormId(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getKeyFormId(), (Long) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getKeyFormId(), (Long) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getKeyFormId(), (Long) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getKeyFormId(), (Long) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getKeyFormId(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getKeyFormId(), (Collection) value );
					
					}
			
				}				
		}
		// Second string column, with the same fourteen-minus-two operator set as TABLE_ALIAS_NAME:
		// codes 0, 1, 4 to 13.
		if ( "TABLE_KEY_NAME".equals(columnName) ) {			
				switch(operator) {
			
					case 0: {
					
						return BeanPredicateUtil.equal( getTableKeyName(), value );
					
					}
			
					case 1: {
					
						return BeanPredicateUtil.notEqual( getTableKeyName(), value );
					
					}
			
					case 4: {
					
						return BeanPredicateUtil.greaterThanOrEqual( getTableKeyName(), (String) value );
					
					}
			
					case 5: {
					
						return BeanPredicateUtil.greaterThan( getTableKeyName(), (String) value );
					
					}
			
					case 7: {
					
						return BeanPredicateUtil.lessThan( getTableKeyName(), (String) value );
					
					}
			
					case 6: {
					
						return BeanPredicateUtil.lessThanOrEqual( getTableKeyName(), (String) value );
					
					}
			
					case 8: {
					
						return BeanPredicateUtil.in( getTableKeyName(), (Collection) value );
					
					}
			
					case 9: {
					
						return BeanPredicateUtil.notIn( getTableKeyName(), (Collection) value );
					
					}
			
					case 10: {
				
						return BeanPredicateUtil.startsWith( getTableKeyName(), (String) value );
			
					}
			
					case 11: {
				
						return BeanPredicateUtil.endsWith( getTableKeyName(), (String) value );
			
					}
			
					case 12: {
				
						return BeanPredicateUtil.contains( getTableKeyName(), (String) value );
			
					}
			
					case 13: {
				
						return BeanPredicateUtil.notContains( getTableKeyName(), (String) value );
			
					}
			
				}				
		}
		// Reached for an unknown column name or for an operator that the matching column's switch
		// does not list.
		return false; 
	}

	/**
	 * Identity rests on INDEX_HINT_ID alone: two beans with id 7 but different TYPE are equal, two
	 * beans whose ids are both null are equal, and instanceof lets subclass instances compare
	 * equal too.
	 */
	@Override
	/**
	 * @param passedObject The Object to be compared with this Entity.
	 */
	public boolean equals(Object passedObject) {

		if(passedObject == null ) {

			return false;
		}
		if(this == passedObject)  {
			return true; 
		}
		else 
		if (!(passedObject instanceof Form_Query_Index_Hint)) {
			return false; 
		}

		Form_Query_Index_Hint passedForm_Query_Index_Hint =(Form_Query_Index_Hint) passedObject;
		//Checking for INDEX_HINT_ID

		boolean isPassedIndexHintIdNull = passedForm_Query_Index_Hint.getIndexHintId() == null;
		boolean isThisIndexHintIdNull = this.indexHintId == null;

			// Both ids non-null compares their values, exactly one null gives false, and both null
			// falls through to true.
			if (!isPassedIndexHintIdNull && !isThisIndexHintIdNull) {
				if ( !passedForm_Query_Index_Hint.getIndexHintId().equals(this.indexHintId ) ) {
		 			return false;
				}
			}
			else if(isPassedIndexHintIdNull != isThisIndexHintIdNull)
			{
				return false;
			}

		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily as -1 plus the id's hash, so id 5 gives -1 + 5 = 4; a null id returns -1
		// without caching, and an id whose hash is 0 also yields -1, recomputed each call. Once
		// cached, a later setIndexHintId does not change this value, although equals follows the
		// new id.
		if((this.hashCode == -1) && ( this.indexHintId != null)) { 
		this.hashCode += (this.indexHintId.hashCode());
	}
	return this.hashCode;
	}

	@Override
	public String toString() {
		// Output looks like
		// Form_Query_Index_Hint={INDEX_HINT_ID=7,QUERY_HINT_ID=null,...,TABLE_KEY_NAME=x}, with
		// null printed for unset fields and no comma after the last column.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase() + equal + "{");
		sb.append("INDEX_HINT_ID" + equal + this.getIndexHintId() + comma);
		sb.append("QUERY_HINT_ID" + equal + this.getQueryHintId() + comma);
		sb.append("TABLE_ALIAS_NAME" + equal + this.getTableAliasName() + comma);
		sb.append("TYPE" + equal + this.getType() + comma);
		sb.append("FOR_CLAUSE" + equal + this.getForClause() + comma);
		sb.append("KEY_FORM_ID" + equal + this.getKeyFormId() + comma);
		sb.append("TABLE_KEY_NAME" + equal + this.getTableKeyName());
		
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the seven columns in fixed order, each as a marker byte, 'p' for null or 's' followed
	 * by the value; readExternal must read in exactly this order and with the same primitive
	 * widths, or every later field is misread.
	 */
	@Override
	public void writeExternal(ObjectOutput outputStream) throws IOException{
		if(this.indexHintId == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeLong( this.indexHintId);
		}

		if(this.queryHintId == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeLong( this.queryHintId);
		}

		if(this.tableAliasName == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the
			// string exceeds 65535 bytes.
			outputStream.writeUTF(this.tableAliasName);
		}

		if(this.type == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeInt(this.type);
		}

		if(this.forClause == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeInt(this.forClause);
		}

		if(this.keyFormId == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeLong( this.keyFormId);
		}

		if(this.tableKeyName == null ) {
			outputStream.writeByte('p');
		} else {
			outputStream.writeByte('s');
			outputStream.writeUTF(this.tableKeyName);
		}

	}

	@Override
	public void readExternal(ObjectInput inputStream) throws IOException,ClassNotFoundException{
		// Reads markers back in write order and treats any byte other than 'p' as a present value;
		// a 'p' leaves the field as it was instead of setting null, which matches the written
		// state because deserialization starts from the no-argument constructor, and parentDataSet
		// and the related beans are not restored.
		byte ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.indexHintId = inputStream.readLong() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.queryHintId = inputStream.readLong() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.tableAliasName = inputStream.readUTF() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.type = inputStream.readInt() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.forClause = inputStream.readInt() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.keyFormId = inputStream.readLong() ;
	  		}

		ch = inputStream.readByte();
		if( ch != 'p' ) {
			this.tableKeyName = inputStream.readUTF() ;
	  		}

	}

	/**
	 * Each factory pairs this table and one column with a value and an operator code that evaluate
	 * understands; for example indexHintIdGreaterThan(7L) carries code 5, which evaluate maps to
	 * BeanPredicateUtil.greaterThan.
	 */
	public static BeanPredicate indexHintIdEqual(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,0);
	}

	public static BeanPredicate indexHintIdGreaterThanOrEqual(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,4);
	}

	public static BeanPredicate indexHintIdGreaterThan(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,5);
	}

	/**
	 * List-taking factories use codes 8 and 9, matching the Collection cast that evaluate applies
	 * for those codes.
	 */
	public static BeanPredicate indexHintIdIn(List<Long> indexHintIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintIdValueList,8);
	}

	public static BeanPredicate indexHintIdLessThanOrEqual(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,6);
	}

	public static BeanPredicate indexHintIdLessThan(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,7);
	}

	public static BeanPredicate indexHintIdNotEqual(Long indexHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintId,1);
	}

	public static BeanPredicate indexHintIdNotIn(List<Long> indexHintIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","INDEX_HINT_ID", indexHintIdValueList,9);
	}

	/**
	 * Same eight codes as the INDEX_HINT_ID factories, on QUERY_HINT_ID; queryHintIdEqual on this
	 * table filters index hints by the query hint they point to.
	 */
	public static BeanPredicate queryHintIdEqual(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,0);
	}

	public static BeanPredicate queryHintIdGreaterThanOrEqual(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,4);
	}

	public static BeanPredicate queryHintIdGreaterThan(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,5);
	}

	public static BeanPredicate queryHintIdIn(List<Long> queryHintIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintIdValueList,8);
	}

	public static BeanPredicate queryHintIdLessThanOrEqual(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,6);
	}

	public static BeanPredicate queryHintIdLessThan(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,7);
	}

	public static BeanPredicate queryHintIdNotEqual(Long queryHintId) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintId,1);
	}

	public static BeanPredicate queryHintIdNotIn(List<Long> queryHintIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","QUERY_HINT_ID", queryHintIdValueList,9);
	}

	/**
	 * String columns get codes 10 to 13 here but no ordering factories, although evaluate still
	 * accepts codes 4 to 7 on them.
	 */
	public static BeanPredicate tableAliasNameContains(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,12);
	}

	public static BeanPredicate tableAliasNameEndsWith(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,11);
	}

	public static BeanPredicate tableAliasNameNotContains(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,13);
	}

	public static BeanPredicate tableAliasNameStartsWith(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,10);
	}

	public static BeanPredicate tableAliasNameEqual(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,0);
	}

	public static BeanPredicate tableAliasNameIn(List<String> tableAliasNameValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasNameValueList,8);
	}

	public static BeanPredicate tableAliasNameNotEqual(String tableAliasName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasName,1);
	}

	public static BeanPredicate tableAliasNameNotIn(List<String> tableAliasNameValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_ALIAS_NAME", tableAliasNameValueList,9);
	}

	/**
	 * Integer factories take Integer values, matching the Integer cast evaluate applies to TYPE.
	 */
	public static BeanPredicate typeEqual(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,5);
	}

	public static BeanPredicate typeIn(List<Integer> typeValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", typeValueList,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> typeValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TYPE", typeValueList,9);
	}

	/**
	 * Same Integer pairing for FOR_CLAUSE.
	 */
	public static BeanPredicate forClauseEqual(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,0);
	}

	public static BeanPredicate forClauseGreaterThanOrEqual(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,4);
	}

	public static BeanPredicate forClauseGreaterThan(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,5);
	}

	public static BeanPredicate forClauseIn(List<Integer> forClauseValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClauseValueList,8);
	}

	public static BeanPredicate forClauseLessThanOrEqual(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,6);
	}

	public static BeanPredicate forClauseLessThan(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,7);
	}

	public static BeanPredicate forClauseNotEqual(Integer forClause) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClause,1);
	}

	public static BeanPredicate forClauseNotIn(List<Integer> forClauseValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","FOR_CLAUSE", forClauseValueList,9);
	}

	/**
	 * KEY_FORM_ID predicates filter this table by the Form id it holds; updateRelations searches
	 * the Form side instead, through Form.formIdEqual.
	 */
	public static BeanPredicate keyFormIdEqual(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,0);
	}

	public static BeanPredicate keyFormIdGreaterThanOrEqual(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,4);
	}

	public static BeanPredicate keyFormIdGreaterThan(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,5);
	}

	public static BeanPredicate keyFormIdIn(List<Long> keyFormIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormIdValueList,8);
	}

	public static BeanPredicate keyFormIdLessThanOrEqual(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,6);
	}

	public static BeanPredicate keyFormIdLessThan(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,7);
	}

	public static BeanPredicate keyFormIdNotEqual(Long keyFormId) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormId,1);
	}

	public static BeanPredicate keyFormIdNotIn(List<Long> keyFormIdValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","KEY_FORM_ID", keyFormIdValueList,9);
	}

	/**
	 * Same string code set as TABLE_ALIAS_NAME, on TABLE_KEY_NAME.
	 */
	public static BeanPredicate tableKeyNameContains(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,12);
	}

	public static BeanPredicate tableKeyNameEndsWith(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,11);
	}

	public static BeanPredicate tableKeyNameNotContains(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,13);
	}

	public static BeanPredicate tableKeyNameStartsWith(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,10);
	}

	public static BeanPredicate tableKeyNameEqual(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,0);
	}

	public static BeanPredicate tableKeyNameIn(List<String> tableKeyNameValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyNameValueList,8);
	}

	public static BeanPredicate tableKeyNameNotEqual(String tableKeyName) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyName,1);
	}

	public static BeanPredicate tableKeyNameNotIn(List<String> tableKeyNameValueList) {
			return new BeanPredicate("Form_Query_Index_Hint","TABLE_KEY_NAME", tableKeyNameValueList,9);
	}

	/**
	 * Joins Form_Query_Hint as the first table to Form_Query_Index_Hint on QUERY_HINT_ID; lcl
	 * lists the first table's columns and rfl the second's, matched by position.
	 */
	public static Join getQueryHintIdJoin(int joinType)
	{
		String[] lcl = new String[]{"QUERY_HINT_ID"};
		String[] rfl = new String[]{"QUERY_HINT_ID"};
		return new Join("Form_Query_Hint", "Form_Query_Index_Hint", lcl, rfl, joinType);
 	}
	
	/**
	 * Same match with the tables swapped; the two arrays are identical because the column has the
	 * same name on both sides.
	 */
	public static Join getReversedQueryHintIdJoin(int joinType)
	{
		String[] rfl = new String[]{"QUERY_HINT_ID"};
		String[] lcl = new String[]{"QUERY_HINT_ID"};
		return new Join("Form_Query_Index_Hint", "Form_Query_Hint", lcl, rfl, joinType);
 	}
	
	public static Join getQueryHintIdJoin(int joinType, String lclTableAlias, String rflTableAlias)
	{
		String[] lcl = new String[]{"QUERY_HINT_ID"};
		String[] rfl = new String[]{"QUERY_HINT_ID"};
        // A null or empty alias falls back to the bare table name, so an alias appears in the join
        // only when one is given.
        Table lclTable = (lclTableAlias != null && !lclTableAlias.isEmpty()) ?  new Table("Form_Query_Hint", lclTableAlias) : new Table("Form_Query_Hint");
        Table rflTable = (rflTableAlias != null && !rflTableAlias.isEmpty()) ?  new Table("Form_Query_Index_Hint", rflTableAlias) : new Table("Form_Query_Index_Hint");
		return new Join(lclTable, rflTable, lcl, rfl, joinType);
 	} 
	
	public static Join getReversedQueryHintIdJoin(int joinType, String lclTableAlias, String rflTableAlias)
	{
		String[] rfl = new String[]{"QUERY_HINT_ID"};
		String[] lcl = new String[]{"QUERY_HINT_ID"};
        // lclTableAlias lands on Form_Query_Index_Hint and rflTableAlias on Form_Query_Hint
        // because the Join is built as (rflTable, lclTable); in both variants lclTableAlias names
        // whichever table comes first in the join.
        Table lclTable = (rflTableAlias != null && !rflTableAlias.isEmpty()) ?  new Table("Form_Query_Hint", rflTableAlias) : new Table("Form_Query_Hint");
        Table rflTable = (lclTableAlias != null && !lclTableAlias.isEmpty()) ?  new Table("Form_Query_Index_Hint", lclTableAlias) : new Table("Form_Query_Index_Hint");
		return new Join(rflTable, lclTable, lcl, rfl, joinType);
 	} 
	
	/**
	 * Form.FORM_ID on the first table matches KEY_FORM_ID on this table; the names differ, so lcl
	 * and rfl must stay aligned with their tables.
	 */
	public static Join getKeyFormIdJoin(int joinType)
	{
		String[] lcl = new String[]{"FORM_ID"};
		String[] rfl = new String[]{"KEY_FORM_ID"};
		return new Join("Form", "Form_Query_Index_Hint", lcl, rfl, joinType);
 	}
	
	/**
	 * With this table first, lcl now holds KEY_FORM_ID and rfl holds FORM_ID.
	 */
	public static Join getReversedKeyFormIdJoin(int joinType)
	{
		String[] rfl = new String[]{"FORM_ID"};
		String[] lcl = new String[]{"KEY_FORM_ID"};
		return new Join("Form_Query_Index_Hint", "Form", lcl, rfl, joinType);
 	}
	
	public static Join getKeyFormIdJoin(int joinType, String lclTableAlias, String rflTableAlias)
	{
		String[] lcl = new String[]{"FORM_ID"};
		String[] rfl = new String[]{"KEY_FORM_ID"};
        // Same alias fallback as the query hint join: null or empty gives the bare table.
        Table lclTable = (lclTableAlias != null && !lclTableAlias.isEmpty()) ?  new Table("Form", lclTableAlias) : new Table("Form");
        Table rflTable = (rflTableAlias != null && !rflTableAlias.isEmpty()) ?  new Table("Form_Query_Index_Hint", rflTableAlias) : new Table("Form_Query_Index_Hint");
		return new Join(lclTable, rflTable, lcl, rfl, joinType);
 	} 
	
	public static Join getReversedKeyFormIdJoin(int joinType, String lclTableAlias, String rflTableAlias)
	{
		String[] rfl = new String[]{"FORM_ID"};
		String[] lcl = new String[]{"KEY_FORM_ID"};
        // For example (joinType, "h", "f") gives Form_Query_Index_Hint aliased h joined to Form
        // aliased f, because the tables are passed to Join in swapped order.
        Table lclTable = (rflTableAlias != null && !rflTableAlias.isEmpty()) ?  new Table("Form", rflTableAlias) : new Table("Form");
        Table rflTable = (lclTableAlias != null && !lclTableAlias.isEmpty()) ?  new Table("Form_Query_Index_Hint", lclTableAlias) : new Table("Form_Query_Index_Hint");
		return new Join(rflTable, lclTable, lcl, rfl, joinType);
 	} 
	
}
