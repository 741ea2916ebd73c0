/*
 * Represents one row of the Package_Versions table as a mutable bean whose ten column values are
 * filled from a persistence Row or an EntityRow through the update methods. updateRelations then
 * resolves PACKAGE_ID and CREATED_BY against the owning EntityDataSet into linked Packages and
 * MyUsers beans, and records each link in that data set's relation index. Identity rests on
 * PACKAGE_VERSION_ID alone, which equals, hashCode, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria all share. evaluate and the static predicate factories share one set of
 * integer operator codes for in-memory filtering, while static Join builders link the table to
 * Packages and MyUsers in queries.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so its serialized form is exactly what writeExternal emits and
 * readExternal consumes. The parent data set and the two linked beans are not part of that form,
 * so they are null after deserialization.
 */
public class Package_Versions implements Entity, Externalizable {
	/**
	 * Java serialization checks this value against the one recorded in a stream. The field layout
	 * itself comes from writeExternal and readExternal, not from default serialization.
	 */
	static final long serialVersionUID = -842607064L;
	/**
	 * Cached result of hashCode, where -1 means not yet computed. Every constructor resets it, so
	 * a copy starts uncached rather than inheriting the source's value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations looks up linked Packages and MyUsers
	 * entities in it and updates its relation index, so it must be set before that call whenever
	 * PACKAGE_ID or CREATED_BY is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable deserialization requires before it
	 * calls readExternal. It leaves parentDataSet and every column null.
	 */
	public Package_Versions() {
		hashCode = -1;
	}
	/**
	 * Binds the entity to a data set with all columns still null; the update methods fill them in
	 * afterwards.
	 */
	public Package_Versions(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the ten column values from source and binds the copy to the given data set.
	 * packageIdBean and createdByBean are not copied, so updateRelations must run on the copy to
	 * restore them.
	 */
	public Package_Versions(EntityDataSet parentDataSet, Package_Versions source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		packageVersionId = source.getPackageVersionId();
		packageId = source.getPackageId();
		version = source.getVersion();
		name = source.getName();
		versionType = source.getVersionType();
		status = source.getStatus();
		filePath = source.getFilePath();
		description = source.getDescription();
		// The copy holds the same Timestamp object as the source, because getCreationDate returns
		// the field itself.
		creationDate = source.getCreationDate();
		createdBy = source.getCreatedBy();
	}
	/**
	 * Immutable lookup key built from the primary key column alone, used by data sets to find an
	 * entity without comparing its other columns.
	 */
	public static class PackageVersionsEntityKey implements EntityKey {
		private final int hashCode;
		private final long packageVersionId;
		public PackageVersionsEntityKey(long packageVersionId) {
			this.packageVersionId = packageVersionId;
			// Long.hashCode folds the high and low 32 bits together with XOR, so small
			// non-negative ids hash to themselves: id 42 gives 42.
			hashCode = Long.hashCode(packageVersionId);
		}
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Requires the exact same class, so an instance of a subclass never equals this key
			// even when it carries the same id.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			PackageVersionsEntityKey passedEntityKey = (PackageVersionsEntityKey) object;
		    if(packageVersionId != passedEntityKey.packageVersionId) {
                        return false;
                    }
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		/**
		 * Prints the id in brackets, for example [42].
		 */
		public String toString() {
			return "["+packageVersionId+"]";
		}
	}
	/**
	 * Produces a separate entity holding the same column values, attached to the given data set.
	 * The copy constructor shows what is left out.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Package_Versions(parentDataSet, this);
	}
	/**
	 * Table name that both update methods compare against incoming rows and that toString uses as
	 * its prefix.
	 */
	public String getTableNameInDataBase() {
		return "Package_Versions";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Precondition: packageVersionId must be set. The nullable Long is unboxed into the key's long
	 * constructor, so a null value throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new PackageVersionsEntityKey(packageVersionId);
	}
	/**
	 * Builds a Row that carries only the primary key column, which is enough to identify this
	 * record without its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Package_Versions");
		row.set("PACKAGE_VERSION_ID", packageVersionId);
	return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PACKAGE_VERSION_IDColumn = new Column("Package_Versions","PACKAGE_VERSION_ID");
		// Compares the primary key column with packageVersionId using comparator code 0, the same
		// code that evaluate treats as equality.
		pkCriteria = new Criteria(PACKAGE_VERSION_IDColumn, packageVersionId, 0);
		return pkCriteria;
	}
	/**
	 * Names of the primary key columns. getPKColumnDetails hands out this same array, so a caller
	 * that writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"PACKAGE_VERSION_ID",};
	/**
	 * Primary key value. equals, hashCode, getPrimaryKey and the serialized form all start from
	 * it.
	 */
	private Long packageVersionId; 
	/**
	 * Foreign key value that updateRelations and getPackageIdJoin match against the PACKAGE_ID
	 * column of Packages.
	 */
	private Long packageId; 
	private String version; 
	private String name; 
	private Integer versionType; 
	private String status; 
	private String filePath; 
	private String description; 
	private Timestamp creationDate; 
	/**
	 * Foreign key value that updateRelations and getCreatedByJoin match against USER_ID of
	 * MyUsers.
	 */
	private Long createdBy; 
	/**
	 * Linked Packages entity set by updateRelations. writeExternal does not write it, the copy
	 * constructor does not copy it, and it stays unchanged when a lookup finds nothing.
	 */
	private Packages packageIdBean; 
	/**
	 * Linked MyUsers entity whose USER_ID matched createdBy, handled the same way as
	 * packageIdBean.
	 */
	private MyUsers createdByBean; 
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a primary key column.
	 * isPrimaryKey("PACKAGE_VERSION_ID") is true, isPrimaryKey("PACKAGE_VERSION_ID", "PACKAGE_ID")
	 * is false, and a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains (pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column value by its database column name with exact, case-sensitive matching. An
	 * unknown or null name returns null, which callers cannot tell apart from a column whose value
	 * is null.
	 */
	public Object get(String columnName) {
		if("PACKAGE_VERSION_ID".equals(columnName)) {
			return getPackageVersionId();
		}
		if("PACKAGE_ID".equals(columnName)) {
			return getPackageId();
		}
		if("VERSION".equals(columnName)) {
			return getVersion();
		}
		if("NAME".equals(columnName)) {
			return getName();
		}
		if("VERSION_TYPE".equals(columnName)) {
			return getVersionType();
		}
		if("STATUS".equals(columnName)) {
			return getStatus();
		}
		if("FILE_PATH".equals(columnName)) {
			return getFilePath();
		}
		if("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		if("CREATION_DATE".equals(columnName)) {
			return getCreationDate();
		}
		if("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		return null;
	}
	public void setPackageVersionId(Long value) {
		this.packageVersionId = value;
	}
	public Long getPackageVersionId() {
		return packageVersionId;
	}
	public void setPackageId(Long value) {
		this.packageId = value;
	}
	public Long getPackageId() {
		return packageId;
	}
	public void setVersion(String value) {
		this.version = value;
	}
	public String getVersion() {
		return version;
	}
	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return name;
	}
	public void setVersionType(Integer value) {
		this.versionType = value;
	}
	public Integer getVersionType() {
		return versionType;
	}
	public void setStatus(String value) {
		this.status = value;
	}
	public String getStatus() {
		return status;
	}
	public void setFilePath(String value) {
		this.filePath = value;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setDescription(String value) {
		this.description = value;
	}
	public String getDescription() {
		return description;
	}
	public void setCreationDate(Timestamp value) {
		this.creationDate = value;
	}
	public Timestamp getCreationDate() {
		return creationDate;
	}
	public void setCreatedBy(Long value) {
		this.createdBy = value;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	/**
	 * Plain setter: unlike updateRelations, it does not touch the data set's relation index.
	 */
	public void setPackageIdBean(Packages value) {
		packageIdBean = value;
	}
	public Packages getPackageIdBean() {
		return packageIdBean;
	}
	public void setCreatedByBean(MyUsers value) {
		createdByBean = value;
	}
	public MyUsers getCreatedByBean() {
		return createdByBean;
	}
	/**
	 * Wraps the one equality predicate from packageVersionIdEqual in allPredicate, which requires
	 * every predicate in the array to pass. With a single element, that is the equality test
	 * alone.
	 */
	public static Predicate getPKPredicate(Long packageVersionId) {
		return PredicateUtils.allPredicate( new Predicate[]{packageVersionIdEqual(packageVersionId)});
	}
    @Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		 // A null row leaves the entity unchanged instead of failing.
		 if(row == null) {
			 return;
		 }
		 // Rejects rows from any other table, so their values are never cast into these fields.
		 // The name comparison is case-sensitive.
		 if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			 throw new IllegalArgumentException("Tablenames do not match");
		 }
		// Every column is overwritten, so a value the row holds as null clears the field. Each
		// cast throws ClassCastException if the row stores a different type, such as an Integer in
		// PACKAGE_ID.
		setPackageVersionId((Long) row.get("PACKAGE_VERSION_ID"));
		setPackageId((Long) row.get("PACKAGE_ID"));
		setVersion((String) row.get("VERSION"));
		setName((String) row.get("NAME"));
		setVersionType((Integer) row.get("VERSION_TYPE"));
		setStatus((String) row.get("STATUS"));
		setFilePath((String) row.get("FILE_PATH"));
		setDescription((String) row.get("DESCRIPTION"));
		setCreationDate((Timestamp) row.get("CREATION_DATE"));
		setCreatedBy((Long) row.get("CREATED_BY"));
    }
    /**
     * Fills fields from an EntityRow by position. Indexes 0 to 9 follow the column order used by
     * get and toString, from PACKAGE_VERSION_ID to CREATED_BY.
     */
    @Override
	public void update(EntityRow row) throws SQLException {
		 if(row == null) {
			 return;
		 }
		 if(!row.getTableName().equals(getTableNameInDataBase())) {
			 throw new IllegalArgumentException("Table names do not match");
		 }
		 // When all values are present, every field is overwritten in one pass. Otherwise only the
		 // positions the row marks present are applied and the rest keep their current values, so
		 // a row carrying only index 5 changes status alone.
		 if(row.allColumnValuesPresent()) {
			setPackageVersionId((Long) row.get(0));
			setPackageId((Long) row.get(1));
			setVersion((String) row.get(2));
			setName((String) row.get(3));
			setVersionType((Integer) row.get(4));
			setStatus((String) row.get(5));
			setFilePath((String) row.get(6));
			setDescription((String) row.get(7));
			setCreationDate((Timestamp) row.get(8));
			setCreatedBy((Long) row.get(9));
		 }
		 else {
			if(row.isColumnValuePresent(0)) {
				setPackageVersionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setPackageId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setVersion((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setName((String) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setVersionType((Integer) row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setStatus((String) row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setFilePath((String) row.get(6));
			}
			if(row.isColumnValuePresent(7)) {
				setDescription((String) row.get(7));
			}
			if(row.isColumnValuePresent(8)) {
				setCreationDate((Timestamp) row.get(8));
			}
			if(row.isColumnValuePresent(9)) {
				setCreatedBy((Long) row.get(9));
			}
		 }
    }
    /**
     * Resolves both foreign keys into linked entities of parentDataSet. Call it after the column
     * values are filled, since it reads packageId and createdBy. A null key, or a lookup that
     * returns null, leaves the matching bean as it was.
     */
    @Override
	public void updateRelations() {
		    Packages packageVersionsFkEntity = null;
		if(packageId != null)
		{
		// When PACKAGE_ID is the primary key of Packages, the lookup goes by key; otherwise it
		// falls back to matching a predicate on that column.
		if(Packages.isPrimaryKey("PACKAGE_ID")) {
			Packages.PackagesEntityKey key = new Packages.PackagesEntityKey(packageId);
			packageVersionsFkEntity = (Packages) parentDataSet.getEntity("Packages", key);
		}
		else {
			BeanPredicate packageVersionsFkPredicate = Packages.packageIdEqual(packageId);
			packageVersionsFkEntity = (Packages) parentDataSet.getEntity(packageVersionsFkPredicate);
		}
		}
		if(packageVersionsFkEntity != null)
		{
			setPackageIdBean(packageVersionsFkEntity);
			// Besides setting the bean on this side, records the link in the data set's relation
			// index under the column name PACKAGE_ID.
			parentDataSet.updateRelationIndex(packageVersionsFkEntity,this,"PACKAGE_ID");
		}
		    MyUsers packageVersionsFk1Entity = null;
		if(createdBy != null)
		{
		// Same two-way lookup for the creator: by key when USER_ID is the primary key of MyUsers,
		// otherwise by a predicate on USER_ID carrying createdBy.
		if(MyUsers.isPrimaryKey("USER_ID")) {
			MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
			packageVersionsFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
		}
		else {
			BeanPredicate packageVersionsFk1Predicate = MyUsers.userIdEqual(createdBy);
			packageVersionsFk1Entity = (MyUsers) parentDataSet.getEntity(packageVersionsFk1Predicate);
		}
		}
		if(packageVersionsFk1Entity != null)
		{
			setCreatedByBean(packageVersionsFk1Entity);
			// The relation index entry uses the local column name CREATED_BY, not the referenced
			// USER_ID.
			parentDataSet.updateRelationIndex(packageVersionsFk1Entity,this,"CREATED_BY");
		}
	} 
	/**
	 * Tests one column against a value for in-memory filtering. Operator codes are 0 equal, 1 not
	 * equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for text columns also
	 * 10 starts with, 11 ends with, 12 contains, 13 not contains. Any other code, a text-only code
	 * on a numeric or date column, or an unknown column name ends in false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("PACKAGE_VERSION_ID".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getPackageVersionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPackageVersionId(), value);
				case 4: 
					// Range operators cast value to the column's type, and in or not in cast it to
					// Collection. A mismatched argument therefore throws ClassCastException rather
					// than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getPackageVersionId(), (Long) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getPackageVersionId(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getPackageVersionId(), (Long) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getPackageVersionId(), (Long) value);
				case 8: 
					return BeanPredicateUtil.in(getPackageVersionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPackageVersionId(), (Collection) value);
				// An empty default with no return drops out of the if chain to the final return
				// false.
				default:
			}
		}
		else if("PACKAGE_ID".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getPackageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPackageId(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getPackageId(), (Long) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getPackageId(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getPackageId(), (Long) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getPackageId(), (Long) value);
				case 8: 
					return BeanPredicateUtil.in(getPackageId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPackageId(), (Collection) value);
				default:
			}
		}
		else if("VERSION".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getVersion(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVersion(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getVersion(), (String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getVersion(), (String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getVersion(), (String) value);
				case 8: 
					return BeanPredicateUtil.in(getVersion(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getVersion(), (Collection) value);
				// Codes 10 to 13 exist only for the text columns VERSION, NAME, STATUS, FILE_PATH
				// and DESCRIPTION.
				case 10: 
					return BeanPredicateUtil.startsWith(getVersion(), (String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getVersion(), (String) value);
				case 12: 
					return BeanPredicateUtil.contains(getVersion(), (String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getVersion(), (String) value);
				default:
			}
		}
		else if("NAME".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getName(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getName(), (String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getName(), (String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getName(), (String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getName(), (String) value);
				case 8: 
					return BeanPredicateUtil.in(getName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getName(), (Collection) value);
				case 10: 
					return BeanPredicateUtil.startsWith(getName(), (String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getName(), (String) value);
				case 12: 
					return BeanPredicateUtil.contains(getName(), (String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getName(), (String) value);
				default:
			}
		}
		else if("VERSION_TYPE".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getVersionType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVersionType(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getVersionType(), (Integer) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getVersionType(), (Integer) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getVersionType(), (Integer) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getVersionType(), (Integer) value);
				case 8: 
					return BeanPredicateUtil.in(getVersionType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getVersionType(), (Collection) value);
				default:
			}
		}
		else if("STATUS".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getStatus(), (String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getStatus(), (String) value);
				case 8: 
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
				case 10: 
					return BeanPredicateUtil.startsWith(getStatus(), (String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getStatus(), (String) value);
				case 12: 
					return BeanPredicateUtil.contains(getStatus(), (String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getStatus(), (String) value);
				default:
			}
		}
		else if("FILE_PATH".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getFilePath(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFilePath(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getFilePath(), (String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getFilePath(), (String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getFilePath(), (String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getFilePath(), (String) value);
				case 8: 
					return BeanPredicateUtil.in(getFilePath(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getFilePath(), (Collection) value);
				case 10: 
					return BeanPredicateUtil.startsWith(getFilePath(), (String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getFilePath(), (String) value);
				case 12: 
					return BeanPredicateUtil.contains(getFilePath(), (String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getFilePath(), (String) value);
				default:
			}
		}
		else if("DESCRIPTION".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getDescription(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDescription(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getDescription(), (String) value);
				case 8: 
					return BeanPredicateUtil.in(getDescription(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDescription(), (Collection) value);
				case 10: 
					return BeanPredicateUtil.startsWith(getDescription(), (String) value);
				case 11: 
					return BeanPredicateUtil.endsWith(getDescription(), (String) value);
				case 12: 
					return BeanPredicateUtil.contains(getDescription(), (String) value);
				case 13: 
					return BeanPredicateUtil.notContains(getDescription(), (String) value);
				default:
			}
		}
		else if("CREATION_DATE".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getCreationDate(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreationDate(), value);
				case 4: 
					// For codes 4 to 7, value must be a Timestamp; codes 0 and 1 accept any
					// object.
					return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), (Timestamp) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getCreationDate(), (Timestamp) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getCreationDate(), (Timestamp) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getCreationDate(), (Timestamp) value);
				case 8: 
					return BeanPredicateUtil.in(getCreationDate(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreationDate(), (Collection) value);
				default:
			}
		}
		else if("CREATED_BY".equals(columnName)) {
			switch(operator){
				case 0: 
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				case 7: 
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				case 8: 
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
				default:
			}
		}
		// Reached for unknown columns and for operator codes the matched column does not handle.
		return false;
	}
	/**
	 * Equality depends only on PACKAGE_VERSION_ID: two entities are equal when both ids are null,
	 * or both are set and equal, whatever their other columns hold. The instanceof test also
	 * admits subclasses.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Package_Versions)) {
			return false;
		}
		Package_Versions passedPackage_Versions = (Package_Versions) object;
		boolean isPassedPackageVersionIdNull = passedPackage_Versions.getPackageVersionId() == null;
		boolean isThisPackageVersionIdNull = packageVersionId == null;
		if(!isPassedPackageVersionIdNull && !isThisPackageVersionIdNull ) {
			if(!(passedPackage_Versions.getPackageVersionId().equals(packageVersionId))) {
		        return false;
			}
		}
		else {
			// Reached when at least one id is null: both null counts as equal, and exactly one
			// null as different.
			if(isPassedPackageVersionIdNull != isThisPackageVersionIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Caches the hash on the first call as -1 plus the id's hash, so id 10 yields 9. With a null
	 * id nothing is added, and -1 is returned and recomputed on each call. Once cached, later
	 * changes to packageVersionId do not alter the hash, so the id must be set before the entity
	 * goes into a hash-based collection.
	 */
	@Override
	public int hashCode() {
		if(hashCode == -1) {
			if(packageVersionId != null) {
				hashCode += packageVersionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Renders every column as NAME=value inside braces after the table name, for example
	 * Package_Versions={PACKAGE_VERSION_ID=7,PACKAGE_ID=3,...,CREATED_BY=null}. Null values print
	 * as null.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PACKAGE_VERSION_ID");
		sb.append(equal);
		sb.append(getPackageVersionId());
		sb.append(comma);
		sb.append("PACKAGE_ID");
		sb.append(equal);
		sb.append(getPackageId());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(getVersion());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("VERSION_TYPE");
		sb.append(equal);
		sb.append(getVersionType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("FILE_PATH");
		sb.append(equal);
		sb.append(getFilePath());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append("}");
		return sb.toString();
	}

     // Each field is prefixed by a marker byte: 112 for null, 115 for a value.
     public void writeExternal(ObjectOutput out) throws IOException {
		// Fields go out in a fixed order that readExternal must follow exactly. Long and Integer
		// values are unboxed into writeLong and writeInt.
		if(packageVersionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(packageVersionId);
		}
		if(packageId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(packageId);
		}
		if(version == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
			// bytes, which limits the length of every string column here.
			out.writeUTF(version);
		}
		if(name == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(name);
		}
		if(versionType == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(versionType);
		}
		if(status == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(status);
		}
		if(filePath == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(filePath);
		}
		if(description == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(description);
		}
		if(creationDate == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// Unlike the other columns, the Timestamp goes through writeObject, so it is carried
			// by full object serialization inside the external form.
			out.writeObject(creationDate);
		}
		if(createdBy == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdBy);
		}
     }
     /**
      * Reads the fields in the order writeExternal wrote them. A marker of 112 means null and any
      * other byte means a value follows. A skipped field keeps what it held, which is null on a
      * fresh instance from the no-argument constructor.
      */
     public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 112) {
			packageVersionId = in.readLong();
		}
		if(in.readByte() != 112) {
			packageId = in.readLong();
		}
		if(in.readByte() != 112) {
			version = in.readUTF();
		}
		if(in.readByte() != 112) {
			name = in.readUTF();
		}
		if(in.readByte() != 112) {
			versionType = in.readInt();
		}
		if(in.readByte() != 112) {
			status = in.readUTF();
		}
		if(in.readByte() != 112) {
			filePath = in.readUTF();
		}
		if(in.readByte() != 112) {
			description = in.readUTF();
		}
		if(in.readByte() != 112) {
			// readObject can throw ClassNotFoundException, which is why the method declares it.
			// The cast requires the stored object to be a Timestamp.
			creationDate = (Timestamp) in.readObject();
		}
		if(in.readByte() != 112) {
			createdBy = in.readLong();
		}
     }
    /**
     * Static predicate factories: each pairs this table and one column with a value and the
     * operator code that evaluate interprets, here 0 for equality.
     */
    public static BeanPredicate packageVersionIdEqual(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,0);
    }
    /**
     * GreaterThanOrEqual, GreaterThan, LessThanOrEqual and LessThan map to codes 4, 5, 6 and 7 in
     * every group below.
     */
    public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,4);
    }
    public static BeanPredicate packageVersionIdGreaterThan(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,5);
    }
    /**
     * The In and NotIn forms take a List and use codes 8 and 9, matching the Collection casts in
     * evaluate.
     */
    public static BeanPredicate packageVersionIdIn(List<Long> packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,8);
    }
    public static BeanPredicate packageVersionIdLessThanOrEqual(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,6);
    }
    public static BeanPredicate packageVersionIdLessThan(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,7);
    }
    public static BeanPredicate packageVersionIdNotEqual(Long packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,1);
    }
    public static BeanPredicate packageVersionIdNotIn(List<Long> packageVersionId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_VERSION_ID",packageVersionId,9);
    }
    public static BeanPredicate packageIdEqual(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,0);
    }
    public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,4);
    }
    public static BeanPredicate packageIdGreaterThan(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,5);
    }
    public static BeanPredicate packageIdIn(List<Long> packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,8);
    }
    public static BeanPredicate packageIdLessThanOrEqual(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,6);
    }
    public static BeanPredicate packageIdLessThan(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,7);
    }
    public static BeanPredicate packageIdNotEqual(Long packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,1);
    }
    public static BeanPredicate packageIdNotIn(List<Long> packageId) {
	   return new BeanPredicate("Package_Versions","PACKAGE_ID",packageId,9);
    }
    /**
     * Text columns also get Contains, EndsWith, NotContains and StartsWith, with codes 12, 11, 13
     * and 10.
     */
    public static BeanPredicate versionContains(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,12);
    }
    public static BeanPredicate versionEndsWith(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,11);
    }
    public static BeanPredicate versionNotContains(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,13);
    }
    public static BeanPredicate versionStartsWith(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,10);
    }
    public static BeanPredicate versionEqual(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,0);
    }
    public static BeanPredicate versionIn(List<String> version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,8);
    }
    public static BeanPredicate versionNotEqual(String version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,1);
    }
    public static BeanPredicate versionNotIn(List<String> version) {
	   return new BeanPredicate("Package_Versions","VERSION",version,9);
    }
    public static BeanPredicate nameContains(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,12);
    }
    public static BeanPredicate nameEndsWith(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,11);
    }
    public static BeanPredicate nameNotContains(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,13);
    }
    public static BeanPredicate nameStartsWith(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,10);
    }
    public static BeanPredicate nameEqual(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,0);
    }
    public static BeanPredicate nameIn(List<String> name) {
	   return new BeanPredicate("Package_Versions","NAME",name,8);
    }
    public static BeanPredicate nameNotEqual(String name) {
	   return new BeanPredicate("Package_Versions","NAME",name,1);
    }
    public static BeanPredicate nameNotIn(List<String> name) {
	   return new BeanPredicate("Package_Versions","NAME",name,9);
    }
    public static BeanPredicate versionTypeEqual(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,0);
    }
    public static BeanPredicate versionTypeGreaterThanOrEqual(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,4);
    }
    public static BeanPredicate versionTypeGreaterThan(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,5);
    }
    public static BeanPredicate versionTypeIn(List<Integer> versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,8);
    }
    public static BeanPredicate versionTypeLessThanOrEqual(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,6);
    }
    public static BeanPredicate versionTypeLessThan(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,7);
    }
    public static BeanPredicate versionTypeNotEqual(Integer versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,1);
    }
    public static BeanPredicate versionTypeNotIn(List<Integer> versionType) {
	   return new BeanPredicate("Package_Versions","VERSION_TYPE",versionType,9);
    }
    public static BeanPredicate statusContains(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,12);
    }
    public static BeanPredicate statusEndsWith(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,11);
    }
    public static BeanPredicate statusNotContains(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,13);
    }
    public static BeanPredicate statusStartsWith(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,10);
    }
    public static BeanPredicate statusEqual(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,0);
    }
    public static BeanPredicate statusIn(List<String> status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,8);
    }
    public static BeanPredicate statusNotEqual(String status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,1);
    }
    public static BeanPredicate statusNotIn(List<String> status) {
	   return new BeanPredicate("Package_Versions","STATUS",status,9);
    }
    public static BeanPredicate filePathContains(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,12);
    }
    public static BeanPredicate filePathEndsWith(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,11);
    }
    public static BeanPredicate filePathNotContains(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,13);
    }
    public static BeanPredicate filePathStartsWith(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,10);
    }
    public static BeanPredicate filePathEqual(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,0);
    }
    public static BeanPredicate filePathIn(List<String> filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,8);
    }
    public static BeanPredicate filePathNotEqual(String filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,1);
    }
    public static BeanPredicate filePathNotIn(List<String> filePath) {
	   return new BeanPredicate("Package_Versions","FILE_PATH",filePath,9);
    }
    public static BeanPredicate descriptionContains(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,12);
    }
    public static BeanPredicate descriptionEndsWith(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,11);
    }
    public static BeanPredicate descriptionNotContains(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,13);
    }
    public static BeanPredicate descriptionStartsWith(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,10);
    }
    public static BeanPredicate descriptionEqual(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,0);
    }
    public static BeanPredicate descriptionIn(List<String> description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,8);
    }
    public static BeanPredicate descriptionNotEqual(String description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,1);
    }
    public static BeanPredicate descriptionNotIn(List<String> description) {
	   return new BeanPredicate("Package_Versions","DESCRIPTION",description,9);
    }
    /**
     * CREATION_DATE gets the same equality, range and list operators as the numeric columns but no
     * text operators, matching evaluate.
     */
    public static BeanPredicate creationDateEqual(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,0);
    }
    public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,4);
    }
    public static BeanPredicate creationDateGreaterThan(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,5);
    }
    public static BeanPredicate creationDateIn(List<Timestamp> creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,8);
    }
    public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,6);
    }
    public static BeanPredicate creationDateLessThan(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,7);
    }
    public static BeanPredicate creationDateNotEqual(Timestamp creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,1);
    }
    public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate) {
	   return new BeanPredicate("Package_Versions","CREATION_DATE",creationDate,9);
    }
    /**
     * CREATED_BY predicates compare only the stored id value; they never consult the linked
     * MyUsers bean.
     */
    public static BeanPredicate createdByEqual(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,0);
    }
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,4);
    }
    public static BeanPredicate createdByGreaterThan(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,5);
    }
    public static BeanPredicate createdByIn(List<Long> createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,8);
    }
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,6);
    }
    public static BeanPredicate createdByLessThan(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,7);
    }
    public static BeanPredicate createdByNotEqual(Long createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,1);
    }
    public static BeanPredicate createdByNotIn(List<Long> createdBy) {
	   return new BeanPredicate("Package_Versions","CREATED_BY",createdBy,9);
    }
    /**
     * Join with Packages as the base table and Package_Versions as the referencing one, pairing
     * PACKAGE_ID on both sides. joinType is passed through unchanged.
     */
    public static Join getPackageIdJoin(int joinType) {
		String[] baseColumns = {"PACKAGE_ID"};
		String[] refColumns = {"PACKAGE_ID"};
		return new Join("Packages", "Package_Versions", baseColumns, refColumns, joinType);
    }
    /**
     * Swaps the roles so that Package_Versions is the base table and Packages the referenced one,
     * still over PACKAGE_ID.
     */
    public static Join getReversedPackageIdJoin(int joinType) {
		String[] refColumns = {"PACKAGE_ID"};
		String[] baseColumns = {"PACKAGE_ID"};
		return new Join("Package_Versions", "Packages", baseColumns, refColumns, joinType);
    }
    /**
     * Alias overload: a null or empty alias falls back to the plain table name, so
     * getPackageIdJoin(t, "p", null) aliases only Packages.
     */
    public static Join getPackageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"PACKAGE_ID"};
		String[] refColumns = {"PACKAGE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Packages", baseTableAlias) : new Table("Packages");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Versions", refTableAlias) : new Table("Package_Versions");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Here refTableAlias names the Packages side and baseTableAlias the Package_Versions side,
     * following the reversed roles.
     */
    public static Join getReversedPackageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"PACKAGE_ID"};
		String[] baseColumns = {"PACKAGE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Packages", refTableAlias) : new Table("Packages");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Versions", baseTableAlias) : new Table("Package_Versions");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Links MyUsers.USER_ID as base to Package_Versions.CREATED_BY, the same column that
     * updateRelations resolves into createdByBean.
     */
    public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Package_Versions", baseColumns, refColumns, joinType);
    }
    /**
     * Reversed form: Package_Versions.CREATED_BY is the base column and MyUsers.USER_ID the
     * referenced one.
     */
    public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Package_Versions", "MyUsers", baseColumns, refColumns, joinType);
    }
    /**
     * Aliases work as in getPackageIdJoin: the base alias goes to MyUsers and the ref alias to
     * Package_Versions, with empty or null meaning none.
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Versions", refTableAlias) : new Table("Package_Versions");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * In the reversed form, baseTableAlias goes to Package_Versions and refTableAlias to MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Versions", baseTableAlias) : new Table("Package_Versions");
	return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
