/*
 * Holds one User_Connector_Scope row in memory (scope id, connector id, display name and value)
 * and lets an owning EntityDataSet load, compare, filter, link and serialize it. Values come in
 * through update, either from a persistence Row or from a positional EntityRow. After that,
 * updateRelations uses the parent data set to find the User_Connector with the same connector id
 * and records the link both in a bean field and in the set's relation index. Identity rests on
 * SCOPE_ID alone: equals, hashCode, the nested key, the key row and the key criteria read only
 * that column. Static factories build BeanPredicate filters and Join descriptions, and evaluate
 * applies the same operator codes to a live instance.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class User_Connector_Scope  implements Entity, Externalizable {

/**
 * Externalizable still checks this id when reading, so a stream from a class with a different
 * value is rejected.
 */
static final long serialVersionUID = 1414535362L;

	/**
	 * Cached hash, where -1 means not yet computed. Each constructor resets it, so a copy computes
	 * its own.
	 */
	private int hashCode = -1;
	
	public User_Connector_Scope() {
		hashCode = -1;
	}
	
	/**
	 * The data set passed here is the one updateRelations searches and updates later, so it must
	 * be set before that call.
	 */
	public User_Connector_Scope(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Lookup key for one row, wrapping only SCOPE_ID. The hash is fixed at construction because
	 * the key is immutable.
	 */
	public static class UserConnectorScopeEntityKey implements EntityKey {
	
	private final long scopeId;
	private final int hashCode;
	
	public UserConnectorScopeEntityKey(long scopeId) {
	this.scopeId = scopeId;
			this.hashCode = Long.hashCode(scopeId);
	}

	/**
	 * Only keys of exactly this class can be equal, so a subclass key holding the same id still
	 * compares unequal.
	 */
	public boolean equals(Object object) {
	        if (this == object) return true;
	        
	        if (object == null || getClass() != object.getClass()) {
	            return false;
	        }
	
	        UserConnectorScopeEntityKey passedEntityKey = (UserConnectorScopeEntityKey)object;
	
			if (this.scopeId != passedEntityKey.scopeId) {
				return false;
	        }
	
	        return true;
	    }
	
	public int hashCode() {
	        return hashCode;
	    }

	public String toString() {
		return "["+scopeId+"]";
	}
	}
		
	/**
	 * Copies the four column values only. The linked connectorIdBean is not carried over, so the
	 * copy needs updateRelations against its new data set to get it back.
	 */
	public User_Connector_Scope(EntityDataSet parentDataSet, User_Connector_Scope e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.scopeId = e.getScopeId();
		this.connectorId = e.getConnectorId();
		this.displayName = e.getDisplayName();
		this.value = e.getValue();
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new User_Connector_Scope(parentDataSet, this);
	}
	public String getTableNameInDataBase() {
		return "User_Connector_Scope";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The Long field unboxes into the key's primitive long, so scopeId must be set before this is
	 * called.
	 */
	public EntityKey getPrimaryKey() {
		return new UserConnectorScopeEntityKey(scopeId);
	}
	
	/**
	 * Builds a row with only the key column filled in, enough to name this record to the
	 * persistence layer without carrying the other columns.
	 */
	public Row getRowWithPK() {
		Row row = new Row("User_Connector_Scope");
		row.set("SCOPE_ID",scopeId);
		return row;
	}
	
	/**
	 * Matches SCOPE_ID against this instance's id using comparator 0, the same code evaluate
	 * treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SCOPE_IDColumn = new Column("User_Connector_Scope", "SCOPE_ID");
		pkCriteria = new Criteria(SCOPE_IDColumn, scopeId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {
"SCOPE_ID"
	};
	
	/**
	 * Returns the array that isPrimaryKey reads, so changing its contents also changes that check.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, e.g. ("SCOPE_ID") gives true and
	 * ("SCOPE_ID","VALUE") gives false. With no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... s) {
		for (int i = 0; i < s.length; i++) {
			if (!ArrayUtils.contains(pkColumns, s[i])) {
				return false;
			}
		}
		return true;
	}
			private Long scopeId;
			private Long connectorId;
			private String displayName;
			private String value;
			
			/**
			 * Linked User_Connector, filled by updateRelations. It is not serialized and not
			 * copied.
			 */
			private User_Connector connectorIdBean;
	
	/**
	 * Column names must match exactly and are case-sensitive. An unknown name returns null, the
	 * same as a known column holding null.
	 */
	public Object get(String colName) {
			if("SCOPE_ID".equals(colName)) {
				return getScopeId();
			}
			if("CONNECTOR_ID".equals(colName)) {
				return getConnectorId();
			}
			if("DISPLAY_NAME".equals(colName)) {
				return getDisplayName();
			}
			if("VALUE".equals(colName)) {
				return getValue();
			}
		return null;
	}
	
	/**
	 * Wraps the single equality predicate in an all-predicate, so this row's filter keeps the same
	 * shape as a composite-key filter.
	 */
	public static Predicate getPKPredicate(Long scopeId) {
		return PredicateUtils.allPredicate(new Predicate[]{scopeIdEqual(scopeId)});
	}
	
	//Bean setters
	 
		public void setScopeId(Long scopeId) {
			this.scopeId = scopeId;
		}
	

	
	public Long getScopeId() {
		return this.scopeId;
	}
	//Bean setters
	 
		public void setConnectorId(Long connectorId) {
			this.connectorId = connectorId;
		}
	

	
	public Long getConnectorId() {
		return this.connectorId;
	}
	//Bean setters
	 
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
	

	
	public String getDisplayName() {
		return this.displayName;
	}
	//Bean setters
	 
		public void setValue(String value) {
			this.value = value;
		}
	

	
	public String getValue() {
		return this.value;
	}
	public void setConnectorIdBean(User_Connector connectorIdBean) {
		this.connectorIdBean = connectorIdBean;
	}

	
	public User_Connector getConnectorIdBean() {
		return this.connectorIdBean;
	}

	/**
	 * A null row is ignored. Every column is overwritten from the row, and a value of the wrong
	 * type fails at the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if (row == null) {
			return;
		}
		// This is checked before any setter runs, so a mismatched row leaves the instance
		// untouched.
		if (! (row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setScopeId((Long) row.get("SCOPE_ID"));
		setConnectorId((Long) row.get("CONNECTOR_ID"));
		setDisplayName((String) row.get("DISPLAY_NAME"));
		setValue((String) row.get("VALUE"));
	}
	
	/**
	 * Positions 0 to 3 stand for SCOPE_ID, CONNECTOR_ID, DISPLAY_NAME and VALUE, the same order
	 * writeExternal uses.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all four fields. A partial row changes only the positions it
		// holds, e.g. a row with just position 2 updates displayName and keeps the rest.
		if (row.allColumnValuesPresent()) {
			setScopeId((Long) row.get(0));
			setConnectorId((Long) row.get(1));
			setDisplayName((String) row.get(2));
			setValue((String) row.get(3));
		}
		else {
			// Each present check is separate, so a missing position keeps the field's previous
			// value instead of clearing it.
			if(row.isColumnValuePresent(0)) {
				setScopeId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setConnectorId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setDisplayName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setValue((String) row.get(3));
			}
		}
	}
	
	/**
	 * Nothing happens when connectorId is null or no matching connector is found, and any earlier
	 * linked bean then stays in place.
	 */
	public void updateRelations() {
			User_Connector user_Connector_ScopeFkEntity = null;
		if ( connectorId != null ) {
			// If CONNECTOR_ID is User_Connector's key, a direct key lookup is used. Otherwise the
			// set is searched with a CONNECTOR_ID predicate built by User_Connector.
			if(User_Connector.isPrimaryKey("CONNECTOR_ID")) {
				User_Connector.UserConnectorEntityKey userConnectorScopeEntityKey = new User_Connector.UserConnectorEntityKey(connectorId);
				user_Connector_ScopeFkEntity = (User_Connector) parentDataSet.getEntity("User_Connector", userConnectorScopeEntityKey);
			}
			else{
				BeanPredicate userConnectorScopePredicate = User_Connector.connectorIdEqual(connectorId);
				user_Connector_ScopeFkEntity = (User_Connector) parentDataSet.getEntity(userConnectorScopePredicate);
			}
		}
		// The bean field and the set's relation index are updated together, keyed by the
		// CONNECTOR_ID column, so navigation from either side finds the link.
		if ( user_Connector_ScopeFkEntity != null)
		{
			setConnectorIdBean(user_Connector_ScopeFkEntity);
			parentDataSet.updateRelationIndex(user_Connector_ScopeFkEntity, this, "CONNECTOR_ID");
		}
	
	}

	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. The string columns also take 10 starts with, 11 ends with, 12 contains and 13 does not
	 * contain. Ordering tests cast value to the column's type and set tests cast it to Collection,
	 * so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
	
		if("SCOPE_ID".equals(columnName)) {
			switch(operator) {
			
				case 0:
					return BeanPredicateUtil.equal(getScopeId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getScopeId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getScopeId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getScopeId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getScopeId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getScopeId(), (Collection) value);
			}
		}		
		if("CONNECTOR_ID".equals(columnName)) {
			switch(operator) {
			
				case 0:
					return BeanPredicateUtil.equal(getConnectorId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectorId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getConnectorId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectorId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectorId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectorId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getConnectorId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectorId(), (Collection) value);
			}
		}		
		if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
			
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
			}
		}		
		if("VALUE".equals(columnName)) {
			switch(operator) {
			
				case 0:
					return BeanPredicateUtil.equal(getValue(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getValue(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getValue(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getValue(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getValue(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getValue(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getValue(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getValue(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getValue(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getValue(), (String) value);
			}
		}		
		// Reached for an unknown column or an operator code that column has no case for, such as
		// 2, 3, or 10 on a numeric column.
		return false;
	}
/**
 * Equality compares SCOPE_ID only. Two instances with different names or values but the same id
 * are equal, and two instances that both lack an id are also equal.
 */
public boolean equals(Object object) {
		
		if (object == null) {
	        return false;
	    }
		if (this == object){
			return true;
		}
		if(!(object instanceof User_Connector_Scope)) {
			return false;
		}
		User_Connector_Scope passedUser_Connector_Scope  =  (User_Connector_Scope) object;
		
		// Null flags are taken first so that equals is never called on a null id. Mismatched
		// nullness is unequal, and both null falls through to true.
		boolean isPassedScopeIdNull = passedUser_Connector_Scope.getScopeId() == null;
		boolean isThisScopeIdNull = scopeId == null;
		if(!isPassedScopeIdNull && !isThisScopeIdNull) {
			if(!passedUser_Connector_Scope.getScopeId().equals(scopeId)) {
				return false;
	        }
		}		else if(isPassedScopeIdNull != isThisScopeIdNull) {
			return false;
		}
		return true;
}
/**
 * Computed once from scopeId and then reused, e.g. scopeId 5 has Long hash 5, so this returns 4.
 * With no id it returns -1 and stays uncached, so an id set later is picked up on the next call.
 */
public int hashCode() {
		if (hashCode == -1 && scopeId != null) {
			hashCode += scopeId.hashCode();
		}
		return hashCode;
}

/**
 * Example output: User_Connector_Scope={SCOPE_ID=5,CONNECTOR_ID=7,DISPLAY_NAME=null,VALUE=x}.
 * Nulls print as the word null.
 */
public String toString() {
	String equal = "=";
	String comma=",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("SCOPE_ID");
	sb.append(equal);	sb.append(getScopeId());
		sb.append(comma);
	sb.append("CONNECTOR_ID");
	sb.append(equal);	sb.append(getConnectorId());
		sb.append(comma);
	sb.append("DISPLAY_NAME");
	sb.append(equal);	sb.append(getDisplayName());
		sb.append(comma);
	sb.append("VALUE");
	sb.append(equal);	sb.append(getValue());
	sb.append("}");
	return sb.toString();
}

/**
 * Each field is written in fixed order as a marker byte, 'p' for null or 's' followed by the
 * value. The reader must use the same order. Strings whose modified UTF-8 form is longer than
 * 65535 bytes make writeUTF throw.
 */
public void writeExternal(ObjectOutput out) throws IOException{
		if(scopeId == null) {
        out.writeByte('p');
		} else {
        out.writeByte('s');
    		out.writeLong(scopeId);
		}
		if(connectorId == null) {
        out.writeByte('p');
		} else {
        out.writeByte('s');
    		out.writeLong(connectorId);
		}
		if(displayName == null) {
        out.writeByte('p');
		} else {
        out.writeByte('s');
    		out.writeUTF(displayName);
		}
		if(value == null) {
        out.writeByte('p');
		} else {
        out.writeByte('s');
    		out.writeUTF(value);
		}
}

/**
 * Any marker other than 'p' is read as a present value. A null field is skipped rather than
 * assigned, so it keeps whatever the instance already held. The data set link and the connector
 * bean are not in the stream and stay unset.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	if(in.readByte() != 'p') {
			scopeId = in.readLong();
	}
	if(in.readByte() != 'p') {
			connectorId = in.readLong();
	}
	if(in.readByte() != 'p') {
			displayName = in.readUTF();
	}
	if(in.readByte() != 'p') {
			value = in.readUTF();
	}
}

/**
 * Each factory tags the column with the operator code that evaluate decodes, here 0 for equality
 * on SCOPE_ID.
 */
public static BeanPredicate scopeIdEqual(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,0);
}

public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,4);
}

public static BeanPredicate scopeIdGreaterThan(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,5);
}

/**
 * The in and not-in factories (codes 8 and 9) take a list, which evaluate later reads as a
 * Collection.
 */
public static BeanPredicate scopeIdIn(List<Long> scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,8);
}

public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,6);
}

public static BeanPredicate scopeIdLessThan(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,7);
}

