/*
 * Holds four path settings in static fields behind a lazily created single instance. The instance
 * getters and setters only read and write those statics, so every caller shares one set of values.
 * Code may also read the public fields directly.
 */
package Model;

import java.io.IOException;

public class Pfade {

	static public String sqlServerPfad;
	static public String backupPfad;
	static public String backupVerzeichniss;
	static public String dbScriptPfad;

	static private Pfade instance;

	private Pfade() throws IOException 
	{

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Pfade getInstance()
	{

		if (instance == null)
		{
			try
			{
				instance = new Pfade();
			} catch (IOException e) {
			
			}

		}
		return instance;
	}

	public void setsqlServerPfad(String serverpfad)
	{
		sqlServerPfad = serverpfad;
	}

	public void setbackupPfad(String backuppfad)
	{
		backupPfad = backuppfad;
	}
	
	public void setbackupVerzeichniss(String backupdirectory) 
	{
	backupVerzeichniss = backupdirectory;
	}

	public void setdbScriptPfad(String dbscriptpfad)
	{
		dbScriptPfad = dbscriptpfad;
	}

	public String getsqlServerPfad()
	{
		return sqlServerPfad;
	}
	
	public String getbackupPfad() 
	{
		return backupPfad;
	}

	public String getbackupVerzeichniss() 
		{
		return backupVerzeichniss;
		}
	
	public String getdbScriptPfad()
	{
		return dbScriptPfad;
	}
}
