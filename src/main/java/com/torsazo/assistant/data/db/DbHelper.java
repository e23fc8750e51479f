package com.torsazo.assistant.data.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.DeviceListItem;

import java.util.List;

/**
 * Interface to query, delete, update database.
 */
public interface DbHelper {

  // -OAuth support -----------------------------------------------------------------------------------------------

  /**
   * add a list of favorite items
   * @param favoriteBean item list (vararg)
   */
  boolean insertFavorite(FavoriteBean... favoriteBean);

  /**
   * add a list of favorite categories
   * @param categoryBean category list (vararg)
   */
  boolean insertFavoriteCategory(FavoriteCategoryBean... categoryBean);

   /**
    * get the favorite items list
    * @param favoriteToken user unique id
    * @param pageNum page offset
    * @param limit page size
    */
  List<FavoriteBean> getFavoriteList(String favoriteToken, int pageNum,
                                     int limit);

  /**
   * get favorite type list
   */
  List<FavoriteCategoryBean> getFavoriteCategories();

  /**
   * delete the specified favorite items
   * @param favoriteBeanList favorite items list (vararg)
   */
  void deleteFavorite(FavoriteBean... favoriteBeanList);

  /**
   * delete all the favorite items
   * @param favoriteToken user unique id
   */
  void deleteFavoriteByUserId(String favoriteToken);

  // -config -----------------------------------------------------------------------------------------------

  /**
   * insert the alarm list in database.
   * @param alarmBeans Alarm data list.
   * @return insert success or not
   */
  boolean insertAlarmList(List<AlarmBean> alarmBeans);

  /**
   * insert the Voice message data in database.
   * @param answerBeans Voice Message Data list from server.
   * @return insert success or not
   */
  boolean insertAnswerList(List<AnswerBean> answerBeans);

  /**
   * insert the reminder data in database.
   * @param noteBeans Note data list from server.
   * @return insert success or not
   */
  boolean insertNoteList(List<AgendaBean> noteBeans);

  /**
   * Insert query into database
   * @param queryBean Query for inserting into database.
   * @return insert success or not
   */
  boolean insertQuery(QueryBean queryBean);

  /**
   * Insert queries into database
   * @param queryBeans Queries for inserting into database.
   * @return insert success or not
   */
  boolean insertQueryList(List<QueryBean> queryBeans);

  /**
   * Insert List for history and device list.
   * @param deviceList Device List for inserting into database.
   * @return insert success or not
   */
  boolean insertDeviceList(List<DeviceListItem> deviceList);

  /*
   * get all queries from  database
   */
  List<QueryBean> getAllQueriesByUserId(String userId, int limit, int vacuum);

  /**
   * The third parameter is named limitTime but is forwarded from DataManager's timeStampEnd, so it
   * is the upper time bound rather than a row count.
   */
  List<QueryBean> getAllQueriesByTimeRange(String userId, long timeBegin, long
      limitTime);

  // database control: query, delete, update
  Cursor query(String queryClass, String[] projection, String selection, String[]
      selectionArgs);

  /**
   * Same where and whereArgs convention as update: placeholders in where are filled from whereArgs
   * in order.
   */
  int delete(String queryClass, String where, String[] whereArgs);

  /**
   * Empties the whole named table; nothing here restricts it to one user.
   */
  void clearTable(String queryClass);

  /**
   * Returns the affected row count; the where clause with its args chooses the rows and values
   * holds the new column contents.
   */
  int update(String queryClass, ContentValues values, String where, String[] whereArgs);


}
