/*
 * Listens for persistence operation messages and turns the names of changed tables into
 * modification-time updates on TableUpdateManager, keyed by form, form component, button, view,
 * page component or application IDs. onMessage takes the table names from the OperationInfo,
 * copies them, drops TableModificationInfo, then runs a fixed sequence of handlers over that same
 * copy. The view and form handlers remove each name they match, so the final scan for "t_" tables
 * sees only what they did not claim. Each matched table leads to a perform method that picks the
 * ID by operation code: for 3 it scans the DataObject's recorded operations, otherwise it reads a
 * row by table name and maps the table to its ID column through getColumnName. Checked failures
 * from data access or the cache are logged and rethrown unchecked, so they propagate out of
 * onMessage.
 */
package com.adventnet.appcreator.cache.message;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.populate.WelNotificationException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * an implementation of <code>MessageListener</code> which listens for
 * updates of tables and updates the modification time of the relevant
 * cache entries through the <code>TableUpdateManager</code>.
 * <p>
 * Operation codes checked: 1 = insert, 2 = update, 3 = delete.
 */
public class CacheMessageListener implements MessageListener {
	private static final Logger LOGGER = Logger.getLogger(CacheMessageListener.class.getName());
	/**
	 * One TableUpdateManager instance, fetched when the listener is built, receives every
	 * modification-time update made by the handlers below.
	 */
	private TableUpdateManager tableUpdater = TableUpdateManager.getInstance();

	//Tables whose updates lead to updating the modification time of the related cache entries.
	private static final String[] FORMRELATEDTABLES = {
		"Form",
		"FormAction",
		"Form_Label_Width_Config"
	};

	/**
	 * Order matters in these arrays: each handler passes the position of a matched name as index,
	 * and the perform methods read the table name back from the same array by that index for
	 * operations other than 3.
	 */
	private static final String[] formButtonRelatedTables = {
		"Form_Button",
		"Form_Button_WFlow",
		"Button_Config"
	};

	/**
	 * Every name here has an entry in getColumnName, which the perform method relies on when it
	 * reads a row of this table for a code other than 1 or 3; a new name needs a matching entry
	 * there or the lookup yields null.
	 */
	private static final String[] FORMCOMPONENTRELATEDTABLES ={
		"Form_Check_Box",
		"Form_Component",
		"Form_Currency",
		"Form_Date_Field",
		"Form_Email_Field",
		"Form_File_Upload",
		"Form_FromTo_ExcludeList",
		"Form_FromTo_Field",
		"Form_Image_Field",
		"Form_Multi_Select",
		"Form_Number_Field",
		"Form_Password_Field",
		"Form_Percentage",
		"Form_Phone_Number",
		"Form_Script_Field",
		"Form_Select",
		"Form_Select_Criteria",
		"Form_Select_Workflow",
		"Form_Select_Option",
		"Form_Simple_Field",
		"Form_Single_Select",
		"Form_Text_Area",
		"Form_Text_Field",
		"Form_Url_Field",
		"FormCompAction",
		"Plain_Text",
                "Form_Rich_Text_Field",
                "Form_RichTextEditor_Options",
                "Form_Select_Properties",
                "Form_Select_Fields",
                "Form_Select_Search_Components"
	};

	/**
	 * Matched only by handleViewComponentsUpdates, which reads VIEW_ID from the row.
	 */
	private static final String[] viewComponentRelatedTables = {
		"View_Component"
	};

	/**
	 * Matched only by handleViewUpdates; rows of this table under operation 1 produce no update.
	 */
	private static final String[] viewRelatedTables = {
		"AppCreator_Views"
        };


