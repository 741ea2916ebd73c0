/*
 * Key pairing a field name with a Criteria, equal to another key only when both parts are equal.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Criteria;

public class RelFieldKey
{
    String fieldName;
    Criteria criteria;
    public RelFieldKey(String fieldName,Criteria criteria)
    {
        this.fieldName = fieldName;
        this.criteria = criteria;
    }
    
     public boolean equals( Object object ) {
        if( object instanceof RelFieldKey ) {
            RelFieldKey obj = (RelFieldKey) object;
            // Calls equals on this key's own fields, so both must be non-null.
            return  ( fieldName.equals(obj.fieldName) && criteria.equals(obj.criteria) );
        }
        return false;
     }
     
     /**
      * A constant 0 stays consistent with equals, since equal keys always share it, but every key
      * gets the same hash.
      */
     public int hashCode() {
		        return 0;
	}
     
      public String toString(){
	  	        return "RelFieldKey(fieldName = "+fieldName+", criteria = "+criteria+")";
		  }
    
    
}
