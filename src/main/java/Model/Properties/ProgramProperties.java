/*
 * Hands out one lazily created, shared properties object, so values set by any caller are visible
 * to all.
 */
package Model.Properties;

import java.util.Properties;

/**
 * Globale Properties des Programms, eine gemeinsame Instanz
 */
public class ProgramProperties extends Properties {

	static private ProgramProperties instance;

	private ProgramProperties()
	{

	}

	public static synchronized ProgramProperties getInstance()
	{
		// The method is synchronized so that concurrent first calls cannot create two instances.
		if (instance == null)
		{
			instance = new ProgramProperties();
		}
		return instance;
	}
}
