/*
 * Implements the FileClient contract on Stratus object storage using three buckets. Path-addressed
 * dfile calls and the _uf-prefixed user-file calls share one set of internal helpers and differ
 * only in which bucket they pass in. The zfile calls instead key each object by a numeric id drawn
 * from a database sequence, and the original file name is kept in JSON metadata. Every public call
 * fetches its bucket afresh and creates it on first use. zfile versions appear to callers as
 * decimal labels, converted to and from 1-based ordinals (oldest = 1) by indexing into a
 * newest-first version list. Compression is turned off by file extension, using a set read once
 * from configuration.
 */
package com.zoho.creator.filesystem;

import com.zoho.commons.db.rdbms.util.DBUtil;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.commons.file.stratus.ListObjectsResult;
import com.zoho.commons.file.stratus.ObjectInfo;
import com.zoho.commons.file.stratus.ObjectInfoWithContent;
import com.zoho.commons.file.stratus.StratusAccessApi;
import com.zoho.commons.file.stratus.VersionInfo;
import com.zoho.commons.file.stratus.config.ListObjectsParams;
import com.zoho.commons.file.stratus.config.ObjectCreateConfig;
import com.zoho.commons.io.IOUtils;
import com.zoho.conf.Configuration;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.file.FileClient;
import com.zoho.creator.file.FileInfo;
import com.zoho.creator.file.FileVersionInfo;
import com.zoho.zos.sdk.application.exception.ZOSException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Has no instance fields. Each call works from locals and freshly fetched bucket handles.
 * Subclasses can change behaviour only through the protected page-size and extension hooks.
 */
public class StratusFileClientImpl implements FileClient
{
	private static final Logger LOGGER = Logger.getLogger(StratusFileClientImpl.class.getName());

    /**
     * Holds the numeric-id, versioned files. It is created with the flag pair (true, false), the
     * reverse of the pair used for the other two buckets.
     */
    static final String ZFILE_BUCKET_NAME = "zfile";

    /**
     * Backs the non-prefixed dfile methods, where the caller's path string is the object key
     * itself.
     */
    static final String DFILE_BUCKET_NAME = "dfile";

    /**
     * Backs every _uf method. Those methods reuse the dfile helpers unchanged, so only this bucket
     * name separates the two families.
     */
    static final String USERFILE_BUCKET_NAME = "userfile";

	/**
	 * Table and column whose generated-id sequence supplies zfile ids, and so the zfile object
	 * keys (see generateFileId).
	 */
	private static final String ZOS_TABLE = "ZOSObjects";

	private static final String ZOS_COLUMN = "ZOS_OBJECT_ID";

	/**
	 * Key inside the metadata JSON. zfile object keys are bare numbers with no extension, so this
	 * stored name is the only source of the display name and of the compression decision.
	 */
	private static final String META_FILE_NAME = "fileName";

	/**
	 * Enforced only by validateFilePath, which runs on dfile and user-file writes. zfile keys are
	 * numeric and never reach that check.
	 */
	private static final int MAX_FILE_PATH_LENGTH = 255;

	private static final int LIST_OBJECTS_BATCH_SIZE = 1000;

	private static final int VERSIONS_PAGE_SIZE = 500;

	/**
	 * Sentinel returned by getTopMostVersion when a file has no versions. It equals
	 * ordinalToVersion(0): (0 + 9) / 10.0 = 0.9, one step below the first real label 1.0.
	 */
	private static final double NO_VERSION = 0.9;

	/**
	 * Computed once when the class loads, so a configuration change made afterwards is not seen
	 * unless a subclass overrides getCompressionDisabledExtensions.
	 */
	private static final Set<String> COMPRESSION_DISABLED_EXTENSIONS = parseCompressionDisabledExtensions();

	/**
	 * Reads {@code stratus.compression.disable.filetypes} from configuration.
	 * The value is expected to be a comma-separated list of file extensions
	 * (without the leading dot), e.g. {@code "jpg,png,mp4,zip"}.
	 *
	 * @return an unmodifiable set of lower-cased extensions, or an empty set
	 *         when no property is configured
	 */
	private static Set<String> parseCompressionDisabledExtensions()
	{
		String configValue = Configuration.getString("stratus.compression.disable.filetypes");
		// A missing or blank property yields an empty set, which makes shouldDisableCompression
		// return false for every key.
		if (configValue == null || configValue.isBlank())
		{
			return Collections.emptySet();
		}
		// Splits, trims and lower-cases each entry, and drops blank entries. For example " JPG,
		// png,,mp4 " becomes {jpg, png, mp4}.
		String[] extensions = configValue.split(",");
		Set<String> result = new HashSet<>(extensions.length);
		for (String ext : extensions)
		{
			String trimmed = ext.trim().toLowerCase(Locale.ENGLISH);
			if (!trimmed.isBlank())
			{
				result.add(trimmed);
			}
		}
		// Returned read-only so that callers of the overridable getter cannot alter the shared
		// static set.
		return Collections.unmodifiableSet(result);
	}

	/**
	 * Returns the batch size used for paginated listObjects operations.
	 * Subclasses can override this to use a different batch size.
	 */
	protected int getListObjectsBatchSize()
	{
		return LIST_OBJECTS_BATCH_SIZE;
	}

	/**
	 * Returns the page size used for paginated version listing operations.
	 * Subclasses can override this to use a different page size.
	 */
	protected int getVersionsPageSize()
	{
		return VERSIONS_PAGE_SIZE;
	}

	/**
	 * Returns the set of file extensions (lower-case, without leading dot)
	 * for which compression should be disabled.
	 * Subclasses can override this to customise the list.
	 */
	protected Set<String> getCompressionDisabledExtensions()
	{
		return COMPRESSION_DISABLED_EXTENSIONS;
	}

