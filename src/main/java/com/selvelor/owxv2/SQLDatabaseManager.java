package com.selvelor.owxv2;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.sql.DataSource;


/**
 * SQLDatabaseManager class providing database access inside virtual module.
 */
public class SQLDatabaseManager {

  //-------------------------------------- Members --------------------------------------
  
  /** Constant representing quote used in SQL statements */
  private static final String SQL_QUOTE = "'";

  /** Datasource for this datamanager */
  private DataSource ds = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning open database connection.
   *
   * @return Connection object on success, otherwise null
   */
  public Connection openConnection() throws SQLException {
    if (this.ds != null) {
      return this.ds.getConnection();
    } else {
      LoggingManager.log("Datasource is not initialized! (Table: " + this.tableID, this);
      return null;
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method for closing opened database connection.
   *
   * @param conn - Connection object to be closed
   */
  public void closeConnection(Connection conn) throws SQLException {
    if (conn != null) {
      conn.close();
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method without conversion; only logs that it was called.
   * @param date
   * @return always null
   */
  public String dateToString(Date date) {
    LoggingManager.log("################################################################ IS USED ANYWAY", this);
    return null;
  }
  //----------------------------------------------------------------------------------------------/

  
  /**
   * Returns SQL table id.
   *
   * @return - String how SQL table is called.
   */
  public String getTableID() {
    return this.tableID;
  }
  //----------------------------------------------------------------------------------------------/

  /**
   * Returns the namespace of this tabke or null if no namespacing is used
   *
   * @return String - namespace prefix for table
   */
  public String getNamespace() {
    return this.tableNamespace;
  }
  //----------------------------------------------------------------------------------------------/


  /**
   * Returns whether table is namespaced
   *
   * @return true if a namespace is set, otherwise false
   */
  public boolean isNamespacing() {
    return (this.tableNamespace != null);
  }
  //----------------------------------------------------------------------------------------------/


  protected String tableNamespace = null;
  protected String tableID = null;

  protected String ALL_FIELDS = null;

  protected String[] S2J_FIELD_NAMES = null;


  /**
   * Sets the data source just to act as connection pool
   *
   * @param dsource
   */
  public void setDataSource(DataSource dsource) {
    this.ds = dsource;
  }
}
