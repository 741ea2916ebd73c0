/*
 * Represents one row of the Connections_In_Workflows table inside an EntityDataSet, identified by
 * the pair of a workflow id and a connection id. Rows are filled by update from a Row or an
 * EntityRow. updateRelations then resolves each id to the matching Workflow_Files or
 * Connection_Details entity held by the same parent data set. The composite key class lets the
 * data set find the row by both ids. Static factories build BeanPredicate filters and Join
 * descriptions over the two columns, evaluate applies those operator codes in memory, and
 * writeExternal and readExternal carry just the two ids across serialization.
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
 * Equality and hashing depend only on the two ids; the parent data set and the resolved beans take
 * no part.
 */
public class Connections_In_Workflows implements Entity,Externalizable{

 /**
  * Data set this row belongs to; updateRelations looks related entities up in it, so it has to be
  * set before that call when either id is non-null.
  */
 private EntityDataSet parentDataSet;
 static final long  serialVersionUID = -54655944L;
  /**
   * Cached hash, with -1 meaning not computed yet.
   */
  private int hashCode = -1;

	/**
	 * Externalizable needs this public no-arg constructor to build the instance before
	 * readExternal; starting at -1 means the hash is computed later from the ids read in.
	 */
	public Connections_In_Workflows() {
	this.hashCode = -1;
	}