public static BeanPredicate scopeIdNotEqual(Long scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,1);
}

public static BeanPredicate scopeIdNotIn(List<Long> scopeId){
	return new BeanPredicate("User_Connector_Scope","SCOPE_ID",scopeId,9);
}

public static BeanPredicate connectorIdEqual(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,0);
}

public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,4);
}

public static BeanPredicate connectorIdGreaterThan(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,5);
}

public static BeanPredicate connectorIdIn(List<Long> connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,8);
}

public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,6);
}

public static BeanPredicate connectorIdLessThan(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,7);
}

public static BeanPredicate connectorIdNotEqual(Long connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,1);
}

public static BeanPredicate connectorIdNotIn(List<Long> connectorId){
	return new BeanPredicate("User_Connector_Scope","CONNECTOR_ID",connectorId,9);
}

/**
 * DISPLAY_NAME and VALUE also get text-match factories (codes 10 to 13), which the numeric columns
 * do not have.
 */
public static BeanPredicate displayNameContains(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,12);
}

public static BeanPredicate displayNameEndsWith(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,11);
}

public static BeanPredicate displayNameNotContains(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,13);
}

public static BeanPredicate displayNameStartsWith(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,10);
}

public static BeanPredicate displayNameEqual(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,0);
}

public static BeanPredicate displayNameIn(List<String> displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,8);
}

