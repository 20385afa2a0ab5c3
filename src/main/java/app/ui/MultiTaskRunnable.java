/*
 * Runs one of seven unrelated jobs chosen by taskId, each casting payload to the type its branch
 * expects and working on that object's fields. The branches show a dialog, update the count of
 * list 1, log an analytics event, fill an argument bundle, build sorted distinct suggestion lists
 * from the loaded recipes, or compose the plain-text recipe share message. Several branches finish
 * by handing a follow-up task to the UI thread or a handler, so the next step runs only after this
 * job's field updates are done.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import garvaria.science.plantsresearch.Ingredient;
import garvaria.science.plantsresearch.Recipe;

import java.util.Collections;
import java.util.HashSet;

import garvaria.science.plantsresearch.R;

// Tarefas em segundo plano.
public final class MultiTaskRunnable implements Runnable {
    /**
     * taskId picks the branch and fixes payload's type: 0 IngredientsFragment, 1 NotesFragment2, 2
     * OnePaperFragment, 3 HideOnCompleteCallback, 4 PapersFragment, 5 RecipesFragment, any
     * other ShareRecipeFragment.
     */
    public final int taskId;
    /**
     * Must match the type that taskId expects; a mismatched object fails with a ClassCastException
     * at the cast in run.
     */
    public final Object payload;

    public MultiTaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskId) {

            // Cria a introdução e esconde o indicador de carregamento.
            case 0: {
                IngredientsFragment frg = (IngredientsFragment) payload;
                int state = IngredientsFragment.NONE;
                // The dialog is requested before the progress bar is hidden, so the indicator
                // stays visible until that call returns.
                frg.showAddIngredientDialog();
                frg.progressBar.setVisibility(View.INVISIBLE);
                return;
            }

            // Solicita a criação de uma nota.
            case 1: {
                NotesFragment2 frg = (NotesFragment2) payload;
                // Opens the note database before the dialog appears, so it is already open when
                // either button listener runs.
                frg.database.open();
                AlertDialog.Builder builder = new AlertDialog.Builder(frg.getActivity(), R.style.RoundedAlertDialogTheme);
                String title = frg.getResources().getString(R.string.note_content);
                builder.setTitle(title);
                LayoutInflater inflater = LayoutInflater.from(frg.getContext());
                View dialogView = inflater.inflate(R.layout.add_note_content, (ViewGroup) frg.getView(), false);
                EditText input = dialogView.findViewById(R.id.input);
                builder.setView(dialogView);
                // Not cancelable, so the dialog closes only through one of its two buttons;
                // noteTitle is reset to empty for the new note.
                builder.setCancelable(false);
                frg.noteTitle = "";
                String saveMsg = frg.getResources().getString(R.string.save_and_next);
                builder.setPositiveButton(saveMsg, new NoteSaveListener2(frg, input));
                builder.setNegativeButton(android.R.string.cancel, new ClearNoteListener(frg));
                builder.show();
                return;
            }

            // Remove o artigo da lista 1, se estiver nela.
            case 2: {
                OnePaperFragment frg = (OnePaperFragment) payload;
                // With no list association there is nothing to remove, and the UI follow-up is
                // skipped as well.
                if (frg.listAssociation == null) return;
                // Membership in list 1 is checked first, so the count drops only when the paper
                // was actually in it; for example a count of 5 becomes 4 and is stored with the
                // current date.
                if (frg.toolbarHelper.isPaperInList(frg.paperId, 1)) {
                    frg.toolbarHelper.deleteListAssociation(frg.listAssociation);
                    frg.addedToFavorites = false;
                    int currentPapers = frg.toolbarHelper.getListNumberOfPapers(1);
                    int newCount = currentPapers - 1;
                    frg.toolbarHelper.setListNumberOfPapers(newCount, 1, frg.currentDate());
                }
                // FragmentActionRunnable 1 runs on the UI thread only while the activity reference
                // still yields an activity.
                if (frg.activityRef.get() != null) {
                    frg.activityRef.get().runOnUiThread(new FragmentActionRunnable(1, frg));
                }
                return;
            }

            // Os anúncios.
            case 3: {
                HideOnCompleteCallback callback = (HideOnCompleteCallback) payload;

                // Logs the ad event.
                Bundle adClickBundle = new Bundle();
                // The plant id is sent as a string parameter with the ad_impression event.
                adClickBundle.putString("onePlant_adClick_plantID", String.valueOf(callback.owner.plantId));
                callback.owner.analytics.logEvent("ad_impression", adClickBundle);
                return;
            }

            // Preenche o bundle de argumentos e o entrega ao fragmento.
            case 4: {
                PapersFragment frg = (PapersFragment) payload;
                // The arguments describe the caller: the outgoing ingredient, recipe, list and
                // plant, request code 2 and editor mode off. They are set on fragmentInstance
                // before PostLayoutTask 3 is posted, so that task sees the filled bundle.
                frg.pendingBundle.putBoolean("papers_frag_started_for_result", true);
                frg.pendingBundle.putLong("outgoing_ingredient_ID", frg.ingredientId);
                frg.pendingBundle.putLong("recipe_ID", frg.selectedRecipeId);
                frg.pendingBundle.putLong("list_ID", frg.selectedListId);
                frg.pendingBundle.putString("plant_name", frg.currentPlantName);
                frg.pendingBundle.putString("picked_list_name", frg.pickedListName);
                frg.pendingBundle.putInt("papers_request_code", 2);
                frg.pendingBundle.putBoolean("ingredient_links_editor_mode", false);
                frg.fragmentInstance.setArguments(frg.pendingBundle);
                if (frg.activityRef.get() != null) {
                    frg.activityRef.get().runOnUiThread(new PostLayoutTask(3, frg));
                }
                return;
            }

            // Preenche 'existingTitles', 'existingAuthors', 'existingPreparations', 'existingDescriptions' e
            // 'existingApplications'.
            case 5: {
                RecipesFragment frg = (RecipesFragment) payload;

                // Each recipe adds one value to every one of the five lists, replacing a null or
                // empty field with a localized placeholder, so a recipe without an author still
                // contributes the unnamed-author text.
                for (Recipe recipe : frg.recipes) {

                    String recipeTitle = recipe.getRecipeName();
                    if (recipeTitle == null || recipeTitle.length() < 1) {
                        recipeTitle = frg.getResources().getString(R.string.untitled_recipe);
                    }
                    frg.existingTitles.add(recipeTitle);

                    String recipeAuthor = recipe.getRecipeAuthorName();
                    if (recipeAuthor == null || recipeAuthor.length() < 1) {
                        recipeAuthor = frg.getResources().getString(R.string.unnamed_author);
                    }
                    frg.existingAuthors.add(recipeAuthor);

                    String recipePreparation = recipe.getRecipePreparation();
                    if (recipePreparation == null || recipePreparation.length() < 1) {
                        recipePreparation = frg.getResources().getString(R.string.preparation_not_specified);
                    }
                    frg.existingPreparations.add(recipePreparation);

                    String recipeDescription = recipe.getRecipeDescription();
                    if (recipeDescription == null || recipeDescription.length() < 1) {
                        recipeDescription = frg.getResources().getString(R.string.description_not_specified);
                    }
                    frg.existingDescriptions.add(recipeDescription);

                    String recipeApplication = recipe.getRecipeApplication();
                    if (recipeApplication == null || recipeApplication.length() < 1) {
                        recipeApplication = frg.getResources().getString(R.string.application_not_specified);
                    }
                    frg.existingApplications.add(recipeApplication);
                }

                // Duplicates are removed by passing through a HashSet, which loses order, so the
                // list is sorted afterwards in natural String order; for example titles B, A, B
                // become A, B. The lists are not cleared before the loop, so values from earlier
                // runs stay and merge with the new ones.
                HashSet<String> titlesWithoutDuplicates = new HashSet<>(frg.existingTitles);
                frg.existingTitles.clear();
                frg.existingTitles.addAll(titlesWithoutDuplicates);
                Collections.sort(frg.existingTitles);

                HashSet<String> authorsWithoutDuplicates = new HashSet<>(frg.existingAuthors);
                frg.existingAuthors.clear();
                frg.existingAuthors.addAll(authorsWithoutDuplicates);
                Collections.sort(frg.existingAuthors);

                HashSet<String> preparationsWithoutDuplicates = new HashSet<>(frg.existingPreparations);
                frg.existingPreparations.clear();
                frg.existingPreparations.addAll(preparationsWithoutDuplicates);
                Collections.sort(frg.existingPreparations);

                HashSet<String> descriptionsWithoutDuplicates = new HashSet<>(frg.existingDescriptions);
                frg.existingDescriptions.clear();
                frg.existingDescriptions.addAll(descriptionsWithoutDuplicates);
                Collections.sort(frg.existingDescriptions);

                HashSet<String> applicationsWithoutDuplicates = new HashSet<>(frg.existingApplications);
                frg.existingApplications.clear();
                frg.existingApplications.addAll(applicationsWithoutDuplicates);
                Collections.sort(frg.existingApplications);
                return;
            }

            // Monta o texto de compartilhamento com os ingredientes.
            default: {
                ShareRecipeFragment frg = (ShareRecipeFragment) payload;

                // Reverses the ingredient list in place, so the message lists ingredients in the
                // opposite order and the fragment's list stays reversed afterwards.
                Collections.reverse(frg.sectionItems);

                // Reset so the text is rebuilt from scratch on each run.
                frg.shareLink = "";

                for (Ingredient s : frg.sectionItems) {
                    String amount = s.getIngredientQuantity();
                    String commaAnd = s.getIngredientPlantParts();
                    int textStyle = s.getType();

                    if (amount == null || amount.length() < 1) {
                        amount = "Unspecified quantity";
                    }

                    String presentationInfo;
                    if (commaAnd == null || commaAnd.length() == 0) {
                        presentationInfo = "unspecified parts";
                    } else {
                        // Plant parts are stored as semicolon-separated indexes into
                        // frg.plantParts; only 0 to 9 are used and other indexes are skipped. A
                        // part that is not a number makes parseInt throw NumberFormatException.
                        String[] presentationParts = commaAnd.split(";");
                        StringBuilder builder = new StringBuilder();
                        int i = 0;
                        while (i < presentationParts.length) {
                            int partIndex = Integer.parseInt(presentationParts[i]);
                            if (partIndex < 10 && partIndex > -1) {
                                // The second-to-last part gets the localized "and" connector,
                                // every other part a comma. For "0;2;5" this yields "P0, P2 and
                                // P5, ", where P stands for the plantParts entry, and the trim
                                // below removes the trailing ", ".
                                if (presentationParts.length > 1 && presentationParts.length - i == 2) {
                                    builder.append(frg.plantParts[partIndex]);
                                    builder.append(" ");
                                    builder.append(frg.getString(R.string._and_connector));
                                    builder.append(" ");
                                } else {
                                    builder.append(frg.plantParts[partIndex]);
                                    String connector = ", ";
                                    builder.append(connector);
                                }
                            }
                            i++;
                        }
                        // Drops the final two characters, the comma and space added after the last
                        // part; a single part such as "3" gives just that part's name.
                        if (builder.length() > 1) {
                            builder = new StringBuilder(builder.substring(0, builder.length() - 2));
                        }
                        presentationInfo = builder.toString();
                    }
                    // Type 0 ingredients also get the "from" phrase with their plant parts; other
                    // types list only quantity, "of" and name. Each entry ends with a newline.
                    frg.shareLink = (textStyle == 0) ? frg.shareLink + amount + " " + frg.getString(R.string.string_of) + " " + s.getIngredientName() + " " + frg.getString(R.string.string_from) + " " + presentationInfo + "\n" : frg.shareLink + amount + " " + frg.getString(R.string.string_of) + " " + s.getIngredientName() + "\n";
                }
                // Removes the trailing newline of the last entry when the text is longer than two
                // characters.
                if (frg.shareLink.length() > 2) {
                    frg.shareLink = frg.shareLink.substring(0, frg.shareLink.length() - 1);
                }
                // The finished text is handed on as CallbackRunnable 7 through the fragment's main
                // handler.
                frg.mainHandler.post(new CallbackRunnable(7, frg));
                return;
            }
        }
    }
}
