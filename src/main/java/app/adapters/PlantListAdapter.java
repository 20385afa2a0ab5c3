/*
 * Binds Plant objects to list_row rows in a RecyclerView. Each bind combines three sources. The
 * Plant itself gives the names, the type icon and the added date. plantStats, matched by plant id,
 * gives the paper count, unread count and top tags. countsByName, looked up by English name, gives
 * the new-paper count. The species_types string array is reloaded into the static speciesTypes at
 * every bind, and its order must match the icon chain. Taps and long presses go to
 * PlantClickListener and PlantLongClickListener with the bound position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import garvaria.science.plantsresearch.LocalPlant;
import garvaria.science.plantsresearch.Plant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import garvaria.science.plantsresearch.R;

public final class PlantListAdapter extends RecyclerView.Adapter {
   /**
    * Maps an English plant name to its new-paper count. The constructor replaces this initial
    * empty map with the caller's map.
    */
   public Map<String, Integer> countsByName = new TreeMap<>();
   public final Context context;
   public PlantListAdapter.PlantListener listener;
   public final List<LocalPlant> plantStats;
   public final List<Plant> plants;
   /**
    * Static, so it is shared by every instance. It is refilled from resources at each bind.
    */
   public static String[] speciesTypes;

   public PlantListAdapter(Context context, List<Plant> plants, List<LocalPlant> plantStats, Map<String, Integer> countsByName) {
      this.plants = plants;
      this.plantStats = plantStats;
      this.countsByName = countsByName;
      this.context = context;
   }

   @Override
   public final int getItemCount() {
      return this.plants.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      return new PlantListAdapter.PlantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PlantListAdapter.PlantViewHolder plantHolder = (PlantListAdapter.PlantViewHolder)holder;
      // The plant is read at the holder's adapter position, which is also the position given to
      // both row listeners.
      int adapterPosition = plantHolder.getAdapterPosition();
      Plant plant = this.plants.get(adapterPosition);
      long plantId = plant.getId();
      speciesTypes = this.context.getResources().getStringArray(R.array.species_types);
      String englishName = plant.getEnglishName();
      String latinNames = plant.getLatinName();
      // A missing or blank Latin name shows not_yet_assigned, as a missing English name does.
      if(latinNames == null || latinNames.trim().isEmpty()) {
         latinNames = this.context.getString(R.string.not_yet_assigned);
      }
      String speciesType = plant.getExtraTags2();
      String dateAdded = plant.getExtraTags3();
      int newPapers = 0;
      ImageView newIcon = plantHolder.newBiomaterialIcon;
      // A null date hides the icon (gone). Text of three characters or fewer hides it. A parse
      // failure hides it. A date within 21 days either side of now shows it.
      if(dateAdded != null) {
         DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
         Date now = new Date();
         String addedText = plant.getExtraTags3();
         if(addedText != null && addedText.length() > 3) {
            Date added;
            try {
               added = dateFormat.parse(addedText);
            } catch (ParseException e) {
               e.printStackTrace();
               added = null;
            }

            // Plants added within the last 21 days are marked as new.
            if(added != null && TimeUnit.MILLISECONDS.toDays(Math.abs(now.getTime() - added.getTime())) < 21L) {
               newIcon.setVisibility(View.VISIBLE);
            } else {
               newIcon.setVisibility(View.GONE);
            }
         } else {
            newIcon.setVisibility(View.GONE);
         }
      } else {
         newIcon.setVisibility(View.GONE);
      }

      if(englishName != null) {
         plantHolder.englishName.setText(englishName);
      } else {
         plantHolder.englishName.setText(R.string.not_yet_assigned);
      }

      if(speciesType != null) {
         int imageRes;
         // species_types must hold at least seven entries. Matching trims and ignores case. Entry
         // 0 and unmatched types both get the florist icon. A null type also gets the florist
         // icon.
         if(!speciesType.trim().equalsIgnoreCase(speciesTypes[0])) {
            if(speciesType.trim().equalsIgnoreCase(speciesTypes[1])) {
               imageRes = R.drawable.outline_park_thick_36dp;
            } else if(speciesType.trim().equalsIgnoreCase(speciesTypes[2])) {
               imageRes = R.drawable.outline_nature_thick_36dp;
            } else if(speciesType.trim().equalsIgnoreCase(speciesTypes[3])) {
               imageRes = R.drawable.filled_growing_plant_36dp;
            } else if(speciesType.trim().equalsIgnoreCase(speciesTypes[4])) {
               imageRes = R.drawable.outline_grass_thick_36dp;
            } else if(speciesType.trim().equalsIgnoreCase(speciesTypes[5])) {
               imageRes = R.drawable.filled_mushroom_36dp;
            } else if(speciesType.trim().equalsIgnoreCase(speciesTypes[6])) {
               imageRes = R.drawable.outline_bacteria_rods_36dp;
            } else {
               imageRes = R.drawable.baseline_local_florist_36dp;
            }
         } else {
            imageRes = R.drawable.baseline_local_florist_36dp;
         }

         plantHolder.plantImage.setImageResource(imageRes);
      } else {
         plantHolder.plantImage.setImageResource(R.drawable.baseline_local_florist_36dp);
      }

      // Each part is trimmed and joined with ", ", then the last ", " is dropped. For example,
      // "Rosa canina; Rosa rugosa" becomes "Rosa canina, Rosa rugosa".
      String[] latinParts = latinNames.split(";");
      String topTags = "";
      String joined = "";

      // Each part gets ", " appended, so the joined text always ends with it, and the substring
      // below removes those two characters.
      for(int index = 0; index < latinParts.length; ++index) {
         joined = new StringBuilder(joined).append(latinParts[index].trim()).append(", ").toString();
      }

      String trimmed = joined.substring(0, joined.length() - 2);
      String latinText = trimmed.charAt(trimmed.length() - 1) == ';' ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
      plantHolder.latinName.setText(latinText);
      int unreadCount = 0;
      int paperCount = 0;

      // The loop has no break, so with duplicate ids the last record wins. With no match, the
      // counts stay 0 and the tags stay empty.
      for(LocalPlant stats : this.plantStats) {
         if(stats.getStaticPlantID() == plantId) {
            unreadCount = stats.getNumberOfUnreadPapers();
            paperCount = stats.getNumberOfPapers();
            topTags = stats.getTopTags();
         }
      }

      plantHolder.topTags.setText(topTags);
      // A null English name, or one missing from countsByName, shows 0 new papers.
      if(englishName != null) {
         Integer count = this.countsByName.get(englishName);
         if(count != null) {
            newPapers = count;
         }
      }

      // Counts are passed as strings because TextView.setText with an int would treat the value as
      // a string resource id.
      plantHolder.newPapersCount.setText(String.valueOf(newPapers));
      plantHolder.papersCount.setText(String.valueOf(paperCount));
      plantHolder.unreadCount.setText(String.valueOf(unreadCount));
      // A fresh listener pair is made at each bind, replacing those from the row's earlier use.
      PlantClickListener clickListener = new PlantClickListener(this, adapterPosition);
      View rowLayout = plantHolder.rowLayout;
      rowLayout.setOnClickListener(clickListener);
      rowLayout.setOnLongClickListener(new PlantLongClickListener(this, adapterPosition));
   }

   /**
    * Looks up each child of list_row once, when the row is created, so every later bind reuses the
    * references.
    */
   public final class PlantViewHolder extends RecyclerView.ViewHolder {
      public final TextView englishName;
      public final TextView latinName;
      public final TextView topTags;
      public final TextView papersCount;
      public final TextView newPapersCount;
      public final TextView unreadCount;
      public final RelativeLayout rowLayout;
      public final ImageView newBiomaterialIcon;
      public final ImageView plantImage;

      public PlantViewHolder(View view) {
         super(view);
         this.englishName = (TextView)view.findViewById(R.id.english_name);
         this.latinName = (TextView)view.findViewById(R.id.latin_name);
         this.topTags = (TextView)view.findViewById(R.id.top_tags_content);
         this.papersCount = (TextView)view.findViewById(R.id.number_of_papers_container);
         this.newPapersCount = (TextView)view.findViewById(R.id.new_papers_container);
         this.unreadCount = (TextView)view.findViewById(R.id.number_of_unread_papers_container);
         this.rowLayout = (RelativeLayout)view.findViewById(R.id.list_row_one_plant);
         this.plantImage = (ImageView)view.findViewById(R.id.list_image_plant);
         this.newBiomaterialIcon = (ImageView)view.findViewById(R.id.new_biomaterial_icon);
      }
   }

   /**
    * Marker type for the listener field. PlantClickListener casts the listener to ListCallback to
    * reach the owning fragment.
    */
   public interface PlantListener<T> {
   }
}
