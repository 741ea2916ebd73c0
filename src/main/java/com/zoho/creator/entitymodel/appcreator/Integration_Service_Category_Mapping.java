/*
 * Represents one row of the Integration_Service_Category_Mapping table as an in-memory entity
 * keyed by MAPPING_ID, holding SERVICE_ID and CATEGORY_ID plus an optional link to the
 * Integration_Service entity with the same SERVICE_ID. Values come in through the two update
 * overloads: one reads a persistence Row by column name and the other reads an EntityRow by
 * position. updateRelations then resolves the service link through the shared parent data set.
 * Identity, equality and hashing all rest on MAPPING_ID alone, whether through the nested key
 * class or the entity itself. Static factories build BeanPredicate filters and Join definitions,
 * the filters using the same operator codes that evaluate checks in memory.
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
 * Instances start empty and are filled by update, copied into another data set with getCopy, or
 * rebuilt by Java serialization through the public no-argument constructor followed by
 * readExternal.
 */
public class Integration_Service_Category_Mapping implements Entity,Externalizable{
	
	static final long serialVersionUID = 1263297686L;
	
	//cached hash code, computed lazily from the primary key
	private int hashCode=-1;
	
	/**
	 * The data set this entity belongs to. updateRelations looks up the related service in it and
	 * registers the link there, so it must be set before that call whenever serviceId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization calls this constructor before readExternal, so the hash cache
	 * starts at its sentinel and parentDataSet stays null until setParentDataSet is called.
	 */
	public Integration_Service_Category_Mapping(){
		this.hashCode=-1;
	}
	
