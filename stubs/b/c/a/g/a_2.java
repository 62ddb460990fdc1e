/*
 * Stand-in for the rating-dialog library (see b.c.a.a_2.a_3): where a low rating's feedback goes.
 */
package b.c.a.g;

import java.io.Serializable;

public class a_2 implements Serializable {
    public final String mailAddress;
    public final String subject;
    public final String text;
    /** Shown where no mail app answers. */
    public final String errorToastText;

    public a_2(String mailAddress, String subject, String text, String errorToastText) {
        this.mailAddress = mailAddress;
        this.subject = subject;
        this.text = text;
        this.errorToastText = errorToastText;
    }
}
