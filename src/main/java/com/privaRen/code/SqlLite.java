/*
 * Stores lists of item names in a SQLite database file named Backup, one table per list. The file
 * sits in a per-user application folder: APPDATA on Windows, Library/Application Support under the
 * home folder elsewhere. getConnection builds that path and creates the folder if needed. Most
 * helpers open their own connection through it and close it before returning, while methods that
 * take a Connection work on the caller's one. Tables made by
 * createTableForSharepointFilesUpdateted hold an ItemName text column and an auto-increment ItemId
 * key. Some read results go into shared static collections, which are cleared and refilled on each
 * call.
 */
package com.privaRen.code;

import email.activation.All_Data;
import email.code.SavingFormats;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public interface SqlLite {
	
	/**
	 * Interface fields are implicitly public, static and final, so this one set instance is shared
	 * by every caller of getInsertedAllData, which clears and refills it.
	 */
	static HashSet<String> set = new HashSet<String>();
	
	/**
	 * Builds the same folder path as getConnection, creating the folder if it is missing, and
	 * reports whether the Backup database file is already there; it opens no connection.
	 */
	public static boolean DbFileIsExist() throws SQLException
	{
		File databseDirectory = null;
		
		if (System.getProperty("os.name").toLowerCase().contains("windows")) 
		{
			databseDirectory = new File(System.getenv("APPDATA") + File.separator + All_Data.messageboxtitle);
		} else 
		{
			databseDirectory = new File(System.getProperty("user.home") + File.separator + "Library" + File.separator + "Application Support" + File.separator + All_Data.messageboxtitle);
		}
		
		if (!databseDirectory.exists()) 
		{
			databseDirectory.mkdirs();
		}
		
		File dbPath = new File(databseDirectory.getAbsoluteFile() + File.separator + "Backup");
		return dbPath.exists();
		
	}
	
	/**
	 * SQLite creates the Backup file on first connect if it is absent, so the folder has to exist
	 * beforehand, which is why mkdirs runs before the connection is opened.
	 */
	public static Connection getConnection() throws SQLException 
	{

		File databseDirectory = null;
		if (System.getProperty("os.name").toLowerCase().contains("windows")) 
		{
			databseDirectory = new File(System.getenv("APPDATA") + File.separator + All_Data.messageboxtitle);
		} else 
		{
			databseDirectory = new File(System.getProperty("user.home") + File.separator + "Library" + File.separator + "Application Support" + File.separator + All_Data.messageboxtitle);
		}
		
		if (!databseDirectory.exists()) 
		{
			databseDirectory.mkdirs();
		}
		
		File dbPath = new File(databseDirectory.getAbsoluteFile() + File.separator + "Backup");
		String url = "jdbc:sqlite:" + databseDirectory.getAbsoluteFile() + File.separator + "Backup";
		
		Connection con = DriverManager.getConnection(url);

		return con;
	}

	/**
	 * Counts sqlite_master rows of type table with the given name. The finally block closes the
	 * passed connection, so the caller cannot reuse it afterwards.
	 */
	static boolean doesTableExist(String tableName,Connection con) throws SQLException 
	{
		
		boolean isdataExist = false;
		String query = "SELECT COUNT(*) as count FROM sqlite_master WHERE type='table' AND name=?;";
		
		try(PreparedStatement stmt = con.prepareStatement(query);)
		{
			stmt.setString(1, tableName);
			ResultSet rs = stmt.executeQuery();
			isdataExist = rs.getInt("count") > 0;
			
		}catch (Exception e)
		{
			throw e;
		}finally
		{
			con.close();
		}
		
		return isdataExist;
	}

	/**
	 * Opens and closes its own connection. The name goes straight into the SQL text, so it must
	 * already be a valid identifier.
	 */
	static void deleteAllRows(String tableName) throws SQLException {
		Connection con = getConnection();
		try (Statement stmt = con.createStatement()) 
		{
			String query = "DELETE FROM " + tableName;
			stmt.executeUpdate(query); // This deletes all rows from the table
		}
		con.close();
	}

	/**
	 * Rejects names that fail isValidTableName before building any SQL. IF NOT EXISTS makes
	 * repeated calls harmless, which lets callers run this before each read or insert. The
	 * connection stays open for the caller.
	 */
	static void createTableForSharepointFilesUpdateted(String NameOfTable,Connection con) throws SQLException 
	{
		
		if (!isValidTableName(NameOfTable)) 
		{
			throw new IllegalArgumentException("Invalid table name: " + NameOfTable);
		}
		
		String query = "CREATE TABLE IF NOT EXISTS " + NameOfTable + " (" +
				"ItemName VARCHAR(2000), " +
				"ItemId INTEGER PRIMARY KEY AUTOINCREMENT" +
				");";

		try (Statement stmt = con.createStatement()) 
		{
			stmt.execute(query);
		} catch (Exception e) 
		    {
			    throw e;
		    }
		
	}
	
	static boolean isValidTableName(String tableName) {
		// Allows a letter or underscore followed by letters, digits or underscores: my_table1
		// passes, 1table and my-table fail, and null returns false rather than throwing.
		return tableName != null && tableName.matches("^[a-zA-Z_][a-zA-Z0-9_]*$");
	}

	
	
	/**
	 * Ensures the table exists, then looks up an exact match through getfindSiteData, which uses a
	 * second connection. It then updates or inserts on the first connection, and each branch
	 * closes that connection after its statement.
	 */
	static void insertSiteData(String NameOfTable,String ItemName) throws SQLException 
	{
		
		String getExistingDestination;
		Connection con = null;
		  
		try
		{
			con = getConnection();
		    createTableForSharepointFilesUpdateted(NameOfTable,con);
		    getExistingDestination = null;
		}catch (SQLException e) 
		{
			throw e;
		}
		
		try
		{
			getExistingDestination = getfindSiteData(ItemName,NameOfTable);
		}catch (Exception e)
		{
			throw e;
		}
		
		// Any failure below (including a missing existing entry) falls back to a plain insert
		try
		{
			// When no match exists, getExistingDestination is null and contains throws
			// NullPointerException, which lands in the outer catch. For example, with report.pdf
			// stored and ItemName report.pdf, the lookup finds it and the UPDATE branch runs.
			if(ItemName.contains(getExistingDestination))
			{
				  String insertQuery = "UPDATE '"+ NameOfTable +"' SET ItemName = ? WHERE ItemName = ?;";
					
					try(PreparedStatement statement = con.prepareStatement(insertQuery);)
					{
					    statement.setString(1, ItemName);
					    statement.setString(2, ItemName);
					    statement.executeUpdate();
					    statement.close();
					    con.close();
					}catch (SQLException e)
					{
						throw e;
					}

			}else
			{
		
				 String insertQuery = "INSERT INTO " + NameOfTable + " (ItemName) VALUES (?);";
				 
				 try(PreparedStatement statement = con.prepareStatement(insertQuery);)
					{
					    statement.setString(1, ItemName);
					    statement.executeUpdate();
					    statement.close();
					    con.close();
					    System.out.println("Record inserted successfully.");
					}catch (SQLException e)
					{
						throw e;
					}
					
			    	
				}
			
		}catch (Exception e)
		{
			String insertQuery = "INSERT INTO " + NameOfTable + " (ItemName) VALUES (?);";
			    	
					try(PreparedStatement statement = con.prepareStatement(insertQuery);)
					{
					    statement.setString(1, ItemName);
					    statement.executeUpdate();
					    statement.close();
					    con.close();
					    System.out.println("Record inserted successfully.");
					}catch (Exception e1)
					{
						throw e1;
					}
					
			    	
		}
			
		
		
	}
	
    /**
     * Returns the stored ItemName equal to key, or null when no row matches; the connection and
     * statement close through try-with-resources.
     */
    static String getfindSiteData(String key,String tableName) throws SQLException 
    {
    	String insertedMessage = null;
        String sqlQuery = "SELECT ItemName FROM " +tableName+ " WHERE ItemName = ?;";
    	try(Connection con = getConnection();
            PreparedStatement pstmt = con.prepareStatement(sqlQuery))
        {
            pstmt.setString(1, key);
            try(ResultSet resultSet = pstmt.executeQuery())
            {
    	    	if(resultSet.next())
    	    	{
    	    		insertedMessage = resultSet.getString(1);
    	    	}
        
            }catch (Exception e)
            {
            	throw e;
            }
         }	
        return insertedMessage;
    }
    
	/**
	 * Plain membership test, for example on the set returned by getInsertedAllData; it touches no
	 * database.
	 */
	static boolean findEachPathIfExist(String key,HashSet<String> setMessageId) {
		
		boolean isFind = setMessageId.contains(key);
		
		return isFind;
	}
	
    /**
     * Same exact-match lookup as getfindSiteData, but with a backtick-quoted table name; returns
     * null when nothing matches.
     */
    static String getInsertedData(String key,String tableName) throws SQLException 
    {
    	
        Connection con = getConnection();
        PreparedStatement stmt = null;

    	String insertedMessage = null;
        String sqlQuery = "SELECT ItemName FROM `"+tableName+"` WHERE ItemName = ?;";
    	 stmt = con.prepareStatement(sqlQuery);
    	 stmt.setString(1, key);
    	 ResultSet resultSet = stmt.executeQuery();
    	
    	if(resultSet.next())
    	{
    		insertedMessage = resultSet.getString(1);
    	}
    	
    	stmt.close();
    	con.close();
    	resultSet.close();
    	
        return insertedMessage;
    }
    
    /**
     * Returns the ItemName of the one row LIMIT 1 yields, wrapped as a File, or null for an empty
     * table. The File is only a path and is not checked on disk.
     */
    static File getInsertedDat(String tableName) throws SQLException 
    {
    	
        Connection con = getConnection();
        Statement stmt = null;

    	String insertedMessage = null;
        String sqlQuery = "SELECT ItemName FROM `"+tableName+"` LIMIT 1;";
    	stmt = con.createStatement();
    	ResultSet resultSet = stmt.executeQuery(sqlQuery);
    	
    	if(resultSet.next())
			{
				insertedMessage = resultSet.getString(1);
			}
    	
    	File f = insertedMessage == null ? null : new File(insertedMessage);
    	
    	resultSet.close();
    	stmt.close();
    	con.close();
    	
        return f;
    }
    
    /**
     * Returns the shared static set itself, so a later call clears and replaces contents that
     * earlier callers still hold; duplicate names collapse into one entry.
     */
    static HashSet<String> getInsertedAllData(String tableName) throws SQLException 
    {
        Connection con = getConnection();
        Statement stmt = null;

    	String insertedMessage = null;
        String sqlQuery = "SELECT ItemName FROM `"+tableName+"`;";
    	stmt = con.createStatement();
    	ResultSet resultSet = stmt.executeQuery(sqlQuery);
    	
    	if(set.size() > 0)
    	{
    		set.clear();
    	}
    	
    	while(resultSet.next())
			{
				insertedMessage = resultSet.getString("ItemName");
				set.add(insertedMessage);
			}
    	
    	resultSet.close();
    	stmt.close();
    	con.close();
    	
        return set;
    }
	
	/**
	 * Reads a sample table, creating it empty if it is absent; the returned set is discarded.
	 */
	public static void main(String[] args) {
		try {
			fetchAllMessagses("CUsersSampleDocumentstest_1__nsfFoldersabcdefghijklmnopqrstyvwxy");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears the shared SavingFormats.listSet and creates the table if needed, so a new table
	 * yields an empty result rather than an error. It then adds each ItemName in the order rows
	 * are read and returns that shared set.
	 */
	static LinkedHashSet<String> fetchAllMessagses(String tableName) throws SQLException 
    {
		if(SavingFormats.listSet.size()>0)
		{
			SavingFormats.listSet.clear();
		}
		
    	String query = "SELECT * FROM '"+ tableName +"';";
    	Connection con = getConnection();
    	createTableForSharepointFilesUpdateted(tableName, con);
    	
        try( Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query); )
		{
        	while (rs.next())
				{
					String item = rs.getString("ItemName");
					SavingFormats.listSet.add(item);
				}
        	
        	rs.close();
        	stmt.close();
        	con.close();
			
		} 
        
		return SavingFormats.listSet;
	}
	
	/**
	 * Updates the row whose rowid the LIMIT 1 subquery picks, on the caller's connection, which
	 * stays open. The name is changed before storing: dots, at signs and colons become underscores
	 * and spaces are removed, so a.b@c: d becomes a_b_c_d.
	 */
	static void updateSiteData(String NameOfTable,String ItemName,String ItemId,Connection con) throws SQLException 
	{
		
		String query = "UPDATE " + NameOfTable + " SET " +
                "ItemName = ?," +
                "ItemId = ? " +
                "WHERE rowid = (SELECT rowid FROM "+ NameOfTable +" LIMIT "+ 1 +" );";
		
		
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, ItemName.replace(".","_").replace("@","_").replace(":", "_").replace(" ", ""));
		stmt.setString(2, ItemId);
		stmt.executeUpdate();
		
		if (stmt != null) {
			stmt.close();
		}
		
	}
	
	/**
	 * Returns true if the table has at least one row. Any Exception or Error, such as a missing
	 * table, gives false instead of propagating.
	 */
	static boolean checkTableContainsAnyDataOrNot(String NameOfTable, String ItemId,Connection con) throws SQLException
	{
		String query = "SELECT ItemId FROM "+NameOfTable+" LIMIT 1;";
		
		try(Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(query);)
		{
			if(rs.next())
			{
				return true;
			}else
			{
				return false;
			}

		}catch(Exception | Error e)
		{
			return false;
		}
	}

	/**
	 * Returns the largest ItemId as a string, or null for an empty table; the connection belongs
	 * to the caller.
	 */
	static String findSiteRootFolder(String NameOfTable,Connection con) throws SQLException
	{
		
		String rootFolderId = null;
		Statement stmt = con.createStatement();
		String fetchQuery = "SELECT ItemId FROM " + NameOfTable + " ORDER BY ItemId DESC LIMIT "+1 +" ;";
		ResultSet rs = stmt.executeQuery(fetchQuery);
		
		if (rs.next()) 
		{
			rootFolderId = rs.getString("ItemId");
		}
		
		return rootFolderId;
		
	}

	/**
	 * Matches on a column named Id and returns true at the first matching row. It opens its own
	 * connection and closes it in finally whether or not a row is found.
	 */
	static boolean findDriveDataUpdated(String NameOfTable,String id) throws SQLException
	{

		Connection con = getConnection();
		String fetchQuery = "SELECT * FROM " + NameOfTable + " WHERE Id = ? ;";
		
		try(PreparedStatement statement = con.prepareStatement(fetchQuery);)
		{
			statement.setString(1, id);
			
			try(ResultSet rs = statement.executeQuery();)
			{
				if (rs.next()) {
			        return true;
			    }
			}catch (Exception e) 
			{
			  throw e;
			}
				
		}catch(Exception e)
		{
		   throw e;
		}finally
		{
			con.close();
		}
		
		return false;
	}

	/**
	 * Collects the second column of every row by index; in tables built by
	 * createTableForSharepointFilesUpdateted that column is ItemId. Exceptions are rethrown
	 * unchanged.
	 */
	public static List<String> fetchAllTableInList(String NameOfTable, Connection con) throws SQLException {
		try 
		{
			String fetchQuery = "SELECT * FROM " + NameOfTable + ";";
			Statement stmt = con.createStatement();
			ResultSet result = stmt.executeQuery(fetchQuery);

			List<String> inputDriveItemIDList = new ArrayList<>();
			while (result.next()) 
			{
				inputDriveItemIDList.add(result.getString(2));
			}
			
			return inputDriveItemIDList;
		} catch (Exception e) 
		{
			throw e;
		}
		
	}
	
}
