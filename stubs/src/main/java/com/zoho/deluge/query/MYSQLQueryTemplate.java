// Stand-in for the script/workflow engine: MYSQLQueryTemplate (plain replacement written from its callers).
package com.zoho.deluge.query;


public class MYSQLQueryTemplate {

	/** Collation used for text columns of new tables. */
	protected String collation;
	/** Collation kept for encrypted columns. */
	protected String collationForEncryptedCols;
	protected boolean isDBCaseSensitive;
	protected String defaultCharacterSet;

	public void setCollation(String collation) {
		this.collation = collation;
	}

	public void setCollationForEncryptedCols(String collationForEncryptedCols) {
		this.collationForEncryptedCols = collationForEncryptedCols;
	}

	public void setIsDBCaseSensitive(boolean isDBCaseSensitive) {
		this.isDBCaseSensitive = isDBCaseSensitive;
	}

	public void setDefaultCharacterSet(String defaultCharacterSet) {
		this.defaultCharacterSet = defaultCharacterSet;
	}
}
