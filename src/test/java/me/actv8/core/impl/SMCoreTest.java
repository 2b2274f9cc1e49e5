package me.actv8.core.impl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.actv8.core.util.A8DataDic;
import me.actv8.core.util.CLog;
import module.session.SessionInterface;
import module.session.SessionInterface.NetworkTaskType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The session request queue (error counts, one request-from-server per 2 s), the module factory and CLog's rule. */
@RunWith(RobolectricTestRunner.class)
public class SMCoreTest {

    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<String, AtomicInteger>();
    private SMCore core;

    private SessionInterface<?> countingSession() {
        return (SessionInterface<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SessionInterface.class}, (proxy, method, args) -> {
                    calls.computeIfAbsent(method.getName(), k -> new AtomicInteger()).incrementAndGet();
                    return null;
                });
    }

    private int calls(String method) {
        AtomicInteger n = calls.get(method);
        return n == null ? 0 : n.get();
    }

    private void awaitCalls(String method, int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls(method) < count; i++)
            Thread.sleep(50);
        assertEquals(method, count, calls(method));
    }

    @After
    public void stop() {
        if (core != null)
            core.shutdown();
    }

    @Test
    public void errorCountsRiseAndReset() {
        core = new SMCore();
        core.increaseErrorCount(NetworkTaskType.LOGINTASK);
        core.increaseErrorCount(NetworkTaskType.LOGINTASK);
        assertEquals(2, core.getErrorCount(NetworkTaskType.LOGINTASK));
        assertEquals(0, core.getErrorCount(NetworkTaskType.GETWALLETTASK));
        core.resetErrorCount(NetworkTaskType.LOGINTASK);
        assertEquals(0, core.getErrorCount(NetworkTaskType.LOGINTASK));
    }

    @Test
    public void oneRequestFromServerPerTwoSeconds() throws Exception {
        ModuleFactory.getInstance().init(RuntimeEnvironment.getApplication());
        core = ModuleFactory.getInstance().getSMModule();
        core.init(countingSession());
        core.start();
        SessionInterface.RequestFromServerCallBack listener = status -> { };
        SessionInterface.CatchImpressionCallBack impression = status -> { };

        core.addState(new SMCore.SMState(listener, NetworkTaskType.REQUESTFROMSERVER, null));
        core.addState(new SMCore.SMState(listener, NetworkTaskType.REQUESTFROMSERVER, null));
        core.addState(new SMCore.SMState(impression, NetworkTaskType.CATCHIMPRESSION, null));
        awaitCalls("catchImpression", 1);
        assertEquals(1, calls("requestFromServer"));

        core.lastRequestFromServer = System.currentTimeMillis() - 2500;
        core.addState(new SMCore.SMState(listener, NetworkTaskType.REQUESTFROMSERVER, null));
        awaitCalls("requestFromServer", 2);
    }

    @Test
    public void sessionAndMediaPoolModulesRestOnHiddenClassNames() {
        ModuleFactory factory = ModuleFactory.getInstance();
        factory.init(RuntimeEnvironment.getApplication());
        assertThrows(ClassNotFoundException.class, factory::getSessionModule);
        assertThrows(ClassNotFoundException.class, factory::getMediaPoolModule);
    }

    @Test
    public void cLogPrintsOnlyWhenDebugIsActive() {
        PrintStream out = System.out;
        boolean debug = A8DataDic.isDebugActive;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            A8DataDic.isDebugActive = false;
            CLog.i("quiet-tag", "quiet-message");
            A8DataDic.isDebugActive = true;
            CLog.i("loud-tag", "loud-message");
        } finally {
            System.setOut(out);
            A8DataDic.isDebugActive = debug;
        }
        String text = printed.toString();
        assertTrue(text, text.contains("loud-tag") && text.contains("loud-message"));
        assertTrue(text, !text.contains("quiet"));
    }
}
