// Stand-in for Google Play services' GoogleApiClient (sign-in service, not rebuilt): keeps the
// asked APIs and scopes and a connected flag, and logs connect and disconnect; it signs no one in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private final List<String> apis;
	private boolean connected;

	private GoogleApiClient(List<String> apis) {
		this.apis = apis;
	}

	public void connect() {
		connected = true;
		Log.i("GoogleApiClient", "connect " + apis);
	}

	public void disconnect() {
		connected = false;
		Log.i("GoogleApiClient", "disconnect");
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final List<String> apis = new ArrayList<String>();

		public Builder(Context context) {
		}

		public Builder addApi(String api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(String scope) {
			apis.add(scope);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(apis);
		}
	}
}
