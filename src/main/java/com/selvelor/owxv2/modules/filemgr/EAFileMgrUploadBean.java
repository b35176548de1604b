package com.selvelor.owxv2.modules.filemgr;

import com.selvelor.owxv2.api.OmniaWebBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * <strong>EAFileMgrUploadBean object</strong><br>
 * It is associated with "eadmin.upload" (session scope)
 * and holds the uploaded file, its category and the count of uploaded files.
 */
public class EAFileMgrUploadBean extends OmniaWebBean
{
	protected FormFile uploadfile = null;
	protected String categoryName = null;
	/**
	 * Counts the files uploaded in this session.
	 */
	protected int uploadFileCount = 0;

/**
 * Clears the file of an earlier request; the category and the count stay.
 * @param mapping is mapping object.
 * @param request is request object.
 */
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		this.uploadfile = null;
		super.reset(mapping, request);
	}
/**
 * Get uploaded file.
 * @return FormFile
 */
	public FormFile getUploadfile()
	{
		return uploadfile;
	}
/**
 * Set uploaded file.
 * @param value is the uploaded file.
 */
	public void setUploadfile(FormFile value)
	{
		uploadfile = value;
	}
/**
 * Get category name of the uploaded file.
 * @return String
 */
	public String getCategoryName()
	{
		return categoryName;
	}
/**
 * Set category name of the uploaded file.
 * @param value is category name.
 */
	public void setCategoryName(String value)
	{
		categoryName = value;
	}
/**
 * Get count of uploaded files.
 * @return int
 */
	public int getUploadFileCount()
	{
		return uploadFileCount;
	}
/**
 * Increase count of uploaded files by one.
 */
	public void incUploadFileCount()
	{
		uploadFileCount++;
	}
}
