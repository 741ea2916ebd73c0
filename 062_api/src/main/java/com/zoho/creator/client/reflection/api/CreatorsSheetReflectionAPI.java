/*
 * Declares a client contract whose implementation is found at runtime by a fixed class name and
 * loaded through reflection. Callers get an instance from getInstance, then use it for file
 * access, app listing and import, form metadata, and data import or upsert, mostly through JSON
 * results.
 */
package com.zoho.creator.client.reflection.api;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public interface CreatorsSheetReflectionAPI {
	static final String API_VERSON = "V1.0";
	public static final String IMPL_CLASS = "com.zoho.creator.client.reflection.impl.CreatorClientImplementation";

	public static enum ClientComponentType {
		FORM(1), REPORT(2), PAGE(3);
		private int componentType;

		ClientComponentType(int i) {
			componentType = i;
		}

		public int getComponetType() {
			return componentType;
		}

		/**
		 * Scans values() in order and returns null when no constant carries the code, so
		 * getComponent(3) yields PAGE but getComponent(4) yields null.
		 */
		public static ClientComponentType getComponent(int componentType) {
			ClientComponentType clientComponent = null;
			for (ClientComponentType component : values()) {
				if (component.getComponetType() == componentType) {
					clientComponent = component;
					break;
				}
			}
			return clientComponent;
		}
	}

	public static CreatorsSheetReflectionAPI getInstance() throws Exception {
		CreatorsSheetReflectionAPI instance = null;
		try {
			// Each call builds a new object through the no-argument constructor, with nothing
			// cached between calls.
			instance = (CreatorsSheetReflectionAPI) Class.forName(IMPL_CLASS).newInstance();
		} catch (Throwable e) {
			// A missing implementation class becomes an IllegalAccessException, while any other
			// Throwable, including errors thrown by the constructor, is wrapped in a plain
			// Exception.
			if (ClassNotFoundException.class.isInstance(e)) {
				throw new IllegalAccessException(
						"The API is not bundled with Zoho Creator");
			} else {
				throw new Exception(e);
			}
		}
		return instance;
	}
	
	public static String getVersion(){
		return API_VERSON;
	}
	
	public long getZUID();
	
	public String getScopeName();
	
	public boolean isFileExist(String path) throws Exception;
	public InputStream getFile(String path) throws Exception;
	public OutputStream addFile(String path) throws Exception;
	
	public JSONObject getAllApps() throws Exception;
	public JSONObject deleteFile(String fileId) throws Exception;
	public JSONObject getAppComponents(String displayName) throws Exception;
	public JSONObject importApp(String displayName,JSONObject params) throws Exception;
	public JSONObject importAppComponents(String displayName, JSONObject params) throws Exception;
	public JSONObject getFormMeta(String appName, String formName, JSONObject params) throws Exception;
	/**
	 * The data grid comes first here but last in upsert.
	 */
	public JSONObject importFormData(String[][] data, String appName, String formName, JSONObject params) throws Exception;
	public JSONObject upsert(String appName, String formName, JSONObject params, String[][] data) throws Exception;
	public JSONObject getFields(String appName, String formName, boolean isMetaInfo) throws Exception;
	public String getAllOptions(String appLogiName, String formLinkName, String viewLinkName, Integer startRowNo, Integer endRowNo) throws Exception;
}
