/*
 * Static string helpers: a blank check, width counting and truncation that count wide characters
 * as two columns, an MD5 hex digest, and Java serialization to and from a string. serialize and
 * deserialize pair up through ISO-8859-1, which maps each byte to one char and back, so the string
 * carries the raw serialized bytes.
 */
package android.aracy.support.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class StringUtil {
	public static final String TAG=StringUtil.class.getSimpleName();

	/**
	 * Null, empty and whitespace-only strings all count as empty. String.trim strips every char up
	 * to U+0020.
	 */
	public static boolean isEmpty(String str){
		return str!=null?"".equals(str.trim()):true;
	}

	/**
	 * Starts from the char count and adds one per wide char. For example, "a中" gives 2 + 1 = 3.
	 */
	public static int getDisplayLength(String str) {
		int j=0;
		if (str == null) return j;
		j=str.length();
		for (int i=0; i < str.length(); i++) {
			char c=str.charAt(i);
			if (isWideChar(c)) j++;
		}
		return j;
	}
	/**
	 * Returns the longest prefix that fits in max columns. For example, "ab中" with max 3 reaches
	 * j=2, then 2+2>3, so the result is "ab". Blank input, or max below the first char's width,
	 * gives "".
	 */
	public static String truncate(String s, int max) {
		if(isEmpty(s)) return "";
		int l=s.length();
		int j=0;
		for(int i=0;i<l;i++){
			char c=s.charAt(i);
			if(isWideChar(c)){
				if(j+2>max) {s=s.substring(0, i);break;}
				j+=2;
			}else{
				if(j+1>max) {s=s.substring(0, i);break;}
				j+=1;
			}
		}
		return s;
	}
	// Anything outside printable ASCII and half-width katakana counts as two columns.
	private static boolean isWideChar(char c) {
		return (c < '\u0020' || c > '\u007f') && (c < '\uff61'
				|| c > '\uff9f');
	}
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes. The zero pad keeps each byte two digits,
	 * so 0x0a becomes "0a" rather than "a". Returns "" if MD5 is unavailable, and a null str
	 * throws NullPointerException.
	 */
	public static String md5(String str) {
		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		byte[] bytes=str.getBytes(Charset.forName("UTF-8"));
		byte[] md5hash = algorithm.digest(bytes);
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < md5hash.length; i++) {
			int v = md5hash[i] & 0xFF;
			if (v < 16) hexString.append("0");
			hexString.append(Integer.toHexString(v));
		}
		return hexString.toString();
	}

	/**
	 * Returns "" for null input and on failure alike. deserialize treats "" as blank and returns
	 * null for it.
	 */
	public static String serialize(Object obj) {
		if (obj == null) return "";
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return new String(baos.toString("ISO-8859-1"));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) oos.close();
				if (baos != null) baos.close();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Any failure is logged and gives null, including a string not produced by serialize.
	 */
	public static Object deserialize(String string) {
		Object obj = null;
		if (!isEmpty(string)) {
			ObjectInputStream ois = null;
			ByteArrayInputStream bais = null;
			try {
				byte[] bytes = string.getBytes("ISO-8859-1");
				bais = new ByteArrayInputStream(bytes);
				ois = new ObjectInputStream(bais);
				obj = ois.readObject();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			} finally {
				try {
					if (ois != null) ois.close();
					if (bais != null) bais.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

}
