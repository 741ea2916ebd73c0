/*
 * Numbers each AI provider with an integer id and resolves an id back to its constant.
 */
package com.zoho.creator.iengine.constants.aiservice;

import java.util.stream.Stream;

public enum AIService {

	OPENAI (1),
	ZIA(2);
	
	
	private Integer serviceId;
	private AIService(Integer serviceId) {
		this.serviceId = serviceId;
	}
	
	public Integer getServiceId() {
		return this.serviceId;
	}
	
	public static AIService getInstance(Integer serviceId) {

		// Scans every constant; an unknown or null id returns null instead of throwing.
		return Stream.of(AIService.values())
				.filter(service -> service.getServiceId().equals(serviceId))
				.findFirst()
				.orElse(null);
	}
}
