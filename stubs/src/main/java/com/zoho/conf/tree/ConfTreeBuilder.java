// Stand-in for the maker's ConfTreeBuilder: reads a key=value .conf file into a ConfTree.
package com.zoho.conf.tree;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfTreeBuilder {

	private String file;

	public static ConfTreeBuilder confTree() {
		return new ConfTreeBuilder();
	}

	public ConfTreeBuilder fromConfFile(String path) {
		this.file = path;
		return this;
	}

	/** Lines "key=value" (or "key value"); blank lines and lines starting with # are skipped. */
	public ConfTree build() throws IOException {
		ConfTree tree = new ConfTree();
		if (file == null) {
			return tree;
		}
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String l = line.trim();
			if (l.isEmpty() || l.startsWith("#")) {
				continue;
			}
			int i = l.indexOf('=');
			if (i < 0) {
				i = l.indexOf(' ');
			}
			if (i < 0) {
				tree.put(l, "");
			} else {
				tree.put(l.substring(0, i).trim(), l.substring(i + 1).trim());
			}
		}
		return tree;
	}
}
