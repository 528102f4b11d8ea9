/*
 * Builds an object of the given class from an XML stream by reflection, matching tag and attribute
 * names to declared field names without regard to case. One pull-parser pass drives a small state
 * machine. At top level, attributes and leaf text fill the root object. A tag naming a List field
 * switches to item mode, where each child element becomes a new instance of the list's element
 * type, and closing the list element returns to top level. tagName, list, item and listItemClass
 * carry this state between events, and errors are logged so whatever was built so far is returned.
 */
package android.aracy.support.util;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
	private static final String TAG = "XmlUtil";

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T parse(InputStream is, Class<T> clazz) {
		XmlPullParser parser = Xml.newPullParser();
		T t = null;
		// Holds "java.util.List" right after a list field, then the tag name of its items.
		String tagName = "";
		List list = null;
		Object item = null;
		Class listItemClass = null;
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = "";
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// If newInstance throws, for example when there is no accessible no-arg
					// constructor, the exception ends the loop and null is returned.
					t = clazz.newInstance();
					break;
				case XmlPullParser.START_TAG:
					nodeName = parser.getName();
					// The first start tag after a list field names the item element. Later end
					// tags with that name each close one item.
					if ("java.util.List".equals(tagName))
						tagName = nodeName;
					Field[] fields;
					// Outside a list, the attributes of every tag are applied to t.
					if(listItemClass==null){
						fields = t.getClass().getDeclaredFields();
						for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
							setField(t, parser.getAttributeName(i), parser.getAttributeValue(i));
						}
					}else{
						// In item mode a fresh item is created at each item tag, with that tag's attributes.
						if (item == null) {
							item = listItemClass.newInstance();
							for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
								setField(item, parser.getAttributeName(i), parser.getAttributeValue(i));
							}
						}
						fields = item.getClass().getDeclaredFields();
					}
					// Only fields declared on the class itself are searched, not inherited ones,
					// and the first name match wins.
					for (int i = 0; i < fields.length; i++) {
						if (fields[i].getName().equalsIgnoreCase(nodeName)) {
							if (fields[i].getType().getName()
									.equals("java.util.List")) {
								Type type = fields[i].getGenericType();
								if (type instanceof ParameterizedType) {
									ParameterizedType pt = (ParameterizedType) type;
									// The element type comes from the field's generic signature,
									// so List<Item> gives Item. A raw List is not a
									// ParameterizedType, so it starts no item mode.
									listItemClass = (Class) pt.getActualTypeArguments()[0];
									// A list field met inside an item gets no list of its own.
									if (list == null) {
										list = new ArrayList();
										fields[i].setAccessible(true);
										fields[i].set(t, list);
									}
								}
								tagName = "java.util.List";
							}else if(item!=null)setField(item, nodeName, parser.nextText());
							else
								setField(t, nodeName, parser.nextText());
							// nextText leaves the parser on this leaf's END_TAG, and parser.next()
							// at the loop's foot steps past it, so leaf elements never reach the
							// END_TAG case.
							break;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Example: for <items><item id="1"><name>a</name></item></items>, the item is
					// added at </item>. At </items> item is null, so item mode ends.
					if (item != null && tagName.equalsIgnoreCase(parser.getName())) {
						list.add(item);
						item = null;
					} else if (item == null && listItemClass != null) {
						// Closing the list element ends item mode; a later list gets its own.
						listItemClass = null;
						list = null;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return t;
	}

	/**
	 * Sets every declared field whose name matches, ignoring case, converting the text to the
	 * field's primitive type.
	 */
	private static void setField(Object object, String fieldName, String value) {
		try {
			Field[] fields = object.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equalsIgnoreCase(fieldName)) {
					fields[i].setAccessible(true);
					Class fieldType = fields[i].getType();

					if (fieldType.equals(String.class)) {
						fields[i].set(object, value);
					} else if (fieldType.equals(int.class)) {
						// Text that does not parse as the field's number type throws
						// NumberFormatException, which is logged and stops the loop.
						fields[i].set(object, Integer.parseInt(value));
					} else if (fieldType.equals(float.class)) {
						fields[i].set(object, Float.parseFloat(value));
					} else if (fieldType.equals(double.class)) {
						fields[i].set(object, Double.parseDouble(value));
					} else if (fieldType.equals(long.class)) {
						fields[i].set(object, Long.parseLong(value));
					} else if (fieldType.equals(short.class)) {
						fields[i].set(object, Short.parseShort(value));
					} else if (fieldType.equals(boolean.class)) {
						// Only "true", in any case, gives true. Any other text gives false.
						fields[i].set(object, Boolean.parseBoolean(value));
					} else {
						// Other field types receive the raw string. Field.set throws for a type
						// that cannot hold a String, and that exception is logged.
						fields[i].set(object, value);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
