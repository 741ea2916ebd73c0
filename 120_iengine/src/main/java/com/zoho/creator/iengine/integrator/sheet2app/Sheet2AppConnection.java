package com.zoho.creator.iengine.integrator.sheet2app;

public interface Sheet2AppConnection {
	
	
	/**
	 * Gives a Sheet2AppIntegrator instance
	 * 
	 * @return The Sheet2AppIntegrator instance
	 */
	public static Sheet2AppConnection getInstance() {
		return new Sheet2AppIntegrator();
	}
	
    /**
     * Creates an app using sheet 2 app stream.
     * 
     * @param scopeId - The scope id of the current user
     * @param sharedBy - The name of the user who started current session
     * @param fileId - The file id of the file from which app is to be created
     * @param appCreationSource - source of the request for app creation
     * @return The link name of the created app
     */
    String createApp(String scopeId, String sharedBy, String fileId, String appCreationSource, boolean isMobile);

    /**
     * Creates an app using sheet 2 app stream.
     * 
     * @param scopeId - The scope id of the current user
     * @param sharedBy - The name of the user who started current session
     * @param fileId - The file id of the file from which app is to be created
     * @param appCreationSource - source of the request for app creation
     * @return The link name of the created app
     */
    String createApp(String scopeId, String sharedBy, String fileId, String appCreationSource, boolean isMobile, String callback);
}
