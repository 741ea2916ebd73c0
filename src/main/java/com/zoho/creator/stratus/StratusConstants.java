/*
 * Fixed string keys, each spelling out its own camel-case name, gathered so callers can refer to a
 * constant instead of repeating the literal.
 */
package com.zoho.creator.stratus;

public class StratusConstants {
	public static final String  KEY ="key";
	public static final String  BUCKETNAME ="bucketName";
	public static final String  OWNER ="owner";
	public static final String  TTL ="ttl";
	public static final String  ADDITIONALMETA ="additionalMeta";
	public static final String  VERSION ="version";
	public static final String  OVERWRITE ="overwrite";
	public static final String  BUCKETTYPE ="bucketType";
	public static final String  PREFIX ="prefix";
	public static final String  OBJECTID ="objectId";
	public static final String  CURRENTVERSION ="currentVersion";
	public static final String  CONTENTLENGTH ="contentLength";
	public static final String  NOOFVERSIONS ="noOfVersions";
}
