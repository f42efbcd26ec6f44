/*
 * Prepares a local MySQL server over JDBC. The constructor passes the SQL script named by
 * Pfade.dbScriptPfad to setupDB, which splits the script into statements and executes them one at
 * a time. The two test methods each open their own connection and report whether a fixed schema
 * name or a fixed user name appears in the server's catalog tables. Each method loads the MySQL
 * driver class first. On a driver or SQL error it closes its connection and rethrows an exception
 * of the same type that carries only the message.
 */
package Model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CreateDatabase {

	public CreateDatabase(String databasename, String username, String password) throws SQLException, ClassNotFoundException, IOException {
		    // Pfade.dbScriptPfad must be set before construction, because a null path makes the
		    // File constructor throw NullPointerException.
		    setupDB(new File(Pfade.dbScriptPfad), username, password, databasename);
	}

	
	  public boolean testIfDatabaseExist(String username, String password) throws SQLException, ClassNotFoundException{
	    Connection con = null;
	    Statement st = null;
	    ResultSet rs = null;
	    try {
	      Class.forName("com.mysql.jdbc.Driver");
	      con = DriverManager.getConnection("jdbc:mysql://localhost/information_schema", username,password);
	      st = con.createStatement();
	      rs = st.executeQuery("Select SCHEMA_NAME from SCHEMATA Where SCHEMA_NAME = 'aza100'");
	      // Counts matches by jumping to the last row: getRow() is 1 for exactly one match and 0
	      // for an empty result, so only a single matching schema returns true.
	      rs.last();
	      if (rs.getRow()==1) {
	       return true;	      
	      }else{
	       return false;
	      }
	    }
	    catch (ClassNotFoundException e) {
	      if (con != null && !con.isClosed()) {
	        con.close();
	      }
	      throw new ClassNotFoundException(e.getMessage());
	    }
	    catch (SQLException e) {
	      if (con != null && !con.isClosed()) {
	        con.close();
	      }
	      throw new SQLException(e.getMessage());
	    }
	  } 
	  
	  public boolean testIfDatabaseUserExist(String username, String password) throws SQLException, ClassNotFoundException{
		    Connection con = null;
		    Statement st = null;
		    ResultSet rs = null;
		    try {
		      Class.forName("com.mysql.jdbc.Driver");
		      con = DriverManager.getConnection("jdbc:mysql://localhost/mysql", username, password);

		      st = con.createStatement();
		      rs = st.executeQuery("Select User from user Where User = 'fastgmbh'");
		      // Uses the same counting as the schema check: one matching row gives true, and none
		      // or several give false.
		      rs.last();
		      if (rs.getRow()==1) {
			       return true;	      
			      }else{
			       return false;
			      }
		    }
		    catch (ClassNotFoundException e) {
		      if (con != null && !con.isClosed()) {
		        con.close();
		      }
		      throw new ClassNotFoundException(e.getMessage());
		    }
		    catch (SQLException e) {
		      if (con != null && !con.isClosed()) {
		        con.close();
		      }
		      throw new SQLException(e.getMessage());
		    }
		  }
	  
	public void createTables() throws SQLException, IOException {


	}


	public  void setupDB(File scriptFile, String username, String password, String databasename) throws IOException, SQLException, ClassNotFoundException {
	    
		 Connection con = null;
		    Statement stmt = null;
		    try {
		      Class.forName("com.mysql.jdbc.Driver");
		      // The URL names no database, so the script itself has to create or select the schema
		      // its statements work on.
		      con = DriverManager.getConnection("jdbc:mysql://localhost/", username, password);
		      stmt = con.createStatement();
		    }
		    catch (ClassNotFoundException e) {
		      if (con != null && !con.isClosed()) {
		        con.close();
		      }
		      throw new ClassNotFoundException(e.getMessage());
		    }
		    catch (SQLException e) {
		      if (con != null && !con.isClosed()) {
		        con.close();
		      }
		      throw new SQLException(e.getMessage());
		    }


	    BufferedReader in = new BufferedReader(new FileReader(scriptFile));
	    StringBuffer command = new StringBuffer();
	    boolean commandComplete = false;
	    String thisLine;
	    while ( (thisLine = in.readLine()) != null) {
	     
	      commandComplete = false;
	     
	      // The marker lines '--/exe/--' and '/' only add a space; they neither end a statement
	      // nor become part of its text.
	      if (thisLine.trim().equals("--/exe/--")){
		      commandComplete = false;
		      command.append(' ');
	      }
	       // Proceed a stored procedure after the line --/exe/--
	      else if  (thisLine.trim().equals("/")) {
			      commandComplete = false;
			      command.append(' ');
		    	  
	    	  	}else
	      if ( thisLine.trim().startsWith("#") || thisLine.trim().length() == 0) {
	        continue; // Commentarylines and blank lines skipped
	      }
	      else if (thisLine.trim().endsWith(";")) {
	        commandComplete = true;
	        command.append(' ');
	        command.append(thisLine.trim());
	      }
	      else {
	        commandComplete = false;
	        command.append(' ');
	        command.append(thisLine.trim());
	      }

	      // execute every instruction separately
	      if (commandComplete == true && command.length() != 0) {
	        try {
	          stmt.execute(command.toString());
	        }
	       catch (Exception mysql_ex)
	        {
	        	// An error whose text contains 'already exists' ends the whole script run and
	        	// skips every later statement, though the connection is still closed after the
	        	// loop. Any other error closes the connection and is rethrown as SQLException.
	        	if (mysql_ex.toString().contains("already exists"))
	        	   {
	        	 	System.out.println("----update always installt-------");
	        	 	break;
	        	    }
	        	if (con != null && !con.isClosed()) {
	        	  con.close();
	        	}
	        	throw new SQLException(mysql_ex.getMessage());
	        }
			 
	        // The buffer is cleared only after a successful execute, so each statement starts from
	        // an empty buffer.
	        command.setLength(0); // empty the buffer for the command
	      }

	    } // End While

	    // close the Db-Connection
	    if (con != null && !con.isClosed()) {
	      con.close();
	    }
	}
	
}
