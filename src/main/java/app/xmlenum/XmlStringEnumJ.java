/*
 * Abstract XMLBeans string-enum base whose constructor passes a null string and 0.
 */
package app.xmlenum;

import org.apache.xmlbeans.StringEnumAbstractBase;

public abstract class XmlStringEnumJ extends StringEnumAbstractBase {
    protected XmlStringEnumJ() {
        super((java.lang.String) null, 0);
    }
}