	public Integration_Service_Category_Mapping(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the three column values and not serviceIdBean, so the copy needs its own
	 * updateRelations call in the new data set to regain the service link.
	 */
	public Integration_Service_Category_Mapping(EntityDataSet parentDataSet, Integration_Service_Category_Mapping entity){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.mappingId = entity.getMappingId();
		this.serviceId = entity.getServiceId();
		this.categoryId = entity.getCategoryId();
	}

	/**
	 * Value key that identifies a mapping by MAPPING_ID alone; the hash is computed once in the
	 * constructor because the id is final. For mappingId 5, Long.hashCode gives 5 and toString
	 * gives "[5]".
	 */
	public static class IntegrationServiceCategoryMappingEntityKey implements EntityKey
	{
		private final long mappingId;
		private final int hashCode;
		
		public IntegrationServiceCategoryMappingEntityKey(long mappingId)
		{
			this.mappingId=mappingId;
			this.hashCode=Long.hashCode(mappingId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Uses an exact class comparison, so an instance of a subclass holding the same id is
			// not equal to this key.
			if(object==null || getClass()!=object.getClass()) {
				return false;
			}
			IntegrationServiceCategoryMappingEntityKey passedEntityKey = (IntegrationServiceCategoryMappingEntityKey)object;
			if(this.mappingId !=passedEntityKey.mappingId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			return "["+mappingId+"]";
		}
		
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return (new Integration_Service_Category_Mapping(parentDataSet,this));
	}

	/**
	 * Both update methods compare the incoming row's table name against this string before copying
	 * any values.
	 */
	public String getTableNameInDataBase()
	{
		return "Integration_Service_Category_Mapping";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes mappingId into the key's long parameter, so calling this while mappingId is null
	 * throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new IntegrationServiceCategoryMappingEntityKey(this.mappingId);
	}

	/**
	 * The row carries only MAPPING_ID, which is the whole primary key.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Integration_Service_Category_Mapping");
		row.set("MAPPING_ID",this.mappingId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column MAPPING_IDColumn = new Column("Integration_Service_Category_Mapping","MAPPING_ID");
		// The final 0 is the same operator code that mappingIdEqual passes to BeanPredicate and
		// that evaluate treats as equality.
		pkCriteria = new Criteria(MAPPING_IDColumn,this.mappingId,0);
		return pkCriteria;
	}

	/**
	 * Shared static array. getPKColumnDetails hands out this same array, so writing into it
	 * changes what isPrimaryKey accepts for every caller.
	 */
	private static String [ ] pkColumns={"MAPPING_ID"};
	private Long mappingId;
	private Long serviceId;
	private Integer categoryId;
	/**
	 * The resolved Integration_Service entity for serviceId. It is filled only by updateRelations
	 * or the setter and is not written by writeExternal.
	 */
	private Integration_Service serviceIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns. "MAPPING_ID" gives true,
	 * ("MAPPING_ID","SERVICE_ID") gives false, and an empty argument list gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0;i<keys.length;i++) {
			String key=keys[i];
			boolean present=ArrayUtils.contains(pkColumns,key);
			if(!present) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name. An unknown name returns null, as does a known
	 * column whose value is unset, so the caller cannot tell the two cases apart.
	 */
	public Object get(String propertyName) {
		if("MAPPING_ID".equals(propertyName)) {
			return this.getMappingId();
		} else if("SERVICE_ID".equals(propertyName)) {
			return this.getServiceId();
		} else if("CATEGORY_ID".equals(propertyName)) {
			return this.getCategoryId();
		}
		return null;
	}

	public void setMappingId(Long mappingId) {
		this.mappingId = mappingId;
	}

	public Long getMappingId() {
		return mappingId;
	}

	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setServiceIdBean(Integration_Service serviceIdBean) {
		this.serviceIdBean = serviceIdBean;
	}

	public Integration_Service getServiceIdBean() {
		return serviceIdBean;
	}

	/**
	 * Wraps the single MAPPING_ID equality in an all-of predicate, so it matches only a mapping
	 * whose id equals the argument.
	 */
	public static Predicate getPKPredicate(Long mappingId) {
		return PredicateUtils.allPredicate(new Predicate[]{mappingIdEqual(mappingId)});
	}

	/**
	 * Overwrites all three fields from the named columns, setting a field to null when its column
	 * holds none. A null row is ignored, and a row from another table is rejected before any field
	 * changes. The values must be Long, Long and Integer, or the casts throw ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setMappingId((Long)row.get("MAPPING_ID"));
		this.setServiceId((Long)row.get("SERVICE_ID"));
		this.setCategoryId((Integer)row.get("CATEGORY_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0, 1 and 2 are MAPPING_ID, SERVICE_ID and CATEGORY_ID. When only some values
		// are present, the missing fields keep their current values instead of being cleared.
		if(row.allColumnValuesPresent()) {
			this.setMappingId((Long)row.get(0));
			this.setServiceId((Long)row.get(1));
			this.setCategoryId((Integer)row.get(2));
		} else {
			if(row.isColumnValuePresent(0)) {
				this.setMappingId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setServiceId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setCategoryId((Integer)row.get(2));
			}
		}
	}

	/**
	 * Finds the service entity matching serviceId and links the two both ways: the bean is stored
	 * here, and the parent data set records this mapping under SERVICE_ID. When serviceId is null
	 * or no entity is found, the existing serviceIdBean is left as it was.
	 */
	@Override
	public void updateRelations() {
		Integration_Service integrationServiceCategoryMappingFk1Entity = null;
		if(this.serviceId != null) {
			// If SERVICE_ID is the service table's whole primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate on that column.
			if(Integration_Service.isPrimaryKey("SERVICE_ID")) {
				Integration_Service.IntegrationServiceEntityKey integrationServiceCategoryMappingFk1EntityKey = new Integration_Service.IntegrationServiceEntityKey(this.serviceId);
				integrationServiceCategoryMappingFk1Entity = (Integration_Service) this.parentDataSet.getEntity("Integration_Service", integrationServiceCategoryMappingFk1EntityKey);
			} else {
				BeanPredicate integrationServiceCategoryMappingFk1Predicate = Integration_Service.serviceIdEqual(this.serviceId);
				integrationServiceCategoryMappingFk1Entity = (Integration_Service) this.parentDataSet.getEntity(integrationServiceCategoryMappingFk1Predicate);
			}
		}
		if(integrationServiceCategoryMappingFk1Entity != null){
			this.setServiceIdBean(integrationServiceCategoryMappingFk1Entity);
			this.parentDataSet.updateRelationIndex(integrationServiceCategoryMappingFk1Entity,this,"SERVICE_ID");
		}
	}

	/**
	 * Operator codes 0 and 1 test equality and inequality, 4 to 7 are the ordered comparisons, and
	 * 8 and 9 test membership in a Collection. Any other code, or an unknown property, gives
	 * false. For the ordered codes the value must be the column's type (Long or Integer), or the
	 * cast throws. Example: with categoryId 3, evaluate("CATEGORY_ID", 2, 5) casts 2 to Integer
	 * and calls greaterThan(3, 2).
	 */
	@Override
	public boolean evaluate(String propertyName,Object value,int operator) {
		if("MAPPING_ID".equals(propertyName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(this.getMappingId(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getMappingId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getMappingId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getMappingId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getMappingId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getMappingId(),(Long)value);
				case 8: return BeanPredicateUtil.in(this.getMappingId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getMappingId(),(Collection)value);
			}
		} else if("SERVICE_ID".equals(propertyName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(this.getServiceId(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getServiceId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getServiceId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getServiceId(),(Long)value);
				case 8: return BeanPredicateUtil.in(this.getServiceId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)value);
			}
		} else if("CATEGORY_ID".equals(propertyName)){
			switch(operator){
				case 0: return BeanPredicateUtil.equal(this.getCategoryId(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getCategoryId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCategoryId(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getCategoryId(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCategoryId(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(this.getCategoryId(),(Integer)value);
				case 8: return BeanPredicateUtil.in(this.getCategoryId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getCategoryId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Two mappings are equal when they have the same MAPPING_ID or both have a null MAPPING_ID.
	 * Service, category and parent data set play no part.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Integration_Service_Category_Mapping)){
			return false;
		}
		Integration_Service_Category_Mapping passedIntegration_Service_Category_Mapping = (Integration_Service_Category_Mapping)object;
		boolean isPassedMappingIdNull = (passedIntegration_Service_Category_Mapping.getMappingId()==null);
		boolean isThisMappingIdNull = (this.mappingId==null);
		if(isPassedMappingIdNull||isThisMappingIdNull) {
			if(isPassedMappingIdNull!=isThisMappingIdNull) {
				return false;
			}
		} else if(!passedIntegration_Service_Category_Mapping.getMappingId().equals(this.mappingId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// -1 marks a hash not yet computed. With mappingId 5 the cache becomes -1 + 5 = 4 and is
		// reused on later calls. With a null mappingId, or one whose hash is 0, it stays -1 and
		// the check repeats on each call. setMappingId does not reset the cache, so the id should
		// be set before the entity is put into a hashed set or map.
		if(hashCode==-1){
			if(this.mappingId !=null) {
				hashCode=hashCode+this.mappingId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Integration_Service_Category_Mapping={MAPPING_ID=5,SERVICE_ID=null,CATEGORY_ID=3}, printing
	 * null for unset fields.
	 */
	public String toString()
	{
		String separator="=";
		String tableName=this.getTableNameInDataBase();
		String separatorWithComma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(tableName).append(separator).append("{");
		sb.append("MAPPING_ID").append(separator).append(this.getMappingId());
		sb.append(separatorWithComma);
		sb.append("SERVICE_ID").append(separator).append(this.getServiceId());
		sb.append(separatorWithComma);
		sb.append("CATEGORY_ID").append(separator).append(this.getCategoryId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written in column order as a marker byte, 'p' for null or 's' followed by the
	 * value as an 8-byte long or 4-byte int. For mappingId 5, serviceId null and categoryId 3 that
	 * is 1+8, then 1, then 1+4 bytes, 15 in all. parentDataSet, serviceIdBean and the hash cache
	 * are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.mappingId ==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.mappingId);
		}
		if(this.serviceId ==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.serviceId);
		}
		if(this.categoryId ==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.categoryId);
		}
	}

	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken to mean
	 * a value follows, and a 'p' leaves the field null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.mappingId =in.readLong();
		}
		if(in.readByte() != 'p') {
			this.serviceId =in.readLong();
		}
		if(in.readByte() != 'p') {
			this.categoryId =in.readInt();
		}
	}


	/**
	 * The trailing integers are the operator codes evaluate dispatches on: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The In and NotIn forms
	 * take a list instead of a single value.
	 */
	public static BeanPredicate mappingIdEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,0);
	}

	public static BeanPredicate mappingIdGreaterThanOrEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,4);
	}

	public static BeanPredicate mappingIdGreaterThan(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,5);
	}

	public static BeanPredicate mappingIdIn(List<Long> mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,8);
	}

	public static BeanPredicate mappingIdLessThanOrEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,6);
	}

	public static BeanPredicate mappingIdLessThan(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,7);
	}

	public static BeanPredicate mappingIdNotEqual(Long mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,1);
	}

