/*
 * Represents one row of the Simple_Class_Expr table, with the columns SIMPLE_EXPR_ID and
 * STRING_CONSTANT, as an in-memory entity. Fields are filled from a database Row or an EntityRow
 * through update. Only after that, and with a parent data set assigned, can updateRelations link
 * the row to the Parent_Class_Expr whose PARENT_EXPR_ID equals this row's id. The entity can
 * answer column/condition queries in memory through evaluate, serialize itself field by field, and
 * supply key objects, criteria, predicates and joins built from the same table and column names.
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

public class Simple_Class_Expr implements Entity,Externalizable
{
	
	static final long serialVersionUID = -741345315L;
	
	/**
	 * Lazily computed hash cache, where -1 means not yet computed; the constructors reset it so
	 * every new instance starts uncomputed.
	 */
	private int hashCode=-1;
	
	private EntityDataSet parentDataSet;

	public Simple_Class_Expr() {
		hashCode=-1;
	}
	
	public Simple_Class_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the two column values, so simpleExprIdBean starts null in the copy and must be
	 * rebuilt by updateRelations against the new data set.
	 */
	public Simple_Class_Expr(EntityDataSet parentDataSet, Simple_Class_Expr beanObject) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.simpleExprId = beanObject.getSimpleExprId();
		this.stringConstant = beanObject.getStringConstant();
	
	}
	
	/**
	 * Immutable key that identifies a row by SIMPLE_EXPR_ID alone; its hash is computed once in
	 * the constructor, so it can be used directly as a map key when the data set looks up
	 * entities.
	 */
	public static class SimpleClassExprEntityKey implements EntityKey
	{
		
		private final long simpleExprId;
		private final int hashCode;

		public SimpleClassExprEntityKey(long simpleExprId) {

			this.simpleExprId = simpleExprId;
			this.hashCode = Long.hashCode(simpleExprId);
		}

		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}
			// Uses an exact class comparison instead of instanceof, so a subclass key never equals
			// a plain key even with the same id.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			SimpleClassExprEntityKey passedEntityKey = (SimpleClassExprEntityKey) object;

			if(simpleExprId!=passedEntityKey.simpleExprId)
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
		public String toString() {
			// For id 42 this yields "[42]".
			return "[" + simpleExprId + "]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Simple_Class_Expr(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() {
		return "Simple_Class_Expr";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * simpleExprId must be non-null here, because passing the Long to the key's long parameter
	 * unboxes it and a null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		EntityKey obj =  new SimpleClassExprEntityKey(this.simpleExprId);
		return obj;
	}
	
	public Row getRowWithPK() {
		Row row = new Row("Simple_Class_Expr");
		row.set("SIMPLE_EXPR_ID",simpleExprId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SIMPLE_EXPR_IDColumn = new Column("Simple_Class_Expr",
		        "SIMPLE_EXPR_ID");
		pkCriteria = new Criteria(SIMPLE_EXPR_IDColumn, this.simpleExprId, 0);
		return pkCriteria;
	} 

	/**
	 * Shared array that isPrimaryKey checks against; getPKColumnDetails returns this same array,
	 * so a caller that writes into it changes later isPrimaryKey results.
	 */
	private static String[] pkColumns = {"SIMPLE_EXPR_ID"};
	
	
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column, for example
	 * ("SIMPLE_EXPR_ID") gives true and ("SIMPLE_EXPR_ID", "STRING_CONSTANT") gives false; with no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for (int i = 0; i < keys.length; i++) {

			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}

		return true;

	}

	/**
	 * Field For "SIMPLE_EXPR_ID" Field
	 */
	
	private Long simpleExprId;

	/**
	 * Field For "STRING_CONSTANT" Field
	 */
	
	private String stringConstant;

	/**
	 * Fk Field For this(Simple_Class_Expr) simpleExprId->Parent_Class_Expr.parentExprId
	 */
	private Parent_Class_Expr simpleExprIdBean;

	/**
	 * Unknown column names return null, which a caller cannot tell apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName) {

		if("SIMPLE_EXPR_ID".equals(columnName)) {
			return getSimpleExprId();
		}
		if("STRING_CONSTANT".equals(columnName)) {
			return getStringConstant();
		}
		return null;
	}



	public void setSimpleExprId(Long simpleExprId) {
		this.simpleExprId = simpleExprId;
	}
	
	public Long getSimpleExprId() {
		return simpleExprId;
	}


	public void setStringConstant(String stringConstant) {
		this.stringConstant = stringConstant;
	}
	
	public String getStringConstant() {
		return stringConstant;
	}


	public void setSimpleExprIdBean(Parent_Class_Expr simpleExprIdBean) {
		this.simpleExprIdBean = simpleExprIdBean;
	}

	public Parent_Class_Expr getSimpleExprIdBean() {
		return this.simpleExprIdBean;
	}

	/**
	 * Wraps the single id predicate in an all-of predicate, so evaluating it matches exactly the
	 * entities whose id equals the argument.
	 */
	public static Predicate getPKPredicate(Long simpleExprId) {
		return PredicateUtils.allPredicate(new Predicate[]{Simple_Class_Expr.simpleExprIdEqual(simpleExprId)});
	}
	public void update(Row row) throws DataAccessException, IllegalArgumentException {


		// A null row is ignored and leaves the fields unchanged, so no exception is raised.
		if (row == null) {
			return;
		}
		// Compares against the row's original table name, so a row for another table is rejected
		// before any cast could fail on mismatched column types.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setSimpleExprId((Long) row.get("SIMPLE_EXPR_ID"));
		this.setStringConstant((String) row.get("STRING_CONSTANT"));

	}

	public void update(EntityRow row) throws SQLException {

		if (row != null) {
			
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// A fully populated row overwrites both fields, even with nulls. A partial row only
			// overwrites the positions it carries: index 0 is SIMPLE_EXPR_ID and index 1 is
			// STRING_CONSTANT, and missing positions keep their current values.
			if (row.allColumnValuesPresent()) {
				this.setSimpleExprId((Long) row.get(0));
				this.setStringConstant((String) row.get(1));
			} else {
				if (row.isColumnValuePresent(0)) {
					this.setSimpleExprId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setStringConstant((String) row.get(1));
				}
			}
		}
	}

	/**
	 * Requires parentDataSet to be set whenever simpleExprId is non-null, since both lookups
	 * dereference it; with a null id nothing is looked up and the bean reference is left as it
	 * was.
	 */
	public void updateRelations()  {
		
		Parent_Class_Expr simpleClassExprFkEntity = null;
		if(this.simpleExprId != null) {
			
			// When PARENT_EXPR_ID is the parent's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")) {
				
				Parent_Class_Expr.ParentClassExprEntityKey key = new Parent_Class_Expr.ParentClassExprEntityKey(this.simpleExprId);
				simpleClassExprFkEntity = (Parent_Class_Expr) this.parentDataSet.getEntity("Parent_Class_Expr", key);
			}
		else{
		BeanPredicate simpleClassExprFkPredicate = Parent_Class_Expr.parentExprIdEqual(this.simpleExprId);
		simpleClassExprFkEntity = (Parent_Class_Expr) this.parentDataSet.getEntity(simpleClassExprFkPredicate);

	}

	}
	// The relation is recorded both on this entity and in the data set's relation index under the
	// "SIMPLE_EXPR_ID" column; if no parent is found, neither is touched.
	if(simpleClassExprFkEntity != null) {
		this.setSimpleExprIdBean(simpleClassExprFkEntity);
		this.parentDataSet.updateRelationIndex(simpleClassExprFkEntity, this, "SIMPLE_EXPR_ID");
	}
}



	/**
	 * Dispatches on column name and then on the numeric condition code to the matching
	 * BeanPredicateUtil comparison. An unknown column or an unlisted code falls through to false;
	 * for example, codes 10 to 13 exist only for STRING_CONSTANT, so on SIMPLE_EXPR_ID they return
	 * false. For ordering codes the value is cast to the column's type, and codes 8 and 9 cast it
	 * to a Collection, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int condition) {

		if("SIMPLE_EXPR_ID".equals(columnName)) {
			switch (condition) {
				case 0			:
					return BeanPredicateUtil.equal(getSimpleExprId(), value);
				case 1		:
					return BeanPredicateUtil.notEqual(getSimpleExprId(), value);
				case 4	:
					return BeanPredicateUtil.greaterThanOrEqual(getSimpleExprId(), (Long)value);
				case 5	:
					return BeanPredicateUtil.greaterThan(getSimpleExprId(), (Long)value);
				case 6		:
					return BeanPredicateUtil.lessThanOrEqual(getSimpleExprId(), (Long)value);
				case 7		:
					return BeanPredicateUtil.lessThan(getSimpleExprId(), (Long)value);
				case 8		:
					return BeanPredicateUtil.in(getSimpleExprId(), (Collection)value);
				case 9		:
					return BeanPredicateUtil.notIn(getSimpleExprId(), (Collection)value);
			
			}
		}
		if("STRING_CONSTANT".equals(columnName)) {
			switch (condition) {
				case 0			:
					return BeanPredicateUtil.equal(getStringConstant(), value);
				case 1		:
					return BeanPredicateUtil.notEqual(getStringConstant(), value);
				case 4	:
					return BeanPredicateUtil.greaterThanOrEqual(getStringConstant(), (String)value);
				case 5	:
					return BeanPredicateUtil.greaterThan(getStringConstant(), (String)value);
				case 6		:
					return BeanPredicateUtil.lessThanOrEqual(getStringConstant(), (String)value);
				case 7		:
					return BeanPredicateUtil.lessThan(getStringConstant(), (String)value);
				case 8		:
					return BeanPredicateUtil.in(getStringConstant(), (Collection)value);
				case 9		:
					return BeanPredicateUtil.notIn(getStringConstant(), (Collection)value);
				case 10		:
					return BeanPredicateUtil.startsWith(getStringConstant(), (String)value);
				case 11		:
					return BeanPredicateUtil.endsWith(getStringConstant(), (String)value);
				case 12		:
					return BeanPredicateUtil.contains(getStringConstant(), (String)value);
				case 13		:
					return BeanPredicateUtil.notContains(getStringConstant(), (String)value);
			
			}
		}
		return false;
	}
	
	
	/**
	 * Equality depends only on SIMPLE_EXPR_ID: two entities whose ids are both null are equal, and
	 * STRING_CONSTANT is never compared.
	 */
	@Override
	public boolean equals(Object object) {
		
		if(object==null){
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Simple_Class_Expr)) {
			return false;
		}

		Simple_Class_Expr passedSimple_Class_Expr = (Simple_Class_Expr) object;
		
		boolean isPassedSimpleExprIdNull = passedSimple_Class_Expr.getSimpleExprId() == null;
		boolean isThisSimpleExprIdNull = simpleExprId == null;
		if(isPassedSimpleExprIdNull || isThisSimpleExprIdNull) {
			if(isPassedSimpleExprIdNull != isThisSimpleExprIdNull) {
				return false;
			}
		}
		else if(!passedSimple_Class_Expr.getSimpleExprId().equals(this.simpleExprId) ){
			return false;
		}
		
		return true;
	}
	
	/**
	 * The hash is -1 plus the id's hash. For id 5 the result is 4, which is cached and returned by
	 * later calls even if the id changes afterwards. While the id is null, or when the id's hash
	 * is 0, the result stays -1 and is recomputed on each call.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1) {
			if(this.simpleExprId != null) {
				hashCode += simpleExprId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * For id 7 and constant "x" this yields
	 * Simple_Class_Expr={SIMPLE_EXPR_ID=7,STRING_CONSTANT=x}; null fields print as "null".
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("SIMPLE_EXPR_ID");
		sb.append(equal);
		sb.append(this.getSimpleExprId());
		
		sb.append(comma);
		
		sb.append("STRING_CONSTANT");
		sb.append(equal);
		sb.append(this.getStringConstant());
		sb.append("}");
		
		return sb.toString();
	}
	
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Fields are written in a fixed order that readExternal must read back in the same order.
		// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
		if (this.simpleExprId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.simpleExprId);
		}
		
		if (this.stringConstant == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.stringConstant);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Any marker other than 112 is read as a present value. When the marker is 112 the field
		// is left untouched, so it stays null only on a freshly constructed instance.
		if (in.readByte() != 112) {
			this.simpleExprId = in.readLong();
		} 
		if (in.readByte() != 112) {
			this.stringConstant = in.readUTF();
		} 
	}




/**
 * Each factory below tags its predicate with this table, the column and the same condition code
 * that evaluate switches on, so the code chosen here must match a case listed there.
 */
