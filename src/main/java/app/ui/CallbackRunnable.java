/*
 * Runs one of several follow-up actions for the app's screens, chosen by an integer code, against
 * an object whose type depends on that code. Some branches only touch views: they show snackbars,
 * hide a progress bar, show a loading label or refresh text. Cases 4 and 6 write a new recipe row
 * to the local database, read it back to learn its id and then post another runnable to the
 * activity's UI thread. Case 5 rebuilds the paper-list names and ids and then posts in the same
 * way. The default branch fills the ingredient table of the share screen.
 */
package app.ui;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

import app.data.LocalDatabase;
import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.IngredientPaperLink;
import garvaria.science.plantsresearch.UserList;
import garvaria.science.plantsresearch.Recipe;
import garvaria.science.plantsresearch.R;
import garvaria.science.plantsresearch.ui.MainActivity;

public final class CallbackRunnable implements Runnable {
    /**
     * Selects the switch branch: codes 0 to 6 each have a case, and any other value falls to the
     * default share-screen branch.
     */
    public final int action;
    public final Object data; // the fragment or activity the action works on

    /**
     * The object must match the type that the chosen action casts to, otherwise run throws
     * ClassCastException.
     */
    public CallbackRunnable(int i, Object o) {
        this.action = i;
        this.data = o;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                IngredientsFragment fragment = (IngredientsFragment) this.data;
                fragment.showUpdatedSnackbar();
                // The indicator is hidden but keeps its layout space.
                fragment.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                MainActivity activity = (MainActivity) this.data;
                Resources resources = activity.getResources();
                TextView textView = activity.loadingLabel;
                // The text is set before the label is made visible, so it appears already showing
                // the updating message.
                textView.setText(resources.getString(R.string.updating_database));
                textView.setVisibility(View.VISIBLE);
                break;
            case 2:
                NotesFragment2 notesFragment = (NotesFragment2) this.data;
                // Notes are reloaded before the confirmation shows; the snackbar is attached to
                // the activity's content view rather than the fragment's own view.
                notesFragment.viewModel.getPaperNotesForPaper();
                Snackbar snackbar = Snackbar.make(notesFragment.getActivity().findViewById(android.R.id.content), notesFragment.getResources().getString(R.string.note_created), Snackbar.LENGTH_LONG);
                // A null listener leaves the snackbar without an action button.
                snackbar.setAction("Action", null);
                // The bar spans the full width.
                snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                snackbar.show();
                if (notesFragment.vibrationFeedback) {
                    ((Vibrator) notesFragment.getActivity().getSystemService("vibrator")).vibrate(new long[]{0, 100, 50, 100}, -1);
                    break;
                }
                break;
            case 3:
                OnePaperFragment onePaperFragment = (OnePaperFragment) this.data;
                onePaperFragment.updateRecipeText();
                break;
            case 4:
                OneRecipeFragment oneRecipeFragment = (OneRecipeFragment) this.data;

                // Insert the new recipe, then read it back to get its id
                LocalDatabase recipeStore = oneRecipeFragment.recipeStore;
                String createdDate = oneRecipeFragment.todayDate();
                String modifiedDate = oneRecipeFragment.todayDate();
                ContentValues values = new ContentValues();
                values.put("RECIPE_NAME", oneRecipeFragment.subtitle);
                values.put("RECIPE_CREATOR", oneRecipeFragment.notes);
                values.put("RECIPE_DESCRIPTION", oneRecipeFragment.description);
                values.put("RECIPE_PREPARATION", oneRecipeFragment.preparation);
                values.put("RECIPE_APPLICATIONS", oneRecipeFragment.applicationsNote);
                values.put("RECIPE_WARNINGS", oneRecipeFragment.extraNote);
                values.put("RECIPE_TYPE", 2);
                values.put("RECIPE_CATEGORY", Integer.valueOf(oneRecipeFragment.categoryIndex));
                values.put("RECIPE_CREATED", createdDate);
                values.put("RECIPE_MODIFIED", modifiedDate);
                // insert returns the new row id, or -1 if the insert fails; the query then looks
                // up exactly that id, so moveToFirst expects the freshly inserted row.
                long insertedId = recipeStore.database.insert("RECIPES", null, values);
                Cursor cursor = recipeStore.database.query("RECIPES", recipeStore.recipeColumns,
                        "ID = " + insertedId, null, null, null, null);
                cursor.moveToFirst();
                // The row is read back through the shared recipe column list, so the id comes from
                // the stored record.
                Recipe createdRecipe = LocalDatabase.readRecipeResult(cursor);
                cursor.close();
                long j = createdRecipe.getId();
                // ingredientId holds the new recipe id here; the ingredient and paper-link inserts
                // below use it as their parent id.
                oneRecipeFragment.ingredientId = j;

                // RECIPE_RESULTS is written in a second update after the insert, taking the
                // fragment's author field, and the modified date is set again.
                ContentValues resultValues = new ContentValues();
                resultValues.put("RECIPE_RESULTS", oneRecipeFragment.author);
                resultValues.put("RECIPE_MODIFIED", oneRecipeFragment.todayDate());
                oneRecipeFragment.recipeStore.database.update("RECIPES", resultValues,
                        "ID = " + j, null);

                // This reverses a copy of the fragment's list, so the rows are inserted in
                // reverse order while the fragment's own list keeps its order.
                java.util.List<Ingredient> reversedItems = new java.util.ArrayList<>(oneRecipeFragment.ingredientItems);
                Collections.reverse(reversedItems);

                // Each ingredient gets a new row under the new recipe, then five separate updates
                // set its description, quantity, plant parts, concentration and preparation note,
                // each stamped with today's date. Example: a list A, B, C is inserted as C, B, A.
                for (Ingredient oneIngredient : reversedItems) {
                    long id = oneRecipeFragment.recipeStore.insertIngredient(oneIngredient.getIngredientID(), oneRecipeFragment.ingredientId, oneIngredient.getIngredientName(),
                            oneIngredient.getType(), oneRecipeFragment.todayDate()).getId();
                    oneRecipeFragment.recipeStore.setIngredientDescription(id, oneIngredient.getIngredientDescription(), oneRecipeFragment.todayDate());
                    oneRecipeFragment.recipeStore.setIngredientQuantity(id, oneIngredient.getIngredientQuantity(), oneRecipeFragment.todayDate());
                    oneRecipeFragment.recipeStore.setIngredientPlantParts(id, oneIngredient.getIngredientPlantParts(), oneRecipeFragment.todayDate());
                    oneRecipeFragment.recipeStore.setIngredientConcentration(id, oneIngredient.getIngredientConcentration(), oneRecipeFragment.todayDate());
                    oneRecipeFragment.recipeStore.setIngredientPreparationNote(id, oneIngredient.getIngredientPreparationNote(), oneRecipeFragment.todayDate());
                }

                // Paper links are copied onto the new recipe id with their ingredient, paper and source.
                for (IngredientPaperLink link : oneRecipeFragment.articleItems) {
                    oneRecipeFragment.recipeStore.insertIngredientPaperLink(link.getIngredientID(), link.getPaperID(), oneRecipeFragment.ingredientId, link.getExternalSource());
                }

                // The fragment holds the activity weakly; if it is gone, the UI follow-up is
                // skipped, but the database writes above have already been made.
                MainActivity activity2 = oneRecipeFragment.activityRef.get();
                if (activity2 != null) {
                    activity2.runOnUiThread(new RunnableTask(2, oneRecipeFragment));
                }
                break;
            case 5:
                PapersFragment papersFragment = (PapersFragment) this.data;

                LocalDatabase papers = papersFragment.reviewLoader;
                if (papers != null) {
                    // The source is opened before any list is queried.
                    papers.open();
                }

                // Build the list of paper lists and keep the ids of those lists
                papersFragment.listIdsByName = new TreeMap<>();
                papersFragment.listNameList = papers.getUserLists();

                // Lists are sorted by the key FieldSelector extracts from each UserList, and the
                // names array below follows that order.
                Comparator<UserList> listComparator = Comparator.comparing(new FieldSelector());
                papersFragment.listNameList.sort(listComparator);
                papersFragment.listNames = new String[papersFragment.listNameList.size()];
                // The chosen list resets to id 0 whenever the lists are reloaded.
                papersFragment.selectedListId = 0;
                int i3 = 0;
                // The cast requires getUserLists to return an ArrayList. listNames and the map are
                // filled together; if two lists share a name, both names stay in the array but the
                // map keeps the id of the later one in sort order.
                for (UserList list : (java.util.ArrayList<UserList>) papersFragment.listNameList) {
                    String listName = list.getUserListName();
                    long listId = list.getId();
                    papersFragment.listNames[i3++] = listName;
                    papersFragment.listIdsByName.put(listName, listId);
                }

                MainActivity activity3 = papersFragment.activityRef.get();
                if (activity3 != null) {
                    // The UI refresh is handed back as DelayedFragmentTask code 2 on the UI
                    // thread, and is skipped if the weakly held activity is gone.
                    activity3.runOnUiThread(new DelayedFragmentTask(2, papersFragment));
                }
                break;
            case 6:
                RecipesFragment fragment2 = (RecipesFragment) this.data;
                // The source is opened before the insert.
                fragment2.dataSource.open();
                LocalDatabase dataSource = fragment2.dataSource;
                Recipe pendingRecipe = fragment2.pendingRecipe;
                String recipeName = pendingRecipe.getRecipeName();
                int recipeType = pendingRecipe.getRecipeType();
                String currentDate = fragment2.getCurrentDate();
                ContentValues newValues = new ContentValues();
                newValues.put("RECIPE_NAME", recipeName);
                newValues.put("RECIPE_TYPE", Integer.valueOf(recipeType));
                newValues.put("RECIPE_CREATED", currentDate);
                newValues.put("RECIPE_MODIFIED", currentDate);
                // Same insert-then-read-back pattern as case 4, with only name, type and the two
                // dates set; draftId receives the stored id.
                long newId = dataSource.database.insert("RECIPES", null, newValues);
                Cursor newCursor = dataSource.database.query("RECIPES", dataSource.recipeColumns,
                        "ID = " + newId, null, null, null, null);
                newCursor.moveToFirst();
                Recipe newRecipe = LocalDatabase.readRecipeResult(newCursor);
                newCursor.close();
                fragment2.draftId = newRecipe.getId();
                if (fragment2.pendingRecipe != null) {
                    fragment2.firstLoad = false;
                }
                MainActivity activity4 = fragment2.transitionActivity.get();
                if (activity4 != null) {
                    // UiUpdateRunnable code 3 runs on the UI thread, and is skipped if the weakly
                    // held activity is gone.
                    activity4.runOnUiThread(new UiUpdateRunnable(3, fragment2));
                }
                break;
            default:
                ShareRecipeFragment shareRecipeFragment = (ShareRecipeFragment) this.data;

                // Index 3 of selectedSections gates the ingredient table; when it is false, no
                // rows are added and only populateViews runs.
                if (shareRecipeFragment.selectedSections[3]) {
                    ViewGroup container3 = (LinearLayout) shareRecipeFragment.rootView.findViewById(R.id.ingredients_table);

                    for (Ingredient item : shareRecipeFragment.sectionItems) {
                        // One row per ingredient is inflated and appended in list order; rows
                        // already in the container are left as they are.
                        View ingredientView = View.inflate(shareRecipeFragment.getActivity(), R.layout.one_ingredient_share_layout, null);
                        container3.addView(ingredientView);

                        ImageView icon = ingredientView.findViewById(R.id.ingredient_share_icon);
                        TextView name = ingredientView.findViewById(R.id.ingredient_share_name);
                        String itemName = item.getIngredientName();
                        String itemQuantity = item.getIngredientQuantity();
                        String plantParts = item.getIngredientPlantParts();
                        int itemType = item.getType();

                        String str3 = "";
                        // Plant parts are stored as semicolon-separated integer indexes into the
                        // plantParts names array; a non-numeric entry makes parseInt throw
                        // NumberFormatException, and indexes outside the array are skipped.
                        if (plantParts != null && plantParts.length() != 0) {
                            StringBuilder sb = new StringBuilder();
                            String[] items = plantParts.split(";");
                            for (int i7 = 0; i7 < items.length; i7++) {
                                int partIndex = Integer.parseInt(items[i7]);
                                if (partIndex < shareRecipeFragment.plantParts.length && partIndex > -1) {
                                    // The second-to-last entry by position is followed by the
                                    // "and" connector and every other entry by the comma
                                    // connector. Example: "2;5;7" gives part 2, comma, part 5,
                                    // and, part 7, comma, and the trailing connector is trimmed
                                    // below.
                                    if (items.length > 1 && items.length - i7 == 2) {
                                        sb.append(shareRecipeFragment.plantParts[partIndex]);
                                        sb.append(" ");
                                        sb.append(shareRecipeFragment.getResources().getString(R.string._and_connector));
                                        sb.append(" ");
                                    } else {
                                        sb.append(shareRecipeFragment.plantParts[partIndex]);
                                        sb.append(" ");
                                        sb.append(shareRecipeFragment.getResources().getString(R.string._comma_connector));
                                        sb.append(" ");
                                    }
                                }
                            }
                            str3 = sb.toString();
                            // Cutting two characters removes the trailing space and the last
                            // character of the final connector. If every index was out of range,
                            // the raw stored string is shown instead.
                            if (str3.length() != 0) {
                                str3 = str3.substring(0, str3.length() - 2);
                            } else {
                                str3 = plantParts;
                            }
                        } else {
                            // Null or empty parts fall back to the unspecified-parts text.
                            str3 = shareRecipeFragment.getResources().getString(R.string.unspecified_parts);
                        }

                        // Icons by ingredient type
                        HashMap dictionary = new HashMap<>();
                        dictionary.put(0, R.drawable.baseline_local_florist_white_24dp);
                        dictionary.put(1, R.drawable.filled_water_white_24dp);
                        dictionary.put(2, R.drawable.baseline_water_drop_white_24dp);
                        dictionary.put(3, R.drawable.baseline_water_drop_white_24dp);
                        dictionary.put(4, R.drawable.baseline_landscape_white_24dp);
                        dictionary.put(5, R.drawable.baseline_change_history_white_24dp);
                        dictionary.put(6, R.drawable.baseline_grain_white_24dp);
                        dictionary.put(7, R.drawable.baseline_ac_unit_white_18dp);
                        dictionary.put(8, R.drawable.outline_park_thick_white_24dp);
                        dictionary.put(9, R.drawable.outline_nature_thick_white_24dp);
                        dictionary.put(10, R.drawable.filled_growing_plant_white_24dp);
                        dictionary.put(11, R.drawable.outline_grass_thick_white_24dp);
                        dictionary.put(12, R.drawable.filled_mushroom_white_24dp);
                        dictionary.put(13, R.drawable.outline_bacteria_rods_white_24dp);
                        dictionary.put(14, R.drawable.filled_hive_white_24dp);

                        if (dictionary.containsKey(itemType)) {
                            icon.setImageResource((Integer) dictionary.get(itemType));
                        }

                        // Only type 0 mentions plant parts: "name, qty" followed by the from text
                        // and the parts, or the unspecified-quantity-from text before the parts
                        // when the quantity is empty. Other types show "name, qty", or "name, "
                        // plus the lowercase unspecified-quantity text.
                        if (itemType == 0) {
                            String sb = str3;
                            if (itemQuantity != null && itemQuantity.length() > 0) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(itemName);
                                sb2.append(", ");
                                sb2.append(itemQuantity);
                                sb2.append(" ");
                                sb2.append(shareRecipeFragment.getResources().getString(R.string.string_from));
                                sb2.append(" ");
                                sb2.append(sb);
                                sb = sb2.toString();
                            } else {
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append(itemName);
                                sb3.append(", ");
                                sb3.append(shareRecipeFragment.getResources().getString(R.string.unspecified_quantity_from));
                                sb3.append(" ");
                                sb3.append(sb);
                                sb = sb3.toString();
                            }
                            name.setText(sb);
                        } else if (itemQuantity != null && itemQuantity.length() > 0) {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(itemName);
                            sb4.append(", ");
                            sb4.append(itemQuantity);
                            name.setText(sb4.toString());
                        } else {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(itemName);
                            sb5.append(", ");
                            sb5.append(shareRecipeFragment.getResources().getString(R.string.unspecified_quantity_lowercase));
                            name.setText(sb5.toString());
                        }
                    }

                    // An empty ingredient list still gets one placeholder row with a pending icon
                    // and the no-ingredients text.
                    if (shareRecipeFragment.sectionItems.size() == 0) {
                        View ingredientView = View.inflate(shareRecipeFragment.getActivity(), R.layout.one_ingredient_share_layout, null);
                        container3.addView(ingredientView);

                        ImageView icon = ingredientView.findViewById(R.id.ingredient_share_icon);
                        TextView name = ingredientView.findViewById(R.id.ingredient_share_name);

                        icon.setImageResource(R.drawable.baseline_pending_white_18dp);
                        name.setText(shareRecipeFragment.getResources().getString(R.string.no_ingredients_sharetext));
                    }
                }

                // Runs on every default-branch call, whether or not the ingredient section was
                // selected.
                shareRecipeFragment.populateViews();
                break;
        }
    }
}
