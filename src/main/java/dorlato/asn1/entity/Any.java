package dorlato.asn1.entity;

/**
 * An ASN.1 field whose value is kept as it is; the name labels the field.
 */
public class Any
{
    private Object value;

    public Any(String name)
    {}

    public Object getValue ()
    {
        return value;
    }

    public void setValue (Object value)
    {
        this.value = value;
    }
}
