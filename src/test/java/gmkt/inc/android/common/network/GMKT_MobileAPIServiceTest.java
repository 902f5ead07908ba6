/*
 * Calls the service at ManualHelper.SERVER_URL for real. A driver login posted through
 * GMKT_SyncHttpTask must come back as XML with ResultCode 0. requestReturnStringXML must give an
 * empty string, not an exception, for an unknown method or an unreachable host.
 */
package gmkt.inc.android.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.quick.TestSupport;

import gmkt.inc.android.common.GMKT_SyncHttpTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GMKT_MobileAPIServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @Test
    public void postsTheFormToTheMethodAndReturnsTheAnswer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("opId", "D001");
        params.put("password", "pass1");
        // A null parameter value is passed through, and the call must still succeed.
        params.put("device_id", null);

        String answer = new GMKT_SyncHttpTask("QSign").requestServerDataReturnString(ManualHelper.SERVER_URL, "GetQuickDriverLogin", params)
                .getResultString();

        assertTrue(answer, answer.startsWith("<?xml") && answer.contains("<ResultCode>0</ResultCode>"));
    }

    @Test
    public void aFailedCallGivesAnEmptyAnswerInsteadOfThrowing() {
        assertEquals("", GMKT_MobileAPIService.requestReturnStringXML(ManualHelper.SERVER_URL, "NoSuchMethod", new HashMap<>()).getResultString());
        // Null params are accepted here; the failure comes from the host name.
        assertEquals("", GMKT_MobileAPIService.requestReturnStringXML("https://unknown-host.example/x.asmx", "GetQuickDriverLogin", null).getResultString());
    }
}
