package pl.droidsonroids.gif;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}
		public static final int gifSource = 2130968909;
		public static final int isOpaque = 2130968940;
		public static final int freezesAnimation = 2130968907;
		public static final int loopCount = 2130969036;
	}

	public static final class styleable {
		private styleable() {}
		public static final int[] GifTextureView = { 2130968909, 2130968940 };
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;
		public static final int[] GifView = { 2130968907, 2130969036 };
		public static final int GifView_freezesAnimation = 0;
		public static final int GifView_loopCount = 1;
	}
}
