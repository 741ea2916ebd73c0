/*
 * Maps a numeric AI service id to its system service connector, with on-premise variants reusing
 * ids 1, 3 and 4. getInstance(Integer) chooses among the constants by id, depending on whether the
 * client runs an on-premise version; getInstance(SystemService) looks a constant up by its
 * connector.
 */
package com.zoho.creator.iengine.constants.aiservice;

import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.stream.Stream;

public enum AIService {
    
    OPENAI(1, SystemService.OPENAI),
    ZIA(2, SystemService.ZIA),
    GOOGLE(3, SystemService.GOOGLE),
    ANTHROPIC(4, SystemService.ANTHROPIC),
    
    /**
     * These reuse the cloud ids, so only the on-premise flag tells them apart in an id lookup.
     */
    OPENAI_OP(1, SystemService.OPENAI_OP, true),
    GOOGLE_OP(3, SystemService.GOOGLE_OP, true),
    ANTHROPIC_OP(4, SystemService.ANTHROPIC_OP, true),
    
    ;
    
    private Integer serviceId;
    
    private SystemService systemService;
    
    private boolean isOnPremConnector;
    
    private AIService(Integer serviceId, SystemService systemService, boolean isOnPremConnector) {
        this.serviceId = serviceId;
        this.systemService = systemService;
        this.isOnPremConnector = isOnPremConnector;
    }
    
    /**
     * Constants built here keep the default false on-premise flag.
     */
    private AIService(Integer serviceId, SystemService systemService) {
        this.serviceId = serviceId;
        this.systemService = systemService;
    }
    
    public Integer getServiceId() {
        return serviceId;
    }

    public SystemService getSystemService() {
        return systemService;
    }
    
    public boolean isOnPremService() {
    	return isOnPremConnector;
    }
    
    public static AIService getInstance(Integer id) {
        if (!IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion()) {
            // Declaration order decides: for id 3 the first match is GOOGLE, never GOOGLE_OP; an
            // unknown or null id gives null.
            return Stream.of(values())
                         .filter(service -> service.getServiceId().equals(id))
                         .findFirst()
                         .orElse(null);
        }
        else {
        	// On-premise installations only resolve to on-premise connectors
        	for(AIService aiService : values()) {
        		// The loop only checks that some on-premise constant exists; the id is then
        		// matched among on-premise constants, so 3 gives GOOGLE_OP and 2 (ZIA, with no
        		// on-premise variant) gives null.
        		if(aiService.isOnPremService()) {
	        		return Stream.of(values())
	        		.filter(service -> service.getServiceId().equals(id)
	        				&& service.isOnPremService())
	        		.findFirst()
	        		.orElse(null);
        		}
        	}
        	return null;
        }
    }
    
    public static AIService getInstance(SystemService systemService) {
        // Every constant has a distinct system service, so at most one constant matches.
        return Stream.of(values())
                     .filter(service -> service.getSystemService().equals(systemService))
                     .findFirst()
                     .orElse(null);
    }
}
