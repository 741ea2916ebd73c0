/*
 * Maps one row of the Template_Config_Fields table to a Java object with three column values. The
 * pair VIEW_TEMPLATE_CONFIG_ID plus FIELD_IDENTIFIER forms the primary key, and
 * VIEW_TEMPLATE_CONFIG_ID and VIEW_COMPONENT_ID point at rows of View_Template_Config and
 * View_Component. Values arrive through the setters or update, and updateRelations must run after
 * them because it reads those fields to resolve both references through the owning EntityDataSet.
 * The primary key is exposed in several matching forms built from the same two fields: a nested
 * key object, a Row, a Criteria and a combined predicate. Static factories build per-column
 * BeanPredicate filters and Join objects, evaluate tests one column in memory, and writeExternal
 * and readExternal carry the three values across streams in a fixed order.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Represents a row in the database table "Template_Config_Fields".
 */
public class Template_Config_Fields implements Entity,Externalizable 
{
	static final long serialVersionUID = 1250562021L;
	
	/**
	 * Cached hash of the two primary key fields; -1 means not yet computed, and hashCode fills it
	 * on first use.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up referenced entities in it, and getCopy attaches
	 * the copy to whichever data set the caller passes.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a blank
	 * instance; the parent data set stays null until setParentDataSet is called.
	 */
	public Template_Config_Fields()
	{
		hashCode  = -1;
	}
	
	public Template_Config_Fields(EntityDataSet iParentDataSet)
	{
		parentDataSet = iParentDataSet;
		hashCode  = -1;
	}
	
	/**
	 * Copies the three column values from source but not its related beans, which stay null until
	 * updateRelations runs against the new parent data set; the hash cache restarts at -1.
	 */
	public Template_Config_Fields(EntityDataSet iParentDataSet, Template_Config_Fields source)
	{
		parentDataSet = iParentDataSet;
		hashCode  = -1;
		viewTemplateConfigId = source.getViewTemplateConfigId();
		viewComponentId = source.getViewComponentId();
		fieldIdentifier = source.getFieldIdentifier();
	}
	
    /**
     * Immutable key of the two primary key columns, returned by getPrimaryKey and used by key
     * lookups such as those in updateRelations; its hash is fixed at construction.
     */
    public static class TemplateConfigFieldsEntityKey implements Entity.EntityKey
    {

private final int hashcode;
private final long viewTemplateConfigId;
private final String fieldIdentifier;
    	
        /**
         * Takes the key values by position in pkColumns order: index 0 must be a Long and index 1
         * a String. Any other length throws, a null at index 0 fails when unboxed to long, and a
         * null at index 1 fails at hashCode.
         */
        protected TemplateConfigFieldsEntityKey(Object...pkColArray)
        {
	if(pkColArray.length!=2)
	{
		throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	}
	viewTemplateConfigId = (Long)pkColArray[0];
	fieldIdentifier = (String)pkColArray[1];
	// Same sum as the two-argument constructor and the entity's own hashCode: for id 5 and
	// identifier "a", -1 + 5 + 97 = 101.
	int hashValue = -1;
		hashValue += Long.hashCode(viewTemplateConfigId);
		hashValue += fieldIdentifier.hashCode();
	hashcode=hashValue;
		}

		public TemplateConfigFieldsEntityKey(
			
			long inputViewTemplateConfigId
			
			,String inputFieldIdentifier
			
		)
		{

viewTemplateConfigId = inputViewTemplateConfigId;
fieldIdentifier = inputFieldIdentifier;
			
			int hashValue = -1;
			
				hashValue += Long.hashCode(viewTemplateConfigId);
					
			
				hashValue += fieldIdentifier.hashCode();
					
			hashcode = hashValue;
			
			
		}
		@Override
		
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
			if(!(object instanceof TemplateConfigFieldsEntityKey))
			{
				return false;
			}
			TemplateConfigFieldsEntityKey passedEntityKey=(TemplateConfigFieldsEntityKey) object;
			
			// The id is a primitive long, so == compares values rather than boxed references.
			if(!(viewTemplateConfigId == passedEntityKey.viewTemplateConfigId))
			{
				return false;
			}
			if(!(Objects.equals(fieldIdentifier, passedEntityKey.fieldIdentifier)))
			{
				return false;
			}
			return true;
			
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Renders as [id,identifier], for example [5,a] for id 5 and identifier "a".
			StringBuilder sb=new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			
				sb.append(viewTemplateConfigId);
			sb.append(comma);
										