	public Connections_In_Workflows(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids from source, read through its getters; the beans stay null until
	 * updateRelations runs on the copy, and the hash is recomputed on first use.
	 */
	public Connections_In_Workflows(EntityDataSet parentDataSet,Connections_In_Workflows source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.workflowId =source.getWorkflowId();
		this.connectionId =source.getConnectionId();
	}
	/**
	 * Immutable composite key whose hash is computed once, at construction, the same way as the
	 * entity's hashCode, so for non-null ids a row and its key hash alike. Example: ids 5 and 7
	 * give -1 + 5 + 7 = 11.
	 */
	public static class ConnectionsInWorkflowsEntityKey implements EntityKey {
	
		private final int hashcode;
	private final long workflowId;
	private final long connectionId;
	
		/**
		 * Takes the ids in pkColumns order, workflow id first. Any count other than two throws,
		 * and each element must be a Long: a non-Long fails the cast and a null fails when
		 * unboxed.
		 */
		protected ConnectionsInWorkflowsEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2) {
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			 workflowId = (Long) pkColArray[0];
		 connectionId = (Long) pkColArray[1];
		int hashValue = -1;
		hashValue = hashValue + Long.hashCode(workflowId);
		hashValue = hashValue + Long.hashCode(connectionId);
		this.hashcode = hashValue;
		}
	
		public ConnectionsInWorkflowsEntityKey(long workflowId,long connectionId) {
		this.workflowId=workflowId;
		this.connectionId=connectionId;
		int hashValue = -1;
		hashValue = hashValue + Long.hashCode(workflowId);
		hashValue = hashValue + Long.hashCode(connectionId);
		this.hashcode = hashValue;
		}
	
		@Override
		public boolean equals(Object object) {
			if(object == null) {
						return false;
			}
			if(this == object) {
					return true;
			}
			if(!(object instanceof ConnectionsInWorkflowsEntityKey)) {
					return false;
			}
			ConnectionsInWorkflowsEntityKey passedEntityKey = (ConnectionsInWorkflowsEntityKey)object;
			// Primitive comparison, so no null handling is needed here.
			if(workflowId != passedEntityKey.workflowId ) {
						return false;
			}
		if(connectionId != passedEntityKey.connectionId ) {
						return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
					return hashcode;
		}
	
		@Override
		public String toString() {
			// Prints the ids in brackets, for example [5,7].
			StringBuilder sb = new StringBuilder();
			String  leftBrace = "[";
			String  rightBrace = "]";
			String  comma = ",";
			sb.append(leftBrace);
			sb.append(workflowId);
			sb.append(comma);
			sb.append(connectionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
	// Goes through the copy constructor, so the copy keeps the ids but not the beans.
	return new Connections_In_Workflows(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
	return "Connections_In_Workflows";
	}

	@Override
	public EntityDataSet getParentDataSet() {
	return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Boxes the ids into an array for the varargs key constructor, which throws if either id
		// is null when it unboxes them.
		Object[] pkValues = {
		workflowId,
		connectionId
		};
	return new ConnectionsInWorkflowsEntityKey(pkValues);
	}

	public Row getRowWithPK() {
		// Row carrying only the two key columns, under the table's own column names.
		Row row = new Row("Connections_In_Workflows");
		row.set("WORKFLOW_ID",workflowId);
		row.set("CONNECTION_ID",connectionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column WORKFLOW_IDColumn = new Column("Connections_In_Workflows","WORKFLOW_ID");
	// Both conditions use operator 0, the code this class's equality predicates use, and are
	// joined with and, so the criteria select only the row with both ids.
	pkCriteria = new Criteria(WORKFLOW_IDColumn,workflowId,0);
		Column CONNECTION_IDColumn = new Column("Connections_In_Workflows","CONNECTION_ID");
	pkCriteria = pkCriteria.and(new Criteria(CONNECTION_IDColumn,connectionId,0));
			return pkCriteria;
	}

	/**
	 * Key column names, in the same order the key constructor and the EntityRow indexes use:
	 * workflow id first.
	 */
	private static String[] pkColumns = {
		"WORKFLOW_ID",
		"CONNECTION_ID"
		};
	private Long workflowId;
	private Long connectionId;
	/**
	 * Related entities set by updateRelations; they are not serialized, copied or compared.
	 */
	private Workflow_Files workflowIdBean;
	private Connection_Details connectionIdBean;

	/**
	 * Returns the shared static array itself, so a change a caller makes to it is also seen by
	 * isPrimaryKey.
	 */
	public static String[] getPKColumnDetails() {
	return pkColumns;
	}
	/**
	 * True only when every given name is a key column. An empty call gives true, and repeats are
	 * accepted, so isPrimaryKey("WORKFLOW_ID") is true even though it names only one of the two
	 * columns.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name returns null, the same result as a known column whose id is unset.
	 */
	public Object get(String columnName) {

		if("WORKFLOW_ID".equals(columnName)){
			return getWorkflowId();
		}
		if("CONNECTION_ID".equals(columnName)){
			return getConnectionId();
		}
		return null;
	}

	/**
	 * Resetting the cached hash makes the next hashCode call use the new value; the bean setters
	 * leave it alone because beans are not hashed.
	 */
	public void setWorkflowId(Long workflowIdValue) {
		workflowId = workflowIdValue;
		hashCode = -1;
	}
	public Long getWorkflowId() {
			return workflowId;
	}

	public void setConnectionId(Long connectionIdValue) {
		connectionId = connectionIdValue;
		hashCode = -1;
	}
	public Long getConnectionId() {
			return connectionId;
	}


	/**
	 * Setting a bean does not change workflowId; the id and the bean are matched up only by
	 * updateRelations.
	 */
	public void setWorkflowIdBean(Workflow_Files workflowIdBeanValue) {
	this.workflowIdBean = workflowIdBeanValue;
	}
	public Workflow_Files getWorkflowIdBean() {
		return this.workflowIdBean;
	}
	public void setConnectionIdBean(Connection_Details connectionIdBeanValue) {
	this.connectionIdBean = connectionIdBeanValue;
	}
	public Connection_Details getConnectionIdBean() {
		return this.connectionIdBean;
	}

	public static Predicate getPKPredicate(Long workflowIdParam,Long connectionIdParam) {
		
	// allPredicate makes the result hold only when both ids match.
	return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowIdParam),connectionIdEqual(connectionIdParam)});
	}

	public void update(Row row) throws DataAccessException ,IllegalArgumentException {
		// A null row is ignored, and a row from another table throws before any field changes;
		// otherwise both ids are overwritten and each value must be a Long.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowId((Long) row.get("WORKFLOW_ID"));
		setConnectionId((Long) row.get("CONNECTION_ID"));
	}

	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is read as the workflow id and index 1 as the connection id. For a partial row
		// only the present columns are applied, so an absent column keeps this entity's current
		// id.
		if(row.allColumnValuesPresent()) {
		setWorkflowId((Long) row.get(0));
		setConnectionId((Long) row.get(1));
		}else{
			if(row.isColumnValuePresent(0)) {
			setWorkflowId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
			setConnectionId((Long) row.get(1));
			}
		}
	}

	/**
	 * For each non-null id, fetches the referenced entity from the parent data set, then stores it
	 * as the bean and records the link with updateRelationIndex. When nothing is found, any
	 * earlier bean is kept rather than cleared.
	 */
	public void updateRelations() {
		Workflow_Files connectionsInWorkflowsFk1Entity =null;
		if(workflowId!=null) {
			// Uses a direct key lookup when WORKFLOW_ID is Workflow_Files' primary key, and
			// otherwise a predicate search.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
			Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(workflowId);
			connectionsInWorkflowsFk1Entity =(Workflow_Files) this.parentDataSet.getEntity("Workflow_Files",key);
			}
			else{
			BeanPredicate connectionsInWorkflowsFk1Predicate = Workflow_Files.workflowIdEqual(workflowId);
			connectionsInWorkflowsFk1Entity =(Workflow_Files) this.parentDataSet.getEntity(connectionsInWorkflowsFk1Predicate);
			}
		}
		if(connectionsInWorkflowsFk1Entity !=null) {
			setWorkflowIdBean(connectionsInWorkflowsFk1Entity);
			parentDataSet.updateRelationIndex(connectionsInWorkflowsFk1Entity, this, "WORKFLOW_ID");
		}
		Connection_Details connectionsInWorkflowsFk2Entity =null;
		if(connectionId!=null) {
			// Same choice for Connection_Details: a key lookup when CONNECTION_ID is its primary
			// key, else a predicate search.
			if(Connection_Details.isPrimaryKey("CONNECTION_ID")){
			Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
			connectionsInWorkflowsFk2Entity =(Connection_Details) this.parentDataSet.getEntity("Connection_Details",key);
			}
			else{
			BeanPredicate connectionsInWorkflowsFk2Predicate = Connection_Details.connectionIdEqual(connectionId);
			connectionsInWorkflowsFk2Entity =(Connection_Details) this.parentDataSet.getEntity(connectionsInWorkflowsFk2Predicate);
			}
		}
		if(connectionsInWorkflowsFk2Entity !=null) {
			setConnectionIdBean(connectionsInWorkflowsFk2Entity);
			parentDataSet.updateRelationIndex(connectionsInWorkflowsFk2Entity, this, "CONNECTION_ID");
		}
	}

