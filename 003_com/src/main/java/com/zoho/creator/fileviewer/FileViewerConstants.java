/*
 * Holds the fixed values shared by the file preview code: per-type extension lists with matching
 * byte size limits, request and JSON key names, numeric status codes, preview engine identifiers
 * and callback payload keys. Most values are literals; the engine service id, callback topic and
 * callback group are looked up through BusinessUtil when the class is first loaded, and a static
 * block then loads the KMS token from zfsear.properties outside on-premise installations.
 */
package com.zoho.creator.fileviewer;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileViewerConstants {
	
	private static final Logger LOGGER = java.util.logging.Logger.getLogger(FileViewerConstants.class.getName());
	
	/**
	 * Extensions are stored lower case and without a dot; each list is a mutable ArrayList behind
	 * a final reference, so any change to its contents is seen by every user of the constant.
	 */
	public static final List<String> IMAGEFORMATS = new ArrayList<String>(
			Arrays.asList("jpg", "jpeg", "png", "svg", "ttf", "bmp", "psd", "webp", "heic", "ai", "tiff" , "tif"));

	public static final List<String> VIDEOFORMATS = new ArrayList<String>(Arrays.asList("mov", "wmv", "flv", "mpeg",
			"mpg", "3gp", "3gpp", "mp4", "m4v", "ogv", "webm", "webmv", "avi", "vob", "mkv", "3g2"));

	public static final List<String> PDFTYPEFORMATS = new ArrayList<String>(Arrays.asList("pdf"));

	public static final List<String> DOCTYPEFORMATS = new ArrayList<String>(
			Arrays.asList("docx", "doc", "rtf", "odt", "docm", "dot", "dotm", "dotx"));

	public static final List<String> PPTTYPEFORMATS = new ArrayList<String>(Arrays.asList("pptx", "ppt", "pps", "ppsx"));

	public static final List<String> AUDIOTYPEFORMATS = new ArrayList<String>(
			Arrays.asList("mp3", "m4a", "wav", "oga", "ogg", "weba"));

	public static final List<String> TEXTTYPEFORMATS = new ArrayList<String>(Arrays.asList("1c", "adoc", "ahk", "aj",
			"al", "ald", "alf", "applescript", "armasm", "as", "asciidoc", "atom", "au3", "bash", "bat", "bf", "c",
			"c++", "capnp", "cc", "ceylon", "clj", "cmd", "coffee", "coffeescript", "conf", "cpp", "cr", "cs", "cson",
			"css", "d", "dart", "delphi", "diff", "dos", "dst", "dust", "elm", "erl", "f90", "f95", "fs", "glsl", "gms",
			"go", "golo", "gradle", "groovy", "gsh", "gvy", "gy", "h", "h++", "haml", "handlebars", "haxe", "hbs",
			"hpp", "hs", "hx", "iced", "ini", "irb", "irpf90", "java", "js", "json", "jsp", "lasso", "less", "lisp",
			"livescript", "log", "ls", "lua", "mak", "md", "mel", "mk", "mkd", "mkdown", "ml", "mli", "mm", "mma", "nb",
			"nc", "nsi", "nsis", "objc", "oxygene", "pde", "perl", "php", "php3", "php4", "php5", "php6", "pl", "plist",
			"profile", "prop", "properties", "proto", "py", "rb", "rbw", "rib", "rs", "rsl", "rss", "ruby", "scad",
			"scala", "scm", "scpt", "scss", "sh", "sql", "ss", "st", "styl", "swift", "tex", "thrift", "ts", "twig",
			"typescript", "v", "vala", "vb", "vbs", "vim", "xhtml", "xml", "xpath", "xq", "xsl", "zsh", "html", "htm",
			"txt", "ds"));

	// In Bytes
	public static final long MAX_IMAGE_FORMAT = 20 * 1024 * 1024;
	/**
	 * 1024 * 1024 * 1024 is evaluated in int arithmetic and equals 1,073,741,824 (1 GiB), below
	 * Integer.MAX_VALUE, so it does not overflow before widening to long; a larger int product
	 * here would.
	 */
	public static final long MAX_VIDEO_FORMAT = 1024 * 1024 * 1024;
	/**
	 * Worked values: PDF 52,428,800 bytes (50 MiB), doc and text 10,485,760 (10 MiB), PPT and
	 * audio 104,857,600 (100 MiB), image 20,971,520 (20 MiB).
	 */
	public static final long MAX_PDF_FORMAT = 50 * 1024 * 1024;
	public static final long MAX_DOC_FORMAT = 10 * 1024 * 1024;
	public static final long MAX_PPT_FORMAT = 100 * 1024 * 1024;
	public static final long MAX_AUDIO_FORMAT = 100 * 1024 * 1024;
	public static final long MAX_TEXT_FORMAT = 10 * 1024 * 1024;

	/**
	 * Overlaps IMAGEFORMATS but is not the same set: gif appears only here, while ttf and ai
	 * appear only in the preview list.
	 */
	public static final List<String> IMAGECOMPRESSIONFORMATS = new ArrayList<String>(Arrays.asList("jpg", "jpeg", "png",
			"tif", "tiff", "bmp", "psd", "webp", "heic", "gif", "svg"));

	public static final String PRODUCERTOPIC = "CreatorPreviewEngineEvents";
	
	/**
	 * Resolved once at class initialisation through BusinessUtil, so a later change to the rebrand
	 * value is not picked up by this field.
	 */
	public static final String SERVICEIDINPREVIEWENGINE = BusinessUtil.getRebrandValForKey("previewEngineServiceId");

	public static final String PREVIEWENGINECALLBACKTOPIC = BusinessUtil.getRebrandValForKey("previewEngineCallbackTopic");

	/**
	 * On a dev setup the callback group comes from the creatorpublicserverprefix rebrand value;
	 * everywhere else it is the literal CREATOR.
	 */
	public static final String PREVIEWENGINECALLBACKGROUP = (PropertiesUtil.StaticResource.getIsDevSetup())? BusinessUtil.getRebrandValForKey("creatorpublicserverprefix") : "CREATOR";

	public static final String SERVICEIDINTHUMBNAILENGINE = "CREATOR";

	public static final int SERVICEENCRYPTIONTYPE = 3;

	public static final int MAXIMAGEPREVIEWWIDTH = 10000;
	public static final int MAXIMAGEPREVIEWHEIGHT = 10000;

	public static final String SCOPEID = "scopeId";

	public static final String SCOPENAME = "scopename";

	/**
	 * Request parameter read by FileViewer.getFileViewerDetails; note the camel-case key, unlike
	 * IMAGE_FILEPATH, which is all lower case.
	 */
	public static final String FILEPATH = "filePath";

	public static final String FILEID = "fileId";

	public static final String BLOCKID = "blockId";

	public static final String FILESIZE = "fileSize";

	public static final String MAXSIZE = "maxallowedfilesize";

	public static final String FILETYPE = "fileType";

	public static final String DFSPATH = "dfsPath";

	public static final String THUMBNAILARRAY = "thumbnailArray";

	public static final String PREVIEWARRAY = "previewArray";

	public static final String THUMBNAILWIDTH = "thumbnailWidth";

	public static final String THUMBNAILHEIGHT = "thumbnailHeight";

	public static final String PREVIEWWIDTH = "previewWidth";

	public static final String PREVIEWHEIGHT = "previewHeight";

	public static final String CROPTYPE = "cropType";

	public static final String QUALITY = "quality";

	public static final String GENERATETHUMBNAIL = "generateThumbnail";

	public static final String GENERATEPREVIEW = "generatePreview";

	public static final String ISCOMPRESSED = "isCompressed";

	public static final String ISENCRYPTEDFILE = "isEncryptedFile";

	public static final String EXTRAPARAMSMAP = "extraParamsMap";
	
	public static final String PREVIEW_DOMAIN = "previewdomain";
	
	public static final String PREVIEW_STATUS_CODE = "previewstatuscode";
	
	public static final String CODE = "code";
	
	public static final String PREVIEW = "Preview";

	public static final String FORCE_REGENERATE = "forceRegenerate";

	public static final String OWNER = "Owner";
	public static final String IS_AUTHORIZED = "IsAuthorized";

	public static final String IS_VALID_DOMAIN = "IsValidDomain";

	public static final String DISABLE_XFRAME_OPTIONS = "DisableXFrameOptions";

	/**
	 * Status codes reuse the standard HTTP numbers: 200 OK, 202 Accepted, 401 Unauthorized, 404
	 * Not Found, 413 Payload Too Large, 500 Internal Server Error and 501 Not Implemented.
	 */
	public static final int SUCCESS = 200;

	public static final int FILE_CONVERSION_IN_PROGRESS = 202;

	public static final int NOT_AUTHORIZED = 401;

	public static final int FILE_NOT_AVAILABLE = 404;

	public static final int SIZE_LIMIT_EXCEEDED = 413;

	public static final int GENERAL_EXCEPTION = 500;

	public static final int NOT_SUPPORTED = 501;
	
	public static final String ISCSIGNATURE = "iscsignature";
	
	public static final String SERVICEID = "serviceId";
	
	public static final String AUTHOR = "author";
	
	public static final String RESOURCE_ID = "resource_id";
	
	public static final String EXTN = "extn";
	
	public static final String BLOCK_ID = "block_id";
	
	public static final String FILE_PATH = "file_path";
	
	public static final String FILE_SIZE = "file_size";
	
	public static final String DFS_SERVICE = "dfs_service";
	
	public static final String FILE_DETAILS = "file_details";
	
	public static final String IMAGE_DIMENSION = "dimension";
	
	public static final String IMAGE_FILEPATH = "filepath";
	
	/**
	 * Same string as QUALITY, so both constants address the same key.
	 */
	public static final String IMAGE_QUALITY = "quality";
	
	public static final String IMAGE_CROP = "crop";
	
	public static final String DFS_PATH = "DFS_PATH";
	
	public static final String FILE_ID = "FILE_ID";
	
	public static final String ISENCRYPTED = "isEncrypted";
	public static final String ENCRYPTPREVIEW = "encryptPreview";
	public static final String COMPRESSPREVIEW = "compressPreview";
	public static final String ENCRYPTIONDETAILS = "encryptionDetails";
	public static final String ENCRYPTIONTYPE = "type";
	public static final String ENCRYPTIONSERVICE = "service";
	public static final String ENCRYPTIONKMSORGID = "KMSOrgId";
	/**
	 * Not final: it starts with its literal value and is overwritten only by the static block
	 * below, and only when the token key is present.
	 */
	public static String zFS_KMS_TOKEN = "";
	
	static {
		// Runs only off-premise; on-premise installations keep the initial token value. Any
		// failure while loading is logged and swallowed, so class initialisation, and with it
		// every constant here, still succeeds.
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			try {
				// The properties file is looked up by name directly under the configured config
				// directory.
				Properties temp = CCommon.loadProperties(new File(PropertiesUtil.getConfigDirPath()+File.separator+"zfsear.properties"));
				if(temp.containsKey("zfsear.creator.kmstoken")) {
					zFS_KMS_TOKEN = temp.getProperty("zfsear.creator.kmstoken");
				}
				else {
					LOGGER.log(Level.SEVERE,"ZFSEAR properties doesnt have the key");
				}
					
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE,"Exception while populating ZFSEAR.properties file", ex);
			}
		}
	};

	/**
	 * Key names for the preview engine callback payload, in snake case; SCOPEID here is scope_id,
	 * distinct from the outer scopeId, and SRCFILEPATH equals the outer FILE_PATH.
	 */
	public static final class PreviewEngineCallBackConstants {
		public static final String SRCFILEPATH = "file_path";

		public static final String TABLENAME = "table_name";

		public static final String COLUMNNAME = "column_name";

		public static final String RECORDLINKID = "record_link_id";

		public static final String DFSDETAILS = "dfs_details";

		public static final String ZID = "zid";

		public static final String SCOPEID = "scope_id";

		public static final String THUMBNAILPATH = "thumbnail_path";

		public static final String THUMBNAILKEY = "thumbnail_key";

		public static final String MODIFIEDPATH = "modified_path";

		public static final String CREATORMODULE = "module";

		public static final String FORMSLIVE = "forms_live";
	}

	/**
	 * One constant per extension list and size limit above, matched by name.
	 */
	public enum PREVIEWTYPES {
		IMAGE, PDF, DOC, PPT, AUDIO, VIDEO, TEXT
	};

	/**
	 * FileViewer passes PREVIEW when asking FileViewerUtil for the preview engine domain.
	 */
	public enum PREVIEWENGINEDOMAINNAME {
		THUMBNAILGEN, PREVIEW, INTERNAL
	}

}
