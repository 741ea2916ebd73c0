/*
 * Maps one row of the Form_Link_Field table, with the columns FORM_COMPONENT_ID, SELECT_TYPE and
 * ZC_MODULE_NAME, onto a bean that lives inside an EntityDataSet. Values arrive through the update
 * methods from a persistence Row or an EntityRow, and leave through get, toString and the
 * Externalizable stream. The evaluate method and the static BeanPredicate factories filter beans
 * in memory using shared numeric operator codes. updateRelations uses the owning data set to find
 * the Form_Component with the same id and links the two. Static criteria and join builders serve
 * database queries on the same key.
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
 * Identity rests on formComponentId alone: equals, hashCode, the primary key and the key criteria
 * all read only that column.
 */
public class Form_Link_Field implements com.zoho.creator.entitymodel.Entity,Externalizable
{
	/**
	 * Externalizable deserialization calls this public no-arg constructor. parentDataSet stays
	 * null here, so setParentDataSet must run before updateRelations.
	 */
	public Form_Link_Field()
	{
	 hashCode = -1;
	}

	static final long serialVersionUID=-1838360388L;
	/**
	 * Map key for looking up a bean by its id within a data set; it holds a primitive long, so it
	 * can never carry a null id.
	 */
	public static class FormLinkFieldEntityKey implements EntityKey
	{
		private final long formComponentId;
		private final int hashCode;
		public FormLinkFieldEntityKey(long formComponentId) {
			this.formComponentId=formComponentId;
			// The hash is computed once here because the id is final; an id of 7 gives 7.
			hashCode=Long.hashCode(formComponentId);
		}
		@Override
		public boolean equals(Object object) {
			if(this==object) //no I18N
				return true;
			if(object==null||getClass()!=object.getClass())
				return false;
			FormLinkFieldEntityKey passedEntityKey = (FormLinkFieldEntityKey)object;
			if(this.formComponentId!=passedEntityKey.formComponentId)
				return false;
			return true;
		}
		@Override
			public int hashCode() {
			return hashCode;
		}
		public String toString() //no I18N
		{
			StringBuilder sb=new StringBuilder();
			sb.append("["); //no I18N
			sb.append(formComponentId);
			sb.append("]"); //no I18N
			return sb.toString();
		}
	}
	public Form_Link_Field(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Only the three column values are copied into the new data set. formComponentIdBean is left
	 * null until updateRelations runs against the new set.
	 */
	public Form_Link_Field(EntityDataSet thisDataSet, Form_Link_Field form_link_fieldNewObj)
	{
		 this.parentDataSet=thisDataSet;
		 this.hashCode = -1;
		this.formComponentId = form_link_fieldNewObj.getFormComponentId();
		this.selectType = form_link_fieldNewObj.getSelectType();
		this.zcModuleName = form_link_fieldNewObj.getZcModuleName();
	}
	@Override
	public Entity getCopy(EntityDataSet thisDataSet)
	{
		return new Form_Link_Field(thisDataSet,this);		
	}
	public String getTableNameInDataBase()
	{
		return "Form_Link_Field"; //no I18N
	}


   private EntityDataSet parentDataSet;
   /**
    * Cached hash, where -1 means not yet computed; see hashCode for when the cache stays unset.
    */
   private int hashCode;
	
  public EntityDataSet getParentDataSet()
  {
	  return parentDataSet; 
  }
  public void setParentDataSet(EntityDataSet origSet)
  {
	 this.parentDataSet=origSet; 
  }
 /**
  * formComponentId is unboxed into the key's long parameter, so calling this while the id is null
  * throws NullPointerException.
  */
 public Entity.EntityKey getPrimaryKey()
  {
	  return new FormLinkFieldEntityKey(this.formComponentId); 
  }
public Row getRowWithPK()
  {
	  Row row=new Row("Form_Link_Field"); //no I18N
	  row.set("FORM_COMPONENT_ID",this.formComponentId); //no I18N
	  return row; 
  }

  /**
   * Operator 0 here matches the equality code that evaluate and formComponentIdEqual use.
   */
  public Criteria getPrimaryKeyCriteria()
  {
	  Criteria criteria=null; 
	  Column FORM_COMPONENT_IDColumn=new Column("Form_Link_Field","FORM_COMPONENT_ID"); //no I18N
	criteria= new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0); 
	  return criteria; 
  }
private static String[] pkColumns={"FORM_COMPONENT_ID"}; //no I18N
public static String[] getPKColumnDetails(){
  return pkColumns;
}
/**
 * Returns true only when every given name is in pkColumns. For example, ("FORM_COMPONENT_ID")
 * gives true, while ("FORM_COMPONENT_ID","SELECT_TYPE") gives false. An empty argument list gives
 * true, because the loop never runs.
 */
public static boolean isPrimaryKey(String... columns)
{
	for(int i=0;i<columns.length;i++)
	{
		if(!ArrayUtils.contains(pkColumns, columns[i]))
		{
			return false;
		}
	}
	return true;
}
	private Long formComponentId;
	private Integer selectType;
	private String zcModuleName;
	/**
	 * Looks up a column value by its database column name. An unknown name returns null, which
	 * callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String name)
	{
		if("FORM_COMPONENT_ID".equals(name)) //no I18N
		{
			return getFormComponentId();
		}
		if("SELECT_TYPE".equals(name)) //no I18N
		{
			return getSelectType();
		}
		if("ZC_MODULE_NAME".equals(name)) //no I18N
		{
			return getZcModuleName();
		}
		return null;
	}

	public void setFormComponentId(Long formComponentIdValue)
	{
		this.formComponentId=formComponentIdValue;
	}
	public Long getFormComponentId(){return formComponentId;}
	
	public void setSelectType(Integer selectTypeValue)
	{
		this.selectType=selectTypeValue;
	}
	public Integer getSelectType(){return selectType;}
	
	public void setZcModuleName(String zcModuleNameValue)
	{
		this.zcModuleName=zcModuleNameValue;
	}
	public String getZcModuleName(){return zcModuleName;}
	/**
	 * Linked parent bean, set only by updateRelations or a direct setter call; it is not
	 * serialized or copied.
	 */
	private Form_Component formComponentIdBean;
	public void setFormComponentIdBean(Form_Component formComponentIdValue)
	{
		this.formComponentIdBean=formComponentIdValue;
	}
	public Form_Component getFormComponentIdBean(){return formComponentIdBean;}
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the beans
	 * whose id equals the argument.
	 */
	public static Predicate getPKPredicate(Long formComponentIdValue)
	{
		return  PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentIdValue)}); //no I18N


	}public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the bean unchanged. A row from any other table fails before any field
		// is touched.
		if(row==null)
			return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null. If a stored value is of a different
		// Java type, the cast throws ClassCastException and leaves the earlier fields already set.
		this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		this.setSelectType((Integer)row.get("SELECT_TYPE"));
		this.setZcModuleName((String)row.get("ZC_MODULE_NAME"));
	}
	public void update(EntityRow row) throws SQLException
	{

		if(row!=null)
		{


			if(!row.getTableName().equals(getTableNameInDataBase())){

				throw new IllegalArgumentException("Table names do not match"); //NO I18N
			}
			// EntityRow columns are read by position: 0 is FORM_COMPONENT_ID, 1 is SELECT_TYPE and
			// 2 is ZC_MODULE_NAME. This order must match the column order of the row.
			if(row.allColumnValuesPresent()){
				this.setFormComponentId((Long)row.get(0));
				this.setSelectType((Integer)row.get(1));
				this.setZcModuleName((String)row.get(2));
			}
			else
			{
				// For a partial row only the columns it holds are copied, so fields it lacks keep
				// their current values instead of becoming null.
				if(row.isColumnValuePresent(0)){
					this.setFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setSelectType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setZcModuleName((String)row.get(2));
				}
			}
		}
	}
	/**
	 * Finds the Form_Component whose FORM_COMPONENT_ID equals this id within parentDataSet, which
	 * must be non-null whenever the id is non-null.
	 */
	public void updateRelations() {
		Form_Component formLinkFieldFkEntity=null;
		if(this.formComponentId != null)
		{
			// If that column is Form_Component's whole key, a direct key lookup is used; otherwise
			// a predicate search over the data set is used.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(this.formComponentId);
				formLinkFieldFkEntity=(Form_Component)(parentDataSet.getEntity("Form_Component",entityKey));
			}
			else
			{
			BeanPredicate formLinkFieldFkPredicate=Form_Component.formComponentIdEqual(this.formComponentId);
			formLinkFieldFkEntity=(Form_Component)(parentDataSet.getEntity(formLinkFieldFkPredicate));
			}
		}
		// When no parent is found, including when the id is null, the bean keeps any earlier
		// formComponentIdBean and no relation index is recorded.
		if(formLinkFieldFkEntity!=null)
		{
			this.setFormComponentIdBean(formLinkFieldFkEntity);
			// Records the link under the column name in the data set, so the parent can reach this
			// child later.
			parentDataSet.updateRelationIndex(formLinkFieldFkEntity,this,"FORM_COMPONENT_ID");
		}
	}
	@Override
	public boolean evaluate(String fieldName, Object value, int operator) {
		if("FORM_COMPONENT_ID".equals(fieldName)){
				switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
			          case 4:
			           return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
			
			        case 5:
			           return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
			
			        case 6:
		              return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
			
			        case 7:
			           return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
			
			        case 8:
						return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				    case 9:
		              return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value); 
				}
		}else if("SELECT_TYPE".equals(fieldName)){
				switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getSelectType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSelectType(),value);
			          case 4:
			           return BeanPredicateUtil.greaterThanOrEqual(getSelectType(),(Integer)value);
			
			        case 5:
			           return BeanPredicateUtil.greaterThan(getSelectType(),(Integer)value);
			
			        case 6:
		              return BeanPredicateUtil.lessThanOrEqual(getSelectType(),(Integer)value);
			
			        case 7:
			           return BeanPredicateUtil.lessThan(getSelectType(),(Integer)value);
			
			        case 8:
						return BeanPredicateUtil.in(getSelectType(),(Collection)value);
				    case 9:
		              return BeanPredicateUtil.notIn(getSelectType(),(Collection)value); 
				}
		}else if("ZC_MODULE_NAME".equals(fieldName)){
				switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcModuleName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcModuleName(),value);
			          case 4:
			           return BeanPredicateUtil.greaterThanOrEqual(getZcModuleName(),(String)value);
			
			        case 5:
			           return BeanPredicateUtil.greaterThan(getZcModuleName(),(String)value);
			
			        case 6:
		              return BeanPredicateUtil.lessThanOrEqual(getZcModuleName(),(String)value);
			
			        case 7:
			           return BeanPredicateUtil.lessThan(getZcModuleName(),(String)value);
			
			        case 8:
						return BeanPredicateUtil.in(getZcModuleName(),(Collection)value);
				    case 9:
		              return BeanPredicateUtil.notIn(getZcModuleName(),(Collection)value); 
					// Codes 10 to 13 (starts with, ends with, contains, not contains) are handled
					// only for the String column. The numeric columns fall through to false for
					// these codes.
					case 10:
						return BeanPredicateUtil.startsWith(getZcModuleName(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getZcModuleName(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getZcModuleName(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getZcModuleName(),(String)value);
				}
		}
		// Reached for an unknown field name or an operator code with no case above, such as 2 or
		// 3.
		return false;
	}
	 /**
	  * Two beans are equal when both ids are null or both are equal Longs; SELECT_TYPE and
	  * ZC_MODULE_NAME are ignored.
	  */
	 public boolean equals(Object object) {
		if(object==null)
			return false;
		if(this==object)
			return true;
		if(!(object instanceof Form_Link_Field)){
			return false;
		}
		Form_Link_Field passedForm_Link_Field=(Form_Link_Field)object;
		boolean isPassedFormComponentIdNull = passedForm_Link_Field.getFormComponentId()==null;
		boolean isThisFormComponentIdNull = this.formComponentId==null;
		// If exactly one side is null the beans differ; if both are null, control reaches true.
		if(isPassedFormComponentIdNull || isThisFormComponentIdNull)
		{                                                                         
					if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
						return false;         
		}
		else
			if(!passedForm_Link_Field.getFormComponentId().equals(this.formComponentId))
				return false;   
		return true;
	
}



	 /**
	  * The hash is -1 plus the id's hash. For example, id 5 gives 4, and a null id leaves -1. Once
	  * a value other than -1 is stored it is returned from then on, even if setFormComponentId
	  * later changes the id. An id whose hash is 0 keeps the sentinel, so it is recomputed on each
	  * call.
	  */
	 public int hashCode()
	 {
		if(hashCode == -1)
		{
			if(this.formComponentId != null)
				hashCode += formComponentId.hashCode();
		}
		return hashCode; 
	}
	public String toString() //no i18n
	{
	 String equal="="; //no I18N
	 String comma =","; //no I18N
	StringBuilder builder = new StringBuilder();
	builder.append(getTableNameInDataBase());
	builder.append(equal);
	builder.append("{"); //no I18N
	builder.append("FORM_COMPONENT_ID"); //no I18N
	builder.append(equal);
	builder.append(getFormComponentId());
	builder.append(comma);
	builder.append("SELECT_TYPE"); //no I18N
	builder.append(equal);
	builder.append(getSelectType());
	builder.append(comma);
	builder.append("ZC_MODULE_NAME"); //no I18N
	builder.append(equal);
	builder.append(getZcModuleName());
	builder.append("}"); //no I18N
	return builder.toString();
	}
	/**
	 * Writes the three columns in a fixed order, each preceded by a marker byte. readExternal must
	 * read the same order and markers, so any new column must be added to both methods in the same
	 * position.
	 */
	public void writeExternal(ObjectOutput protostream)throws IOException
	{
		// Marker 112 means null with no payload; marker 115 means the value follows.
		if(formComponentId == null){
			protostream.writeByte(112);
		}else{
			protostream.writeByte(115);
			protostream.writeLong(this.formComponentId);
		}
		if(selectType == null){
			protostream.writeByte(112);
		}else{
			protostream.writeByte(115);
			protostream.writeInt(this.selectType);
		}
		if(zcModuleName == null){
			protostream.writeByte(112);
		}else{
			protostream.writeByte(115);
			protostream.writeUTF(this.zcModuleName);
		}
	}

	/**
	 * Reads the markers back in the order that writeExternal wrote them. parentDataSet,
	 * formComponentIdBean and the cached hash are not part of the stream.
	 */
	public void readExternal(ObjectInput protostream)throws IOException,ClassNotFoundException
	{
		boolean isNull = protostream.readByte()==112;

		// A null marker leaves the field as it was, which is null on an instance made by the
		// no-arg constructor.
		if(! isNull)
		{
			this.formComponentId=protostream.readLong();
		}
		isNull = protostream.readByte()==112;

		if(! isNull)
		{
			this.selectType=protostream.readInt();
		}
		isNull = protostream.readByte()==112;

		if(! isNull)
		{
			this.zcModuleName=protostream.readUTF();
		}
	}
	/**
	 * The factories below build predicates on this table whose numeric operators use the same
	 * codes as evaluate; the In and NotIn forms take a List.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,4);
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,5);
	}
	public static BeanPredicate formComponentIdIn(List<Long>formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,6);
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,7);
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long>formComponentIdValues)
	{
		return new BeanPredicate("Form_Link_Field","FORM_COMPONENT_ID",formComponentIdValues,9);
	}
	public static BeanPredicate selectTypeEqual(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,0);
	}
	public static BeanPredicate selectTypeGreaterThanOrEqual(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,4);
	}
	public static BeanPredicate selectTypeGreaterThan(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,5);
	}
	public static BeanPredicate selectTypeIn(List<Integer>selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,8);
	}
	public static BeanPredicate selectTypeLessThanOrEqual(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,6);
	}
	public static BeanPredicate selectTypeLessThan(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,7);
	}
	public static BeanPredicate selectTypeNotEqual(Integer selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,1);
	}
	public static BeanPredicate selectTypeNotIn(List<Integer>selectTypeValues)
	{
		return new BeanPredicate("Form_Link_Field","SELECT_TYPE",selectTypeValues,9);
	}
	public static BeanPredicate zcModuleNameContains(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,12);
	}
	public static BeanPredicate zcModuleNameEndsWith(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,11);
	}
	public static BeanPredicate zcModuleNameNotContains(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,13);
	}
	public static BeanPredicate zcModuleNameStartsWith(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,10);
	}
	public static BeanPredicate zcModuleNameEqual(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,0);
	}
	public static BeanPredicate zcModuleNameIn(List<String>zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,8);
	}
	public static BeanPredicate zcModuleNameNotEqual(String zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,1);
	}
	public static BeanPredicate zcModuleNameNotIn(List<String>zcModuleNameValues)
	{
		return new BeanPredicate("Form_Link_Field","ZC_MODULE_NAME",zcModuleNameValues,9);
	}
	/**
	 * Joins Form_Component as the source to Form_Link_Field as the target on their same-named
	 * FORM_COMPONENT_ID columns; the reversed form swaps the two tables.
	 */
	public static  Join getFormComponentIdJoin(int joinType)
	{
		 final String[] sourceColumn={"FORM_COMPONENT_ID"};
		 final String[] targetColumn={"FORM_COMPONENT_ID"};
		 return new Join("Form_Component","Form_Link_Field",sourceColumn,targetColumn,joinType); 
	}
	public static  Join getReversedFormComponentIdJoin(int joinType)
	{
		 final String[] sourceColumn={"FORM_COMPONENT_ID"};
		 final String[] targetColumn={"FORM_COMPONENT_ID"};
		 return new Join("Form_Link_Field","Form_Component",sourceColumn,targetColumn,joinType); 
	}
	/**
	 * A null or empty alias yields an unaliased table, so ("", "f") aliases only the
	 * Form_Link_Field side as f.
	 */
	public static  Join getFormComponentIdJoin(int joinType,String sourceTableAlias,String targetTableAlias)
	{
		 final String[] sourceColumn={"FORM_COMPONENT_ID"};
		 final String[] targetColumn={"FORM_COMPONENT_ID"};
		 Table sourceTable=null;
		 Table targetTable=null;
		if(sourceTableAlias !=null && !sourceTableAlias.isEmpty())
		{
			sourceTable=new Table("Form_Component",sourceTableAlias); 
		}
		else
		{
			sourceTable=new Table("Form_Component"); 
		}
		if(targetTableAlias !=null && !targetTableAlias.isEmpty())
		{
			targetTable=new Table("Form_Link_Field",targetTableAlias); 
		}
		else
		{
			targetTable=new Table("Form_Link_Field"); 
		}
		return new Join(sourceTable,targetTable,sourceColumn,targetColumn,joinType);
	}
	public static  Join getReversedFormComponentIdJoin(int joinType,String sourceTableAlias,String targetTableAlias)
	{
		 final String[] sourceColumn={"FORM_COMPONENT_ID"};
		 final String[] targetColumn={"FORM_COMPONENT_ID"};
		 Table sourceTable=null;
		 Table targetTable=null;
		if(sourceTableAlias !=null && !sourceTableAlias.isEmpty())
		{
			sourceTable=new Table("Form_Link_Field",sourceTableAlias); 
		}
		else
		{
			sourceTable=new Table("Form_Link_Field"); 
		}
		if(targetTableAlias !=null && !targetTableAlias.isEmpty())
		{
			targetTable=new Table("Form_Component",targetTableAlias); 
		}
		else
		{
			targetTable=new Table("Form_Component"); 
		}
		return new Join(sourceTable,targetTable,sourceColumn,targetColumn,joinType);
	}
}
