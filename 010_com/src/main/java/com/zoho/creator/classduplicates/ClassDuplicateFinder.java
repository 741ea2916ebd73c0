/*
 * Scans two directories of jar files and fails with an exception if any top-level class name
 * appears in more than one jar within the same directory. main passes each directory listing to
 * findClassDuplicates. That method keeps a first-seen map from class name to jar, plus a second
 * map that gathers comma-joined jar names for repeated classes. A non-empty result for either
 * directory makes main throw with both results in the message.
 */
package com.zoho.creator.classduplicates;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ClassDuplicateFinder {

	public static void main(String[] args) throws Exception {

		// args[0] and args[1] are checked separately, so a class found once in each directory is
		// not reported.
		File[] liveJars = new File(args[0]).listFiles();
		File[] builderJars = new File(args[1]).listFiles();

		Map<String, String> liveMap = findClassDuplicates(liveJars);
		Map<String, String> builderMap = findClassDuplicates(builderJars);

		String errorMsg = "";

		if (!liveMap.isEmpty()) {
			errorMsg = "Duplicate Classes [Live Build] : " + Arrays.asList(liveMap) + "\n\n";
		}

		if (!builderMap.isEmpty()) {
			errorMsg = errorMsg + "Duplicate Classes [Builder Build] : " + Arrays.asList(builderMap);
		}

		// An empty message means neither directory had duplicates, so main returns normally.
		if(!"".equals(errorMsg)) {
			throw new Exception(errorMsg);
		}
	}

	public static Map<String, String> findClassDuplicates(File[] jarFiles) throws Exception {

		Map<String, String> duplicateClasses = new HashMap<String, String>();
		Map<String, String> allClasses = new HashMap<String, String>();
		// Jars whose file name matches one of these fixed names are skipped entirely, so their
		// classes never count as duplicates.
		Set<String> excludedJars = new HashSet<String>();
		excludedJars.add("zs-urlvalidator.jar");
		excludedJars.add("zoho-security.jar");
		excludedJars.add("xmlbeans-2.6.0.jar");
		excludedJars.add("EncryptUtil.jar");
		excludedJars.add("antlr-runtime-4.7.2.jar");

		for (File jarFile : jarFiles) {
			if (excludedJars.contains(jarFile.getName())) {
				continue;
			}
			try (ZipInputStream zip = new ZipInputStream(new FileInputStream(jarFile))) {
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					// Only top-level class files count: nested and anonymous classes (names with
					// $), META-INF contents and module-info.class are skipped.
					if (entry.isDirectory() || entry.getName().startsWith("META-INF/")
							|| !entry.getName().endsWith(".class") || entry.getName().contains("$")
							|| entry.getName().equals("module-info.class")) {
						continue;
					}
					String classNameString = entry.getName().replace(File.separator, ".");
					String className = classNameString.substring(0, classNameString.length() - ".class".length());
					String jarName = jarFile.toString().substring(jarFile.toString().lastIndexOf(File.separator) + 1,
							jarFile.toString().length());
					// Example: if A.class is in x.jar, then y.jar, then z.jar, allClasses keeps
					// x.jar and the duplicate entry grows from "x.jar,y.jar" to
					// "x.jar,y.jar,z.jar".
					if (!allClasses.containsKey(className)) {
						allClasses.put(className, jarName);
					} else if (!duplicateClasses.containsKey(className)) {
						duplicateClasses.put(className, allClasses.get(className)+","+jarName);
					} else {
						duplicateClasses.put(className, duplicateClasses.get(className)+","+jarName);
					}

				}
			} catch (Exception e) {
				// A read failure on any jar aborts the whole scan rather than skipping that jar.
				throw new Exception("Error while checking duplicate classes in jars", e);
			}
		}

		return duplicateClasses;
	}

}
