package com.welrivel.os.sdk.demo;

import com.welrivel.os.server.SdkServerStandIn;

import org.junit.After;
import org.junit.Before;

/**
 * Every test runs against a fresh SDK server stand-in and leaves no SDK state behind.
 */
abstract class DemoTest {
    SdkServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = SdkServerStandIn.start(18090);
    }

    @After
    public void stopServerAndReset() throws Exception {
        server.stop();
        SdkTestSupport.reset();
    }
}
