package com.selvelor.owxv2.api;

import com.selvelor.owxv2.ConfigManager;
import com.selvelor.owxv2.VModuleManager;

import java.io.File;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * OmniaWebPlugIn class.
 * <br/><br/>
 * Starts the application: loads the configuration and initializes the virtual modules.
 */
public class OmniaWebPlugIn implements PlugIn {

  /**
   * Method loading WEB-INF/owxv2.properties and initializing the virtual modules with the data
   * source of struts-config.xml.
   *
   * @param servlet - Struts' action servlet
   * @param config - module configuration
   */
  public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
    String webinf = servlet.getServletContext().getRealPath("/WEB-INF") + File.separator;
    ConfigManager.getInstance().initialize(webinf + "owxv2.properties");
    DataSource ds = (DataSource) servlet.getServletContext().getAttribute(Action.DATA_SOURCE_KEY);
    VModuleManager.getInstance().initialize(webinf, ds);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method stopping the application; does nothing.
   */
  public void destroy() {
  }
  //---------------------------------------------------------------------------------------/
}
