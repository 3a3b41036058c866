package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The platform settings shipped in assets/platform_config.properties (game and partner ids,
 * channel keys, server URLs, versions). They are read once, on the first look-up after x.app()
 * is set.
 */
public class PlatformConfig {
	private static final String FILE_NAME = "platform_config.properties";
	private static PlatformConfig instance;
	private Properties data;

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	/** The value of key, or defValue when the key is absent or empty. */
	public String getData(String key, String defValue) {
		if (data == null) {
			load();
		}
		String value = data == null ? null : data.getProperty(key);
		return StringUtil.isEmpty(value) ? defValue : value;
	}

	private synchronized void load() {
		if (data != null || x.app() == null) {
			return;
		}
		Properties settings = new Properties();
		try (InputStream in = x.app().getAssets().open(FILE_NAME)) {
			settings.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			AKLogUtil.e("PlatformConfig", FILE_NAME + ": " + e);
		}
		data = settings;
	}
}
