/*
 * Writes and reads beta feature feedback in the Beta_Feature_Feedback table through one shared
 * instance. insertFeedback first makes sure the feature has a usage entry, creating it through
 * UpdatePlanImpl when needed, then stores a row keyed by that usage id and by the user id resolved
 * from the feedback's zuid. findFeedbacks joins to MyUsers and ZC_Feature_UsageMode to filter by
 * feature id and rebuild feedback objects. deleteFeedbacks throws on every call.
 */
package com.zoho.creator.pricing.dao.betafeature;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.upgrade.ZCFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class BetaFeatureApiImpl implements BetaFeatureApi {

  /**
   * Created eagerly when the class loads, and getInstance hands back this same object each time.
   */
  private static final BetaFeatureApi INSTANCE = new BetaFeatureApiImpl();

  public static BetaFeatureApi getInstance() {
    return INSTANCE;
  }

  @Override
  public void insertFeedback(BetaFeatureFeedback betaFeatureFeedback) throws Exception {
    Row row = new Row("Beta_Feature_Feedback");

    // Make sure the feature has a usage entry before the feedback refers to it
    if (!Feature.getInstance(betaFeatureFeedback.getFeatureId()).isEntryAvailable()) {
      UpdatePlanImpl.getInstance().updateFeature(
          java.util.Collections.singletonMap(betaFeatureFeedback.getFeatureId(), 0));
    }

    // The usage id is read only after the block above, so a feature whose entry was just created
    // already has an id here.
    row.set("USAGE_ID",
        Feature.getInstance(Integer.valueOf(betaFeatureFeedback.getFeatureId())).getUsageId());
    row.set("USER_ID",
        AppCreatorAuthUtil.getUserID(String.valueOf(betaFeatureFeedback.getZuid())));
    // Stored as the Type's int value (SUGGESTION 0, BUG 1, OTHER 2), which Type.fromInt reverses
    // on read.
    row.set("TYPE", betaFeatureFeedback.getType().getIntValue());
    row.set("TIME", betaFeatureFeedback.getTime());
    row.set("CONTENT", betaFeatureFeedback.getContent());

    // The row goes in its own DataObject, and DataAccess.add inserts it.
    DataObject dataObject = DataAccess.constructDataObject();
    dataObject.addRow(row);
    DataAccess.add(dataObject);
  }

  @Override
  public Optional<List<BetaFeatureFeedback>> findFeedbacks(final int featureId,
      final long scopeId) throws Exception {
    final SelectQuery selectQuery = new SelectQueryImpl(new Table("Beta_Feature_Feedback"));
    selectQuery.addSelectColumn(new Column("Beta_Feature_Feedback", "FEEDBACK_ID"));
    selectQuery.addSelectColumn(new Column("Beta_Feature_Feedback", "TYPE"));
    selectQuery.addSelectColumn(new Column("Beta_Feature_Feedback", "TIME"));
    selectQuery.addSelectColumn(new Column("Beta_Feature_Feedback", "CONTENT"));
    selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
    selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
    // A left join keeps feedback whose user has no MyUsers row; those rows come back with a null
    // user id.
    selectQuery.addJoin(new Join("Beta_Feature_Feedback",
        "MyUsers",
        new String[] {"USER_ID"},
        new String[] {"USER_ID"}, Join.LEFT_JOIN));
    // An inner join drops any feedback whose usage id has no ZC_Feature_UsageMode row, because the
    // feature id filter lives on that table.
    selectQuery.addJoin(new Join("Beta_Feature_Feedback",
        "ZC_Feature_UsageMode",
        new String[]{"USAGE_ID"},
        new String[]{"USAGE_ID"}, Join.INNER_JOIN));
    selectQuery.setCriteria(ZCCriteria.get(
            new Column("ZC_Feature_UsageMode", "FEATURE_ID"),
            featureId, 0));

    // Sorted on TIME with the ascending flag false, so the latest times come first.
    selectQuery.addSortColumn(
        new SortColumn(new Column("Beta_Feature_Feedback", "TIME"), false));

    final ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    final List<BetaFeatureFeedback> feedbacks = new ArrayList<>();
    while (zcDataSet.next()) {
      BetaFeatureFeedback.Builder builder = BetaFeatureFeedback.getBuilder();
      // A TYPE value outside 0 to 2 makes fromInt throw IllegalArgumentException, and build throws
      // when time is 0 or content is blank, so one such row fails the whole call.
      builder.withType(BetaFeatureFeedback.Type.fromInt((int) zcDataSet.getValue("TYPE")))
          .withTime((long) zcDataSet.getValue("TIME"))
          .withContent((String) zcDataSet.getValue("CONTENT"));

      // Without a user id the zuid is left unset and the built feedback reports 0.
      if(zcDataSet.getValue("USER_ID") != null){
        builder.withZuid((long) zcDataSet.getValue("ZUID"));
      }
      
      feedbacks.add(builder.build());
    }

    // An empty result is returned as Optional.empty rather than as an empty list.
    return !feedbacks.isEmpty() ? Optional.of(feedbacks) : Optional.empty();
  }

  @Override
  public void deleteFeedbacks(long scopeId) throws Exception {
    throw new Exception("Not required for on-premise.");
  }
}
