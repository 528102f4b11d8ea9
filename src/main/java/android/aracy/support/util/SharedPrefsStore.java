/*
 * Stores arbitrary values in one named SharedPreferences file by Java-serializing each value and
 * saving the Base64 text as a string entry. put and putAll write with a synchronous commit, get,
 * getAll and getMap decode entries back, and clear empties the file. The prefs handle is opened
 * once in the constructor and shared by every method, so get and getMap expect entries written in
 * this encoding.
 */
package android.aracy.support.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefsStore {
	private SharedPreferences prefs =null;
	private String prefName="initSPre";
	/**
	 * A null or blank name falls back to "initSPre". openPrefs runs after either branch, despite
	 * the indentation: this constructor uses MODE_PRIVATE, and the one below uses the caller's
	 * mode.
	 */
	public SharedPrefsStore(Context context, String sp_name) {
		if(StringUtil.isEmpty(sp_name)){
			prefName="initSPre";
		}else
			prefName=sp_name;
			prefs= openPrefs(context,prefName);
	}
	public SharedPrefsStore(Context context, String sp_name,int mode) {
		if(StringUtil.isEmpty(sp_name)){
			prefName="initSPre";
		}else
			prefName=sp_name;
			prefs= openPrefs(context,prefName,mode);
	}
	private SharedPreferences openPrefs(Context context,String sp_name){
		return context.getSharedPreferences(sp_name,
				Context.MODE_PRIVATE);
	}
	private SharedPreferences openPrefs(Context context,String sp_name,int mode){
		return context.getSharedPreferences(sp_name,
				mode);
	}
	/**
	 * Each entry goes through put, so every value is committed on its own. A null map does
	 * nothing.
	 */
	public void putAll( Map<String, Object> maps) {
		if ( maps!=null ) {
			for ( Map.Entry<String, Object> entry: maps.entrySet() ) {
				String key =  entry.getKey();
				Object value= entry.getValue();
				put(key, value);
			}
		}
	}
	/**
	 * The value must be Serializable, or writeObject throws NotSerializableException, an
	 * IOException that is logged, and nothing is stored. A null value serializes normally and is
	 * stored.
	 */
	public void put(String key, Object object){
	      try {
	         ByteArrayOutputStream baos = new ByteArrayOutputStream();
	         ObjectOutputStream oos = new ObjectOutputStream(baos);
	         oos.writeObject(object);
	         
	         String objstr = new String(android.util.Base64.encode(baos.toByteArray(), 
	               Base64.DEFAULT));
	         
	         SharedPreferences.Editor editor = prefs.edit();
	         editor.putString(key, objstr);
	         // commit writes to disk before returning.
	         editor.commit();
	      
	      } catch (IOException e) {
	         e.printStackTrace();
	      }
	   }
	/**
	 * A missing or blank entry yields "" rather than null. Null comes back only when decoding or
	 * deserializing fails, which is why getAll below drops exactly those keys.
	 */
	public Object get(String key){
	      Object obj = null;
	      
	      try {
	         String objstr = prefs.getString(key, "");
	         if(!StringUtil.isEmpty(objstr)){
	         
	            byte[] bt = Base64.decode(objstr.getBytes(), Base64.DEFAULT);
	            
	            ByteArrayInputStream bi = new ByteArrayInputStream(bt);
	            ObjectInputStream oi = new ObjectInputStream(bi);
	   
	            obj = oi.readObject();
	         }else
	        	 obj="";
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	      return obj;
	   }

	/**
	 * Keys whose get returns "" are kept. For example, a never-written key maps to "".
	 */
	public Map<String,Object> getAll(String ... keys){
		Map<String,Object> maps = new HashMap<String, Object>();
		for (String s:keys) {
			Object value=get(s);
			if (null!=value) maps.put(s, value);
		}
		return maps;
	}
	  
	
	/**
	 * Unlike get, a missing entry gives null here. The cast checks only that the object is a Map,
	 * not the types of its keys and values. A non-Map value throws ClassCastException, which is
	 * caught, so null is returned.
	 */
	public Map<String,String> getMap(String key){
	      Map<String, String> map = null;
	      
	      try {
	         String objstr = prefs.getString(key, null);
	         if(!StringUtil.isEmpty(objstr)){
		         byte[] bt = Base64.decode(objstr.getBytes(), Base64.DEFAULT);
		            
		         ByteArrayInputStream bi = new ByteArrayInputStream(bt);
		         ObjectInputStream oi = new ObjectInputStream(bi);
		            
		         map = (Map<String, String>) oi.readObject();
	         }
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	      return map;
	   }
	/**
	 * Removes every entry in this preferences file, including ones not written through this class.
	 */
	public void clear(){
	 	SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
	}
	


	  

}