	/**
	 * Determines whether compression should be disabled for the given object
	 * key based on its file extension.
	 *
	 * @param objectKey the object key (file path) used in Stratus
	 * @return {@code true} if compression should be disabled
	 */
	boolean shouldDisableCompression(String objectKey)
	{
		Set<String> disabledExts = getCompressionDisabledExtensions();
		// A null set returned by an override is treated like an empty one, and a null or blank key
		// also means compression stays on.
		if (disabledExts == null || disabledExts.isEmpty() || objectKey == null || objectKey.isBlank())
		{
			return false;
		}
		// Only the text after the last dot counts, so "backup.tar.gz" is checked as "gz". A dot
		// inside a directory, as in "dir.v2/readme", produces "v2/readme", which matches no plain
		// extension.
		int dotIndex = objectKey.lastIndexOf('.');
		// Covers keys with no dot at all and keys that end in a dot, such as "notes.". Both keep
		// compression on.
		if (dotIndex < 0 || dotIndex == objectKey.length() - 1)
		{
			return false;
		}
		// Lower-casing the key's extension to match the lower-cased set lets "PHOTO.JPG" match a
		// configured "jpg".
		String extension = objectKey.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
		return disabledExts.contains(extension);
	}

	/**
	 * Converts a 1-based version ordinal to Creator's semantic version label.
	 * Version 1 → 1.0, version 2 → 1.1, …, version N → 1+(N-1)/10.
	 */
	private static double ordinalToVersion(int ordinal)
	{
		// Worked values: ordinal 1 gives 10/10 = 1.0, ordinal 11 gives 20/10 = 2.0, ordinal 15
		// gives 2.4, and ordinal 0 gives 0.9.
		return (ordinal + 9) / 10.0;
	}

	/**
	 * Converts a Creator semantic version label back to the 1-based ordinal.
	 * 1.0 → 1, 1.1 → 2, …, 1.9 → 10, 2.0 → 11, …, N.M → (N-1)*10+M+1.
	 */
	private static int versionToOrdinal(double version)
	{
		// Math.round absorbs floating-point error. 1.1 * 10 evaluates to 11.000000000000002, which
		// rounds to 11, and 11 - 9 = 2. A label of 0.9 maps back to 0 and 0.5 maps to -4;
		// resolveVersionId rejects both.
		return (int) Math.round(version * 10) - 9;
	}

	/**
	 * Returns the dfile bucket, creating it if necessary.
	 */
	private Bucket getOrCreateDFileBucket() throws ZOSException
	{
		Bucket bucket = StratusAccessApi.getBucket(DFILE_BUCKET_NAME);
		if (bucket == null)
		{
			// After creating, the bucket is fetched again so that the handle always comes from
			// getBucket, the same path used when the bucket already exists.
			StratusAccessApi.createBucket(DFILE_BUCKET_NAME, false, true);
			bucket = StratusAccessApi.getBucket(DFILE_BUCKET_NAME);
		}
		return bucket;
	}

	/**
	 * Returns the zfile bucket, creating it if necessary.
	 */
	private Bucket getOrCreateZFileBucket() throws ZOSException
	{
		Bucket bucket = StratusAccessApi.getBucket(ZFILE_BUCKET_NAME);
		if (bucket == null)
		{
			// The creation flags here are (true, false), the reverse of the dfile and userfile
			// buckets, so zfile objects are created with different bucket settings.
			StratusAccessApi.createBucket(ZFILE_BUCKET_NAME, true, false);
			bucket = StratusAccessApi.getBucket(ZFILE_BUCKET_NAME);
		}
		return bucket;
	}

	/**
	 * Returns the userfile bucket, creating it if necessary.
	 */
	private Bucket getOrCreateUserFileBucket() throws ZOSException
	{
		Bucket bucket = StratusAccessApi.getBucket(USERFILE_BUCKET_NAME);
		if (bucket == null)
		{
			StratusAccessApi.createBucket(USERFILE_BUCKET_NAME, false, true);
			bucket = StratusAccessApi.getBucket(USERFILE_BUCKET_NAME);
		}
		return bucket;
	}

	/**
	 * Builds a JSON additionalMetaData string containing the file name.
	 * Returns null when fileName is null or blank.
	 */
	private static String buildFileNameMetaData(String fileName)
	{
		// A null result is passed straight to setMetaData, so files added without a name carry no
		// metadata. extractFileName later reads that as a null name.
		if (fileName == null || fileName.isBlank())
		{
			return null;
		}
		JSONObject metaJson = new JSONObject();
		metaJson.put(META_FILE_NAME, fileName);
		return metaJson.toString();
	}

	/**
	 * Counts ALL objects matching the given prefix using continuation token pagination.
	 */
	private int countAllObjects(Bucket bucket, String prefix) throws ZOSException
	{
		int count = 0;
		String continuationToken = null;
		// Reads the overridable hook once, so every page in this count uses the same size.
		int batchSize = getListObjectsBatchSize();
		do
		{
			ListObjectsParams params = ListObjectsParams.newInstance()
					.prefix(prefix)
					.numberOfKeys(batchSize)
					.ascendingSort(true);
			// No token is sent on the first request. Later requests send the token returned by the
			// previous page.
			if (continuationToken != null)
			{
				params.continuationToken(continuationToken);
			}
			ListObjectsResult result = bucket.listObjects(params);
			count += result.getObjectInfoList().size();
			// The loop stops as soon as hasMore is false, even if the result still carries a
			// token. Cost grows with the total object count under the prefix, one call per batch.
			continuationToken = result.hasMore() ? result.getContinuationToken() : null;
		}
		while (continuationToken != null);
		return count;
	}

