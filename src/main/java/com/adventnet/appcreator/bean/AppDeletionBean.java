/*
 * Gathers what is collected for an app deletion into insertion-ordered lists: file IDs, file
 * paths, prediction model versions and widget entries. Callers fill it through the add methods and
 * read the same lists back through the getters. Nothing is deduplicated or checked for null.
 */
package com.adventnet.appcreator.bean;

import java.util.LinkedList;
import java.util.List;

public class AppDeletionBean{
	
	private List<Long> fileIds = new LinkedList <Long>();
	private List<String> filePaths = new LinkedList <String>();

	//Z model id, model id, block id, version
	private List<PredictionModelVersion> predictionBeanVersions = new LinkedList<PredictionModelVersion>(); 

	//z_application_id, app uuid
	private List<WidgetInfo> widgets = new LinkedList<WidgetInfo>();
	
	
	/**
	 * Returns a new, empty bean on each call, so no lists are shared between instances.
	 */
	public static AppDeletionBean getInstance(){
		
		return new AppDeletionBean();
	}
	
	public void addFileId(Long fileId){
		fileIds.add(fileId);
	}
	
	public void addFilePath(String filePath){
		filePaths.add(filePath);
	}

	/**
	 * Returns the live list, so changes a caller makes to it show up in this bean; the other
	 * getters work the same way.
	 */
	public List<Long> getFileIds(){
		
		return fileIds;
	}
	
	public List<String> getFilePaths(){
		
		return filePaths;
	}

	public List<PredictionModelVersion> getPredictionVersions(){
		
		return predictionBeanVersions;
	}
	
	public void addPredictionVersion(Long zModelId, String modelId, String blockId, Integer version){
		
		predictionBeanVersions.add(new PredictionModelVersion(zModelId, modelId, blockId, version));
	}
	
	public List<WidgetInfo> getWidgets() {
		
		return widgets;
	}
	
	public void addWidgetInfo(Long zAppId, String appUUID) {
		
		widgets.add(new WidgetInfo(zAppId, appUUID));
	}

	/**
	 * Non-static with a private constructor, so entries can only be created through
	 * addPredictionVersion on an existing bean.
	 */
	public class PredictionModelVersion {
		
		private Long zModelId;
		private String modelId;
		private String blockId;
		private Integer version;
		
		private PredictionModelVersion(Long zModelId,String modelId,String blockId,Integer version) {
            
			this.zModelId = zModelId;
			this.modelId = modelId;
			this.blockId = blockId;
			this.version = version;	  
		}
		
		public Integer getVersion() {

            return this.version;
		}
		
		public String getBlockId() {

			return this.blockId;
		}

		public String getModelId() {

			return this.modelId;
		}
		
		public Long getzModelId() {

			return this.zModelId;
		}
	}

	/**
	 * Created only through addWidgetInfo, which passes the app ID first and the UUID second.
	 */
	public class WidgetInfo {
		
		private String appUUID;
		private Long zAppId;
		
		private WidgetInfo(Long zAppId, String appUUID) {
			
			this.appUUID = appUUID;
			this.zAppId = zAppId;
		}
		
		public Long getZAppId() {
			
			return this.zAppId;
		}
		
		public String getAppUUID() {
			
			return this.appUUID;
		}
	}
}
