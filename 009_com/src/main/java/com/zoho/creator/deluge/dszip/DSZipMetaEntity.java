/*
 * Holds the unpacked contents of a .dszip archive, split by entry kind: DS text keyed by name,
 * binary files, patch text, app properties and one meta-info string. The public static regex
 * strings describe the entry paths each kind lives under. Getters return the live collections, so
 * callers fill or read them in place, and setters swap the whole collection.
 */
package com.zoho.creator.deluge.dszip;

import java.util.Hashtable;
import java.util.Properties;

public class DSZipMetaEntity{

	private String zipVersion = "1.0";
	public static final String FILE_EXTN = ".dszip";

	/**
	 * These path patterns are regular expressions, and the trailing comments show matching entry
	 * names.
	 */
	public static String dsPath = "DS/(.)*.ds";// DS/TESTDS.ds
	public static String propsPath = "Properties/(.)*.properties";// Properties/app.properties
	/**
	 * Metadata files are only accepted with one of the listed image or text extensions.
	 */
	public static String filesPath = "MetaFiles/(.)*\\.(jpg|jpeg|jepg|png|txt){1}";
	public static String patchesPath = "Patches\\/(.)*\\.(json|xml){1}"; //Patches/Layout.json
	public static String metaInfoJSONPath = "MetaInfo/(.)*\\.(txt|json|xml){1}";

 public String dsZipMetaFileName;
 /**
  * Keyed by section name; DSProcessor checks these keys to decide which section commands to run.
  */
 private Hashtable<String, String> dsMetaString = new Hashtable<>();
 private Hashtable<String, byte[]> files = new Hashtable<>();
 private Hashtable<String, String> patches = new Hashtable<>();
 private Properties appProps = new Properties();
 /**
  * Stays null until a meta-info entry is set.
  */
 private String metaInfoEntity = null;

 /**
  * Returns the stored table itself, so changes made by the caller show up here.
  */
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
}
