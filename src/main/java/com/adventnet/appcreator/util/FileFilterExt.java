/*
 * File filter accepting only files whose name starts with the given id prefix.
 */
package com.adventnet.appcreator.util;

import java.io.File;
import java.io.FileFilter;

class FileFilterExt implements FileFilter {
    String id;

    public FileFilterExt(String id) {
	this.id = id;
    }

    public boolean accept(File file) {
	return file.getName().startsWith(id);
    }
}
