/*
 * Holds one row of the Pointer_Fk_Attributes table in memory: a composite key of POINTER_ID and
 * FK_ATTRIBUTE plus one further column, FK_REF_ATTRIBUTE. The key pair feeds the key object, the
 * key Row, the key Criteria, equals and hashCode, so all of them agree on what identifies a row.
 * Values come in through the setters or the two update methods. updateRelations then uses the
 * parent data set to find the Fk_Pointers bean with the same POINTER_ID and link the two. The
 * static BeanPredicate factories and evaluate share integer operation codes, so a predicate built
 * here can be tested against a bean in memory.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Pointer_Fk_Attributes implements Entity , Externalizable {

	/**
	 * The stream still checks this value for an Externalizable class, so changing it makes
	 * previously written objects unreadable.
	 */
	static final long serialVersionUID = -445813981;
	/**
	 * A value of -1 means the hash has not been computed yet; hashCode() starts adding from this
	 * same -1.
	 */
	private  int hashCode = -1;

	/**
	 * The set this bean belongs to; updateRelations searches it for the related Fk_Pointers bean,
	 * so it must be set before that call whenever pointerId is non-null.
	 */
	private EntityDataSet parentDataSet;
	private static final String tableName = "Pointer_Fk_Attributes";

	public Pointer_Fk_Attributes() {
		this.hashCode = -1;
	}

	public Pointer_Fk_Attributes(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values; the linked pointerIdBean is not carried over and the
	 * hash cache starts again at -1.
	 */
	public Pointer_Fk_Attributes(EntityDataSet parentDataSet , Pointer_Fk_Attributes e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.pointerId = e.getPointerId();
		this.fkAttribute = e.getFkAttribute();
		this.fkRefAttribute = e.getFkRefAttribute();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Pointer_Fk_Attributes(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return tableName;
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The order pointerId, fkAttribute must match the casts in the varargs key constructor.
		// Both fields must be non-null here: a null pointerId fails when it is unboxed into the
		// key's long field, and a null fkAttribute fails when its hashCode is taken.
		Object pkValues[] = new Object[]{this.pointerId,this.fkAttribute};
		EntityKey primaryKey = new Pointer_Fk_Attributes.PointerFkAttributesEntityKey(pkValues);
		return primaryKey;
	}

	/**
	 * Immutable key for the composite primary key, with its hash computed once up front as -1 plus
	 * Long.hashCode(pointerId) plus fkAttribute.hashCode(). For pointerId 5 and "a" that gives -1
	 * + 5 + 97 = 101, the same number the entity's own hashCode() gives for those non-null values.
	 */
	public static class PointerFkAttributesEntityKey implements Entity.EntityKey{

		private final long pointerId;
		private final String fkAttribute;

		private final int hashcode;

		protected PointerFkAttributesEntityKey(Object...pkColArray)
		{
			// Exactly two values are accepted, in key order; any other count throws before a cast
			// is attempted.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.pointerId = (Long) pkColArray[0];
			this.fkAttribute = (String) pkColArray[1];

			int hashcode = -1;
			hashcode += Long.hashCode(pointerId);
			hashcode +=fkAttribute.hashCode();
			this.hashcode = hashcode;
		}

		public PointerFkAttributesEntityKey(long pointerId , String fkAttribute)
		{
			this.pointerId = pointerId;
			this.fkAttribute = fkAttribute;
			int hashcode = -1;
			hashcode += Long.hashCode(pointerId);
			hashcode +=fkAttribute.hashCode();
			this.hashcode = hashcode;
		}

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
			if(!(object instanceof PointerFkAttributesEntityKey))
			{
				return false;
			}

			PointerFkAttributesEntityKey passedEntityKey  = (PointerFkAttributesEntityKey) object;
			// pointerId is a primitive long here, so == compares values and not boxed references.
			if(this.pointerId!=passedEntityKey.pointerId)
				return false;
			if(!Objects.equals(this.fkAttribute, passedEntityKey.fkAttribute))
				return false ;
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		@Override
		public String toString()
		{
			// Produces the key values in brackets, for example [5,a].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.pointerId);
			sb.append(comma);
			sb.append(this.fkAttribute);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * This method returns a Row object with the primary columns and value of this object.
	 * @return
	 */
	@Override
	public Row getRowWithPK()
	{
		// Only the two key columns are set; FK_REF_ATTRIBUTE is left off the Row.
		Row row = new Row(tableName);
		row.set("POINTER_ID",this.pointerId);
		row.set("FK_ATTRIBUTE",this.fkAttribute);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Predicate pkPredicates [] = new Predicate[2];
		Column POINTER_IDColumn = new Column(tableName, "POINTER_ID");
		// The POINTER_ID condition is built first, and the FK_ATTRIBUTE condition is joined to it
		// with and, so the Criteria matches one row only when both key values match.
		pkCriteria = new Criteria(POINTER_IDColumn,this.pointerId,0);
		Column FK_ATTRIBUTEColumn = new Column(tableName, "FK_ATTRIBUTE");
		pkCriteria = pkCriteria.and(new Criteria(FK_ATTRIBUTEColumn,this.fkAttribute,0));
		return pkCriteria;
	}

	/**
	 * Returned as is by getPKColumnDetails and not copied, so a caller that writes into the
	 * returned array changes what isPrimaryKey reports.
	 */
	private static String[] pkColumns = {"POINTER_ID","FK_ATTRIBUTE"};

	private Long pointerId;  //POINTER_ID
	private String fkAttribute;  //FK_ATTRIBUTE
	private String fkRefAttribute;  //FK_REF_ATTRIBUTE
	private Fk_Pointers pointerIdBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, so a subset also passes:
	 * isPrimaryKey("POINTER_ID") is true, while isPrimaryKey("POINTER_ID", "FK_REF_ATTRIBUTE") is
	 * false. With no names the loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns the value of the specified column.
	 * @param columnName
	 * @return
	 */
	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively. An unknown name returns null, which
		// looks the same as a known column whose value is null.
		if("POINTER_ID".equals(columnName))
		{
			return this.getPointerId();
		}
		else if("FK_ATTRIBUTE".equals(columnName))
		{
			return this.getFkAttribute();
		}
		else if("FK_REF_ATTRIBUTE".equals(columnName))
		{
			return this.getFkRefAttribute();
		}
		return null;
	}

	/**
	 * This is setter method for POINTER_ID
	 * @param pointerId
	 */
	public void setPointerId(Long pointerId)
	{
		this.pointerId = pointerId;
	}
	/**
	 * This is getter method for POINTER_ID
	 * @return
	 */
	public Long getPointerId()
	{
		return pointerId;
	}
	/**
	 * This is setter method for FK_ATTRIBUTE
	 * @param fkAttribute
	 */
	public void setFkAttribute(String fkAttribute)
	{
		this.fkAttribute = fkAttribute;
	}
	/**
	 * This is getter method for FK_ATTRIBUTE
	 * @return
	 */
	public String getFkAttribute()
	{
		return fkAttribute;
	}
	/**
	 * This is setter method for FK_REF_ATTRIBUTE
	 * @param fkRefAttribute
	 */
	public void setFkRefAttribute(String fkRefAttribute)
	{
		this.fkRefAttribute = fkRefAttribute;
	}
	/**
	 * This is getter method for FK_REF_ATTRIBUTE
	 * @return
	 */
	public String getFkRefAttribute()
	{
		return fkRefAttribute;
	}
	/**
	 * This method used to associate Fk_Pointers object to this object.
	 * @param  bean of 	FkPointers
	 */
	public void setPointerIdBean(Fk_Pointers bean){
		this.pointerIdBean = bean;
	}
	/**
	 * Returns Fk_Pointers bean associated with this object.
	 * @return FkPointers bean
	 */
	public Fk_Pointers getPointerIdBean(){
		return this.pointerIdBean;
	}
	public static Predicate getPKPredicate(Long pointerId,String fkAttribute)
	{
		// allPredicate requires both equality predicates to hold, so this matches a bean only when
		// both key values match.
		return PredicateUtils.allPredicate(new Predicate[]{
				Pointer_Fk_Attributes.pointerIdEqual(pointerId),
				Pointer_Fk_Attributes.fkAttributeEqual(fkAttribute),
		});
	}
	/**
	 * Sets the column values of the current instance from the given row.
	 * @param row
	 * @throws com.adventnet.persistence.DataAccessException
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored without error, and a row from another table is rejected before any
		// field changes. After that, all three fields are overwritten, so a column the row holds
		// as null clears the matching field.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPointerId((Long)row.get("POINTER_ID"));
		setFkAttribute((String)row.get("FK_ATTRIBUTE"));
		setFkRefAttribute((String)row.get("FK_REF_ATTRIBUTE"));
	}
	/**
	 * Positions 0, 1 and 2 are read as POINTER_ID, FK_ATTRIBUTE and FK_REF_ATTRIBUTE, following
	 * the casts below. When the row lacks some values, only the present positions are copied and
	 * the other fields keep their current values.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			} else if (row.allColumnValuesPresent()) {
				this.setPointerId((Long) row.get(0));
				this.setFkAttribute((String) row.get(1));
				this.setFkRefAttribute((String) row.get(2));
			} else {	// Updating partially
				if (row.isColumnValuePresent(0)) {
					this.setPointerId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setFkAttribute((String) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setFkRefAttribute((String) row.get(2));
				}
			}
		}
	}
	/**
	 * Finds the Fk_Pointers bean whose POINTER_ID equals this one and links it in both directions:
	 * the bean reference here and the data set's relation index under POINTER_ID. When pointerId
	 * is null or no match is found, nothing changes, and an earlier link stays in place.
	 */
	public void updateRelations() {
		Fk_Pointers pointerFkAttributesFkEntity = null;
		if(this.pointerId!=null)
		{
			// If POINTER_ID alone is the key of Fk_Pointers, a direct key lookup is used;
			// otherwise the set is searched with an equality predicate.
			if(Fk_Pointers.isPrimaryKey("POINTER_ID"))
			{
				Fk_Pointers.FkPointersEntityKey key = new Fk_Pointers.FkPointersEntityKey(pointerId);
				pointerFkAttributesFkEntity = (Fk_Pointers)parentDataSet.getEntity("Fk_Pointers", key);
			}
			else
			{
				BeanPredicate pointerFkAttributesFkPredicate = Fk_Pointers.pointerIdEqual(pointerId);
				pointerFkAttributesFkEntity = (Fk_Pointers)parentDataSet.getEntity(pointerFkAttributesFkPredicate);
			}

		}
		if(pointerFkAttributesFkEntity!=null)
		{
			this.setPointerIdBean(pointerFkAttributesFkEntity);
			parentDataSet.updateRelationIndex(pointerFkAttributesFkEntity, this, "POINTER_ID");
		}
	}
	/**
	 * Evaluates the predicate on the current bean instance and return a boolean
	 * @param columnName
	 * @param value
	 * @param predicateType
	 * @return boolean
	 */
	public boolean evaluate(String columnName,Object value,int predicateType) {
		// Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
		// in, 9 not in, and for the two string columns also 10 starts with, 11 ends with, 12
		// contains and 13 not contains. An unknown column or an unlisted code returns false;
		// POINTER_ID therefore gives false for codes 10 to 13. The ordering and text codes cast
		// value, so passing the wrong type throws ClassCastException.
		if("POINTER_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPointerId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPointerId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPointerId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPointerId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPointerId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPointerId(), (Long) value);
				case 8:
					// Codes 8 and 9 expect a Collection, which is what the List taken by the In
					// and NotIn factories supplies.
					return BeanPredicateUtil.in(this.getPointerId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPointerId(), (Collection) value);
			}
		}
		else if("FK_ATTRIBUTE".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFkAttribute(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFkAttribute(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFkAttribute(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFkAttribute(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFkAttribute(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFkAttribute(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getFkAttribute(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFkAttribute(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getFkAttribute(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFkAttribute(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getFkAttribute(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getFkAttribute(), (String)value);
			}
		}
		else if("FK_REF_ATTRIBUTE".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFkRefAttribute(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFkRefAttribute(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFkRefAttribute(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFkRefAttribute(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFkRefAttribute(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFkRefAttribute(), (String) value);
				case 8:
					return BeanPredicateUtil.in(this.getFkRefAttribute(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFkRefAttribute(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getFkRefAttribute(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFkRefAttribute(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getFkRefAttribute(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getFkRefAttribute(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Only the key fields are compared; two beans that differ only in FK_REF_ATTRIBUTE are equal.
	 * A field that is null on both sides counts as a match, while null on one side only does not.
	 */
	public boolean equals(Object object) {
		if(object == null)
			return false;
		if(this == object)
			return true;
		if (!(object instanceof Pointer_Fk_Attributes)) {
			return false;
		}
		Pointer_Fk_Attributes passedPointer_Fk_Attributes = (Pointer_Fk_Attributes) object;

		boolean isPassedPointerIdNull = passedPointer_Fk_Attributes.getPointerId()==null;
		boolean isThisPointerIdNull = this.pointerId==null;
		if(!isPassedPointerIdNull&&!isThisPointerIdNull)
		{
			if(!passedPointer_Fk_Attributes.getPointerId().equals(this.pointerId))
				return false;
		}
		else if(isPassedPointerIdNull!=isThisPointerIdNull)
		{
			return false;
		}
		boolean isPassedFkAttributeNull = passedPointer_Fk_Attributes.getFkAttribute()==null;
		boolean isThisFkAttributeNull = this.fkAttribute==null;
		if(!isPassedFkAttributeNull&&!isThisFkAttributeNull)
		{
			if(!passedPointer_Fk_Attributes.getFkAttribute().equals(this.fkAttribute))
				return false;
		}
		else if(isPassedFkAttributeNull!=isThisFkAttributeNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * The first call adds the hashes of the non-null key fields to -1 and caches the sum. The
	 * setters do not clear the cache, so the hash reflects the key values as they were at that
	 * first call; with both fields null the result is -1.
	 */
	public int hashCode() {
		if(this.hashCode==-1)
		{
			if(pointerId!=null)hashCode +=pointerId.hashCode();
			if(fkAttribute!=null)hashCode +=fkAttribute.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * For example: Pointer_Fk_Attributes={POINTER_ID=5,FK_ATTRIBUTE=a,FK_REF_ATTRIBUTE=null}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(tableName);
		sb.append(equal);
		sb.append("{");
		sb.append("POINTER_ID").append(equal).append(this.getPointerId());
		sb.append(comma);
		sb.append("FK_ATTRIBUTE").append(equal).append(this.getFkAttribute());
		sb.append(comma);
		sb.append("FK_REF_ATTRIBUTE").append(equal).append(this.getFkRefAttribute());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value,
		// always in the order pointerId, fkAttribute, fkRefAttribute. readExternal depends on that
		// same order. The parent data set and the linked bean are not written.
		if(pointerId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pointerId);
		}
		if(fkAttribute == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string's modified UTF-8 form exceeds
			// 65535 bytes.
			out.writeUTF(fkAttribute);
		}
		if(fkRefAttribute == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(fkRefAttribute);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows. For a 'p' marker the field
		// is left untouched, which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p')
		{
			pointerId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			fkAttribute = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			fkRefAttribute = in.readUTF();
		}
	}
	/**
	 * Each factory names the table, the column, the operand and the operation code, and the codes
	 * are the same ones evaluate switches on, so these predicates can be checked against beans in
	 * memory.
	 */
	public static BeanPredicate pointerIdEqual(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,0);
	}

	public static BeanPredicate pointerIdGreaterThanOrEqual(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,4);
	}

	public static BeanPredicate pointerIdGreaterThan(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,5);
	}

	/**
	 * The list is stored as the operand for code 8; evaluate casts it to Collection.
	 */
	public static BeanPredicate pointerIdIn(List<Long> pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,8);
	}

	public static BeanPredicate pointerIdLessThanOrEqual(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,6);
	}

	public static BeanPredicate pointerIdLessThan(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,7);
	}

	public static BeanPredicate pointerIdNotEqual(Long pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,1);
	}

	public static BeanPredicate pointerIdNotIn(List<Long> pointerId)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","POINTER_ID",pointerId,9);
	}

	/**
	 * The text operations, codes 10 to 13, exist only for the two string columns.
	 */
	public static BeanPredicate fkAttributeContains(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,12);
	}

	public static BeanPredicate fkAttributeEndsWith(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,11);
	}

	public static BeanPredicate fkAttributeNotContains(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,13);
	}

	public static BeanPredicate fkAttributeStartsWith(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,10);
	}

	public static BeanPredicate fkAttributeEqual(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,0);
	}

	public static BeanPredicate fkAttributeIn(List<String> fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,8);
	}

	public static BeanPredicate fkAttributeNotEqual(String fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,1);
	}

	public static BeanPredicate fkAttributeNotIn(List<String> fkAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_ATTRIBUTE",fkAttribute,9);
	}

	/**
	 * Same set of factories as for FK_ATTRIBUTE, bound to FK_REF_ATTRIBUTE.
	 */
	public static BeanPredicate fkRefAttributeContains(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,12);
	}

	public static BeanPredicate fkRefAttributeEndsWith(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,11);
	}

	public static BeanPredicate fkRefAttributeNotContains(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,13);
	}

	public static BeanPredicate fkRefAttributeStartsWith(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,10);
	}

	public static BeanPredicate fkRefAttributeEqual(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,0);
	}

	public static BeanPredicate fkRefAttributeIn(List<String> fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,8);
	}

	public static BeanPredicate fkRefAttributeNotEqual(String fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,1);
	}

	public static BeanPredicate fkRefAttributeNotIn(List<String> fkRefAttribute)
	{
		return new BeanPredicate("Pointer_Fk_Attributes","FK_REF_ATTRIBUTE",fkRefAttribute,9);
	}

	/**
	 * Fk_Pointers is the base table and this table the referenced one, joined on POINTER_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getPointerIdJoin(int joinType)
	{
		String[] baseColumns = {"POINTER_ID"};
		String[] refColumns = {"POINTER_ID"};
		return new Join("Fk_Pointers", tableName, baseColumns, refColumns, joinType);
	}

	public static Join getReversedPointerIdJoin(int joinType)
	{
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"POINTER_ID"};
		// Same column pair as getPointerIdJoin, but with this table as the base and Fk_Pointers as
		// the referenced table.
		return new Join(tableName, "Fk_Pointers", baseColumns, refColumns, joinType);
	}

	public static Join getPointerIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"POINTER_ID"};
		String[] refColumns = {"POINTER_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("Fk_Pointers") : new Table("Fk_Pointers",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(tableName) : new Table(tableName,refTableAlias);
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedPointerIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"POINTER_ID"};
		String[] baseColumns = {"POINTER_ID"};
		// In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
		// Fk_Pointers, the reverse of the non-reversed overload.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table("Fk_Pointers") : new Table("Fk_Pointers",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(tableName) : new Table(tableName,baseTableAlias);
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

}
