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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * <p>This file holds information about the table "User_Connector_Param_Option"</p>
 * <p> The columns in the table are documented as follows.</p>
 * <ul>
 * <li> AUTH_PARAM_ID : Element of type Long </li>
 * <li> VALUE : Element of type String </li>
 * <li> DISPLAY_NAME : Element of type String </li>
 * </ul>
 */
public class User_Connector_Param_Option implements Entity, Externalizable {
	/**
	 * <p> This field will be used for Java Object Serialization.</p>
	 */
	static final long serialVersionUID = 1613577817L;
	/**
	 * <p> This is a variable which holds the hashCode of this object.</p>
	 */
	private int hashCode = -1;
	/**
	 * <p> This is the reference to the parent dataset of this entity object.</p>
	 */
	private EntityDataSet parentDataSet;
	/**
	 * <p> This is the default constructor for the class.</p>
	 */
	public User_Connector_Param_Option() {
		hashCode = -1;
	}
	/**
	 * <p> This is the constructor for the class.</p>
	 * @param parentDataSet - The dataset in which this entity is contained.
	 */
	public User_Connector_Param_Option(EntityDataSet parentDataSet) {
		// The dataset is required by updateRelations whenever AUTH_PARAM_ID is set.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * <p>A copy constructor</p>
	 * @param parentDataSet - The dataset in which this entity is contained.
	 * @param e - The object which has to be cloned
	 */
	public User_Connector_Param_Option(EntityDataSet parentDataSet, User_Connector_Param_Option e) {
		// Only the three column values are copied. The related bean is not, and the hash is
		// recomputed later from the copied keys.
		User_Connector_Param_Option user_Connector_Param_Option = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.authParamId = user_Connector_Param_Option.getAuthParamId();
		this.value = user_Connector_Param_Option.getValue();
		this.displayName = user_Connector_Param_Option.getDisplayName();
	}
	/**
	 * <p>This is the EntityKey implementation class for this entity.</p>
	 */
	public static class UserConnectorParamOptionEntityKey implements Entity.EntityKey {
		/**
		 * <p>The hashcode value of this entitykey instance.</p>
		 */
		private final int hashcode;
		/**
		 * <p>This is the primary key element of this entitykey class.</p>
		 */
		private final long authParamId;
		/**
		 * <p>This is the primary key element of this entitykey class.</p>
		 */
		private final String value;
		/**
		 * <p>This is the constructor for this entitykey class.</p>
		 * @param pkColArray - the primary key column values 
		 */
		protected UserConnectorParamOptionEntityKey(Object... pkColArray) {
			// The values must come in the order of pkColumns, AUTH_PARAM_ID then VALUE. A null
			// AUTH_PARAM_ID fails on unboxing and a null VALUE fails on hashCode, both with
			// NullPointerException. A value of the wrong type throws ClassCastException.
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.authParamId = ((Long)pkColArray[0]).longValue();
			this.value = ((String)pkColArray[1]);
			// Same sum as the entity's hashCode, starting from -1, so a key and an entity with
			// equal column values hash alike. Example: (5, "a") gives -1 + 5 + 97 = 101.
			int hashValue = -1;
			hashValue += Long.hashCode(this.authParamId);
			hashValue += value.hashCode();
			this.hashcode = hashValue;
			return;
		}
		/**
		 * <p>This is the constructor for this entitykey class.</p>
		 * @param authParamId -  of dataType long.
		 * @param value -  of dataType String.
		 */
		public UserConnectorParamOptionEntityKey(long authParamId, String value) {
			// value must not be null, because its hashCode is taken here.
			this.authParamId = authParamId;
			this.value = value;
			int hashValue = -1;
			hashValue += Long.hashCode(this.authParamId);
			hashValue += value.hashCode();
			this.hashcode = hashValue;
			return;
		}
		/**
		 * <p>This is the equals method[inherited from Object].</p>
		 * @param object - The Object to be compared with.
		 * @return boolean - The status of equality.
		 */
		public boolean equals(Object object) {
			if(object==null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof UserConnectorParamOptionEntityKey)) {
				return false;
			}
			UserConnectorParamOptionEntityKey passedEntityKey = (UserConnectorParamOptionEntityKey)object;
			if(this.authParamId != passedEntityKey.authParamId) {
				return false;
			}
			// Objects.equals is used, although the constructors never accept a null value.
			if(!Objects.equals(this.value, passedEntityKey.value)) {
				return false;
			}
			return true;
		}
		/**
		 * <p>This is the hashCode method[inherited from Object].</p>
		 * @return int - The hashcode computed at construction.
		 */
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Example: key (5, "a") prints as "[5,a]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.authParamId);
			sb.append(comma);
			sb.append(this.value);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	/**
	 * <p>This method returns a copied entity object. This is useful if the same entity has to be included in different datasets</p>
	 * @param parentDataSet - The dataset in which this entity is contained
	 * @return Entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given dataset, and its related bean stays unset until
		// updateRelations runs.
		return new User_Connector_Param_Option(parentDataSet, this);
	}
	/**
	 * <p>This method returns the name of the table in database to which this entity maps.</p>
	 * @return String
	 */
	public String getTableNameInDataBase() {
		return "User_Connector_Param_Option";
	}
	/**
	 * <p>This method returns the parent dataset to which this entity object belongs.</p>
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	/**
	 * <p>This method sets the parent dataset to this entity object.</p>
	 * <p>This method can be used to relocate the entity from one dataset to another.</p>
	 * @param parentDataSet - The new targetted parent dataset.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		// Only the reference changes. The related bean and any relation index entries in the old
		// dataset stay as they are.
		this.parentDataSet = parentDataSet;
	}
	/**
	 * <p>This method returns the primary key of this entity</p>
	 * @return EntityKey
	 */
	public Entity.EntityKey getPrimaryKey() {
		// Both key columns must be set first, because the key constructor rejects nulls with
		// NullPointerException.
		Object[] pkValues = {
			this.authParamId,
		
			this.value		};
		return new UserConnectorParamOptionEntityKey(pkValues);
	}
	/**
	 * <p>This method is used to obtain the values in this entity as a Row object.</p>
	 * @return Row - The row object which contains the values of the entity data.
	 */
	public Row getRowWithPK() {
		Row row = new Row("User_Connector_Param_Option");
		row.set("AUTH_PARAM_ID", this.authParamId);
		row.set("VALUE", this.value);
		return row;
	}
	/**
	 * <p>This method is used to obtain the primary key criteria composed of all the primary key columns.</p>
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column AUTH_PARAM_IDColumn = new Column("User_Connector_Param_Option", "AUTH_PARAM_ID");
		// Operator 0 is equality, so the criteria match the single row with both key columns
		// equal.
		pkCriteria = new Criteria(AUTH_PARAM_IDColumn, this.authParamId, 0);
		Column VALUEColumn = new Column("User_Connector_Param_Option", "VALUE");
		pkCriteria = pkCriteria.and(new Criteria(VALUEColumn, this.value, 0));
		return pkCriteria;
	}
	/**
	 * This attribute holds the list of columns which constitute the primary key.
	 */
	private static String[] pkColumns = {
		"AUTH_PARAM_ID", 
		"VALUE"	};
	/**
	 * This attribute holds the value of the column AUTH_PARAM_ID.
	 */
	private Long authParamId;
	/**
	 * This attribute holds the value of the column VALUE.
	 */
	private String value;
	/**
	 * This attribute holds the value of the column DISPLAY_NAME.
	 */
	private String displayName;
	/**
	 * This attribute is used for relational purposes.
	 */
	private User_Connector_Auth_Param authParamIdBean;
	/**
	 * This method is used to obtain the names of the primary key columns of this entity
	 * @return String[] - An array of columnNames.
	 * 
	 */
	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself. Changing its contents would change
		// isPrimaryKey for every caller.
		return pkColumns;
	}
	/**
	 * This method is used to check whether the column is primary key or not.
	 * @param keys - column name array
	 * @return boolean - whether or not the given key is a primary key
	 * 
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Every given name must be a primary key column, so a subset such as "VALUE" alone returns
		// true. No names at all also returns true. Matching is case-sensitive.
		for(int i=0;i<keys.length;i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * This attribute is used to get the details of this entity.
	 * @param columnName - The name of the column.
	 */
	public Object get(String columnName) {
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if("AUTH_PARAM_ID".equals(columnName)) {
			return this.getAuthParamId();
		} else if("VALUE".equals(columnName)) {
			return this.getValue();
		} else if("DISPLAY_NAME".equals(columnName)) {
			return this.getDisplayName();
		}
		return null;
	}
	/**
	 * This method is used to set the value for the column AUTH_PARAM_ID.
	 */
	public void setAuthParamId(Long authParamId) {
		this.authParamId = authParamId;
	}
	/**
	 * This method is used to obtain the value of the column AUTH_PARAM_ID.
	 * @return Long - The value of the column AUTH_PARAM_ID.
	 */
	public Long getAuthParamId() {
		return authParamId;
	}
	/**
	 * This method is used to set the value for the column VALUE.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * This method is used to obtain the value of the column VALUE.
	 * @return String - The value of the column VALUE.
	 */
	public String getValue() {
		return value;
	}
	/**
	 * This method is used to set the value for the column DISPLAY_NAME.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * This method is used to obtain the value of the column DISPLAY_NAME.
	 * @return String - The value of the column DISPLAY_NAME.
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * This method is used to set the bean for the relation on AUTH_PARAM_ID.
	 */
	public void setAuthParamIdBean(User_Connector_Auth_Param authParamIdBean) {
		this.authParamIdBean = authParamIdBean;
	}
	/**
	 * This method is used to obtain the bean for the relation on AUTH_PARAM_ID.
	 * @return User_Connector_Auth_Param
	 */
	public User_Connector_Auth_Param getAuthParamIdBean() {
		return this.authParamIdBean;
	}
	/**
	 * <p> This method returns a predicate matching the given primary key values.</p>
	 * @return Predicate - A predicate that is true when both AUTH_PARAM_ID and VALUE are equal.
	 */
	public static Predicate getPKPredicate(Long authParamId, String value) {
		// Both conditions must hold, giving at most one row per dataset since the two columns form
		// the primary key.
		return PredicateUtils.allPredicate(new Predicate[]{
			authParamIdEqual(authParamId), 
			valueEqual(value)
		});
	}
	/**
	 * <p> This method is used update this entity object with the specified row object.</p>
	 * @param row - The row object which has to be updated as this entity object.
	 * <code>
	 * 	update(EntityRow) - An alternate way to update this entity object.
	 * </code>
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored. A row from another table is rejected before any field changes.
		// All three columns are overwritten, so a column missing from the row becomes null.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAuthParamId((Long)row.get("AUTH_PARAM_ID"));
		this.setValue((String)row.get("VALUE"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
	}
	/**
	 * <p> This method is used update this entity object with the specified EntityRow object.</p>
	 * @param row - The EntityRow object which has to be updated as this entity object.
	 * <code>
	 * 	update(Row) - An alternate way to update this entity object
	 * </code>
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0, 1 and 2 follow the column order AUTH_PARAM_ID, VALUE, DISPLAY_NAME. When
			// the row is partial, only the columns it carries are overwritten.
			if(row.allColumnValuesPresent()) {
				this.setAuthParamId((Long)row.get(0));
				this.setValue((String)row.get(1));
				this.setDisplayName((String)row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setAuthParamId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setValue((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setDisplayName((String)row.get(2));
				}
			}
		}
	}
	/**
	 * This method is used to update the relations for this bean.
	 */
	public void updateRelations() {
		// When AUTH_PARAM_ID is set, parentDataSet must not be null. If AUTH_PARAM_ID is the
		// referenced table's primary key, the lookup goes by key; otherwise it uses a predicate
		// match.
		User_Connector_Auth_Param userConnectorParamOptionFkEntity = null;
		if(this.authParamId != null) {
			if(User_Connector_Auth_Param.isPrimaryKey("AUTH_PARAM_ID")) {
				User_Connector_Auth_Param.UserConnectorAuthParamEntityKey key = new User_Connector_Auth_Param.UserConnectorAuthParamEntityKey(this.authParamId);
				userConnectorParamOptionFkEntity = (User_Connector_Auth_Param)parentDataSet.getEntity("User_Connector_Auth_Param", key);
			}
			else {
				BeanPredicate userConnectorParamOptionFkPredicate = User_Connector_Auth_Param.authParamIdEqual(this.authParamId);
				userConnectorParamOptionFkEntity = (User_Connector_Auth_Param)parentDataSet.getEntity(userConnectorParamOptionFkPredicate);
			}
		}
		// If no referenced row is found, the existing bean and the relation index are left as they
		// are, not cleared.
		if(userConnectorParamOptionFkEntity != null) {
			this.setAuthParamIdBean(userConnectorParamOptionFkEntity);
			parentDataSet.updateRelationIndex(userConnectorParamOptionFkEntity, this, "AUTH_PARAM_ID");
		}
	}
	/**
	 * <p> This method is used to compare this object with the specified operator and value.</p>
	 * @param columnName - The column name.
	 * @param value - The value which should be compared with this object's value of the specified column.
	 * @param operator - An int value, specifying the type of comparison to be done.
	 * @return boolean - The result of the evaluation by applying the specified operator on the two values.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes are the ones the predicate factories below pass to BeanPredicate: 0
		// equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts with, 11 ends with,
		// 12 contains, 13 not contains. AUTH_PARAM_ID has no string operators (10 to 13). A value
		// of the wrong type throws ClassCastException.
		if("AUTH_PARAM_ID".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(this.getAuthParamId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getAuthParamId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAuthParamId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getAuthParamId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAuthParamId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getAuthParamId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getAuthParamId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getAuthParamId(), (Collection)value);
			}
		}
		else if("VALUE".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(this.getValue(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getValue(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getValue(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getValue(), (String)value);
				case 8:
				return BeanPredicateUtil.in(this.getValue(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getValue(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getValue(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getValue(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(this.getValue(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(this.getValue(), (String)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(this.getDisplayName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)value);
				case 8:
				return BeanPredicateUtil.in(this.getDisplayName(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(this.getDisplayName(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(this.getDisplayName(), (String)value);
			}
		}
		// Unknown columns, and operators not listed for a column (including 2 and 3), evaluate to
		// false rather than throwing.
		return false;
	}
	/**
	 * <p>
	 * This is the equals method[inherited from Object].</p>
	 * @param object - The Object to be compared with.
	 * @return boolean - The status of equality.
	 */
	public boolean equals(Object object) {
		// Equality uses only the primary key columns AUTH_PARAM_ID and VALUE, so DISPLAY_NAME is
		// ignored. Two nulls count as equal. This must stay in step with hashCode, which sums the
		// same two columns.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof User_Connector_Param_Option)) {
			return false;
		}
		User_Connector_Param_Option passedUser_Connector_Param_Option = (User_Connector_Param_Option)object;
		boolean isPassedAuthParamIdNull = passedUser_Connector_Param_Option.getAuthParamId() == null;
		boolean isThisAuthParamIdNull = this.authParamId == null;
		if((!isPassedAuthParamIdNull && !isThisAuthParamIdNull)) {
			if(!passedUser_Connector_Param_Option.getAuthParamId().equals(this.authParamId)) {
				return false;
			}
		}
		else if(isPassedAuthParamIdNull != isThisAuthParamIdNull) {
			return false;			
		}
		boolean isPassedValueNull = passedUser_Connector_Param_Option.getValue() == null;
		boolean isThisValueNull = this.value == null;
		if((!isPassedValueNull && !isThisValueNull)) {
			if(!passedUser_Connector_Param_Option.getValue().equals(this.value)) {
				return false;
			}
		}
		else if(isPassedValueNull != isThisValueNull) {
			return false;			
		}
		return true;
	}
	/**
	 * <p>This is the hashCode method[inherited from Object].</p>
	 * @return int
	 */
	public int hashCode() {
		// The hash is computed on first call and then kept, and no setter resets it. Set
		// AUTH_PARAM_ID and VALUE before the object goes into a hash-based collection. Example:
		// authParamId 5 and value "a" give -1 + 5 + 97 = 101, the same as the entity key built
		// from those values. With both null it stays -1 and the sum is simply redone on each call.
		if (hashCode == -1) {
			if (this.authParamId != null) {
				this.hashCode += this.authParamId.hashCode();
			}
			if (this.value != null) {
				this.hashCode += this.value.hashCode();
			}
		}
		return hashCode;
	}
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("AUTH_PARAM_ID");
		sb.append(equal);
		sb.append(this.getAuthParamId());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(this.getValue());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each column is written as a marker byte, 'p' when null and 's' when present, followed by the
	 * value if present. The order AUTH_PARAM_ID, VALUE, DISPLAY_NAME must match readExternal
	 * exactly. writeUTF fails with UTFDataFormatException for strings whose modified UTF-8 form
	 * exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.authParamId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.authParamId);
		}
		if(this.value == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.value);
		}
		if(this.displayName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
	}
	/**
	 * Any marker other than 'p' is read as a present value. The parent dataset and the related
	 * bean are not part of the stream. The hash starts at -1 again because Externalizable builds
	 * the object with the public no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.authParamId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.value = in.readUTF();
		}
		if(in.readByte() != 'p') {
			this.displayName = in.readUTF();
		}
	}
	//Predicate Based Methods
	/**
	 * This method is used for getting the predicate for authParamId Equal To operator.
	*/
	public static BeanPredicate authParamIdEqual(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 0);
	}
	/**
	 * This method is used for getting the predicate for authParamId Greater Than Equal operator.
	*/
	public static BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 4);
	}
	/**
	 * This method is used for getting the predicate for authParamId Greater Than operator.
	*/
	public static BeanPredicate authParamIdGreaterThan(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 5);
	}
	/**
	 * This method is used for getting the predicate for authParamId In operator.
	*/
	public static BeanPredicate authParamIdIn(List<Long> authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 8);
	}
	/**
	 * This method is used for getting the predicate for authParamId Less Than Equal operator.
	*/
	public static BeanPredicate authParamIdLessThanOrEqual(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 6);
	}
	/**
	 * This method is used for getting the predicate for authParamId Less Than operator.
	*/
	public static BeanPredicate authParamIdLessThan(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 7);
	}
	/**
	 * This method is used for getting the predicate for authParamId Not Equal operator.
	*/
	public static BeanPredicate authParamIdNotEqual(Long authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 1);
	}
	/**
	 * This method is used for getting the predicate for authParamId Not In operator.
	*/
	public static BeanPredicate authParamIdNotIn(List<Long> authParamId) {
		return new BeanPredicate("User_Connector_Param_Option", "AUTH_PARAM_ID", authParamId, 9);
	}
	/**
	 * This method is used for getting the predicate for value Contains operator.
	*/
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 12);
	}
	/**
	 * This method is used for getting the predicate for value Ends With operator.
	*/
	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 11);
	}
	/**
	 * This method is used for getting the predicate for value Not Contains operator.
	*/
	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 13);
	}
	/**
	 * This method is used for getting the predicate for value Starts With operator.
	*/
	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 10);
	}
	/**
	 * This method is used for getting the predicate for value Equal operator.
	*/
	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 0);
	}
	/**
	 * This method is used for getting the predicate for value In operator.
	*/
	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 8);
	}
	/**
	 * This method is used for getting the predicate for value Not Equal operator.
	*/
	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 1);
	}
	/**
	 * This method is used for getting the predicate for value Not In operator.
	*/
	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("User_Connector_Param_Option", "VALUE", value, 9);
	}
	/**
	 * This method is used for getting the predicate for displayName Contains operator.
	*/
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 12);
	}
	/**
	 * This method is used for getting the predicate for displayName Ends With operator.
	*/
	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 11);
	}
	/**
	 * This method is used for getting the predicate for displayName Not Contains operator.
	*/
	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 13);
	}
	/**
	 * This method is used for getting the predicate for displayName Starts With operator.
	*/
	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 10);
	}
	/**
	 * This method is used for getting the predicate for displayName Equal operator.
	*/
	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 0);
	}
	/**
	 * This method is used for getting the predicate for displayName In operator.
	*/
	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 8);
	}
	/**
	 * This method is used for getting the predicate for displayName Not Equal operator.
	*/
	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 1);
	}
	/**
	 * This method is used for getting the predicate for displayName Not In operator.
	*/
	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("User_Connector_Param_Option", "DISPLAY_NAME", displayName, 9);
	}
	/**
	 * This method is used for getting the Join on AUTH_PARAM_ID.
	 * @param joinType - Type of the join
	 * @return Join
	 */
	public static Join getAuthParamIdJoin(int joinType) {
		String[] baseColumns = {
			"AUTH_PARAM_ID"
		};
		String[] refColumns = {
			"AUTH_PARAM_ID"
		};
		// User_Connector_Auth_Param is the base table and this table the referencing one, both
		// joined on AUTH_PARAM_ID.
		return new Join("User_Connector_Auth_Param", "User_Connector_Param_Option", baseColumns, refColumns, joinType);
	}
	/**
	 * This method is used for getting the Reversed Join on AUTH_PARAM_ID.
	 * @param joinType - Type of the join
	 * @return Join
	 */
	public static Join getReversedAuthParamIdJoin(int joinType) {
		String[] refColumns = {
			"AUTH_PARAM_ID"
		};
		String[] baseColumns = {
			"AUTH_PARAM_ID"
		};
		// Same columns with the roles swapped, so this table is the base.
		return new Join("User_Connector_Param_Option", "User_Connector_Auth_Param", baseColumns, refColumns, joinType);
	}
	/**
	 * This method is used for getting the Join on AUTH_PARAM_ID.
	 * @param joinType - Type of the join
	 * @param baseTableAlias - The value for the basetable alias
	 * @param refTableAlias - The value for the reftable alias
	 * @return Join
	 */
	public static Join getAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {
			"AUTH_PARAM_ID"
		};
		String[] refColumns = {
			"AUTH_PARAM_ID"
		};
		// A null or empty alias means the table is used without an alias.
		Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("User_Connector_Auth_Param") : new Table("User_Connector_Auth_Param", baseTableAlias));
		Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("User_Connector_Param_Option") : new Table("User_Connector_Param_Option", refTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * This method is used for getting the Reversed Join on AUTH_PARAM_ID.
	 * @param joinType - Type of the join
	 * @param baseTableAlias - The value for the basetable alias
	 * @param refTableAlias - The value for the reftable alias
	 * @return Join
	 */
	public static Join getReversedAuthParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {
			"AUTH_PARAM_ID"
		};
		String[] baseColumns = {
			"AUTH_PARAM_ID"
		};
		// Here the alias arguments follow the swapped roles: refTableAlias names
		// User_Connector_Auth_Param and baseTableAlias names this table.
		Table refTable = (((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("User_Connector_Auth_Param") : new Table("User_Connector_Auth_Param", refTableAlias));
		Table baseTable = (((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("User_Connector_Param_Option") : new Table("User_Connector_Param_Option", baseTableAlias));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
