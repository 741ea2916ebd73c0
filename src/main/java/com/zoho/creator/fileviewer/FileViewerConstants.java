/*
 * Holds the shared settings of the file preview feature: extension lists and size ceilings per
 * preview type, JSON and callback key names, status codes and preview engine identifiers. The
 * rebrand lookups and the dev-setup check run once, when the class loads. The static block loads
 * the KMS token from a properties file only when the setup is not on-premise.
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

public class FileViewerConstants
{
    private static final Logger LOGGER=Logger.getLogger(FileViewerConstants.class.getName());
                                    

    /**
     * These lists are public but wrapped in ArrayList, so any code can add or remove entries and
     * every reader sees the change. All entries are lower case and List.contains is
     * case-sensitive, so an extension such as JPG must be lowered before lookup.
     */
    public static final List<String> IMAGEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"jpg","jpeg","png","svg","ttf","bmp","psd", "webp","heic","ai","tiff","tif"}));    

    public static final List<String> VIDEOFORMATS = new ArrayList<>(Arrays.asList(new String[] {"mov","wmv","flv","mpeg","mpg","3gp","3gpp","mp4","m4v","ogv","webm","webmv","avi","vob","mkv","3g2"})); 

    public static final List<String> PDFTYPEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"pdf"})); 

    public static final List<String> DOCTYPEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"docx","doc","rtf","odt","docm","dot","dotm","dotx"})); 

    public static final List<String> PPTTYPEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"pptx","ppt","pps", "ppsx"})); 

    public static final List<String> AUDIOTYPEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"mp3","m4a", "wav", "oga", "ogg", "weba"})); 

    public static final List<String> TEXTTYPEFORMATS = new ArrayList<>(Arrays.asList(new String[] {"1c", "adoc", "ahk", "aj", "al", "ald", "alf", "applescript", "armasm", "as", "asciidoc"
		    , "atom", "au3", "bash", "bat", "bf", "c", "c++", "capnp", "cc", "ceylon", "clj", "cmd", "coffee", "coffeescript", "conf", "cpp", "cr", "cs", "cson",
		    "css", "d", "dart", "delphi", "diff", "dos", "dst", "dust", "elm", "erl", "f90", "f95", "fs", "glsl", "gms", "go", "golo", "gradle", "groovy",
		    "gsh", "gvy", "gy", "h", "h++", "haml", "handlebars", "haxe", "hbs", "hpp", "hs", "hx", "iced", "ini", "irb", "irpf90", "java", "js", "json", "jsp", "lasso", "less",
		    "lisp", "livescript", "log", "ls", "lua", "mak", "md", "mel", "mk", "mkd", "mkdown", "ml", "mli", "mm", "mma", "nb", "nc", "nsi", "nsis", "objc", "oxygene",
		    "pde", "perl", "php", "php3", "php4", "php5", "php6", "pl", "plist", "profile", "prop", "properties", "proto", "py", "rb", "rbw", "rib", "rs", "rsl",
		    "rss", "ruby", "scad", "scala", "scm", "scpt", "scss", "sh", "sql", "ss", "st", "styl", "swift", "tex", "thrift", "ts", "twig", "typescript", "v", "vala", "vb", "vbs",
		    "vim", "xhtml", "xml", "xpath", "xq", "xsl", "zsh", "html", "htm", "txt","ds"})); 

    /**
     * The ceilings are plain numbers: 20971520 is 20 × 1024 × 1024, 1073741824 is 1024³, 52428800
     * is 50 × 1024², 10485760 is 10 × 1024² and 104857600 is 100 × 1024². DOC and TEXT share 10 ×
     * 1024², and PPT and AUDIO share 100 × 1024².
     */
    public static final long MAX_IMAGE_FORMAT = 20971520;

    public static final long MAX_VIDEO_FORMAT = 1073741824;

    public static final long MAX_PDF_FORMAT   = 52428800;

    public static final long MAX_DOC_FORMAT   = 10485760;
    
    public static final long MAX_PPT_FORMAT   = 104857600;
    
    public static final long MAX_AUDIO_FORMAT   = 104857600;
    
    public static final long MAX_TEXT_FORMAT   = 10485760;
    /**
     * Differs from IMAGEFORMATS: gif appears only here, while ttf and ai appear only in
     * IMAGEFORMATS.
     */
    public static final List<String> IMAGECOMPRESSIONFORMATS = new ArrayList<>(Arrays.asList(new String[] {"jpg","jpeg","png","tif","tiff","bmp","psd", "webp","heic","gif","svg"}));
    /**
     * The rebrand lookups and the dev-setup check run once, when the class loads, so later changes
     * to those settings are not picked up. They sit outside the guarded static block, so an
     * exception thrown by them would fail class initialisation.
     */
    public static final String SERVICEIDINPREVIEWENGINE = BusinessUtil.getRebrandValForKey("previewEngineServiceId");
    /**
     * On a dev setup the callback group is the rebranded public server prefix; otherwise it is the
     * literal CREATOR, the same value as SERVICEIDINTHUMBNAILENGINE.
     */
    public static final String PREVIEWENGINECALLBACKGROUP = (PropertiesUtil.StaticResource.getIsDevSetup()) ? BusinessUtil.getRebrandValForKey("creatorpublicserverprefix") : "CREATOR";
    public static final String SERVICEIDINTHUMBNAILENGINE = "CREATOR";
    public static final int SERVICEENCRYPTIONTYPE = 3;
    public static final int MAXIMAGEPREVIEWWIDTH = 10000;
    public static final int MAXIMAGEPREVIEWHEIGHT = 10000;
    
    /**
     * Two key families exist side by side: camelCase keys such as filePath and snake_case keys
     * such as file_path, plus filepath and DFS_PATH. JSON keys are case-sensitive, so each key
     * reaches only data written under exactly the same string. QUALITY and IMAGE_QUALITY share the
     * value quality.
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
     * These use the standard HTTP status code numbers; SIZE_LIMIT_EXCEEDED is 413, the HTTP code
     * for an oversized request body.
     */
    public static final int SUCCESS = 200;
    public static final int FILE_CONVERSION_IN_PROGRESS = 202;
    public static final int NOT_AUTHORIZED = 401;
    public static final int FILE_NOT_AVAILABLE = 404;
    public static final int SIZE_LIMIT_EXCEEDED =  413;
    public static final int METHOD_NOT_SUPPORTED = 415;
    public static final int GENERAL_EXCEPTION = 500;
    public static final int NOT_SUPPORTED = 501;
    public static final String ISCSIGNATURE = "iscsignature";
    public static final String SERVICEID =  "serviceId";
    public static final String AUTHOR =  "author";
    public static final String RESOURCE_ID =  "resource_id";
    public static final String EXTN =  "extn";
    public static final String BLOCK_ID = "block_id";
    public static final String FILE_PATH = "file_path";
    public static final String FILE_SIZE = "file_size";
    public static final String DFS_SERVICE = "dfs_service";
    public static final String FILE_DETAILS = "file_details";
    public static final String IMAGE_DIMENSION = "dimension";
    public static final String IMAGE_FILEPATH = "filepath";
    public static final String IMAGE_QUALITY = "quality";
    public static final String IMAGE_CROP = "crop";
    public static final  String DFS_PATH = "DFS_PATH";
    public static final String FILE_ID = "FILE_ID";
    public static final String ISENCRYPTED = "isEncrypted";
    public static final String ENCRYPTPREVIEW = "encryptPreview";
    public static final String COMPRESSPREVIEW = "compressPreview";
    public static final String ENCRYPTIONDETAILS = "encryptionDetails";
    public static final String ENCRYPTIONTYPE = "type";
    public static final String ENCRYPTIONSERVICE = "service";
    public static final String ENCRYPTIONKMSORGID = "KMSOrgId";
    
    /**
     * Not final: it starts empty and is overwritten only by the static block below. Its
     * declaration must stay above that block, because static initialisers run in textual order and
     * an initialiser placed after the block would reset the loaded token.
     */
    public static String zFS_KMS_TOKEN = "";

    static
    {
        // On-premise setups skip loading, so there the token keeps its initial value.
        if(!ZohoCreatorUtil.IS_ONPREMISE) {

            try
            {
                Properties temp =  CCommon.loadProperties(new File(PropertiesUtil.getConfigDirPath()+File.separator+"zfsear.properties"));
                // A missing key or any load failure is only logged; class loading continues and
                // the token keeps its initial value.
                if(temp.containsKey("zfsear.creator.kmstoken"))
                {
                    zFS_KMS_TOKEN = temp.getProperty("zfsear.creator.kmstoken");
                }
                else {
                    LOGGER.log(Level.SEVERE, "ZFSEAR properties doesnt have the key");
                }
            }
            catch (Exception ex)
            {
                LOGGER.log(Level.SEVERE, "Exception while populating ZFSEAR.properties file", ex);
            }
        }
    }

    
    public enum PREVIEWENGINEDOMAINNAME {
        THUMBNAILGEN,
        PREVIEW,
        INTERNAL
    }
    
    public enum PREVIEWTYPES {
        IMAGE,
        PDF,
        DOC,
        PPT,
        AUDIO,
        VIDEO,
        TEXT
    }
    
    /**
     * Key names for preview engine callbacks. SCOPEID here is scope_id and hides the outer SCOPEID
     * (scopeId) inside this class, so code in the nested class gets the snake_case form unless it
     * qualifies the outer name. SRCFILEPATH has the same value as the outer FILE_PATH.
     */
    public static final class PreviewEngineCallBackConstants {
        public static final String SRCFILEPATH = "file_path";
        public static final String TABLENAME = "table_name";
        public static final String COLUMNNAME = "column_name";
        public static final String RECORDLINKID = "record_link_id";
        public static final String HASPOSTPROCESS = "has_post_process";
        public static final String DFSDETAILS  = "dfs_details";
        public static final String ZID = "zid";
        public static final String SCOPEID = "scope_id";
        public static final String THUMBNAILPATH = "thumbnail_path";
        public static final String THUMBNAILKEY = "thumbnail_key";
        public static final String MODIFIEDPATH = "modified_path"; 
        public static final String CREATORMODULE = "module"; 
        public static final String FORMSLIVE = "forms_live"; 
    }
}