public static BeanPredicate displayNameNotEqual(String displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,1);
}

public static BeanPredicate displayNameNotIn(List<String> displayName){
	return new BeanPredicate("User_Connector_Scope","DISPLAY_NAME",displayName,9);
}

public static BeanPredicate valueContains(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,12);
}

public static BeanPredicate valueEndsWith(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,11);
}

public static BeanPredicate valueNotContains(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,13);
}

public static BeanPredicate valueStartsWith(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,10);
}

public static BeanPredicate valueEqual(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,0);
}

public static BeanPredicate valueIn(List<String> value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,8);
}

public static BeanPredicate valueNotEqual(String value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,1);
}

public static BeanPredicate valueNotIn(List<String> value){
	return new BeanPredicate("User_Connector_Scope","VALUE",value,9);
}

/**
 * Joins User_Connector as the base table to this table on CONNECTOR_ID. The join type is passed
 * through unchanged.
 */
public static Join getConnectorIdJoin( int joinType)  {
	String[] baseColumns = { "CONNECTOR_ID" };
	String[] refColumns = { "CONNECTOR_ID" };
	return new Join("User_Connector","User_Connector_Scope",baseColumns,refColumns,joinType);
}

/**
 * Same column pair with the roles swapped, so this table becomes the base and User_Connector the
 * referenced side.
 */