	/**
	 * Fetches ALL versions of an object, paginating with {@code getVersionsInfoPage}.
	 *
	 * @param objectInfo the object to fetch all versions for
	 * @return all versions ordered from newest (index 0) to oldest
	 * @throws ZOSException if the Stratus call fails
	 */
	private List<VersionInfo> fetchAllVersionsDesc(ObjectInfo objectInfo) throws ZOSException
	{
		List<VersionInfo> allVersionsDesc = new ArrayList<>();
		int pageOffset = 0;
		int pageSize = getVersionsPageSize();
		while (true)
		{
			// The first request starts at 0 and later ones at the running offset plus one. With a
			// page size of 500, calls go to 0, 501 and 1001 after full pages of 500.
			int startAt = pageOffset == 0 ? 0 : pageOffset + 1;
			List<VersionInfo> page = objectInfo.getVersionsInfoPage(startAt, pageSize);
			if (page.isEmpty())
			{
				break;
			}
			allVersionsDesc.addAll(page);
			// A short page ends the loop without another call. When the last page is exactly full,
			// one more call is made and it returns empty.
			if (page.size() < pageSize)
			{
				break;
			}
			pageOffset += page.size();
		}
		return allVersionsDesc;
	}

	/**
	 * Counts ALL versions of an object, paginating with {@code getVersionsInfoPage}.
	 *
	 * @param objectInfo the object to count versions for
	 * @return total number of versions
	 * @throws ZOSException if the Stratus call fails
	 */
	private int countAllVersions(ObjectInfo objectInfo) throws ZOSException
	{
		// Uses the same paging as fetchAllVersionsDesc but keeps only a running total, so no list
		// of versions is held in memory.
		int count = 0;
		int pageOffset = 0;
		int pageSize = getVersionsPageSize();
		while (true)
		{
			int startAt = pageOffset == 0 ? 0 : pageOffset + 1;
			List<VersionInfo> page = objectInfo.getVersionsInfoPage(startAt, pageSize);
			if (page.isEmpty())
			{
				break;
			}
			count += page.size();
			if (page.size() < pageSize)
			{
				break;
			}
			pageOffset += page.size();
		}
		return count;
	}

	/**
	 * Fetches the author ZUID for a specific version of an object by reading that
	 * version's own ObjectInfo metadata via {@code getObjectInfo(objectKey, versionId)}.
	 *
	 * <p>This is used at the {@code FileVersionInfo} list level where every version slice
	 * must carry its own owner.
	 *
	 * @param bucket    the bucket holding the object
	 * @param objectKey the object key
	 * @param versionId the specific version id to fetch owner for
	 * @return owner ZUID for that version, or -1 if the lookup fails or owner is 0
	 */
	private static long fetchAuthorZuidForVersion(Bucket bucket, String objectKey, String versionId)
	{
		try
		{
			// Costs one extra storage call per version. getFileVersions calls this for each entry
			// it returns.
			ObjectInfo versionObjectInfo = bucket.getObjectInfo(objectKey, versionId);
			if (versionObjectInfo == null)
			{
				return -1;
			}
			long owner = versionObjectInfo.getOwner();
			// An owner of 0 is reported as -1, the same value as a failed lookup, so callers see a
			// single "unknown" value.
			return owner != 0 ? owner : -1;
		}
		catch (ZOSException e)
		{
			// A failure is logged and turned into -1, so one bad version does not abort the whole
			// version listing.
			LOGGER.log(Level.WARNING,
					"Failed to fetch owner for objectKey={0}, versionId={1}",
					new Object[]{objectKey, versionId});
			return -1;
		}
	}

