package com.belviren.belviren.pack0.network;

import android.content.Context;

import com.belviren.belviren.R;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit services of WebserviceBuilder against the web service whose address is the
 * string resource server_url.
 */
public class ServiceClient {

	private static ServiceClient mInstance;

	public static synchronized ServiceClient getInstance() {
		if (mInstance == null)
			mInstance = new ServiceClient();
		return mInstance;
	}

	public <T> T getClient(Context context, Class<T> serviceClass) {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(context.getString(R.string.server_url))
				.build();
		return restAdapter.create(serviceClass);
	}
}
