/*
 * Round-trips payloads through CipherTool.Encode and Decode for every mix of compression and
 * encryption, reading results from the public destion field. It also checks that Decode returns -1
 * for a frame with a flipped last byte, a wrong first byte, an extra trailing byte, or all zeros,
 * and that Encode returns -1 for empty input.
 */
package com.sg.garrobex.wbsocket.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CipherToolTest {

	private static byte[] frame(byte[] payload, boolean comp, boolean encrypt) {
		// The clone keeps Encode from changing the caller's array, which is later compared with
		// the decoded bytes.
		CipherTool tool = new CipherTool(payload.clone());
		assertEquals(0, tool.Encode(comp, encrypt));
		return tool.destion;
	}

	private static int decode(byte[] frame) {
		return new CipherTool(frame).Decode();
	}

	@Test
	public void encodeThenDecodeGivesTheBytesBackForCompressedAndPlainFrames() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			sb.append("车辆定位").append(i);
		}
		byte[] big = sb.toString().getBytes(StandardCharsets.UTF_8);
		byte[] small = "heartbeat".getBytes(StandardCharsets.UTF_8);
		// a plain frame over 32767 bytes keeps its length
		byte[] over32k = new byte[40000];
		for (byte[] payload : new byte[][] { big, small, over32k }) {
			for (boolean comp : new boolean[] { true, false }) {
				for (boolean encrypt : new boolean[] { true, false }) {
					CipherTool decoder = new CipherTool(frame(payload, comp, encrypt));
					assertEquals(0, decoder.Decode());
					assertArrayEquals(payload, decoder.destion);
				}
			}
		}
		// a compressed frame of a large payload is smaller than the payload
		byte[] compressed = frame(big, true, false);
		// A compressed frame carries 1 at index 2.
		assertEquals(1, compressed[2]);
		assertEquals(true, compressed.length < big.length);
	}

	@Test
	public void badFramesAreRefused() {
		byte[] good = frame("a message for the centre".getBytes(StandardCharsets.UTF_8), false, true);
		assertEquals(0, decode(good));

		byte[] badCrc = good.clone();
		// Flips the lowest bit of the last byte, which the test treats as the checksum.
		badCrc[badCrc.length - 1] ^= 1;
		assertEquals(-1, decode(badCrc));

		byte[] badHead = good.clone();
		badHead[0] = 0x10;
		assertEquals(-1, decode(badHead));

		byte[] badLength = new byte[good.length + 1];
		System.arraycopy(good, 0, badLength, 0, good.length);
		assertEquals(-1, decode(badLength));

		assertEquals(-1, decode(new byte[12]));
		assertEquals(-1, new CipherTool(new byte[0]).Encode(false, false));
	}
}
