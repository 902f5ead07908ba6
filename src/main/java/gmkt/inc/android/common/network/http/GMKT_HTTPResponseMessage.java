package gmkt.inc.android.common.network.http;

/**
 * The answer of a web service call: its body, unparsed. An empty string when the call failed.
 */
public class GMKT_HTTPResponseMessage {

	private final String resultString;

	public GMKT_HTTPResponseMessage(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
