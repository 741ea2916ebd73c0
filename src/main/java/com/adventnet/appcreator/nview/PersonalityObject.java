/*
 * Holds a personality definition in memory: a dominant table plus ordered constituent tables, each
 * with a mandatory flag and, for added tables, an FK ID looked up against the dominant table. The
 * constructor registers the dominant table as the first, mandatory constituent and resolves its
 * single primary key column, failing with WELParserException if the table is undefined or its key
 * is composite. Adding any table twice, including the dominant one, throws DataAccessException.
 */
package com.adventnet.appcreator.nview;

import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

public class PersonalityObject
{
	
    private static final Logger LOGGER = Logger.getLogger(PersonalityObject.class.getName());
    
    String personalityName;
    String description;
    String dominantTable ;
    String domTablePkColumn;
    /**
     * Insertion order is kept, so the dominant table is always first.
     */
    LinkedHashSet<String> constituentTable = new LinkedHashSet<>();
    /**
     * TRUE only for the dominant table; each added table is FALSE.
     */
    HashMap<String,Boolean> mandatoryAttribute  = new HashMap<>();
    /**
     * The dominant table has no entry, so getFkID returns null for it.
     */
    HashMap<String,Long> constituentTableVsFkID  = new HashMap<>();
    String action;
            
    public PersonalityObject(String personalityName, String dominantTable, String description) throws MetaDataException,WELParserException
    {
        this.personalityName = personalityName;
        this.description = description;
        this.dominantTable = dominantTable;
        this.constituentTable.add(dominantTable);
        this.mandatoryAttribute.put(dominantTable, Boolean.TRUE);
        this.domTablePkColumn  =getDominantTablePkColumn();
    }
    
    public void setAction(String action)
    {
        this.action = action;
    }
    
    public String getAction()
    {
        return this.action;
    }
    
    public String getPersonalityName()
    {
        return this.personalityName;
    }
    
    public String getDescription()
    {
        return this.description;
    }

    public String getDominantTable()
    {
        return this.dominantTable;
    }
        
    /**
     * The FK ID is resolved from the dominant table to the new one at add time, so a lookup
     * failure there leaves no partial entry in the map.
     */
    public void addConstituentTable(String tableName) throws DataAccessException,WELParserException,MetaDataException
    {
        if(this.constituentTable.contains(tableName))
        {
            throw new DataAccessException("ConstituentTable '"+tableName+"' already added to the list");
        }
        else
        {
            this.constituentTable.add(tableName);
            this.mandatoryAttribute.put(tableName,Boolean.FALSE);
            this.constituentTableVsFkID.put(tableName,PersonalityUtil.getFkID(this.dominantTable,tableName));
        }        
    }
    
    /**
     * Returns the live set, so caller changes alter this object's constituents.
     */
    public LinkedHashSet<String> getConstituentTables()
    {
        return this.constituentTable;
    }
    
    /**
     * Returns null for a table never added.
     */
    public Boolean isMandatory(String tableName)
    {
        return this.mandatoryAttribute.get(tableName);
    }
    
    public Long getFkID(String tableName)
    {
        return this.constituentTableVsFkID.get(tableName);
    }
    
    /**
     * Returns the one primary key column; a key of more than one column is rejected rather than
     * picking the first.
     */
    private String getDominantTablePkColumn() throws MetaDataException,WELParserException
    {
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(dominantTable);
        if(td == null)
        {
            throw new WELParserException("Table "+dominantTable+" not defined");
        }
        PrimaryKeyDefinition pk = td.getPrimaryKey();
        if(pk.getColumnList().size() > 1)
        {
            throw new WELParserException("Dominant Table Cannot have Composite Key as Primary Key");
        }
        return (String)pk.getColumnList().get(0); 
    }
    
    @Override
    public String toString()
    {
        String value = "";
        value += "Name ="+this.personalityName+System.getProperty("line.separator");
        value += "Desc ="+this.description+System.getProperty("line.separator");
        value += "DominantTable ="+this.dominantTable+System.getProperty("line.separator");
        value += "ConstituentTables"+System.getProperty("line.separator");
        Iterator<String> iter = constituentTable.iterator();
        while(iter.hasNext())
        {
            String tableName = iter.next();
            // The table name is followed directly by MAN- and the flag, with no separator.
            value += tableName+"MAN-"+isMandatory(tableName)+System.getProperty("line.separator");
        }
        return value;
    }
}
