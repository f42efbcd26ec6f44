/*
 * Provides a Swing dialog for backing up and restoring a database schema together with its program
 * files. The left menu holds a logo and the Backup and Restore buttons. The centre is a CardLayout
 * with an info card, a backup card and a restore card. The constructors store schema, user,
 * password and version through validateParameter, then build the widgets in jbInit.
 * actionPerformed switches cards, fills the read-only path fields from file choosers and starts
 * startTheBackup or startTheRestore. Each of these runs on its own thread, calls the Model classes
 * with the Pfade paths and reports the result in message boxes, falling back to German default
 * texts where a message is unset or blank.
 */
package View;

import Model.CreateDatabase;
import Model.CreateInfoFile;
import Model.DBBackup;
import Model.DeleteBackupFile;
import Model.Pfade;
import Model.ReadDirectory;
import Model.UnzipFolder;
import Model.ZipDir;

import interfaces.ChangeFilePathInterface;
import interfaces.ZipCompressionRates;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The dialog is its own ActionListener for all nine buttons, telling them apart by event source.
 * The worker threads read backupname and restorename and toggle the same buttons, cursor and
 * progress bars that the click handler uses.
 */
public class GuiBackupDialog extends javax.swing.JDialog implements ActionListener
{
	/**
	 * Dialog size in pixels, used by setSize and by the centring calculation at the end of jbInit.
	 */
	private final int SIZEX=600;
	private final int SIZEY=400;

	private String backupSchema;									//	lokale Variablen für Schemaname, Passwort, Benutzername und Programmversion
	/**
	 * Stored lowercased. It is used in the generated backup file name and passed to
	 * CreateInfoFile, DBBackup, ZipDir, UnzipFolder and CreateDatabase.
	 */
	private String schema;                        
	private String pass;
	private String user;	
	private String prog_Version;
	/**
	 * Starts true and is only ever set to false, so one rejected parameter keeps it false for the
	 * life of the object and makes the constructor skip jbInit.
	 */
	private boolean paramOK=true;									//	bestätigt die Korrektheit der Parameter
	/**
	 * Optional shared holder for the last chosen location. When set, both choosers open there and
	 * write the new choice back to it; otherwise fileChooserPath keeps the choice for this dialog
	 * only.
	 */
	private ChangeFilePathInterface choosenPath;	
	private String fileChooserPath="";
	
//	Panels
	private JPanel menuPanel;
	/**
	 * Card container whose cards are named "status1" (info), "status2" (backup) and "status3"
	 * (restore); every card switch in this class uses these names.
	 */
	private JPanel statusPanel;
	private JPanel status1Panel;
	private JPanel buttonsPanel;
	private JPanel status2Panel;
	private JPanel status3Panel;
	
	private ImageIcon iconFastLogo;

//	Buttons
	private JButton startbackupButton;				//"Backup starten"
	private JButton abbrechenButton;				//"Abbrechen"
	private JButton backupzurueckButton;			//"Zurück" im Backup Panel
	private JButton restorezurueckButton;			//"Zurück" im Restore Panel
	private JButton backupButton;					//"Backup"
	private JButton restoreButton;					//"Restore"
	
	private JLabel logoLabel;
	private JLabel infoLabel;

//	Restore	
	private JButton startrestoreButton;				//"Restore starten"
	
// Footer der Panels
	private JPanel footer2;
	private JPanel footer3;

//  FileChooser, Dateiauswahlkomponenten
	private JFileChooser fc;
	/**
	 * Read-only field holding the full target path of the zip. Empty text means no folder has been
	 * chosen yet, which the Start Backup handler checks before doing anything.
	 */
	private JTextField backupname;
	private JButton openSaveDialog;
	private JPanel backupBeschreibung;
	private JLabel backuptext;
	/**
	 * Last path picked in either chooser: a folder for backup, a file or folder for restore.
	 */
	private String filename;

//	Restore
	private JPanel restoreBeschreibung;
	private JButton openOpenDialog;		
	private JLabel restoretext;
	/**
	 * Read-only field holding the chosen backup archive; empty text blocks Start Restore.
	 */
	private JTextField restorename;	
	
//	Alle  Textnachrichten
	private String msgSetBackupName;
	/**
	 * Message texts stay null until their setters are called; each display site checks for null or
	 * blank and then uses a built-in German text instead.
	 */
	private String msgBackupErstellt;
	private String msgChooseBackupname;
	private String msgOverwriteFiles;
	private String msgRestoreFinish;
	private String msgQuestionAzaProperties;
	private String attention;
	private String info;
	private String dialogTitel;
	private String msgInvalidUser;

//	  Meldungen beim Zip befehl welches das Backup ausführt
	private String messageBox1Unzip;
	/**
	 * Passed unchanged to the UnzipFolder constructor in startTheRestore.
	 */
	private String messageBox1TitelUnzip;
	private String messageBox2Unzip;
	private String messageBox2TitelUnzip;
	private String messageBox3Unzip;
	private String messageBox3TitelUnzip;
	private String messageBoxSQLDUMP;
	
