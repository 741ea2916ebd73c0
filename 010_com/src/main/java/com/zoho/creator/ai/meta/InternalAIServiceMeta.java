package com.zoho.creator.ai.meta;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.iengine.constants.aiservice.AIService;

/**
 * Meta for internal calls, where no account integration is read and the service is set directly.
 */
public class InternalAIServiceMeta extends AIServiceMeta {

  /**
   * Constructs an InternalAIServiceMeta instance for the given AI service.
   *
   * @param aiService the AI service
   * @throws ZCLSQLException if an error occurs while constructing the instance
   */
  public InternalAIServiceMeta(AIService aiService) throws ZCLSQLException {
    // Passing null skips queryAndFillMeta, so portalId, tokenId, featureProperty and
    // activeAIServiceId stay null.
    super(null);
    super.setInternalAPI(Boolean.TRUE);
    // Must run after super(null); setting the service in the constructor is the only way this
    // class gets an active service.
    super.setAIService(aiService);
  }

  /**
   * Retrieves an instance of InternalAIServiceMeta for the given AI service.
   *
   * @param aiService the AI service
   * @return an instance of InternalAIServiceMeta
   * @throws ZCLSQLException if an error occurs while retrieving the instance
   */
  public static InternalAIServiceMeta getInstance(AIService aiService) throws ZCLSQLException {
    return new InternalAIServiceMeta(aiService);
  }
}
