/*
 * Shared string keys for the prevalidation JSON, for the per-app skip-set maps and for the
 * response sections, along with integer codes and the context enum used by PreValidationUtil.
 */
package com.zoho.creator.packages.v2.util;

public class PrevalidationConstants {
	
	public static final String SUBFORMLINKNAME="subformlinkname";
	public static final String SUBFORM="subform";
	public static final String FORMLINKNAME="formlinkname";
	public static final String FORM="form";
	public static final String FIELDLINKNAME="fieldlinkname";
	public static final String FIELD="field";
	public static final String APPLINK_NAME = "appLinkName";
	/**
	 * The four skip-set keys index the per-app maps that loadFromZFS fills and writes back.
	 */
	public static final String DATALOSSTOBESKIPPED = "dataLossToBeSkipped";
    public static final String ADDEDFIELDS="addedfields";
	public static final String NODUPLICATETOBESKIPPED = "noDuplicateToBeSkipped";
	public static final String PERMISSIONSTOBESKIPPED = "permissionsToBeSkipped";
	public static final String DISABLEDNNODUPLICATEFIELDS = "disabledNoDuplicateFields";
	public static final String REPORTLINKNAME="reportlinkname";
	public static final String STATUS="status";
	public static final String COMPONENTID = "componentID";
	public static final String DELETEDCOMPID = "deletedCompID";
	public static final String MAPPEDCOMPID = "mappedCompID";
	public static final String FIELDS="fields";
	public static final String FORMS="forms";
	public static final String PROFILES="profiles";
	public static final String ROLES="roles";
	public static final String MAPPED="mapped";
	public static final String DELETED="deleted";
	public static final String REPORT="report";
	public static final String TYPE="type";
	/**
	 * These section keys are used both when reading a prevalidation JSON and when building the
	 * response. The PERMISSIONS key's value is the singular "permission".
	 */
	public static final String NODUPLCATES="noduplicates";
	public static final String PERMISSIONS="permission";
	public static final String DATALOSS="dataloss";
	public static final String POSTPUBLISH="postpublish";
	public static final Integer ENCRYPTIONENABLE = 1;
	public static final Integer ENCRYPTIONDISABLED = 2;
    public static final Integer FORMULAFIELDADDED = 3;
    public static final Integer FORMULAFIELDMODIFIED = 4;
    public static final Integer ZIAADDED = 5;
    public static final Integer ZIAMODIFIED = 6;
    public static final Integer AUTONNUMBERADDED = 7;
    public static final Integer AUTONNUMBERMODIFIED = 8;
    public static final String APPDISPLAYNAME = "appdisplayname";
    public static final String APPLINKNAME = "applinkname";

	/**
	 * SERVERVALIDATION makes constructResponse resolve forms against the next environment's app,
	 * and CREATEVERSION keeps the base app. getStringValue returns the environment label given to
	 * each constant.
	 */
	public static enum PreValContext {
		SERVERVALIDATION("stage"),
		CREATEVERSION("production");

		private String env;

		PreValContext(String env) {
			this.env = env;
		}

		public String getStringValue() {
			return env;
		}
	}
}
