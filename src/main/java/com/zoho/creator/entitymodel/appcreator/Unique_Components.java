/*
 * Holds one row of the Unique_Components table as a bean with eight nullable column fields.
 * UNIQUE_COMPONENT_ID is the key, and APPLICATION_ID links the row to a WebApplication. Rows come
 * in through update(Row), which reads by column name, or update(EntityRow), which reads by
 * position 0 to 7. That same column order drives get, toString and the byte layout of
 * writeExternal/readExternal. The owning EntityDataSet in parentDataSet is what updateRelations
 * uses to find the referenced WebApplication and record the link, so the data set must be set
 * before that call. The static factories build BeanPredicate filters and Join descriptions, and
 * evaluate answers the same column-and-operator-code questions against this instance's own values.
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
 * <p> This class represents an Entity(Table).
 * The Columns of the table will be the instance variables of the class.
 */

@SuppressWarnings ({"unused", "rawtypes", "unchecked", "cast", "serial"})
public class Unique_Components implements Entity, Externalizable {

	static final long serialVersionUID = -805040L;
	// Caches the result of hashCode(); -1 means not yet computed. Every constructor resets it to
	// -1, so a new or copied bean computes its own value.
	private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public Unique_Components () {
        hashCode = -1;
    }

    // Attaches the bean to a data set so that updateRelations can later look up the referenced
    // WebApplication through it.
    public Unique_Components (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

	// Copies the eight column values field by field and attaches the copy to the given data set.
	// applicationIdBean is not copied, so the copy needs updateRelations to get its WebApplication
	// link. The Timestamp objects are the same instances as in the source, because the getters
	// return the fields directly.
	public Unique_Components (EntityDataSet parentDataSet, Unique_Components copy) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.uniqueComponentId = copy.getUniqueComponentId();
		this.applicationId = copy.getApplicationId();
		this.componentId = copy.getComponentId();
		this.type = copy.getType();
		this.status = copy.getStatus();
		this.moreInformation = copy.getMoreInformation();
		this.addedDate = copy.getAddedDate();
		this.modifiedDate = copy.getModifiedDate();
	}

	// Immutable lookup key built from the primary key value. Two keys are equal when their ids are
	// equal, so a data set can find an entity by id without holding the entity itself.
	public static class UniqueComponentsEntityKey implements Entity.EntityKey {

		private final long uniqueComponentId;

		/**
		 * Computed once in the constructor with Long.hashCode. For a small non-negative id this is
		 * the id itself, e.g. 42 gives 42.
		 */
		private final int hashCode;

		public UniqueComponentsEntityKey (long uniqueComponentId) {
			this.uniqueComponentId = uniqueComponentId;
			this.hashCode = Long.hashCode(uniqueComponentId);
		}

		@Override
		public boolean equals (Object object) {
			// Checks identity first, then null and exact class through getClass, so a subclass
			// instance never equals a plain key even with the same id. Otherwise only the two
			// primitive ids are compared.
			if (this == object) {
				return true;
			}
			else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			else {
				UniqueComponentsEntityKey passedEntityKey = (UniqueComponentsEntityKey) object;
				if (this.uniqueComponentId != passedEntityKey.uniqueComponentId) return false;
				return true;
			}
		}

		@Override
		public int hashCode () {
			return this.hashCode;
		}

		@Override
		public String toString () {
			// Renders the id in brackets, e.g. id 42 gives "[42]".
			return "[" + uniqueComponentId + "]";
		}
	}
	
	// Returns a new bean built by the copying constructor, so the result shares the column values
	// but not the relation bean.
	@ Override
	public Entity getCopy (EntityDataSet parentDataSet) {
		return new Unique_Components(parentDataSet, this);
	}
	
    /**
     * To get the name of the database table for which the data bean has been generated.
     */
    public String getTableNameInDataBase () {
        return "Unique_Components";
    }

	public EntityDataSet getParentDataSet () {
		return parentDataSet;
	}

