/*
 * Converts between an encoded CMS ContentInfo and a pair holding its content type OID and inner
 * content bytes. The inner bytes sit inside a [0] explicit tag whose length header is read or
 * written here by hand, in short or long form. The decode and encode helpers share no state.
 */
package dorlato.xsecurity;

import dorlato.asn1.cms.ContentInfo;
import dorlato.asn1.cms.ContentType;
import dorlato.asn1.entity.Any;

/**
 * P7 content info helpers.
 */
public abstract class P7Context
{
    public P7Context()
    {}

    /**
     * Returns the content type oid and the inner content bytes.
     */
    public static Object [] decodeContentInfo (byte [] encoded)
    {
        ContentInfo ci = new ContentInfo("contentInfo");
        ci.decode(encoded);
        String oid = (String)ci.getcontentType().getValue();
        byte [] cont = (byte [])ci.getcontent().getValue();
        // Skips the tag byte at index 0, so pos first indexes the length byte and then any length
        // bytes that follow it.
        int pos = 1;
        int lenByte = ( cont [pos ++] & 0xFF);
        int len = 0;
        // short or long form length of the [0] explicit tag
        switch (lenByte)
        {
            // Cases fall through, so 0x84 reads four big-endian length bytes, 0x83 three, and so
            // on; for example A0 82 01 2C gives len 0x012C = 300 and pos 4.
            case 0x84: len = (len << 8) | (cont [pos ++] & 0xFF);
            case 0x83: len = (len << 8) | (cont [pos ++] & 0xFF);
            case 0x82: len = (len << 8) | (cont [pos ++] & 0xFF);
            case 0x81: len = (len << 8) | (cont [pos ++] & 0xFF);
            break;
            default:
            // Values below 0x80 are taken as the length itself, as in the short form, where A0 05
            // gives 5; the indefinite form 0x80 and forms over four bytes are not supported.
            if (lenByte < 0x80) len = lenByte;
            else throw new UnsupportedOperationException("unsupported length form");
        }
        // Rejects a length that would run past the bytes left after the header, which keeps the
        // copy below in range.
        if (len < 0 || len > cont.length - pos)
            throw new IllegalArgumentException("invalid content length");
        byte [] ret = new byte [len];
        // The content is taken as the last len bytes of cont, which lines up with the header only
        // when nothing follows the value.
        System.arraycopy(cont, cont.length - len, ret, 0, len);
        return new Object [] { oid, ret };
    }

    public static byte [] encodeContentInfo (String oid, byte [] content)
    {
        ContentInfo ci = new ContentInfo("contentInfo");
        ci.setcontentType(new ContentType("contentType", oid));

        // wrap the content in a [0] explicit tag with a DER length
        byte [] cont = null;
        int len = content.length;
        // Picks the shortest length form: 200 bytes give A0 81 C8 and a 203-byte array, and 300
        // bytes give A0 82 01 2C.
        if (len < 0x80)
        {
            cont = new byte [len + 2];
            cont [0] = (byte)0xA0;
            cont [1] = (byte)len;
        }
        else
        if (len < 0x100)
        {
            cont = new byte [len + 3];
            cont [0] = (byte)0xA0;
            cont [1] = (byte)0x81;
            cont [2] = (byte)len;
        }
        else
        if (len < 0x10000)
        {
            cont = new byte [len + 4];
            cont [0] = (byte)0xA0;
            cont [1] = (byte)0x82;
            cont [2] = (byte)(len >>> 8);
            cont [3] = (byte)len;
        }
        else
        if (len < 0x1000000)
        {
            cont = new byte [len + 5];
            cont [0] = (byte)0xA0;
            cont [1] = (byte)0x83;
            cont [2] = (byte)(len >>> 16);
            cont [3] = (byte)(len >>> 8);
            cont [4] = (byte)len;
        }
        else
        {
            cont = new byte [len + 6];
            cont [0] = (byte)0xA0;
            cont [1] = (byte)0x84;
            cont [2] = (byte)(len >>> 24);
            cont [3] = (byte)(len >>> 16);
            cont [4] = (byte)(len >>> 8);
            cont [5] = (byte)len;
        }
        // The content fills the array after the header, so it starts at cont.length - len.
        System.arraycopy(content, 0, cont, cont.length - len, len);

        // The wrapped bytes, header included, become the value of the content field before the
        // whole structure is encoded.
        Any any = new Any("content");
        any.setValue(cont);
        ci.setcontent(any);
        return ci.getEncoded();
    }
}
