/*
 * Represents one row of the Catered_Connected_Service_Action table as an in-memory entity with
 * three columns: an action id that serves as primary key, a service id and an action link name.
 * Values enter through the setters or the two update methods. They are read back by column name
 * through get, matched against operator codes in evaluate, and written to or read from a stream in
 * a fixed column order. updateRelations uses the entity's parent data set to find the
 * Connected_Service_Action and Catered_Connected_Service entities whose ids match, stores them as
 * beans and records the links in that set. Static helpers build primary-key rows and criteria,
 * column predicates that carry the same operator codes, and SQL joins to the two related tables.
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

/**
 * Identity, equality and hashing rest on connectedActionId alone; the other two columns and the
 * two resolved beans play no part in them.
 */
public class Catered_Connected_Service_Action implements Entity, Externalizable {
  
  static final long serialVersionUID = 163889575L;
  /**
   * Cached hash value, where -1 marks it as not yet computed; see hashCode() for how it is filled.
   */
  private int hashCode = -1; 
  /**
   * Set this entity belongs to; updateRelations looks up related entities in it and registers
   * links there, so it needs to be set before that call whenever either id is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs in order to create the instance
   * before readExternal fills it; the parent set stays null until setParentDataSet is called.
   */
  public Catered_Connected_Service_Action() {
    hashCode = -1;
  }

  public Catered_Connected_Service_Action (EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three column values from source; the resolved beans are not carried over, so
   * the copy has no related beans until updateRelations runs on it.
   */
  public Catered_Connected_Service_Action (EntityDataSet parentDataSet, Catered_Connected_Service_Action source) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.connectedActionId = source.getConnectedActionId();
    this.connectedServiceId = source.getConnectedServiceId();
    this.actionLinkName = source.getActionLinkName();
  }
  
  /**
   * Hash key for one entity, built from the action id alone; because the id is final, the hash is
   * computed once in the constructor and reused.
   */
  public static class CateredConnectedServiceActionEntityKey implements EntityKey {
    private final long connectedActionId;
    private final int hashCode;
  
    public CateredConnectedServiceActionEntityKey(long connectedActionId) {
      this.connectedActionId = connectedActionId;
      hashCode = Long.hashCode(connectedActionId);
    }
  
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
  
      // Requires an exact class match, so a key of another type is never equal to this one even
      // when it holds the same id.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
  
      CateredConnectedServiceActionEntityKey passedEntityKey = (CateredConnectedServiceActionEntityKey)object;
      if (connectedActionId != passedEntityKey.connectedActionId) {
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
      // For example, a key with id 42 prints as [42].
      return "[" + connectedActionId + "]";
    }
  }

