package com.selvelor.owxv2.modules.filemgr;

import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.VModuleManager;
import com.selvelor.owxv2.api.GResFile;
import com.selvelor.owxv2.api.GlobalResources;
import com.selvelor.owxv2.api.OmniaWebAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <strong>FileMgrViewAction object</strong><br>
 * It contains all needed methods for reading file 
 * from file system and writing it to response stream.
 */
public class FileMgrViewAction extends OmniaWebAction
{
	
/**
 * Writes the requested file (or the remaining session time) to the response.
 * @param mapping is mapping object defined in struts-config.xml file where available actions are defined.
 * @param form is form object.
 * @param request is request object. It contains parameters.
 * @param response is response object.
 */ 
	public  ActionForward perform(ActionMapping mapping,ActionForm form, 	HttpServletRequest request, HttpServletResponse response) throws IOException,	ServletException
	{
		try
		{
			String vmid = this.getSelectedVModule(form, request);
			VModuleManager vmmanager = VModuleManager.getInstance();
			VModule vm = vmmanager.getVModule(vmid);
			String repository = vm.getStringProperty("file.repository");
			// A trailing separator is needed before the type directory is appended below.
			if( !repository.endsWith(File.separator) )
				repository = repository + File.separator;
			String action = request.getParameter("action");
			// "session" returns the seconds left, measured from session creation rather than last
			// access. For example, an interval of 1800 with the session created 600 s ago prints
			// 1200. The result can be negative.
			if( "session".equals(action) )
			{
				HttpSession session = request.getSession();
				response.setContentType("text/plain");
				PrintWriter out = response.getWriter();
				if( session == null )
					out.println("No session");
				else
				{
					long creationtime = session.getCreationTime();
					long currenttime = new Date().getTime();
					int difference = (int)((currenttime - creationtime)/1000);
					out.println(session.getMaxInactiveInterval() - difference);
				}
				out.close();
				return null;
			}
			GResFile gresfile = null;
			GlobalResources gres = new GlobalResources();
			// fileid takes precedence over filename. A non-numeric fileid throws, and the catch
			// below answers with an error status.
			if( request.getParameter("fileid") != null )
			{
				String fileid = request.getParameter("fileid");
				gresfile = gres.loadFile(Integer.parseInt(fileid));				
			}
			else
			{
				if( request.getParameter("filename") != null )
				{
					String filename = request.getParameter("filename");
					gresfile = gres.loadFile(filename);				
				}
			}
			// When no file matches, the response has an empty body.
			if( gresfile == null )
			{
				ServletOutputStream out = response.getOutputStream();
				out.close();
				return null;
			}
			// Without an explicit action, pictures are shown inline and all other files are
			// offered for download.
			if( action == null )
			{
				if( gresfile.getType().compareToIgnoreCase("picture") == 0 )
					action = "display";
				else
					action = "download";
			}
			if( action.compareToIgnoreCase("download") == 0 )
			{
				// A generic content type plus the attachment disposition makes the browser save
				// the file instead of rendering it.
				response.setContentType("application/unknown");
				response.setHeader("content-disposition", " attachment; filename=" + gresfile.getFileName());
			}
			else
				setContentType(gresfile.getFileName(), response );
			ServletOutputStream out = response.getOutputStream();
			// Same <repository>/<type>/<name> layout that FileMgrUploadObject.saveToDisk writes.
			try( FileInputStream stream = new FileInputStream(repository+gresfile.getType()+File.separator+gresfile.getFileName()) )
			{
				int bytesRead = 0;
				byte[] buffer = new byte[8192];
				while( (bytesRead=stream.read(buffer,0,buffer.length)) != -1 )
					out.write(buffer,0,bytesRead);
				out.close();
			}
			return null;
		}
		catch(Exception e)
		{
			// Every exception is logged, and answered with an error status unless part of the file
			// has already been sent.
			LoggingManager.log(e.getMessage(), this );
			if( !response.isCommitted() )
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return null;
	}
	/**
	 * Recognizes only gif, jpg, png and bmp, in all-lower or all-upper case. Any other name leaves
	 * the content type unset.
	 */
	private void setContentType(String filename, HttpServletResponse response)
	{
		if( filename.endsWith(".gif") || filename.endsWith(".GIF"))
			response.setContentType("image/gif");
		else
		{
			if( filename.endsWith(".jpg") || filename.endsWith(".JPG") )
				response.setContentType("image/jpeg");
			else
			{
				if( filename.endsWith(".png") || filename.endsWith(".PNG") )
					response.setContentType("image/png");
				else
				{
					if( filename.endsWith(".bmp") || filename.endsWith(".BMP"))
						response.setContentType("image/bmp");
				}
			}
		}	
	}
	
}
