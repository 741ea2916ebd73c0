/*
 * Maps one row of the Mail_Server_Settings table onto an object holding nine column values. It
 * loads values from a persistence Row or an EntityRow through update, returns them by column name
 * through get, and writes or reads a compact binary form through Externalizable. Identity rests on
 * the id column alone: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
 * use only that value. Static factories build BeanPredicate filters tagged with numeric comparator
 * codes, and evaluate applies those same codes to this object's values through BeanPredicateUtil.
 * The column order is the same everywhere: positions 0 to 8 in the EntityRow update, the field
 * order in the serialized stream, and the order in toString.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * The persistent class for the "Mail_Server_Settings" database table.
 */
@SuppressWarnings({"serial","unused"})
public class Mail_Server_Settings implements Entity, Externalizable {
	// Serialization still checks this value against the class descriptor in the stream, so
	// changing it makes streams written before the change fail to read back.
	static final long serialVersionUID = -767491925L; 

	// Cached hash code, where -1 means not yet computed. Every constructor resets it to -1, and
	// hashCode fills it lazily from the id.
	private int hashCode=-1; 


	// The dataset that owns this entity. writeExternal does not write it, so a deserialized
	// instance has it null until setParentDataSet is called.
	private EntityDataSet parentDataSet;


	/** Default Constructor */
	public Mail_Server_Settings() {
		// The no-argument constructor is the one Externalizable deserialization invokes, so this
		// reset is what leaves the hash cache empty before readExternal fills the fields.
		this.hashCode=-1;
	}

