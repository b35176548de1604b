package com.selvelor.owxv2.modules.filemgr;

import com.selvelor.owxv2.VModule;
import com.selvelor.owxv2.api.GResFile;
import com.selvelor.owxv2.api.GlobalResources;
import com.selvelor.owxv2.api.PictureProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.apache.struts.upload.FormFile;

/**
 * <strong>FileMgrUploadObject object</strong><br>
 * It contains all needed methods for saving the 
 * uploaded file to the file system and database.
 */
public class FileMgrUploadObject
{
	protected GlobalResources gres = null;
	protected String repository;
	protected String alias;
	protected String maxsize;
	/**
	 * Maps each MIME type to the name of its file type. The file type name also serves as the
	 * subdirectory name under the repository and in the URL. If a MIME type is listed under two
	 * file types, the one later in "file.types" wins, because put overwrites.
	 */
	protected Hashtable mimetypes;
	protected String defaultfiletype;
	private FormFile uploadfile;
	private EAFileMgrUploadBean uploadbean;
	private String realfilename;
	
	
/**
 * <strong>FileMgrUploadObject constructor</strong><br>
 * @param vm is current virtual module.
 * @param bean is the upload bean object.
 */
	public FileMgrUploadObject(VModule vm, EAFileMgrUploadBean bean)
	{
		gres = new GlobalResources();
		uploadbean = bean;
		uploadfile = uploadbean.getUploadfile();
		repository = vm.getStringProperty("file.repository");
		alias = vm.getStringProperty("file.alias");
		maxsize = vm.getStringProperty("file.maxsize");
		defaultfiletype = vm.getStringProperty("file.defaulttype");
		mimetypes = new Hashtable();
		String[] filetypes = vm.getStringArrayProperty("file.types");
		String[] mt;
		int i = 0;
		int j = 0;
		for(i=0; i<filetypes.length; i++)
		{
			// Each file type has its own list under "<type>.mimetypes". For example, type
			// "picture" reads "picture.mimetypes".
			mt = vm.getStringArrayProperty(filetypes[i]+".mimetypes");
			for(j=0; j<mt.length; j++)
				mimetypes.put(mt[j], filetypes[i]);
		}	
	}	

	/**
	 * Adds at most one trailing separator, because callers append the type directory directly to
	 * this value.
	 */
	public String getFileRepository()
	{
		if( repository.endsWith(File.separator) )
			return this.repository;
		return this.repository + File.separator;
	}	
	/**
	 * The alias is a URL prefix, so it always ends with "/" rather than File.separator.
	 */
	public String getAlias()
	{
		if( alias.endsWith("/") )
			return this.alias;
		return this.alias + "/";
	}	
	public String getMaxSize()
	{
		return this.maxsize;
	}	

