package com.selvelor.owxv2;

/**
 * Class representing data manager workign with properties files.
 */
public class PropertiesDataManager implements DataManager {
  
  /**
   * Property suffix which must be added to each key (prefixed with 'vmodule.[vmodule.identification]'
   * to create and receive properties from configuration for each virtual module)
   */
  private static final String PROPERTY_SUFFIX = ".property.";

  //-------------------------------------- Members --------------------------------------
  
  /** Representing virtual module for which data are processed */
  protected VModule vmodule = null;

  /** Representing prefix of configuration files related to this Datamanager (like &lt;prefix&gt;.*= ...) */
  protected String propPrefix = null;
  
  /** Representing datafile */
  protected PropertiesFile datacfg = null;


//-------------------------------------- Methods --------------------------------------

  /**
   * Method initializing the DataManager.
   * <br/><br/>
   * Constructs DataManager and loads necessary file from filelocation.  
   *
   * @param file - properties file location
   * @param prefix - prefix property names in configuration file are prefixed with
   *
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean initialize(String file, String prefix) {
    propPrefix = prefix;

    if (!loadProperties(file)) {
      return false;
    }
    return true;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method initializing the DataManager for a virtual module.
   * <br/><br/>
   * Constructs DataManager and loads necessary file from filelocation.  
   * All parameters are retrieved from virtual module configuration.
   *
   * @param m - VModule instance representing module this datamanager works for
   *
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean initialize(VModule m) {

    vmodule = m;

    VModuleManager vmm = VModuleManager.getInstance();

    String file = vmm.getWEBINFDir() + vmodule.getDatamanagerCfgFile();

    propPrefix = vmodule.getIdentification();

    if (!loadProperties(file)) {
      return false;
    }
    LoggingManager.log("Data configuration file " + file + " successfully loaded", this);

    return true;
  }
  //-------------------------------------------------------------------------------------/

  
  /**
   * Method loading properties file.
   *
   * @param - file name of properties file
   * 
   * @return boolean value - true if process was succesful; otherwise falses
   */
  protected boolean loadProperties(String file) {
    if (file == null || file.length() <= 0) {
      LoggingManager.log("No datamanager configurationfile for " + propPrefix + " specified", this);
      return false;
    } else {
      datacfg = new PropertiesFile(file);
      if (!datacfg.load()) {
        LoggingManager.log("Cannot load PropertiesDataManager configurationfile " + file + "!", this);
        return false;
      }
    }
    return true;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method storing the properties to properties file. In case of saving error an error message is sent to the logging module.
   */
  public void saveProperties() {
    if (!datacfg.store()) {
      LoggingManager.log("Failed to save properties for prefix scope " + propPrefix +
        " (File: " + datacfg.getPropertiesFilename(), this);
    }
  }
  //---------------------------------------------------------------------------------------/
  

  /**
   * Method getting corresponding property from the configuration. Properties are prefixed with <propertyprefix>.property
   * 
   * @param property - name of the property
   * @return String value - value of the property
   */
  public String getProperty(String property) {
    return datacfg.getProperty(propPrefix + PROPERTY_SUFFIX + property);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method setting appropriate property to the configuration. Properties are prefixed with <propertyprefix>.property
   * 
   * @param property - name of the property
   * @param value - value of the property
   */
  public void setProperty(String property, String value){
    datacfg.setProperty(propPrefix + PROPERTY_SUFFIX + property, value);
  }
  //-------------------------------------------------------------------------------------/

  
  /**
   * Method, which is responsible for function of DataManager.
   * <br/><br/>
   *
   * <i>Do nothing and return true...</i>
   */
  public boolean prepareData() {
    LoggingManager.log("Preparing data for prefix scope " + propPrefix, this);
    return true;
  }
  //-------------------------------------------------------------------------------------/
}
