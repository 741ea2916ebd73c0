package com.zoho.creator.ai.meta;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.constants.aiservice.AIService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the AI integration details for one account once, at construction time. Fields left
 * unfilled by the query stay null.
 */
public class AIServiceMeta {
  private static Logger logger = Logger.getLogger(AIServiceMeta.class.getName());

  private Long accountId;
  private Long portalId;
  private Long tokenId;
  private boolean isInternalAPI;
  private Integer featureProperty;
  private AIService activeAIService;
  private Long activeAIServiceId;

  public static Logger getLogger() {
    return logger;
  }

  /**
   * Retrieves the active AI service.
   * @return the active AI service
   */
  @Deprecated
  public AIService getActiveAIService() {
    return activeAIService;
  }

  /**
   * Sets the active AI service.
   * @param aiService the AI service to set as active
   */
  public void setAIService(AIService aiService) {
    activeAIService = aiService;
  }

  /**
   * Retrieves an instance of AIServiceMeta for the given account ID.
   * @param accountId the account ID
   * @return an instance of AIServiceMeta
   * @throws ZCLSQLException if an error occurs while retrieving the instance
   */
  public static AIServiceMeta getInstance(Long accountId) throws ZCLSQLException {
    // Always builds a new instance, so every call runs the database query again.
    return new AIServiceMeta(accountId);
  }

  /**
   * Constructs an AIServiceMeta instance for the given account ID.
   *
   * @param accountId the account ID
   * @throws ZCLSQLException if an error occurs while constructing the instance
   */
  public AIServiceMeta(Long accountId) throws ZCLSQLException {
    // A null accountId skips the query and leaves every database-derived field null.
    // InternalAIServiceMeta depends on this.
    if (accountId != null) {
      this.accountId = accountId;
      queryAndFillMeta();
    }
  }

