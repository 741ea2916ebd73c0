/*
 * Maps one row of the Connector_Config_Permission table to an in-memory entity held by an
 * EntityDataSet. The table's primary key is the pair of CONNECTOR_CONFIG_ID and PERMISSION_VALUE.
 * Values enter through the setters, the copy constructor, or the two update methods that read a
 * persistence Row or an EntityRow. They leave through get, getRowWithPK, getPrimaryKeyCriteria and
 * Externalizable serialization. The nested key class and the static BeanPredicate factories let a
 * data set index and filter these entities, and evaluate answers those predicates against this
 * entity's fields, while updateRelations resolves the parent Connector_Configuration from the
 * owning data set and records the link.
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
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Connector_Config_Permission implements com.zoho.creator.entitymodel.Entity, Externalizable{
	static final long serialVersionUID = -1186369690;
	/**
	 * -1 marks a hash not yet computed; hashCode() adds the column hashes onto this starting value
	 * and then keeps returning the stored sum.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks the parent Connector_Configuration up
	 * in it, so it must be set before that call whenever connectorConfigId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public 	Connector_Config_Permission(){
		hashCode = -1;
		
	}

	public 	Connector_Config_Permission(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
	}

	/**
	 * Copies only the two column values; connectorConfigIdBean is not carried over, so
	 * updateRelations must run on the copy to relink it within the new data set.
	 */
	public 	Connector_Config_Permission(EntityDataSet parentDataSet,Connector_Config_Permission copyEntity){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setConnectorConfigId(copyEntity.getConnectorConfigId());
		setPermissionValue(copyEntity.getPermissionValue());
	}

	/**
	 * Immutable value for the composite primary key, used to look entities up by key; its hash is
	 * fixed at construction.
	 */
	public static class ConnectorConfigPermissionEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {
		
		private final int hashcode;
		private final long connectorConfigId;
		private final String permissionValue;
		
		/**
		 * Varargs form used by getPrimaryKey: expects exactly two values in pkColumns order, a
		 * Long then a String; any other count throws, a wrong type throws ClassCastException, and
		 * a null Long fails when unboxed into the long field.
		 */
		protected ConnectorConfigPermissionEntityKey(Object...pkColArray){
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			connectorConfigId=(Long)pkColArray[0];
			permissionValue=(String)pkColArray[1];
			// Hash starts at -1 and adds both column hashes; for id 5 and value "a" it is -1 + 5 +
			// 97 = 101, the same sum the entity's own hashCode gives for equal values, and
			// permissionValue must be non-null here.
			int hashValue=-1;
			hashValue+=Long.hashCode(connectorConfigId);
			hashValue+=permissionValue.hashCode();
			hashcode=hashValue;
		}
		/**
		 * Direct form for callers already holding the values; permissionValue must be non-null
		 * because its hashCode is taken.
		 */
		public ConnectorConfigPermissionEntityKey(long connectorConfigId,String permissionValue){
			this.connectorConfigId=connectorConfigId;
			this.permissionValue=permissionValue;
			int hashValue=-1;
			hashValue+=Long.hashCode(connectorConfigId);
			hashValue+=permissionValue.hashCode();
			hashcode=hashValue;
		}
		@Override
		public boolean equals(Object object) {
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof ConnectorConfigPermissionEntityKey)){
				return false;
			}
			ConnectorConfigPermissionEntityKey passedEntityKey=(ConnectorConfigPermissionEntityKey)object;
			// The id compares as a primitive and the string with Objects.equals, mirroring the
			// entity's own equals.
			if(this.connectorConfigId!=passedEntityKey.connectorConfigId){
				return false;
			}
			if(!Objects.equals(this.permissionValue,passedEntityKey.permissionValue)){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashcode;
		}
		/**
		 * Renders as [id,value], for example [5,a].
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(connectorConfigId);
			sb.append(comma);
			sb.append(permissionValue);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet){
		 return new Connector_Config_Permission(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Connector_Config_Permission";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		// Boxes the fields in pkColumns order for the varargs key constructor, so both must be set
		// before a key is requested.
		Object[] pkValues={connectorConfigId,permissionValue};
		return new ConnectorConfigPermissionEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK(){
		// The row carries only the two key columns, which are the only columns this class maps.
		Row row=new Row("Connector_Config_Permission");
		row.set("CONNECTOR_CONFIG_ID",connectorConfigId);
		row.set("PERMISSION_VALUE",permissionValue);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[2];
		Column CONNECTOR_CONFIG_IDColumn = new Column("Connector_Config_Permission","CONNECTOR_CONFIG_ID");
		// Each key column gets a Criteria with comparator code 0 and the two are ANDed, so a row
		// must match both values to be selected.
		Criteria pkCriteria = new Criteria(CONNECTOR_CONFIG_IDColumn,connectorConfigId,0);
		Column PERMISSION_VALUEColumn = new Column("Connector_Config_Permission","PERMISSION_VALUE");
		pkCriteria = pkCriteria.and(new Criteria(PERMISSION_VALUEColumn,permissionValue,0));
		return pkCriteria;
	}

	/**
	 * This order defines positions 0 and 1 as read by update(EntityRow) and by the varargs key
	 * constructor.
	 */
	private static String[] pkColumns={"CONNECTOR_CONFIG_ID","PERMISSION_VALUE"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, compared case-sensitively; duplicates are
	 * allowed and a call with no names returns true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(ArrayUtils.contains(pkColumns, keys[i])==false){
				return false;
			}
		}
		return true;
	}

	private Long connectorConfigId;
	private String permissionValue;
	/**
	 * Resolved parent row for connectorConfigId, filled by updateRelations; it is not serialized,
	 * copied or compared.
	 */
	private Connector_Configuration connectorConfigIdBean;
	@Override
	public Object get(String columnName){
		if("CONNECTOR_CONFIG_ID".equals(columnName)){
			return getConnectorConfigId();
		}
		else if("PERMISSION_VALUE".equals(columnName)){
			return getPermissionValue();
		}
		return null;
	}
	
	public void setConnectorConfigId(Long connectorConfigId){
		this.connectorConfigId=connectorConfigId;
	}
	
	public Long getConnectorConfigId(){
		return connectorConfigId;
	}
	
	public void setPermissionValue(String permissionValue){
		this.permissionValue=permissionValue;
	}
	
	public String getPermissionValue(){
		return permissionValue;
	}
	
	public void setConnectorConfigIdBean(Connector_Configuration connectorConfigIdBean){
		this.connectorConfigIdBean=connectorConfigIdBean;
	}
	
	public Connector_Configuration getConnectorConfigIdBean(){
		return connectorConfigIdBean;
	}
	/**
	 * Both predicates must hold, so the result matches only an entity with this exact key pair.
	 */
	public static Predicate getPKPredicate(Long connectorConfigId,String permissionValue){
		return PredicateUtils.allPredicate(new Predicate[]{connectorConfigIdEqual(connectorConfigId),permissionValueEqual(permissionValue)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored; a row from another table throws IllegalArgumentException before
		// any field changes.
		if(row==null){
			return;
		}
		if(row.getOriginalTableName().equals(getTableNameInDataBase())){
		}
		else{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume the row stores the id as a Long and the value as a String.
		setConnectorConfigId((Long)row.get("CONNECTOR_CONFIG_ID"));
		setPermissionValue((String)row.get("PERMISSION_VALUE"));
	}

	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException {
		if(row!= null){
			if(row.getTableName().equals(getTableNameInDataBase())){
				// With every column present both fields are overwritten by position; otherwise
				// only present positions are written and the rest keep their old values, which
				// allows partial updates.
				if(row.allColumnValuesPresent()){
					setConnectorConfigId((Long)row.get(0));
					setPermissionValue((String)row.get(1));
				}
				else{
					if(row.isColumnValuePresent(0)){
						setConnectorConfigId((java.lang.Long)row.get(0));
					}
					if(row.isColumnValuePresent(1)){
						setPermissionValue((java.lang.String)row.get(1));
					}
				}
			}
			else{
				// A table mismatch throws, whereas a null row is ignored.
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}

	@Override
	public void updateRelations(){
		Connector_Configuration connectorConfigPermissionFkEntity=null;
		// A null id skips the lookup, leaving connectorConfigIdBean unchanged rather than clearing
		// it.
		if(connectorConfigId!=null)
		{
			// When CONNECTOR_CONFIG_ID is the parent table's key the parent is fetched by key;
			// otherwise it falls back to a predicate search over the data set.
			if(Connector_Configuration.isPrimaryKey("CONNECTOR_CONFIG_ID")){
				Connector_Configuration.ConnectorConfigurationEntityKey key=new Connector_Configuration.ConnectorConfigurationEntityKey(connectorConfigId);
				connectorConfigPermissionFkEntity=(Connector_Configuration)this.parentDataSet.getEntity("Connector_Configuration", key);
			}
			else{
				BeanPredicate connectorConfigPermissionFkPredicate = Connector_Configuration.connectorConfigIdEqual(connectorConfigId);
				connectorConfigPermissionFkEntity=(Connector_Configuration)this.parentDataSet.getEntity(connectorConfigPermissionFkPredicate);
			}
		}
		// Only a found parent is linked and indexed under CONNECTOR_CONFIG_ID; a miss leaves any
		// earlier bean in place.
		if(connectorConfigPermissionFkEntity!=null)
		{
			setConnectorConfigIdBean(connectorConfigPermissionFkEntity);
			this.parentDataSet.updateRelationIndex(connectorConfigPermissionFkEntity, this, "CONNECTOR_CONFIG_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if("CONNECTOR_CONFIG_ID".equals(columnName)){
			switch(operator){
			case 0:{
				return BeanPredicateUtil.equal(getConnectorConfigId(),value);
			}
			case 1:{
				return BeanPredicateUtil.notEqual(getConnectorConfigId(),value);
			}
			case 4:{
				// Ordered comparisons cast value to Long, so a value of another type throws
				// ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getConnectorConfigId(),(Long) value);
			}
			case 5:{
				return BeanPredicateUtil.greaterThan(getConnectorConfigId(),(Long) value);
			}
			case 6:{
				return BeanPredicateUtil.lessThanOrEqual(getConnectorConfigId(),(Long) value);
			}
			case 7:{
				return BeanPredicateUtil.lessThan(getConnectorConfigId(),(Long) value);
			}
			case 8:{
				// Operators 8 and 9 need value to be a Collection, as connectorConfigIdIn and
				// connectorConfigIdNotIn pass a List.
				return BeanPredicateUtil.in(getConnectorConfigId(),(java.util.Collection)value);
			}
			case 9:{
				return BeanPredicateUtil.notIn(getConnectorConfigId(),(java.util.Collection)value);
			}
			default:{
				return false;
			}
			}
		}
		else if("PERMISSION_VALUE".equals(columnName)){
			switch(operator){
			case 0:{
				return BeanPredicateUtil.equal(getPermissionValue(),value);
			}
			case 1:{
				return BeanPredicateUtil.notEqual(getPermissionValue(),value);
			}
			case 4:{
				return BeanPredicateUtil.greaterThanOrEqual(getPermissionValue(),(String) value);
			}
			case 5:{
				return BeanPredicateUtil.greaterThan(getPermissionValue(),(String) value);
			}
			case 6:{
				return BeanPredicateUtil.lessThanOrEqual(getPermissionValue(),(String) value);
			}
			case 7:{
				return BeanPredicateUtil.lessThan(getPermissionValue(),(String) value);
			}
			case 8:{
				return BeanPredicateUtil.in(getPermissionValue(),(java.util.Collection)value);
			}
			case 9:{
				return BeanPredicateUtil.notIn(getPermissionValue(),(java.util.Collection)value);
			}
			case 10:{
				return BeanPredicateUtil.startsWith(getPermissionValue(),(String) value);
			}
			case 11:{
				return BeanPredicateUtil.endsWith(getPermissionValue(),(String) value);
			}
			case 12:{
				return BeanPredicateUtil.contains(getPermissionValue(),(String) value);
			}
			case 13:{
				return BeanPredicateUtil.notContains(getPermissionValue(),(String) value);
			}
			default:{
				return false;
			}
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Connector_Config_Permission)){
			return false;
		}
		Connector_Config_Permission passedConnector_Config_Permission = (Connector_Config_Permission)object;
		boolean isPassedConnectorConfigIdNull = passedConnector_Config_Permission.getConnectorConfigId()==null;
		boolean isThisConnectorConfigIdNull = this.connectorConfigId==null;
		if(!isPassedConnectorConfigIdNull && !isThisConnectorConfigIdNull)
		{
			if(!passedConnector_Config_Permission.getConnectorConfigId().equals(this.connectorConfigId)){
				return false;
			}
		}
		else if(isPassedConnectorConfigIdNull!=isThisConnectorConfigIdNull)
		{
			return false;
		}
		boolean isPassedPermissionValueNull = passedConnector_Config_Permission.getPermissionValue()==null;
		boolean isThisPermissionValueNull = this.permissionValue==null;
		if(!isPassedPermissionValueNull && !isThisPermissionValueNull)
		{
			if(!passedConnector_Config_Permission.getPermissionValue().equals(this.permissionValue)){
				return false;
			}
		}
		else if(isPassedPermissionValueNull!=isThisPermissionValueNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily from the -1 start and null columns add nothing, so id 5 with "a" gives
		// 101, matching the key, while both null gives -1 and is recomputed on each call.
		if(hashCode==-1)
		{
			if(this.connectorConfigId!=null){
				hashCode+=this.connectorConfigId.hashCode();
			}
			if(this.permissionValue!=null){
				hashCode+=this.permissionValue.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTOR_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getConnectorConfigId());
		sb.append(comma);
		sb.append("PERMISSION_VALUE");
		sb.append(equal);
		sb.append(this.getPermissionValue());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(connectorConfigId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(connectorConfigId);
		}
		if(permissionValue==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(permissionValue);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 112 is taken as a present value; a null marker leaves the field
		// untouched, which is null on an instance from the no-arg constructor.
		if(in.readByte()!=112){
			connectorConfigId=in.readLong();
		}
		if(in.readByte()!=112){
			permissionValue=in.readUTF();
		}
	}

	/**
	 * Each factory wraps the table, column, value and operator code that evaluate switches on.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdEqual(java.lang.Long connectorConfigId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdGreaterThanOrEqual(java.lang.Long connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdGreaterThan(java.lang.Long connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdIn(java.util.List<java.lang.Long> connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdLessThanOrEqual(java.lang.Long connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdLessThan(java.lang.Long connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdNotEqual(java.lang.Long connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate connectorConfigIdNotIn(java.util.List<java.lang.Long> connectorConfigId){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","CONNECTOR_CONFIG_ID",connectorConfigId,9);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueContains(java.lang.String permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueEndsWith(java.lang.String permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueNotContains(java.lang.String permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueStartsWith(java.lang.String permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueEqual(java.lang.String permissionValue){
		return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueIn(java.util.List<java.lang.String> permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueNotEqual(java.lang.String permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate permissionValueNotIn(java.util.List<java.lang.String> permissionValue){
			return new com.zoho.creator.entitymodel.BeanPredicate("Connector_Config_Permission","PERMISSION_VALUE",permissionValue,9);
	}
	/**
	 * Connector_Configuration is the base table and this table the referenced one, matched on
	 * CONNECTOR_CONFIG_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getConnectorConfigIdJoin(int joinType){
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		return new Join("Connector_Configuration","Connector_Config_Permission",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair with the tables swapped, so this table is the base.
	 */
	public static Join getReversedConnectorConfigIdJoin(int joinType){
		String[] refColumns={"CONNECTOR_CONFIG_ID"};
		String[] baseColumns={"CONNECTOR_CONFIG_ID"};
		return new Join("Connector_Config_Permission","Connector_Configuration",baseColumns,refColumns,joinType);
	}
	public static Join getConnectorConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
		String[] refColumns = {"CONNECTOR_CONFIG_ID"};
		// A null or empty alias falls back to the unaliased table.
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Connector_Configuration",baseTableAlias):new Table("Connector_Configuration");
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Connector_Config_Permission",refTableAlias):new Table("Connector_Config_Permission");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedConnectorConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"CONNECTOR_CONFIG_ID"};
		String[] baseColumns = {"CONNECTOR_CONFIG_ID"};
		// The alias arguments follow the swapped roles: baseTableAlias names this table and
		// refTableAlias names Connector_Configuration.
		Table refTable=refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Connector_Configuration",refTableAlias):new Table("Connector_Configuration");
		Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Connector_Config_Permission",baseTableAlias):new Table("Connector_Config_Permission");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
 }