	/**
	 * Extracts the file name from a JSON-encoded additionalMetaData string.
	 * Returns null if the metadata is null, blank, or does not contain a fileName field.
	 */
	private static String extractFileName(String additionalMetaData)
	{
		if (additionalMetaData == null || additionalMetaData.isBlank())
		{
			return null;
		}
		try
		{
			JSONObject json = new JSONObject(additionalMetaData);
			// The null default makes a missing fileName key return null rather than an empty
			// string.
			return json.optString(META_FILE_NAME, null);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Validates that a file path does not exceed the maximum allowed length.
	 */
	private static void validateFilePath(String filePath) throws Exception
	{
		// A null path passes this check. A path of exactly 255 characters is accepted and one of
		// 256 is rejected.
		if (filePath != null && filePath.length() > MAX_FILE_PATH_LENGTH)
		{
			throw new Exception("File Path length should less than 255");
		}
	}

	// ---- Dfile operations ----

	private InputStream internalGetDFile(Bucket bucket, String filePath) throws Exception
	{
		ObjectInfoWithContent objectInfoWithContent = bucket.getObjectInfoWithContent(filePath);
		// Returns null when the object info is null. The caller receives the open content stream
		// and owns closing it.
		return objectInfoWithContent != null ? objectInfoWithContent.getContentStream() : null;
	}

	private boolean internalIsDFileExist(Bucket bucket, String filePath) throws Exception
	{
		return bucket.doesObjectExists(filePath);
	}

	private List<String> internalGetDFileNames(Bucket bucket, String path, int startfrom, int limit) throws Exception
	{
		// A startfrom of 0 or below maps to 0, and any other value is shifted by one, so 5 becomes
		// 6. This matches the offset convention of the version paging. The limit is passed through
		// unchanged.
		int stratusStartAt = (startfrom <= 0) ? 0 : startfrom + 1;
		ListObjectsParams params = ListObjectsParams.newInstance()
				.prefix(path)
				.numberOfKeys(limit)
				.startAt(stratusStartAt)
				.ascendingSort(true);
		ListObjectsResult result = bucket.listObjects(params);
		List<ObjectInfo> page = result.getObjectInfoList();
		// An empty page returns a shared immutable empty list, which callers must not add to.
		if (page.isEmpty())
		{
			return Collections.emptyList();
		}
		List<String> names = new ArrayList<>(page.size());
		for (ObjectInfo oi : page)
		{
			names.add(oi.getObjectKey());
		}
		return names;
	}

	private int internalGetDFilesCount(Bucket bucket, String path) throws Exception
	{
		return countAllObjects(bucket, path);
	}

	private DFileInfo internalGetDFileDetails(Bucket bucket, String zid, String filePath) throws Exception
	{
		ObjectInfo objectInfo = bucket.getObjectInfo(filePath);
		if (objectInfo == null)
		{
			return null;
		}
		// isEncrypted() may return a null Boolean, and comparing against TRUE treats null as
		// false.
		boolean isEncrypted = Boolean.TRUE.equals(bucket.isEncrypted());
		return DFileInfo.getInstance(convertObjectInfoToDFileInfoMap(zid, filePath, objectInfo, isEncrypted));
	}

	private List<DFileInfo> internalGetDFileDetails(Bucket bucket, String zid, String prefix, Integer startFrom, Integer limit) throws Exception
	{
		ListObjectsParams params = ListObjectsParams.newInstance()
				.prefix(prefix)
				.ascendingSort(true);
		// A null or non-positive startFrom leaves startAt unset. Otherwise the same plus-one shift
		// applies as in internalGetDFileNames.
		if (startFrom != null && startFrom.intValue() > 0)
		{
			params.startAt(startFrom.intValue() + 1);
		}
		// A null or non-positive limit sets no key count, so the page size is whatever listObjects
		// uses when none is given.
		if (limit != null && limit.intValue() > 0)
		{
			params.numberOfKeys(limit);
		}
		ListObjectsResult result = bucket.listObjects(params);
		List<ObjectInfo> page = result.getObjectInfoList();
		if (page.isEmpty())
		{
			return Collections.emptyList();
		}
		// Read once per call. Every entry in the list gets the bucket-level flag, not a per-object
		// one.
		boolean isEncrypted = Boolean.TRUE.equals(bucket.isEncrypted());
		List<DFileInfo> dFileInfoList = new ArrayList<>(page.size());
		for (ObjectInfo oi : page)
		{
			dFileInfoList.add(DFileInfo.getInstance(convertObjectInfoToDFileInfoMap(zid, oi.getObjectKey(), oi, isEncrypted)));
		}
		return dFileInfoList;
	}

	private boolean internalRenameFile(Bucket bucket, String oldFilePath, String newFilepath) throws Exception
	{
		// A missing source returns false instead of throwing. The existence check and the rename
		// are two separate calls.
		if (!bucket.doesObjectExists(oldFilePath))
		{
			return false;
		}
		bucket.renameObject(oldFilePath, newFilepath);
		return true;
	}

	private boolean internalDeleteDFile(Bucket bucket, String filePath) throws Exception
	{
		// Rejects a blank path before any storage call. In internalBulkDelete this exception is
		// caught and the path is recorded as failed.
		if (filePath == null || filePath.isBlank())
		{
			throw new Exception("Error occurred while deleting a file. Invalid filePath provided");
		}
		try
		{
			bucket.trashObjectBoundWithExistingTransaction(filePath);
			return true;
		}
		catch (ZOSException zOSException)
		{
			// KEY_NOT_FOUND is turned into false so that internalBulkDelete can record the path as
			// failed. Any other error code propagates to the caller.
			if (ZOSException.ErrorCode.KEY_NOT_FOUND.equals(zOSException.getErrorCode()))
			{
				return false;
			}
			else
			{
				throw zOSException;
			}
		}
	}

	private boolean internalDeleteDFilePermanently(Bucket bucket, String filePath) throws Exception
	{
		// Unlike internalDeleteDFile, a missing object throws "File not found" here instead of
		// returning false.
		if (!bucket.doesObjectExists(filePath))
		{
			throw new Exception("File not found");
		}
		bucket.trashObjectBoundWithExistingTransaction(filePath);
		return true;
	}

	private boolean internalCopyFile(Bucket bucket, String sourcePath, String destinationPath) throws Exception
	{
		// The destination is checked first. If both paths exist the error is "File already
		// exists"; if neither exists it is "File not found".
		if (bucket.doesObjectExists(destinationPath))
		{
			throw new Exception("File already exists");
		}
		if (!bucket.doesObjectExists(sourcePath))
		{
			throw new Exception("File not found");
		}
		bucket.duplicateObject(sourcePath, destinationPath);
		return true;
	}

	private OutputStream internalAddDFile(Bucket bucket, String filePath) throws Exception
	{
		validateFilePath(filePath);
		// overwriteExisting lets a write replace an object already stored under the same key. The
		// caller receives the open stream and must close it.
		ObjectCreateConfig config = ObjectCreateConfig.newInstance().overwriteExisting();
		if (shouldDisableCompression(filePath))
		{
			config.disableCompression();
		}
		return bucket.createObject(filePath, config);
	}

	private boolean internalAddDFile(Bucket bucket, String filePath, InputStream istream) throws Exception
	{
		validateFilePath(filePath);
		ObjectCreateConfig config = ObjectCreateConfig.newInstance().overwriteExisting();
		if (shouldDisableCompression(filePath))
		{
			config.disableCompression();
		}
		// Try-with-resources closes the output stream even if the copy fails. The input stream is
		// not closed here; the caller still owns it.
		try (OutputStream outputStream = bucket.createObject(filePath, config))
		{
			IOUtils.copy(istream, outputStream);
		}
		return true;
	}

	private boolean internalAddDFile(Bucket bucket, String filePath, byte[] bytes) throws Exception
	{
		// Wraps the byte array so the stream overload does the path check, compression choice and
		// copy. A null array makes the ByteArrayInputStream constructor throw
		// NullPointerException.
		try (InputStream bais = new ByteArrayInputStream(bytes))
		{
			return internalAddDFile(bucket, filePath, bais);
		}
	}

	private List<String> internalBulkDelete(Bucket bucket, String zid, List<String> filePaths) throws Exception
	{
		// Rejects a null or empty list up front. A non-empty list is processed item by item, and
		// one failure does not stop the rest.
		if (filePaths == null || filePaths.isEmpty())
		{
			throw new IllegalArgumentException("Invalid parameter passed. filePaths must not be null or empty");
		}
		List<String> failedPaths = new ArrayList<>();
		for (String filePath : filePaths)
		{
			try
			{
				// A false result means the key was not found, and that is recorded as a failure
				// just like an exception.
				if (!internalDeleteDFile(bucket, filePath))
				{
					failedPaths.add(filePath);
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Failed to trash object for path : " + filePath, e);
				failedPaths.add(filePath);
			}
		}
		// Returns null, not an empty list, when every path succeeded, so callers must test for
		// null.
		return failedPaths.isEmpty() ? null : failedPaths;
	}

	private boolean internalTrashFolder(Bucket bucket, String folderPath) throws Exception
	{
		// The prefix must be non-blank and end with "/", and "*" and "/" are refused, so the whole
		// bucket cannot be targeted. For example "app/files/" passes and "app/files" is rejected.
		if (folderPath == null || folderPath.isBlank() || folderPath.equals("*") || folderPath.equals("/") || !folderPath.endsWith("/"))
		{
			throw new IllegalArgumentException("Error occurred while deleting files with prefix " + folderPath + ". Invalid filePathPrefix provided");
		}
		bucket.trashMultiObjects(folderPath);
		return true;
	}

	// ---- Public dfile delegations ----

	@Override
	public InputStream getDFile(String zid, String filePath) throws Exception
	{
        // Each dfile method fetches the bucket per call. The zid argument never forms part of the
        // object key; only the detail methods copy it into the returned maps.
        return internalGetDFile(getOrCreateDFileBucket(), filePath);
	}

	@Override
	public boolean isDFileExist(String zid, String filePath) throws Exception
	{
        return internalIsDFileExist(getOrCreateDFileBucket(), filePath);
	}

	@Override
	public List<String> getDFileNames(String zid, String path, int startfrom, int limit) throws Exception
	{
        return internalGetDFileNames(getOrCreateDFileBucket(), path, startfrom, limit);
	}

	@Override
	public int getDFilesCount(String zid, String path) throws Exception
	{
        return internalGetDFilesCount(getOrCreateDFileBucket(), path);
	}

	@Override
	public DFileInfo getDFileDetails(String zid, String filePath) throws Exception
	{
        return internalGetDFileDetails(getOrCreateDFileBucket(), zid, filePath);
	}

	@Override
	public List<DFileInfo> getDFileDetails(String zid, String prefix, Integer startFrom, Integer limit) throws Exception
	{
        return internalGetDFileDetails(getOrCreateDFileBucket(), zid, prefix, startFrom, limit);
	}

	@Override
	public boolean renameFile(String zid, String oldFilePath, String newFilepath) throws Exception
	{
        return internalRenameFile(getOrCreateDFileBucket(), oldFilePath, newFilepath);
	}

	@Override
	public boolean deleteDFile(String zid, String filePath) throws Exception
	{
        return internalDeleteDFile(getOrCreateDFileBucket(), filePath);
	}

	@Override
	public boolean deleteDFilePermanently(String zid, String filePath) throws Exception
	{
        return internalDeleteDFilePermanently(getOrCreateDFileBucket(), filePath);
	}

	@Override
	public boolean copyFile(String zid, String sourcePath, String destinationPath) throws Exception
	{
        return internalCopyFile(getOrCreateDFileBucket(), sourcePath, destinationPath);
	}

	@Override
	public OutputStream addDFile(String zid, String filePath, boolean isEncrypted) throws Exception
	{
        return internalAddDFile(getOrCreateDFileBucket(), filePath);
	}

	@Override
	public boolean addDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception
	{
        return internalAddDFile(getOrCreateDFileBucket(), filePath, istream);
	}

	@Override
	public boolean addDFile(String zid, String filePath, byte[] bytes) throws Exception
	{
        return internalAddDFile(getOrCreateDFileBucket(), filePath, bytes);
	}

	@Override
	public List<String> bulkDelete(String zid, List<String> filePaths) throws Exception
	{
        return internalBulkDelete(getOrCreateDFileBucket(), zid, filePaths);
	}

	@Override
	public boolean trashFolder(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateDFileBucket(), folderPath);
	}

	/**
	 * Shares internalTrashFolder with trashFolder, so it enforces the same prefix rules and
	 * performs the same trashMultiObjects call.
	 */
	@Override
	public boolean deleteDFolderPermanently(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateDFileBucket(), folderPath);
	}

	@Override
	public boolean deleteDFolderWithoutRetention(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateDFileBucket(), folderPath);
	}

