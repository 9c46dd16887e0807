/*
 * Checks the byte layout of the plug's local switch query and how BufferAnalysis reads a state
 * reply, with no network involved. The query test compares fixed offsets of the built frame and
 * shows the server form is the same body after a 40-byte head. The reply test fills a zeroed
 * buffer only at the offsets the parser reads, then flips the on and lock bytes to check both
 * values.
 */
package com.calterel.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brirevel.network.TDO;
import com.brirevel.util.BufferAnalysis;
import com.calterel.services.utils.CTDO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local plug protocol (port 9957): the query the app builds and the state reply it reads. */
@RunWith(RobolectricTestRunner.class)
public class PlugProtocolTest {

    private static final String PLUG = "AA:BB:CC:DD:EE:FF";
    private static final String PHONE = "11:22:33:44:55:66";

    @Test
    public void switchQueryCarriesHeaderAndPhoneMac() {
        TDO builder = new CTDO();
        byte[] local = builder.WriteQuerySwitchData(0, PLUG, PHONE);

        // The frame's length also sits in bytes 4 to 8 as a little-endian int, so the total and
        // the field agree at 56.
        assertEquals(56, local.length);
        assertArrayEquals(new byte[]{1, 1, 3, 1}, Arrays.copyOfRange(local, 0, 4));
        assertEquals(56, TDO.little_bytesToInt(Arrays.copyOfRange(local, 4, 8)));
        assertEquals(1, TDO.little_bytesToInt(Arrays.copyOfRange(local, 8, 12)));
        // The reply test sets these same four bytes at offsets 12 to 15.
        assertArrayEquals(new byte[]{0x5c, 0x6c, 0x5c, 0x6c}, Arrays.copyOfRange(local, 12, 16));
        // The phone's MAC is written as six raw bytes, one per hex pair, near the end of the
        // 56-byte body.
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66}, Arrays.copyOfRange(local, 48, 54));

        // Through the server the same body follows a 40-byte routing head.
        byte[] remote = builder.WriteQuerySwitchData(2, PLUG, PHONE);
        // 96 = 40 routing bytes + the 56-byte local frame, which is copied unchanged from offset
        // 40 on.
        assertEquals(96, remote.length);
        assertArrayEquals(local, Arrays.copyOfRange(remote, 40, 96));
    }

    @Test
    public void stateReplyIsRead() {
        // The buffer starts all zero, so every field the test does not set reads as off, zero or
        // false.
        byte[] reply = new byte[956];
        reply[2] = 0x03;
        reply[12] = 0x5c;
        reply[13] = 0x6c;
        reply[14] = 0x5c;
        reply[15] = 0x6c;
        reply[56] = 0x01;          // switched on
        reply[61] = 0x01;          // a lock is set
        // Little-endian: 0x04 * 256 + 0xd2 = 1024 + 210 = 1234.
        reply[944] = (byte) 0xd2;  // total power 1234, little-endian
        reply[945] = 0x04;
        reply[952] = 0x07;         // running state

        Bundle state = BufferAnalysis.Local_state_query(reply, null);
        assertTrue(state.getBoolean("seton"));
        assertTrue(state.getBoolean("lock"));
        assertEquals(1234L, state.getLong("tp"));
        assertEquals(7, state.getInt("rt"));
        // The same buffer gives 4 from Cmdjudgment.
        assertEquals(4, BufferAnalysis.Cmdjudgment(reply));

        reply[56] = 0x00;
        reply[61] = 0x00;
        state = BufferAnalysis.Local_state_query(reply, null);
        assertFalse(state.getBoolean("seton"));
        assertFalse(state.getBoolean("lock"));

        // A zero-filled 60-byte buffer, far shorter than the 956-byte reply, gives null rather
        // than a Bundle.
        assertNull(BufferAnalysis.Local_state_query(new byte[60], null));
    }
}
