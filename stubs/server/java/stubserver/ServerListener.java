// Stand-in for the shop's server and the image host: starts the stand-in server (StubServer) when a test run
// starts and stops it when the run ends. Surefire registers it (pom.xml, property "listener").
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        StubServer.stop();
    }
}
