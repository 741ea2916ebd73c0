/*
 * Keeps each user's ordered favourite components per application in the database. A favourite is a
 * User_Favourite_Components row with USER_ID, APPLICATION_ID and SEQUENCE_NUMBER, linked by
 * FAVOURITE_COMPONENT_ID to a row in Favourite_Page_Component or Favourite_System_Component
 * according to the component type. Adding appends at the highest sequence number plus one.
 * Removals delete rows and then subtract 1 from the sequence numbers that the update criteria
 * select. The bulk paths first collect the sequence numbers of page favourites that lost
 * permission or whose component was removed, and only then delete and renumber.
 */
package com.zoho.creator.functionbean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.DeleteStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Favourite_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Favourite_System_Component;
import com.zoho.creator.functionbean.exception.FavouriteComponentFnBeanException;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FavouriteComponentFnBeanImpl implements FavouriteComponentFnBean {
	
	private static final Logger LOGGER = Logger.getLogger(FavouriteComponentFnBeanImpl.class.getName());
	
	/**
	 * Created eagerly when the class loads; with no instance fields, every caller shares one
	 * stateless object.
	 */
	private static final FavouriteComponentFnBean INSTANCE = new FavouriteComponentFnBeanImpl();
	
	/**
	 * Package-private; FnBeanProviderImpl passes this instance to a FunctionBeanProxy and hands
	 * out the proxy.
	 */
	static FavouriteComponentFnBean getFavouriteComponentFnBeanInstance() {
		return INSTANCE;
	}
	
	private FavouriteComponentFnBeanImpl() {
		//singleton
	}
	
	@Override
	public void addToFavourites(Long userId, FavouriteComponent favouriteComponent) throws FavouriteComponentFnBeanException {
		// The catch below wraps every exception from this block, including the improper-type
		// exception thrown inside it, so callers always get a FavouriteComponentFnBeanException
		// with the cause and the SEVERE log fires in that case too.
		try {
			Row userFavRow = new Row("User_Favourite_Components");
			userFavRow.set("USER_ID", userId);
			userFavRow.set("APPLICATION_ID", favouriteComponent.getApplicationId());
			// Position is the current highest number plus one: with favourites at 1, 2 and 3 the
			// new row gets 4, and with none getLastSequenceNumber returns 0, so the row gets 1.
			userFavRow.set("SEQUENCE_NUMBER", getLastSequenceNumber(userId, favouriteComponent.getApplicationId()) + 1);
			DataObject dataObject = DataAccess.constructDataObject();
			dataObject.addRow(userFavRow);				
			Row favouriteComponentRow;
			if (favouriteComponent.getComponentType() == AppComponentsMeta.ComponentType.PAGE_COMPONENT) {
				favouriteComponentRow = new Row("Favourite_Page_Component");
				// The child row copies FAVOURITE_COMPONENT_ID from the parent Row object before
				// anything is saved, which links the two rows held in the same DataObject.
				favouriteComponentRow.set("FAVOURITE_COMPONENT_ID", userFavRow.get("FAVOURITE_COMPONENT_ID"));
				favouriteComponentRow.set("PAGE_COMPONENT_ID", favouriteComponent.getComponentId());
			} else if (favouriteComponent.getComponentType() == AppComponentsMeta.ComponentType.SYSTEM_COMPONENT) {
				favouriteComponentRow = new Row("Favourite_System_Component");
				favouriteComponentRow.set("FAVOURITE_COMPONENT_ID", userFavRow.get("FAVOURITE_COMPONENT_ID"));
				favouriteComponentRow.set("SYSTEM_COMPONENT_ID", favouriteComponent.getComponentId());
			} else {
				LOGGER.log(Level.SEVERE, "Improper Component Type is chosen");
				throw new FavouriteComponentFnBeanException("Exception while a User favourites a component : Improper Component Type is chosen");
			}
			dataObject.addRow(favouriteComponentRow);
			// Both rows are written through a single add call on the shared DataObject.
			AppCreatorUtil.getPersistence().add(dataObject);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while a user {0} favourites a component {1} of Type {2}", new Object[] {userId, favouriteComponent.getComponentId(), favouriteComponent.getComponentType()});
			throw new FavouriteComponentFnBeanException("Exception while a user favourites a component", e);
		}
	}

	@Override
	public void removeFromFavourites(Long userId, FavouriteComponent favouriteComponent) throws FavouriteComponentFnBeanException {
		try {
			// A null row means the component is not among this user's favourites in that
			// application, and the method returns without any change.
			Row userFavRow = getFavouriteComponentRow(userId, favouriteComponent);
			if (userFavRow != null) {
				// The SEQUENCE_NUMBER used on the next line is read from the Row already in
				// memory, so it is still available after the database row is deleted.
				deleteFavouriteComponent(userFavRow.getLong("FAVOURITE_COMPONENT_ID"));
				updateOtherSequenceNumbers(userId, favouriteComponent.getApplicationId(), userFavRow.getInt("SEQUENCE_NUMBER"));
			}
		} catch (DataAccessException | ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while a User with userId {0} unfavourites a component with componentId {1} in an app with appId {2}", new Object[] {userId, favouriteComponent.getComponentId(), favouriteComponent.getApplicationId()});
			throw new FavouriteComponentFnBeanException("Exception while a User unfavourites a component", e);
		}
	}
	
	@Override
	public void removeFromFavourites(Long userId, Long applicationId) throws FavouriteComponentFnBeanException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Favourite_Components");
		// All of the user's favourites in this application go in one delete, so no renumbering
		// follows: no rows of that user and application remain to close up.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0)));
		try {
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while removing favourite Components for a user with userId {0} in an app with appId {1}", new Object[] {userId, applicationId});
			throw new FavouriteComponentFnBeanException("Exception while removing favourite Components for a user in an app", e);
		}
	}
	
	@Override
	public void removeFromFavourites(Long userId) throws FavouriteComponentFnBeanException {
		// Removes the user's favourites in every application at once; as in the per-application
		// overload, nothing is left to renumber.
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Favourite_Components");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0));
		try {
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while removing favourite Components for a user with userId {0}", new Object[] {userId});
			throw new FavouriteComponentFnBeanException("Exception while removing favourite Components for a user", e);
		}
	}

	@Override
	public void updateFavourites(Long userId, Long applicationId, Long newProfileId) throws FavouriteComponentFnBeanException {
		try {
			// Holds the sequence numbers of page favourites that the new profile has no module
			// permission for, in ascending TreeSet order.
			TreeSet<Integer> sequenceNumbers = getInvalidComponentsSequenceNumbers(userId, applicationId, newProfileId);
			// An empty set skips both statements, so no delete with an empty value list is built.
			if (!sequenceNumbers.isEmpty()) {
				// The delete must run before the renumbering, because it matches rows by these
				// sequence numbers and after the shift other rows could carry them.
				deleteInvalidFavouriteComponents(userId, applicationId, sequenceNumbers);
				updateOtherSequenceNumbers(userId, applicationId, sequenceNumbers);				
			}
		} catch (ZCLSQLException | MetaException| DataAccessException e) {
			throw new FavouriteComponentFnBeanException("Exception while updating removed components from favourite components", e);
		}
	}

	@Override
	public void updateFavourites(Long applicationId, Long profileId, Set<Long> removedComponents) throws FavouriteComponentFnBeanException {
		try {
			// Maps each user of the given profile to the sequence numbers of their favourites that
			// point at a removed page component; users with no such favourite are absent from the
			// map.
			Map<Long, TreeSet<Integer>> map = getInvalidComponentsSequenceNumbers(profileId, applicationId, removedComponents);
			Iterator<Long> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				Long userId = iterator.next();
				TreeSet<Integer> sequenceNumbers = map.get(userId);
				// Each user is deleted and renumbered separately, in the same delete-then-shift
				// order as the single-user overload.
				if (!sequenceNumbers.isEmpty()) {
					deleteInvalidFavouriteComponents(userId, applicationId, sequenceNumbers);
					updateOtherSequenceNumbers(userId, applicationId, sequenceNumbers);
				}
			}
		} catch (ZCLSQLException e) {
			throw new FavouriteComponentFnBeanException("Exception while updating removed components from favourite components", e);
		}
	}
	
	/**
	 * Returns the highest SEQUENCE_NUMBER the user has in this application, or 0 when there is
	 * none, which makes the first favourite's number 1.
	 */
	private int getLastSequenceNumber(Long userId, Long applicationId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0)));
		// Sorted on SEQUENCE_NUMBER with the flag false and cut to a one-row range, so a single
		// value is read; it is cast to Integer, so the column must come back as an Integer.
		selectQuery.addSortColumn(new SortColumn("User_Favourite_Components", "SEQUENCE_NUMBER", false));
		selectQuery.setRange(new Range(1, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!dataSet.next()) {
				return 0;
			}
			return (Integer) dataSet.getValue(1);					
		}
	}
	
	/**
	 * Finds the parent favourite row for one component by joining the child table that matches its
	 * type and filtering on that child's component id.
	 */
	private Row getFavouriteComponentRow(Long userId, FavouriteComponent favouriteComponent) throws FavouriteComponentFnBeanException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
		Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
			.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), favouriteComponent.getApplicationId(), 0));
		if (favouriteComponent.getComponentType() == AppComponentsMeta.ComponentType.PAGE_COMPONENT) {
			selectQuery.addJoin(Favourite_Page_Component.getFavouriteComponentIdJoin(2));
			selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), favouriteComponent.getComponentId(), 0)));
		} else if (favouriteComponent.getComponentType() == AppComponentsMeta.ComponentType.SYSTEM_COMPONENT) {				
			selectQuery.addJoin(Favourite_System_Component.getFavouriteComponentIdJoin(2));
			selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), favouriteComponent.getComponentId(), 0)));
		} else {
			throw new FavouriteComponentFnBeanException("Improper Component Type is chosen");
		}
		// Only the User_Favourite_Components part of the result is returned; removeFromFavourites
		// reads FAVOURITE_COMPONENT_ID and SEQUENCE_NUMBER from it.
		return AppCreatorUtil.getPersistence().get(selectQuery).getRow("User_Favourite_Components");
	}
	
	/**
	 * Deletes one parent row by FAVOURITE_COMPONENT_ID; try-with-resources closes the statement
	 * even when executeUpdate throws.
	 */
	private void deleteFavouriteComponent(Long favouriteComponentId) throws ZCLSQLException {
		Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "FAVOURITE_COMPONENT_ID"), favouriteComponentId, 0);
		try (DeleteStatement deleteStandAlone = CreatorDataAccess.getDBAccess().getDeleteStatement("User_Favourite_Components", criteria)) {
			deleteStandAlone.executeUpdate();				
		}
	}
	
	/**
	 * In one statement, lowers SEQUENCE_NUMBER by 1 on the user's rows in the application that the
	 * comparison against the removed number selects; a selected row at 5 becomes 4.
	 */
	private void updateOtherSequenceNumbers(Long userId, Long applicationId, Integer sequenceNumber) throws ZCLSQLException  {
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Favourite_Components");
		Column oprColumn = Column.createOperation(Operation.operationType.SUBTRACT, new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), 1);
		// The computed column gets the BIGINT SQL type only on on-premise builds; other builds
		// keep whatever type the query layer assigns.
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			oprColumn.setType(Types.BIGINT);
		}
		updateQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0))
				.and(ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), sequenceNumber, 5)));
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", oprColumn);
		try (UpdateStatement updateStandAlone = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
			updateStandAlone.executeUpdate();
		}				
	}
	
	/**
	 * Collects, for each user of the given profile, the sequence numbers of page favourites in the
	 * application whose PAGE_COMPONENT_ID is in removedComponents.
	 */
	private Map<Long, TreeSet<Integer>> getInvalidComponentsSequenceNumbers(Long profileId, Long applicationId, Set<Long> removedComponents) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"));
		Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0)
			.and(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), removedComponents.toArray(), 8))
			.and(ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), profileId, 0));
		// MyAppUsers carries PROFILE_ID, and joining it to the favourites on USER_ID lets one
		// query cover every user of the profile.
		selectQuery.addJoin(new Join("MyAppUsers", "User_Favourite_Components", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2));
		selectQuery.addJoin(Favourite_Page_Component.getFavouriteComponentIdJoin(2));
		selectQuery.setCriteria(criteria);
		Map<Long, TreeSet<Integer>> map = new HashMap<>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				Long userId = (Long) dataSet.getValue("USER_ID");
				// computeIfAbsent creates a user's set the first time that user appears: rows (u1,
				// 4), (u1, 2), (u2, 7) end as u1 -> [2, 4] and u2 -> [7].
				TreeSet<Integer> set = map.computeIfAbsent(userId, k -> new TreeSet<>());
				// TreeSet drops duplicate numbers and keeps them sorted, which the descending
				// renumbering loop relies on.
				set.add((Integer) dataSet.getValue("SEQUENCE_NUMBER"));
			}
		}
		return map;
	}
	
	private TreeSet<Integer> getInvalidComponentsSequenceNumbers(Long userId, Long applicationId, Long newProfileId) throws ZCLSQLException, DataAccessException, MetaException {
		// The application metadata and the new profile's permissions are loaded once, before the
		// query, and reused for every row.
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		ZCPermission zcPermission = zcAppResource.getProfilePermissions(newProfileId);
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"));
		selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(Favourite_Page_Component.getFavouriteComponentIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
			.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0)));
		TreeSet<Integer> sequenceNumbers = new TreeSet<>();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				// The PAGE_COMPONENT_ID read through the page-component join is the id that
				// hasModulePermissions is asked about.
				Long componentId = (Long) dataSet.getValue("PAGE_COMPONENT_ID");
				if (!zcPermission.hasModulePermissions(componentId)) {
					Integer sequenceNumber = (Integer) dataSet.getValue("SEQUENCE_NUMBER");
					sequenceNumbers.add(sequenceNumber);
				}
			}
		}
		return sequenceNumbers;
	}
	
	/**
	 * Removes all listed sequence numbers for the user and application in one delete, passing the
	 * set as an array of values.
	 */
	private void deleteInvalidFavouriteComponents(Long userId, Long applicationId, TreeSet<Integer> sequenceNumbers) throws ZCLSQLException {
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Favourite_Components");
		deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
			.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0))
			.and(ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), sequenceNumbers.toArray(), 8)));
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * Shifts once for each removed sequence number, reusing one UpdateQuery whose update column
	 * stays fixed while only its criteria is replaced on each pass.
	 */
	private void updateOtherSequenceNumbers(Long userId, Long applicationId, TreeSet<Integer> sequenceNumbers) throws ZCLSQLException  {
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Favourite_Components");
		Column oprColumn = Column.createOperation(Operation.operationType.SUBTRACT, new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), 1);
		if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			oprColumn.setType(Types.BIGINT);
		}		
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", oprColumn);
		// highest removed number first, so each shift only moves the rows above it
		Iterator<Integer> seqIterator = sequenceNumbers.descendingIterator();
		while (seqIterator.hasNext()) {
			Integer sequenceNumber = seqIterator.next();
			// Each pass subtracts 1 once from every row its criteria selects, so a row selected on
			// two passes, say for removed numbers 2 and 4, drops by 2 in all.
			updateQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0)
					.and(ZCCriteria.get(new Column("User_Favourite_Components", "APPLICATION_ID"), applicationId, 0))
					.and(ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), sequenceNumber, 5)));
			try (UpdateStatement updateStandAlone = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
				updateStandAlone.executeUpdate();
			}					
		}
	}

}
