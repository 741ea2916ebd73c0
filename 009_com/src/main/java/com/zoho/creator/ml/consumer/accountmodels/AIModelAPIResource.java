/*
 * Serves paged, searchable listings of Zia models, their versions, object-detection objects and
 * those objects' files, each paired with a count method that applies the same filter without sort
 * or range so a caller can report totals. List methods run a SelectQuery through the persistence
 * layer, read only the id columns from the rows, and hand each id to AccountModelManager or
 * ODModelManager to build the full object. Count methods instead run a COUNT query through
 * RelationalAPI on a connection they open and close themselves, then read the aliased column.
 * Every method catches its own exceptions, logs them and returns what it had so far, so a failure
 * reaches the caller as a short or empty list or zero.
 */
package com.zoho.creator.ml.consumer.accountmodels;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.od.ODModelObject;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AIModelAPIResource 
{
	private static final Logger LOGGER = Logger.getLogger(AIModelAPIResource.class.getName());

	public static final String RESOURCE_ORGS = "orgs";
	public static final String RESOURCE_AIMODELS = "aimodels";
	public static final String RESOURCE_AIMODELVERSIONS = "aimodelversions";
	public static final String RESOURCE_ODOBJECTS = "odobjects";

	/**
	 * Aliases given to the single COUNT column of each count query, so that column can be read
	 * back by name from the DataSet.
	 */
	public static final String ZIA_MODEL_COUNT = "zia_model_count";
	public static final String ZIA_MODEL_VERSION_COUNT = "zia_model_version_count";
	public static final String ZIA_OD_OBJECTS_COUNT = "zia_od_objects_count";
	public static final String ZIA_OD_OBJECT_FILES_COUNT = "zia_od_object_files_count";
	
	/**
	 * Accepted sortBy keys, compared with equals; a key that a method does not recognise adds no
	 * sort column to its query.
	 */
	private static final String MODEL_NAME = "model_name";
	private static final String MODEL_UPDATED_TIME = "model_updated_time";
	private static final String VERSION_NUMBER = "version_number";
	private static final String VERSION_CREATION_TIME = "version_creation_time";
	private static final String OBJECT_NAME = "object_name";
	private static final String FILE_KEY = "file_key";
	
	public static final String QUERY_RESULT = "query_result";
	
	/**
	 * This method returns all the zia_models
	 * @param searchVal - String -- search key for model names
	 * @param sortBy - String -- column key to sort
	 * @param isAsc - Boolean -- sort order
	 * @param startIndex - Integer
	 * @param perPageCnt - Integer
	 */
	public static List<AccountModel> getAccountModels( String searchVal, String sortBy , Boolean isAsc ,  int startIndex, int perPageCnt ) 
	{
		// Returned as is on failure, possibly holding the models read before the exception.
		List<AccountModel> accountModels = new ArrayList<>();
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
			query.addSelectColumn( new Column("Zia_Model", "ZIA_MODEL_ID") );
			query.addSelectColumn( new Column("Zia_Model", "DISPLAY_NAME") );
			query.addSelectColumn( new Column("Zia_Model", "CREATED_DATETIME") );
			query.addSelectColumn( new Column("Zia_Model", "MODIFIED_DATETIME") );
			
			// A null searchVal means no criteria at all; otherwise the DISPLAY_NAME condition is
			// the query's only criteria.
			if( Objects.nonNull(searchVal) ) 
			{
				Criteria cri = CDACriteria.get(new Column("Zia_Model","DISPLAY_NAME"), searchVal, 12);
				query.setCriteria(cri);
			}
			
			if( Objects.nonNull(sortBy) ) 
			{
				// model_name sorts on DISPLAY_NAME and model_updated_time on MODIFIED_DATETIME, in
				// the direction given by isAsc.
				if( sortBy.equals(MODEL_NAME) )
					query.addSortColumn(new SortColumn(new Column("Zia_Model","DISPLAY_NAME"), isAsc));
				else if( sortBy.equals(MODEL_UPDATED_TIME) )
					query.addSortColumn(new SortColumn(new Column("Zia_Model","MODIFIED_DATETIME"), isAsc));
			}
			
			// Pagination is applied after criteria and sort, with startIndex and perPageCnt passed
			// through unchecked.
			query.setRange(new Range(startIndex, perPageCnt));	

			// Only ZIA_MODEL_ID is used from each row; the full model is then built from that id
			// by AccountModelManager.
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if( !dataObject.isEmpty() )
			{
				Iterator<?> rowIterator = dataObject.getRows("Zia_Model");
				while(rowIterator.hasNext()) 
				{
					Row row = (Row)rowIterator.next();
					Long ziaModelID = (Long) row.get("ZIA_MODEL_ID");
					accountModels.add( AccountModelManager.getAccountModel(ziaModelID) );
				}
			}
		}
		catch( Exception e )
		{
			// Errors, including one part-way through the loop, are logged and not rethrown.
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return accountModels;
	}
	
	/**
	 * This method returns the count of all ZIA_models present in this account.
	 * @param searchVal
	 */
	public static int getAccountModelsCount( String searchVal ) 
	{
		// Stays 0 when the query fails or returns no row.
		int count = 0;
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
			// No sort or range is set, so the count covers every matching model and not just one
			// page.
			Column ziaModelCountCol = new Column("Zia_Model", "ZIA_MODEL_ID").count();
			ziaModelCountCol.setColumnAlias(ZIA_MODEL_COUNT);
			query.addSelectColumn(ziaModelCountCol);

			// Same DISPLAY_NAME filter as getAccountModels, so the total matches the pages that
			// method returns.
			if( Objects.nonNull(searchVal) ) 
			{
				Criteria cri = CDACriteria.get(new Column("Zia_Model","DISPLAY_NAME"), searchVal, 12);
				query.setCriteria(cri);
			}

			Connection c = null;
			DataSet ds = null;
			try
			{
				RelationalAPI relapi = RelationalAPI.getInstance();
				relapi.getSelectSQL(query);
				// The connection opened here must be released by the finally block below, even
				// when the query throws.
				c = relapi.getConnection();
				
				ds = relapi.executeQuery(query,c);
				// The aggregate gives one row; its value goes through toString and
				// Integer.parseInt, so the count must fit in an int.
				if( ds.next() )
					count = Integer.parseInt(ds.getValue(ZIA_MODEL_COUNT).toString());
			}
			finally
			{
				// The data set is closed before the connection it was read from; both are
				// null-checked because either step above may have thrown first.
				if( ds != null )
					ds.close();
				if( c != null )
					c.close();
			}
		}
		catch (Exception e) 
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return count;
	}
	
	/**
	 * This method returns all the versions of a given ZIA_MODEL
	 * @param ziaModelID -- PK of Zia_Model
	 * @param sortBy -- version_number|version_creation_time
	 * @param isAsc -- Boolean order
	 * @param startIndex
	 * @param perPageCnt
	 */
	public static List<AccountModelVersion> getAccountModelVersions( Long ziaModelID, String sortBy , Boolean isAsc , int startIndex, int perPageCnt  )
	{
		List<AccountModelVersion> accountModelVersions = new ArrayList<>();
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
			query.addSelectColumn( new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID") );
			query.addSelectColumn( new Column("Zia_Model_Version", "ZIA_MODEL_ID") );
			query.addSelectColumn( new Column("Zia_Model_Version", "MODIFIED_DATETIME") );

			// Versions are always restricted to the one model; unlike the model listing there is
			// no search term.
			Criteria cri = CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0);
			query.setCriteria(cri);
			
			if( Objects.nonNull(sortBy) ) 
			{
				// version_creation_time sorts on CREATED_DATETIME and version_number on
				// VERSION_NUMBER; other keys leave the query unsorted.
				if( sortBy.equals(VERSION_CREATION_TIME) )
					query.addSortColumn(new SortColumn(new Column("Zia_Model_Version","CREATED_DATETIME"), isAsc));
				else if( sortBy.equals(VERSION_NUMBER) )
					query.addSortColumn(new SortColumn(new Column("Zia_Model_Version","VERSION_NUMBER"), isAsc));
			}
			
			query.setRange(new Range(startIndex, perPageCnt));	

			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if( !dataObject.isEmpty() )
			{
				Iterator<?> rowIterator = dataObject.getRows("Zia_Model_Version");
				while(rowIterator.hasNext()) 
				{
					Row row = (Row)rowIterator.next();
					Long ziaModelVersionID = (Long) row.get("ZIA_MODEL_VERSION_ID");
					// Each version is built from its id by AccountModelManager, not from the
					// selected columns.
					accountModelVersions.add( AccountModelManager.getAccountModelVersion(ziaModelVersionID) );
				}
			}
		}
		catch( Exception e )
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return accountModelVersions;
	}

	/**
	 * This method returns the overall model versions count associated with the given ZIA_MODEL
	 * (irrespective of pagination or searchValue)
	 * @param ziaModelID
	 */
	public static int getAccountModelVersionsCount( Long ziaModelID )
	{
		int count = 0;
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Model_Version"));
			// Counts this model's version rows with the same criteria as getAccountModelVersions,
			// ignoring pagination.
			Column ziaModelCountCol = new Column("Zia_Model_Version", "ZIA_MODEL_ID").count();
			ziaModelCountCol.setColumnAlias(ZIA_MODEL_VERSION_COUNT);
			query.addSelectColumn(ziaModelCountCol);

			Criteria cri = CDACriteria.get(new Column("Zia_Model_Version", "ZIA_MODEL_ID"), ziaModelID, 0);
			query.setCriteria(cri);

			Connection c = null;
			DataSet ds = null;
			try
			{
				RelationalAPI relapi = RelationalAPI.getInstance();
				relapi.getSelectSQL(query);
				c = relapi.getConnection();
				
				ds = relapi.executeQuery(query,c);
				if( ds.next() )
					count = Integer.parseInt(ds.getValue(ZIA_MODEL_VERSION_COUNT).toString());
			}
			finally
			{
				if( ds != null )
					ds.close();
				if( c != null )
					c.close();
			}
		}
		catch (Exception e) 
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return count;
	}
	
	/**
	 * This method returns all model objects for a given model.
	 * @param ziaModelID
	 */
	public static List<ODModelObject> getODModelObjects( Long ziaModelID, String searchVal, String sortBy , Boolean isAsc , int startIndex, int perPageCnt ) 
	{
		List<ODModelObject> odModelObjects = new ArrayList<>(); 
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
			query.addSelectColumn( new Column("Zia_OD_Object", "OBJECT_ID") );
			query.addSelectColumn( new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID") );
			query.addSelectColumn( new Column("Zia_OD_Object", "OBJECT_NAME") );

			// ZIA_OD_MODEL_ID is matched against the model id; AccountModel joins Zia_Model to
			// Zia_OD_Model on these same two columns.
			Criteria cri = CDACriteria.get(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID"), ziaModelID, 0);		
			
			if( Objects.nonNull(searchVal) ) 
			{
				// The name condition is ANDed onto the model filter, so a search only ever narrows
				// this model's objects.
				cri = cri.and( 
						 CDACriteria.get(new Column("Zia_OD_Object", "OBJECT_NAME"), searchVal, 12)
						 );
			}
			query.setCriteria(cri);

			if( Objects.nonNull(sortBy) ) 
			{
				// object_name is the only sort key recognised here.
				if( sortBy.equals(OBJECT_NAME) )
					query.addSortColumn(new SortColumn(new Column("Zia_OD_Object","OBJECT_NAME"), isAsc));
			}
			
			query.setRange(new Range(startIndex, perPageCnt));	

			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if( !dataObject.isEmpty() )
			{
				Iterator<?> rowIterator = dataObject.getRows("Zia_OD_Object");
				while(rowIterator.hasNext()) 
				{
					Row row = (Row)rowIterator.next();
					Long odObjectID = (Long) row.get("OBJECT_ID");
					// Each object is built from its OBJECT_ID by ODModelManager.
					odModelObjects.add( ODModelManager.getODModelObject(odObjectID) );
				}
			}
		}
		catch( Exception e )
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return odModelObjects;
	}

	/**
	 * This method returns a count of all the model objects associated with a given ODModel
	 * @param ziaModelID
	 */
	public static int getODModelObjectsCount( Long ziaModelID , String searchVal ) 
	{
		int count = 0;
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object"));
			Column ziaModelCountCol = new Column("Zia_OD_Object", "OBJECT_ID").count();
			ziaModelCountCol.setColumnAlias(ZIA_OD_OBJECTS_COUNT);
			query.addSelectColumn(ziaModelCountCol);

			// Built exactly as in getODModelObjects so the total agrees with the listed pages.
			Criteria cri = CDACriteria.get(new Column("Zia_OD_Object", "ZIA_OD_MODEL_ID"), ziaModelID, 0);		
			
			if( Objects.nonNull(searchVal) ) 
			{
				cri = cri.and( 
						 CDACriteria.get(new Column("Zia_OD_Object", "OBJECT_NAME"), searchVal, 12)
						 );
			}
			query.setCriteria(cri);
			
			Connection c = null;
			DataSet ds = null;
			try
			{
				RelationalAPI relapi = RelationalAPI.getInstance();
				relapi.getSelectSQL(query);
				c = relapi.getConnection();
				ds = relapi.executeQuery(query,c);
				if( ds.next() )
					count = Integer.parseInt(ds.getValue(ZIA_OD_OBJECTS_COUNT).toString());
			}
			finally
			{
				if( ds != null )
					ds.close();
				if( c != null )
					c.close();
			}
		}
		catch (Exception e) 
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return count;
	}
	
	/**
	 * This method returns all the model files that are associated with the given object_id of a model.
	 * @param odObjectID
	 */
	public static List<ODModelFile> getODObjectFiles( Long odObjectID, String searchVal, String sortBy , Boolean isAsc , int startIndex, int perPageCnt )
	{
		List<ODModelFile> odModelFiles = new ArrayList<>();
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
			query.addSelectColumn( new Column("Zia_OD_Object_File", "OBJECT_ID") );
			query.addSelectColumn( new Column("Zia_OD_Object_File", "FILE_KEY") );

			// Files are selected by their owning object's id; a search is ANDed on FILE_KEY below.
			Criteria cri = CDACriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), odObjectID, 0);		
			
			if( Objects.nonNull(searchVal) ) 
			{
				cri = cri.and( 
						 CDACriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), searchVal, 12)
						 );
			}
			query.setCriteria(cri);

			if( Objects.nonNull(sortBy) ) 
			{
				// file_key is the only sort key recognised here.
				if( sortBy.equals(FILE_KEY) )
					query.addSortColumn(new SortColumn(new Column("Zia_OD_Object_File","FILE_KEY"), isAsc));
			}
			
			query.setRange(new Range(startIndex, perPageCnt));	

			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if( !dataObject.isEmpty() )
			{
				Iterator<?> rowIterator = dataObject.getRows("Zia_OD_Object_File");
				while(rowIterator.hasNext()) 
				{
					Row row = (Row)rowIterator.next();
					// A file row has no id of its own in this query; the pair of object id and
					// FILE_KEY is what ODModelManager receives to build each file.
					odModelFiles.add( ODModelManager.getODModelFile( (Long) row.get("OBJECT_ID"), (String) row.get("FILE_KEY") ) );
				}
			}
		}
		catch( Exception e )
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return odModelFiles;
	}
	
	/**
	 * This method returns a total count of all files corresponding to a given object_id of a given model.
	 * @param odObjectID
	 */
	public static int getODObjectFilesCount( Long odObjectID , String searchVal ) 
	{
		int count = 0;
		try 
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_OD_Object_File"));
			Column ziaModelCountCol = new Column("Zia_OD_Object_File", "OBJECT_ID").count();
			ziaModelCountCol.setColumnAlias(ZIA_OD_OBJECT_FILES_COUNT);
			query.addSelectColumn(ziaModelCountCol);

			// Same object filter and optional FILE_KEY search as getODObjectFiles, with no sort or
			// range.
			Criteria cri = CDACriteria.get(new Column("Zia_OD_Object_File", "OBJECT_ID"), odObjectID, 0);
			
			if( Objects.nonNull(searchVal) ) 
			{
				cri = cri.and( 
						 CDACriteria.get(new Column("Zia_OD_Object_File", "FILE_KEY"), searchVal, 12)
						 );
			}
			query.setCriteria(cri);

			Connection c = null;
			DataSet ds = null;
			try
			{
				RelationalAPI relapi = RelationalAPI.getInstance();
				relapi.getSelectSQL(query);
				c = relapi.getConnection();
				ds = relapi.executeQuery(query,c);
				if( ds.next() )
					count = Integer.parseInt(ds.getValue(ZIA_OD_OBJECT_FILES_COUNT).toString());
			}
			finally
			{
				if( ds != null )
					ds.close();
				if( c != null )
					c.close();
			}
		}
		catch (Exception e) 
		{
			LOGGER.log( Level.SEVERE, e.getMessage(), e );
		}
		return count;
	}
	
	/**
	 * Builds a formatter in the time zone returned by AppScriptUtil.getUserTimeZoneFromIAM for the
	 * admin ZUID of the current space; unlike the other methods, failures propagate to the caller.
	 */
	public static DateFormat getAccountDateFormat() throws Exception
	{
		String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM( Long.toString( SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()) ));
		// A new SimpleDateFormat per call matters because that class is not thread-safe and must
		// not be shared; output is day, abbreviated month, four-digit year, then 24-hour time.
		DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		// TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown zone
		// string silently formats in GMT.
		sdf.setTimeZone(TimeZone.getTimeZone(toTimeZone));
		return sdf;
	}
}
