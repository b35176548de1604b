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
  protected HashSet allusers = null;
  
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

  public boolean updateUser(String username, String password, User newuser) {
    return false;
  }
  
  public boolean addUser(User u, String password, User webmaster) {
    if (!this.multiuser) {
      return false;
    }

    return false;
  }

  public boolean removeUser(String username, String password, User webmaster) {
    if (!this.multiuser) {
      return false;
    }

    return false;
  }
}
