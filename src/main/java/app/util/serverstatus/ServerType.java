/*
 * Server categories keyed by the integer code in the fifth field of each server definition;
 * unknown or unparsable codes map to None.
 */
package app.util.serverstatus;

public enum ServerType {
	None(0),
	Realm(1),
	System(2);
	
	public static ServerType fromCode(int value) {
        for (ServerType type : ServerType.values()) {
            if (type.getCode() == value) {
                return type;
            }
        }

        return None;
    }
	
	/**
	 * Example: "2" gives System, "7" gives None, and "x" or null also gives None through the
	 * caught exception.
	 */
	public static ServerType parseCode(String value) {
        ServerType type = None;
        try {
            type = ServerType.fromCode(Integer.parseInt(value));
        } catch (Exception ex) {
            type = None;
        }

        return type;
    }
	
	private int code;
	ServerType(int code){
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
}