	/**
	 * Reset to true before each database creation attempt; any of the three caught exceptions sets
	 * it to false, which skips loading the SQL dump.
	 */
	private boolean validUser=true;
	
	/**
	 * Both bars are switched to indeterminate in the click handler before the worker starts, but
	 * stay hidden until the worker makes them visible.
	 */
	private JProgressBar progBarRestore;		// zeigt den Fortschritt beim jeweiligen Schritt an
	private JPanel progBarPanelRestore;
	private JProgressBar progBarBackup;	
	private JPanel progBarPanelBackup;

/**
 * Konstruktor, öffentlich
 */
	public GuiBackupDialog(String schem, String usr, String psw, String v){
		// The catch only prints the stack trace, so a rejected parameter still yields an object,
		// but one without widgets because jbInit never ran.
		try{					
			validateParameter(schem, usr, psw, v);					
			if(paramOK==false) throw new IllegalArgumentException("Fehler bei Parameter");
			jbInit();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same as the owner-less constructor, but the dialog is owned by a Frame and may be modal;
	 * super must run first, so the owner is set before validation.
	 */
	public GuiBackupDialog(Frame frame, boolean modal, String schem, String usr, String psw, String v) {

		super(frame, modal);
		try{
			validateParameter(schem, usr, psw, v);					
			if(paramOK==false) throw new IllegalArgumentException("Fehler bei Parameter");
			jbInit();

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}	
	/**
	 * Variant owned by another Dialog; otherwise identical in validation and setup.
	 */
	public GuiBackupDialog(Dialog dialog, boolean modal, String schem, String usr, String psw, String v) {

		super(dialog, modal);
		try{
			validateParameter(schem, usr, psw, v);					
			if(paramOK==false) throw new IllegalArgumentException("Fehler bei Parameter");
			jbInit();

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
/**
 *	validateParameter, public
 */
	
	public void validateParameter(String schem, String usr, String psw, String v){
		// Each of the four values is checked on its own. A rejected value clears paramOK and
		// leaves its field untouched, while accepted values are still stored. The schema is
		// lowercased, so "ShopDB" becomes "shopdb".
		if((schem.equals(null)) | (schem=="")){
			paramOK=false;
		}
		else{
			this.schema=schem.toLowerCase();
		}			
		if((usr.equals(null)) | (usr=="")){
			paramOK=false;
		}
		else{
			this.user=usr;
		}			
		if((psw.equals(null)) | (psw=="")){
			paramOK=false;
		}
		else{
			this.pass=psw;
		}			
		if((v.equals(null)) | (v=="")){
			paramOK=false;
		}
		else{
			this.prog_Version=v;
		}			
	}	
	
/**
 *	Setter, public
 */		
	
	public void setuser(String user){ this.user=user; }								
	public void setpass(String pass){ this.pass=pass; }	
	public void setschema(String schema){ this.schema=schema; }	
	public void setazaVersion(String prog_Version){ this.prog_Version=prog_Version; }
	public String getUser(){ return this.user; }								
	public String getPass(){ return this.pass; }	
	public String getSchema(){ return this.schema; }	
	public String getBackupSchema(){ return this.backupSchema; }	
	public String getazaVersion(){ return this.prog_Version; }
	public String getmessageBoxSQLDUMP(){  return messageBoxSQLDUMP; }
	public void setmessageBoxSQLDUMP(String msg){ messageBoxSQLDUMP=msg; }
	
	public void setattention(String text){ attention = text; }					// "Achtung"
	public String getattention(){ return attention; }
	public void setinfo(String text){ info = text; }
	public String getinfo(){ return info; }	
	
	/**
	 * A holder given here takes precedence over fileChooserPath in both file choosers.
	 */
	public void setChoosenPath(ChangeFilePathInterface path){ choosenPath=path; }
	public ChangeFilePathInterface getChoosenPath(){ return choosenPath; }	
	
/**
 *	Setter, public - welche die Beschriftung der Buttons und Texte setzen
 */		
	
	public void setAbbrechenButton(String text)								{ abbrechenButton.setText(text); }								
	/**
	 * These label setters write straight into components, so they only work after jbInit has built
	 * them, i.e. after a constructor whose parameters passed validation. Calling them replaces the
	 * German defaults set in jbInit.
	 */
	public void setInfoLabel(String text)									{ infoLabel.setText(text); }		
	public void setStartBackupButton(String text)							{ startbackupButton.setText(text); }	
	public void setRestoreButton(String text)								{ restoreButton.setText(text); }		
	public void setbackuptext(String text)									{ backuptext.setText(text); }		
	public void setBackupButton(String text)								{ backupButton.setText(text); }		
	public void setBackupZurueckButton(String text)							{ backupzurueckButton.setText(text); }		
	public void setRestoretext(String text)									{ restoretext.setText(text); }		
	public void setStartRestoreButton(String text)							{ startrestoreButton.setText(text); }		
	public void setRestoreZurueckButton(String text)						{ restorezurueckButton.setText(text); }		
	
	/**
	 * Stored for later display; a null or blank value leaves the built-in default text in use at
	 * that point.
	 */
	public void setmsgSetBackupName(String text)							{ msgSetBackupName=text; }
	public void setmsgBackupErstellt(String text)							{ msgBackupErstellt=text; }
	public void setmsgChooseBackupname(String text)							{ msgChooseBackupname=text; }
	public void setmsgOverwriteFiles(String text)							{ msgOverwriteFiles=text; }
	public String getOverwriteFiles()										{ return msgOverwriteFiles; }	
	public void setmsgRestoreFinish(String text)							{ msgRestoreFinish=text; }
	public void setMessageBox1Unzip(String text)							{ messageBox1Unzip=text; }
	public void setMessageBox1TitelUnzip(String text)						{ messageBox1TitelUnzip=text; }
	public void setMessageBox2Unzip(String text)							{ messageBox2Unzip=text; }
	public void setMessageBox2TitelUnzip(String text)						{ messageBox2TitelUnzip=text; }
	public void setMessageBox3Unzip(String text)							{ messageBox3Unzip=text; }
	public void setMessageBox3TitelUnzip(String text)						{ messageBox3TitelUnzip=text; }
	public void setdialogTitel(String text)									{ dialogTitel=text; }
	public void setMsgQuestionAzaProperties(String text)					{ msgQuestionAzaProperties=text; }
	public void setMsgInvalidUser(String text)								{ msgInvalidUser=text; }
	
/**
 *	Getter, public
 */	
	
	public String getmsgInvalidUser()						{ return msgInvalidUser; }		// Invalid Benutzername
	public String getmsgRestoreFinish()						{ return msgRestoreFinish; }	// Nach Zurückspielen der Daten
	public String getMessageBox1Unzip()						{ return messageBox1Unzip; }
	public String getMessageBox1TitelUnzip()				{ return messageBox1TitelUnzip; }
	public String getMessageBox2Unzip()						{ return messageBox2Unzip; }
	public String getMessageBox2TitelUnzip()				{ return messageBox2TitelUnzip; }
	public String getMessageBox3Unzip()						{ return messageBox3Unzip; }
	public String getMessageBox3TitelUnzip()				{ return messageBox3TitelUnzip; }
	public String getMsgQuestionAzaProperties()				{ return msgQuestionAzaProperties; }	

/**
 * showDialog, public
 */		

public void showDialog(){
	setTitle(dialogTitel);
	// For a modal dialog this call blocks until the dialog is closed or disposed.
	setVisible(true);
}

/**
 * setButtonsEnabled, public
 */	

public void setButtonsEnabled(boolean value){
	// Covers both menu buttons, both start buttons, both back buttons and both chooser buttons,
	// but not Abbrechen. The workers call it with false during work and true afterwards, which
	// also re-enables the menu button that was disabled on entering a card.
	restoreButton.setEnabled(value);
	backupButton.setEnabled(value);
	startbackupButton.setEnabled(value);
	startrestoreButton.setEnabled(value);
	backupzurueckButton.setEnabled(value);
	restorezurueckButton.setEnabled(value);
	openOpenDialog.setEnabled(value);
	openSaveDialog.setEnabled(value);
}

/**
 *	ActionListener methoden, public
 */		
	public void actionPerformed(ActionEvent e) {
	
	//	Wenn Abbrechen gedrückt wird
		if (e.getSource() == abbrechenButton)
			dispose();
		
	//	Wenn Backup Button gedrückt wird
		if (e.getSource() == backupButton){
			((CardLayout) statusPanel.getLayout()).show(statusPanel, "status2");			
			// Disabling Restore while the backup card is shown keeps the menu on one task; the
			// backup card's Zurück button re-enables it.
			restoreButton.setEnabled(false);
		}

	//	Restore Button
		if (e.getSource() == restoreButton){
			((CardLayout) statusPanel.getLayout()).show(statusPanel, "status3");	
			// The mirror case: Backup stays disabled until Zurück on the restore card.
			backupButton.setEnabled(false);
		}

	//	Start Backup Button	
		if (e.getSource() == startbackupButton){
			// The field is not editable, so empty text can only mean the chooser was never
			// confirmed.
			if (backupname.getText().length() == 0){
				if ((msgSetBackupName == null) || (msgSetBackupName.trim().equals("")))
						JOptionPane.showMessageDialog(null, "Bitte zuerst Speicherort für Backupdatei festlegen", "Info", JOptionPane.INFORMATION_MESSAGE);
				else 
							JOptionPane.showMessageDialog(null, msgSetBackupName, getinfo(), JOptionPane.INFORMATION_MESSAGE);
			}
			else{	
					// Switches the bar to indeterminate before the thread starts; the worker makes
					// it visible.
					showProgBarBackup();
					startTheBackup();
			}		
		}

	// Zurück Button im Backup Panel
		if (e.getSource() == backupzurueckButton){
			// Clearing the path forces a fresh folder choice, and therefore a fresh timestamp, the
			// next time the backup card is opened.
			backupname.setText("");
			((CardLayout) statusPanel.getLayout()).show(statusPanel, "status1");	
			restoreButton.setEnabled(true);
		}		

	//	Start Restore Button
		if (e.getSource() == startrestoreButton){
			if (restorename.getText().length() == 0){
				if ((msgChooseBackupname == null) || (msgChooseBackupname.trim().equals("")))
						JOptionPane.showMessageDialog(null, "Bitte zuerst Backupdatei auswählen", "Info", JOptionPane.INFORMATION_MESSAGE);
				else
							JOptionPane.showMessageDialog(null, msgChooseBackupname, getinfo(), JOptionPane.INFORMATION_MESSAGE);
			}																						  
			else{	
					showprogbarRestore();
					startTheRestore();
				  }
		}
	
	// Zurück Button im Restore Panel
		if (e.getSource() == restorezurueckButton){
			restorename.setText("");
			((CardLayout) statusPanel.getLayout()).show(statusPanel, "status1");			
			backupButton.setEnabled(true);
		}
	
	// Dateiauswahlkomponente im Backup Panel
		if (e.getSource() == openSaveDialog){
			// Builds the name "<sep>Backup_<schema>_<HH-mm-ss>_<dd.MM.yyyy>_Ver. <version>.zip".
			// The time uses hyphens and the date uses dots, and the name is appended to the chosen
			// folder.
			SimpleDateFormat df = new SimpleDateFormat("HH-mm-ss_dd.MM.yyyy");					//	Dateiname mit Zeitstempel, Datum und Software Versionsnummer
			String datum=df.format(new Date());	
			String filenamepart=	File.separator+
									"Backup"+
									"_"+
									schema+
									"_"+
									datum+
									"_"+
									"Ver. "+
									prog_Version+
									".zip";
			// Start folder comes from the shared holder when it has a usable path, otherwise from
			// this dialog's own fileChooserPath.
			if((choosenPath == null) || (choosenPath.getFileChooserPath().trim() == "")){
				fc = new JFileChooser(fileChooserPath);
			}
			else{
				fc = new JFileChooser(choosenPath.getFileChooserPath());		
			}
			// Only folders can be picked here because the file name is generated, not chosen.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);		
			int returnVal = fc.showSaveDialog(GuiBackupDialog.this);
			if (returnVal == JFileChooser.APPROVE_OPTION){
				// The chosen folder is written back so the next chooser, in either card, opens in
				// it.
				filename=fc.getSelectedFile().toString();					
				backupname.setText(filename+filenamepart);
				if (choosenPath != null){
					choosenPath.setFileChooserPath(filename);
				}
				else{
					if (fileChooserPath != null)
						fileChooserPath= filename;	
				}
			}
		}

	// Dateiauswahlkomponente im Restore Panel
		if (e.getSource() == openOpenDialog){
			// Same start-folder rule as the save chooser, with a no-argument chooser when
			// fileChooserPath is null.
			if((choosenPath == null) || (choosenPath.getFileChooserPath().trim() == "")){
				if (fileChooserPath != null)
					fc = new JFileChooser(fileChooserPath);
				else
					fc = new JFileChooser();
			 }
			else{
				fc = new JFileChooser(choosenPath.getFileChooserPath());		
			}
			// With the accept-all filter removed, the list shows only folders, for navigation, and
			// names ending in ".zip" in any letter case, e.g. "BACKUP.ZIP" is shown.
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);	
			FileFilter ff = new FileFilter(){
				public boolean accept(File f){
						return (f.isDirectory() || f.getName().toLowerCase().endsWith(".zip"));
					}
					public String getDescription(){
						return "Zip-Files";
					}
			};
			fc.setFileFilter(ff);
			fc.setMultiSelectionEnabled(false);
			int returnVal = fc.showOpenDialog(GuiBackupDialog.this);
			if (returnVal == JFileChooser.APPROVE_OPTION){
				// The selected path is stored both as the restore source and as the next start
				// path for the choosers.
				filename=fc.getSelectedFile().toString();					
				restorename.setText(filename);
				if (choosenPath != null){
					choosenPath.setFileChooserPath(filename); 
				} else
				if (fileChooserPath != null)
					fileChooserPath=filename;
			}
		}
	}

/**
 * startTheBackup, public
 */	
public void startTheBackup(){
	
	// The work runs on a new thread so the click handler returns at once. In order it writes the
	// info file, dumps the schema to Pfade.backupPfad, zips Pfade.backupVerzeichniss into the
	// chosen path, then empties that directory. Success needs both the dump result and ZipDir's
	// report of an included SQL dump; otherwise the new zip is deleted.
	Runnable runnable = new Runnable(){	
	    public void run(){
	        try{
	            Thread.sleep(10);
	        }
			catch(InterruptedException e){  }
	 
					try{
							// A failure here is only printed and the backup continues.
							new CreateInfoFile(prog_Version, schema);						//		Backup Info file wird mit jedem Backup neu erstellt
						} 
						catch (IOException e){
							e.printStackTrace();
						}	
						// Buttons are disabled before the long steps so no second backup or
						// restore can be started from this dialog meanwhile.
						setButtonsEnabled(false);											//	Buttons im Hauptmenü deaktiviert
						progBarBackup.setVisible(true);											//	Progressbar sichtbar
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 			// Mauszeiger ändert sich
					
						boolean dumpErstellt = new DBBackup().startBackup(Pfade.sqlServerPfad, user, pass, Pfade.backupPfad, schema);		//	sql Dump Datei wird erstellt
					
						ZipDir ver= new ZipDir();											//	Daten werden gezippt
						try{
							// Uses the compression constant COMPRESSION_RATE_1; an IOException is
							// printed and the result checks below still run.
							ver.createZipFile(Pfade.backupVerzeichniss, backupname.getText(), ZipCompressionRates.COMPRESSION_RATE_1, schema);
						} 
						catch (IOException e) {
							e.printStackTrace();
						}
						// The working directory is emptied on every path, before the outcome is
						// evaluated.
						new DeleteBackupFile(Pfade.backupVerzeichniss);						//	Der Inhalt des Backup Verzeichnisse wird gelöscht				
				
						// Both the DBBackup return value and ZipDir's own flag must be true;
						// either one false leads to the error branch.
						if  (dumpErstellt && ver.getsqlDump() == true){						//	Wenn SQL Dump Datei vorhanden ist
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));		//	Mauszeiger ändert sich zurück
							setButtonsEnabled(true);
							progBarBackup.setVisible(false);							//	Progressbar verschwindet
							if ((msgBackupErstellt != null) && (!msgBackupErstellt.trim().equals("")))
								JOptionPane.showMessageDialog(null, msgBackupErstellt, getinfo(), JOptionPane.INFORMATION_MESSAGE);
							else{
								JOptionPane.showMessageDialog(null, "Backup wurde erstellt", "Info", JOptionPane.INFORMATION_MESSAGE);
								((CardLayout) statusPanel.getLayout()).show(statusPanel, "status1");	// MainPanel wird wieder angezeigt	
							}
						}
						else{
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	// Mauszeiger ändert sich
							setButtonsEnabled(true);
							progBarBackup.setVisible(false);								//	Progressbar verschwindet
							if ((messageBoxSQLDUMP != null) && (!messageBoxSQLDUMP.trim().equals("")))
								JOptionPane.showMessageDialog(null, msgInvalidUser, getinfo(), JOptionPane.ERROR_MESSAGE);	
							else
								JOptionPane.showMessageDialog(null, "Fehler beim Backup erstellen - Bitte Benutzername und Passwort überprüfen", "Fehler", JOptionPane.ERROR_MESSAGE);		
							// Removes the archive written moments before so a failed backup leaves
							// no file at the target; File.delete just returns false if it does not
							// exist.
							new File(backupname.getText()).delete();						// Die zuerst erzeste Zip Datei wird wieder gelöscht										
						}
		    }
		};
	Thread thread = new Thread(runnable);
    thread.start();
 }
/**
 * startTheRestore, public
 */	
public void startTheRestore(){
	
	// Runs on a new thread. It asks for confirmation, asks whether the properties file should be
	// overwritten and checks the archive. Only if the check passes does it create the database,
	// load Backup.sql from the backup directory, run listDir over a folder under the user home,
	// and clean up.
	Runnable r1 = new Runnable(){	
	    public void run(){
	        try{
	            Thread.sleep(10);
	        }
			catch(InterruptedException e){}
			// Only YES continues; NO or closing the box ends the thread without any change and
			// leaves the buttons as they were.
			int answer=JOptionPane.CANCEL_OPTION;
			String answerText="";
			String answerTitel="";
			// The custom text is paired with the attention title; otherwise both fall back to
			// fixed German texts.
			if ((msgOverwriteFiles != null) && (!msgOverwriteFiles.trim().equals(""))){
				answerText=msgOverwriteFiles;
				answerTitel=attention;
			}
			else{
				answerText="Achtung ! Alle relevanten Daten im FAST-Verzeichniss werden gelöscht";
				answerTitel="Achtung";
			}
			answer=JOptionPane.showOptionDialog(null, answerText, answerTitel, JOptionPane.YES_NO_OPTION,
					   JOptionPane.QUESTION_MESSAGE, null, null, null);
			if(answer == JOptionPane.YES_OPTION){
				UnzipFolder unzipFolder = new UnzipFolder(messageBox1Unzip, messageBox1TitelUnzip, messageBox2Unzip, messageBox2TitelUnzip, messageBox3Unzip, messageBox3TitelUnzip);			
				unzipFolder.setSchema(schema);
				int answerProperties=JOptionPane.CANCEL_OPTION;
				String answerTextProperties="";
				String answerTitelProperties="";
				if ((msgQuestionAzaProperties != null) && (!msgQuestionAzaProperties.trim().equals(""))){
					answerTextProperties=msgQuestionAzaProperties;
					answerTitelProperties=attention;
				}
				else{
					answerTextProperties="Möchten Sie die Properties Datei überschreiben";
					answerTitelProperties="Achtung";
				}
				// The answer only sets UnzipFolder's delete-properties flag; both answers continue
				// the restore.
				answerProperties=JOptionPane.showOptionDialog(null, answerTextProperties, answerTitelProperties, JOptionPane.YES_NO_OPTION,
						   JOptionPane.QUESTION_MESSAGE, null, null, null);								
				if (answerProperties == JOptionPane.YES_OPTION){
					unzipFolder.setDeleteProperties(true);
				}
				else{
					unzipFolder.setDeleteProperties(false);
				}
				setButtonsEnabled(false);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Passes the archive, user home, version and schema; the result is read from the
				// public zipOK field right after.
				unzipFolder.checkzipfile(restorename.getText(), System.getProperty("user.home"), prog_Version, schema);				
				if (unzipFolder.zipOK == true){
					progBarRestore.setVisible(true);
					validUser=true;
					try {
						// The constructor itself does the work; any SQL, driver-class or IO
						// failure marks the credentials as invalid.
						new CreateDatabase(schema, user, pass);
					} 
					catch (SQLException s){
							validUser=false;
							s.printStackTrace();
					} 					
					catch (ClassNotFoundException c) {
						validUser=false;
						c.printStackTrace();
					}
					catch (IOException c) {
						validUser=false;
						c.printStackTrace();
					}
					// Short-circuit evaluation means startRestore only runs when the database was
					// created; its boolean result chooses the success or error branch.
					if (validUser == true && new DBBackup().startRestore(Pfade.sqlServerPfad, user, pass, Pfade.backupVerzeichniss+"Backup.sql", schema)){
						ReadDirectory myDir = new ReadDirectory();
						File sourceDir = new File(System.getProperty("user.home")+File.separator+"FastGmbh");					 
						try {
							// An IOException here is only printed; the restore is still reported
							// as finished.
							myDir.listDir(sourceDir);
						} 
						catch (IOException e) {
							e.printStackTrace();
						}
						// The working directory is emptied on success as well as on the error
						// branch.
						new DeleteBackupFile(Pfade.backupVerzeichniss);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						// Indeterminate mode is switched off before hiding so the next run starts
						// from the click handler's setting.
						progBarRestore.setIndeterminate(false);
						progBarRestore.setVisible(false);					
						if((msgRestoreFinish == null) || (msgRestoreFinish.trim().equals(""))){   										
							JOptionPane.showMessageDialog(null, "Restore beendet", "Info", JOptionPane.INFORMATION_MESSAGE);
							((CardLayout) statusPanel.getLayout()).show(statusPanel, "status1");
						}
						else  
							JOptionPane.showMessageDialog(null, msgRestoreFinish, getinfo(), JOptionPane.INFORMATION_MESSAGE);											
						setButtonsEnabled(true);
					}	
					else{
						setButtonsEnabled(true);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						progBarRestore.setIndeterminate(false);
						progBarRestore.setVisible(false);					
						// Cleanup also happens after a failed database step, so leftover extracted
						// files do not carry into the next attempt.
						new DeleteBackupFile(Pfade.backupVerzeichniss);
						if((msgRestoreFinish != null) && (!msgRestoreFinish.trim().equals("")))   										
							JOptionPane.showMessageDialog(null, msgInvalidUser, getinfo(), JOptionPane.ERROR_MESSAGE);				
						else
							JOptionPane.showMessageDialog(null, "Fehler ! Bitte Benutzername und Passwort überprüfen", "Fehler", JOptionPane.ERROR_MESSAGE);
					}
				}
				else{
					// Archive check failed: no database step runs, the progress bar was never
					// shown, and the dialog returns to the info card.
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setButtonsEnabled(true);
					((CardLayout) statusPanel.getLayout()).show(statusPanel, "status1");
				}
			}
		}
	};
	Thread t = new Thread(r1);
    t.start();
	}
    
/**
 * showprogbarRestore, private
 */	
    private void showprogbarRestore() { progBarRestore.setIndeterminate(true); }

/**
 * showProgBarBackup, private
 */	    
    private void showProgBarBackup() { progBarBackup.setIndeterminate(true); }

/**
 * jbInit, private
 */
    private void jbInit() throws Exception {
		
		try {																						//	LookAndFeel	
			// Set before any component is created so they all use the system look and feel; on
			// failure the default stays and only the trace is printed.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e){
			e.printStackTrace();
		}

		this.getContentPane().setLayout(new BorderLayout());
										
//	Panels
		menuPanel = new JPanel();
		menuPanel.setLayout(new BorderLayout());
		menuPanel.setBorder(BorderFactory.createLineBorder(new Color (0,0,0)));
		// CardLayout shows the first card added, so the dialog opens on the info card "status1".
		statusPanel = new JPanel();
		statusPanel.setLayout(new CardLayout());
		statusPanel.setBorder(BorderFactory.createLineBorder(new Color (0,0,0)));
		status1Panel = new JPanel();
		status1Panel.setLayout(new BorderLayout());
		status2Panel = new JPanel();
		status2Panel.setLayout(new BorderLayout());
		status3Panel= new JPanel();
		status3Panel.setLayout(new BorderLayout());
		buttonsPanel = new JPanel();
		
// Buttons im Hauptmenu Panel
		backupButton = new JButton();
		// A new JButton has empty, not null, text, so the default label is always set; the public
		// setters can replace it later.
		if (backupButton.getText() != null)
			backupButton.setText("Backup");
			
		restoreButton = new JButton();
		if (restoreButton.getText() != null)
			restoreButton.setText("Restore");
		
		buttonsPanel.setLayout(new GridBagLayout());

		// gridwidth REMAINDER ends the row after each button, stacking Backup above Restore; fill
		// BOTH gives them equal width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(backupButton, gridBagConstraints);

		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		buttonsPanel.add(restoreButton, gridBagConstraints);

		ClassLoader classLoader = getClass().getClassLoader();
		iconFastLogo = new ImageIcon(classLoader.getResource("Images/FastLogo.gif"));	
		logoLabel = new JLabel(iconFastLogo);
		menuPanel.add(logoLabel, BorderLayout.NORTH);
		menuPanel.add(buttonsPanel, BorderLayout.CENTER);

// Beschreibung und Abbrechenbutton		
		infoLabel = new JLabel();
		if (infoLabel.getText() != null)
			infoLabel.setText("\n  Bitte wählen Sie in der linken Navigationsleiste aus");

		abbrechenButton = new JButton();
		if (abbrechenButton.getText() != null)
			abbrechenButton.setText("Abbrechen");

// Progressbar Panel
		progBarRestore = new JProgressBar();
		progBarPanelRestore = new JPanel(new FlowLayout(FlowLayout.CENTER));
		progBarPanelRestore.add(progBarRestore);
		// Both bars start hidden; only the worker threads show them.
		progBarRestore.setVisible(false);
		
		progBarBackup = new JProgressBar();
		progBarPanelBackup = new JPanel(new FlowLayout(FlowLayout.CENTER));
		progBarPanelBackup.add(progBarBackup);
		progBarBackup.setVisible(false); 
		
// Statuspanel 1 Beschreibung und Buttons
		JPanel schrittEins = new JPanel(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(0,5,22,1);

		schrittEins.add(infoLabel, gridBagConstraints2);
		buttonPanel.add(abbrechenButton);
		status1Panel.add(schrittEins, BorderLayout.WEST);
		status1Panel.add(buttonPanel, BorderLayout.SOUTH);
		
// Statuspanel 2 (BackupPanel)
		startbackupButton = new JButton();
		if (startbackupButton.getText() != null)								// Start Backup
			startbackupButton.setText("Start Backup");

		backupzurueckButton = new JButton();									// Zurück Button
		if (backupzurueckButton.getText() != null) 
			backupzurueckButton.setText("Zurück");
	
// Beschreibungstext im BackupPanel
		backupBeschreibung = new JPanel(new GridBagLayout());
		footer2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		backuptext = new JLabel();
		if (backuptext.getText() != null)
			backuptext.setText("\n  Bitte wählen Sie mithilfe der Schaltfläche den Speicherort\n  der Backupdatei");
		
		// Thirty columns set the preferred width; the field is not editable, so only the save
		// chooser fills it.
		backupname = new JTextField(30);
		openSaveDialog = new JButton("...");
		backupname.setEditable(false);

// Speicherort und  Dateiauswahlkomponente im BackupPanel
		GridBagConstraints g2 = new GridBagConstraints();
		// The description spans rows 0 and 1 in column 0; the path field and the chooser button
		// share row 2.
		g2.insets = new Insets(50, 0, 10, 5);
		g2.gridx = 0;
		g2.gridy = 0;
		g2.gridwidth = 1;
		g2.gridheight = 2;

		backupBeschreibung.add(backuptext, g2);
		
		// The constraints object is reused, so fill BOTH set here also applies to the chooser
		// button below.
		g2.fill = GridBagConstraints.BOTH;
		// The large bottom inset of 140 keeps the row near the top of the card above the progress
		// bar area.
		g2.insets = new Insets(5, 5, 140, 5);
		g2.gridx = 0;
		g2.gridy = 2;
		g2.gridwidth = 3;												//	drei Spalten breit
		g2.gridheight = 1;
		// Extra width is split 0.9 to 0.1 between field and button, e.g. 100 spare pixels give 90
		// to the field and 10 to the button.
		g2.weightx = 0.9;
		g2.weighty = 0.0;
		backupBeschreibung.add(backupname, g2);
		
		g2.insets = new Insets(5, 5, 140, 5);
		g2.gridx = 3;
		g2.gridy = 2;
		g2.gridwidth = 1;
		g2.gridheight = 1;
		g2.weightx = 0.1;
		g2.weighty = 0.0;
		backupBeschreibung.add(openSaveDialog, g2);

// Buttons im BackupPanel
		footer2.add(startbackupButton);
		footer2.add(backupzurueckButton);
		// Card layout: description and path at the top, progress bar in the centre, start and back
		// buttons at the bottom right.
		status2Panel.add(backupBeschreibung, BorderLayout.NORTH);
		status2Panel.add(progBarPanelBackup, BorderLayout.CENTER);
		status2Panel.add(footer2, BorderLayout.SOUTH);

// Statuspane 3 (RestorePanel)
		startrestoreButton = new JButton();
		if (startrestoreButton.getText() != null)								// Start Restore
			startrestoreButton.setText("Start Restore");

		restorezurueckButton = new JButton();									// Zurück Button
		if (restorezurueckButton.getText() != null) 
			restorezurueckButton.setText("Zurück");
		
// Beschreibungstext im RestorePanel
		restoreBeschreibung = new JPanel(new GridBagLayout());
		footer3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		restoretext = new JLabel();
		if (restoretext.getText() != null)
			restoretext.setText("\n  Bitte wählen Sie mithilfe der Schaltfläche die Backupdatei aus");
		
		restorename = new JTextField(30);
		openOpenDialog = new JButton("...");
		restorename.setEditable(false);
			
// Dateiauswahlkomponente im RestorePanel	
		GridBagConstraints g3 = new GridBagConstraints();
		g3.insets = new Insets(50, 0, 10, 5);
		g3.gridx = 0;
		g3.gridy = 0;
		g3.gridwidth = 1;
		g3.gridheight = 2;

		restoreBeschreibung.add(restoretext, g3);
		g3.fill = GridBagConstraints.BOTH;
		g3.insets = new Insets(5, 5, 140, 5);
		g3.gridx = 0;
		g3.gridy = 2;
		g3.gridwidth = 3;												//	drei Spalten breit
		g3.gridheight = 1;
		g3.weightx = 0.9;
		g3.weighty = 0.0;
		restoreBeschreibung.add(restorename, g3);
		
		g3.insets = new Insets(5, 5, 140, 5);
		g3.gridx = 3;
		g3.gridy = 2;
		g3.gridwidth = 1;
		g3.gridheight = 1;
		g3.weightx = 0.1;
		g3.weighty = 0.0;
		restoreBeschreibung.add(openOpenDialog, g3);
		
// Buttons im RestorePanel
		footer3.add(startrestoreButton);
		footer3.add(restorezurueckButton);
		status3Panel.add(restoreBeschreibung, BorderLayout.NORTH);
		status3Panel.add(progBarPanelRestore, BorderLayout.CENTER);
		status3Panel.add(footer3, BorderLayout.SOUTH);

// Panels der Statusflächen dem Statuspanel hinzufügen		
		statusPanel.add(status1Panel, "status1");						// Infofläche
		statusPanel.add(status2Panel, "status2");						// Backup
		statusPanel.add(status3Panel, "status3");						// Restore

//	ActionListener
		abbrechenButton.addActionListener(this);
		backupzurueckButton.addActionListener(this);
		restorezurueckButton.addActionListener(this);
		backupButton.addActionListener(this);
		restoreButton.addActionListener(this);
		startbackupButton.addActionListener(this);
		startrestoreButton.addActionListener(this);
		openSaveDialog.addActionListener(this);			// FileChooser Speicherort
		openOpenDialog.addActionListener(this);			// FileChooser Dateiauswahl

//	Frame
		this.getContentPane().add(menuPanel, BorderLayout.WEST);			// Menu Links (Hauptmenü)
		this.getContentPane().add(statusPanel, BorderLayout.CENTER);		// Mitte (Statuspanel)
		this.setResizable(true);
		// Closing the window disposes the dialog, the same as Abbrechen.
		this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		this.setSize(SIZEX, SIZEY);
		// Centres the dialog, e.g. on a 1920x1080 screen it goes to (960 - 300, 540 - 200) = (660,
		// 340).
		this.setLocation(((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (SIZEX / 2)),
				((Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (SIZEY / 2)));			// zentriert in der Mitte
		
//	Tooltips
		backupButton.setToolTipText("Backup durchführen");
		restoreButton.setToolTipText("Restore durchführen");
		abbrechenButton.setToolTipText("Beenden");
		openOpenDialog.setToolTipText("Backupdatei auswählen");
		openSaveDialog.setToolTipText("Speicherort auswählen");		
    }    
}
