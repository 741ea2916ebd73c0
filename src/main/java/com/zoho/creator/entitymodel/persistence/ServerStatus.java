/*
 * Represents one row of the ServerStatus table with three nullable columns, SERVERID, SERVERNAME
 * and STATUS, where SERVERID alone is the primary key. Values arrive through the two update
 * methods, which fill the fields from a persistence Row by column name or from an EntityRow by
 * position, and leave through get, toString and the Externalizable stream methods. Identity rests
 * only on SERVERID: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
 * read it, and setServerid clears the cached hash. Static factories build BeanPredicate filters
 * whose operator codes are the same ones evaluate switches on when a predicate is tested against
 * an instance.
 */
package com.zoho.creator.entitymodel.persistence;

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

public class ServerStatus implements Entity, Externalizable
{
    static final long serialVersionUID = 2113774323L;
    /**
     * Cached hash of serverid, where -1 means not yet computed; the constructors and setServerid
     * put it back to -1 so hashCode recomputes it.
     */
    private int hashCode = -1;
    /**
     * Owning data set, set by the constructors, getCopy and setParentDataSet; writeExternal does
     * not write it and equals and hashCode ignore it.
     */
    private EntityDataSet parentDataSet; 
    /**
     * Immutable key built from a primitive long, so two keys with the same id are equal and share
     * the hash computed once in the constructor.
     */
    public static class ServerStatusEntityKey implements Entity.EntityKey
    {
        private final long serverid;
        private final int hashCode;
        
