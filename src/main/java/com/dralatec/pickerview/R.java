package com.dralatec.pickerview;

public final class R {
	
	public static final class drawable {
		public static final int wheel_val = 0x7f020168;
		public static final int bg_line_picker = 0x7f020065;
	}
	
	public static final class string {
		public static final int app_name = 0x7f080034;
	}
}
