/*
 * Creates, migrates and queries a SQLite database with four tables: locations, printers, cost
 * centers and credentials. The constructor opens one writable handle, and every method uses that
 * handle until close() closes it. Printer, cost center and credential rows point to a location by
 * storing its id in a location id column, and DeleteLocation removes those rows together with the
 * location. Query methods return cursors with the row id renamed to _id, and the caller must close
 * them.
 */
package zalvonor.uniflowrelease.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database provider class
 *
 */
public class DBConnector extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ufData";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; when this number is
	 * higher, onUpgrade runs and receives the old number.
	 */
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * Query methods rename each table's own id column to this, because CursorAdapter needs a
	 * column named _id.
	 */
	public static final String GENERIC_ID_COLUMN = "_id";
	
	public static final String LOCATIONS_TABLE_NAME = "locations_tbl";
	/**
	 * Printer, cost center and credential rows store this value in their location id column.
	 */
	public static final String LOCATIONS_ID_COLUMN = "idlocations_tbl";
	public static final String LOCATIONS_NAME_COLUMN = "name";
	public static final String LOCATIONS_URL_COLUMN = "url";
	public static final String LOCATIONS_STARTPRINTER_COLUMN = "startprinter";	
	public static final String LOCATIONS_ASSETNR_COLUMN = "assetnr";
	public static final String LOCATIONS_CARDNUMBER_COLUMN = "cardnumber";
	public static final String LOCATIONS_DEFAULTLOGIN_COLUMN = "defaultlogin";
	public static final String LOCATIONS_PRINTERSELECTION_COLUMN = "printerselection";
	public static final String LOCATIONS_COSTCENTERSELECTION_COLUMN = "costcenterselection";
	public static final String LOCATIONS_MAILCLIENT_COLUMN = "mailclient";
	public static final String LOCATIONS_TABCONFIG_COLUMN = "tabconfig";
	public static final String LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN = "submissionemail";
	public static final String LOCATIONS_MDMID_COLUMN = "mdm_id";
	
	public static final String PRINTERS_TABLE_NAME = "printers_tbl";
	public static final String PRINTERS_ID_COLUMN = "idprinters_tbl";
	public static final String PRINTERS_NAME_COLUMN = "name";
	public static final String PRINTERS_LOCATION_ID_COLUMN = "locationid";
	public static final String PRINTERS_UNIFLOW_ID_COLUMN = "uid";
	
	public static final String COSTCENTERS_TABLE_NAME = "costcenters_tbl";
	public static final String COSTCENTERS_ID_COLUMN = "idcostcenters_tbl";
	public static final String COSTCENTERS_NAME_COLUMN = "name";
	public static final String COSTCENTERS_DESCRIPTION_COLUMN = "desc";
	public static final String COSTCENTERS_LOCATION_ID_COLUMN = "locationid";
	public static final String COSTCENTERS_UNIFLOW_ID_COLUMN = "uid";
	public static final String COSTCENTERS_PATH_COLUMN = "path";
	
	public static final String CREDENTIALS_TABLE_NAME = "credentials_tbl";
	public static final String CREDENTIALS_ID_COULMN = "idcredentials_tbl";
	public static final String CREDENTIALS_USERNAME_COULMN = "username";
	public static final String CREDENTIALS_PASSWORD_COLUMN = "password";
	public static final String CREDENTIALS_LOCATION_ID_COLUMN = "location_id";
	public static final String CREDENTIALS_TYPE_COLUMN = "type";
	
	/**
	 * Stored in the type column; DeleteCredentialsForLocationIDAndType matches on it to remove one
	 * kind of credential.
	 */
	public static final int CREDENTIAL_TYPE_PIN = 512;
	public static final int CREDENTIAL_TYPE_USERNAMEPASSWORD = 592;
	
	/**
	 * Static, so every instance in the process sees it. onUpgrade sets it to the old version, and
	 * it stays 0 when the file was newly created or already current.
	 */
	private static int gUpgradedDatabaseVersion = 0;

	
	public enum TABCONFIG{IMAGESONLY, TEXTONLY, IMAGETEXT};
	
	/**
	 * The unique name and url pair with ON CONFLICT ABORT makes a second insert of the same pair
	 * throw SQLiteConstraintException. AddLocation catches that exception. Every NOT NULL column
	 * must be filled on insert.
	 */
	private static final String CREATE_LOCATIONS_TABLE_STATEMENT = 
			"CREATE  TABLE IF NOT EXISTS`locations_tbl` (" +
			"`idlocations_tbl` INTEGER PRIMARY KEY ASC, " +
			" `name` TEXT NOT NULL , " + 
			" `url` TEXT NOT NULL, " +
			"`startprinter` INTEGER NOT NULL," +
			"`defaultlogin` INTEGER NOT NULL," +
			"`printerselection` INTEGER NOT NULL," +
			"`costcenterselection` INTEGER NOT NULL," +
			"`assetnr` INTEGER, " +
			"`cardnumber` TEXT, " +
			"`mailclient` TEXT ," +
			"`tabconfig` INTEGER NOT NULL ," +
			"`submissionemail` TEXT ," +
			"`mdm_id` TEXT , " +			
			"UNIQUE (`name`, `url`) ON CONFLICT ABORT )";
	
	/**
	 * A uid is unique only within one location, so the same uid can appear under several
	 * locations.
	 */
	private static final String CREATE_PRINTERS_TABLE_STATEMENT = 
			"CREATE  TABLE IF NOT EXISTS `printers_tbl` (" +
			"`idprinters_tbl` INTEGER PRIMARY KEY ASC, " +
			" `name` TEXT NOT NULL, " +
			"'uid' TEXT NOT NULL , " +
			" `locationid` INTEGER NOT NULL," +
			"UNIQUE (`locationid`, `uid`) ON CONFLICT ABORT)";
	
	/**
	 * desc and path are NOT NULL, which is why AddCostCenter turns a null description into an
	 * empty string.
	 */
	private static final String CREATE_COSTCENTERS_TABLE_STATEMENT = 
			"CREATE  TABLE IF NOT EXISTS `costcenters_tbl` (" +
			"`idcostcenters_tbl` INTEGER PRIMARY KEY ASC, " +
			" `name` TEXT NOT NULL , " +
			" `desc` TEXT NOT NULL , " +
			" `locationid` INTEGER NOT NULL, " +
			"'uid' TEXT NOT NULL," + 
			"`path` TEXT NOT NULL, " +
			"UNIQUE (`locationid`, `uid`) ON CONFLICT ABORT)";

	/**
	 * No unique constraint here, so storing credentials twice for one location and type leaves two
	 * rows.
	 */
	private static final String CREATE_CREDENTIALS_TABLE_STATEMENT = 
			"CREATE  TABLE IF NOT EXISTS `credentials_tbl` (" +	
			"`idcredentials_tbl` INTEGER PRIMARY KEY ASC, " +
			"`username` TEXT NOT NULL, " +
			"`password` TEXT NOT NULL, " + 
			"`location_id` INTEGER NOT NULL," +
			"`type` INTEGER NOT NULL)";
	

	/**
	 * Used only by onUpgrade. A new install gets this column from the create statement.
	 */
	private static final String ALTER_LOCATIONS_TABLE_STATEMENT =
			"ALTER TABLE `locations_tbl` ADD `submissionemail` TEXT";
	
	private static final String ALTER_LOCATIONS_TABLE_STATEMENT_WITH_MDMID =
			"ALTER TABLE `locations_tbl` ADD `mdm_id` TEXT";
	
	/**
	 * Opened once in the constructor and shared by all methods.
	 */
	private SQLiteDatabase m_writableDB;
	private Context m_context;

	public DBConnector(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);	
        m_context = context;
        // getWritableDatabase runs onCreate or onUpgrade on first open, so
        // gUpgradedDatabaseVersion is already set when the constructor returns.
        m_writableDB = getWritableDatabase();
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when no database file exists, and builds all tables at the current version
		// with every column, so the ALTER statements are not needed.
		db.execSQL(CREATE_LOCATIONS_TABLE_STATEMENT);
		db.execSQL(CREATE_PRINTERS_TABLE_STATEMENT);
		db.execSQL(CREATE_COSTCENTERS_TABLE_STATEMENT);
		db.execSQL(CREATE_CREDENTIALS_TABLE_STATEMENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Each step tests oldVersion on its own. A version 1 database gets both columns, and a
		// version 2 database gets only mdm_id. The two columns are independent, so the order of
		// the steps does not matter.
		if (oldVersion < 3){
			db.execSQL(ALTER_LOCATIONS_TABLE_STATEMENT_WITH_MDMID);
		}
		
		// check upgrade to store local email print settings	
		if (oldVersion < 2){			
			db.execSQL(ALTER_LOCATIONS_TABLE_STATEMENT);
		}
		
		// For example, upgrading from version 2 leaves 2 here.
		gUpgradedDatabaseVersion = oldVersion;
	}
	 	
	public int upgradedDatabaseVersion(){
		return gUpgradedDatabaseVersion;
	}	
	
	
	public void AddLocation(String name, String url, String jobSubmissionEmail){
		// Passes 1 for defaultLogin, defaultPrinter, defaultCostCenter and startPrinter, 3 for
		// tabconfig, and empty strings for the mail client and the mdm id.
		AddLocation(name, url, 1, 1, 1, 1, 3, "", jobSubmissionEmail, "");
	}

	/**
	 * Parameter order differs from column order: defaultPrinter goes to printerselection and
	 * defaultCostCenter goes to costcenterselection. Card number and asset number are not set, so
	 * they stay null.
	 */
	public void AddLocation(String name, String url, int defaultLogin, int defaultPrinter, int defaultCostCenter, int startPrinter, int tabconfig, String mailClientClass, String jobSubmissionEmail, String mdmId){
		ContentValues values = new ContentValues();
		values.put(LOCATIONS_NAME_COLUMN, name);
		values.put(LOCATIONS_URL_COLUMN, url);
		values.put(LOCATIONS_PRINTERSELECTION_COLUMN, defaultPrinter);
		values.put(LOCATIONS_STARTPRINTER_COLUMN, startPrinter);
		values.put(LOCATIONS_COSTCENTERSELECTION_COLUMN, defaultCostCenter);
		values.put(LOCATIONS_DEFAULTLOGIN_COLUMN, defaultLogin);
		values.put(LOCATIONS_MAILCLIENT_COLUMN, mailClientClass);
		values.put(LOCATIONS_TABCONFIG_COLUMN, tabconfig);
		values.put(LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN, jobSubmissionEmail);
		values.put(LOCATIONS_MDMID_COLUMN, mdmId);
		
		try {
			// A duplicate name and url pair, or a null in a NOT NULL column, throws a constraint
			// exception that is caught. The call then adds nothing and gives the caller no signal,
			// and GetLocationID(url, name) finds the existing row.
			m_writableDB.insertOrThrow(LOCATIONS_TABLE_NAME, null, values);
		} catch (SQLiteConstraintException e) {}
	}
	
	public void DeleteCostCentersForLocationID(int locationID){
		m_writableDB.delete(COSTCENTERS_TABLE_NAME, COSTCENTERS_LOCATION_ID_COLUMN + "=" + locationID, null);
	}
	
	/**
	 * locationID must be a decimal integer string, because it is placed directly into the where
	 * clause and passed to Integer.parseInt for the three deletes of dependent rows.
	 */
	public void DeleteLocation(String locationID){
		m_writableDB.delete(LOCATIONS_TABLE_NAME, LOCATIONS_ID_COLUMN + "=" + locationID, null);
		DeleteCredentialsForLocationID(Integer.parseInt(locationID));
		DeletePrintersForLocationID(Integer.parseInt(locationID));
		DeleteCostCentersForLocationID(Integer.parseInt(locationID));
	}
	
	public Cursor GetLocations(){
		// Returns every location with no where clause and no ordering, so row order is whatever
		// SQLite returns.
		return m_writableDB.query(
							LOCATIONS_TABLE_NAME, 
							new String[]{LOCATIONS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, LOCATIONS_NAME_COLUMN, LOCATIONS_URL_COLUMN, LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN, LOCATIONS_MDMID_COLUMN}, 
		                    null, 
		                    null, 
		                    null, 
		                    null, 
		                    null);
	}
	
	/**
	 * Leaves mdm_id, card number and asset number as they are. Renaming to a name and url pair
	 * that another location already uses changes nothing, as AddLocation adds nothing then.
	 */
	public void UpdateLocation(String locationID, String name, String url, int defaultLogin, int defaultPrinter, int defaultCostCenter, int startPrinter, int tabconfig, String mailClientClass, String jobSubmissionEmail){
		
		ContentValues values = new ContentValues();
		values.put(LOCATIONS_NAME_COLUMN, name);
		values.put(LOCATIONS_URL_COLUMN, url);
		values.put(LOCATIONS_PRINTERSELECTION_COLUMN, defaultPrinter);
		values.put(LOCATIONS_STARTPRINTER_COLUMN, startPrinter);
		values.put(LOCATIONS_COSTCENTERSELECTION_COLUMN, defaultCostCenter);
		values.put(LOCATIONS_DEFAULTLOGIN_COLUMN, defaultLogin);
		values.put(LOCATIONS_MAILCLIENT_COLUMN, mailClientClass);
		values.put(LOCATIONS_TABCONFIG_COLUMN, tabconfig);
		values.put(LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN, jobSubmissionEmail);
		
		try {
			// Changing name and url to a pair that another row already uses throws a constraint
			// exception; it is caught and the row stays as it was.
			m_writableDB.update(LOCATIONS_TABLE_NAME, values, LOCATIONS_ID_COLUMN + "=" + locationID, null);		
		} catch (SQLiteConstraintException e) {}
	}
	
	public void UpdateLocationDefaultLogin(String locationID, int defaultLoginMethod){
		ContentValues values = new ContentValues();
		values.put(LOCATIONS_DEFAULTLOGIN_COLUMN, defaultLoginMethod);
		// Changes only the default login column and leaves the other settings as they are.
		m_writableDB.update(LOCATIONS_TABLE_NAME, values, LOCATIONS_ID_COLUMN + "=" + locationID, null);		
	}
	
	public Cursor GetLocation(String id) {
		// The id is the primary key, so the cursor holds at most one row.
		return m_writableDB.query(
				true, 
				LOCATIONS_TABLE_NAME, 
				new String[]{LOCATIONS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, LOCATIONS_NAME_COLUMN, LOCATIONS_URL_COLUMN, LOCATIONS_DEFAULTLOGIN_COLUMN, LOCATIONS_PRINTERSELECTION_COLUMN, LOCATIONS_STARTPRINTER_COLUMN, LOCATIONS_TABCONFIG_COLUMN, LOCATIONS_MAILCLIENT_COLUMN, LOCATIONS_COSTCENTERSELECTION_COLUMN, LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN, LOCATIONS_MDMID_COLUMN}, 
				LOCATIONS_ID_COLUMN + "=" + id, 
				null, 
				null,
				null, 
				null, 
				null);
	}

	public Cursor GetLocationWithMdmId(String mdmId) {
		return m_writableDB.query(
				true, 
				LOCATIONS_TABLE_NAME, 
				new String[]{LOCATIONS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, LOCATIONS_NAME_COLUMN, LOCATIONS_URL_COLUMN, LOCATIONS_DEFAULTLOGIN_COLUMN, LOCATIONS_PRINTERSELECTION_COLUMN, LOCATIONS_STARTPRINTER_COLUMN, LOCATIONS_TABCONFIG_COLUMN, LOCATIONS_MAILCLIENT_COLUMN, LOCATIONS_COSTCENTERSELECTION_COLUMN, LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN, LOCATIONS_MDMID_COLUMN}, 
				LOCATIONS_MDMID_COLUMN + "=?", 
				new String[]{String.valueOf(mdmId)}, 
				null,
				null, 
				null, 
				null);
	}


	public Cursor GetPrintersForLocation(int locationID){
		return m_writableDB.query(PRINTERS_TABLE_NAME,
				                  new String[]{PRINTERS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, PRINTERS_NAME_COLUMN, PRINTERS_UNIFLOW_ID_COLUMN},
				                  PRINTERS_LOCATION_ID_COLUMN+"='"+Integer.toString(locationID)+"'",
				                  null,
				                  null,
				                  null,
				                  null);
	}
	
	public void AddPrinter(String uniflowID, String name, int locationID){
		ContentValues values = new ContentValues();
		values.put(PRINTERS_NAME_COLUMN, name);
		values.put(PRINTERS_UNIFLOW_ID_COLUMN, uniflowID);
		values.put(PRINTERS_LOCATION_ID_COLUMN, locationID);		
		try {
			// Adding a uid that already exists for this location is ignored, and the existing row
			// keeps its old name.
			m_writableDB.insertOrThrow(PRINTERS_TABLE_NAME, null, values); 
		}
		catch (SQLiteConstraintException e){}
	}
	
	public Cursor GetPrinterWithUniFLOWID(String uniFLOWID) {
		return m_writableDB.query(
				true, 
				PRINTERS_TABLE_NAME, 
				new String[]{PRINTERS_ID_COLUMN + " as " + GENERIC_ID_COLUMN,PRINTERS_NAME_COLUMN,PRINTERS_UNIFLOW_ID_COLUMN},
				PRINTERS_UNIFLOW_ID_COLUMN + "=?", 
				new String[]{String.valueOf(uniFLOWID)},
                null, 
                null,
                null, 
                null);
	}
	
	public String FindPrinterUniFLOWIDByName(String name, int locationID){
		Cursor c = m_writableDB.query(
				true, 
				PRINTERS_TABLE_NAME, 
				new String[]{PRINTERS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, PRINTERS_NAME_COLUMN, PRINTERS_UNIFLOW_ID_COLUMN},
                PRINTERS_NAME_COLUMN + "=? AND " + PRINTERS_LOCATION_ID_COLUMN + "='" + locationID + "'", 
                new String[]{String.valueOf(name)}, 
                null, 
                null, 
                null, 
                null);
		
		try {
			// When no printer matches, moveToFirst returns false and getString throws. The finally
			// still closes the cursor. When several printers share the name, the first row
			// returned wins.
			c.moveToFirst();
			return c.getString(c.getColumnIndex(PRINTERS_UNIFLOW_ID_COLUMN));
		} finally {
			c.close();
		}
	}
	
	public boolean IsPrinterUFIDExists(String printerUFID, int locationID){		
		Cursor c = m_writableDB.query(
				true, 
				PRINTERS_TABLE_NAME, 
				new String[]{PRINTERS_ID_COLUMN + " as " + GENERIC_ID_COLUMN}, 
                PRINTERS_UNIFLOW_ID_COLUMN + "=? AND " + PRINTERS_LOCATION_ID_COLUMN + "='" + locationID + "'", 
                new String[]{String.valueOf(printerUFID)}, 
                null, 
                null, 
                null, 
                null);
		// The cursor is closed before the result is returned, so the caller owns nothing.
		boolean bExists = (c.getCount()>0);
		c.close();
		return bExists;
	}
	
	@Override
	public void close(){
		// Closes the shared handle. No method reopens it, so the instance cannot be used after
		// this.
		m_writableDB.close();
	}

	public Cursor GetCostCentersForLocation(int id) {
		return m_writableDB.query(
				true, 
				COSTCENTERS_TABLE_NAME, 
				new String[]{COSTCENTERS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, COSTCENTERS_NAME_COLUMN, COSTCENTERS_DESCRIPTION_COLUMN, COSTCENTERS_UNIFLOW_ID_COLUMN, COSTCENTERS_PATH_COLUMN}, 
				COSTCENTERS_LOCATION_ID_COLUMN + "=" + id, 
				null, 
				null,
				null, 
				null, 
				null);
	}

	public void AddCostCenter(String name, String desc, String uniflowID, int locationID, String path) { 
		String Description;
		// A null description becomes an empty string because desc is NOT NULL. A null name,
		// uniflowID or path still fails the insert, and the catch below hides that failure.
		if (desc == null){
			Description = "";
		}else{
			Description = desc;
		}
		ContentValues values = new ContentValues();
		values.put(COSTCENTERS_NAME_COLUMN, name);
		values.put(COSTCENTERS_DESCRIPTION_COLUMN, Description);
		values.put(COSTCENTERS_LOCATION_ID_COLUMN, locationID);
		values.put(COSTCENTERS_UNIFLOW_ID_COLUMN, uniflowID);
		values.put(COSTCENTERS_PATH_COLUMN, path);
		
		try {
			m_writableDB.insertOrThrow(COSTCENTERS_TABLE_NAME, null, values);
		} catch (SQLiteConstraintException e){			
		}
	}

	/**
	 * Empty strings are stored as empty rather than encrypted, so they read back empty. insert
	 * returns -1 instead of throwing when the row cannot be stored. If encryption was asked for
	 * and fails, nothing is stored, since readers decrypt every value.
	 */
	public void StoreCredentials(String username, String password, int locationID, int credentialType, boolean bDoEncryptUserPass) {
		// The values start as given and are replaced only if encryption is requested, so with the
		// flag false they are stored as plain text.
		String strEncryptedUsername = username;
		String strEncryptedPassword = password;
		
		if (bDoEncryptUserPass){
			try{				
				// A null username or password throws here. The catch treats that like any failed
				// encryption and stores nothing.
				if (strEncryptedUsername.length() > 0){
					strEncryptedUsername = CryptoHelper.getInstance(m_context).encrypt(username);
				}
				if (strEncryptedPassword.length() > 0){
					strEncryptedPassword = CryptoHelper.getInstance(m_context).encrypt(password);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		
		ContentValues values = new ContentValues();
		values.put(CREDENTIALS_USERNAME_COULMN, strEncryptedUsername);
		values.put(CREDENTIALS_PASSWORD_COLUMN, strEncryptedPassword);
		values.put(CREDENTIALS_LOCATION_ID_COLUMN, locationID);
		values.put(CREDENTIALS_TYPE_COLUMN, credentialType);
		m_writableDB.insert(CREDENTIALS_TABLE_NAME, null, values);
	}

	/**
	 * The caller must pass values that are already encrypted. Every credential row of the location
	 * is overwritten, whatever its type, and the type stays unchanged.
	 */
	public void UpdateEncryptedCredentialsForLocationID(String strEncryptedUsername, String strEncryptedPassword, int locationID) {
		ContentValues values = new ContentValues();
		values.put(CREDENTIALS_USERNAME_COULMN, strEncryptedUsername);
		values.put(CREDENTIALS_PASSWORD_COLUMN, strEncryptedPassword);
		m_writableDB.update(CREDENTIALS_TABLE_NAME, values, CREDENTIALS_LOCATION_ID_COLUMN + "=" + locationID, null);		
	}
	
	public Cursor GetEncryptedCredentialsForLocationID(int id) {
		// Returns the stored strings unchanged and leaves decryption to the caller. Rows of every
		// type are included.
		return m_writableDB.query(
				true, 
				CREDENTIALS_TABLE_NAME, 
				new String[]{CREDENTIALS_ID_COULMN + " as " + GENERIC_ID_COLUMN, CREDENTIALS_USERNAME_COULMN, CREDENTIALS_PASSWORD_COLUMN, CREDENTIALS_TYPE_COLUMN},
				CREDENTIALS_LOCATION_ID_COLUMN + "=" + id, 
				null,
				null,
				null,
                null, 
                null);
	}

	public void DeletePrintersForLocationID(int id) {
		m_writableDB.delete(PRINTERS_TABLE_NAME, PRINTERS_LOCATION_ID_COLUMN + "=" + id, null);		
	}

	public void DeleteCredentialsForLocationID(int id) {
		m_writableDB.delete(CREDENTIALS_TABLE_NAME, CREDENTIALS_LOCATION_ID_COLUMN + "=" + id, null);
	}

	public void DeleteCredentialsForLocationIDAndType(int id, int type) {
		// Removes only rows of one type for the location, for example only the CREDENTIAL_TYPE_PIN
		// rows, and keeps the others.
		m_writableDB.delete(CREDENTIALS_TABLE_NAME, CREDENTIALS_LOCATION_ID_COLUMN + "=" + id + " and " + CREDENTIALS_TYPE_COLUMN + "=" + type, null);
	}

	public String GetCardNumberForLocationID(int locationID) {
		// Stays null when no location has this id, and also when the card number was never stored,
		// since AddLocation does not set it.
		String strCardNumber = null;
		Cursor c = m_writableDB.query(
				true, 
				LOCATIONS_TABLE_NAME, 
				new String[]{LOCATIONS_ID_COLUMN + " as " + GENERIC_ID_COLUMN, LOCATIONS_CARDNUMBER_COLUMN}, 
                LOCATIONS_ID_COLUMN + "='" + locationID + "'", 
                null, 
                null, 
                null, 
                null, 
                null);
		
		if (c.getCount() > 0){
			c.moveToFirst();
			strCardNumber = c.getString(c.getColumnIndex(LOCATIONS_CARDNUMBER_COLUMN));
		}
		c.close();
		
		return strCardNumber;
	}

	
	public void PutCardNumberForLocationID(int locationID, String strCardNumber) {
		ContentValues values = new ContentValues();
		values.put(LOCATIONS_CARDNUMBER_COLUMN, strCardNumber);
		// Changes only the card number. An id with no row updates nothing and raises no error.
		m_writableDB.update(LOCATIONS_TABLE_NAME, values, LOCATIONS_ID_COLUMN + "=" + locationID, null);		
	}

	/**
	 * The parameters come as url then name, but the bound array is name then url to match the
	 * order in the where clause. The unique pair means at most one row matches.
	 */
	public Integer GetLocationID(String url, String name) {
		Integer locationID = null;
		Cursor c = m_writableDB.query(
				true, 
				LOCATIONS_TABLE_NAME, 
				new String[]{LOCATIONS_ID_COLUMN + " as " + GENERIC_ID_COLUMN}, 
				LOCATIONS_NAME_COLUMN + "=? AND " + LOCATIONS_URL_COLUMN + "=? ", 
                new String[]{name, url}, 
                null, 
                null, 
                null, 
                null);
		if (c.getCount() > 0){
			c.moveToFirst();
			// Returned as an Integer object so that null can mean no matching location.
			locationID = c.getInt(c.getColumnIndex(GENERIC_ID_COLUMN));
		}
		c.close();
		
		return locationID;
	}
	
	
	public String GetLocationID(String mdmId) {
		String locationID = null;
		Cursor locationCursor = null;
		try{
			// Uses GetLocationWithMdmId, so a null mdmId looks for the text "null".
			locationCursor = GetLocationWithMdmId(mdmId);
			if (locationCursor != null){
				if (locationCursor.getCount() > 0){
					locationCursor.moveToFirst();
					locationID = locationCursor.getString(locationCursor.getColumnIndex(GENERIC_ID_COLUMN));
				}
				locationCursor.close();
				// Set to null after the normal close so the finally block closes the cursor only
				// when an exception skipped that close.
				locationCursor = null;
			}
		}finally{
			if (locationCursor != null)
				locationCursor.close(); 
		}
		return locationID;
	}
	
}