	public void setParentDataSet (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	// The field is a Long but the key takes a primitive long, so the value is unboxed here. The id
	// must be set first, or unboxing a null throws NullPointerException.
	public Entity.EntityKey getPrimaryKey () {
    	return new UniqueComponentsEntityKey(uniqueComponentId);
	}

	// Builds a Row of this table that carries only the primary key column, which is enough to
	// identify the stored row without its other values.
	public Row getRowWithPK() {
		Row row = new Row ("Unique_Components");
        row.set ("UNIQUE_COMPONENT_ID",uniqueComponentId);
		return row;
	}

    // Matches on UNIQUE_COMPONENT_ID with operator code 0, the same code that evaluate and
    // uniqueComponentIdEqual use for equality.
    public Criteria getPrimaryKeyCriteria() {
		 Criteria pkCriteria = null;
	 	 Column UNIQUE_COMPONENT_IDColumn = new Column ("Unique_Components","UNIQUE_COMPONENT_ID");
		 pkCriteria = new Criteria (UNIQUE_COMPONENT_IDColumn,uniqueComponentId,0);
		 return pkCriteria;
    }

	// The single primary key column. getPKColumnDetails returns this array itself rather than a
	// copy, and isPrimaryKey reads the same array.
	private static String[] pkColumns = {"UNIQUE_COMPONENT_ID"};

	// Column values in table order: position 0 is UNIQUE_COMPONENT_ID through position 7,
	// MODIFIED_DATE. This is the position order update(EntityRow) reads and the field order of the
	// serialized form. Any field may be null, and a null is written as the 'p' marker when
	// serialized.
	private Long uniqueComponentId;
	private Long applicationId;
	private Long componentId;
	private Integer type;
	private String status;
	private String moreInformation;
	private Timestamp addedDate;
	private Timestamp modifiedDate;

	// The WebApplication whose APPLICATION_ID matches applicationId, filled in by updateRelations.
	// It is not serialized, not copied and not part of equals.
	private WebApplication applicationIdBean;


	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	// Returns true only when every given name is a primary key column. For example,
	// ("UNIQUE_COMPONENT_ID") gives true, but ("UNIQUE_COMPONENT_ID", "TYPE") gives false at the
	// second name. With no names the loop never runs and the result is true.
	public static boolean isPrimaryKey (String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (ArrayUtils.contains(pkColumns,keys[i]) == false) {
				return false;
			}
		}
		return true;
	}

	// Looks a value up by exact, case-sensitive column name. An unknown name returns null, the
	// same result as a known column whose value is null.
	public Object get (String columnName) {
		if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
			return getUniqueComponentId();
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		else if ("COMPONENT_ID".equals(columnName)) {
			return getComponentId();
		}
		else if ("TYPE".equals(columnName)) {
			return getType();
		}
		else if ("STATUS".equals(columnName)) {
			return getStatus();
		}
		else if ("MORE_INFORMATION".equals(columnName)) {
			return getMoreInformation();
		}
		else if ("ADDED_DATE".equals(columnName)) {
			return getAddedDate();
		}
		else if ("MODIFIED_DATE".equals(columnName)) {
			return getModifiedDate();
		}
		else {
			return null;
		}
	}


	public void setUniqueComponentId (Long uniqueComponentId) {
		this.uniqueComponentId = uniqueComponentId;
	}

	// The id is the only value that equals and hashCode look at.
	public Long getUniqueComponentId () {
		return uniqueComponentId;
	}

	public void setApplicationId (Long applicationId) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId () {
		return applicationId;
	}

	public void setComponentId (Long componentId) {
		this.componentId = componentId;
	}

	public Long getComponentId () {
		return componentId;
	}

	public void setType (Integer type) {
		this.type = type;
	}

	public Integer getType () {
		return type;
	}

	public void setStatus (String status) {
		this.status = status;
	}

	public String getStatus () {
		return status;
	}

	public void setMoreInformation (String moreInformation) {
		this.moreInformation = moreInformation;
	}

	public String getMoreInformation () {
		return moreInformation;
	}