	// ---- User-file operations ----

	@Override
	public InputStream _ufGetDFile(String zid, String filePath) throws Exception
	{
        // The user-file family mirrors the dfile delegations one to one, with
        // getOrCreateUserFileBucket as the only difference.
        return internalGetDFile(getOrCreateUserFileBucket(), filePath);
	}

	@Override
	public boolean _ufIsDFileExist(String zid, String filePath) throws Exception
	{
        return internalIsDFileExist(getOrCreateUserFileBucket(), filePath);
	}

	@Override
	public List<String> _ufGetDFileNames(String zid, String path, int startfrom, int limit) throws Exception
	{
        return internalGetDFileNames(getOrCreateUserFileBucket(), path, startfrom, limit);
	}

	@Override
	public int _ufGetDFilesCount(String zid, String path) throws Exception
	{
        return internalGetDFilesCount(getOrCreateUserFileBucket(), path);
	}

	@Override
	public DFileInfo _ufGetDFileDetails(String zid, String filePath) throws Exception
	{
        return internalGetDFileDetails(getOrCreateUserFileBucket(), zid, filePath);
	}

	@Override
	public List<DFileInfo> _ufGetDFileDetails(String zid, String prefix, Integer startFrom, Integer limit) throws Exception
	{
        return internalGetDFileDetails(getOrCreateUserFileBucket(), zid, prefix, startFrom, limit);
	}