  /**
   * Queries and fills metadata for AI service, currently active AI Service and token for the
   * account ID The metadata includes platform integration details such as AI service ID, portal ID,
   * token ID, and AI service.
   *
   * <p><br>
   *   Tables used:
   *   <ul>
   *   <li>PlatformAI_Portal</li>
   *   <li>PlatformAI_Integrated_AI_Service</li>
   *   <li>PlatformAI_Active_AI_Service</li>
   *   <li>PlatformAI_Integrated_AI_Service_Tokens</li>
   *   </ul>
   * </p>
   *
   * @throws ZCLSQLException if an error occurs during the query execution
   */
  private void queryAndFillMeta() throws ZCLSQLException {
    // SELECT PlatformAI_Portal.PLATFORM_AI_PORTAL_ID, PlatformAI_Active_AI_Service.AI_SERVICE_ID, PlatformAI_Integrated_AI_Service.AI_SERVICE, PlatformAI_Integrated_AI_Service.FEATURE_PROPERTY, PlatformAI_Integrated_AI_Service_Tokens.TOKEN_REFERENCE_ID FROM PlatformAI_Portal INNER JOIN PlatformAI_Integrated_AI_Service ON PlatformAI_Portal.ZC_ACCOUNT_ID = PlatformAI_Integrated_AI_Service.ZC_ACCOUNT_ID INNER JOIN PlatformAI_Active_AI_Service ON PlatformAI_Integrated_AI_Service.AI_SERVICE_ID = PlatformAI_Active_AI_Service.AI_SERVICE_ID LEFT JOIN PlatformAI_Integrated_AI_Service_Tokens ON PlatformAI_Integrated_AI_Service.AI_SERVICE_ID = PlatformAI_Integrated_AI_Service_Tokens.AI_SERVICE_ID WHERE (PlatformAI_Portal.ZC_ACCOUNT_ID = ?)
    SelectQuery selectQuery = new SelectQueryImpl(new Table("PlatformAI_Portal"));

    selectQuery.addJoin(
        new Join(
            "PlatformAI_Portal",
            "PlatformAI_Integrated_AI_Service",
            new String[] {"ZC_ACCOUNT_ID"},
            new String[] {"ZC_ACCOUNT_ID"},
            2));

    // An account with no active service row matches nothing here, so every field stays null.
    selectQuery.addJoin(
        new Join(
            "PlatformAI_Integrated_AI_Service",
            "PlatformAI_Active_AI_Service",
            new String[] {"AI_SERVICE_ID"},
            new String[] {"AI_SERVICE_ID"},
            2));

    // This join passes a different join type from the two above. The SQL sketch shows it as a LEFT
    // JOIN, so a service with no token row still yields a row with TOKEN_REFERENCE_ID null.
    selectQuery.addJoin(
        new Join(
            "PlatformAI_Integrated_AI_Service",
            "PlatformAI_Integrated_AI_Service_Tokens",
            new String[] {"AI_SERVICE_ID"},
            new String[] {"AI_SERVICE_ID"},
            1));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Active_AI_Service", "AI_SERVICE_ID"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "FEATURE_PROPERTY"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service_Tokens", "TOKEN_REFERENCE_ID"));

    selectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Portal", "ZC_ACCOUNT_ID"),
        accountId, 0));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      // Only the first row is read. If several token rows match, the rest are ignored, and an
      // empty result leaves the fields null.
      if (zcDataSet.next()) {
        portalId = (Long) zcDataSet.getValue("PLATFORM_AI_PORTAL_ID");
        activeAIServiceId = (Long) zcDataSet.getValue("AI_SERVICE_ID");
        tokenId = (Long) zcDataSet.getValue("TOKEN_REFERENCE_ID");
        // AI_SERVICE is the stored service number, which is distinct from the AI_SERVICE_ID row
        // key read above.
        activeAIService = AIService.getInstance((Integer) zcDataSet.getValue("AI_SERVICE"));
        featureProperty = (Integer) zcDataSet.getValue("FEATURE_PROPERTY");
      }
    } catch (ZCLSQLException e) {
      logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}",
          new Object[] { accountId, e });
      throw e;
    }
  }
  
  /**
   * Retrieves the feature property for a specific AI service.
   *
   * <p><br>
   * Table used:
   * <ul>
   * <li>PlatformAI_Integrated_AI_Service</li>
   * </ul>
   * </p>
   *
   * @throws ZCLSQLException if an error occurs during the query execution
   */
  public Integer getFeaturePropertyForService(int aiServiceId) throws ZCLSQLException {
    // SELECT PlatformAI_Integrated_AI_Service.AI_SERVICE_ID, PlatformAI_Integrated_AI_Service.AI_SERVICE, PlatformAI_Integrated_AI_Service.FEATURE_PROPERTY, PlatformAI_Integrated_AI_Service.ZC_ACCOUNT_ID FROM PlatformAI_Integrated_AI_Service WHERE (PlatformAI_Integrated_AI_Service.AI_SERVICE = ?)
    SelectQuery selectQuery = new SelectQueryImpl(new Table("PlatformAI_Integrated_AI_Service"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE_ID"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "FEATURE_PROPERTY"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "ZC_ACCOUNT_ID"));

    selectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"),
        aiServiceId, 0));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (zcDataSet.next()) {
        if (accountId == null || accountId.equals(zcDataSet.getValue("ZC_ACCOUNT_ID"))) {
          return (Integer) zcDataSet.getValue("FEATURE_PROPERTY");
        }
      }
      return null;
    } catch (ZCLSQLException e) {
      logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}",
          new Object[] { accountId, e });
      throw e;
    }
  }

  /**
   * Checks if a portal entry exists. This method queries the PlatformAI_Portal table to
   * determine whether any portal entry exists.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Portal</li>
   *   </ul>
   * </p>
   *
   * @return true if a portal entry exists, false otherwise
   * @throws Exception if an error occurs during the query execution
   */
  public boolean checkPortalEntryExist() throws Exception {
    // SELECT PlatformAI_Portal.ZC_ACCOUNT_ID, PlatformAI_Portal.PLATFORM_AI_PORTAL_ID FROM PlatformAI_Portal
    SelectQuery selectQuery = new SelectQueryImpl(new Table("PlatformAI_Portal"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Portal", "ZC_ACCOUNT_ID"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Portal", "PLATFORM_AI_PORTAL_ID"));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        return true;
      }
      return false;
    } catch (ZCLSQLException e) {
      logger.log(Level.SEVERE,
          "Error while fetching platformai portal details for account {0}",
          new Object[] { accountId, e });
      throw e;
    }
  }

  /**
   * Returns the account ID.
   *
   * @return the account ID
   */
  public Long getAccountId() {
    return accountId;
  }

  /**
   * Returns the portal ID.
   *
   * @return the portal ID
   */
  public Long getPortalId() {
    return portalId;
  }

  /**
   * Sets the portal ID.
   *
   * @param portalId the portal ID to be set
   */
  public void setPortalId(Long portalId) {
    this.portalId = portalId;
  }

  /**
   * Returns the token ID.
   *
   * @return the token ID
   */
  public Long getTokenId() {
    return tokenId;
  }

  /**
   * Returns the feature property.
   *
   * @return the feature property
   */
  public Integer getFeatureProperty() {
    return featureProperty;
  }

  /**
   * Checks if the API is internal.
   *
   * @return true if the API is internal, false otherwise
   */
  public Boolean IsInternalAPI() {
    return isInternalAPI;
  }

  /**
   * Sets the internal API flag.
   *
   * @param isInternalAPI the internal API flag
   */
  protected void setInternalAPI(boolean isInternalAPI) {
    this.isInternalAPI = isInternalAPI;
  }

  /**
   * Returns the active AI service ID.
   *
   * @return the active AI service ID
   */
  @Deprecated
  public Long getActiveAIServiceId() {
    return activeAIServiceId;
  }

  /**
   * Sets the active AI service ID.
   *
   * @param activeAIServiceId the active AI service ID
   */
  @Deprecated
  public void setActiveAIServiceId(Long activeAIServiceId) {
    this.activeAIServiceId = activeAIServiceId;
  }
}
