package com.selvelor.owxv2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.sql.DataSource;


/**
 * Class providing properties files access with a SQL extension
 */
public class SQLDataManager extends PropertiesDataManager {

  //-------------------------------------- Members --------------------------------------
  
  //constants for properties configuration file
  protected static final String PROPERTY_DATATYPE        = "data.type";
  protected static final String PROPERTY_TYPE_NAMESPACED = "namespaced";
  protected static final String PROPERTY_TYPE_DIRECT     = "direct";

  protected static final String PROPERTY_SQLSETTINGS = "data.sql.settings";
  protected static final String PROPERTY_SQLTABLES   = "data.sql.tables";
  protected static final String PROPERTY_SQLTABLE    = "data.sql.table.";
  protected static final String PROPERTY_SQLTABLE_CREATE = ".createstmt";
  protected static final String PROPERTY_SQLTABLE_STATEMENT = ".statement";

  
  /** Hashtable containing stuff to create sqltables from configuration */
  protected Hashtable sqlTables = new Hashtable();
  
  /** Settings applied to database after establishing connection */
  protected String settings = null;

  /** Hashtable containing tables required according to configuration (maps table names to tablenames of virtual modules) */
  protected Hashtable vmoduleTables = new Hashtable();

  /** Flag representing whether namespacing is used or not */
  protected boolean namespaced = false;