	/**
	 * <p>
	 * on notification of event, updates the modification time of the
	 * cache entries related to the modified tables.
	 * @param msg object containing the events
	 */
	@Override
	public void onMessage(Object msg) {
		// Any other message type is ignored without logging.
		if(msg instanceof OperationInfo) {
			try {
				OperationInfo opInfo = (OperationInfo) msg;

				ArrayList tableNames = null;

				// Bulk operations carry their table names apart from single operations, so the
				// source list is chosen by isBulk.
				if(opInfo.isBulk()) {
					tableNames = (ArrayList)opInfo.getBulkTableNames();
				}
				else {
					tableNames = (ArrayList) opInfo.getTableNames();
				}

				// The handlers remove names as they claim them, so they work on a shallow copy and
				// the list held by the OperationInfo stays unchanged.
				ArrayList clonedTableNames=(ArrayList)tableNames.clone();

				//TableModificationInfo changes are not handled by any of the handlers below
				clonedTableNames.remove("TableModificationInfo");
				// Order is significant: the view and form handlers shrink the list before
				// handleGeneratedTableUpdates scans what is left, and each list-based handler
				// returns at once when the list is already empty. WebApplication is never removed,
				// since handleApplicationLevelUpdate only reads it.
				handleApplicationLevelUpdate(opInfo,clonedTableNames);
				handleViewComponentsUpdates(opInfo,clonedTableNames);
				handleViewUpdates(opInfo,clonedTableNames);
				handleFormUpdates(opInfo,clonedTableNames);
				handleFormButtonUpdates(opInfo,clonedTableNames);
				handleFormComponentsUpdates(opInfo,clonedTableNames);
				// Takes no table list, so it runs even when every name was already claimed or the
				// list was empty.
				handlePageComponentsUpdates(opInfo);
				handleGeneratedTableUpdates(opInfo, clonedTableNames);
			} catch (DataAccessException e) {
					LOGGER.log(Level.INFO,e.getMessage(),e);
					// WelNotificationException must be unchecked, as onMessage declares no
					// exceptions; the first failing handler stops the rest from running.
					throw new WelNotificationException(e.getMessage(),e);
			}
			catch (CacheException e) {
					LOGGER.log(Level.INFO,e.getMessage(),e);
					throw new WelNotificationException(e.getMessage(),e);
			}
		}
	}

