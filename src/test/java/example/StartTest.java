package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.actv8.core.CoreInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the stub server on this machine, the example host pointed at it, run until init reports. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startEndsWithTheLicenceRefusal() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("a8.server", server.url());
            Robolectric.buildActivity(ExampleHost.class).setup();
            assertEquals(CoreInterface.InitState.INIT_FAILED, ExampleHost.await("proceedOnInitDone"));
            assertTrue(String.valueOf(ExampleHost.await("init error")).startsWith("403 "));
        } finally {
            server.stop();
        }
    }
}
