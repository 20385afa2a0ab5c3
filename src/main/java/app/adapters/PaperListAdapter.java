/*
 * Binds Paper objects to list_row_paper rows in a RecyclerView, one row per entry in papers. Each
 * bind builds the row's look from lists held on the adapter. localPapers gives the read state, and
 * favorites, notedPaperIds and recipePaperIds switch the status icons. The private preferences
 * file "CheckboxState" keeps each row's check mark by paper id. selectionMode swaps the arrow for
 * the checkbox: enableSelection turns it on and rebinds each row, and setPapers swaps in a new
 * list and rebinds all of them. Taps and long presses go to listener objects created at each bind
 * with the row position.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garvaria.science.plantsresearch.ListAssociation;
import garvaria.science.plantsresearch.LocalPaper;
import garvaria.science.plantsresearch.Paper;
import androidx.core.content.res.ResourcesCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import garvaria.science.plantsresearch.R;

public final class PaperListAdapter extends RecyclerView.Adapter {
   /**
    * When true, every bound row shows its checkbox instead of the arrow. It starts false, and in
    * this class only enableSelection sets it.
    */
   public boolean selectionMode;
   public List<Paper> papers;
   public List<LocalPaper> localPapers;
   public PaperListAdapter.PaperListener listener;
   public final Context context;
   public final SharedPreferences prefs;
   /**
    * May be null, in which case binding treats no paper as a favourite.
    */
   public List<ListAssociation> favorites;
   /**
    * Starts empty. A paper whose id is listed gets the filled recipe icon, and every other paper
    * gets the gone-view icon.
    */
   public List<Long> recipePaperIds;
   /**
    * Starts empty. A paper whose id is listed gets the filled notes icon.
    */
   public List<Long> notedPaperIds;
   // Papers published within this many days get the "new" icon.
   public final int newPaperDays;
   /**
    * Decides whether a paper flagged premium "1" shows the premium badge or the lock.
    */
   public boolean premiumUser;

   /**
    * premiumUser is first cleared and then overwritten by the argument, so the argument decides
    * it. The preferences are opened once here and read again on every bind.
    */
   public PaperListAdapter(Context context, List papers, List localPapers, boolean premiumUser, List favorites) {
      new HashMap<>();
      this.notedPaperIds = new ArrayList<>();
      new ArrayList<>();
      this.recipePaperIds = new ArrayList<>();
      this.newPaperDays = 39;
      this.premiumUser = false;
      this.papers = papers;
      this.localPapers = localPapers;
      this.selectionMode = false;
      this.premiumUser = premiumUser;
      this.favorites = favorites;
      this.context = context;
      this.prefs = context.getSharedPreferences("CheckboxState", Context.MODE_PRIVATE);
   }

   /**
    * Each notifyItemChanged carries the payload "checkbox_enabled". Only the two-argument
    * onBindViewHolder is overridden, so RecyclerView's default payload variant rebinds the whole
    * row, which then sees selectionMode as true. Only positions below papers.size() at the time of
    * the call are notified.
    */
   public final void enableSelection() {
      this.selectionMode = true;

      for(int position = 0; position < this.papers.size(); ++position) {
         this.notifyItemChanged(position, "checkbox_enabled");
      }

   }

   @Override
   public final int getItemCount() {
      return this.papers.size();
   }

   @Override
   public final long getItemId(int position) {
      return this.papers.get(position).getId();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      // The row is inflated unattached because RecyclerView attaches rows itself. The holder
      // caches the child views.
      return new PaperListAdapter.PaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_paper, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PaperListAdapter.PaperViewHolder paperHolder = (PaperListAdapter.PaperViewHolder)holder;
      // The paper is read at the holder's adapter position, and the same value is later handed to
      // the row's click listeners.
      int adapterPosition = paperHolder.getAdapterPosition();
      Paper paper = this.papers.get(adapterPosition);
      Date now = new Date();
      Date publishedDate = new Date();
      DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      // A null entry leaves the recycled row showing whatever it last held.
      if(paper != null) {
         String title = paper.getPaperTitle();
         String authors = paper.getPaperAuthors();
         String type = paper.getPaperType();
         long paperId = paper.getId();
         // The publication year must be a decimal integer string. A value of 0 is shown as "N/A"
         // further down.
         int year = paper.getPublicationYear();
         String premium = paper.getPremium();
         // A null or empty premium flag is treated as "0", meaning not premium.
         if(premium == null || premium.length() < 1) {
            premium = "0";
         }

         // Authors are separated by ';'. Three or more names become the first name plus " et al.",
         // so "Smith; Jones; Lee" gives "Smith et al.". Exactly two become "Smith & Jones". A
         // single name is shown unchanged and untrimmed.
         String[] authorParts = authors.split(";");
         if(authorParts.length > 2) {
            StringBuilder builder = new StringBuilder();
            builder.append(authorParts[0].trim());
            builder.append(" et al.");
            authors = builder.toString();
         } else if(authorParts.length == 2) {
            StringBuilder builder = new StringBuilder();
            builder.append(authorParts[0].trim());
            builder.append(" & ");
            builder.append(authorParts[1].trim());
            authors = builder.toString();
         }

         int typeIconRes;
         // Four spellings of review, compared ignoring case, get the topic icon. "external" gets
         // the http icon, and every other type gets the article icon.
         if(!type.equalsIgnoreCase("review") && !type.equalsIgnoreCase("reviewarticle") && !type.equalsIgnoreCase("Review article") && !type.equalsIgnoreCase("Reviews")) {
            typeIconRes = R.drawable.outline_article_36dp;
            if(type.equalsIgnoreCase("external")) {
               typeIconRes = R.drawable.baseline_http_36dp;
            }
         } else {
            typeIconRes = R.drawable.baseline_topic_36dp;
         }

         paperHolder.typeIcon.setImageResource(typeIconRes);
         int readState = 0;

         // The loop does not stop at a match, so if several local records share the id, the last
         // one decides. No match leaves readState at 0, which is shown as unread.
         for(LocalPaper localPaper : this.localPapers) {
            if(localPaper.getPaperID() == paperId) {
               readState = localPaper.getSeenValue();
            }
         }

         Context context = this.context;
         ImageView readIcon = paperHolder.readIcon;
         TextView authorsView = paperHolder.authorsView;
         TextView titleView = paperHolder.titleView;
         TextView yearView = paperHolder.yearView;
         RelativeLayout rowLayout = paperHolder.rowLayout;
         // Seen value 1 gives the read look: read icon, read selector and normal weight. Any other
         // value gets bold text with the unread icon and selector. Both branches set every
         // property, so a reused row never keeps the other look.
         if(readState == 1) {
            readIcon.setImageResource(R.drawable.baseline_mark_email_unread_goneview_24dp);
            rowLayout.setBackgroundResource(R.drawable.list_selector_paperread);
            titleView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_serif_regular), Typeface.NORMAL);
            authorsView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_condensed_regular), Typeface.NORMAL);
            yearView.setTypeface(ResourcesCompat.getFont(context, R.font.leckerlione_regular), Typeface.NORMAL);
         } else {
            readIcon.setImageResource(R.drawable.baseline_mark_email_unread_24dp);
            rowLayout.setBackgroundResource(R.drawable.list_selector_paper);
            titleView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_serif_regular), Typeface.BOLD);
            authorsView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_condensed_regular), Typeface.BOLD);
            yearView.setTypeface(ResourcesCompat.getFont(context, R.font.leckerlione_regular), Typeface.BOLD);
         }

         ImageView lockIcon = paperHolder.lockIcon;
         // Premium "1" shows the badge to a premium user and the lock to everyone else. "0" hides
         // the icon. Other values change nothing here.
         if(this.premiumUser) {
            if(!premium.equals("0")) {
               if(premium.equals("1")) {
                  lockIcon.setImageResource(R.drawable.baseline_workspace_premium_96dp);
                  lockIcon.setVisibility(View.VISIBLE);
               }
            } else {
               lockIcon.setVisibility(View.INVISIBLE);
            }
         } else if(!premium.equals("0")) {
            if(premium.equals("1")) {
               lockIcon.setImageResource(R.drawable.baseline_lock_premium_96dp);
               lockIcon.setVisibility(View.VISIBLE);
            }
         } else {
            lockIcon.setVisibility(View.INVISIBLE);
         }

         boolean favorite = false;
         // Matching is by paper id and stops at the first hit.
         if(this.favorites != null) {
            for(ListAssociation association : this.favorites) {
               if(association.getPaperID() == paperId) {
                  favorite = true;
                  break;
               }
            }
         }

         paperHolder.favoriteIcon.setImageResource(favorite ? R.drawable.baseline_star_24dp : R.drawable.baseline_star_goneview_24dp);
         boolean hasNotes = false;

         for(Long notedId : this.notedPaperIds) {
            if(notedId.equals(paperId)) {
               hasNotes = true;
               break;
            }
         }

         paperHolder.notesIcon.setImageResource(hasNotes ? R.drawable.baseline_notes_24dp : R.drawable.baseline_notes_goneview_24dp);
         boolean inRecipe = false;

         for(Long recipePaperId : this.recipePaperIds) {
            if(paperId == recipePaperId.longValue()) {
               inRecipe = true;
               break;
            }
         }

         paperHolder.recipeIcon.setImageResource(inRecipe ? R.drawable.baseline_local_hospital_24dp : R.drawable.baseline_local_hospital_goneview_24dp);
         // External papers have no date check, and their new icon is hidden.
         if(!type.equalsIgnoreCase("external")) {
            String dateText = paper.getDatePaperAddedToPR();

            // If parsing fails, publishedDate keeps its starting value, the current time. The age
            // then comes out as 0 days and the new icon shows.
            try {
               publishedDate = dateFormat.parse(dateText);
            } catch (ParseException e) {
               e.printStackTrace();
            }

            // Age is the absolute gap in whole days, so a date in the future counts too. With
            // newPaperDays at 39, a paper added 38 days ago shows the new icon and one added 39
            // days ago does not.
            long ageDays = TimeUnit.MILLISECONDS.toDays(Math.abs(now.getTime() - publishedDate.getTime()));
            int newIconRes;
            if(ageDays < (long)this.newPaperDays) {
               newIconRes = R.drawable.baseline_fiber_new_24dp;
            } else {
               newIconRes = R.drawable.baseline_fiber_new_goneview_24dp;
            }

            paperHolder.newIcon.setImageResource(newIconRes);
         } else {
            paperHolder.newIcon.setImageResource(R.drawable.baseline_fiber_new_goneview_24dp);
         }

         // The check mark is keyed by paper id, so id 42 reads "isChecked_42" and defaults to
         // unchecked. This keeps the mark with the paper across rebinding and row reuse.
         StringBuilder keyBuilder = new StringBuilder();
         keyBuilder.append("isChecked_");
         keyBuilder.append(paper.getId());
         String checkedKey = keyBuilder.toString();
         boolean checked = this.prefs.getBoolean(checkedKey, false);
         CheckBox checkBox = paperHolder.checkBox;
         checkBox.setChecked(checked);
         // A new listener is made at every bind with this holder and paper. It replaces the one
         // left from the row's earlier use.
         checkBox.setOnClickListener(new PrefCheckListener(this, paperHolder, paper));
         // The checkbox and the arrow share a slot: selection mode shows only the checkbox, and
         // normal mode shows only the arrow.
         if(this.selectionMode) {
            paperHolder.arrowIcon.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
         } else {
            paperHolder.arrowIcon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
         }

         titleView.setText(title);
         authorsView.setText(authors);
         String yearText;
         // Any nonzero year, negative included, is printed as digits.
         if(year != 0) {
            yearText = String.valueOf(year);
         } else {
            yearText = "N/A";
         }

         yearView.setText(yearText);
         // Both listeners capture adapterPosition at bind time, so a row must be rebound after it
         // moves for the position to stay correct.
         rowLayout.setOnClickListener(new RemoveClickListener(this, adapterPosition));
         rowLayout.setOnLongClickListener(new RemoveLongClickListener(this, adapterPosition));
      }

   }

   /**
    * Stores the caller's list reference as is and rebinds every row. Later changes to that list
    * appear only after another notify call.
    */
   public final void setPapers(List<Paper> papers) {
      this.papers = papers;
      this.notifyDataSetChanged();
   }

   /**
    * Looks up each child of list_row_paper once, when the row is created, so every later bind
    * reuses the references.
    */
   public final class PaperViewHolder extends RecyclerView.ViewHolder {
      public final ImageView arrowIcon;
      public final TextView authorsView;
      public final CheckBox checkBox;
      public final ImageView favoriteIcon;
      public final ImageView lockIcon;
      public final ImageView newIcon;
      public final ImageView notesIcon;
      public final TextView titleView;
      public final ImageView typeIcon;
      public final ImageView readIcon;
      public final ImageView recipeIcon;
      public final RelativeLayout rowLayout;
      public final TextView yearView;

      public PaperViewHolder(View view) {
         super(view);
         this.titleView = (TextView)view.findViewById(R.id.paper_title);
         this.authorsView = (TextView)view.findViewById(R.id.paper_authors);
         this.yearView = (TextView)view.findViewById(R.id.paper_year_published_number);
         this.readIcon = (ImageView)view.findViewById(R.id.read_unread_icon);
         this.newIcon = (ImageView)view.findViewById(R.id.new_paper_icon);
         this.checkBox = (CheckBox)view.findViewById(R.id.checkbox_paper);
         this.arrowIcon = (ImageView)view.findViewById(R.id.rightarrow);
         this.typeIcon = (ImageView)view.findViewById(R.id.list_image_paper);
         this.favoriteIcon = (ImageView)view.findViewById(R.id.fav_icon);
         this.recipeIcon = (ImageView)view.findViewById(R.id.member_of_recipes_icon);
         this.notesIcon = (ImageView)view.findViewById(R.id.saved_notes_icon);
         this.lockIcon = (ImageView)view.findViewById(R.id.premium_locked_background_icon);
         this.rowLayout = (RelativeLayout)view.findViewById(R.id.inner_wrapper_list_row_paper);
      }
   }

   /**
    * Declares a per-position action and a selection-cleared callback for the adapter's listener
    * field.
    */
   public interface PaperListener<T> {
      void onItemAction(int position);

      void onSelectionCleared();
   }
}
