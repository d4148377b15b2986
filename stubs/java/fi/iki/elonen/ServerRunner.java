// Stand-in for NanoHTTPD's ServerRunner in the shape core/EAIHttpServer calls: the served package has none that starts a server and returns; this hands on to NanoHTTPD's own start and stop.
package fi.iki.elonen;

import java.io.IOException;

public class ServerRunner {

	/**
	 * Starts the server's listening thread and returns.
	 */
	public static void executeInstance(NanoHTTPD server) {
		try {
			server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void stop(NanoHTTPD server) {
		server.stop();
	}
}
