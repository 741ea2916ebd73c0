/*
 * Gives an org user a public creator identity when its zuid is not yet a creator user. A screen
 * name generated from the zuid is inserted, and its id is stored with the zuid in the creator-zid
 * table. The id that insert returns goes into the zuid table, and then the zid details for that id
 * are invalidated. It reads nothing from the chain context.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted;

import com.zoho.creator.authz.dao.publicdb.CreatorScreenNameDao;
import com.zoho.creator.authz.dao.publicdb.CreatorZidDao;
import com.zoho.creator.authz.dao.publicdb.ZuidDao;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.dao.publicdb.CreatorScreenNameDaoImpl;
import com.zoho.creator.authz.internal.dao.publicdb.CreatorZidDaoImpl;
import com.zoho.creator.authz.internal.dao.publicdb.ZuidDaoImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddPublicDbEntriesForAccepetedUsers implements Command {

    private final Long orgUserZuid;
    private final CreatorScreenNameDao creatorScreenNameDao = new CreatorScreenNameDaoImpl();
    private final CreatorZidDao creatorZidDao = new CreatorZidDaoImpl();
    private final ZuidDao zuidDao = new ZuidDaoImpl();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    public AddPublicDbEntriesForAccepetedUsers(Long orgUserZuid) {
        this.orgUserZuid = orgUserZuid;
    }


    @Override
    public boolean execute(Context context) throws Exception {
        // When the zuid is already a creator user, nothing is written.
        if (!publicUserHelper.isCreatorUser(orgUserZuid)) {
            String screenName = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(orgUserZuid);
            Long screenNameId = creatorScreenNameDao.insert(screenName);
            // Each insert needs the id returned by the one before it, so the three inserts must
            // keep this order.
            long zuidCreatorUserId = creatorZidDao.insert(orgUserZuid, screenNameId);
            zuidDao.insert(zuidCreatorUserId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(zuidCreatorUserId);
        }
        // Returning false tells Commons Chain to go on to the next command.
        return false;
    }
}
