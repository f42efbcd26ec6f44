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
import java.util.Vector;

public class ReadDirectory implements PropertieConstants {

	Vector vect = new Vector();


	public void listDir(File fileDir) throws IOException
	{
		String t; 
		File f = fileDir;
		File[] fs = f.listFiles();

		for (int i=0 ; fs!=null && i<fs.length ; i++) 
		{
			t=  fs[i].getName();
			if (t.contains("fls"))
			{
				String path =fs[i].getAbsolutePath();
				change_fls(path);
			}

			if (t.contains("properties"))
			{
				// change the content of the gobal properties on the all files
				if (t.contains("Drulo"))
				{
				}
				if (t.contains("AZA"))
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
		String username = System.getProperty("user.home");
		String newPath ="";
		String o="";
		Properties properties = new Properties();
		try 
		{
			properties.load(new FileInputStream(path));
			String projectPath = properties.getProperty("Currentprojectpath");
			if (projectPath!=null && !projectPath.equalsIgnoreCase("") )
			{
				String pp = projectPath.toLowerCase();
				if (pp.contains("FastGmbh".toLowerCase()))
				{
					o  =projectPath.substring( pp.indexOf("FastGmbh".toLowerCase()), projectPath.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
					o= sb.toString();
					sb= new StringBuffer();
					sb.append(username).append(dirSeperator).append(o);
					projectPath=sb.toString();
				}
			}

			String gpsPath = properties.getProperty("CurrentProjectGpsFile");
			if (gpsPath!=null && !gpsPath.equalsIgnoreCase("") )
			{
				String pp = gpsPath.toLowerCase();
				if (pp.contains("FastGmbh".toLowerCase()))
				{
					o  =gpsPath.substring( pp.indexOf("FastGmbh".toLowerCase()), gpsPath.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
					o= sb.toString();
					sb= new StringBuffer();
					sb.append(username).append(dirSeperator).append(o);
					gpsPath=sb.toString();
				}
			}

			// change pathes
			Set set = properties.keySet();
			for (Iterator iter = set.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				if (key.contains("Path"))
				{
					//				 the entries MySQLServerPath and BackupPath will be never discanged !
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
		String username = System.getProperty("user.home");
		String newPath ="";
		Properties properties = new Properties();
		String o="";	
		try {
			properties.load(new FileInputStream(path));

			String projectPath=properties.getProperty("Pojectpath");
			if (projectPath!=null && !projectPath.equalsIgnoreCase("") )
			{ String pp = projectPath.toLowerCase();
			if (pp.contains("FastGmbh".toLowerCase()))
			{
				o  =projectPath.substring( pp.indexOf("FastGmbh".toLowerCase()), projectPath.length());
				StringBuffer sb = new StringBuffer();
				sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
				o= sb.toString();
				sb= new StringBuffer();
				sb.append(username).append(dirSeperator).append(o);
				projectPath=sb.toString();
			}
			}

			String gpsPath = properties.getProperty("ProjectGpsFile");
			if (gpsPath!=null && !gpsPath.equalsIgnoreCase("") )
			{ String pp = gpsPath.toLowerCase();
			if (pp.contains("FastGmbh".toLowerCase()))
			{
				o  =gpsPath.substring( pp.indexOf("FastGmbh".toLowerCase()), gpsPath.length());
				StringBuffer sb = new StringBuffer();
				sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
				o= sb.toString();
				sb= new StringBuffer();
				sb.append(username).append(dirSeperator).append(o);
				gpsPath=sb.toString();
			}
			}

			// change pathes
			Set set = properties.keySet();
			for (Iterator iter = set.iterator(); iter.hasNext();)
			{
				String key = (String) iter.next();
				if (key.contains("Path") && properties.getProperty(key).toLowerCase().contains("FastGmbh".toLowerCase()))
				{
					String p = properties.getProperty(key);
				
					o  =p.substring( p.toLowerCase().indexOf("FastGmbh".toLowerCase()), p.length());
					StringBuffer sb = new StringBuffer();
					sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
					p= sb.toString();
					sb= new StringBuffer();
					sb.append(username).append(dirSeperator).append(p);
					p=sb.toString();
					properties.setProperty(key, p);
				}else
					if (key.contains("Pojectpath"))
					{
						properties.setProperty(key, projectPath);
					}


				if (key.contains("ProjectGpsFile"))
				{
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
							p= p.toLowerCase();
						
							o  =p.substring( p.indexOf("FastGmbh".toLowerCase()), p.length());
							StringBuffer sb = new StringBuffer();
							sb.append("FastGmbh").append(o.substring(o.indexOf(dirSeperator), o.length()));
							p= sb.toString();
							sb= new StringBuffer();
							sb.append(username).append(dirSeperator).append(p);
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
