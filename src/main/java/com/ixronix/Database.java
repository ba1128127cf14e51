package com.ixronix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A wrapper for the jdbc connection to the database. Invoke doQuery to perform a
 * simple query on the database. Use getConnection to get a handle on a
 * SQL PreparedStatement.
 *
 */
public class Database {

 /** The database driver to load. */
  public static String driver = "com.mckoi.JDBCDriver";
 /** The url of the database. In this case, a local database configured
     by 'database.conf' */
  public static String url = "jdbc:mckoi:local://database.conf";
  private static String username = "dbuser";
  private static String password = "DB_PASSWORD";

  /**
   * The connection and isLoaded are static, so all Database objects share one connection.
   */
  private static Connection theConnection = null;
	public static boolean isLoaded = false;
  static public String errorMessage = "Not initialized";

 /**
     * Constructor that sets the connection parameters and connects.
 */
  public Database (
          String aDriver,
          String anURL,
          String aUserName,
          String aPassword
  ) {
    // The settings are stored in the shared statics before reconnecting, so they apply to every
    // instance.
    driver = aDriver;
    url = anURL;
    username = aUserName;
    password = aPassword;
    if (isLoaded) shutdown();
	  setup();
  }

  /**
   * Reuses the shared connection when one is open. Otherwise it connects with the current static
   * settings.
   */
  public Database() {
    if (isLoaded)
      return;
		setup();
  }

  void setup() {
    try {
    /**
     * Load the database driver and instantiate the driver.
     */

      Class.forName(driver).newInstance();
  /**
     * Make a connection to the database with the configured
     * username and password.
  */
      theConnection = DriverManager.getConnection(url, username, password);
      isLoaded = true;
    } catch (Exception e){
      errorMessage = e.getMessage();
      theConnection = null;
    }
  }

 /**
     * Returns the database connection so that some interaction
     * can happen to the database. For example...
     * <PRE>
     * Statement s = connection.createStatement();
     * ResultSet r = s.executeQuery("SELECT * FROM blah");
     * </PRE>
 */
  public Connection getConnection() {
	// Returns null until setup has succeeded.
	if (isLoaded)
    return theConnection;
	else
    return null;
  }

  public boolean doCommand(String Q) {
    if (theConnection == null)
      return false;
    try {
      Statement S = theConnection.createStatement();
	  S.execute(Q);
      S.close();
	    return true;
    } catch (SQLException sE) {
      errorMessage = sE.toString();
      return false;
    }
  }

  public ResultSet doQuery(String Q) {
    if (theConnection == null)
      return null;
  	try {
      Statement S = theConnection.createStatement();
      // The Statement stays open, because closing it would also close the returned ResultSet.
      ResultSet R = S.executeQuery(Q);
      return R;
    } catch (SQLException sE) {
	    errorMessage = sE.toString();
	    System.err.println(errorMessage);
      return null;
    }
  }

 /**
     * Closes the database connection.
     */
  public void shutdown() {
    System.out.println("Shutting down database");
    // If there is no connection, the call on null falls into the catch and only a message is
    // printed.
    try {
      theConnection.close();
      isLoaded = false;
    } catch (Exception e) {
	System.err.println("Unable to shut down the database because: "+ e.getMessage());
    }
  }

  /**
   * Doubles each single quote for use inside a single-quoted SQL literal. For example, it's
   * becomes it''s. Input without quotes comes back as the same string.
   */
  static public String SQLSafe(String s) {
    if (s.indexOf("'") >= 0){
      StringBuffer newS = new StringBuffer();
      for (int x=0; x<s.length(); x++) {
        char c = s.charAt(x);
        if (c == '\'')
          newS.append("''");
        else
          newS.append(c);
      }
      return newS.toString();
    }
    else
      return s;
  }


}
