/*
 * Mutable holder for one project id, null until set.
 */
package com.zoho.creator.iengine.dto.apptics;

public class AppticsProjectsInfo {
	private Long zaProjectId;

	/*
		Getters and Setters
	*/
	public Long getZAProjectId(){
		return zaProjectId;
	}

	public void setZAProjectId(Long id){
		zaProjectId = id;
	}
}
