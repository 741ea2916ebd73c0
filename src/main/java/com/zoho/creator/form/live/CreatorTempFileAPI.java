/*
 * Stores encrypted files with an expiry time and sweeps them away once that time passes. Each
 * upload writes the file through CreatorFileAPI and then records a row in Account_Temporary_Files
 * holding the current account, the slash-prepended path and an expiry in epoch milliseconds.
 * Lookups and TTL changes for callers are limited to the current account's rows.
 * deleteExpiredFiles works across all accounts in batches: it groups expired rows by the owning
 * account's SAS_LOGIN_ID, deletes the files under that scope, then drops their rows and queries
 * again.
 */
package com.zoho.creator.form.live;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CreatorTempFileAPI
{
	public static final Logger LOGGER = Logger.getLogger(CreatorTempFileAPI.class.getName());
	private static final int BATCH_LIMIT = 1000;
	private static final int MAX_FILE_DELETION_SIZE = 100;
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static CreatorTempFileAPI creatorTempFileAPI = null;
	
	public static CreatorTempFileAPI getInstance()
	{
		if(creatorTempFileAPI == null)
		{
			creatorTempFileAPI = new CreatorTempFileAPI();
		}
		return creatorTempFileAPI;
	}
	
	private CreatorTempFileAPI()
	{
		
	}
	
	/**
	 * The expiry row is recorded only after addEncryptedFile reports success, so a failed write
	 * leaves no table entry.
	 */
	public boolean uploadFile(InputStream inputStream, String filePath, int ttlInSeconds) throws Exception
	{
		boolean success = CreatorFileAPI.getInstance().addEncryptedFile(filePath, inputStream);
		if(success)
		{
			storeFileDetails(filePath, ttlInSeconds);
			return true;
		}
		return false;
	}
	
	/**
	 * A null or empty path is skipped silently. Multiplying by 1000L keeps the math in long, so a
	 * large TTL cannot overflow int; for example, a TTL of 3600 gives an expiry of now + 3,600,000
	 * ms.
	 */
	private void storeFileDetails(String filePath, int ttlInSeconds) throws DataAccessException 
	{
		if(filePath != null && !filePath.isEmpty())
		{
			Row row = new Row("Account_Temporary_Files");
			row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
			row.set("FILE_NAME", FileHandler.getSlashPrependedFilePath(filePath));
			row.set("EXPIRY_TIME", System.currentTimeMillis() + (ttlInSeconds * 1000L));
			row.set("ADDED_USER_ID", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			DataObject dataObject = DataAccess.constructDataObject();
			dataObject.addRow(row);
			ZohoCreatorUtil.getPersistence().add(dataObject);
		}
	}

	/**
	 * A leading slash is added when missing so the path matches the stored form. Returns true only
	 * if a row exists for the current account and its expiry is still in the future.
	 */
	public boolean isTemporaryFile(String filePath) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Temporary_Files"));
		selectQuery.addSelectColumn(new Column("Account_Temporary_Files", "*"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Temporary_Files", "FILE_NAME"), (filePath.startsWith("/") ? filePath : "/" + filePath), 0).and(ZCCriteria.get(new Column("Account_Temporary_Files", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0)));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		if(dataObject != null && !dataObject.isEmpty())
		{
			Row row = dataObject.getRow("Account_Temporary_Files");
			if(row != null)
			{
				Long expiryTime = (Long)row.get("EXPIRY_TIME");
				return System.currentTimeMillis() < expiryTime;
			}
		}
		return false;
	}
	
	/**
	 * Moves every listed file's expiry to now plus the TTL, for the current account only. Unlike
	 * isTemporaryFile, no leading slash is added to these paths.
	 */
	public void updateFilesTTL(List<String> filePaths, int ttlInSeconds) throws DataAccessException 
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Temporary_Files");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Temporary_Files", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0).and(ZCCriteria.get(new Column("Account_Temporary_Files", "FILE_NAME"), filePaths.toArray(), 8)));
		updateQuery.setUpdateColumn("EXPIRY_TIME", System.currentTimeMillis() + (ttlInSeconds * 1000L));
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * No account filter applies here, because the expiry sweep handles files from every account.
	 */
	private void updateZFSFailedDeletionFilesTTL(List<String> filePaths, int ttlInSeconds) throws DataAccessException 
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Temporary_Files");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Temporary_Files", "FILE_NAME"), filePaths.toArray(), 8));
		updateQuery.setUpdateColumn("EXPIRY_TIME", System.currentTimeMillis() + (ttlInSeconds * 1000L));
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Removes only the current account's tracking rows; the stored files themselves are not
	 * touched by this method.
	 */
	public void removeFileTTL(List<String> deleteFiles) throws DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Account_Temporary_Files");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Account_Temporary_Files", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), 0).and(ZCCriteria.get(new Column("Account_Temporary_Files", "FILE_NAME"), deleteFiles.toArray(), 8)));
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	}
	
	/**
	 * The row is recorded as soon as the stream is opened, before any bytes are written.
	 */
	public OutputStream addFileEncrypted(String filePath, int ttlInSeconds) throws Exception
	{
		OutputStream outputStream = CreatorFileAPI.getInstance().addFileEncrypted(filePath);
		storeFileDetails(filePath, ttlInSeconds);
		return outputStream;
	}

	/**
	 * Each pass handles at most BATCH_LIMIT expired rows. After the pass it deletes the rows of
	 * the removed files and re-runs the same query, so the loop ends only once that query returns
	 * nothing. Files that fail to delete keep their rows, with the expiry moved 15 days ahead.
	 */
	public void deleteExpiredFiles() throws Exception 
	{
		SelectQuery selectQuery = getExpiredFilesSelectQuery();
		Map<Long, List<String>> scopeIdFileNamesMap = getExpiredFiles(selectQuery);
		while(!scopeIdFileNamesMap.isEmpty()){
			List<String> filesToBeDeleted = new ArrayList<>();
			for(Long scopeId : scopeIdFileNamesMap.keySet())
			{
				List<String> listOfFiles = scopeIdFileNamesMap.get(scopeId);
				// Splits each scope's list into chunks of MAX_FILE_DELETION_SIZE; for example, 250
				// files become the ranges 0–100, 100–200 and 200–250.
				for(int i = 0; i < listOfFiles.size(); i += MAX_FILE_DELETION_SIZE) 
				{
    				int end = Math.min(i + MAX_FILE_DELETION_SIZE, listOfFiles.size());
    				// The sublist is copied so that removeAll inside the lambda changes only this
    				// chunk.
    				List<String> deleteFilesList = new ArrayList<>(listOfFiles.subList(i, end));
    				try {
	    				// The bulk delete runs within a biter keyed by the scope id.
	    				MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
	    					List<String> failedDeletionFilesList = CreatorFileAPI.getInstance().bulkDeleteFiles(deleteFilesList);
	    					if(failedDeletionFilesList != null && failedDeletionFilesList.size() > 0) {	
	    						LOGGER.log(Level.SEVERE,"Exception while deleting files in zfs");
	    						deleteFilesList.removeAll(failedDeletionFilesList);
	    						// 1296000 seconds is 15 days. Failed paths are removed from the
	    						// chunk so their rows stay in the table.
	    						updateZFSFailedDeletionFilesTTL(failedDeletionFilesList, 1296000);
	    					} 
						}));
    				}
    				catch (Exception e)
    				{
    					LOGGER.log(Level.SEVERE, " Exception while deleting Account Temporary Files : ", e);
						// Rethrowing ends the whole sweep, and deleteFilesFromTable is not reached
						// for the current pass.
						throw e;
					}
    				filesToBeDeleted.addAll(deleteFilesList);
           	    }
			}
			deleteFilesFromTable(filesToBeDeleted);
			scopeIdFileNamesMap = getExpiredFiles(selectQuery);
		}	
	}

	/**
	 * The current time is read once, when the query is built, and the same query object is reused
	 * on every pass of the loop. Range(1, BATCH_LIMIT) limits each fetch to the first 1000 rows.
	 */
	private SelectQuery getExpiredFilesSelectQuery()
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Info", "ACCOUNT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Info", "SAS_LOGIN_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Temporary_Files", "ZC_ACCOUNT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Account_Temporary_Files", "FILE_NAME"));
		selectQuery.addJoin(new Join("Account_Info", "Account_Temporary_Files", new String[]{ "ACCOUNT_ID" }, new String[]{ "ZC_ACCOUNT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Temporary_Files", "EXPIRY_TIME"), System.currentTimeMillis(), 6));
		selectQuery.setRange(new Range(1, BATCH_LIMIT));
		return selectQuery;
	}

	/**
	 * Returns an empty map when nothing matches, which ends the loop in deleteExpiredFiles.
	 */
	private Map<Long, List<String>> getExpiredFiles(SelectQuery selectQuery) throws DataAccessException 
	{
		DataObject dataObject = DataAccess.get(selectQuery);
		Map<Long, List<String>> scopeIdFileNamesMap = new HashMap<>(); 
		if(dataObject != null && !dataObject.isEmpty())
		{
			Iterator accountTemporaryFilesRow = dataObject.getRows("Account_Temporary_Files");
			while(accountTemporaryFilesRow.hasNext())
			{
				Row row = (Row)accountTemporaryFilesRow.next();
				// Finds the joined Account_Info row whose ACCOUNT_ID equals this file's
				// ZC_ACCOUNT_ID, to read its SAS_LOGIN_ID.
				Row accountInfoRow = dataObject.getRow("Account_Info", ZCCriteria.get(Column.getColumn("Account_Info","ACCOUNT_ID"), row.get("ZC_ACCOUNT_ID"), 0));
				Long scopeId = (Long) accountInfoRow.get("SAS_LOGIN_ID"); 
				String fileName = (String) row.get("FILE_NAME");
				// Groups file names under their scope id, creating the list on the first file seen
				// for that scope.
				scopeIdFileNamesMap.putIfAbsent(scopeId, new ArrayList<>());
				scopeIdFileNamesMap.get(scopeId).add(fileName);
			}
		}
		return scopeIdFileNamesMap;
	}
	
	/**
	 * Matches by file name alone, without an account filter, because the paths come from the
	 * cross-account sweep.
	 */
	private void deleteFilesFromTable(List<String> filePaths) throws DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Account_Temporary_Files");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Account_Temporary_Files", "FILE_NAME"), filePaths.toArray(), 8));
		ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	}

	/**
	 * Records the uploaded file with a 15-day TTL, then removes docKey from the caller's JSON
	 * object, changing it in place.
	 */
	public void uploadStratusDraftFileToZFS(JSONObject stratusJson) throws Exception 
	{
		String filePath = FileHandler.uploadStratusFileToZFS(stratusJson);
		storeFileDetails(filePath, 1296000);
		stratusJson.remove("docKey");
	}
}
