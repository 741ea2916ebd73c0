package com.zoho.creator.ai.meta;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every write is made against the accountId given at construction.
 */
public class AIServiceMetaWriter {
  private static Logger logger = Logger.getLogger(AIServiceMetaWriter.class.getName());
  private Long accountId;

  public AIServiceMetaWriter(Long accountId) {
    this.accountId = accountId;
  }

/**
   * Saves the portal ID for the given account. This method inserts a record in the
   * PlatformAI_Portal table with the provided portal ID and account ID.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Portal</li>
   *   </ul>
   * </p>
   *
   * @param portalId the portal ID to save
   * @throws Exception if an error occurs during the save operation
   */
  public void savePortal(Long portalId) throws Exception {
    // The row is inserted unconditionally with no existence check, so a second call for the same
    // account tries a second insert.
    DataObject dataObject = new WritableDataObject();
    // INSERT INTO PlatformAI_Portal (ZC_ACCOUNT_ID, PLATFORM_AI_PORTAL_ID) VALUES (?, ?)
    Row platformAIPortalRow = new Row("PlatformAI_Portal");
    platformAIPortalRow.set("ZC_ACCOUNT_ID", accountId);
    platformAIPortalRow.set("PLATFORM_AI_PORTAL_ID", portalId);
    dataObject.addRow(platformAIPortalRow);

    AppCreatorUtil.getPersistence().add(dataObject);
  }

  /**
   * Saves an AI service integration for the given account. This method inserts a record
   * in the PlatformAI_Integrated_AI_Service table with the provided AI service, account ID, and
   * feature property.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Integrated_AI_Service</li>
   *   </ul>
   * </p>
   *
   * @param service the AI service to save
   * @param featureProperty the feature property to save
   * @return the AI service ID of the saved record
   * @throws Exception if an error occurs during the save operation
   */
  public Long saveService(Integer service, Integer featureProperty) throws Exception {
    // AI_SERVICE_ID is never set here; the returned value is read back from the row after add().
    DataObject dataObject = new WritableDataObject();
    // INSERT INTO PlatformAI_Integrated_AI_Service (ZC_ACCOUNT_ID, AI_SERVICE, FEATURE_PROPERTY) VALUES (?, ?, ?)
    Row platformIntegratedAIServiceRow = new Row("PlatformAI_Integrated_AI_Service");
    platformIntegratedAIServiceRow.set("ZC_ACCOUNT_ID", accountId);
    platformIntegratedAIServiceRow.set("AI_SERVICE", service);
    platformIntegratedAIServiceRow.set("FEATURE_PROPERTY", featureProperty);
    dataObject.addRow(platformIntegratedAIServiceRow);

    AppCreatorUtil.getPersistence().add(dataObject);
    // This is the row key that the Active_AI_Service and Tokens tables store, not the service
    // number passed in.
    return platformIntegratedAIServiceRow.getLong("AI_SERVICE_ID");
  }

