/*
 * Stand-in for the rating-dialog library (outside code that can't be had in the form the app
 * calls): its builder. The app keeps the library's preferences and conditions itself.
 */
package b.c.a.a_2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.c.a.f.k;
import b.c.a.f.m;

public class a_3 {
    public final k a = new k();
    public final AppCompatActivity b_4;

    public a_3(AppCompatActivity activity) {
        b_4 = activity;
    }

    /** Shows the rating dialog now. */
    public void a() {
        m dialog = new m();
        Bundle arguments = new Bundle();
        arguments.putSerializable("DialogOptions", a);
        dialog.setArguments(arguments);
        dialog.show(b_4.getSupportFragmentManager(), "rating_dialog");
    }
}
