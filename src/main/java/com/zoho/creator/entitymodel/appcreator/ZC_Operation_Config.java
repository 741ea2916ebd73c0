/*
 * Maps one row of the ZC_Operation_Config table onto a Java object with four nullable columns: a
 * Long id that is the sole primary key, a name string and two Integer codes. Values arrive through
 * update from either a persistence Row or a positional EntityRow. They are read back by column
 * name through get, and evaluate tests them against the operator codes that the static
 * BeanPredicate factories at the end embed. Identity, hashing, the EntityKey and the primary-key
 * Row and Criteria all derive from the id alone. The object can be written and read through
 * Externalizable, which carries the column values but not the owning data set.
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

public class ZC_Operation_Config extends Object implements Entity,Externalizable
{
	static final long serialVersionUID = 1454034876L;

	/**
	 * Cached hash where -1 means not yet computed; like equals, it depends only on
	 * zcOperationConfigId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; writeExternal does not write it, so a deserialized object has it null until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs in order to create the instance
	 * before readExternal fills its fields.
	 */
	public ZC_Operation_Config()
	{
		hashCode = -1;
	}

	public ZC_Operation_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from original into a new object bound to the given data set.
	 * The hash cache restarts at -1 rather than being copied, and the copy shares the same String,
	 * Long and Integer objects, which are immutable.
	 */
	public ZC_Operation_Config(EntityDataSet parentDataSet,ZC_Operation_Config original)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcOperationConfigId = original.getZcOperationConfigId();
		this.operationName = original.getOperationName();
		this.resourceType = original.getResourceType();
		this.context = original.getContext();
	}
	
	
	/**
	 * Value key holding the primary-key id as a primitive long. Two keys are equal exactly when
	 * their ids are equal, and the hash is fixed in the constructor, e.g. id 5 gives Long.hashCode
	 * 5.
	 */
	public static class ZCOperationConfigEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long zcOperationConfigId;
		
		public ZCOperationConfigEntityKey(long zcOperationConfigId)
		{
			this.zcOperationConfigId=zcOperationConfigId;
			hashCode = Long.hashCode(zcOperationConfigId);
		}
		
		@Override
		 public boolean equals(Object object)
		 {
		  if (this == object)
		   return true;
		  // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
		  // equals a plain key, even with the same id.
		  if ((object == null) || (getClass() != object.getClass()))
		   return false;
		  ZCOperationConfigEntityKey passedEntityKey = (ZCOperationConfigEntityKey) object;
    		if(this.zcOperationConfigId!= passedEntityKey.zcOperationConfigId )
    			return false;

		  return true;
		 }
		
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the id in brackets, e.g. [5].
			return "[" + zcOperationConfigId + "]";
		}
		
	}


	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Operation_Config(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "ZC_Operation_Config";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

    /**
     * Unboxes zcOperationConfigId into the key's primitive long, so the id must be set before this
     * call or a NullPointerException follows.
     */
    @Override
	public EntityKey getPrimaryKey() {
		return new ZCOperationConfigEntityKey(zcOperationConfigId);
	}
	
	@Override
	public Row getRowWithPK() {	
		Row row = new Row("ZC_Operation_Config");
		row.set("ZC_OPERATION_CONFIG_ID",this.zcOperationConfigId);
		return row;
	}

    /**
     * Builds a filter on the id column with comparison code 0, the same code that the equality
     * BeanPredicate factory below passes.
     */
    @Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
			Column ZC_OPERATION_CONFIG_IDColumn = new Column("ZC_Operation_Config","ZC_OPERATION_CONFIG_ID");
			pkCriteria = new Criteria(ZC_OPERATION_CONFIG_IDColumn,this.zcOperationConfigId,0);

		return pkCriteria;
	}

		/**
		 * The single primary-key column name; isPrimaryKey checks against it and
		 * getPKColumnDetails returns it as is.
		 */
		private static String[] pkColumns = {"ZC_OPERATION_CONFIG_ID",};

		private Long zcOperationConfigId;
		private String operationName;
		private Integer resourceType;
		private Integer context;

		/**
		 * Returns the shared static array, not a copy, so writing into it would change what
		 * isPrimaryKey accepts for every caller.
		 */
		public static String[] getPKColumnDetails(){
			return pkColumns;
		}

		/**
		 * True only when every given name is a primary-key column, matched case-sensitively.
		 * ("ZC_OPERATION_CONFIG_ID") gives true, adding "CONTEXT" gives false, and no arguments at
		 * all give true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String ...strings){
			for(int i=0;i<strings.length;i++)
			{
				if(!ArrayUtils.contains(pkColumns,strings[i]))
				return false;
			}
			return true;
		}

		/**
		 * Reads a column by its exact upper-case database name. An unknown name returns null,
		 * which a caller cannot tell apart from a column whose value is null.
		 */
		public Object get(String columnName)
		{
			if("ZC_OPERATION_CONFIG_ID".equals(columnName))
			return this.getZcOperationConfigId();
			if("OPERATION_NAME".equals(columnName))
			return this.getOperationName();
			if("RESOURCE_TYPE".equals(columnName))
			return this.getResourceType();
			if("CONTEXT".equals(columnName))
			return this.getContext();
			return null;
		}	


		public void setZcOperationConfigId(Long zcOperationConfigId)
		 {
			this.zcOperationConfigId = zcOperationConfigId;
		}

		public Long getZcOperationConfigId()
		 {
			return this.zcOperationConfigId;
		}
		public void setOperationName(String operationName)
		 {
			this.operationName = operationName;
		}

		public String getOperationName()
		 {
			return this.operationName;
		}
		public void setResourceType(Integer resourceType)
		 {
			this.resourceType = resourceType;
		}

		public Integer getResourceType()
		 {
			return this.resourceType;
		}
		public void setContext(Integer context)
		 {
			this.context = context;
		}

		public Integer getContext()
		 {
			return this.context;
		}


		/**
		 * Combines one equality predicate per primary-key column through
		 * PredicateUtils.allPredicate. With only the id column, the result matches objects whose
		 * id equals the argument.
		 */
		public static Predicate getPKPredicate(
		 Long zcOperationConfigId
		)
		{
			return  PredicateUtils.allPredicate
			(
				new Predicate[]{zcOperationConfigIdEqual(zcOperationConfigId)}
			);	
		}

		/*
		* update the pojo with the fetched row
		* @param row
		* @throws DataAccessException
		* @throws IllegalArgumentException
		*/
		public void update(Row row)throws DataAccessException,IllegalArgumentException
		{
			// A null row is ignored and leaves every field unchanged. A row from another table is
			// rejected before any field is written.
			if (row == null)
			{
				return;
			}
			if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// All four columns are overwritten in turn. Each cast must match the stored type, and
			// a ClassCastException partway through leaves the earlier columns already changed.
			this.setZcOperationConfigId((Long)row.get("ZC_OPERATION_CONFIG_ID"));
			this.setOperationName((String)row.get("OPERATION_NAME"));
			this.setResourceType((Integer)row.get("RESOURCE_TYPE"));
			this.setContext((Integer)row.get("CONTEXT"));
		}
    /**
     * Positional variant: indexes 0 to 3 are the id, name, resource type and context, in that
     * order, so any change to the column order must be made here as well.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            } else if (row.allColumnValuesPresent()) {
                this.setZcOperationConfigId((Long) row.get(0));
                this.setOperationName((String) row.get(1));
                this.setResourceType((Integer) row.get(2));
                this.setContext((Integer) row.get(3));
            }
            else {
            	if(row.isColumnValuePresent(0)) {
            		this.setZcOperationConfigId((Long) row.get(0));
            	}
            	if(row.isColumnValuePresent(1)) {
            		this.setOperationName((String) row.get(1));
            	}
            	if(row.isColumnValuePresent(2)) {
            		this.setResourceType((Integer) row.get(2));
            	}
            	if(row.isColumnValuePresent(3)) {
            		this.setContext((Integer) row.get(3));
            	}
            }
        }
    }

    public void updateRelations() {

    }

    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    @Override
    public boolean evaluate(String columnName, Object value, int op) {
    		// Picks the branch by exact column name, then by operator. An unknown column, or an
    		// operator that the column's switch lacks, falls through to return false, e.g. op 10
    		// on RESOURCE_TYPE yields false.
    		if("ZC_OPERATION_CONFIG_ID".equals(columnName))
{
	switch(op){
		// The equality codes pass value uncast. The ordering codes cast it to the column's type
		// and in/not-in cast it to Collection, so a value of the wrong type throws
		// ClassCastException instead of returning false.
		case 0: return BeanPredicateUtil.equal(this.getZcOperationConfigId(), value);		 
		case 1: return BeanPredicateUtil.notEqual(this.getZcOperationConfigId(), value);		 
		case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcOperationConfigId(),(Long) value);		 
		case 5: return BeanPredicateUtil.greaterThan(this.getZcOperationConfigId(),(Long) value);		 
		case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcOperationConfigId(),(Long) value);		 
		case 7: return BeanPredicateUtil.lessThan(this.getZcOperationConfigId(),(Long) value);		 
		case 8: return BeanPredicateUtil.in(this.getZcOperationConfigId(),(Collection<?>) value);		 
		case 9: return BeanPredicateUtil.notIn(this.getZcOperationConfigId(),(Collection<?>) value);	
	}
}
if("OPERATION_NAME".equals(columnName))
{
	switch(op){
		// Only the name column handles the text codes 10 to 13.
		case 0: return BeanPredicateUtil.equal(this.getOperationName(), value);		 
		case 1: return BeanPredicateUtil.notEqual(this.getOperationName(), value);		 
		case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getOperationName(),(String) value);		 
		case 5: return BeanPredicateUtil.greaterThan(this.getOperationName(),(String) value);		 
		case 6: return BeanPredicateUtil.lessThanOrEqual(this.getOperationName(),(String) value);		 
		case 7: return BeanPredicateUtil.lessThan(this.getOperationName(),(String) value);		 
		case 8: return BeanPredicateUtil.in(this.getOperationName(),(Collection<?>) value);		 
		case 9: return BeanPredicateUtil.notIn(this.getOperationName(),(Collection<?>) value);		 
		case 10: return BeanPredicateUtil.startsWith(this.getOperationName(),(String) value);		 
		case 11: return BeanPredicateUtil.endsWith(this.getOperationName(),(String) value);		 
		case 12: return BeanPredicateUtil.contains(this.getOperationName(),(String) value);		 
		case 13: return BeanPredicateUtil.notContains(this.getOperationName(),(String) value);	
	}
}
if("RESOURCE_TYPE".equals(columnName))
{
	switch(op){
		case 0: return BeanPredicateUtil.equal(this.getResourceType(), value);		 
		case 1: return BeanPredicateUtil.notEqual(this.getResourceType(), value);		 
		case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getResourceType(),(Integer) value);		 
		case 5: return BeanPredicateUtil.greaterThan(this.getResourceType(),(Integer) value);		 
		case 6: return BeanPredicateUtil.lessThanOrEqual(this.getResourceType(),(Integer) value);		 
		case 7: return BeanPredicateUtil.lessThan(this.getResourceType(),(Integer) value);		 
		case 8: return BeanPredicateUtil.in(this.getResourceType(),(Collection<?>) value);		 
		case 9: return BeanPredicateUtil.notIn(this.getResourceType(),(Collection<?>) value);	
	}
}
if("CONTEXT".equals(columnName))
{
	switch(op){
		case 0: return BeanPredicateUtil.equal(this.getContext(), value);		 
		case 1: return BeanPredicateUtil.notEqual(this.getContext(), value);		 
		case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getContext(),(Integer) value);		 
		case 5: return BeanPredicateUtil.greaterThan(this.getContext(),(Integer) value);		 
		case 6: return BeanPredicateUtil.lessThanOrEqual(this.getContext(),(Integer) value);		 
		case 7: return BeanPredicateUtil.lessThan(this.getContext(),(Integer) value);		 
		case 8: return BeanPredicateUtil.in(this.getContext(),(Collection<?>) value);		 
		case 9: return BeanPredicateUtil.notIn(this.getContext(),(Collection<?>) value);	
	}
}
		return false;
     }

	/**
	 * Equality rests on the id alone. Two objects with different names but the same id are equal,
	 * and two objects whose ids are both null are equal too.
	 */
	public boolean equals(Object object)
	{
		if(object==null) {
			return false;
		}
		
		if (this == object) {
			return true;
		}
		
		if(!(object instanceof ZC_Operation_Config)) {
			return false;
		}
		
		ZC_Operation_Config passedZC_Operation_Config = (ZC_Operation_Config)object;
		
		boolean isPassedZcOperationConfigIdNull = passedZC_Operation_Config.getZcOperationConfigId()==null;
		boolean isThisZcOperationConfigIdNull = zcOperationConfigId==null;

		// One null id and one non-null id are unequal; when both are null the check falls through
		// to true.
		if(isPassedZcOperationConfigIdNull || isThisZcOperationConfigIdNull) {
			if(isPassedZcOperationConfigIdNull != isThisZcOperationConfigIdNull) {
				return false;
			}
		}
		else {
		if(!passedZC_Operation_Config.getZcOperationConfigId().equals(zcOperationConfigId)) {
			return false;
		}
		}

	return true;

}

	/**
	 * Computed lazily as -1 plus the id's hash, e.g. id 5 gives 4, while a null id leaves -1. Any
	 * result other than -1 stays cached, so a later setZcOperationConfigId does not change the
	 * hash.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
		if(this.zcOperationConfigId!=null){hashCode += zcOperationConfigId.hashCode();}
		}
		return hashCode;
	}

	/**
	 * Lists every column in a fixed order and shows null values as the text null, e.g.
	 * ZC_Operation_Config={ZC_OPERATION_CONFIG_ID=5,OPERATION_NAME=null,RESOURCE_TYPE=2,CONTEXT=1}.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
sb.append("ZC_OPERATION_CONFIG_ID");
sb.append(equal);
sb.append(this.getZcOperationConfigId());
sb.append(comma);
sb.append("OPERATION_NAME");
sb.append(equal);
sb.append(this.getOperationName());
sb.append(comma);
sb.append("RESOURCE_TYPE");
sb.append(equal);
sb.append(this.getResourceType());
sb.append(comma);
sb.append("CONTEXT");
sb.append(equal);
sb.append(this.getContext());
sb.append("}");
		return sb.toString();
	}

	// each field is preceded by 'p' when null or 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields go out in the fixed order id, name, resource type, context, and readExternal must
		// follow that order exactly. For example, id 5, a null name, resource type 2 and a null
		// context write 's', the long 5, 'p', 's', the int 2, 'p'.
		if(this.zcOperationConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		out.writeLong(this.zcOperationConfigId);
		}
		if(this.operationName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded name
		// exceeds 65535 bytes.
		out.writeUTF(this.operationName);
		}
		if(this.resourceType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		out.writeInt(this.resourceType);
		}
		if(this.context == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
		out.writeInt(this.context);
		}
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' is
	 * taken to mean a value follows, and a field marked 'p' keeps its current value, which is null
	 * on a freshly constructed object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.zcOperationConfigId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.operationName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.resourceType = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.context = in.readInt();
		}
	}

 /**
  * Each factory builds a BeanPredicate on one column. The last argument is an operator code from
  * the same set that evaluate switches on, e.g. 4 for greater than or equal.
  */
 public static BeanPredicate zcOperationConfigIdEqual(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 0);
			}

 public static BeanPredicate zcOperationConfigIdGreaterThanOrEqual(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 4);
			}

 public static BeanPredicate zcOperationConfigIdGreaterThan(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 5);
			}

 /**
  * In and NotIn take a List, which evaluate later receives as a Collection for codes 8 and 9.
  */
 public static BeanPredicate zcOperationConfigIdIn(List<Long> zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 8);
			}

 public static BeanPredicate zcOperationConfigIdLessThanOrEqual(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 6);
			}

 public static BeanPredicate zcOperationConfigIdLessThan(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 7);
			}

 public static BeanPredicate zcOperationConfigIdNotEqual(Long zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 1);
			}

 public static BeanPredicate zcOperationConfigIdNotIn(List<Long> zcOperationConfigId){
				 return new BeanPredicate("ZC_Operation_Config", "ZC_OPERATION_CONFIG_ID", zcOperationConfigId, 9);
			}

 /**
  * The text-match codes 10 to 13 appear only for the name column, matching the cases that evaluate
  * handles for OPERATION_NAME.
  */
 public static BeanPredicate operationNameContains(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 12);
			}

 public static BeanPredicate operationNameEndsWith(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 11);
			}

 public static BeanPredicate operationNameNotContains(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 13);
			}

 public static BeanPredicate operationNameStartsWith(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 10);
			}

 public static BeanPredicate operationNameEqual(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 0);
			}

 public static BeanPredicate operationNameIn(List<String> operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 8);
			}

 public static BeanPredicate operationNameNotEqual(String operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 1);
			}

 public static BeanPredicate operationNameNotIn(List<String> operationName){
				 return new BeanPredicate("ZC_Operation_Config", "OPERATION_NAME", operationName, 9);
			}

 /**
  * The Integer columns get only the equality, ordering and list codes; evaluate returns false for
  * text codes on them.
  */
 public static BeanPredicate resourceTypeEqual(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 0);
			}

 public static BeanPredicate resourceTypeGreaterThanOrEqual(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 4);
			}

 public static BeanPredicate resourceTypeGreaterThan(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 5);
			}

 public static BeanPredicate resourceTypeIn(List<Integer> resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 8);
			}

 public static BeanPredicate resourceTypeLessThanOrEqual(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 6);
			}

 public static BeanPredicate resourceTypeLessThan(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 7);
			}

 public static BeanPredicate resourceTypeNotEqual(Integer resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 1);
			}

 public static BeanPredicate resourceTypeNotIn(List<Integer> resourceType){
				 return new BeanPredicate("ZC_Operation_Config", "RESOURCE_TYPE", resourceType, 9);
			}

 public static BeanPredicate contextEqual(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 0);
			}

 public static BeanPredicate contextGreaterThanOrEqual(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 4);
			}

 public static BeanPredicate contextGreaterThan(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 5);
			}

 public static BeanPredicate contextIn(List<Integer> context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 8);
			}

 public static BeanPredicate contextLessThanOrEqual(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 6);
			}

 public static BeanPredicate contextLessThan(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 7);
			}

 public static BeanPredicate contextNotEqual(Integer context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 1);
			}

 public static BeanPredicate contextNotIn(List<Integer> context){
				 return new BeanPredicate("ZC_Operation_Config", "CONTEXT", context, 9);
			}


}
