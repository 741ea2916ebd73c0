/*
 * Represents one row of the Templates_To_Relvars link table, whose two Long columns TEMPLATE_ID
 * and RELVAR_ID together form the primary key. Values are loaded through update(Row) or
 * update(EntityRow). getPrimaryKey then wraps them in the nested TemplatesToRelvarsEntityKey, and
 * updateRelations looks up the referenced Templates and Relvars entities in the parent data set
 * and records the links there. The static BeanPredicate factories and evaluate share one set of
 * comparator codes for in-memory filtering, and the Join builders produce query joins to either
 * referenced table. Instances serialize only the two ids, each as a marker byte and an optional
 * long.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Specifies templates to relvars entity 
 */
public class Templates_To_Relvars implements Entity,Externalizable
{
	
	static final long serialVersionUID = 164346419L;
	/**
	 * Cached hash value, where -1 means not yet computed; hashCode() fills it from the ids held at
	 * its first call and keeps that result afterwards.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for referenced entities; it stays null after the
	 * no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public Templates_To_Relvars()
	{
	    hashCode = -1;
	}

	public Templates_To_Relvars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids from source; the related beans and the cached hash are not carried
	 * over, so updateRelations must run again on the copy.
	 */
	public Templates_To_Relvars( EntityDataSet parentDataSet, Templates_To_Relvars source )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.templateId = source.getTemplateId();
		this.relvarId = source.getRelvarId();
	}

	/**
	 * Immutable composite key whose equality and hash depend only on the two long id values.
	 */
	public static class TemplatesToRelvarsEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long templateId;
		private final long relvarId;

		/**
		 * Used by getPrimaryKey; expects exactly two elements in column order, each a non-null
		 * Long, because they are cast and unboxed into long fields.
		 */
		protected TemplatesToRelvarsEntityKey( Object ... pkColArray )
		{
		    if(pkColArray.length!=2)
		    {
		        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");    //No i18N
		    }
			this.templateId = (Long) pkColArray[0];
			this.relvarId = (Long) pkColArray[1];

			// Hash starts at -1 and adds each id's Long.hashCode, e.g. ids 3 and 5 give -1 + 3 + 5
			// = 7; swapped ids hash alike but equals still tells them apart.
			int i = -1;
			i += Long.hashCode(templateId);
			i += Long.hashCode(relvarId);
			hashcode = i;
		}


		/**
		 * Computes the hash exactly as the varargs constructor does, so keys built either way from
		 * the same ids are equal and hash alike.
		 */
		public TemplatesToRelvarsEntityKey(long templateId,long relvarId)
		{

			this.templateId = templateId;
			this.relvarId = relvarId;

			int i = -1;
			i += Long.hashCode(templateId);
			i += Long.hashCode(relvarId);
			hashcode = i;
		}

		@Override
		public boolean equals( Object object )
		{
			if(object==null)
			{
				return false;
			}
			else if( this == object )
			{
				return true;
			}
			if( !( object instanceof TemplatesToRelvarsEntityKey ) )
			{
				return false;
			}
			TemplatesToRelvarsEntityKey passedEntityKey = (TemplatesToRelvarsEntityKey) object;
			if( this.templateId != passedEntityKey.templateId)
			{
				return false;
			}
			if( this.relvarId != passedEntityKey.relvarId )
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

		/**
		 * Produces the ids in key order, e.g. templateId 3 and relvarId 5 give "[3,5]".
		 */
		@Override
		public String toString()
		{
			StringBuilder sb  = new StringBuilder();
			String leftBrace = "["; //No I18N
			String rightBrace ="]"; //No I18N
			String comma = ","; //No I18N
			sb.append(leftBrace);
			sb.append(templateId);
			sb.append(comma);
			sb.append(relvarId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a copy bound to the given data set, with the same limits as the copy constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Templates_To_Relvars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Templates_To_Relvars"; //No I18N
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids must be set, since the key constructor unboxes them into long fields.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues  = new Object[2];

		pkValues[0]=templateId;

		pkValues[1]=relvarId;

		return new TemplatesToRelvarsEntityKey(pkValues);
	}

	/**
	 * Builds a Row holding only the two key columns, enough to identify this link in the
	 * persistence layer.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Templates_To_Relvars"); //No I18N
		row.set("TEMPLATE_ID",templateId);
		row.set("RELVAR_ID",relvarId);
		return row;
	}
	/**
	 * Builds TEMPLATE_ID = templateId AND RELVAR_ID = relvarId, using comparator 0, the same code
	 * that evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null ;
		Predicate[] pkPredicates  = new Predicate[2];
		Column TEMPLATE_IDColumn = new Column("Templates_To_Relvars", "TEMPLATE_ID"); //No I18N
        pkCriteria = new Criteria(TEMPLATE_IDColumn , templateId, 0);
        Column RELVAR_IDColumn = new Column("Templates_To_Relvars", "RELVAR_ID"); //No I18N
        pkCriteria = pkCriteria.and(new Criteria(RELVAR_IDColumn , relvarId, 0));
		return pkCriteria;
	}

	/**
	 * The array is handed out as is by getPKColumnDetails, so it is shared by every caller and by
	 * isPrimaryKey.
	 */
	private static String[] pkColumns = new String[]{"TEMPLATE_ID","RELVAR_ID"}; //No i18n
	private   Long templateId;
	private   Long relvarId;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is one of the two key columns, matched
	 * case-sensitively; e.g. ("TEMPLATE_ID") gives true, ("TEMPLATE_ID","NAME") gives false, and
	 * no arguments gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names match case-sensitively; an unknown name and an unset id both return null, so
	 * callers cannot tell the two apart.
	 */
	public Object get( String columnName )
	{

		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		else if("RELVAR_ID".equals(columnName))
		{
			return getRelvarId();
		}
		return null;
	}

	public void setTemplateId(Long templateId)
    {
        this.templateId=templateId;
    }
    
    public Long getTemplateId()
    {
		return this.templateId;
    }

	public void setRelvarId(Long relvarId)
    {
        this.relvarId=relvarId;
    }
    
    public Long getRelvarId()
    {
		return this.relvarId;
    }

	/**
	 * The bean fields are filled by updateRelations once the referenced entity is found.
	 */
	public void setTemplateIdBean( Templates templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}
	
	public Templates getTemplateIdBean()
	{
		return templateIdBean;
	}

	public void setRelvarIdBean( Relvars relvarIdBean)
	{
		this.relvarIdBean = relvarIdBean;
	}
	
	public Relvars getRelvarIdBean()
	{
		return relvarIdBean;
	}
	
	private   Templates templateIdBean;
	private   Relvars relvarIdBean;
	
    public static Predicate getPKPredicate(Long templateId, Long relvarId)
    {
    	return PredicateUtils.allPredicate(new Predicate[] {Templates_To_Relvars.templateIdEqual(templateId),Templates_To_Relvars.relvarIdEqual(relvarId)});
    }

    /**
     * A null row is ignored; a row from another table is rejected. Both columns are overwritten
     * and cast to Long, so a column of another type throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
    	if(row==null) {return;}
    	if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
    	{
    		throw new IllegalArgumentException("Tablenames do not match");//No i18N
    	} 
		setTemplateId((Long)row.get("TEMPLATE_ID"));

		setRelvarId((Long)row.get("RELVAR_ID"));
    }

	/**
	 * Reads columns by position, 0 for TEMPLATE_ID and 1 for RELVAR_ID. When some values are
	 * missing, only the present ones are set, so the others keep their earlier values.
	 */
	public void update(EntityRow row) throws SQLException
	{
    	if(row!=null)
    	{
	    	if( !row.getTableName().equals(getTableNameInDataBase()))
	    	{
	    		throw new IllegalArgumentException("Table names do not match");//No i18N
	    	} 
	    	if(row.allColumnValuesPresent())
	    	{
				setTemplateId((Long)row.get(0));

				setRelvarId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setTemplateId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setRelvarId((Long)row.get(1));
				}
			}
		}
	}

    /**
     * Requires parentDataSet to be set whenever an id is non-null. When TEMPLATE_ID is the key of
     * Templates, it looks the entity up directly by key; otherwise it searches by a predicate. If
     * no entity is found, the bean field is left unchanged rather than cleared. The Relvars side
     * repeats the same steps for RELVAR_ID.
     */
    public void updateRelations()
    {
	  	Templates templatesToRelvarsFkEntity= null;
	  	if(templateId!=null)
	  	{
			if(Templates.isPrimaryKey("TEMPLATE_ID"))
			{
				templatesToRelvarsFkEntity = (Templates) parentDataSet.getEntity("Templates",new Templates.TemplatesEntityKey(templateId));
			}
			else
			{
				BeanPredicate templatesToRelvarsFkPredicate = Templates.templateIdEqual(templateId);
				templatesToRelvarsFkEntity = (Templates) parentDataSet.getEntity(templatesToRelvarsFkPredicate);
			}
		}
		if(templatesToRelvarsFkEntity!=null)
		{
			setTemplateIdBean(templatesToRelvarsFkEntity);
			// Registers this row under the referenced entity in the data set's relation index,
			// keyed by the column name.
			parentDataSet.updateRelationIndex(templatesToRelvarsFkEntity,this,"TEMPLATE_ID"); // No i18N
		}
	  	Relvars templatesToRelvarsFk1Entity= null;
	  	if(relvarId!=null)
	  	{
			if(Relvars.isPrimaryKey("RELVAR_ID"))
			{
				templatesToRelvarsFk1Entity = (Relvars) parentDataSet.getEntity("Relvars",new Relvars.RelvarsEntityKey(relvarId));
			}
			else
			{
				BeanPredicate templatesToRelvarsFk1Predicate = Relvars.relvarIdEqual(relvarId);
				templatesToRelvarsFk1Entity = (Relvars) parentDataSet.getEntity(templatesToRelvarsFk1Predicate);
			}
		}
		if(templatesToRelvarsFk1Entity!=null)
		{
			setRelvarIdBean(templatesToRelvarsFk1Entity);
			parentDataSet.updateRelationIndex(templatesToRelvarsFk1Entity,this,"RELVAR_ID"); // No i18N
		}
    }

	/**
	 * Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Range codes cast value to Long and in/not-in cast it to Collection.
	 * Any other code or column name returns false. E.g. evaluate("RELVAR_ID", 5L, 5) with relvarId
	 * 7 calls BeanPredicateUtil.greaterThan(7L, 5L).
	 */
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if("TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getTemplateId(),value);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getTemplateId(),value);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
				}
			}
		}
		else if("RELVAR_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getRelvarId(),value);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getRelvarId(),value);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)value);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getRelvarId(),(Long)value);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)value);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getRelvarId(),(Long)value);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getRelvarId(),(Collection)value);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getRelvarId(),(Collection)value);
				}
			}
		}
		return false;
	}

    /**
     * Compares the two ids null-aware: both null counts as a match, one null as a mismatch. The
     * parent data set and the related beans are ignored.
     */
    public boolean equals( Object object )
    {
        if(object==null)
        {
            return false;
        }
        else if( this == object )
        {
            return true;
        }
        if( !( object instanceof Templates_To_Relvars ) )
        {
            return false;
        }
		Templates_To_Relvars passedTemplates_To_Relvars = (Templates_To_Relvars) object;
		boolean isPassedTemplateIdNull = (passedTemplates_To_Relvars.getTemplateId() == null);
		boolean isThisTemplateIdNull = (templateId == null);
		if( !isPassedTemplateIdNull && !isThisTemplateIdNull)
		{
		    if( !passedTemplates_To_Relvars.getTemplateId().equals(templateId) )
		    {
			return false;
		    }
		}
		else if(isPassedTemplateIdNull!=isThisTemplateIdNull)
		{
		    return false;
		}

		boolean isPassedRelvarIdNull = (passedTemplates_To_Relvars.getRelvarId() == null);
		boolean isThisRelvarIdNull = (relvarId == null);
		if( !isPassedRelvarIdNull && !isThisRelvarIdNull)
		{
		    if( !passedTemplates_To_Relvars.getRelvarId().equals(relvarId) )
		    {
			return false;
		    }
		}
		else if(isPassedRelvarIdNull!=isThisRelvarIdNull)
		{
		    return false;
		}

		return true;
}

