/*
 * Walks a directory tree and rewrites path entries in the properties files it finds so they point
 * below the current user's home directory. listDir recurses through subfolders. It passes each
 * entry whose name contains 'fls' to change_fls, and each whose name contains both 'properties'
 * and 'AZA' to change_properties. Both methods load the file as java.util.Properties and rebase
 * values that contain a FastGmbh folder onto the home directory. They then store the result back
 * over the same file, and change_properties also copies each value it rewrites into the
 * ProgramProperties singleton.
 */
package Model;

import Model.Properties.ProgramProperties;

import interfaces.PropertieConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class ReadDirectory implements PropertieConstants {


	public void listDir(File fileDir) throws IOException
	{
		String name; 
		// listFiles() returns null for a path that is not a readable directory, and the loop
		// condition treats that as no entries.
		File[] fs = fileDir.listFiles();

		for (int i=0 ; fs!=null && i<fs.length ; i++) 
		{
			name=  fs[i].getName();
			// Names are checked before the directory test, so a folder whose name matches is also
			// passed on. Loading it then fails with FileNotFoundException, which the change
			// methods print and ignore.
			if (name.contains("fls"))
			{
				String path =fs[i].getAbsolutePath();
				change_fls(path);
			}

			if (name.contains("properties"))
			{
				// change the content of the gobal properties on the all files
				if (name.contains("Drulo"))
				{
				}
				if (name.contains("AZA"))
				{
					String path =fs[i].getAbsolutePath();
					change_properties(path);
				}

			}
			if (fs[i].isDirectory()) 
				listDir(fs[i]);
		}
	}

	public void change_properties(String path)
	{
		String dirSeperator = System.getProperty("file.separator");
		String userHome = System.getProperty("user.home");
		String fastGmbhPath="";
		Properties properties = new Properties();
		try 
		{
			properties.load(new FileInputStream(path));
			String projectPath = properties.getProperty("Currentprojectpath");
			if (projectPath!=null && !projectPath.equalsIgnoreCase("") )
			{
				// Rebasing keeps everything from the first case-insensitive 'fastgmbh' on, drops
				// that folder name and puts 'FastGmbh' under the home directory. Example with '\'
				// as separator: 'D:\Data\fastgmbh\Proj1' gives 'fastgmbh\Proj1', then '\Proj1',
				// then '<home>\FastGmbh\Proj1'. A value that ends at that folder with no separator
				// after it makes indexOf return -1, and substring then throws
				// StringIndexOutOfBoundsException, which neither catch block handles.
				String lowerCasePath = projectPath.toLowerCase();
				if (lowerCasePath.contains("FastGmbh".toLowerCase()))
				{
					fastGmbhPath  =projectPath.substring( lowerCasePath.indexOf("FastGmbh".toLowerCase()), projectPath.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
					fastGmbhPath= sb.toString();
					sb= new StringBuffer();
					sb.append(userHome).append(dirSeperator).append(fastGmbhPath);
					projectPath=sb.toString();
				}
			}

			String gpsPath = properties.getProperty("CurrentProjectGpsFile");
			if (gpsPath!=null && !gpsPath.equalsIgnoreCase("") )
			{
				String lowerCasePath = gpsPath.toLowerCase();
				if (lowerCasePath.contains("FastGmbh".toLowerCase()))
				{
					fastGmbhPath  =gpsPath.substring( lowerCasePath.indexOf("FastGmbh".toLowerCase()), gpsPath.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
					fastGmbhPath= sb.toString();
					sb= new StringBuffer();
					sb.append(userHome).append(dirSeperator).append(fastGmbhPath);
					gpsPath=sb.toString();
				}
			}

			// change pathes
			Set set = properties.keySet();
			for (Iterator iter = set.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				// Every key containing 'Path', apart from the MySQLServerPath and BackupPath
				// entries, is overwritten with the rebased project path, whatever it held before.
				// 'Currentprojectpath' has a lower-case 'path', so it reaches the next branch
				// instead.
				if (key.contains("Path"))
				{
					//				 the entries MySQLServerPath and BackupPath will be never discanged !
					if (key.contains("MySQLServerPath")||key.contains("BackupPath"))
					{
						continue;
					}else
						{
							// Properties.setProperty rejects a null value, so a missing project
							// path is written as an empty string.
							if (projectPath==null)
							{
								projectPath="";
							}
							properties.setProperty(key, projectPath);
							ProgramProperties.getInstance().setProperty(key, projectPath);
						}

				}
			   else
					if (key.contains("Currentprojectpath"))
					{	//				 the entries MySQLServerPath and BackupPath will be never discanged !
						if (key.contains("MySQLServerPath")||key.contains("BackupPath"))
						{
							continue;
						}else
						{
							if (projectPath==null)
							{
								projectPath="";
							}
							properties.setProperty(key, projectPath);
							ProgramProperties.getInstance().setProperty(key, projectPath);
						}
					}

					// This check is not part of the else chain above, so it runs for every key.
					if (key.contains("CurrentProjectGpsFile"))
					{	//				 the entries MySQLServerPath and BackupPath will be never discanged !
						if (key.contains("MySQLServerPath")||key.contains("BackupPath"))
						{
							continue;
						}else
						{
							if (gpsPath==null)
							{
								gpsPath="";
							}
							properties.setProperty(key, gpsPath);
							ProgramProperties.getInstance().setProperty(key, gpsPath);
						}
					}

			}

			// store rewrites the whole file in the table's own order under a new header line, and
			// comments from the loaded file are not kept.
			properties.store(new FileOutputStream(path),"--"+properties.getProperty("ProjectName")+" Project properties --");

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void change_fls(String path)
	{
		String dirSeperator = System.getProperty("file.separator");
		String userHome = System.getProperty("user.home");
		Properties properties = new Properties();
		String fastGmbhPath="";	
		try {
			properties.load(new FileInputStream(path));

			String projectPath=properties.getProperty("Pojectpath");
			if (projectPath!=null && !projectPath.equalsIgnoreCase("") )
			{ String lowerCasePath = projectPath.toLowerCase();
			if (lowerCasePath.contains("FastGmbh".toLowerCase()))
			{
				fastGmbhPath  =projectPath.substring( lowerCasePath.indexOf("FastGmbh".toLowerCase()), projectPath.length());
				StringBuffer sb = new StringBuffer();
				sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
				fastGmbhPath= sb.toString();
				sb= new StringBuffer();
				sb.append(userHome).append(dirSeperator).append(fastGmbhPath);
				projectPath=sb.toString();
			}
			}

			String gpsPath = properties.getProperty("ProjectGpsFile");
			if (gpsPath!=null && !gpsPath.equalsIgnoreCase("") )
			{ String lowerCasePath = gpsPath.toLowerCase();
			if (lowerCasePath.contains("FastGmbh".toLowerCase()))
			{
				fastGmbhPath  =gpsPath.substring( lowerCasePath.indexOf("FastGmbh".toLowerCase()), gpsPath.length());
				StringBuffer sb = new StringBuffer();
				sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
				fastGmbhPath= sb.toString();
				sb= new StringBuffer();
				sb.append(userHome).append(dirSeperator).append(fastGmbhPath);
				gpsPath=sb.toString();
			}
			}

			// change pathes
			Set set = properties.keySet();
			for (Iterator iter = set.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				// Here each 'Path' key is rebased from its own value, and only when that value
				// contains the FastGmbh folder; other 'Path' values stay as they are.
				if (key.contains("Path") && properties.getProperty(key).toLowerCase().contains("FastGmbh".toLowerCase()))
				{
					String p = properties.getProperty(key);
				
					fastGmbhPath  =p.substring( p.toLowerCase().indexOf("FastGmbh".toLowerCase()), p.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
					p= sb.toString();
					sb= new StringBuffer();
					sb.append(userHome).append(dirSeperator).append(p);
					p=sb.toString();
					properties.setProperty(key, p);
				}else
					if (key.contains("Pojectpath"))
					{
						properties.setProperty(key, projectPath);
					}


				if (key.contains("ProjectGpsFile"))
				{
					// gpsPath is null only when no exact 'ProjectGpsFile' entry exists, so a
					// longer key containing that name is rebased from its own value. An empty
					// computed gpsPath leaves the entry unchanged.
					if (gpsPath!=null)
					{
						if (!gpsPath.equalsIgnoreCase(""))
						{
							properties.setProperty(key, gpsPath);
						}
					}else
					{
						String p = properties.getProperty(key);
						if (!p.equalsIgnoreCase(""))
						{
							// The value is lower-cased before rebasing, so the rebuilt part after
							// FastGmbh is in lower case. Resetting gpsPath to null sends any
							// further such key down this branch too.
							p= p.toLowerCase();
						
							fastGmbhPath  =p.substring( p.indexOf("FastGmbh".toLowerCase()), p.length());
							StringBuffer sb = new StringBuffer();
							sb.append("FastGmbh").append(fastGmbhPath.substring(fastGmbhPath.indexOf(dirSeperator), fastGmbhPath.length()));
							p= sb.toString();
							sb= new StringBuffer();
							sb.append(userHome).append(dirSeperator).append(p);
							p=sb.toString();
							properties.setProperty(key, p);
						}
						gpsPath = null;
					}

				}

			}

			properties.store(new FileOutputStream(path),"--"+properties.getProperty("ProjectName")+" Project properties --");

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
