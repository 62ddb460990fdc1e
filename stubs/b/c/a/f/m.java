/*
 * Stand-in for the rating-dialog library (see b.c.a.a_2.a_3): the dialog, five stars and three
 * buttons. Rate leads to the store or, below the threshold, to a feedback mail; Later starts the
 * count again; Never ends the prompts.
 */
package b.c.a.f;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import b.c.a.g.a_2;
import b.c.a.g.b_2;

public class m extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final k options = (k) requireArguments().getSerializable("DialogOptions");
        final SharedPreferences prefs = b_2.b(requireContext());
        final RatingBar ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        FrameLayout frame = new FrameLayout(requireContext());
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(requireContext())
                .setTitle("Rate this app")
                .setMessage("How many stars do you give it?")
                .setView(frame)
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean("dialog_agreed", true).apply();
                    if (ratingBar.getRating() >= options.e.stars) {
                        openStore();
                    } else {
                        sendFeedback(options.p);
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> prefs.edit()
                        .putBoolean("dialog_show_later", true)
                        .putLong("timestamp", System.currentTimeMillis())
                        .putInt("launch_times", 0)
                        .apply())
                .setNegativeButton("Never", (dialog, which) ->
                        prefs.edit().putBoolean("dialog_do_not_show_again", true).apply())
                .create();
    }

    private void openStore() {
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void sendFeedback(a_2 mail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.mailAddress));
        intent.putExtra(Intent.EXTRA_SUBJECT, mail.subject);
        intent.putExtra(Intent.EXTRA_TEXT, mail.text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(requireContext(), mail.errorToastText, Toast.LENGTH_SHORT).show();
        }
    }
}
