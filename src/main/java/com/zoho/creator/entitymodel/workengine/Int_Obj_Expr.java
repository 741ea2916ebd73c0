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

/**
 * Bean for one Int_Obj_Expr row with four columns, keyed by INTEGRAL_EXPRESSION_ID. It optionally
 * links to the Integral_Expressions bean that shares that id.
 */
public class Int_Obj_Expr implements Entity, Externalizable {
	static final long serialVersionUID = 398768057l;
	
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires this public no-arg constructor; readExternal fills the fields
	 * afterwards.
	 */
	public Int_Obj_Expr() {
		hashCode=-1;
	}
	
	public Int_Obj_Expr(EntityDataSet parentDataSet) {
	  this.parentDataSet = parentDataSet;
	  hashCode =-1;
	}
	
	/**
	 * Copies only the four column values into a bean bound to the given data set. The related
	 * Integral_Expressions bean is not carried over, so call updateRelations on the copy to link
	 * it again. The hash cache starts fresh.
	 */
	public Int_Obj_Expr(EntityDataSet parentDataSet,Int_Obj_Expr e) {
			Int_Obj_Expr source = e;
			this.parentDataSet = parentDataSet;
			hashCode =-1;
				this.integralExpressionId = source.getIntegralExpressionId();
				this.objectName = source.getObjectName();
				this.attributeName = source.getAttributeName();
				this.isHashmap = source.getIsHashmap();
	}

	/**
	 * Lookup key for this entity. Two keys are equal only when their ids match, and the hash is
	 * fixed at construction as Long.hashCode of the id.
	 */
	public static class IntObjExprEntityKey implements EntityKey {
		private final int hashCode;
	
		private final long integralExpressionId;
	
		public IntObjExprEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(integralExpressionId);
	
		}
	
