/*
 * Holds one row of the Proxied_Connection_Authorization table, an AUTHORIZATION_ID and a
 * PROXIED_AUTHORIZATION_ID, inside an EntityDataSet. Values come in through the two update
 * methods, after which updateRelations looks up the Connection_Authorization with the same
 * AUTHORIZATION_ID in the parent data set and links it. Identity rests on AUTHORIZATION_ID alone:
 * the entity key, equals, hashCode, the primary-key Row and Criteria all use only that column. The
 * static BeanPredicate factories build filters whose operator codes are the ones evaluate switches
 * on, and the static Join builders relate the two tables on AUTHORIZATION_ID for queries.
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

public class Proxied_Connection_Authorization implements Entity, Externalizable {

    static final long serialVersionUID = -697345298L;
    /**
     * Cached hash; -1 means not yet computed, and a new instance always starts there.
     */
    private int hashCode = -1;
    /**
     * Needed by updateRelations to look up the referenced entity and record the link; the no-arg
     * constructor leaves it null, and so does readExternal.
     */
    private EntityDataSet parentDataSet;


    public Proxied_Connection_Authorization() {
	super();
	hashCode = -1;

    }

    public Proxied_Connection_Authorization(EntityDataSet parentDataSet) {
	super();
	this.parentDataSet = parentDataSet;
	hashCode = -1;
    }

    /**
     * Copies only the two column values into the given data set; the linked
     * Connection_Authorization bean is not carried over, so updateRelations must run again on the
     * copy.
     */
    public Proxied_Connection_Authorization(EntityDataSet parentDataSet, Proxied_Connection_Authorization e) {

        Proxied_Connection_Authorization proxied_Connection_Authorization = e;
	this.parentDataSet = parentDataSet;
        hashCode = -1;

        authorizationId = proxied_Connection_Authorization.getAuthorizationId();
        proxiedAuthorizationId = proxied_Connection_Authorization.getProxiedAuthorizationId();
	
    }

    /**
     * Lookup key for this entity in an EntityDataSet, built from the single key column; its hash
     * is computed once in the constructor because the id is final.
     */
    public static class ProxiedConnectionAuthorizationEntityKey implements EntityKey {
        private final int hashCode;
	private final long authorizationId;

	/**
	 * Callers pass a Long that is unboxed here, so a null id throws NullPointerException before
	 * the key exists.
	 */
	public ProxiedConnectionAuthorizationEntityKey(long authorizationId) {
	    this.authorizationId = authorizationId;
	    this.hashCode = Long.hashCode(authorizationId);
	}
	
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ProxiedConnectionAuthorizationEntityKey passedEntityKey = (ProxiedConnectionAuthorizationEntityKey) object;
		if (this.authorizationId != passedEntityKey.authorizationId) {
			return false;
		}
		return true;
	    }

	public int hashCode() {
	    return hashCode;
	}

	public String toString() {
	    return "[" + authorizationId +"]";
	}
    }    

    public Entity getCopy(EntityDataSet parentDataSet) {
	return new Proxied_Connection_Authorization(parentDataSet,this);
    }
    
    public String getTableNameInDataBase() {
	return "Proxied_Connection_Authorization";
    }

    public EntityDataSet getParentDataSet() {
	return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
    }

    /**
     * Requires authorizationId to be set: the Long field is unboxed for the key constructor and a
     * null value throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
	return new ProxiedConnectionAuthorizationEntityKey(authorizationId);
    }

    public Row getRowWithPK() {
	Row row = new Row("Proxied_Connection_Authorization");
	row.set("AUTHORIZATION_ID",authorizationId);
	return row;
    }

    /**
     * Operator 0 is the same code this class's evaluate and authorizationIdEqual use for equality.
     */
    public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria = null;
	Column AUTHORIZATION_IDColumn = new Column("Proxied_Connection_Authorization","AUTHORIZATION_ID");
	pkCriteria = new Criteria(AUTHORIZATION_IDColumn,authorizationId,0);
	return pkCriteria;
    }

    /**
     * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String [] pkColumns = { "AUTHORIZATION_ID" };
	private Long authorizationId;
	private String proxiedAuthorizationId;
	private Connection_Authorization authorizationIdBean;

    public static String [] getPKColumnDetails() {
	return pkColumns;
    }

	/**
	 * True only when every given name is a key column: ("AUTHORIZATION_ID") gives true,
	 * ("AUTHORIZATION_ID", "PROXIED_AUTHORIZATION_ID") stops at the second name and gives false,
	 * and a call with no names gives true because the loop never runs.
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
    * Column names must match exactly, case included; any other name returns null, the same result
    * as a known column whose value is null.
    */
   public Object get(String columnName) {
	        if ("AUTHORIZATION_ID".equals(columnName)) {
	    return getAuthorizationId();
	}
        if ("PROXIED_AUTHORIZATION_ID".equals(columnName)) {
	    return getProxiedAuthorizationId();
	}
	return null;
    }
	
	public void setAuthorizationId(Long authorizationId) {
	this.authorizationId = authorizationId;
    }
	public Long getAuthorizationId() {
	return authorizationId;
    }
	public void setProxiedAuthorizationId(String proxiedAuthorizationId) {
	this.proxiedAuthorizationId = proxiedAuthorizationId;
    }
	public String getProxiedAuthorizationId() {
	return proxiedAuthorizationId;
    }
   
	public void setAuthorizationIdBean(Connection_Authorization authorizationIdBean) {
		this.authorizationIdBean = authorizationIdBean;
   }
    
	public Connection_Authorization getAuthorizationIdBean() {
		return authorizationIdBean;
}

    public static Predicate getPKPredicate(Long authorizationId) {
	return PredicateUtils.allPredicate(new Predicate[] { authorizationIdEqual(authorizationId) });
    }

    /**
     * A null row is ignored. Both columns are overwritten, so a column missing or null in the row
     * sets the field to null; the casts throw ClassCastException if the row holds other types.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
	    return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
	    throw new IllegalArgumentException("Tablenames do not match");
	}
	setAuthorizationId((Long)row.get("AUTHORIZATION_ID"));
	setProxiedAuthorizationId((String)row.get("PROXIED_AUTHORIZATION_ID"));
    }

    /**
     * Positions 0 and 1 stand for AUTHORIZATION_ID and PROXIED_AUTHORIZATION_ID in that order. A
     * complete row overwrites both fields; a partial row changes only the columns it carries and
     * keeps the rest.
     */
    public void update(EntityRow row) throws SQLException {
	if(row != null) {
	    if(!row.getTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Table names do not match");
	    }
	    if (row.allColumnValuesPresent()) {
			setAuthorizationId((Long)row.get(0));
			setProxiedAuthorizationId((String)row.get(1));
	    } 
	    else {
			if (row.isColumnValuePresent(0)) {
				setAuthorizationId((Long)row.get(0));
	        }
			if (row.isColumnValuePresent(1)) {
				setProxiedAuthorizationId((String)row.get(1));
	        }
	    }
	}
    }
    /**
     * Run after the column values are loaded; with a null authorizationId nothing is looked up and
     * any earlier bean link stays as it was. A non-null id needs parentDataSet set, or the lookup
     * throws NullPointerException.
     */
    public void updateRelations() {
	Connection_Authorization proxiedConnectionAuthorizationFkEntity = null;
	Connection_Authorization proxiedConnectionAuthorizationFkEntity2 = null;

	// Trace if the FK attribute value is not null
	if (authorizationId != null) {
		// If AUTHORIZATION_ID is a key column of Connection_Authorization, the entity is fetched
		// directly by key; otherwise the data set is searched with an equality predicate on that
		// column.
		if(Connection_Authorization.isPrimaryKey("AUTHORIZATION_ID")) {
			Connection_Authorization.ConnectionAuthorizationEntityKey proxiedConnectionAuthorizationPK = new Connection_Authorization.ConnectionAuthorizationEntityKey(authorizationId);
			proxiedConnectionAuthorizationFkEntity2 = (Connection_Authorization) parentDataSet.getEntity("Connection_Authorization",proxiedConnectionAuthorizationPK);
		
			proxiedConnectionAuthorizationFkEntity = proxiedConnectionAuthorizationFkEntity2;
		}
	    	else {
			BeanPredicate proxiedConnectionAuthorizationFkPredicate = Connection_Authorization.authorizationIdEqual(authorizationId);
		 	proxiedConnectionAuthorizationFkEntity  = (Connection_Authorization)parentDataSet.getEntity(proxiedConnectionAuthorizationFkPredicate);
		}
    	}
    
	// When no matching Connection_Authorization is in the data set, the bean and the relation
	// index are left untouched.
	if(proxiedConnectionAuthorizationFkEntity != null) {
		setAuthorizationIdBean(proxiedConnectionAuthorizationFkEntity);
        parentDataSet.updateRelationIndex(proxiedConnectionAuthorizationFkEntity, this, "AUTHORIZATION_ID");
	}
						
    } 
    
    /**
     * In-memory filter used with the BeanPredicate factories below: 0 equal, 1 not equal, 4 at
     * least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the string column also 10
     * starts with, 11 ends with, 12 contains, 13 not contains. Any other code, including 2 and 3
     * and 10 to 13 on AUTHORIZATION_ID, and any unknown column give false. The value must have the
     * cast type or ClassCastException is thrown.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
	if ("AUTHORIZATION_ID".equals(columnName)) {
	    switch(operator) {
		case 0:
		return BeanPredicateUtil.equal(getAuthorizationId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(getAuthorizationId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getAuthorizationId(),(Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getAuthorizationId(),(Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getAuthorizationId(),(Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getAuthorizationId(),(Long)value);
		case 8:
		return BeanPredicateUtil.in(getAuthorizationId(),(Collection)value);
		case 9:
		return BeanPredicateUtil.notIn(getAuthorizationId(),(Collection)value);
	    }
	}
    if ("PROXIED_AUTHORIZATION_ID".equals(columnName)) {
	    switch(operator) {
		case 0:
		return BeanPredicateUtil.equal(getProxiedAuthorizationId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(getProxiedAuthorizationId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getProxiedAuthorizationId(),(String)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getProxiedAuthorizationId(),(String)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getProxiedAuthorizationId(),(String)value);
		case 7:
		return BeanPredicateUtil.lessThan(getProxiedAuthorizationId(),(String)value);
		case 8:
		return BeanPredicateUtil.in(getProxiedAuthorizationId(),(Collection)value);
		case 9:
		return BeanPredicateUtil.notIn(getProxiedAuthorizationId(),(Collection)value);
		case 10:
		return BeanPredicateUtil.startsWith(getProxiedAuthorizationId(),(String)value);
		case 11:
		return BeanPredicateUtil.endsWith(getProxiedAuthorizationId(),(String)value);
		case 12:
		return BeanPredicateUtil.contains(getProxiedAuthorizationId(),(String)value);
		case 13:
		return BeanPredicateUtil.notContains(getProxiedAuthorizationId(),(String)value);
	    }
	}	 
	
	return false;
    }
    
    /**
     * Two instances are equal when their authorizationId values are equal or both null;
     * PROXIED_AUTHORIZATION_ID and the parent data set are ignored, matching hashCode.
     */
    public boolean equals(Object object) {
		if (object == null) {
		    return false;
		}
	
		if (this == object) { 
		    return true; 
		} 
	
		if (!(object instanceof Proxied_Connection_Authorization)) { 
		    return false; 
		}
	
		Proxied_Connection_Authorization passedProxied_Connection_Authorization = (Proxied_Connection_Authorization) object;
// Check for equality of Primary keys starts here
		boolean isPassedAuthorizationIdNull = passedProxied_Connection_Authorization.getAuthorizationId() == null;
		boolean isThisAuthorizationIdNull = this.authorizationId == null;
		if(!isPassedAuthorizationIdNull && !isThisAuthorizationIdNull) {
			if(!passedProxied_Connection_Authorization.getAuthorizationId().equals(this.authorizationId))	{
				return false;
		}
		}
		else {
		    if(isPassedAuthorizationIdNull != isThisAuthorizationIdNull) {
				return false;
			}
		}
// Check for equality of Primary keys ends here
		return true;
    }
    
    /**
     * The result is -1 plus the Long hash of the id and is kept after the first call; for id 5 the
     * hash is -1 + 5 = 4. With a null id it stays -1.
     */
    public int hashCode() {
	if(hashCode == -1) {
	    if(this.authorizationId != null) {
		hashCode += authorizationId.hashCode();
	    }
	}
	return hashCode;
    }
    
    /**
     * Produces text such as
     * Proxied_Connection_Authorization={AUTHORIZATION_ID=7,PROXIED_AUTHORIZATION_ID=abc}, with
     * null printed for unset fields.
     */
    public String toString() {
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
        sb.append("AUTHORIZATION_ID");
	sb.append(equal);
	sb.append(getAuthorizationId());
	sb.append(comma);
        sb.append("PROXIED_AUTHORIZATION_ID");
	sb.append(equal);
	sb.append(getProxiedAuthorizationId());
	sb.append("}");
	return sb.toString();
    }
    
    /**
     * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
     * fixed order that readExternal must follow. Only the two column values are written; the data
     * set, linked bean and cached hash are not. writeUTF throws UTFDataFormatException for strings
     * whose encoded form exceeds 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
    if(authorizationId == null) {
        out.writeByte('p');
    }
    else {
        out.writeByte('s');
        out.writeLong(authorizationId);
    }
    if(proxiedAuthorizationId == null) {
        out.writeByte('p');
    }
    else {
        out.writeByte('s');
        out.writeUTF(proxiedAuthorizationId);
    }
    }
    
    /**
     * Reads in the same order as writeExternal; any marker other than 'p' means a value follows. A
     * null field is simply not assigned, so it keeps the null set by the public no-arg constructor
     * that Externalizable uses.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	
        byte identifier = in.readByte();
        if(identifier != 'p') {
            authorizationId = in.readLong();
        }
        identifier = in.readByte();
        if(identifier != 'p') {
            proxiedAuthorizationId = in.readUTF();
        }
    }

    /**
     * Each factory pairs a column with the operator code that evaluate handles for it; the In and
     * NotIn variants pass the whole list as the value, which evaluate treats as a Collection.
     */
    public static BeanPredicate authorizationIdEqual(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 0);
    }

    public static BeanPredicate authorizationIdGreaterThanOrEqual(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 4);
    }

    public static BeanPredicate authorizationIdGreaterThan(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 5);
    }
	
    public static BeanPredicate authorizationIdIn(List<Long> authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 8);
    }
	
    public static BeanPredicate authorizationIdLessThanOrEqual(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 6);
    }

    public static BeanPredicate authorizationIdLessThan(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 7);
    }

    public static BeanPredicate authorizationIdNotEqual(Long authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 1);
    }
	
    public static BeanPredicate authorizationIdNotIn(List<Long> authorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "AUTHORIZATION_ID", authorizationId, 9);
    }
	
    /**
     * The string-matching codes 10 to 13 exist only for PROXIED_AUTHORIZATION_ID; evaluate returns
     * false for them on AUTHORIZATION_ID.
     */
    public static BeanPredicate proxiedAuthorizationIdContains(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 12);
    }

    public static BeanPredicate proxiedAuthorizationIdEndsWith(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 11);
    }

    public static BeanPredicate proxiedAuthorizationIdNotContains(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 13);
    }

    public static BeanPredicate proxiedAuthorizationIdStartsWith(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 10);
    }

    public static BeanPredicate proxiedAuthorizationIdEqual(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 0);
    }
	
    public static BeanPredicate proxiedAuthorizationIdIn(List<String> proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 8);
    }
	
    public static BeanPredicate proxiedAuthorizationIdNotEqual(String proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 1);
    }
	
    public static BeanPredicate proxiedAuthorizationIdNotIn(List<String> proxiedAuthorizationId) {
	return new BeanPredicate("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID", proxiedAuthorizationId, 9);
    }
	
	/**
	 * Joins Connection_Authorization as the base table to Proxied_Connection_Authorization as the
	 * referenced table on AUTHORIZATION_ID in both; the join type is passed through unchanged.
	 */
	public static Join getAuthorizationIdJoin(int joinType) {
       	String[] baseColumns = new String[1];
       	String[] refColumns = new String[1];
       	baseColumns[0] = "AUTHORIZATION_ID";
       	refColumns[0] = "AUTHORIZATION_ID";
	return new Join("Connection_Authorization","Proxied_Connection_Authorization",baseColumns,refColumns,joinType);
        }
    
    /**
     * Same column pairing as getAuthorizationIdJoin, with Proxied_Connection_Authorization as the
     * base table and Connection_Authorization as the referenced one.
     */
    public static Join getReversedAuthorizationIdJoin(int joinType) {
       	String[] refColumns = new String[1];
       	String[] baseColumns = new String[1];
       	refColumns[0] = "AUTHORIZATION_ID";
       	baseColumns[0] = "AUTHORIZATION_ID";
	return new Join("Proxied_Connection_Authorization","Connection_Authorization",baseColumns,refColumns,joinType);
    }

	/**
	 * A null or empty alias gives the plain table name, so callers can alias one side only; for
	 * example a base alias of ca and a null ref alias joins ca to the unaliased
	 * Proxied_Connection_Authorization.
	 */
	public static Join getAuthorizationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    	String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "AUTHORIZATION_ID";
		refColumns[0] = "AUTHORIZATION_ID";
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Connection_Authorization") : new Table("Connection_Authorization", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Proxied_Connection_Authorization") : new Table("Proxied_Connection_Authorization", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
      }
	  
	 /**
	  * Here the base alias belongs to Proxied_Connection_Authorization and the ref alias to
	  * Connection_Authorization, the reverse of the non-reversed method, because the tables swap
	  * roles.
	  */
	 public static Join getReversedAuthorizationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    	String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "AUTHORIZATION_ID";
		baseColumns[0] = "AUTHORIZATION_ID";
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Connection_Authorization") : new Table("Connection_Authorization", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Proxied_Connection_Authorization") : new Table("Proxied_Connection_Authorization", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
