// Stand-in for the maker's multi-app-server helper: copies the dynamic settings files between this server and the shared storage.
package com.zoho.servicelauncher.mas;

import com.zoho.conf.Configuration;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.servicelauncher.util.Util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The dynamic files are named (relative to conf/) by the setting "mas.dynamic.conf.files", a comma list. */
public final class MASUtil {

	/** Direction of replicateDynamicConfFiles: from this server to the shared storage. */
	public static final int TO_SHARED = 1;
	/** Direction of replicateDynamicConfFiles: from the shared storage to this server. */
	public static final int FROM_SHARED = 2;

	private MASUtil() {
	}

	public static boolean isMAS() {
		return OPConfJson.getInstance().isMultipleAppServer();
	}

	public static boolean isStandalone() {
		return !isMAS();
	}

	public static boolean isStandAloneIAM() {
		return OPConfJson.getInstance().isStandAloneIAM();
	}

	private static List<String> dynamicFiles() {
		List<String> out = new ArrayList<>();
		for (String s : Configuration.getString("mas.dynamic.conf.files", "").split(",")) {
			if (!s.trim().isEmpty()) {
				out.add(s.trim());
			}
		}
		return out;
	}

	/** Copies the dynamic files in the direction (TO_SHARED / FROM_SHARED); only newer files when not forced. */
	public static boolean replicateDynamicConfFiles(boolean force, int direction) {
		try {
			if (!isMAS()) {
				return false;
			}
			boolean copied = false;
			for (String f : dynamicFiles()) {
				Path local = Paths.get(OPConstants.CONF_PATH, f);
				Path shared = Paths.get(MASConstants.getSharedConfPath(), f);
				Path from = direction == TO_SHARED ? local : shared;
				Path to = direction == TO_SHARED ? shared : local;
				if (!Files.isRegularFile(from)) {
					continue;
				}
				if (force || !Files.exists(to) || Files.getLastModifiedTime(from).compareTo(Files.getLastModifiedTime(to)) > 0) {
					Files.createDirectories(to.getParent());
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
					copied = true;
				}
			}
			return copied;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Pushes this server's files (when push) and then takes the shared ones. */
	public static void sync(boolean push, boolean force) {
		try {
			if (push) {
				replicateDynamicConfFiles(force, TO_SHARED);
			}
			replicateDynamicConfFiles(force, FROM_SHARED);
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

	/** Takes the shared files newer than this server's; true when any was taken. */
	public static boolean checkForConfUpdatesAndSync(boolean reloadSettings) {
		try {
			boolean changed = replicateDynamicConfFiles(false, FROM_SHARED);
			if (changed && reloadSettings) {
				Configuration.reload();
			}
			return changed;
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

}
