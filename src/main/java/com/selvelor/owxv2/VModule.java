package com.selvelor.owxv2;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Locale;

import javax.sql.DataSource;

/**
 * VModule Class.
 * <br/><br/>
 * Representing virtual module (eg. logical section of website).
 */
public class VModule {

  //-------------------------------------- Members --------------------------------------

  public static final int TYPE_VIRTUAL = 3;
  public static final int TYPE_STANDARD = 2;
  public static final int TYPE_BUILTIN = 1;

  
  /** Identification of this vmodule */
  protected String identification;

  /** Types of this vmodule */
  protected int type;

  /** Locales available in this vmodule */
  protected String[] locales;

  /** Resources used within this vmodule */
  protected String resources = null;

  /** Datamanager classname used within this vmodule */
  protected String dmgrclass = null;

  /**
   * Name of file containing configuration for datamanager
   * (either absolute or relative to WEB-INF/)
   */
  protected String dmgrcfgfile = null;

  /** JDBC data source object providing connection parameters to database */
  protected DataSource datasource = null;

  /** Configuration including related datamanager parameters ... */
  protected Configuration cfg = null;

  /** Sections belonging to vmodule*/
  protected String[] sections;

  /** Hashtable with section objects */
  protected Hashtable vmoduleSections = null;
  //---------------------------------------------------------------------------------------/

  /**
   * Method intilializing the virtual module for further usage.
   *
   * @param vmid - virtual module id currently requested by the client
   * @param ds - JDBC data source object
   * @return true on success, otherwise false
   */
  public boolean initialize(String vmid, DataSource ds) {
    //access configuration manager and load configuration for manager
    ConfigManager cm = ConfigManager.getInstance();
    cfg = cm.getConfiguration();

    /** Prefix instructing configuration what part of config file should be retrived. */
    String pfx = "vmodule." + vmid;

    String t = cfg.getStringByKey(pfx + ".type");
    this.locales = cfg.getStringArrayByKey(pfx + ".locales");
    this.resources = cfg.getStringByKey(pfx + ".resources");
    this.dmgrclass = cfg.getStringByKey(pfx + ".data.manager");
    this.dmgrcfgfile = cfg.getStringByKey(pfx + ".data.config");

    this.sections = cfg.getStringArrayByKey(pfx + ".sections");

    if (t == null || this.locales == null || this.sections == null) {
      LoggingManager.log("Virtual module " + vmid + " cannot be initialized!", this);
      return false;
    }

    if (t.compareToIgnoreCase("STANDARD") == 0) {
      this.type = VModule.TYPE_STANDARD;
    } else if (t.compareToIgnoreCase("BUILTIN") == 0) {
      this.type = VModule.TYPE_BUILTIN;
    } else if (t.compareToIgnoreCase("VIRTUAL") == 0) {
      this.type = VModule.TYPE_VIRTUAL;
    }

    this.datasource = ds;
    this.identification = vmid;
    
    this.vmoduleSections = new Hashtable();
    
    for (int i=0; i<this.sections.length; i++) {
      VModuleSection section = new VModuleSection();

      if (section.initialize(this.sections[i], this))
        this.vmoduleSections.put(this.sections[i], section);
    }

    return true;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning instance of datamanager using classname specified in configuration.
   *
   * @return Datamanager instance on success, otherwise null
   */
  public DataManager getDatamanager() {
    /** Representing DataManager related specificly to this virtual module */
    DataManager dm = null;

    //check if there is some datamanager we can use for vmodule
    if (this.dmgrclass !=null && this.dmgrclass.length() >0) {
      try {
        Class classObj = Class.forName(this.dmgrclass);
        if (classObj == null) {
          LoggingManager.log("Can't load datamanager " + this.dmgrclass+ "!", this);
          return null;
        } else {
          dm = (DataManager) classObj.newInstance();
          if (dm == null) {
            LoggingManager.log("Can't instantiate datamanager " + this.dmgrclass + "!", this);
            return null;
          }
          return dm;
        }
      } catch (Exception e) {
        LoggingManager.log("Exception while instantiating datamanager " + this.dmgrclass, this);
        LoggingManager.log(e.toString(), this);
        LoggingManager.log("Created an instance of " + this.dmgrclass + " for virtual module " + this.identification, this);
      }
    }
    return dm;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method checking if locale passed as parameter is in the availability list.
   *
   * @param locale - locale to check
   */
  public boolean isLocaleAvailable(Locale locale) {
    String lcmp = locale.toString();
    
    for (int i=0; i<this.locales.length; i++) {
      if (lcmp.compareToIgnoreCase(this.locales[i]) == 0) {
        return true;
      }
    }

    return false;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning String property from this vmodule.
   *
   * @param property - property of vmodule
   * @return property defined by property string
   */
  public String getStringProperty(String property) {
    return cfg.getStringByKey("vmodule." + this.identification + ".property." + property);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning Boolean property from this vmodule.
   *
   * @param property - property of vmodule
   * @return property defined by property string
   */
  public boolean getBooleanProperty(String property) throws ParseException {
    return cfg.getBooleanByKey("vmodule." + this.identification + ".property." + property);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning Integer property from this vmodule.
   *
   * @param property - property of vmodule
   * @return property defined by property string
   */
  public int getIntegerProperty(String property) throws ParseException {
    return cfg.getIntByKey("vmodule." + this.identification + ".property." + property);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning String array property from this vmodule.
   *
   * @param property - property of vmodule
   * @return property defined by property string
   */
  public String[] getStringArrayProperty(String property) {
    return cfg.getStringArrayByKey("vmodule." + this.identification + ".property." + property);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning identification of vmodule  
   * 
   * @return vmodule's identification 
   */
  public String getIdentification() {
    return this.identification;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning type which represents virtual module  
   * 
   * @return vmodule's type
   */
  public int getType() {
    return this.type;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning locale array representing locales available   
   * 
   * @return vmodule's available locales string
   */
  public String[] getLocales() {
    return this.locales;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning number of locales available   
   * 
   * @return number of locales
   */
  public int getLocalesCount() {
    return this.locales.length;
  }
  //-------------------------------------------------------------------------------------/

  /**
   * Method returning resources string representing vmodule's resources
   * 
   * @return vmodule's resources
   */
  public String getResources() {
    return this.resources;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning array representing sections which are included in vmodule
   * 
   * @return array containing sections
   */
  public String[] getSections() {
    return this.sections;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning number of sections which are included in the vmodule
   * 
   * @return number of sections
   */
  public int getSectionsCount() {
    return this.sections.length;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning instance of Datasource for connection to database for this vmodule
   *
   * @return Datasource instance representing connection to database
   */
  public DataSource getDatasource() {
    return this.datasource;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning name of file containing configuration for datamanager  
   * 
   * @return filename
   */
  public String getDatamanagerCfgFile() {
    return dmgrcfgfile;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method which returns the configuration instance  
   * 
   * @return Configuration object for the vmodule
   */
  public Configuration getConfiguration() {
    return cfg;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method which returns VModuleSection object identified by specified section id
   * 
   * @return VModuleSection object for the section, or null if not found
   */
  public VModuleSection getSection(String section) {
    return (VModuleSection) this.vmoduleSections.get(section);
  }
  //-------------------------------------------------------------------------------------/
}
