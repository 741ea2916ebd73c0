/*
 * Lazily creates one shared client-service object and one shared file-iterator object by loading
 * fixed class names through reflection, caching each in a static field. If loading, instantiation
 * or the cast fails, the exception is logged at SEVERE and null is returned. The field stays null,
 * so the next call tries again.
 */
package com.zoho.creator.deluge;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WEClientServiceFactory{

	private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(WEClientServiceFactory.class.getName());
	private static WEClientServiceInterface clientService ;
	private static WEFileIteratorInterface weFileIteratorInterface;

	public static WEClientServiceInterface getInstance(){
		if(clientService == null){
			try{
				// newInstance needs a public no-argument constructor, and a ClassCastException
				// from the cast is also caught by the catch below.
				clientService = (WEClientServiceInterface) Class.forName("com.zoho.workengine.WorkEngineServiceDetailsImpl").newInstance();
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception occured while initializing ClientService",e);
			}
		}
		return clientService;
	}
  
	public static WEFileIteratorInterface getFileIteratorInstance(){
		if(weFileIteratorInterface == null){
			try{
				weFileIteratorInterface = (WEFileIteratorInterface) Class.forName("com.zoho.workengine.WEFileIteratorImpl").newInstance();
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception occured while initializing ClientService",e);
			}
		}
		return weFileIteratorInterface;
	}
	
}
