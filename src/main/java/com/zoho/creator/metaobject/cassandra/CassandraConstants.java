package com.zoho.creator.metaobject.cassandra;

/**
 * CassandraConstants class contains the required, common constants used for handling cassandra related logics.
 *
 */
public class CassandraConstants
{
	/**
	 * size constants
	 *
	 */
	public enum DataType {
		//Enum Values
		BIG_INT(8);
		
		/**
		 * Bytes taken by one value of this type; BIG_INT is 8, the width of a Java long.
		 */
		final int size;
		
		DataType(int size)
		{
			this.size = size;
		}
		
		public int getSize()
		{
			return this.size;
		}
	}	
}
