/*
 * Checks two directories of jars, given as the first and second arguments and called live and
 * builder, for top-level classes that appear in more than one jar of the same directory.
 * findClassDuplicates maps each class name to the first jar holding it and joins later jars into a
 * comma-separated list, and main throws for any live duplicate before it checks builder.
 */
package com.zoho.creator.classduplicates;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ClassDuplicateFinder
{
	public static void main(String[] args) throws Exception
	{
		File livePlugins=new File(args[0]);
		File builderPlugins=new File(args[1]);
		File[] liveJars=livePlugins.listFiles();
		File[] builderJars=builderPlugins.listFiles();
		
		Map<String,String> liveMap=findClassDuplicates(liveJars);
		Map<String,String> builderMap=findClassDuplicates(builderJars);
		
		// The loop throws on its first entry, so a run reports one duplicate class, and builder is
		// checked only when live has none.
		if(!liveMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> itr = liveMap.entrySet().iterator();
		    while(itr.hasNext())
		    {
		       Map.Entry<String, String> entry = itr.next();       
		       throw new Exception("Duplicate Class Exception . Your build contains duplicate classes "+entry.getKey()+".class is in the following jars in live "+entry.getValue());
		    }
		}
		
		if(!builderMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> itr = builderMap.entrySet().iterator();
		    while(itr.hasNext())
		    {
		       Map.Entry<String, String> entry = itr.next();       
		       throw new Exception("Duplicate Class Exception . Your build contains duplicate classes "+entry.getKey()+".class is in the following jars in builder "+entry.getValue());
		    }
		}
	}
	
	public static Map<String,String> findClassDuplicates(File[] jarFiles) throws Exception
	{
		Map<String,String> duplicateClasses=new HashMap<String,String>();
		Map<String,String> allClasses=new HashMap<String,String>();
		// Jars are skipped by bare file name, not by path.
		Set<String> excludedJars=new HashSet<String>();
		excludedJars.add("zs-urlvalidator.jar");
		excludedJars.add("zoho-security.jar");
		excludedJars.add("xmlbeans-2.6.0.jar");
		excludedJars.add("EncryptUtil.jar");
		for(File jarFile:jarFiles) {
			if(!excludedJars.contains(jarFile.getName())) {
				try(ZipInputStream zip = new ZipInputStream(new FileInputStream(jarFile));) {
					for(ZipEntry entry = zip.getNextEntry() ; entry != null;entry = zip.getNextEntry()) {
						// Only top-level classes count: directories, META-INF entries, names
						// containing $ and module-info are ignored.
						if(!entry.isDirectory() && !entry.getName().startsWith("META-INF/") && entry.getName().endsWith(".class") && !entry.getName().contains("$") && !entry.getName().equals("module-info.class")) {
							String classNameString= entry.getName().replace(File.separator, ".");
							// Drops the trailing .class, six characters, from the name.
							String className=classNameString.substring(0, classNameString.length()-".class".length());
							String jarName=jarFile.toString().substring(jarFile.toString().lastIndexOf(File.separator)+1,jarFile.toString().length());
							if(!allClasses.containsKey(className)) {
								allClasses.put(className, jarName);
							}
							else {
								// A second sighting joins the first jar with this one, e.g.
								// x.jar,y.jar, and a third appends to give x.jar,y.jar,z.jar.
								if(!duplicateClasses.containsKey(className)) {
									duplicateClasses.put(className, allClasses.get(className)+","+jarName);
								}
								else {
									duplicateClasses.put(className, duplicateClasses.get(className)+","+jarName);
								}
							}
						}
					}
				} catch(Exception e) {
					// Any read failure, such as an unreadable jar, is wrapped and stops the whole
					// check.
					throw new Exception("Error while checking duplicate classes in jars",e);
				}
			}
		}
		return duplicateClasses;
	}
}
