package com.calterel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calterel.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pipe.json.ZigbeeGW;

/** The JSON pipe messages that the hub screens send to a Zigbee hub through XLink. */
@RunWith(RobolectricTestRunner.class)
public class HubPipeTest {

    @Test
    public void armingWriteAndInfoReadCarryHeaderAndPayload() throws Exception {
        // SID is taken from the user's email, so it must be set before the message is built.
        App.setUserEmail("anna@example.com");

        // Arming the hub (hub screen and device list): a write, CID 30011, PL maps the OID to the mode.
        JSONObject write = new JSONObject(ZigbeeGW.SetZigbeeGW_defence(2));
        assertEquals(30011, write.getInt("CID"));
        assertEquals("anna@example.com", write.getString("SID"));
        // TEID is a number, possibly negative, followed by a fixed suffix; it must match between
        // messages.
        assertTrue(write.getString("TEID").matches("-?\\d+ferguson"));
        // SN is random, so only its six-digit range can be checked.
        int sn = write.getInt("SN");
        assertTrue(sn >= 100000 && sn <= 999999);
        assertEquals(1, write.getJSONObject("PL").length());
        assertEquals(2, write.getJSONObject("PL").getInt("2.1.1.3.240"));

        // Reading the hub's state: CID 30021, PL holds the OIDs asked for.
        JSONObject read = new JSONObject(ZigbeeGW.MibGet_ZigbeeGW_Info());
        assertEquals(30021, read.getInt("CID"));
        assertEquals(write.getString("TEID"), read.getString("TEID"));
        // Compared as a JSON string, so the OID order matters.
        assertEquals("[\"2.1.1.2.1\",\"2.1.1.3.240\",\"2.1.1.3.248\"]", read.getJSONObject("PL").getJSONArray("OID").toString());
    }
}
