package g.library.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {
	// constants
	private static final String TAG = "CommonUtil";

	public static String checkNull(String data) {
		return checkNull(data, "");
	}

	public static String checkNull(String data, String substitute) {
		String result = "";
		if (data == null || data.trim().length() <= 0) {
			result = substitute;
		} else {
			result = data;
		}
		return result;
	}

	public static String getCamelCase(String data) {
		String[] words = data.split(" ");
		StringBuilder sb = new StringBuilder();
		for (String word : words) {
			for (int i = 0; i < word.length(); i++) {
				if (i == 0) {
					sb.append("" + ("" + word.charAt(i)).toUpperCase());
				} else {
					sb.append("" + ("" + word.charAt(i)).toLowerCase());
				}
			}
			sb.append(" ");
		}
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
	}

	/**
	 * Returns current date/time
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		String result = "";
		Calendar now = Calendar.getInstance();
		String year = padZero(now.get(Calendar.YEAR));
		String month = padZero(now.get(Calendar.MONTH) + 1);
		String day = padZero(now.get(Calendar.DAY_OF_MONTH));
		String hour = padZero(now.get(Calendar.HOUR_OF_DAY));
		String minute = padZero(now.get(Calendar.MINUTE));
		String second = padZero(now.get(Calendar.SECOND));
		result = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
		return result;
	}

	/**
	 * Returns current time
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		String result = "";
		Calendar now = Calendar.getInstance();
		String hour = padZero(now.get(Calendar.HOUR_OF_DAY));
		String minute = padZero(now.get(Calendar.MINUTE));
		String second = padZero(now.get(Calendar.SECOND));
		result = hour + ":" + minute + ":" + second;
		return result;
	}

	/**
	 * Gets Version Name of an activity
	 * 
	 * @param context
	 * @param activityClass
	 * @return
	 */
	public static String getVersionName(Context context, Class<?> activityClass) {
		String versionName = "";
		try {
			ComponentName comp = new ComponentName(context, activityClass);
			versionName = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing
		}
		return versionName;
	}

	/**
	 * Detects if string prefix is present
	 * 
	 * @param data
	 * @param prefix
	 * @return
	 */
	public static boolean isPrefix(String data, String[] prefix) {
		boolean result = false;
		if (data != null && data.length() > 0 && prefix != null) {
			for (String fix : prefix) {
				if (fix.trim().length() > 0) {
					if (data.indexOf(fix.trim()) == 0) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Pads 0 to the left of the given string
	 * 
	 * @param data
	 * @return
	 */
	public static String padZero(int data) {
		return padZero(data + "", 2);
	}

	/**
	 * Pads 0 to the left of the given string
	 * 
	 * @param data
	 * @param size
	 * @return
	 */
	public static String padZero(String data, int size) {
		String format = data;
		while (format.length() < size) {
			format = "0" + format;
		}
		return format;
	}

	/**
	 * Detects if the request has just been send
	 * 
	 * @param prevDate
	 * @return
	 */
	public static boolean requestTooRapid(Date prevDate) {
		boolean result = false;
		if (prevDate != null) {
			Date currDate = new Date(Calendar.getInstance().getTime().getTime());
			long diff = Math.abs(currDate.getTime() - prevDate.getTime()) / 1000;
			if (diff <= 5) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Split the string into array to 1
	 * 
	 * @param str
	 * @return
	 */
	public static String[] string2StrArr(String str) {
		String[] result = null;
		if (str != null && str.length() > 0) {
			Log.d(TAG, "Splitting: " + str);
			result = str.split(",");
		}
		return result;
	}

	/**
	 * Translates a number to Thousand, Million
	 * 
	 * @param num
	 * @return
	 */
	public static String translateNumber(int num) {
		return translateNumber(num, false);
	}

	/**
	 * Translates a number to Thousand, Million
	 * 
	 * @param num
	 * @param abbrev
	 * @return
	 */
	public static String translateNumber(int num, boolean abbrev) {
		String result = num + "";
		if (num >= 1000d) {
			String million = "";
			int tempMillion = 0;
			if (num >= 1000000d) {
				if (abbrev) {
					return (Math.round((num / 1000000d) * 10d) / 10d) + "M";
				} else {
					tempMillion = num / 1000000;
					million = tempMillion + "M ";
				}
			}
			if (abbrev) {
				return (Math.round((num / 1000d) * 10d) / 10d) + "K";
			} else {
				return million + (num - 1000000 * tempMillion) / 1000 + "K " + (num - 1000000 * tempMillion) % 1000;
			}
		}
		return result;
	}

	/**
	 * Writes a bitmap to storage place with a defined file name
	 * 
	 * @param bitmapData
	 * @param fileName
	 * @return whether the file was written
	 */
	public static boolean writeBitmap(Bitmap bitmapData, String fileName) {
		try {
			String filepath = Environment.getExternalStorageDirectory().toString();
			FileOutputStream fos = new FileOutputStream(filepath + "/" + fileName + ".png");
			boolean written = bitmapData.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
