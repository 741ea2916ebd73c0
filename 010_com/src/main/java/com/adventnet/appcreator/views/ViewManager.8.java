package com.adventnet.appcreator.views;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewManager {

	private static Logger out = Logger.getLogger(ViewManager.class.getName());

	/**
	 * Gets table list from criteria.
	 *
	 * @param ct                 the ct
	 * @param tablelist          the list the found tables are added to
	 * @param BoolisViewLiveMode whether table and column details are collected
	 *                           instead of table alias names only
	 */
	public static void getTableListInCriteria(Criteria ct, List tablelist, boolean BoolisViewLiveMode) {
		if (ct != null) {
			Criteria cr1 = ct.getLeftCriteria();
			Criteria cr2 = ct.getRightCriteria();
			String tablealiasname = null;
			// Recurses into both sides; a criteria with no left side is treated as a leaf and read
			// for its own column.
			if ((cr1 != null) && (cr2 != null)) {
				getTableListInCriteria(cr1, tablelist, BoolisViewLiveMode);
				getTableListInCriteria(cr2, tablelist, BoolisViewLiveMode);
			} else if (cr1 != null) {
				getTableListInCriteria(cr1, tablelist, BoolisViewLiveMode);
			} else {
				Column col = ct.getColumn();
				if (col != null) {
					tablealiasname = col.getTableAlias();
					String columnname = col.getColumnName();
					// Live mode adds maps of table alias and column name; otherwise only alias
					// strings are added, so callers must read the list in the same mode.
					if (BoolisViewLiveMode) {
						HashMap tablealiasDetails = new HashMap();
						tablealiasDetails.put("TABLE_NAME", tablealiasname);
						tablealiasDetails.put("COLUMN_NAME", columnname);
						tablelist.add(tablealiasDetails);
					} else {
						tablelist.add(tablealiasname);
					}
				}
			}
		}
	}

	/**
	 * Fill tables for sort column.
	 *
	 * @param sortHashList the sort hash list
	 * @param tablesInCrit the tables in crit
	 * @throws DataAccessException the data access exception
	 */
	public static void fillTablesForSortColumn(List sortHashList, List tablesInCrit) throws DataAccessException {
		for (int j = 0; j < sortHashList.size(); j++) {
			Hashtable sortVals = (Hashtable) sortHashList.get(j);
			// Null entries are skipped; the maps carry TABLE_NAME only, with no COLUMN_NAME.
			if (sortVals != null) {
				String tableAliasName = (String) sortVals.get("tablealiasname");
				HashMap tablealiasDetails = new HashMap();
				tablealiasDetails.put("TABLE_NAME", tableAliasName);
				tablesInCrit.add(tablealiasDetails);
			}
		}
	}

	/**
	 * Gets the sort column.
	 *
	 * @param viewDetails the view details
	 * @param sortHashList the sort hash list
	 * @param fcVsAliasMapping  the fc vs alias mapping
	 * @param aliasList the alias list
	 * @return the sort column
	 * @throws DataAccessException the data access exception
	 */
	public static List getSortColumn(DataObject viewDetails, List sortHashList, Hashtable fcVsAliasMapping,
			List aliasList) throws DataAccessException {
		List sortColList = new ArrayList();
		for (int j = 0; j < sortHashList.size(); j++) {
			Hashtable sortVals = (Hashtable) sortHashList.get(j);
			SortColumn sortCol = null;
			String tname = null;
			if (sortVals != null) {
				Long formCId = null;
				boolean boolIsAsc = true;
				String isAsc1 = (String) sortVals.get("isasc");
				// When the direction is missing, formCId stays null and no sort column is built
				// for this entry.
				if (isAsc1 != null && !isAsc1.equalsIgnoreCase("undefined")) {
					boolIsAsc = Boolean.valueOf(isAsc1);
					// A failed cast is only logged, which leaves formCId or tname null.
					try {
						formCId = (Long) sortVals.get("formcompid");
						tname = (String) sortVals.get("tablealiasname");
					} catch (Exception ee) {
						out.log(Level.SEVERE, "Exception", ee);
					}
				}
				if (formCId != null) {
					String columnName = null;
					DataObject formComp = PersistenceUtil.getFormComponent(formCId);
					// Stays -1 for select components that are not inline pick lists, so they sort
					// on the plain column.
					int type = -1;
					Row formSelRow = formComp.getRow("Form_Select", new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), formCId, 0));
					if (formSelRow != null) {
						boolean isInlinePickList = Boolean.FALSE;
						Row formSingleSelectRow = formComp.getRow("Form_Single_Select");
						if (formSingleSelectRow != null) {
							int formSingleSelDispType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
							// inline pick lists sort on their own column
							if (formSingleSelDispType == 1100 || (formSingleSelDispType == 1101)) {
								isInlinePickList = Boolean.TRUE;
								Row formCompRow = formComp.getRow("Form_Component");
								columnName = (String) formCompRow.get("COLUMN_NAME");
								type = (Integer) formCompRow.get("COMPONENT_TYPE");
							}
						}
						if (!isInlinePickList) {
							int formSelectType = (Integer) formSelRow.get("SELECT_TYPE");
							Row formSelectOption = formComp.getRow("Form_Select_Option");
							Long refFormCompID = (Long) formSelectOption.get("REF_FORM_COMPONENT_ID");
							if (formSelectType == 4) {
								// Keyed by DISPLAY_ORDER so the fields sort in display order; two
								// fields with the same order keep only the later one.
								SortedMap<Integer, Column> combinedSortColumns = new TreeMap<Integer, Column>();
								Iterator<Row> formSelFldsItr = viewDetails.getRows("Form_Select_Fields", formSelectOption);
								while (formSelFldsItr.hasNext()) {
									Row formSelFldsRow = formSelFldsItr.next();
									int dispOrder = (Integer) formSelFldsRow.get("DISPLAY_ORDER");
									Long formSelCompId = (Long) formSelFldsRow.get("FORM_COMPONENT_ID");
									Row formCompRow = GetRow.formComponent(viewDetails, "REF_Form_Component", formSelCompId);
									String formSelFldColumnName = (String) formCompRow.get("COLUMN_NAME");
									Integer formSelCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
									if (formSelFldColumnName != null) {
										Column formSelFldSortColumn = new Column(tname, formSelFldColumnName);
										combinedSortColumns.put(dispOrder, formSelFldSortColumn);
									}
								}
								if (combinedSortColumns.size() > 0) {
									Iterator<Integer> dispOrderItr = combinedSortColumns.keySet().iterator();
									while (dispOrderItr.hasNext()) {
										int dispOrder = dispOrderItr.next();
										Column sortColumn = combinedSortColumns.get(dispOrder);
										if (boolIsAsc){
											sortCol = new SortColumn(sortColumn, Boolean.TRUE.booleanValue());
										}
										else{
											sortCol = new SortColumn(sortColumn, Boolean.FALSE.booleanValue());
										}
										sortColList.add(sortCol);
									}
									// The combined columns were already added one per field, so
									// this skips the single add at the end of the loop.
									continue;
								}
								// Reached only when no field had a column name; the referenced
								// component's column is then used with the alias from the sort
								// hash.
								DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
								columnName = (String) refFormComp.getRow("Form_Component").get("COLUMN_NAME");
							} else {
								DataObject refFormComp = PersistenceUtil.getFormComponent(refFormCompID);
								// Only components in aliasList take their alias from the mapping;
								// otherwise, or when the mapping has no entry, the referenced
								// component's table name is used.
								if (aliasList.contains(formCId)) {
									tname = (String) fcVsAliasMapping.get(refFormCompID);
								}
								if (tname == null) {
									tname = PersistenceUtil.getTableName(refFormCompID);
								}
								Row refFormCompRow = refFormComp.getRow("Form_Component");
								columnName = (String) refFormCompRow.get("COLUMN_NAME");
							}
						}
					} else {
						Row formCompRow = formComp.getRow("Form_Component");
						columnName = (String) formCompRow.get("COLUMN_NAME");
						type = (Integer) formCompRow.get("COMPONENT_TYPE");
					}
					if (boolIsAsc) {
						if (type == 17) {
							sortCol = new SortColumn(new Column(tname, columnName + "_From"), Boolean.TRUE
									.booleanValue());
						} else if (type == 30) {
							// user fields are sorted by the position of the user id in an ordered list
							List<Long> userIds = AppCreatorAuthUtil.getUserIdsBySortOrder(true);
							List usersList = new ArrayList(userIds);
							Column col = new Column(tname, columnName);
							// The column must be the first argument of "field", followed by the
							// user ids in the order that sets the sort.
							usersList.add(0, col);
							Column c = new Column(tname,columnName);
							c = Column.createFunction("field", usersList.toArray());
							sortCol = new SortColumn(c, Boolean.TRUE.booleanValue());
						} else {
							sortCol = new SortColumn(new Column(tname, columnName), Boolean.TRUE.booleanValue());
						}
					} else {
						if (type == 17) {
							sortCol = new SortColumn(new Column(tname, columnName + "_From"), Boolean.FALSE
									.booleanValue());
						} else if (type == 30) {
							// Descending order comes from the order of the id list, so the sort
							// column itself stays ascending.
							List<Long> userIds = AppCreatorAuthUtil.getUserIdsBySortOrder(false);
							List usersList = new ArrayList(userIds);
							Column col = new Column(tname, columnName);
							usersList.add(0, col);
							Column c = new Column(tname,columnName);
							c = Column.createFunction("field", usersList.toArray());
							sortCol = new SortColumn(c, Boolean.TRUE.booleanValue());
						} else {
							sortCol = new SortColumn(new Column(tname, columnName), Boolean.FALSE.booleanValue());
						}
					}
				}
			}
			// Entries with a null hash, a missing or "undefined" isasc, or no form component id
			// add a null sort column here, so the list keeps one slot per such entry.
			sortColList.add(sortCol);
		}
		return sortColList;
	}
}
