/*
 * Decides, once at construction, whether a new record may be added to a form, by checking the
 * form's restriction settings against its data table, the caller's IP address and login, and the
 * current time. The constructor loads the form's metadata and runs the checks in a fixed order:
 * one entry per IP, one entry per user, maximum entries, then open and close times. The first
 * entry-count check that finds a matching row sets its flag and message and skips every later
 * check. The time checks can set both time flags. Callers then read the outcome through the public
 * getters.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormRestriction
{
  /**
   * Each flag stays false unless its check matched; none changes after the constructor returns.
   */
  private boolean hasIPRestriction=false;
  private boolean hasUserRestriction=false;
  private boolean hasEntryRestriction=false;
  private boolean isFormNotOpened=false;
  private boolean isFormClosed=false;
  private String message;
  private static final Logger LOGGER = Logger.getLogger(FormRestriction.class.getName());
  /**
   * Metadata lookup and data-access failures are rethrown unchecked, so a missing form makes
   * construction fail instead of yielding an unrestricted result.
   */
  public FormRestriction(Long formId) 
  {
    try 
    {
      ZCForm form=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
      validateForm(form);
    }
    catch (DataAccessException|MissingMetaObjectException e) 
    {
      throw new RuntimeException(e);
    }
  }
  /**
   * The labelled block lets each matching restriction leave with break validation while the
   * finally clause still closes every dataset and the connection.
   */
  private void validateForm(ZCForm form)
  {
    Connection connection=null;
    DataSet oneEnteryPerIPDs=null;
    DataSet oneEnteryPerUserDs=null;
    DataSet maxEntryDs=null;
    String dataTableName=form.getTableName();
    Variables variables=(Variables)AuthUtil.variables.get();
    Locale locale=variables.getRequest().getLocale();
    validation:
    {
      try
      {
        RelationalAPI relationalAPI=RelationalAPI.getInstance();
        connection=relationalAPI.getConnection();
        // This base query is shared by the IP and user checks; only whether a row comes back
        // matters.
        SelectQuery dataTableSQ=new SelectQueryImpl(new Table(dataTableName));
        dataTableSQ.addSelectColumn(new Column(dataTableName, dataTableName+"_PK"));
        dataTableSQ.addSelectColumn(new Column(dataTableName, DataModelConstants.COLUMN_RECORDLINKID));
        // Restriction type 3: one entry per IP address
        Form_Restriction formIPRestriction= form.getFormRestriction(3L);
        // A restriction value of zero or less leaves the check off.
        if(formIPRestriction!=null && formIPRestriction.getRestrictionValue().longValue()>0)
        {
          // Field -5 holds the IP address the record was added from
          ZCFormField addedIPField=form.getFormField(-5);
          // When the form stores IP addresses encrypted, the current address is encrypted with
          // that field before comparing, so it has the same form as the stored value.
          String IPAddress=form.isIPEncrypted()?EARUtil.encrypt(addedIPField, variables.getIPAddress()):variables.getIPAddress();
          Criteria addedIpAddressCri=ZCCriteria.get(new Column(dataTableName, addedIPField.getColumnName()),IPAddress, 0);
          dataTableSQ.setCriteria(addedIpAddressCri);
          // At most one row starting at the first is fetched, because a single earlier record is
          // enough to block.
          Range dataTableRange=new Range(1,1);
          dataTableSQ.setRange(dataTableRange);
          oneEnteryPerIPDs=relationalAPI.executeQuery(dataTableSQ,connection);
          if(oneEnteryPerIPDs.next())
          {
            hasIPRestriction=true;
            // A custom restriction message takes precedence over the translated default.
            if(formIPRestriction.getRestrictionMessage()!=null)
            {
              message=formIPRestriction.getRestrictionMessage();
              break validation;
            }
            message=LiveUtil.getTranslatedValue("zc.formlive.validationmsg.oneentryperip", "Miscellaneous", locale,false);
            break validation;
          }
        }
        // Restriction type 4: one entry per user
        Form_Restriction formUserRestriction= form.getFormRestriction(4L);
        if(formUserRestriction!=null && formUserRestriction.getRestrictionValue().longValue()>0)
        {
          Variables.Login login=variables.getLogin();
          Criteria addedUserCriteria=null;
          // The poster is matched either by user id or by login name, depending on which column
          // the form records.
          if(form.isAddedUserIDBased())
          {
            Column addedUser=new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER_ID);
            addedUserCriteria=new Criteria(addedUser,login.getLoginUserId(),0);
            // setCriteria replaces any IP criterion left on the shared query by the previous
            // check.
            dataTableSQ.setCriteria(addedUserCriteria);
          }
          else
          {
            Column addedUser=new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER);
            addedUserCriteria=new Criteria(addedUser,login.getLoginName(),0);
            dataTableSQ.setCriteria(addedUserCriteria);
          }
          Range dataTableRange=new Range(1,1);
          dataTableSQ.setRange(dataTableRange);
          oneEnteryPerUserDs=relationalAPI.executeQuery(dataTableSQ,connection);
          if(oneEnteryPerUserDs.next())
          {
            hasUserRestriction=true;
            if(formUserRestriction.getRestrictionMessage()!=null)
            {
              message=formUserRestriction.getRestrictionMessage();
              break validation;
            }
            message=LiveUtil.getTranslatedValue("zc.formlive.validationmsg.oneentryperuser", "Miscellaneous", locale,false);
            break validation;
          }
        }
        // Restriction type 5: maximum number of entries; checks whether the record at that position exists
        Form_Restriction formEntryRestriction= form.getFormRestriction(5l);
        if(formEntryRestriction!=null && formEntryRestriction.getRestrictionValue().longValue()>0)
        {
          // A fresh query without criteria is built so every record in the table is counted, not
          // only those matching the earlier IP or user criterion.
          dataTableSQ=new SelectQueryImpl(new Table(dataTableName));
          dataTableSQ.addSelectColumn(new Column(dataTableName, dataTableName+"_PK"));
          dataTableSQ.addSelectColumn(new Column(dataTableName, DataModelConstants.COLUMN_RECORDLINKID));
          // Fetches only the row at position n; for a limit of 100, a row comes back only if the
          // table already holds at least 100 records, which means the form is full.
          Range dataTableRange=new Range(formEntryRestriction.getRestrictionValue().intValue(),1);
          dataTableSQ.setRange(dataTableRange);
          maxEntryDs=relationalAPI.executeQuery(dataTableSQ,connection);
          if(maxEntryDs.next())
          {
            hasEntryRestriction=true;
            if(formEntryRestriction.getRestrictionMessage()!=null)
            {
              message=formEntryRestriction.getRestrictionMessage();
              break validation;
            }
            message=LiveUtil.getTranslatedValue("zc.formlive.validationmsg.noofallowedentries", "Miscellaneous", locale,false);
            break validation;
          }
        }
        
        // Restriction types 1 and 2: form open and close times
        Timestamp startTime=new Timestamp(-1);
        Timestamp endTime=new Timestamp(-1);
        Timestamp curTime=new Timestamp(System.currentTimeMillis());
        Form_Restriction formStartRestriction= form.getFormRestriction(1l);
        Form_Restriction formEndRestriction= form.getFormRestriction(2l);
        if(formStartRestriction!=null)
        {
          // The restriction value is read as epoch milliseconds.
          startTime=new Timestamp(formStartRestriction.getRestrictionValue());
          if(curTime.before(startTime))
          {
            isFormNotOpened=true;
          }
        }
        if(formEndRestriction!=null)
        {
          endTime=new Timestamp(formEndRestriction.getRestrictionValue());
          if(curTime.after(endTime))
          {
            isFormClosed=true;
          }
        }
        // Default messages are set first, then custom messages override them, and the end-time
        // checks run after the start-time ones. When both flags are set, the checks run in this
        // order: start default, end default, start custom if present, end custom if present. So if
        // only the start message is custom, it survives, because the end custom check falls back
        // to the current message.
        if(isFormLocked())
        {
          if(isFormNotOpened())
          {
            message=LiveUtil.getTranslatedValue("zc.formlive.starttimemsg", "Miscellaneous", locale,false);
          }
          if(isFormClosed())
          {
            message=LiveUtil.getTranslatedValue("zc.formlive.endtimemsg", "Miscellaneous", locale,false);
          }
          if(isFormNotOpened())
          {
            message=(formStartRestriction.getRestrictionMessage()!=null)?formStartRestriction.getRestrictionMessage():message;
          }
          if(isFormClosed())
          {
            message=(formEndRestriction.getRestrictionMessage()!=null)?formEndRestriction.getRestrictionMessage():message;
          }
        }
      }
      catch (Exception ex)
      {
        // Any failure, including one thrown by a query or a translation lookup, is logged and
        // rethrown unchecked, which aborts construction.
        LOGGER.log(Level.SEVERE, ex.getMessage());
        throw new RuntimeException(ex);
      }
      finally
      {
        // Each resource is closed in its own try, so one failing close does not keep the others,
        // including the connection, from closing.
        if(oneEnteryPerIPDs!=null) 
        {
          try 
          {
            oneEnteryPerIPDs.close();
          }
          catch (Exception e) 
          {
            LOGGER.log(Level.SEVERE, e.getMessage());
          }
        }
        if(oneEnteryPerUserDs!=null) 
        {
          try 
          {
            oneEnteryPerUserDs.close();
          }
          catch (Exception e) 
          {
            LOGGER.log(Level.SEVERE, e.getMessage());
          }
        }
        if(maxEntryDs!=null) 
        {
          try 
          {
            maxEntryDs.close();
          }
          catch (Exception e) 
          {
            LOGGER.log(Level.SEVERE, e.getMessage());
          }
        }
        if(connection!=null) 
        {
          try 
          {
            connection.close();
          }
          catch (Exception e) 
          {
            LOGGER.log(Level.SEVERE, e.getMessage());
          }
        }
      }
    }
  }
  public boolean hasIPRestriction() 
  {
    return hasIPRestriction;
  }
  public boolean hasUserRestriction() 
  {
    return hasUserRestriction;
  }
  public boolean hasEntryRestriction() 
  {
    return hasEntryRestriction;
  }
  private boolean isFormNotOpened() 
  {
    return isFormNotOpened;
  }
  private boolean isFormClosed() 
  {
    return isFormClosed;
  }
  /**
   * The form counts as locked if it is either not yet open or already closed.
   */
  public boolean isFormLocked()
  {
    return isFormNotOpened()||isFormClosed();
  }
  public boolean hasRestriction()
  {
    // In a preview action this returns false even when flags are set; the flags and message
    // themselves are unchanged.
    return ((Variables)AuthUtil.variables.get()).isPreviewAction()?false:hasIPRestriction()||hasUserRestriction()||hasEntryRestriction()||isFormLocked();
  }
  public String getMessage()
  {
    // Stays null when no check matched.
    return message;
  }
}
