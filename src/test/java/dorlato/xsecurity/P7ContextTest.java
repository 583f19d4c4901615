/*
 * Tests P7Context's DER ContentInfo helpers: one exact short encoding, a round trip needing
 * long-form lengths, and rejection of a wrong outer tag and of truncated input.
 */
package dorlato.xsecurity;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class P7ContextTest
{
    static final String DATA = "1.2.840.113549.1.7.1";

    @Test
    public void encodesShortContent ()
    {
        byte [] expected = { 0x30, 0x10, 0x06, 0x09, 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7,
            0x0D, 0x01, 0x07, 0x01, (byte)0xA0, 0x03, 1, 2, 3 };
        assertArrayEquals(expected, P7Context.encodeContentInfo(DATA, new byte [] { 1, 2, 3 }));
    }

    @Test
    public void decodesLongFormRoundTrip ()
    {
        // 300 bytes exceed 127, so the [0] length takes the long form 0x82 0x01 0x2C.
        byte [] content = new byte [300];
        Arrays.fill(content, (byte)7);
        byte [] encoded = P7Context.encodeContentInfo(DATA, content);
        Object [] got = P7Context.decodeContentInfo(encoded);
        assertEquals(DATA, got [0]);
        assertArrayEquals(content, (byte [])got [1]);
        assertArrayEquals(encoded, P7Context.encodeContentInfo(DATA, (byte [])got [1]));
    }

    @Test
    public void rejectsMalformedInput ()
    {
        byte [] encoded = P7Context.encodeContentInfo(DATA, new byte [200]);
        byte [] wrongTag = encoded.clone();
        // 0x31 is the SET tag, so the SEQUENCE check fails.
        wrongTag [0] = 0x31;
        assertThrows(IllegalArgumentException.class, () -> P7Context.decodeContentInfo(wrongTag));
        // Dropping the last byte leaves the declared outer length past the end.
        byte [] truncated = Arrays.copyOf(encoded, encoded.length - 1);
        assertThrows(IllegalArgumentException.class, () -> P7Context.decodeContentInfo(truncated));
    }
}