	/**
	 * Constructor 
	 * @param parentDataSet - Reference to the parent EntityDataSet
	 */ 
	public Mail_Server_Settings(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	// Copies each column value from the source into a new entity bound to the given dataset. The
	// hash cache is reset rather than copied, so the copy computes its own value from the copied
	// id.
	public Mail_Server_Settings(EntityDataSet parentDataSet, Mail_Server_Settings mailServerSettings) {
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.mailServerSettingsId = mailServerSettings.getMailServerSettingsId();
		this.serverAddress = mailServerSettings.getServerAddress();
		this.portNumber = mailServerSettings.getPortNumber();
		this.timeout = mailServerSettings.getTimeout();
		this.fromEmailAddress = mailServerSettings.getFromEmailAddress();
		this.toEmailAddress = mailServerSettings.getToEmailAddress();
		this.username = mailServerSettings.getUsername();
		this.password = mailServerSettings.getPassword();
		this.secureConnectionProtocol = mailServerSettings.getSecureConnectionProtocol();
	}


	// Value-type key built only from the id. Because the field is a primitive int, getPrimaryKey
	// needs a non-null id: a null Integer fails with a NullPointerException when it is unboxed
	// into this key.
	public static class MailServerSettingsEntityKey implements EntityKey{

		private final int mailServerSettingsId;

		private final int hashCode;

		public MailServerSettingsEntityKey(int mailServerSettingsId) { 
			this.mailServerSettingsId = mailServerSettingsId;
			// Integer.hashCode returns the int itself, so the key for id 42 hashes to 42. The
			// result is computed once here because the field is final.
			this.hashCode = Integer.hashCode(mailServerSettingsId);
		} 

		public boolean equals(Object object) {
			if(this == object) return true;

			// An exact class match is required, so a subclass instance is never equal to this key
			// even when the ids match.
			if (object == null || getClass() != object.getClass()) return false;
			Mail_Server_Settings.MailServerSettingsEntityKey passedEntityKey = (Mail_Server_Settings.MailServerSettingsEntityKey) object;
			if(this.mailServerSettingsId != passedEntityKey.mailServerSettingsId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashCode; 
		}

		/**
		 * Renders only the id in brackets, for example "[5]" for id 5.
		 */
		public String toString() {
			StringBuilder returnStringBuilder = new StringBuilder();
			returnStringBuilder.append("[");
			returnStringBuilder.append(this.mailServerSettingsId);
			returnStringBuilder.append("]");

			return returnStringBuilder.toString();	
		}
	}

	// Builds the copy through the copy constructor, so the result shares the column values but
	// belongs to the dataset passed in.
	public Entity getCopy(EntityDataSet parentDataSet) {
		Mail_Server_Settings mail_Server_Settings = new Mail_Server_Settings(parentDataSet, this);
		return mail_Server_Settings;
	}

	public String getTableNameInDataBase() { 
		return "Mail_Server_Settings";
	} 

	/**
	 * Get the parent EntityDataSet
	 * @return parentDataSet
	 */
	public EntityDataSet getParentDataSet() { 
		return this.parentDataSet;
	} 

	/**
	 * Set the Parent EntityDataSet
	 * @param parentDataSet
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {  
		this.parentDataSet = parentDataSet;
	} 

	// A new key is built on each call; two keys built for the same id are equal and have the same
	// hash.
	public EntityKey getPrimaryKey() {
		return new MailServerSettingsEntityKey(this.mailServerSettingsId);
	}

	// Returns a Row that carries only the primary key column, which identifies this record without
	// its other values.
	public Row getRowWithPK() {
		Row row = new Row("Mail_Server_Settings");
		row.set("MAIL_SERVER_SETTINGS_ID", this.mailServerSettingsId);
		return row;
	}

	/**
	 * Get the Primary key criteria of the current object
	 * @return Criteria.
	 ***/ 
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column MAIL_SERVER_SETTINGS_IDColumn = new Column("Mail_Server_Settings","MAIL_SERVER_SETTINGS_ID");
		// Matches the id column against this entity's id, using the same comparator code 0 that
		// the equality predicates and evaluate use.
		pkCriteria = new Criteria(MAIL_SERVER_SETTINGS_IDColumn ,this. mailServerSettingsId ,0);
		return pkCriteria;
	}
	// The single primary key column. The array is shared by every instance, and getPKColumnDetails
	// hands out this same array.
	private static String[] pkColumns = new String[]{"MAIL_SERVER_SETTINGS_ID"};
	// The only field used for identity. Equality, hashing, the key, the key row and the key
	// criteria all read it.
	private Integer mailServerSettingsId;
	private String serverAddress;
	private Integer portNumber;
	private Long timeout;
	private String fromEmailAddress;
	private String toEmailAddress;
	private String username;
	// toString masks this value, but writeExternal writes it as plain UTF text, and get and
	// evaluate use the real value.
	private String password;
	private String secureConnectionProtocol;


	// Returns the static array itself rather than a copy, so a caller that writes into it changes
	// what isPrimaryKey accepts for every instance.
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	// Returns true only when every name passed is a primary key column; the check is
	// case-sensitive and uses String equality. For example, ("MAIL_SERVER_SETTINGS_ID") gives true
	// and ("MAIL_SERVER_SETTINGS_ID", "PORT_NUMBER") gives false. A call with no arguments gives
	// true because the loop never runs, and a null array throws a NullPointerException on its
	// length.
	public static boolean isPrimaryKey(String... column) {

		for(int i = 0; i < column.length; i++) {
			if(!ArrayUtils.contains(pkColumns,column[i])) {
				return false;
			}   
		}
		return true;
	}


	// Looks up a value by its exact, upper-case column name. An unknown name or a null name
	// returns null, the same result as a known column whose value is null, so callers cannot tell
	// the two cases apart from the return value.
	public Object get(String columnName) {
		if("MAIL_SERVER_SETTINGS_ID".equals(columnName))
			return this.getMailServerSettingsId();
		else if("SERVER_ADDRESS".equals(columnName))
			return this.getServerAddress();
		else if("PORT_NUMBER".equals(columnName))
			return this.getPortNumber();
		else if("TIMEOUT".equals(columnName))
			return this.getTimeout();
		else if("FROM_EMAIL_ADDRESS".equals(columnName))
			return this.getFromEmailAddress();
		else if("TO_EMAIL_ADDRESS".equals(columnName))
			return this.getToEmailAddress();
		else if("USERNAME".equals(columnName))
			return this.getUsername();
		else if("PASSWORD".equals(columnName))
			return this.getPassword();
		else if("SECURE_CONNECTION_PROTOCOL".equals(columnName))
			return this.getSecureConnectionProtocol();
		else
			return null;
	}


	// This setter does not touch the hash cache. Once hashCode has run with a non-null id, the
	// cached value stays as it was after the id changes.
	public void setMailServerSettingsId (Integer mailServerSettingsId) { 
		this.mailServerSettingsId = mailServerSettingsId;
	}

	public Integer getMailServerSettingsId() { 
		return this.mailServerSettingsId;
	}

	public void setServerAddress (String serverAddress) { 
		this.serverAddress = serverAddress;
	}

	public String getServerAddress() { 
		return this.serverAddress;
	}

	public void setPortNumber (Integer portNumber) { 
		this.portNumber = portNumber;
	}

	public Integer getPortNumber() { 
		return this.portNumber;
	}

	public void setTimeout (Long timeout) { 
		this.timeout = timeout;
	}

	public Long getTimeout() { 
		return this.timeout;
	}

	public void setFromEmailAddress (String fromEmailAddress) { 
		this.fromEmailAddress = fromEmailAddress;
	}

	public String getFromEmailAddress() { 
		return this.fromEmailAddress;
	}

	public void setToEmailAddress (String toEmailAddress) { 
		this.toEmailAddress = toEmailAddress;
	}

	public String getToEmailAddress() { 
		return this.toEmailAddress;
	}

	public void setUsername (String username) { 
		this.username = username;
	}

	public String getUsername() { 
		return this.username;
	}

	public void setPassword (String password) { 
		this.password = password;
	}

	public String getPassword() { 
		return this.password;
	}

	public void setSecureConnectionProtocol (String secureConnectionProtocol) { 
		this.secureConnectionProtocol = secureConnectionProtocol;
	}

	public String getSecureConnectionProtocol() { 
		return this.secureConnectionProtocol;
	}



	// Wraps the single id-equality predicate from mailServerSettingsIdEqual in
	// PredicateUtils.allPredicate. The result selects entities whose id equals the given value.
	public static Predicate getPKPredicate(Integer mailServerSettingsId) {
		Predicate pkPredicate =  PredicateUtils.allPredicate(new Predicate[]{mailServerSettingsIdEqual(mailServerSettingsId)});
		return pkPredicate;
	}



	// Overwrites all nine fields from the row by column name. A null row is a no-op that leaves
	// the entity unchanged. A row from another table raises IllegalArgumentException before any
	// field is touched. Each value must already have the Java type the cast expects: Integer for
	// the id and port, Long for the timeout and String for the rest. Any other type throws
	// ClassCastException, and fields set before the failing one keep their new values.
	public void update(Row row) throws DataAccessException,IllegalArgumentException{    
		if(row == null) {
			return;
		}
		// The row's original table name must equal the table name exactly, including case.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setMailServerSettingsId((Integer)row.get("MAIL_SERVER_SETTINGS_ID"));
		setServerAddress((String)row.get("SERVER_ADDRESS"));
		setPortNumber((Integer)row.get("PORT_NUMBER"));
		setTimeout((Long)row.get("TIMEOUT"));
		setFromEmailAddress((String)row.get("FROM_EMAIL_ADDRESS"));
		setToEmailAddress((String)row.get("TO_EMAIL_ADDRESS"));
		setUsername((String)row.get("USERNAME"));
		setPassword((String)row.get("PASSWORD"));
		setSecureConnectionProtocol((String)row.get("SECURE_CONNECTION_PROTOCOL"));
	}

	// Reads values by position, from 0 for the id to 8 for the secure connection protocol. This
	// order must stay in step with the order of the EntityRow's columns. A null row is ignored,
	// and a row from another table throws IllegalArgumentException even though only SQLException
	// is declared.
	public void update(EntityRow row) throws SQLException {
		if(row!=null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all nine fields are assigned at once. Otherwise, only
			// the columns the row reports as present are copied, and the remaining fields keep
			// their earlier values, which allows partial updates.
			if(row.allColumnValuesPresent()){
				setMailServerSettingsId((Integer) row.get(0));
				setServerAddress((String) row.get(1));
				setPortNumber((Integer) row.get(2));
				setTimeout((Long) row.get(3));
				setFromEmailAddress((String) row.get(4));
				setToEmailAddress((String) row.get(5));
				setUsername((String) row.get(6));
				setPassword((String) row.get(7));
				setSecureConnectionProtocol((String) row.get(8));
			}

			else {
				// Each position is checked on its own. A row that holds only positions 2 and 3,
				// for example, updates just the port number and the timeout.
				if(row.isColumnValuePresent(0)) {
					setMailServerSettingsId((Integer) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setServerAddress((String) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setPortNumber((Integer) row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setTimeout((Long) row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					setFromEmailAddress((String) row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					setToEmailAddress((String) row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					setUsername((String) row.get(6));
				}
				if(row.isColumnValuePresent(7)) {
					setPassword((String) row.get(7));
				}
				if(row.isColumnValuePresent(8)) {
					setSecureConnectionProtocol((String) row.get(8));
				}
			}
		}
	}

	public void updateRelations() {
	}



	// Dispatches first on the column name and then on the comparator code, comparing this entity's
	// value with the given object through BeanPredicateUtil. Codes 0 and 1 pass the object
	// unchanged. Codes 4 to 7 cast it to the column's Java type, and codes 8 and 9 cast it to a
	// Collection, so a mismatched type throws ClassCastException. Any unknown column, any code
	// with no case, or a code one column lacks falls through to false.
	public boolean evaluate(String columnName, Object object, int comparator) {
		// Numeric columns such as this one handle only codes 0, 1 and 4 to 9. A call like
		// evaluate("MAIL_SERVER_SETTINGS_ID", 3, 10) finds no case and returns false.
		if("MAIL_SERVER_SETTINGS_ID".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getMailServerSettingsId(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getMailServerSettingsId(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getMailServerSettingsId(), (Integer) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getMailServerSettingsId(), (Integer) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getMailServerSettingsId(), (Integer) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getMailServerSettingsId(), (Integer) object));

			case 8:
				return (BeanPredicateUtil.in(this.getMailServerSettingsId(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getMailServerSettingsId(), (Collection<?>) object));

			}
		}

		else if("SERVER_ADDRESS".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getServerAddress(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getServerAddress(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getServerAddress(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getServerAddress(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getServerAddress(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getServerAddress(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getServerAddress(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getServerAddress(), (Collection<?>) object));

			// Codes 10 to 13 exist only for the String columns, and each one casts the object to
			// String.
			case 10:
				return (BeanPredicateUtil.startsWith(this.getServerAddress(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getServerAddress(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getServerAddress(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getServerAddress(), (String) object));

			}
		}

		else if("PORT_NUMBER".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getPortNumber(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getPortNumber(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getPortNumber(), (Integer) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getPortNumber(), (Integer) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getPortNumber(), (Integer) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getPortNumber(), (Integer) object));

			case 8:
				return (BeanPredicateUtil.in(this.getPortNumber(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getPortNumber(), (Collection<?>) object));

			}
		}

		else if("TIMEOUT".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getTimeout(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getTimeout(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getTimeout(), (Long) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getTimeout(), (Long) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getTimeout(), (Long) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getTimeout(), (Long) object));

			case 8:
				return (BeanPredicateUtil.in(this.getTimeout(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getTimeout(), (Collection<?>) object));

			}
		}

		else if("FROM_EMAIL_ADDRESS".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getFromEmailAddress(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getFromEmailAddress(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getFromEmailAddress(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getFromEmailAddress(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getFromEmailAddress(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getFromEmailAddress(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getFromEmailAddress(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getFromEmailAddress(), (Collection<?>) object));

			case 10:
				return (BeanPredicateUtil.startsWith(this.getFromEmailAddress(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getFromEmailAddress(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getFromEmailAddress(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getFromEmailAddress(), (String) object));

			}
		}

		else if("TO_EMAIL_ADDRESS".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getToEmailAddress(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getToEmailAddress(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getToEmailAddress(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getToEmailAddress(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getToEmailAddress(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getToEmailAddress(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getToEmailAddress(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getToEmailAddress(), (Collection<?>) object));

			case 10:
				return (BeanPredicateUtil.startsWith(this.getToEmailAddress(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getToEmailAddress(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getToEmailAddress(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getToEmailAddress(), (String) object));

			}
		}

		else if("USERNAME".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getUsername(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getUsername(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getUsername(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getUsername(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getUsername(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getUsername(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getUsername(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getUsername(), (Collection<?>) object));

			case 10:
				return (BeanPredicateUtil.startsWith(this.getUsername(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getUsername(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getUsername(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getUsername(), (String) object));

			}
		}

		else if("PASSWORD".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getPassword(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getPassword(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getPassword(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getPassword(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getPassword(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getPassword(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getPassword(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getPassword(), (Collection<?>) object));

			case 10:
				return (BeanPredicateUtil.startsWith(this.getPassword(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getPassword(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getPassword(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getPassword(), (String) object));

			}
		}

		else if("SECURE_CONNECTION_PROTOCOL".equals(columnName)) { 
			switch(comparator) {
			case 0:
				return (BeanPredicateUtil.equal(this.getSecureConnectionProtocol(), object));

			case 1:
				return (BeanPredicateUtil.notEqual(this.getSecureConnectionProtocol(), object));

			case 4:
				return (BeanPredicateUtil.greaterThanOrEqual(this.getSecureConnectionProtocol(), (String) object));

			case 5:
				return (BeanPredicateUtil.greaterThan(this.getSecureConnectionProtocol(), (String) object));

			case 6:
				return (BeanPredicateUtil.lessThanOrEqual(this.getSecureConnectionProtocol(), (String) object));

			case 7:
				return (BeanPredicateUtil.lessThan(this.getSecureConnectionProtocol(), (String) object));

			case 8:
				return (BeanPredicateUtil.in(this.getSecureConnectionProtocol(), (Collection<?>) object));

			case 9:
				return (BeanPredicateUtil.notIn(this.getSecureConnectionProtocol(), (Collection<?>) object));

			case 10:
				return (BeanPredicateUtil.startsWith(this.getSecureConnectionProtocol(), (String) object));

			case 11:
				return (BeanPredicateUtil.endsWith(this.getSecureConnectionProtocol(), (String) object));

			case 12:
				return (BeanPredicateUtil.contains(this.getSecureConnectionProtocol(), (String) object));

			case 13:
				return (BeanPredicateUtil.notContains(this.getSecureConnectionProtocol(), (String) object));

			}
		}

		// This is reached both for an unmatched column name and for a comparator code with no case
		// under a matched column, so a false result does not tell a failed comparison apart from
		// an unsupported request.
		return false;
	}



	// Equality compares only the id. Two entities with the same id are equal even if every other
	// column differs, and two entities that both have a null id are also equal. An entity with a
	// null id never equals one that has an id.
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if (!(object instanceof Mail_Server_Settings)) {
			return false;
		}
		Mail_Server_Settings passedMail_Server_Settings = (Mail_Server_Settings) object;
		// The passed object's id is read through its getter while this object's field is read
		// directly. A subclass that overrides the getter can therefore change the outcome.
		boolean isPassedMailServerSettingsIdNull = passedMail_Server_Settings.getMailServerSettingsId() == null;
		boolean isThisMailServerSettingsIdNull = this.mailServerSettingsId == null;
		if(!(isPassedMailServerSettingsIdNull || isThisMailServerSettingsIdNull)) {
			if(!passedMail_Server_Settings.getMailServerSettingsId().equals(this.mailServerSettingsId)){
				return false;
			}
		}
		else if(isPassedMailServerSettingsIdNull != isThisMailServerSettingsIdNull){
			return false;
		}
		return true;
	}

	// Computes the hash as -1 plus the id's hash and caches it, so id 42 gives 41. A null id
	// leaves the hash at -1, which keeps it consistent with equals for id-less entities. Id 0 also
	// gives -1, so that value is recomputed on each call but stays the same.
	public int hashCode(){ 
		// The guard lets the addition run only while the cache holds -1, so later calls return the
		// stored value instead of adding the id's hash again.
		if(this.hashCode == -1 && this.mailServerSettingsId != null ) {
			this.hashCode += this.mailServerSettingsId.hashCode();
		}
		return this.hashCode;
	}


	// Lists the table name and then every column as NAME=value, separated by commas. For example,
	// id 3 with every other column null renders as
	// Mail_Server_Settings={MAIL_SERVER_SETTINGS_ID=3,SERVER_ADDRESS=null,... with the remaining
	// columns also shown as null.
	public String toString() {
		String equal = "=";
		String comma = ",";

		StringBuilder returnStringBuilder = new StringBuilder();

		returnStringBuilder.append(this.getTableNameInDataBase());
		returnStringBuilder.append(equal);
		returnStringBuilder.append("{");
		returnStringBuilder.append("MAIL_SERVER_SETTINGS_ID");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getMailServerSettingsId());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("SERVER_ADDRESS");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getServerAddress());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("PORT_NUMBER");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getPortNumber());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("TIMEOUT");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getTimeout());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("FROM_EMAIL_ADDRESS");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getFromEmailAddress());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("TO_EMAIL_ADDRESS");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getToEmailAddress());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("USERNAME");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getUsername());
		returnStringBuilder.append(comma);
		returnStringBuilder.append("PASSWORD");
		returnStringBuilder.append(equal);
		// A non-null password is always shown as four asterisks, whatever its length, and a null
		// password prints as "null". This keeps the value out of logs that use toString.
		returnStringBuilder.append(this.getPassword() == null ? null : "****");
		returnStringBuilder.append(comma);
		returnStringBuilder.append("SECURE_CONNECTION_PROTOCOL");
		returnStringBuilder.append(equal);
		returnStringBuilder.append(this.getSecureConnectionProtocol());
		returnStringBuilder.append("}");

		return returnStringBuilder.toString();
	}



	// Writes each field in column order, preceded by a one-byte marker: 'p' when the field is
	// null, or 's' followed by the value. For example, an entity with id 7 and every other column
	// null writes the 's' marker, the 4-byte int 7, and eight 'p' markers, which is 13 bytes in
	// all. readExternal depends on this exact order. The parent dataset and the hash cache are not
	// written.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Null fields write only the marker byte, with no value after it. This lets readExternal
		// tell null from a present value without a separate length or flag.
		if(mailServerSettingsId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(mailServerSettingsId);
		}
		if(serverAddress == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 encoding is
			// longer than 65535 bytes, so very long values cannot be serialized this way.
			out.writeUTF(serverAddress);
		}
		if(portNumber == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(portNumber);
		}
		if(timeout == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(timeout);
		}
		if(fromEmailAddress == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(fromEmailAddress);
		}
		if(toEmailAddress == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(toEmailAddress);
		}
		if(username == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(username);
		}
		if(password == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(password);
		}
		if(secureConnectionProtocol == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(secureConnectionProtocol);
		}
	}

	// Reads the fields back in the order writeExternal wrote them, one marker byte per field. Any
	// marker other than 'p' is taken to mean that a value follows. A field whose marker is 'p' is
	// not assigned, so it keeps the null left by the no-argument constructor.
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Each readByte consumes the marker even when no value follows. Skipping one would shift
		// every later read and misalign the whole stream.
		if(in.readByte() != 'p') {
			mailServerSettingsId = in.readInt();
		}
		if(in.readByte() != 'p') {
			serverAddress = in.readUTF();
		}
		if(in.readByte() != 'p') {
			portNumber = in.readInt();
		}
		if(in.readByte() != 'p') {
			timeout = in.readLong();
		}
		if(in.readByte() != 'p') {
			fromEmailAddress = in.readUTF();
		}
		if(in.readByte() != 'p') {
			toEmailAddress = in.readUTF();
		}
		if(in.readByte() != 'p') {
			username = in.readUTF();
		}
		if(in.readByte() != 'p') {
			password = in.readUTF();
		}
		if(in.readByte() != 'p') {
			secureConnectionProtocol = in.readUTF();
		}

	}




	// Each factory tags the table and column with the same comparator code that evaluate
	// dispatches on. Here 0 pairs with the equality case, and the other id factories use 1 and 4
	// to 9. A factory and its matching case in evaluate must change together.
	public static BeanPredicate mailServerSettingsIdEqual(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 0);
	}

	public static BeanPredicate mailServerSettingsIdGreaterThanOrEqual(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 4);
	}

	public static BeanPredicate mailServerSettingsIdGreaterThan(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 5);
	}

	// The In and NotIn factories take a List, which satisfies the Collection cast in cases 8 and 9
	// of evaluate.
	public static BeanPredicate mailServerSettingsIdIn(List<Integer> mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 8);
	}

	public static BeanPredicate mailServerSettingsIdLessThanOrEqual(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 6);
	}

	public static BeanPredicate mailServerSettingsIdLessThan(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 7);
	}

	public static BeanPredicate mailServerSettingsIdNotEqual(Integer mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 1);
	}

	public static BeanPredicate mailServerSettingsIdNotIn(List<Integer> mailServerSettingsId) {
		return new BeanPredicate("Mail_Server_Settings", "MAIL_SERVER_SETTINGS_ID", mailServerSettingsId, 9);
	}



	// The String columns get factories for codes 10 to 13 and for 0, 1, 8 and 9, but none for 4 to
	// 7, even though evaluate handles those ordering codes for strings.
	public static BeanPredicate serverAddressContains(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 12);
	}

	public static BeanPredicate serverAddressEndsWith(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 11);
	}

	public static BeanPredicate serverAddressNotContains(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 13);
	}

	public static BeanPredicate serverAddressStartsWith(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 10);
	}


	public static BeanPredicate serverAddressEqual(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 0);
	}

	public static BeanPredicate serverAddressIn(List<String> serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 8);
	}

	public static BeanPredicate serverAddressNotEqual(String serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 1);
	}

	public static BeanPredicate serverAddressNotIn(List<String> serverAddress) {
		return new BeanPredicate("Mail_Server_Settings", "SERVER_ADDRESS", serverAddress, 9);
	}



	// The port column offers the same eight codes as the id: 0, 1 and 4 to 9, with no
	// text-matching factories.
	public static BeanPredicate portNumberEqual(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 0);
	}

	public static BeanPredicate portNumberGreaterThanOrEqual(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 4);
	}

	public static BeanPredicate portNumberGreaterThan(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 5);
	}

	public static BeanPredicate portNumberIn(List<Integer> portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 8);
	}

	public static BeanPredicate portNumberLessThanOrEqual(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 6);
	}

	public static BeanPredicate portNumberLessThan(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 7);
	}

	public static BeanPredicate portNumberNotEqual(Integer portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 1);
	}

	public static BeanPredicate portNumberNotIn(List<Integer> portNumber) {
		return new BeanPredicate("Mail_Server_Settings", "PORT_NUMBER", portNumber, 9);
	}



	// The timeout factories take Long values, which match the Long casts that evaluate applies to
	// this column.
	public static BeanPredicate timeoutEqual(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 0);
	}

	public static BeanPredicate timeoutGreaterThanOrEqual(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 4);
	}

	public static BeanPredicate timeoutGreaterThan(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 5);
	}

	public static BeanPredicate timeoutIn(List<Long> timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 8);
	}

	public static BeanPredicate timeoutLessThanOrEqual(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 6);
	}

	public static BeanPredicate timeoutLessThan(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 7);
	}

	public static BeanPredicate timeoutNotEqual(Long timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 1);
	}

	public static BeanPredicate timeoutNotIn(List<Long> timeout) {
		return new BeanPredicate("Mail_Server_Settings", "TIMEOUT", timeout, 9);
	}



	// The sender-address factories cover the same eight codes as the other String columns.
	public static BeanPredicate fromEmailAddressContains(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 12);
	}

	public static BeanPredicate fromEmailAddressEndsWith(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 11);
	}

	public static BeanPredicate fromEmailAddressNotContains(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 13);
	}

	public static BeanPredicate fromEmailAddressStartsWith(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 10);
	}


