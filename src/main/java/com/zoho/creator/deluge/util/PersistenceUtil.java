/*
 * Keeps process-wide static handles to persistence beans looked up by name through BeanUtil, plus
 * a JTA TransactionManager and a local-mode flag. The static initializer tries to fill all four
 * bean handles when the class loads. Each getter repeats its lookup while its handle is still
 * null, so a failed startup lookup is retried on first use. Three handles resolve the same bean
 * name, "CreatorPersistence", cast to either ReadOnlyPersistence or Persistence. The transaction
 * manager is fetched only on first request.
 */
package com.zoho.creator.deluge.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.ReadOnlyPersistence;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

public class PersistenceUtil 
{
	private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
	private static ReadOnlyPersistence cachedPersistenceNewCache = null;
	private static ReadOnlyPersistence cachedPersistenceNTNewCache = null;
	private static TransactionManager transactionManager = null;
	/**
	 * Defaults to true. This class only stores and returns the flag and never reads it itself.
	 */
	private static boolean isLocal = true;
	private static Persistence persistenceLiteNewCache = null;
	private static Persistence persistenceNewCache = null;
	
  static
  {
    try
    {
    	// The order matters on failure: the first lookup that throws skips every later one in this
    	// block, and those handles stay null until their getters retry.
    	initCachedPersistence();
    	initCachedPersistenceNT();
    	initPersistenceLite();
    	initPersistence();
   }
    catch (Exception io)
    {
      // The failure is logged rather than rethrown, so loading the class never fails because of a
      // missing bean.
      out.log(Level.INFO, "Error", io);
    }
  }

  private static void initCachedPersistence()
    throws DataAccessException
  {
    try
    {
      cachedPersistenceNewCache = (ReadOnlyPersistence)BeanUtil.lookup("CreatorCachedPersistence");
    }
    catch (Exception e)
    {
      // Any lookup failure, including a failed cast, becomes a DataAccessException that the public
      // getters pass on to their callers.
      throw new DataAccessException("Unable to lookup Persistence bean", e);
    }
  }
  private static void initCachedPersistenceNT()
    throws DataAccessException
  {
    try
    {
      cachedPersistenceNTNewCache = (ReadOnlyPersistence)BeanUtil.lookup("CreatorPersistence");
    }
    catch (Exception e)
    {
      throw new DataAccessException("Unable to lookup Persistence bean", e);
    }
  }
  private static void initPersistenceLite()
    throws DataAccessException
  {
    try
    {
    	persistenceLiteNewCache = (Persistence)BeanUtil.lookup("CreatorPersistence");
    }
    catch (Exception e)
    {
      throw new DataAccessException("Unable to lookup Persistence bean", e);
    }
  }
  private static void initPersistence()
  throws DataAccessException
  {
  	try{
   	 persistenceNewCache = (Persistence) BeanUtil.lookup("CreatorPersistence");
    }catch ( Exception e ){
    	throw new DataAccessException ( "Unable to lookup Persistence bean" , e );
    }
  }
  public static ReadOnlyPersistence getCachedPersistence()
    throws DataAccessException
  {
    // A null handle means the startup lookup failed, so the lookup is tried again here. A further
    // failure throws without caching anything.
    if (cachedPersistenceNewCache == null)
    {
     initCachedPersistence();
    }
    return cachedPersistenceNewCache;
  }
  
  public static Persistence getPersistenceLite()
  	throws DataAccessException
  {
	  if(persistenceLiteNewCache == null) {
		  initPersistenceLite();
	  }
	  return persistenceLiteNewCache;
  }
  public static Persistence getPersistence()
  throws DataAccessException
{
	  if(persistenceNewCache == null) {
		  initPersistence();
	  }
	  return persistenceNewCache;
}
  public static ReadOnlyPersistence getCachedPersistenceNT() throws DataAccessException
  {
    if (cachedPersistenceNTNewCache == null)
    {
     initCachedPersistenceNT();
    }
    return cachedPersistenceNTNewCache;
  }
  public static TransactionManager getTransactionManager() throws Exception
  {
    // The manager is cached after the first successful fetch. If DataAccess throws, the field
    // stays null and the next call tries again.
    if(transactionManager != null)
    {
      return transactionManager;
    }
    initTransactionManager();
      return transactionManager;
  }
  public static void setIsLocal(boolean isLocal)
  { 
    PersistenceUtil.isLocal = isLocal; 
  }
  
  public static boolean isLocal()
  {
    return isLocal;
  }
  private static void initTransactionManager() throws Exception
  {
    try
    {
      transactionManager = DataAccess.getTransactionManager();
    }
    catch (Exception ne)
    {
      out.log(Level.INFO, "Exception when Initializing TransactionManager ", ne);
      // The original exception is logged first, then wrapped as the cause of a plain Exception.
      throw new Exception(ne);
    }
  }
  
  public static int getTransactionTimeOut()
  {
    String timeOut = PersistenceInitializer.getConfigurationValue("TransactionTimeOut");
    // The TransactionTimeOut setting is parsed as a decimal integer, so "300" yields 300. A null
    // or non-numeric value makes the Integer constructor throw NumberFormatException.
    return new Integer(timeOut).intValue();
  }
}
