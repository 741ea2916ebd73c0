/*
 * Holds one row of the Custom_Api_Request table as an in-memory entity: a Long CUSTOM_API_ID key
 * plus two Integer columns. It converts that row to and from persistence rows, query criteria,
 * predicates and joins. Values arrive through update from a Row or EntityRow, are read by column
 * name through get, and are tested by evaluate, whose operator codes match the ones fixed into the
 * static predicate factories. Identity rests on customApiId alone, which equals, hashCode,
 * getPrimaryKey and the key row and criteria all use. updateRelations needs the owning data set
 * set and customApiId filled, since it resolves the linked Custom_Api through that data set.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Custom_Api_Request implements Entity,Externalizable
{
	
	static final long serialVersionUID = -305736720L;

  /**
   * Cached result of hashCode; -1 means not yet computed, so every constructor resets it.
   * readExternal relies on the no-arg constructor having done so.
   */
  private int hashCode=-1;

  /**
   * Owning data set, used by updateRelations for lookups and for the relation index. writeExternal
   * does not write it, so a deserialized entity has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
	
  public Custom_Api_Request()
  {
	  this.hashCode=-1;
  }
  
  public Custom_Api_Request(EntityDataSet parentDataSet)
  {
	  this.parentDataSet=parentDataSet;
	  this.hashCode=-1;
  }
	
	/**
	 * Copies only the three column values into an entity bound to the given data set.
	 * customApiIdBean is not carried over, so updateRelations must run to link it again, and the
	 * hash cache starts fresh.
	 */
	public Custom_Api_Request(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Custom_Api_Request custom_Api_Request)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.customApiId=custom_Api_Request.getCustomApiId();
		this.authenticationType=custom_Api_Request.getAuthenticationType();
		this.httpMethod=custom_Api_Request.getHttpMethod();
	}

  /**
   * The copy lives in the given data set and compares equal to this entity whenever their
   * customApiId values match.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
	  return new Custom_Api_Request(parentDataSet, this);
  }

	public String getTableNameInDataBase()
	{
		return "Custom_Api_Request";
	}

  public EntityDataSet getParentDataSet()
  {
	  return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
	  this.parentDataSet=parentDataSet;
  }

	public EntityKey getPrimaryKey()
	{
	  // Wraps customApiId even when it is null, so an unset entity still yields a key, one built
	  // around null.
	  Object pkValue=customApiId;
	  return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a row for this table that carries only the key column; the other two columns are left
	 * unset.
	 */
	@Override
	public Row getRowWithPK() {
		Row pkRow = new Row("Custom_Api_Request");
		
		pkRow.set("CUSTOM_API_ID", customApiId);
		return pkRow;
	}
	
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
	  com.adventnet.ds.query.Criteria pkCriteria = null;
	  com.adventnet.ds.query.Column CUSTOM_API_IDColumn;					
	  CUSTOM_API_IDColumn = new com.adventnet.ds.query.Column("Custom_Api_Request", "CUSTOM_API_ID");						
	  // Matches the key column against customApiId with operator code 0, the same code the
	  // equality predicates below pass and that evaluate sends to its equal branch.
	  pkCriteria = new com.adventnet.ds.query.Criteria(CUSTOM_API_IDColumn, customApiId, 0);

		return pkCriteria;
	}

	/**
	 * Key columns of this table; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String pkColumns[]={"CUSTOM_API_ID"};

	private Long customApiId;
  /**
   * Column-name constants compared against in get and evaluate and used to read values in
   * update(Row) and to tag the relation in updateRelations.
   */
  private static final String CUSTOMAPIID="CUSTOM_API_ID";
	private Integer authenticationType;
  private static final String AUTHENTICATIONTYPE="AUTHENTICATION_TYPE";
	private Integer httpMethod;
  private static final String HTTPMETHOD="HTTP_METHOD";

	/**
	 * Linked Custom_Api entity, filled only by updateRelations or the setter. It is not copied,
	 * compared, hashed or serialized.
	 */
	private Custom_Api customApiIdBean;



	/**
	 * Returns the same array isPrimaryKey checks against, not a copy, so writes to it change
	 * isPrimaryKey's answers.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column: ("CUSTOM_API_ID") gives true,
	 * ("CUSTOM_API_ID", "HTTP_METHOD") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i=0; i<columnNames.length; i++){
			if(! ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}

  /**
   * Returns null both for an unknown column name and for a known column whose value is unset, so a
   * null result does not tell the two apart.
   */
  public Object get(String columnName)
  {
    if(CUSTOMAPIID.equals(columnName))
    {
      return getCustomApiId();
    }
    else if(AUTHENTICATIONTYPE.equals(columnName))
    {
      return getAuthenticationType();
    }
    else if(HTTPMETHOD.equals(columnName))
    {
      return getHttpMethod();
    }
    return null;
   }



	public void setCustomApiId(Long customApiId)
	{
		this.customApiId = customApiId;
	}
	public Long getCustomApiId()
	{
		return customApiId;
	}

	public void setAuthenticationType(Integer authenticationType)
	{
		this.authenticationType = authenticationType;
	}
	public Integer getAuthenticationType()
	{
		return authenticationType;
	}

	public void setHttpMethod(Integer httpMethod)
	{
		this.httpMethod = httpMethod;
	}
	public Integer getHttpMethod()
	{
		return httpMethod;
	}


	public void setCustomApiIdBean(Custom_Api customApiIdBean)
	{
		this.customApiIdBean=customApiIdBean;
	}

	public Custom_Api getCustomApiIdBean()
	{
		return this.customApiIdBean;
	}



	public static Predicate getPKPredicate(Long customApiId)
	{
		Predicate pkPredicate = null;
		
		// Wraps the single equality predicate in Commons Collections' allPredicate, so the result
		// holds exactly when that one predicate does.
		pkPredicate = PredicateUtils.allPredicate(new Predicate[]{customApiIdEqual(customApiId)});
		return pkPredicate;
	}

  /**
   * A null row is ignored, and a row from another table is rejected before any field changes. Each
   * cast throws ClassCastException if a column holds a type other than Long or Integer, and a
   * failure partway leaves the earlier fields already set.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row==null)
    {
      return ;
    }
    String tablename = row.getOriginalTableName();
    if(!tablename.equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setCustomApiId((Long)row.get(CUSTOMAPIID));
    this.setAuthenticationType((Integer)row.get(AUTHENTICATIONTYPE));
    this.setHttpMethod((Integer)row.get(HTTPMETHOD));
  }
  
  /**
   * Reads columns by position: 0 is CUSTOM_API_ID, 1 AUTHENTICATION_TYPE and 2 HTTP_METHOD, so
   * positions in the incoming row must follow that order. A table mismatch throws
   * IllegalArgumentException, not the declared SQLException.
   */
  public void update(EntityRow row)throws SQLException
  {
    if(row==null)
    {
      return ;
    }
    if(!(row.getTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present all three are taken at once. Otherwise only the present columns
    // are copied and the rest keep their current values; for example, a row with only position 2
    // present changes httpMethod alone.
    if(row.allColumnValuesPresent())
    {
      this.setCustomApiId((Long)row.get(0));
      this.setAuthenticationType((Integer)row.get(1));
      this.setHttpMethod((Integer)row.get(2));
      return ;
    }
    if(row.isColumnValuePresent(0))
    {
      this.setCustomApiId((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1))
    {
      this.setAuthenticationType((Integer)row.get(1));
    }
    if(row.isColumnValuePresent(2))
    {
      this.setHttpMethod((Integer)row.get(2));
    }
  }

  /**
   * Resolves the Custom_Api row that customApiId points to, stores it as customApiIdBean and
   * registers the link with the owning data set.
   */
  public void updateRelations()
  {
    Custom_Api custom_Api_RequestCustom_ApiIdRef = null;
    // A null customApiId skips the lookup, and since the bean is set only on a hit, any Custom_Api
    // linked earlier stays in place.
    if(customApiId != null)
    {
			// Looks up by key when Custom_Api.isPrimaryKey accepts CUSTOM_API_ID; otherwise it
			// searches with an equality predicate on that column.
			if (Custom_Api.isPrimaryKey(Custom_Api_Request.CUSTOMAPIID)) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(customApiId);
				// parentDataSet must already be set here, or this call throws
				// NullPointerException.
				custom_Api_RequestCustom_ApiIdRef = (Custom_Api) parentDataSet.getEntity("Custom_Api", key);
			} else {
				BeanPredicate CUSTOM_API_IDPredicate = Custom_Api.customApiIdEqual(customApiId);
				custom_Api_RequestCustom_ApiIdRef = (Custom_Api) parentDataSet.getEntity(CUSTOM_API_IDPredicate);
			}
    }
    if(custom_Api_RequestCustom_ApiIdRef != null)
    {
      setCustomApiIdBean(custom_Api_RequestCustom_ApiIdRef);
      // Records the link in the data set's relation index under CUSTOM_API_ID right after the bean
      // is set.
      parentDataSet.updateRelationIndex(custom_Api_RequestCustom_ApiIdRef, this, CUSTOMAPIID);
    }
  }

  /**
   * Tests one column against a value using the codes of the static factories below: 0 equal, 1 not
   * equal, 4 and 5 at least and greater, 6 and 7 at most and less, 8 and 9 in and not in a
   * Collection. Codes 2 and 3, any other code and unknown column names fall through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if(CUSTOMAPIID.equals(columnName))
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getCustomApiId(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getCustomApiId(), value);
        case 4:
        // The ordering operators cast the value to Long, so a value of another type throws
        // ClassCastException instead of returning false; codes 8 and 9 likewise need a Collection.
        return BeanPredicateUtil.greaterThanOrEqual(getCustomApiId(),(Long) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getCustomApiId(), (Long)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getCustomApiId(), (Long)value);
        case 7:
        return BeanPredicateUtil.lessThan(getCustomApiId(), (Long)value);
        case 8:
        return BeanPredicateUtil.in(getCustomApiId(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getCustomApiId(), (Collection)value);
      }
    }
    else if(AUTHENTICATIONTYPE.equals(columnName))
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getAuthenticationType(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getAuthenticationType(), value);
        case 4:
        // Same dispatch as the key column, but the ordering operators cast to Integer.
        return BeanPredicateUtil.greaterThanOrEqual(getAuthenticationType(),(Integer) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getAuthenticationType(), (Integer)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getAuthenticationType(), (Integer)value);
        case 7:
        return BeanPredicateUtil.lessThan(getAuthenticationType(), (Integer)value);
        case 8:
        return BeanPredicateUtil.in(getAuthenticationType(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getAuthenticationType(), (Collection)value);
      }
    }
    else if(HTTPMETHOD.equals(columnName))
    {
      switch(operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getHttpMethod(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getHttpMethod(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getHttpMethod(),(Integer) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getHttpMethod(), (Integer)value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getHttpMethod(), (Integer)value);
        case 7:
        return BeanPredicateUtil.lessThan(getHttpMethod(), (Integer)value);
        case 8:
        return BeanPredicateUtil.in(getHttpMethod(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getHttpMethod(), (Collection)value);
      }
    }
    return false;
  }

	/**
	 * Compares customApiId only. Two entities whose ids are both null are equal, a null id never
	 * equals a set one, and the other columns and the data set are ignored.
	 */
	public boolean equals(Object object)
	{
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Custom_Api_Request))
    {
      return false;
    }
    Custom_Api_Request passedCustom_Api_Request=(Custom_Api_Request)object;

		boolean customApiId_object_null=(passedCustom_Api_Request.getCustomApiId()==null);
    boolean customApiId_this_null=(customApiId==null);

    if(!(customApiId_object_null || customApiId_this_null))
    {
      if(!passedCustom_Api_Request.getCustomApiId().equals(customApiId))
      {
        return false;
      }
    }
    else if(!(customApiId_object_null==customApiId_this_null))
    {
      return false;
    }



		return true;
	}
	
	/**
	 * Starts from the sentinel -1 and adds the id's hash; for example, customApiId 5 gives -1 + 5
	 * = 4, which is kept for later calls. A null id leaves the sentinel, so the value is
	 * recomputed on each call. Once a value is cached, later setCustomApiId calls do not change
	 * what is returned.
	 */
	public int hashCode()
	{
    if(this.hashCode!=-1)
    {
      return this.hashCode;
    }

      
		if(customApiId!=null)
		{
			this.hashCode+=customApiId.hashCode();
		}


		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Custom_Api_Request={CUSTOM_API_ID=5,AUTHENTICATION_TYPE=null,HTTP_METHOD=2}; unset values
	 * print as null.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
    StringBuilder stringBuilder=new StringBuilder();

		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");
		stringBuilder.append("CUSTOM_API_ID");
		stringBuilder.append(equal);
		stringBuilder.append(getCustomApiId());
		stringBuilder.append(comma);
		stringBuilder.append("AUTHENTICATION_TYPE");
		stringBuilder.append(equal);
		stringBuilder.append(getAuthenticationType());
		stringBuilder.append(comma);
		stringBuilder.append("HTTP_METHOD");
		stringBuilder.append(equal);
		stringBuilder.append(getHttpMethod());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}



  /**
   * Writes each field in a fixed order as a marker byte, 'p' for null or 's' followed by the
   * value: 8 bytes for the Long and 4 for each Integer. readExternal must read in this same order.
   */
  public void writeExternal(ObjectOutput objectOutput) throws IOException
  {
    if(customApiId==null)
    {
      objectOutput.writeByte((int)'p');
    }
    else
    {
      objectOutput.writeByte((int)'s');
      objectOutput.writeLong(customApiId);
    }

    if(authenticationType==null)
    {
      objectOutput.writeByte((int)'p');
    }
    else
    {
      objectOutput.writeByte((int)'s');
      objectOutput.writeInt(authenticationType);
    }

    if(httpMethod==null)
    {
      objectOutput.writeByte((int)'p');
    }
    else
    {
      objectOutput.writeByte((int)'s');
      objectOutput.writeInt(httpMethod);
    }
  }

  /**
   * Treats any marker other than 'p' as meaning a value follows, reading a long and then two ints.
   * A field whose marker is 'p' keeps its prior value, which is null after the no-arg constructor.
   */
  public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException
  {
    if(objectInput.readByte()!=(int)'p')
    {
      this.customApiId=objectInput.readLong();
    }

    if(objectInput.readByte()!=(int)'p')
    {
      this.authenticationType=objectInput.readInt();
    }

    if(objectInput.readByte()!=(int)'p')
    {
      this.httpMethod=objectInput.readInt();
    }
  }

	/**
	 * Each factory fixes table, column and operator code for later use by evaluate. The In and
	 * NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate customApiIdEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,0);
	}

	public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,4);
	}

	public static BeanPredicate customApiIdGreaterThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,5);
	}

	public static BeanPredicate customApiIdIn(java.util.List<Long> customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,8);
	}

	public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,6);
	}

	public static BeanPredicate customApiIdLessThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,7);
	}

	public static BeanPredicate customApiIdNotEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,1);
	}

	public static BeanPredicate customApiIdNotIn(java.util.List<Long> customApiId)
	{
		return new BeanPredicate("Custom_Api_Request","CUSTOM_API_ID",customApiId,9);
	}

	public static BeanPredicate authenticationTypeEqual(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,0);
	}

	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,4);
	}

	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,5);
	}

	public static BeanPredicate authenticationTypeIn(java.util.List<Integer> authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,8);
	}

	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,6);
	}

	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,7);
	}

	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,1);
	}

	public static BeanPredicate authenticationTypeNotIn(java.util.List<Integer> authenticationType)
	{
		return new BeanPredicate("Custom_Api_Request","AUTHENTICATION_TYPE",authenticationType,9);
	}

	public static BeanPredicate httpMethodEqual(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,0);
	}

	public static BeanPredicate httpMethodGreaterThanOrEqual(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,4);
	}

	public static BeanPredicate httpMethodGreaterThan(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,5);
	}

	public static BeanPredicate httpMethodIn(java.util.List<Integer> httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,8);
	}

	public static BeanPredicate httpMethodLessThanOrEqual(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,6);
	}

	public static BeanPredicate httpMethodLessThan(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,7);
	}

	public static BeanPredicate httpMethodNotEqual(Integer httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,1);
	}

	public static BeanPredicate httpMethodNotIn(java.util.List<Integer> httpMethod)
	{
		return new BeanPredicate("Custom_Api_Request","HTTP_METHOD",httpMethod,9);
	}


	//joins
	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType)
	{
		// Join with Custom_Api first and Custom_Api_Request second, linked on CUSTOM_API_ID on
		// both sides; the single relations array serves as both column lists.
		String tableNames[]=new String[2];
		String relations[]=new String[1];
		
		tableNames[0]="Custom_Api";
		tableNames[1]="Custom_Api_Request";
		relations[0]="CUSTOM_API_ID";
		
		return new com.adventnet.ds.query.Join(tableNames[0],tableNames[1],relations,relations,joinType);
	}
	
	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType) {
		// Same join with the two tables swapped, so Custom_Api_Request comes first.
		String tableNames[] = new String[2];
		tableNames[1] = "Custom_Api";
		tableNames[0] = "Custom_Api_Request";
		
		String columnNames[] = new String[1];
		columnNames[0] = "CUSTOM_API_ID";
		

		return new com.adventnet.ds.query.Join(tableNames[0],tableNames[1],columnNames,columnNames,joinType);
	}
	//joins with alias
	public static com.adventnet.ds.query.Join getCustomApiIdJoin(int joinType,String ext_Custom_ApiTableAlias,String ext_Custom_Api_RequestTableAlias)
	{
		String baseTableName[]=new String[1];
		String refTableName[]=new String[1];
		String baseTableColumns[]=new String[1];
		String refTableColumns[]=new String[1];
			
		baseTableName[0]="Custom_Api";
		refTableName[0]="Custom_Api_Request";
		baseTableColumns[0]="CUSTOM_API_ID";
		refTableColumns[0]="CUSTOM_API_ID";
		Table baseTable=null;
		Table refTable=null;
		
		// A null or empty alias yields an unaliased table, so callers can alias either side on its
		// own.
		if(ext_Custom_ApiTableAlias!=null && !ext_Custom_ApiTableAlias.isEmpty()){
			baseTable=new Table(baseTableName[0],ext_Custom_ApiTableAlias);
		}else{
			baseTable=new Table(baseTableName[0]);
		}
		if(ext_Custom_Api_RequestTableAlias!=null && !ext_Custom_Api_RequestTableAlias.isEmpty()){
			refTable=new Table(refTableName[0],ext_Custom_Api_RequestTableAlias);
		}else{
			refTable=new Table(refTableName[0]);
		}
		
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}
	
	/**
	 * Mirror of the aliased join: Custom_Api_Request is now the base table, but each alias still
	 * follows its own table, so the Custom_Api alias goes to the reference side.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomApiIdJoin(int joinType,String ext_Custom_ApiTableAlias,String ext_Custom_Api_RequestTableAlias)
	{
		String baseTableName[]=new String[1];
		String refTableName[]=new String[1];
		String baseTableColumns[]=new String[1];
		String refTableColumns[]=new String[1];
			
		refTableName[0]="Custom_Api";
		baseTableName[0]="Custom_Api_Request";
		baseTableColumns[0]="CUSTOM_API_ID";
		refTableColumns[0]="CUSTOM_API_ID";
		Table baseTable=null;
		Table refTable=null;
		
		if(ext_Custom_ApiTableAlias!=null && !ext_Custom_ApiTableAlias.isEmpty()){
			refTable=new Table(refTableName[0],ext_Custom_ApiTableAlias);
		}else{
			refTable=new Table(refTableName[0]);
		}
		if(ext_Custom_Api_RequestTableAlias!=null && !ext_Custom_Api_RequestTableAlias.isEmpty()){
			baseTable=new Table(baseTableName[0],ext_Custom_Api_RequestTableAlias);
		}else{
			baseTable=new Table(baseTableName[0]);
		}
		
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}


}
