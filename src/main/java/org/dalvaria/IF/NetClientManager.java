/*
 * Keeps a static registry of NetClient instances keyed by the uid string each one carries, and
 * exposes static calls that take that string as a handle. createNewNetClient must run first to get
 * a handle; each other per-client call looks the handle up, forwards to the matching NetClient
 * method and returns false when no client is registered under it, except ReceveObj, which returns
 * true either way. releaseNetClient drops the entry. The remaining helpers check the INTERNET
 * permission and network state through the IF instance and build empty SmartFoxServer data
 * containers.
 */
package org.dalvaria.IF;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.dalvaria.util.AOEUtil;

public class NetClientManager {
	
	/**
	 * Handle-to-client registry shared by all the methods below; entries are added only by
	 * createNewNetClient and removed only by releaseNetClient, and as a plain map it holds at most
	 * one client per uid.
	 */
	public static Map netClientCache = new HashMap();
	
	public static boolean checkPermission(){
		// Checks against the object returned by IF.getInstance(), so that instance must exist
		// before this is called.
		return ActivityCompat.checkSelfPermission(IF.getInstance(), Manifest.permission.INTERNET)
				== PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Passes an incoming server object to the registered client; the result is true both when the
	 * client is found and when the handle is unknown, so callers cannot use it to detect a missing
	 * client.
	 */
	public static boolean ReceveObj (String nethandle, ISFSObject param){
		
		Object obj =  netClientCache.get(nethandle);
		
		System.out.println("jdoe ReceveObj1");
		
		if (obj != null&& obj instanceof NetClient) {
			
			System.out.println("jdoe ReceveObj2");
			
			NetClient netClient = (NetClient) obj;
			
			netClient.ReceveObj(param);
			
			return true;
		}
		
		System.out.println("jdoe ReceveObj4");
	
		return true;
	}
	
	public static String createNewNetClient(){
		
		NetClient netClient = new NetClient();
		
		// The client's own uid becomes the key, so the returned string is what later calls pass as
		// nethandle.
		netClientCache.put(netClient.uid, netClient);
		
		return netClient.uid;
	}

	public static boolean connect(String nethandle, String serverAddr, int port, String databaseName){
		
		Object obj =  netClientCache.get(nethandle);
		
		// An unregistered handle makes get return null, which fails this test and gives false
		// below.
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.connect(serverAddr, port, databaseName);
		}
		
		return false;
	}
	
	public  static boolean isConnected(String nethandle){
		Object obj =  netClientCache.get(nethandle);
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.isConnected();
		}
		
		return false;
	}
	
	public static boolean disconnect(String nethandle) {
		
		Object obj =  netClientCache.get(nethandle);
		
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.disconnect();
		}
		
		return false;
	}
	
	public static boolean logout(String nethandle) {
		Object obj =  netClientCache.get(nethandle);
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.logout();
		}
		return false;
	}
	
	public static boolean setBlueBox(String nethandle , boolean isOn){
		Object obj =  netClientCache.get(nethandle);
		
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.setBlueBox(isOn);
		}
		return false;
	}
	public static boolean login(String nethandle, ISFSObject parm, String name, String pwd) {
		
		// Logs the handle and username but not the password.
		Log.d("Net", "COK Net login uid:"+nethandle+ " username:"+name);
		
		Object obj =  netClientCache.get(nethandle);
		
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.login(parm,name, pwd);
		}
		return false;
	}
	
	public static boolean send(String nethandle, String json, ISFSObject param){ 

		Object obj =  netClientCache.get(nethandle);
		
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.send(json, param);
		}
		return false; 
	}
	
	public static boolean send1(String nethandle, String json, ISFSObject param){
		Object obj =  netClientCache.get(nethandle);
		if (obj != null&& obj instanceof NetClient) {
			NetClient netClient = (NetClient) obj;
			return netClient.send1(json,param);
		}
		return false;
	}
	
	/**
	 * Only drops the registry entry; it calls neither disconnect nor logout, so the removed
	 * client's connection state is left as it was.
	 */
	public static void releaseNetClient(String nethandle){
		netClientCache.remove(nethandle);
	}
	
	public static boolean isNetWorkOK(){
		return AOEUtil.isNetworkAvailable(IF.getInstance());
	}
	
	/**
	 * Each call returns a fresh empty container for the caller to fill.
	 */
	public static ISFSObject getSFSObject(){
		return  new SFSObject();
	}
	public static ISFSArray getSFSArray() {
		return new SFSArray();
	}
	public static Collection<Integer> getIntArray(){
		return new Vector<Integer>();
	}
	/**
	 * The int is autoboxed to Integer when added.
	 */
	public static void addToIntArray(Collection<Integer> collection, int i){
		collection.add(i);
	}

}
