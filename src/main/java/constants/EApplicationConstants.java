/*
 * Enum of string values with a reverse lookup; the static block runs once when the class loads,
 * after every constant is built, and maps each value to its constant.
 */
package constants;

import java.util.HashMap;
import java.util.Map;

public enum EApplicationConstants {
	
	PREFS_NAME ("BFAConfig"),
	TABLE_EXISTANCE("TABLE_EXISTANCE");
	
	private static Map<String, EApplicationConstants> keyValueMap = new HashMap<String, EApplicationConstants>();
			
	private String value;
	
	static{
		
		EApplicationConstants[] allConstants = EApplicationConstants.values();
		
		for (EApplicationConstants cons : allConstants) {
			
			keyValueMap.put(cons.getValue(), cons);
			
		}
		
	}
	
	/**
	 * Returns null for a key that matches no constant's value.
	 */
	public static EApplicationConstants getByKey(String key){
		
		return keyValueMap.get(key);
		
	}
	
	EApplicationConstants(String value){
		
		this.value = value;
	}
	
	public String getValue(){
		
		return this.value;
	}
	
	/**
	 * Throws NumberFormatException when the value is not a decimal integer.
	 */
	public int getIntegerValue(){
		
		return Integer.parseInt(this.value);
	}
	

}
