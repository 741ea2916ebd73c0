/*
 * Declares the link-field view: the parent module, the single or multi select kind, the mapping
 * table names and the typed join constants. It also holds the JoinConstant pair and the two code
 * enums used to decode stored values.
 */
package com.zoho.creator.metaobject.formfield;

import java.util.Iterator;

public interface LinkFieldMeta {

	public Long getParentModuleId();

	public String getParentModuleName();

	public boolean isSingleSelect();

	public boolean isMultiSelect();

	public String getMappingTableName();

	public String getRelBasePkColumnName();

	public String getRelRefPkColumnName();

	public Iterator<JoinConstant> getJoinConstants();

	/**
	 * A pair of a name and an already-typed value; the package-private constructor means only code
	 * in this package creates them.
	 */
	public static class JoinConstant {
		String moduleFieldName;
		Object moduleFieldValue;

		JoinConstant(String moduleFieldName, Object moduleFieldValue) {
			this.moduleFieldName = moduleFieldName;
			this.moduleFieldValue = moduleFieldValue;
		}

		public String getModuleFieldName() {
			return moduleFieldName;
		}
		
		public Object getModuleFieldValue() {
			return this.moduleFieldValue;
		}
	}

	public static enum ModuleFieldType {
		STRING(1),
		LONG(2),
		INTEGER(3),
		BOOLEAN(4);
		
		private int type;
		
		ModuleFieldType(int type){
			this.type = type;
		}
		
		public int getType() { 
			return this.type;
		}
		
		/**
		 * Scans the four codes in order: 3 maps to INTEGER, while an unknown code such as 7 throws
		 * IllegalArgumentException.
		 */
		public static ModuleFieldType getJavaType(int type) {
			for (ModuleFieldType moduleFieldType : ModuleFieldType.values()) {
				if (moduleFieldType.type ==type) {
					return moduleFieldType;
				}
			}
			throw new IllegalArgumentException("Illegal type specified");
		}
	}
	
	public static enum SelectType {
		SINGLE_SELECT(1),
		MULTI_SELECT(2);

		private int type;

		SelectType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
