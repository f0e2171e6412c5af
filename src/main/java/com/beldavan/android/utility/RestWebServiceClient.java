package com.beldavan.android.utility;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts forms to a web service.
 */
public class RestWebServiceClient {
	private final String webServiceUrl;

	public RestWebServiceClient(String serviceUrl) {
		webServiceUrl = serviceUrl;
	}

	/**
	 * Posts the pairs form-encoded to the service url joined with the path.
	 *
	 * @return the body of the answer
	 * @throws IOException when the server cannot be reached or answers an error
	 */
	public String webPost(String path, List<NameValuePair> params) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(webServiceUrl + path);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return httpClient.execute(httpPost, new BasicResponseHandler());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
