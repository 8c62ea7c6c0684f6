package ser.amit.bseidc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The department's web service, over plain HTTP GET. Its address is the system property bseidc.service. */
public class callWebService {
	private final String service = System.getProperty("bseidc.service", "http://app-portal.example/service");

	/** The corp_imei_master rows that the service holds for this IMEI, as XML. */
	public String getBseidcImeiXML(String imei) {
		return get("/getBseidcImeiXML?imei=" + encode(imei));
	}

	/** "1" when a newer version of the app exists, else "0". */
	public String checkUpdates(String app_name, String version) {
		return get("/checkUpdates?app_name=" + encode(app_name) + "&version=" + encode(version));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String get(String call) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(service + call).openConnection();
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
