/*
 * Records and checks per-user feature onboarding entries in the Cassandra table
 * user_feature_onboarding of keyspace zcreator_r2. getInstance hands out one shared instance. Each
 * call builds its own QueryWrapper and query, so no state is kept between calls.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.site24x7.cassandra.query.Consistency;
import com.site24x7.cassandra.query.InsertQuery;
import com.site24x7.cassandra.query.SelectQuery;
import com.site24x7.framework.cassandra.CassandraResultSet;
import com.site24x7.framework.cassandra.QueryWrapper;

import java.util.Arrays;
import java.util.List;

public class UserFeatureOnboardingImpl implements UserFeatureOnboardingApi{
	
	/**
	 * Reads and writes both use LOCAL_ONE, so a check made right after a write may not see it if
	 * the two reach different replicas.
	 */
	private static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	private static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
	
	public static final int AIMODELS_ONBORDING_FEATURE = 100;
	
	private static final UserFeatureOnboardingImpl INSTANCE = new UserFeatureOnboardingImpl();
	public static UserFeatureOnboardingImpl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Inserts one row holding only the user ID and the feature ID.
	 */
	@Override
	public void addFeatureEntry(Long creatorUserID, int featureID) throws Exception {
		
		QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
		InsertQuery cqlInsert = new InsertQuery("zcreator_r2", "user_feature_onboarding");
		Object[] valueObject = {creatorUserID, featureID};	
		cqlInsert.setNames(new String[]{"creator_user_id", "feature_id"});
		cqlInsert.setConsistency(DEFAULT_WRITE_CONSISTENCY);
		cqlInsert.setValues(valueObject);
		queryWraper.execute(cqlInsert);
	}

	/**
	 * Returns true when at least one row matches both the user ID and the feature ID; only
	 * creator_user_id is selected, because just the number of rows returned matters.
	 */
	@Override
	public boolean isFeatureEnabled(Long creatorUserID, int featureID) throws Exception {
		List<String> colList = Arrays.asList("creator_user_id");
		SelectQuery cqlSelect = null;
		CassandraResultSet res=null;
		boolean status = false;
		
		QueryWrapper queryWraper = new QueryWrapper("zcreator_r2");
		cqlSelect = new SelectQuery("zcreator_r2", "user_feature_onboarding");
		cqlSelect.addCondition("creator_user_id", creatorUserID, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlSelect.addCondition("feature_id", featureID, SelectQuery.ComparisonConstants.EQUAL_TO);
		cqlSelect.setConsistency(DEFAULT_READ_CONSISTENCY);
		cqlSelect.addSelectColumns(colList);
		res = queryWraper.execute(cqlSelect);
		if(res.getData().size()>0) {
			status = true;
		}
		return status;
		
	}
	

}
