// Stand-in for the maker's data-discovery file store: files under the folder of the system property
// "ediscovery.storage.dir" (default: <java.io.tmpdir>/ediscovery), one sub folder per space.
package com.zoho.accounts.ediscovery.agent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EDiscoveryFileAPIImpl {
	static File baseDir() {
		return new File(System.getProperty("ediscovery.storage.dir", System.getProperty("java.io.tmpdir") + File.separator + "ediscovery"));
	}

	/** Resolves a relative path inside the given folder; paths that leave the folder are refused. */
	static File resolve(File dir, String path) throws IOException {
		File f = new File(dir, path);
		if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
			throw new IOException("Path outside the storage folder: " + path);
		}
		return f;
	}

	public static String readJobDataFromCommonSpace(String space, String filePath) throws IOException {
		return new String(Files.readAllBytes(resolve(new File(baseDir(), space), filePath).toPath()), StandardCharsets.UTF_8);
	}
}