  /**
   * Saves or updates an active AI service for the given account. This method inserts or updates a
   * record in the PlatformAI_Active_AI_Service table with the provided AI service ID and account ID.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Active_AI_Service</li>
   *   </ul>
   * </p>
   *
   * @param aiServiceId the AI service ID to save
   * @throws Exception if an error occurs during the save operation
   */
  public void createOrUpdateActiveAIService(Long aiServiceId) throws Exception {
    // A null aiServiceId makes this a no-op, with no query and no write.
    if (aiServiceId != null) {
      // SELECT ZC_ACCOUNT_ID FROM PlatformAI_Active_AI_Service WHERE (ZC_ACCOUNT_ID = ?)
      SelectQuery platformAISelectQuery = new SelectQueryImpl(new Table("PlatformAI_Active_AI_Service"));
      platformAISelectQuery.addSelectColumn(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"));
      platformAISelectQuery.setCriteria(ZCCriteria.get(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"),
          accountId, 0));

      try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(platformAISelectQuery)) {
        // If a row exists for the account, its AI_SERVICE_ID is updated; otherwise a new row is
        // inserted. The account therefore keeps at most one active-service row through this
        // method.
        if (zcDataSet.next()) {
          // UPDATE PlatformAI_Active_AI_Service Set AI_SERVICE_ID=? WHERE (ZC_ACCOUNT_ID = ?) 
          UpdateQuery query = new UpdateQueryImpl("PlatformAI_Active_AI_Service");
          query.setCriteria(ZCCriteria.get(new Column("PlatformAI_Active_AI_Service", "ZC_ACCOUNT_ID"),
              accountId, 0));
          query.setUpdateColumn("AI_SERVICE_ID", aiServiceId);
          ZohoCreatorUtil.getPersistence().update(query);
        } else {
          DataObject dataObject = new WritableDataObject();
          // INSERT INTO PlatformAI_Active_AI_Service (ZC_ACCOUNT_ID, AI_SERVICE_ID) VALUES (?, ?)
          Row platformAIActiveAIService= new Row("PlatformAI_Active_AI_Service");
          platformAIActiveAIService.set("ZC_ACCOUNT_ID", accountId);
          platformAIActiveAIService.set("AI_SERVICE_ID", aiServiceId);
          dataObject.addRow(platformAIActiveAIService);

          AppCreatorUtil.getPersistence().add(dataObject);
        }
      } catch (ZCLSQLException e) {
        logger.log(Level.SEVERE, "Error while fetching platform integration details for account {0}",
            new Object[] { accountId, e });
        throw e;
      }
    }
  }

  /**
   * Saves a token for the given AI service. This method inserts a record in
   * the PlatformAI_Integrated_AI_Service_Tokens table with the provided token ID and AI service ID.
   * If no AI service ID is given, the ID of the integrated OpenAI service is used.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Integrated_AI_Service_Tokens</li>
   *   </ul>
   * </p>
   *
   * @param portalId the portal ID to save the token for
   * @param tokenId the token ID to save
   * @param aiServiceId the AI service ID to save the token for
   * @throws Exception if an error occurs during the save operation
   */
  public void saveToken(Long portalId, Long tokenId, Long aiServiceId) throws Exception {
    DataObject dataObject = new WritableDataObject();
    // Without an explicit id, the token goes to the integrated OpenAI service. If that service is
    // not integrated either, the method throws before any insert.
    if (aiServiceId == null) {
      aiServiceId = getAIServiceId(AIService.OPENAI.getServiceId());
      if (aiServiceId == null) {
        throw new Exception("AI_ASSISTED_DEVELOPMENT :: AI Service is not Integrated.");
      }
    }
    
    // INSERT INTO PlatformAI_Integrated_AI_Service_Tokens (AI_SERVICE_ID, SEQUENCE_NUMBER, TOKEN_REFERENCE_ID) VALUES (?, ?, ?)
    Row platformServiceTokenRow = new Row("PlatformAI_Integrated_AI_Service_Tokens");
    platformServiceTokenRow.set("AI_SERVICE_ID", aiServiceId);
    // SEQUENCE_NUMBER is always 1, so each call writes a token row with the same sequence.
    platformServiceTokenRow.set("SEQUENCE_NUMBER", 1);
    platformServiceTokenRow.set("TOKEN_REFERENCE_ID", tokenId);
    dataObject.addRow(platformServiceTokenRow);
    
    AppCreatorUtil.getPersistence().add(dataObject);
  }

