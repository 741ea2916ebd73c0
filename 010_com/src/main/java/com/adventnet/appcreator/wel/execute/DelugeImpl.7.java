package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.live.DelugeFileUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeImpl implements ExternalInterface
{
	private final DelugeSystemProps systemProps;
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());

	public Object getHandledValue(NViewComponent nviewComp, Object value)
	{
		// Null or blank values are returned unchanged, without decryption or type handling.
		if (value == null || value.toString().trim().isEmpty())
		{
			return value;
		}

		value = value != null ? value : "";

		if (nviewComp.getIsEncrypted())
		{
			try
			{
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
				value = EARUtil.decrypt(formField, value);
			}
			catch (RuntimeException re)
			{
				LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
				// On failure the value stays as read; error 104 is filed only when an SQLException
				// sits in the cause chain.
				if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
				{
					LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
					ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
				}
			}
			catch (Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while decrypting value length {0}", value.toString().length());
				LOGGER.log(Level.SEVERE, "Exception captured ::::", e);
			}
		}

		switch (nviewComp.getComponentType())
		{
			case 5:
			case 6:
			case 7:
			case 19:
				if (value instanceof UniqueValueHolder)
				{
					// A UniqueValueHolder carries no number yet, so it is handled as no value.
					value = null;
				}
				else
				{
					if (value instanceof LocalValueObject)
					{
						List val = ((ValueInterface)value).getLookupFieldValues();
						if (val == null || val.isEmpty())
						{
							return null;
						}
						// Only the first lookup value is used.
						value = val.get(0);
					}

					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					int decimalLength = numberComp.getDecimalLength();
					try
					{
						ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(), nviewComp.getComponentID());
						// Decimal length from the form field metadata replaces the bean's value;
						// if the lookup fails the bean's value is used.
						decimalLength = field.getDecimalLength();
					}
					catch (RuntimeException re)
					{
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting field for decimal length : {0,e} with trace ::::", nviewComp.getColumnName());
						LOGGER.log(Level.SEVERE, "Exception trace ::::", e);
					}
					if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT"))
					{
						// Rounds half up to the field's decimal length, e.g. 2.345 with 2 decimals
						// gives 2.35.
						BigDecimal val = new BigDecimal(value.toString());
						value = val.setScale(decimalLength, RoundingMode.HALF_UP);
					}
					else
					{
						// Zero decimals or a BIGINT column drops the fraction, e.g. 2.9 becomes 2.
						BigDecimal val = new BigDecimal(value.toString());
						value = val.longValue();
						LOGGER.log(Level.INFO, "getHandledvalue {0,e}", value);
					}
				}
			break;
			case 10:
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String dateVal = value.toString();
				try
				{
					// Plain dates are parsed without time zones; a parse failure leaves the string
					// value.
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
					value = new java.sql.Date(((Date) value).getTime());
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while converting value to date. Exception captured ::::", e);
				}
			break;
			case 11:
				// No break follows, so a converted time value also runs through the image-path
				// handling of case 20 before the switch ends.
				value = Time.from(value.toString());
			case 20:
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
				String imgValue = String.valueOf(value);
				if (isNewLive && DelugeFileUtil.isImagePath(imgValue))
				{
					value = ImageHandler.addDomainInImageURL(imgValue);
				}
			break;
			case 12:
			case 13:
			case 32:
				try
				{
					if (nviewComp.getRefNView() != null)
					{
						nviewComp.getRefNView().loadNViewCompDetails();
						// Handles the value as the referenced component would; with no referenced
						// view the value is kept.
						value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while getting refNview ::::", e);
				}
			break;
			case 15:
				if (nviewComp.isDateTimeComponent()) 
				{
					userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					dateVal = value.toString();
					try 
					{
						// Converts from the user's date format and time zone to the time zone
						// given by getTimeZone().
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
						value = new Timestamp(((Date) value).getTime());
					}
					catch (Exception e) 
					{
						LOGGER.log(Level.SEVERE, "Exception while converting value to date time ::::", e);
					}
				}
				else if (nviewComp.isTimeComponent()) 
				{
					value = Time.from(value.toString());
				}
			break;
			case 22:
				userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();

				if (value instanceof LocalDateTime) 
				{
					dateVal = Timestamp.valueOf(((LocalDateTime) value)).toString();
				}
				else 
				{
					dateVal = value.toString();
				}

				try
				{
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, getTimeZone());
					value = new Timestamp(((Date) value).getTime());
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Exception while converting value to date time. Exception captured ::::", e);
				}
			break;
			case 30:
				try
				{
					if (nviewComp.isMultiSelectUsersField())
					{
						List<String> handledVals = new ArrayList<>();
						if (value instanceof List)
						{
							for (Object val : (List) value)
							{
								handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
							}
						}
						else if (value instanceof Long)
						{
							handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
						}
						value = handledVals;
						// Exits the switch with a list of usernames; a value that is neither a
						// List nor a Long yields an empty list.
						break;
					}
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
				catch (NumberFormatException ne)
				{
					// A value that does not parse as a user id is left unchanged.
					LOGGER.log(Level.SEVERE, "Given value is already a username : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::", ne);
				}
				catch (DataAccessException de)
				{
					LOGGER.log(Level.SEVERE, "DBException Suppressed while getting username for the value : {0,e}.", value);
					LOGGER.log(Level.SEVERE, "Exception captured ::::", de);
				}
			break;
			case 38:
				Integer isStatus = (Integer) value;
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
				if (lockConst != null)
				{
					// Returns at once, skipping the common return at the end; an unknown status
					// gives null. The value must be an Integer here.
					return lockConst.getDisplayValue();
				}
				else
				{
					return null;
				}

			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				LinkComponentBean linkBean = (LinkComponentBean) nviewComp;

				// Link field type 4 holds an approval model id
				if (linkBean.getLinkFieldType() == 4)
				{
					try
					{
						ARDetails arDetails = ARDetails.getInstance();
						value = arDetails.getARModelName(Long.parseLong(String.valueOf(value)));
					}
					catch (RuntimeException re)
					{
						LOGGER.log(Level.SEVERE, ":::RuntimeException:::", re);
						if (isSQLExceptionCause(re, getExecutionDetails().getMaxSQLExceptionDepth()))
						{
							LOGGER.log(Level.SEVERE, ":::SQLException:::", re);
							ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
						}
					}
					catch (Exception exp)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting OptionValue for LinkField ::::", exp);
					}
				}
				else
				{
					try
					{
						Long appID = linkBean.getNView().getAppID();

						if (BlueprintUtil.isBlueprintV2Enabled(appID))
						{
							BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(linkBean.getLabelName());
							switch (jobField)
							{
								case CURRENT_STAGE:
								case STATUS:
									ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
									value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
									break;

								case NAME:
									// For the NAME field the value must already be a Long
									// blueprint id.
									Long blueprintID = (Long) value;
									String blueprintName = ZCBlueprint.getInstance(blueprintID).getDisplayName();
									value = blueprintName;
									break;
							}
							// This break leaves the outer switch, so on Blueprint V2 apps labels
							// other than CURRENT_STAGE, STATUS and NAME keep the value as given.
							break;
						}

						ZCFormField zcField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());

						// String values are kept as they are; anything else is read as an option
						// id and mapped to its option value.
						if (value instanceof String) {
							value = value.toString();
						} else {
							value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
						}
					}
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception while getting value for LinkField ::::", e);
						ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria", "invalidCriteriaDet", -1, e);
						ErrorUtil.fileError(eexp);
					}
				}

			break;
			default:
			break;
		}

		return value;
	}
	
	/**
	 * Walks the cause chain at most maxSQLExceptionDepth links, e.g. depth 2 checks the throwable
	 * and its direct cause only.
	 */
	private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth)
	{
		if(cause == null || maxSQLExceptionDepth <= 0)
		{
			return false;
		}
		if(cause instanceof SQLException)
		{
			return true;	
		}
		return isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth - 1);
	}
	
	public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception
	{
		return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
	}

	/**
	 * Fetches all rows matching the criteria. For non-lookup select components, values with no row
	 * are inserted and their column value returned; for lookups a missing value raises error 112.
	 */
	public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
		selQry.addSelectColumn(new Column(null, "*"));
		selQry.setCriteria(criteria);
		DataObject resultantObject = pers.get(selQry);
		// The match column comes from the criteria, not from selectColumn, which only names the
		// column returned.
		String columnName = criteria.getColumn().getColumnName();
		// Comparator 8 means the criteria value is an array of values
		if (criteria.getComparator() == 8)
		{
			List values = new java.util.ArrayList();
			Object[] valList = (Object[]) criteria.getValue();
			Long seqNo = isNonLookupComponent(nviewComp) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
			DataObject dobj = DataAccess.constructDataObject();
			for (int valInd=0;valInd < valList.length; valInd++)
			{
				// Equality match per value; non-lookup components use ZCCriteria when feature 305
				// is enabled.
				Criteria valCriteria = !nviewComp.isLookup() && FeatureUtil.isFeatureEnabled(305) ?
										ZCCriteria.get(new Column(tableName, columnName), valList[valInd], 0) :
										new Criteria(new Column(tableName, columnName), valList[valInd], 0);
				Row valRow = resultantObject.getRow(tableName, valCriteria);
				if (valRow == null && isNonLookupComponent(nviewComp))
				{
					Row childRow = new Row(tableName);
					childRow.set(columnName, valList[valInd]);
					// Numbering starts at the value returned by getMaximumValue and rises by one
					// per inserted row, in criteria order.
					childRow.set("SEQUENCE_NUMBER", seqNo++);
					dobj.addRow(childRow);
				}
				else if (valRow == null)
				{
					// Thrown before pers.add, so none of the rows queued in dobj for earlier
					// values are stored.
					throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(valList[valInd]), nviewComp.getRefNViewName()}, -1);
				}
				else
				{
					values.add(valRow.get(selectColumn.getColumnName()));
				}
			}
			pers.add(dobj);
			// Values of newly added rows are appended after all existing ones, so the list order
			// can differ from the order of the criteria values.
			Iterator<Row> rows = dobj.getRows(tableName);
			while (rows.hasNext())
			{
				Row valRow = rows.next();
				values.add(valRow.get(selectColumn.getColumnName()));
			}
			return values;
		}
		else
		{
			// Only the first matching row is used.
			Row valRow = resultantObject.getRow(tableName);
			Object returnValue;
			if (valRow == null && isNonLookupComponent(nviewComp))
			{
				Long seqNo = WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
				DataObject dobj = DataAccess.constructDataObject();
				valRow = new Row(tableName);
				valRow.set(columnName, criteria.getValue());
				valRow.set("SEQUENCE_NUMBER", seqNo);
				dobj.addRow(valRow);
				pers.add(dobj);
				returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
			}
			else if (valRow == null)
			{
				throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), String.valueOf(criteria.getValue()), nviewComp.getRefNViewName()}, -1);
			}
			else
			{
				returnValue = valRow.get(selectColumn.getColumnName());
			}
			return returnValue;
		}
	}

	public boolean isClientSelectTaskEnabled()
	{
		return FeatureUtil.isFeatureEnabled(777);
	}

	/**
	 * True for multi-select components and non-inline single-select components, unless they are
	 * lookups.
	 */
	public boolean isNonLookupComponent(NViewComponent nviewComp)
	{
		return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
	}

}
