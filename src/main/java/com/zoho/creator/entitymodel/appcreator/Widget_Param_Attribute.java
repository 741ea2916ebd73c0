package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for the Widget_Param_Attribute table, keyed by the pair PARAM_ID and ATTRIBUTE_TYPE, with
 * a VALUE column and an optional link to its Widget_Param bean.
 */
public class Widget_Param_Attribute implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable	
{
	/**
	 * Checked on deserialization even though the fields are written by writeExternal.
	 */
	static final long serialVersionUID=173619651L;

	private int hashCode=-1;
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet=null;

	public Widget_Param_Attribute()
	{
		hashCode=-1;
	}

	public Widget_Param_Attribute(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the column values from e through the setters and attaches the copy to the given data
	 * set.
	 */
	public Widget_Param_Attribute(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Widget_Param_Attribute e)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.setParamId(e.getParamId());
		this.setAttributeType(e.getAttributeType());
		this.setValue(e.getValue());
	}

	
	/**
	 * Only the three column values are copied. paramIdBean is not carried over, and the copy
	 * computes its own hash.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.appcreator.Widget_Param_Attribute(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Widget_Param_Attribute";
	}	
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Key values go in the same order as pkColumns: paramId, then attributeType.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0]=paramId;
		pkValues[1]=attributeType;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row=new com.adventnet.persistence.Row("Widget_Param_Attribute");
		row.set("PARAM_ID",paramId);
		row.set("ATTRIBUTE_TYPE",attributeType);
		return row;
	}

	/**
	 * Both key columns are compared with operator 0, equality, and joined with AND.
	 */
	public Criteria getPrimaryKeyCriteria()
	{

		com.adventnet.ds.query.Criteria criteria=null;
		com.adventnet.ds.query.Criteria temp=null;

		Predicate[] pkPredicates=new Predicate[2];
		com.adventnet.ds.query.Column col=null;

		//PARAM_ID
		col=new com.adventnet.ds.query.Column("Widget_Param_Attribute","PARAM_ID");
		criteria=new com.adventnet.ds.query.Criteria(col,paramId,0);

		//ATTRIBUTE_TYPE
		col=new com.adventnet.ds.query.Column("Widget_Param_Attribute","ATTRIBUTE_TYPE");
		temp=new com.adventnet.ds.query.Criteria(col,attributeType,0);

		criteria=criteria.and(temp);
		return criteria;
	}

	private static String[] pkColumns=new String[]{"PARAM_ID","ATTRIBUTE_TYPE"};

	/**
	 * This returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is one of the key columns, so a subset such as just "PARAM_ID"
	 * passes, and so does an empty argument list. Matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0; i < columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown field name also returns null, which cannot be told apart from a null column.
	 */
	public Object get(String fieldName)
	{
		if("PARAM_ID".equals(fieldName))
		{
			return getParamId();
		}
		else
		if("ATTRIBUTE_TYPE".equals(fieldName))
		{
			return getAttributeType();
		}
		else
		if("VALUE".equals(fieldName))
		{
			return getValue();
		}
		return null;
	}

	private Long paramId;
	public void setParamId(Long paramId)
	{
		this.paramId=paramId;
	}
	public Long getParamId()
	{
		return paramId;
	}

	private Integer attributeType;
	public void setAttributeType(Integer attributeType)
	{
		this.attributeType=attributeType;
	}
	public Integer getAttributeType()
	{
		return attributeType;
	}

	private String value;
	public void setValue(String value)
	{
		this.value=value;
	}
	public String getValue()
	{
		return value;
	}

	/**
	 * This link is set by updateRelations and is not part of equality, hashing or serialization.
	 */
	public void setParamIdBean(Widget_Param paramIdBean)
	{
		this.paramIdBean=paramIdBean;
	}
	public Widget_Param getParamIdBean()
	{
		return this.paramIdBean;
	}
	private Widget_Param paramIdBean;

