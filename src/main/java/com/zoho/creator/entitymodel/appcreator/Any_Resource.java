/*
 * Maps rows of a table keyed by one RESOURCE_ID column to in-memory entities held in an
 * EntityDataSet, and links each one to the Resource entity with the same id. A row is loaded
 * through one of the update methods, and then updateRelations finds the matching Resource either
 * by key or by predicate and records the link in the data set's relation index. The static
 * predicate factories and Join builders let callers filter these entities, or join the two tables
 * in queries. They use the same operator codes that evaluate handles. Equality, hashing and
 * serialization all depend only on resourceId.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Any_Resource implements Entity , Externalizable {	
	static final long serialVersionUID = 2118105781L;
	
		
	public Any_Resource() {
		hashCode = -1;
	}
	
	public Any_Resource(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Only resourceId is carried over; resourceIdBean stays null in the copy until updateRelations
	 * runs against the new data set.
	 */
	public Any_Resource(EntityDataSet parentDataSet, Any_Resource object) {
			
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.resourceId = object.getResourceId();
	}	
	
	/**
	 * Value key over one id, with its hash computed once at construction because the id is final;
	 * two keys are equal only when the classes match exactly and the ids are the same.
	 */
	public static class AnyResourceEntityKey implements EntityKey{
		
		private final long resourceId;
		private final int hashCode;
			
		public AnyResourceEntityKey(long resourceId) {
			this.resourceId = resourceId;
			this.hashCode = Long.hashCode(resourceId);
		}
		
		@Override
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
				
			AnyResourceEntityKey passedEntityKey = (AnyResourceEntityKey)obj;
			if(this.resourceId != passedEntityKey.resourceId) {
				return false;
			}
			return true;
		}
		
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		

		@Override
		public String toString() {
			return "["+this.resourceId+"]";
		}
	}
	
	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Any_Resource(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Any_Resource";
	}
		
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The Long id is unboxed into the key's long field, so calling this while resourceId is
		// null throws NullPointerException.
		return new AnyResourceEntityKey(this.resourceId);
	}
	
	@Override
	public Row getRowWithPK() {
	Row row = new Row("Any_Resource");
	row.set("RESOURCE_ID",this.resourceId);
	
	return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
	Column RESOURCE_IDColumn = new Column("Any_Resource","RESOURCE_ID");
	// Operator 0 is the code that evaluate and resourceIdEqual treat as equality.
	pkCriteria = new Criteria(RESOURCE_IDColumn, resourceId, 0);
	
		return pkCriteria;
	}
	
	

	private static String[] pkColumns = { "RESOURCE_ID" };

	/**
	 * Returns the shared static array itself, so writing into the result changes what isPrimaryKey
	 * checks.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is in pkColumns, e.g. ("RESOURCE_ID") gives true and
	 * ("RESOURCE_ID","X") gives false; with no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("RESOURCE_ID".equals(columnName)) {
			return getResourceId();
		}
		return null;
	}
	
	
	

private Long resourceId;
public void setResourceId(Long resourceId) {
	this.resourceId = resourceId;
}

public Long getResourceId() {
	return this.resourceId;
}


private Resource resourceIdBean;
public void setResourceIdBean(Resource resourceIdBean) {
	this.resourceIdBean = resourceIdBean;
}

public Resource getResourceIdBean() {
	return this.resourceIdBean;
}




	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
	 * when the id is equal.
	 */
	public static Predicate getPKPredicate(Long resourceId){
		return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and the entity keeps its current id.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The cast requires RESOURCE_ID to be stored as a Long; any other type throws
		// ClassCastException.
		this.setResourceId((Long)row.get("RESOURCE_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column 0 is read when the row has all its values or at least that one; otherwise the
		// current id is kept.
		if(row.allColumnValuesPresent()){
			this.setResourceId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)){
			this.setResourceId((Long)row.get(0));
		}
	}
	

	
	@Override
	public void updateRelations(){
		
		Resource anyResourceFk1Entity = null;
		
		// With a null id no lookup happens, and any bean set earlier stays in place because it is
		// only replaced when a match is found.
		if(this.resourceId != null){
			
		// When RESOURCE_ID is the whole key of Resource, a direct key lookup is used; otherwise
		// the data set is searched with an equality predicate on Resource.
		if(Resource.isPrimaryKey("RESOURCE_ID")) {
			Resource.ResourceEntityKey key = new Resource.ResourceEntityKey(this.resourceId);
		anyResourceFk1Entity = (Resource)parentDataSet.getEntity("Resource", key);
		}
		else {
			BeanPredicate anyResourceFk1Predicate = Resource.resourceIdEqual(resourceId);
		anyResourceFk1Entity = (Resource)parentDataSet.getEntity(anyResourceFk1Predicate);
		}
		}
						
		if(anyResourceFk1Entity != null){
			setResourceIdBean(anyResourceFk1Entity);
			// Records the link under the RESOURCE_ID column, so the data set can go from the
			// Resource back to this entity.
			parentDataSet.updateRelationIndex(anyResourceFk1Entity, this, "RESOURCE_ID");
		}
		
	}
	

	
		
	/**
	 * Any other column name gives false, and so does any operator not listed, such as 2 or 3;
	 * range operators cast value to Long and operators 8 and 9 cast it to Collection, so other
	 * value types throw ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		
			if("RESOURCE_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getResourceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getResourceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getResourceId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getResourceId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getResourceId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getResourceId(), (java.util.Collection)value);
				default:
					return false;
			}
			} else {			
				return false;
			}
		}

	
	@Override
	public boolean equals(Object object){
		if(object ==  null){// NO I18N
			return false;
		}
		if(this == object){
			return true;
		}
		if (!(object instanceof Any_Resource)){
			return false;
		}
		else{
			Any_Resource passedAny_Resource = (Any_Resource) object;
			boolean isPassedResourceIdNull = (passedAny_Resource.getResourceId() == null);
			boolean isThisResourceIdNull = (this.resourceId == null);
			// Two instances are equal when both ids are equal or both are null; parentDataSet and
			// the bean are ignored.
			if(!isPassedResourceIdNull && !isThisResourceIdNull){
				if( !passedAny_Resource.getResourceId().equals( this.resourceId ) ){// NO I18N
					return false;
				}
			}
			else if(isPassedResourceIdNull != isThisResourceIdNull){
				return false;
			}

			return true;
		}
	}
	
	
	/**
	 * Cache where -1 means not computed; id 5 gives -1 + 5 = 4, which is then kept. The cache is
	 * not cleared by setResourceId, so a hash taken before the id changes stays in use.
	 */
	private int hashCode = -1;

	@Override
	public int hashCode(){
		if(hashCode==-1){
			// A null id leaves the value at -1, so it is recomputed on every call but always
			// returns -1.
			if(this.resourceId != null){
				hashCode += this.resourceId.hashCode();
			}

		}
		return hashCode;
	}
	
	private EntityDataSet parentDataSet;
		
	
	@Override
	public String toString(){
		final String equal= "="; // NO I18N
		final String comma = ","; // NO I18N
	
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");// NO I18N
				
					sb.append("RESOURCE_ID");// NO I18N
					sb.append(equal);
					sb.append(getResourceId());
					
		sb.append("}");
		
		return sb.toString();
	}
	
	
	@Override
	public void writeExternal(ObjectOutput oos) throws IOException{
		
		// Wire format is one tag byte: 'p' for a null id, or 's' followed by the 8-byte id;
		// readExternal must read in the same order, and neither parentDataSet nor the bean is
		// written.
		if(this.resourceId == null){
			oos.writeByte('p');
		}
		else{
			oos.writeByte('s');
			oos.writeLong(this.resourceId); 
		}
		
	}

	@Override
	public void readExternal(ObjectInput ois) throws IOException,ClassNotFoundException{
		// Any tag other than 'p' is taken to mean an 8-byte id follows; on 'p' the id keeps
		// whatever value it had before, which is null after the no-arg constructor.
		if(ois.readByte() == 'p'){
			//Do Nothing
		}
		else{
			this.resourceId = ois.readLong();
		}
		
	}
	
	/**
	 * Each factory builds a predicate on Any_Resource.RESOURCE_ID, using the same operator codes
	 * as the switch in evaluate.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 0);
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 4);
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 5);
	}

	public static BeanPredicate resourceIdIn(List<Long> resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (List<Long>) resourceId, 8);
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 6);
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 7);
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (Long) resourceId, 1);
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId){
		return new BeanPredicate("Any_Resource","RESOURCE_ID", (List<Long>) resourceId, 9);
	}
	
	/**
	 * Resource is the base table and Any_Resource the referred table, joined on RESOURCE_ID in
	 * both.
	 */
	public static Join getResourceIdJoin(int joinType)
	{
		String baseTableColumns[]={"RESOURCE_ID"};
		String referredTableColumns[]={"RESOURCE_ID"};

        return new Join("Resource", ///No I18N
                "Any_Resource", ///No I18N
                baseTableColumns,
                referredTableColumns,
				joinType);
	}
	
	public static Join getReversedResourceIdJoin(int joinType)
	{
		String baseTableColumns[]={"RESOURCE_ID"};
		String referredTableColumns[]={"RESOURCE_ID"};

        // The tables are swapped, and so are the column arrays; both arrays hold the same name, so
        // only the table order changes.
        return new Join("Any_Resource", ///No I18N
                "Resource", ///No I18N
				referredTableColumns,
				baseTableColumns,
				joinType);
	}


	public static Join getResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"RESOURCE_ID"};
		String referredTableColumns[]={"RESOURCE_ID"};
		// A null or empty alias falls back to the bare table name; otherwise the alias is attached
		// to the table.
		Table baseTable =  baseTableAlias== null||baseTableAlias.isEmpty() ?  new Table("Resource") :  new Table("Resource",baseTableAlias) ;    ///No I18N
		Table referredTable =  refTableAlias== null||refTableAlias.isEmpty() ?  new Table("Any_Resource") :  new Table("Any_Resource",refTableAlias) ;    ///No I18N
       
		return new Join(baseTable,referredTable,
                baseTableColumns,
                referredTableColumns,
				joinType);
	}

	public static Join getReversedResourceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTableColumns[]={"RESOURCE_ID"};
		String referredTableColumns[]={"RESOURCE_ID"};
		// Same alias rule as above, but Any_Resource is now the base table and Resource the
		// referred one.
		Table baseTable =  baseTableAlias== null||baseTableAlias.isEmpty() ?  new Table("Any_Resource") :  new Table("Any_Resource",baseTableAlias) ;    ///No I18N
		Table referredTable =  refTableAlias== null||refTableAlias.isEmpty() ?  new Table("Resource") :  new Table("Resource",refTableAlias) ;    ///No I18N
       
        return new Join(baseTable,referredTable,
				referredTableColumns,
				baseTableColumns,
				joinType);
	}
}
