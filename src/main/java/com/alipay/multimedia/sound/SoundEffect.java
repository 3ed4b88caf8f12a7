/*
 * Declares a sound effect tied to a raw resource id that can be played, stopped and released,
 * along with an Options value holding one silent-mode flag; Options compares by that flag and
 * turns it into a string key.
 */
package com.alipay.multimedia.sound;

/**
 * 音效 Interface
 */
public interface SoundEffect {
	/**
	 * 播放
	 */
	void play();

	void stop();

	/**
	 * 释放资源
	 */
	void release();

	/**
	 * 获取 raw 资源id
	 */
	int getResId();

	/**
	 * 获取构建时传入的配置
	 *
	 * @return
	 */
	Options getOptions();

	public static class Options {
		private boolean ignoreSystemSilent = false;


		public boolean isIgnoreSystemSilent() {
			return ignoreSystemSilent;
		}

		/**
		 * 如果响铃模式设置为 silent状态 那么音效还能播放吗
		 *
		 * @param ignoreSystemSilent
		 * @return
		 */
		public Options setIgnoreSystemSilent(boolean ignoreSystemSilent) {
			this.ignoreSystemSilent = ignoreSystemSilent;
			// Returning this lets setter calls be chained.
			return this;
		}

		@Override
		public int hashCode() {
			// Autoboxing yields the shared Boolean.TRUE or Boolean.FALSE instance, so equal flags
			// give the same identity hash, keeping this consistent with equals.
			return System.identityHashCode(ignoreSystemSilent);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			if (obj == null || getClass() != obj.getClass()) return false;

			Options options = (Options) obj;
			return ignoreSystemSilent == options.ignoreSystemSilent;
		}

		public String getUniqueKey() {
			// The key is "true" or "false", so Options that are equal share a key.
			return String.valueOf(ignoreSystemSilent);
		}
	}
}
