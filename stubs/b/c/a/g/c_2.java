/*
 * Stand-in for the rating-dialog library (see b.c.a.a_2.a_3): a rating threshold.
 */
package b.c.a.g;

public enum c_2 {
    FOUR(4);

    public final int stars;

    c_2(int stars) {
        this.stars = stars;
    }
}
