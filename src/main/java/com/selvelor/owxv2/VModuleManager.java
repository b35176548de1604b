package com.selvelor.owxv2;

import java.io.File;
import java.util.Hashtable;

import javax.sql.DataSource;

/**
 * VModuleManager class.
 * <br/><br/>
 * Singleton creating and holding the virtual modules of the virtual host.
 */
public class VModuleManager {

  //-------------------------------------- Members --------------------------------------

  /** The only instance */
  private static VModuleManager instance = new VModuleManager();

  /** Initialized virtual modules by identification */
  protected Hashtable vmodules = new Hashtable();

  /** WEB-INF directory, ending with a separator */
  protected String webinfDir = null;

  /** JDBC data source */
  protected DataSource datasource = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the only instance of the manager
   *
   * @return VModuleManager instance
   */
  public static VModuleManager getInstance() {
    return instance;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method initializing every virtual module of "virtualhost.vmodules.list" and preparing the
   * data of its data manager.
   *
   * @param webinfDir - WEB-INF directory
   * @param ds - JDBC data source
   */
  public void initialize(String webinfDir, DataSource ds) {
    this.webinfDir = webinfDir.endsWith(File.separator) ? webinfDir : webinfDir + File.separator;
    this.datasource = ds;
    this.vmodules = new Hashtable();

    String[] ids = ConfigManager.getInstance().getConfiguration().getStringArrayByKey("virtualhost.vmodules.list");
    for (int i = 0; ids != null && i < ids.length; i++) {
      VModule vm = new VModule();
      if (!vm.initialize(ids[i], ds)) {
        continue;
      }
      vmodules.put(ids[i], vm);
      DataManager dm = vm.getDatamanager();
      if (dm != null && dm.initialize(vm)) {
        dm.prepareData();
      }
      LoggingManager.log("Virtual module " + ids[i] + " initialized", this);
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the virtual module with the identification
   *
   * @param id - identification of the virtual module
   * @return VModule object, or null if there is none
   */
  public VModule getVModule(String id) {
    return (id == null) ? null : (VModule) vmodules.get(id);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the WEB-INF directory
   *
   * @return directory ending with a separator
   */
  public String getWEBINFDir() {
    return webinfDir;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the JDBC data source
   *
   * @return DataSource object
   */
  public DataSource getDatasource() {
    return datasource;
  }
  //---------------------------------------------------------------------------------------/
}
