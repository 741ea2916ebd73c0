/*
 * Holds one row of the Portal_SMS_Templates table, made of a portal id and a type that form the
 * composite key plus a template id, and converts it to and from persistence rows, entity rows and
 * a compact binary stream. Identity rests on the two key columns only: the primary-key helpers,
 * equals, hashCode and the nested key class use portal id and type, never template id. Each entity
 * belongs to a parent EntityDataSet. After update loads the column values, updateRelations
 * resolves portal id and template id to their Customer_Portals and SMS_Template entities in that
 * data set. Static factories build column predicates that evaluate answers with the same operator
 * codes, and join builders link the table to its two referenced tables.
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

public class Portal_SMS_Templates implements Entity,Externalizable
{
	
	static final long serialVersionUID=1295742612L;
	
	/**
	 * Cached hash of the key columns, where -1 means not yet computed; hashCode recomputes
	 * whenever the sum comes out as -1, as it does when both key columns are null.
	 */
	private int hashCode=-1;
	
	public Portal_SMS_Templates()
	{
		this.hashCode=-1;
	}
	
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * registers relations there, so it must be set before that call whenever either referencing id
	 * is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Portal_SMS_Templates(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies the three column values into a new entity bound to the given data set; the resolved
	 * portalIdBean and templateIdBean are not copied, so call updateRelations on the copy to fill
	 * them.
	 */
	public Portal_SMS_Templates(EntityDataSet parentDataSet,Portal_SMS_Templates portal_SMS_Templates)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		setPortalId(portal_SMS_Templates.getPortalId());
		setType(portal_SMS_Templates.getType());
		setTemplateId(portal_SMS_Templates.getTemplateId());
	}

	public Entity getCopy(EntityDataSet dataset) {
		return new Portal_SMS_Templates(dataset,this);
	}

	public String getTableNameInDataBase(){
		return "Portal_SMS_Templates";
	}


	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Builds the key from portal id then type, the order the key constructor expects; if either is
	 * null, the unboxing cast in that constructor throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkColumnValues={getPortalId(),getType()};
		PortalSMSTemplatesEntityKey entityKey=new PortalSMSTemplatesEntityKey(pkColumnValues);
		return entityKey;
	}

	/**
	 * Row holding just the two key columns, e.g. PORTAL_ID=5 and TYPE=2, with TEMPLATE_ID left
	 * unset.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Portal_SMS_Templates");
		row.set("PORTAL_ID",getPortalId());
		row.set("TYPE",getType());
		return row;
	}

	/**
	 * ANDs one condition per key column, both built with comparison code 0, so the criteria covers
	 * exactly this entity's two key values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column PORTAL_IDColumn=new Column("Portal_SMS_Templates","PORTAL_ID");
		pkCriteria=new Criteria(PORTAL_IDColumn,getPortalId(),0);
		Column TYPEColumn=new Column("Portal_SMS_Templates","TYPE");
		pkCriteria=pkCriteria.and(new Criteria(TYPEColumn,getType(),0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns={"PORTAL_ID", "TYPE"};

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	


	  /**
	   * Immutable key over the two primitive key values; keys are equal when both values match,
	   * and the hash is fixed at construction.
	   */
	  public static class PortalSMSTemplatesEntityKey implements Entity.EntityKey
	  {
	      private final long portalId;
	      private final int type;
	      
	      private final int hashcode;
	      
	      /**
	       * Takes the key values in column order, portal id then type, and any other count throws.
	       * Each value is unboxed by a cast, so value[0] must be a Long and value[1] an Integer,
	       * or a ClassCastException follows (NullPointerException for null).
	       */
	      protected PortalSMSTemplatesEntityKey(Object... value) {
	          if(!(value.length==2)) {
	              throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	          }
	          this.portalId=(long) value[0];
	          this.type=(int) value[1];
	          // Hash starts at -1 and adds each part's hash; portal id 5 and type 2 give -1 + 5 +
	          // 2 = 6, the same value the entity's own hashCode yields for those columns.
	          int hashValue=-1;
	          
	          hashValue=hashValue+Long.hashCode(portalId);
	          hashValue=hashValue+Integer.hashCode(type);
	          this.hashcode=hashValue;
	          
	      }
	      
	      public PortalSMSTemplatesEntityKey(long portalId, int type)
	      {
	          this.portalId=portalId;
	          this.type=type;
	          int hashValue=-1;
	          
	          hashValue=hashValue+Long.hashCode(portalId);
	          hashValue=hashValue+Integer.hashCode(type);
	          this.hashcode=hashValue;
	          
	      }
	      
	      /**
	       * Equal only to another key with the same portal id and the same type.
	       */
	      public boolean equals(Object object)
	      {
	          if(object==null) {
	              return false;
	          }
	          if(this==object) {
	              return true;
	          }
	          if(!(object instanceof PortalSMSTemplatesEntityKey)) {
	              return false;
	          }
	          PortalSMSTemplatesEntityKey passedEntityKey=(PortalSMSTemplatesEntityKey)object;
	          boolean isPortalIdEqual=(portalId==passedEntityKey.portalId);
	          if(!isPortalIdEqual) {
	              return false;
	          }
	          boolean isTypeEqual=(type==passedEntityKey.type);
	          if(!isTypeEqual) {
	              return false;
	          }
	          
	          return true;
	      }
	      
	      public int hashCode()
	      {
	          return hashcode;
	      }
	      
	      /**
	       * Formats as [portalId,type], e.g. [5,2].
	       */
	      public String toString()
	      {
	          StringBuilder sb=new StringBuilder();
	          String leftBrace="[";
	          String rightBrace="]";
	          String comma=",";
	          sb.append(leftBrace);
	          sb.append(portalId);
	          sb.append(comma);
	          sb.append(type);
	          sb.append(rightBrace);
	          return sb.toString();
	      }
	  }

	

	
	

	/**
	 * Column values are boxed so that null can mean not set; update(EntityRow) leaves columns
	 * absent from the row as they were.
	 */
	private Long portalId; 
	private Integer type; 
	private Long templateId; 
	  

	/**
	 * Referenced entities, filled by updateRelations from the parent data set; null until a
	 * matching entity is found there.
	 */
	private Customer_Portals portalIdBean;
	private SMS_Template templateIdBean;
	  

	  

	/**
	 * Returns the value of the named column; a name other than the three columns gives null, the
	 * same as an unset column.
	 */
	public Object get(String columnName)
	{
		if("PORTAL_ID".equals(columnName))
		{
			return getPortalId();
		}
		else if("TYPE".equals(columnName))
		{
			return getType();
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}

		return null;
	}

	public void setPortalId(Long portalId)
	{
		this.portalId=portalId;
	}

	public Long getPortalId()
	{
		return portalId;
	}

	public void setType(Integer type)
	{
		this.type=type;
	}

	public Integer getType()
	{
		return type;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId=templateId;
	}

	public Long getTemplateId()
	{
		return templateId;
	}


	public void setPortalIdBean(Customer_Portals portalIdBean)
	{
		this.portalIdBean=portalIdBean;
	}

	public Customer_Portals getPortalIdBean()
	{
		return this.portalIdBean;
	}

	public void setTemplateIdBean(SMS_Template templateIdBean)
	{
		this.templateIdBean=templateIdBean;
	}

	public SMS_Template getTemplateIdBean()
	{
		return this.templateIdBean;
	}



	/**
	 * True only if every given name is a key column: isPrimaryKey("PORTAL_ID") is true,
	 * isPrimaryKey("PORTAL_ID","TEMPLATE_ID") is false, and a call with no names is true.
	 */
	public static boolean isPrimaryKey(String ... colNames)
	{
		for(int i=0;i<colNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,colNames[i])){
				return false;
			}
		}
		return true;
	}

	
	 /**
	  * Matches an entity only when both its portal id and its type equal the given values.
	  */
	 public static Predicate getPKPredicate(Long portalId, Integer type)
	 {
	 	return PredicateUtils.allPredicate(new Predicate[] { Portal_SMS_Templates.portalIdEqual(portalId),Portal_SMS_Templates.typeEqual(type) });
	 }

	  	
	
	
	/**
	 * Loads all three columns from a persistence row of this table; a null row is ignored and a
	 * row of another table throws IllegalArgumentException. Values are cast to Long and Integer,
	 * so a column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException 
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPortalId((Long)row.get("PORTAL_ID"));
		setType((Integer)row.get("TYPE"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
	}
	
	/**
	 * Reads columns by position: 0 is PORTAL_ID, 1 is TYPE, 2 is TEMPLATE_ID. A null row is
	 * ignored, and another table name throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all three are set; otherwise only present columns are set, so
		// a row carrying just TEMPLATE_ID changes the template id and keeps the key.
		if(row.allColumnValuesPresent())
		{
			setPortalId((Long)row.get(0));
			setType((Integer)row.get(1));
			setTemplateId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0)){		
				setPortalId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){		
				setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)){		
				setTemplateId((Long)row.get(2));
			}
		}
	}
	
	/**
	 * Resolves each non-null foreign id to its entity in the parent data set, stores it in the
	 * matching bean field and records the link in the data set's relation index. When no entity is
	 * found, the bean field keeps its previous value and no relation is recorded.
	 */
	public void updateRelations() 
	{
	    Customer_Portals portalSmsTemplatesFk1Entity=null;
		if(portalId!=null){
			// PORTAL_ID is looked up by entity key when it is the whole key of Customer_Portals,
			// otherwise through an equality predicate on that column.
			if(Customer_Portals.isPrimaryKey("PORTAL_ID")){
				Customer_Portals.CustomerPortalsEntityKey key=new Customer_Portals.CustomerPortalsEntityKey(portalId);
				portalSmsTemplatesFk1Entity=(Customer_Portals)parentDataSet.getEntity("Customer_Portals",key);
			}else{
				BeanPredicate portalSmsTemplatesFk1Predicate=Customer_Portals.portalIdEqual(portalId);
				portalSmsTemplatesFk1Entity=(Customer_Portals)parentDataSet.getEntity(portalSmsTemplatesFk1Predicate);
		}
		}
		if(portalSmsTemplatesFk1Entity!=null){
			setPortalIdBean(portalSmsTemplatesFk1Entity);
			parentDataSet.updateRelationIndex(portalSmsTemplatesFk1Entity,this,"PORTAL_ID");
		}
	    SMS_Template portalSmsTemplatesFk2Entity=null;
		if(templateId!=null){
			// Same choice for TEMPLATE_ID against SMS_Template: lookup by key when it is that
			// table's whole key, else by predicate.
			if(SMS_Template.isPrimaryKey("TEMPLATE_ID")){
				SMS_Template.SMSTemplateEntityKey key=new SMS_Template.SMSTemplateEntityKey(templateId);
				portalSmsTemplatesFk2Entity=(SMS_Template)parentDataSet.getEntity("SMS_Template",key);
			}else{
				BeanPredicate portalSmsTemplatesFk2Predicate=SMS_Template.templateIdEqual(templateId);
				portalSmsTemplatesFk2Entity=(SMS_Template)parentDataSet.getEntity(portalSmsTemplatesFk2Predicate);
		}
		}
		if(portalSmsTemplatesFk2Entity!=null){
			setTemplateIdBean(portalSmsTemplatesFk2Entity);
			parentDataSet.updateRelationIndex(portalSmsTemplatesFk2Entity,this,"TEMPLATE_ID");
		}
	}

	
	/**
	 * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 to 7
	 * greater-or-equal, greater, less-or-equal and less, 8 in and 9 not in a collection. Any other
	 * code, or an unknown column, gives false. Ordered comparisons cast the value to the column's
	 * type and in or not in cast it to Collection, so a value of another type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String column,Object value,int operator)
	{
		if("PORTAL_ID".equals(column))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getPortalId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getPortalId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPortalId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getPortalId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getPortalId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getPortalId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getPortalId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getPortalId(),(Collection)value);
			}
		}
		else if("TYPE".equals(column))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getType(),value);
				case 1 : return BeanPredicateUtil.notEqual(getType(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}
		}
		else if("TEMPLATE_ID".equals(column))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getTemplateId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getTemplateId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only portal id and type, matching the primary key; template id is ignored. Two
	 * nulls in a column count as equal, and a null against a value as unequal.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		else if(this==object)
		{
			return true;
		}
		else if(!(object instanceof Portal_SMS_Templates))
		{
			return false;
		}
		Portal_SMS_Templates passedPortal_SMS_Templates=(Portal_SMS_Templates)object;
		boolean isPassedPortalIdNull=passedPortal_SMS_Templates.getPortalId()==null;
		boolean isThisPortalIdNull=this.portalId==null;
		if(!(isPassedPortalIdNull || isThisPortalIdNull)){
			if(!passedPortal_SMS_Templates.getPortalId().equals(this.portalId)){
				return false;
			}
		}
		else if(isPassedPortalIdNull!=isThisPortalIdNull){
			return false;
		}
		boolean isPassedTypeNull=passedPortal_SMS_Templates.getType()==null;
		boolean isThisTypeNull=this.type==null;
		if(!(isPassedTypeNull || isThisTypeNull)){
			if(!passedPortal_SMS_Templates.getType().equals(this.type)){
				return false;
			}
		}
		else if(isPassedTypeNull!=isThisTypeNull){
			return false;
		}
		
		return true;
	}

	/**
	 * Computed from portal id and type when the cached value is -1 and reused otherwise; null
	 * columns add nothing, so entities that equals treats as equal get the same hash.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.portalId!=null)
			{
				this.hashCode=this.hashCode+this.portalId.hashCode();
			}
			if(this.type!=null)
			{
				this.hashCode=this.hashCode+this.type.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example output: Portal_SMS_Templates={PORTAL_ID=5,TYPE=2,TEMPLATE_ID=null}, with unset
	 * columns printed as null.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PORTAL_ID");
		sb.append(equal);
		sb.append(getPortalId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append("}");
	 return sb.toString();
	}

	/**
	 * Writes each column in fixed order with a flag byte, 'p' for null or 's' followed by the
	 * value. Portal id 5, type null and template id 9 give 's', 8 bytes, 'p', 's', 8 bytes, 19
	 * bytes in all, and readExternal must read them in the same order.
	 */
	public void writeExternal(ObjectOutput objectOutput)throws IOException 
	{
		if(portalId==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(portalId);
		}
		if(type==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeInt(type);
		}
		if(templateId==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(templateId);
		}
	}

	/**
	 * Reads in the order writeExternal wrote; any flag other than 'p' is followed by a value. A
	 * null flag leaves the field as it was, which on an instance from the no-argument constructor
	 * is null.
	 */
	public void readExternal(ObjectInput objectInput)throws IOException, ClassNotFoundException
	{
		byte portalIdFlag=objectInput.readByte();
		if(portalIdFlag!='p')
		{
			portalId=objectInput.readLong();
		}
		byte typeFlag=objectInput.readByte();
		if(typeFlag!='p')
		{
			type=objectInput.readInt();
		}
		byte templateIdFlag=objectInput.readByte();
		if(templateIdFlag!='p')
		{
			templateId=objectInput.readLong();
		}
	}

	/**
	 * Predicate factories for PORTAL_ID, each pairing the column with the operator code that
	 * evaluate applies: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 in and 9 not in.
	 */
	public static BeanPredicate portalIdEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,0);
	}

	public static BeanPredicate portalIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,4);
	}

	public static BeanPredicate portalIdGreaterThan(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,5);
	}

	public static BeanPredicate portalIdIn(List<Long> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,8);
	}

	public static BeanPredicate portalIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,6);
	}

	public static BeanPredicate portalIdLessThan(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,7);
	}

	public static BeanPredicate portalIdNotEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,1);
	}

	public static BeanPredicate portalIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","PORTAL_ID",value,9);
	}

	/**
	 * TYPE predicates, built with the same operator codes as those for PORTAL_ID.
	 */
	public static BeanPredicate typeEqual(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,4);
	}

	public static BeanPredicate typeGreaterThan(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,5);
	}

	public static BeanPredicate typeIn(List<Integer> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,6);
	}

	public static BeanPredicate typeLessThan(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,7);
	}

	public static BeanPredicate typeNotEqual(Integer value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TYPE",value,9);
	}

	/**
	 * TEMPLATE_ID predicates, built with the same operator codes as those for PORTAL_ID.
	 */
	public static BeanPredicate templateIdEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,5);
	}

	public static BeanPredicate templateIdIn(List<Long> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,6);
	}

	public static BeanPredicate templateIdLessThan(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,7);
	}

	public static BeanPredicate templateIdNotEqual(Long value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> value)
	{
		return new BeanPredicate("Portal_SMS_Templates","TEMPLATE_ID",value,9);
	}


	/**
	 * Join on PORTAL_ID with Customer_Portals as the base table and this table as the referencing
	 * one; the reversed form swaps the two sides.
	 */
	public static Join getPortalIdJoin(int joinType)
	{
		Join portalIdJoin=new Join("Customer_Portals","Portal_SMS_Templates",new String[]{"PORTAL_ID"},new String[]{"PORTAL_ID"},joinType);
		return portalIdJoin;
	}
   
	public static Join getReversedPortalIdJoin(int joinType)
	{
		Join portalIdJoin=new Join("Portal_SMS_Templates","Customer_Portals",new String[]{"PORTAL_ID"},new String[]{"PORTAL_ID"},joinType);
		return portalIdJoin;
	}
   
	/**
	 * Same join with aliases; a null or empty alias leaves that table unaliased.
	 */
	public static Join getPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals",baseTableAlias));
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty() ? new Table("Portal_SMS_Templates") : new Table("Portal_SMS_Templates",refTableAlias));
		Join portalIdJoin=new Join(baseTable,refTable,new String[]{"PORTAL_ID"},new String[]{"PORTAL_ID"},joinType);
		return portalIdJoin;
	}
   
	/**
	 * Since the sides are swapped, baseTableAlias names this table and refTableAlias names
	 * Customer_Portals.
	 */
	public static Join getReversedPortalIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals",refTableAlias));
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Portal_SMS_Templates") : new Table("Portal_SMS_Templates",baseTableAlias));
		Join portalIdJoin=new Join(baseTable,refTable,new String[]{"PORTAL_ID"},new String[]{"PORTAL_ID"},joinType);
			return portalIdJoin;
	}
   
	/**
	 * Join on TEMPLATE_ID with SMS_Template as the base table; the reversed form puts this table
	 * first.
	 */
	public static Join getTemplateIdJoin(int joinType)
	{
		Join templateIdJoin=new Join("SMS_Template","Portal_SMS_Templates",new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},joinType);
		return templateIdJoin;
	}
   
	public static Join getReversedTemplateIdJoin(int joinType)
	{
		Join templateIdJoin=new Join("Portal_SMS_Templates","SMS_Template",new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},joinType);
		return templateIdJoin;
	}
   
	/**
	 * Same join with aliases; a null or empty alias leaves that table unaliased.
	 */
	public static Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("SMS_Template") : new Table("SMS_Template",baseTableAlias));
		Table refTable =(refTableAlias==null || refTableAlias.isEmpty() ? new Table("Portal_SMS_Templates") : new Table("Portal_SMS_Templates",refTableAlias));
		Join templateIdJoin=new Join(baseTable,refTable,new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},joinType);
		return templateIdJoin;
	}
   
	/**
	 * Since the sides are swapped, baseTableAlias applies to this table and refTableAlias to
	 * SMS_Template.
	 */
	public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		Table refTable=(refTableAlias==null || refTableAlias.isEmpty() ? new Table("SMS_Template") : new Table("SMS_Template",refTableAlias));
		Table baseTable=(baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Portal_SMS_Templates") : new Table("Portal_SMS_Templates",baseTableAlias));
		Join templateIdJoin=new Join(baseTable,refTable,new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},joinType);
			return templateIdJoin;
	}

}
