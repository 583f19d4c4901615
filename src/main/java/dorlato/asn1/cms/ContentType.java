package dorlato.asn1.cms;

import java.io.ByteArrayOutputStream;

import dorlato.asn1.entity.Any;

/**
 * A content type OBJECT IDENTIFIER, whose value is the dotted oid string.
 */
public class ContentType extends Any
{
    public ContentType(String name, String oid)
    {
        super(name);
        setValue(oid);
    }

    // DER body of the oid: 40 * a + b, then each arc in base 128 with continuation bits
    byte [] encodeBody ()
    {
        String [] arcs = ((String)getValue()).split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i ++)
        {
            long v = Long.parseLong(arcs [i]) + (i == 1 ? 40 * Long.parseLong(arcs [0]) : 0);
            for (int s = 56; s > 0; s -= 7)
                if ((v >>> s) != 0) out.write((int)(v >>> s) | 0x80);
            out.write((int)v & 0x7F);
        }
        return out.toByteArray();
    }

    // dotted oid of the DER body at in [off] to in [off + len - 1]
    static String decodeBody (byte [] in, int off, int len)
    {
        StringBuilder sb = new StringBuilder();
        long v = 0;
        for (int i = off; i < off + len; i ++)
        {
            v = (v << 7) | (in [i] & 0x7F);
            if ((in [i] & 0x80) != 0) continue;
            if (sb.length() == 0)
            {
                long a = Math.min(v / 40, 2);
                sb.append(a).append('.').append(v - 40 * a);
            }
            else sb.append('.').append(v);
            v = 0;
        }
        return sb.toString();
    }
}