  /**
   * Deletes the tokens for the given AI service. This method removes the records from the
   * PlatformAI_Integrated_AI_Service_Tokens table based on the AI service ID of the given AI service.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Integrated_AI_Service_Tokens</li>
   *   </ul>
   * </p>
   *
   * @param aiService the AI service to delete the token for
   */
  public void deleteTokenByService(Integer aiService) throws Exception {
    // DELETE FROM PlatformAI_Integrated_AI_Service_Tokens WHERE (AI_SERVICE_ID = ?) 
    Long aiServiceId = getAIServiceId(aiService);
    // If the service is not integrated, nothing is deleted and no error is raised.
    if (aiServiceId != null) {
      Criteria tokenDeleteCriteria =
          ZCCriteria.get(
              new Column("PlatformAI_Integrated_AI_Service_Tokens", "AI_SERVICE_ID"),
              aiServiceId, 0);
      // Deletes every token row for that service id, not only one sequence.
      AppCreatorUtil.getPersistence().delete(tokenDeleteCriteria);
    }
  }

  /**
   * Update the feature property for the given AI service. This method updates a record
   * in PlatformAI_Integrated_AI_Service table based on the provided feature property and Service ID
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Integrated_AI_Service</li>
   *   </ul>
   * </p>
   *
   * @param featureProperty the value of the feature property to update
   *
   * @param aiService the AI service to update the feature property for
   *
   * @throws Exception if an error occurs during the update operation
   *
   */
  public void updateFeatureProperty(Long featureProperty, Integer aiService) throws Exception {
    // UPDATE PlatformAI_Integrated_AI_Service Set FEATURE_PROPERTY = ? WHERE (AI_SERVICE_ID = ?)
    Long aiServiceId = getAIServiceId(aiService);
    // Silently does nothing when the service number has no integrated row.
    if (aiServiceId != null) {
      UpdateQuery query = new UpdateQueryImpl("PlatformAI_Integrated_AI_Service");
      query.setCriteria(ZCCriteria.get(
          new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE_ID"), aiServiceId,
          0));
      // Read against AIServiceAccountProperty, this is the bit mask of enabled features, for
      // example 3 for CREATE_APP plus CREATE_FORM.
      query.setUpdateColumn("FEATURE_PROPERTY", featureProperty);
      ZohoCreatorUtil.getPersistence().update(query);
    }
  }

/**
   * Retrieves the AI service ID for the given AI service. This method queries the
   * PlatformAI_Integrated_AI_Service table based on the provided AI service to retrieve the
   * corresponding AI service ID.
   *
   * <p><br>
   *   Table used:
   *   <ul>
   *   <li>PlatformAI_Integrated_AI_Service</li>
   *   </ul>
   * </p>
   *
   * @param aiService the AI service to retrieve the ID for
   * @return the AI service ID, or null if not found
   * @throws ZCLSQLException if an error occurs during the query execution
   */
  public Long getAIServiceId(Integer aiService) throws ZCLSQLException {
    // "SELECT PlatformAI_Integrated_AI_Service.AI_SERVICE_ID FROM PlatformAI_Integrated_AI_Service WHERE PlatformAI_Integrated_AI_Service.AI_SERVICE = ?"
    SelectQuery selectQuery = new SelectQueryImpl(new Table("PlatformAI_Integrated_AI_Service"));

    selectQuery.addSelectColumn(
        new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE_ID"));

    // Matches on AI_SERVICE and this accountId, and returns the first match. saveToken,
    // deleteTokenByService and updateFeatureProperty all resolve ids through this lookup.
    selectQuery.setCriteria(ZCCriteria.get(
        new Column("PlatformAI_Integrated_AI_Service", "AI_SERVICE"), aiService,
        0).and(ZCCriteria.get(
        new Column("PlatformAI_Integrated_AI_Service", "ZC_ACCOUNT_ID"), this.accountId,
        0)));

    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (zcDataSet.next()) {
        return (Long) zcDataSet.getValue("AI_SERVICE_ID");
      }
      return null;
    } catch (ZCLSQLException e) {
      logger.log(Level.SEVERE, "Error while fetching AI_SERVICE_ID for account {0}",
          new Object[] { accountId, e });
      throw e;
    }
  }
}