	@Override
	public boolean _ufRenameFile(String zid, String oldFilePath, String newFilepath) throws Exception
	{
        return internalRenameFile(getOrCreateUserFileBucket(), oldFilePath, newFilepath);
	}

	@Override
	public boolean _ufDeleteDFile(String zid, String filePath) throws Exception
	{
        return internalDeleteDFile(getOrCreateUserFileBucket(), filePath);
	}

	@Override
	public boolean _ufDeleteDFilePermanently(String zid, String filePath) throws Exception
	{
        return internalDeleteDFilePermanently(getOrCreateUserFileBucket(), filePath);
	}

	@Override
	public boolean _ufCopyFile(String zid, String sourcePath, String destinationPath) throws Exception
	{
        return internalCopyFile(getOrCreateUserFileBucket(), sourcePath, destinationPath);
	}

	@Override
	public OutputStream _ufAddDFile(String zid, String filePath, boolean isEncrypted) throws Exception
	{
        return internalAddDFile(getOrCreateUserFileBucket(), filePath);
	}

	@Override
	public boolean _ufAddDFile(String zid, String filePath, InputStream istream, boolean isEncrypted) throws Exception
	{
        return internalAddDFile(getOrCreateUserFileBucket(), filePath, istream);
	}

	@Override
	public boolean _ufAddDFile(String zid, String filePath, byte[] bytes) throws Exception
	{
        return internalAddDFile(getOrCreateUserFileBucket(), filePath, bytes);
	}

	@Override
	public List<String> _ufBulkDelete(String zid, List<String> filePaths) throws Exception
	{
        return internalBulkDelete(getOrCreateUserFileBucket(), zid, filePaths);
	}