		public boolean equals(Object object) {
			if(this == object) {
			  return true;
			}
	
			if(object == null || getClass() != object.getClass()) {
			  return false;
			}
	
			IntObjExprEntityKey passedEntityKey = (IntObjExprEntityKey) object;
	
			if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
				return false;
			}
			return true;
		}
	
		public int hashCode() {
			return this.hashCode;
		}
	
		public String toString() {
			return "["+integralExpressionId+"]";
		}
	}
	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Int_Obj_Expr(parentDataSet, this);
	}

	/**
	 * @return the database table name
	 */
	public String getTableNameInDataBase() {
		return "Int_Obj_Expr";
	}
	
	public EntityDataSet getParentDataSet() {
	  return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
	  this.parentDataSet = parentDataSet;
	}
	
	/**
	 * integralExpressionId must be set here. The key constructor takes a primitive long, so a null
	 * id throws NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey() {
		return new IntObjExprEntityKey(this.integralExpressionId);
	}
	
	/**
	 * Only the key column is filled, which is enough to identify the row.
	 */
	public Row getRowWithPK() {
	  Row row = new Row("Int_Obj_Expr");
	  row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
	  return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
	  Criteria pkCriteria = null;
	  Column INTEGRAL_EXPRESSION_IDColumn= new Column("Int_Obj_Expr","INTEGRAL_EXPRESSION_ID");
	  // Operator code 0 is the one this class uses for equality in evaluate and
	  // integralExpressionIdEqual.
	  pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn,this.integralExpressionId, 0);
	  return pkCriteria;
	}
	
	private static String[] pkColumns= {"INTEGRAL_EXPRESSION_ID"
			
			};
	
	private Long integralExpressionId;
	
	private String objectName;
	
	private String attributeName;
	
	private Boolean isHashmap;
	
	private Integral_Expressions integralExpressionIdBean;
	
	/**
	 * Returns the shared static array itself. Writing into it changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Every name given must be a primary key column; one non-key name returns false. An empty call
	 * returns true, and repeated names are accepted.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {
		for(int i=0; i<columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, the same result as a column whose value is not set.
	 */
	public Object get(String columnName) {
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			return getIntegralExpressionId();
		}
		if ("OBJECT_NAME".equals(columnName)) {
			return getObjectName();
		}
		if ("ATTRIBUTE_NAME".equals(columnName)) {
			return getAttributeName();
		}
		if ("IS_HASHMAP".equals(columnName)) {
			return getIsHashmap();
		}
		return null;
	}
	
	/**
	 * @param integralExpressionId
	 */
	public void setIntegralExpressionId(Long integralExpressionId) {
		this.integralExpressionId = integralExpressionId;
	}
	
	/**
	 * @return the integralExpressionId, Null if not set
	 */
	public Long getIntegralExpressionId() {
		return this.integralExpressionId;
	}
	
	/**
	 * @param objectName
	 */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	
	/**
	 * @return the objectName, Null if not set
	 */
	public String getObjectName() {
		return this.objectName;
	}
	
	/**
	 * @param attributeName
	 */
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	/**
	 * @return the attributeName, Null if not set
	 */
	public String getAttributeName() {
		return this.attributeName;
	}
	
	/**
	 * @param isHashmap
	 */
	public void setIsHashmap(Boolean isHashmap) {
		this.isHashmap = isHashmap;
	}
	
	/**
	 * @return the isHashmap, Null if not set
	 */
	public Boolean getIsHashmap() {
		return this.isHashmap;
	}
	
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean() {
		return this.integralExpressionIdBean;
	}

		
	/**
	 *This is the primary key predicate method for Int_Obj_Expr bean object
	 * @param integralExpressionId
	 * @return Predicate for Int_Obj_Expr
	 */
	public static Predicate getPKPredicate(Long integralExpressionId) {
		// The key has a single column, so the all-predicate wraps just one equality test.
		return PredicateUtils.allPredicate(new Predicate[] {
			integralExpressionIdEqual(integralExpressionId)});
	}
	
	/**
	 * Populates this bean with the row data
	 * @param row row to populate
	 * @throws DataAccessException if any db error occurs
	 * @throws IllegalArgumentException if table name do not match
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged.
		if (row == null) {
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is assigned, so a column the row holds as null clears the field. A value of
		// another type fails the cast with ClassCastException.
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setObjectName((String)row.get("OBJECT_NAME"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		setIsHashmap((Boolean)row.get("IS_HASHMAP"));
	}
	
	/**
	 * Populates this bean with the row data
	 * @param row the row to populate
	 * @throws SQLException if the row have any invalid value for the given datatype
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null) {
						
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
						
			// Values are read by position: 0 INTEGRAL_EXPRESSION_ID, 1 OBJECT_NAME, 2
			// ATTRIBUTE_NAME, 3 IS_HASHMAP. Reordering the columns breaks this mapping.
			if(row.allColumnValuesPresent()) {
				setIntegralExpressionId((Long)row.get(0));
				setObjectName((String)row.get(1));
				setAttributeName((String)row.get(2));
				setIsHashmap((Boolean)row.get(3));
			}
			else {
				// For a partial row, only the columns it holds overwrite fields; the rest keep
				// their current values. This differs from update(Row), which assigns all four.
				if(row.isColumnValuePresent(0)){
					setIntegralExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setObjectName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setAttributeName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setIsHashmap((Boolean)row.get(3));
				}
			}
		}
	}

	/**
	 * updates the foriegn key relationship of the bean
	 */
	public void updateRelations() {
		Integral_Expressions intObjExprFkEntity = null;
		if (integralExpressionId != null) {
			// A direct key lookup is possible only when INTEGRAL_EXPRESSION_ID is the whole
			// primary key of Integral_Expressions; otherwise the data set is searched with an
			// equality predicate.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				intObjExprFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			}
			else {
				BeanPredicate intObjExprFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				intObjExprFkEntity = (Integral_Expressions) parentDataSet.getEntity(intObjExprFkPredicate);
			}
		}
		// When no matching entity is found, the existing related bean and the relation index are
		// left untouched.
		if (intObjExprFkEntity != null) {
			setIntegralExpressionIdBean(intObjExprFkEntity);
			parentDataSet.updateRelationIndex(intObjExprFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}

	}
	
	/**
	 * evaluates the given column of Int_Obj_Expr against a value with the given operator
	 * @param columnName column to evaluate
	 * @param value value to compare with
	 * @param operator comparison operator code
	 * @return true if evaluation goes well 
	 */
	public boolean evaluate(String columnName, Object value,
	                        int operator) {
		// Operator codes used here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not
		// contains. Codes 2 and 3, other codes and unknown columns all fall through to false.
		if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					  return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				case 1:
					  return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				case 4:
					  // Range operators cast value to Long, so a value of another type throws
					  // ClassCastException rather than returning false.
					  return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long)value);
				case 5:
					  return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long)value);
				case 6:
					  return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long)value);
				case 7:
					  return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long)value);
				case 8:
					  // For codes 8 and 9, value must be a Collection.
					  return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection)value);
				case 9:
					  return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection)value);
			}
		} else if ("OBJECT_NAME".equals(columnName)) {
			switch (operator) {
				case 0:
					  return BeanPredicateUtil.equal(getObjectName(), value);
				case 1:
					  return BeanPredicateUtil.notEqual(getObjectName(), value);
				case 4:
					  return BeanPredicateUtil.greaterThanOrEqual(getObjectName(), (String)value);
				case 5:
					  return BeanPredicateUtil.greaterThan(getObjectName(), (String)value);
				case 6:
					  return BeanPredicateUtil.lessThanOrEqual(getObjectName(), (String)value);
				case 7:
					  return BeanPredicateUtil.lessThan(getObjectName(), (String)value);
				case 8:
					  return BeanPredicateUtil.in(getObjectName(), (Collection)value);
				case 9:
					  return BeanPredicateUtil.notIn(getObjectName(), (Collection)value);
				case 10:
					  return BeanPredicateUtil.startsWith(getObjectName(), (String)value);
				case 11:
					  return BeanPredicateUtil.endsWith(getObjectName(), (String)value);
				case 12:
					  return BeanPredicateUtil.contains(getObjectName(), (String)value);
				case 13:
					  return BeanPredicateUtil.notContains(getObjectName(), (String)value);
			}
		} else if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch (operator) {
				case 0:
					  return BeanPredicateUtil.equal(getAttributeName(), value);
				case 1:
					  return BeanPredicateUtil.notEqual(getAttributeName(), value);
				case 4:
					  return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String)value);
				case 5:
					  return BeanPredicateUtil.greaterThan(getAttributeName(), (String)value);
				case 6:
					  return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String)value);
				case 7:
					  return BeanPredicateUtil.lessThan(getAttributeName(), (String)value);
				case 8:
					  return BeanPredicateUtil.in(getAttributeName(), (Collection)value);
				case 9:
					  return BeanPredicateUtil.notIn(getAttributeName(), (Collection)value);
				case 10:
					  return BeanPredicateUtil.startsWith(getAttributeName(), (String)value);
				case 11:
					  return BeanPredicateUtil.endsWith(getAttributeName(), (String)value);
				case 12:
					  return BeanPredicateUtil.contains(getAttributeName(), (String)value);
				case 13:
					  return BeanPredicateUtil.notContains(getAttributeName(), (String)value);
			}
		} else if ("IS_HASHMAP".equals(columnName)) {
			// The boolean column supports only equality and membership. Ordering and text codes
			// return false.
			switch (operator) {
				case 0:
					  return BeanPredicateUtil.equal(getIsHashmap(), value);
				case 1:
					  return BeanPredicateUtil.notEqual(getIsHashmap(), value);
				case 8:
					  return BeanPredicateUtil.in(getIsHashmap(), (Collection)value);
				case 9:
					  return BeanPredicateUtil.notIn(getIsHashmap(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares the passed object to this bean
	 * @param object the object to compare
	 * @return true if both objects are same
	 */
	public boolean equals(Object object) {
		
		if(object == null) {
			return false;
		}
		
		if(this == object) {
		  return true;
		}
	
		if(!(object instanceof Int_Obj_Expr)) {
			return false;
		}
	
		Int_Obj_Expr passedInt_Obj_Expr =(Int_Obj_Expr) object;
		// Identity rests on integralExpressionId alone, matching hashCode. Beans with the same id
		// but different names or flags are equal, and two beans with no id set are equal to each
		// other.
		boolean isPassedIntegralExpressionIdNull = (passedInt_Obj_Expr.getIntegralExpressionId())==null;
		boolean isThisIntegralExpressionIdNull = (this.integralExpressionId)==null;
		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull) {
			if (!passedInt_Obj_Expr.getIntegralExpressionId().equals(this.integralExpressionId)) {
				return false;
			}
		} else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
			return false;
		}
	
		return true;
	}
	
	/**
	 * @return the hashCode for this object
	 */
	public int hashCode() {
		// The cache uses -1 to mean "not yet computed", and the stored value is -1 plus the id's
		// hash, so id 5 caches 4. A null id, or an id whose hash is 0 such as 0, leaves the field
		// at -1, so the sum is redone on every call with the same result. Once cached, the value
		// is not refreshed by setIntegralExpressionId, so set the id before putting the bean in a
		// hashed collection.
		if(hashCode==-1) {
			if(this.integralExpressionId!=null) {
				hashCode+= this.integralExpressionId.hashCode();
			}
	
		}	
		return hashCode;
	}
	
	/**
	 * @return the String representation for the bean
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(getObjectName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("IS_HASHMAP");
		sb.append(equal);
		sb.append(getIsHashmap());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Serializes this bean in an optimized way; each field is preceded by a
	 * marker byte, 112 for null and 115 for a present value
	 * @param out the output object to serialize
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Only the four column values go on the stream. parentDataSet, the related bean and the
		// cached hash are not written, so a bean read back has no data set until setParentDataSet
		// is called.
		if(this.integralExpressionId==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.integralExpressionId);
		}
		if(this.objectName==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			// The same limit applies to attributeName.
			out.writeUTF(this.objectName);
		}
		if(this.attributeName==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.attributeName);
		}
		if(this.isHashmap==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isHashmap);
		}
	}
	
	/**
	 * Deserializes the obj to bean object
	 * @param in the input object to deserialize
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// Fields must be read in the same order writeExternal writes them. Any marker other than
		// 112 counts as present. A field marked 112 keeps its current value, which is null on an
		// instance made by the no-arg constructor.
		if(in.readByte() != 112) {
			this.integralExpressionId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.objectName = in.readUTF();
		}
		if(in.readByte() != 112) {
			this.attributeName = in.readUTF();
		}
		if(in.readByte() != 112) {
			this.isHashmap = in.readBoolean();
		}
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}
	
	/**
	 * @param integralExpressionId
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameContains(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 12);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameEndsWith(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 11);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameNotContains(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 13);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameStartsWith(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 10);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameEqual(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 0);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameIn(List<String> objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 8);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameNotEqual(String objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 1);
	}
	
	/**
	 * @param objectName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate objectNameNotIn(List<String> objectName) {
		return new BeanPredicate("Int_Obj_Expr", "OBJECT_NAME", objectName, 9);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameContains(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 12);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameEndsWith(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 11);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameNotContains(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 13);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameStartsWith(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 10);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameEqual(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 0);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameIn(List<String> attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 8);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameNotEqual(String attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 1);
	}
	
	/**
	 * @param attributeName
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
		return new BeanPredicate("Int_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 9);
	}
	
	/**
	 * @param isHashmap
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate isHashmapEqual(Boolean isHashmap) {
		return new BeanPredicate("Int_Obj_Expr", "IS_HASHMAP", isHashmap, 0);
	}
	
	/**
	 * @param isHashmap
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate isHashmapIn(List<Boolean> isHashmap) {
		return new BeanPredicate("Int_Obj_Expr", "IS_HASHMAP", isHashmap, 8);
	}
	
	/**
	 * @param isHashmap
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate isHashmapNotEqual(Boolean isHashmap) {
		return new BeanPredicate("Int_Obj_Expr", "IS_HASHMAP", isHashmap, 1);
	}
	
	/**
	 * @param isHashmap
	 * @return Predicate generated using columnName and value strings
	 */
	public static BeanPredicate isHashmapNotIn(List<Boolean> isHashmap) {
		return new BeanPredicate("Int_Obj_Expr", "IS_HASHMAP", isHashmap, 9);
	}
	
	/**
	 * @param joinType specify the type of join to create
	 * @return the join object to join Integral_Expressions and Int_Obj_Expr for the given JoinType
	 */
	public static Join getIntegralExpressionIdJoin(int joinType) {
		// Integral_Expressions is the base side and Int_Obj_Expr the referencing side, joined on
		// INTEGRAL_EXPRESSION_ID; the reversed variant swaps the two tables.
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_Obj_Expr", baseColumns, refColumns, joinType);
	}
	
	/**
	 * @param joinType specify the type of join to create
	 * @return the join object to join Int_Obj_Expr and Integral_Expressions for the given JoinType
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_Obj_Expr", "Integral_Expressions", baseColumns, refColumns, joinType);
	}
	
	/**
	 * @param joinType specify the type of join to create
	 * @param baseTableAlias alias that is to be used for the table in the join query
	 * @param refTableAlias alias that is to be used for the table in the join query
	 * @return the join object to join Integral_Expressions and Int_Obj_Expr for the given JoinType
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integral_Expressions",baseTableAlias):new Table("Integral_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Int_Obj_Expr",refTableAlias):new Table("Int_Obj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * @param joinType specify the type of join to create
	 * @param baseTableAlias alias that is to be used for the table in the join query
	 * @param refTableAlias alias that is to be used for the table in the join query
	 * @return the join object to join Int_Obj_Expr and Integral_Expressions for the given JoinType
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integral_Expressions",refTableAlias):new Table("Integral_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Int_Obj_Expr",baseTableAlias):new Table("Int_Obj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
