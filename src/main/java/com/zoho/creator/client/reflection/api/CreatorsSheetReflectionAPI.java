/*
 * Declares the operations a client must supply for files, apps, forms and records, along with a
 * version constant and a factory that loads one fixed implementation class by reflection. Callers
 * get an instance through getInstance and then call the abstract methods, most of which return
 * JSONObject results and may throw any Exception.
 */
package com.zoho.creator.client.reflection.api;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public interface CreatorsSheetReflectionAPI {

	public static final String API_VERSON="V1.0";
	public static final String IMPL_CLASS = "com.zoho.creator.client.reflection.impl.CreatorClientImplementation";
	
	public static enum ClientComponentType{
		FORM(1),REPORT(2),PAGE(3);
		private int componentType;
		ClientComponentType(int componentType){
			this.componentType=componentType;
		}
		public int getComponetType(){
			return this.componentType;
		}
		/**
		 * Scans values() in order and returns the first constant with a matching code, or null
		 * when none matches; for example, 2 yields REPORT and 4 yields null.
		 */
		public static ClientComponentType getComponent(int componentType){
			ClientComponentType clientComponent = null;
			for(ClientComponentType component:values()){
				if(component.getComponetType()==componentType){
					clientComponent = component;
					break;
				}
			}
			return clientComponent;
		}
	}

	static public CreatorsSheetReflectionAPI getInstance() throws Exception{
		CreatorsSheetReflectionAPI instance = null;
		try{
			
			// Needs an accessible no-argument constructor. A ClassCastException from a class that
			// does not implement this interface falls to the Throwable branch and is wrapped in a
			// plain Exception.
			instance = (CreatorsSheetReflectionAPI) Class.forName(IMPL_CLASS).newInstance();;
			return instance;
			}catch(ClassNotFoundException  e){
			throw new IllegalAccessException("The API is not bundled with Zoho Creator");
		}catch(Throwable e){
			throw new Exception(e);
		}
		
	}
	
	static public String getVersion(){
		return API_VERSON;
		
	}
	long getZUID();
	String getScopeName();
	boolean isFileExist(String fileId) throws Exception;
	InputStream getFile(String fileId) throws Exception;
	OutputStream addFile(String fileName) throws Exception;
	JSONObject getAllApps() throws Exception;
	JSONObject deleteFile(String fileName) throws Exception;
	JSONObject getAppComponents(String appName) throws Exception;
	JSONObject importApp(String appName,JSONObject importData) throws Exception;
	JSONObject importAppComponents(String appName,JSONObject importData) throws Exception;
	JSONObject getFormMeta(String appName, String formName, JSONObject metadata) throws Exception;  
	JSONObject importFormData(String[][] data,String appName, String formName, JSONObject jSONObject) throws Exception;
	JSONObject upsert(String appName, String componentType, JSONObject data,String[][] criteria) throws Exception;
	InputStream getAIFileStream(String aiId)throws Exception;
	
}