	/**
 	 * <strong>Return boolean indicating if the max size was not reached</strong><br>
 	 * <ul>
     * <li>true - max size not reached.
	 * <li>false - max size reached.
     * </ul>
	 * @return boolean
	 */
	 public boolean isEnoughFreeSpace() throws SQLException
	 {
		// A maxsize of 0 means no limit. A non-numeric value makes parseInt throw
		// NumberFormatException.
		if( Integer.parseInt(this.maxsize) == 0 )
			return true;
		if( this.isMaxSizeReached(uploadfile.getFileSize()) )
			return false;
		return true;
	 }
	/**
 	 * <strong>Save uploaded file to disk.</strong><br>
	 * @return void
	 */
	public void saveToDisk() throws FileNotFoundException, IOException
	{
		File file;
		// The final name has to be fixed before the path is built, because a clash with an
		// existing file changes it.
		this.setRealFileName();
		// Files are grouped per type, for example <repository>/picture. mkdir creates only this
		// last level, so the repository itself must already exist.
		file = new File(this.getFileRepository()+this.getFileType(uploadfile.getContentType()) );
		if( !file.exists() )
			file.mkdir();
		try( InputStream stream = uploadfile.getInputStream();
			OutputStream bos = new FileOutputStream(this.getFileRepository()+this.getFileType(uploadfile.getContentType())+File.separator+realfilename) )
		{
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while( (bytesRead=stream.read(buffer,0,buffer.length)) != -1 )
				bos.write(buffer,0,bytesRead);
		}
	}
	/**
 	 * <strong>Save uploaded file to Global resources.</strong><br>
 	 * @return void
	 */
	public void saveAsGlobalResource() throws SQLException
	{
		// The name is computed only when saveToDisk has not already set it, so the stored URL
		// names the same file that was written.
		if( realfilename == null )
			this.setRealFileName();
		GResFile grfile = new GResFile();
		grfile.setUsageCount(0);		
		grfile.setFileSize(uploadfile.getFileSize());
		// Example: alias "/files/", type "picture", name "a.gif" gives "/files/picture/a.gif".
		grfile.setFileURL(this.getAlias()+this.getFileType(uploadfile.getContentType())+"/"+this.realfilename);
		grfile.setCategory(uploadbean.getCategoryName());
		grfile.setType(this.getFileType(uploadfile.getContentType()));
		// Picture dimensions are read from the file on disk, so saveToDisk must run first. The
		// info is an HTML attribute fragment such as width="120" height="80". It stays empty when
		// a dimension comes back as 0.
		if( grfile.getType().equals("picture") )
		{
			PictureProperties picprops = new PictureProperties(this.getFileRepository()+this.getFileType(uploadfile.getContentType())+File.separator+realfilename);
			int w = picprops.getWidth();
			int h = picprops.getHeight();
			if( w == 0 || h == 0 )
				grfile.setInfo("");
			else
				grfile.setInfo("width=\""+w+"\" height=\""+h+"\"");
		}
		else
			grfile.setInfo("");
		gres.saveFile(grfile);
		// The upload counter grows only after saveFile returns, because an SQLException skips this
		// line.
		uploadbean.incUploadFileCount();
	}
/**
 * <strong>Set file name used for saving file to disk and database.</strong><br>
 * @return void
 */
	private void setRealFileName()
	{
		String name = this.getUploadFileName();
		File file = new File(this.getFileRepository()+this.getFileType(uploadfile.getContentType())+File.separator+name);
		// On a clash, a timestamp is put before the first dot. "report.tar.gz" becomes
		// "report_<timestamp>.tar.gz", and "readme" becomes "readme_<timestamp>".
		if( file.exists() )
		{
			if( name.indexOf(".") == -1 )
				realfilename = name + "_" + this.getTimeStamp();				
			else
			{
				int i = name.indexOf(".");
				realfilename = name.substring(0,i) + "_" + this.getTimeStamp() + name.substring(i);
			}
		}
		else
			realfilename = name;
	}
/**
 * <strong>Return the name of the uploaded file without any directory part.</strong><br>
 * @return String
 */
	private String getUploadFileName()
	{
		String s = uploadfile.getFileName();
		if( s == null )
			return s;
		// Some clients send a full client path, so both / and \ are stripped. "C:\docs\a.txt"
		// gives "a.txt". With no separator, i is -1 and the whole name is kept.
		int i = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
		s = s.substring(i + 1);
		// "." and ".." would name a directory rather than a file, so they become empty.
		if( s.equals(".") || s.equals("..") )
			return "";
		return s;
	}
/**
 * <strong>Return boolean indicating if the max size was reached</strong><br>
 * <ul>
 * <li>true - max size reached.
 * <li>false - max size not reached.
 * </ul>
 * @param filesize is an integer that contains size of the uploaded file.
 * @return boolean
 */
	private boolean isMaxSizeReached(int filesize) throws SQLException
	{
		int usedfilespace = gres.getUsedFileSpace();
		// Used space plus the new file must not exceed maxsize. Reaching the limit exactly is
		// still allowed, and both values use the units of getFileSize.
		if( usedfilespace + filesize > Integer.parseInt(maxsize) )
			return true;
		return false;
	}
/**
 * <strong>Return file type for given mime type.</strong><br>
 * @param mimetype is mime type for which type should be returned.
 * @return String
 */
	private String getFileType(String mimetype)
	{
		// A missing or unlisted MIME type falls back to the default type and its directory.
		if( mimetype == null )
			return defaultfiletype;
		if( mimetypes.containsKey(mimetype) )
			return (String)mimetypes.get(mimetype);
		return defaultfiletype;
	}
/**
 * <strong>Return string containing current date and time.</strong><br>
 * @return String
 */
    private String getTimeStamp()
	{
		// A 14-digit stamp with one-second resolution.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(new Date());
  	}	
}
