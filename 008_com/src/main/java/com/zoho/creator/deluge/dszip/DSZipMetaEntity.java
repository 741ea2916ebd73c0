/*
 * Holds the contents of one metadata zip while it is read or written: texts and bytes keyed by
 * file name, canvas streams grouped by report, widget streams and metadata, and property texts.
 * The statics describe entry paths in two forms. The templates are built with File.separator, and
 * canvasPath and widgetPath name entries when writing. The compiled patterns use a separator that
 * accepts either slash and classify entries when reading. The getters return the live collections,
 * which callers fill in place.
 */
package com.zoho.creator.deluge.dszip;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DSZipMetaEntity{
	
	private String zipVersion = "1.0";
	/**
	 * File Extension for the META DS ZIP
	 */
	public static final String FILE_EXTN = ".dszip";
	
	/**
	 * File paths that can be recognised in the ZIP
	 */	
	public static String dsPath = "DS"+File.separator+"(.)*.ds";
	public static String propsPath = "Properties"+File.separator+"(.)*.properties";
	public static String filesPath = "MetaFiles"+File.separator+"(.)*.[jpg|jepg|png|txt]{1}";
	/**
	 * The writer replaces the named-group text literally, so it must stay identical to the text in
	 * those replace calls.
	 */
	public static String canvasPath = "Resource"+File.separator+"Application"+File.separator+"report"+File.separator+"(?<ReportName>.*)"+File.separator+"layout"+File.separator+"canvas"+File.separator+"(?<CanvasName>.*).json";
	public static String widgetPath = "Resource"+File.separator+"Application"+File.separator+"Widgets"+File.separator+"(?<widgetFile>.*)";
	public static String patchesPath = "Patches\\"+File.separator+"(.)*.[json|xml]{1}";
	public static String metaInfoJSONPath = "MetaInfo"+File.separator+"(.)*.[txt|json|xml]{1}";
	/**
	 * Name to be given to the metadata zip
	 */
	private String dsZipMetaFileName;
	
	/**
	 * REGEX for the zip paths
	 */
	public static String zdsFileSeparator = "(\\/|\\\\)";	
	/**
	 * Each pattern starts with any prefix and a separator, so a match needs a folder above the
	 * named one. Callers use find, which matches anywhere in the name. The either-slash separator
	 * is also used alone as a split regex and as the reader's starting prefix.
	 */
	public static final Pattern DS_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"DS"+DSZipMetaEntity.zdsFileSeparator+"(.)*.ds");
	public static final Pattern PROPERTIES_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"Properties"+DSZipMetaEntity.zdsFileSeparator+"(.)*.properties");
	public static final Pattern FILES_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"MetaFiles"+DSZipMetaEntity.zdsFileSeparator+"(.)*\\.(jpg|jpeg|jepg|png|txt)");
	/**
	 * The groups are greedy, so with extra folders ReportName takes everything up to the last
	 * layout/canvas part.
	 */
	public static final Pattern CANVAS_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"Resource"+DSZipMetaEntity.zdsFileSeparator+"Application"+DSZipMetaEntity.zdsFileSeparator+"report"+DSZipMetaEntity.zdsFileSeparator+"(?<ReportName>.*)"+DSZipMetaEntity.zdsFileSeparator+"layout"+DSZipMetaEntity.zdsFileSeparator+"canvas"+DSZipMetaEntity.zdsFileSeparator+"(?<CanvasName>.*).json");
	public static final Pattern WIDGET_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"Resource"+DSZipMetaEntity.zdsFileSeparator+"Application"+DSZipMetaEntity.zdsFileSeparator+"Widgets"+DSZipMetaEntity.zdsFileSeparator+"(?<widgetFile>.*)");
	public static final Pattern PATCHES_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"Patches"+DSZipMetaEntity.zdsFileSeparator+"(.)*.[json|xml]{1}");
	public static final Pattern META_INFO_JSON_PATTERN_REGEX = Pattern.compile("(.)*"+DSZipMetaEntity.zdsFileSeparator+"MetaInfo"+DSZipMetaEntity.zdsFileSeparator+"(.)*.[txt|json|xml]{1}");
	
	
	/**
	 * Map to store the DS files and values
	 */
	private Hashtable<String,String> dsMetaString = new Hashtable<String,String>();
	/**
	 * Bytes of meta files by file name. Like the DS map, this is a Hashtable, which throws on a
	 * null key or value.
	 */
	private Hashtable<String,byte[]> files = new Hashtable<String,byte[]>();
	private Hashtable<String, String> patches = new Hashtable<String, String>();
	
	/**
	 * Report name, then canvas name, then layout stream; the writer reads each stream to its end.
	 */
	private HashMap<String, HashMap<String, InputStream>> canvasResources = new HashMap<String, HashMap<String, InputStream>>();
	/**
	 * Set by the reader for any widget entry, and tested by the writer before it writes widget
	 * entries. The test unboxes the value, so it must not be set to null.
	 */
	private Boolean hasWidgets = Boolean.FALSE;
	
	
	public void setWidgetMap(HashMap<String, InputStream> widgetMap) {
		this.widgetMap = widgetMap;
	}


	public HashMap<String,InputStream> getWidgetMap() {
		return widgetMap;
	}


	public void setWidgetJSON(JSONObject widgetJSON) {
		this.widgetJSON = widgetJSON;
	}
	
	public JSONObject getWidgetJSON() {
		return widgetJSON;
	}


	/**
	 * Widget name, without the .zip suffix, mapped to that widget's zip bytes.
	 */
	HashMap<String,InputStream> widgetMap = new HashMap<String, InputStream>();
	
	
	/**
	 * Written as widgetmeta.json whenever hasWidgets is true, even while it is still the empty
	 * default; the writer reads this field directly.
	 */
	JSONObject widgetJSON = new JSONObject();
	

	public HashMap<String, HashMap<String, InputStream>> getCanvasResources() {
		return canvasResources;
	}

	public void setCanvasResources(HashMap<String, HashMap<String, InputStream>> canvasResources) {
		this.canvasResources = canvasResources;
	}
	
	/**
	 * Map for the Properties files
	 */
	private Properties appProps = new Properties();
	
	/**
	 * Null until set; the writer skips it when null or empty.
	 */
	private String metaInfoEntity = null;
	
	public Hashtable<String, String> getDsMetaString() {
		return dsMetaString;
	}
	
	public Hashtable<String,byte[]> getFiles() {
		return files;
	}
	
	/**
	 * Keys are file names and values are whole file texts, not parsed settings.
	 */
	public Properties getAppProps() {
		return appProps;
	}
	
	public void setDsMetaString(Hashtable<String, String> dsMetaString) {
		this.dsMetaString = dsMetaString;
	}

	public void setFiles(Hashtable<String,byte[]> files) {
		this.files = files;
	}
	
	public void setAppProps(Properties appProps) {
		this.appProps = appProps;
	}
	
	public Hashtable<String, String> getPatches() {
		return patches;
	}

	public void setPatches(Hashtable<String, String> patches) {
		this.patches = patches;
	}

	public String getMetaInfoEntity() {
		return metaInfoEntity;
	}

	public void setMetaInfoEntity(String metaInfoEntity) {
		this.metaInfoEntity = metaInfoEntity;
	}
	
	public void setDsZipMetaFileName(String fileName) {
		this.dsZipMetaFileName = fileName;
	}
	
	/**
	 * The reader leaves this unset; the writer puts this name and a separator before every entry
	 * path.
	 */
	public String getDsZipMetaFileName() {
		return dsZipMetaFileName;
	}


	public Boolean getHasWidgets() {
		return hasWidgets;
	}


	public void setHasWidgets(Boolean hasWidgets) {
		this.hasWidgets = hasWidgets;
	}
}