				sb.append(fieldIdentifier);
									sb.append(rightBrace);
			return sb.toString();
		}
		
    }
    
    @Override 
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the data set passed in, not to this object's parent.
        return new Template_Config_Fields(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "Template_Config_Fields";
    }
    
      
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey()
    {
	// The order must match pkColumns and the key constructor's positions; both fields must be set,
	// since a null id fails unboxing inside the key constructor.
	Object[] pkValues = {viewTemplateConfigId, fieldIdentifier};
	EntityKey keyy = new TemplateConfigFieldsEntityKey(pkValues);
	return keyy;
    	
    }
    
    @Override
    public Row getRowWithPK()
    {
        // The Row carries only the two primary key columns; VIEW_COMPONENT_ID is left unset.
        Row user = new Row("Template_Config_Fields");
        
    user.set("VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId);
    user.set("FIELD_IDENTIFIER", fieldIdentifier);
    
        return user;
        
    }
    
    @Override 
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        @SuppressWarnings("rawtypes")
		Predicate[] pkPredicates = new Predicate[2];
        
    Column VIEW_TEMPLATE_CONFIG_IDColumn = new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID");
    pkCriteria = new Criteria(VIEW_TEMPLATE_CONFIG_IDColumn,viewTemplateConfigId,0);
    Column FIELD_IDENTIFIERColumn = new Column("Template_Config_Fields","FIELD_IDENTIFIER");
    // The two column criteria are joined with and, so a row must match both key columns to be
    // selected.
    pkCriteria = pkCriteria.and(new Criteria(FIELD_IDENTIFIERColumn,fieldIdentifier,0));
    
        return pkCriteria;
    }

    /**
     * Primary key column names, in the same order getPrimaryKey and the key's varargs constructor
     * use.
     */
    private static String[] pkColumns = 
{
"VIEW_TEMPLATE_CONFIG_ID","FIELD_IDENTIFIER" 
};

private java.lang.Long viewTemplateConfigId; 
private java.lang.Long viewComponentId; 
private java.lang.String fieldIdentifier; 
/**
 * Referenced View_Template_Config entity, set by updateRelations when the id resolves in the
 * parent data set.
 */
private View_Template_Config viewTemplateConfigIdBean;
/**
 * Referenced View_Component entity, set by updateRelations when the component id resolves in the
 * parent data set.
 */