	public void setAddedDate (Timestamp addedDate) {
		this.addedDate = addedDate;
	}

	public Timestamp getAddedDate () {
		return addedDate;
	}

	public void setModifiedDate (Timestamp modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Timestamp getModifiedDate () {
		return modifiedDate;
	}

	// Setting this does not change applicationId; the two are brought into step only by
	// updateRelations.
	public void setApplicationIdBean (WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean () {
		return applicationIdBean;
	}


    /**
    * A utility method to get a predicate that checks if the primary key of an entity
    * passed to the predicate matches the given primary key.
    */
    public static Predicate getPKPredicate (Long uniqueComponentId) {
        // Wraps the single equality predicate in an all-of predicate, so the result holds exactly
        // when the entity's UNIQUE_COMPONENT_ID equals the given id.
        return PredicateUtils.allPredicate(new Predicate[] {uniqueComponentIdEqual(uniqueComponentId)});
    }	

	/**
	 * A Utility method to update the instance variables of the entity with new values from passed row.
	 */
	public void update (Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged rather than clearing it.
		if (row == null) {
			return;
		}
		// Compares the row's original table name, so the row must come from Unique_Components. Any
		// other table raises IllegalArgumentException before any field is touched.
		if (!row.getOriginalTableName ().equals (getTableNameInDataBase ())) {
			throw new IllegalArgumentException ("Tablenames do not match");
		}
		// Every field is overwritten, with null wherever the row holds no value for that column. A
		// value of another type raises ClassCastException, and the fields set before it keep their
		// new values.
		setUniqueComponentId ((Long) row.get ("UNIQUE_COMPONENT_ID"));
		setApplicationId ((Long) row.get ("APPLICATION_ID"));
		setComponentId ((Long) row.get ("COMPONENT_ID"));
		setType ((Integer) row.get ("TYPE"));
		setStatus ((String) row.get ("STATUS"));
		setMoreInformation ((String) row.get ("MORE_INFORMATION"));
		setAddedDate ((Timestamp) row.get ("ADDED_DATE"));
		setModifiedDate ((Timestamp) row.get ("MODIFIED_DATE"));
	}

	/**
	* A Utility method to update the instance variables of the entity with new values from passed row.
	*/
	public void update (EntityRow row) throws SQLException {
		// Same null and table-name checks as update(Row), but values are read by position rather
		// than by name.
		if (row == null) {
			return;
		}
		if (!row.getTableName ().equals (getTableNameInDataBase ())) {
			throw new IllegalArgumentException ("Table names do not match");
		}
		// When the row has every column, all eight fields are set by position, following the field
		// order 0 to 7.
		if (row.allColumnValuesPresent()) {
			setUniqueComponentId ((Long) row.get (0));
			setApplicationId ((Long) row.get (1));
			setComponentId ((Long) row.get (2));
			setType ((Integer) row.get (3));
			setStatus ((String) row.get (4));
			setMoreInformation ((String) row.get (5));
			setAddedDate ((Timestamp) row.get (6));
			setModifiedDate ((Timestamp) row.get (7));
		}
		else {
			// For a partial row only the present positions are set and the rest keep their current
			// values. For example, a row holding only positions 0 and 4 changes just
			// uniqueComponentId and status.
			if (row.isColumnValuePresent (0)) {
				setUniqueComponentId ((Long) row.get (0));
			}
			if (row.isColumnValuePresent (1)) {
				setApplicationId ((Long) row.get (1));
			}
			if (row.isColumnValuePresent (2)) {
				setComponentId ((Long) row.get (2));
			}
			if (row.isColumnValuePresent (3)) {
				setType ((Integer) row.get (3));
			}
			if (row.isColumnValuePresent (4)) {
				setStatus ((String) row.get (4));
			}
			if (row.isColumnValuePresent (5)) {
				setMoreInformation ((String) row.get (5));
			}
			if (row.isColumnValuePresent (6)) {
				setAddedDate ((Timestamp) row.get (6));
			}
			if (row.isColumnValuePresent (7)) {
				setModifiedDate ((Timestamp) row.get (7));
			}
		}
	}

	// Resolves the WebApplication this row points to and records the link in the parent data set.
	// A null applicationId, or no match, leaves applicationIdBean as it was. parentDataSet is
	// dereferenced for the lookup, so it must be set whenever applicationId is non-null.
	public void updateRelations () {
		WebApplication uniqueComponentsFkEntity = null;
		if (applicationId != null) {
			// When APPLICATION_ID is WebApplication's primary key, the entity is fetched directly
			// by key. Otherwise the data set is searched with a predicate on WebApplication's
			// APPLICATION_ID.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				uniqueComponentsFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			}
			else {
				BeanPredicate uniqueComponentsFkPredicate = WebApplication.applicationIdEqual(applicationId);
				uniqueComponentsFkEntity = (WebApplication) parentDataSet.getEntity(uniqueComponentsFkPredicate);
			}
		}
		// The relation index is registered only when a match was found, under the APPLICATION_ID
		// column name.
		if (uniqueComponentsFkEntity != null) {
			this.setApplicationIdBean(uniqueComponentsFkEntity);
			parentDataSet.updateRelationIndex(uniqueComponentsFkEntity, this, "APPLICATION_ID");
		}
	}

	// Tests one column of this bean against value using an operator code. The codes are 0 equal, 1
	// not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in; the
	// two text columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains.
	// Any other code, including 2 and 3, and any unknown column name falls through to false.
	public boolean evaluate (String columnName, Object value, int operator) {
		if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getUniqueComponentId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getUniqueComponentId(),value);

				case 4:
					// Codes 0 and 1 accept any object. From here on the value is cast to the
					// column's type for the ordering codes and to Collection for 8 and 9, so a
					// value of another type raises ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getUniqueComponentId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getUniqueComponentId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUniqueComponentId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getUniqueComponentId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getUniqueComponentId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getUniqueComponentId(),(Collection)value);

				default:
					break;
			}
		}
		else if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getApplicationId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);

				default:
					break;
			}
		}
		else if ("COMPONENT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getComponentId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getComponentId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getComponentId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getComponentId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getComponentId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getComponentId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getComponentId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getComponentId(),(Collection)value);

				default:
					break;
			}
		}
		else if ("TYPE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getType(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getType(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getType(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(getType(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getType(),(Collection)value);

				default:
					break;
			}
		}
		else if ("STATUS".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatus(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getStatus(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getStatus(),(String)value);

				case 8:
					return BeanPredicateUtil.in(getStatus(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value);

				// Only STATUS and MORE_INFORMATION accept the text codes 10 to 13. For every other
				// column these codes reach default and yield false.
				case 10:
					return BeanPredicateUtil.startsWith(getStatus(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getStatus(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(getStatus(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(getStatus(),(String)value);

				default:
					break;
			}
		}
		else if ("MORE_INFORMATION".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getMoreInformation(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getMoreInformation(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getMoreInformation(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getMoreInformation(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getMoreInformation(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getMoreInformation(),(String)value);

				case 8:
					return BeanPredicateUtil.in(getMoreInformation(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getMoreInformation(),(Collection)value);

				case 10:
					return BeanPredicateUtil.startsWith(getMoreInformation(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getMoreInformation(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(getMoreInformation(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(getMoreInformation(),(String)value);

				default:
					break;
			}
		}
		else if ("ADDED_DATE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getAddedDate(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getAddedDate(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAddedDate(),(Timestamp)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getAddedDate(),(Timestamp)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAddedDate(),(Timestamp)value);

				case 7:
					return BeanPredicateUtil.lessThan(getAddedDate(),(Timestamp)value);

				case 8:
					return BeanPredicateUtil.in(getAddedDate(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getAddedDate(),(Collection)value);

				default:
					break;
			}
		}
		else if ("MODIFIED_DATE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDate(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDate(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDate(),(Timestamp)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDate(),(Timestamp)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDate(),(Timestamp)value);

				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDate(),(Timestamp)value);

				case 8:
					return BeanPredicateUtil.in(getModifiedDate(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getModifiedDate(),(Collection)value);

				default:
					break;
			}
		}
		// Reached for an unknown column, or for an unsupported code that broke out of its switch.
		return false;
	}

	// Identity rests on the primary key alone: two beans are equal when their UNIQUE_COMPONENT_ID
	// values are equal, whatever their other columns hold.
	@Override
	public boolean equals (Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		// Uses instanceof, unlike the key class's getClass test, so a subclass instance can
		// compare equal to this bean.
		if (! (object instanceof Unique_Components)) {
			return false;
		}

		Unique_Components passedUnique_Components = (Unique_Components) object;
		boolean isPassedUniqueComponentIdNull = passedUnique_Components.getUniqueComponentId() == null;
		boolean isThisUniqueComponentIdNull = this.uniqueComponentId == null;
		if (!isPassedUniqueComponentIdNull && !isThisUniqueComponentIdNull) {
			if (!passedUnique_Components.getUniqueComponentId().equals(this.uniqueComponentId)) {
				return false;
			}
		}
		else{
			// When at least one id is null, the beans are equal only if both ids are null, so two
			// beans without ids are equal to each other.
			if( isPassedUniqueComponentIdNull != isThisUniqueComponentIdNull) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The result is the id's hash plus the initial -1, e.g. id 42 gives -1 + 42 = 41. With a
		// null id it returns -1 without caching, so a later call made after the id is set computes
		// the value. Once computed, the value stays fixed on later calls. An id whose hash is 0
		// leaves the field at -1, so the sum is redone on each call with the same result.
		if (this.hashCode == -1 && this.uniqueComponentId != null) this.hashCode += this.uniqueComponentId.hashCode();
		return this.hashCode;
	}

	@Override
	public String toString () {
		// Produces text like Unique_Components={UNIQUE_COMPONENT_ID=42,APPLICATION_ID=7,...}, with
		// null values printed as "null" by StringBuilder.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder ();
		sb.append (getTableNameInDataBase ());
		sb.append (equal);
		sb.append ("{");

		sb.append ("UNIQUE_COMPONENT_ID");
		sb.append (equal);
		sb.append (getUniqueComponentId ());

		sb.append (comma);
		sb.append ("APPLICATION_ID");
		sb.append (equal);
		sb.append (getApplicationId ());

		sb.append (comma);
		sb.append ("COMPONENT_ID");
		sb.append (equal);
		sb.append (getComponentId ());

		sb.append (comma);
		sb.append ("TYPE");
		sb.append (equal);
		sb.append (getType ());

		sb.append (comma);
		sb.append ("STATUS");
		sb.append (equal);
		sb.append (getStatus ());

		sb.append (comma);
		sb.append ("MORE_INFORMATION");
		sb.append (equal);
		sb.append (getMoreInformation ());

		sb.append (comma);
		sb.append ("ADDED_DATE");
		sb.append (equal);
		sb.append (getAddedDate ());

		sb.append (comma);
		sb.append ("MODIFIED_DATE");
		sb.append (equal);
		sb.append (getModifiedDate ());
		sb.append ("}");
		return sb.toString ();
	}


	// Each field is preceded by a marker byte: 'p' when null, 's' when a value follows.
	@Override
	public void writeExternal (ObjectOutput out) throws IOException {
		// Fields are written in the same fixed order that readExternal reads them. Adding,
		// removing or reordering a field here needs the matching change there, or every later
		// field is read from the wrong bytes.
		if (uniqueComponentId == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			out.writeLong (uniqueComponentId);
		}
		if (applicationId == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			out.writeLong (applicationId);
		}
		if (componentId == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			out.writeLong (componentId);
		}
		if (type == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			// type is written as a 4-byte int, while the three ids above are 8-byte longs.
			out.writeInt (type);
		}
		if (status == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, which limits the size of STATUS and MORE_INFORMATION in this form.
			out.writeUTF (status);
		}
		if (moreInformation == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			out.writeUTF (moreInformation);
		}
		if (addedDate == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			// Timestamps go through writeObject, so they are written with full object
			// serialization rather than as a fixed-width value.
			out.writeObject (addedDate);
		}
		if (modifiedDate == null) {
			out.writeByte ('p'); //No I18N
		}
		else {
			out.writeByte ('s'); //No I18N
			out.writeObject (modifiedDate);
		}
	}

	// Reads the fields in writeExternal's order, treating any marker other than 'p' as a value to
	// follow. A 'p' leaves the field untouched, so this relies on a freshly constructed bean whose
	// fields start null. parentDataSet and applicationIdBean stay unset after reading.
	@Override
	public void readExternal (ObjectInput in) throws IOException,ClassNotFoundException {
		if (in.readByte () != 'p') {
			uniqueComponentId = in.readLong ();
		}
		if (in.readByte () != 'p') {
			applicationId = in.readLong ();
		}
		if (in.readByte () != 'p') {
			componentId = in.readLong ();
		}
		if (in.readByte () != 'p') {
			type = in.readInt ();
		}
		if (in.readByte () != 'p') {
			status = in.readUTF ();
		}
		if (in.readByte () != 'p') {
			moreInformation = in.readUTF ();
		}
		if (in.readByte () != 'p') {
			addedDate = (Timestamp) in.readObject ();
		}
		if (in.readByte () != 'p') {
			modifiedDate = (Timestamp) in.readObject ();
		}
	}

	// Each factory builds a BeanPredicate for one column with the same operator code that evaluate
	// uses; this one uses 0 for equality.
	public static BeanPredicate uniqueComponentIdEqual (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 0);
	}
	public static BeanPredicate uniqueComponentIdGreaterThanOrEqual (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 4);
	}
	public static BeanPredicate uniqueComponentIdGreaterThan (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 5);
	}
	// The In and NotIn factories take a List, which matches the Collection cast in evaluate's
	// codes 8 and 9.
	public static BeanPredicate uniqueComponentIdIn (List<Long> uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 8);
	}

	public static BeanPredicate uniqueComponentIdLessThanOrEqual (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 6);
	}

	public static BeanPredicate uniqueComponentIdLessThan (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 7);
	}
	public static BeanPredicate uniqueComponentIdNotEqual (Long uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 1);
	}
	public static BeanPredicate uniqueComponentIdNotIn (List<Long> uniqueComponentId) {
		return new BeanPredicate ("Unique_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 9);
	}

	public static BeanPredicate applicationIdEqual (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 4);
	}
	public static BeanPredicate applicationIdGreaterThan (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 5);
	}
	public static BeanPredicate applicationIdIn (List<Long> applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 7);
	}
	public static BeanPredicate applicationIdNotEqual (Long applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 1);
	}
	public static BeanPredicate applicationIdNotIn (List<Long> applicationId) {
		return new BeanPredicate ("Unique_Components", "APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate componentIdEqual (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 0);
	}
	public static BeanPredicate componentIdGreaterThanOrEqual (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 4);
	}
	public static BeanPredicate componentIdGreaterThan (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 5);
	}
	public static BeanPredicate componentIdIn (List<Long> componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 8);
	}

	public static BeanPredicate componentIdLessThanOrEqual (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 6);
	}

	public static BeanPredicate componentIdLessThan (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 7);
	}
	public static BeanPredicate componentIdNotEqual (Long componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 1);
	}
	public static BeanPredicate componentIdNotIn (List<Long> componentId) {
		return new BeanPredicate ("Unique_Components", "COMPONENT_ID", componentId, 9);
	}

	public static BeanPredicate typeEqual (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 0);
	}
	public static BeanPredicate typeGreaterThanOrEqual (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 4);
	}
	public static BeanPredicate typeGreaterThan (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 5);
	}
	public static BeanPredicate typeIn (List<Integer> type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 7);
	}
	public static BeanPredicate typeNotEqual (Integer type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 1);
	}
	public static BeanPredicate typeNotIn (List<Integer> type) {
		return new BeanPredicate ("Unique_Components", "TYPE", type, 9);
	}
	// The text factories with codes 10 to 13 exist only for STATUS and MORE_INFORMATION, the only
	// columns evaluate tests with those codes.
	public static BeanPredicate statusContains (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 12);
	}
	public static BeanPredicate statusEndsWith (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 11);
	}
	public static BeanPredicate statusNotContains (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 13);
	}
	public static BeanPredicate statusStartsWith (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 10);
	}

	public static BeanPredicate statusEqual (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 0);
	}
	public static BeanPredicate statusIn (List<String> status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 8);
	}
	public static BeanPredicate statusNotEqual (String status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 1);
	}
	public static BeanPredicate statusNotIn (List<String> status) {
		return new BeanPredicate ("Unique_Components", "STATUS", status, 9);
	}
	public static BeanPredicate moreInformationContains (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 12);
	}
	public static BeanPredicate moreInformationEndsWith (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 11);
	}
	public static BeanPredicate moreInformationNotContains (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 13);
	}
	public static BeanPredicate moreInformationStartsWith (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 10);
	}

	public static BeanPredicate moreInformationEqual (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 0);
	}
	public static BeanPredicate moreInformationIn (List<String> moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 8);
	}
	public static BeanPredicate moreInformationNotEqual (String moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 1);
	}
	public static BeanPredicate moreInformationNotIn (List<String> moreInformation) {
		return new BeanPredicate ("Unique_Components", "MORE_INFORMATION", moreInformation, 9);
	}

	public static BeanPredicate addedDateEqual (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 0);
	}
	public static BeanPredicate addedDateGreaterThanOrEqual (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 4);
	}
	public static BeanPredicate addedDateGreaterThan (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 5);
	}
	public static BeanPredicate addedDateIn (List<Timestamp> addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 8);
	}

	public static BeanPredicate addedDateLessThanOrEqual (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 6);
	}

	public static BeanPredicate addedDateLessThan (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 7);
	}
	public static BeanPredicate addedDateNotEqual (Timestamp addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 1);
	}
	public static BeanPredicate addedDateNotIn (List<Timestamp> addedDate) {
		return new BeanPredicate ("Unique_Components", "ADDED_DATE", addedDate, 9);
	}

	public static BeanPredicate modifiedDateEqual (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 0);
	}
	public static BeanPredicate modifiedDateGreaterThanOrEqual (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 4);
	}
	public static BeanPredicate modifiedDateGreaterThan (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 5);
	}
	public static BeanPredicate modifiedDateIn (List<Timestamp> modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 8);
	}

	public static BeanPredicate modifiedDateLessThanOrEqual (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 6);
	}

	public static BeanPredicate modifiedDateLessThan (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 7);
	}
	public static BeanPredicate modifiedDateNotEqual (Timestamp modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 1);
	}
	public static BeanPredicate modifiedDateNotIn (List<Timestamp> modifiedDate) {
		return new BeanPredicate ("Unique_Components", "MODIFIED_DATE", modifiedDate, 9);
	}

	// Joins WebApplication as the base table to Unique_Components as the referenced table, on
	// APPLICATION_ID in both. joinType is passed through unchanged.
	public static Join getApplicationIdJoin (int joinType) {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return  new Join ("WebApplication", "Unique_Components", baseColumns, refColumns, joinType);
	}

	// Same column pair with the table roles swapped, so Unique_Components is the base table and
	// WebApplication the referenced one.
	public static Join getReversedApplicationIdJoin (int joinType) {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return  new Join ("Unique_Components", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getApplicationIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		// A null or empty alias gives the table under its own name; a non-empty alias is attached
		// to that table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("WebApplication"):new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Unique_Components"):new Table("Unique_Components", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Reversed form with aliases: baseTableAlias now names Unique_Components and refTableAlias
	// names WebApplication, following the swapped roles.
	public static Join getReversedApplicationIdJoin (int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("WebApplication"):new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Unique_Components"):new Table("Unique_Components", baseTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