	/**
	* Returns a predicate instance for the purpose of performing search operations. The returned predicate will match the records based on paramId and attributeType
	* @returns a Predicate instance on the basis of primary key. 
	*/
	public static Predicate getPKPredicate(Long paramId,Integer attributeType)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			paramIdEqual(paramId),
			attributeTypeEqual(attributeType),
		});
	}

	/**
	* Updates the Entity object from the specified row object
	* @param row com.adventnet.persistence.Row object containing the column values of a row
	* @exception DataAccessException and IllegalArgumentException
	*/
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setParamId((Long)row.get("PARAM_ID"));
		setAttributeType((Integer)row.get("ATTRIBUTE_TYPE"));
		setValue((String)row.get("VALUE"));
	}

	/**
	* Updates the Entity object from the specified row object
	* @param row com.zoho.creator.entitymodel.EntityRow object containing the column values of a row
	* @exception SQLException and IllegalArgumentException
	*/
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setParamId((Long)row.get(0));
				setAttributeType((Integer)row.get(1));
				setValue((String)row.get(2));
				return;
			}
			if(row.isColumnValuePresent(0))
			{
				setParamId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setAttributeType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setValue((String)row.get(2));
			}
		}
	}

	/**
	 * Resolves paramIdBean from the parent data set and registers the link under PARAM_ID. Nothing
	 * happens when paramId is null or no matching Widget_Param is found. parentDataSet must be set
	 * whenever paramId is non-null.
	 */
	public void updateRelations()
	{
		Widget_Param paramIdBeanVAR=null;
		if(paramId!=null)
		{
			Object relatedValue=null;
			// The lookup is by entity key when Widget_Param reports PARAM_ID as a key column,
			// otherwise by predicate.
			if(Widget_Param.isPrimaryKey("PARAM_ID"))
			{
				relatedValue=new com.zoho.creator.entitymodel.EntityKey(paramId);
			paramIdBeanVAR=(Widget_Param)parentDataSet.getEntity("Widget_Param",(EntityKey)relatedValue);
			}
			else
			{
				relatedValue=Widget_Param.paramIdEqual(paramId);
			paramIdBeanVAR=(Widget_Param)parentDataSet.getEntity((BeanPredicate)relatedValue);
			}
		}
		if(paramIdBeanVAR!=null)
		{
			setParamIdBean(paramIdBeanVAR);
			parentDataSet.updateRelationIndex(paramIdBeanVAR,this,"PARAM_ID");
		}
	}

	/**
	 * Operator codes match those passed to BeanPredicate below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 10 to 13 (starts with, ends
	 * with, contains, not contains) apply only to VALUE. Any other code or field name yields
	 * false. The range and string operators cast the operand to the column type, so an operand of
	 * the wrong type throws ClassCastException. Codes 8 and 9 need a Collection.
	 */
	public boolean evaluate(String fieldName,Object valueToBeCompared,int operator)
	{
		if("PARAM_ID".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getParamId(),valueToBeCompared);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getParamId(),valueToBeCompared);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getParamId(),(Long)valueToBeCompared);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getParamId(),(Long)valueToBeCompared);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getParamId(),(Long)valueToBeCompared);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getParamId(),(Long)valueToBeCompared);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getParamId(),(java.util.Collection)valueToBeCompared);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getParamId(),(java.util.Collection)valueToBeCompared);
			}
		}
		else
		if("ATTRIBUTE_TYPE".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAttributeType(),valueToBeCompared);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAttributeType(),valueToBeCompared);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getAttributeType(),(Integer)valueToBeCompared);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getAttributeType(),(Integer)valueToBeCompared);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getAttributeType(),(Integer)valueToBeCompared);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getAttributeType(),(Integer)valueToBeCompared);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAttributeType(),(java.util.Collection)valueToBeCompared);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAttributeType(),(java.util.Collection)valueToBeCompared);
			}
		}
		else
		if("VALUE".equals(fieldName))
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getValue(),valueToBeCompared);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getValue(),valueToBeCompared);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)valueToBeCompared);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getValue(),(String)valueToBeCompared);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getValue(),(String)valueToBeCompared);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getValue(),(String)valueToBeCompared);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getValue(),(java.util.Collection)valueToBeCompared);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getValue(),(java.util.Collection)valueToBeCompared);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getValue(),(String)valueToBeCompared);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getValue(),(String)valueToBeCompared);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getValue(),(String)valueToBeCompared);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getValue(),(String)valueToBeCompared);
			}
		}
		return false;
	}

	/**
	 * Equality uses only the two primary key columns, PARAM_ID and ATTRIBUTE_TYPE, so rows
	 * differing only in VALUE are equal. Two nulls in the same column count as a match.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(! (object instanceof Widget_Param_Attribute) )
		{
			return false;
		}
		Widget_Param_Attribute passedWidget_Param_Attribute = (Widget_Param_Attribute)object;
		boolean isPassedParamIdNull=passedWidget_Param_Attribute.getParamId()==null;
		boolean isThisParamIdNull=paramId==null;
		if(isPassedParamIdNull || isThisParamIdNull)
		{
			if(isPassedParamIdNull != isThisParamIdNull)
			{
				return false;
			}
		}
		else if(!passedWidget_Param_Attribute.getParamId().equals(paramId))
		{
			return false;
		}
		boolean isPassedAttributeTypeNull=passedWidget_Param_Attribute.getAttributeType()==null;
		boolean isThisAttributeTypeNull=attributeType==null;
		if(isPassedAttributeTypeNull || isThisAttributeTypeNull)
		{
			if(isPassedAttributeTypeNull != isThisAttributeTypeNull)
			{
				return false;
			}
		}
		else if(!passedWidget_Param_Attribute.getAttributeType().equals(attributeType))
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash is computed once and cached; setters and update() never reset it, so it reflects
	 * the key held at the first call. The sum starts from -1: paramId 5 and attributeType 2 give
	 * -1 + 5 + 2 = 6. A key whose sum lands back on -1 is recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(paramId!=null)
			{
				hashCode=hashCode+paramId.hashCode();
			}
			if(attributeType!=null)
			{
				hashCode=hashCode+attributeType.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: Widget_Param_Attribute={PARAM_ID=5,ATTRIBUTE_TYPE=2,VALUE=x}. Null fields
	 * print as "null".
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARAM_ID");
		sb.append(equal);
		sb.append(getParamId());
		sb.append(comma);
		sb.append("ATTRIBUTE_TYPE");
		sb.append(equal);
		sb.append(getAttributeType());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(paramId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(paramId);
		}
		if(attributeType==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(attributeType);
		}
		if(value==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(value);
		}
	}

	/**
	 * Fields must be read in the order writeExternal writes them: PARAM_ID, ATTRIBUTE_TYPE, VALUE.
	 * Any marker other than 112 means a value follows. On a 112 marker the field is left
	 * untouched, which stays null only on a freshly constructed instance.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException
	{
		if(in.readByte()!=112)
		{
			paramId=in.readLong();
		}
		if(in.readByte()!=112)
		{
			attributeType=in.readInt();
		}
		if(in.readByte()!=112)
		{
			value=in.readUTF();
		}
	}

	/**
	* Returns a BeanPredicate to match records with paramId $eq {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdEqual(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,0);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $ge {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,4);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $gt {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdGreaterThan(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,5);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $in {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdIn(java.util.List<Long> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,8);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $le {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,6);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $lt {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdLessThan(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,7);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $ne {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdNotEqual(Long value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,1);
	}

	/**
	* Returns a BeanPredicate to match records with paramId $nin {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate paramIdNotIn(java.util.List<Long> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","PARAM_ID",value,9);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $eq {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeEqual(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,0);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $ge {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeGreaterThanOrEqual(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,4);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $gt {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeGreaterThan(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,5);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $in {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeIn(java.util.List<Integer> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,8);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $le {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeLessThanOrEqual(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,6);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $lt {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeLessThan(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,7);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $ne {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeNotEqual(Integer value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,1);
	}

	/**
	* Returns a BeanPredicate to match records with attributeType $nin {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate attributeTypeNotIn(java.util.List<Integer> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","ATTRIBUTE_TYPE",value,9);
	}

	/**
	* Returns a BeanPredicate to match records with value $contains {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueContains(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,12);
	}

	/**
	* Returns a BeanPredicate to match records with value $endsWith {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueEndsWith(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,11);
	}

	/**
	* Returns a BeanPredicate to match records with value $notContains {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueNotContains(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,13);
	}

	/**
	* Returns a BeanPredicate to match records with value $startsWith {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueStartsWith(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,10);
	}

	/**
	* Returns a BeanPredicate to match records with value $eq {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,0);
	}

	/**
	* Returns a BeanPredicate to match records with value $in {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueIn(java.util.List<String> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,8);
	}

	/**
	* Returns a BeanPredicate to match records with value $ne {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,1);
	}

	/**
	* Returns a BeanPredicate to match records with value $nin {@value}
	* @returns BeanPredicate
	*/
	public static BeanPredicate valueNotIn(java.util.List<String> value)
	{
		return new BeanPredicate("Widget_Param_Attribute","VALUE",value,9);
	}

	/**
	* Returns a Join of type joinType between Widget_Param and Widget_Param_Attribute tables with paramId as the JoinColumn for both the tables
	* @param joinType type of the join
	* @return a Join
	* 
	*/
	public static com.adventnet.ds.query.Join getParamIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{ "PARAM_ID" };
		String[] refColumns = new String[]{ "PARAM_ID" };
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("Widget_Param", "Widget_Param_Attribute",baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns a Join of type joinType between Widget_Param_Attribute and Widget_Param tables with paramId as the JoinColumn for both the tables
	* @param joinType type of the join
	* @return a Join
	* 
	*/
	public static com.adventnet.ds.query.Join getReversedParamIdJoin(int joinType) 
	{
		String[] baseColumns = new String[]{ "PARAM_ID" };
		String[] refColumns = new String[]{ "PARAM_ID" };
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("Widget_Param_Attribute", "Widget_Param",refColumns, baseColumns, joinType);
		return join;
	}

	/**
	* Returns a Join of type joinType between Widget_Param and Widget_Param_Attribute tables with paramId as the JoinColumn for both the tables
	* @param joinType type of the join
	* @param baseTableAlias alias name of Widget_Param table
	* @param refTableAlias alias name of Widget_Param_Attribute table
	* @return a Join
	* 
	*/
	public static com.adventnet.ds.query.Join getParamIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{ "PARAM_ID" };
		String[] refColumns = new String[]{ "PARAM_ID" };
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if((baseTableAlias==null || baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("Widget_Param");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Widget_Param",baseTableAlias);
		}
		if((refTableAlias==null || refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("Widget_Param_Attribute");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Widget_Param_Attribute",refTableAlias);
		}
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	* Returns a Join of type joinType between Widget_Param_Attribute and Widget_Param tables with paramId as the JoinColumn for both the tables
	* @param joinType type of the join
	* @param baseTableAlias alias name of Widget_Param_Attribute table
	* @param refTableAlias alias name of Widget_Param table
	* @return a Join
	* 
	*/
	public static com.adventnet.ds.query.Join getReversedParamIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseColumns = new String[]{ "PARAM_ID" };
		String[] refColumns = new String[]{ "PARAM_ID" };
		com.adventnet.ds.query.Table baseTable;
		com.adventnet.ds.query.Table refTable;
		if((baseTableAlias==null || baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("Widget_Param_Attribute");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Widget_Param_Attribute",baseTableAlias);
		}
		if((refTableAlias==null || refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("Widget_Param");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Widget_Param",refTableAlias);
		}
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