public static BeanPredicate simpleExprIdEqual(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 0);
} 

public static BeanPredicate simpleExprIdGreaterThanOrEqual(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 4);
} 

public static BeanPredicate simpleExprIdGreaterThan(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 5);
} 

/**
 * The list is passed as the value for condition 8, which evaluate then casts to a Collection.
 */
public static BeanPredicate simpleExprIdIn(List<Long> simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 8);
} 

public static BeanPredicate simpleExprIdLessThanOrEqual(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 6);
} 

public static BeanPredicate simpleExprIdLessThan(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 7);
} 

public static BeanPredicate simpleExprIdNotEqual(Long simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 1);
} 

public static BeanPredicate simpleExprIdNotIn(List<Long> simpleExprId) {
	return new BeanPredicate("Simple_Class_Expr", "SIMPLE_EXPR_ID", simpleExprId, 9);
} 


public static BeanPredicate stringConstantContains(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 12);
} 

public static BeanPredicate stringConstantEndsWith(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 11);
} 

public static BeanPredicate stringConstantNotContains(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 13);
} 

public static BeanPredicate stringConstantStartsWith(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 10);
} 

public static BeanPredicate stringConstantEqual(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 0);
} 

public static BeanPredicate stringConstantIn(List<String> stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 8);
} 

