/*
 * Holds the shared constants for file preview: extension lists that sort a file into a preview
 * type, a byte limit per type, JSON keys, and status codes that reuse HTTP numbers. A static block
 * runs once when the class loads and, outside on-premise setups, fills zFS_KMS_TOKEN from
 * zfsear.properties in the config directory. If that file can't be read or lacks the key, the
 * token keeps its initial value and the problem is only logged.
 */
package com.zoho.creator.fileviewer;

import com.zoho.commons.util.CommonUtil;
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
	
	private static final Logger LOGGER = Logger.getLogger(FileViewerConstants.class.getName());

	/**
	 * The extension lists are mutable ArrayLists shared by every caller, so adding to one changes
	 * it for the whole process. Their entries are lower-case names without the dot.
	 */
	public static final List<String> IMAGEFORMATS = new ArrayList<String>(Arrays.asList("jpg","jpeg","png","svg", "ttf", "bmp", "psd", "webp","heic", "ai"));
	public static final List<String> VIDEOFORMATS = new ArrayList<String>(Arrays.asList("mov", "wmv", "flv", "mpeg", "mpg", "3gp", "3gpp", "mp4", "m4v", "ogv", "webm", "webmv","avi", "vob","mkv" , "3g2"));
	public static final List<String> PDFTYPEFORMATS = new ArrayList<String>(Arrays.asList("tiff", "tif", "pdf"));
	public static final List<String> DOCTYPEFORMATS = new ArrayList<String>(Arrays.asList("docx", "doc", "rtf", "odt", "docm", "dot", "dotm", "dotx"));
	public static final List<String> PPTTYPEFORMATS = new ArrayList<String>(Arrays.asList("pptx", "ppt", "pps", "ppsx"));
	public static final List<String> AUDIOTYPEFORMATS = new ArrayList<String>(Arrays.asList("mp3", "m4a", "wav", "oga", "ogg", "weba"));
	public static final List<String> TEXTTYPEFORMATS = new ArrayList<String>(Arrays.asList("1c", "adoc", "ahk", "aj", "al", "ald", "alf", "applescript", "armasm", "as", "asciidoc", "atom", "au3", "bash", "bat", "bf", "c", "c++", "capnp", "cc", "ceylon", "clj", "cmd", "coffee", "coffeescript", "conf", "cpp", "cr", "cs", "cson", "css", "d", "dart", "delphi", "diff", "dos", "dst", "dust", "elm", "erl", "f90", "f95", "fs", "glsl", "gms", "go", "golo", "gradle", "groovy", "gsh", "gvy", "gy", "h", "h++", "haml", "handlebars", "haxe", "hbs", "hpp", "hs", "hx", "iced", "ini", "irb", "irpf90", "java", "js", "json", "jsp", "lasso", "less", "lisp", "livescript", "log", "ls", "lua", "mak", "md", "mel", "mk", "mkd", "mkdown", "ml", "mli", "mm", "mma", "nb", "nc", "nsi", "nsis", "objc", "oxygene", "pde", "perl", "php", "php3", "php4", "php5", "php6", "pl", "plist", "profile", "prop", "properties", "proto", "py", "rb", "rbw", "rib", "rs", "rsl", "rss", "ruby", "scad", "scala", "scm", "scpt", "scss", "sh", "sql", "ss", "st", "styl", "swift", "tex", "thrift", "ts", "twig", "typescript", "v", "vala", "vb", "vbs", "vim", "xhtml", "xml", "xpath", "xq", "xsl", "zsh", "html", "htm","txt", "ds")); //No I18n
	
	
/**
 * Byte limits use binary megabytes: 20971520 is 20 × 1024 × 1024, and 1073741824 is 1024 ×
 * 1048576.
 */
public static final long MAX_IMAGE_FORMAT  = 20971520;  //  20MB
public static final long MAX_VIDEO_FORMAT  = 1073741824;  //  1GB
public static final long MAX_PDF_FORMAT    = 52428800;  //  50MB
public static final long MAX_DOC_FORMAT    = 10485760;  //  10MB
/**
 * PPT and audio share one limit, 104857600 = 100 × 1048576.
 */
public static final long MAX_PPT_FORMAT    = 104857600; //  100MB
public static final long MAX_AUDIO_FORMAT  = 104857600; //  100MB
public static final long MAX_TEXT_FORMAT   = 10485760;  //  10MB
	
	public static final String PRODUCERTOPIC = "CreatorPreviewEngineEvents"; //NO I18N
	public static final String SERVICEIDINPREVIEWENGINE = "CREATOR"; //NO I18N
	public static final int MAXIMAGEPREVIEWWIDTH = 10000;
	public static final int MAXIMAGEPREVIEWHEIGHT = 10000;
	
	/**
	 * JSON key names. Their case varies (scopeId against scopename, Owner against previewdomain),
	 * and JSON lookups match case exactly, so use the constants rather than retyping the strings.
	 */
	public static final String SCOPEID = "scopeId";
	public static final String SCOPENAME = "scopename";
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
	public static final String PREVIEW_DOMAIN="previewdomain";
	public static final String PREVIEW_STATUS_CODE = "previewstatuscode";
	public static final String CODE = "code";
	public static final String PREVIEW = "Preview";
	public static final String FORCE_REGENERATE = "forceRegenerate";
	public static final String OWNER = "Owner";
	public static final String IS_AUTHORIZED = "IsAuthorized";
	public static final String IS_VALID_DOMAIN = "IsValidDomain";
	public static final String DISABLE_XFRAME_OPTIONS = "DisableXFrameOptions";

	/**
	 * Status codes borrow HTTP numbers. FileViewer.getPreviewStatusCode prints them as plain text
	 * and reports 404 as 202.
	 */
	public static final int SUCCESS = 200;
	public static final int FILE_CONVERSION_IN_PROGRESS = 202;
	public static final int NOT_AUTHORIZED = 401;
	public static final int FILE_NOT_AVAILABLE = 404;
	public static final int SIZE_LIMIT_EXCEEDED = 413;
	public static final int GENERAL_EXCEPTION = 500;
	public static final int NOT_SUPPORTED = 501;
	/**
	 * Set at most once, by the static block below. It keeps its initial value on premise or when
	 * loading fails, and because it is not final, other code can still reassign it.
	 */
	public static String zFS_KMS_TOKEN ="";

	/**
	 * One preview category per extension list above, seven of each.
	 */
	public static enum PREVIEWTYPES {IMAGE,PDF,DOC,PPT,AUDIO,VIDEO,TEXT};
	
	static{
		// On-premise setups skip the properties file entirely.
		if (!ZohoCreatorUtil.IS_ONPREMISE) {
			try {
				// Any failure while loading, such as a missing file, is caught and logged, so
				// class loading still succeeds.
				Properties temp = CommonUtil.loadProperties(new File(PropertiesUtil.getConfigDirPath()+ File.separator + "zfsear.properties"));
				// A file without the key leaves the token unchanged and logs at SEVERE.
				if (temp.containsKey("zfsear.creator.kmstoken")) {
					zFS_KMS_TOKEN = temp.getProperty("zfsear.creator.kmstoken");
				} else {
					LOGGER.log(Level.SEVERE,"ZFSEAR properties doesnt have the key");
				}
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while populating ZFSEAR.properties file", ex);
			}
		}
	}
}
