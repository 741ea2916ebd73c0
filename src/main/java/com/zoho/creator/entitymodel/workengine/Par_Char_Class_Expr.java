/*
 * Holds one row of the Par_Char_Class_Expr table as two Long columns, PARENT_CHAR_EXPR_ID (the
 * only primary-key column) and CHAR_CLASS_EXPR_ID. A row's values come in through update, and
 * updateRelations then uses the owning EntityDataSet to resolve each id to a Parent_Class_Expr or
 * Char_Class_Expr entity and records the link in that set. The static factories build
 * BeanPredicate filters and query Joins on the two columns; evaluate answers the same comparisons
 * against one instance using the same operator codes. Equality, hashing and the entity key depend
 * on PARENT_CHAR_EXPR_ID alone, and externalization writes only the two ids.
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

public class Par_Char_Class_Expr implements Entity, Externalizable 
{
	
	/**
	 * Externalizable checks this value when a stream is read, so changing it makes earlier streams
	 * unreadable by this class.
	 */
	static final long serialVersionUID = -1778848005l;
	
	/**
	 * Owning data set; updateRelations looks related entities up in it. writeExternal does not
	 * write it, so after readExternal it stays null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor to rebuild an instance before
	 * readExternal fills in the ids.
	 */
	public Par_Char_Class_Expr()
	{
		
		hashCode=-1;
		
	}
	
	public Par_Char_Class_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	
	/**
	 * Copies only the two ids into a new instance bound to another data set; the related beans
	 * stay null until updateRelations runs there, and the cached hash restarts at -1.
	 */
	public Par_Char_Class_Expr(EntityDataSet parentDataSet,Par_Char_Class_Expr existingEntity)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		Par_Char_Class_Expr existingEntity1=existingEntity;
		this.parentCharExprId=existingEntity1.getParentCharExprId();
		this.charClassExprId=existingEntity1.getCharClassExprId();
	}
	
	
	/**
	 * Map key for this entity inside a data set, built from the primary-key value alone; its hash
	 * is computed once because the id is final.
	 */
	public static class ParCharClassExprEntityKey implements EntityKey
	{
		private final long parentCharExprId;
		private final int hashCode;
		
		public ParCharClassExprEntityKey(long parentCharExprId)
		{
			this.parentCharExprId=parentCharExprId;
			// For an id of 10 the key hash is 10, while the entity's own hashCode gives 9, so the
			// two hashes are not interchangeable.
			hashCode=Long.hashCode(parentCharExprId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
					return true;
			}
			if (object == null || getClass() != object.getClass())
			{
					return false;
			}
			ParCharClassExprEntityKey passedEntityKey = (ParCharClassExprEntityKey)object;
			if(parentCharExprId != passedEntityKey.parentCharExprId)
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
		
		public String toString()
		{
			return "["+parentCharExprId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Par_Char_Class_Expr(parentDataSet,this);
	}
	
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Par_Char_Class_Expr";
	}
	
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		
	}
	
	/**
	 * The key takes a primitive long, so parentCharExprId must be set before this is called or
	 * unboxing throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		EntityKey key=null;
		key=new ParCharClassExprEntityKey(parentCharExprId);
		return key;
	}
	
	
	@Override
	public Row getRowWithPK() {
		Row row= new Row(getTableNameInDataBase());
		row.set("PARENT_CHAR_EXPR_ID",getParentCharExprId());
		return row;
	}
	
	
	/**
	 * Uses comparison code 0, the same code the equal predicates below pass to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column PARENT_CHAR_EXPR_IDColumn=new Column("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID");
		pkCriteria=new Criteria(PARENT_CHAR_EXPR_IDColumn,parentCharExprId,0);
		return pkCriteria;
	}

	/**
	 * Callers of getPKColumnDetails get this array itself, and isPrimaryKey reads the same
	 * instance.
	 */
	private static String[] pkColumns={"PARENT_CHAR_EXPR_ID"};
	
	private Long parentCharExprId;
	private Long charClassExprId;
	private Parent_Class_Expr parentCharExprIdBean;
	private Char_Class_Expr charClassExprIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: ("PARENT_CHAR_EXPR_ID") gives true,
	 * ("PARENT_CHAR_EXPR_ID","CHAR_CLASS_EXPR_ID") gives false, and an empty call gives true.
	 */
	public static boolean isPrimaryKey(String ...columnName)
	{
		for(int index=0; index < columnName.length; index++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[index]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column names must match exactly; any other name yields null, the same result as a column
	 * whose value is null.
	 */
	public Object get(String columnName) {
		if("PARENT_CHAR_EXPR_ID".equals(columnName))
		{
			return getParentCharExprId();
		}
		if("CHAR_CLASS_EXPR_ID".equals(columnName))
		{
			return getCharClassExprId();
		}
		return null;
	}
	
	public void setParentCharExprId(Long parentCharExprId)
	{
		this.parentCharExprId=parentCharExprId;
	}
	
	public Long getParentCharExprId()
	{
		return parentCharExprId;
	}
	
	
	public void setCharClassExprId(Long charClassExprId)
	{
		this.charClassExprId=charClassExprId;
	}
	
	public Long getCharClassExprId()
	{
		return charClassExprId;
	}
	

	
	public void setParentCharExprIdBean(Parent_Class_Expr parentCharExprIdBean)
	{
		this.parentCharExprIdBean=parentCharExprIdBean;
	}
	public Parent_Class_Expr getParentCharExprIdBean()
	{
		return parentCharExprIdBean;
	}
	
	
	
	public void setCharClassExprIdBean(Char_Class_Expr charClassExprIdBean)
	{
		this.charClassExprIdBean=charClassExprIdBean;
	}
	public Char_Class_Expr getCharClassExprIdBean()
	{
		return charClassExprIdBean;
	}
	
	
	public static Predicate getPKPredicate(Long parentCharExprId)
	{
		// Wraps the single equal predicate in an all-of predicate, so it matches exactly the rows
		// with this PARENT_CHAR_EXPR_ID.
		return PredicateUtils.allPredicate(new Predicate[]{parentCharExprIdEqual(parentCharExprId)});
	}
	
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and
	 * each column value must be a Long or the cast throws.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setParentCharExprId((Long)row.get("PARENT_CHAR_EXPR_ID"));
		setCharClassExprId((Long)row.get("CHAR_CLASS_EXPR_ID"));
	}
	
	/**
	 * Reads by column position, 0 for PARENT_CHAR_EXPR_ID and 1 for CHAR_CLASS_EXPR_ID. When only
	 * some values are present, only those fields change and the others keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setParentCharExprId((Long)row.get(0));
			 this.setCharClassExprId((Long)row.get(1));
			return;
		}
		if(row.isColumnValuePresent(0))
		{
			this.setParentCharExprId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setCharClassExprId((Long)row.get(1));
		}
	}
	
	/**
	 * Resolves both foreign ids through parentDataSet, which must be set whenever either id is
	 * non-null. A link is stored only when an entity is found; otherwise the bean field and the
	 * relation index stay as they were.
	 */
	public void updateRelations()
	{
		
		Parent_Class_Expr parCharClassExprFkEntity=null;
		if(parentCharExprId != null)
		{
			// When PARENT_EXPR_ID is Parent_Class_Expr's primary key, a direct key lookup is used;
			// otherwise the set is searched with an equal predicate on that column.
			if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID"))
			{
				Parent_Class_Expr.ParentClassExprEntityKey key=new Parent_Class_Expr.ParentClassExprEntityKey(parentCharExprId);
				parCharClassExprFkEntity=(Parent_Class_Expr)parentDataSet.getEntity("Parent_Class_Expr",key);
			}
			
			else 
			{
				BeanPredicate parCharClassExprFkPredicate = Parent_Class_Expr.parentExprIdEqual(parentCharExprId);
				parCharClassExprFkEntity = (Parent_Class_Expr)parentDataSet.getEntity(parCharClassExprFkPredicate);
			}
		}
		if(parCharClassExprFkEntity != null)
		{
			setParentCharExprIdBean(parCharClassExprFkEntity);
			// Registers this row under the parent entity for PARENT_CHAR_EXPR_ID so the data set
			// can find children from the parent.
			parentDataSet.updateRelationIndex(parCharClassExprFkEntity,this,"PARENT_CHAR_EXPR_ID");
		}
		
		Char_Class_Expr parCharClassExprFk1Entity=null;
		if(charClassExprId != null)
		{
			// Same choice as above: a key lookup when CHAR_CLASS_EXPR_ID is Char_Class_Expr's
			// primary key, a predicate search otherwise.
			if(Char_Class_Expr.isPrimaryKey("CHAR_CLASS_EXPR_ID"))
			{
				Char_Class_Expr.CharClassExprEntityKey key=new Char_Class_Expr.CharClassExprEntityKey(charClassExprId);
				parCharClassExprFk1Entity=(Char_Class_Expr)parentDataSet.getEntity("Char_Class_Expr",key);
			}
			
			else 
			{
				BeanPredicate parCharClassExprFk1Predicate = Char_Class_Expr.charClassExprIdEqual(charClassExprId);
				parCharClassExprFk1Entity = (Char_Class_Expr)parentDataSet.getEntity(parCharClassExprFk1Predicate);
			}
		}
		if(parCharClassExprFk1Entity != null)
		{
			setCharClassExprIdBean(parCharClassExprFk1Entity);
			parentDataSet.updateRelationIndex(parCharClassExprFk1Entity,this,"CHAR_CLASS_EXPR_ID");
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
	 * <, 8 in, 9 not in. Codes 2 and 3, any other code, and unknown columns all return false.
	 * Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of
	 * another type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int compOperator) {
		if("PARENT_CHAR_EXPR_ID".equals(columnName))
		{
			switch(compOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(getParentCharExprId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getParentCharExprId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParentCharExprId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParentCharExprId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParentCharExprId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getParentCharExprId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getParentCharExprId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getParentCharExprId(), (Collection)value);
				default:
					return false;
			}
		}
		else if("CHAR_CLASS_EXPR_ID".equals(columnName))
		{
			switch(compOperator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCharClassExprId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCharClassExprId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCharClassExprId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCharClassExprId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCharClassExprId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCharClassExprId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCharClassExprId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCharClassExprId(), (Collection)value);
				default:
					return false;
			}
		}
		return false;
	}
	
	/**
	 * Compares only PARENT_CHAR_EXPR_ID, so two rows with the same parent id but different
	 * CHAR_CLASS_EXPR_ID are equal, and two rows with null ids are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}
		
		if (!(object instanceof Par_Char_Class_Expr))
		{
				return false;
		}
		Par_Char_Class_Expr passedPar_Char_Class_Expr = (Par_Char_Class_Expr)object;
		boolean isPassedParentCharExprIdNull = (passedPar_Char_Class_Expr.getParentCharExprId() == null);
		boolean isThisParentCharExprIdNull = (parentCharExprId == null);
		if(isPassedParentCharExprIdNull || isThisParentCharExprIdNull)
		{
			if(isPassedParentCharExprIdNull != isThisParentCharExprIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!((passedPar_Char_Class_Expr.getParentCharExprId().equals(parentCharExprId))))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * -1 means not yet computed; the no-argument and data-set constructors set it again.
	 */
	private int hashCode = -1;
	
	@Override
	public int hashCode()
	{
		// Adds the id's hash to the -1 start value: for id 10, -1 + 10 = 9 is stored. With a null
		// id, -1 is returned and nothing is cached.
		if(hashCode == -1 && parentCharExprId != null)
		{
			hashCode+=parentCharExprId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as
		// Par_Char_Class_Expr={PARENT_CHAR_EXPR_ID=5,CHAR_CLASS_EXPR_ID=null}.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARENT_CHAR_EXPR_ID");
		sb.append(equal);
		sb.append(getParentCharExprId());
		sb.append(comma);
		sb.append("CHAR_CLASS_EXPR_ID");
		sb.append(equal);
		sb.append(getCharClassExprId());
		sb.append("}");
		return sb.toString();
	}
	
	//BEGIN: For IO Streams transferring
	// Each value is preceded by a marker byte: 112 for null, 115 when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// PARENT_CHAR_EXPR_ID is written first and CHAR_CLASS_EXPR_ID second; readExternal depends
		// on this order. For ids 7 and null the output is byte 115, the eight bytes of 7, then
		// byte 112, ten bytes in total.
		if(this.parentCharExprId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.parentCharExprId);
		}
		if(this.charClassExprId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.charClassExprId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 112 is treated as "value follows". After a 112, the field keeps
		// its existing value, which is null on a new instance.
		if(in.readByte() != 112)
		{
			this.parentCharExprId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.charClassExprId = in.readLong();
		}
	}
	//END: For IO Streams transferring
	
	public static BeanPredicate parentCharExprIdEqual(Long parentCharExprId)
	{
		// Each factory passes the operator code that evaluate switches on, so a predicate built
		// here is evaluated against this class's columns.
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 0);
	}
	public static BeanPredicate parentCharExprIdGreaterThanOrEqual(Long parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 4);
	}
	public static BeanPredicate parentCharExprIdGreaterThan(Long parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate receives through its Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate parentCharExprIdIn(List<Long> parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 8);
	}
	public static BeanPredicate parentCharExprIdLessThanOrEqual(Long parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 6);
	}
	public static BeanPredicate parentCharExprIdLessThan(Long parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 7);
	}
	public static BeanPredicate parentCharExprIdNotEqual(Long parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 1);
	}
	public static BeanPredicate parentCharExprIdNotIn(List<Long> parentCharExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","PARENT_CHAR_EXPR_ID",parentCharExprId, 9);
	}
	public static BeanPredicate charClassExprIdEqual(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 0);
	}
	public static BeanPredicate charClassExprIdGreaterThanOrEqual(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 4);
	}
	public static BeanPredicate charClassExprIdGreaterThan(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 5);
	}
	public static BeanPredicate charClassExprIdIn(List<Long> charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 8);
	}
	public static BeanPredicate charClassExprIdLessThanOrEqual(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 6);
	}
	public static BeanPredicate charClassExprIdLessThan(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 7);
	}
	public static BeanPredicate charClassExprIdNotEqual(Long charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 1);
	}
	public static BeanPredicate charClassExprIdNotIn(List<Long> charClassExprId)
	{
		return new BeanPredicate("Par_Char_Class_Expr","CHAR_CLASS_EXPR_ID",charClassExprId, 9);
	}
	
	/**
	 * Parent_Class_Expr is the base table: its PARENT_EXPR_ID is matched to PARENT_CHAR_EXPR_ID in
	 * this table.
	 */
	public static Join getParentCharExprIdJoin(int joinType)
	{
		String[] baseColumns={"PARENT_EXPR_ID"};
		String[] refColumns={"PARENT_CHAR_EXPR_ID"};
		return new Join("Parent_Class_Expr","Par_Char_Class_Expr",baseColumns,refColumns,joinType);
	}
	/**
	 * Mirror of the join above: this table is the base and Parent_Class_Expr is the referenced
	 * table.
	 */
	public static Join getReversedParentCharExprIdJoin(int joinType)
	{
		String[] baseColumns={"PARENT_CHAR_EXPR_ID"};
		String[] refColumns={"PARENT_EXPR_ID"};
		return new Join("Par_Char_Class_Expr","Parent_Class_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getParentCharExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"PARENT_EXPR_ID"};
		String[] refColumns={"PARENT_CHAR_EXPR_ID"};
		Table baseTable=null;
		Table refTable=null;
		// A null or empty alias leaves the table without an alias; any other value is used as the
		// table's alias.
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Parent_Class_Expr");
		}
		else
		{
			baseTable=new Table("Parent_Class_Expr",baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Par_Char_Class_Expr");
		}
		else
		{
			refTable=new Table("Par_Char_Class_Expr",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedParentCharExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"PARENT_CHAR_EXPR_ID"};
		String[] refColumns={"PARENT_EXPR_ID"};
		Table baseTable=null;
		Table refTable=null;
		// Here baseTableAlias names this table and refTableAlias names Parent_Class_Expr, the
		// reverse of the non-reversed variant.
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Parent_Class_Expr");
		}
		else
		{
			refTable=new Table("Parent_Class_Expr",refTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Par_Char_Class_Expr");
		}
		else
		{
			baseTable=new Table("Par_Char_Class_Expr",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Both tables use the column name CHAR_CLASS_EXPR_ID, so the base and referenced column arrays
	 * hold the same name.
	 */
	public static Join getCharClassExprIdJoin(int joinType)
	{
		String[] baseColumns={"CHAR_CLASS_EXPR_ID"};
		String[] refColumns={"CHAR_CLASS_EXPR_ID"};
		return new Join("Char_Class_Expr","Par_Char_Class_Expr",baseColumns,refColumns,joinType);
	}
	public static Join getReversedCharClassExprIdJoin(int joinType)
	{
		String[] baseColumns={"CHAR_CLASS_EXPR_ID"};
		String[] refColumns={"CHAR_CLASS_EXPR_ID"};
		// The arrays are passed in swapped order, but both hold CHAR_CLASS_EXPR_ID, so the join
		// pairs the same columns.
		return new Join("Par_Char_Class_Expr","Char_Class_Expr",refColumns,baseColumns,joinType);
	}
	public static Join getCharClassExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"CHAR_CLASS_EXPR_ID"};
		String[] refColumns={"CHAR_CLASS_EXPR_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Char_Class_Expr");
		}
		else
		{
			baseTable=new Table("Char_Class_Expr",baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Par_Char_Class_Expr");
		}
		else
		{
			refTable=new Table("Par_Char_Class_Expr",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the reversed parent join, baseTableAlias applies to this table and refTableAlias to
	 * Char_Class_Expr.
	 */
	public static Join getReversedCharClassExprIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"CHAR_CLASS_EXPR_ID"};
		String[] refColumns={"CHAR_CLASS_EXPR_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Char_Class_Expr");
		}
		else
		{
			refTable=new Table("Char_Class_Expr",refTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Par_Char_Class_Expr");
		}
		else
		{
			baseTable=new Table("Par_Char_Class_Expr",baseTableAlias);
		}
		return new Join(baseTable,refTable,refColumns,baseColumns,joinType);
	}
}
