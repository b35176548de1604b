package com.selvelor.owxv2.api;

import com.selvelor.owxv2.SQLDatabaseManager;
import com.selvelor.owxv2.VModuleManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * GlobalResources class.
 * <br/><br/>
 * Files of the global resources, stored in the table "gresfiles".
 */
public class GlobalResources extends SQLDatabaseManager {

  /**
   * Constructs the global resources with the data source of the virtual modules.
   */
  public GlobalResources() {
    this.tableID = "gresfiles";
    this.ALL_FIELDS = "fileid, usagecount, filesize, fileurl, category, filetype, info";
    setDataSource(VModuleManager.getInstance().getDatasource());
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method storing the file as a new row.
   *
   * @param file - file to be stored
   */
  public void saveFile(GResFile file) throws SQLException {
    Connection conn = openConnection();
    try {
      PreparedStatement ps = conn.prepareStatement("INSERT INTO " + tableID +
        " (usagecount, filesize, fileurl, category, filetype, info) VALUES (?, ?, ?, ?, ?, ?)");
      ps.setInt(1, file.getUsageCount());
      ps.setInt(2, file.getFileSize());
      ps.setString(3, file.getFileURL());
      ps.setString(4, file.getCategory());
      ps.setString(5, file.getType());
      ps.setString(6, file.getInfo());
      ps.executeUpdate();
      ps.close();
    } finally {
      closeConnection(conn);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the sum of the sizes of all files.
   *
   * @return used file space
   */
  public int getUsedFileSpace() throws SQLException {
    Connection conn = openConnection();
    try {
      ResultSet rs = conn.createStatement().executeQuery("SELECT SUM(filesize) FROM " + tableID);
      return rs.next() ? rs.getInt(1) : 0;
    } finally {
      closeConnection(conn);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method loading the file with the identification.
   *
   * @param id - identification of the file
   * @return GResFile object, or null if no row matches
   */
  public GResFile loadFile(int id) throws SQLException {
    Connection conn = openConnection();
    try {
      PreparedStatement ps = conn.prepareStatement("SELECT " + ALL_FIELDS + " FROM " + tableID + " WHERE fileid = ?");
      ps.setInt(1, id);
      return readFile(ps.executeQuery());
    } finally {
      closeConnection(conn);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method loading the file whose URL ends with "/" and the file name.
   *
   * @param filename - name of the file
   * @return GResFile object, or null if no row matches
   */
  public GResFile loadFile(String filename) throws SQLException {
    Connection conn = openConnection();
    try {
      PreparedStatement ps = conn.prepareStatement("SELECT " + ALL_FIELDS + " FROM " + tableID + " WHERE fileurl LIKE ? ESCAPE '!'");
      ps.setString(1, "%/" + filename.replaceAll("([!%_])", "!$1"));
      return readFile(ps.executeQuery());
    } finally {
      closeConnection(conn);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method reading the first row of the result into a file object.
   *
   * @param rs - result of a query on ALL_FIELDS
   * @return GResFile object, or null if there is no row
   */
  protected GResFile readFile(ResultSet rs) throws SQLException {
    if (!rs.next()) {
      return null;
    }
    GResFile file = new GResFile();
    file.setId(rs.getInt(1));
    file.setUsageCount(rs.getInt(2));
    file.setFileSize(rs.getInt(3));
    file.setFileURL(rs.getString(4));
    file.setCategory(rs.getString(5));
    file.setType(rs.getString(6));
    file.setInfo(rs.getString(7));
    return file;
  }
  //---------------------------------------------------------------------------------------/
}
