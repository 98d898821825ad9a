/*
 * Holds process-wide static flags; enable and disable switch the enabled flag and also set state
 * to 3 or 7 respectively.
 */
package app.core;

public class GlobalState{
	
	
	private static boolean enabled = false;
	private static int state = 4;
	private static String label = "";

	public static void setLabel(String label) {
		GlobalState.label = label;
	}

	public static void disable()
	{
		enabled = false;
		setState(7);
	}

	public static void setState(int state)
	{
		GlobalState.state = state;
	}

	public static void enable()
	{
		enabled = true;
		setState(3);
	}

	public static boolean isEnabled() {
		return enabled;
	}

}
