/*
 * Maps one row of the ObjectUserMetaDataTrash table to an in-memory entity held by an
 * EntityDataSet; the row is keyed by ZOS_OBJECT_ID and carries a META_VALUE byte stream. The
 * update methods load rows into the entity. After that, updateRelations links the entity to the
 * ObjectsTrash entity with the same ZOS_OBJECT_ID and records that link in the parent data set.
 * Identity, equality, hashing, the primary-key row and the primary-key criteria all rest on
 * ZOS_OBJECT_ID alone. evaluate and the static BeanPredicate and Join factories let callers filter
 * and join on either column using shared numeric operator codes, and writeExternal and
 * readExternal carry both column values across serialization.
 */
package com.zoho.creator.entitymodel.stratus;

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

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ObjectUserMetaDataTrash implements Entity, Externalizable {
	
	static final long serialVersionUID = 1821881764L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() starts from this -1 when it builds
	 * the value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up related entities in it, so it must be set before
	 * that call whenever zosObjectId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public ObjectUserMetaDataTrash() {
		hashCode = -1;
	}
	
	public ObjectUserMetaDataTrash(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	
	/**
	 * Copies only the two column values. The metaValue stream object is shared rather than
	 * duplicated, so reading from one entity's stream moves the other's position, and
	 * zosObjectIdBean stays null until updateRelations runs on the copy.
	 */
	public ObjectUserMetaDataTrash(EntityDataSet parentDataSet,ObjectUserMetaDataTrash source) {
		ObjectUserMetaDataTrash objectusermetadatatrash = (ObjectUserMetaDataTrash)source;
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.zosObjectId = objectusermetadatatrash.getZosObjectId();
		this.metaValue = objectusermetadatatrash.getMetaValue();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ObjectUserMetaDataTrash(parentDataSet, this);
	}
	
	
	@Override
	public String getTableNameInDataBase() {
		return "ObjectUserMetaDataTrash";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	
	/**
	 * Hashable key holding only zosObjectId, with its hash fixed at construction; two keys with
	 * the same id are equal and hash alike, for example id 42 gives hash 42.
	 */
	public static class ObjectUserMetaDataTrashEntityKey implements EntityKey {
		private final int hashCode;;
		private final long zosObjectId;;
		public ObjectUserMetaDataTrashEntityKey(long zosObjectId) {
			this.zosObjectId = zosObjectId;
			this.hashCode = Long.hashCode(zosObjectId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Requires an exact class match, so an instance of a subclass never equals this key.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ObjectUserMetaDataTrashEntityKey passedEntityKey = (ObjectUserMetaDataTrashEntityKey) object;
			
			if(this.zosObjectId != passedEntityKey.zosObjectId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			return "[" + zosObjectId + "]";
		}
	}
	
	
	@Override
	public EntityKey getPrimaryKey() {
		// The key takes a primitive long, so a null zosObjectId throws NullPointerException when
		// it is unboxed here.
		return new ObjectUserMetaDataTrashEntityKey(this.zosObjectId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Carries only the primary-key column, so the row locates this record rather than holding
		// its data.
		Row row = new Row("ObjectUserMetaDataTrash");
		
		row.set("ZOS_OBJECT_ID", this.zosObjectId);
		
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ZOS_OBJECT_IDColumn = new Column("ObjectUserMetaDataTrash", "ZOS_OBJECT_ID");
		
		// Uses comparison code 0, the same code that evaluate treats as equal.
		pkCriteria = new Criteria(ZOS_OBJECT_IDColumn, this.zosObjectId, 0);
		return pkCriteria;
	}
	
	/**
	 * Primary key column array.
	*/
	private static String pkColumns[] = {"ZOS_OBJECT_ID"};
	
	/**
	 * Boxed so that an unset id can be null; writeExternal, equals, hashCode and updateRelations
	 * each handle the null case separately.
	 */
	private Long zosObjectId;
	
	/**
	 * Its read position matters: writeExternal serializes only the bytes not yet read from it.
	 */
	private ByteArrayInputStream metaValue;
	
	/**
	 * Related ObjectsTrash entity, filled in by updateRelations and never by the update methods.
	 */
	private ObjectsTrash zosObjectIdBean;
	
	/**
	 * Retrieves the primary key column names of the present table.
	*/
	public static String []getPKColumnDetails(){
		// Returns the shared static array itself, so callers must not modify it, or isPrimaryKey
		// would change its answers.
		return pkColumns;
    }
	
	/**
	 * Method to determine whether the passed columns are primary keys.
	 * @param columns the columns.
	*/
	public static boolean isPrimaryKey(String... columns) {
		// Returns true only if every name given is a key column, so ("ZOS_OBJECT_ID") is true and
		// ("ZOS_OBJECT_ID", "META_VALUE") is false; an empty argument list returns true.
		for (int i = 0; i < columns.length; i++)  {
			if(! ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Returns an object which is assigned to the column.
	 * @param column the column.
	 * @return Object the data present of the column.
	*/
	public Object get(String column) {
		if("ZOS_OBJECT_ID".equals(column)) {
			return getZosObjectId();
		}
		
		if("META_VALUE".equals(column)) {
			return getMetaValue();
		}
		
		// Any other column name gives null, including a known name written in a different case.
		return null;
	}
	
	/**
	 * Sets the ZosObjectId.</p>
	 * @param zosObjectId
	 */
	public void setZosObjectId(Long zosObjectId) {
		this.zosObjectId = zosObjectId;
	}
	
	public Long getZosObjectId() {
		return this.zosObjectId;
	}
	
	
	/**
	 * Sets the MetaValue.</p>
	 * @param metaValue
	 */
	public void setMetaValue(ByteArrayInputStream metaValue) {
		this.metaValue = metaValue;
	}
	
	public ByteArrayInputStream getMetaValue() {
		return this.metaValue;
	}
	
	public void setZosObjectIdBean(ObjectsTrash zosObjectIdBean) {
		this.zosObjectIdBean = zosObjectIdBean;
	}
	
	public ObjectsTrash getZosObjectIdBean() {
		return this.zosObjectIdBean;
	}
	
	/**
	 * Predicate matching the entity with the given primary key.
	 */
	public static Predicate getPKPredicate(Long zosObjectId) {
		// Wraps the single equality predicate in an all-of predicate, which matches when
		// ZOS_OBJECT_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{zosObjectIdEqual(zosObjectId)});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		// The row must come from this entity's own table; a null row was already returned from as
		// a no-op.
		if(! row.getOriginalTableName().equals(getTableNameInDataBase()) ) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten unconditionally, unlike the EntityRow overload, which skips
		// absent columns.
		setZosObjectId((Long)row.get("ZOS_OBJECT_ID"));
		setMetaValue((ByteArrayInputStream)row.get("META_VALUE"));
	}
	
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Reads values by position, 0 for ZOS_OBJECT_ID and 1 for META_VALUE. When some values
			// are missing, only the present ones replace the current fields, so a partial row
			// keeps earlier values.
			if (row.allColumnValuesPresent()) {
				setZosObjectId((Long)row.get(0));
				setMetaValue((ByteArrayInputStream)row.get(1));
			} 
			else {
				if (row.isColumnValuePresent(0)) {
					setZosObjectId((Long)row.get(0));
				}
				
				if (row.isColumnValuePresent(1)) {
					setMetaValue((ByteArrayInputStream)row.get(1));
				}
				
			}
		}
	}
	
	public void updateRelations() {
		ObjectsTrash objectusermetadatatrashFkEntity = null;
		
		if(this.zosObjectId != null) {
			// When ZOS_OBJECT_ID is the key of ObjectsTrash, a direct key lookup is used;
			// otherwise a predicate search over the data set finds the match.
			if(ObjectsTrash.isPrimaryKey("ZOS_OBJECT_ID")) {
				EntityKey key = new ObjectsTrash.ObjectsTrashEntityKey(this.zosObjectId);
				objectusermetadatatrashFkEntity = (ObjectsTrash) parentDataSet.getEntity("ObjectsTrash", key);
			} 
			else  {
				BeanPredicate objectusermetadatatrashFkPredicate = ObjectsTrash.zosObjectIdEqual(this.zosObjectId);
				objectusermetadatatrashFkEntity = (ObjectsTrash) parentDataSet.getEntity(objectusermetadatatrashFkPredicate);
			}
		}
		
		// With no id, or with no matching ObjectsTrash entity, the earlier zosObjectIdBean and the
		// relation index are left as they were.
		if(objectusermetadatatrashFkEntity != null) {
			this.setZosObjectIdBean(objectusermetadatatrashFkEntity);
			parentDataSet.updateRelationIndex(objectusermetadatatrashFkEntity, this, "ZOS_OBJECT_ID");
		}
	}
	
	
	
	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator) {
		
		// ZOS_OBJECT_ID accepts all eight codes. The ordering codes cast value to Long and
		// in/not-in cast it to Collection, so a non-null value of another type throws
		// ClassCastException.
		if("ZOS_OBJECT_ID".equals(columnName)) {
			switch(operator) {
				case 0: 
					return BeanPredicateUtil.equal(this.getZosObjectId(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getZosObjectId(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(this.getZosObjectId(), (Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(this.getZosObjectId(), (Long)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(this.getZosObjectId(), (Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(this.getZosObjectId(), (Long)value);
				case 8: 
					return BeanPredicateUtil.in(this.getZosObjectId(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getZosObjectId(), (Collection)value);
				default: 
					return false;
			}
		}
		
		// META_VALUE accepts only equality and membership; the ordering codes 4 to 7 fall to the
		// default and return false.
		if("META_VALUE".equals(columnName)) {
			switch(operator) {
				case 0: 
					return BeanPredicateUtil.equal(this.getMetaValue(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(this.getMetaValue(), value);
				case 8: 
					return BeanPredicateUtil.in(this.getMetaValue(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(this.getMetaValue(), (Collection)value);
				default: 
					return false;
			}
		}
		
		// A column name that matches neither column never matches.
		return false;
	}
	
	
	@Override
	public boolean equals(Object object) {
		
		if(object == null) {
			return false;
		}
		
		if(this == object) {
			return true;
		}
		if(! (object instanceof ObjectUserMetaDataTrash) )  {
			return false;
		}
		
		ObjectUserMetaDataTrash passedObjectUserMetaDataTrash = (ObjectUserMetaDataTrash) object;
		
		// Equality rests on zosObjectId alone and ignores metaValue, so two entities with null ids
		// are equal and a null id never equals a non-null one.
		boolean isPassedZosObjectIdNull = passedObjectUserMetaDataTrash.getZosObjectId() == null;
		boolean isThisZosObjectIdNull = this.zosObjectId == null;
		
		if((isPassedZosObjectIdNull) || (isThisZosObjectIdNull))  {
			if(isPassedZosObjectIdNull != isThisZosObjectIdNull) {
				return false;
			}
		} else {
			if(!passedObjectUserMetaDataTrash.getZosObjectId().equals(this.zosObjectId)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed once and cached by adding the id's hash to -1, so id 5 gives -1 + 5 = 4. With a
		// null id the value stays -1 and the check repeats on each call. The cache is never reset,
		// so the id should not change while the entity sits in a hash-based collection.
		if(this.hashCode == -1) {
			if((this.zosObjectId) != null) {
				this.hashCode += this.zosObjectId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ZOS_OBJECT_ID");
		sb.append(equal);
		sb.append(getZosObjectId());
		sb.append(comma);
		sb.append("META_VALUE");
		sb.append(equal);
		// Appends the stream object's own toString, not its bytes.
		sb.append(getMetaValue());
		sb.append("}");
		
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes a marker byte before each field, 'p' for null and 's' for a value; readExternal
		// depends on this same field order.
		if(this.zosObjectId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			
			out.writeLong(this.zosObjectId);
		}
		
		if(this.metaValue == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			
			ByteArrayInputStream bais_metaValue = (ByteArrayInputStream)this.metaValue;
			// available() counts only the unread bytes, so a 10-byte stream that has already been
			// read 4 bytes into writes 6 bytes.
			byte[] bytes_metaValue = new byte[bais_metaValue.available()];
			// copy the remaining content, leaving the stream position unchanged
			bais_metaValue.mark(0);
			// ByteArrayInputStream ignores the mark limit argument, so mark(0) still lets reset
			// return to this position.
			bais_metaValue.read(bytes_metaValue, 0, bytes_metaValue.length);
			bais_metaValue.reset();
			// Written as a byte-array object so that readExternal can read it back with
			// readObject.
			out.writeObject(bytes_metaValue);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' means a value follows; a field that reads as absent keeps its
		// current value, which is null on a new instance.
		if( in.readByte() != 'p') {
			this.zosObjectId = in.readLong();
		}
		
		if( in.readByte() != 'p') {
			byte[] bytes_metaValue = (byte[]) in.readObject();
			// The rebuilt stream starts at position 0 and holds only the bytes that were written,
			// not any read before serialization.
			this.metaValue = new ByteArrayInputStream(bytes_metaValue);
		}
	}
	
	/**
	 * Each factory pairs a column with the operator code that evaluate handles for that
	 * comparison; the in and not-in variants take a List as the value.
	 */
	public static BeanPredicate zosObjectIdEqual(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 0);
	}
	
	public static BeanPredicate zosObjectIdGreaterThanOrEqual(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 4);
	}
	
	public static BeanPredicate zosObjectIdGreaterThan(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 5);
	}
	
	public static BeanPredicate zosObjectIdIn(List<Long> zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 8);
	}
	
	public static BeanPredicate zosObjectIdLessThanOrEqual(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 6);
	}
	
	public static BeanPredicate zosObjectIdLessThan(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 7);
	}
	
	public static BeanPredicate zosObjectIdNotEqual(Long zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 1);
	}
	
	public static BeanPredicate zosObjectIdNotIn(List<Long> zosObjectId) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "ZOS_OBJECT_ID", zosObjectId, 9);
	}
	
	/**
	 * META_VALUE predicates offer only equality and membership, matching what evaluate supports
	 * for that column.
	 */
	public static BeanPredicate metaValueEqual(ByteArrayInputStream metaValue) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "META_VALUE", metaValue, 0);
	}
	
	public static BeanPredicate metaValueIn(List<ByteArrayInputStream> metaValue) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "META_VALUE", metaValue, 8);
	}
	
	public static BeanPredicate metaValueNotEqual(ByteArrayInputStream metaValue) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "META_VALUE", metaValue, 1);
	}
	
	public static BeanPredicate metaValueNotIn(List<ByteArrayInputStream> metaValue) {
		return new BeanPredicate(
		"ObjectUserMetaDataTrash", "META_VALUE", metaValue, 9);
	}
	
	/**
	 * ObjectsTrash is the base table and this table the referenced one, joined on ZOS_OBJECT_ID on
	 * both sides; type is passed straight to Join.
	 */
	public static Join getZosObjectIdJoin(int type) {
		String baseColumns[] = new String[] {
			"ZOS_OBJECT_ID"
		};
		String refColumns[]  = new String[] {
			"ZOS_OBJECT_ID"
		};
		return new Join("ObjectsTrash", "ObjectUserMetaDataTrash", 
							baseColumns, refColumns, type);
	}
	
	/**
	 * Uses the same column pairing with the tables swapped, so this table becomes the base.
	 */
	public static Join getReversedZosObjectIdJoin(int type) {
		String refColumns[] = new String[] {
			"ZOS_OBJECT_ID"
		};
		String baseColumns[]  = new String[] {
			"ZOS_OBJECT_ID"
		};
	
		return new Join("ObjectUserMetaDataTrash", "ObjectsTrash", 
							baseColumns, refColumns, type);
	}
	
	public static Join getZosObjectIdJoin(int type, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = new String[] {
			"ZOS_OBJECT_ID"
		};
		String refColumns[]  = new String[] {
			"ZOS_OBJECT_ID"
		};
		// A null or empty alias leaves that table unaliased.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) 
					? new Table("ObjectsTrash", baseTableAlias) : new Table("ObjectsTrash");
		Table refTable  = (refTableAlias != null && ! refTableAlias.isEmpty()) 
					? new Table("ObjectUserMetaDataTrash", refTableAlias) : new Table("ObjectUserMetaDataTrash");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}
	
	public static Join getReversedZosObjectIdJoin(int type, String baseTableAlias, String refTableAlias) {
		String refColumns[] = new String[] {
			"ZOS_OBJECT_ID"
		};
		String baseColumns[]  = new String[] {
			"ZOS_OBJECT_ID"
		};
		
		// Here the referenced table is ObjectsTrash and this table is the base; each is aliased
		// only when its alias is non-empty.
		Table refTable  = (refTableAlias != null && ! refTableAlias.isEmpty()) 
					? new Table("ObjectsTrash", refTableAlias) : new Table("ObjectsTrash");
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) 
					? new Table("ObjectUserMetaDataTrash", baseTableAlias) : new Table("ObjectUserMetaDataTrash");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, type);
	}
}
