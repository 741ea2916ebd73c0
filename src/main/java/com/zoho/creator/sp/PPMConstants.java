/*
 * Groups the string constants used by the patch and migration flow into nested classes: folder and
 * file names, property keys for versions, and the tag and attribute names read from the migration
 * XML files.
 */
package com.zoho.creator.sp;

public class PPMConstants
{
	public static class PPMFileEntity 
	{
		public static final String DB_BACKUP_FOLDER = "DatabaseBackup";
		public static final String MIGRATION_FOLDER = "Migration";
		public static final String PATCH_FOLDER = "Patch";
		/**
		 * Index file read from conf/Migration under the working directory; each of its Version
		 * elements gives a version name and the migration file to apply when that version is newer
		 * than the old one.
		 */
		public static final String MIGRATION_XML_FILE = "Migrations.xml";
	}
	
	public static class PPMProperties
	{
		public static final String OLD_VERSION = "oldVersion";
		public static final String PATCH_VERSION = "patchversion";
	}
	
	public static class XMLTags
	{
		public static final String MIGRATION_TYPE = "migrationType";
		public static final String FILE_NAME = "fileName";
		public static final String FILE_PATH = "filePath";
		public static final String ACTION = "Action";
		public static final String OPERATION_TYPE = "operationType";
		public static final String CONFIGURATION_FILE = "configuration_file";
		public static final String DB_MIGRATION_FILE = "DBMigration_file";
		public static final String VERSION = "Version";
		public static final String NAME = "name";
		/**
		 * KEY and VALUE, and the OLD_ and NEW_ pairs below, are attributes of each child change
		 * element inside an Action element, read by the file migrators.
		 */
		public static final String KEY = "key";
		public static final String VALUE = "value";
		public static final String OLD_KEY = "oldKey";
		public static final String NEW_KEY = "newKey";
		public static final String OLD_VALUE = "oldValue";
		public static final String NEW_VALUE = "newValue";
		public static final String PATH = "path";
		public static final String YML_PATH_SEPARATOR = ": ";
		public static final String PROP_SEPARATOR = "=";
		public static final String XML_PATH_SEPARATOR = ":";
		public static final String ADD_NODE = "AddNode";
		public static final String ADD_KEY = "AddKey";
		public static final String XML_VALUE_SEPARATOR = "=";
		public static final String REF_CHILD_PATH = "refChildPath";
		public static final String CLASS_NAME = "className";
	}
}
