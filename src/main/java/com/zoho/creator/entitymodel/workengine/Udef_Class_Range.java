/*
 * Represents one row of the Udef_Class_Range table as an entity with three nullable ids: a key id
 * and two further ids that point at rows of other tables. Values arrive through the update methods
 * from a persistence Row or an EntityRow, and updateRelations then resolves the three ids into the
 * related beans held by the shared parent data set and records each link in that set's relation
 * index. evaluate tests a column against a value using the same operator codes that the static
 * BeanPredicate factories carry. Equality and hashing depend only on the key id. The static Join
 * builders describe how this table links to the two referenced tables in queries.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Udef_Class_Range implements Entity,Externalizable 
{
	/**
	 * Checked by Java serialization when a stream is read back, so changing it makes streams
	 * written under the old value unreadable.
	 */
	static final long serialVersionUID = 343840787L;	
	
	/**
	 * Lazily cached entity hash; -1 marks it as not yet computed, see hashCode below.
	 */
	private int hashCode = -1;
	/**
	 * The parentDataSet is reference to the {@link EntityDataSet} which 
	 * owns the current entity. Each and every entity identifies the parent data set where 
	 * they present with out any ambiguity
	 * 
	 * */
	private EntityDataSet parentDataSet;	

	/**
	 * Externalizable needs a public no-arg constructor to rebuild the object before readExternal
	 * runs; parentDataSet stays null here until setParentDataSet is called.
	 */
	public Udef_Class_Range(){}
	
	/**
	 * Creates a Udef_Class_Range entity with parent data set
	 * 
	 * @param parentDataSet the parent data set
	 * */
	public Udef_Class_Range(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}	
	
	/**
	 * The Udef_Class_Range entity key is made up of the following attributes <ul>
	 * <li> charClassExprId </li>
	 * </ul>
	 * */
	public static class UdefClassRangeEntityKey implements EntityKey
	{
		/**
		 * Both fields are final, so the hash is computed once in the constructor and never goes
		 * stale.
		 */
		private final int hashCode;
		private final long charClassExprId;		
		/**
		 * Constructs Udef_Class_Range entity key 
		 * 
		 * @param charClassExprId 
		 * 
		 * */		
		public UdefClassRangeEntityKey(long charClassExprId)
		{
			this.charClassExprId = charClassExprId;			
			// Long.hashCode folds the high 32 bits into the low ones, e.g. 5 gives 5 and
			// 4294967296 gives 1.
			hashCode = Long.hashCode(this.charClassExprId);
		}
		
		/**
		 * Keys are equal only when both are exactly this class and hold the same id value.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// getClass rather than instanceof keeps a subclass key from ever equaling this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			UdefClassRangeEntityKey passedEntityKey = (UdefClassRangeEntityKey)object;
			if(charClassExprId != passedEntityKey.charClassExprId)
			{
				return false;
			}		
			return true;
		}	
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints the id in brackets, e.g. an id of 42 gives "[42]".
			return "["+charClassExprId+"]";
		}		
	}
	
	/**
	 * Used to create the copy of the {@code Udef_Class_Range} entity
	 * 
	 * @param parentDataSet the parent data set
	 * @return {@code Udef_Class_Range} entity
	 * */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy has only the three ids and belongs to the
		// given data set.
		return new Udef_Class_Range(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		// This name is matched against incoming rows in both update methods and is used in
		// toString.
		return "Udef_Class_Range";
	}

	/**
	 * Returns the parent data set
	 * 
	 * @return EntityDataSet
	 * */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Set the parent data set to the current entity
	 * */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The returned Udef_Class_Range entity key will be used as a unique 
	 * identity for the Udef_Class_Range entity
	 * 
	 * @return EntityKey  
	 * */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so a null charClassExprId fails here with a
		// NullPointerException on unboxing.
		return new UdefClassRangeEntityKey(charClassExprId);
	}

	/**
	 * 
	 * @return Row the just constructed row containing {@code charClassExprId}
	 * */
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{		
		// Carries only the key column, which is enough to address this row.
		Row row = new Row("Udef_Class_Range");
		row.set("CHAR_CLASS_EXPR_ID", charClassExprId);
		
		return row;
	}

	/**
	 * Constructs the primary key criteria
	 * 
	 * @return Criteria 
	 * */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column CHAR_CLASS_EXPR_IDColumn = new Column("Udef_Class_Range", "CHAR_CLASS_EXPR_ID");
		// Operator code 0 is the one the evaluate codes list as equal, so this matches the row
		// whose key column equals this entity's id.
		pkCriteria = new Criteria(CHAR_CLASS_EXPR_IDColumn, charClassExprId, 0);
		
		return pkCriteria;
	}	  	
  	
  	
  	/**
  	 * The key consists of this single column; isPrimaryKey and getPKColumnDetails both read this
  	 * array.
  	 */
  	private static String[] pkColumns = {
  											"CHAR_CLASS_EXPR_ID",
  											};
  											
  	/**
  	 * The ids are boxed so null can mean "not set"; writeExternal writes a null as a lone marker
  	 * byte.
  	 */
  	private Long charClassExprId;
  	
  	private Long leftClassExprId;
  	
  	private Long rightClassExprId;
  	
  	/**
  	 * The three bean fields are filled only by updateRelations; they are not copied, serialized or
  	 * compared in equals.
  	 */
  	private Udef_Char_Cls_Expr charClassExprIdBean;
  	
  	private Udef_Char_Cls_Const leftClassExprIdBean;
  	
  	private Udef_Char_Cls_Const rightClassExprIdBean;
  												
  	
  	/**
  	 * Copies the three ids only; the related beans stay null until updateRelations runs against
  	 * the new data set, and the cached hash starts again at -1.
  	 */
  	public Udef_Class_Range(EntityDataSet parentDataSet,Udef_Class_Range udefClassRange)
	{
		this.parentDataSet = parentDataSet;
		
		this.charClassExprId = udefClassRange.getCharClassExprId();
		this.leftClassExprId = udefClassRange.getLeftClassExprId();
		this.rightClassExprId = udefClassRange.getRightClassExprId();
	}
  	
  	public static String[] getPKColumnDetails()
  	{
  		// Returns the shared static array itself, so a caller that writes into it changes what
  		// isPrimaryKey reports.
  		return pkColumns;
  	}
  	
  	public static boolean isPrimaryKey(String...columns)
  	{
  		// Returns true only when every given name is in pkColumns; with no arguments the loop does
  		// not run and the answer is true. For example "CHAR_CLASS_EXPR_ID" alone gives true, while
  		// adding "LEFT_CLASS_EXPR_ID" gives false.
  		for(int i = 0; i < columns.length; i++)
  		{
  			if(!ArrayUtils.contains(pkColumns, columns[i])){
  				return false;
  			}
  		}
  		return true;
  	}							
  	
	@Override
	public Object get(String columnName)
	{
		// Matches the database column names exactly; any other name falls through to null, which
		// cannot be told apart from a column whose value is null.
		if("CHAR_CLASS_EXPR_ID".equals(columnName))
		{
			return getCharClassExprId();
		}
		else if("LEFT_CLASS_EXPR_ID".equals(columnName))
		{
			return getLeftClassExprId();
		}
		else if("RIGHT_CLASS_EXPR_ID".equals(columnName))
		{
			return getRightClassExprId();
		}
		return null;
	}
  	
  	
  	
  	public void setCharClassExprId(Long charClassExprId)
  	{
  		this.charClassExprId = charClassExprId; 
  	}
  	
  	public Long getCharClassExprId()
  	{
  		return charClassExprId;
  	}
  	
  	public void setLeftClassExprId(Long leftClassExprId)
  	{
  		this.leftClassExprId = leftClassExprId; 
  	}
  	
  	public Long getLeftClassExprId()
  	{
  		return leftClassExprId;
  	}
  	
  	public void setRightClassExprId(Long rightClassExprId)
  	{
  		this.rightClassExprId = rightClassExprId; 
  	}
  	
  	public Long getRightClassExprId()
  	{
  		return rightClassExprId;
  	}
  	
  	public void setCharClassExprIdBean(Udef_Char_Cls_Expr charClassExprIdBean)
  	{
  		this.charClassExprIdBean = charClassExprIdBean;
  	}
  	
  	public Udef_Char_Cls_Expr getCharClassExprIdBean()
  	{
  		return charClassExprIdBean;
  	}
  	
  	public void setLeftClassExprIdBean(Udef_Char_Cls_Const leftClassExprIdBean)
  	{
  		this.leftClassExprIdBean = leftClassExprIdBean;
  	}
  	
  	public Udef_Char_Cls_Const getLeftClassExprIdBean()
  	{
  		return leftClassExprIdBean;
  	}
  	
  	public void setRightClassExprIdBean(Udef_Char_Cls_Const rightClassExprIdBean)
  	{
  		this.rightClassExprIdBean = rightClassExprIdBean;
  	}
  	
  	public Udef_Char_Cls_Const getRightClassExprIdBean()
  	{
  		return rightClassExprIdBean;
  	}
  	
  	public static Predicate getPKPredicate(Long charClassExprId){
  		// Wraps the single equality test on the key column in an all-of predicate, so the result
  		// matches only entities whose key id equals the argument.
  		return PredicateUtils.allPredicate(new Predicate[]{
  											charClassExprIdEqual(charClassExprId)
  										});
  	}
  	
  	@Override
  	public void update(Row row) throws DataAccessException, IllegalArgumentException{
  		// A null row is ignored and leaves the entity unchanged.
  		if(row == null)
  		{
 			return;
		}
		// A row from another table throws before any field is touched, so a failed call leaves the
		// old values in place.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
  		
  		// Each value is cast to Long, so a column holding another type raises ClassCastException
  		// partway through and leaves the earlier fields already set.
  		setCharClassExprId((Long) row.get("CHAR_CLASS_EXPR_ID"));
  		setLeftClassExprId((Long) row.get("LEFT_CLASS_EXPR_ID"));
  		setRightClassExprId((Long) row.get("RIGHT_CLASS_EXPR_ID"));
  	}

  	/** 
  	  * Update the entity with the values obtained from EntityRow object
  	  * @param row the EntityRow object which contains the entity details
  	  * @throws SQLException 
  	  */
  	@Override
  	public void update(EntityRow row) throws SQLException
  	{
  		// Same contract as the Row version, but values are read by position: 0 is the key id, 1
  		// the left id and 2 the right id.
  		if(row == null)
  		{
 			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
  		// A complete row overwrites all three ids in one pass.
  		if(row.allColumnValuesPresent())
  		{
  			setCharClassExprId((Long) row.get(0));
			setLeftClassExprId((Long) row.get(1));
			setRightClassExprId((Long) row.get(2));
  		}
		else
		{
			// For a partial row only the positions that are present are written, so the other ids
			// keep their earlier values and the row merges into the entity.
			if(row.isColumnValuePresent(0))
			{
				setCharClassExprId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setLeftClassExprId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setRightClassExprId((Long) row.get(2));
			}
		}
  	}
  	
  	/** 
  	  * Updates the relations of the entity object 
  	  * from the parent data set if present
  	  */
  	@Override
  	public void updateRelations(){
 		// Each of the three ids is resolved the same way: a non-null id is looked up in the parent
 		// data set, and a hit is stored as the bean and registered in the relation index under
 		// this table's column name. parentDataSet must be set whenever any id is non-null.
 		Udef_Char_Cls_Expr udefClassRangeFkEntity = null;
 		
		Udef_Char_Cls_Const udefClassRangeFk1Entity = null;
 		
		Udef_Char_Cls_Const udefClassRangeFk2Entity = null;
 		
 		
 		
 		
 		if(charClassExprId != null)
 		{
	 		// When CHAR_CLASS_EXPR_ID is the referenced type's key, a direct key lookup is used;
	 		// otherwise the set is searched with an equality predicate on that column.
	 		if(Udef_Char_Cls_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID"))
			{
 				com.zoho.creator.entitymodel.workengine.Udef_Char_Cls_Expr.UdefCharClsExprEntityKey key = new Udef_Char_Cls_Expr.UdefCharClsExprEntityKey(charClassExprId);
				udefClassRangeFkEntity = (Udef_Char_Cls_Expr)parentDataSet.getEntity("Udef_Char_Cls_Expr", key);
			}
			else
			{
				BeanPredicate udefClassRangeFkPredicate = Udef_Char_Cls_Expr.charClassExprIdEqual(charClassExprId);
				udefClassRangeFkEntity = (Udef_Char_Cls_Expr)parentDataSet.getEntity(udefClassRangeFkPredicate);
			}		
			
		}
		
		// A miss leaves the setter uncalled, so any bean linked by an earlier call stays in place.
		if(udefClassRangeFkEntity != null){
			setCharClassExprIdBean(udefClassRangeFkEntity);
			parentDataSet.updateRelationIndex(udefClassRangeFkEntity,this,"CHAR_CLASS_EXPR_ID");
		}
		
 		
 		if(leftClassExprId != null)
 		{
	 		// The left id points at Udef_Char_Cls_Const, matched on that type's CHAR_CLASS_EXPR_ID
	 		// column using this entity's left id value.
	 		if(Udef_Char_Cls_Const.isPrimaryKey("CHAR_CLASS_EXPR_ID"))
			{
 				com.zoho.creator.entitymodel.workengine.Udef_Char_Cls_Const.UdefCharClsConstEntityKey key = new Udef_Char_Cls_Const.UdefCharClsConstEntityKey(leftClassExprId);
				udefClassRangeFk1Entity = (Udef_Char_Cls_Const)parentDataSet.getEntity("Udef_Char_Cls_Const", key);
			}
			else
			{
				BeanPredicate udefClassRangeFk1Predicate = Udef_Char_Cls_Const.charClassExprIdEqual(leftClassExprId);
				udefClassRangeFk1Entity = (Udef_Char_Cls_Const)parentDataSet.getEntity(udefClassRangeFk1Predicate);
			}		
			
		}
		
		if(udefClassRangeFk1Entity != null){
			setLeftClassExprIdBean(udefClassRangeFk1Entity);
			// Registered under LEFT_CLASS_EXPR_ID so this link is kept apart from the right-hand
			// link to the same referenced table.
			parentDataSet.updateRelationIndex(udefClassRangeFk1Entity,this,"LEFT_CLASS_EXPR_ID");
		}
		
 		
 		if(rightClassExprId != null)
 		{
	 		// Mirrors the left lookup against the same table, using the right id value instead.
	 		if(Udef_Char_Cls_Const.isPrimaryKey("CHAR_CLASS_EXPR_ID"))
			{
 				com.zoho.creator.entitymodel.workengine.Udef_Char_Cls_Const.UdefCharClsConstEntityKey key = new Udef_Char_Cls_Const.UdefCharClsConstEntityKey(rightClassExprId);
				udefClassRangeFk2Entity = (Udef_Char_Cls_Const)parentDataSet.getEntity("Udef_Char_Cls_Const", key);
			}
			else
			{
				BeanPredicate udefClassRangeFk2Predicate = Udef_Char_Cls_Const.charClassExprIdEqual(rightClassExprId);
				udefClassRangeFk2Entity = (Udef_Char_Cls_Const)parentDataSet.getEntity(udefClassRangeFk2Predicate);
			}		
			
		}
		
		if(udefClassRangeFk2Entity != null){
			setRightClassExprIdBean(udefClassRangeFk2Entity);
			parentDataSet.updateRelationIndex(udefClassRangeFk2Entity,this,"RIGHT_CLASS_EXPR_ID");
		}
		
 		
 	}
 	
 	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
 	@Override
 	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Picks the column first and then the operator code. An unknown column or an unlisted code
		// (such as 2 or 3) falls through to false. value must be a Long for codes 4 to 7 and a
		// Collection for 8 and 9; any other type fails the cast with ClassCastException.
		if("CHAR_CLASS_EXPR_ID".equals(columnName))
		{			
			switch(operator)
			{
				case 0:
				{					
					return ( BeanPredicateUtil.equal(getCharClassExprId(),value) );
				}
				case 1:
				{
					return ( BeanPredicateUtil.notEqual(getCharClassExprId(), value) );
				}
				case 4:
				{
					return ( BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(), (Long)value));
				}
				case 5:
				{
					return ( BeanPredicateUtil.greaterThan(getCharClassExprId(), (Long) value));
				}
				case 6:
				{
					return ( BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(), (Long) value));
				}
				case 7:
				{
					return ( BeanPredicateUtil.lessThan(getCharClassExprId(), (Long) value));
				}
				case 8:
				{
					return ( BeanPredicateUtil.in(getCharClassExprId(), (Collection<?>) value) );
				}
				case 9:
				{
					return ( BeanPredicateUtil.notIn(getCharClassExprId(), (Collection<?>) value) );
				}
			}
		}
		else if("LEFT_CLASS_EXPR_ID".equals(columnName))
		{			
			// Same operator table as above, applied to the left id.
			switch(operator)
			{
				case 0:
				{					
					return ( BeanPredicateUtil.equal(getLeftClassExprId(),value) );
				}
				case 1:
				{
					return ( BeanPredicateUtil.notEqual(getLeftClassExprId(), value) );
				}
				case 4:
				{
					return ( BeanPredicateUtil.greaterThanOrEqual(getLeftClassExprId(), (Long)value));
				}
				case 5:
				{
					return ( BeanPredicateUtil.greaterThan(getLeftClassExprId(), (Long) value));
				}
				case 6:
				{
					return ( BeanPredicateUtil.lessThanOrEqual(getLeftClassExprId(), (Long) value));
				}
				case 7:
				{
					return ( BeanPredicateUtil.lessThan(getLeftClassExprId(), (Long) value));
				}
				case 8:
				{
					return ( BeanPredicateUtil.in(getLeftClassExprId(), (Collection<?>) value) );
				}
				case 9:
				{
					return ( BeanPredicateUtil.notIn(getLeftClassExprId(), (Collection<?>) value) );
				}
			}
		}
		else if("RIGHT_CLASS_EXPR_ID".equals(columnName))
		{			
			// Same operator table again, applied to the right id.
			switch(operator)
			{
				case 0:
				{					
					return ( BeanPredicateUtil.equal(getRightClassExprId(),value) );
				}
				case 1:
				{
					return ( BeanPredicateUtil.notEqual(getRightClassExprId(), value) );
				}
				case 4:
				{
					return ( BeanPredicateUtil.greaterThanOrEqual(getRightClassExprId(), (Long)value));
				}
				case 5:
				{
					return ( BeanPredicateUtil.greaterThan(getRightClassExprId(), (Long) value));
				}
				case 6:
				{
					return ( BeanPredicateUtil.lessThanOrEqual(getRightClassExprId(), (Long) value));
				}
				case 7:
				{
					return ( BeanPredicateUtil.lessThan(getRightClassExprId(), (Long) value));
				}
				case 8:
				{
					return ( BeanPredicateUtil.in(getRightClassExprId(), (Collection<?>) value) );
				}
				case 9:
				{
					return ( BeanPredicateUtil.notIn(getRightClassExprId(), (Collection<?>) value) );
				}
			}
		}			
		return false;
	}  			
  	
	
	@Override
	public boolean equals(Object object)
	{
		// Only the key id decides equality: two entities with the same key id are equal even when
		// their left or right ids differ, and two entities whose key ids are both null are equal.
		if(object == null) 
		{ 
			return false; 
		}
		if(this == object) 
		{			
			return true; 
		} 
		// instanceof is used here, unlike the key class, so an instance of a subclass can be equal
		// to this one.
		if(!(object instanceof Udef_Class_Range))
		{
			return false; 
		} 
		Udef_Class_Range passedUdef_Class_Range = (Udef_Class_Range) object;
		
		boolean isPassedCharClassExprIdNull = (passedUdef_Class_Range.getCharClassExprId() == null);
		boolean isThisCharClassExprIdNull = (charClassExprId == null);
		// If either key id is null, the two are equal only when both are null; this avoids calling
		// equals on a null.
		if(isPassedCharClassExprIdNull || isThisCharClassExprIdNull)
		{
			if(isPassedCharClassExprIdNull != isThisCharClassExprIdNull)
			{
				return false;
			}
		}		
		else if(!passedUdef_Class_Range.getCharClassExprId().equals(charClassExprId))
		{			
			return false;
		}
		
		return true; 
	}

	
	@Override
	public int hashCode()
	{ 
		// Computed as -1 plus the hash of the key id, e.g. an id of 10 gives 9. With a null id the
		// value stays -1 and is recomputed on each call. Once cached, it is not reset by
		// setCharClassExprId, so the key id should be set before the entity is placed in a hashed
		// collection.
		if(hashCode == -1)
		{
			if(charClassExprId != null)
			{
				hashCode = hashCode + charClassExprId.hashCode();
			}			
		}		
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Udef_Class_Range={CHAR_CLASS_EXPR_ID=3,LEFT_CLASS_EXPR_ID=null,RIGHT_CLASS_EXPR_ID=5};
		// null ids print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CHAR_CLASS_EXPR_ID").append(equal).append(getCharClassExprId()); 
		sb.append(comma);
		sb.append("LEFT_CLASS_EXPR_ID").append(equal).append(getLeftClassExprId()); 
		sb.append(comma);
		sb.append("RIGHT_CLASS_EXPR_ID").append(equal).append(getRightClassExprId()); 		
		sb.append("}");

		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		
		// Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long.
		// Ids 7, null and 9 therefore take 1+8, 1 and 1+8 bytes, 19 in all. The field order here
		// must match readExternal.
		if(charClassExprId == null)
		{
			out.writeByte('p');
		}  
		else
		{
			out.writeByte('s');
			
			out.writeLong(charClassExprId);
		}  
		
		if(leftClassExprId == null)
		{
			out.writeByte('p');
		}  
		else
		{
			out.writeByte('s');
			
			out.writeLong(leftClassExprId);
		}  
		
		if(rightClassExprId == null)
		{
			out.writeByte('p');
		}  
		else
		{
			out.writeByte('s');
			
			out.writeLong(rightClassExprId);
		}  
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		
		// Any marker other than 'p' is taken to mean a long follows. On a 'p' the field is left
		// untouched, which is null on an instance made by the no-arg constructor. parentDataSet
		// and the beans are not restored.
		if(in.readByte() != 'p')
		{						
	 		charClassExprId = in.readLong();
		} 
		
		if(in.readByte() != 'p')
		{						
	 		leftClassExprId = in.readLong();
		} 
		
		if(in.readByte() != 'p')
		{						
	 		rightClassExprId = in.readLong();
		} 
	}
	
	
	/**
	 * The factories below build predicates on one column of this table; the last argument is the
	 * operator code from the list above evaluate (0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, 8 in, 9 not in).
	 */
	public static BeanPredicate charClassExprIdEqual(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,0);
	}
	
	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,4);
	}
	
	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,5);
	}
	
	/**
	 * In and NotIn take a List of ids rather than a single id, matching the Collection cast that
	 * evaluate applies for codes 8 and 9.
	 */
	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,8);
	}
	
	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,6);
	}
	
	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,7);
	}
	
	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,1);
	}
	
	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","CHAR_CLASS_EXPR_ID", charClassExprId,9);
	}
	
	
	/**
	 * Same set of factories for the left id column.
	 */
	public static BeanPredicate leftClassExprIdEqual(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,0);
	}
	
	public static BeanPredicate leftClassExprIdGreaterThanOrEqual(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,4);
	}
	
	public static BeanPredicate leftClassExprIdGreaterThan(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,5);
	}
	
	public static BeanPredicate leftClassExprIdIn(List<Long> leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,8);
	}
	
	public static BeanPredicate leftClassExprIdLessThanOrEqual(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,6);
	}
	
	public static BeanPredicate leftClassExprIdLessThan(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,7);
	}
	
	public static BeanPredicate leftClassExprIdNotEqual(Long leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,1);
	}
	
	public static BeanPredicate leftClassExprIdNotIn(List<Long> leftClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","LEFT_CLASS_EXPR_ID", leftClassExprId,9);
	}
	
	
	/**
	 * Same set of factories for the right id column.
	 */
	public static BeanPredicate rightClassExprIdEqual(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,0);
	}
	
	public static BeanPredicate rightClassExprIdGreaterThanOrEqual(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,4);
	}
	
	public static BeanPredicate rightClassExprIdGreaterThan(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,5);
	}
	
	public static BeanPredicate rightClassExprIdIn(List<Long> rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,8);
	}
	
	public static BeanPredicate rightClassExprIdLessThanOrEqual(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,6);
	}
	
	public static BeanPredicate rightClassExprIdLessThan(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,7);
	}
	
	public static BeanPredicate rightClassExprIdNotEqual(Long rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,1);
	}
	
	public static BeanPredicate rightClassExprIdNotIn(List<Long> rightClassExprId)
	{
		return new BeanPredicate("Udef_Class_Range","RIGHT_CLASS_EXPR_ID", rightClassExprId,9);
	}
	

	public static Join getCharClassExprIdJoin(int joinType){
		// Udef_Char_Cls_Expr is the base table and this table the referencing one, pairing the two
		// CHAR_CLASS_EXPR_ID columns; joinType is passed through unchanged.
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		return new Join("Udef_Char_Cls_Expr","Udef_Class_Range",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedCharClassExprIdJoin(int joinType){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		// The reversed form swaps the two tables, making this table the base while keeping the
		// same column pairing.
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		return new Join("Udef_Class_Range","Udef_Char_Cls_Expr",baseColumns,refColumns,joinType);
	}
	
	public static Join getCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		// A null or empty alias falls back to the plain table name, so either alias can be left
		// out on its own.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Expr",baseTableAlias) : new Table("Udef_Char_Cls_Expr");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Class_Range",refTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedCharClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Expr",refTableAlias) : new Table("Udef_Char_Cls_Expr");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Class_Range",baseTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
	public static Join getLeftClassExprIdJoin(int joinType){
		// Pairs the referenced table's CHAR_CLASS_EXPR_ID with this table's LEFT_CLASS_EXPR_ID,
		// with Udef_Char_Cls_Const as the base.
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"LEFT_CLASS_EXPR_ID"};
		return new Join("Udef_Char_Cls_Const","Udef_Class_Range",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLeftClassExprIdJoin(int joinType){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		// Reversed, this table's LEFT_CLASS_EXPR_ID becomes the base column and the referenced
		// table's CHAR_CLASS_EXPR_ID the ref column.
		String[] baseColumns = {"LEFT_CLASS_EXPR_ID"};
		return new Join("Udef_Class_Range","Udef_Char_Cls_Const",baseColumns,refColumns,joinType);
	}
	
	public static Join getLeftClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"LEFT_CLASS_EXPR_ID"};
		// Same alias fallback as the key-id join: null or empty means no alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Const",baseTableAlias) : new Table("Udef_Char_Cls_Const");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Class_Range",refTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedLeftClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] baseColumns = {"LEFT_CLASS_EXPR_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Const",refTableAlias) : new Table("Udef_Char_Cls_Const");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Class_Range",baseTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	
	public static Join getRightClassExprIdJoin(int joinType){
		// Same shape as the left join but on RIGHT_CLASS_EXPR_ID. Both joins target
		// Udef_Char_Cls_Const, so aliases are needed when both appear in one query.
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"RIGHT_CLASS_EXPR_ID"};
		return new Join("Udef_Char_Cls_Const","Udef_Class_Range",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedRightClassExprIdJoin(int joinType){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		// Reversed right join: this table is the base, joined on its RIGHT_CLASS_EXPR_ID.
		String[] baseColumns = {"RIGHT_CLASS_EXPR_ID"};
		return new Join("Udef_Class_Range","Udef_Char_Cls_Const",baseColumns,refColumns,joinType);
	}
	
	public static Join getRightClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] refColumns = {"RIGHT_CLASS_EXPR_ID"};
		// Alias handling matches the other aliased builders, so a missing alias yields the bare
		// table.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Const",baseTableAlias) : new Table("Udef_Char_Cls_Const");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Class_Range",refTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedRightClassExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"CHAR_CLASS_EXPR_ID"};
		String[] baseColumns = {"RIGHT_CLASS_EXPR_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Udef_Char_Cls_Const",refTableAlias) : new Table("Udef_Char_Cls_Const");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Udef_Class_Range",baseTableAlias) : new Table("Udef_Class_Range");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
