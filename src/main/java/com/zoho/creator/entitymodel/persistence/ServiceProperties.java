package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Join;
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
 * This class <code>ServiceProperties</code> represents the Bean structure of table
 * ServiceProperties. This class implements #link(com.zoho.creator.entitymodel.Entity) interface
 * and implements the methods in that interface to have entity specific
 * implementation.
 */
public class ServiceProperties implements Entity, Externalizable {
	static final long serialVersionUID = -477849942L;

	/**
	 * -1 marks the hash as not yet computed; hashCode fills it in.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor to deserialize. This constructor leaves
	 * parentDataSet null.
	 */
	public ServiceProperties() {
		hashCode = -1;
	}

	public ServiceProperties(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only the four column values are copied. serviceIdBean stays null and the hash cache starts
	 * again at -1, so the copy regains its parent link only through updateRelations on its new
	 * dataset.
	 */
	public ServiceProperties(EntityDataSet parentDataSet, ServiceProperties source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		servicepropId = source.getServicepropId();
		serviceId = source.getServiceId();
		property = source.getProperty();
		value = source.getValue();
	}

	/**
	 * This class <code>ServicePropertiesEntityKey</code> represents the
	 * structure of the primary key of the table ServiceProperties.
	 * 
	 */
	public static class ServicePropertiesEntityKey implements EntityKey {
		private final long servicepropId;

		private final int hashCode;

		/**
		 * The hash is computed once here. servicepropId is final, so the cached hash cannot go
		 * stale.
		 */
		public ServicePropertiesEntityKey(long servicepropId) {
			this.servicepropId = servicepropId;
			hashCode = Long.hashCode(servicepropId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// getClass is used rather than instanceof, so only keys of exactly this class can be
			// equal.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ServicePropertiesEntityKey passedEntityKey = (ServicePropertiesEntityKey) object;
			if (servicepropId != passedEntityKey.servicepropId) {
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
			return "[" + servicepropId + "]";
		}
	}

	/**
	 * This method helps to get a copy of this entity
	 * 
	 * @param parentDataSet
	 *            to which the copy of the entity belongs
	 * 
	 * @return {@link com.zoho.creator.entitymodel.Entity Entity} the copy of
	 *         the entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ServiceProperties(parentDataSet, this);
	}

	/**
	 * Returns the table name that is represented by this entity
	 * 
	 * @return the name of the table
	 */
	@Override
	public String getTableNameInDataBase() {
		return "ServiceProperties";
	}

	/**
	 * This method helps to get the dataset to which this entity belongs
	 * 
	 * @return {@link com.zoho.creator.entitymodel.EntityDataSet EntityDataSet}
	 *         the dataset to which this entity belongs
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * This method helps to set the dataset to which this entity belongs
	 * 
	 * @param parentDataSet
	 *            the dataset to which this entity belongs
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method helps to get the primary key of this entity
	 * 
	 * @return {@link com.zoho.creator.entitymodel.Entity.EntityKey EntityKey}
	 *         the primary key of this entity
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The Long id is unboxed for the key constructor, so calling this while servicepropId is
		// null throws NullPointerException.
		return new ServicePropertiesEntityKey(servicepropId);
	}

	/**
	 * Returns the Row representing this bean in the dataset
	 *
	 * @return the Row representing this bean
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("ServiceProperties");
		row.set("SERVICEPROP_ID", servicepropId);
		return row;
	}

	/**
	 * If primary key is defined, gets criteria to perform an operation only
	 * with this entity
	 *
	 * @return Criteria matching primary key of this entity
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column SERVICEPROP_IDColumn = new com.adventnet.ds.query.Column("ServiceProperties", "SERVICEPROP_ID");
		// Operator 0 is the same equal code that evaluate and the predicate factories use.
		pkCriteria = new com.adventnet.ds.query.Criteria(SERVICEPROP_IDColumn, servicepropId, 0);
		return pkCriteria;
	}

	/**
	 * This array is shared by all instances and lists the only primary key column.
	 */
	private static String[] pkColumns = { "SERVICEPROP_ID" };

	private Long servicepropId;

	private Long serviceId;

	private String property;

	private String value;

	private Service serviceIdBean;

	/**
	 * Returns an array of the primary key column(s)
	 *
	 * @return an array of the PK columns
	 */
	public static String[] getPKColumnDetails() {
		// The shared static array itself is returned, so callers must not change its entries.
		// isPrimaryKey reads the same array.
		return pkColumns;
	}

	/**
	 * Returns the boolean value whether the column denotes PK column of this
	 * entity
	 *
	 * @return boolean true if the given column is primary key column
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Every given name must be a primary key column, matched case-sensitively. With no
		// arguments the loop never runs and the result is true.
		for (int i = 0; i < keys.length; i++) {
			if (ArrayUtils.contains(pkColumns, keys[i]) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of a column given the column name
	 *
	 * @return Object corresponding to the given column name
	 */
	@Override
	public Object get(String columnName) {
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if ("SERVICEPROP_ID".equals(columnName)) {
			return getServicepropId();
		}
		if ("SERVICE_ID".equals(columnName)) {
			return getServiceId();
		}
		if ("PROPERTY".equals(columnName)) {
			return getProperty();
		}
		if ("VALUE".equals(columnName)) {
			return getValue();
		}
		return null;
	}

	/**
	 * Sets the servicepropId column value
	 * 
	 * @param servicepropId
	 *            the value of servicepropId
	 */
	public void setServicepropId(Long servicepropId) {
		this.servicepropId = servicepropId;
	}

	/**
	 * Returns the servicepropId column value
	 * 
	 * @return Long the value of servicepropId
	 */
	public Long getServicepropId() {
		return servicepropId;
	}

	/**
	 * Sets the serviceId column value
	 * 
	 * @param serviceId
	 *            the value of serviceId
	 */
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Returns the serviceId column value
	 * 
	 * @return Long the value of serviceId
	 */
	public Long getServiceId() {
		return serviceId;
	}

	/**
	 * Sets the property column value
	 * 
	 * @param property
	 *            the value of property
	 */
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Returns the property column value
	 * 
	 * @return String the value of property
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Sets the value column value
	 * 
	 * @param value
	 *            the value of value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns the value column value
	 * 
	 * @return String the value of value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the parent entity serviceIdBean
	 * 
	 * @param serviceIdBean
	 *            the value of parent entity serviceIdBean
	 */
	public void setServiceIdBean(Service serviceIdBean) {
		this.serviceIdBean = serviceIdBean;
	}

	/**
	 * Returns the serviceIdBean to which serviceproperties belongs
	 * 
	 * @return Service the serviceIdBean
	 */
	public Service getServiceIdBean() {
		return serviceIdBean;
	}

	/**
	 * Returns the predicate matching primary key.
	 *
	 * @return Predicate for servicepropId equal to the given value
	 */
	public static Predicate getPKPredicate(Long servicepropId) {
		// This is a one-element conjunction, so it matches exactly the entities that
		// servicepropIdEqual(servicepropId) matches.
		return PredicateUtils.allPredicate(new Predicate[] { servicepropIdEqual(servicepropId) });
	}

	/**
	 * Updates the entity with the given row.
	 *
	 * @param row whose values will be used to update the entity
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored, and a different original table name throws before any field is
		// set. After that, all four columns are overwritten from the row, and a value of the wrong
		// type raises ClassCastException.
		if (row == null) {
			return;
		}
		if (row.getOriginalTableName().equals(getTableNameInDataBase()) == false) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setServicepropId((Long) row.get("SERVICEPROP_ID"));
		setServiceId((Long) row.get("SERVICE_ID"));
		setProperty((String) row.get("PROPERTY"));
		setValue((String) row.get("VALUE"));
	}

	/**
	 * Updates the entity with the same values as the given row. If ResultSet
	 * contains fewer columns, then all values present in the row will be used
	 * to update the entity.
	 *
	 * @param row the EntityRow that will be used to update values of the entity
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
			// A null row is ignored. A row for another table throws IllegalArgumentException
			// before any field changes.
			if(row == null) {
				return;
			}
			if(row.getTableName().equals(getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0 to 3 follow the column order SERVICEPROP_ID, SERVICE_ID, PROPERTY, VALUE.
			// Changing that order means changing both branches.
			if(row.allColumnValuesPresent()) {
				setServicepropId((Long) row.get(0));
				setServiceId((Long) row.get(1));
				setProperty((String) row.get(2));
				setValue((String) row.get(3));
			} else {
				// When only some columns are present, the absent ones keep their current value
				// instead of being cleared, so a partial row merges into the entity.
				if(row.isColumnValuePresent(0)) {
					setServicepropId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setServiceId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setProperty((String) row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setValue((String) row.get(3));
				}
			}
	}
	
	/**
	 * Updates the entity relations
	 */
	@Override
	public void updateRelations() {
		// A non-null serviceId requires parentDataSet to be set. When SERVICE_ID is Service's
		// primary key, the parent is found by key. Otherwise a predicate lookup is used. If no
		// matching Service is found, serviceIdBean keeps its current value and no relation index
		// entry is added.
		Service servicepropertiesFkEntity = null;
		if(serviceId != null) {
			if(Service.isPrimaryKey("SERVICE_ID")) {
					Service.ServiceEntityKey key = new Service.ServiceEntityKey(serviceId);
				servicepropertiesFkEntity = (Service) parentDataSet.getEntity("Service", key);
			} else {
				BeanPredicate servicepropertiesFkPredicate = Service.serviceIdEqual(serviceId);
				servicepropertiesFkEntity = (Service) parentDataSet.getEntity(servicepropertiesFkPredicate);
			}
		}
		if(servicepropertiesFkEntity != null) {
			setServiceIdBean(servicepropertiesFkEntity);
			parentDataSet
					.updateRelationIndex(servicepropertiesFkEntity,
					this, "SERVICE_ID");
		}
	}

	/**
	 * This method returns a boolean value depending on whether the value of the
	 * given column in the entity satisfies the condition as per the given
	 * operator with the given testValue.
	 *
	 * Operator codes: 0 equal, 1 not equal, 4 greater-than-or-equal,
	 * 5 greater-than, 6 less-than-or-equal, 7 less-than, 8 in, 9 not in,
	 * 10 starts-with, 11 ends-with, 12 contains, 13 not contains.
	 *
	 * @param columnName the column whose value is to be tested
	 * @param testValue the value that will be used in the test
	 * @param operator the operator to be used in the test
	 * @return a boolean value true if the test results is satisfied, false
	 * otherwise
	 */
	@Override
	public boolean evaluate(String columnName, Object testValue, int operator) {
		// An unknown column, or an operator not listed for that column, falls through to false
		// rather than throwing. The numeric columns accept only 0, 1 and 4 to 9, so operators 10
		// to 13 on them are always false. Except for 0 and 1, testValue is cast to the column's
		// type, or to Collection for 8 and 9. A value of any other type throws ClassCastException.
		if ("SERVICEPROP_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getServicepropId(), testValue);
			case 1:
				return BeanPredicateUtil.notEqual(getServicepropId(), testValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServicepropId(), (Long) testValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getServicepropId(), (Long) testValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServicepropId(), (Long) testValue);
			case 7:
				return BeanPredicateUtil.lessThan(getServicepropId(), (Long) testValue);
			case 8:
				return BeanPredicateUtil.in(getServicepropId(), (Collection) testValue);
			case 9:
				return BeanPredicateUtil.notIn(getServicepropId(), (Collection) testValue);
			}
		} else if ("SERVICE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getServiceId(), testValue);
			case 1:
				return BeanPredicateUtil.notEqual(getServiceId(), testValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long) testValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getServiceId(), (Long) testValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long) testValue);
			case 7:
				return BeanPredicateUtil.lessThan(getServiceId(), (Long) testValue);
			case 8:
				return BeanPredicateUtil.in(getServiceId(), (Collection) testValue);
			case 9:
				return BeanPredicateUtil.notIn(getServiceId(), (Collection) testValue);
			}
		} else if ("PROPERTY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getProperty(), testValue);
			case 1:
				return BeanPredicateUtil.notEqual(getProperty(), testValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getProperty(), (String) testValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getProperty(), (String) testValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getProperty(), (String) testValue);
			case 7:
				return BeanPredicateUtil.lessThan(getProperty(), (String) testValue);
			case 8:
				return BeanPredicateUtil.in(getProperty(), (Collection) testValue);
			case 9:
				return BeanPredicateUtil.notIn(getProperty(), (Collection) testValue);
			case 10:
				return BeanPredicateUtil.startsWith(getProperty(), (String) testValue);
			case 11:
				return BeanPredicateUtil.endsWith(getProperty(), (String) testValue);
			case 12:
				return BeanPredicateUtil.contains(getProperty(), (String) testValue);
			case 13:
				return BeanPredicateUtil.notContains(getProperty(), (String) testValue);
			}
		} else if ("VALUE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getValue(), testValue);
			case 1:
				return BeanPredicateUtil.notEqual(getValue(), testValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String) testValue);
			case 5:
				return BeanPredicateUtil.greaterThan(getValue(), (String) testValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getValue(), (String) testValue);
			case 7:
				return BeanPredicateUtil.lessThan(getValue(), (String) testValue);
			case 8:
				return BeanPredicateUtil.in(getValue(), (Collection) testValue);
			case 9:
				return BeanPredicateUtil.notIn(getValue(), (Collection) testValue);
			case 10:
				return BeanPredicateUtil.startsWith(getValue(), (String) testValue);
			case 11:
				return BeanPredicateUtil.endsWith(getValue(), (String) testValue);
			case 12:
				return BeanPredicateUtil.contains(getValue(), (String) testValue);
			case 13:
				return BeanPredicateUtil.notContains(getValue(), (String) testValue);
			}
		}
		return false;
	}

	/**
	 * This method returns whether the entity passed to it is equal to this
	 * entity or not
	 *
	 * @param object the entity that is to be compared
	 *
	 * @return a boolean value indicating whether the entity is equal
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (object instanceof ServiceProperties == false) {
			return false;
		}
		ServiceProperties passedServiceProperties = (ServiceProperties) object;
		// Equality rests only on servicepropId. Two instances with the same id are equal whatever
		// their other columns hold, and two instances that both lack an id are equal to each
		// other. This matches hashCode, which also reads only the id. The instanceof check lets
		// subclass instances compare equal too.
		boolean isPassedServicepropIdNull = passedServiceProperties.getServicepropId() == null;
		boolean isThisServicepropIdNull = servicepropId == null;
		if (isPassedServicepropIdNull == false && isThisServicepropIdNull == false) {
			if (!(passedServiceProperties.getServicepropId().equals(servicepropId))) {
				return false;
			}
		} else if (isPassedServicepropIdNull != isThisServicepropIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * This method returns the hashcode of the entity
	 */
	@Override
	public int hashCode() {
		// The cache starts at -1 and the id's hash is added to it, so servicepropId 5 gives -1 + 5
		// = 4. Once a non-null id has been hashed, the cached value is kept, so the id must be set
		// before the entity goes into a hash-based collection. A null id, or any id whose Long
		// hash is 0 (such as 0), leaves the value at -1, and the check runs again on the next
		// call. Int addition wraps, so no id can overflow here.
		if (hashCode == -1) {
			if (servicepropId != null) {
				hashCode += servicepropId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * This method returns the string representation of the entity.
	 */
	@Override
	public String toString() {
		// Null columns print as "null", for example
		// ServiceProperties={SERVICEPROP_ID=5,SERVICE_ID=2,PROPERTY=null,VALUE=on}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICEPROP_ID");
		sb.append(equal);
		sb.append(getServicepropId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("PROPERTY");
		sb.append(equal);
		sb.append(getProperty());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method is used for Serialization
	 * 
	 * @param objectOutput the output stream into which the object will be
	 * written
	 * @throws IOException
	 */
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Each field is written as one marker byte, 'p' when null or 's' followed by the value, in
		// the fixed order servicepropId, serviceId, property, value. readExternal reads in the
		// same order, so adding or reordering a column means changing both methods together.
		// writeUTF throws UTFDataFormatException for a string longer than 65535 bytes in modified
		// UTF-8. parentDataSet, serviceIdBean and the hash cache are not written.
		if (servicepropId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(servicepropId);
		}
		if (serviceId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(serviceId);
		}
		if (property == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeUTF(property);
		}
		if (value == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeUTF(value);
		}
	}

	/**
	 * This method is used for De-serialization.
	 * 
	 * @param objectInput the input stream from which the object is to be read
	 * @throws IOException, ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
			// Any marker other than 'p' is taken as a present value, so the byte read decides
			// whether a long or a UTF string is consumed next. A field whose marker is 'p' keeps
			// the null it had after construction. The hash cache comes back as -1 from the no-arg
			// constructor.
			byte flag ;
			flag = objectInput.readByte();
			if(flag != 'p') { 
				servicepropId = objectInput.readLong();
			}
			flag = objectInput.readByte();
			if(flag != 'p') { 
				serviceId = objectInput.readLong();
			}
			flag = objectInput.readByte();
			if(flag != 'p') { 
				property = objectInput.readUTF();
			}
			flag = objectInput.readByte();
			if(flag != 'p') { 
				value = objectInput.readUTF();
			}
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using equals operator
	 *
	 * @return Predicate for servicepropId equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdEqual(Long servicepropId) {
		// The operator codes in these factories match the ones evaluate switches on: 0 equal, 1
		// not equal, 4 to 7 comparisons, 8 and 9 in and not in, 10 to 13 text matches.
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			0);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using greater-than-equals operator
	 *
	 * @return Predicate for servicepropId greater-than-equals to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdGreaterThanOrEqual(Long servicepropId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			4);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using greater-than operator
	 *
	 * @return Predicate for servicepropId greater-than the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdGreaterThan(Long servicepropId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			5);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using in operator
	 *
	 * @return Predicate for servicepropId in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdIn(List<Long> servicepropId) {
		// The list is passed as the test value, and evaluate casts it to Collection for operator
		// 8.
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			8);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using less-than-equals operator
	 *
	 * @return Predicate for servicepropId less-than-equals to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdLessThanOrEqual(Long servicepropId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			6);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using less-than operator
	 *
	 * @return Predicate for servicepropId less-than the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdLessThan(Long servicepropId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			7);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using not-equals operator
	 *
	 * @return Predicate for servicepropId not equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdNotEqual(Long servicepropId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			1);
	}

	/**
	 * Returns a predicate which compares the servicepropId property with the given servicepropId
	 * using not-in operator
	 *
	 * @return Predicate for servicepropId not in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate servicepropIdNotIn(List<Long> servicepropId) {
		// The list is passed as the test value, and evaluate casts it to Collection for operator
		// 9.
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICEPROP_ID",
			servicepropId,
			9);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using equals operator
	 *
	 * @return Predicate for serviceId equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdEqual(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			0);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using greater-than-equals operator
	 *
	 * @return Predicate for serviceId greater-than-equals to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			4);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using greater-than operator
	 *
	 * @return Predicate for serviceId greater-than the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdGreaterThan(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			5);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using in operator
	 *
	 * @return Predicate for serviceId in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdIn(List<Long> serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			8);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using less-than-equals operator
	 *
	 * @return Predicate for serviceId less-than-equals to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			6);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using less-than operator
	 *
	 * @return Predicate for serviceId less-than the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdLessThan(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			7);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using not-equals operator
	 *
	 * @return Predicate for serviceId not equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdNotEqual(Long serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			1);
	}

	/**
	 * Returns a predicate which compares the serviceId property with the given serviceId
	 * using not-in operator
	 *
	 * @return Predicate for serviceId not in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdNotIn(List<Long> serviceId) {
		return new BeanPredicate(
			"ServiceProperties",
			"SERVICE_ID",
			serviceId,
			9);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using contains operator
	 *
	 * @return Predicate for property contains the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyContains(String property) {
		// Text operators 10 to 13 are offered only for PROPERTY and VALUE, because evaluate
		// handles them only for these two string columns.
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			12);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using ends-with operator
	 *
	 * @return Predicate for property ends-with the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyEndsWith(String property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			11);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using not-contains operator
	 *
	 * @return Predicate for property not-containing the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyNotContains(String property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			13);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using starts-with operator
	 *
	 * @return Predicate for property starts-with the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyStartsWith(String property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			10);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using equals operator
	 *
	 * @return Predicate for property equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyEqual(String property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			0);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using in operator
	 *
	 * @return Predicate for property in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyIn(List<String> property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			8);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using not-equals operator
	 *
	 * @return Predicate for property not equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyNotEqual(String property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			1);
	}

	/**
	 * Returns a predicate which compares the property property with the given property
	 * using not-in operator
	 *
	 * @return Predicate for property not in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate propertyNotIn(List<String> property) {
		return new BeanPredicate(
			"ServiceProperties",
			"PROPERTY",
			property,
			9);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using contains operator
	 *
	 * @return Predicate for value contains the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueContains(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			12);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using ends-with operator
	 *
	 * @return Predicate for value ends-with the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			11);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using not-contains operator
	 *
	 * @return Predicate for value not-containing the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueNotContains(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			13);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using starts-with operator
	 *
	 * @return Predicate for value starts-with the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			10);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using equals operator
	 *
	 * @return Predicate for value equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueEqual(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			0);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using in operator
	 *
	 * @return Predicate for value in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			8);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using not-equals operator
	 *
	 * @return Predicate for value not equal to the given value
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			1);
	}

	/**
	 * Returns a predicate which compares the value property with the given value
	 * using not-in operator
	 *
	 * @return Predicate for value not in the given collection
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate(
			"ServiceProperties",
			"VALUE",
			value,
			9);
	}

	/**
	 * Returns a join formed with a column in Service entity@link Service
	 * (SERVICE_ID) and ServiceProperties entity
	 * @link ServiceProperties (SERVICE_ID)
	 * @param joinType
	 *            Join.LEFT_JOIN / Join.RIGHT_JOIN / Join.INNER JOIN
	 *
	 * @return Join entity model join for column SERVICE_ID using specified join
	 *         type
	 */
	public static com.adventnet.ds.query.Join getServiceIdJoin(int joinType) {
		String[] baseColumns = { "SERVICE_ID" };
		String[] refColumns = { "SERVICE_ID" };
		// Service is the base table here and ServiceProperties the referenced one.
		// getReversedServiceIdJoin swaps them. Both sides join on SERVICE_ID.
		return new Join("Service", "ServiceProperties", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join formed with a column in ServiceProperties
	 * entity@link ServiceProperties (SERVICE_ID) and Service entity
	 * @link Service (SERVICE_ID)
	 * @param joinType
	 *            Join.LEFT_JOIN / Join.RIGHT_JOIN / Join.INNER JOIN
	 *
	 * @return Join entity model join for column SERVICE_ID using specified join
	 *         type
	 */
	public static com.adventnet.ds.query.Join getReversedServiceIdJoin(int joinType) {
		String[] refColumns = { "SERVICE_ID" };
		String[] baseColumns = { "SERVICE_ID" };

		// ServiceProperties is the base table and Service the referenced one, the reverse of
		// getServiceIdJoin.
		return new Join("ServiceProperties", "Service", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join formed with a column in Service entity@link Service
	 * (SERVICE_ID) and ServiceProperties entity
	 * @link ServiceProperties (SERVICE_ID)
	 * @param baseTableAlias
	 *          change the base table name with alias
	 * @param refTableAlias
	 *          change the referenced table name with alias
	 * @param joinType
	 *            Join.LEFT_JOIN / Join.RIGHT_JOIN / Join.INNER JOIN
	 *
	 * @return Join entity model join for column SERVICE_ID using specified join
	 *         type
	 */
	public static com.adventnet.ds.query.Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "SERVICE_ID" };
		String[] refColumns = { "SERVICE_ID" };
		// A null or empty alias means the plain table name is used.
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Service") : new com.adventnet.ds.query.Table("Service", baseTableAlias);
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ServiceProperties") : new com.adventnet.ds.query.Table("ServiceProperties", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join formed with a column in ServiceProperties
	 * entity@link ServiceProperties (SERVICE_ID) and Service entity
	 * @link Service (SERVICE_ID)
	 * @param baseTableAlias
	 *          change the base table name with alias
	 * @param refTableAlias
	 *          change the referenced table name with alias
	 * @param joinType
	 *            Join.LEFT_JOIN / Join.RIGHT_JOIN / Join.INNER JOIN
	 *
	 * @return Join entity model join for column SERVICE_ID using specified join
	 *         type
	 */
	public static com.adventnet.ds.query.Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "SERVICE_ID" };
		String[] baseColumns = { "SERVICE_ID" };
		// In the reversed form the roles swap: baseTableAlias applies to ServiceProperties and
		// refTableAlias applies to Service.
		com.adventnet.ds.query.Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Service") : new com.adventnet.ds.query.Table("Service", refTableAlias);
		com.adventnet.ds.query.Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new com.adventnet.ds.query.Table("ServiceProperties") : new com.adventnet.ds.query.Table("ServiceProperties", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
