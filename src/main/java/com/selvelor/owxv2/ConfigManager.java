package com.selvelor.owxv2;

/**
 * ConfigManager class.
 * <br/><br/>
 * Singleton holding the configuration of the virtual host.
 */
public class ConfigManager {

  //-------------------------------------- Members --------------------------------------

  /** The only instance */
  private static ConfigManager instance = new ConfigManager();

  /** Loaded configuration */
  protected Configuration cfg = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the only instance of the manager
   *
   * @return ConfigManager instance
   */
  public static ConfigManager getInstance() {
    return instance;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method loading the configuration from the file
   *
   * @param file - name of the configuration file
   * @return true on success, otherwise false
   */
  public boolean initialize(String file) {
    cfg = new Configuration(file);
    if (!cfg.load()) {
      LoggingManager.log("Cannot load configuration file " + file + "!", this);
      return false;
    }
    LoggingManager.log("Configuration file " + file + " loaded", this);
    return true;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the loaded configuration
   *
   * @return Configuration object
   */
  public Configuration getConfiguration() {
    return cfg;
  }
  //---------------------------------------------------------------------------------------/
}
