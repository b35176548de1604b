package com.selvelor.owxv2;

import java.util.Locale;

/**
 * Class defining one user logged in to the system.
 */
public class User {

  //-------------------------------------- Members --------------------------------------
  
  /** Minimal length of password */
  public static final int MIN_PASSWORD_LENGTH = 5;

  /** user identification */
  protected String identification;

  /** representing user's display name */
  protected String displayname;

  /** representing user's email */
  protected String email;

  /** representing user's password */
  protected String password;

  /** Representing languages which will be used for data display to user*/
  protected Locale locale = null;

  /** Representing virtual modules to which user has access */
  protected String[] vmoduleAccess;

  //---------------------------------------------------------------------------------------/

  /**
   * Method intilializing the user for further usage.
   *
   * @param username - username of user to be intialized (representing filename of user configuration)
   * @param checkpassword - identification to user throught plain password
   * @return true on success, otherwise false
   */
  public boolean initialize(String username, String checkpassword) {
    //access configuration manager and load configuration for manager
    ConfigManager cm = ConfigManager.getInstance();
    Configuration cfg = cm.getConfiguration();
    
    /** Prefix instructing configuration what part of config file should be retrived. */
    String pfx = "user." + username;
    
    this.displayname = cfg.getStringByKey(pfx + ".displayname");
    this.password    = cfg.getStringByKey(pfx + ".password");
    this.email       = cfg.getStringByKey(pfx + ".email");

    /** String representing name of locale in ISO strings divided with underscore */
    String l = cfg.getStringByKey(pfx + ".locale");
    //get language strings touple
    if (l != null) {
      PairOfObjects po = LocaleManager.stripLocaleString(l);
      if(po != null) {
        this.locale = new Locale((String) po.getObjectOne(), (String) po.getObjectTwo());
      }
    }

    if (this.displayname == null || this.password == null || this.email == null || this.locale == null) {
      LoggingManager.log("Missing required fields for user configuration (required: displayname, password, email, locale", this);
      LoggingManager.log("User " + username + " cannot be initialized!", this);
      return false;
    }
    
    //check identification using password
    if (!this.checkPassword(checkpassword)) {
      LoggingManager.log("Wrong password for user " + username + " specified!", this);
      LoggingManager.log("User " + username + " cannot be initialized!", this);
      return false;      
    }

    LoggingManager.log("Password check succesful.", this);
    
    /** String identifying if user has access right to all modules or defined list */
    String vmAccessChk = cfg.getStringByKey(pfx + ".vmodules.allowed");
    if (vmAccessChk != null && vmAccessChk.compareTo("*") == 0) {
      //get list of all modules
      this.vmoduleAccess = cfg.getStringArrayByKey("virtualhost.vmodules.list");
    } else {
      this.vmoduleAccess = cfg.getStringArrayByKey(pfx + ".vmodules.allowed");
    }
    
    //store identification
    this.identification = username;

    return true;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning identification of user  
   * 
   * @return User's identification 
   */
  public String getIdentification() {
    return identification;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method setting identification of user  
   * 
   * @param id - user's identification
   */
  public void setIdentification(String id) {
    this.identification = id.toLowerCase();
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning locale of user
   * 
   * @return User's locale
   */
  public Locale getLocale() {
    return this.locale;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method setting locale of user
   * 
   * @param l - user's locale
   */
  public void setLocale(Locale l) {
    this.locale = l;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning display name of user
   * 
   * @return User's display name
   */
  public String getDisplayname() {
    return this.displayname;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method setting display name of user
   * 
   * @param val - display name of user
   */
  public void setDisplayname(String val) {
    displayname = val;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning email of user
   * 
   * @return User's email address
   */
  public String getEmail() {
    return email;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method settings email of user
   * 
   * @param val - email address
   */
  public void setEmail(String val) {
    email = val.toLowerCase();
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning list of modules user has access to
   * 
   * @return User's token - list of access rights of user
   */
  public String[] getAllowedVModules() {
    return vmoduleAccess;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Checks password of user with password passed as parameter.
   * 
   * @param pw - password
   * @return true on success, otherwise false
   */
  public boolean checkPassword(String pw) {
  	return	password.compareTo(pw)==0;
  }
  //---------------------------------------------------------------------------------------/

  
  /**
   * Method checking if user has access to vmodule with specified name.
   * 
   * @param vmodule - name of the vmodule to check if user has access to it
   * @return true on success, otherwise false 
   */
  public boolean checkAccess(String vmodule) {
    if (this.vmoduleAccess == null) {
      return false;
    }
    for (int i=0; i<this.vmoduleAccess.length; i++) {
      if (this.vmoduleAccess[i].compareToIgnoreCase(vmodule) == 0) {
        return true;
      }
    }
    return false;
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method checking validity of user - identification string, password length accoring to defined minimum etc.
   * 
   * @return true on success, otherwise false 
   */
  public boolean isValid() {
    return(identification!=null && identification.length() > 0 &&
           password!=null && password.length() >= MIN_PASSWORD_LENGTH);
  }
  //-------------------------------------------------------------------------------------/
}
