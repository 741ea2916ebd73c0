/*
 * Removes every row keyed by a user's USER_ID from four sharing-related tables, through one shared
 * instance that holds no fields.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.processor.ShareTabProcessor;

public class ShareTabProcessorImpl implements ShareTabProcessor {

    private static final ShareTabProcessor INSTANCE = new ShareTabProcessorImpl();

    private ShareTabProcessorImpl() {}

    public static ShareTabProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes run in the order User_Applications, My_Shared_Pages, My_Shared_Components,
     * User_Components, each as its own persistence call; a DataAccessException from one means the
     * later tables are not reached.
     */
    @Override
    public void delete(Long userId) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        Criteria deleteCriteria = ZCCriteria.get(new Column("User_Applications", "USER_ID"), userId, 0);
        persistence.delete(deleteCriteria);
        deleteCriteria = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, 0);
        persistence.delete(deleteCriteria);
        deleteCriteria = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0);
        persistence.delete(deleteCriteria);
        deleteCriteria = ZCCriteria.get(new Column("User_Components", "USER_ID"), userId, 0);
        persistence.delete(deleteCriteria);
    }
}