	@Override
	public boolean _ufTrashFolder(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateUserFileBucket(), folderPath);
	}

	@Override
	public boolean _ufDeleteDFolderPermanently(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateUserFileBucket(), folderPath);
	}

	@Override
	public boolean _ufDeleteDFolderWithoutRetention(String zid, String folderPath) throws Exception
	{
        return internalTrashFolder(getOrCreateUserFileBucket(), folderPath);
	}

	// ---- zfile operations ----

	/**
	 * Generates a unique file id from the ZOSObjects table sequence.
	 * This id becomes the Stratus object key for the zfile bucket.
	 */
	private long generateFileId()
	{
		// Because the id comes from a database sequence, a write that fails after this call still
		// uses up the id.
		return DBUtil.getNextGeneratedId(ZOS_TABLE, ZOS_COLUMN);
	}

	/**
	 * Converts a numeric file id to the canonical Stratus object key used in the zfile bucket.
	 * Both addFile (first create) and updateFile must use this same mapping.
	 */
	private static String toObjectKey(long fileId)
	{
		// Plain decimal text, so fileId 1024 maps to the key "1024". Every zfile method builds its
		// key through this one function.
		return String.valueOf(fileId);
	}

	@Override
	public long addFile(String zid, InputStream istream, String filename, String description, String contentType, String ext, long authorZuid, boolean indexChanges, boolean isEncrypted) throws Exception
	{
		// The id is reserved before the bucket is fetched or any byte is written, and the same
		// value is returned to the caller as the file handle.
		long fileId = generateFileId();
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectCreateConfig config = ObjectCreateConfig.newInstance()
				.setOwner(authorZuid)
				.setMetaData(buildFileNameMetaData(filename));
		// The decision uses the caller's filename, since the numeric key has no extension. For
		// example "photo.jpg" disables compression when "jpg" is configured.
		if (shouldDisableCompression(filename))
		{
			config.disableCompression();
		}
		try (OutputStream outputStream = bucket.createObject(objectKey, config))
		{
			IOUtils.copy(istream, outputStream);
		}
		return fileId;
	}

	@Override
	public boolean updateFile(String zid, InputStream istream, long fileId, long authorZuid, boolean isEncrypted) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		String existingFileName = null;
		// The existing object is read only to recover its stored name, because updateFile receives
		// no filename of its own.
		ObjectInfo existingInfo = bucket.getObjectInfo(objectKey, true);
		if (existingInfo != null)
		{
			existingFileName = extractFileName(existingInfo.getAdditionalMetaData());
		}
		else
		{
			// Updating an id that has no object throws, so updateFile never creates a new zfile.
			throw new Exception("File not found");
		}
		// The owner becomes this update's author, while the name carries over. This keeps the
		// compression choice consistent with the first upload.
		ObjectCreateConfig config = ObjectCreateConfig.newInstance()
				.setOwner(authorZuid)
				.setMetaData(buildFileNameMetaData(existingFileName));
		if (shouldDisableCompression(existingFileName))
		{
			config.disableCompression();
		}
		try (OutputStream outputStream = bucket.createObject(objectKey, config))
		{
			IOUtils.copy(istream, outputStream);
		}
		return true;
	}

	@Override
	public InputStream getFile(String zid, long fileId, double version) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		// A version of zero or below means the current content, with no lookup of the version
		// list.
		if (version <= 0)
		{
			ObjectInfoWithContent objectInfoWithContent = bucket.getObjectInfoWithContent(objectKey);
			return objectInfoWithContent != null ? objectInfoWithContent.getContentStream() : null;
		}
		// For example, label 1.2 gives ordinal 3, the third-oldest version.
		int ordinal = versionToOrdinal(version);
		String versionId = resolveVersionId(bucket, objectKey, ordinal);
		if (versionId == null)
		{
			// Thrown when the ordinal is below 1 or above the version count. For example 0.5 gives
			// -4, and 1.5 on a file with three versions gives 6.
			throw new Exception("Version " + version + " not found for fileId " + fileId);
		}
		ObjectInfoWithContent objectInfoWithContent = bucket.getObjectInfoWithContent(objectKey, versionId);
		return objectInfoWithContent != null ? objectInfoWithContent.getContentStream() : null;
	}

	@Override
	public double getTopMostVersion(String zid, long fileId) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		if (objectInfo == null)
		{
			// A missing object reports 0.9 rather than throwing, so callers can tell "no versions"
			// apart from label 1.0.
			return NO_VERSION;
		}
		int totalVersions = countAllVersions(objectInfo);
		// For example, three stored versions report ordinalToVersion(3) = 12/10 = 1.2.
		return totalVersions > 0 ? ordinalToVersion(totalVersions) : NO_VERSION;
	}

	@Override
	public int getNoOfVersions(String zid, long fileId) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		if (objectInfo == null)
		{
			return 0;
		}
		return countAllVersions(objectInfo);
	}

	@Override
	public List<FileVersionInfo> getFileVersions(String zid, long fileId, int startfrom, int limit) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		if (objectInfo == null)
		{
			return Collections.emptyList();
		}
		// Every version is fetched even when limit is small, because ordinals count from the
		// oldest and the list arrives newest first.
		List<VersionInfo> allVersionsDesc = fetchAllVersionsDesc(objectInfo);
		int totalVersions = allVersionsDesc.size();
		if (totalVersions == 0)
		{
			return Collections.emptyList();
		}
		// Walk forward from the start version (0 means the oldest) up to limit entries.
		int ordinalStart = (startfrom == 0) ? 1 : versionToOrdinal(startfrom);
		// Negative results are clamped. For example startfrom -3 gives round(-30) - 9 = -39, which
		// becomes ordinal 1.
		ordinalStart = Math.max(1, ordinalStart);
		List<FileVersionInfo> result = new ArrayList<>();
		// A limit of 0 or less returns an empty list, and a start past the newest version yields
		// no entries.
		for (int ordinal = ordinalStart; ordinal <= totalVersions && result.size() < limit; ordinal++)
		{
			// With five versions, ordinal 1 maps to index 4 (the oldest) and ordinal 5 maps to
			// index 0 (the newest).
			int descIndex = totalVersions - ordinal;
			VersionInfo versionInfo = allVersionsDesc.get(descIndex);
			double versionNumber = ordinalToVersion(ordinal);
			// Costs one extra storage call per returned entry, on top of the version paging.
			long authorZuid = fetchAuthorZuidForVersion(bucket, objectKey, versionInfo.getVersionId());
			result.add(FileVersionInfo.getInstance(
					convertVersionInfoToMap(zid, fileId, objectKey, versionInfo, versionNumber, authorZuid)));
		}
		return result;
	}

	@Override
	public FileInfo getFileDetails(String zid, long fileId) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		// Uses the two-argument lookup that updateFile also uses to read the stored metadata.
		// FILENAME in the result comes from that metadata.
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey, true);
		if (objectInfo == null)
		{
			return null;
		}
		return FileInfo.getInstance(convertObjectInfoToFileInfoMap(zid, fileId, objectInfo));
	}

	@Override
	public long getFileSize(String zid, long fileId) throws Exception
	{
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		// Returns -1 both when the object is absent and when its content length is null.
		return (objectInfo != null && objectInfo.getContentLength() != null) ? objectInfo.getContentLength() : -1;
	}

	@Override
	public Map<Long, FileInfo> getFileDetails(String zid, List<Long> fileIds) throws Exception
	{
		// A null id list throws NullPointerException. An id with no object maps to a null value
		// rather than being left out of the map.
		Map<Long, FileInfo> result = new HashMap<>(fileIds.size());
		for (long fileId : fileIds)
		{
			result.put(fileId, getFileDetails(zid, fileId));
		}
		return result;
	}

	@Override
	public boolean deleteFile(String zid, long fileId) throws Exception
	{
		// Same behaviour as deleteFilePermanently: every version is trashed.
		return deleteFilePermanently(zid, fileId);
	}

	@Override
	public boolean deleteFilePermanently(String zid, long fileId) throws Exception
	{
		// Issue individual trashObjectBoundWithExistingTransaction calls for each version.
		String objectKey = toObjectKey(fileId);
		Bucket bucket = getOrCreateZFileBucket();
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		if (objectInfo != null)
		{
			int deletedCount;
			int pageSize = getVersionsPageSize();
			do
			{
				// Always reads from offset 0. The loop relies on trashed versions dropping out of
				// the listing, so each pass sees the versions still remaining.
				List<VersionInfo> page = objectInfo.getVersionsInfoPage(0, pageSize);
				if (page.isEmpty())
				{
					// An empty page means every version is gone. This is the normal successful
					// exit once at least one version existed.
					return true;
				}
				deletedCount = 0;
				for (VersionInfo versionInfo : page)
				{
					try
					{
						bucket.trashObjectBoundWithExistingTransaction(objectKey, versionInfo.getVersionId());
						deletedCount++;
					}
					catch (ZOSException zOSException)
					{
						LOGGER.log(Level.SEVERE,
								"Failed to trash version " + versionInfo.getVersionId() + " for key " + objectKey,
								zOSException);
					}
				}
			}
			while (deletedCount != 0);
			// This is reached only when a whole page failed. The method throws, so callers such as
			// deleteFiles count this as a failure.
			LOGGER.log(Level.SEVERE, "All version deletes failed for object key " + objectKey + "; aborting deleteFilePermanently.");
			throw new Exception("All version deletes failed for object key " + objectKey);
		}
		// Also returns true when no object exists for the id, so deleting an unknown id is not
		// reported as an error.
		return true;
	}

	@Override
	public boolean deleteFiles(String zid, List<Long> fileIds) throws Exception
	{
		// Since deleteFile either returns true or throws, only exceptions clear this flag. Later
		// ids are still attempted after a failure.
		boolean allSuccess = true;
		for (long fileId : fileIds)
		{
			try
			{
				deleteFile(zid, fileId);
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Failed to delete fileId : " + fileId, e);
				allSuccess = false;
			}
		}
		return allSuccess;
	}

	/**
	 * Resolves the Stratus versionId for a given 1-based ordinal version index.
	 * Ordinal 1 = oldest, ordinal totalVersions = newest.
	 * Paginates through all versions.
	 */
	private String resolveVersionId(Bucket bucket, String objectKey, int ordinal) throws ZOSException
	{
		// Reads the object info again rather than reusing the caller's, so getFile makes its own
		// metadata call before paging versions.
		ObjectInfo objectInfo = bucket.getObjectInfo(objectKey);
		if (objectInfo == null || ordinal < 1)
		{
			return null;
		}
		List<VersionInfo> allVersionsDesc = fetchAllVersionsDesc(objectInfo);
		int totalVersions = allVersionsDesc.size();
		if (ordinal > totalVersions)
		{
			return null;
		}
		// An ordinal equal to the total maps to index 0, the newest version. Ordinal 1 maps to the
		// last index, the oldest.
		int descIndex = totalVersions - ordinal;
		return allVersionsDesc.get(descIndex).getVersionId();
	}

	// ---- Map conversion helpers ----

	/**
	 * Builds the field map for a {@link FileVersionInfo} from a {@link VersionInfo}.
	 *
	 * @param authorZuid    owner ZUID for this specific version; -1 when unknown
	 */
	private static Map<String, Object> convertVersionInfoToMap(String zid, long fileId, String objectKey,
															   VersionInfo versionInfo, double versionNumber, long authorZuid)
	{
		// LinkedHashMap keeps insertion order, so the keys appear in the order written below.
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("ZID", zid);
		map.put("FILE_ID", fileId);
		// Holds the numeric object key, such as "1024", not a readable path.
		map.put("DFSFILEPATH", objectKey);
		map.put("FILESIZE", versionInfo.getContentLength() != null ? versionInfo.getContentLength() : -1);
		map.put("BLOCKID", null);
		// The date is converted to epoch milliseconds. A missing date gives -1.
		map.put("CREATEDTIME", versionInfo.getLastModifiedDate() != null ? versionInfo.getLastModifiedDate().getTime() : -1);
		map.put("AUTHOR_ZUID", authorZuid);
		map.put("VERSION", versionNumber);
		map.put("VERSIONID", versionInfo.getVersionId());
		return map;
	}

	/**
	 * Builds the field map for a {@link FileInfo} from an {@link ObjectInfo}.
	 */
	private static Map<String, Object> convertObjectInfoToFileInfoMap(String zid, long fileId, ObjectInfo objectInfo)
	{
		Map<String, Object> map = new LinkedHashMap<>();
		// FILENAME is null when the object was stored without a name or with metadata that could
		// not be parsed.
		String displayName = extractFileName(objectInfo.getAdditionalMetaData());
		map.put("ZID", zid);
		map.put("FILE_ID", fileId);
		map.put("FILEPATH", objectInfo.getObjectKey());
		map.put("FILENAME", displayName);
		map.put("CREATEDTIME", objectInfo.getCreatedAt() != null ? objectInfo.getCreatedAt().getTime() : -1);
		// updatedAt is already a long and is used when positive. Otherwise the created date in
		// milliseconds is used, and -1 if that is also missing.
		map.put("MODIFIEDTIME", objectInfo.getUpdatedAt() > 0 ? objectInfo.getUpdatedAt() : (objectInfo.getCreatedAt() != null ? objectInfo.getCreatedAt().getTime() : -1));
		return map;
	}

	/**
	 * Builds the field map for a {@link DFileInfo} from an {@link ObjectInfo}.
	 */
	private static Map<String, Object> convertObjectInfoToDFileInfoMap(String zid, String filePath, ObjectInfo objectInfo, boolean isEncrypted)
	{
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("ZID", zid);
		// Path-addressed files have no numeric id, so -1 marks the field as not applicable.
		map.put("FILE_ID", -1L);
		map.put("FILEPATH", filePath);
		// Both path fields get the same key, since in these buckets the path is the storage key.
		map.put("DFS_PATH", filePath);
		map.put("FILESIZE", objectInfo.getContentLength() != null ? objectInfo.getContentLength() : -1);
		map.put("BLOCKID", null);
		long updatedAt = objectInfo.getUpdatedAt();
		// Uses the same fallback order as the FileInfo map: updatedAt if positive, then createdAt
		// milliseconds, then -1.
		map.put("MODIFIEDTIME", updatedAt > 0 ? updatedAt : (objectInfo.getCreatedAt() != null ? objectInfo.getCreatedAt().getTime() : -1));
		map.put("IS_ENCRYPTED", isEncrypted);
		return map;
	}
}
