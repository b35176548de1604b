package com.selvelor.owxv2.api;

import org.apache.struts.action.ActionForm;

/**
 * OmniaWebBean class.
 * <br/><br/>
 * Base class of the form beans of the application.
 */
public class OmniaWebBean extends ActionForm {
}
