// Stand-in for the maker's log project manager: projects are folders under the log store root.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.conf.Configuration;
import org.apache.commons.io.FileUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Root: setting "logstore.root", default data/logstore under the working directory. */
public class ProjectManager {

	static Path root() {
		String r = Configuration.getString("logstore.root");
		return r != null ? Paths.get(r) : Paths.get(System.getProperty("user.dir"), "data", "logstore");
	}

	private Path dir(String name) throws LQException {
		Path d = root().resolve(name).normalize();
		if (!d.startsWith(root()) || d.equals(root())) {
			throw new LQException("Invalid project name " + name);
		}
		return d;
	}

	/** The project, or null when it was not created. */
	public LQProject getProject(String name) throws LQException {
		Path d = dir(name);
		return Files.isDirectory(d) ? new LQProject(name, d) : null;
	}

	public ProjectCreator getProjectCreator() {
		return new ProjectCreator(this);
	}

	LQProject create(String name) throws LQException {
		Path d = dir(name);
		try {
			Files.createDirectories(d);
		} catch (IOException e) {
			throw new LQException("Cannot create project " + name, e);
		}
		return new LQProject(name, d);
	}

	public void deleteProject(LQProject project) throws LQException {
		if (project == null) {
			return;
		}
		try {
			FileUtils.deleteDirectory(project.getDir().toFile());
		} catch (IOException e) {
			throw new LQException("Cannot delete project " + project.getName(), e);
		}
	}
}
