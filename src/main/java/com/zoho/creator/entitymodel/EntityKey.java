/*
 * Identifies an entity by up to three primary-key values held in order. equals compares them
 * position by position, and hashCode sums their hashes onto a cached starting value. getEntityKey
 * builds a key from a Row, reading the columns that EntityDataSet reports as the primary key of
 * the row's original table.
 */
package com.zoho.creator.entitymodel;

import com.adventnet.persistence.Row;

import java.io.Serializable;

public class EntityKey implements Serializable, Entity.EntityKey {

	 private Object keys[];
	 /**
	  * -1 marks a hash that has not yet been computed.
	  */
	 private int hashCode = -1;
	 
	 public EntityKey()
	 {
	 	hashCode = -1;
	 }
	 
	 public EntityKey(Object ...keys)
	 {
		 // Keys with more than three values are rejected at construction.
		 if(keys.length > 3) {
			 throw new RuntimeException("Entity with primary key of more than 3 columns is not supported");
		 }
	 	this.keys = keys;
	 }
	 
	 public Object[] getKeys()
	 {
	 	return keys;
	 }
	 
	 public static EntityKey getEntityKey(Row row) {
			String[] pkColumns = (String[]) EntityDataSet.getEntityPKColumnDetails(row.getOriginalTableName());
			EntityKey key;
			// A single-column key is wrapped directly. Otherwise the values are gathered into a
			// new array in the column order reported for the table.
			if(pkColumns.length == 1) {
				Object pkId = row.get(pkColumns[0]);
				key = new EntityKey(pkId);
			}
			else {
				Object[] pkValues = new Object[pkColumns.length];
				for(int i=0;i<pkColumns.length;i++) {
					pkValues[i] = row.get(pkColumns[i]);
				}
				key = new EntityKey(pkValues);
			}
			return key;
		}

	 @Override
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
		 
		 if(!(object instanceof  EntityKey))
		 {
			 return false;
		 }
		 
		 EntityKey passedEntityKey = (EntityKey) object;
		 
		 if(keys.length != passedEntityKey.keys.length)
		 {
			 return false;
		 }
		 
		 // Order matters: keys (1, 2) and (2, 1) are unequal even though their hashes are equal.
		 for (int i=0;i<keys.length; i++)
		 {
			 if(!(keys[i].equals(passedEntityKey.keys[i])))
			 {
				 return false;
			 }
		 }
		 
		 return true;
	 }
	 
	 @Override
	 public int hashCode()
	 {
		 // The sum starts from the -1 marker, so a single key 5L gives -1 + 5 = 4, which is then
		 // cached in the field.
		 if(hashCode == -1)
		 {
			 for (Object key : keys) {
				hashCode += key.hashCode();
			}
		 }
		 return hashCode;
	 }
	 
	 
	 
	 @Override
	 public String toString()
	 {
		 StringBuilder sb =  new StringBuilder();
		 String leftBrace = "[",rightBrace = "]",comma=","; 
		 sb.append(leftBrace);
		 for(int i=0;i<keys.length;i++)
		 {
			 if(i!=0)
			 {
				 sb.append(comma);
			 }
			 sb.append(keys[i]);
		 }
		 sb.append(rightBrace);
		 return sb.toString();
	 }
	 
}
