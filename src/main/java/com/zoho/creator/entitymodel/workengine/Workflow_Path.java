/*
 * Maps one row of the Workflow_Path table to an object with a Long PATH_ID, which is the primary
 * key, and a String PATH. Rows from the database are loaded through the two update overloads. The
 * evaluate method tests a loaded object against numeric operation codes, and the static factories
 * at the end build BeanPredicates that carry those same codes. Equality and the cached hash depend
 * only on PATH_ID. Externalizable streams carry both fields, each preceded by a one-byte presence
 * marker.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Workflow_Path implements Entity, Externalizable {
	static final long serialVersionUID=-786999975L;
	/**
	 * Caches the hash; -1 means not yet computed, and setPathId resets it to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Java's Externalizable deserialization requires a public no-argument constructor;
	 * readExternal then fills the fields.
	 */
	public Workflow_Path() {
		this.hashCode = -1;
	}
	
	
	public Workflow_Path(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two column values into a new object bound to a different parent set; the
	 * hash cache starts fresh.
	 */
	public Workflow_Path(EntityDataSet parentDataSet, Workflow_Path workflow_Path) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.pathId = workflow_Path.getPathId();
		this.path = workflow_Path.getPath();
	}
	
	
	/**
	 * Key holding only PATH_ID; its hash is computed once, so Long.hashCode(5) gives 5.
	 */
	public static class WorkflowPathEntityKey implements EntityKey
	{
		private final long pathId;
		private final int hashCode;
		
		public WorkflowPathEntityKey( long pathId )
		{
			this.pathId = pathId;
			this.hashCode = Long.hashCode( pathId );
		}
		
		@Override
		public boolean equals( Object object )
		{
			if( this == object )
			{
				return true;
			} 
			else if( object != null && this.getClass().equals( object.getClass() ) )
			{
				WorkflowPathEntityKey passedEntityKey = (WorkflowPathEntityKey)object;
				if( this.pathId != passedEntityKey.pathId )
				{
					return false;
				}
			} 
			else
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			return "["+this.pathId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Workflow_Path(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Workflow_Path";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes pathId into a long, so a null pathId throws NullPointerException here.
	 */
	@Override
	public EntityKey  getPrimaryKey() {
		return new WorkflowPathEntityKey( this.pathId );
	}
	
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Workflow_Path");
		row.set("PATH_ID",this.pathId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column PATH_IDColumn = new Column("Workflow_Path","PATH_ID");
		pkCriteria = new Criteria(PATH_IDColumn,this.pathId,0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"PATH_ID"};
	
	private Long pathId;
	private String path;
	
	
	/**
	 * Returns the shared static array itself, so writes to it change what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns; 
	} 
	
	/**
	 * True only if every given name is in pkColumns, so ("PATH_ID","PATH") returns false when it
	 * reaches PATH; an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}	
		}
		return true;
	}
	
	/**
	 * Returns null both for an unknown attribute and for an unset value, so callers cannot tell
	 * the two apart.
	 */
	@Override
	public Object get(String attributeName)
	{
		if ("PATH_ID".equals(attributeName))
		{
			return getPathId();
		}
		if ("PATH".equals(attributeName))
		{
			return getPath();
		}
		return null;
	}
	
	
	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
		this.hashCode = -1;
	}
	
	public Long getPathId()
	{
		return this.pathId;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public String getPath()
	{
		return this.path;
	}
	
	/**
	 * Wraps the single PATH_ID predicate in an all-of predicate, so it matches exactly when
	 * pathIdEqual(pathId) matches.
	 */
	public static Predicate getPKPredicate(Long pathId) {
		return PredicateUtils.allPredicate(new Predicate[] {Workflow_Path.pathIdEqual(pathId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored, and the current values stay unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites both fields, even with nulls; the casts throw ClassCastException if the row
		// holds other types. Going through setPathId clears the cached hash.
		this.setPathId((Long)row.get("PATH_ID"));
		this.setPath((String)row.get("PATH"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException {
		if(entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Position 0 is PATH_ID and position 1 is PATH. When only some values are present, only
		// those fields are replaced. A row carrying just position 1 changes path and keeps pathId.
		if(entityRow.allColumnValuesPresent())
		{
			this.setPathId((Long)entityRow.get(0));
			this.setPath((String)entityRow.get(1));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				this.setPathId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setPath((String)entityRow.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		
	}
	
	@Override
	public boolean evaluate(String attributeName, Object value, int operationType) {
		// Each operation code matches the code a factory below passes; for example, pathStartsWith
		// passes 10, and 10 maps to startsWith. Codes with no case, such as 2 and 3, or 10 to 13
		// for PATH_ID, fall through and return false, as does an unknown attribute name.
		if ("PATH_ID".equals(attributeName))
		{
			switch (operationType)
			{
				case 0:return BeanPredicateUtil.equal(this.getPathId(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getPathId(), value);
				case 4:return BeanPredicateUtil.<Long>greaterThanOrEqual(this.getPathId(), (Long) value);
				case 5:return BeanPredicateUtil.<Long>greaterThan(this.getPathId(), (Long) value);
				case 6:return BeanPredicateUtil.<Long>lessThanOrEqual(this.getPathId(), (Long) value);
				case 7:return BeanPredicateUtil.<Long>lessThan(this.getPathId(), (Long) value);
				// The value must be a Collection here, and for codes 4 to 7 it must be a Long;
				// otherwise the cast throws ClassCastException.
				case 8:return BeanPredicateUtil.<Long>in(this.getPathId(), (Collection) value);
				case 9:return BeanPredicateUtil.<Long>notIn(this.getPathId(), (Collection) value);
				
			}
		}
		else if ("PATH".equals(attributeName))
		{
			switch (operationType)
			{
				case 0:return BeanPredicateUtil.equal(this.getPath(), value);
				case 1:return BeanPredicateUtil.notEqual(this.getPath(), value);
				case 4:return BeanPredicateUtil.<String>greaterThanOrEqual(this.getPath(), (String) value);
				case 5:return BeanPredicateUtil.<String>greaterThan(this.getPath(), (String) value);
				case 6:return BeanPredicateUtil.<String>lessThanOrEqual(this.getPath(), (String) value);
				case 7:return BeanPredicateUtil.<String>lessThan(this.getPath(), (String) value);
				case 8:return BeanPredicateUtil.<String>in(this.getPath(), (Collection) value);
				case 9:return BeanPredicateUtil.<String>notIn(this.getPath(), (Collection) value);
				case 10:return BeanPredicateUtil.startsWith(this.getPath(), (String) value);
				case 11:return BeanPredicateUtil.endsWith(this.getPath(), (String) value);
				case 12:return BeanPredicateUtil.contains(this.getPath(), (String) value);
				case 13:return BeanPredicateUtil.notContains(this.getPath(), (String) value);
				
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if (!(object instanceof Workflow_Path))
		{
			return false;
		}
		Workflow_Path passedWorkflow_Path = (Workflow_Path)object;
		// Two objects whose pathIds are both null count as equal. PATH is never compared, which
		// keeps equals consistent with hashCode.
		boolean isPassedPathIdNull = (passedWorkflow_Path.getPathId() == null);
		boolean isThisPathIdNull = (this.pathId == null);
		if (!isPassedPathIdNull && !isThisPathIdNull)
		{
			if(!passedWorkflow_Path.getPathId().equals(this.pathId)) 
			{
				return false;
			}	
		}
		else if(isPassedPathIdNull != isThisPathIdNull)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The result is pathId.hashCode() minus one, because the sum starts from -1. With pathId 5
		// the result is 4. With a null pathId, or pathId 0, the value stays -1 and is recomputed
		// on each call, giving the same result every time.
		if(hashCode == -1)
		{
			if(this.pathId != null)
			{
				hashCode += this.pathId.hashCode();
			}
		}
		return hashCode;
	}
	
    @Override
    public String toString()
    {
        // Produces, for example, Workflow_Path={PATH_ID=3,PATH=null}.
        final String equal="=";
        final String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PATH_ID");
        sb.append(equal);
        sb.append(getPathId());
        sb.append(comma);
        sb.append("PATH");
        sb.append(equal);
        sb.append(getPath());
        sb.append("}");
        return sb.toString();
    }
    
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// 'p' marks a null value, 's' a present one
		if(this.pathId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
		if(this.path == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(this.path);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		char type;
		type = (char)in.readByte();
		// Any byte other than 'p' counts as present. After a 'p' marker the field is left
		// unassigned, so it keeps the value it held before.
		if(type!='p')
		{
			this.pathId = in.readLong();
		}
		type = (char)in.readByte();
		if(type!='p')
		{
			this.path = in.readUTF();
		}
	}
	
	/**
	 * Each factory names the table, the column, the operand and the operation code that evaluate
	 * dispatches on; the In and NotIn variants take a List, which evaluate casts to a Collection.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Workflow_Path","PATH_ID",pathId,9);
	}
	/**
	 * PATH alone has the substring and affix codes 10 to 13; evaluate does not handle them for
	 * PATH_ID.
	 */
	public static BeanPredicate pathContains(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,12);
	}
	public static BeanPredicate pathEndsWith(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,11);
	}
	public static BeanPredicate pathNotContains(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,13);
	}
	public static BeanPredicate pathStartsWith(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,10);
	}
	public static BeanPredicate pathEqual(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,0);
	}
	public static BeanPredicate pathIn(List<String> path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,8);
	}
	public static BeanPredicate pathNotEqual(String path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,1);
	}
	public static BeanPredicate pathNotIn(List<String> path)
	{
		return new BeanPredicate("Workflow_Path","PATH",path,9);
	}
	
}