	/**
	 * Applies one of the operator codes used by the predicate factories to the named column: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * Any other code or column returns false. Ordering operators need a Long value and the in
	 * operators a Collection of Longs, or the cast throws.
	 */
	public boolean evaluate(String columnName,Object value,int operator) {
			if("WORKFLOW_ID".equals(columnName)){
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(getWorkflowId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getWorkflowId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getWorkflowId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getWorkflowId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getWorkflowId(),(Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(getWorkflowId(),(Collection<Long>)value);
			}
		}else if("CONNECTION_ID".equals(columnName)){
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(getConnectionId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getConnectionId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getConnectionId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getConnectionId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getConnectionId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getConnectionId(),(Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(getConnectionId(),(Collection<Long>)value);
			}
		}
		return false;
	}

	/**
	 * Rows are equal when each id is either equal or null on both sides. Example: (5, null) equals
	 * (5, null) but not (5, 7).
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Connections_In_Workflows)) {
			return false;
		}
		Connections_In_Workflows passedConnections_In_Workflows = ((Connections_In_Workflows)object);
		boolean isPassedWorkflowIdNull = passedConnections_In_Workflows.getWorkflowId() == null ;
		boolean isThisWorkflowIdNull = this.workflowId == null ;
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull) {
			if(!(passedConnections_In_Workflows.getWorkflowId().equals(this.workflowId))) {
				return false;
			}
		}else if(isPassedWorkflowIdNull != isThisWorkflowIdNull) {
			return false;
		}
		boolean isPassedConnectionIdNull = passedConnections_In_Workflows.getConnectionId() == null ;
		boolean isThisConnectionIdNull = this.connectionId == null ;
		if(!isPassedConnectionIdNull && !isThisConnectionIdNull) {
			if(!(passedConnections_In_Workflows.getConnectionId().equals(this.connectionId))) {
				return false;
			}
		}else if(isPassedConnectionIdNull != isThisConnectionIdNull) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// -1 marks the hash as not yet computed. The first call adds the hashes of the non-null
		// ids to it and keeps the result, so later calls return the stored value. The id setters
		// reset it.
		if(this.hashCode == -1) {
			if(this.workflowId!= null) {
			this.hashCode += this.workflowId.hashCode();
			}
			if(this.connectionId!= null) {
			this.hashCode += this.connectionId.hashCode();
			}
		}
			return this.hashCode;
	}

	/**
	 * Gives, for example, Connections_In_Workflows={WORKFLOW_ID=5,CONNECTION_ID=7}; an unset id
	 * prints as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append(comma);
		sb.append("CONNECTION_ID");
		sb.append(equal);
		sb.append(getConnectionId());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Only the two ids are written; the parent data set, the beans and the cached hash are
		// not.
		if(workflowId == null) {
			out.writeByte('p');
		}else {
			out.writeByte('s');
			out.writeLong(workflowId);
		}
		if(connectionId == null) {
			out.writeByte('p');
		}else {
			out.writeByte('s');
			out.writeLong(connectionId);
		}
	}

	
	/**
	 * Reads in the order writeExternal wrote, and any marker other than 'p' is taken to be
	 * followed by a long. A 'p' marker leaves the field as it is, which is null on a freshly built
	 * instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
	if(in.readByte() != 'p') {
			workflowId=in.readLong();
	}
	if(in.readByte() != 'p') {
			connectionId=in.readLong();
	}
	}

	/**
	 * Factories for in-memory filters on this table; the last argument is an operator code
	 * matching the cases in evaluate.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,0);
	}
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,4);
	}
	public static BeanPredicate workflowIdGreaterThan(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,5);
	}
	/**
	 * The in and not-in forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate workflowIdIn(List<Long> workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,8);
	}
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,6);
	}
	public static BeanPredicate workflowIdLessThan(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,7);
	}
	public static BeanPredicate workflowIdNotEqual(Long workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,1);
	}
	public static BeanPredicate workflowIdNotIn(List<Long> workflowIdValue) {
	return new BeanPredicate("Connections_In_Workflows","WORKFLOW_ID",workflowIdValue,9);
	}
	public static BeanPredicate connectionIdEqual(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,0);
	}
	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,4);
	}
	public static BeanPredicate connectionIdGreaterThan(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,5);
	}
	public static BeanPredicate connectionIdIn(List<Long> connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,8);
	}
	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,6);
	}
	public static BeanPredicate connectionIdLessThan(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,7);
	}
	public static BeanPredicate connectionIdNotEqual(Long connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,1);
	}
	public static BeanPredicate connectionIdNotIn(List<Long> connectionIdValue) {
	return new BeanPredicate("Connections_In_Workflows","CONNECTION_ID",connectionIdValue,9);
	}
	/**
	 * Join with Workflow_Files as the base table and this table as the referencing one, on
	 * WORKFLOW_ID in both; the reversed form swaps the two tables.
	 */
	public static Join getWorkflowIdJoin(int joinType) {
		String[] baseColumns =  {"WORKFLOW_ID"};
		String[] refColumns =  {"WORKFLOW_ID"};
		return new Join("Workflow_Files","Connections_In_Workflows",baseColumns,refColumns,joinType);
	}

	public static Join getReversedWorkflowIdJoin(int joinType) {
		String[] refColumns =  {"WORKFLOW_ID"};
		String[] baseColumns =  {"WORKFLOW_ID"};
		return new Join("Connections_In_Workflows","Workflow_Files",baseColumns,refColumns,joinType);
	}
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns =  {"WORKFLOW_ID"};
		String[] refColumns =  {"WORKFLOW_ID"};
		// A null or empty alias leaves that table unaliased.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?  new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?  new Table("Connections_In_Workflows",refTableAlias) : new Table("Connections_In_Workflows");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here this table is the base and Workflow_Files the referenced table, so each alias argument
	 * applies to the other table than in the method above.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns =  {"WORKFLOW_ID"};
		String[] baseColumns =  {"WORKFLOW_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?  new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?  new Table("Connections_In_Workflows",baseTableAlias) : new Table("Connections_In_Workflows");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the workflow joins, with Connection_Details as the base table and
	 * CONNECTION_ID as the column.
	 */
	public static Join getConnectionIdJoin(int joinType) {
		String[] baseColumns =  {"CONNECTION_ID"};
		String[] refColumns =  {"CONNECTION_ID"};
		return new Join("Connection_Details","Connections_In_Workflows",baseColumns,refColumns,joinType);
	}

	public static Join getReversedConnectionIdJoin(int joinType) {
		String[] refColumns =  {"CONNECTION_ID"};
		String[] baseColumns =  {"CONNECTION_ID"};
		return new Join("Connections_In_Workflows","Connection_Details",baseColumns,refColumns,joinType);
	}
	public static Join getConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns =  {"CONNECTION_ID"};
		String[] refColumns =  {"CONNECTION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?  new Table("Connection_Details",baseTableAlias) : new Table("Connection_Details");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?  new Table("Connections_In_Workflows",refTableAlias) : new Table("Connections_In_Workflows");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedConnectionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns =  {"CONNECTION_ID"};
		String[] baseColumns =  {"CONNECTION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?  new Table("Connection_Details",refTableAlias) : new Table("Connection_Details");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?  new Table("Connections_In_Workflows",baseTableAlias) : new Table("Connections_In_Workflows");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
}
