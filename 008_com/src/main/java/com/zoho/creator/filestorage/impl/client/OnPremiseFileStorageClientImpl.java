/*
 * Serves storage-client calls from the local file API, DLocalFileApiBean. Every object is kept
 * under the scope id that MetaDataProvider resolves; the bucket argument is read by no method
 * here. Each supported call resolves the scope afresh through getDefaultScopeId, makes one
 * DLocalFileApiBean call and rethrows failures as FileAccessException. Where a missing file can be
 * detected, it raises FileAccessObjectNotFoundException instead. Zip, URL and bucket-deletion
 * calls throw UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.impl.client;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.commons.file.ex.FileAccessObjectNotFoundException;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.client.OnPremiseFileClient;
import com.zoho.creator.filestorage.impl.CreateObjectConfigImpl;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OnPremiseFileStorageClientImpl implements OnPremiseFileClient
{
	private static final Logger LOGGER = Logger.getLogger( OnPremiseFileStorageClientImpl.class.getName() );
	
	// Resolves the current scope id used as the local file namespace
	private static String getDefaultScopeId() throws FileAccessException
	{
		try
		{
			// The numeric scope id is turned into a string and then resolved. A failure in either
			// lookup is logged with its stack trace and becomes FileAccessException, so the caller
			// fails before the file API is touched.
			String scopeId = String.valueOf( MetaDataProvider.getInstance().getScopeId() );
			String defaultScopeId = MetaDataProvider.getInstance().getResolvedScopeId( scopeId );
			return defaultScopeId;
		}
		catch (Exception e)
		{
			LOGGER.log( Level.SEVERE, "Exception while resolving scope for File Client :: "+e.getMessage(), e );
			throw new FileAccessException( e );
		}
	}
	
    @Override
	public OutputStream createObject(CreatorFileStorage.Bucket bucket, String objectKey, CreateObjectConfig createObjectConfig) throws FileAccessException
	{
		// This cast assumes a CreateObjectConfigImpl. It sits outside the try, so a different
		// config type fails with an unwrapped ClassCastException.
		CreateObjectConfigImpl createObjectConfigImpl = (CreateObjectConfigImpl) createObjectConfig;
		try
		{
			// The TTL from the config goes to addFile unchanged, whatever its value. The caller
			// writes the object's bytes into the returned stream.
			return DLocalFileApiBean.getInstance().addFile( getDefaultScopeId(), objectKey, createObjectConfigImpl.getTtlInSeconds() );
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while create object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public InputStream getObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			return DLocalFileApiBean.getInstance().getFile( getDefaultScopeId(), objectKey );
		}
		catch ( Exception e )
		{
			// A missing file is recognised only by this exact message text. If the file API
			// changes that text, not-found cases arrive as a plain FileAccessException.
			if ( "File Not Found!".equals( e.getMessage() ) )
			{
				throw new FileAccessObjectNotFoundException( e );
			}
			LOGGER.log( Level.SEVERE, "Exception while get object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public void trashObject(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			// The boolean from deleteFile is the only not-found signal here; false becomes
			// FileAccessObjectNotFoundException.
			boolean isDeleted = DLocalFileApiBean.getInstance().deleteFile( getDefaultScopeId(), objectKey );
			if (!isDeleted)
			{
				throw new FileAccessObjectNotFoundException( objectKey+" file not found" );
			}
		}
		catch ( FileAccessObjectNotFoundException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while delete object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public void trashObjectInExistingTransaction(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			// Runs the same deleteFile call with the same not-found and wrapping rules as
			// trashObject.
			boolean isDeleted = DLocalFileApiBean.getInstance().deleteFile( getDefaultScopeId(), objectKey );
			if (!isDeleted)
			{
				throw new FileAccessObjectNotFoundException( objectKey+" file not found" );
			}
		}
		catch ( FileAccessObjectNotFoundException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while delete object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public long getContentLength(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			DFileInfo dFileInfo = DLocalFileApiBean.getInstance().getDFileDetails( getDefaultScopeId(), objectKey );
			// A null DFileInfo is taken to mean the file does not exist.
			if(dFileInfo != null)
			{
				return dFileInfo.getFileSize();
			}
			else
			{
				throw new FileAccessObjectNotFoundException( objectKey+" file not found" );

			}

		}
		catch ( FileAccessObjectNotFoundException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while get object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public long getModifiedTimeInMillis(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			DFileInfo dFileInfo = DLocalFileApiBean.getInstance().getDFileDetails( getDefaultScopeId(), objectKey );
			if(dFileInfo != null)
			{
				// The modified time is taken as DFileInfo reports it, with no fallback value.
				return dFileInfo.getModifiedTime();
			}
			else
			{
				throw new FileAccessObjectNotFoundException( objectKey+" file not found" );
			}
		}
		catch ( FileAccessObjectNotFoundException e )
		{
			throw e;
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while get object:: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

    @Override
	public boolean doesObjectExists(CreatorFileStorage.Bucket bucket, String objectKey) throws FileAccessException
	{
		try
		{
			// Lookup errors are wrapped and rethrown, never turned into false.
			return DLocalFileApiBean.getInstance().isFileExist( getDefaultScopeId(), objectKey );
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while checking file exists :: {0}", e.getMessage() );
			throw new FileAccessException( e );
		}
	}

	@Override
	public void zipAllObjects( CreatorFileStorage.Bucket bucket, ArrayList<String> prefixList, OutputStream outputStream )
	{
		// UnsupportedOperationException is unchecked, so callers that catch only
		// FileAccessException will not handle it.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDownloadUrl( CreatorFileStorage.Bucket bucket, String objectKey )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getSignedPublicDownloadUrl( CreatorFileStorage.Bucket bucket, String objectKey, int expiryInSeconds )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void trashMultipleObjects( CreatorFileStorage.Bucket bucket, String objectKeyPrefix )
	{
		try
		{
			// Prefix deletion is delegated to deleteFilesWithPrefix within the resolved scope.
			DLocalFileApiBean.getInstance().deleteFilesWithPrefix( getDefaultScopeId(), objectKeyPrefix );
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Exception while delete multi objects:: {0}", e.getMessage() );
			// The method declares no checked exception, so every failure leaves as an unchecked
			// RuntimeException, including a FileAccessException from scope resolution.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void deleteBuckets( List<CreatorFileStorage.Bucket> buckets )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String objectKey)
			throws FileAccessException {
		throw new UnsupportedOperationException();
	}
	
}
