/*
 * Stores, reads and deletes one row per scope id and hash key in the
 * customer_requested_data_file_details table of the zcreator_r2 keyspace, holding a file id and an
 * auth email id. An instance is built either from the plain scope id and hash key, or from a file
 * key that is decrypted back into those two values. getFileKey does the reverse, so a key it
 * returns can be passed to the string constructor to reach the same row. Every database and crypto
 * call logs at SEVERE and rethrows on failure.
 */
package com.zoho.creator.cassandra.cql;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.datastax.driver.core.Row;
import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.DeleteQuery;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomerRequestedDataAssist 
{
	private static final Logger LOGGER = Logger.getLogger(CustomerRequestedDataAssist.class.getName());
	
	/**
	 * These match the JSON keys that retriveFileDetails writes, so callers can read its result by
	 * these names.
	 */
	public static final String ZFS_FILE_ID = "zfsFileId"; 
	public static final String AUTH_EMAIL_ID = "authEmailId"; 
	
	private static final Consistency DEFALUT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	
	private static final Consistency DEFALUT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;

	/**
	 * The scope id and hash key together form the row key in every query below; fileKey is set
	 * only by the string constructor and stays null otherwise.
	 */
	private Long scopeId;
	private String hashKey;
	private String fileKey;
	
	public CustomerRequestedDataAssist(Long scopeId,String hashKey)
	{
		this.scopeId = scopeId;
		this.hashKey = hashKey;
	}
	
	/**
	 * fileKey must be assigned before the two lookups, because both split that field. A first part
	 * that does not decrypt to a number fails in Long.parseLong.
	 */
	public CustomerRequestedDataAssist (String fileKey) throws NumberFormatException, Exception
	{
		this.fileKey = fileKey;
		this.scopeId = getActualScopeId();
		this.hashKey = getActualHashKey();
	}
	
	/**
	 * Cassandra inserts are upserts, so writing an existing scope id and hash key overwrites its
	 * columns rather than adding a row.
	 */
	public void insertFileDetails(Long fileId,String authEmailId) throws Exception
	{
		InsertQuery cqlQuery = new InsertQuery("zcreator_r2","customer_requested_data_file_details");
		
		String cqlColumns [] = {"scope_id","hash_key","zfs_file_id","auth_email_id"};
		Object cqlValues [] = {scopeId,hashKey,fileId,authEmailId};
		
		cqlQuery.setNames(cqlColumns);
		cqlQuery.setValues(cqlValues);
		
	    cqlQuery.setConsistency(DEFALUT_WRITE_CONSISTENCY);
	    
	    try 
		{
			QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
			queryWraper.execute(cqlQuery);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: WRITE EXCEPTION", e);
			throw e;
		}
	}
	
	/**
	 * With no matching row the JSON comes back empty; if several rows came back, put would let the
	 * last row's values win.
	 */
	public JSONObject retriveFileDetails () throws Exception
	{
		LOGGER.log(Level.SEVERE, "CUSTOMER_REQUESTED_DATA_SECRET_KEY");
		
		JSONObject json = new JSONObject();
		
		SelectQuery cqlQuery = new SelectQuery("zcreator_r2","customer_requested_data_file_details");
		
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("hash_key", hashKey, SelectQuery.ComparisonConstants.EQUAL_TO);
		
		cqlQuery.addSelectColumn("zfs_file_id");
		cqlQuery.addSelectColumn("auth_email_id");
		
		cqlQuery.setConsistency(DEFALUT_READ_CONSISTENCY);
		
	    CassandraResultSet cqlResult = new CassandraResultSet();
		
	    try 
	    {
			QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
			
				cqlResult = queryWraper.execute(cqlQuery);
		}catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: READ EXCEPTION", e);
			throw e;
		}
				
		List<Row> cqlList = cqlResult.getData();
		Row row;
		Iterator<Row> itr = cqlList.iterator();
		
		while( itr.hasNext() ) 
		{
			row = itr.next();
			// A null column leaves its key out of the JSON instead of storing a null.
			if( !row.isNull("zfs_file_id") )
			{
				json.put("zfsFileId",row.getLong("zfs_file_id")); 
			}
			if( !row.isNull("auth_email_id") )
			{
				json.put("authEmailId",(String)row.getString("auth_email_id")); 
			}
		}
		return json;
	}
	
	public  void deleteFileDetails () throws Exception
	{
		DeleteQuery cqlQuery = new DeleteQuery("zcreator_r2","customer_requested_data_file_details");
		
		cqlQuery.addCondition("scope_id", scopeId, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlQuery.addCondition("hash_key", hashKey, SelectQuery.ComparisonConstants.EQUAL_TO);
		
		cqlQuery.setConsistency(DEFALUT_WRITE_CONSISTENCY);
		
		try 
		{
			 QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
			 queryWraper.execute(cqlQuery);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: DELETE ENTRY EXCEPTION", e);
			throw e;
		}	
	}
	
	/**
	 * If the scope id encrypts to A and the hash key to B, the result is A_B, which the string
	 * constructor splits and decrypts back.
	 */
	public String getFileKey() throws Exception
	{
		return (getEncryptedScopeId()+"_"+getEncryptedHashKey());
	}
	
	public Long getScopeId()
	{
		return this.scopeId;
	}
	public String getHashKey()
	{
		return this.hashKey;
	}
	
	/**
	 * Both parts use the CUSTOMER_REQUESTED_DATA service key, the same one the decrypt helpers
	 * use, which lets a file key round-trip.
	 */
	private String getEncryptedScopeId() throws Exception
	{
		try 
		{
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CUSTOMER_REQUESTED_DATA, scopeId.toString());
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE ENCRYPTING SCOPEID", e);
			throw e;
		} 
	}
	
	private String getEncryptedHashKey() throws Exception
	{
		try 
		{
			return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.CUSTOMER_REQUESTED_DATA, hashKey.toString());
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE ENCRYPTING HASHKEY", e);
			throw e;
		} 
	}
	
	private Long getActualScopeId() throws Exception
	{
		try 
		{
			return getDecryptedScopeId(fileKey.split("_")[0]);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE DECRYPTING SCOPEID", e);
			throw e;
		}
	}
	
	/**
	 * split drops trailing empty strings, so a key with no underscore, or one like A_, has no
	 * index 1 and fails here.
	 */
	private String getActualHashKey() throws Exception
	{
		try 
		{
			return getDecryptedHashKey(fileKey.split("_")[1]);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE DECRYPTING CIPER HASHKEY", e);
			throw e;
		} 
	}
	
	/**
	 * A parse or decrypt failure is logged here and again by getActualScopeId before it reaches
	 * the constructor's caller.
	 */
	private Long getDecryptedScopeId(String cipherScopeId) throws Exception
	{
		try
		{
			return Long.parseLong(CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOMER_REQUESTED_DATA, cipherScopeId));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE DECRYPTING CIPER SCOPEID", e);
			throw e;
		}
	}
	
	private String getDecryptedHashKey(String cipherHashKey) throws Exception
	{
		try
		{
			return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.CUSTOMER_REQUESTED_DATA, cipherHashKey);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "CustomerRequestedDataAssist :: ERROR WHILE DECRYPTING CIPER HASHKEY", e);
			throw e;
		}
	}
}
