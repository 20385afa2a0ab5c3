/*
 * Shows a paper's citation, review and DOI link from the fragment arguments, and shares the
 * rendered screen as a PNG. onCreate reads the arguments, counts review words and shortens the
 * author list, and onViewCreated fills three text views. The share menu item calls
 * shareScreenshot, asking for confirmation first when the review has more than 250 words.
 * shareScreenshot draws the scroll content to a bitmap, saves it in app-specific external storage
 * and sends it through a FileProvider URI. Screen views are logged only when a MainActivity host
 * provides analytics and the user preference allows it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;

import app.util.BundleBuilder;
import app.util.TextCleaner;
import garvaria.science.plantsresearch.ui.MainActivity;

public class ShareScreenFragment extends androidx.fragment.app.Fragment {
    public String paperTitle;
    public String review;
    public String doi;
    public String year;
    public String authors;
    public String authorsShort;
    public View rootView;
    public View contentView;


    /**
     * analytics stays null unless the host is MainActivity; analyticsEnabled mirrors the
     * FirebaseAnalytics preference, which defaults to false.
     */
    public FirebaseAnalytics analytics;
    public boolean analyticsEnabled = false;
    /**
     * The word count comes from splitting the review on single spaces and is compared against 250
     * before sharing.
     */
    public int reviewWordCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(garvaria.science.plantsresearch.R.layout.share_screen_one_plant, container, false);
        contentView = getActivity().findViewById(android.R.id.content);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed, so nothing is logged outside MainActivity or before the user
        // opts in.
        if (analytics != null && analyticsEnabled) {
            final Bundle bundle = BundleBuilder.create("screen_name", "SharePaperFragment");
            bundle.putString("screen_class", this.getClass().getSimpleName());
            analytics.logEvent("screen_view", bundle);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView recipeDetailsTextField = rootView.findViewById(garvaria.science.plantsresearch.R.id.review_content);

        // A missing review, or one shorter than two characters, gets the placeholder text.
        if ((review == null) || (review.length() < 2)) {
            recipeDetailsTextField.setText(garvaria.science.plantsresearch.R.string.we_havent_reviewed_this_yet);
        } else {
            String tidyText = TextCleaner.clean(review);
            // Each line break is doubled, so paragraphs are separated by a blank line, and the
            // outer whitespace is trimmed.
            recipeDetailsTextField.setText(tidyText.replaceAll("\\n", "\n\n").trim());
        }

        final TextView recipeTitleTextField = rootView.findViewById(garvaria.science.plantsresearch.R.id.article_title_content);
        // Builds the citation line; for example, authorsShort "A & B", year "2019" and title "
        // Title " give "A & B (2019). Title".
        recipeTitleTextField.setText((authorsShort + " (" + year + "). " + paperTitle.trim()));

        final TextView plantNamesTextField   = rootView.findViewById(garvaria.science.plantsresearch.R.id.doi_share_content);

        if((!(doi.contains("http"))) && (!(doi.contains("https"))) && (!(doi.contains("www.")))){
            plantNamesTextField.setText("http://doi.org/" + doi);
        }else{
            plantNamesTextField.setText(doi);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only the share
        // menu remains.
        menu.clear();
        inflater.inflate(garvaria.science.plantsresearch.R.menu.share_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == garvaria.science.plantsresearch.R.id.share) {

            // A 300-word review shows the long-review dialog and shares only on proceed; a review
            // of 250 words or fewer is shared at once.
            if (reviewWordCount > 250) {

                androidx.appcompat.app.AlertDialog.Builder longReviewDialogBuilder = new
                        androidx.appcompat.app.AlertDialog.Builder(getActivity(), garvaria.science.plantsresearch.R.style
                        .RoundedAlertDialogTheme);
                longReviewDialogBuilder.setTitle(getResources().getString(garvaria.science.plantsresearch.R.string.long_review_title));
                longReviewDialogBuilder.setMessage(getResources().getString(garvaria.science.plantsresearch.R.string.long_review_message));
                longReviewDialogBuilder.setPositiveButton((getResources().getString(garvaria.science.plantsresearch.R.string.proceed)),
                        (dialog, which) -> {
                            dialog.dismiss();
                            shareScreenshot();
                        });
                longReviewDialogBuilder.setNegativeButton(android.R.string.cancel, new CancelDialogListener());
                longReviewDialogBuilder.show();
            } else {
                shareScreenshot();
            }
        }
        // Returning false leaves the item unconsumed, so other handlers can still receive it.
        return false;
    }


    public void shareScreenshot() {
        Snackbar snackbar = Snackbar.make(contentView, getString(garvaria.science.plantsresearch.R.string.snackbar_one_moment),
                Snackbar.LENGTH_SHORT);
        snackbar.setAction("Action", null);
        snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

        Context context = getContext();
        try {
            // A policy built with no options enables no checks, and it replaces the process-wide
            // StrictMode VM policy.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            ScrollView scrollView = rootView.findViewById(garvaria.science.plantsresearch.R.id.scroll_view);

            // The file name is fixed, so each share overwrites the previous image.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "PR_Recipe_Share_Image.png");

            // Render the whole scroll view content into a bitmap
            scrollView.setDrawingCacheEnabled(true);
            // The bitmap is sized to the scroll view's first child, so content scrolled out of
            // sight is included; a zero width or height makes createBitmap throw, and the catch
            // reports it.
            Bitmap b = Bitmap.createBitmap(scrollView.getChildAt(0).getWidth(),
                    scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // The background is painted first so the image is not transparent; without a
            // background drawable, the canvas is filled black.
            Drawable bgDrawable = scrollView.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(c);
            } else {
                c.drawColor(Color.BLACK);
            }
            scrollView.draw(c);
            scrollView.setDrawingCacheEnabled(false);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

                fileOutputStream.flush();
                fileOutputStream.close();
            } finally {
                // This close also runs if compress or flush throws; closing an already closed
                // FileOutputStream has no effect.
                fileOutputStream.close();
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority must match a FileProvider declared by the app; otherwise getUriForFile
            // throws and the error snackbar shows.
            Uri uri = FileProvider.getUriForFile(getContext(), "garvaria.science.plantsresearch.provider", file);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(garvaria.science.plantsresearch.R.string.share_image_using)));

        } catch (Throwable t) {
            Snackbar snackbar2 = Snackbar.make(contentView, getString(garvaria.science.plantsresearch.R.string
                    .error_couldnt_save_screenshot), Snackbar.LENGTH_SHORT);
            snackbar2.setAction("Action", null);
            snackbar2.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar2.show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            analytics = ((MainActivity) context).firebaseAnalytics;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required for the menu callbacks above to be called for this fragment.
        setHasOptionsMenu(true);

        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
        analyticsEnabled = prefs.getBoolean("FirebaseAnalytics", false);

        Bundle args = getArguments();
        if (args != null) {
            review = args.getString("paper_review");
            // A null review counts as zero words; for example, "good study overall" counts as 3.
            reviewWordCount = (review == null) ? 0 : review.split(" ").length;

            paperTitle = args.getString("paper_title");
            doi = args.getString("paper_doi");
            year = args.getString("paper_year");

            authors = args.getString("paper_authors");
            // Authors are split on semicolons: "A; B; C" gives "A et al.", "A; B" gives "A & B",
            // and a single name is kept as given.
            String[] names = authors.split(";");

            // Shorten the author list for the citation line
            if (names.length > 2) {
                authorsShort = names[0].trim() + " et al.";
            } else if (names.length == 2) {
                authorsShort = names[0].trim() + " & " + names[1].trim();
            } else {
                authorsShort = authors;
            }
        }
    }


}