public static Join getReversedConnectorIdJoin( int joinType)  {
	String[] baseColumns = { "CONNECTOR_ID" };
	String[] refColumns = { "CONNECTOR_ID" };
	return new Join("User_Connector_Scope","User_Connector",baseColumns,refColumns,joinType);
}

public static Join getConnectorIdJoin( int joinType,String baseTableAlias, String refTableAlias)  {
	String[] baseColumns = { "CONNECTOR_ID" };
	String[] refColumns = { "CONNECTOR_ID" };
	// A null or empty alias gives the plain table name, so callers can alias one side only, e.g.
	// ("c", null).
	Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? (new Table("User_Connector",baseTableAlias)) : (new Table("User_Connector"));
	Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? (new Table("User_Connector_Scope",refTableAlias)) : (new Table("User_Connector_Scope"));
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Alias handling matches the unreversed form, but the first alias now applies to this table and
 * the second to User_Connector.
 */
public static Join getReversedConnectorIdJoin( int joinType,String baseTableAlias, String refTableAlias)  {
	String[] baseColumns = { "CONNECTOR_ID" };
	String[] refColumns = { "CONNECTOR_ID" };
	Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() ? (new Table("User_Connector_Scope",baseTableAlias)) : (new Table("User_Connector_Scope"));
	Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() ? (new Table("User_Connector",refTableAlias)) : (new Table("User_Connector"));
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

}
