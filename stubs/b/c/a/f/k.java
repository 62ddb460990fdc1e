/*
 * Stand-in for the rating-dialog library (see b.c.a.a_2.a_3): the dialog's options.
 */
package b.c.a.f;

import java.io.Serializable;

import b.c.a.g.a_2;
import b.c.a.g.c_2;

public class k implements Serializable {
    /** The fewest stars that lead to the store; fewer lead to the feedback mail. */
    public c_2 e;
    /** Whether app launches are counted. */
    public boolean f = true;
    public a_2 p;
}
