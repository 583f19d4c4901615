package dorlato.asn1.cms;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import dorlato.asn1.entity.Any;

/**
 * CMS ContentInfo: SEQUENCE { contentType OBJECT IDENTIFIER, content [0] }, in DER.
 */
public class ContentInfo
{
    private ContentType contentType;
    private Any content;
    // index of the next byte that decode reads
    private int pos;

    public ContentInfo(String name)
    {}

    public ContentType getcontentType ()
    {
        return contentType;
    }

    public void setcontentType (ContentType contentType)
    {
        this.contentType = contentType;
    }

    // its value is the whole [0] element, header included
    public Any getcontent ()
    {
        return content;
    }

    public void setcontent (Any content)
    {
        this.content = content;
    }

    public byte [] getEncoded ()
    {
        byte [] oid = contentType.encodeBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeHeader(body, 0x06, oid.length);
        body.writeBytes(oid);
        body.writeBytes((byte [])content.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeHeader(out, 0x30, body.size());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    public void decode (byte [] encoded)
    {
        pos = 0;
        int end = readHeader(encoded, 0x30, encoded.length);
        end += pos;
        int len = readHeader(encoded, 0x06, end);
        contentType = new ContentType("contentType", ContentType.decodeBody(encoded, pos, len));
        int start = pos += len;
        len = readHeader(encoded, 0xA0, end);
        content = new Any("content");
        content.setValue(Arrays.copyOfRange(encoded, start, pos + len));
    }

    // a tag and its DER length, in short or long form
    private static void writeHeader (ByteArrayOutputStream out, int tag, int len)
    {
        out.write(tag);
        if (len < 0x80)
            out.write(len);
        else
        {
            int n = (39 - Integer.numberOfLeadingZeros(len)) / 8;
            out.write(0x80 | n);
            for (int s = 8 * (n - 1); s >= 0; s -= 8)
                out.write(len >>> s);
        }
    }

    // reads the tag and length at pos, leaves pos at the value and returns the length, which
    // must end by limit
    private int readHeader (byte [] in, int tag, int limit)
    {
        if (limit - pos < 2 || (in [pos] & 0xFF) != tag)
            throw new IllegalArgumentException("expected tag " + Integer.toHexString(tag));
        pos ++;
        int n = in [pos ++] & 0xFF;
        int len = n;
        if (n > 0x80 && n <= 0x84 && n - 0x80 <= limit - pos)
            for (len = 0; n -- > 0x80; )
                len = (len << 8) | (in [pos ++] & 0xFF);
        else if (n >= 0x80)
            throw new IllegalArgumentException("invalid length");
        if (len < 0 || len > limit - pos)
            throw new IllegalArgumentException("length past the end");
        return len;
    }
}
