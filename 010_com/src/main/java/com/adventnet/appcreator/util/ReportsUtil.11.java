package com.adventnet.appcreator.util;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.csv.CSVPrinter;

/**
 * Turns the rows fetched for a view into report output: either a CSV file under ABS_PATH or a list
 * of string lists. In both forms the header row comes first.
 */
public class ReportsUtil
{
	private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());

	/**
	 * Base directory for report files. Both path checks in formatViewData compare a file's
	 * canonical path against this prefix.
	 */
	public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator
			+ "importfiles";

	/*
	 * Builds the report rows for the given view data. With formatAs "FILE" the rows are written
	 * to a CSV file which is returned; otherwise a list of row lists is returned.
	 */
	public static Object formatViewData(WebApplication webApplication, View view, SelectQuery viewQuery,
			DataObject reportsDO, DataObject viewDataDO, String formatAs) throws Exception
	{
		File outputFile = null;
		Object formattedData = null;
		CSVPrinter csvPrinter = null;
		FileWriter outFileWriter = null;
		List masterList = new ArrayList<>();
		new ArrayList<>();
		// formatAs must not be null. Any value other than "FILE" returns the in-memory list
		// instead of a file.
		if (formatAs.equals("FILE"))
		{
			// The name joins the view's component name, the space id and the current milliseconds,
			// so two calls within the same millisecond for the same view get the same name.
			outputFile = new File(ABS_PATH + File.separator + "Report_" + view.componentName + "_"
					+ AppCreatorUtil.getZohoSpaceId() + "_" + System.currentTimeMillis() + "."
					+ DataModelConstants.getFileExtension(1));
			// The component name is part of the path, so the canonical path is checked before the
			// file is created. A name that resolves outside ABS_PATH fails here and nothing is
			// written.
			if (!outputFile.getCanonicalPath().startsWith(ABS_PATH))
			{
				logger.log(Level.SEVERE, "File Path error");
				throw new Exception();
			}
			outFileWriter = new FileWriter(outputFile);
			csvPrinter = new CSVPrinter(outFileWriter);
		}
		reportsDO.size("ZRTable_Columns");
		String[] headerArr = null;
		try
		{
			// If building the header throws ArrayIndexOutOfBoundsException, the columns are
			// renumbered, saved and the header is built once more. A second failure propagates to
			// the caller.
			headerArr = addHeaderCols(reportsDO);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			// renumber the report columns and build the header again
			int seqNo = 0;
			Iterator zrTableColsItr = reportsDO.getRows("ZRTable_Columns");
			while (zrTableColsItr.hasNext())
			{
				Row zrTableColsRow = (Row)zrTableColsItr.next();
				// Sequence numbers restart at 1 in iteration order, so three columns get 1, 2 and
				// 3. Header positions from 1 up are matched to SEQUENCE_NUMBER further down.
				// update() persists the new numbering beyond this call.
				seqNo++;
				zrTableColsRow.set("SEQUENCE_NUMBER", Integer.valueOf(seqNo));
				reportsDO.updateRow(zrTableColsRow);
			}
			AppCreatorUtil.getPersistence().update(reportsDO);
			headerArr = addHeaderCols(reportsDO);
		}
		if (formatAs.equals("FILE"))
		{
			csvPrinter.println(headerArr);
		}
		else
		{
			masterList.add(Arrays.asList(headerArr));
		}
		IndexedDO indexedDO = new IndexedDO(viewDataDO);
		IndexedDO reportIndexedDO = new IndexedDO(reportsDO);
		// Each row of the view's base table becomes one output record. With no rows, only the
		// header is produced.
		Iterator baseTableRowItr = indexedDO.getRows(view.form.tableName);
		while (baseTableRowItr.hasNext())
		{
			Row baseTableRow = (Row)baseTableRowItr.next();
			String[] recordArr = new String[headerArr.length];
			Row[] zrTableColRows = new Row[headerArr.length];
			for (int arrIDX = 0; arrIDX < headerArr.length; arrIDX++)
			{
				FormComponent currColFormComponent = null;
				boolean isCombinedLookup = false;
				String zrColumnName = headerArr[arrIDX];
				Object zrColumnValue = null;
				// Column 0 is read straight from the base row under its header name and is never
				// passed through formatColumnValue.
				if (arrIDX == 0)
				{
					zrColumnValue = baseTableRow.get(zrColumnName);
				}
				else
				{
					if (zrTableColRows[arrIDX] == null)
					{
						// Both name and position must match, so two report columns with the same
						// name at different positions resolve separately.
						Criteria zrTableColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME"),
								zrColumnName, 0);
						zrTableColCri = zrTableColCri.and(new Criteria(new Column("ZRTable_Columns", "SEQUENCE_NUMBER"),
								Integer.valueOf(arrIDX), 0));
						Row zrTableColsRow = reportsDO.getRow("ZRTable_Columns", zrTableColCri);
						if (zrTableColsRow != null)
						{
							Row zrTableSelColsRow = reportIndexedDO.getRow("ZRTable_Select_Columns", "COLUMN_ID",
									zrTableColsRow.get("COLUMN_ID"));
							Row zrTableCritColsRow = reportIndexedDO.getRow("ZRTable_Criteria_Columns", "COLUMN_ID",
									zrTableColsRow.get("COLUMN_ID"));
							// A select-column definition wins over a criteria-column definition
							// for the same COLUMN_ID.
							if (zrTableSelColsRow != null)
							{
								zrTableColRows[arrIDX] = zrTableSelColsRow;
							}
							else if (zrTableCritColsRow != null)
							{
								zrTableColRows[arrIDX] = zrTableCritColsRow;
							}
						}
					}
					Row zrTableColsRow = zrTableColRows[arrIDX];
					if (zrTableColsRow != null)
					{
						Row zrTableSelColsRow = "ZRTable_Select_Columns".equals(zrTableColsRow.getTableName())
								? zrTableColsRow : null;
						Row zrTableCritColsRow = "ZRTable_Criteria_Columns".equals(zrTableColsRow.getTableName())
								? zrTableColsRow : null;
						if (zrTableSelColsRow != null)
						{
							Long viewCompID = (Long)zrTableSelColsRow.get("VIEW_COMPONENT_ID");
							ViewComponent viewComponent = view.getViewComponent(viewCompID);
							if (viewComponent != null)
							{
								FormComponent formComponent = viewComponent.formComponent;
								// viewOrder 1 reads from the base row or its own lookups. Other
								// orders reach a related form through the view component's
								// mappingSelectComponent.
								if (viewComponent.viewOrder == 1)
								{
									if (formComponent.seqNo == -2104 && formComponent.compositeParent != null)
									{
										// composite field: join the values of its merged parts
										FormComponent compositeParent = formComponent.compositeParent;
										String columnAlias = compositeParent.formComponentID + "_"
												+ formComponent.columnName;
										Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
										Long alTablePK = (Long)baseTableRow.get(compositeParent.columnName);
										String compositeVal = "";
										// Without a linked row the composite value stays "".
										// Component type 33 joins parts with a space, any other
										// type with ", ". Empty parts are skipped, so the parts
										// "A", "" and "C" give "A, C".
										if (alTablePK != null)
										{
											String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
											String alTableAlias = compositeParent.formComponentID + "_" + alTableName;
											// The address-like table is read under the alias
											// "<parent component id>_<table>", keyed on its
											// "<table>_PK" column.
											Row alTableRow = viewDataDO.getRow(alTableAlias,
													new Criteria(new Column(alTableAlias, alTableName + "_PK"),
													alTablePK, 0));
											String sep = compositeParent.componentType == 33 ? " " : ", ";
											while (mergeViewCompItr.hasNext())
											{
												ViewComponent mergeViewComp = mergeViewCompItr.next();
												Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
												if (groupVal != null && !groupVal.equals(""))
												{
													compositeVal = compositeVal + groupVal;
													if (mergeViewCompItr.hasNext())
													{
														compositeVal = compositeVal + sep;
													}
												}
											}
										}
										zrColumnValue = compositeVal;
										currColFormComponent = compositeParent;
									}
									else if (formComponent.componentType != 12 && formComponent.componentType != 13)
									{
										if (formComponent.componentType == 30)
										{
											// Type 30 stores a user id, and the report shows the
											// name returned for that id.
											Long userId = (Long)baseTableRow.get(formComponent.columnName);
											zrColumnValue = AppCreatorAuthUtil.getUserName(userId);
											currColFormComponent = formComponent;
										}
										else
										{
											zrColumnValue = baseTableRow.get(formComponent.columnName);
											currColFormComponent = formComponent;
										}
									}
									else
									{
										// lookup: read the value through the mapping table
										currColFormComponent = formComponent.refFormComponent;
										// This assignment changes the shared FormComponent, so the
										// alias stays set for later rows and later calls.
										if (view.form.aliasedFormComponents.contains(formComponent.formComponentID))
										{
											formComponent.refFormTableAlias = formComponent.formComponentID + "_"
													+ formComponent.refFormComponent.form.tableName;
										}
										// Every mapping row of a multi-valued lookup overwrites
										// zrColumnValue, so the value from the last mapping row is
										// the one output.
										Iterator mapTblItr = indexedDO.getRows(formComponent.mappingTableName,
												formComponent.form.getPrimaryKey(),
												baseTableRow.get(formComponent.form.getPrimaryKey()));
										while (mapTblItr.hasNext())
										{
											Row mapTblRow = (Row)mapTblItr.next();
											Row parTblRow = indexedDO.getRow(formComponent.refFormTableAlias,
													formComponent.refFormComponent.form.getPrimaryKey(),
													mapTblRow.get(formComponent.refFormComponent.form.getPrimaryKey()));
											// Each configured part is prefixed with its SEPARATOR
											// plus TRAILING_SPACE spaces, the first part included.
											// With "-", one space and the values X and Y, the
											// result is "- X- Y". TRAILING_SPACE must be present
											// as an Integer.
											if (formComponent.combinedLookupCompList.size() > 0)
											{
												// Combined values skip the component's own type and
												// are formatted as type 3, which formatColumnValue
												// returns unchanged.
												isCombinedLookup = true;
												String zrTempColVal = "";
												for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
												{
													Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
													boolean isCompositeField = combinedLookupCompProps.get("ISCOMPOSITE") != null
															? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")).booleanValue()
															: false;
													String separator = (String)combinedLookupCompProps.get("SEPARATOR");
													for (int j = 0; j < ((Integer)combinedLookupCompProps.get("TRAILING_SPACE")).intValue(); j++)
													{
														separator = separator + " ";
													}
													if (isCompositeField)
													{
														Object alTablePK = parTblRow.get((String)combinedLookupCompProps.get("PARENTCOLUMN"));
														String alTableAlias = (String)combinedLookupCompProps.get("ALTABLEALIAS");
														String alTableName = (String)combinedLookupCompProps.get("ALTABLENAME");
														Row alTableRow = viewDataDO.getRow(alTableAlias,
																new Criteria(new Column(alTableAlias,
																alTableName + "_PK"), alTablePK, 0));
														String groupVal = (String)alTableRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
														zrTempColVal = zrTempColVal + separator + groupVal;
													}
													else
													{
														zrTempColVal = zrTempColVal + separator
																+ parTblRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
													}
												}
												zrColumnValue = zrTempColVal;
												// Moves on to the next mapping row; the last row's
												// combined value is what remains.
												continue;
											}
											zrColumnValue = parTblRow.get(formComponent.refFormComponent.columnName);
										}
									}
								}
								else
								{
									// field of a related form, reached through the mapping select component
									FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
									if (view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent))
									{
										mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID
												+ "_" + mappingFormComponent.refFormComponent.form.tableName;
									}
									// Turns on the SEVERE alias log below only for forms whose id
									// starts with this prefix.
									Boolean logTableDetails = formComponent != null && formComponent.formID != null
											&& formComponent.formID.toString().startsWith("619183");
									Iterator mapTblItr = indexedDO.getRows(mappingFormComponent.mappingTableName,
											mappingFormComponent.form.getPrimaryKey(),
											baseTableRow.get(mappingFormComponent.form.getPrimaryKey()));
									while (mapTblItr.hasNext())
									{
										Row mapTblRow = (Row)mapTblItr.next();
										Row parTblRow = indexedDO.getRow(mappingFormComponent.refFormTableAlias,
												mappingFormComponent.refFormComponent.form.getPrimaryKey(),
												mapTblRow.get(mappingFormComponent.refFormComponent.form.getPrimaryKey()));
										// Composite fields in the related form are joined with the
										// same separator rules as on the base form. The last
										// mapping row wins.
										if (formComponent.seqNo == -2104 && formComponent.compositeParent != null)
										{
											FormComponent compositeParent = formComponent.compositeParent;
											String columnAlias = mappingFormComponent.formComponentID + "_"
													+ compositeParent.formComponentID + "_" + formComponent.columnName;
											Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
											Long alTablePK = (Long)parTblRow.get(compositeParent.columnName);
											String compositeVal = "";
											if (alTablePK != null)
											{
												String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
												String alTableAlias = mappingFormComponent.formComponentID + "_"
														+ compositeParent.formComponentID + "_" + alTableName;
												Row alTableRow = viewDataDO.getRow(alTableAlias,
														new Criteria(new Column(alTableAlias, alTableName + "_PK"),
														alTablePK, 0));
												String sep = compositeParent.componentType == 33 ? " " : ", ";
												while (mergeViewCompItr.hasNext())
												{
													ViewComponent mergeViewComp = mergeViewCompItr.next();
													Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
													if (groupVal != null && !groupVal.equals(""))
													{
														compositeVal = compositeVal + groupVal;
														if (mergeViewCompItr.hasNext())
														{
															compositeVal = compositeVal + sep;
														}
													}
												}
											}
											zrColumnValue = compositeVal;
											currColFormComponent = compositeParent;
											continue;
										}
										if (formComponent.componentType != 12 && formComponent.componentType != 13)
										{
											zrColumnValue = parTblRow.get(formComponent.columnName);
											currColFormComponent = formComponent;
											continue;
										}
										// lookup inside the related form: a second mapping table level
										formComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_"
												+ formComponent.formComponentID + "_" + formComponent.refFormComponentID;
										formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_"
												+ formComponent.formComponentID + "_Vs_"
												+ formComponent.refFormComponentID;
										currColFormComponent = formComponent.refFormComponent;
										if (logTableDetails)
										{
											logger.log(Level.SEVERE, "Mapping Table Alias : {0} , Parent table Row {1}",
													new Object[]{formComponent.mappingTableAlias, parTblRow});
										}
										Iterator mapTbl2Itr = indexedDO.getRows(formComponent.mappingTableAlias,
												formComponent.form.getPrimaryKey(),
												parTblRow.get(formComponent.form.getPrimaryKey()));
										while (mapTbl2Itr.hasNext())
										{
											Row mapTbl2Row = (Row)mapTbl2Itr.next();
											Row parTbl2Row = indexedDO.getRow(formComponent.refFormTableAlias,
													formComponent.refFormComponent.form.getPrimaryKey(),
													mapTbl2Row.get(formComponent.refFormComponent.form.getPrimaryKey()));
											if (formComponent.combinedLookupCompList.size() > 0)
											{
												isCombinedLookup = true;
												String zrTempColVal = "";
												for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++)
												{
													Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
													boolean isCompositeField = combinedLookupCompProps.get("ISCOMPOSITE") != null
															? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")).booleanValue()
															: false;
													String separator = (String)combinedLookupCompProps.get("SEPARATOR");
													for (int j = 0; j < ((Integer)combinedLookupCompProps.get("TRAILING_SPACE")).intValue(); j++)
													{
														separator = separator + " ";
													}
													if (isCompositeField)
													{
														Object alTablePK = parTbl2Row.get((String)combinedLookupCompProps.get("PARENTCOLUMN"));
														String alTableAlias = (String)combinedLookupCompProps.get("ALTABLEALIAS");
														String alTableName = (String)combinedLookupCompProps.get("ALTABLENAME");
														Row alTableRow = viewDataDO.getRow(alTableAlias,
																new Criteria(new Column(alTableAlias,
																alTableName + "_PK"), alTablePK, 0));
														String groupVal = (String)alTableRow.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
														zrTempColVal = zrTempColVal + separator + groupVal;
													}
													else
													{
														zrTempColVal = zrTempColVal + separator
																+ parTbl2Row.get((String)combinedLookupCompProps.get("COLUMN_NAME"));
													}
												}
												zrColumnValue = zrTempColVal;
												continue;
											}
											zrColumnValue = parTbl2Row.get(formComponent.refFormComponent.columnName);
										}
									}
								}
							}
						}
						else if (zrTableCritColsRow != null)
						{
							String critTableName = (String)zrTableCritColsRow.get("TABLE_NAME");
							String critTableAlias = (String)zrTableCritColsRow.get("TABLE_ALIAS");
							String critColumnAlias = (String)zrTableCritColsRow.get("COLUMN_ALIAS");
							// A criteria column on the base table is read directly by its column
							// alias. Otherwise the related form is found by table name and the
							// mapping component by table alias.
							if (view.form.tableName.equals(critTableName))
							{
								FormComponent formComponent = view.form.getFCForColumnName(critColumnAlias);
								currColFormComponent = formComponent;
								zrColumnValue = baseTableRow.get(critColumnAlias);
							}
							else
							{
								Iterator refFormsItr = view.form.refFormsMap.values().iterator();
								while (refFormsItr.hasNext())
								{
									Form refForm = (Form)refFormsItr.next();
									if (refForm.tableName.equals(critTableName))
									{
										FormComponent mappingComponent = view.form.getFCForRefFormTableAlias(critTableAlias);
										if (mappingComponent != null)
										{
											FormComponent refFormComponent = refForm.getFCForColumnName(critColumnAlias);
											// Lookup fields of a related form are not resolved for
											// criteria columns, so their cells stay empty.
											if (refFormComponent.componentType != 12
													&& refFormComponent.componentType != 13)
											{
												currColFormComponent = refFormComponent;
												Iterator mappTblRowItr = indexedDO.getRows(mappingComponent.mappingTableAlias,
														mappingComponent.form.getPrimaryKey(),
														baseTableRow.get(mappingComponent.form.getPrimaryKey()));
												while (mappTblRowItr.hasNext())
												{
													Row mappTblRow = (Row)mappTblRowItr.next();
													Row parTblRow = indexedDO.getRow(mappingComponent.refFormTableAlias,
															mappingComponent.refFormComponent.form.getPrimaryKey(),
															mappTblRow.get(mappingComponent.refFormComponent.form.getPrimaryKey()));
													zrColumnValue = parTblRow.get(critColumnAlias);
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// A null value becomes an empty cell without formatting.
				if (zrColumnValue != null)
				{
					if (arrIDX > 0)
					{
						int genCompType = 3;
						if (!isCombinedLookup)
						{
							genCompType = getGenericComponentType(currColFormComponent);
						}
						zrColumnValue = formatColumnValue(zrColumnValue, genCompType, webApplication);
					}
					recordArr[arrIDX] = String.valueOf(zrColumnValue);
				}
				else
				{
					recordArr[arrIDX] = "";
				}
			}
			// Each record goes to the CSV as it is built. Otherwise a new list is added per
			// record, after the header list.
			if (formatAs.equals("FILE"))
			{
				csvPrinter.println(recordArr);
				continue;
			}
			masterList.add(Arrays.asList(recordArr));
		}
		if (formatAs.equals("FILE"))
		{
			// The path is checked again before the file is handed back.
			if (!outputFile.getCanonicalPath().startsWith(ABS_PATH))
			{
				logger.log(Level.SEVERE, "File Path error");
				throw new Exception();
			}
			formattedData = outputFile;
			// Closing flushes the CSV content to disk; the caller receives the file only after
			// this.
			outFileWriter.close();
		}
		else
		{
			formattedData = masterList;
		}
		return formattedData;
	}

	/**
	 * Types 10 and 22 are rendered as date text, type 21 yields the "zcurl" part and type 20
	 * yields the "imgsource" part. Every other type is returned unchanged.
	 */
	public static Object formatColumnValue(Object zrColumnValue, int formCompType, WebApplication webApplication) throws Exception
	{
		if (formCompType != 10 && formCompType != 22)
		{
			// An empty string is returned as is, without parsing.
			if (!"".equals(zrColumnValue))
			{
				if (formCompType == 21)
				{
					Hashtable urlValHash = AppCreatorUtil.parseUrlString(zrColumnValue.toString());
					zrColumnValue = urlValHash.get("zcurl");
				}
				else if (formCompType == 20)
				{
					Hashtable imageValHash = AppCreatorUtil.parseImgString(zrColumnValue.toString());
					zrColumnValue = imageValHash.get("imgsource");
				}
			}
		}
		else
		{
			// A date format of "dd-MM-yyyy" becomes "dd-MM-yyyy HH:mm:ss" for type 10.
			String dateFormat = webApplication.dateFormat + " HH:mm:ss";
			if (formCompType == 22)
			{
				// Type 22 values must be Timestamps. They are moved from the default time zone to
				// the application's zone and shown with the date format alone.
				zrColumnValue = DateTimeUtil.convertTimeZone((Timestamp)zrColumnValue, DataModelConstants.DEFAULTTIMEZONE, webApplication.timeZone);
				dateFormat = webApplication.dateFormat;
			}
			zrColumnValue = DateTimeUtil.handleTimeStampField(zrColumnValue, formCompType, dateFormat);
		}
		return zrColumnValue;
	}
}
