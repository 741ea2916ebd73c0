/*
 * Holds shared constants for the local file store: map keys that ZLocalFileApi reads from handler
 * results and writes into FileInfo maps, a block size limit, and log and error message texts.
 * Messages with {0}, {1} placeholders are filled by java.util.logging from the Object[] passed to
 * Logger.log. The [DLOCALFILE] and [ZLOCALFILE] prefixes mark which layer wrote a log line.
 */
package com.zoho.creator.filesystem.lfs;

public class LocalFilesSystemConstants {

	/**
	 * Kept as a boxed Long, so comparing it with other Long values needs equals or unboxing rather
	 * than ==.
	 */
	public static final Long MAXBLOCKSIZE = 30L;

	/**
	 * Key values must match the keys the database handler uses. addFile in ZLocalFileApi reads its
	 * result with the literals "FILE_ID", "BLOCKID" and "VERSIONID", which equal FILEID, BLOCKID
	 * and VERSIONID, so changing a value here would not change those reads.
	 */
	public static final String FILEID = "FILE_ID";
	public static final String BLOCKID = "BLOCKID";
	public static final String NAME = "NAME";
	public static final String VERSION = "VERSION";
	public static final String EXTENSION = "EXTENSION";
	public static final String FILEPATH = "FILEPATH";
	public static final String DFSFILEPATH = "DFSFILEPATH";
	/**
	 * FILENAME and FILEPATH key the FileInfo map built in getFileDetails, while NAME keys the
	 * handler's record, so the same file name travels under two different keys.
	 */
	public static final String FILENAME = "FILENAME";
	public static final String VERSIONID = "VERSIONID";
	public static final String FILESIZE = "FILESIZE";
	public static final String MODIFIEDTIME = "MODIFIEDTIME";
	public static final String ZID = "ZID";
	public static final String SERVICENAME = "CREATOR";
	public static final String DFSPATH = "DFS_PATH";
	
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final String AUTHORZUID = "AUTHOR_ZUID";
	public static final String ENCRYPTEDTYPE = "ENCRYPTEDTYPE";
    public static final String IS_ENCRYPTED = "IS_ENCRYPTED";


	/**
	 * Each numbered placeholder is replaced by the argument at that position in the Object[] given
	 * to Logger.log, so {0} takes the first one; an index with no matching argument is left in the
	 * output as literal text.
	 */
	public static final String BLOCK_FETCH_READ_MESSAGE = "fetching latest block id: {0}";
	/**
	 * Plain texts without placeholders, usable as exception messages.
	 */
	public static final String FILE_NOT_FOUND ="File Not Found!";
	public static final String FILE_ALREADY_EXIST  = "File Already Exists";

	public static final String DFILE_ADD_MESSAGE = "[DLOCALFILE]adding block ID ";
	public static final String DFILE_ACCESS_MESSAGE = "[DLOCALFILE] given File id : {0}";
	public static final String DFILE_LOCATION_ACCESS_MESSAGE="[DLOCALFILE] given File path : {0}, computed {1}";
	public static final String DFILE_PATH_ACCESS_MESSAGE = "[DLOCALFILE] Given File Path : {0}";
	public static final String DFILE_PATH_DELETE_MESSAGE ="[DLOCALFILE] deleted File Path : {0}";
	public static final String DFILE_PATH_BLOCK_MESSAGE="[DLOCALFILE] details File Path : {0}, blockId {1}";
	public static final String DFILE_COPY_SOURCE_MESSAGE = "[DLOCALFILE] Given Source File Path : {0} Computed Source File Path : {1}";
	public static final String DFILE_COPY_DEST_MESSAGE = "[DLOCALFILE] Given Destination File Path : {0} Computed Destination File Path : {1}";
	public static final String DFILE_EXIST_MESSAGE="[DLOCALFILE] [FILE ALREADY EXISTS] Given Source File Path : {0} Computed Source File Path : {1}";
	public static final String DFILE_CREATE_MESSAGE="[DLOCALFILE] [NEW FILE ADDED] Given Source File Path : {0} Computed Source File Path : {1}";

	public static final String ZFILE_ACCESS_DETAIL_MESSAGE = "[ZLOCALFILE] Given File Id : {0}";
	public static final String ZFILE_ADD_DETAILS = "[ZLOCALFILE] Given File name : {0} extension : {1} , index changes {2}, zuid {3}";
	public static final String ZFILE_ADD_SUCCESS_DETAILS = "[ZLOCALFILE] file Id of added file: {0}";
	public static final String ZFILE_VERSION_ACCESS_DETAIL_MESSAGE = "[ZLOCALFILE] Given File Id : {0} version : {1}";
	public static final String ZVERSION_ADD_MESSAGE = "[ZLOCALFILE] adding new version for fileId: {0}, authorID: {2} with version: {3}";
	public static final String ZVERSION_LATEST_ACCESS_MESSAGE = "[ZLOCALFILE] fetching top most version:";
	public static final String ZFILE_DELETE_MESSAGE = "[ZLOCALFILE] deleting fileId: {0}";
	public static final String ZFILE_VERSION_DELETE_MESSAGE = "[ZLOCALFILE] deleted fileId: {0}, with filepath: {1}";
	public static final String ZFILE_PATH_DELETE_MESSAGE = "[ZLOCALFILE] deleted file with filepath: {1}";
	public static final String ZFILE_VERSION_INFO_ACCESS_MESSAGE = "[ZLOCALFILE] fetching file version info successfull.";
	public static final String ZFILE_VERSION_INFO_MESSAGE = "[ZLOCALFILE] fetching file version info for fileid: {0}, startrange: {1}, limit: {3}";

	/**
	 * Error texts; those ending in ": " read as prefixes to which a value is appended.
	 */
	public static final String BLOCK_ADD_ERROR = "Error while adding a new block";
	public static final String BLOCK_FETCH_FAILURE = "Failed while fetching latest block id details: ";
	public static final String INVALID_FILE_PATH = "Invalid File Path : ";
	public static final String DFILE_FETCH_ERROR = "[DLOCALFILE] Error While fetching details Of File.";
	public static final String DFILE_ADD_ERROR = "[DLOCALFILE] Error While adding file.";
	public static final String DFILE_DELETE_ERROR = "[DLOCALFILE] Error While deleting file.";

	/**
	 * ZFILE_NOT_FOUND_DETAIL_MESSAGE takes two values, while the others carry no placeholders.
	 */
	public static final String ZFILE_NOT_FOUND_EXCEPTION = "[ZLOCALFILE] No file found for provided file Id";
	public static final String ZFILE_NOT_FOUND_DETAIL_MESSAGE = "[ZLOCALFILE] Error Fetching Details : {0}, {1}";
	public static final String ZVERSION_LATEST_READ_FAILURE_MESSAGE = "[ZLOCALFILE] Failed while fetching details for file ID's latest version: {0}";
	public static final String ZFILE_ADD_EXCEPTION = "[ZLOCALFILE] Exception while adding file record";
	/**
	 * ZFILE_DELETE_EXCEPTION is logged through Logger.log(Level, String, Throwable), which takes
	 * no parameters, so the text appears as written with the caught exception attached.
	 */
	public static final String ZFILE_DELETE_EXCEPTION = "[ZLOCALFILE] Exception while deleting file";
	public static final String ZFILE_DELETE_ERROR_MESSAGE = "[ZLOCALFILE] Error occured while deleting the file with FILE ID: {0}";

}