public static BeanPredicate stringConstantNotEqual(String stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 1);
} 

public static BeanPredicate stringConstantNotIn(List<String> stringConstant) {
	return new BeanPredicate("Simple_Class_Expr", "STRING_CONSTANT", stringConstant, 9);
} 

/**
 * Builds the join from Parent_Class_Expr.PARENT_EXPR_ID as the base side to
 * Simple_Class_Expr.SIMPLE_EXPR_ID as the referenced side.
 */
public static Join getSimpleExprIdJoin(int joinType) {
	String[] baseColumns = {"PARENT_EXPR_ID"};
	String[] refColumns = {"SIMPLE_EXPR_ID"};
	return new Join("Parent_Class_Expr", "Simple_Class_Expr", baseColumns, refColumns, joinType);
}

/**
 * Same column pair as getSimpleExprIdJoin with the direction swapped, so Simple_Class_Expr becomes
 * the base table.
 */
public static Join getReversedSimpleExprIdJoin(int joinType) {
	String[] refColumns = {"PARENT_EXPR_ID"};
	String[] baseColumns = {"SIMPLE_EXPR_ID"};
	return new Join("Simple_Class_Expr", "Parent_Class_Expr", baseColumns, refColumns, joinType);
}

public static Join getSimpleExprIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"PARENT_EXPR_ID"};
	String[] refColumns = {"SIMPLE_EXPR_ID"};
	// A null or empty alias gives a Table without an alias, so callers that do not need aliases
	// can pass null.
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Parent_Class_Expr") : new Table("Parent_Class_Expr", baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Simple_Class_Expr") : new Table("Simple_Class_Expr", refTableAlias);
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

public static Join getReversedSimpleExprIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"PARENT_EXPR_ID"};
	String[] baseColumns = {"SIMPLE_EXPR_ID"};
	// The aliases keep their roles after the swap: baseTableAlias now names Simple_Class_Expr and
	// refTableAlias names Parent_Class_Expr.
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Parent_Class_Expr") : new Table("Parent_Class_Expr", refTableAlias);
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Simple_Class_Expr") : new Table("Simple_Class_Expr", baseTableAlias);
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
}

}
