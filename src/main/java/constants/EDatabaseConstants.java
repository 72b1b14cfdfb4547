/*
 * Enum of table column names with a reverse lookup map, filled once from each constant's value
 * when the class loads.
 */
package constants;

import java.util.HashMap;
import java.util.Map;

public enum EDatabaseConstants {

	TABLE_GENERAL_DATA_COL_VARIABLE ("VARIABLE"),
	TABLE_GENERAL_DATA_COL_VALUE("VALUE");
	
	private static Map<String, EDatabaseConstants> keyValueMap = new HashMap<String, EDatabaseConstants>();
	private String value;
	
	static{
		
		EDatabaseConstants[] allConstants = EDatabaseConstants.values();
		
		for (EDatabaseConstants cons : allConstants) {
			
			keyValueMap.put(cons.getValue(), cons);
			
		}
		
	}
	
	/**
	 * Returns null when no constant has the given column name.
	 */
	public static EDatabaseConstants getByKey(String key){
		
		return keyValueMap.get(key);
		
	}
	
	EDatabaseConstants(String value){
		
		this.value = value;
	}
	
	public String getValue(){
		
		return this.value;
	}
}
