/*
 * Holds one row of the Service_Version_Trusted_Domain table: a version id and a domain that
 * together form its primary key, linked to the Service_Version row with the same version id.
 * Values arrive through update, from a persistence Row or an EntityRow, or through the setters.
 * The entity can then be matched in memory by evaluate against BeanPredicates built by the static
 * factories here. Its parent EntityDataSet is used by updateRelations to find the related
 * Service_Version and record the link in the set's relation index, so that method needs a parent
 * data set whenever versionId is set. The static Join builders and getPrimaryKeyCriteria describe
 * the same table and keys for database queries, while writeExternal and readExternal carry only
 * the two key columns through serialization.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Service_Version_Trusted_Domain implements Entity, Externalizable
{
    static final long serialVersionUID = 2102920465L;
	
	public Service_Version_Trusted_Domain()
	{
		// The hash cache starts at -1, the value hashCode treats as not yet computed.
		hashCode = -1;
	}
	
	public Service_Version_Trusted_Domain(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two key columns. The linked versionIdBean stays null, and the copy belongs
	 * to the given parent data set rather than to this entity's.
	 */
	public Service_Version_Trusted_Domain(EntityDataSet parentDataSet,Service_Version_Trusted_Domain entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setVersionId(entity.getVersionId());
		this.setDomain(entity.getDomain());
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Trusted_Domain(parentDataSet,this);
	}
	
	/**
	 * Value key for data set lookups: two keys are equal when their version id and domain are
	 * equal, and the hash is fixed at construction.
	 */
	public static class ServiceVersionTrustedDomainEntityKey implements EntityKey
	{
		private final String domain;
		private final long versionId;
		private final int hashcode;
		
		/**
		 * Values must come in primary key order, VERSION_ID then DOMAIN, as getPrimaryKey passes
		 * them. Any count other than two throws, and a non-Long first value fails the cast. A null
		 * version id or domain throws a NullPointerException while unboxing or hashing.
		 */
		protected ServiceVersionTrustedDomainEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length !=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.versionId = ((Long)pkColArray[0]).longValue();
			this.domain = (String) pkColArray[1];
			// Example: versionId 7 has Long.hashCode 7, so the hash is -1 + 7 + domain.hashCode(),
			// which is 6 plus the domain's hash. Equal keys therefore always hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(versionId);
			hashValue+=this.domain.hashCode();
			this.hashcode = hashValue;
		}

		/**
		 * Computes the same hash as the varargs form, so keys built either way compare and hash
		 * consistently; domain must not be null.
		 */
		public ServiceVersionTrustedDomainEntityKey(long versionId,String domain)
		{
			this.versionId = versionId;
			this.domain = domain;
			int hashValue = -1;
			hashValue += Long.hashCode(versionId);
			hashValue+=this.domain.hashCode();
			this.hashcode = hashValue;
		}
		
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
			if(!(object instanceof ServiceVersionTrustedDomainEntityKey))
			{
				return false;
			}
			ServiceVersionTrustedDomainEntityKey passedEntityKey = (ServiceVersionTrustedDomainEntityKey) object;
			if(this.versionId != passedEntityKey.versionId)
			{
				return false;
			}
			if(!Objects.equals(this.domain, passedEntityKey.domain))
			{
				return false;
			}	
			return true;
		}
		
		public int hashCode()
		{
		    return this.hashcode;
		}
		
		/**
		 * Renders as [versionId,domain], for example [7,abc].
		 */
		public String toString()
		{
		    StringBuilder sb = new StringBuilder();
		    String leftBrace = "[";
		    String rightBrace = "]";
		    String comma = ",";
		    sb.append(leftBrace);
		    sb.append(this.versionId);
		    sb.append(comma);
		    sb.append(this.domain);
		    sb.append(rightBrace);
		    return sb.toString();
		}
	}
	
	public String getTableNameInDataBase()
	{
		return "Service_Version_Trusted_Domain";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds the key through the varargs constructor. A null versionId makes the unboxing there
	 * fail, so both columns must be set first.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{this.getVersionId(),this.getDomain()};
		return new ServiceVersionTrustedDomainEntityKey(pkValues);
	}
	
	/**
	 * The row carries only the two primary key columns, under their database names.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Trusted_Domain");
		row.set("VERSION_ID", this.getVersionId());
		row.set("DOMAIN", this.getDomain());
		return row;
	}
	
	/**
	 * Both conditions use operator code 0, the same code the equal predicates pass, and are joined
	 * with and. A query therefore matches only the row with this version id and this domain.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VERSION_IDColumn = new Column("Service_Version_Trusted_Domain","VERSION_ID");
		pkCriteria = new Criteria(VERSION_IDColumn,this.getVersionId(),0);
		Column DOMAINColumn = new Column("Service_Version_Trusted_Domain","DOMAIN");
		pkCriteria = pkCriteria.and(new Criteria(DOMAINColumn,this.getDomain(),0));
		return pkCriteria;
	}
	
	/**
	 * The order matters: it matches the order getPrimaryKey, getRowWithPK and update(EntityRow)
	 * use.
	 */
	private static transient String[] pkColumns = new String[]{"VERSION_ID","DOMAIN"};
	
	/**
	 * Returns the shared array itself, so callers must not write into it, since isPrimaryKey reads
	 * the same array.
	 */
	public static String[] getPKColumnDetails()
	{
	    return pkColumns;
	}
	/**
	 * Returns true when every given name is a key column, so an empty argument list gives true.
	 * For example, ("DOMAIN") gives true, while ("DOMAIN","NAME") gives false because NAME is not
	 * listed. Names are compared exactly, case included.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i < keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name; any other name, null included, gives null.
	 */
	public Object get(String columnName)
	{
		if("VERSION_ID".equals(columnName))
		{
			return getVersionId();
		}
		if("DOMAIN".equals(columnName))
		{
			return getDomain();
		}
		return null;
	}

	
	public void setVersionId(Long versionId)
	{
		this.versionId = versionId;
	}
	public Long getVersionId()
	{
		return this.versionId;
	}
	
	public void setDomain(String domain)
	{
		this.domain = domain;
	}
	public String getDomain()
	{
		return this.domain;
	}
	
	
	
	public void setVersionIdBean(Service_Version versionIdBean)
	{
		this.versionIdBean = versionIdBean;
	}

	public Service_Version getVersionIdBean()
	{
		return versionIdBean;
	}

	
    /**
     * The returned predicate holds only when both the version id predicate and the domain
     * predicate hold.
     */
    public static Predicate getPKPredicate( Long versionId, String domain)
    {
        return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId),domainEqual(domain)});
    }	
	
	/**
	 * A null row is ignored, and a row from another table throws before any field changes.
	 * Otherwise both columns are overwritten, with null where the row holds none. The values must
	 * be a Long and a String, or the casts throw.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
        this.setVersionId((Long) row.get("VERSION_ID"));
        this.setDomain((String) row.get("DOMAIN"));
	}
	
	/**
	 * Reads by position, 0 for VERSION_ID and 1 for DOMAIN, matching pkColumns. When every value
	 * is present, both are copied at once. Otherwise only the present ones are copied, and the
	 * other field keeps its current value.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setVersionId((Long) row.get(0));
			this.setDomain((String) row.get(1));
			return;
		}
		if(row.isColumnValuePresent(0))
		{
			this.setVersionId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setDomain((String) row.get(1));
		}
	}
	
	/**
	 * When VERSION_ID is Service_Version's primary key, the parent is fetched directly by key;
	 * otherwise the data set is searched with a predicate. A null versionId or no match leaves
	 * versionIdBean as it was and records nothing in the relation index.
	 */
	public void updateRelations()
	{
		Service_Version serviceVersionTrustedDomainFkEntity = null;
		if(this.versionId != null)
		{
			if(Service_Version.isPrimaryKey("VERSION_ID"))
			{
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(this.versionId);
				serviceVersionTrustedDomainFkEntity = (Service_Version)parentDataSet.getEntity("Service_Version",key);
			}
			else
			{
				BeanPredicate serviceVersionTrustedDomainFkPredicate = Service_Version.versionIdEqual(this.versionId);
				serviceVersionTrustedDomainFkEntity = (Service_Version)parentDataSet.getEntity(serviceVersionTrustedDomainFkPredicate);
			}
		}
		if(serviceVersionTrustedDomainFkEntity != null)
		{
		    this.setVersionIdBean(serviceVersionTrustedDomainFkEntity);
    		parentDataSet.updateRelationIndex(serviceVersionTrustedDomainFkEntity,this,"VERSION_ID");
		}
	}
	
	/**
	 * Tests one condition in memory, using the operator codes the static factories pass. Any other
	 * column name, or any code without a case (2 and 3 for both columns, 10 to 13 for VERSION_ID),
	 * gives false. The value must suit the operator: a Collection for 8 and 9, and a Long or
	 * String for the ordering codes, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getVersionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getVersionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
				case 8 :
					return BeanPredicateUtil.in(getVersionId(),(Collection)value);					
				case 9 :
					return BeanPredicateUtil.notIn(getVersionId(),(Collection)value);
			}
		}
		else if("DOMAIN".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getDomain(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getDomain(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDomain(),(String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getDomain(),(String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDomain(),(String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getDomain(),(String)value);
				case 8 :
					return BeanPredicateUtil.in(getDomain(),(Collection)value);					
				case 9 :
					return BeanPredicateUtil.notIn(getDomain(),(Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getDomain(),(String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getDomain(),(String)value);	
				case 12 :
					return BeanPredicateUtil.contains(getDomain(),(String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getDomain(),(String)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares both columns null-safely: two nulls count as equal, and one null against one value
	 * counts as different. The parent data set and the linked bean are not compared.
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
		if(!(object instanceof Service_Version_Trusted_Domain))
		{
			return false;
		}
		Service_Version_Trusted_Domain passedService_Version_Trusted_Domain = (Service_Version_Trusted_Domain) object;
		boolean isPassedVersionIdNull = passedService_Version_Trusted_Domain.getVersionId()==null;
		boolean isThisVersionIdNull = this.versionId == null;
		if(!isPassedVersionIdNull && !isThisVersionIdNull)
		{
			if(!passedService_Version_Trusted_Domain.getVersionId().equals(this.versionId))
			{
				return false;
			}
		}
		else if((isPassedVersionIdNull!=isThisVersionIdNull))
		{
			return false;
		}
		boolean isPassedDomainNull = passedService_Version_Trusted_Domain.getDomain()==null;
		boolean isThisDomainNull = this.domain == null;
		if(!isPassedDomainNull && !isThisDomainNull)
		{
			if(!passedService_Version_Trusted_Domain.getDomain().equals(this.domain))
			{
				return false;
			}
		}
		else if((isPassedDomainNull!=isThisDomainNull))
		{
			return false;
		}
		return true;
	}
	
	private int hashCode = -1;
	
	/**
	 * Computed on the first call from the current columns and kept afterwards; later setter calls
	 * do not clear it. Example: versionId 5 and domain null give -1 + 5 = 4. If the sum is itself
	 * -1, it is worked out again on each call, starting from -1 each time, so the result stays the
	 * same.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.versionId != null)
			{
				this.hashCode+=this.versionId.hashCode();
			}
			if(this.domain != null)
			{
				this.hashCode+=this.domain.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as Service_Version_Trusted_Domain={VERSION_ID=5,DOMAIN=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(this.getVersionId());
		sb.append(comma);
		sb.append("DOMAIN");
		sb.append(equal);
		sb.append(this.getDomain());
		sb.append("}");
		return sb.toString();
	}
	
	private Long versionId;
	private String domain;
	private Service_Version versionIdBean;
	private EntityDataSet parentDataSet;
	
	/**
	 * Writes each column as a marker byte, followed by the value only when one is present: 112
	 * alone for null, or 115 then the value. The parent data set, linked bean and hash cache are
	 * not written. writeUTF throws if the domain encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
	    if(this.versionId == null)
	    {
	        out.writeByte(112);
	    }
	    else
	    {
	        out.writeByte(115);
	        out.writeLong(this.versionId);
	    }
	    if(this.domain == null)
	    {
	        out.writeByte(112);
	    }
	    else
	    {
	        out.writeByte(115);
	        out.writeUTF(this.domain);
	    }
	}
	
	/**
	 * Must read in the same order writeExternal writes. A marker of 112 skips the value and leaves
	 * the field unchanged, and any other marker is taken as a present value.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
	    byte nullIndicatorOfversionId = in.readByte();
	    if(nullIndicatorOfversionId != 112)
	    {
	        this.versionId = in.readLong();
	    }
	    byte nullIndicatorOfdomain = in.readByte();
	    if(nullIndicatorOfdomain != 112)
	    {
	        this.domain = in.readUTF();
	    }
	}

    /**
     * The operator codes here match the cases in evaluate. For example, code 8 in versionIdIn
     * selects the in test against the list passed.
     */
    public static BeanPredicate versionIdEqual( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,0);
    }
    
    public static BeanPredicate versionIdGreaterThanOrEqual( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,4);
    }
    
    public static BeanPredicate versionIdGreaterThan( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,5);
    }
    
    public static BeanPredicate versionIdIn(List<Long> versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,8);    
    }
    
    public static BeanPredicate versionIdLessThanOrEqual( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,6);
    }
    
    public static BeanPredicate versionIdLessThan( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,7);
    }
    
    public static BeanPredicate versionIdNotEqual( Long versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,1);
    }
    
    public static BeanPredicate versionIdNotIn(List<Long> versionId)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","VERSION_ID",versionId,9);    
    }
    
    /**
     * Codes 10 to 13 are handled in evaluate only for DOMAIN, so these text matches exist only for
     * the domain column.
     */
    public static BeanPredicate domainContains( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,12);
    }
    
    public static BeanPredicate domainEndsWith( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,11);
    }
    
    public static BeanPredicate domainNotContains( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,13);
    }
    
    public static BeanPredicate domainStartsWith( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,10);
    }
    
    public static BeanPredicate domainEqual( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,0);
    }
    
    public static BeanPredicate domainIn(List<String> domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,8);    
    }
    
    public static BeanPredicate domainNotEqual( String domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,1);
    }
    
    public static BeanPredicate domainNotIn(List<String> domain)
    {
        return new BeanPredicate("Service_Version_Trusted_Domain","DOMAIN",domain,9);    
    }

    /**
     * Joins Service_Version as the base table to this table as the referenced one, on VERSION_ID
     * in both.
     */
    public static Join getVersionIdJoin(int joinType)
    {
        String[] baseColumns = null;
        String[] refColumns= null;
        baseColumns = new String[]{"VERSION_ID"};
        refColumns = new String[]{"VERSION_ID"};
        return new Join("Service_Version", "Service_Version_Trusted_Domain",baseColumns,refColumns,joinType) ;
    }
    
    /**
     * Uses the same column pair with the tables swapped, so this table is the base.
     */
    public static Join getReversedVersionIdJoin(int joinType)
    {
        String[] refColumns = null;
        String[] baseColumns = null;
        refColumns = new String[]{"VERSION_ID"};
        baseColumns = new String[]{"VERSION_ID"};
        return new Join("Service_Version_Trusted_Domain", "Service_Version",baseColumns,refColumns,joinType) ;
    }
    
    /**
     * A null or empty alias leaves that table unaliased; otherwise the alias is attached to it.
     */
    public static Join getVersionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] baseColumns = null;
        String[] refColumns= null;
        baseColumns = new String[]{"VERSION_ID"};
        refColumns = new String[]{"VERSION_ID"};
        Table baseTable = null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
	{
		baseTable = new Table("Service_Version");
	}
	else
	{
		baseTable = new Table("Service_Version",baseTableAlias);
	}
	Table refTable = null;
	if(refTableAlias==null || refTableAlias.isEmpty())
	{
		refTable = new Table("Service_Version_Trusted_Domain");
	}
	else
	{
		refTable = new Table("Service_Version_Trusted_Domain",refTableAlias);
	}
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType) ;
    }
    
    /**
     * Reversed form with aliases: baseTableAlias names this table and refTableAlias names
     * Service_Version.
     */
    public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias, String refTableAlias) 
    {
        String[] refColumns = null;
        String[] baseColumns = null;
        refColumns = new String[]{"VERSION_ID"};
        baseColumns = new String[]{"VERSION_ID"};
        Table refTable = null;
        if(refTableAlias==null || refTableAlias.isEmpty())
	{
		refTable = new Table("Service_Version");
	}
	else
	{
		refTable = new Table("Service_Version",refTableAlias);
	}
	Table baseTable = null;
	if(baseTableAlias==null || baseTableAlias.isEmpty())
	{
		baseTable = new Table("Service_Version_Trusted_Domain");
	}
	else
	{
		baseTable = new Table("Service_Version_Trusted_Domain",baseTableAlias);
	}
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType) ;
    }
    
    
	
	
}
