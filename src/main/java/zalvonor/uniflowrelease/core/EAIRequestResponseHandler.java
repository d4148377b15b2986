package zalvonor.uniflowrelease.core;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps at most one open connection. Each SendRequest closes the previous one, so read a returned
 * stream fully before sending the next request.
 */
public class EAIRequestResponseHandler {

	
	private URL m_serverURL;
	private HttpURLConnection m_connection;
	private String m_strServerURL;
	
	/* connection timeouts */
	private static int READ_TIMEOUT = 30000;
    /**
     * Milliseconds: 15 s to connect and 30 s per read, applied to every new connection.
     */
    private static int CONNECTION_TIMEOUT = 15000;
	
	
	public String getServerURL() {
		return m_strServerURL;
	}
	
	
	/**
	 * A malformed URL is caught here and leaves m_serverURL null. SendRequest then returns null
	 * instead of throwing.
	 */
	public EAIRequestResponseHandler(String sURL){
		try{
			m_strServerURL = sURL;
			m_serverURL = new URL(sURL);
					
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Returns null when there is no valid URL or the status is not 200; network errors are thrown.
	 * The message is sent as UTF-8, the encoding its XML header names.
	 */
	public InputStream SendRequest(String requestMessage) throws IOException {
		
		/* disconnect pending connection */
		if(m_connection!=null) {
			m_connection.disconnect();
		}
		
		/* if there is no server URL. exit */
		if (m_serverURL==null) {
			return null;
		}
		
		InputStream retStream;
				
		m_connection = (HttpURLConnection) m_serverURL.openConnection();
		
		m_connection.setRequestProperty("User-agent", "EAI Client");
		m_connection.setRequestMethod("POST");
		m_connection.setDoOutput(true);
		m_connection.setConnectTimeout(CONNECTION_TIMEOUT);
		m_connection.setReadTimeout(READ_TIMEOUT);
		
		DataOutputStream oStream = new DataOutputStream(m_connection.getOutputStream());
		oStream.write(requestMessage.getBytes("UTF-8"));
		oStream.flush();
		oStream.close();
				
		/* check HTTP status */
		int responseCode = m_connection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			retStream = m_connection.getInputStream();
			
		} else {
			System.out.println("NO HTTP_OK Received: " + m_connection.getResponseMessage());
			return null;
		}
		
		return retStream;
	}
	
	public void Disconnect() {
		if(m_connection!=null) {
			m_connection.disconnect();
		}
	}
}