/**
 * Sums onto the -1 start, e.g. ids 3 and 5 give 7. If the ids' hashes sum to 0, the result stays
 * -1 and is recomputed on each call, but always to the same value.
 */
public int hashCode()
{
	if(hashCode==-1)
	{
		if(this.templateId!=null)
		{
			hashCode+=this.templateId.hashCode();
		}
		if(this.relvarId!=null)
		{
			hashCode+=this.relvarId.hashCode();
		}
	}
	return hashCode;
}

/**
 * E.g. ids 3 and 5 give "Templates_To_Relvars={TEMPLATE_ID=3,RELVAR_ID=5}"; an unset id prints as
 * null.
 */
public String toString()
{
	String equal  = "=" ; //No I18N
	String comma  = ","; //No I18N
	StringBuilder sb= new StringBuilder();
	sb.append(getTableNameInDataBase()).append(equal).append("{"); //No I18N
	sb.append("TEMPLATE_ID").append(equal).append(getTemplateId()).append(comma); 
	sb.append("RELVAR_ID").append(equal).append(getRelvarId());
	sb.append("}"); //No I18N
	return sb.toString();			
}

	/**
	 * Writes TEMPLATE_ID then RELVAR_ID. Each is the byte 'p' when null, or 's' followed by an
	 * 8-byte long. readExternal must read in the same order, and the data set and beans are not
	 * written.
	 */
	public void writeExternal( ObjectOutput output ) throws IOException 
	{
		if(templateId == null)
        {
            output.writeByte('p');
        }
        else
        {
            output.writeByte('s');
            output.writeLong(templateId);
        }
		if(relvarId == null)
        {
            output.writeByte('p');
        }
        else
        {
            output.writeByte('s');
            output.writeLong(relvarId);
        }

	}
	
	/**
	 * Any marker other than 'p' means a long follows. For a 'p' marker the field is left
	 * untouched, which is null on an instance from the no-arg constructor.
	 */
	public void readExternal( ObjectInput input ) throws IOException, ClassNotFoundException 
	{
        if(input.readByte()!='p')  //No I18N
        {
           templateId=input.readLong();
        }	
        if(input.readByte()!='p')  //No I18N
        {
           relvarId=input.readLong();
        }	
	     
	}


    /**
     * Each factory builds a BeanPredicate on this table with the comparator code listed at
     * evaluate; the In and NotIn forms take a List of ids.
     */
    public static BeanPredicate templateIdEqual(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,0);
    }
   public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,4);
    }
   public static BeanPredicate templateIdGreaterThan(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,5);
    }
   public static BeanPredicate templateIdIn(List<Long> templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,8);
    }
   public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,6);
    }
   public static BeanPredicate templateIdLessThan(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,7);
    }
   public static BeanPredicate templateIdNotEqual(Long templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,1);
    }
   public static BeanPredicate templateIdNotIn(List<Long> templateId)
    {
        return new BeanPredicate("Templates_To_Relvars","TEMPLATE_ID",templateId,9);
    }
    public static BeanPredicate relvarIdEqual(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,0);
    }
   public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,4);
    }
   public static BeanPredicate relvarIdGreaterThan(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,5);
    }
   public static BeanPredicate relvarIdIn(List<Long> relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,8);
    }
   public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,6);
    }
   public static BeanPredicate relvarIdLessThan(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,7);
    }
   public static BeanPredicate relvarIdNotEqual(Long relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,1);
    }
   public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
    {
        return new BeanPredicate("Templates_To_Relvars","RELVAR_ID",relvarId,9);
    }

	/**
	 * Joins Templates as the base table to Templates_To_Relvars as the referencing table on
	 * TEMPLATE_ID; the reversed form swaps the two roles.
	 */
	public static Join getTemplateIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID"};
		String[] refColumns = new String[]{"TEMPLATE_ID"};		
		return new Join("Templates","Templates_To_Relvars",baseColumns,refColumns,joinType);
	}


	public static Join getReversedTemplateIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TEMPLATE_ID"};		
		return new Join("Templates_To_Relvars","Templates",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased, so both tables can be aliased
	 * independently.
	 */
	public static Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"TEMPLATE_ID"};
		String[] refColumns = new String[]{"TEMPLATE_ID"};		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Templates",baseTableAlias) : new Table("Templates");  //No I18N
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Templates_To_Relvars",refTableAlias) : new Table("Templates_To_Relvars");  //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"TEMPLATE_ID"};
		String[] baseColumns = new String[]{"TEMPLATE_ID"};		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Templates",refTableAlias) : new Table("Templates");  //No I18N
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Templates_To_Relvars",baseTableAlias) : new Table("Templates_To_Relvars");  //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same as the TEMPLATE_ID joins, but links Relvars to Templates_To_Relvars on RELVAR_ID.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"RELVAR_ID"};
		String[] refColumns = new String[]{"RELVAR_ID"};		
		return new Join("Relvars","Templates_To_Relvars",baseColumns,refColumns,joinType);
	}


	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"RELVAR_ID"};
		String[] baseColumns = new String[]{"RELVAR_ID"};		
		return new Join("Templates_To_Relvars","Relvars",baseColumns,refColumns,joinType);
	}
	public static Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"RELVAR_ID"};
		String[] refColumns = new String[]{"RELVAR_ID"};		
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Relvars",baseTableAlias) : new Table("Relvars");  //No I18N
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Templates_To_Relvars",refTableAlias) : new Table("Templates_To_Relvars");  //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Makes Templates_To_Relvars the base and Relvars the referenced table; each alias applies to
	 * the table in its own role.
	 */
	public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"RELVAR_ID"};
		String[] baseColumns = new String[]{"RELVAR_ID"};		
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Relvars",refTableAlias) : new Table("Relvars");  //No I18N
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Templates_To_Relvars",baseTableAlias) : new Table("Templates_To_Relvars");  //No I18N
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
