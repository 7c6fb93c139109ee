/*
 * Callback contract for network outcomes: no connection, empty argument, failure, or error
 * message.
 */
package lc.com.sdinvest.api;

public interface HttpHandler {

	void onNetworkDisconnect();

	void onArgumentEmpty(String argument);

	void onFailed();

	void onError(String message);

}
