// Stand-in for the maker's migration agent writer type: a data migration writes its output rows through it.
package com.zoho.atom.agent.migration;

public interface MigrationCSVWriter
{
	void write(String[] row) throws Exception;

	void close() throws Exception;
}