  /** Database connection pool */
  protected DataSource ds = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Implemented method of parent class.
   * <br/><br/>
   * Constructs DataManager and loads necessary file from filelocation. 
   *
   * @param file - properties file location
   * @param prefix - prefix property names in configuration file are prefixed with
   * @param ds - Datasource object containing connection information for database
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean initialize(String file, String prefix, DataSource ds) {
    if (!super.initialize(file, prefix)) {
      return false;
    }

    this.ds = ds;

    process();

    return true;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Implemented method of parent class.
   * <br/><br/>
   * Constructs DataManager and loads necessary file from filelocation. Additionally loads
   * database connection parameters.
   * <br/><br/>
   * All parameters are retrieved from virtual module configuration.
   *
   * @param m - VModule instance representing module this datamanager works for
   *
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean initialize(VModule m) {
    if (!super.initialize(m)) {
      return false;
    }

    ds = vmodule.getDatasource();
    
    process(m);

    return true;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method processing configuration and loading files neccessary for SQLDataManager to function. 
   */
  public void process() {
    process(null);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method processing configuration and loading files neccessary for SQLDataManager to function. 
   *
   * @param vm - virtual module whose tables are registered, or null
   */
  public void process(VModule vm) {
    //check if namespacing should be used
    String dtype = getProperty(PROPERTY_DATATYPE);
    if (dtype != null && dtype.compareToIgnoreCase(PROPERTY_TYPE_NAMESPACED) == 0) {
      this.namespaced = true;
    }
    LoggingManager.log((namespaced?"Enabled":"Disabled") + " namespacing for " + this.propPrefix, this);

    //get settings
    settings = getProperty(PROPERTY_SQLSETTINGS);

    //start processing
    String tablesprop = getProperty(PROPERTY_SQLTABLES);
    if (tablesprop == null || tablesprop.length() <= 0) {      
      LoggingManager.log("Failed to find property " + PROPERTY_SQLTABLES, this);
      return;
    }
    int tableCount = 0;
    int stmtCount = 0;
    StringTokenizer st = new StringTokenizer(tablesprop, ",");
    while (st.hasMoreTokens()) {
      String tableName = st.nextToken();
      int i = 1;

      /** Vector containing all statements neccessary to create one table */
      Vector tableStatements = new Vector();
      
      //create statement for creating table!!
      String createStmt = getProperty(PROPERTY_SQLTABLE + tableName + PROPERTY_SQLTABLE_CREATE);
      if(createStmt!=null && createStmt.length() > 0) {
        if(this.namespaced) {
          createStmt = parseAndPrefixTablestatement(createStmt, tableName);
        }
        tableStatements.add(createStmt);
      } else {
        LoggingManager.log("Missing CREATE statement for table " + tableName, this);
      }
      
      
      String proppfx = PROPERTY_SQLTABLE + tableName + PROPERTY_SQLTABLE_STATEMENT;

      String prop = proppfx + i;
      String stmt = null;
      while((stmt = getProperty(prop)) != null) {
        if (stmt.length() > 0) {
          //parse statement if namespacing is used
          if (namespaced) {
            stmt = parseAndPrefixTablestatement(stmt, tableName);
          }
          tableStatements.add(stmt);
        } else {
          LoggingManager.log("Ignoring SQL statement #" + i, this);
        }
        
        prop = proppfx + ++i;
        stmtCount++;
      }
      //add table to hashtable from SQL file to create tables from
      sqlTables.put(tableName, tableStatements);
      tableCount++;
      //add table to hashtable used to communicate required tables
      //FIXME better to use table.statement table in hashtable to check what is
      //      used by what?
      if (vm != null) {
        vmoduleTables.put(tableName + vm.getIdentification(), vm.getIdentification());
      }
    }
    LoggingManager.log("Found " + tableCount + " tables and " + stmtCount + " statements", this);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning modified whole table statement with the properties prefix, the vmodule identifier for a vmodule (for namespacing)
   */
  protected String parseAndPrefixTablestatement(String stmt, String tableName) {
    /** start position of tablename in stmt */
    int spos = 0;
    /** end position of tablename in stmt */
    int epos = 0;
    while((spos = stmt.indexOf(tableName, spos))!=-1) {
      epos = spos+tableName.length();
      stmt = stmt.substring(0, epos) + propPrefix + stmt.substring(epos);
      spos = epos;
    }

    return stmt;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method, which is responsible for function of DataManager.
   * <br/><br/>
   * 1. check if tables and all neccessary is available
   * 2. create if there not existing
   */
  public boolean prepareData() {
    boolean retval = super.prepareData();

    Connection con = null;
    DatabaseMetaData dbmd = null;

    try {
      con = ds.getConnection();
      dbmd = con.getMetaData();
      //FIXME should be done for each new connection...
      //check if there are some settings to apply
      if (settings != null && settings.length() > 0) {
        Statement stmt = con.createStatement();
        int retcount = stmt.executeUpdate(settings);
        stmt.close();
        LoggingManager.log("ExecuteUpdated SQL settings. Return value: " + retcount, this);
      }

    } catch (SQLException e) {
      LoggingManager.log("Cannot get connection to database or its metadata. " + e.getMessage(), this);
      try {
        if (con != null) {
          con.close();
        }
      } catch (SQLException ce) {
      }
      return false;
    }

    Enumeration tablenames = sqlTables.keys();
    while (tablenames.hasMoreElements()) {
      String table = (String)tablenames.nextElement();
      Vector tableStmts = (Vector)sqlTables.get(table);

      boolean exist = true;
      /** Representing tablename - prefixed with namespace if necessary */
      String tblId = table + ((namespaced)?propPrefix:"");
      try {
        ResultSet rs = dbmd.getTables(null,null,tblId,null);
        exist = rs.next();
        rs.close();
      } catch (SQLException e) {
        LoggingManager.log("SQLException while checking if table " + tblId + " exists.", this);
      }

      if (!exist) {      
        int count = 0;
        //foreach statement required to create table
        Iterator stmts = tableStmts.iterator();
        while (stmts.hasNext()) {
          count++;
          try {
            String strstmt = (String)stmts.next();
            if (strstmt == null || strstmt.length() == 0) {
              LoggingManager.log("Missing SQL statement #" + count, this);
              continue;
            }

            Statement stmt = con.createStatement();
            int retcount;
            try {
              retcount = stmt.executeUpdate(strstmt);
            } finally {
              stmt.close();
            }
            
            LoggingManager.log("ExecuteUpdated SQL statement #" + count + ". Return value: " + retcount, this);
          } catch(SQLException e) {
            LoggingManager.log("SQLException while preparing table " + table + "   " + e.getMessage(), this);
          }
        }
      } else {
        LoggingManager.log("Table " + tblId + " exists. Doing nothing.", this);
      }
    }
    
    try {
      try {
        con.commit();
      } finally {
        con.close();
      }
    } catch (SQLException e) {
      LoggingManager.log("SQLException while closing connection to database.   " + e.getMessage(), this);
    }

    return retval;
  }
  //---------------------------------------------------------------------------------------/
  
  
  /**
   * Method returning the property under specified key.
   * <br/><br/>
   * Overriden method of a parent class.
   * 
   * @param property - property key
   * @return property under key
   */
  public String getProperty(String property) {
    return super.getProperty(property);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting property under specified key.
   * <br/><br/>
   * Overriden method of a parent class.
   * 
   * @param property - property key
   * @param value - object value of property
   */
  public void setProperty(String property, String value){
    super.setProperty(property, value);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method saving preferences to the file.
   * <br/><br/>
   * Overriden method of parent class.
   */
  public void saveProperties() {
    super.saveProperties();
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning names of tables
   */
  public Hashtable getTableNames() {
    return vmoduleTables;
  }
  //---------------------------------------------------------------------------------------/


}
