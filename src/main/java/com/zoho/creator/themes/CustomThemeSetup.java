/*
 * Turns icon-definition JSON files in the conf themes directory into JavaScript data files for the
 * web client and into unicode lookup JSON files. main runs main1 and then main2 with the same
 * arguments: the webapps directory, the conf directory and an optional flag choosing the ROOT
 * context. main1 handles font-awesome-icons.json, and main2 handles the solid and outline nucleo
 * icon files along with a word-tag mapping. If an icon input file fails to read, the error is
 * logged and empty output is still written. A missing mapping file or an unwritable output path
 * throws instead.
 */
package com.zoho.creator.themes;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomThemeSetup {
	/**
	 * These hold the JSON key names read from each icon entry and are shared by both passes;
	 * iconName is the key written into the client objects.
	 */
	private static String className = "className";
	private static String iconName = "iconName";
	private static String unicode = "unicode";
	private static String name = "name";
	private static final Logger LOGGER = Logger.getLogger(CustomThemeSetup.class.getName()); 
	/**
	 * Rewrites each entry of font-awesome-icons.json into a client entry keyed by class name,
	 * collects the class names, and writes font-awesome.js and font-awesome-icon-unicode.json.
	 */
	public static void main1(String[] args) throws Exception{
		// args: webapps dir, conf dir, optional flag to use the ROOT context
		long startTime = System.currentTimeMillis();
		PrintStream out = System.out;
		String webAppsDir = args[0];
		String confDir = args[1];
		// Boolean.valueOf accepts only "true", ignoring case, so "yes" or "1" still selects the
		// default context.
		String contextName = args.length > 2 && args[2] != null && Boolean.valueOf(args[2]) ? "ROOT" :"zohocreator";
		String txtFilePath = confDir + File.separator + "appcreator"+ File.separator + "themes" + File.separator + "font-awesome-icons.json";
		File txtFile = new File(txtFilePath);
		JSONObject iconNames = new JSONObject();
		try { 
			iconNames = new JSONObject(FileUtils.readFileToString(txtFile, "UTF-8"));
			out.println("Read font-awesome-icons.json from workspace and created json object");
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getLocalizedMessage(), e);
		} 
		JSONObject newClientObject = new JSONObject();
		List<String> classNameList = new LinkedList<>();
		JSONObject unicodeObject = new JSONObject();
		Iterator<String> keys = iconNames.keys();
		// JSONObject key order is not defined, which is why the class names are sorted before the
		// array is written.
		while(keys.hasNext()){
			String oneKey = keys.next();
			JSONObject currObj = iconNames.getJSONObject(oneKey);
			// Entries without a className are skipped; an entry that has a className but no
			// unicode makes get throw and ends the run.
			if(currObj.has(className)){
				String oneClassName = (String)currObj.get(className);
				unicodeObject.put(oneClassName, currObj.get(unicode));
				currObj.remove(unicode);
				// The entry is changed in place: unicode moves out to unicodeObject, and "fa-home"
				// gives iconName "home".
				currObj.put(iconName, oneClassName.replace("fa-", ""));
				// If two entries share a class name, the later object wins here, but the name is
				// added to the list twice.
				newClientObject.put(oneClassName, currObj);
				classNameList.add(oneClassName);
			}
		}
		Collections.sort(classNameList);
		txtFilePath = webAppsDir + File.separator+ contextName + File.separator + "appbuilder" + File.separator + "client" + File.separator + "creator"
				+ File.separator + "js" + File.separator + "font-awesome.js";	
		PrintWriter writer = new PrintWriter(txtFilePath, "UTF-8");
		writer.println("var fa_icons = " + newClientObject.toString(1) + ";");
		StringBuffer classNameArray = new StringBuffer();
		classNameArray.append("var fa_icon_names = [");
		for (String cn : classNameList) {
			classNameArray.append("\"" + cn + "\",");
		}
		// drop the trailing comma
		if (!classNameList.isEmpty()) {
			// For names a and b the buffer holds ["a","b", and the comma after b is removed; an
			// empty list gives [].
			classNameArray.deleteCharAt(classNameArray.length() - 1);
		}
		classNameArray.append("];");
		writer.println(classNameArray);
		writer.close();
		out.println("Write to font-awesome.js completed");
		// Maps each class name to its unicode value.
		txtFilePath = confDir + File.separator +"appcreator"+ File.separator + "themes" + File.separator +"font-awesome-icon-unicode.json";
		writer = new PrintWriter(txtFilePath, "UTF-8");
		writer.println(unicodeObject);
		writer.close();
		out.println("Write to font-awesome-icon-unicode.json completed");
		out.println("Time taken for custom theme setup : " + (System.currentTimeMillis() - startTime));
	}
	
	/**
	 * Builds an icon-to-tags map from the mapping file, attaches those tags to the solid and
	 * outline icons, and writes nucleo-icon.js plus a combined unicode file.
	 */
	public static void main2(String[] args) throws Exception{
		// args: webapps dir, conf dir, optional flag to use the ROOT context
		long startTime = System.currentTimeMillis();
		PrintStream out = System.out;
		String webAppsDir = args[0];
		String confDir = args[1];
		String contextName = args.length > 2 && args[2] != null && Boolean.valueOf(args[2]) ? "ROOT" :"zohocreator";
		String solidTxtFilePath = confDir + File.separator + "appcreator"+ File.separator + "themes" + File.separator + "solid-nucleo-icons.json";
		File solidTxtFile = new File(solidTxtFilePath);
		
		String outlineTxtFilePath = confDir + File.separator + "appcreator"+ File.separator + "themes" + File.separator + "outline-nucleo-icons.json";
		File outlineTxtFile = new File(outlineTxtFilePath);
		
		// create map with key as icon and value as list of words referred by that icon
		Map<String, List<String>> nucleo_icon_recommendation_map = new HashMap<>();
		
		String nucleoMappingsFile = confDir + File.separator + "appcreator"+ File.separator + "themes" + File.separator+"Nucleo-Icons-ML-Mapping.json";
		// This read is not wrapped in a try, so a missing or bad mapping file aborts main2.
		String nucleoJSONStr = new String(Files.readAllBytes(Paths.get(nucleoMappingsFile)), "UTF-8");
		JSONObject mappings = new JSONObject(nucleoJSONStr);
		Iterator<String> keys = mappings.keys();
		// Inverts word-to-icons into icon-to-words: {"home":["h1"],"house":["h1"]} yields h1 ->
		// [home, house], in key iteration order.
		while(keys.hasNext()) {
			String wordTag = keys.next();
			JSONArray iconNames = mappings.getJSONArray(wordTag);
			for(int i=0;i<iconNames.length();i++) {
				String iconName = iconNames.getString(i);
				if(nucleo_icon_recommendation_map.containsKey(iconName)) {
					List<String> values = nucleo_icon_recommendation_map.get(iconName);
					values.add(wordTag);
				}else {
					List<String> values = new ArrayList<String>();
					values.add(wordTag);
					nucleo_icon_recommendation_map.put(iconName, values);
				}
				
			}
			
		}
		
		// Only the map is wrapped as unmodifiable; the lists inside it can still be changed.
		nucleo_icon_recommendation_map = Collections.unmodifiableMap(nucleo_icon_recommendation_map);
		JSONObject solidIconNames = new JSONObject();
		JSONObject outlineIconNames = new JSONObject();
		// If the solid read fails, the outline read is skipped and both stay empty; if only the
		// outline read fails, the solid icons are kept.
		try { 
			solidIconNames = new JSONObject(FileUtils.readFileToString(solidTxtFile, "UTF-8"));
			out.println("Read solid-nucleo-icons.json from workspace and created json object");
			
			outlineIconNames = new JSONObject(FileUtils.readFileToString(outlineTxtFile, "UTF-8"));
			out.println("Read outline-nucleo-icons.json from workspace and created json object");
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getLocalizedMessage(), e);
		} 
		
		JSONObject solidClientObject = new JSONObject();
		JSONObject outlineClientObject = new JSONObject();
		JSONObject unicodeObject = new JSONObject();
		JSONObject solidUnicodeObject = new JSONObject();
		keys = solidIconNames.keys();
		while(keys.hasNext()){
			String oneKey = keys.next();
			JSONObject currObj = solidIconNames.getJSONObject(oneKey);
			if(currObj.has(className)){
				String oneClassName = (String)currObj.get(className);
				// Both className and name must be present, since get throws on a missing key.
				String oneIconName = (String)currObj.get(name);
				// unicodeObject is shared with the outline loop, so an outline entry with the same
				// class name overwrites this value.
				unicodeObject.put(oneClassName, currObj.get(unicode));
				solidUnicodeObject.put(oneIconName, currObj.get(unicode));
				currObj.remove(unicode);
				currObj.remove(name);
				currObj.put(iconName, oneIconName);
				if(nucleo_icon_recommendation_map.containsKey(oneIconName)){
					// filter carries the word tags for this icon name, so an icon that has no
					// mapping gets no filter key.
					currObj.put("filter", new JSONArray(nucleo_icon_recommendation_map.get(oneIconName)));
				}
				// Client entries are keyed by the icon's name, not its class name, so a later
				// duplicate name replaces an earlier one.
				solidClientObject.put(oneIconName, currObj);
			}
		}
		
		JSONObject outlineUnicodeObject = new JSONObject();
		keys = outlineIconNames.keys();
		while(keys.hasNext()){
			String oneKey = keys.next();
			JSONObject currObj = outlineIconNames.getJSONObject(oneKey);
			if(currObj.has(className)){
				String oneClassName = (String)currObj.get(className);
				String oneIconName = (String)currObj.get(name);
				unicodeObject.put(oneClassName, currObj.get(unicode));
				outlineUnicodeObject.put(oneIconName, currObj.get(unicode));
				currObj.remove(unicode);
				currObj.remove(name);
				currObj.put(iconName, oneIconName);
				if(nucleo_icon_recommendation_map.containsKey(oneIconName)){
					currObj.put("filter", new JSONArray(nucleo_icon_recommendation_map.get(oneIconName)));
				}
				outlineClientObject.put(oneIconName, currObj);
			}
			
		}
		
		solidTxtFilePath = webAppsDir + File.separator+contextName + File.separator + "appbuilder" + File.separator + "client" + File.separator + "creator"
				 + File.separator + "js" + File.separator + "nucleo-icon.js";
		PrintWriter writer = new PrintWriter(solidTxtFilePath, "UTF-8");
		writer.println("var solid_icons = " + solidClientObject.toString(1) + ";");
		writer.println("var outline_icons = " + outlineClientObject.toString(1) + ";");
		writer.close();
		out.println("Write to nucleo-icon.js completed");
		// Holds the class-name-to-unicode entries of both the solid and outline sets.
		solidTxtFilePath = confDir + File.separator +"appcreator"+ File.separator + "themes" + File.separator +"nucleo-icon-unicode.json";
		writer = new PrintWriter(solidTxtFilePath, "UTF-8");
		writer.println(unicodeObject);
		writer.close();
		out.println("Write to nucleo-icon-unicode.json completed");
		out.println("Time taken for custom theme setup : " + (System.currentTimeMillis() - startTime));
	}
	
	public static void main(String[] args) throws Exception{
	  // main1 runs first; if it throws, for example on an unwritable output path, main2 does not
	  // run.
	  main1(args);
	  main2(args);
	}
}