	public static BeanPredicate fromEmailAddressEqual(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 0);
	}

	public static BeanPredicate fromEmailAddressIn(List<String> fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 8);
	}

	public static BeanPredicate fromEmailAddressNotEqual(String fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 1);
	}

	public static BeanPredicate fromEmailAddressNotIn(List<String> fromEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "FROM_EMAIL_ADDRESS", fromEmailAddress, 9);
	}



	public static BeanPredicate toEmailAddressContains(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 12);
	}

	public static BeanPredicate toEmailAddressEndsWith(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 11);
	}

	public static BeanPredicate toEmailAddressNotContains(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 13);
	}

	public static BeanPredicate toEmailAddressStartsWith(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 10);
	}


	public static BeanPredicate toEmailAddressEqual(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 0);
	}

	public static BeanPredicate toEmailAddressIn(List<String> toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 8);
	}

	public static BeanPredicate toEmailAddressNotEqual(String toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 1);
	}

	public static BeanPredicate toEmailAddressNotIn(List<String> toEmailAddress) {
		return new BeanPredicate("Mail_Server_Settings", "TO_EMAIL_ADDRESS", toEmailAddress, 9);
	}



	public static BeanPredicate usernameContains(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 12);
	}

	public static BeanPredicate usernameEndsWith(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 11);
	}

	public static BeanPredicate usernameNotContains(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 13);
	}

	public static BeanPredicate usernameStartsWith(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 10);
	}


	public static BeanPredicate usernameEqual(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 0);
	}

	public static BeanPredicate usernameIn(List<String> username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 8);
	}

	public static BeanPredicate usernameNotEqual(String username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 1);
	}

	public static BeanPredicate usernameNotIn(List<String> username) {
		return new BeanPredicate("Mail_Server_Settings", "USERNAME", username, 9);
	}



	// These predicates compare against the real password value, unlike toString, which masks it.
	public static BeanPredicate passwordContains(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 12);
	}

	public static BeanPredicate passwordEndsWith(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 11);
	}

	public static BeanPredicate passwordNotContains(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 13);
	}

	public static BeanPredicate passwordStartsWith(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 10);
	}


	public static BeanPredicate passwordEqual(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 0);
	}

	public static BeanPredicate passwordIn(List<String> password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 8);
	}

	public static BeanPredicate passwordNotEqual(String password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 1);
	}

	public static BeanPredicate passwordNotIn(List<String> password) {
		return new BeanPredicate("Mail_Server_Settings", "PASSWORD", password, 9);
	}



	// The secure-protocol factories complete the same eight-code set used for every String column.
	public static BeanPredicate secureConnectionProtocolContains(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 12);
	}

	public static BeanPredicate secureConnectionProtocolEndsWith(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 11);
	}

	public static BeanPredicate secureConnectionProtocolNotContains(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 13);
	}

	public static BeanPredicate secureConnectionProtocolStartsWith(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 10);
	}


	public static BeanPredicate secureConnectionProtocolEqual(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 0);
	}

	public static BeanPredicate secureConnectionProtocolIn(List<String> secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 8);
	}

	public static BeanPredicate secureConnectionProtocolNotEqual(String secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 1);
	}

	public static BeanPredicate secureConnectionProtocolNotIn(List<String> secureConnectionProtocol) {
		return new BeanPredicate("Mail_Server_Settings", "SECURE_CONNECTION_PROTOCOL", secureConnectionProtocol, 9);
	}


}
