/*
 * SQLite helper for the BATTERYDB database and its VARIABLE_DATA table of VARIABLE and VARVALUE
 * pairs. executeQuery and getVariableValue each open a writable database into the sqliteDatabase
 * field, run their SQL and close the helper in a finally block, so the field is not usable between
 * calls. readSQlFile and getSQLQueries use the field as it stands, so a connection must already be
 * open. onCreate creates no tables. Errors are logged and not thrown, except for openConnection
 * failures in getVariableValue.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import constants.EVariable;

import java.io.InputStream;

public class DAO extends SQLiteOpenHelper{

    public static final String CLASS = DAO.class.getSimpleName();

    public static final int DB_VERSION = 1;

    public static final String DB_NAME = "BATTERYDB";

    public static final String TABLE_VARIABLE_DATA = "VARIABLE_DATA";

    public void openConnection()throws SQLException{

        this.sqliteDatabase = this.getWritableDatabase();
    }

    public DAO(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
    }


    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    	
    	
    }

    /**
     * Reads the stream one byte at a time and casts each byte to a char, so only single-byte text
     * comes through intact. Because getSQLQueries runs in finally, whatever was read before an
     * error is still executed.
     */
    public void readSQlFile(InputStream is){
        String query = "";

        try{

            while(true){

                int nextByte = is.read();

                if(nextByte == -1){

                    break;
                }else{

                    query += (char)nextByte;

                }
            }
        } catch (Exception e) {

            Log.e(CLASS, "Exception while reading SQL file, Reason: " + e.getMessage());
        } finally {
            getSQLQueries(query);
        }
    }

    /**
     * Returns true only when execSQL completed; the helper is closed whether or not the statement
     * succeeded.
     */
    public boolean executeQuery(String query){
        boolean flag = false;
        try{

            openConnection();
            Log.d(CLASS, "query: " + query);
            sqliteDatabase.execSQL(query);
            flag = true;
            Log.d(CLASS, "query executed: " + query);
        }catch (Exception ex){

            Log.d(CLASS, "Error while Updating data, Reason: " + ex.getMessage());
        }finally {

            closeConnection();
        }

        return flag;
    }

    public void getSQLQueries(String data){
        try{

            if(data != null && data.trim().length() > 0){
                // Statements are split at every ';', including any inside quoted text; blank
                // pieces, such as the one after a final ';', are skipped, and the first failing
                // statement stops the rest.
                String[] queries = data.split(";");
                for(String query : queries){
                    Log.d(CLASS, ">>>>>>>Query : " + query);
                    if(query != null && query.trim().length() > 0){
                        sqliteDatabase.execSQL(query);
                        Log.d(CLASS, ">>>>>>: Query executed successfully");
                    }
                }
            }
        }catch (Exception e) {

            Log.e("DAO", "Error while executing query. Reason: " + e.getMessage());
        }
    }

    public void closeConnection(){

        this.close();
    }

    private SQLiteDatabase sqliteDatabase;

    public SQLiteDatabase getSQLiteDB(){

        return this.sqliteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Delegates to onCreate, which does nothing, so an upgrade keeps the existing data.
        this.onCreate(sqLiteDatabase);
    }

	/**
	 * Returns VARVALUE from the first matching row, or null when there is no row or the query
	 * fails. The openConnection call sits outside the try, so its SQLException reaches the caller.
	 */
	public String getVariableValue(EVariable variable){

		this.openConnection();
		String value=null;
		String query = "select " + "VARVALUE"
				+ " from " + TABLE_VARIABLE_DATA 
				+ " where " + "VARIABLE" 
				+ "  = '" + variable.name() + "' ";
		
		try{
			
			Cursor cursor = this.sqliteDatabase.rawQuery(query, null);
			
			if(cursor != null) {
				try{
					if(cursor.moveToFirst()) {
						value = cursor.getString(0);
					}
				}finally{
					cursor.close();
				}
			}
		}catch(Exception ex){
			
			Log.e(CLASS, "Error while getting "+"variableValue"+" , Reason: "+ex.getMessage());
			
		}finally{
			
			closeConnection();
		}
		
		return value;

	}
	
	
	
	/**
	 * Deleting a variable that has no row changes nothing.
	 */
	public void deleteVariable(EVariable evariable)
	{
		try
		{
			Log.i(CLASS, "Method called deleteVariable "+evariable.name());
			String query = "DELETE FROM VARIABLE_DATA WHERE VARIABLE = '"+evariable.name()+"'";
			executeQuery(query);
			Log.i(CLASS, "Deleted successfully: "+evariable.name());
					
			
		}
		catch(Throwable ex)
		{
			Log.e(CLASS, "Error while executing Delete Query for Variable: "+evariable.name()+". Reason: "+ex.getMessage());
		}
	}
	
	/**
	 * Adds a new row without checking for an existing one. The value is escaped first, so "it's"
	 * is stored from the literal 'it''s'.
	 */
	public void prepareAndFireInsertQuery(EVariable evariable,
			String defaultValue)
	{
		
		try
		{
			String query = "INSERT INTO VARIABLE_DATA (VARIABLE, VARVALUE) VALUES ('"+evariable.name()+"','"+escapeLiteral(defaultValue)+"');";
			executeQuery(query);
			
		}
		catch(Throwable ex)
		{
			Log.e(CLASS, "Error while executing Insert Query for Variable: "+evariable.name()+", DefaultValue: "+defaultValue+". Reason: "+ex.getMessage());
		}
	}

	public void prepareAndFireUpdateQuery(EVariable evariable, String updateValue)
	{
		
		try
		{
			String updateQuery = "UPDATE VARIABLE_DATA SET VARVALUE = '"+escapeLiteral(updateValue)+"' where VARIABLE='"+evariable.name()+"';";
			executeQuery(updateQuery);
		}catch(Throwable ex)
		{
			Log.e(CLASS, "Error while executing Update Query for Variable: "+evariable.name()+", UpdateValue: "+updateValue+". Reason: "+ex.getMessage());
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeLiteral(String value)
	{
		// String.valueOf turns null into the text "null", so a null value is stored as that word
		// and no exception is thrown.
		return String.valueOf(value).replace("'", "''");
	}
	
}
