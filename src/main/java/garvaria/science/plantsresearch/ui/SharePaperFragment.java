/*
 * Shows a paper's review, citation and DOI in a shareable layout, and shares that layout as a PNG
 * image. onCreateView inflates the layout, reads the paper fields from the fragment arguments,
 * formats the author label and fills the text views, in that order because labelSections reads the
 * fields that getBundledData sets. The share menu item leads to shareAction, after a confirmation
 * dialog when the review runs past 250 words. shareAction draws the whole scroll view content into
 * a bitmap, writes it to a file in the app's external Pictures folder, and offers it to other apps
 * through a FileProvider URI.
 */
package garvaria.science.plantsresearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

import garvaria.science.plantsresearch.R;

public class SharePaperFragment extends Fragment{
    private static final String TAG = "share_screen";
    private View root;
    String paper_review;
    String paper_title;
    String paper_doi;
    String paper_year;
    String all_authors;
    String authors_to_label;
    /**
     * Word count of the review, set in getBundledData and compared with 250 before sharing.
     */
    int paper_review_length;

    /**
     * The activity's content view, used as the anchor for every snackbar shown here.
     */
    private View parentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not called, so the share item
        // would not appear.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or by other fragments, so only the share menu shows.
        menu.clear();
        inflater.inflate(R.menu.share_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == R.id.share) {
            // A review of more than 250 words needs confirmation first; cancelling the dialog
            // shares nothing.
            if (paper_review_length > 250){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getResources().getString(R.string.long_review_title));
                builder.setMessage(getResources().getString(R.string.long_review_message));
                builder.setPositiveButton(getResources().getString(R.string.proceed), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareAction();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
            else {
                shareAction();
            }
        }
        return false;
    }
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        root = inflater.inflate(R.layout.share_screen_one_plant, container, false);

        // Order matters: labelSections reads the fields and the author label that getBundledData
        // sets.
        getBundledData();
        labelSections();

        parentLayout = getActivity().findViewById(android.R.id.content);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getBundledData() {
        if (getArguments() != null) {
            paper_review = getArguments().getString("paper_review");
            // Counts words by splitting on single spaces, so "a b c" gives 3. A double space adds
            // an empty piece, so "a  b" also gives 3. Trailing spaces add nothing, because split
            // drops trailing empty strings.
            paper_review_length = paper_review.split(" ").length;
            paper_title = getArguments().getString("paper_title");
            paper_doi = getArguments().getString("paper_doi");
            paper_year = getArguments().getString("paper_year");
            all_authors = getArguments().getString("paper_authors");
            formatAuthors();
        }
    }

    public void shareAction() {
        Snackbar snackbar = Snackbar
                .make(parentLayout, "One moment...", Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        View sbView = snackbar.getView();
        sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        snackbar.show();

        // Shares the image only, with no extra text.
        takeScreenShotAndShare(getContext(), false, "");

    }

    public void labelSections(){
        TextView review_content = root.findViewById(R.id.review_content);
        review_content.setText(paper_review);

        TextView title_content = root.findViewById(R.id.article_title_content);
        // Builds a citation line such as "A & B (year). Title"; only the title is trimmed.
        title_content.setText(authors_to_label + " (" + paper_year + "). " + paper_title.trim());

        TextView doi_content = root.findViewById(R.id.doi_share_content);
        // Prefixes the DOI with the resolver address so it reads as a full link.
        doi_content.setText("https://doi.org/" + paper_doi);
    }

    public void formatAuthors(){
        // Authors are separated by semicolons: "A; B; C" becomes "A et al.", "A; B" becomes "A &
        // B", and a single name is kept exactly as given, untrimmed.
        String [] separated_authors = all_authors.split(";");
        int array_length = separated_authors.length;
        if(array_length > 2){
            authors_to_label = separated_authors[0].trim() + " et al.";
        }
        else if (array_length == 2){
            authors_to_label = separated_authors[0].trim() + " & " + separated_authors[1].trim();
        }
        else{
            authors_to_label = all_authors;
        }
    }
    public void takeScreenShotAndShare(final Context context, boolean includeText, String shareText) {
        Bitmap bitmap;

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with nothing enabled replaces the process-wide VM policy with one that
            // detects no violations.
            StrictMode.setVmPolicy(builder.build());

            ScrollView layoutView = root.findViewById(R.id.scroll_view);

            // fixed file name in the app's external Pictures folder
            File share_image = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "Plants_Research_Share_Image.png");

            layoutView.setDrawingCacheEnabled(true);

            // get the scrollview size
            int height = layoutView.getChildAt(0).getHeight();
            // The size comes from the scroll view's single child, not from the scroll view itself,
            // so content scrolled out of sight is captured too. A zero width or height makes
            // createBitmap throw, and the catch below turns that into an error snackbar.
            int width = layoutView.getChildAt(0).getWidth();

            // take a bitmap from the view, considering the full size of the scrollview
            bitmap = getBitmapFromView(layoutView, height, width);
            layoutView.setDrawingCacheEnabled(false);

            FileOutputStream outStream = new FileOutputStream(share_image);
            // PNG is lossless, so the quality value of 100 is ignored. The fixed file name means
            // each share overwrites the previous image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority string must match a FileProvider declared for the app, and the file's
            // folder must be one that provider exposes; otherwise getUriForFile throws and the
            // catch handles it.
            Uri photoURI = FileProvider.getUriForFile(getContext(),
                    "garvaria.science.plantsresearch.provider", share_image);
            intent.setType("image/*");
            if (includeText){
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
            }
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // Lets the app picked in the chooser read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share image using"));

        } catch (Throwable e) {
            // Catches Throwable, so an OutOfMemoryError from a very tall bitmap also ends here
            // instead of crashing the app.
            Log.d(TAG, "Couldn't save screenshot", e);

            Snackbar snackbar = Snackbar
                    .make(parentLayout, "Error - couldn't save screenshot", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    }
    // helper function that returns an image from a view
    private Bitmap getBitmapFromView(View view, int height, int width) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 capture needs about 21.6 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is painted first and the view on top of it; without a background the
        // image gets a black fill instead of transparency.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }   else{
            canvas.drawColor(Color.BLACK);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
