/*
 * Persists in-app notifications and reads them back, using one shared notification row per message
 * and a per-user delivery row that carries the channel and read state. Callers insert the
 * notification first, then one user row per recipient, both keyed by the same time-based UUID
 * whose embedded timestamp also becomes the creation time. Listing joins the two tables, filters
 * by user, channel and an optional filter, and pages backwards through creation time using the
 * last returned id as a cursor. Read state, deletion and per-user preferences are updated directly
 * on their own tables.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.datastax.oss.driver.api.core.uuid.Uuids;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.notificationcenter.NotificationConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class NotificationSql {

  /**
   * Page size for both the notification list and the notified-apps list.
   */
  private static final int DEFAULT_FETCH_LIMIT_FOR_NOTIFICATIONS = 20;
  /**
   * Channel values starting with this prefix are treated as standalone-app channels and are not
   * widened to the combined in-app channel when listing.
   */
  private static final String STANDALONE_CHANNEL = "APP:";

  /**
   * Stores the shared part of a notification; the per-recipient rows are added separately through
   * insertIntoNotificationUser with the same id.
   */
  public void insertIntoNotification(UUID notificationId, NotificationInput notificationInput)
      throws Exception {
    String title = null;
    // An empty title is stored as null, so readers only ever see null or a non-empty title here.
    if (notificationInput.getTitle() != null && !notificationInput.getTitle().isEmpty()) {
      title = notificationInput.getTitle();
    }
    Integer environment = null;
    if (notificationInput.getEnvironment() != null) {
      environment = notificationInput.getEnvironment().getValue();
    }
    // The creation time is taken from the UUID itself, so notificationId must be a time-based
    // UUID; the driver rejects other UUID versions. Listing sorts and pages on this column.
    Long creationTime = Uuids.unixTimestamp(notificationId);
    InsertQueryImpl insertQuery = new InsertQueryImpl("Notification", 1);
    Row row = new Row("Notification");
    row.set("NOTIFICATION_ID", notificationId);
    row.set("NOTIFICATION_CREATION_TIME", creationTime);
    row.set("NOTIFIED_BY", notificationInput.getNotifiedBy());
    row.set("TITLE", title);
    row.set("MESSAGE", notificationInput.getMessage());
    // The category is stored as the integer parsed from its filter value; a non-numeric filter
    // value fails here with NumberFormatException before anything is written.
    row.set("CATEGORY",
        Integer.parseInt(notificationInput.getCategory().getFilterValue()));
    row.set("ENVIRONMENT", environment);
    row.set("ACTION_TYPE", notificationInput.getAction().getType());
    row.set("ACTION_DETAILS", notificationInput.getActionDetails());
    row.set("CREATOR_SPACE_ID", notificationInput.getCreatorSpaceId());
    row.set("APPLICATION_ID", notificationInput.getAppId());
    row.set("IS_STAND_ALONE_APP", notificationInput.isStandAloneApp());
    insertQuery.addRow(row);
    DataAccess.add(insertQuery);
  }

  /**
   * Links one recipient and channel to an existing notification. The caller supplies the initial
   * read status and modified time; nothing here checks that the notification row exists.
   */
  public void insertIntoNotificationUser(Long targetZuid, String channel, UUID notificationId,
      int clickedReadStatus, Long modifiedTime) throws Exception {
    InsertQueryImpl insertQuery = new InsertQueryImpl("Notification_User", 1);
    Row row = new Row("Notification_User");
    row.set("USER_ID", targetZuid);
    row.set("CHANNEL", channel);
    row.set("CLICKED_READ_STATUS", clickedReadStatus);
    row.set("MODIFIED_TIME", modifiedTime);
    row.set("NOTIFICATION_ID", notificationId);
    insertQuery.addRow(row);
    DataAccess.add(insertQuery);
  }

  /**
   * Public entry point that fixes the page size at 20 rows.
   */
  public List<Notification> getFilteredNotifications(Long targetZuid, String channel,
      int filterType, String filterValue, UUID lastNotificationId) throws Exception {
    return getFilteredNotifications(targetZuid, channel, filterType, filterValue,
        lastNotificationId, DEFAULT_FETCH_LIMIT_FOR_NOTIFICATIONS);
  }

  /**
   * Builds a single joined query over notification and user rows. Results come newest first, and
   * at most fetchLimit rows are returned.
   */
  private List<Notification> getFilteredNotifications(Long targetZuid, String channel,
      int filterType, String filterValue, UUID lastNotificationId, int fetchLimit)
      throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Notification"));
    selectQuery.addSelectColumn(new Column("Notification", "*"));
    selectQuery
        .addSelectColumn(new Column("Notification_User", "MODIFIED_TIME"));
    selectQuery.addSelectColumn(
        new Column("Notification_User", "CLICKED_READ_STATUS"));
    selectQuery.addJoin(new Join("Notification",
        "Notification_User", new String[] {"NOTIFICATION_ID"},
        new String[] {"NOTIFICATION_ID"}, 2));
    // Only rows delivered to this user are considered.
    Criteria userCriteria =
        new Criteria(new Column("Notification_User", "USER_ID"), targetZuid,
            0);
    Criteria channelCriteria = new Criteria(
        new Column("Notification_User", "CHANNEL"), channel,
        0);
    // Non-standalone channels also include notifications sent to the combined in-app channel
    if (!channel.startsWith(STANDALONE_CHANNEL)) {
      channelCriteria = channelCriteria
          .or(new Criteria(
              new Column("Notification_User", "CHANNEL"),
              Channel.forInAppCombinedChannel().getValue(), 0));
    }
    Criteria filterCriteria = userCriteria.and(channelCriteria);
    // The read-state filter narrows only for the unread value; any other read-state value adds no
    // condition and returns read and unread alike. filterValue is dereferenced only when the type
    // matches, but must then be non-null.
    if (filterType == NotificationConstants.FilterType.READ_STATE.getType()
        && filterValue.equals(NotificationConstants.ReadState.UNREAD.getFilterValue())) {
      filterCriteria = filterCriteria.and(new Criteria(
          new Column("Notification_User", "CLICKED_READ_STATUS"),
          NotificationConstants.ClickedReadStatus.UNREAD.getMarkedState(), 0));
    } else if (filterType == NotificationConstants.FilterType.CATEGORY.getType()) {
      // Category values are matched as given, against the same integer column that
      // insertIntoNotification fills from the parsed filter value.
      filterCriteria = filterCriteria.and(new Criteria(
          new Column("Notification", "CATEGORY"), filterValue,
          0));
    }else if (filterType == NotificationConstants.FilterType.APP.getType()) {
        // The application id is taken from the text after the first colon, e.g. "x:42" gives 42; a
        // value without a colon throws ArrayIndexOutOfBoundsException and a non-numeric id throws
        // NumberFormatException.
        String[] applicationString = filterValue.split(":");
        long appId=Long.parseLong(applicationString[1].trim());
        filterCriteria = filterCriteria.and(new Criteria(
            new Column("Notification", "APPLICATION_ID"), appId,
            0));      
    }
   
    // Cursor paging: the previous page's last id is turned back into its timestamp and compared
    // with the creation time, so pages follow the same order as the sort below.
    if (lastNotificationId != null) {
      long lastNotificationTime = Uuids.unixTimestamp(lastNotificationId);
      filterCriteria = filterCriteria
          .and(new Criteria(
              new Column("Notification",
                  "NOTIFICATION_CREATION_TIME"), lastNotificationTime,
              7));
    }
    selectQuery.setCriteria(filterCriteria);
    selectQuery.addSortColumn(new SortColumn("Notification",
        "NOTIFICATION_CREATION_TIME", false));
    selectQuery.setRange(new Range(1, fetchLimit));
    // The data set is closed by try-with-resources even when mapping a row throws.
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      List<Notification> notificationList = getNotificationSetFromDataSet(dataSet);
      return notificationList;
    }
  }

  /**
   * Loads only the fields needed to act on a notification, with no user join, so it does not check
   * who received it. Returns null when the id is unknown.
   */
  public Notification getNotificationWithActionDetails(UUID notificationId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Notification"));
    selectQuery
        .addSelectColumn(new Column("Notification", "ACTION_DETAILS"));
    selectQuery
        .addSelectColumn(new Column("Notification", "CATEGORY"));
    selectQuery
        .addSelectColumn(new Column("Notification", "ENVIRONMENT"));
    selectQuery
        .addSelectColumn(new Column("Notification", "ACTION_TYPE"));
    selectQuery.setCriteria(new Criteria(
        new Column("Notification", "NOTIFICATION_ID"), notificationId,
        0));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!dataSet.next()) {
        return null;
      }
      Integer environment = (Integer) dataSet.getValue("ENVIRONMENT");
      // Rows stored without an environment are reported as 0.
      environment = environment == null ? 0 : environment;
      Notification notification =
          NotificationBuilderFactory.newOutputBuilder().withActionDetails(
              (String) dataSet.getValue("ACTION_DETAILS")).withCategory(
              NotificationConstants.Category.getCategory((Integer) (dataSet.getValue("CATEGORY")))).withActionType(
              NotificationConstants.ActionType.getAction((Integer) dataSet.getValue("ACTION_TYPE"))).withEnvironment(
              environment).build();
      return notification;
    }
  }

  /**
   * Lists the distinct space and application pairs that have notifications for the user, ascending
   * by application id, 20 per page.
   */
  public List<CreatorApp> getNotifiedApps(Long targetZuid, Long lastAppId) throws Exception{
	  List<CreatorApp> appList=new ArrayList<CreatorApp>();
	  
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Notification"));
    selectQuery
        .addSelectColumn(new Column("Notification", "APPLICATION_ID"));
    selectQuery.setDistinct(true);
    selectQuery
        .addSelectColumn(new Column("Notification", "CREATOR_SPACE_ID"));
    Join join = new Join("Notification", "Notification_User",new String[]{"NOTIFICATION_ID"}, new String[]{"NOTIFICATION_ID"}, 2);
    selectQuery.addJoin(join);
    Criteria criteria = new Criteria(
        new Column("Notification_User", "USER_ID"),
        targetZuid, 0);
    // lastAppId is the cursor from the previous page; with ascending order it limits the next page
    // by application id. Null starts from the first app.
    if (lastAppId != null) {
      criteria = criteria.and(new Criteria(
          new Column("Notification", "APPLICATION_ID"),
          lastAppId, 5));
    }
    selectQuery.setCriteria(criteria);
    selectQuery.setRange(new Range(1, DEFAULT_FETCH_LIMIT_FOR_NOTIFICATIONS));
    selectQuery.addSortColumn(
        new SortColumn("Notification", "APPLICATION_ID", true));
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (dataSet.next()) {
        // Both columns are cast straight to Long, so the rows are expected to hold numeric ids.
        Long creatorSpaceId =
            (Long) dataSet.getValue("CREATOR_SPACE_ID");
        Long appId = (Long) dataSet.getValue("APPLICATION_ID");
        CreatorApp app=new CreatorApp(creatorSpaceId,appId);
        appList.add(app);
      }
      return appList;
    }
  }

  /**
   * Removes only this user's link to the notification; the shared notification row and other
   * recipients' rows are left as they are.
   */
  public void deleteFromNotificationUser(Long targetZuid, UUID notificationId)
      throws Exception {
    DeleteQuery deleteQuery = new DeleteQueryImpl("Notification_User");
    Criteria userCriteria = new Criteria(
        new Column("Notification_User", "USER_ID"),
        targetZuid, 0);
    Criteria notificationCriteria = new Criteria(
        new Column("Notification_User",
            "NOTIFICATION_ID"), notificationId, 0);
    deleteQuery.setCriteria(userCriteria.and(notificationCriteria));
    DataAccess.delete(deleteQuery);
  }

  public void deleteReferenceNotification(int referenceType, String referenceValue) throws Exception {
    
  }

  /**
   * Sets the read state for one user and one notification, and stamps the modification time with
   * the current wall-clock millis. If no row matches, nothing is changed.
   */
  public void updateNotificationReadStatus(Long userId, UUID notificationId, int clickedReadState)
      throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Notification_User");
    Criteria notificationCriteria =
        new Criteria(new Column("Notification_User",
            "NOTIFICATION_ID"), notificationId, 0);
    Criteria userCriteria = new Criteria(
        new Column("Notification_User", "USER_ID"), userId,
        0);
    updateQuery.setCriteria(notificationCriteria.and(userCriteria));
    updateQuery.setUpdateColumn("MODIFIED_TIME",
        System.currentTimeMillis());
    updateQuery.setUpdateColumn("CLICKED_READ_STATUS", clickedReadState);
    DataAccess.update(updateQuery);
  }

  /**
   * With a null app, every notification row for the user is marked read across all channels. With
   * an app, only that app's standalone channel is marked.
   */
  public void markAllRead(Long userId, CreatorApp creatorApp) throws Exception {
    UpdateQuery updateQuery = new UpdateQueryImpl("Notification_User");
    Criteria criteria =
        new Criteria(new Column("Notification_User",
            "USER_ID"), userId, 0);
    if (creatorApp != null) {
      criteria = criteria
          .and(new Criteria(
              new Column("Notification_User",
                  "CHANNEL"),
              Channel.forStandAloneAppChannel(creatorApp).getValue(),
              0));
    }
    updateQuery.setCriteria(criteria);
    updateQuery.setUpdateColumn("MODIFIED_TIME",
        System.currentTimeMillis());
    updateQuery.setUpdateColumn("CLICKED_READ_STATUS",
        NotificationConstants.ClickedReadStatus.READ.getMarkedState());
    DataAccess.update(updateQuery);
  }

  /**
   * This insert updates the existing row when the primary key is already present, so calling it
   * again replaces the stored preference instead of failing.
   */
  public void setNotificationPreference(Long userId, int preference) throws Exception {
    InsertQueryImpl insertQuery = new InsertQueryImpl("Notification_Preference", 1,
        InsertQueryImpl.Condition.ON_DUPLICATE_PK_UPDATE);
    Row row = new Row("Notification_Preference");
    row.set("USER_ID", userId);
    row.set("PREFERENCE", preference);
    insertQuery.addRow(row);
    DataAccess.add(insertQuery);
  }

  /**
   * Returns the first stored preference for the user, or 0 when none exists.
   */
  public int getPreferenceValue(Long userId) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Notification_Preference"));
    selectQuery
        .addSelectColumn(new Column("Notification_Preference", "*"));
    selectQuery.setCriteria(new Criteria(
        new Column("Notification_Preference", "USER_ID"),
        userId, 0));
    DataObject dataObject = DataAccess.get(selectQuery);
    Iterator<Row> iterator = dataObject.getRows("Notification_Preference");
    if (iterator.hasNext()) {
      Row row = iterator.next();
      return row.getInt("PREFERENCE");
    }
    return 0;
  }

  /**
   * Maps each joined row to an output Notification, consuming the data set to its end.
   */
  private List<Notification> getNotificationSetFromDataSet(ZCDataSet dataSet) throws Exception {
    List<Notification> notificationSet = new ArrayList<Notification>();
    while (dataSet.next()) {
      UUID notificationId = (UUID) dataSet.getValue("NOTIFICATION_ID");
      String title = (String) dataSet.getValue("TITLE");
      Long scopeId = (Long) dataSet.getValue("CREATOR_SPACE_ID");
      Long appId = (Long) dataSet.getValue("APPLICATION_ID");
      // An application id of 0 means no app, and then both the space id and the app id are
      // reported as null. The space id has to be checked before appId is replaced, because
      // comparing a null appId would throw on unboxing.
      scopeId=appId!=0L?scopeId:null;
      appId=appId!=0L?appId:null;
      // A null read status would throw on unboxing here, so every joined user row must carry one.
      int clickedReadState =
          (Integer) dataSet.getValue("CLICKED_READ_STATUS");
      // Any status other than the unread marker counts as read, e.g. a clicked state is reported
      // as read.
      boolean isRead =
          clickedReadState != (NotificationConstants.ClickedReadStatus.UNREAD.getMarkedState());
      Integer environment = (Integer) dataSet.getValue("ENVIRONMENT");
      environment = environment == null ? 0 : environment;
      Notification notification = NotificationBuilderFactory.newOutputBuilder()
          .withNotificationId(notificationId).withNotifier(
              (Long) dataSet.getValue("NOTIFIED_BY")).withTitle(
              title != null ? title : "").withMessage(
              (String) dataSet.getValue("MESSAGE")).withCategory(
              NotificationConstants.Category.getCategory((Integer) dataSet.getValue("CATEGORY")))
          .withEnvironment(environment).withSpaceId(
              scopeId).withAppId(appId).withReadStatus(isRead).withActionType(
              NotificationConstants.ActionType.getAction((Integer) (dataSet.getValue("ACTION_TYPE"))))
          .build();
      notificationSet.add(notification);
    }
    return notificationSet;
  }
}
