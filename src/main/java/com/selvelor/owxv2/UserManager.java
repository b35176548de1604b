package com.selvelor.owxv2;

import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Class storing information what users has access to what vmodules and other data they have or not.
 */
public class UserManager {

  //-------------------------------------- Members --------------------------------------
  
  /** hashset containing all users identification */
  protected HashSet allusers = new HashSet();
  
  /** Flag representing whether host has one or multiusers */
  protected boolean multiuser = false;

  //---------------------------------------------------------------------------------------/

  /**
   * Constructor loading user configuration.
   */
  public UserManager() {
    //access configuration manager and load configuration for manager
    ConfigManager cm = ConfigManager.getInstance();
    Configuration cfg = cm.getConfiguration();

    String[] users = cfg.getStringArrayByKey("virtualhost.users.list");

    if (users != null) {
      this.allusers = new HashSet();
      
      for (int i=0; i<users.length; i++) {
        allusers.add(users[i]);      
      }
    }

    try {
      this.multiuser = cfg.getBooleanByKey("virtualhost.multiuser");
    } catch(ParseException e) {
      LoggingManager.log("Cannot parse expression! (virtualhost.multiuser)", this);
    }
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning number of users registered to host.
   * 
   * @return number of registered users
   */
  public int getUsersCount() {
    return this.allusers.size();
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning iterator object of all users.
   * 
   * @return Iterator object to move through users
   */
  public Iterator getUsers() {
    return this.allusers.iterator();
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method checking if user represented by username exists.
   * 
   * @return true if user exists, otherwise false
   */
  public boolean existUser(String username) {
    return this.allusers.contains(username);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method returning user object for user with matching username and password
   * 
   * @return User object for user on success, otherwise null
   */
  public User getUser(String username, String password) {
    if (!existUser(username)) {
      return null;
    }

    User u = new User();
    if (u.initialize(username, password)) {
      LoggingManager.log("User " + username + " has been initialized", this);
      return u;
    }
    return null;
  }
  //-------------------------------------------------------------------------------------/

  /**
   * Method updating display name, email and locale of the user identified by username and password
   * with the values of newuser and storing the configuration.
   *
   * @param username - identification of the user
   * @param password - password of the user
   * @param newuser - user holding the new values
   * @return true on success, otherwise false
   */
  public boolean updateUser(String username, String password, User newuser) {
    if (getUser(username, password) == null) {
      return false;
    }
    Configuration cfg = ConfigManager.getInstance().getConfiguration();
    String pfx = "user." + username;

    cfg.setProperty(pfx + ".displayname", newuser.getDisplayname());
    cfg.setProperty(pfx + ".email", newuser.getEmail());
    cfg.setProperty(pfx + ".locale", newuser.getLocale().toString());

    return storeUsers(cfg);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method adding a new user with the password to a multiuser host and storing the configuration.
   *
   * @param u - user to be added
   * @param password - password of the new user
   * @param webmaster - user adding the new one
   * @return true on success, otherwise false
   */
  public boolean addUser(User u, String password, User webmaster) {
    if (!this.multiuser) {
      return false;
    }

    if (webmaster == null) {
      return false;
    }
    u.password = password;
    if (!u.isValid() || existUser(u.getIdentification())) {
      return false;
    }
    Configuration cfg = ConfigManager.getInstance().getConfiguration();
    String pfx = "user." + u.getIdentification();

    cfg.setProperty(pfx + ".displayname", u.getDisplayname());
    cfg.setProperty(pfx + ".password", password);
    cfg.setProperty(pfx + ".email", u.getEmail());
    cfg.setProperty(pfx + ".locale", u.getLocale().toString());
    if (u.getAllowedVModules() != null) {
      cfg.setProperty(pfx + ".vmodules.allowed", String.join(",", u.getAllowedVModules()));
    }
    allusers.add(u.getIdentification());

    return storeUsers(cfg);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method removing the user identified by username and password from a multiuser host and
   * storing the configuration.
   *
   * @param username - identification of the user
   * @param password - password of the user
   * @param webmaster - user removing the other one
   * @return true on success, otherwise false
   */
  public boolean removeUser(String username, String password, User webmaster) {
    if (!this.multiuser) {
      return false;
    }

    if (webmaster == null || getUser(username, password) == null) {
      return false;
    }
    Configuration cfg = ConfigManager.getInstance().getConfiguration();
    String pfx = "user." + username + ".";

    for (Iterator it = cfg.keySet().iterator(); it.hasNext(); ) {
      if (((String) it.next()).startsWith(pfx)) {
        it.remove();
      }
    }
    allusers.remove(username);

    return storeUsers(cfg);
  }
  //-------------------------------------------------------------------------------------/


  /**
   * Method writing the list of all users into the configuration and storing it.
   *
   * @param cfg - configuration
   * @return true on success, otherwise false
   */
  protected boolean storeUsers(Configuration cfg) {
    cfg.setProperty("virtualhost.users.list", String.join(",", allusers));
    return cfg.store();
  }
  //-------------------------------------------------------------------------------------/
}
