/*
 * Defines the contract for a migration that lists its scope ids and runs once per scope.
 * Subclasses also supply the library directory from which input files are opened.
 */
package com.zoho.atom.migration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;

public abstract class DataMigration {

	public abstract Set<String> getScopeIds() throws Exception;
	
	public abstract void execute(String scopeId, long lastAppliedVersion, boolean reverting) throws Exception;
	
	public abstract String getApplicationHomeLibPath();
	
	public final InputStream getInputFile(String fileName) throws FileNotFoundException {
		// The path is the library directory, the platform separator, then the name; the caller
		// must close the returned stream.
		return new FileInputStream(getApplicationHomeLibPath() + File.separator + fileName);
	}
}
