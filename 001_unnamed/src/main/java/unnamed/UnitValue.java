package unnamed;

public final class UnitValue extends HtmlEscaper {
	public static final UnitValue INSTANCE;
	
	static {
		INSTANCE = new UnitValue();
	}

}
