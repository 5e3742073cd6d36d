/*
 * Type with no state and one shared instance created when the class loads, for use where a value
 * carries no data.
 */
package unnamed;

public final class UnitValue {
	public static final UnitValue INSTANCE;
	
	static {
		INSTANCE = new UnitValue();
	}

}