  /**
   * Produces a copy bound to the given set through the copying constructor, carrying the column
   * values but not the related beans.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Catered_Connected_Service_Action(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase() {
    return "Catered_Connected_Service_Action";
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
   * Wraps the current action id in a new key on each call; the id is unboxed to long here, so it
   * has to be non-null.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new CateredConnectedServiceActionEntityKey(connectedActionId);
  }

  /**
   * Builds a Row that holds only the primary-key column, which is enough to identify this record.
   */
  @Override
  public Row getRowWithPK() {
    Row row = new Row("Catered_Connected_Service_Action");
    row.set("CONNECTED_ACTION_ID", connectedActionId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria () {
    Criteria pkCriteria = null;
    Column CONNECTED_ACTION_IDColumn = new Column("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID");
    // Operator 0 is the code that evaluate treats as equality, so this criteria matches the row
    // whose CONNECTED_ACTION_ID equals this entity's id.
    pkCriteria = new Criteria(CONNECTED_ACTION_IDColumn, connectedActionId, 0);
    return pkCriteria;
  }

  /**
   * Primary-key column names; getPKColumnDetails hands out this same array rather than a copy, so
   * isPrimaryKey sees any change made through it.
   */
  private static String[] pkColumns = {"CONNECTED_ACTION_ID"};
  
  private Long connectedActionId;
  
  private Long connectedServiceId;
  
  private String actionLinkName;
  
  /**
   * Related entity found by updateRelations; writeExternal does not write it and getCopy does not
   * copy it.
   */
  private Connected_Service_Action connectedActionIdBean;
  
  /**
   * Related service entity, filled in the same way as the bean above.
   */
  private Catered_Connected_Service connectedServiceIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * Returns true only when every given name is a primary-key column. ("CONNECTED_ACTION_ID") gives
   * true; ("CONNECTED_ACTION_ID", "ACTION_LINK_NAME") gives false at the second name; an empty
   * call gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0;i<keys.length;i++) {
      if(!ArrayUtils.contains(pkColumns,keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Wraps the single key predicate in allPredicate, so the result matches exactly when the action
   * id is equal.
   */
  public static Predicate getPKPredicate(Long connectedActionId) {
    return PredicateUtils.allPredicate(new Predicate[]{connectedActionIdEqual(connectedActionId)});
  }

  /**
   * Maps a database column name to its getter; an unknown name returns null, the same result as a
   * known column whose value is null.
   */
  public Object get(String columnName) {
    if ("CONNECTED_ACTION_ID".equals(columnName)) {
      return getConnectedActionId();
    }
    if ("CONNECTED_SERVICE_ID".equals(columnName)) {
      return getConnectedServiceId();
    }
    if ("ACTION_LINK_NAME".equals(columnName)) {
      return getActionLinkName();
    }
    return null;
  }

  /**
   * A null row is ignored, and a row from another table is rejected before any field changes. Each
   * field then takes the row's value for its column cast to Long or String, so a value of another
   * type throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setConnectedActionId((Long)row.get("CONNECTED_ACTION_ID"));
    setConnectedServiceId((Long)row.get("CONNECTED_SERVICE_ID"));
    setActionLinkName((String)row.get("ACTION_LINK_NAME"));
  }

  /**
   * Reads columns by position: 0 is the action id, 1 the service id and 2 the link name, the same
   * order that toString and writeExternal use.
   */
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // A full row overwrites all three fields; otherwise only columns the row marks as present are
    // copied and the rest keep their values. For example, a row with only index 2 present changes
    // just the link name.
    if (row.allColumnValuesPresent()) {
      setConnectedActionId((Long)row.get(0));
      setConnectedServiceId((Long)row.get(1));
      setActionLinkName((String)row.get(2));
    }
    else {
      if (row.isColumnValuePresent(0)) {
        setConnectedActionId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setConnectedServiceId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setActionLinkName((String)row.get(2));
      }
    }
  }

  public void setConnectedActionId(Long connectedActionId) {
    this.connectedActionId = connectedActionId;
  }

  public Long getConnectedActionId() {
    return connectedActionId;
  }

  public void setConnectedServiceId(Long connectedServiceId) {
    this.connectedServiceId = connectedServiceId;
  }

  public Long getConnectedServiceId() {
    return connectedServiceId;
  }

  public void setActionLinkName(String actionLinkName) {
    this.actionLinkName = actionLinkName;
  }

  public String getActionLinkName() {
    return actionLinkName;
  }

  public void setConnectedActionIdBean(Connected_Service_Action connectedActionIdBean) {
    this.connectedActionIdBean = connectedActionIdBean;
  }


  public Connected_Service_Action getConnectedActionIdBean() {
    return connectedActionIdBean;
  }



  public void setConnectedServiceIdBean(Catered_Connected_Service connectedServiceIdBean) {
    this.connectedServiceIdBean = connectedServiceIdBean;
  }


  public Catered_Connected_Service getConnectedServiceIdBean() {
    return connectedServiceIdBean;
  }


  /**
   * Resolves each non-null foreign id to a related entity in the parent set and links it; a null
   * id or an entity that is not found leaves the existing bean untouched.
   */
  @Override
	public void updateRelations() {
		Connected_Service_Action cateredConnectedServiceActionFkEntity = null;
		if (connectedActionId != null) {
			// When CONNECTED_ACTION_ID is the key of the target type, the lookup goes by entity
			// key; otherwise it falls back to matching a predicate on that column.
			if (Connected_Service_Action.isPrimaryKey("CONNECTED_ACTION_ID")) {
				Connected_Service_Action.ConnectedServiceActionEntityKey key = new Connected_Service_Action.ConnectedServiceActionEntityKey(connectedActionId);
				cateredConnectedServiceActionFkEntity = (Connected_Service_Action) parentDataSet.getEntity("Connected_Service_Action", key);
			}
			else{
				// On the predicate path, getEntity is asked for an entity whose
				// CONNECTED_ACTION_ID equals this id.
				BeanPredicate cateredConnectedServiceActionFkPredicate = Connected_Service_Action.connectedActionIdEqual(connectedActionId);
				cateredConnectedServiceActionFkEntity = (Connected_Service_Action) parentDataSet.getEntity(cateredConnectedServiceActionFkPredicate);
			}
		}
		if (cateredConnectedServiceActionFkEntity != null) {
			setConnectedActionIdBean(cateredConnectedServiceActionFkEntity);
			// Registers this entity against the related one under the column name in the set's
			// relation index.
			parentDataSet.updateRelationIndex(cateredConnectedServiceActionFkEntity, this, "CONNECTED_ACTION_ID");		}
		// Repeats the same keyed-or-predicate lookup for the service id against
		// Catered_Connected_Service.
		Catered_Connected_Service cateredConnectedServiceActionFk1Entity = null;
		if (connectedServiceId != null) {
			if (Catered_Connected_Service.isPrimaryKey("CONNECTED_SERVICE_ID")) {
				Catered_Connected_Service.CateredConnectedServiceEntityKey key = new Catered_Connected_Service.CateredConnectedServiceEntityKey(connectedServiceId);
				cateredConnectedServiceActionFk1Entity = (Catered_Connected_Service) parentDataSet.getEntity("Catered_Connected_Service", key);
			}
			else{
				BeanPredicate cateredConnectedServiceActionFk1Predicate = Catered_Connected_Service.connectedServiceIdEqual(connectedServiceId);
				cateredConnectedServiceActionFk1Entity = (Catered_Connected_Service) parentDataSet.getEntity(cateredConnectedServiceActionFk1Predicate);
			}
		}
		if (cateredConnectedServiceActionFk1Entity != null) {
			setConnectedServiceIdBean(cateredConnectedServiceActionFk1Entity);
			parentDataSet.updateRelationIndex(cateredConnectedServiceActionFk1Entity, this, "CONNECTED_SERVICE_ID");		}
	}
  
  /**
   * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=,
   * 7 <, 8 in, 9 not in, and for the link name also 10 starts with, 11 ends with, 12 contains, 13
   * not contains. An unknown column, or a code its switch lacks, returns false.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("CONNECTED_ACTION_ID".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getConnectedActionId(), value);
        case 1 : return BeanPredicateUtil.notEqual(getConnectedActionId(), value);
        // Ordering codes cast value to Long, so passing an Integer here throws ClassCastException;
        // equal and not-equal take the value uncast.
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getConnectedActionId(), (Long) value);
        case 5 : return BeanPredicateUtil.greaterThan(getConnectedActionId(), (Long) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getConnectedActionId(), (Long) value);
        case 7 : return BeanPredicateUtil.lessThan(getConnectedActionId(), (Long) value);
        // In and not-in expect a Collection of candidate values.
        case 8 : return BeanPredicateUtil.in(getConnectedActionId(), (Collection) value);
        case 9 : return BeanPredicateUtil.notIn(getConnectedActionId(), (Collection) value);

      }
    }  
    if ("CONNECTED_SERVICE_ID".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getConnectedServiceId(), value);
        case 1 : return BeanPredicateUtil.notEqual(getConnectedServiceId(), value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getConnectedServiceId(), (Long) value);
        case 5 : return BeanPredicateUtil.greaterThan(getConnectedServiceId(), (Long) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getConnectedServiceId(), (Long) value);
        case 7 : return BeanPredicateUtil.lessThan(getConnectedServiceId(), (Long) value);
        case 8 : return BeanPredicateUtil.in(getConnectedServiceId(), (Collection) value);
        case 9 : return BeanPredicateUtil.notIn(getConnectedServiceId(), (Collection) value);

      }
    }  
    if ("ACTION_LINK_NAME".equals(columnName)) {
      switch(operator) {
        case 0 : return BeanPredicateUtil.equal(getActionLinkName(), value);
        // Text operators cast value to String.
        case 10 : return BeanPredicateUtil.startsWith(getActionLinkName(), (String) value);
        case 11 : return BeanPredicateUtil.endsWith(getActionLinkName(), (String) value);
        case 12 : return BeanPredicateUtil.contains(getActionLinkName(), (String) value);
        case 1 : return BeanPredicateUtil.notEqual(getActionLinkName(), value);
        case 13 : return BeanPredicateUtil.notContains(getActionLinkName(), (String) value);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getActionLinkName(), (String) value);
        case 5 : return BeanPredicateUtil.greaterThan(getActionLinkName(), (String) value);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getActionLinkName(), (String) value);
        case 7 : return BeanPredicateUtil.lessThan(getActionLinkName(), (String) value);
        case 8 : return BeanPredicateUtil.in(getActionLinkName(), (Collection) value);
        case 9 : return BeanPredicateUtil.notIn(getActionLinkName(), (Collection) value);

      }
    }  
    return false;
  }
   
  /**
   * Two entities are equal when they hold the same action id or both hold a null id; for example,
   * two entities with id 5 but different link names are equal.
   */
  @Override
  public boolean equals(Object object) {
    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof Catered_Connected_Service_Action)) {
      return false;
    }
    Catered_Connected_Service_Action passedCatered_Connected_Service_Action = (Catered_Connected_Service_Action)object;
    boolean isPassedConnectedActionIdNull = passedCatered_Connected_Service_Action.getConnectedActionId() == null;
    boolean isThisConnectedActionIdNull = connectedActionId == null;
    if(!isPassedConnectedActionIdNull && !isThisConnectedActionIdNull) {
      if(!passedCatered_Connected_Service_Action.getConnectedActionId().equals(connectedActionId)) {
        return false;
      }
    }
    else {
      if(isPassedConnectedActionIdNull != isThisConnectedActionIdNull) {
        return false;
      }
    }
    return true;
  }

  /**
   * Computed lazily. With a null id the value stays -1; otherwise the first call adds the id's
   * hash to -1, so id 10 gives 9, and later calls return that value without reading the id again.
   */
  @Override
  public int hashCode() {
    if (hashCode == -1) {
      if (connectedActionId != null) {
        hashCode += connectedActionId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * For example, the output looks like
   * Catered_Connected_Service_Action={CONNECTED_ACTION_ID=7,CONNECTED_SERVICE_ID=3,ACTION_LINK_NAME=null}.
   */
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);

    sb.append("{");
    sb.append("CONNECTED_ACTION_ID");
    sb.append(equal);
    sb.append(getConnectedActionId());
    sb.append(comma);
    sb.append("CONNECTED_SERVICE_ID");
    sb.append(equal);
    sb.append(getConnectedServiceId());
    sb.append(comma);
    sb.append("ACTION_LINK_NAME");
    sb.append(equal);
    sb.append(getActionLinkName());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Each column is written as a marker byte, 'p' for null or 's' for present, followed by the
   * value only when present; readExternal must read the same columns in the same order.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeByte(connectedActionId == null ? 'p' : 's');
    if(connectedActionId != null) {
      out.writeLong(connectedActionId);
    }
    out.writeByte(connectedServiceId == null ? 'p' : 's');
    if(connectedServiceId != null) {
      out.writeLong(connectedServiceId);
    }
    out.writeByte(actionLinkName == null ? 'p' : 's');
    if(actionLinkName != null) {
      // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
      out.writeUTF(actionLinkName);
    }
  }
    
  /**
   * Any marker byte other than 'p' means a value follows. On a 'p' marker the field is left as it
   * was, which is null on an instance made by the no-argument constructor.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte() != 'p') {
      connectedActionId = in.readLong();
    }
    if(in.readByte() != 'p') {
      connectedServiceId = in.readLong();
    }
    if(in.readByte() != 'p') {
      actionLinkName = in.readUTF();
    }
  }

  /**
   * Each predicate factory builds a BeanPredicate on one column of this table with the operator
   * code that evaluate uses, here 0 for equality.
   */
  public static BeanPredicate connectedActionIdEqual(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 0);
  }
  
  public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 4);
  }
  
  public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 5);
  }
  
  /**
   * The list form pairs with code 8, so it matches any id contained in the list.
   */
  public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 8);
  }
  
  public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 6);
  }
  
  public static BeanPredicate connectedActionIdLessThan(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 7);
  }
  
  public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 1);
  }
  
  public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_ACTION_ID", connectedActionId, 9);
  }
  
  public static BeanPredicate connectedServiceIdEqual(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
  }
  
  public static BeanPredicate connectedServiceIdGreaterThanOrEqual(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
  }
  
  public static BeanPredicate connectedServiceIdGreaterThan(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
  }
  
  public static BeanPredicate connectedServiceIdIn(List<Long> connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
  }
  
  public static BeanPredicate connectedServiceIdLessThanOrEqual(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
  }
  
  public static BeanPredicate connectedServiceIdLessThan(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
  }
  
  public static BeanPredicate connectedServiceIdNotEqual(Long connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
  }
  
  public static BeanPredicate connectedServiceIdNotIn(List<Long> connectedServiceId) {
    return new BeanPredicate("Catered_Connected_Service_Action", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
  }
  
  /**
   * Text predicates use codes 10 to 13, which evaluate accepts only for ACTION_LINK_NAME.
   */
  public static BeanPredicate actionLinkNameContains(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 12);
  }
  
  public static BeanPredicate actionLinkNameEndsWith(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 11);
  }
  
  public static BeanPredicate actionLinkNameNotContains(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 13);
  }
  
  public static BeanPredicate actionLinkNameStartsWith(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 10);
  }
  
  public static BeanPredicate actionLinkNameEqual(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 0);
  }
  
  public static BeanPredicate actionLinkNameIn(List<String> actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 8);
  }
  
  public static BeanPredicate actionLinkNameNotEqual(String actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 1);
  }
  
  public static BeanPredicate actionLinkNameNotIn(List<String> actionLinkName) {
    return new BeanPredicate("Catered_Connected_Service_Action", "ACTION_LINK_NAME", actionLinkName, 9);
  }
  
  /**
   * Joins Connected_Service_Action as the base table to this table as the referenced table on
   * CONNECTED_ACTION_ID; joinType is passed through unchanged.
   */
  public static Join getConnectedActionIdJoin(int joinType){
    String [] baseColumns = {"CONNECTED_ACTION_ID"};
    String [] refColumns = {"CONNECTED_ACTION_ID"};
    return new Join("Connected_Service_Action", "Catered_Connected_Service_Action", baseColumns, refColumns, joinType);
  }
  
  /**
   * In the reversed form this table becomes the base and Connected_Service_Action the referenced
   * table, joined on the same column.
   */
  public static Join getReversedConnectedActionIdJoin(int joinType){
    String [] refColumns = {"CONNECTED_ACTION_ID"};
    String [] baseColumns = {"CONNECTED_ACTION_ID"};
    return new Join("Catered_Connected_Service_Action", "Connected_Service_Action", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias leaves that table unaliased; for example, (t, "a", null) aliases only
   * the Connected_Service_Action side.
   */
  public static Join getConnectedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String [] baseColumns = {"CONNECTED_ACTION_ID"};
    String [] refColumns = {"CONNECTED_ACTION_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Connected_Service_Action") : new Table("Connected_Service_Action", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Catered_Connected_Service_Action") : new Table("Catered_Connected_Service_Action", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Aliases follow the swapped roles: baseTableAlias names this table and refTableAlias names
   * Connected_Service_Action.
   */
  public static Join getReversedConnectedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String [] refColumns = {"CONNECTED_ACTION_ID"};
    String [] baseColumns = {"CONNECTED_ACTION_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Connected_Service_Action") : new Table("Connected_Service_Action", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Catered_Connected_Service_Action") : new Table("Catered_Connected_Service_Action", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Uses the same join pattern for the service id, with Catered_Connected_Service as the base
   * table.
   */
  public static Join getConnectedServiceIdJoin(int joinType){
    String [] baseColumns = {"CONNECTED_SERVICE_ID"};
    String [] refColumns = {"CONNECTED_SERVICE_ID"};
    return new Join("Catered_Connected_Service", "Catered_Connected_Service_Action", baseColumns, refColumns, joinType);
  }
  
  public static Join getReversedConnectedServiceIdJoin(int joinType){
    String [] refColumns = {"CONNECTED_SERVICE_ID"};
    String [] baseColumns = {"CONNECTED_SERVICE_ID"};
    return new Join("Catered_Connected_Service_Action", "Catered_Connected_Service", baseColumns, refColumns, joinType);
  }
  
  public static Join getConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String [] baseColumns = {"CONNECTED_SERVICE_ID"};
    String [] refColumns = {"CONNECTED_SERVICE_ID"};
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Catered_Connected_Service") : new Table("Catered_Connected_Service", baseTableAlias);
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Catered_Connected_Service_Action") : new Table("Catered_Connected_Service_Action", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * As in the reversed action join, baseTableAlias applies to this table here.
   */
  public static Join getReversedConnectedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String [] refColumns = {"CONNECTED_SERVICE_ID"};
    String [] baseColumns = {"CONNECTED_SERVICE_ID"};
    Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Catered_Connected_Service") : new Table("Catered_Connected_Service", refTableAlias);
    Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Catered_Connected_Service_Action") : new Table("Catered_Connected_Service_Action", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
