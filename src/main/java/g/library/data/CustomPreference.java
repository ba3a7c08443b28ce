package g.library.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class CustomPreference {
	// declaration
	private SharedPreferences settings = null;
	private Map<String, ?> mapPreference = null;
	private SharedPreferences.Editor editor = null;
	// keeps mapPreference in step with each change written to the preference file
	private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			mapPreference = sharedPreferences.getAll();
		}
	};
	private String name = "";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            e.g. this (Context)
	 * @param name
	 *            e.g. prefValues (String name of the preference)
	 */
	public CustomPreference(Context context, String name) {
		this.name = name;
		settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		mapPreference = settings.getAll();
		editor = settings.edit();
		settings.registerOnSharedPreferenceChangeListener(listener);
	}

	public boolean containsKey(Object key) {
		return mapPreference.containsKey(key);
	}

	public Object get(Object key) {
		return mapPreference.get(key);
	}

	/**
	 * Get the boolean value
	 * 
	 * @param key
	 * @return
	 */
	public boolean getBoolean(Object key) {
		return getBoolean(key, false);
	}

	/**
	 * Get the boolean value
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public boolean getBoolean(Object key, boolean defaultValue) {
		boolean result = defaultValue;
		if (mapPreference.containsKey(key)) {
			result = Boolean.parseBoolean(mapPreference.get(key) + "");
		}

		return result;
	}

	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	/**
	 * Get the float value
	 * 
	 * @param key
	 *            Key string
	 * @param defaultValue
	 *            Default value
	 * @return
	 */
	public float getFloat(Object key, float defaultValue) {
		float result = defaultValue;
		if (mapPreference.containsKey(key)) {
			result = Float.parseFloat(mapPreference.get(key) + "");
		}

		return result;
	}

	/**
	 * Get the integer value
	 * 
	 * @param key
	 * @return
	 */
	public int getInt(Object key) {
		return getInt(key, 0);
	}

	/**
	 * Get the integer value
	 * 
	 * @param key
	 *            Key string
	 * @param defaultValue
	 *            Default value
	 * @return
	 */
	public int getInt(Object key, int defaultValue) {
		int result = defaultValue;
		if (mapPreference.containsKey(key)) {
			result = Integer.parseInt(mapPreference.get(key) + "");
		}

		return result;
	}

	public Map<String, ?> getMapPreference() {
		return mapPreference;
	}

	public String getName() {
		return name;
	}

	public SharedPreferences getSettings() {
		return settings;
	}

	/**
	 * Get the String value
	 * 
	 * @param key
	 *            Key string
	 * @return
	 */
	public String getString(Object key) {
		String result = "";
		if (mapPreference.containsKey(key)) {
			result = mapPreference.get(key) + "";
		}
		return result;
	}

	public void setMapPreference(Map<String, ?> mapPreference) {
		this.mapPreference = mapPreference;
	}

	public void setSettings(SharedPreferences settings) {
		this.settings = settings;
	}
}
