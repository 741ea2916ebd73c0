/*
 * Writes and removes Creator_ScreenNames rows in the public database through one shared instance.
 * The account bean, screen-name generator and write persistence are looked up once, when that
 * instance is built, and every later insert and delete reuses them. insert tags each new screen
 * name with the current ZC account id and returns the row's SCREEN_NAME_ID, while delete matches
 * rows by screen name alone.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.publicdb.CreatorScreenNameDao;
import com.zoho.creator.authz.helper.ScreenNameGenerator;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.resource.ResourceException;

public class CreatorScreenNameDaoImpl implements CreatorScreenNameDao, Singleton {
	
	private static final SingletonEncapsulate<CreatorScreenNameDaoImpl> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();
	
	private final PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
	
	private final ScreenNameGenerator screenNameGenerator = ScreenNameGeneratorImpl.getInstance();
	
	private final Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
	
	public static CreatorScreenNameDao getInstance() {
		// Obtains the instance through SINGLETON_ENCAPSULATE and supplies the constructor
		// reference as the way to create it.
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(CreatorScreenNameDaoImpl::new);
	}
	
	@Override
	public long insert(String screenName) throws DataAccessException, ResourceException, ZCLSQLException {
		Long zcaidSurrogateKey=publicUserMetaManagerBean.getZCAccountID();
		Row creatorZuidScreenNameRow = new Row("Creator_ScreenNames");
		creatorZuidScreenNameRow.set("SCREEN_NAME", screenName);
		creatorZuidScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
	    
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(creatorZuidScreenNameRow);
		persistence.add(dataObject);
		// SCREEN_NAME_ID is not set above, so the value returned is whatever the row holds after
		// the add.
		return creatorZuidScreenNameRow.getLong("SCREEN_NAME_ID");
	}

	@Override
	public void delete(String screenName) throws DataAccessException {
		
		// The criteria has no account condition, so every row with this screen name is removed,
		// whatever its ZC_ACCOUNT_ID.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Creator_ScreenNames");
		deleteQuery.setCriteria(
			ZCCriteria.get(
				Column.getColumn(
					"Creator_ScreenNames", 
					"SCREEN_NAME"
				),
				screenName,
				0
			)
		);

		persistence.delete(deleteQuery);
	}

}
