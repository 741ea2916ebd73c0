/*
 * Finds single rows in a persistence DataObject by building a probe Row with one column set to an
 * id and passing it to findRow. The general get overloads do the lookup. The named helpers fix the
 * table and key column for forms, views, view components, subview components, form components and
 * form selects. Overloads that take a Row read the key from that row's column of the same name and
 * use it as the lookup value.
 */
package com.adventnet.appcreator.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

public class GetRow
{
    
    public static Row get(DataObject dataObject ,String tableName,String tableAlias,String columnName,Long value)
        throws DataAccessException
    {
        // The probe row names both the table and an alias, as used by formComponent when the
        // caller supplies one.
        Row row = new Row(tableName,tableAlias);
        row.set(columnName,value);
        // Only columnName is set on the probe, so the lookup is by that single id.
        return dataObject.findRow(row);
    }

    public static Row get(DataObject dataObject ,String tableName,String columnName,Long value)
        throws DataAccessException
    {
        Row row = new Row(tableName);
        row.set(columnName,value);
        return dataObject.findRow(row);
    }
    
    public static Row get(DataObject dataObject ,String tableName,String columnName,Row row)
        throws DataAccessException
    {
       // The key column value must be a Long, or the cast throws ClassCastException; e.g. a row
       // with FORM_COMPONENT_ID 42 looks up the row with id 42 in tableName.
       return get(dataObject,tableName,columnName,(Long)row.get(columnName) );
    }
    
    
    public static Row form(DataObject dataObject ,Long formID)
        throws DataAccessException
    {
        return get(dataObject,"Form","FORM_ID",formID);    
    }
    
    
    public static Row form(DataObject dataObject ,Row row)
        throws DataAccessException
    {
        // Reads FORM_ID from any row carrying that column to reach the matching Form row.
        return get(dataObject,"Form","FORM_ID",(Long)row.get("FORM_ID"));    
    }
    
    public static Row view(DataObject dataObject ,Long viewID)
       throws DataAccessException
    {
       return get(dataObject,"AppCreator_Views","VIEW_ID",viewID);    
    }

        
    public static Row viewComponent(DataObject dataObject ,Long viewCompID)
       throws DataAccessException
    {
       return get(dataObject,"View_Component","VIEW_COMPONENT_ID",viewCompID);    
    }
    
    public static Row viewComponent(DataObject dataObject ,Row row)
       throws DataAccessException
    {
       return get(dataObject,"View_Component","VIEW_COMPONENT_ID",row);    
    }
    
    public static Row subViewComponents(DataObject dataObject ,Long subViewCompID)
       throws DataAccessException
    {
       return get(dataObject,"SubView_Components","SUBVIEW_COMPONENT_ID",subViewCompID);    
    }
    
    
    public static Row formComponent(DataObject dataObject ,String tableAlias,Long formCompID)
        throws DataAccessException
    {
        // Goes through the alias overload, so the probe row names both table and alias.
        return get(dataObject,"Form_Component",tableAlias,"FORM_COMPONENT_ID",formCompID);    
    }
    
    public static Row formComponent(DataObject dataObject ,Long formCompID)
       throws DataAccessException
    {
       return get(dataObject,"Form_Component","FORM_COMPONENT_ID",formCompID);    
    }
    
    public static Row formComponent(DataObject dataObject ,Row row)
       throws DataAccessException
    {
       return get(dataObject,"Form_Component","FORM_COMPONENT_ID",row);    
    }
    
    
    public static Row formSelect(DataObject dataObject ,Long formCompID)
       throws DataAccessException
    {
      // Form_Select is looked up by FORM_COMPONENT_ID, the same key used for Form_Component, so
      // one id reaches both tables.
      return get(dataObject,"Form_Select","FORM_COMPONENT_ID",formCompID);    
    }
    
    public static Row formSelect(DataObject dataObject ,Row row)
       throws DataAccessException
    {
      return get(dataObject,"Form_Select","FORM_COMPONENT_ID",row);    
    }
    
}
