/*
 * Reports the device's connection type, Wi-Fi state and soft access point state through Android's
 * ConnectivityManager and WifiManager, and joins or creates open networks whose SSID starts with a
 * fixed prefix. The soft AP calls getWifiApState, getWifiApConfiguration and setWifiApEnabled are
 * reached by reflection; getAPState, getWifiApName, getMoliWifApName and setWifiApEnabled catch
 * failures there and return unknown, null or false. Each instance looks up its WifiManager once
 * from ContextHelper's context, while the AP name and the Wi-Fi state recorded before changes live
 * in static fields shared by every instance. checkOriginalWifi records that earlier state, which
 * revertOriginalWifi later restores, and setApName supplies the name that setWifiApEnabled(true)
 * puts into the new AP's SSID. getClientList lists clients by reading the kernel ARP table.
 */
package com.android.libs.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.LogUtil;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Reachability {
	/**
	 * Whether Wi-Fi was on when checkOriginalWifi last ran; it is static, so revertOriginalWifi on
	 * any instance sees it.
	 */
	private static boolean _isWifiEnabled_Original;
	/**
	 * Set only when checkOriginalWifi finds Wi-Fi on, so otherwise it keeps any earlier value;
	 * revertOriginalWifi passes it unchanged to setNetwork(String).
	 */
	private static String _isWifiSSID_Original;
	/**
	 * Appended to WIFI_PREFIX to form the soft AP SSID; if setApName was never called, string
	 * concatenation gives the prefix followed by "null".
	 */
	private static String _apName;
	/**
	 * Stays null when no context existed at construction; some methods check for that and return
	 * unknown, false or null.
	 */
	private WifiManager _wifiMgr;
	
	// SSID prefix of the access points created by this tool
	private static final String WIFI_PREFIX = "NetTool.";
	
	/**
	 * Local AP state codes from 0 to 4 plus -1; getAPState maps the platform value into this
	 * range.
	 */
	public final static  int WIFI_AP_STATE_FAILED = 4;
	public final static  int WIFI_AP_STATE_ENABLED = 3;
	public final static  int WIFI_AP_STATE_ENABLING = 2;
	public final static  int WIFI_AP_STATE_DISABLED = 1;
	public final static  int WIFI_AP_STATE_DISABLING = 0;
	public final static  int WIFI_AP_STATE_UNKNOWN = -1;
		
	Reachability() {
		Context context = ContextHelper.getContext();
		if(context!=null) _wifiMgr = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	
	//construct
	public static Reachability getInstance(){
		// A new instance on every call, so each caller does its own WifiManager lookup and only
		// the static fields are shared.
		return new Reachability();
	}
	
	//get network status
	public static NetworkStatus getNetworkStatus() {
		// Wi-Fi is checked first, so it wins even when another network is the active one; only if
		// Wi-Fi is neither connected nor connecting is the active network classified by type.
		NetworkStatus result = NetworkStatus.None;
		Context ctx = ContextHelper.getContext();
		if(ctx == null){
			result = NetworkStatus.None;
		} else {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ( info != null && info.isAvailable() && info.isConnectedOrConnecting() ) {
				result = NetworkStatus.WiFi;
			} else {
				info = cm.getActiveNetworkInfo();
				if ( info != null && info.isAvailable() && info.isConnectedOrConnecting() ) {
					if(info.getType()==ConnectivityManager.TYPE_MOBILE) {
						result = NetworkStatus.WWAN;
					} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && info.getType()==ConnectivityManager.TYPE_ETHERNET){
						// TYPE_ETHERNET exists from HONEYCOMB_MR2 on, hence the version check; on
						// older versions the branch below uses a numeric type test instead.
						result = NetworkStatus.Ethernet;
					} else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 && info.getType() > 6) {
						// older platforms: any type above the known radio types is treated as ethernet
						result = NetworkStatus.Ethernet;
					} else {
						// Reached by any other available active type, for example type 6 on
						// HONEYCOMB_MR2 or later, which is neither mobile nor ethernet.
						result = NetworkStatus.Unknown;
					}
				} else {
					result =  NetworkStatus.None;
				}
			}
		}
		return result;
	}
	
	// 取得連上AP的訊號強度
	@SuppressLint("UseValueOf")
	public static int getWifiSignalLevel(Context ctx) {
		// Stays 0 when the context, manager or connection info is missing; a real RSSI is in dBm
		// and usually negative.
		int result = 0;
		if (null != ctx) 
		{
			android.net.wifi.WifiManager lWManager = (android.net.wifi.WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			if (null != lWManager) {
				android.net.wifi.WifiInfo info = lWManager.getConnectionInfo();
				if (null != info) {
					result = new Integer(info.getRssi());
				}
			}
		}
		return result;
	}
	
	//set ap name for create
	public static void setApName(String apName){
		_apName = apName;
	}
	
	// get Client List Of AP Mode
	public ArrayList<ClientScanResult> getClientList(boolean reachableOnly) {
		// true to list only reachable clients
		return getClientList(reachableOnly, 300);
	}
	/**
	 * Each line of /proc/net/arp is split on runs of spaces into IP, HW type, flags, MAC, mask and
	 * device. The header's fourth token fails the MAC pattern, so it is skipped. Every entry is
	 * probed with isReachable, which can block up to reachableTimeout ms, so five entries at 300
	 * ms can take up to 1.5 s.
	 */
	public ArrayList<ClientScanResult> getClientList(boolean onlyReachables, int reachableTimeout) {
		BufferedReader br = null;
		ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] splitted = line.split(" +");
				if ( splitted != null && splitted.length >= 4 ) {
					String mac = splitted[3];
					// The dots are regex wildcards, so any six colon-separated pairs match,
					// including an all-zero MAC of an incomplete entry.
					if ( mac.matches("..:..:..:..:..:..")) {
						boolean isReachable = true;
						InetAddress address = InetAddress.getByName(splitted[0]);
						isReachable = address.isReachable(reachableTimeout);
						if (!onlyReachables || isReachable) {
							// The sixth column is the interface name, stored as the client's
							// network.
							ClientScanResult csr = new ClientScanResult(splitted[0], splitted[3], address, splitted[5], isReachable);  
							result.add(csr);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the loop; clients gathered before it are still returned.
			e.printStackTrace();
		} finally {
			try {
				if(br!=null) br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
    
	// get current SSID
	public String getCurrentSSID() {
		String result = "";
		if ( this.isWiFiEnabled() ) {
			try {
				WifiInfo info = _wifiMgr.getConnectionInfo();
				if ( info == null ) {
					result = "";
				} else {
					// getSSID may return the name wrapped in double quotes, which is why callers
					// such as setNetwork(String, String) compare both forms.
					result = info.getSSID();
					if ( StringUtil.stringIsEmpty(result) ) result = "";
				}
			} catch ( SecurityException se ) {
				Context ctx = ContextHelper.getContext();
				if ( ctx != null ) {
					// Permission failure shows a short toast when a context exists and gives an
					// empty string like the other failure cases.
					Toast.makeText(ctx, "Can't get wifi info..", Toast.LENGTH_SHORT).show();
				}
				result = "";
			}
		} else {
			result = "";
		}
		return result;
	}
	
	// get Gateway IP
	public InetAddress getGatewayIp() {
		InetAddress result = null;
		if(null!=_wifiMgr) {
			if(_wifiMgr.getWifiState() == android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
				int gip = _wifiMgr.getDhcpInfo().gateway;
				// A gateway of 0 means DHCP supplied none, so the result stays null.
				if(gip!=0) {
					result = NetworkUtil.intToInet(gip);	
				}
			}
		}
		return result;
	}
	
	// get MoliWifi name
	public String getMoliWifApName() {
		String result = null;
		if(this.isAPEnabled()) {
			try {
				Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
				WifiConfiguration configuration = (WifiConfiguration) method.invoke(_wifiMgr);
				if(configuration!=null) {
					// Accepts only a prefixed SSID whose key management bit 0, KeyMgmt.NONE, is
					// set, the open setup made by setWifiApEnabled(true); for example
					// "NetTool.Room1" yields "Room1".
					if(configuration.SSID.startsWith(WIFI_PREFIX)) {
						if(configuration.allowedKeyManagement.get(0)) {
							result = configuration.SSID.substring(WIFI_PREFIX.length());	
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// get network list
	public ArrayList<HashMap<String, String>> getNetworkList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		
		// Returns results of the last completed scan; startScan requests a new one.
		List<ScanResult> scanResults = _wifiMgr.getScanResults();
		if(scanResults!=null) {
			for ( ScanResult item : scanResults ) {
				LogUtil.LogD("Debug", String.format("SSID=%s, BSSID=%s, capabilities=%s", item.SSID, item.BSSID, item.capabilities));
				// Keeps only open prefixed networks: capabilities empty or exactly "[ESS]"
				// ignoring case, so "[WPA2-PSK-CCMP][ESS]" is left out; "Name" holds the SSID with
				// the prefix removed.
				if ( item.SSID.startsWith(WIFI_PREFIX) && (item.capabilities.length()<=0 
						|| item.capabilities.equalsIgnoreCase("[ess]"))  ) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("SSID", item.SSID);
					map.put("BSSID", item.BSSID);
					map.put("Name", item.SSID.substring(WIFI_PREFIX.length()));
					result.add(map);
				}
			}
		}
		return result;
	}
	
	// get wifi state
	public int getWiFiState() {
		// Returns WifiManager's WIFI_STATE_* codes, not this class's AP constants.
		int result = android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN;
		if ( _wifiMgr == null ){
			result = android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN;
		} else {
			result = _wifiMgr.getWifiState();
		}
		return result;
	}
	
	// get wifi ap name
	public String getWifiApName() {
		String result = null;
		if(this.isAPEnabled()) {
			try {
				WifiConfiguration configuration;
				Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
				configuration = (WifiConfiguration) method.invoke(_wifiMgr);
				if ( configuration != null ){
					// The full SSID with any prefix, unlike getMoliWifApName which strips it and
					// checks security.
					result = configuration.SSID;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// get wifi ip
	public InetAddress getWifiIp() {
		InetAddress result = null;
		if ( null != _wifiMgr ) {
			if(_wifiMgr.getWifiState() == android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
				WifiInfo lConnectionInfo = _wifiMgr.getConnectionInfo();
				if ( lConnectionInfo != null ) {
					int ip = lConnectionInfo.getIpAddress();
					// An address of 0 means none is assigned, so the result stays null.
					if ( ip != 0 ) {
						result = NetworkUtil.intToInet(ip);	
					}
				}
			}
		}
		return result;
	}
	
	// get wifi network status
	public WifiNetworkStatus getWifiNetWorkStatus() {
		WifiNetworkStatus result = WifiNetworkStatus.None;
		Context ctx = ContextHelper.getContext();
		ConnectivityManager cm = null;
		NetworkInfo info = null;
		if ( ctx != null ) {
			cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if ( null != cm ) {
				info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			}
		}
		
		if ( info == null ) {
			result = WifiNetworkStatus.None;
		} else {
			// Uses isConnected rather than isConnectedOrConnecting, so a link still connecting
			// falls to the detailed-state mapping below.
			if ( info != null && info.isAvailable() && info.isConnected() ) {
				result = WifiNetworkStatus.Connected;
			} else {
				// AUTHENTICATING, CONNECTING and OBTAINING_IPADDR map to Connecting, DISCONNECTED
				// and DISCONNECTING to Disconnected; any state not listed, such as FAILED, gives
				// None.
				DetailedState state = info.getDetailedState();
				LogUtil.LogD("Debug", "state="+state );
				if (  state == DetailedState.AUTHENTICATING || state == DetailedState.CONNECTING || state == DetailedState.OBTAINING_IPADDR )
					result = WifiNetworkStatus.Connecting;
				else if 
					( state == DetailedState.SCANNING ) result = WifiNetworkStatus.SCANNING;
				else if
					( state == DetailedState.DISCONNECTED || state == DetailedState.DISCONNECTING) result = WifiNetworkStatus.Disconnected;
				else if
					( state == DetailedState.IDLE ) result = WifiNetworkStatus.Idle;
				else 
					result = WifiNetworkStatus.None;
			}
		}
		return result;
	}
	
	// is the soft ap enabled
	public boolean isAPEnabled() {
		boolean result = false;
		int state = this.getAPState();
		// getAPState yields UNKNOWN (-1) on any failure, so that case reads as not enabled.
		result = ( state == WIFI_AP_STATE_ENABLED);
		return result;
	}
	
	// check if the device supports a soft ap
	public boolean isAPExists() {
		boolean result = false;
		try
		{
			if ( _wifiMgr == null ) 
			{
				result = false;
			}
			else
			{
				// Works as a presence probe: true only when getWifiApState exists and invoking it
				// throws nothing; its return value is ignored.
				Method method = _wifiMgr.getClass().getMethod("getWifiApState");
				method.invoke(_wifiMgr);
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	// is MoliWifi
	public boolean isMoliWifi() {
		boolean result = false;
		if(isWiFiEnabled()) {
			WifiInfo info = _wifiMgr.getConnectionInfo();
			if(info!=null) {
				String ssidName = info.getSSID();
				if(!StringUtil.stringIsEmpty(ssidName)) {
					// Both forms are tested because the SSID may come with or without surrounding
					// double quotes.
					result = ssidName.startsWith(WIFI_PREFIX) || ssidName.startsWith("\"" + WIFI_PREFIX);
				}
			}
		}
		return result;
	}
	
	// is an MoliAP
	public boolean isMoliWifiAp() {
		return getMoliWifApName()!=null ? true : false;
	}
	
	// is wifi connected
	public boolean isWiFiConnected() {
		return getWifiNetWorkStatus().equals(WifiNetworkStatus.Connected);
	}
	
	// is wifi enabled
	public boolean isWiFiEnabled() {
		boolean result = false;
		result = getWiFiState() == android.net.wifi.WifiManager.WIFI_STATE_ENABLED;
		return result;
	}
	
	// is wifi connecting
	public boolean isWifiConnecting() {
		return getWifiNetWorkStatus().equals(WifiNetworkStatus.Connecting);
	}
	
	public void startScan(Runnable r) {
		// new Handler() binds to the calling thread's Looper, so call this from a thread with one;
		// r runs after a fixed 5 s whether or not the scan has finished.
		_wifiMgr.startScan();
		Handler handler = new Handler();
		final int DELAY = 5000;
		handler.postDelayed(r, DELAY);
	}
	
	
	
	/************************************************
	 * public setter									*
	 ************************************************/
	// connect to an already configured network
	public boolean setNetwork(String SSID) {
		boolean result = false;
		// The SSID is compared as given with each configured SSID; the first match is enabled with
		// others disabled, and no match gives false.
		List<WifiConfiguration> list = _wifiMgr.getConfiguredNetworks();
		if ( list != null && list.size() > 0 ) {
			for ( WifiConfiguration i : list ) {
				if ( i.SSID.equals(SSID) ) {
					result = _wifiMgr.enableNetwork(i.networkId, true);
					break;
				}
			}
		}
		return result;
	}
	
	// connect to network
	public boolean setNetwork(String SSID, String BSSID) {
		boolean result = true;
		
		// Returns true without doing anything when already on this SSID, bare or quoted.
		if(!SSID.equals(this.getCurrentSSID()) && !("\"" + SSID + "\"").equals(this.getCurrentSSID())) {
			WifiConfiguration config = new WifiConfiguration(); 
			// Builds an open network: quoted SSID, fixed BSSID, key management NONE and an empty
			// WEP key.
			config.SSID = "\"" + SSID + "\""; 
			config.BSSID = BSSID;
			config.status = WifiConfiguration.Status.ENABLED; 
			config.allowedAuthAlgorithms.clear();
			config.allowedGroupCiphers.clear();
			config.allowedKeyManagement.clear();
			config.allowedPairwiseCiphers.clear();
			config.allowedProtocols.clear(); 
			config.wepKeys[0] = ""; 
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); 
			config.wepTxKeyIndex = 0; 
			// addNetwork returns -1 on failure. Only ids of zero or above are enabled here.
			int id = _wifiMgr.addNetwork(config);
			if (id >= 0) {
				// Passing true disables the other configured networks, so the device moves to this
				// one.
				result = _wifiMgr.enableNetwork(id, true);	
			} else {
				result = false;
			}
		}
		return result;
	}
	
	// enable or disable the Wi-Fi soft ap
	public boolean setWifiApEnabled(boolean enabled) {
		boolean result = true;
		if ( _wifiMgr == null ) {  
			result = false;
		} else {
			try {
				if ( enabled ) {
					// turn off the wifi before creating soft ap
					if (isWiFiEnabled()) {
						_wifiMgr.setWifiEnabled(false);
					} else if (isAPEnabled()) {
						Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
						WifiConfiguration configuration = (WifiConfiguration) method.invoke(_wifiMgr);
						method = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
						method.invoke(_wifiMgr, configuration, false);
					}
					
					WifiConfiguration configuration = new WifiConfiguration();
					configuration.allowedAuthAlgorithms.clear();
					configuration.allowedGroupCiphers.clear();
					configuration.allowedKeyManagement.clear();
					configuration.allowedPairwiseCiphers.clear();
					configuration.allowedProtocols.clear(); 
					// For example the prefix plus "Room1" gives "NetTool.Room1", which
					// getNetworkList and getMoliWifApName recognise.
					configuration.SSID = WIFI_PREFIX + _apName;
					configuration.wepKeys[0] = ""; 
					configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE); 
					configuration.wepTxKeyIndex = 0; 
					Method method = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
					result = (Boolean) method.invoke(_wifiMgr, configuration, true);
				} else {
					Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
					WifiConfiguration configuration = (WifiConfiguration) method.invoke(_wifiMgr);
					method = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
					// Disabling passes the AP's current configuration back together with false.
					result = (Boolean) method.invoke(_wifiMgr, configuration, false);
				}
			} catch ( Exception e ) {
				// Any reflection error, including a missing method or a failed cast, gives false.
				result = false;
				e.printStackTrace();
			}
		}
		return result;
	}
	
	// enable Wi-Fi
	public boolean setWifiEnabled(boolean enabled) {
		boolean result = false;
		if(_wifiMgr!=null) {
			try {
				if ( enabled ) {
					// Stops the soft AP before enabling Wi-Fi, the reverse order of
					// setWifiApEnabled(true).
					if (isAPEnabled()) setWifiApEnabled(false);
					result = _wifiMgr.setWifiEnabled(true);
				} else {
					result = _wifiMgr.setWifiEnabled(false);
				}
			} catch (SecurityException  e) {
				// On a SecurityException the result stays false.
				System.out.println("java.lang.SecurityException:Reachability.setWifiEnabled()");
			}
		}
		return result;
	}
	
	
	/************************************************
	 * public
	 ************************************************/
	public void checkOriginalWifi()
	{
		// Call before this tool changes Wi-Fi, so revertOriginalWifi has a state to restore.
		_isWifiEnabled_Original = isWiFiEnabled();
		if ( _isWifiEnabled_Original ) {
			_isWifiSSID_Original = getCurrentSSID();
		}
	}
	
	// check Wi-Fi work
	public boolean checkWifiwork()
	{
		boolean result = false;
		// True when either the station link is connected or the soft AP is enabled.
		if(isWiFiConnected()||isAPEnabled()) {
			result = true;
		}
		return result;
	}
	
	public int getAPState()
	{
		int result;
		if (_wifiMgr == null) {
			result = WIFI_AP_STATE_UNKNOWN;
		} else {
			try {
				Method method = _wifiMgr.getClass().getMethod("getWifiApState");
				// Negative values become UNKNOWN; others are taken modulo 10, so 3 and 13 both
				// give ENABLED (3).
				int tmp = ((Integer) method.invoke(_wifiMgr)).intValue();
				if (tmp < 0)
				{
					result = WIFI_AP_STATE_UNKNOWN;
				}
				else
				{
					result = tmp %= 10;
				}
			} catch ( Exception e ) {
				result = WIFI_AP_STATE_UNKNOWN;
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Acts only while an open prefixed AP is running. After stopping it, Wi-Fi is turned off if it
	 * was off at the start but is on now; if it was on and the device sits on a prefixed network,
	 * the recorded SSID is rejoined; if it was on but is off now, Wi-Fi is enabled and polled up
	 * to 10 times at 500 ms, blocking the caller up to 5 s, before rejoining.
	 */
	public void revertOriginalWifi()
	{
		// revert the wifi to the status before the application run
		if ( isMoliWifiAp() ) {
			setWifiApEnabled(false);
			if((_isWifiEnabled_Original==false) && isWiFiEnabled() ) {
				setWifiEnabled(false);
			} else if(_isWifiEnabled_Original && isMoliWifi() ) {
				if(!StringUtil.stringIsEmpty(_isWifiSSID_Original)) setNetwork(_isWifiSSID_Original);
			} else if (_isWifiEnabled_Original&&(!isWiFiEnabled()) ) {
				setWifiEnabled(true);
				int count = 0;
				while ( !isWiFiEnabled() && count < 10 ) {
					LogUtil.LogD("Debug", "wifi enabling...");
					count++;
					try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
				}
				if(isWiFiEnabled()) LogUtil.LogD("Debug", "wifi enabled");
				if(!StringUtil.stringIsEmpty(_isWifiSSID_Original)) setNetwork(_isWifiSSID_Original);
			}
		}
	}
	
	/**
	 * An inner, non-static class, so creating one needs a Reachability instance; each holds one
	 * ARP row.
	 */
	public class ClientScanResult {
		private String _name;
		private String _mac;
		private InetAddress _address;
		private String _network;
		private boolean _isReachable;
		
		public ClientScanResult(String name, String mac, InetAddress address, String network, boolean is) {
			_name = name;
			_mac = mac;
			_address = address;
			_network = network;
			_isReachable = is;
			// The log line calls getHostAddress on the address passed in.
			String msg = String.format("ClientScanResult: %s, %s, %s, %s, %s",
					_name,
					_mac,
					_address.getHostAddress(),
					_network,
					String.valueOf(_isReachable));
			LogUtil.LogD("Debug", msg);
		}
		
		public String getIpAddress() 
		{
			// Null when no address was stored.
			return (_address != null)? _address.getHostAddress(): null;
		}
		
		public String getMAC() 
		{
			return _mac;
		}
		
		public String getName() 
		{
			return _name;
		}
		
		public String getNetwork() 
		{
		    return _network;
		}
		
		public boolean isReachable() 
		{
			return _isReachable;
		}
	}
	
	/** Network Status Enumeration */
	public enum NetworkStatus {
		/** 沒有網路連線 */
		None,
		/** WiFi 連線 */
		WiFi,
		/** 行動網路連線 (3G/2G/EDGE/GPRS) */
		WWAN,
		/** 以太網路 */
		Ethernet,
		/** 未知網路*/
		Unknown
	}
	
	/** WiFi Network Status Enumeration */
	public enum WifiNetworkStatus {
		/** 沒有網路連線 */
		None,
		/** 連線中 */
		Connecting,
		/** WiFi 連線 */
		Connected,
		/** 斷線*/
		Disconnected,
		/** 無回應 */
		Idle,
		/** scanning */
		SCANNING
	}
}
