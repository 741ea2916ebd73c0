/*
 * Command-line entry point that compiles Face templates into jars. It reads the webapps directory
 * and library path, plus an optional on-premise flag and root-context flag, picks the web context
 * name, then hands everything to FaceJarGenerator and prints start and end timestamps.
 */
package com.zoho.creator.designstudio.face.util;

import com.zoho.creator.designstudio.face.generator.FaceJarGenerator;

public class FaceClassGenerator {
	public static void main(String[] args) throws Exception {
    	System.out.println("Compiling Face templates Started ::: "+System.currentTimeMillis());
    	// Both leading arguments are required; with fewer, indexing throws
    	// ArrayIndexOutOfBoundsException.
    	String webappsDir = args[0];
        String libraryPath = args[1];
        Boolean isOnPremise = false;
        // The on-premise flag is read when three or more arguments are given.
        if (args.length >= 3 && args[2] != null) {
            isOnPremise = Boolean.parseBoolean(args[2]);
        }
        String contextName = "zohocreator";
        // The root flag counts only with exactly four arguments, so a fifth argument makes it
        // ignored.
        if (args.length == 4 && args[3] != null && Boolean.parseBoolean(args[3])) {
            contextName = "ROOT";
        }
        // On-premise always forces ROOT, overriding the fourth argument.
        if (isOnPremise) {
            contextName = "ROOT";
        }
        FaceJarGenerator faceJarGenerator = new FaceJarGenerator(webappsDir, libraryPath, isOnPremise, contextName);
        faceJarGenerator.generate();
        System.out.println("Compiling Face templates Ended ::: " + System.currentTimeMillis());
    }
}