        public  ServerStatusEntityKey(long serverid)
        {
            this.serverid = serverid;
            this.hashCode = Long.hashCode(serverid);
        }
        @Override
        public boolean equals(Object object)
        {
            if(this==object)
            {
                return true;
            }
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals a key of this exact class.
            if(object==null||getClass() != object.getClass())
            {
                return false;
            }
                ServerStatusEntityKey passedEntityKey = (ServerStatusEntityKey) object;
                    if(serverid != passedEntityKey.serverid)
                    {
                        return false;
                    }
                return true;
        }
        @Override
        public int hashCode()
        {
            return hashCode;
        }
        @Override
        public String toString()
        {
        	// Prints the id in brackets, for example [42].
        	return "["+serverid+"]";
        }
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Copies the three column values into a new instance bound to the given data set; the copy
        // starts with an uncomputed hash.
        return new ServerStatus(parentDataSet, this);
    }
    /**
     * Public no-argument constructor, which Java's Externalizable deserialization calls before
     * readExternal fills the fields.
     */
    public ServerStatus()
    {
        this.hashCode = -1;
    }
    public ServerStatus(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    public ServerStatus(EntityDataSet parentDataSet, ServerStatus entity)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.serverid = entity.getServerid();
        this.servername = entity.getServername();
        this.status = entity.getStatus();
    }
    /**
     * Fixed table name that both update methods compare incoming rows against and that toString
     * prints first.
     */
    public String getTableNameInDataBase()
    {
        return "ServerStatus";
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
     * serverid is unboxed into the key's long, so it must be set first; a null id throws
     * NullPointerException here.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return new ServerStatusEntityKey(serverid);
    }
    /**
     * Returns a persistence Row for the ServerStatus table that holds only the SERVERID value,
     * enough to address this row by key.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ServerStatus");
        row.set("SERVERID", serverid);
        return row;
    }
    /**
     * Builds a criteria on the ServerStatus.SERVERID column with this object's id, the query-side
     * counterpart of getRowWithPK and getPKPredicate.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
	com.adventnet.ds.query.Criteria pkCriteria = null;
	com.adventnet.ds.query.Column SERVERIDColumn = new com.adventnet.ds.query.Column("ServerStatus", "SERVERID");
	pkCriteria = new com.adventnet.ds.query.Criteria(SERVERIDColumn, serverid, 0);
	return pkCriteria;
    }
    /**
     * Get the primary key column details
     * @return String[]
     */
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself rather than a copy, so writing into it changes what
        // isPrimaryKey checks against.
        return pkColumns;
    }
    /**
     * Check whether the passed field in primary key or not.
     * @param names
     * @return boolean
     */
    public static boolean isPrimaryKey(String... names)
    {
        // Every name must appear in pkColumns: isPrimaryKey("SERVERID") is true, ("SERVERID",
        // "STATUS") stops at STATUS and is false, and a call with no names is true because the
        // loop never runs.
        for(int i=0;i<names.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns,names[i]))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Sole primary-key column; declared after its users, but initialised when the class loads,
     * before any static method can run.
     */
    private static String pkColumns[] = {"SERVERID"};
    private Long serverid;
    /**
     * Clears the hash cache because hashCode depends only on serverid; the other setters leave it
     * alone for the same reason.
     */
    public void setServerid(Long serverid)
    {
        this.serverid = serverid;
        this.hashCode = -1;
    }
    public Long getServerid()
    {
        return serverid;
    }
    private String servername;
    public void setServername(String servername)
    {
        this.servername = servername;
    }
    public String getServername()
    {
        return servername;
    }
    private Integer status;
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    public Integer getStatus()
    {
        return status;
    }
    /**
     * allPredicate over a one-element array, so the result holds exactly when the SERVERID
     * equality predicate holds.
     */
    public static Predicate getPKPredicate(Long serverid)
    {
        Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{serveridEqual(serverid)});
        return predicate;
    }
    /**
     * Maps an upper-case column name to its getter; any other name, including a lower-case
     * spelling, yields null, the same as a null column value.
     */
    public Object get(String fieldName)
    {

        if("SERVERID".equals(fieldName))
        {
            return getServerid();
        }
        if("SERVERNAME".equals(fieldName))
        {
            return getServername();
        }
        if("STATUS".equals(fieldName))
        {
            return getStatus();
        }
        return null;
    }
    /**
     * Fills all three fields by column name from a persistence Row; a null row is ignored, a row
     * from another table throws, and a value of an unexpected type fails with ClassCastException
     * in the casts below.
     */
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
    {
        if(row==null)
            return;
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Goes through the setter so the cached hash is reset along with the id.
        this.setServerid((Long)row.get("SERVERID"));
        this.setServername((String)row.get("SERVERNAME"));
        this.setStatus((Integer)row.get("STATUS"));
    }
    @Override
    public void update(EntityRow entityRow)  throws SQLException
    {
        if(entityRow==null)
        	return;
        if(!entityRow.getTableName().equals(getTableNameInDataBase()))
	{
	    throw new IllegalArgumentException("Table names do not match");
	}
        // With every column present all three fields are overwritten; otherwise each field changes
        // only if its column is present, so a row carrying just STATUS updates status and keeps
        // the current id and name.
        if(entityRow.allColumnValuesPresent())
        {
            this.setServerid((Long)entityRow.get(0));
            this.setServername((String)entityRow.get(1));
            this.setStatus((Integer)entityRow.get(2));
        }
        else
        {
            if(entityRow.isColumnValuePresent(0))
            {
                this.setServerid((Long)entityRow.get(0));
            }
            if(entityRow.isColumnValuePresent(1))
            {
                this.setServername((String)entityRow.get(1));
            }
            if(entityRow.isColumnValuePresent(2))
            {
                this.setStatus((Integer)entityRow.get(2));
            }
        }
    }
    /**
     * Does nothing; the class holds no references to other entities to refresh.
     */
    public void updateRelations()
    {
    }
    /**
     * Tests one column against evalValue using the operator codes the static factories pass to
     * BeanPredicate: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 membership, and
     * 10 to 13 string matching on SERVERNAME only. An unknown field, or a code with no case for
     * that field such as 2, 3 or 10 on STATUS, falls through to false.
     */
    public boolean evaluate(String fieldName, Object evalValue, int operator)
    {
        if("SERVERID".equals(fieldName))
        {
            switch(operator)
            {
                // The equality codes pass evalValue uncast; the other codes cast it to the column
                // type, so a value of the wrong type throws ClassCastException.
                case 0:
                return BeanPredicateUtil.equal(getServerid(), evalValue);
                case 1:
                return BeanPredicateUtil.notEqual(getServerid(),evalValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getServerid(),(Long)evalValue);
                case 5:
                return BeanPredicateUtil.greaterThan(getServerid(),(Long)evalValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getServerid(),(Long)evalValue);
                case 7:
                return BeanPredicateUtil.lessThan(getServerid(),(Long)evalValue);
                case 8:
                // Codes 8 and 9 expect a Collection, such as the List given to serveridIn or
                // serveridNotIn.
                return BeanPredicateUtil.in(getServerid(), (Collection<Long>)evalValue);
                case 9:
                return BeanPredicateUtil.notIn(getServerid(), (Collection<Long>)evalValue);
            }
        }
        else if("SERVERNAME".equals(fieldName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getServername(),evalValue);
                case 1:
                return BeanPredicateUtil.notEqual(getServername(),evalValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getServername(),(String)evalValue);
                case 5:
                return BeanPredicateUtil.greaterThan(getServername(),(String)evalValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getServername(),(String)evalValue);
                case 7:
                return BeanPredicateUtil.lessThan(getServername(),(String)evalValue);
                case 8:
                return BeanPredicateUtil.in(getServername(), (Collection<String>)evalValue);
                case 9:
                return BeanPredicateUtil.notIn(getServername(), (Collection<String>)evalValue);
                case 10:
                // Codes 10 to 13 exist only for SERVERNAME because they need a String column.
                return BeanPredicateUtil.startsWith(getServername(), (String)evalValue);
                case 11:
                return BeanPredicateUtil.endsWith(getServername(), (String)evalValue);
                case 12:
                return BeanPredicateUtil.contains(getServername(), (String)evalValue);
                case 13:
                return BeanPredicateUtil.notContains(getServername(), (String)evalValue);
            }
        }
        else if("STATUS".equals(fieldName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getStatus(), evalValue);
                case 1:
                return BeanPredicateUtil.notEqual(getStatus(),evalValue);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)evalValue);
                case 5:
                return BeanPredicateUtil.greaterThan(getStatus(),(Integer)evalValue);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)evalValue);
                case 7:
                return BeanPredicateUtil.lessThan(getStatus(),(Integer)evalValue);
                case 8:
                return BeanPredicateUtil.in(getStatus(), (Collection<Integer>)evalValue);
                case 9:
                return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>)evalValue);
            }
        }
        return false;
    }
    /**
     * Two instances are equal when their serverid values are equal or both null; servername,
     * status and parentDataSet are ignored, which keeps equals consistent with hashCode.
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
        if (!(object instanceof ServerStatus))
        {
            return false;
        }
        ServerStatus passedServerStatus = (ServerStatus) object;
        boolean isPassedServeridNull = false;
	boolean isThisServeridNull  = false;
	if(passedServerStatus.getServerid() == null)
	{
	    isPassedServeridNull = true;
	}
	if(serverid == null)
	{
	    isThisServeridNull = true;
	}
	// Exactly one null id means unequal; two null ids fall through to true.
	if(isPassedServeridNull || isThisServeridNull)
	{
	    if(isPassedServeridNull != isThisServeridNull)
	    {
		return false;
	    }
	}
	else if(!(passedServerStatus.getServerid().equals(serverid)))
	{
	    return false;
	}
        return true;
    }
    /**
     * Caches serverid's hash offset by the starting -1: an id of 5 has Long hash 5, giving 4. A
     * null id leaves -1, and an id whose hash is 0 also yields -1, so that value is recomputed on
     * each call.
     */
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(serverid != null)
            {
                hashCode += serverid.hashCode();
            }
        }
        return hashCode;
    }
    /**
     * Produces, for example, ServerStatus={SERVERID=5,SERVERNAME=web1,STATUS=1}; null fields print
     * as null.
     */
    public String toString()
    {
    	final String equal = "=";
    	final String comma = ",";
        StringBuilder sb = new StringBuilder();
	sb.append(this.getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("SERVERID").append(equal).append(getServerid());
        sb.append(comma);
        sb.append("SERVERNAME").append(equal).append(getServername());
        sb.append(comma);
        sb.append("STATUS").append(equal).append(getStatus());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Writes each field in column order as a marker byte, 112 when null, otherwise 115 followed by
     * the value; readExternal must read in the same order.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        if(serverid==null)objectoutput.writeByte(112);
        else
        {
            objectoutput.writeByte(115);
            objectoutput.writeLong(serverid);
        }
        if(servername==null)objectoutput.writeByte(112);
        else
        {
            objectoutput.writeByte(115);
            // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
            objectoutput.writeUTF(servername);
        }
        if(status==null)objectoutput.writeByte(112);
        else
        {
            objectoutput.writeByte(115);
            objectoutput.writeInt(status);
        }
    }
    /**
     * Reads the three fields back in write order; any marker other than 112 means a value follows.
     * Fields are assigned directly, so the hash cache keeps the -1 set by the no-argument
     * constructor and parentDataSet stays null until set.
     */
    public void readExternal(ObjectInput objectinput)throws IOException, ClassNotFoundException
    {
        if(objectinput.readByte()!=112)serverid=objectinput.readLong();
        if(objectinput.readByte()!=112)servername=objectinput.readUTF();
        if(objectinput.readByte()!=112)status=objectinput.readInt();
    }
    /**
     * Each predicate factory returns a BeanPredicate on the ServerStatus table for one column,
     * value and operator code; evaluate applies the same code when the predicate is checked
     * against an instance.
     */
    public static BeanPredicate serveridEqual(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue, 0);
        return beanPredicate;
    }
    public static BeanPredicate serveridGreaterThanOrEqual(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,4);
        return beanPredicate;
    }
    public static BeanPredicate serveridGreaterThan(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,5);
        return beanPredicate;
    }
    /**
     * The list is stored as the predicate value under code 8, which evaluate tests as a
     * Collection.
     */
    public static BeanPredicate serveridIn(List<Long> serveridValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,8);
	return beanPredicate;
    }
    public static BeanPredicate serveridLessThanOrEqual(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,6);
        return beanPredicate;
    }
    public static BeanPredicate serveridLessThan(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,7);
        return beanPredicate;
    }
    public static BeanPredicate serveridNotEqual(Long serveridValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,1);
        return beanPredicate;
    }
    public static BeanPredicate serveridNotIn(List<Long> serveridValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERID", serveridValue,9);
	return beanPredicate;
    }
    /**
     * The four string-matching factories use codes 10 to 13, which evaluate handles only for
     * SERVERNAME.
     */
    public static BeanPredicate servernameContains(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,12);
        return beanPredicate;
    }
    public static BeanPredicate servernameEndsWith(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,11);
        return beanPredicate;
    }
    public static BeanPredicate servernameNotContains(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,13);
        return beanPredicate;
    }
    public static BeanPredicate servernameStartsWith(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,10);
        return beanPredicate;
    }
    public static BeanPredicate servernameEqual(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue, 0);
        return beanPredicate;
    }
    public static BeanPredicate servernameIn(List<String> servernameValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,8);
	return beanPredicate;
    }
    public static BeanPredicate servernameNotEqual(String servernameValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,1);
        return beanPredicate;
    }
    public static BeanPredicate servernameNotIn(List<String> servernameValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "SERVERNAME", servernameValue,9);
	return beanPredicate;
    }
    /**
     * The STATUS factories use the same codes as the SERVERID ones, with Integer values that
     * evaluate casts to Integer.
     */
    public static BeanPredicate statusEqual(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue, 0);
        return beanPredicate;
    }
    public static BeanPredicate statusGreaterThanOrEqual(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,4);
        return beanPredicate;
    }
    public static BeanPredicate statusGreaterThan(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,5);
        return beanPredicate;
    }
    public static BeanPredicate statusIn(List<Integer> statusValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,8);
	return beanPredicate;
    }
    public static BeanPredicate statusLessThanOrEqual(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,6);
        return beanPredicate;
    }
    public static BeanPredicate statusLessThan(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,7);
        return beanPredicate;
    }
    public static BeanPredicate statusNotEqual(Integer statusValue)
    {
        BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,1);
        return beanPredicate;
    }
    /**
     * Code 9 is dispatched by evaluate to BeanPredicateUtil.notIn with the list as a Collection of
     * Integer.
     */
    public static BeanPredicate statusNotIn(List<Integer> statusValue)
    {
	BeanPredicate beanPredicate = new BeanPredicate("ServerStatus", "STATUS", statusValue,9);
	return beanPredicate;
    }
}