private View_Component viewComponentIdBean;

    /**
    * Returns the array of PK Column names.
    */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only when every given name is a primary key column; with no arguments the loop
     * never runs and the result is true. For example "VIEW_TEMPLATE_CONFIG_ID" alone gives true,
     * while adding "VIEW_COMPONENT_ID" gives false.
     */
    public static boolean isPrimaryKey(String...keys)
    {
        for(int i = 0; i < keys.length; i++)
        {
            if(!(ArrayUtils.contains(pkColumns,keys[i])))
            {
                return false;
            }
        }
        return true;
    }
	
	@Override
	public Object get(String columnName)
	{
		
	// Column names must match exactly, case included; an unknown name yields null, which a caller
	// cannot tell apart from a column whose value is null.
	if("VIEW_TEMPLATE_CONFIG_ID".equals(columnName))
	{
	 return getViewTemplateConfigId();
	}
	if("VIEW_COMPONENT_ID".equals(columnName))
	{
	 return getViewComponentId();
	}
	if("FIELD_IDENTIFIER".equals(columnName))
	{
	 return getFieldIdentifier();
	}
	return null;
	}
    
	public void setViewTemplateConfigId(Long viewTemplateConfigId)
	{
		this.viewTemplateConfigId=viewTemplateConfigId;
	}
	
	public Long getViewTemplateConfigId()
	{
		return viewTemplateConfigId;
	}

	public void setViewComponentId(Long viewComponentId)
	{
		this.viewComponentId=viewComponentId;
	}
	
	public Long getViewComponentId()
	{
		return viewComponentId;
	}

	public void setFieldIdentifier(String fieldIdentifier)
	{
		this.fieldIdentifier=fieldIdentifier;
	}
	
	public String getFieldIdentifier()
	{
		return fieldIdentifier;
	}

	public void setViewTemplateConfigIdBean(View_Template_Config viewTemplateConfigIdBean )
	{
		this.viewTemplateConfigIdBean = viewTemplateConfigIdBean;
	}

	public View_Template_Config getViewTemplateConfigIdBean()
	{
		return viewTemplateConfigIdBean;
	}

	public void setViewComponentIdBean(View_Component viewComponentIdBean )
	{
		this.viewComponentIdBean = viewComponentIdBean;
	}

	public View_Component getViewComponentIdBean()
	{
		return viewComponentIdBean;
	}

    public static Predicate getPKPredicate(
    	Long inputViewTemplateConfigId
    	
    	,String inputFieldIdentifier
    	)
    {
    	// allPredicate matches only when both the id and the identifier predicates match;
    	// VIEW_COMPONENT_ID plays no part.
    	return PredicateUtils.allPredicate(new Predicate[]{
    		
			viewTemplateConfigIdEqual(inputViewTemplateConfigId)
    						
    		,
			 fieldIdentifierEqual(inputFieldIdentifier)
    						});
    }
	
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the fields unchanged, while a row from another table throws before any
		// field is touched.
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are copied unconditionally, so a null value in the row overwrites the
		// field with null, and a value of another type throws ClassCastException.
		setViewTemplateConfigId((Long)row.get("VIEW_TEMPLATE_CONFIG_ID"));
		
	setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
	
	setFieldIdentifier((String)row.get("FIELD_IDENTIFIER"));
	
	}
    
	@Override
	public void update(EntityRow row)throws SQLException 
	{
		// A null row is a no-op. Positions 0, 1 and 2 hold VIEW_TEMPLATE_CONFIG_ID,
		// VIEW_COMPONENT_ID and FIELD_IDENTIFIER, matching the setters they feed.
		if(row!=null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// When every column carries a value, all three are set without checking each position.
			if(row.allColumnValuesPresent())
			{
				setViewTemplateConfigId((Long)row.get(0));
	
				setViewComponentId((Long)row.get(1));
	
				setFieldIdentifier((String)row.get(2));
			}
			else // only the columns that carry a value are copied
			{
				if(row.isColumnValuePresent(0))
				{
					setViewTemplateConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setViewComponentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setFieldIdentifier((String)row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Needs a parent data set whenever an id is non-null, since each id is looked up there.
		// When a referenced entity is not found, the bean and the relation index are left as they
		// were.
		com.zoho.creator.entitymodel.appcreator.View_Template_Config templateConfigFieldsFkEntity = null;
		
		
		
		if(viewTemplateConfigId!=null)
		{
				
			// When VIEW_TEMPLATE_CONFIG_ID is the referenced table's primary key, the entity is
			// fetched with a key object; otherwise it is fetched through an equality predicate on
			// that column.
			if(com.zoho.creator.entitymodel.appcreator.View_Template_Config.isPrimaryKey("VIEW_TEMPLATE_CONFIG_ID"))
			{
				
				com.zoho.creator.entitymodel.appcreator.View_Template_Config.ViewTemplateConfigEntityKey key= new com.zoho.creator.entitymodel.appcreator.View_Template_Config.ViewTemplateConfigEntityKey(viewTemplateConfigId);
				
				templateConfigFieldsFkEntity = (com.zoho.creator.entitymodel.appcreator.View_Template_Config)
					 parentDataSet.getEntity("View_Template_Config", key);
				
			}
			else
			{
				
				BeanPredicate templateConfigFieldsFkPredicate =com.zoho.creator.entitymodel.appcreator.View_Template_Config.viewTemplateConfigIdEqual(viewTemplateConfigId);
				
				templateConfigFieldsFkEntity = (com.zoho.creator.entitymodel.appcreator.View_Template_Config)
					 parentDataSet.getEntity(templateConfigFieldsFkPredicate);
				
			}
				
		}
		if(templateConfigFieldsFkEntity!=null)
		{
			setViewTemplateConfigIdBean(templateConfigFieldsFkEntity);
			// Records this row against the referenced entity for VIEW_TEMPLATE_CONFIG_ID in the
			// parent data set's relation index.
			parentDataSet.updateRelationIndex(templateConfigFieldsFkEntity, this,"VIEW_TEMPLATE_CONFIG_ID");			
		}
		
				com.zoho.creator.entitymodel.appcreator.View_Component templateConfigFieldsFk1Entity = null;
		
		
		
		if(viewComponentId!=null)
		{
				
			// Same choice between a key lookup and a predicate lookup, here for the View_Component
			// reference.
			if(com.zoho.creator.entitymodel.appcreator.View_Component.isPrimaryKey("VIEW_COMPONENT_ID"))
			{
				
				com.zoho.creator.entitymodel.appcreator.View_Component.ViewComponentEntityKey key= new com.zoho.creator.entitymodel.appcreator.View_Component.ViewComponentEntityKey(viewComponentId);
				
				templateConfigFieldsFk1Entity = (com.zoho.creator.entitymodel.appcreator.View_Component)
					 parentDataSet.getEntity("View_Component", key);
				
			}
			else
			{
				
				BeanPredicate templateConfigFieldsFk1Predicate =com.zoho.creator.entitymodel.appcreator.View_Component.viewComponentIdEqual(viewComponentId);
				
				templateConfigFieldsFk1Entity = (com.zoho.creator.entitymodel.appcreator.View_Component)
					 parentDataSet.getEntity(templateConfigFieldsFk1Predicate);
				
			}
				
		}
		if(templateConfigFieldsFk1Entity!=null)
		{
			setViewComponentIdBean(templateConfigFieldsFk1Entity);
			parentDataSet.updateRelationIndex(templateConfigFieldsFk1Entity, this,"VIEW_COMPONENT_ID");			
		}
		

	}
	
	// Operator codes: 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
	
	// Dispatch is by exact column name, then by operator code; an unknown column, or a code
	// missing from that column's switch, falls through to return false. For example, operator 10
	// on VIEW_COMPONENT_ID returns false, because starts-with exists only for FIELD_IDENTIFIER.
	if("VIEW_TEMPLATE_CONFIG_ID".equals(columnName))
	{
		switch(operator)
		{
		case 0:
		return BeanPredicateUtil.equal(getViewTemplateConfigId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(getViewTemplateConfigId(),value);
		case 4:
		// Range operators cast value to Long and the in and not-in operators cast it to a
		// Collection, so a value of another type throws ClassCastException instead of returning
		// false.
		return BeanPredicateUtil.greaterThanOrEqual(getViewTemplateConfigId(),(Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getViewTemplateConfigId(),(Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getViewTemplateConfigId(),(Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getViewTemplateConfigId(),(Long)value);
		case 8:
		return BeanPredicateUtil.in(getViewTemplateConfigId(),(Collection<Long>) value);
		case 9:
		return BeanPredicateUtil.notIn(getViewTemplateConfigId(),(Collection<Long>) value);
		}
	}
	else if("VIEW_COMPONENT_ID".equals(columnName))
	{
		switch(operator)
		{
		case 0:
		return BeanPredicateUtil.equal(getViewComponentId(),value);
		case 1:
		return BeanPredicateUtil.notEqual(getViewComponentId(),value);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(),(Long)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getViewComponentId(),(Long)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(),(Long)value);
		case 7:
		return BeanPredicateUtil.lessThan(getViewComponentId(),(Long)value);
		case 8:
		return BeanPredicateUtil.in(getViewComponentId(),(Collection<Long>) value);
		case 9:
		return BeanPredicateUtil.notIn(getViewComponentId(),(Collection<Long>) value);
		}
	}
	else if("FIELD_IDENTIFIER".equals(columnName))
	{
		switch(operator)
		{
		case 0:
		return BeanPredicateUtil.equal(getFieldIdentifier(),value);
		case 1:
		return BeanPredicateUtil.notEqual(getFieldIdentifier(),value);
		case 4:
		// On this column the range and text operators cast value to String, so the comparison is
		// made as text.
		return BeanPredicateUtil.greaterThanOrEqual(getFieldIdentifier(),(String)value);
		case 5:
		return BeanPredicateUtil.greaterThan(getFieldIdentifier(),(String)value);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getFieldIdentifier(),(String)value);
		case 7:
		return BeanPredicateUtil.lessThan(getFieldIdentifier(),(String)value);
		case 8:
		return BeanPredicateUtil.in(getFieldIdentifier(),(Collection<String>) value);
		case 9:
		return BeanPredicateUtil.notIn(getFieldIdentifier(),(Collection<String>) value);
		case 10:
		return BeanPredicateUtil.startsWith(getFieldIdentifier(),(String)value);
		case 11:
		return BeanPredicateUtil.endsWith(getFieldIdentifier(),(String)value);
		case 12:
		return BeanPredicateUtil.contains(getFieldIdentifier(),(String)value);
		case 13:
		return BeanPredicateUtil.notContains(getFieldIdentifier(),(String)value);
		}
	}
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Equality uses only the two primary key fields; VIEW_COMPONENT_ID and the related beans
		// are ignored, so rows that differ only there are equal.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Template_Config_Fields))
		{
			return false;
		}
		Template_Config_Fields passedTemplate_Config_Fields=(Template_Config_Fields) object;
// Each key field matches when both sides are null or both are equal; one null and one non-null
// side makes the objects unequal.
if(passedTemplate_Config_Fields.getViewTemplateConfigId()==null && viewTemplateConfigId!=null)
{
			return false;
}
else if(passedTemplate_Config_Fields.getViewTemplateConfigId()!=null && viewTemplateConfigId==null)
{
			return false;
}
else if(!(passedTemplate_Config_Fields.getViewTemplateConfigId()==null && viewTemplateConfigId==null) && !(passedTemplate_Config_Fields.getViewTemplateConfigId().equals(viewTemplateConfigId)))
{
			return false;
}
if(passedTemplate_Config_Fields.getFieldIdentifier()==null && fieldIdentifier!=null)
{
			return false;
}
else if(passedTemplate_Config_Fields.getFieldIdentifier()!=null && fieldIdentifier==null)
{
			return false;
}
else if(!(passedTemplate_Config_Fields.getFieldIdentifier()==null && fieldIdentifier==null) && !(passedTemplate_Config_Fields.getFieldIdentifier().equals(fieldIdentifier)))
{
			return false;
}

		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is computed once and cached. A result of exactly -1, as when both key fields
		// are null, looks uncached and is recomputed on each call.
		if(hashCode==-1)
		{
			// Same sum as the key class, so id 5 and identifier "a" give 101 here too, matching
			// the hash of this row's key.
			int hashCodevar=-1;
			if(viewTemplateConfigId!=null)
			{
				hashCodevar+=viewTemplateConfigId.hashCode();
			}
			if(fieldIdentifier!=null)
			{
				hashCodevar+=fieldIdentifier.hashCode();
			}
			hashCode=hashCodevar;
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		// Output looks like
		// Template_Config_Fields={VIEW_TEMPLATE_CONFIG_ID=5,VIEW_COMPONENT_ID=null,FIELD_IDENTIFIER=a};
		// null values print as null.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
    sb.append("VIEW_TEMPLATE_CONFIG_ID");
    sb.append(equal);
    sb.append(getViewTemplateConfigId());
	
	sb.append(comma);
	
	
    sb.append("VIEW_COMPONENT_ID");
    sb.append(equal);
    sb.append(getViewComponentId());
	
	sb.append(comma);
	
	
    sb.append("FIELD_IDENTIFIER");
    sb.append(equal);
    sb.append(getFieldIdentifier());
	
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order id, component id, identifier, and readExternal
		// must read them back in that order. For example, id 5, no component id and identifier "a"
		// take 1+8, 1 and 1+2+1 bytes, 14 in all.
		if(viewTemplateConfigId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
    		out.writeLong(viewTemplateConfigId.longValue());
    	}
		if(viewComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
    		out.writeLong(viewComponentId.longValue());
    	}
		if(fieldIdentifier==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
    		// writeUTF writes a two-byte length before the text, so an identifier whose modified
    		// UTF-8 form exceeds 65535 bytes throws UTFDataFormatException.
    		out.writeUTF(fieldIdentifier);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value, and readLong is boxed into the
		// Long field. A field whose marker is 'p' keeps its current value, which is null on a
		// fresh instance; neither the parent data set nor the hash cache is restored.
		if(in.readByte()!='p')
		{
    		viewTemplateConfigId = in.readLong();
    	}
		if(in.readByte()!='p')
		{
    		viewComponentId = in.readLong();
    	}
		if(in.readByte()!='p')
		{
    		fieldIdentifier = in.readUTF();
		}
	}
	
	/**
	 * Each factory pairs a column of this table with the operator code its name denotes, using the
	 * codes listed above evaluate; the In and NotIn forms take a List.
	 */
	public static BeanPredicate viewTemplateConfigIdEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,0);
	}
	public static BeanPredicate viewTemplateConfigIdGreaterThanOrEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,4);
	}
	public static BeanPredicate viewTemplateConfigIdGreaterThan(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,5);
	}
	public static BeanPredicate viewTemplateConfigIdIn(List<Long> ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,8);
	}
	public static BeanPredicate viewTemplateConfigIdLessThanOrEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,6);
	}
	public static BeanPredicate viewTemplateConfigIdLessThan(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,7);
	}
	public static BeanPredicate viewTemplateConfigIdNotEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,1);
	}
	public static BeanPredicate viewTemplateConfigIdNotIn(List<Long> ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID",ival,9);
	}
	public static BeanPredicate viewComponentIdEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> ival)
	{
		return new BeanPredicate("Template_Config_Fields","VIEW_COMPONENT_ID",ival,9);
	}
	public static BeanPredicate fieldIdentifierContains(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,12);
	}
	public static BeanPredicate fieldIdentifierEndsWith(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,11);
	}
	public static BeanPredicate fieldIdentifierNotContains(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,13);
	}
	public static BeanPredicate fieldIdentifierStartsWith(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,10);
	}
	public static BeanPredicate fieldIdentifierEqual(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,0);
	}
	public static BeanPredicate fieldIdentifierIn(List<String> ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,8);
	}
	public static BeanPredicate fieldIdentifierNotEqual(String ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,1);
	}
	public static BeanPredicate fieldIdentifierNotIn(List<String> ival)
	{
		return new BeanPredicate("Template_Config_Fields","FIELD_IDENTIFIER",ival,9);
	}
	
	/**
	 * Joins View_Template_Config as the base table to this table on VIEW_TEMPLATE_CONFIG_ID, a
	 * column with the same name on both sides; type is passed through unchanged.
	 */
	public static Join getViewTemplateConfigIdJoin(int type)
	{
		String[] baseCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] refCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		return new Join("View_Template_Config","Template_Config_Fields",baseCols,refCols,type);
	}
	
	/**
	 * Swaps the roles, making this table the base and View_Template_Config the referenced table.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int type)
	{
		String[] refCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] baseCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		return new Join("Template_Config_Fields","View_Template_Config",baseCols,refCols,type);
	}

	/**
	 * A null or empty alias leaves that table unaliased; here baseTableAlias names
	 * View_Template_Config and refTableAlias names this table.
	 */
	public static Join getViewTemplateConfigIdJoin(int type,String baseTableAlias,String refTableAlias)
	{
		String[] baseCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] refCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("View_Template_Config",baseTableAlias);
		}
		else
		{
			baseTable = new Table("View_Template_Config");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Template_Config_Fields",refTableAlias);
		}
		else
		{
			refTable = new Table("Template_Config_Fields");
		}
		return new Join(baseTable,refTable,baseCols,refCols,type);
	}
	
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * View_Template_Config, each falling back to an unaliased table when null or empty.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int type,String baseTableAlias,String refTableAlias)
	{
		String[] refCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] baseCols = {"VIEW_TEMPLATE_CONFIG_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("View_Template_Config",refTableAlias);
		}
		else
		{
			refTable = new Table("View_Template_Config");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Template_Config_Fields",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Template_Config_Fields");
		}
		return new Join(baseTable,refTable,baseCols,refCols,type);
	}

	/**
	 * Same pattern as the View_Template_Config join, with View_Component as the base table joined
	 * on VIEW_COMPONENT_ID.
	 */
	public static Join getViewComponentIdJoin(int type)
	{
		String[] baseCols = {"VIEW_COMPONENT_ID"};
		String[] refCols = {"VIEW_COMPONENT_ID"};
		return new Join("View_Component","Template_Config_Fields",baseCols,refCols,type);
	}
	
	/**
	 * Swaps the roles, making this table the base and View_Component the referenced table.
	 */
	public static Join getReversedViewComponentIdJoin(int type)
	{
		String[] refCols = {"VIEW_COMPONENT_ID"};
		String[] baseCols = {"VIEW_COMPONENT_ID"};
		return new Join("Template_Config_Fields","View_Component",baseCols,refCols,type);
	}

	/**
	 * A null or empty alias leaves that table unaliased; here baseTableAlias names View_Component
	 * and refTableAlias names this table.
	 */
	public static Join getViewComponentIdJoin(int type,String baseTableAlias,String refTableAlias)
	{
		String[] baseCols = {"VIEW_COMPONENT_ID"};
		String[] refCols = {"VIEW_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("View_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("View_Component");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Template_Config_Fields",refTableAlias);
		}
		else
		{
			refTable = new Table("Template_Config_Fields");
		}
		return new Join(baseTable,refTable,baseCols,refCols,type);
	}
	
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * View_Component.
	 */
	public static Join getReversedViewComponentIdJoin(int type,String baseTableAlias,String refTableAlias)
	{
		String[] refCols = {"VIEW_COMPONENT_ID"};
		String[] baseCols = {"VIEW_COMPONENT_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("View_Component",refTableAlias);
		}
		else
		{
			refTable = new Table("View_Component");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Template_Config_Fields",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Template_Config_Fields");
		}
		return new Join(baseTable,refTable,baseCols,refCols,type);
	}
}
