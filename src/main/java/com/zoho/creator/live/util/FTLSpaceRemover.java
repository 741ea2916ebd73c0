/*
 * Command-line tool that recursively walks each argument that names an existing directory and
 * rewrites every file ending in .ftl in place. Each line is trimmed and all lines are joined with
 * no line breaks; other arguments are skipped.
 */
package com.zoho.creator.live.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

public class FTLSpaceRemover {
	
	public static void main(String args[]) throws FileNotFoundException {
		if (args != null && args.length > 0) {
			for(String s : args) {
				File templateFolder = new File(s);
				if (templateFolder.exists() && templateFolder.isDirectory()) {
					iterateFolder(templateFolder);
				}
			}
		}
	}

	private static void iterateFolder(File folder) throws FileNotFoundException {
		for(File f : folder.listFiles()) {
			if (f.exists() && f.isDirectory()) {
				iterateFolder(f);
			}
			else {
				performSpaceRemovalOnFile(f);
			}
		}
	}
	
	private static void performSpaceRemovalOnFile(File file) throws FileNotFoundException {
		if(file == null) {
			return;
		}
		String fileName = file.getName();
		if (fileName != null && fileName.endsWith(".ftl")) {
			Scanner s = new Scanner(file);
			List<String> lines = new LinkedList<>();
			while(s.hasNextLine())
				lines.add(s.nextLine());
			s.close();
			// rewrite the template with every line trimmed and joined
			PrintWriter writer = new PrintWriter(file);
			writer.write("");
			for (String ss : lines) {
				// Lines "  <div>" and " x" come out as "<div>x".
				writer.write(ss.trim());
			}
			writer.close();
		}
	}

}
