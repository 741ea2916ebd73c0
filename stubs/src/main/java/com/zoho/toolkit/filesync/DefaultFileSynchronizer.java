// Stand-in for the maker's file-sync toolkit: copies files / mirrors folders to or from the peer with the
// system's rsync (over ssh, Linux) or robocopy (Windows share). A failed path is recorded in the result.
package com.zoho.toolkit.filesync;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zoho.toolkit.filesync.configurations.FileSyncConfig;
import com.zoho.toolkit.filesync.configurations.SynchronizationBuilder;
import com.zoho.toolkit.filesync.internal.FileSynchronizer;
import com.zoho.toolkit.filesync.robocopy.RobocopyConfig;
import com.zoho.toolkit.filesync.robocopy.RobocopyLog;
import com.zoho.toolkit.filesync.rsync.RsyncConfig;

public class DefaultFileSynchronizer implements FileSynchronizer {

	private static final Logger LOGGER = Logger.getLogger(DefaultFileSynchronizer.class.getName());
	private static final long TIMEOUT_MINUTES = 30;

	@Override
	public SyncResult sync(SynchronizationBuilder job) throws Exception {
		SyncResult result = new SyncResult();
		FileSyncConfig config = job.getFileSyncConfig();
		for (String file : job.getEntities().getFiles()) {
			run(file, config.getRsyncConfig() != null ? rsync(job, file, false) : robocopy(job, file, false), config, result);
		}
		for (String dir : job.getEntities().getMirrorDirs()) {
			run(dir, config.getRsyncConfig() != null ? rsync(job, dir, true) : robocopy(job, dir, true), config, result);
		}
		return result;
	}

	private List<String> rsync(SynchronizationBuilder job, String relative, boolean mirror) {
		FileSyncConfig config = job.getFileSyncConfig();
		RsyncConfig rc = config.getRsyncConfig();
		String host = (rc.getUsername() != null && !rc.getUsername().isEmpty() ? rc.getUsername() + "@" : "") + config.getMachineName();
		boolean push = job.getSyncAction() == SyncAction.PUSH;
		String suffix = mirror ? "/" : "";
		String src = join(job.getSourcePath(), relative, '/') + suffix;
		String dst = join(job.getDestinationPath(), relative, '/') + suffix;
		List<String> cmd = new ArrayList<>();
		cmd.add("rsync");
		cmd.add("-a");
		if (mirror) {
			cmd.add("--delete");
		} else {
			cmd.add("--mkpath");
		}
		String pem = rc.getPemFilePath();
		cmd.add("-e");
		cmd.add(pem != null && !"null".equals(pem) && new File(pem).isFile() ? "ssh -i " + pem + " -o BatchMode=yes" : "ssh -o BatchMode=yes");
		cmd.add(push ? src : host + ":" + src);
		cmd.add(push ? host + ":" + dst : dst);
		if (!push) {
			File parent = new File(dst).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
		}
		return cmd;
	}

	private List<String> robocopy(SynchronizationBuilder job, String relative, boolean mirror) {
		FileSyncConfig config = job.getFileSyncConfig();
		RobocopyConfig rc = config.getRobocopyConfig();
		boolean push = job.getSyncAction() == SyncAction.PUSH;
		String remoteRoot = rc.getShareName() != null
				? "\\\\" + config.getMachineName() + "\\" + rc.getShareName()
				: "\\\\" + config.getMachineName() + "\\" + (push ? job.getDestinationPath() : job.getSourcePath()).replace(':', '$');
		String localRoot = push ? job.getSourcePath() : job.getDestinationPath();
		String srcRoot = push ? localRoot : remoteRoot;
		String dstRoot = push ? remoteRoot : localRoot;
		List<String> cmd = new ArrayList<>();
		cmd.add("robocopy");
		if (mirror) {
			cmd.add(join(srcRoot, relative, '\\'));
			cmd.add(join(dstRoot, relative, '\\'));
			cmd.add("/MIR");
		} else {
			File f = new File(relative.replace('/', '\\'));
			String dir = f.getParent();
			cmd.add(dir == null ? srcRoot : join(srcRoot, dir, '\\'));
			cmd.add(dir == null ? dstRoot : join(dstRoot, dir, '\\'));
			cmd.add(f.getName());
		}
		cmd.add("/R:2");
		cmd.add("/W:5");
		if (rc.getRobocopyLogging() == RobocopyLog.NONE) {
			cmd.add("/NJH");
			cmd.add("/NJS");
		}
		return cmd;
	}

	private void run(String path, List<String> cmd, FileSyncConfig config, SyncResult result) {
		try {
			RobocopyConfig rc = config.getRobocopyConfig();
			if (rc != null && rc.isUseCredentials() && rc.getShareName() != null) {
				connectShare(config, rc);
			}
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (!p.waitFor(TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
				p.destroyForcibly();
				result.addFailure(path, "timed out");
				return;
			}
			int code = p.exitValue();
			boolean ok = rc != null ? code < 8 : code == 0;
			if (config.isRequiresLogging()) {
				LOGGER.log(Level.INFO, "{0} -> exit {1}\n{2}", new Object[] {cmd, code, out});
			}
			if (!ok) {
				result.addFailure(path, "exit " + code + ": " + out.trim());
			}
		} catch (Exception e) {
			result.addFailure(path, String.valueOf(e));
		}
	}

	private void connectShare(FileSyncConfig config, RobocopyConfig rc) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add("net");
		cmd.add("use");
		cmd.add("\\\\" + config.getMachineName() + "\\" + rc.getShareName());
		char[] password = rc.getPassword(config);
		if (password != null) {
			cmd.add(new String(password));
		}
		if (rc.getUsername() != null) {
			cmd.add("/user:" + rc.getUsername());
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		p.waitFor(2, TimeUnit.MINUTES);
	}

	private static String join(String root, String relative, char sep) {
		String r = relative.replace(sep == '/' ? '\\' : '/', sep);
		return root.endsWith(String.valueOf(sep)) ? root + r : root + sep + r;
	}
}
