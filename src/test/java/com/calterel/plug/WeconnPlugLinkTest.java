/*
 * Drives a running plug over the app's own TCP connection. Each test starts the plug, opens the
 * link to its IP and plug port, writes frames built by CTDO, and takes the parsed answers off a
 * queue. The link's callback runs on the connection's thread, so answers reach the test thread
 * through a LinkedBlockingQueue, and each wait is capped at five seconds. The first test reads the
 * switch state before and after a switch command. The second reads the end time the parser derives
 * for an on-only timer.
 */
package com.calterel.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.brirevel.network.RemoteUser;
import com.brirevel.network.TCPSocketCallback_a;
import com.brirevel.network.TCPSocketConnect_a;
import com.brirevel.network.TDO;
import com.brirevel.network.TimeList;
import com.brirevel.util.BufferAnalysis;
import com.brirevel.util.Constant;
import com.calterel.services.utils.CTDO;
import com.calterel.services.utils.NetworkUtil;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plug.WeconnPlug;

/** The local plug link (port 9957) between the app's TCP connection and a Weconn plug. */
@RunWith(RobolectricTestRunner.class)
public class WeconnPlugLinkTest {

    private static final String PLUG = "aa:bb:cc:dd:ee:ff";

    @Test
    public void queryReadsThePlugsStateAndSwitchCommandSwitchesIt() throws Exception {
        // The plug is started from its MAC and must be stopped in finally, after the link is
        // disconnected.
        WeconnPlug plug = WeconnPlug.start(PLUG);
        Context context = ApplicationProvider.getApplicationContext();
        BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        // Only each answer's raw bytes are kept; the parsed timer list is ignored in this test.
        TCPSocketConnect_a tcp = link(plug, (data, timers) -> received.add(data));
        try {
            TDO builder = new CTDO();
            String phone = NetworkUtil.getMacAdress(context);

            // A first argument of 0 builds the 56-byte local frame, without the 40-byte routing
            // head that 2 adds.
            tcp.write(builder.WriteQuerySwitchData(0, PLUG, phone));
            // poll returns null after five seconds without an answer, and the parse below then
            // fails the test.
            byte[] state = received.poll(5, TimeUnit.SECONDS);
            assertEquals(3, BufferAnalysis.Cmdjudgment(state));
            // A newly started plug answers the first query as switched off.
            assertFalse(BufferAnalysis.Local_state_query(state, context).getBoolean("seton"));

            // SystemDetailsHeimanPlugPresenter.sendPlugOnOff for a local Weconn plug
            tcp.write(builder.SetGPIOData(1, 0, PLUG, phone));
            Bundle change = BufferAnalysis.Local_switch_lock_change_cotrol(received.poll(5, TimeUnit.SECONDS), context);
            assertTrue(change.getBoolean("seton"));
            // This checks the plug's own state, so the command must have reached the plug and not
            // just produced a reply.
            assertTrue(plug.isOn());

            // A second query shows the new state is kept by the plug and read back from it.
            tcp.write(builder.WriteQuerySwitchData(0, PLUG, phone));
            assertTrue(BufferAnalysis.Local_state_query(received.poll(5, TimeUnit.SECONDS), context).getBoolean("seton"));
        } finally {
            tcp.disconnect();
            plug.stop();
        }
    }

    @Test
    public void aTimerThatOnlySwitchesOnLateInTheHourEndsInTheNextHour() throws Exception {
        WeconnPlug plug = WeconnPlug.start(PLUG);
        Context context = ApplicationProvider.getApplicationContext();
        BlockingQueue<ArrayList<TimeList>> received = new LinkedBlockingQueue<>();
        // Here only the timers parsed from each answer are queued, not the bytes.
        TCPSocketConnect_a tcp = link(plug, (data, timers) -> received.add(timers));
        try {
            // 08:57 as the parser reads the plug's time (GMT+8), given in the phone's zone as the builder takes it
            ZonedDateTime on = ZonedDateTime.now(ZoneId.of("GMT+8")).withHour(8).withMinute(57).withZoneSameInstant(ZoneId.systemDefault());
            // SystemDetailsHeimanPlugTimerPresenter.addPlugTimer for a local Weconn plug: a new timer, once, only "on"
            tcp.write(new CTDO().SetTimingControlData(context, -1, 0b11111111, true, on.getHour(), on.getMinute(), false, -1, -1, "Wake", 1, 0, PLUG));
            // The query's answer carries the plug's timers, which the link parses and hands to the
            // callback.
            tcp.write(new CTDO().WriteQuerySwitchData(0, PLUG, NetworkUtil.getMacAdress(context)));

            TimeList timer = received.poll(5, TimeUnit.SECONDS).get(0);
            // An on-only timer at 08:57 is read with an end five minutes later: 57 + 5 = 62
            // minutes, which rolls over to 09:02 in the next hour.
            assertEquals("08:57-09:02", String.format("%02d:%02d-%02d:%02d", timer.hour, timer.minutes, timer.hour2, timer.minutes2));
        } finally {
            tcp.disconnect();
            plug.stop();
        }
    }

    /**
     * The connection as SystemPresenter opens it: the plug's stored IP, written to at once. Each
     * answer's bytes and the timers parsed from it go to answer.
     */
    private static TCPSocketConnect_a link(WeconnPlug plug, BiConsumer<byte[], ArrayList<TimeList>> answer) {
        // The connect and disconnect callbacks are left empty; the tests wait on the received
        // answers instead.
        TCPSocketConnect_a tcp = new TCPSocketConnect_a(new TCPSocketCallback_a() {
            @Override
            public void tcp_connected() {
            }

            @Override
            public void tcp_disconnect() {
            }

            @Override
            public void tcp_receive(byte[] data, boolean isState, ArrayList<RemoteUser> users, ArrayList<TimeList> timers) {
                // The isState flag and the user list are dropped; only the bytes and the timers go
                // on.
                answer.accept(data, timers);
            }
        }, null, ApplicationProvider.getApplicationContext());
        tcp.setAddress(plug.ip(), Constant.plugPort());
        // The connection runs as a Runnable on its own thread, so tcp_receive is called off the
        // test thread.
        new Thread(tcp).start();
        return tcp;
    }
}
