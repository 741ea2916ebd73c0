package com.zoho.creator.filestorage;

import com.zoho.creator.filestorage.impl.ConnectorLogoStorageImpl;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> Connector logo files can be stored using this class. </p>
 * 
 *
 */
public interface ConnectorLogoStorage extends AccountLeveStorage {
	
	/**
	 * Returns new instance of this ConnectorLogoStorage object.
	 * 
	 * @return new instance of this ConnectorLogoStorage object.
	 */
	public static ConnectorLogoStorage newInstance() {
		// This takes no owner id. Logos are told apart only by the object key passed to each
		// method.
		return new ConnectorLogoStorageImpl();
	}
	
	/**
	 * Returns an <b> OutputStream </b> to store the the ConnectorLogoFile.
	 * This stream must be flushed when done. Also make sure that the outptuStream is COMPLETELY 
	 * CONSUMED before marking an element for deletion.
	 * 
	 * @param objectKey The objectKey name of Connector logo.
	 * eg. connetor_logo_default_16x16.png
	 * 
	 * 
	 * @return an <b> {@link OutputStream} </b> to store the connectionLogo File.
	 */
	public OutputStream storeConnectorLogo(String objectKey);
	
	/**
	 * Gets the Connector LogoFile as an InputStream.
	 * 
	 * @param objectKey The objectKey name of Connector logo.
	 * eg. connetor_logo_default_16x16.png
	 * 
	 * @return an <b> {@link InputStream} </b> of the File.
	 */
	public InputStream getConnectorLogo(String objectKey);
	
	/**
	 * deletes the Connector LogoFile.
	 *
	 * @param objectKey The objectKey name of Connector logo.
	 * eg. connetor_logo_default_16x16.png
	 */
	public void deleteConnectorLogo(String objectKey);
	
}
