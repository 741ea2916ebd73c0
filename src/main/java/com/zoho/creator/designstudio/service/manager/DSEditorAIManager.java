package com.zoho.creator.designstudio.service.manager;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.tools.SemanticImageResolver;
import com.zoho.creator.designstudio.service.handler.DSEditorAIHandler;
import com.zoho.llm_interface.vector_search.DatabaseConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class DSEditorAIManager {

	private static final Logger LOGGER = Logger.getLogger(DSEditorAIManager.class.getName());

	/**
	 * Initializes image gallery documents in the RAG Database - reads the
	 * documents array from the image asset's document file and loads it into
	 * the RAG Database.
	 */
	public static void initializeImageGalleryJson() {

		// Every failure is logged here and never reaches the caller, including content that is not
		// a JSON array.
		try {

			// Reads the documents array from the image asset's document file
			
			String filePath = DSAIConstants.RagAssetType.IMAGES.getFilePath();
			// With no configured path, nothing is loaded and nothing is thrown.
			if (filePath == null) {
			   LOGGER.log(Level.SEVERE, "Image gallery file path is null for asset type: " + DSAIConstants.RagAssetType.IMAGES.getAssetType());
			   return;
		    }
            // An unreadable file yields an empty array, which is still passed on to the loader.
            JSONArray documentsArray = DSEditorAIHandler.readDocumentJson( filePath );
			
			// Initializes the vector database with the collected documents in the RAG Database
			SemanticImageResolver.initializeImageGalleryDocumentsInRAGDatabase( documentsArray, DatabaseConfig.DatabaseType.WEAVIATE, DSAIConstants.RagAssetType.IMAGES.getDatabaseName() );
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while initializing image gallery documents in RAG Database | Asset Type: " + DSAIConstants.RagAssetType.IMAGES.getAssetType(), e);	
		}
	}
}
