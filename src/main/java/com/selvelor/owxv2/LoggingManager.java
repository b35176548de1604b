package com.selvelor.owxv2;

/**
 * LoggingManager class.
 * <br/><br/>
 * Writing log messages of the application to standard error.
 */
public class LoggingManager {

  /**
   * Method writing one log line with the class name of the source and the message.
   *
   * @param message - message to be logged
   * @param source - object the message comes from
   */
  public static void log(String message, Object source) {
    String name = (source == null) ? "null" : source.getClass().getName();
    System.err.println("[" + name + "] " + message);
  }
  //-------------------------------------------------------------------------------------/
}
