/*
 * Sets up the app-wide ImageLoader and a location client at startup.
 * LocationClient.requestLocation finds a position, and onLocationChanged saves it to UserData as
 * "lat,lon" and starts a NetTask. NetTask sends the user id, that position and the saved city to
 * the server off the main thread.
 */
package com.welderen.hscollege.app;

import android.app.Application;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.data.UserData;

import org.apache.http.message.BasicNameValuePair;

public class MyApplication extends Application {

	/** 定位，取得位置后保存到UserData并上报服务器 */
	public static LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化ImageLoader，各Adapter通过ImageLoader.getInstance()使用
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// It is static so callers reach it as MyApplication.mLocationClient; it stays null until
		// onCreate runs.
		mLocationClient = new LocationClient();
	}

	/**
	 * An inner class, so it reaches getSystemService and UserData through the enclosing
	 * Application.
	 */
	public class LocationClient implements LocationListener {

		/**
		 * 先取各定位方式最近的位置，没有则请求一次定位，结果在onLocationChanged中处理
		 */
		public void requestLocation() {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				Location location = null;
				// Only enabled providers are scanned; the fix with the latest timestamp wins, and
				// providers with no cached fix are skipped.
				for (String provider : lm.getProviders(true)) {
					Location last = lm.getLastKnownLocation(provider);
					if (last != null && (location == null || last.getTime() > location.getTime())) {
						location = last;
					}
				}
				if (location != null) {
					onLocationChanged(location);
				} else {
					String provider = lm.getBestProvider(new Criteria(), true);
					if (provider != null) {
						// Requests one fix from the best enabled provider, delivered on the main
						// looper so onLocationChanged runs on the UI thread; with no enabled
						// provider, nothing is requested.
						lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
					}
				}
			} catch (SecurityException e) {
				// 没有定位权限
				Log.e("LocationClient", "no location permission", e);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			// 位置格式 "纬度,经度"
			String loc = location.getLatitude() + "," + location.getLongitude();
			UserData.getInstance(MyApplication.this).setLocation(loc);
			new NetTask().execute(loc);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	class NetTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			UserData userData = UserData.getInstance(MyApplication.this);
			// Runs on an AsyncTask worker; the returned Integer goes nowhere because no
			// onPostExecute is overridden.
			return NetWork.doRequestRet(NetWork.AddUserLocation,
					new BasicNameValuePair("sid", userData.getId()),
					new BasicNameValuePair("location", params[0]),
					new BasicNameValuePair("city", userData.getCity()));
		}
	}
}
