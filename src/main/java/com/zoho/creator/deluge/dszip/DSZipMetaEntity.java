/*
 * Holds the parsed contents of a .dszip archive in memory and supplies regular expressions that
 * sort archive entry paths into DS scripts, properties, meta files, report canvases, widgets,
 * extension widgets, patches and meta info. Callers match an entry path against a pattern, then
 * store its content through the matching accessor. Getters return the live collections, so callers
 * can add entries in place, while setters replace a collection wholesale.
 */
package com.zoho.creator.deluge.dszip;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DSZipMetaEntity {
	private String zipVersion = "1.0";
	public final static String FILE_EXTN = ".dszip";
	/**
	 * Relative path patterns joined with the running platform's File.separator, so their text
	 * differs between systems; the compiled patterns below accept either slash instead.
	 */
	public static String dsPath = "DS"+File.separator+"(.)*.ds";	
	public static String propsPath = "Properties"+File.separator+"(.)*.properties";	
	public static String filesPath = "MetaFiles"+File.separator+"(.)*.[jpg|jepg|png|txt]{1}";
	public static String canvasPath = "Resource"+File.separator+"Application"+File.separator+"report"+File.separator+"(?<ReportName>.*)"+File.separator+"layout"+File.separator+"canvas"+File.separator+"(?<CanvasName>.*).json";
	public static String widgetPath = "Resource"+File.separator+"Application"+File.separator+"Widgets"+File.separator+"(?<widgetFile>.*)";
	public static String extensionPath = "Resource"+File.separator+"Application"+File.separator+"Extension"+File.separator + "Widgets" + File.separator + "(?<extensionWidgetFile>.*)";
	public static String patchesPath = "Patches\\"+File.separator+"(.)*.[json|xml]{1}";
	public static String metaInfoJSONPath = "MetaInfo"+File.separator+"(.)*.[txt|json|xml]{1}";
	
	public String dsZipMetaFileName;
	/**
	 * Matches a forward slash or a backslash, so the compiled patterns classify entry paths
	 * written with either separator.
	 */
	public static String zdsFileSeparator = "(\\/|\\\\)";
	/**
	 * Each compiled pattern begins with any prefix followed by a separator, so under a full-string
	 * match a path needs a leading folder: "App/DS/main.ds" matches, while "DS/main.ds" does not.
	 */
	public static final Pattern DS_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"DS"+zdsFileSeparator+"(.)*.ds");
	public static final Pattern PROPERTIES_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"Properties"+zdsFileSeparator+"(.)*.properties");
	public static final Pattern FILES_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"MetaFiles"+zdsFileSeparator+"(.)*\\.(jpg|jpeg|jepg|png|txt)");
	/**
	 * For "App/Resource/Application/report/Orders/layout/canvas/main.json", ReportName captures
	 * Orders and CanvasName captures main.
	 */
	public static final Pattern CANVAS_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"Resource"+zdsFileSeparator+"Application"+zdsFileSeparator+"report"+zdsFileSeparator+"(?<ReportName>.*)"+zdsFileSeparator+"layout"+zdsFileSeparator+"canvas"+zdsFileSeparator+"(?<CanvasName>.*).json");
	/**
	 * widgetFile captures everything after the Widgets folder, subfolders included; extension
	 * widget paths do not match here, since Extension sits between Application and Widgets.
	 */
	public static final Pattern WIDGET_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"Resource"+zdsFileSeparator+"Application"+zdsFileSeparator+"Widgets"+zdsFileSeparator+"(?<widgetFile>.*)");
	public static final Pattern EXTENSION_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"Resource"+zdsFileSeparator+"Application"+zdsFileSeparator+"Extension"+zdsFileSeparator+ "Widgets" + zdsFileSeparator + "(?<extensionWidgetFile>.*)");
	public static final Pattern PATCHES_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"Patches"+zdsFileSeparator+"(.)*.[json|xml]{1}");
	public static final Pattern META_INFO_JSON_PATTERN_REGEX = Pattern.compile("(.)*"+zdsFileSeparator+"MetaInfo"+zdsFileSeparator+"(.)*.[txt|json|xml]{1}");
	
	
	/**
	 * Hashtable throws NullPointerException on a null key or value, so every DS text, file body
	 * and patch stored here must be non-null.
	 */
	private Hashtable<String, String> dsMetaString = new Hashtable<String,String>();
	private Hashtable<String, byte[]> files = new Hashtable<String,byte[]>();
	private Hashtable<String, String> patches = new Hashtable<String,String>();
	/**
	 * The entity only keeps references to these streams; reading and closing them is left to
	 * whoever takes them from the map.
	 */
	private HashMap<String,HashMap<String, InputStream>> canvasResources = new HashMap<>();
	/**
	 * Boxed flags start as FALSE; a null passed to a setter is returned by the getter as is, and
	 * unboxing it would throw.
	 */
	private Boolean hasWidgets = Boolean.FALSE;
	private Boolean hasExtension = Boolean.FALSE;
	private Properties appProps = new Properties();
	private String metaInfoEntity = null;
	HashMap<String, InputStream> widgetMap = new HashMap<>();
	JSONObject widgetJSON = new JSONObject();
	private JSONObject extensionWidgetJSON = new JSONObject();

	
    public void setWidgetMap(HashMap<String, InputStream> widgetMap) {
		this.widgetMap = widgetMap;
	}


	public HashMap<String, InputStream> getWidgetMap() {
		return widgetMap;
	}
	
	public void setWidgetJSON(JSONObject widgetJSON) {
		this.widgetJSON = widgetJSON;
	}


	public JSONObject getWidgetJSON() {
		return widgetJSON;
	}

	
    public JSONObject getExternsionWidgetJSON() {
		return extensionWidgetJSON;
	}

	public void setExtensionWidgetJSON(JSONObject extensionWidgetJSON) {
		this.extensionWidgetJSON = extensionWidgetJSON;
	}

	public HashMap<String,HashMap<String, InputStream>>  getCanvasResources() {
		return canvasResources;
	}


	public void setCanvasResources(HashMap<String, HashMap<String, InputStream>>  canvasResources) {
		this.canvasResources = canvasResources;
	}

	
	public Hashtable<String, String> getDsMetaString() {
		return dsMetaString;
	}



	public Hashtable<String, byte[]> getFiles() {
		return files;
	}



	public Properties getAppProps() {
		return appProps;
	}



	public void setDsMetaString(Hashtable<String, String> dsMetaString) {
		this.dsMetaString = dsMetaString;
	}



	public void setFiles(Hashtable<String, byte[]> files) {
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


	/**
	 * The field is public, so it can also be written without this setter.
	 */
	public void setDsZipMetaFileName(String fileName){
		this.dsZipMetaFileName = fileName;
	}



	public String getDsZipMetaFileName(){
		return this.dsZipMetaFileName;
	}


	public Boolean getHasWidgets() {
		return hasWidgets;
	}


	public void setHasWidgets(Boolean hasWidgets) {
		this.hasWidgets = hasWidgets;
	}

	public Boolean getHasExtension() {
		return hasExtension;
	}


	public void setHasExtension(Boolean hasExtension) {
		this.hasExtension = hasExtension;
	}
}
