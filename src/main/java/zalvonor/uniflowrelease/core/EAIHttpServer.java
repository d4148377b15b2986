/*
 * Embedded HTTP endpoint that receives server messages and hands them to EAIClient. The
 * two-argument constructor starts listening at once through ServerRunner, and Stop ends it. serve
 * takes the POST body stored under "postData", or else the raw query string, and returns the
 * client's reply text. A null or empty reply, including one caused by an exception, becomes an
 * error message, and a request with neither body nor query gets an empty response.
 */
package zalvonor.uniflowrelease.core;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.ServerRunner;

import java.io.IOException;
import java.util.Map;

public class EAIHttpServer extends NanoHTTPD{

	private EAIClient m_eaiClient;
	/**
	 * Leaves the client null and does not start the server.
	 */
	public EAIHttpServer(){
		super(8000);
	}
	
	public EAIHttpServer(int port, EAIClient client){
		super(port);
		m_eaiClient = client;
		ServerRunner.executeInstance(this);
	}
	public void Stop(){
		ServerRunner.stop(this);
	}
	
	@Override
	public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files) {
		Response response;
		String requestString = null;
		if (files.containsKey("postData")){
			requestString = files.get("postData");
		}
		else if (parms.containsKey("NanoHttpd.QUERY_STRING")){
			requestString = parms.get("NanoHttpd.QUERY_STRING");
			
		}
		if (requestString != null){
			String responseString = null;
			try {
				responseString = m_eaiClient.NotifyIncomingMessage(requestString);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (EAIWrongFormattedMessage e) {
				e.printStackTrace();
			}
			if (responseString == null || responseString.isEmpty()){
				responseString = "Error, wrong message format\n";
			}
			response = newFixedLengthResponse(responseString);
		}
		else{
			response = newFixedLengthResponse("");
		}
		
		return response;
	}
}
