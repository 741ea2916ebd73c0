/*
 * Mutable holder for Android signing settings, extending CodeSignBean's shared fields with a
 * package name, the app-signing and upload keystore file names, Firebase config and
 * service-account file names, an fcmKey value and an integer export type. Every member is a plain
 * getter or setter with no checks.
 */
package com.zoho.creator.codesign.bean;

public class AndroidCodeSignBean extends CodeSignBean {

    private String packageName;
    private String appSignKeystoreName;
    private String uploadKeystoreName;
    private String firebaseConfigFileName;
    private String firebaseServiceAccountFileName;
    private String fcmKey;
    /**
     * Primitive, so it reads 0 until set; the bean stores any int without checking its range.
     */
    private int exportType;

    public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppSignKeystoreName() {
		return appSignKeystoreName;
	}

	public void setAppSignKeystoreName(String appSignKeystoreName) {
		this.appSignKeystoreName = appSignKeystoreName;
	}

	public String getUploadKeystoreName() {
		return uploadKeystoreName;
	}

	public void setUploadKeystoreName(String uploadKeystoreName) {
		this.uploadKeystoreName = uploadKeystoreName;
	}

	public String getFirebaseConfigFileName() {
		return firebaseConfigFileName;
	}

	public void setFirebaseConfigFileName(String firebaseConfigFileName) {
		this.firebaseConfigFileName = firebaseConfigFileName;
	}

	public String getFirebaseServiceAccountFileName() {
		return firebaseServiceAccountFileName;
	}

	public void setFirebaseServiceAccountFileName(String firebaseServiceAccountFileName) {
		this.firebaseServiceAccountFileName = firebaseServiceAccountFileName;
	}

	public String getFcmKey() {
		return fcmKey;
	}

	public void setFcmKey(String fcmKey) {
		this.fcmKey = fcmKey;
	}

	public int getExportType() {
		return exportType;
	}

	public void setExportType(int exportType) {
		this.exportType = exportType;
	}

    
}