	/**
	 * <p>
	 * updates the modification time of the generated tables (names
	 * starting with "t_") among the modified tables
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleGeneratedTableUpdates(OperationInfo opInfo,
			ArrayList clonedTableNames) throws DataAccessException,
			CacheException {
		// Any name starting with t_ counts as generated; none of the fixed names handled earlier
		// has that prefix, so their removal does not change this scan.
		int size = clonedTableNames.size();

		if(size==0) {
			return;
		}
		String tempTableName = null;
		ArrayList generatedTableNames = new ArrayList();

		for(int i=0;i<size;i++) {
			tempTableName = (String) clonedTableNames.get(i);

			// For example, remaining names [t_orders, t_items, Page_Component] yield [t_orders,
			// t_items], sent together in one call.
			if(tempTableName.startsWith("t_")) {
				generatedTableNames.add(tempTableName);
			}
		}

		if(generatedTableNames.size()==0) {
			return;
		}

		// One batched call covers all generated tables rather than one call per name.
		tableUpdater.updateTablesModifiedTime(generatedTableNames);
	}

	/**
	 * <p>
	 * on update of a web application, updates the modification
	 * time of all its page components
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleApplicationLevelUpdate(OperationInfo opInfo,ArrayList clonedTableNames) throws DataAccessException,CacheException {
		if(clonedTableNames.size()==0) {
			return;
		}

		// Only operation 2 touches application-level entries; for other codes nothing happens even
		// when WebApplication is listed.
		if(opInfo.getOperation() == 2) {
			if(!clonedTableNames.contains("WebApplication")) {
				return;
			}

			// The changed WebApplication row supplies APPLICATION_ID; with no such row in the
			// DataObject nothing is refreshed.
			DataObject dObj = opInfo.getDataObject();
			Row appRow = dObj.getRow("WebApplication");
			if(appRow!=null) {
				long appId = (Long) appRow.get("APPLICATION_ID");
				// Page components are read back as Page_Component rows of the DataObject returned
				// here; a null result means no updates.
				DataObject pageCompObj = AppCreatorUtil.getPageComponentIDs(appId);
				if(pageCompObj!=null) {
					Iterator iter = pageCompObj.getRows("Page_Component");
					Row row = null;

					while(iter.hasNext()) {
						row = (Row) iter.next();
						long pageCompId = (Long)row.get("PAGE_COMPONENT_ID");
						// Each PAGE_COMPONENT_ID gets its own updateModifiedTime call, so an
						// application with N page components costs N calls.
						tableUpdater.updateModifiedTime(pageCompId);
					}
				}
			}
			
		}

	}



	/**
	 * <p>
	 * updates the view and its related table
	 * modification time
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleViewUpdates(OperationInfo opInfo,ArrayList clonedTableNames) throws DataAccessException,CacheException {

		if(clonedTableNames.size()==0) {
			return;
		}

		String tempTableName = null;
		boolean actionPerformed =false;

		int j = viewRelatedTables.length;

		for(int i=0;i<j;i++) {
			actionPerformed =false;
			tempTableName = viewRelatedTables[i];

			// For each listed table present in the changed names, performViewRelatedUpdates runs
			// once and the name is then removed; whether a row was found does not affect the
			// removal.
			if(clonedTableNames.contains(tempTableName)) {
				if(!actionPerformed) {
					actionPerformed = performViewRelatedUpdates(opInfo);
				}

				// Removing the name keeps handleGeneratedTableUpdates and any later scan of the
				// list from handling this table again.
				clonedTableNames.remove(tempTableName);
			}
		}
	}



	/**
	 * <p>
	 * updates the view component and its related table
	 * modification time
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleViewComponentsUpdates(OperationInfo opInfo,ArrayList clonedTableNames) throws DataAccessException,CacheException {

		if(clonedTableNames.size()==0) {
			return;
		}

		String tempTableName = null;
		boolean actionPerformed =false;

		int j = viewComponentRelatedTables.length;

		for(int i=0;i<j;i++) {
			actionPerformed =false;
			tempTableName = viewComponentRelatedTables[i];

			// Same pattern as handleViewUpdates: one perform call per matched name, followed by
			// removal of that name.
			if(clonedTableNames.contains(tempTableName)) {
				if(!actionPerformed) {
					actionPerformed = performViewComponentRelatedUpdates(opInfo);
				}

				clonedTableNames.remove(tempTableName);
			}
		}
	}

	/**
	 * <p>
	 * updates the form and its related tables
	 * modification time
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleFormUpdates(OperationInfo opInfo,ArrayList clonedTableNames) throws DataAccessException,CacheException {
		if(clonedTableNames.size()==0) {
			return;
		}

		String tempTableName = null;
		boolean actionPerformed =false;

		int j = FORMRELATEDTABLES.length;

		for(int i=0;i<j;i++) {
			actionPerformed =false;
			tempTableName = FORMRELATEDTABLES[i];

			if(clonedTableNames.contains(tempTableName)) {
				if(!actionPerformed) {
					// The index i lets performFormRelatedUpdates read this same table name back
					// from FORMRELATEDTABLES.
					actionPerformed = performFormRelatedUpdates(opInfo,i);
				}

				clonedTableNames.remove(tempTableName);
			}
		}
	}


	/**
	 * <p>
	 * updates the form button and its related
	 * tables modification time
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleFormButtonUpdates(OperationInfo opInfo, ArrayList clonedTableNames) throws DataAccessException,CacheException{
		if(clonedTableNames.size()==0) {
			return;
		}

		String tempTableName = null;
		boolean actionPerformed =false;

		int j = formButtonRelatedTables.length;

		for(int i=0;i<j;i++) {
			actionPerformed =false;
			tempTableName = formButtonRelatedTables[i];

			if(clonedTableNames.contains(tempTableName)) {
				if(!actionPerformed) {
					// For operation 1, performFormButtonRelatedUpdates ignores i and checks rows
					// in its own fixed order, so two present button tables can lead to the same ID
					// being updated twice.
					actionPerformed = performFormButtonRelatedUpdates(opInfo,i);
				}

				clonedTableNames.remove(tempTableName);
			}
		}
	}

	/**
	 * <p>
	 * updates the form component and its related tables
	 * modification time
	 * @param opInfo
	 * @param clonedTableNames
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handleFormComponentsUpdates(OperationInfo opInfo,ArrayList clonedTableNames) throws DataAccessException,CacheException {
		if(clonedTableNames.size()==0) {
			return;
		}

		String tempTableName = null;
		boolean actionPerformed =false;

		int j = FORMCOMPONENTRELATEDTABLES.length;

		for(int i=0;i<j;i++) {
			actionPerformed =false;
			tempTableName = FORMCOMPONENTRELATEDTABLES[i];

			if(clonedTableNames.contains(tempTableName)) {
				if(!actionPerformed) {
					// With 31 component tables, one operation touching several of them calls
					// performFormComponentRelatedUpdates once per matched name.
					actionPerformed = performFormComponentRelatedUpdates(opInfo,i);
				}

				clonedTableNames.remove(tempTableName);
			}
		}
	}

	/**
	 * <p>
	 * updates the modification time of the page components
	 * contained in the operation
	 * @param opInfo
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private void handlePageComponentsUpdates(OperationInfo opInfo) throws DataAccessException,CacheException {
		// A null DataObject skips page-component updates entirely.
		DataObject dObj = opInfo.getDataObject();

		if(dObj!=null) {
			// For operation 3 every recorded action is scanned and each Page_Component row found
			// is refreshed, not only the first.
			if(opInfo.getOperation() == 3) {
				List actionInfoList = dObj.getOperations();
				ActionInfo actionInfo = null;
				Row row = null;
				int j = actionInfoList.size();

				for(int i=0;i<j;i++) {
					actionInfo = (ActionInfo) actionInfoList.get(i);
					row = actionInfo.getValue();

					if(row.getTableName().equals("Page_Component")) {
						long pgCmpId = (Long) row.get("PAGE_COMPONENT_ID");
						tableUpdater.updateModifiedTime(pgCmpId);
					}
				}
			}
			else {
				// For other codes only the row returned by getRow is used, so at most one page
				// component ID is refreshed per message.
				Row row = dObj.getRow("Page_Component");
				if(row!=null) {
					long pgCmpId = (Long) row.get("PAGE_COMPONENT_ID");
					tableUpdater.updateModifiedTime(pgCmpId);
				}
			}
		}

	}

	/**
	 * <p>
	 * updates relevant view and table modification time
	 * @param opInfo
	 * @return
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private boolean performViewComponentRelatedUpdates(OperationInfo opInfo) throws DataAccessException,CacheException {
		DataObject dObj = opInfo.getDataObject();
        long viewId =0L;

		// For operation 3 rows come from the DataObject's recorded operations and the scan stops
		// at the first View_Component row, so only one VIEW_ID is refreshed.
		if(opInfo.getOperation() == 3) {
			List actionInfoList = dObj.getOperations();
			ActionInfo actionInfo = null;
			Row row = null;
			int j = actionInfoList.size();

			for(int i=0;i<j;i++) {
				actionInfo = (ActionInfo) actionInfoList.get(i);
				row = actionInfo.getValue();

				if(row.getTableName().equals("View_Component")) {
					viewId = (Long) row.get("VIEW_ID");
					tableUpdater.updateModifiedTime(viewId);
					return true;
				}
			}
		}
		else {
			// Operations 1 and 2 both read the row through getRow here; false is returned when the
			// DataObject holds no View_Component row.
			Row row = dObj.getRow("View_Component");
			if(row!=null) {
				viewId = (Long) row.get("VIEW_ID");
				tableUpdater.updateModifiedTime(viewId);
				return true;
			}
		}

		return false;
	}


	/**
	 * <p>
	 * updates relevant view and table modification time
	 * @param opInfo
	 * @return
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private boolean performViewRelatedUpdates(OperationInfo opInfo) throws DataAccessException,CacheException {
		DataObject dObj = opInfo.getDataObject();
        long viewId = 0L;

		// Same first-match scan as the view component case, but over AppCreator_Views rows.
		if(opInfo.getOperation() == 3) {
			List actionInfoList = dObj.getOperations();
			ActionInfo actionInfo = null;
			Row row = null;
			int j = actionInfoList.size();

			for(int i=0;i<j;i++) {
				actionInfo = (ActionInfo) actionInfoList.get(i);
				row = actionInfo.getValue();

				if(row.getTableName().equals("AppCreator_Views")) {
					viewId = (Long) row.get("VIEW_ID");
					tableUpdater.updateModifiedTime(viewId);
					return true;
				}
			}
		}
		else if(opInfo.getOperation() == 2) {
			// Only operation 2 reads a row directly; operation 1 falls through and returns false.
			Row row = dObj.getRow("AppCreator_Views");
			if(row!=null) {
				viewId = (Long) row.get("VIEW_ID");
				tableUpdater.updateModifiedTime(viewId);
				return true;
			}
		}

		return false;
	}



	/**
	 * <p>
	 * updates relevant form and table modification time
	 * @param opInfo
	 * @param index
	 * @return
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private boolean performFormRelatedUpdates(OperationInfo opInfo,int index) throws DataAccessException,CacheException {
		DataObject dObj = opInfo.getDataObject();

		// For operation 3 index is ignored: the first Form or FormAction row among the recorded
		// actions wins, both keyed by FORM_ID, and a Form_Label_Width_Config row on its own yields
		// false.
		if(opInfo.getOperation() == 3) {
			List actionInfoList = dObj.getOperations();
			ActionInfo actionInfo = null;
			Row row = null;
			String tempTableName = null;
			String columnName = null;
			int j = actionInfoList.size();

			for(int i=0;i<j;i++) {
				actionInfo = (ActionInfo) actionInfoList.get(i);
				row = actionInfo.getValue();
				tempTableName = row.getTableName();

				if(tempTableName.equals("Form")) {
					columnName = "FORM_ID";
					long formID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formID);
					return true;
				}
				else if(tempTableName.equals("FormAction")) {
					columnName = getColumnName(tempTableName);
					long formID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formID);
					return true;
				}
			}
		}
		else if(opInfo.getOperation()==1) {
			// For operation 1 only a FormAction row updates anything; with index pointing to Form
			// or Form_Label_Width_Config the method returns false.
			String tempTableName = FORMRELATEDTABLES[index];
			
			if(tempTableName.equals("FormAction")) {
				Row row = dObj.getRow(tempTableName);

				if(row!=null) {
					String columnName = getColumnName(tempTableName);
					long formID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formID);
					return true;
				}
			}
		}
		else if(opInfo.getOperation() ==2) {
			// For operation 2 the table comes from FORMRELATEDTABLES by index and all three map to
			// FORM_ID in getColumnName; for example index 2 reads the FORM_ID of the
			// Form_Label_Width_Config row.
			String tempTableName = FORMRELATEDTABLES[index];
			Row row = dObj.getRow(tempTableName);

			if(row!=null) {
				String columnName = getColumnName(tempTableName);
				long formID = (Long) row.get(columnName);
				tableUpdater.updateModifiedTime(formID);
				return true;
			}
		}

		return false;
	}



	/**
	 * <p>
	 * updates relevant form button and table modification time
	 * @param opInfo
	 * @param index
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private boolean performFormButtonRelatedUpdates(OperationInfo opInfo,int index) throws DataAccessException,CacheException {
		DataObject dObj = opInfo.getDataObject();

		// For operation 3 the first recorded Form_Button, Button_Config or Form_Button_WFlow row
		// wins: Form_Button uses FORM_ID, the other two BUTTON_ID.
		if(opInfo.getOperation() == 3) {
			List actionInfoList = dObj.getOperations();
			ActionInfo actionInfo = null;
			Row row = null;
			String tempTableName = null;
			String columnName = null;
			int j = actionInfoList.size();

			for(int i=0;i<j;i++) {
				actionInfo = (ActionInfo) actionInfoList.get(i);
				row = actionInfo.getValue();
				tempTableName = row.getTableName();

				if(tempTableName.equals("Form_Button")) {
					columnName = "FORM_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
				else if(tempTableName.equals("Button_Config")) {
					columnName = "BUTTON_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
				else if(tempTableName.equals("Form_Button_WFlow")) {
					columnName = "BUTTON_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
			}
		}
		else if(opInfo.getOperation() == 1) {
			// For operation 1 rows are tried in a fixed order (Form_Button, Button_Config,
			// Form_Button_WFlow) regardless of index, and the first one present decides the ID.
			Row row = dObj.getRow("Form_Button");
			if(row!=null) {
				long formID = (Long)row.get("FORM_ID");
				tableUpdater.updateModifiedTime(formID);
				return true;
			}

			row = dObj.getRow("Button_Config");
			if(row!=null) {
				long formCompID = (Long) row.get("BUTTON_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}

			row = dObj.getRow("Form_Button_WFlow");
			if(row!=null) {
				long formCompID = (Long) row.get("BUTTON_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}

		}
		else {
			// Any code other than 1 or 3 reads the indexed table's row, with its column from
			// getColumnName, which gives the same columns as the branches above.
			String tempTableName = formButtonRelatedTables[index];
			Row row = dObj.getRow(tempTableName);

			if(row!=null) {
				String columnName = getColumnName(tempTableName);
				long formCompID = (Long) row.get(columnName);
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}
		}

		return false;
	}

	/**
	 * <p>
	 * updates relevant form component and table modification time
	 * @param opInfo
	 * @param index
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	private boolean performFormComponentRelatedUpdates(OperationInfo opInfo,int index) throws DataAccessException,CacheException {
		DataObject dObj = opInfo.getDataObject();

		// For operation 3 only six of the component tables are recognised in the recorded actions;
		// rows of other tables such as Form_Text_Field are passed over, and false is returned when
		// nothing matches.
		if(opInfo.getOperation() == 3) {
			List actionInfoList = dObj.getOperations();
			ActionInfo actionInfo = null;
			Row row = null;
			String tempTableName = null;
			String columnName = null;
			int j = actionInfoList.size();

			for(int i=0;i<j;i++) {
				actionInfo = (ActionInfo) actionInfoList.get(i);
				row = actionInfo.getValue();
				tempTableName = row.getTableName();

				if(tempTableName.equals("Form_Component")) {
					columnName = "FORM_COMPONENT_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
				else if(tempTableName.equals("Form_Select_Criteria")) {
					columnName = "FORM_COMPONENT_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
				else if(tempTableName.equals("Form_Select_Workflow")) {
					columnName = "FORM_COMPONENT_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
				}
				else if(tempTableName.equals("FormCompAction")) {
					columnName = "FORM_COMPONENT_ID";
					long formCompID = (Long) row.get(columnName);
					tableUpdater.updateModifiedTime(formCompID);
					return true;
                        	}
                        	else if (tempTableName.equals("Form_Select_Fields")) {
                                     // Form_Select_Fields is keyed by OPTION_ID rather than
                                     // FORM_COMPONENT_ID, so the refreshed entry is the option's
                                     // ID.
                                     columnName = "OPTION_ID";
                                     long formOptID = (Long) row.get(columnName);
                                     tableUpdater.updateModifiedTime(formOptID);
                                     return true;
                        	}
                        	else if (tempTableName.equals("Form_Select_Properties")) {
                                     columnName = "FORM_COMPONENT_ID";
                                     long formCompId = (Long) row.get(columnName);
                                     tableUpdater.updateModifiedTime(formCompId);
                                     return true;
                        	}
		     }
		}
		else if(opInfo.getOperation() == 1) {
			// For operation 1 rows are tried in a fixed order regardless of index, and the first
			// present row decides which ID is refreshed.
			Row row = dObj.getRow("Form_Component");
			if(row!=null) {
				// A Form_Component row here refreshes its FORM_ID, not its own component ID as in
				// the operation 3 branch.
				long formID = (Long)row.get("FORM_ID");
				tableUpdater.updateModifiedTime(formID);
				return true;
			}

			row = dObj.getRow("Form_Select_Criteria");
			if(row!=null) {
				long formCompID = (Long) row.get("FORM_COMPONENT_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}

			row = dObj.getRow("Form_Select_Workflow");
			if(row!=null) {
				long formCompID = (Long) row.get("FORM_COMPONENT_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}

			row = dObj.getRow("FormCompAction");
			if(row!=null) {
				long formCompID = (Long) row.get("FORM_COMPONENT_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}
                        row = dObj.getRow("Form_Select_Fields");
                        if(row!=null) {
				long formOptionID = (Long) row.get("OPTION_ID");
				tableUpdater.updateModifiedTime(formOptionID);
				return true;
			}
                        row = dObj.getRow("Form_Select_Properties");
                        if(row!=null) {
				long formCompID = (Long) row.get("FORM_COMPONENT_ID");
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}
		}
		else {
			// Other codes read the indexed table's row, with its column from getColumnName; for
			// example index 30, Form_Select_Search_Components, reads REF_COMPONENT_ID.
			String tempTableName = FORMCOMPONENTRELATEDTABLES[index];
			Row row = dObj.getRow(tempTableName);

			if(row!=null) {
				String columnName = getColumnName(tempTableName);
				long formCompID = (Long) row.get(columnName);
				tableUpdater.updateModifiedTime(formCompID);
				return true;
			}
		}

		return false;
	}


	/**
	 * Maps a table name to the column holding the ID passed to updateModifiedTime, comparing names
	 * exactly and case-sensitively. Every name in the three form arrays has an entry: most
	 * component tables give FORM_COMPONENT_ID, Form, FormAction, Form_Label_Width_Config and
	 * Form_Button give FORM_ID, and the two button setting tables give BUTTON_ID.
	 */
	private String getColumnName(String tableName) {
		if(tableName.equals("Form")) {
			return "FORM_ID";
		}
		else if(tableName.equals("FormAction")) {
			return "FORM_ID";
		}
		else if(tableName.equals("Form_Check_Box")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Component")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Currency")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Date_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Email_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_File_Upload")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_FromTo_ExcludeList")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_FromTo_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Image_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Multi_Select")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Number_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Password_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Percentage")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Phone_Number")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Script_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Select")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Select_Criteria")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Select_Workflow")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Select_Option")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Simple_Field")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Single_Select")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Text_Area")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Text_Field")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Url_Field")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("FormCompAction")) {
			return "FORM_COMPONENT_ID";
		}

		else if(tableName.equals("Form_Button")) {
			return "FORM_ID";
		}

		else if(tableName.equals("Form_Button_WFlow")) {
			return "BUTTON_ID";
		}

		else if(tableName.equals("Button_Config")) {
			return "BUTTON_ID";
		}

		else if(tableName.equals("Plain_Text")) {
			return "FORM_COMPONENT_ID";
		}
		else if(tableName.equals("Form_Label_Width_Config")) {
			return "FORM_ID";
		}
                else if(tableName.equals("Form_Rich_Text_Field")) {
                        return "FORM_COMPONENT_ID";
                }
                else if(tableName.equals("Form_RichTextEditor_Options")) {
                        return "FORM_COMPONENT_ID";
                }
                else if(tableName.equals("Form_Select_Properties")) {
                        return "FORM_COMPONENT_ID";
                }
                else if(tableName.equals("Form_Select_Fields")) {
                        return "OPTION_ID";
                }
                else if(tableName.equals("Form_Select_Search_Components")) {
                        // The only table keyed by REF_COMPONENT_ID.
                        return "REF_COMPONENT_ID";
                }
        
                // Unlisted names, such as View_Component or AppCreator_Views, give null; the
                // callers in this class only pass names taken from the three form arrays or the
                // literal FormAction.
                return null;
        }
}