	public static BeanPredicate mappingIdNotIn(List<Long> mappingId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","MAPPING_ID",mappingId,9);
	}

	public static BeanPredicate serviceIdEqual(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,0);
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,4);
	}

	public static BeanPredicate serviceIdGreaterThan(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,5);
	}

	public static BeanPredicate serviceIdIn(List<Long> serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,8);
	}

	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,6);
	}

	public static BeanPredicate serviceIdLessThan(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,7);
	}

	public static BeanPredicate serviceIdNotEqual(Long serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,1);
	}

	public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","SERVICE_ID",serviceId,9);
	}

	public static BeanPredicate categoryIdEqual(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,0);
	}

	public static BeanPredicate categoryIdGreaterThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,4);
	}

	public static BeanPredicate categoryIdGreaterThan(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,5);
	}

	public static BeanPredicate categoryIdIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,8);
	}

	public static BeanPredicate categoryIdLessThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,6);
	}

	public static BeanPredicate categoryIdLessThan(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,7);
	}

	public static BeanPredicate categoryIdNotEqual(Integer categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,1);
	}

	public static BeanPredicate categoryIdNotIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Integration_Service_Category_Mapping","CATEGORY_ID",categoryId,9);
	}

	/**
	 * Integration_Service is the base table and this one the referencing table, joined on
	 * SERVICE_ID; joinType is passed through unchanged.
	 */
	public static Join getServiceIdJoin(int joinType){
		String [] baseColumns={"SERVICE_ID"};
		String [] refColumns={"SERVICE_ID"};
		Join join = new Join("Integration_Service","Integration_Service_Category_Mapping",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * The same SERVICE_ID join with the roles swapped, so this table is the base and
	 * Integration_Service is the referenced side.
	 */
	public static Join getReversedServiceIdJoin(int joinType){
		String [] refColumns={"SERVICE_ID"};
		String [] baseColumns={"SERVICE_ID"};
		Join join = new Join("Integration_Service_Category_Mapping","Integration_Service",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * An alias that is null or empty leaves that table unaliased; otherwise the table is created
	 * under the given alias.
	 */
	public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] baseColumns={"SERVICE_ID"};
		String [] refColumns={"SERVICE_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service",baseTableAlias) : new Table("Integration_Service");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integration_Service_Category_Mapping",refTableAlias) : new Table("Integration_Service_Category_Mapping");
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Works like the aliased form above but with this table as base, so baseTableAlias applies to
	 * Integration_Service_Category_Mapping and refTableAlias to Integration_Service.
	 */
	public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns={"SERVICE_ID"};
		String [] baseColumns={"SERVICE_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integration_Service",refTableAlias) : new Table("Integration_Service");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Category_Mapping",baseTableAlias) : new Table("Integration_Service_Category_Mapping");
		 Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
