/*
 * Consumes one queued message per PDF page: it sets the current user to the space admin, loads the
 * whole PDF from storage, extracts text for the page the message names, then queues a message for
 * the next page or marks the document complete. Each message produces its successor through
 * AsyncSmartTextExtractorProducer, so pages are handled one after another along a chain. Any
 * failure after the user step marks the document failed and deletes its pages in a new
 * transaction. The loaded PDF is closed whether processing succeeds or fails.
 */
package com.zoho.creator.documentprocessor.async;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.documentprocessor.DocumentProcessDatabaseHandler;
import com.zoho.creator.documentprocessor.DocumentProcessor;
import com.zoho.creator.documentprocessor.pdfextractor.PDFTextExtractor;
import com.zoho.creator.documentprocessor.stratus.DocumentStorage;
import com.zoho.creator.documentprocessor.stratus.DocumentStorageImpl;
import com.zoho.creator.queue.protobuf.AsyncSmartTextExtractorProto;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class AsyncSmartTextExtractor implements Processor<Long, AsyncSmartTextExtractorProto.AsyncSmartTextExtractor> {

	private static final Logger LOGGER = Logger.getLogger(AsyncSmartTextExtractor.class.getName());

	@Override
	public void process(Long key, AsyncSmartTextExtractorProto.AsyncSmartTextExtractor asyncSmartTextExtractorProto)
			throws Exception {

		Long documentID = asyncSmartTextExtractorProto.getDocumentId();

		try {
			// The user lookup goes from scope ID to admin ZUID to user; a failure here is only
			// logged, so extraction still runs under whatever user is already current.
			CreatorUser developer = CreatorIAMUtil
					.getUserByZuid(SpaceUtil.getAdminZuidForSpaceId(asyncSmartTextExtractorProto.getScopeId()));
			CreatorIAMUtil.setCurrentUser(developer);
			LOGGER.log(Level.INFO, "User set:{0}", asyncSmartTextExtractorProto.getScopeId());
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error while fetching user:{0} Exception: {1}", new Object[] { asyncSmartTextExtractorProto.getScopeId(), ex });
		}

		// Created up front because both the extraction call (hybrid mode) and queueNextOrFinalize
		// (completion) read through it.
		DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);

		LOGGER.log(Level.SEVERE, "Queue started for document ID:{0} Page Number:{1}",
				new Object[] { documentID, asyncSmartTextExtractorProto.getPageNumber() });

		PDDocument pdDocument = null;

		try {
			DocumentStorage documentStorage = new DocumentStorageImpl(documentID);

			// The stored file is keyed by the document ID as a string, and the full PDF is read
			// into memory even though only one page is processed.
			try (InputStream inputStream = documentStorage.getFile("" + documentID)) {
				pdDocument = Loader.loadPDF(inputStream.readAllBytes());
			}

			PDFTextExtractor.processPDFPage(pdDocument, asyncSmartTextExtractorProto.getPageNumber(),
					asyncSmartTextExtractorProto.getDocumentId(), asyncSmartTextExtractorProto.getAddedBy(), true,
					databaseHandler.isHybridMode());

			// The page count comes from the loaded document, so every message in the chain
			// re-reads the file to find where the chain ends.
			queueNextOrFinalize(pdDocument.getNumberOfPages(), asyncSmartTextExtractorProto, databaseHandler);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Queue failed for document ID:{0} Page Number:{1} Exception: {2}", new Object[] { documentID, asyncSmartTextExtractorProto.getPageNumber(), ex });

			// Mark the document as failed in a separate transaction and clean up its pages
			MangoBean.newBiter(String.valueOf(asyncSmartTextExtractorProto.getScopeId()), TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow(() -> {
				DocumentProcessDatabaseHandler failureHandler = new DocumentProcessDatabaseHandler(documentID);
				failureHandler.markAsFailure();

				DocumentProcessor.deleteDocumentPages(failureHandler, false);
			}));
		}
		finally {
			if (pdDocument != null) {
				pdDocument.close();
			}
		}
	}

	/**
	 * For a 3-page document, page 1 queues page 2, page 2 queues page 3, and page 3 marks the
	 * document complete; a page number above the total does neither.
	 */
	private void queueNextOrFinalize(Integer totalPages,
			AsyncSmartTextExtractorProto.AsyncSmartTextExtractor asyncSmartTextExtractorProto,
			DocumentProcessDatabaseHandler databaseHandler) throws Exception {

		if (asyncSmartTextExtractorProto.getPageNumber() < totalPages) {
			AsyncSmartTextExtractorBean asyncSmartTextExtractorBean = new AsyncSmartTextExtractorBean();
			asyncSmartTextExtractorBean.setScopeID(asyncSmartTextExtractorProto.getScopeId());
			asyncSmartTextExtractorBean.setAddedBy(asyncSmartTextExtractorProto.getAddedBy());
			asyncSmartTextExtractorBean.setDocumentID(asyncSmartTextExtractorProto.getDocumentId());
			asyncSmartTextExtractorBean.setPageNumber(asyncSmartTextExtractorProto.getPageNumber() + 1);

			new AsyncSmartTextExtractorProducer().produceQueue(asyncSmartTextExtractorBean);
		}
		else if (asyncSmartTextExtractorProto.getPageNumber() == totalPages) {
			databaseHandler.markAsComplete();
		}
	}

	/**
	 * Returns the scope ID as the data space, matching the scope used for the failure transaction
	 * in process.
	 */
	@Override
	public String getDataSpaceName(Long job_id,
			AsyncSmartTextExtractorProto.AsyncSmartTextExtractor asyncSmartTextExtractorProto) {
		return String.valueOf(asyncSmartTextExtractorProto.getScopeId());
	}

}
