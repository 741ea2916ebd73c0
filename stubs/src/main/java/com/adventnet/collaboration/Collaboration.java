// Stand-in for the maker's data-space (tenant space) reservation service: a file-backed registry of reserved
// space names. File: system property "collaboration.spaces.file" (default conf/dataspaces.properties),
// lines "<space>=<cluster group>". Register as bean "CollaborationBean" (class com.adventnet.collaboration.Collaboration).
package com.adventnet.collaboration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Collaboration {

	private static final String DEFAULT_GROUP = "default";
	private final File file = new File(System.getProperty("collaboration.spaces.file", "conf/dataspaces.properties"));
	private final Properties spaces = new Properties();

	public Collaboration() {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				spaces.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read data-space registry " + file, e);
			}
		}
	}

	public synchronized boolean dataSpaceExists(String space) {
		return space != null && spaces.containsKey(space);
	}

	public void reserveDataSpace(String space) throws Exception {
		reserveDataSpace(space, DEFAULT_GROUP);
	}

	public synchronized void reserveDataSpace(String space, String clusterGroup) throws Exception {
		if (space == null || space.isEmpty()) {
			throw new IllegalArgumentException("Data-space name is empty");
		}
		if (spaces.containsKey(space)) {
			throw new Exception("Data space already reserved: " + space);
		}
		spaces.setProperty(space, clusterGroup == null ? DEFAULT_GROUP : clusterGroup);
		save();
	}

	public synchronized void unreserveDataSpace(String space) throws Exception {
		if (spaces.remove(space) == null) {
			throw new Exception("Data space not reserved: " + space);
		}
		save();
	}

	public synchronized void updateDataSpaceName(String space, String newName) throws Exception {
		String group = spaces.getProperty(space);
		if (group == null) {
			throw new Exception("Data space not reserved: " + space);
		}
		if (spaces.containsKey(newName)) {
			throw new Exception("Data space already reserved: " + newName);
		}
		spaces.remove(space);
		spaces.setProperty(newName, group);
		save();
	}

	private void save() throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			spaces.store(out, "reserved data spaces");
		}
	}
}
